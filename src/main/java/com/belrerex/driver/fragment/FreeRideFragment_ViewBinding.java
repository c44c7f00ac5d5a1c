/*
 * Binds the views of a FreeRideFragment's layout into the fragment's fields and sends clicks from
 * seven of them to its one onViewClicked method. The constructor finds each view by resource id
 * under source and casts it to the declared widget type. Butter Knife throws if a required id is
 * missing. Each clickable view is also kept in a private field, so unbind can detach its listener
 * later. unbind undoes all of this: it clears target first, so a second call throws, then nulls
 * every bound fragment field, then removes each listener and drops the kept views.
 */
package com.belrerex.driver.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerex.driver.R;
import com.belrerex.driver.util.ListViewForScrollView;

public class FreeRideFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private FreeRideFragment target;

  /**
   * Clickable views are held here separately from the fragment's fields, so unbind can still reach
   * them to remove listeners after those fields are nulled.
   */
  private View viewIvBack;

  private View viewLlNewOrder;

  private View viewTvAddUsed;

  private View viewLyInCity;

  private View viewLyOutCity;

  private View viewLlStartPosition;

  private View viewLlEndPosition;

  @UiThread
  public FreeRideFragment_ViewBinding(final FreeRideFragment target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the handler, and only appears in the
    // exception thrown when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a double
    // tap does not reach the fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven clickable views share this handler, so the fragment has to tell them apart by
        // v.getId().
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and cast in one call and need no kept reference.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_new_order, "field 'llNewOrder' and method 'onViewClicked'");
    target.llNewOrder = Utils.castView(view, R.id.ll_new_order, "field 'llNewOrder'", LinearLayout.class);
    viewLlNewOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.checkBoxInCity = Utils.findRequiredViewAsType(source, R.id.checkBox_in_city, "field 'checkBoxInCity'", CheckBox.class);
    target.checkBoxOutCity = Utils.findRequiredViewAsType(source, R.id.checkBox_out_city, "field 'checkBoxOutCity'", CheckBox.class);
    target.editStartAddress = Utils.findRequiredViewAsType(source, R.id.edit_start_address, "field 'editStartAddress'", TextView.class);
    target.editEndAddress = Utils.findRequiredViewAsType(source, R.id.edit_end_address, "field 'editEndAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_used, "field 'tvAddUsed' and method 'onViewClicked'");
    target.tvAddUsed = Utils.castView(view, R.id.tv_add_used, "field 'tvAddUsed'", TextView.class);
    viewTvAddUsed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list must be the custom ListViewForScrollView type, or the cast inside
    // findRequiredViewAsType fails.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListViewForScrollView.class);
    view = Utils.findRequiredView(source, R.id.ly_in_city, "field 'lyInCity' and method 'onViewClicked'");
    target.lyInCity = Utils.castView(view, R.id.ly_in_city, "field 'lyInCity'", LinearLayout.class);
    viewLyInCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_out_city, "field 'lyOutCity' and method 'onViewClicked'");
    target.lyOutCity = Utils.castView(view, R.id.ly_out_city, "field 'lyOutCity'", LinearLayout.class);
    viewLyOutCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_start_position, "field 'llStartPosition' and method 'onViewClicked'");
    target.llStartPosition = Utils.castView(view, R.id.ll_start_position, "field 'llStartPosition'", LinearLayout.class);
    viewLlStartPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end_position, "field 'llEndPosition' and method 'onViewClicked'");
    target.llEndPosition = Utils.castView(view, R.id.ll_end_position, "field 'llEndPosition'", LinearLayout.class);
    viewLlEndPosition = view;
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
    FreeRideFragment target = this.target;
    // Because target is cleared before anything else, a second unbind fails here with a clear
    // message rather than on already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the fragment keeps no references to the
    // views after unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.tvOrderNum = null;
    target.llNewOrder = null;
    target.checkBoxInCity = null;
    target.checkBoxOutCity = null;
    target.editStartAddress = null;
    target.editEndAddress = null;
    target.tvAddUsed = null;
    target.listview = null;
    target.lyInCity = null;
    target.lyOutCity = null;
    target.llStartPosition = null;
    target.llEndPosition = null;

    // Listeners are removed through the kept views because the fragment fields are already null.
    // Each anonymous listener captures target, so leaving it attached would keep the fragment
    // reachable from the view.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlNewOrder.setOnClickListener(null);
    viewLlNewOrder = null;
    viewTvAddUsed.setOnClickListener(null);
    viewTvAddUsed = null;
    viewLyInCity.setOnClickListener(null);
    viewLyInCity = null;
    viewLyOutCity.setOnClickListener(null);
    viewLyOutCity = null;
    viewLlStartPosition.setOnClickListener(null);
    viewLlStartPosition = null;
    viewLlEndPosition.setOnClickListener(null);
    viewLlEndPosition = null;
  }
}
