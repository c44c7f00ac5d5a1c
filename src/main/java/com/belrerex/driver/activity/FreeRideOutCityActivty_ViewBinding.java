/*
 * Binds the views of a FreeRideOutCityActivty layout to that activity's fields and sends clicks on
 * the back icon and the sort label to its onViewClicked. The constructor finds each view by id
 * under a root view and casts it to the field's type. It also keeps the two clickable views in
 * fields of its own, so that unbind can detach their listeners. Unbind clears every bound field
 * and may run only once.
 */
package com.belrerex.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerex.driver.R;
import com.belrerex.driver.util.ListViewForScrollView;

public class FreeRideOutCityActivty_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind, so a null value means the bindings are
   * already cleared.
   */
  private FreeRideOutCityActivty target;

  private View viewIvBack;

  private View viewTvSelectSort;

  @UiThread
  public FreeRideOutCityActivty_ViewBinding(FreeRideOutCityActivty target) {
    // The root is the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeRideOutCityActivty_ViewBinding(final FreeRideOutCityActivty target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is not under the root; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener filters rapid repeated taps before they reach onViewClicked, which
    // gets the tapped view and must branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_sort, "field 'tvSelectSort' and method 'onViewClicked'");
    target.tvSelectSort = Utils.castView(view, R.id.tv_select_sort, "field 'tvSelectSort'", TextView.class);
    viewTvSelectSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.listviewRecomand = Utils.findRequiredViewAsType(source, R.id.listview_recomand, "field 'listviewRecomand'", ListViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeRideOutCityActivty target = this.target;
    // A second call fails loudly here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.tvSelectSort = null;
    target.listview = null;
    target.listviewRecomand = null;

    // The stored view references are still needed after the target fields are nulled, so listeners
    // can be removed without going through the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSelectSort.setOnClickListener(null);
    viewTvSelectSort = null;
  }
}
