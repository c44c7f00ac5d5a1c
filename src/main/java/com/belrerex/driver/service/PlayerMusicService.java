/*
 * Runs as a started service that does not support binding and loops the raw silent resource with
 * MediaPlayer for as long as it lives. onCreate goes foreground on Android 8 and later and
 * prepares the player, onStartCommand starts playback, and onDestroy stops and frees it. The
 * player field is the state they share, and it stays null if creation failed.
 */
package com.belrerex.driver.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import com.belrerex.driver.R;
import com.belrerex.driver.util.NotificationUtils;

/**
 * Foreground keep-alive service: loops a silent track so the process counts as playing audio.
 */
public class PlayerMusicService extends Service {

    private MediaPlayer mMediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Started with startForegroundService from API 26, so it must go foreground at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(2, new NotificationUtils(getApplicationContext())
                    .getAndroidChannelNotification("爱的司机", "正在后台接单").build());
        }
        // MediaPlayer.create returns null when the resource can't be prepared, so every later use
        // checks the field for null.
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start requests find it already playing and leave it running instead of
        // restarting the track.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }
}
