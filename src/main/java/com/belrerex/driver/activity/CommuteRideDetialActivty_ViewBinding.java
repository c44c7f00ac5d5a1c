/*
 * Connects CommuteRideDetialActivty's bound fields and its onViewClicked handler to the views of
 * its layout. The constructor looks up each id under the source view, casts it and stores it in
 * the target's field. For the eight clickable ids it also installs a debouncing listener that
 * forwards to onViewClicked. Those views are kept in fields so unbind can detach the listeners,
 * and unbind also nulls every bound field on the target. unbind may run once; a second call
 * throws.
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

public class CommuteRideDetialActivty_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private CommuteRideDetialActivty target;

  /**
   * These clickable views are kept only so unbind can remove the listener from the same view
   * instances.
   */
  private View llBackClickView;
  private View imgNoticeClickView;
  private View imgUpdateClickView;
  private View imgMoreClickView;
  private View tvSortClickView;
  private View tvSelectTimeClickView;
  private View tvAutoGrabClickView;
  private View imgCancleOrderClickView;

  @UiThread
  public CommuteRideDetialActivty_ViewBinding(CommuteRideDetialActivty target) {
    // Searches the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommuteRideDetialActivty_ViewBinding(final CommuteRideDetialActivty target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    // castView throws if the found view is not a LinearLayout, so a type mismatch in the layout
    // fails at bind time rather than at first use.
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackClickView = view;
    // DebouncingOnClickListener ignores further clicks until a message posted to the main thread
    // re-enables it, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_notice, "field 'imgNotice' and method 'onViewClicked'");
    target.imgNotice = Utils.castView(view, R.id.img_notice, "field 'imgNotice'", ImageView.class);
    imgNoticeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_update, "field 'imgUpdate' and method 'onViewClicked'");
    target.imgUpdate = Utils.castView(view, R.id.img_update, "field 'imgUpdate'", ImageView.class);
    imgUpdateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_more, "field 'imgMore' and method 'onViewClicked'");
    target.imgMore = Utils.castView(view, R.id.img_more, "field 'imgMore'", ImageView.class);
    imgMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one call and need no stored reference.
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_, "field 'tv'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sort, "field 'tvSort' and method 'onViewClicked'");
    target.tvSort = Utils.castView(view, R.id.tv_sort, "field 'tvSort'", TextView.class);
    tvSortClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_time, "field 'tvSelectTime' and method 'onViewClicked'");
    target.tvSelectTime = Utils.castView(view, R.id.tv_select_time, "field 'tvSelectTime'", TextView.class);
    tvSelectTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auto_grab, "field 'tvAutoGrab' and method 'onViewClicked'");
    target.tvAutoGrab = Utils.castView(view, R.id.tv_auto_grab, "field 'tvAutoGrab'", Button.class);
    tvAutoGrabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mEmptyView, "field 'mEmptyView'", LinearLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListViewForScrollView.class);
    view = Utils.findRequiredView(source, R.id.img_cancle_order, "field 'imgCancleOrder' and method 'onViewClicked'");
    target.imgCancleOrder = Utils.castView(view, R.id.img_cancle_order, "field 'imgCancleOrder'", TextView.class);
    imgCancleOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommuteRideDetialActivty target = this.target;
    // Guards against a second unbind, when target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means any later use of these views in the activity fails with a null
    // reference instead of touching detached views.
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
    target.mEmptyView = null;
    target.listview = null;
    target.imgCancleOrder = null;

    // Removing the listeners stops the views from forwarding clicks to the activity after the
    // bindings are cleared.
    llBackClickView.setOnClickListener(null);
    llBackClickView = null;
    imgNoticeClickView.setOnClickListener(null);
    imgNoticeClickView = null;
    imgUpdateClickView.setOnClickListener(null);
    imgUpdateClickView = null;
    imgMoreClickView.setOnClickListener(null);
    imgMoreClickView = null;
    tvSortClickView.setOnClickListener(null);
    tvSortClickView = null;
    tvSelectTimeClickView.setOnClickListener(null);
    tvSelectTimeClickView = null;
    tvAutoGrabClickView.setOnClickListener(null);
    tvAutoGrabClickView = null;
    imgCancleOrderClickView.setOnClickListener(null);
    imgCancleOrderClickView = null;
  }
}
