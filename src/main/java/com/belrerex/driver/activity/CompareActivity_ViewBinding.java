/*
 * Binds CompareActivity's back container and title text from a layout tree and sends clicks on the
 * iv_back view to the argument-less onViewClicked. unbind clears those references once and throws
 * if it is called again.
 */
package com.belrerex.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerex.driver.R;

public class CompareActivity_ViewBinding implements Unbinder {
  private CompareActivity target;

  private View ivBackView;

  @UiThread
  public CompareActivity_ViewBinding(CompareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompareActivity_ViewBinding(final CompareActivity target, View source) {
    this.target = target;

    View view;
    // The ivBack field is filled from R.id.mBackLayout as a RelativeLayout. The click listener is
    // attached to a separate lookup of R.id.iv_back, which sets no field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.mBackLayout, "field 'ivBack'", RelativeLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.mTitleTv, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.mTitleTv = null;

    // Only iv_back had a listener, so it is the one view detached here.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
