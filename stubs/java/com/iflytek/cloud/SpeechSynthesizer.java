// Stand-in for the iFlytek speech SDK's SpeechSynthesizer: a device stand-in with no speech engine.
// It logs the text it would speak (android.util.Log) and calls the listener back on the main
// looper as a finished utterance would: onSpeakBegin, then onCompleted(null).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    private static final String TAG = "SpeechSynthesizer";

    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        final SpeechSynthesizer tts = new SpeechSynthesizer();
        if (listener != null) {
            final InitListener l = listener;
            tts.handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onInit(0);
                }
            });
        }
        return tts;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    /** Returns 0 (success); the listener hears begin and completed on the main looper. */
    public int startSpeaking(String text, final SynthesizerListener listener) {
        Log.i(TAG, "speak (voice " + params.get("voice_name") + "): " + text);
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSpeakBegin();
                }
            });
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted(null);
                }
            });
        }
        return 0;
    }

    /** Drops the callbacks of an utterance not yet reported. */
    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        handler.removeCallbacksAndMessages(null);
        return true;
    }
}
