/*
 * Wraps BitmapFactory decoding from resources, files and byte arrays so an out-of-memory error
 * yields null, and shrinks a rectangle to a centered square.
 */
package com.baidu.navisdk.util.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.baidu.navisdk.util.jar.JarUtils;

public class BitmapDecoder {

    public static Bitmap decodeResource(int id) {
        Bitmap mybitmap = null;
        try {
            mybitmap = BitmapFactory.decodeResource(JarUtils.getResources(), id);
        } catch (OutOfMemoryError e) {
        }
        return mybitmap;
    }

    public static Bitmap decodeFile(String filePath) {
        Bitmap mybitmap = null;
        try {
            mybitmap = BitmapFactory.decodeFile(filePath);
        } catch (OutOfMemoryError e) {
        }
        return mybitmap;
    }

    public static Bitmap decodeByteArray(byte[] data) {
        Bitmap bitmap = null;
        try {
            // BitmapFactory also returns null for undecodable bytes, so null here covers both
            // failures.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError error) {
        }
        return bitmap;
    }

    /**
     * 截取frame内长宽的最小者生成正方形，并将frame移动到中心
     *
     * @param frame input: 用做区域参考; output: 生成的方形区域
     * @return 生成的正方形区域
     */
    public static Rect cropToSquare(Rect frame) {
        int width = frame.right - frame.left;
        int height = frame.bottom - frame.top;
        int size = Math.min(width, height);
        // Example: frame 0,0 to 100,60 gives size 60, offsetX 20, offsetY 0, so left becomes 20
        // and right 80; frame is changed in place.
        int offsetX = (width - size) / 2;
        int offsetY = (height - size) / 2;
        if (offsetX == 0) { // 垂直方向居中
            frame.top += offsetY;
            frame.bottom -= offsetY;
        } else { // 水平方向居中
            frame.left += offsetX;
            frame.right -= offsetX;
        }
        return frame;
    }
}
