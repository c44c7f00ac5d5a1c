/*
 * Uses one shared instance whose photoFile and cropFile remember where the last camera or crop
 * request will write, so a later onActivityResult can report that path. Album picks have no such
 * file, so their content is first copied into the cache. From Android N on, file URIs go through
 * the app's FileProvider, and before that they are plain file URIs. The calling activity must
 * forward its own onActivityResult here.
 */
package com.belrerex.driver.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the album, takes one with the camera app or crops one with the system
 * cropper, and hands the resulting file path to an OnResultListener from onActivityResult.
 */
public class CropImageUtils {

    /**
     * These codes separate this class's results from others; results with any other code are
     * ignored here, so the caller's own codes must differ from them.
     */
    private static final int REQUEST_ALBUM = 3001;
    private static final int REQUEST_CAMERA = 3002;
    private static final int REQUEST_CROP = 3003;

    private static CropImageUtils instance;

    private File photoFile;
    private File cropFile;

    protected CropImageUtils() {
    }

    /**
     * Created lazily under the class lock; calling getInstance through the subclass still returns
     * this base type.
     */
    public static synchronized CropImageUtils getInstance() {
        if (instance == null) {
            instance = new CropImageUtils();
        }
        return instance;
    }

    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void takePhoto(Activity activity) {
        // The file is chosen before the camera runs, because the camera writes to EXTRA_OUTPUT and
        // returns no path; its name is photo_ plus the millisecond clock plus .jpg.
        photoFile = newImageFile(activity, "photo_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, photoFile));
        // The grant flags let the camera app write through the content URI that FileProvider gives
        // on Android N and later.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void cropPicture(Activity activity, String path) {
        cropFile = newImageFile(activity, "crop_");
        Intent intent = new Intent("com.android.camera.action.CROP");
        // On Android N and later the source path must be one the provider can map, or
        // getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(uriOf(activity, new File(path)), "image/*");
        intent.putExtra("crop", "true");
        // With return-data false, the cropper is asked to deliver its result in the EXTRA_OUTPUT
        // file instead of as a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, cropFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Only results of this class's own requests with RESULT_OK reach the listener.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener listener) {
        // A cancelled picker, camera or cropper returns without calling the listener, and the
        // stored file fields stay as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            String path = copyToFile(activity, data.getData());
            if (path != null) {
                listener.selectPictureFinish(path);
            }
        } else if (requestCode == REQUEST_CAMERA && photoFile != null) {
            listener.takePhotoFinish(photoFile.getAbsolutePath());
        } else if (requestCode == REQUEST_CROP && cropFile != null) {
            listener.cropPictureFinish(cropFile.getAbsolutePath());
        }
    }

    private File newImageFile(Context context, String prefix) {
        // Falls back to the internal cache when getExternalCacheDir returns null, for example when
        // external storage is unavailable.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    private Uri uriOf(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Copies the picked picture into a file of its own, so callers get a plain path whatever the
     * album app returns.
     */
    private String copyToFile(Context context, Uri uri) {
        File file = newImageFile(context, "album_");
        // Try-with-resources closes both streams on every exit, including the early return and the
        // catch.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A null stream gives a null path, so the caller skips the listener for this pick.
            if (in == null) {
                return null;
            }
            // Copies in 8 KB chunks and writes only the n bytes actually read, so the last,
            // shorter chunk is not padded.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface OnResultListener {
        void selectPictureFinish(String path);

        void takePhotoFinish(String path);

        void cropPictureFinish(String path);
    }
}
