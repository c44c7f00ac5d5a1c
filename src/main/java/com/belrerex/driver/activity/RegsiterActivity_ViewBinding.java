/*
 * Connects the registration screen's views to its fields and routes clicks on eight of them to one
 * handler, then undoes all of it on unbind. The constructor looks up each view by id, casts it to
 * the field's type and stores it on the target. Clickable views are also kept in private fields so
 * their listeners can be removed later. unbind clears the target reference first, then every bound
 * field, then each kept listener, and may be called only once.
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

/**
 * Create it after the activity's layout is set, since every id below must already be findable.
 */
public class RegsiterActivity_ViewBinding implements Unbinder {
  private RegsiterActivity target;

  /**
   * These eight kept views exist only so unbind can clear their listeners; the target fields
   * themselves are nulled separately.
   */
  private View viewTvChooseProvince;

  private View viewTvChooseCity;

  private View viewTvChooseRegion;

  private View viewTvGetRegister;

  private View viewTvAgreement;

  private View viewBtnNext;

  private View viewImg2;

  private View viewImg4;

  @UiThread
  public RegsiterActivity_ViewBinding(RegsiterActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole layout set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegsiterActivity_ViewBinding(final RegsiterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is missing
    // from the layout, so a renamed id fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.tv_choose_province, "field 'tvChooseProvince' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView.
    target.tvChooseProvince = Utils.castView(view, R.id.tv_choose_province, "field 'tvChooseProvince'", TextView.class);
    viewTvChooseProvince = view;
    // DebouncingOnClickListener ignores further clicks on debounced views until the main thread
    // has finished with the current one, so a double tap reaches onViewClicked once. Each view
    // passes itself as v, which is how the single handler tells the eight apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_city, "field 'tvChooseCity' and method 'onViewClicked'");
    target.tvChooseCity = Utils.castView(view, R.id.tv_choose_city, "field 'tvChooseCity'", TextView.class);
    viewTvChooseCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_region, "field 'tvChooseRegion' and method 'onViewClicked'");
    target.tvChooseRegion = Utils.castView(view, R.id.tv_choose_region, "field 'tvChooseRegion'", TextView.class);
    viewTvChooseRegion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are looked up and cast in one step; the type named here must
    // match the layout's view or binding fails.
    target.tvDrvierName = Utils.findRequiredViewAsType(source, R.id.tv_drvier_name, "field 'tvDrvierName'", EditText.class);
    target.editCarNum = Utils.findRequiredViewAsType(source, R.id.edit_car_num, "field 'editCarNum'", EditText.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", EditText.class);
    target.tvCarBrand = Utils.findRequiredViewAsType(source, R.id.tv_car_brand, "field 'tvCarBrand'", EditText.class);
    target.tvIdentity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tvIdentity'", EditText.class);
    target.tvCardId = Utils.findRequiredViewAsType(source, R.id.tv_card_id, "field 'tvCardId'", EditText.class);
    target.tvCertificate = Utils.findRequiredViewAsType(source, R.id.tv_certificate, "field 'tvCertificate'", EditText.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_register, "field 'tvGetRegister' and method 'onViewClicked'");
    target.tvGetRegister = Utils.castView(view, R.id.tv_get_register, "field 'tvGetRegister'", Button.class);
    viewTvGetRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img2, "field 'img2' and method 'onViewClicked'");
    target.img2 = Utils.castView(view, R.id.img2, "field 'img2'", ImageView.class);
    viewImg2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img4, "field 'img4' and method 'onViewClicked'");
    target.img4 = Utils.castView(view, R.id.img4, "field 'img4'", ImageView.class);
    viewImg4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last lookup; any missing id above throws before this line and leaves the target only
    // partly bound.
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
  }

  /**
   * Clearing is one-shot: a second call finds target null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    RegsiterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 19 bound fields are set to null so the activity no longer references the views.
    target.tvChooseProvince = null;
    target.tvChooseCity = null;
    target.tvChooseRegion = null;
    target.tvDrvierName = null;
    target.editCarNum = null;
    target.tvCarType = null;
    target.tvCarBrand = null;
    target.tvIdentity = null;
    target.tvCardId = null;
    target.tvCertificate = null;
    target.llHead = null;
    target.tvPhoneNum = null;
    target.tvGetRegister = null;
    target.tvPassword = null;
    target.tvAgreement = null;
    target.btnNext = null;
    target.img2 = null;
    target.img4 = null;
    target.tvRegister = null;

    // Each kept view loses its listener, since the anonymous listeners hold the target and would
    // otherwise keep it reachable from the views.
    viewTvChooseProvince.setOnClickListener(null);
    viewTvChooseProvince = null;
    viewTvChooseCity.setOnClickListener(null);
    viewTvChooseCity = null;
    viewTvChooseRegion.setOnClickListener(null);
    viewTvChooseRegion = null;
    viewTvGetRegister.setOnClickListener(null);
    viewTvGetRegister = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewImg2.setOnClickListener(null);
    viewImg2 = null;
    viewImg4.setOnClickListener(null);
    viewImg4 = null;
  }
}
