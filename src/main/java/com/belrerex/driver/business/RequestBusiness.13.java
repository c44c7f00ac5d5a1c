package com.belrerex.driver.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.QueueActivity;
import com.belrerex.driver.activity.RedEnvelopeActivity;
import com.belrerex.driver.activity.SettingsActivity;
import com.belrerex.driver.activity.XingfuContactActivity;
import com.belrerex.driver.entity.ActivityFinishBean;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.fragment.MainFragment;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.belrerex.driver.view.SlideShowView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.List;

import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBusiness {

    private Context context;
    private Activity activity;

    // 偏好设置接口
    public void requestPreferenceSetting(SettingsActivity settingsActivity, final String listen, final String meter,
                                         final String starttime, final String endtime) {
        if (context != null) {
            final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
            loadingDialog.show();
            SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String key = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
            String encoded = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
            OkHttpUtils
                    .post()
                    .url("https://taxi-api.example/xxxs/index.php/sectiondr_v_1/index/set")
                    .addHeader("Authorization", "Basic " + encoded)
                    .addParams("sed_id", preferences.getString("id", ""))
                    .addParams("token", preferences.getString("token", ""))
                    .addParams("lisen", listen)
                    .addParams("meter", meter)
                    .addParams("starttime", starttime)
                    .addParams("endtime", endtime)
                    .build()
                    .connTimeOut(20000)
                    .readTimeOut(20000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            toastHint();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            switch (listen) {
                                case "0":
                                    settingsActivity.mAllTypeTv.setTextColor(settingsActivity.getResources().getColor(R.color.white));
                                    settingsActivity.mAllTypeTv.setBackgroundResource(R.drawable.setting_icon1);
                                    settingsActivity.mType1Tv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mType1Tv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));
                                    settingsActivity.mType2Tv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mType2Tv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));
                                    break;
                                case "1":
                                    settingsActivity.mType1Tv.setTextColor(settingsActivity.getResources().getColor(R.color.white));
                                    settingsActivity.mType1Tv.setBackgroundResource(R.drawable.setting_icon1);
                                    settingsActivity.mAllTypeTv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mAllTypeTv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));
                                    settingsActivity.mType2Tv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mType2Tv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));
                                    break;
                                case "2":
                                    settingsActivity.mType2Tv.setTextColor(settingsActivity.getResources().getColor(R.color.white));
                                    settingsActivity.mType2Tv.setBackgroundResource(R.drawable.setting_icon1);
                                    settingsActivity.mAllTypeTv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mAllTypeTv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));
                                    settingsActivity.mType1Tv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mType1Tv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));
                                    break;
                            }
                            try {
                                JSONObject rootObject = new JSONObject(s);
                                int ret = rootObject.optInt("ret");
                                if (ret == 200) {
                                    String msg = JsonUtil.throughNameGetValueThrows(context, s, "msg");
                                    ToastUtils.showShort(msg);
                                }
                                Intent intent = new Intent("com.belrerex.driver.settingrefresh");
                                context.sendBroadcast(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showShort("服务器异常");
                            } finally {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }
                    });
        }

    }

    // 队列接口
    public void requestQueue(final List<String> mList) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String key = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
        String encoded = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
        OkHttpUtils
                .post()
                .url("https://taxi-api.example/xxxs/index.php/sectiondr_v_1/user/getOrder")
                .addHeader("Authorization", "Basic " + encoded)
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, s, "ret");
                            if (ret.equals("200")) {
                                String data = JsonUtil.throughNameGetValueThrows(context, s, "data");
                                String[] strData = JsonUtil.jsonArrayToStringArray(data);
                                for (int j = 0; j < strData.length; j++) {
                                    String name = JsonUtil.throughNameGetValueThrows(context, strData[j], "name");
                                    mList.add(j + 1 + "." + name);
                                }
                                ((QueueActivity) activity).updateAdapter();
                            } else {
                                String txt = JsonUtil.throughNameGetValueThrows(context, s, "msg");
                                ToastUtils.showShort(txt);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

    // 红包接口
    public int count = 3;

    public synchronized void requestRedEnvelope(final String orderId) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String key = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
        String encoded = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
        OkHttpUtils
                .post()
                .url("https://taxi-api.example/xxxs/index.php/Sectiondr_v_1/user/red_box")
                .addHeader("Authorization", "Basic " + encoded)
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
                .addParams("or_id", orderId)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // retry a limited number of times after a delay
                        if (count > 0) {
                            count--;
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestRedEnvelope(orderId);
                                }
                            }, 10000);
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, s, "ret");
                            if (ret.equals("200")) {
                                String data = JsonUtil.throughNameGetValueThrows(context, s, "data");
                                String money = JsonUtil.throughNameGetValueThrows(context, data, "money");
                                Intent intent = new Intent(context, RedEnvelopeActivity.class);
                                intent.putExtra("redEnvelopeMoney", money);
                                context.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

    // 进入离开接入区域接口
    public void requestRount(final MainActivity mainActivity, final String way) {
        if (context != null) {
            final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
            loadingDialog.show();
            SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String key = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
            String encoded = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
            OkHttpUtils
                    .post()
                    .url("https://taxi-api.example/xxxs/index.php/sectiondr_v_1/user/statusInfo")
                    .addHeader("Authorization", "Basic " + encoded)
                    .addParams("sed_id", preferences.getString("id", ""))
                    .addParams("token", preferences.getString("token", ""))
                    .addParams("msg", "way")
                    .addParams("way", way)
                    .build()
                    .connTimeOut(20000)
                    .readTimeOut(20000)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String s, int i) {
                            try {
                                String ret = JsonUtil.throughNameGetValueThrows(context, s, "ret");
                                if (ret.equals("200")) {
                                    if (way.equals("1")) {
                                        mainActivity.route(true);
                                    } else if (way.equals("0")) {
                                        mainActivity.disroute(true);
                                    }
                                } else {
                                    String txt = JsonUtil.throughNameGetValueThrows(context, s, "msg");
                                    ToastUtils.showShort(txt);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showShort("服务器异常");
                            } finally {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            toastHint();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
        }
    }

    RunnableM runnable = new RunnableM();
    Handler handler = new Handler();

    public void requestServiceInfo(final MainFragment mainFragment) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String key = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
        String encoded = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
        OkHttpUtils
                .post()
                .url("https://taxi-api.example/xxxs/index.php/Sectiondr_v_1/user/driverServiceInfo")
                .addHeader("Authorization", "Basic " + encoded)
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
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
                            JSONObject jsonObject = new JSONObject(response);
                            int ret = jsonObject.optInt("ret");
                            String msg = jsonObject.optString("msg");
                            if (ret == 200) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                String ordercount = data.optString("ordercount");
                                String completion_rate = data.optString("completion_rate");
                                String duration = data.optString("duration");
                                String money = data.optString("money");
                                mainFragment.tv_deal.setText(completion_rate);
                                mainFragment.tv_order.setText(ordercount + "");
                                mainFragment.tv_server.setText(duration);
                                mainFragment.tv_money.setText(money);
                            } else {
                                if (msg != null && !TextUtils.isEmpty(msg)) {
                                    ToastUtils.showShort(msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 添加分享接口
    public void requestShare(String topic, final String msg) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String key = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
        String encoded = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
        OkHttpUtils
                .post()
                .url("https://taxi-api.example/xxxs/index.php/sectiondr_v_1/user/addshare")
                .addHeader("Authorization", "Basic " + encoded)
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
                .addParams("topic", topic)
                .addParams("msg", msg)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, s, "ret");
                            if (ret.equals("200")) {
                                String txt = JsonUtil.throughNameGetValueThrows(context, s, "msg");
                                ToastUtils.showShort(txt);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

    // 提交更改接口
    public void requestShiftInfo(final Activity activityToRefresh, String stringBuilder) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        OkHttpUtils
                .post()
                .url("https://taxi-api.example/xxxs/index.php/sectiondr_v_1/Contribution/shift")
                .addParams("num", stringBuilder)
                .addParams("sort", "3")
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, s, "ret");
                            if (ret.equals("200")) {
                                requestBalanceInfo(activityToRefresh, true, null);
                                EventBus.getDefault().post(new ActivityFinishBean(true));
                            }
                            String txt = JsonUtil.throughNameGetValueThrows(context, s, "msg");
                            ToastUtils.showShort(txt);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

    // 显示图片接口
    public void requestShowImage(final SlideShowView slideShowView) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String key = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
        String encoded = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
        OkHttpUtils
                .post()
                .url("https://taxi-api.example/xxxs/index.php/sectiondr_v_1/user/showimage")
                .addHeader("Authorization", "Basic " + encoded)
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, s, "ret");
                            if (ret.equals("200")) {
                                String data = JsonUtil.throughNameGetValueThrows(context, s, "data");
                                String[] strData = JsonUtil.jsonArrayToStringArray(data);
                                final String[] strUrl = new String[strData.length];
                                String[] strImg_url = new String[strData.length];
                                String[] strTitle = new String[strData.length];
                                for (int j = 0; j < strImg_url.length; j++) {
                                    strUrl[j] = JsonUtil.throughNameGetValueThrows(context, strData[j], "url");
                                    strImg_url[j] = JsonUtil.throughNameGetValueThrows(context, strData[j], "img_url");
                                    strTitle[j] = JsonUtil.throughNameGetValueThrows(context, strData[j], "title");
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        slideShowView.showView(strUrl, strImg_url, strTitle);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

    // 显示电话接口
    public void requestShowPhone(final Order order) {
        if (context != null) {
            final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
            loadingDialog.show();
            SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String key = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
            String encoded = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
            OkHttpUtils
                    .post()
                    .url("https://taxi-api.example/xxxs/index.php/sectiondr_v_1/user/showphone")
                    .addHeader("Authorization", "Basic " + encoded)
                    .addParams("or_id", order.getId())
                    .build()
                    .connTimeOut(20000)
                    .readTimeOut(20000)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String s, int i) {
                            try {
                                String ret = JsonUtil.throughNameGetValueThrows(context, s, "ret");
                                if (ret.equals("200")) {
                                    String data = JsonUtil.throughNameGetValueThrows(context, s, "data");
                                    String ismidphone = JsonUtil.throughNameGetValueThrows(context, data, "ismidphone");
                                    String iscenterphone = JsonUtil.throughNameGetValueThrows(context, data, "iscenterphone");
                                    String islocalphone = JsonUtil.throughNameGetValueThrows(context, data, "islocalphone");
                                    String ismidmsg = JsonUtil.throughNameGetValueThrows(context, data, "ismidmsg");
                                    String islocalmsg = JsonUtil.throughNameGetValueThrows(context, data, "islocalmsg");
                                    String iscentermsg = JsonUtil.throughNameGetValueThrows(context, data, "iscentermsg");
                                    Intent intent = new Intent(context, XingfuContactActivity.class);
                                    if (ismidphone.equals("1")) {
                                        intent.putExtra("one", ismidmsg);
                                    } else {
                                        intent.putExtra("one", "");
                                    }
                                    if (islocalphone.equals("1")) {
                                        intent.putExtra("two", islocalmsg);
                                    } else {
                                        intent.putExtra("two", "");
                                    }
                                    if (iscenterphone.equals("1")) {
                                        intent.putExtra("three", iscentermsg);
                                    } else {
                                        intent.putExtra("three", "");
                                    }
                                    intent.putExtra("order", order);
                                    context.startActivity(intent);
                                } else {
                                    String txt = JsonUtil.throughNameGetValueThrows(context, s, "msg");
                                    ToastUtils.showShort(txt);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showShort("服务器异常");
                            } finally {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            toastHint();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
        }
    }

}
