package com.belrerex.driver.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;

/**
 * Face capture view. The camera is a device that isn't here: the picture it would capture is the
 * file named by the system property "standin.camera.picture". A moment after a listener is set,
 * and again after each reset(), the view hands that picture on as one detected face; with no
 * such file no face is ever detected.
 */
public class CameraView extends View {

    private static final String PICTURE_PROPERTY = "standin.camera.picture";
    /**
     * Time the view takes to find a face, as a detector on camera frames would.
     */
    private static final long DETECT_DELAY = 1000;

    private OnFaceDetectedListener listener;

    private final Runnable detect = new Runnable() {
        @Override
        public void run() {
            String path = System.getProperty(PICTURE_PROPERTY);
            Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
            if (bitmap != null && listener != null) {
                listener.onFaceDetected(bitmap);
            }
        }
    };

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFaceDetectedListener(OnFaceDetectedListener listener) {
        this.listener = listener;
        reset();
    }

    /**
     * Starts looking for a face again after the last one was handled.
     */
    public void reset() {
        removeCallbacks(detect);
        postDelayed(detect, DETECT_DELAY);
    }

    public interface OnFaceDetectedListener {
        void onFaceDetected(Bitmap bitmap);
    }
}
