/*
 * Decodes images at a reduced power-of-two scale to save memory, either from bytes or from a file,
 * and re-encodes a file as JPEG for upload. Both public methods first decode only the bounds, pick
 * the sample size with calculateInSampleSize, then decode the pixels with that size.
 */
package com.belrerex.driver.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：按需缩小解码，压缩大图后再上传
 */
public class BitmapUtil {

    /** Longest side of a picture handlerImage writes for upload. */
    private static final int UPLOAD_SIZE = 1280;

    /**
     * 从字节数组解码图片，按目标宽高取样以节省内存；数据为空或无法解码时返回null
     */
    public static Bitmap decdecodeSampledBitmapFromByte(byte[] data, int reqWidth, int reqHeight) {
        if (data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass fills only outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * 压缩图片（缩小并存为JPEG），返回压缩后文件的路径；无法处理时返回原路径
     */
    public static String handlerImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, UPLOAD_SIZE, UPLOAD_SIZE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return filePath;
        }
        // The output goes to the temp directory and is named after the source file, so compressing
        // a file with the same name again overwrites the earlier result.
        File out = new File(System.getProperty("java.io.tmpdir"), "upload_" + new File(filePath).getName() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return filePath;
        } finally {
            // The return value in try is fixed before finally runs, so the bitmap is recycled
            // after compress on every path.
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Doubles the sample size while one more halving keeps both sides at or above the request. For
     * example, 4000x3000 with 1280x1280 stops at 2, because 4000/4 is 1000, under 1280, so the
     * image decodes at 2000x1500.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
