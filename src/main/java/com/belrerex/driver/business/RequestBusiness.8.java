package com.belrerex.driver.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.FreeRideMapActivty;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.MeterActivity;
import com.belrerex.driver.entity.FressRideBean;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.fragment.DriverInfoFragment;
import com.belrerex.driver.util.BitmapUtil;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.Call;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBusiness
{

    private Context context;
    private Activity activity;

    /*
    * 获取中间号并拨打
    * */
    public void requestGetMidPhone(final Order order)
    {
        if (context == null)
        {
            return;
        }
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
        loadingDialog.show();
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String temp = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
        String Authorization = Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP);
        String url = "https://dispatch.example/xxxs/index.php/sectiondr_v_1/user/getmidphone";
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Authorization", "Basic " + Authorization)
                .addParams("sed_id", preferences.getString("id", "")).addParams("token", preferences.getString("token", ""))
                .addParams("or_id", order.getId())
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i)
                    {
                        toastHint();
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int i)
                    {
                        try
                        {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if (ret.equals("200"))
                            {
                                String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                String McPhone = JsonUtil.throughNameGetValueThrows(context, data, "midphone");
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.setAction("android.intent.action.DIAL");
                                intent.setData(Uri.parse("tel:" + McPhone));
                                context.startActivity(intent);
                                activity.finish();
                            } else
                            {
                                String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
                                ToastUtils.showShort(msg);
                            }

                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        } finally
                        {
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                        }
                    }
                });

    }

    public void requestGetOrderlist(String is_auto,String residue_seat,String is_intercity,String cityid,String ecityid,String origin_addr,String origin_lon,String origin_lat
            ,String bourn_addr,String bourn_lon,String bourn_lat,String origin_time,final FreeRideMapActivty freeRideMapActivty,String order_range,String time_range,String bourn_time){

        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String url = "https://dispatch.example/xxxs/index.php/sectiondr_v_1/order/diver_push";
        OkHttpUtils.post()
                .url(url)
                .addParams("is_auto",is_auto)
                .addParams("sed_id", preferences.getString("id", "")).addParams("residue_seat","4").addParams("is_intercity", is_intercity)
                .addParams("cityid", cityid).addParams("ecityid", ecityid).addParams("origin_addr", origin_addr).addParams("origin_lon", origin_lon)
                .addParams("origin_lat", origin_lat).addParams("bourn_addr", bourn_addr).addParams("bourn_lon", bourn_lon).addParams("bourn_lat", bourn_lat)
                .addParams("origin_time", origin_time).addParams("order_range", order_range).addParams("time_range", time_range)
                .addParams("bourn_time", bourn_time).addParams("token", preferences.getString("token", ""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i)
                    {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int i)
                    {
                        try
                        {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if (ret.equals("200"))
                            {
                                String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                String sed_id = JsonUtil.throughNameGetValueThrows(context, data, "sed_id");
                                String origin_address = JsonUtil.throughNameGetValueThrows(context, data, "origin_address");
                                String origin_lon = JsonUtil.throughNameGetValueThrows(context, data, "origin_lon");
                                String origin_lat = JsonUtil.throughNameGetValueThrows(context, data, "origin_lat");
                                String bourn_address = JsonUtil.throughNameGetValueThrows(context, data, "bourn_address");
                                String bourn_lon = JsonUtil.throughNameGetValueThrows(context, data, "bourn_lon");
                                String bourn_lat = JsonUtil.throughNameGetValueThrows(context, data, "bourn_lat");
                                String origin_time = JsonUtil.throughNameGetValueThrows(context, data, "origin_time");
                                JsonUtil.throughNameGetValueThrows(context, data, "is_auto");
                                JsonUtil.throughNameGetValueThrows(context, data, "status");
                                JsonUtil.throughNameGetValueThrows(context, data, "residue_seat");
                                JsonUtil.throughNameGetValueThrows(context, data, "start_childcityid");
                                JsonUtil.throughNameGetValueThrows(context, data, "start_cityid");
                                JsonUtil.throughNameGetValueThrows(context, data, "end_childcityid");
                                JsonUtil.throughNameGetValueThrows(context, data, "end_cityid");
                                String addtime = JsonUtil.throughNameGetValueThrows(context, data, "addtime");
                                String is_intercity = JsonUtil.throughNameGetValueThrows(context, data, "is_intercity");
                                String alldistance = JsonUtil.throughNameGetValueThrows(context, data, "alldistance");
                                String id = JsonUtil.throughNameGetValueThrows(context, data, "id");

                                FressRideBean.DataBean dataBean = new FressRideBean.DataBean(id,sed_id,origin_address,origin_lon,
                                        origin_lat,origin_time,bourn_address,bourn_lon,bourn_lat,"",is_intercity,addtime,"",
                                        "",alldistance,"","");
                                freeRideMapActivty.toOrderList(dataBean);
                            } else
                            {
                                String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
                                ToastUtils.showShort(msg);
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });


    }

    public void requestGiveUpOrder(MainActivity mainActivity, String id, String send)
    {
    }

    /*
    * 放弃抢单
    * */

    public void requestGiveOrderUp(final MainActivity mainActivity, String id)
    {
        PublicUtil.createLoadingDialog(context, "数据加载中...");
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String temp = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
        String Authorization = Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP);
        String url = "https://dispatch.example/xxxs/index.php/sectiondr_v_1/order/giveOrderUp";
        OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", "Basic " + Authorization)
                .addParams("sed_id", preferences.getString("id", "")).addParams("token", preferences.getString("token", ""))
                .addParams("id", id)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i)
                    {
                        toastHint();
                        mainActivity.notifyContinue();
                    }

                    @Override
                    public void onResponse(String response, int i)
                    {
                        try
                        {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if (ret.equals("200"))
                            {
                                mainActivity.clearOrder();
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /*
     * 申请接单
     * */
    public void requestGrabOrder(final MainActivity mainActivity, String or_id, double Latitude, double Longitude, String orderAddress, final boolean isAuto)
    {
        if (context == null)
        {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        Dialog loadingDialog = PublicUtil.createLoadingDialog(context,
                preferences.getString("allow_order", "").equals("1") && !isAuto ? "\t\t\t抢单排队中\n正在计算最近车辆..." : "数据加载中...");
        loadingDialog.show();
        String temp = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
        String Authorization = Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP);
        String url = "https://dispatch.example/xxxs/index.php/sectiondr_v_1/order/rob";
        Log.e("sed_id", preferences.getString("id", ""));
        Log.e("lonlat", Longitude + "," + Latitude);
        Log.e("id", or_id);
        OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", "Basic" + Authorization)
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
                .addParams("lonlat", Longitude + "," + Latitude)
                .addParams("address", orderAddress)
                .addParams("id", or_id)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i)
                    {
                        toastHint();
                        mainActivity.notifyContinue();
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int i)
                    {
                        try
                        {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if (ret.equals("200"))
                            {
                                String msg = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                if (msg.equals("1"))//成功
                                {
                                    SPUtils.getInstance().put("is_foreground", "0");
                                    mainActivity.clearOrder();
                                    mainActivity.grabOrder();
                                } else//失败
                                {
                                    msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
                                    ToastUtils.showShort(msg);
                                    mainActivity.orderFail();
                                }
                            } else
                            {
                                String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
                                ToastUtils.showShort(msg);
                                mainActivity.orderFail();
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        } finally
                        {
                            mainActivity.notifyContinue();
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                        }

                    }
                });
    }

    public synchronized void requestInfo(final DriverInfoFragment fragment)
    {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        final String temp = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
        String Authorization = Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP);
        String url = "https://dispatch.example/xxxs/index.php/sectiondr_v_1/user/info";
        String sed_id = preferences.getString("id", "");
        OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", "Basic " + Authorization)
                .addParams("sed_id", sed_id)
                .addParams("token", preferences.getString("token", "")).addParams("msg", "firstInfo")
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i)
                    {
                        toastHint();
                        try
                        {
                            handler.removeCallbacks(runnable);
                        } catch (Exception e1)
                        {

                        }
                        // 请求失败后延时重试
                        try
                        {
                            runnable.setFragment(fragment);
                            handler.postDelayed(runnable, 100 * 1000);
                        } catch (Exception e3)
                        {

                        }
                    }

                    @Override
                    public void onResponse(String response, int i)
                    {
                        try
                        {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if (ret.equals("200"))
                            {
                                String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                String infodri = JsonUtil.throughNameGetValueThrows(context, data, "infodri");
                                String name = JsonUtil.throughNameGetValueThrows(context, infodri, "name");
                                String phone = JsonUtil.throughNameGetValueThrows(context, infodri, "phone");
                                String head_img = JsonUtil.throughNameGetValueThrows(context, infodri, "head_img");
                                String level = JsonUtil.throughNameGetValueThrows(context, data, "level");
                                String rate = JsonUtil.throughNameGetValueThrows(context, data, "rate");
                                String ratem = JsonUtil.throughNameGetValueThrows(context, data, "ratem");
                                String money = JsonUtil.throughNameGetValueThrows(context, data, "money");
                                String old_counts = JsonUtil.throughNameGetValueThrows(context, data, "old_counts");
                                String new_counts = JsonUtil.throughNameGetValueThrows(context, data, "new_counts");
                                String new_amount = JsonUtil.throughNameGetValueThrows(context, data, "new_amount");
                                String old_amount = JsonUtil.throughNameGetValueThrows(context, data, "old_amount");
                                String lasttrip = JsonUtil.throughNameGetValueThrows(context, data, "lasttrip");
                                String nowtrip = JsonUtil.throughNameGetValueThrows(context, data, "nowtrip");
                                String lastrate = JsonUtil.throughNameGetValueThrows(context, data, "lastrate");
                                String nowrate = JsonUtil.throughNameGetValueThrows(context, data, "nowrate");
                                String ranking = JsonUtil.throughNameGetValueThrows(context, data, "ranking");
                                String work_st = JsonUtil.throughNameGetValueThrows(context, data, "work_st");
                                String yue_num = JsonUtil.throughNameGetValueThrows(context, data, "num");

                                SPUtils.getInstance().put("yue_num", yue_num);
                                SPUtils.getInstance().put("work_st", work_st);

                                SharedPreferences preferences1 = context.getSharedPreferences("info", Context.MODE_PRIVATE);
                                fragment.setView(name, phone, money, new_counts, old_counts, new_amount, old_amount, rate, ranking, level, ratem,
                                        lasttrip, nowtrip, lastrate, nowrate);
                                if (!head_img.equals("") && !preferences1.getString("head_img", "").equals(head_img))//拉取图片
                                {
                                    downBitmap(head_img, fragment.im_head, head_img);
                                    System.out.println("网络获取");
                                } else if (!head_img.equals("") && preferences1.getString("head_img", "").equals(head_img))//直接显示本地头像
                                {
                                    File cache = context.getCacheDir();
                                    File outimg = new File(cache, "head_img.png");
                                    if (!outimg.exists())
                                    {
                                        SharedPreferences.Editor editor = preferences1.edit();
                                        editor.putString("head_img", "");
                                        editor.commit();
                                        return;
                                    }
                                    byte[] bytes = null;
                                    try
                                    {
                                        FileInputStream fis = new FileInputStream(outimg);
                                        bytes = new byte[(int) outimg.length()];
                                        fis.read(bytes);
                                        fis.close();
                                    } catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    Bitmap temp = BitmapUtil.decdecodeSampledBitmapFromByte(bytes, 200, 200);
                                    fragment.im_head.clearAnimation();
                                    fragment.im_head.setImageBitmap(temp);
                                    System.out.println("本地获取");


                                } else if (head_img.equals(""))//未获取到图片
                                {
                                    fragment.im_head.clearAnimation();
                                    fragment.im_head.setImageResource(R.drawable.im_default_head);
                                    File cache = context.getCacheDir();
                                    File outimg = new File(cache, "head_img.png");
                                    if (outimg.exists())
                                    {
                                        outimg.delete();
                                    }
                                }
                                //存放数据
                                SharedPreferences.Editor editor = preferences1.edit();
                                editor.putString("name", name);
                                editor.putString("phone", phone);
                                editor.putString("level", level);
                                editor.putString("rate", rate);
                                editor.putString("money", money);
                                editor.putString("old_counts", old_counts);
                                editor.putString("new_counts", new_counts);
                                editor.putString("new_amount", new_amount);
                                editor.putString("old_amount", old_amount);
                                editor.putString("ratem", ratem);
                                editor.putString("lasttrip", lasttrip);
                                editor.putString("nowtrip", nowtrip);
                                editor.putString("lastrate", lastrate);
                                editor.putString("nowrate", nowrate);
                                editor.putString("ranking", ranking);
                                editor.commit();

                                MainActivity.onR1.onR1();
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });

    }

    Handler handler = new Handler();
    RunnableM runnable = new RunnableM();

    //异步请求数据接口
    public void requestIsCash(final MeterActivity activity, final Object extra, final int type)
    {
        SharedPreferences preferences1 = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String temp = preferences1.getString("phone", "") + ":" + preferences1.getString("password", "");
        String Authorization = Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP);
        String url = "https://dispatch.example/xxxs/index.php/Sectiondr_v_1/Order/iscash";
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Authorization", "Basic " + Authorization)
                .addParams("sed_id", preferences1.getString("id", ""))
                .addParams("token", preferences1.getString("token", ""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i)
                    {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int i)
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            int ret = jsonObject.optInt("ret");
                            String msg = jsonObject.optString("msg");
                            if (ret == 200)
                            {
                                JSONObject data = jsonObject.optJSONObject("data");
                                int isCash = data.optInt("iscash");
                                if (activity != null)
                                {
                                    activity.cash(isCash, extra, msg);
                                }
                            } else
                            {
                                if (msg != null && !TextUtils.isEmpty(msg))
                                {
                                    ToastUtils.showShort(msg);
                                }
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });

    }


    public void requestIsReceive()
    {
        SharedPreferences preferences1 = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String temp = preferences1.getString("phone", "") + ":" + preferences1.getString("password", "");
        String Authorization = Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP);
        String url = "https://dispatch.example/xxxs/index.php/Sectiondr_v_1/user/is_receiving";
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Authorization", "Basic " + Authorization)
                .addParams("sed_id", preferences1.getString("id", ""))
                .addParams("token", preferences1.getString("token", ""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i)
                    {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int i)
                    {
                        try
                        {
                            JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200");
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }
}
