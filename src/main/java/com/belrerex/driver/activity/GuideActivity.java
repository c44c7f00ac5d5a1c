package com.belrerex.driver.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.belrerex.driver.R;
import com.belrerex.driver.adapter.ViewPagerAdapter;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.fragment.GuideFragmentFour;
import com.belrerex.driver.fragment.GuideFragmentOne;
import com.belrerex.driver.fragment.GuideFragmentThree;
import com.belrerex.driver.fragment.GuideFragmentTwo;

/**
 * First-run guide, shown by StartActivity after an install or update. The four guide pages are
 * swiped through; the button on the last page logs in or opens the login screen.
 */
public class GuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewPager vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		Fragment[] fragments = {new GuideFragmentOne(), new GuideFragmentTwo(), new GuideFragmentThree(), new GuideFragmentFour()};
		vp_guide.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
	}
}
