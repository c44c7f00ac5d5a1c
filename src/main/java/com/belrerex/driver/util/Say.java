/*
 * Plays sound files packed in the app's assets through one shared MediaPlayer, and speaks text
 * offline through a SpeechSynthesizer that reads its voice data from asset resource files. Both
 * play methods reuse a static player that is created on first use, then reset, loaded with the
 * asset's byte range, prepared synchronously and started; the completion and error listeners stop
 * and reset it so the next call starts from idle. startTTS stores its synthesizer in a static
 * field that stopTTS and releaseMediaPlayer act on. releaseMediaPlayer frees the player and nulls
 * it, so a later play call builds a fresh one.
 */
package com.belrerex.driver.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;

import java.io.IOException;

public class Say {

    /**
     * Shared by playMedia and playMedia1, so a new call cuts off whatever sound is still playing;
     * null until the first play and again after releaseMediaPlayer.
     */
    private static MediaPlayer player;
    // 语音合成对象
    private static SpeechSynthesizer mTts;

    // 添加资源
    private static String getResourcePath(Context context1) {
        // Builds the value for tts_res_path: the general resource path first, then the speaker
        // resource path, joined by one semicolon.
        StringBuffer tempBuffer = new StringBuffer();
        // 合成通用资源
        tempBuffer.append(ResourceUtil.generateResourcePath(context1, ResourceUtil.RESOURCE_TYPE.assets, "tts/common.jet"));
        tempBuffer.append(";");
        // 发音人资源
        tempBuffer.append(ResourceUtil.generateResourcePath(context1, ResourceUtil.RESOURCE_TYPE.assets, "tts/xiaoyan.jet"));
        return tempBuffer.toString();
    }

