package com.belrerex.driver.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrerex.driver.R;

/**
 * Guide page that only inflates its static layout with no parent, and holds no state or click
 * handling.
 */
public class GuideFragmentTwo extends Fragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.item_guide_two, null);
	}
}
