/*
 * Binds a list of order entries to list rows and turns each row's buttons into the driver's order
 * workflow. getView reuses a HolderView kept in the row's tag and fills the texts. It then sets
 * button visibility first from the entry's p_status and then from its status, so the second step
 * can override the first. Button taps hand the server work to RequestBusiness. The "already"
 * button decides what to do by reading its own current label, so that label text is the row's
 * state. Listeners are attached anew on every bind, so they always capture the position being
 * shown.
 */
package com.belrerex.driver.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.TaikangOrder;

import java.util.List;

public class TaikangOrderNoticeAdapter extends BaseAdapter {
	/**
	 * The list is kept by reference, not copied; getCount and every listener read it at the time
	 * they run.
	 */
	private List<TaikangOrder> list;
	private Context context;
	/**
	 * One request helper is created per adapter and shared by all rows and dialogs.
	 */
	private RequestBusiness mRequestBusiness;

	public TaikangOrderNoticeAdapter(Context context, List<TaikangOrder> list) {
		this.context = context;
		this.list = list;
		mRequestBusiness = new RequestBusiness(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change if the list order changes.
		return position;
	}
	/**
	 * Written on each bind with that row's status, so it only holds the value for the most
	 * recently bound row; it is read later in the same call.
	 */
	private String status;
	private boolean isEnd=false;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated row does the view lookups; a recycled convertView already
		// carries its holder in the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_taikang_list_order, null);
			HolderView holer = new HolderView();
			holer.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holer.orderTypeView = (TextView) convertView.findViewById(R.id.tv_order_type);
			holer.phoneLayout = (LinearLayout) convertView.findViewById(R.id.ll_phone);
			holer.endPlaceView = (TextView) convertView.findViewById(R.id.tv_endPlace);
			holer.payStatusView = (TextView) convertView.findViewById(R.id.tv_payStatus);
			holer.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
			holer.thankTipView = (TextView) convertView.findViewById(R.id.tv_thank_tip);
			holer.yyOrderView = (TextView) convertView.findViewById(R.id.tv_yy_order);
			holer.toPickView = (TextView) convertView.findViewById(R.id.tv_to_pick);
			holer.arriveButton = (Button) convertView.findViewById(R.id.btn_arrive);
			holer.alreadyButton = (Button) convertView.findViewById(R.id.btn_already);
			holer.buttonGroup = (LinearLayout) convertView.findViewById(R.id.ll_btn_group);
			holer.personNoView=(TextView)convertView.findViewById(R.id.tv_person_no);
			holer.destinationView=(TextView)convertView.findViewById(R.id.tv_destination);
			holer.cashPaymentButton=(Button)convertView.findViewById(R.id.btn_cash_payment);
			holer.phoneView=(TextView)convertView.findViewById(R.id.tv_phone);
			convertView.setTag(holer);
		}
		HolderView holder = (HolderView) convertView.getTag();

