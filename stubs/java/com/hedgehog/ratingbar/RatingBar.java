// Stand-in for the hedgehog RatingBar: a row of star ImageViews; tapping a star sets the rating and tells the listener.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private int starCount = 5;
    private float star;
    private boolean halfStar;
    private boolean clickable = true;
    private float starImageWidth = LayoutParams.WRAP_CONTENT;
    private float starImageHeight = LayoutParams.WRAP_CONTENT;
    private float imagePadding;
    private Drawable starEmptyDrawable;
    private Drawable starFillDrawable;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    /**
     * The attrs go only to LinearLayout. This stub reads none of the library's own star attributes
     * (count, image size, padding, drawables, clickable, half stars), which the hedgehog RatingBar
     * takes from XML, so here they take effect only through the setters.
     */
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        buildStars();
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
        buildStars();
    }

    public void setStar(float star) {
        this.star = halfStar ? Math.round(star * 2) / 2f : Math.round(star);
        showStars();
    }

    /** false: only whole stars (a tap always gives a whole number). */
    public void halfStar(boolean halfStar) {
        this.halfStar = halfStar;
    }

    public void setmClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setStarImageWidth(float width) {
        this.starImageWidth = width;
        buildStars();
    }

    public void setStarImageHeight(float height) {
        this.starImageHeight = height;
        buildStars();
    }

    /** Space to the right of each star, in pixels. */
    public void setImagePadding(float padding) {
        this.imagePadding = padding;
        buildStars();
    }

    public void setStarEmptyDrawable(Drawable drawable) {
        this.starEmptyDrawable = drawable;
        showStars();
    }

    public void setStarFillDrawable(Drawable drawable) {
        this.starFillDrawable = drawable;
        showStars();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    private void buildStars() {
        removeAllViews();
        for (int i = 0; i < starCount; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LayoutParams lp = new LayoutParams(Math.round(starImageWidth), Math.round(starImageHeight));
            lp.rightMargin = Math.round(imagePadding);
            final int rating = i + 1;
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickable) {
                        return;
                    }
                    setStar(rating);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(star);
                    }
                }
            });
            addView(image, lp);
        }
        showStars();
    }

    /** Stars up to the rating are filled, the rest empty (a half star shows filled). */
    private void showStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(copy(i < star ? starFillDrawable : starEmptyDrawable));
        }
    }

    /** Each star gets its own drawable: one Drawable can't belong to several views. */
    private static Drawable copy(Drawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        return drawable.getConstantState().newDrawable().mutate();
    }
}
