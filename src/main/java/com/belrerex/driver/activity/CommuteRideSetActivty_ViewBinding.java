/*
 * Wires a CommuteRideSetActivty's view fields to views found in a layout tree and routes clicks
 * from six of them to the activity's onViewClicked. The constructor looks up each view by id,
 * casts it to the field's widget type and stores it on the target. For each clickable view it also
 * keeps the raw view in a private field, so unbind can detach the listener later. unbind may run
 * only once: it nulls the target reference, every bound field and every listener, and a second
 * call throws.
 */
package com.belrerex.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerex.driver.R;

public class CommuteRideSetActivty_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null value means the bindings have already been released.
     */
    private CommuteRideSetActivty target;

    /**
     * Clickable views are kept here, apart from the target's fields, so unbind can still reach
     * them and remove their listeners after it has nulled those fields.
     */
    private View ivBackView;
    private View llStartpositionView;
    private View llEndpositionView;
    private View llTimeView;
    private View btnAddRouteView;
    private View llEndTimeView;

    @UiThread
    public CommuteRideSetActivty_ViewBinding(CommuteRideSetActivty target) {
        // Searching from the window's decor view makes every view in the activity's content
        // reachable by id. The activity must already have set its content view, or the required
        // lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommuteRideSetActivty_ViewBinding(final CommuteRideSetActivty target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if no view with this id exists under source, and the description
        // string appears in that error. The same view then serves both as the ivBack field and as
        // a click source.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // ButterKnife's debouncing listener drops repeated clicks that arrive before it re-enables
        // itself. It passes the clicked view on, so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Views with no click handler are found and cast in one call. A view of a different class
        // than the one requested makes the cast throw.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
        target.editStartAddress = Utils.findRequiredViewAsType(source, R.id.edit_start_address, "field 'editStartAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_startposition, "field 'llStartposition' and method 'onViewClicked'");
        target.llStartposition = Utils.castView(view, R.id.ll_startposition, "field 'llStartposition'", LinearLayout.class);
        llStartpositionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_endposition, "field 'llEndposition' and method 'onViewClicked'");
        target.llEndposition = Utils.castView(view, R.id.ll_endposition, "field 'llEndposition'", LinearLayout.class);
        llEndpositionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_time, "field 'llTime' and method 'onViewClicked'");
        target.llTime = Utils.castView(view, R.id.ll_time, "field 'llTime'", LinearLayout.class);
        llTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_route, "field 'btnAddRoute' and method 'onViewClicked'");
        target.btnAddRoute = Utils.castView(view, R.id.btn_add_route, "field 'btnAddRoute'", Button.class);
        btnAddRouteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.editEndAddress = Utils.findRequiredViewAsType(source, R.id.edit_end_address, "field 'editEndAddress'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_end_time, "field 'llEndTime' and method 'onViewClicked'");
        target.llEndTime = Utils.castView(view, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
        llEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // tvRuleName is cast to EditText, unlike the other tv fields, which are cast to TextView.
        target.tvRuleName = Utils.findRequiredViewAsType(source, R.id.tv_rule_name, "field 'tvRuleName'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommuteRideSetActivty target = this.target;
        // A second unbind lands here and throws, because the target is cleared just below on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvMore = null;
        target.editStartAddress = null;
        target.llStartposition = null;
        target.llEndposition = null;
        target.llTime = null;
        target.btnAddRoute = null;
        target.editEndAddress = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.llEndTime = null;
        target.tvRuleName = null;

        // Listeners are removed before the view references are dropped, because each anonymous
        // listener captures the target and would keep it reachable from the view.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llStartpositionView.setOnClickListener(null);
        llStartpositionView = null;
        llEndpositionView.setOnClickListener(null);
        llEndpositionView = null;
        llTimeView.setOnClickListener(null);
        llTimeView = null;
        btnAddRouteView.setOnClickListener(null);
        btnAddRouteView = null;
        llEndTimeView.setOnClickListener(null);
        llEndTimeView = null;
    }
}
