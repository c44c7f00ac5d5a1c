/*
 * Binds the many views of a FreeTripOrderDetialActivty layout, including a Baidu MapView, a
 * ListView and several buttons, to the activity's fields. Seven of them get a debouncing click
 * listener, and each listener passes the tapped view to the one onViewClicked method. A single
 * local variable is reused for each clickable view: it is looked up once, cast into the target
 * field and kept in a matching field here. Unbind nulls every target field and then detaches the
 * listener from each stored view. It may run only once per binding.
 */
package com.belrerex.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.belrerex.driver.R;

public class FreeTripOrderDetialActivty_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind uses it as the already-cleared
   * flag.
   */
  private FreeTripOrderDetialActivty target;

  /**
   * The next seven fields hold the clickable views so unbind can reach them after the target's own
   * fields are set to null.
   */
  private View viewIvBack;

  private View viewImgTel;

  private View viewTvCancelOrder;

  private View viewView;

  private View viewBtnEndPosition;

  private View viewBtnRemindPay;

  private View viewBtnAdvice;

  @UiThread
  public FreeTripOrderDetialActivty_ViewBinding(FreeTripOrderDetialActivty target) {
    // Uses the decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeTripOrderDetialActivty_ViewBinding(final FreeTripOrderDetialActivty target,
      View source) {
    this.target = target;

    View view;
    // Each clickable view follows the same three steps: a required lookup, a checked cast into the
    // target field, and storing the view here for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_tel, "field 'imgTel' and method 'onViewClicked'");
    // castView checks the view's type against Button and throws with the field description if the
    // layout declares a different widget under img_tel.
    target.imgTel = Utils.castView(view, R.id.img_tel, "field 'imgTel'", Button.class);
    viewImgTel = view;
    // Every listener calls the same onViewClicked, so the activity tells the seven buttons apart
    // by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder' and method 'onViewClicked'");
    target.tvCancelOrder = Utils.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
    viewTvCancelOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // The layout id and the target field are both called "view", the same name as this method's
    // local variable; only the local is reassigned on each lookup.
    view = Utils.findRequiredView(source, R.id.view, "field 'view' and method 'onViewClicked'");
    target.view = Utils.castView(view, R.id.view, "field 'view'", LinearLayout.class);
    viewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_end_position, "field 'btnEndPosition' and method 'onViewClicked'");
    target.btnEndPosition = Utils.castView(view, R.id.btn_end_position, "field 'btnEndPosition'", Button.class);
    viewBtnEndPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remind_pay, "field 'btnRemindPay' and method 'onViewClicked'");
    target.btnRemindPay = Utils.castView(view, R.id.btn_remind_pay, "field 'btnRemindPay'", Button.class);
    viewBtnRemindPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title and content text views, the order list and the waiting header are plain field
    // bindings with no click handling.
    target.mFreeTripTitleTv = Utils.findRequiredViewAsType(source, R.id.freeTripTitleTv, "field 'mFreeTripTitleTv'", TextView.class);
    target.mFreeTripContentTv = Utils.findRequiredViewAsType(source, R.id.mFreeTripContentTv, "field 'mFreeTripContentTv'", TextView.class);
    target.lv_order = Utils.findRequiredViewAsType(source, R.id.lv_order, "field 'lv_order'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_advice, "field 'btnAdvice' and method 'onViewClicked'");
    target.btnAdvice = Utils.castView(view, R.id.btn_advice, "field 'btnAdvice'", Button.class);
    viewBtnAdvice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFreeTripWaitHead = Utils.findRequiredViewAsType(source, R.id.mFree_trip_wait_head, "field 'mFreeTripWaitHead'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeTripOrderDetialActivty target = this.target;
    // Throws on a second unbind instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views, the MapView included.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.mapview = null;
    target.imgIcon = null;
    target.tvName = null;
    target.imgTel = null;
    target.tvCancelOrder = null;
    target.llBottom = null;
    target.view = null;
    target.btnEndPosition = null;
    target.btnRemindPay = null;
    target.mFreeTripTitleTv = null;
    target.mFreeTripContentTv = null;
    target.lv_order = null;
    target.btnAdvice = null;
    target.mFreeTripWaitHead = null;

    // The listeners are removed after the fields are cleared, using the references stored in this
    // object.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewImgTel.setOnClickListener(null);
    viewImgTel = null;
    viewTvCancelOrder.setOnClickListener(null);
    viewTvCancelOrder = null;
    viewView.setOnClickListener(null);
    viewView = null;
    viewBtnEndPosition.setOnClickListener(null);
    viewBtnEndPosition = null;
    viewBtnRemindPay.setOnClickListener(null);
    viewBtnRemindPay = null;
    viewBtnAdvice.setOnClickListener(null);
    viewBtnAdvice = null;
  }
}
