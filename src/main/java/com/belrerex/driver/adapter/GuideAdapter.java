/*
 * Pages through a fixed list of ready-made views. instantiateItem adds the view at a position to
 * the container and returns that same view as the page key. isViewFromObject compares the two by
 * identity, and destroyItem removes the view again, so a page shown a second time reuses the same
 * view.
 */
package com.belrerex.driver.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuideAdapter extends PagerAdapter {
    List<View> views ;
    public GuideAdapter(List<View> views) {
        this.views = views;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by looking it up by position in the list, which works only while the
        // list keeps the same order it had when the page was added.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

}