    /**
     * 播放assets中的音频文件
     */
    public static void playMedia(Context context, String path) {
        // Declared outside the try so the finally block can reach it; it stays null when openFd
        // throws.
        AssetFileDescriptor fileDescriptor = null;
        try {
            Log.e("GUOSHI_driver_Main", "--本地播放--" + path + "---进入");
            fileDescriptor =
                    context.getAssets().openFd(path);
            // Created lazily, so nothing is allocated until the first sound is played.
            if (player == null) {
                player = new MediaPlayer();
            }
            // setDataSource only works in the idle state, and a previous playback may have left
            // the player started or completed, so without this reset a second call would throw
            // IllegalStateException.
            player.reset();// 用于在已经设置了诸如MediaPlayer对象指定要播放的媒体文件
            //这时所有的状态都被释放
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            player.setOnCompletionListener(onCompListener);//监听是否正常播放完毕
            player.setOnErrorListener(onErrorListener);//监听播放过程报错处理
            // Synchronous prepare blocks until the asset is ready, which is why start can follow
            // directly.
            player.prepare();
            // start returns at once; playback goes on in the background and ends in onCompListener
            // or onErrorListener.
            player.start();
            Log.e("GUOSHI_driver_Main", "--本地播放--" + path + "---开始");
            // 关闭FileDescriptor
            fileDescriptor.close();
        } catch (IllegalArgumentException e) {
            // Failures are only logged and swallowed, so the caller never learns that no sound was
            // played.
            Log.e("GUOSHI_driver_Main", "--本地播放--" + path + "---" + e.getMessage());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Log.e("GUOSHI_driver_Main", "--本地播放--" + path + "---" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("GUOSHI_driver_Main", "--本地播放--" + path + "---" + e.getMessage());
            e.printStackTrace();
        } finally {
            PublicUtil.closeQuietly(fileDescriptor);
        }
    }

    /**
     * 播放assets中的音频文件
     */
    public static void playMedia1(Context context, String path) {
        // Runs the same steps as playMedia on the same shared player, so a change to one should be
        // mirrored in the other.
        AssetFileDescriptor fileDescriptor = null;
        try {
            Log.e("GUOSHI_driver_Main", "--本地播放--" + path + "---进入");
            fileDescriptor =
                    context.getAssets().openFd(path);
            if (player == null) {
                player = new MediaPlayer();
            }
            player.reset();// 用于在已经设置了诸如MediaPlayer对象指定要播放的媒体文件
            //这时所有的状态都被释放
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            player.setOnCompletionListener(onCompListener);//监听是否正常播放完毕
            player.setOnErrorListener(onErrorListener);//监听播放过程报错处理
            player.prepare();
            player.start();
            Log.e("GUOSHI_driver_Main", "--本地播放--" + path + "---开始");
            // 关闭FileDescriptor
            fileDescriptor.close();
        } catch (IllegalArgumentException e) {
            Log.e("GUOSHI_driver_Main", "--本地播放--" + path + "---" + e.getMessage());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Log.e("GUOSHI_driver_Main", "--本地播放--" + path + "---" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("GUOSHI_driver_Main", "--本地播放--" + path + "---" + e.getMessage());
            e.printStackTrace();
        } finally {
            PublicUtil.closeQuietly(fileDescriptor);
        }
    }

    /**
     * 释放播放器并停止、销毁语音合成对象
     */
    public static void releaseMediaPlayer() {
        // Each release sits in its own try, so a failure with the player does not prevent the
        // synthesizer from being stopped; exceptions are ignored.
        try {
            if (player != null) {
                player.release();
                // A released MediaPlayer cannot be reused, so clearing the field makes the next
                // play call create a new one.
                player = null;
            }
        } catch (Exception e) {
        }
        try {
            if (mTts != null) {
                mTts.stopSpeaking();
                // 退出时释放连接
                mTts.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 播放完毕后的回调
     */
    private static MediaPlayer.OnCompletionListener onCompListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer player) {
            // Puts the finished player back in the idle state, ready for the next setDataSource.
            player.stop();
            player.reset();
            Log.e("GUOSHI_driver_Main", "--本地播放--onCompletion");
        }
    };

    private static MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer player, int arg1, int arg2) {
            player.stop();
            player.reset();
            Log.e("GUOSHI_driver_Main", "--本地播放--onError");
            // Returning false tells MediaPlayer the error was not handled, so the completion
            // listener is called afterwards as well.
            return false;
        }
    };

    /**
     * 本地语音合成播报
     *
     * @param data //播放语音源
     */
    public static void startTTS(final Context context, String data) {
        // 自带发音人
        mTts = SpeechSynthesizer.createSynthesizer(context, null);
        Log.e("GUOSHI_driver_Main","Say_external-go:"+mTts);
        Log.e("GUOSHI_driver_Main","Say_external:"+data);
        // These parameters must be set before startSpeaking reads them; engine_type local selects
        // the offline engine, which loads its data from the paths built by getResourcePath.
        mTts.setParameter("voice_name", "xiaoyan");
        mTts.setParameter("speed", "60");//语速
        mTts.setParameter("volume", "90");//音量
        mTts.setParameter("engine_type", "local");
        mTts.setParameter("stream_type", "3");//使用外放
        mTts.setParameter("tts_res_path", getResourcePath(context));
        Log.e("GUOSHI_driver_Main","Say_external_2:"+context);
        try {
            // startSpeaking returns at once and speech continues in the background, reported
            // through the listener; any exception it throws is logged and dropped.
            mTts.startSpeaking(data, new SynthesizerListener() {
                @Override
                public void onSpeakBegin() {

                }

                @Override
                public void onSpeakPaused() {
                }

                @Override
                public void onSpeakResumed() {

                }

                @Override
                public void onSpeakProgress(int i, int i1, int i2) {
                    Log.e("GUOSHI_driver_Main", "onSpeakProgress:" + i);
                    //说话中电话进来打断
                    if (PublicUtil.isTelephonyCalling(context)) {
                        stopTTS();
                    }
                }

                @Override
                public void onBufferProgress(int percent, int arg1, int arg2, String info) {
                    Log.e("GUOSHI_driver_Main", "onBufferProgress:" + percent + "-----" + info);
                }

                @Override
                public void onCompleted(SpeechError e) {
                    Log.e("GUOSHI_driver_Main", "Say:" + e);
                }

                @Override
                public void onEvent(int i, int i1, int i2, Bundle bundle) {

                }
            });
        } catch (Exception e) {
            Log.e("GUOSHI_driver_Main","Say_external_4:"+e.getMessage());
        }
        Log.e("GUOSHI_driver_Main","Say_external_3:"+context);
    }

    /**
     * Does nothing until startTTS has run once; it keeps the synthesizer, so speech can be started
     * again later.
     */
    public static void stopTTS() {
        if (mTts != null) {
            mTts.stopSpeaking();
        }
    }

}