		// With the stored type "2", every row shows the same stored push time; with "29", each row
		// shows its own time; any other value leaves the text untouched, so a recycled row keeps
		// its old time.
		if (SPUtils.getInstance().getString("ALLOW_ORDER_TYPE").equals("2")) {
			holder.timeView.setText(SPUtils.getInstance().getString("pushtime"));
		} else if (SPUtils.getInstance().getString("ALLOW_ORDER_TYPE").equals("29")) {
			holder.timeView.setText(list.get(position).getTime());
		}
		holder.toPickView.setText("接:" + list.get(position).getStartPlace());
		holder.destinationView.setText("去："+list.get(position).getEndPlace());
		holder.phoneView.setText(list.get(position).getPhone());
		// Held in a final local so the dial listener uses this row's number even after the view is
		// recycled.
		final String phone = list.get(position).getPhone();
		holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
				context.startActivity(intent);
			}
		});
		status = list.get(position).getStatus();

		// getP_status must not be null, or equals throws. "0" shows the arrive button with the
		// "乘客已上车" label, "1" hides it and shows "结单收款", and "2" ends on "完成订单".
		if (list.get(position).getP_status().equals("0")) {

			holder.buttonGroup.setVisibility(View.VISIBLE);
			holder.alreadyButton.setText("乘客已上车");
			holder.arriveButton.setVisibility(View.VISIBLE);
			holder.cashPaymentButton.setVisibility(View.GONE);
			Log.e("TAG1",list.get(position).getP_status());
		} else if (list.get(position).getP_status().equals("1")) {

			holder.buttonGroup.setVisibility(View.VISIBLE);
			holder.alreadyButton.setText("结单收款");
			holder.arriveButton.setVisibility(View.GONE);
			holder.cashPaymentButton.setVisibility(View.GONE);
			Log.e("TAG1",list.get(position).getP_status());
		} else if (list.get(position).getP_status().equals("2")) {
			// The label is set to "结单收款" first, so the switch does not depend on what a recycled
			// view showed before.
			holder.alreadyButton.setText("结单收款");
			if (holder.alreadyButton.getText().toString().contains("结单收款")) {


				isEnd = true;
				holder.buttonGroup.setVisibility(View.VISIBLE);
				holder.alreadyButton.setText("完成订单");
				holder.arriveButton.setVisibility(View.GONE);
				holder.cashPaymentButton.setVisibility(View.GONE);
			}
		}
		// Runs after the p_status block and can override it: for p_status "0" and status "4", the
		// group made visible above is hidden here, so only "已付款" shows. Status "5" is the only
		// case that shows the cash payment button.
		if (status.equals("3")) {
			holder.orderTypeView.setText("已接单");
			holder.buttonGroup.setVisibility(View.VISIBLE);
			holder.cashPaymentButton.setVisibility(View.GONE);
		}
		else if (status.equals("4")||status.equals("6")) {
			holder.buttonGroup.setVisibility(View.GONE);
			holder.orderTypeView.setText("已付款");
			holder.cashPaymentButton.setVisibility(View.GONE);
		}else if (status.equals("5")) {
			holder.buttonGroup.setVisibility(View.GONE);
			holder.orderTypeView.setText("未付款");
			holder.cashPaymentButton.setVisibility(View.VISIBLE);
		}  else {
			holder.buttonGroup.setVisibility(View.VISIBLE);
			holder.cashPaymentButton.setVisibility(View.GONE);
		}

		// Failures from the arrive request are printed and swallowed, so the row gives no
		// feedback.
		holder.arriveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					mRequestBusiness.requestArrive(list.get(position).getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		holder.cashPaymentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built from the pop_chat layout on each tap; the btn_off action
				// sends the typed amount as it stands and then closes the dialog.
				final Dialog dialog = new Dialog(context);
				View view = LayoutInflater.from(context).inflate(R.layout.pop_chat, null);
				dialog.setContentView(view);
				dialog.setCanceledOnTouchOutside(true);
				Button cancel = (Button) view.findViewById(R.id.btn_cancel);
				Button lineOffPayment = (Button) view.findViewById(R.id.btn_off);
				Button cashOnPayment = (Button) view.findViewById(R.id.btn_line);
				cashOnPayment.setVisibility(View.GONE);
				final EditText moneyEdit = (EditText) view.findViewById(R.id.et_money);
				lineOffPayment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						mRequestBusiness.requsetCashCollection(list.get(position).getId(), moneyEdit.getText().toString(),false);
						dialog.dismiss();
					}
				});

					// When others is "1", the btn_line button stays hidden.
					if (list.get(position).getOthers().equals("1")) {
						cashOnPayment.setVisibility(View.GONE);
					} else {
						cashOnPayment.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								mRequestBusiness.requestFinishMoneyOrder(list.get(position).getId(), moneyEdit.getText().toString(),false);
							}
						});
					}

				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		holder.alreadyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The branch is chosen by the label the button shows at tap time, not by the
				// entry's fields.
				if (holder.alreadyButton.getText().toString().contains("确定预约")) {

					mRequestBusiness.requestChangeYYStatus(list.get(position).getId());
				} else if (holder.alreadyButton.getText().toString().contains("乘客已上车")) {
					// The label moves to "结单收款" at once, before any request result, so the next
					// tap on this row opens the payment dialog.
					holder.alreadyButton.setText("结单收款");
					holder.arriveButton.setVisibility(View.GONE);
					mRequestBusiness.requestCatchGuest(list.get(position).getId(), "");
				} else if (holder.alreadyButton.getText().toString().contains("结单收款")) {
					final Dialog dialog = new Dialog(context);
					View view = LayoutInflater.from(context).inflate(R.layout.pop_chat, null);
					dialog.setContentView(view);
					dialog.setCanceledOnTouchOutside(true);
					Button cancel = (Button) view.findViewById(R.id.btn_cancel);
					Button lineOffPayment = (Button) view.findViewById(R.id.btn_off);
					Button cashOnPayment = (Button) view.findViewById(R.id.btn_line);
					final EditText moneyEdit = (EditText) view.findViewById(R.id.et_money);
					lineOffPayment.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// An empty amount shows a toast and keeps the dialog open; only a
							// non-empty amount is sent and closes it.
							if (moneyEdit.getText().toString().length()==0) {
								ToastUtils.showShort("请输入金额");

							}else {
								mRequestBusiness.requsetCashCollectionTaikang(list.get(position).getId(), moneyEdit.getText().toString());
								dialog.dismiss();
							}

						}
					});

					// Others equal to "1" hides the btn_line option; any other value wires it to
					// the finish-order request, which uses the same empty-amount check.
					if (list.get(position).getOthers().equals("1")) {
						cashOnPayment.setVisibility(View.GONE);
					} else {
						cashOnPayment.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (moneyEdit.getText().toString().length()==0) {
									ToastUtils.showShort("请输入金额");

								}else {
									mRequestBusiness.requestFinishMoneyOrderTaikang(list.get(position).getId(), moneyEdit.getText().toString());
									dialog.dismiss();
								}

							}
						});
					}

					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});

		// Set last because it depends on neither status field.
		holder.personNoView.setText("乘车人数：" + list.get(position).getNumber());

		return convertView;
	}

	/**
	 * Caches the view lookups of one row so a recycled row skips findViewById.
	 */
	class HolderView {
		TextView timeView;
		TextView orderTypeView;
		LinearLayout phoneLayout;
		TextView endPlaceView;
		TextView payStatusView;
		TextView moneyView;
		TextView thankTipView;
		TextView yyOrderView;
		TextView toPickView;
		Button cashPaymentButton;
		Button arriveButton;
		Button alreadyButton;
		LinearLayout buttonGroup;
		TextView destinationView;
		TextView personNoView;
		TextView phoneView;

	}
}
