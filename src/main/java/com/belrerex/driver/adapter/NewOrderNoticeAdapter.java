/*
 * Displays a driver's orders as list rows and turns each row's buttons into order actions. getView
 * fills each row from an OrderTypeList entry, sets button labels and visibility from the order's
 * status and p_status strings, and attaches click handlers. The handlers open the phone dialer,
 * start AMap turn-by-turn navigation, or send arrive, pickup and checkout requests through the
 * shared RequestBusiness. Cash collection is gated by a POST whose reply field "iscash" either
 * hides the given view (requestIsCash1) or lets the collection go ahead (requestIsCash). The
 * adapter passes itself as the navigation callback, and every callback is empty.
 */
package com.belrerex.driver.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.OrderTypeList;
import com.belrerex.driver.util.TransBaiduGaodePoint;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the list adapter and the INaviInfoCallback handed to AmapNaviPage, so navigation
 * events come back to this object.
 */
public class NewOrderNoticeAdapter extends BaseAdapter implements INaviInfoCallback {

    /**
     * Used to inflate rows and dialogs, start the dialer and navigation activities, and read the
     * "user" SharedPreferences.
     */
    private Context context;
    /**
     * Stored exactly as passed, not copied, so changes the caller makes to this list are what
     * getView reads by position.
     */
    private List<OrderTypeList> list;
    /**
     * Built once from the context; every row's click handlers share it for their order requests.
     */
    private RequestBusiness mRequestBusiness;

