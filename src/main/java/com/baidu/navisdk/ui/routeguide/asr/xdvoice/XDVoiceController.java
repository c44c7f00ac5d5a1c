/*
 * Coordinates the voice assistant session during route guidance, holding the roused flag, the
 * wake-up settings, the current view and response, and a table of instruction executors keyed by
 * type. Status, results and panels go to the view only when one is present. Stopping a session
 * runs on the main thread: the view UI is finished first, then finishVoice2 tears down the session
 * state and leaves the Voice state in the route guide state machine. Wake-up has two layers:
 * setWakeupEnable records the wanted value, while closeWakeupTemporary and restoreWakeupEnable
 * suspend it and apply it again.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice;

import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;

import com.baidu.navisdk.comapi.tts.TTSPlayerControl;
import com.baidu.navisdk.ui.routeguide.asr.panel.PanelBean;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.executor.InstructionExecutor;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGAsrModel;
import com.baidu.navisdk.ui.routeguide.model.RGNaviModel;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.worker.TaskConfig;
import com.baidu.navisdk.util.worker.WorkerCenter;
import com.baidu.navisdk.util.worker.WorkerTask;

public class XDVoiceController implements TTSPlayerControl.TTSPlayStateListener {

    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile XDVoiceController sInstance;
    private static String TAG = "XDVoice";

    private boolean roused;
    /**
     * Last wake-up value accepted by setWakeupEnable, applied again by restoreWakeupEnable after a
     * temporary close.
     */
    private boolean wakeupEnabled = true;

    /**
     * While true, setWakeupEnable still records the value but leaves the view alone.
     */
    private boolean tempClosing;

    private XDVoiceResponse response;
    private XDVoiceView view;

    /**
     * Instruction executors keyed by type number, filled once in the constructor with types 2, 4,
     * 5 and 6.
     */
    private SparseArray<InstructionExecutor> executors = new SparseArray<>();

    /**
     * The "desc" string of the last result shown while roused; cleared when the session finishes.
     */
    private String desc;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static XDVoiceController getInstance() {
        if (sInstance == null) {
            synchronized (XDVoiceController.class) {
                if (sInstance == null) {
                    sInstance = new XDVoiceController();
                }
            }
        }
        return sInstance;
    }

    /**
     * As a singleton it subscribes to TTS play events once, so onPlayEnd and onPlayStart reach
     * this one object.
     */
    private XDVoiceController() {
        executors.put(6, new com.baidu.navisdk.ui.routeguide.asr.xdvoice.executor.Type6Executor());
        executors.put(4, new com.baidu.navisdk.ui.routeguide.asr.xdvoice.executor.Type4Executor());
        executors.put(5, new com.baidu.navisdk.ui.routeguide.asr.xdvoice.executor.Type5Executor());
        executors.put(2, new com.baidu.navisdk.ui.routeguide.asr.xdvoice.executor.Type2Executor());
        TTSPlayerControl.addTTSPlayStateListener(this);
    }

    public void updateStatus(int status, int volume) {
        if (view != null) {
            view.updateStatus(status, volume);
        }
    }

    /**
     * Roused is checked again inside the class lock, which releaseView also takes, so a result
     * cannot reach a view that is being released; if the session ends in between, the result is
     * dropped and desc is not updated.
     */
    public synchronized void handleVoiceResult(Bundle bundle) {
        if (isRoused()) {
            synchronized (XDVoiceController.class) {
                if (isRoused()) {
                    if (view != null) {
                        view.showResult(bundle);
                        desc = bundle.getString("desc");
                    }
                }
            }
        }
    }

    public void showPanel(PanelBean panelBean) {
        if (view != null) {
            view.showPanel(panelBean);
        }
    }

    /**
     * Runs the handler at once on the main thread, or posts it there from any other thread; the
     * response is only logged, not stored.
     */
    public void handleResponse(final XDVoiceResponse response) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            onNonMapResponse(response);
        } else {
            WorkerCenter.getInstance().submitMainThreadTask(new WorkerTask("stop-" + this.getClass().getSimpleName(), null) {
                @Override
                protected String execute() {
                    onNonMapResponse(response);
                    return null;
                }
            }, new TaskConfig(2, 0));

        }
    }

    private void onNonMapResponse(XDVoiceResponse response) {
        LogUtil.e("XDVoiceResponse", "XDVoiceResponse --> 非地图调用");
    }

    private void clearResponse() {
        response = null;
    }

    @Override
    public void onPlayEnd(String s) {
        // Response is cleared when a session ends, so it may be null here.
        if (response != null) {
            LogUtil.e("XDVoice", "onPlayEnd speechId = " + s + ",mResponse.needVoiceInput = " + response.needVoiceInput);
        }
    }


    @Override
    public void onPlayStart() {
    }

    /**
     * An incoming call stops any session and disables wake-up on the view; when the call ends the
     * view is re-enabled directly, without going through wakeupEnabled or tempClosing.
     */
    public void setPhoneIn(boolean isPhoneIn) {
        if (view != null) {
            LogUtil.e(TAG, "setPhoneIn > " + isPhoneIn);
            if (isPhoneIn) {
                stopVoice();
                view.setWakeupEnable(false);
            } else {
                view.setWakeupEnable(true);
            }
        }
    }

    /**
     * Enabling is ignored while roused, so wakeupEnabled keeps its old value; disabling is always
     * stored. For example, roused with tempClosing false, setWakeupEnable(true) returns at once,
     * while setWakeupEnable(false) stores false and pushes it to the view.
     */
    public void setWakeupEnable(boolean enable) {
        LogUtil.e(TAG, "setWakeupEnable > " + enable);
        if (enable && isRoused()) {
            LogUtil.e(TAG, "set wake , isRoused, return");
            return;
        }

        wakeupEnabled = enable;
        if (tempClosing) {
            LogUtil.e(TAG, "set wake , tempClosing, return");
            return;
        }

        if (view != null) {
            view.setWakeupEnable(enable);
        }
    }

    public XDVoiceResponse getResponse() {
        return response;
    }

    /**
     * The UI is finished before the session state is cleared, and both steps always run on the
     * main thread.
     */
    public void stopVoice() {
        LogUtil.e(TAG, "XDVoice stop()");
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            finishUi();
            finishVoice2();
        } else {
            WorkerCenter.getInstance().submitMainThreadTask(new WorkerTask("stop-" + this.getClass().getSimpleName(), null) {
                @Override
                protected String execute() {
                    finishUi();
                    finishVoice2();
                    return null;
                }
            }, new TaskConfig(2, 0));

        }
    }

    private void finishUi() {
        if (view != null) {
            LogUtil.e(TAG, "XDVoice uiFinish()");
            view.finish();
        }
    }

    /**
     * The roused guard makes repeat calls do nothing. Roused is cleared before
     * setWakeupEnable(true), which would otherwise return early, and response is cleared again
     * here because releaseView skips it when there is no view.
     */
    public void finishVoice2() {
        if (roused) {
            LogUtil.e(TAG, "XDVoice finishVoice()");
            roused = false;

            restoreRouteGuide();
            setWakeupEnable(true);
            TTSPlayerControl.stopVoiceTTSOutput();
            releaseView();
            clearResponse();
            desc = null;
            RGAsrModel.getInstance().setActive(false);
            com.baidu.navisdk.ui.routeguide.control.RGAsrController.getInstance().setActive(false, false);
            exitVoiceState();
            if (com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.BusiVoiceSession.INSTANCE.isActive()) {
                com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.BusiVoiceSession.INSTANCE.end();
            }
        }
    }

    /**
     * If Voice is not the top state it is first removed from the stack, then the exit event is
     * run.
     */
    private void exitVoiceState() {
        if (!"Voice".equals(RouteGuideFSM.getInstance().getTopState())) {
            RouteGuideFSM.getInstance().runRemoveState("Voice");
        }
        RouteGuideFSM.getInstance().run("退出语音态");
        RGViewController.getInstance().onVoiceExit();
    }

    /**
     * Switches the guidance mode only while navigating; otherwise nothing happens.
     */
    private void restoreRouteGuide() {
        // only while navigating
        if (RGNaviModel.getInstance().inNavigation) {
            com.baidu.navisdk.ui.routeguide.RouteGuideController.getInstance().switchMode(2, true);
            return;
        }
    }

    /**
     * The flag is set before the view is disabled, so later setWakeupEnable calls only record
     * their value.
     */
    public void closeWakeupTemporary() {
        tempClosing = true;
        LogUtil.e(TAG, "closeWakeupTemporary");

        if (view != null) {
            view.setWakeupEnable(false);
        }
    }

    /**
     * The flag must be cleared first, or setWakeupEnable would return before reaching the view.
     */
    public void restoreWakeupEnable() {
        tempClosing = false;
        LogUtil.e(TAG, "restoreWakeupEnable " + wakeupEnabled);
        setWakeupEnable(wakeupEnabled);
    }

    public boolean isVoiceActive() {
        return view != null ? view.isActive() : false;
    }

    /**
     * Takes the class lock shared with handleVoiceResult, so no result is shown while the view is
     * being released.
     */
    public void releaseView() {
        synchronized (XDVoiceController.class) {
            if (view != null) {
                view.release();
                clearResponse();
            }
        }
    }

    public void resumeView() {
        if (view != null) {
            view.resume();
        }
    }

    public boolean isRoused() {
        return roused;
    }

    public String getDesc() {
        return desc;
    }
}
