/*
 * Loads a picture from the app's assets by name and closes the stream in finally on every path. A
 * decode failure is not an IOException, so decodeStream's own null return passes straight through.
 */
package com.belrerex.driver.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取assets中的图片
 */
public class BitmapUtil {

    /**
     * @return the picture, or null when the asset is missing or no picture
     */
    public static Bitmap getBitmap(String assetName, Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
