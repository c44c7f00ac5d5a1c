package com.belrerex.driver.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.ContactActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.PreferenceActivity;
import com.belrerex.driver.activity.SettingsActivity;
import com.belrerex.driver.adapter.OrderTypeAdapter;
import com.belrerex.driver.entity.OrderType;
import com.belrerex.driver.fragment.MainFragment;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.List;

import okhttp3.Call;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBusiness {
    private Context context;
    Handler handler = new Handler();

    /**
     * 接单类型
     */
    public void requestOrderType(final List<OrderType> list, final OrderTypeAdapter orderTypeAdapter){
        if(context == null) return ;
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
        loadingDialog.show();

        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String passwd = sp.getString("password", "");
        String s = phone+":"+passwd;
        String str = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver.example/xxxs/index.php/sectiondr_v_1/order/alloworder")
                .addHeader("Authorization","Basic "+str)
                .addParams("sed_id",sp.getString("id",""))
                .addParams("token",sp.getString("token",""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                        if(loadingDialog != null) loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if(ret.equals("200")){
                                String data = JsonUtil.throughNameGetValueThrows(context,response,"data");
                                String[] orderType = JsonUtil.jsonArrayToStringArray(data);
                                for (int i = 0; i < orderType.length; i++) {
                                    String typeId = JsonUtil.throughNameGetValueThrows(context,orderType[i],"id");
                                    String name = JsonUtil.throughNameGetValueThrows(context,orderType[i],"name");
                                    boolean select = JsonUtil.throughNameGetValueThrows(context, orderType[i], "is_choose").equals("1");
                                    OrderType orderType1 = new OrderType(typeId, name, select);
                                    list.add(orderType1);
                                }
                                orderTypeAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }finally {
                            if(loadingDialog != null) loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 修改接单类型
     */
    public void requestOrderTypeChange(final String take_type){
        if(context == null) return ;
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
        loadingDialog.show();

        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String passwd = sp.getString("password", "");
        String s = phone+":"+passwd;
        String str = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver.example/xxxs/index.php/sectiondr_v_1/order/takeorder")
                .addHeader("Authorization","Basic "+str)
                .addParams("sed_id",sp.getString("id",""))
                .addParams("token",sp.getString("token",""))
                .addParams("take_type",take_type)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                        if(loadingDialog != null) loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String msg = JsonUtil.throughNameGetValueThrows(context,response,"msg");
                            ToastUtils.showShort(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }finally {
                            if(loadingDialog != null) loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 获取跑城线路的信息
     */
    public synchronized void requestOutCityLine(final MainFragment fragment) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String passwd = sp.getString("password", "");
        String s = phone+":"+passwd;
        String str = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver.example/xxxs/index.php/sectiondr_v_1/user/info")
                .addHeader("Authorization","Basic "+str)
                .addParams("sed_id",sp.getString("id",""))
                .addParams("token",sp.getString("token",""))
                .addParams("msg","citycircuit")
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if(ret.equals("200")){
                                String retData = JsonUtil.throughNameGetValueThrows(context,response,"data");
                                String outCityLine = JsonUtil.throughNameGetValueThrows(context,retData,"addr");
                                fragment.getOutCityLine(outCityLine);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }


    /**
     * 获取乘客手机号
     */
    public void requestPassengerPhone(final Context activity, final String orderId) {
        if(activity ==null) return ;
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(activity, "数据加载中...");
        loadingDialog.show();
        SharedPreferences sp = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String passwd = sp.getString("password", "");
        String s = phone+":"+passwd;
        String str = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver.example/xxxs/index.php/Sectiondr_v_1/ExpressPoolin/drGetPaTel")
                .addHeader("Authorization","Basic "+str)
                .addParams("sed_id",sp.getString("id",""))
                .addParams("token",sp.getString("token",""))
                .addParams("or_id",orderId)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                        if(activity !=null && !((Activity)activity).isFinishing()){
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if(jsonObject.optInt("ret") == 200){
                                String data = jsonObject.optString("data");
                                if(data == null || TextUtils.isEmpty(data)){
                                    ToastUtils.showShort("乘客手机号解析错误!");
                                }else{
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:"+data));
                                    activity.startActivity(intent);
                                }
                            }else{
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                                sweetAlertDialog.setTitleText("请求失败");
                                sweetAlertDialog.setContentText("请求失败，请重试!");
                                sweetAlertDialog.setConfirmText("确定");
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        if(activity instanceof ContactActivity || activity instanceof MainActivity){
                                            if(activity instanceof ContactActivity){
                                                ((ContactActivity)activity).reTryRequestPhone(orderId);
                                            }else{
                                                ((MainActivity)activity).reTryRequestPhone(orderId);
                                            }
                                        }
                                        sDialog.dismiss();
                                    }
                                });
                                sweetAlertDialog.setCancelText("取消");
                                sweetAlertDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }finally {
                            if(activity !=null && !((Activity)activity).isFinishing()){
                                loadingDialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * 请求偏好设置数据
     */
    public void requestPreference(final PreferenceActivity preferenceActivity) {
        if(context == null) return ;
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
        loadingDialog.show();


        final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String passwd = sp.getString("password", "");
        String s = phone+":"+passwd;
        String str = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver.example/xxxs/index.php/sectiondr_v_1/index/getset")
                .addHeader("Authorization","Basic "+str)
                .addParams("sed_id",sp.getString("id",""))
                .addParams("token",sp.getString("token",""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                        if(loadingDialog != null) loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if(ret.equals("200")){
                                String data = JsonUtil.throughNameGetValueThrows(context,response,"data");
                                String lispref = JsonUtil.throughNameGetValueThrows(context, data, "lispref");
                                String range = JsonUtil.throughNameGetValueThrows(context, data, "range");
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("range",range);
                                edit.commit();
                                String lisstartime = JsonUtil.throughNameGetValueThrows(context, data, "lisstartime");
                                String lisendtime = JsonUtil.throughNameGetValueThrows(context, data, "lisendtime");

                                if(lispref.equals("0")){
                                    preferenceActivity.radio1_2.setChecked(true);
                                } else if(lispref.equals("1")){
                                    preferenceActivity.radio1_0.setChecked(true);
                                } else if(lispref.equals("2")){
                                    preferenceActivity.radio1_1.setChecked(true);
                                }
                                if(range.equals("0")){
                                    preferenceActivity.checkbox.setChecked(true);
                                } else{
                                    preferenceActivity.tv_number.setText(range);
                                    preferenceActivity.judgeMinusOrPlus();
                                }
                                if(!lisstartime.equals("")){
                                    preferenceActivity.tv_start_time.setText(lisstartime);
                                }
                                if(!lisendtime.equals("")){
                                    preferenceActivity.tv_end_time.setText(lisendtime);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }finally {
                            if(loadingDialog != null) loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 请求偏好设置数据
     */
    public void requestPreferenceMainFragment(final MainFragment fragment) {
        if(context == null) return ;
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
        loadingDialog.show();

        final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String passwd = sp.getString("password", "");
        String s = phone+":"+passwd;

        String str = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver.example/xxxs/index.php/sectiondr_v_1/index/getset")
                .addHeader("Authorization","Basic "+str)
                .addParams("sed_id",sp.getString("id",""))
                .addParams("token",sp.getString("token",""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                        if(loadingDialog != null) loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if(ret.equals("200")){
                                String str = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                String lispref = JsonUtil.throughNameGetValueThrows(context, str, "lispref");
                                String range = JsonUtil.throughNameGetValueThrows(context, str, "range");
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("range",range);
                                edit.commit();
                                String lisstartime = JsonUtil.throughNameGetValueThrows(context, str, "lisstartime");
                                String lisendtime = JsonUtil.throughNameGetValueThrows(context, str, "lisendtime");

                                if(lispref.equals("0")){
                                    fragment.tv_preference.setText("听单偏好：全部");
                                    fragment.tv_mileage.setVisibility(View.VISIBLE);
                                    fragment.tv_yy.setVisibility(View.VISIBLE);
                                    fragment.tv_yytime.setVisibility(View.VISIBLE);
                                } else if(lispref.equals("1")){
                                    fragment.tv_preference.setText("听单偏好：实时");
                                    fragment.tv_mileage.setVisibility(View.VISIBLE);
                                    fragment.tv_yy.setVisibility(View.GONE);
                                    fragment.tv_yytime.setVisibility(View.GONE);
                                } else if(lispref.equals("2")){
                                    fragment.tv_preference.setText("听单偏好：预约");
                                    fragment.tv_mileage.setVisibility(View.GONE);
                                    fragment.tv_yy.setVisibility(View.VISIBLE);
                                    fragment.tv_yytime.setVisibility(View.VISIBLE);
                                }
                                if(range.equals("0")){
                                    fragment.tv_mileage.setText("听单范围："+"全部");
                                } else {
                                    fragment.tv_mileage.setText("听单范围："+range+"公里");
                                }
                                lisstartime = lisstartime.equals("") ? "从现在的时间" : lisstartime;
                                lisendtime = lisendtime.equals("") ? "到任意的时间" : lisendtime;

                                fragment.tv_yytime.setText(lisstartime+" —— "+lisendtime);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }finally {
                            if(loadingDialog != null) loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 请求偏好设置数据
     */
    public void requestPreferenceSetting(final SettingsActivity settingsActivity) {
        if(context == null) return ;
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
        loadingDialog.show();

        final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String passwd = sp.getString("password", "");
        String s = phone+":"+passwd;
        String str = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver.example/xxxs/index.php/sectiondr_v_1/index/getset")
                .addHeader("Authorization","Basic "+str)
                .addParams("sed_id",sp.getString("id",""))
                .addParams("token",sp.getString("token",""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                        if(loadingDialog != null) loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if(ret.equals("200")){
                                String str = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                String lispref = JsonUtil.throughNameGetValueThrows(context, str, "lispref");
                                String range = JsonUtil.throughNameGetValueThrows(context, str, "range");
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("range",range);
                                edit.commit();
                                JsonUtil.throughNameGetValueThrows(context, str, "lisstartime");
                                JsonUtil.throughNameGetValueThrows(context, str, "lisendtime");

                                if(lispref.equals("0")){
                                    settingsActivity.mAllTypeTv.setTextColor(settingsActivity.getResources().getColor(R.color.white));
                                    settingsActivity.mAllTypeTv.setBackgroundResource(R.drawable.setting_icon1);

                                    settingsActivity.mType1Tv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mType1Tv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));

                                    settingsActivity.mType2Tv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mType2Tv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));

                                } else if(lispref.equals("1")){
                                    settingsActivity.mType1Tv.setTextColor(settingsActivity.getResources().getColor(R.color.white));
                                    settingsActivity.mType1Tv.setBackgroundResource(R.drawable.setting_icon1);

                                    settingsActivity.mAllTypeTv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mAllTypeTv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));

                                    settingsActivity.mType2Tv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mType2Tv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));

                                } else if(lispref.equals("2")){
                                    settingsActivity.mType2Tv.setTextColor(settingsActivity.getResources().getColor(R.color.white));
                                    settingsActivity.mType2Tv.setBackgroundResource(R.drawable.setting_icon1);

                                    settingsActivity.mAllTypeTv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mAllTypeTv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));

                                    settingsActivity.mType1Tv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mType1Tv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));
                                }
                                if((!range.equals("0")) && range != null && !TextUtils.isEmpty(range)){
                                    settingsActivity.lineDraw(Integer.parseInt(range));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }finally {
                            if(loadingDialog != null) loadingDialog.dismiss();
                        }
                    }
                });
    }

}
