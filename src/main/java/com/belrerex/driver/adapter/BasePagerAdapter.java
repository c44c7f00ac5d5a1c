/*
 * Serves a list of fragments, cast from an untyped list, to a ViewPager, with optional page
 * titles. Each call to addFragmentList replaces the list and bumps a generation counter. getItemId
 * folds that counter into every id, and getItemPosition always answers POSITION_NONE. Together
 * these make the pager drop its pages and fetch new fragments, instead of reusing ones it cached
 * under the old ids.
 */
package com.belrerex.driver.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class BasePagerAdapter extends FragmentPagerAdapter {

    private List<?> mFragment;

    private List<String> mTitleList;

    /**
     * Starts at 0 and grows by one with each call to addFragmentList; it forms the upper 32 bits
     * of every item id.
     */
    private int mGeneration;

    public BasePagerAdapter(FragmentManager fm, List<?> list) {
        super(fm);
        mFragment = list;
    }

    public BasePagerAdapter(FragmentManager fm, List<?> list, List<String> titleList){
        super(fm);
        mFragment = list;
        mTitleList = titleList;
    }
    @Override
    public Fragment getItem(int i) {
        return (Fragment) mFragment.get(i);
    }

    @Override
    public int getCount() {
        return mFragment == null ? 0 : mFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without a title list, every page gets an empty title.
        return mTitleList != null ? mTitleList.get(position) : "";
    }

    public void addFragmentList(List<?> list) {
        // The adapter holds the caller's own list, not a copy, so clear() also empties the list
        // that was passed in earlier.
        mFragment.clear();
        mFragment = null;
        mFragment = list;
        mGeneration++;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // For example, generation 1 and position 2 give (1 << 32) + 2 = 4294967298, an id that
        // differs from every id used in generation 0.
        return ((long) mGeneration << 32) + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as gone on each data change, so the pager rebuilds all pages with the
        // new ids.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
