/*
 * A banner that wraps a ViewPager fed by an inner adapter. The adapter reads the three arrays
 * passed to showView, all by the same position. The nextPage runnable reposts itself every
 * INTERVAL ms and moves the pager forward, wrapping from the last page back to the first. showView
 * restarts this timer and onDetachedFromWindow stops it. The arrays start empty, so the adapter
 * and the timer both work before showView is ever called.
 */
package com.belrerex.driver.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belrerex.driver.activity.WebActivity;

/**
 * Advertising banner: shows the images given to showView one after another, turning the page
 * every few seconds. Tapping an image with a link opens it in WebActivity under its title.
 */
public class SlideShowView extends FrameLayout {

    /**
     * Delay between page turns, in milliseconds.
     */
    private static final long INTERVAL = 5000;

    private final ViewPager viewPager;
    /**
     * The three arrays are indexed together; imgUrls sets the page count, so urls and titles need
     * at least as many entries as imgUrls.
     */
    private String[] urls = new String[0];
    private String[] imgUrls = new String[0];
    private String[] titles = new String[0];

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With one image or none there is no page to turn to, but the runnable still reposts
            // itself, so pages start turning once more images are given. For example, with 3
            // images, page 2 goes to (2+1)%3 = 0.
            if (imgUrls.length > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imgUrls.length);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showView(String[] urls, String[] imgUrls, String[] titles) {
        this.urls = urls;
        this.imgUrls = imgUrls;
        this.titles = titles;
        // A fresh adapter makes the pager rebuild every page from the new arrays.
        viewPager.setAdapter(new ImagePagerAdapter());
        // Removing the pending callback first keeps only one turn queued, so repeated showView
        // calls do not multiply the turns.
        removeCallbacks(nextPage);
        postDelayed(nextPage, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The runnable reposts itself forever, so without this it would keep firing and keep
        // holding the view after it leaves the window.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide loads the image into this page's view asynchronously, so the page can appear
            // before its picture does.
            Glide.with(getContext()).load(imgUrls[position]).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or null link leaves the tap doing nothing. The title is passed as
                    // it stands, so a null title just gives a null extra.
                    if (!TextUtils.isEmpty(urls[position])) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url", urls[position]);
                        intent.putExtra("title", titles[position]);
                        getContext().startActivity(intent);
                    }
                }
            });
            // The page view is added to the container here and removed in destroyItem. It is also
            // the key object that isViewFromObject compares against.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
