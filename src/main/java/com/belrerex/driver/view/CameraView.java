package com.belrerex.driver.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Face capture view. While its surface is there it previews the front camera; the next preview
 * frame after the surface is made, and after each reset(), is handed on as one detected face.
 * Without a front camera it opens nothing.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;

    private OnFaceDetectedListener listener;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnFaceDetectedListener(OnFaceDetectedListener listener) {
        this.listener = listener;
    }

    /**
     * Starts looking for a face again after the last one was handled.
     */
    public void reset() {
        if (camera != null) {
            camera.setPreviewCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera = Camera.open(i);
            }
        }
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
        reset();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /**
     * Turns the NV21 frame (a full-size Y plane, then V and U interleaved for each 2x2 block) into
     * colours.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        camera.setPreviewCallback(null);
        Camera.Size size = camera.getParameters().getPreviewSize();
        int[] colors = new int[size.width * size.height];
        for (int i = 0; i < colors.length; i++) {
            int vu = colors.length + i / size.width / 2 * size.width + i % size.width / 2 * 2;
            int y = data[i] & 0xFF, v = (data[vu] & 0xFF) - 128, u = (data[vu + 1] & 0xFF) - 128;
            colors[i] = Color.rgb(clamp(y + 1.402f * v), clamp(y - 0.344f * u - 0.714f * v), clamp(y + 1.772f * u));
        }
        listener.onFaceDetected(Bitmap.createBitmap(colors, size.width, size.height, Bitmap.Config.ARGB_8888));
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    public interface OnFaceDetectedListener {
        void onFaceDetected(Bitmap bitmap);
    }
}
