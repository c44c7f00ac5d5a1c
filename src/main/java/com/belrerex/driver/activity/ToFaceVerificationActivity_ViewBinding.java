/*
 * Connects the activity's annotated view fields and its click handler to the views of a layout.
 * The constructor looks up each required view by id and casts it into the matching field of the
 * target. The three clickable views get a debouncing listener that forwards to onViewClicked.
 * unbind reverses all of this, nulling the fields and listeners, and may run only once per
 * binding.
 */
package com.belrerex.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerex.driver.R;

public class ToFaceVerificationActivity_ViewBinding implements Unbinder {
  private ToFaceVerificationActivity target;

  /**
   * Kept so unbind can still remove the click listeners after the target's own fields have been
   * nulled.
   */
  private View ivBackView;
  private View imgIconView;
  private View btnUploadView;

  @UiThread
  public ToFaceVerificationActivity_ViewBinding(ToFaceVerificationActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run for
    // the ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToFaceVerificationActivity_ViewBinding(final ToFaceVerificationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // missing any of these ids cannot bind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_icon, "field 'imgIcon' and method 'onViewClicked'");
    target.imgIcon = Utils.castView(view, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    imgIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onViewClicked'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", Button.class);
    btnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToFaceVerificationActivity target = this.target;
    // Clearing target before anything else makes a second call throw here instead of touching
    // views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.imgIcon = null;
    target.btnUpload = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    imgIconView.setOnClickListener(null);
    imgIconView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
  }
}
