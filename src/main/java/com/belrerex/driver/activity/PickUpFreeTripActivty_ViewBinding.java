/*
 * Connects the activity's views to its fields and its click handler. The constructor looks up each
 * id under the source view, casts it, and stores it in the target's field; for the four clickable
 * views it also keeps a reference and attaches a debouncing listener that forwards to
 * onViewClicked. unbind reverses this by nulling the target's fields, detaching those listeners
 * and dropping the kept views, and a second unbind throws IllegalStateException.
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

public class PickUpFreeTripActivty_ViewBinding implements Unbinder {
  private PickUpFreeTripActivty target;

  /**
   * These four fields keep the clickable views so that unbind can remove their listeners; they
   * have no other use.
   */
  private View view2131689660;

  private View view2131690133;

  private View view2131690142;

  private View view2131690127;

  @UiThread
  public PickUpFreeTripActivty_ViewBinding(PickUpFreeTripActivty target) {
    // Uses the window's decor view as the search root, so every bound id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickUpFreeTripActivty_ViewBinding(final PickUpFreeTripActivty target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the message names both the field and the
    // handler method to help trace the failing binding.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131689660 = view;
    // DebouncingOnClickListener collapses rapid repeated clicks before doClick forwards the view
    // to the shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step and are not kept for
    // unbind.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_tel, "field 'imgTel' and method 'onViewClicked'");
    target.imgTel = Utils.castView(view, R.id.img_tel, "field 'imgTel'", ImageView.class);
    view2131690133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.editStartAddress = Utils.findRequiredViewAsType(source, R.id.edit_start_address, "field 'editStartAddress'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.editEndAddress = Utils.findRequiredViewAsType(source, R.id.edit_end_address, "field 'editEndAddress'", TextView.class);
    target.tvAllDistance = Utils.findRequiredViewAsType(source, R.id.tv_all_distance, "field 'tvAllDistance'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ick_up, "field 'btnIckUp' and method 'onViewClicked'");
    target.btnIckUp = Utils.castView(view, R.id.btn_ick_up, "field 'btnIckUp'", Button.class);
    view2131690142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view, "field 'view' and method 'onViewClicked'");
    target.view = Utils.castView(view, R.id.view, "field 'view'", LinearLayout.class);
    view2131690127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickUpFreeTripActivty target = this.target;
    // target doubles as the bound/unbound flag: it is cleared right after this check, so a
    // repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.mapview = null;
    target.imgIcon = null;
    target.tvName = null;
    target.imgTel = null;
    target.tvTime = null;
    target.editStartAddress = null;
    target.tvDistance = null;
    target.editEndAddress = null;
    target.tvAllDistance = null;
    target.tvMoney = null;
    target.btnIckUp = null;
    target.view = null;
    target.llBottom = null;

    // Detaching each listener stops a view that outlives the binding from calling onViewClicked on
    // a torn-down activity.
    view2131689660.setOnClickListener(null);
    view2131689660 = null;
    view2131690133.setOnClickListener(null);
    view2131690133 = null;
    view2131690142.setOnClickListener(null);
    view2131690142 = null;
    view2131690127.setOnClickListener(null);
    view2131690127 = null;
  }
}