    public NewOrderNoticeAdapter(Context context,List<OrderTypeList> list){
        this.context = context;
        this.list = list;
        mRequestBusiness = new RequestBusiness(context);
    }
    @Override
    public int getCount() {
        // Row count follows the list size, so an empty list shows no rows.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        HolderView holderView;
        // A new row is inflated only when there is none to recycle; the holder saves the
        // findViewById lookups for later binds.
        if(view==null){
            view = View.inflate(context,R.layout.item_list_order,null);
            holderView = new HolderView();
            holderView.timeText = (TextView) view.findViewById(R.id.tv_time);
            holderView.orderTypeText = (TextView) view.findViewById(R.id.tv_order_type);
            // 打电话的
            holderView.phoneContainer = (LinearLayout) view.findViewById(R.id.ll_phone);
            holderView.endPlaceText = (TextView) view.findViewById(R.id.tv_endPlace);
            // 是否付款
            holderView.payStatusText = (TextView) view.findViewById(R.id.tv_payStatus);
            // 钱数
            holderView.moneyText = (TextView) view.findViewById(R.id.tv_money);
            holderView.thankTipText = (TextView) view.findViewById(R.id.tv_thank_tip);
            // 是否为预约
            holderView.yyOrderText = (TextView) view.findViewById(R.id.tv_yy_order);
            holderView.toPickText = (TextView) view.findViewById(R.id.tv_to_pick);
            holderView.arriveButton = (TextView) view.findViewById(R.id.btn_arrive);
            holderView.alreadyButton = (Button) view.findViewById(R.id.btn_already);
            holderView.buttonGroup = (LinearLayout) view.findViewById(R.id.ll_btn_group);
            holderView.personNoText = (TextView) view.findViewById(R.id.tv_person_no);
            holderView.destinationText = (TextView) view.findViewById(R.id.tv_destination);
            holderView.cashPaymentButton = (Button) view.findViewById(R.id.btn_cash_payment);
            holderView.navigationButton = (Button) view.findViewById(R.id.tv_to_navigation);
            // The holder rides on the view's tag, and the next line reads it back on both the new
            // and the recycled path.
            view.setTag(holderView);
        }
        // Each bind also starts an iscash request for this row's cash button and shows the same
        // stored "pushtime" value on every row.
        final HolderView tag = (HolderView) view.getTag();
        // 是否显示现金付款
        requestIsCash1(tag.cashPaymentButton);
        // 时间
        tag.timeText.setText(SPUtils.getInstance().getString("pushtime"));
        // 接
        tag.toPickText.setText("接:"+list.get(i).getSestart());
        // 去
        if (TextUtils.isEmpty(list.get(i).getSeend())) {
            // An empty or null destination gets a placeholder instead of an empty "去:" line.
            tag.destinationText.setText("去:暂无数据");
        } else {
            tag.destinationText.setText("去:" + list.get(i).getSeend());
        }
        // 人数
        tag.personNoText.setText("预约人数:"+list.get(i).getNumber());
        // Copied into a final local so the click listener below can capture it.
        final String phone = list.get(i).getCallphone();
        tag.phoneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"  + phone));
                context.startActivity(intent);
            }
        });
        // p_status "1" and "2" choose the main button's label. The status block below runs
        // afterwards and can hide the group again; for example status "5" with p_status "1" keeps
        // the "结单收款" label but hides the button group.
        if (list.get(i).getP_status().equals("1")) {
            tag.buttonGroup.setVisibility(View.VISIBLE);
            tag.arriveButton.setVisibility(View.VISIBLE);
            tag.alreadyButton.setText("结单收款");
            tag.arriveButton.setVisibility(View.GONE);
            tag.cashPaymentButton.setVisibility(View.GONE);
            tag.navigationButton.setVisibility(View.GONE);

        } else if (list.get(i).getP_status().equals("2")) {
            tag.buttonGroup.setVisibility(View.VISIBLE);
            tag.arriveButton.setVisibility(View.VISIBLE);
            tag.alreadyButton.setText("完成订单");
            tag.arriveButton.setVisibility(View.GONE);
            tag.cashPaymentButton.setVisibility(View.GONE);
            tag.navigationButton.setVisibility(View.GONE);
        }

        // 按钮显示
        if (list.get(i).getStatus().equals("3")) {
            // For status "3" the main button is shown, and navigation to the pickup point is
            // offered only while p_status is "0".
            tag.orderTypeText.setText("已接单");
            tag.buttonGroup.setVisibility(View.VISIBLE);
            tag.alreadyButton.setVisibility(View.VISIBLE);
            tag.cashPaymentButton.setVisibility(View.GONE);
            if (list.get(i).getP_status().equals("0")) {
                tag.navigationButton.setVisibility(View.VISIBLE);
            } else {
                tag.navigationButton.setVisibility(View.GONE);
            }
        }else if(list.get(i).getStatus().equals("4")||list.get(i).getStatus().equals("6")){
            // Statuses "4" and "6" share one branch that hides every action.
            tag.buttonGroup.setVisibility(View.GONE);
            tag.alreadyButton.setVisibility(View.GONE);
            tag.orderTypeText.setText("已付款");
            tag.cashPaymentButton.setVisibility(View.GONE);
            tag.navigationButton.setVisibility(View.GONE);
        }else if(list.get(i).getStatus().equals("5")){
            // For status "5" the cash-payment button is the only action left visible.
            tag.buttonGroup.setVisibility(View.GONE);
            tag.alreadyButton.setVisibility(View.GONE);
            tag.orderTypeText.setText("未付款");
            tag.cashPaymentButton.setVisibility(View.VISIBLE);
            tag.navigationButton.setVisibility(View.GONE);
        } else {
            // Any other status clears the type label and falls back to the same button rules as
            // status "3".
            tag.orderTypeText.setText("");
            tag.buttonGroup.setVisibility(View.VISIBLE);
            tag.alreadyButton.setVisibility(View.VISIBLE);
            tag.cashPaymentButton.setVisibility(View.GONE);
            if (list.get(i).getP_status().equals("0")) {
                tag.navigationButton.setVisibility(View.VISIBLE);
            } else {
                tag.navigationButton.setVisibility(View.GONE);
            }
        }
        // 到达
        tag.arriveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any exception from the arrive request is only printed, so the user sees no
                    // error.
                    mRequestBusiness.requestArrive(list.get(i).getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 进入导航界面
        tag.navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The driver's position comes from MainActivity.instance lat/lon. It goes through
                // TransBaiduGaodePoint.baidu_to_gaode and is then rewrapped as an AMap LatLng, the
                // type the navigation page accepts.
                LatLng convert = TransBaiduGaodePoint.baidu_to_gaode(new LatLng(MainActivity.instance.lat, MainActivity.instance.lon));
                com.amap.api.maps.model.LatLng startPoint = new com.amap.api.maps.model.LatLng(convert.latitude, convert.longitude);
                // The destination is the waiting point, not the order's end; both strings must
                // hold decimal numbers for parseDouble to succeed.
                com.amap.api.maps.model.LatLng endPoint = new com.amap.api.maps.model.LatLng(Double.parseDouble(list.get(i).getWaitPLat()),
                        Double.parseDouble(list.get(i).getWaitPLon()));
                // The Poi names come from start_addr and end_addr, and each Poi gets an empty id.
                Poi start = new Poi(list.get(i).getStart_addr(), startPoint, "");
                Poi end = new Poi(list.get(i).getEnd_addr(), endPoint, "");
                // No waypoints (null), driving mode, and opening straight on the navigation page
                // rather than route planning.
                AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.NAVI);
                params.setUseInnerVoice(true);
                // Passing this adapter as the callback sends navigation events to the empty
                // handlers further down.
                AmapNaviPage.getInstance().showRouteActivity(context, params, NewOrderNoticeAdapter.this);
            }
        });
        // 现金收款
        tag.cashPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a new dialog and wires its buttons before showing it; nothing
                // keeps a reference after dismissal.
                final Dialog dialog = new Dialog(context);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.pop_chat, null);
                dialog.setContentView(dialogView);
                dialog.setCanceledOnTouchOutside(true);
                Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
                final Button offButton = (Button) dialogView.findViewById(R.id.btn_off);
                Button lineButton = (Button) dialogView.findViewById(R.id.btn_line);
                // This dialog hides the online-payment button first, so it stays hidden whichever
                // branch below runs.
                lineButton.setVisibility(View.GONE);
                final EditText moneyEdit = (EditText) dialogView.findViewById(R.id.et_money);
                // The amount is prefilled, and the cursor goes to its end so the driver can edit
                // it straight away.
                moneyEdit.setText(list.get(i).getAmount());
                moneyEdit.setSelection(list.get(i).getAmount().length());
                offButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Collection waits for requestIsCash, which dismisses this dialog only
                        // when the server allows cash.
                        requestIsCash(i, moneyEdit, dialog);
                    }
                });
                if (list.get(i).getOthers().equals("1")) {
                    lineButton.setVisibility(View.GONE);
                } else {
                    lineButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            if (TextUtils.isEmpty(list.get(i).getEnd_addr())) {
                                mRequestBusiness.requestFinishMoneyOrder(list.get(i).getId(), moneyEdit.getText().toString(), true);
                            } else {
                                mRequestBusiness.requestFinishMoneyOrder(list.get(i).getId(), moneyEdit.getText().toString(), false);
                            }
                        }
                    });
                }
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // 接单,结单收款
        tag.alreadyButton.setOnClickListener(new View.OnClickListener() {
            // The button's current label acts as the row's state, and each click chooses its
            // action by matching that text.
            @Override
            public void onClick(View view) {
                // Navigation is hidden on every click, even when no branch below matches.
                tag.navigationButton.setVisibility(View.GONE);
                // getView itself only sets "结单收款" and "完成订单", so a "完成订单" label matches no branch
                // here.
                if (tag.alreadyButton.getText().toString().contains("确定预约")) {
                    mRequestBusiness.requestChangeYYStatus(list.get(i).getId());
                } else if (tag.alreadyButton.getText().toString().contains("已上车")) {
                    // Relabelling moves the next click to the checkout branch, but a later rebind
                    // resets the label from p_status.
                    tag.alreadyButton.setText("结单收款");
                    tag.arriveButton.setVisibility(View.GONE);
                    tag.navigationButton.setVisibility(View.GONE);
                    // Reports the passenger as picked up, with an empty second argument.
                    mRequestBusiness.requestCatchGuest(list.get(i).getId(), "");
                } else if (tag.alreadyButton.getText().toString().contains("结单收款")) {
                    tag.navigationButton.setVisibility(View.GONE);
                    final Dialog dialog = new Dialog(context);
                    View dialogView = LayoutInflater.from(context).inflate(R.layout.pop_chat, null);
                    dialog.setContentView(dialogView);
                    dialog.setCanceledOnTouchOutside(true);
                    Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
                    final Button offButton = (Button) dialogView.findViewById(R.id.btn_off);
                    Button lineButton = (Button) dialogView.findViewById(R.id.btn_line);
                    // Hides this dialog's cash button once the server answers iscash 0; the dialog
                    // may already be on screen by then.
                    requestIsCash1(offButton);
                    final EditText moneyEdit = (EditText) dialogView.findViewById(R.id.et_money);
                    moneyEdit.setText(list.get(i).getAmount());
                    moneyEdit.setSelection(list.get(i).getAmount().length());
                    offButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestIsCash(i, moneyEdit, dialog);
                        }
                    });
                    // When others is "1" the online-payment button is hidden. Otherwise it
                    // dismisses the dialog and finishes the order with the edited amount, passing
                    // true when end_addr is empty.
                    if (list.get(i).getOthers().equals("1")) {
                        lineButton.setVisibility(View.GONE);
                    } else {
                        lineButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                if (TextUtils.isEmpty(list.get(i).getEnd_addr())) {
                                    mRequestBusiness.requestFinishMoneyOrder(list.get(i).getId(), moneyEdit.getText().toString(), true);
                                } else {
                                    mRequestBusiness.requestFinishMoneyOrder(list.get(i).getId(), moneyEdit.getText().toString(), false);
                                }
                            }
                        });
                    }
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        // The same view is returned whether it was inflated or recycled; the listeners set above
        // replace those of the previous bind.
        return view;
    }

    /**
     * Navigation events, failures included, are ignored; the adapter is only the required callback
     * for showRouteActivity.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onReCalculateRoute(int i) {


    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomNaviView() {
        // Returning null means no custom view is supplied to the navigation page.
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    /**
     * Inner class, so each holder keeps a reference to its adapter; its fields are filled once,
     * when the row is inflated.
     */
    class HolderView {

        TextView timeText;
        TextView orderTypeText;
        LinearLayout phoneContainer;
        TextView endPlaceText;
        TextView payStatusText;
        TextView moneyText;
        TextView thankTipText;
        TextView yyOrderText;
        TextView toPickText;
        TextView arriveButton;
        Button alreadyButton;
        LinearLayout buttonGroup;
        TextView personNoText;
        TextView destinationText;
        Button cashPaymentButton;
        Button navigationButton;

    }

    /**
     * 请求现金付款状态，允许时现金收款
     */
    public void requestIsCash(final int i, final EditText moneyEdit, final Dialog dialog) {
        // The Basic credential is "phone:password" from the "user" preferences. Missing values
        // default to empty, so with nothing stored the encoded text is just ":".
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String phone = sharedPreferences.getString("phone", "");
        String password = sharedPreferences.getString("password", "");
        String token = phone + ":" + password;
        // NO_WRAP keeps the encoder from adding line breaks, which must not appear inside a header
        // value.
        String basic = Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);
        // Sends the driver's stored id as sed_id plus the stored token, with 20-second connect and
        // read timeouts.
        OkHttpUtils.post()
                .url("https://api.example/xxxs/index.php/Sectiondr_v_1/Order/iscash")
                .addHeader("Authorization", "Basic " + basic)
                .addParams("sed_id", sharedPreferences.getString("id", ""))
                .addParams("token", sharedPreferences.getString("token", ""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    // Network failures only raise a toast; the dialog stays open so the driver can
                    // try again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络异常，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt gives 0 when "ret" is missing, so only an explicit 200 counts
                            // as success.
                            int ret = jsonObject.optInt("ret");
                            String msg = jsonObject.optString("msg");
                            if (ret == 200) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // iscash 1 collects the edited amount as cash and then dismisses
                                // the dialog. The flag is true when end_addr is empty; any other
                                // value shows the server message and leaves the dialog open.
                                if (data.optInt("iscash") == 1) {
                                    if (TextUtils.isEmpty(list.get(i).getEnd_addr())) {
                                        mRequestBusiness.requsetCashCollection(list.get(i).getId(), moneyEdit.getText().toString(), true);
                                    } else {
                                        mRequestBusiness.requsetCashCollection(list.get(i).getId(), moneyEdit.getText().toString(), false);
                                    }
                                    dialog.dismiss();
                                } else {
                                    ToastUtils.showShort(msg);
                                }
                            } else {
                                // optString yields "" for a missing msg, so only a non-empty
                                // message is shown.
                                if (msg != null && !TextUtils.isEmpty(msg)) {
                                    ToastUtils.showShort(msg);
                                }
                            }

                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only printed; the dialog stays
                            // open with no message.
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * 请求现金付款状态
     */
    public void requestIsCash1(final View view) {
        // Same request and credentials as requestIsCash, but the reply only decides whether the
        // given view is hidden.
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String phone = sharedPreferences.getString("phone", "");
        String password = sharedPreferences.getString("password", "");
        String token = phone + ":" + password;
        String basic = Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://api.example/xxxs/index.php/Sectiondr_v_1/Order/iscash")
                .addHeader("Authorization", "Basic " + basic)
                .addParams("sed_id", sharedPreferences.getString("id", ""))
                .addParams("token", sharedPreferences.getString("token", ""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    // Failures are silent, and the view keeps whatever visibility it had.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int ret = jsonObject.optInt("ret");
                            String msg = jsonObject.optString("msg");
                            if (ret == 200) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // Only iscash 0 changes anything, and only to GONE; no reply here
                                // ever makes the view visible again.
                                if (data.optInt("iscash") == 0) {
                                    view.setVisibility(View.GONE);
                                }
                            } else {
                                if (msg != null && !TextUtils.isEmpty(msg)) {
                                    ToastUtils.showShort(msg);
                                }
                            }

                        } catch (JSONException e) {
                            // A malformed reply is printed and leaves the view unchanged.
                            e.printStackTrace();
                        }
                    }

                });
    }
}
