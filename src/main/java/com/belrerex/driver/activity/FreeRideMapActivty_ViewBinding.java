/*
 * Connects FreeRideMapActivty's view fields to views found in a source view, and sends clicks on
 * five of them to the activity's onViewClicked(View). The constructor looks up each view by id and
 * casts it to the field's type. It also keeps each clickable view in a private field. unbind nulls
 * the activity's fields, removes those click listeners and drops the kept references. It works
 * once; a second call throws.
 */
package com.belrerex.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.belrerex.driver.R;

public class FreeRideMapActivty_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as "already cleared".
   */
  private FreeRideMapActivty target;

  /**
   * Kept here, not only in the activity, so unbind can still remove the listener after it has
   * nulled the activity's fields.
   */
  private View viewTvAutoGrab;

  private View viewTvReserveTime;

  private View viewBtnRelease;

  private View viewIvBack;

  private View viewView;

  @UiThread
  public FreeRideMapActivty_ViewBinding(FreeRideMapActivty target) {
    // Uses the window's decor view as the source, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeRideMapActivty_ViewBinding(final FreeRideMapActivty target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type. The quoted text names the field in
    // the message.
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    // Found first as a plain View because the same view is both assigned to the field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_auto_grab, "field 'tvAutoGrab' and method 'onViewClicked'");
    target.tvAutoGrab = Utils.castView(view, R.id.tv_auto_grab, "field 'tvAutoGrab'", TextView.class);
    viewTvAutoGrab = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five clickable views share one handler, which tells them apart by the view passed
        // in.
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reserve_time, "field 'tvReserveTime' and method 'onViewClicked'");
    target.tvReserveTime = Utils.castView(view, R.id.tv_reserve_time, "field 'tvReserveTime'", TextView.class);
    viewTvReserveTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_release, "field 'btnRelease' and method 'onViewClicked'");
    target.btnRelease = Utils.castView(view, R.id.btn_release, "field 'btnRelease'", Button.class);
    viewBtnRelease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view, "field 'view' and method 'onViewClicked'");
    target.view = Utils.castView(view, R.id.view, "field 'view'", LinearLayout.class);
    viewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llView is bound without a click listener.
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeRideMapActivty target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails at the check above.
    this.target = null;

    target.mapview = null;
    target.tvMore = null;
    target.tvAutoGrab = null;
    target.tvTitle = null;
    target.tvReserveTime = null;
    target.btnRelease = null;
    target.ivBack = null;
    target.view = null;
    target.llView = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    viewTvAutoGrab.setOnClickListener(null);
    viewTvAutoGrab = null;
    viewTvReserveTime.setOnClickListener(null);
    viewTvReserveTime = null;
    viewBtnRelease.setOnClickListener(null);
    viewBtnRelease = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewView.setOnClickListener(null);
    viewView = null;
  }
}
