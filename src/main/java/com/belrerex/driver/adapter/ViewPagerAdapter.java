/*
 * Hands a fixed array of ready-made fragments to a pager, one page per array slot, in array order.
 */
package com.belrerex.driver.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter {
	Fragment[] fragments;

	public ViewPagerAdapter(FragmentManager fm,Fragment[] fragments) {
		super(fm);
		this.fragments=fragments;
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public Fragment getItem(int position) {
		// The position is used directly as the array index.
		return fragments[position];
	}
}
