/*
 * Connects CommuteRideDriverDetialActivty's annotated fields to views in its layout and routes
 * clicks on eight of them to onViewClicked. The constructor looks up each id under a source view,
 * casts it to the field's type and stores it on the target. Clickable views are also kept in this
 * class so that unbind can detach their listeners. unbind then nulls every bound field and
 * listener, and it may run only once.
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

import com.belrerex.driver.R;
import com.belrerex.driver.util.ListViewForScrollView;

public class CommuteRideDriverDetialActivty_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as already released.
   */
  private CommuteRideDriverDetialActivty target;

  /**
   * Clickable views are kept here so their listeners can still be removed in unbind after the
   * target's fields are nulled.
   */
  private View viewLlBack;

  private View viewImgNotice;

  private View viewImgUpdate;

  private View viewImgMore;

  private View viewTvSort;

  private View viewTvSelectTime;

  private View viewTvAutoGrab;

  private View viewImgCancleOrder;

  @UiThread
  public CommuteRideDriverDetialActivty_ViewBinding(CommuteRideDriverDetialActivty target) {
    // Uses the window's decor view as the root, so it must run after setContentView or every
    // lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommuteRideDriverDetialActivty_ViewBinding(final CommuteRideDriverDetialActivty target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method when the id is
    // absent from the layout, so a missing view fails here instead of later as a null field.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    // castView throws if the found view is not a LinearLayout, which catches a layout whose type
    // no longer matches the field.
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    // DebouncingOnClickListener drops further clicks until the current one has been dispatched, so
    // rapid taps don't call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_notice, "field 'imgNotice' and method 'onViewClicked'");
    target.imgNotice = Utils.castView(view, R.id.img_notice, "field 'imgNotice'", ImageView.class);
    viewImgNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_update, "field 'imgUpdate' and method 'onViewClicked'");
    target.imgUpdate = Utils.castView(view, R.id.img_update, "field 'imgUpdate'", ImageView.class);
    viewImgUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_more, "field 'imgMore' and method 'onViewClicked'");
    target.imgMore = Utils.castView(view, R.id.img_more, "field 'imgMore'", ImageView.class);
    viewImgMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handlers are looked up and cast in one step, and nothing else about them
    // needs to be kept.
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_, "field 'tv'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sort, "field 'tvSort' and method 'onViewClicked'");
    target.tvSort = Utils.castView(view, R.id.tv_sort, "field 'tvSort'", TextView.class);
    viewTvSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_time, "field 'tvSelectTime' and method 'onViewClicked'");
    target.tvSelectTime = Utils.castView(view, R.id.tv_select_time, "field 'tvSelectTime'", TextView.class);
    viewTvSelectTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auto_grab, "field 'tvAutoGrab' and method 'onViewClicked'");
    target.tvAutoGrab = Utils.castView(view, R.id.tv_auto_grab, "field 'tvAutoGrab'", Button.class);
    viewTvAutoGrab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListViewForScrollView.class);
    view = Utils.findRequiredView(source, R.id.img_cancle_order, "field 'imgCancleOrder' and method 'onViewClicked'");
    target.imgCancleOrder = Utils.castView(view, R.id.img_cancle_order, "field 'imgCancleOrder'", TextView.class);
    viewImgCancleOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommuteRideDriverDetialActivty target = this.target;
    // A second unbind throws instead of running again on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the view tree.
    target.llBack = null;
    target.imgNotice = null;
    target.imgUpdate = null;
    target.imgMore = null;
    target.tv = null;
    target.tvTime = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.tvSort = null;
    target.tvSelectTime = null;
    target.tvAutoGrab = null;
    target.listview = null;
    target.imgCancleOrder = null;

    // Each anonymous listener holds the target, so detaching it breaks the link from the view back
    // to the activity.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewImgNotice.setOnClickListener(null);
    viewImgNotice = null;
    viewImgUpdate.setOnClickListener(null);
    viewImgUpdate = null;
    viewImgMore.setOnClickListener(null);
    viewImgMore = null;
    viewTvSort.setOnClickListener(null);
    viewTvSort = null;
    viewTvSelectTime.setOnClickListener(null);
    viewTvSelectTime = null;
    viewTvAutoGrab.setOnClickListener(null);
    viewTvAutoGrab = null;
    viewImgCancleOrder.setOnClickListener(null);
    viewImgCancleOrder = null;
  }
}
