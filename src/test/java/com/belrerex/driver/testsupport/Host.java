package com.belrerex.driver.testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What Android does around the app in a test: runs its main looper, starts the activities it asks for. */
public final class Host {
    private Host() {}

    /** Runs the main looper (its clock included) until the condition holds, as it would while requests are out. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The next activity the app started, created and resumed as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Intent[] started = new Intent[1];
        until(expected.getSimpleName() + " to be started", () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Starts an activity as the launcher or another app would. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        settleNetwork();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        assertNotNull("a toast", t);
        return t.toString();
    }

    /** Hands what a finished screen set with setResult back to the screen that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) {
        org.junit.Assert.assertTrue(finished.getClass().getSimpleName() + " to finish", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** For each job test class (a @Rule): when a test ends, the requests it left are settled before the next set-up. */
    public static TestRule endsItsRequests() {
        return new ExternalResource() {
            @Override
            protected void after() {
                settleNetwork();
            }
        };
    }

    /**
     * Lets the requests still out (running and queued) finish, and drops their answers: they were meant
     * for screens that are gone, not for the next test's app or screen.
     */
    private static void settleNetwork() {
        okhttp3.Dispatcher dispatcher = com.zhy.http.okhttp.OkHttpUtils.client().dispatcher();
        long end = System.currentTimeMillis() + 20000;
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        com.zhy.http.okhttp.OkHttpUtils.mainHandler().removeCallbacksAndMessages(null);
    }

    /** The JPush SDK's delivery of a custom message: its broadcast to the app, as the SDK sends it. */
    public static void jpush(String message) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(cn.jpush.android.api.JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory("com.belrerex.driver").setPackage("com.belrerex.driver")
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_MESSAGE, message));
    }

    /** Whether the app has a receiver for that action and each one it has takes broadcasts from the app alone. */
    public static boolean receivesFromTheAppAlone(String action) {
        java.util.List<org.robolectric.shadows.ShadowApplication.Wrapper> receivers = new java.util.ArrayList<>();
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(action)) receivers.add(w);
        }
        return !receivers.isEmpty() && receivers.stream().allMatch(w -> (w.flags & android.content.Context.RECEIVER_NOT_EXPORTED) != 0);
    }

    /** Android takes a finished screen down. */
    public static void closes(Activity finished) {
        android.app.Instrumentation android = new android.app.Instrumentation();
        android.callActivityOnPause(finished);
        android.callActivityOnStop(finished);
        android.callActivityOnDestroy(finished);
    }

    /** Whether a receiver that screen's class declares is still registered. */
    public static boolean hasReceiverOf(Class<? extends Activity> screen) {
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver.getClass().getEnclosingClass() == screen) return true;
        }
        return false;
    }

    /** The app's own SharedPreferences file of that name. */
    public static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, android.content.Context.MODE_PRIVATE);
    }
}
