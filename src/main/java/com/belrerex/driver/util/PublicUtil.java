/*
 * Static helpers shared across the app: the loading dialog, checks of GPS, network, calls and app
 * or service state, navigation through another app, notifications, package version, file copying,
 * Base64 and JPEG saving, list sizing, a choice dialog and receiver registration. The two
 * notification methods share the static notificationManager and create the channel through
 * NotificationUtils before posting. Both build their PendingIntents with pendingFlags. Apart from
 * that field, the methods keep no state and don't depend on each other.
 */
package com.belrerex.driver.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.activity.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 公共工具类
 */
public class PublicUtil {

    /** Set by notifyRunning and sendNotification; cleared with cancelAll when the driver stops work. */
    public static NotificationManager notificationManager;

    /**
     * Used both as the notification id and as the PendingIntent request code of the running
     * notice, so posting it again replaces the earlier one.
     */
    private static final int NOTIFY_RUNNING_ID = 2;

    /**
     * 加载中对话框
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        return new MyProgressDialog(context, msg);
    }

    /**
     * 判断GPS是否开启
     */
    public static boolean cheakGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network location being on does not make this true.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 判断网络是否可用
     */
    public static boolean checkNetworkAvailable(Context context) {
        return Util.isNetworkAvailable(context);
    }

    /**
     * 根据包名判断应用是否安装（查看其数据目录）
     */
    public static boolean isInstallByRead(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 启动高德地图导航到指定坐标
     *
     * @param sourceApp 本应用包名
     * @param poiname   目的地名称，可为null
     * @param dev       坐标是否偏移（0 已是高德坐标）
     * @param style     导航策略
     */
    public static void goToNaviActivity(Context context, String sourceApp, String poiname, String lat, String lon,
                                        String dev, String style) {
        // A null poiname is sent as an empty parameter and any other name is percent-encoded,
        // while lat, lon, dev and style are appended exactly as given.
        String uri = "androidamap://navi?sourceApplication=" + sourceApp
                + "&poiname=" + (poiname == null ? "" : Uri.encode(poiname))
                + "&lat=" + lat + "&lon=" + lon + "&dev=" + dev + "&style=" + style;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The intent is limited to the package com.autonavi.minimap, so if that app is missing,
        // startActivity throws ActivityNotFoundException instead of offering another app.
        intent.setPackage("com.autonavi.minimap");
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 是否正在通话或来电中
     */
    public static boolean isTelephonyCalling(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getMode();
        // Ringing counts as a call too, and so does MODE_IN_COMMUNICATION, the mode used for calls
        // made over the network.
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_RINGTONE
                || mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    /**
     * 显示"正在接单"的常驻通知
     */
    public static void notifyRunning(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the constructor's channel creation matters here; the object itself is dropped.
        new NotificationUtils(context); // creates the notification channel (Android 8+)
        Intent intent = new Intent(context, MainActivity.class);
        // SINGLE_TOP hands the intent to a MainActivity already on top through onNewIntent rather
        // than creating a second instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // setOngoing keeps the notice from being swiped away, so it stays until the app cancels
        // it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationUtils.ANDROID_CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText("正在后台接单")
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, NOTIFY_RUNNING_ID, intent, pendingFlags()));
        notificationManager.notify(NOTIFY_RUNNING_ID, builder.build());
    }

    /**
     * 发送通知，点击后打开主页（带上订单id：or_id）
     */
    public static void sendNotification(Context context, int icon, String title, String text, String orderId) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        new NotificationUtils(context); // creates the notification channel (Android 8+)
        // The order id's hash becomes both the notification id and the request code, so a second
        // notice for the same order replaces the first along with its intent extras; a null order
        // uses 0.
        int id = orderId == null ? 0 : orderId.hashCode();
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets the PendingIntent start MainActivity whatever kind of context posted the
        // notice.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("or_id", orderId);
        // DEFAULT_ALL adds the default sound, vibration and lights, and auto-cancel removes the
        // notice when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationUtils.ANDROID_CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, pendingFlags()));
        notificationManager.notify(id, builder.build());
    }

    private static int pendingFlags() {
        // UPDATE_CURRENT makes an existing PendingIntent with the same request code take the new
        // extras, such as a changed or_id.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 12 requires a mutability flag from apps targeting it; FLAG_IMMUTABLE exists
            // from API 23, so older versions get UPDATE_CURRENT alone.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing package or versionName gives an empty string rather than null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when the package info can't be read.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 设备唯一标识（MQTT的客户端id和订阅主题用）
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 判断某个服务是否正在运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        return ServiceUtils.isServiceRunning(context, className);
    }

    /**
     * 判断某个Activity（完整类名）是否在前台
     */
    public static boolean isForeground(Context context, String className) {
        return ServiceUtils.isActivityForeground(context, className);
    }

    /**
     * 判断本应用是否在后台
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    // Only IMPORTANCE_FOREGROUND counts as foreground; a visible or
                    // foreground-service importance still reports background.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // When the process list is null or doesn't contain this package, the app is treated as
        // being in the background.
        return true;
    }

    /**
     * 根据子项计算ListView的高度（嵌套在ScrollView中时显示全部）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is created fresh, without recycling, and measured with unspecified
            // width and height (0, 0).
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 100 px with a 2 px divider give 300 + 2*2 =
        // 304, and an empty adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * 复制文件
     */
    public static void copyfile(File fromFile, File toFile, boolean rewrite) {
        // A missing, non-file or unreadable source does nothing and reports no error.
        if (!fromFile.isFile() || !fromFile.canRead()) {
            return;
        }
        if (toFile.exists()) {
            // An existing target is kept unless rewrite is true, in which case it is deleted
            // first.
            if (!rewrite) {
                return;
            }
            toFile.delete();
        }
        if (toFile.getParentFile() != null) {
            toFile.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read signals end of file.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the output is closed before the partial file is deleted; closing it again
            // in finally does nothing more.
            closeQuietly(out);
            toFile.delete();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 文件转为base64字符串
     */
    public static String encodeBase64File(String path) throws IOException {
        File file = new File(path);
        // The buffer is sized from file.length() and filled by repeated reads, since a single read
        // may return fewer bytes.
        byte[] buffer = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        // NO_WRAP keeps the Base64 text on one line, with no line breaks every 76 characters.
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }

    /**
     * 保存图片到指定目录，返回文件路径（失败时为null）
     */
    public static String saveBitmap(Bitmap bitmap, String dirPath) {
        File dir = new File(dirPath);
        dir.mkdirs();
        // The file is named by the current time in milliseconds, so two saves to one directory in
        // the same millisecond overwrite each other.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, so these files come out larger than
            // BitmapUtil's uploads at 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 单选列表对话框：选中后把名称显示到target上，id放在target的tag里
     */
    public static void showChoiceAlertDialog(Context context, final String[] names, final String[] ids,
                                             final TextView target, Activity activity) {
        // The answer may come after the screen has closed; a dialog can't be shown on it then.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // names and ids are parallel arrays: the tapped index picks from both, so
                        // ids needs an entry for every name.
                        target.setText(names[which]);
                        // The chosen id is kept as the view's tag for the caller to read back
                        // later.
                        target.setTag(ids[which]);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 注册仅接收本应用广播的接收器
     */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 an app-internal receiver can be registered as not exported; the app's own
        // sendBroadcast calls still reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Closes the stream and swallows any IOException; null is allowed, so callers can pass a
     * stream that was never opened.
     */
    static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
