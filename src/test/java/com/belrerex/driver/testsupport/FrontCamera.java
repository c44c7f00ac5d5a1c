package com.belrerex.driver.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import com.belrerex.driver.R;
import com.belrerex.driver.view.CameraView;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** The device's front camera, played by Robolectric's ShadowCamera, previewing a picture held before it. */
public final class FrontCamera {
    private FrontCamera() {}

    /** The device has a front camera. */
    public static void fitted() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    /** A face, as a plain drawing: a light oval with dark eyes and mouth on a dark ground. */
    public static File face(File file) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(60, 40, 30));
        g.fillRect(0, 0, 64, 64);
        g.setColor(new Color(240, 200, 170));
        g.fillOval(14, 6, 36, 50);
        g.setColor(Color.BLACK);
        g.fillOval(22, 20, 7, 5);
        g.fillOval(35, 20, 7, 5);
        g.fillRect(26, 42, 12, 3);
        ImageIO.write(img, "png", file);
        return file;
    }

    /** A picture that is clearly no face: green above, brown below. */
    public static File notAFace(File file) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(40, 160, 40));
        g.fillRect(0, 0, 64, 32);
        g.setColor(new Color(120, 70, 20));
        g.fillRect(0, 32, 64, 32);
        ImageIO.write(img, "png", file);
        return file;
    }

    /**
     * Holds the picture before the screen's camera view until the condition holds: Android makes the view's
     * surface, then the camera delivers a preview frame of the picture whenever the app waits for one.
     */
    public static void shows(Activity screen, File picture, String what, BooleanSupplier condition) throws IOException {
        CameraView view = screen.findViewById(R.id.camera_view);
        for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(view.getHolder());
        Camera camera = ReflectionHelpers.getField(view, "camera");
        byte[] frame = nv21(ImageIO.read(picture), camera.getParameters().getPreviewSize());
        Host.until(what, () -> {
            if (condition.getAsBoolean()) return true;
            shadowOf(camera).invokePreviewCallback(frame);
            return false;
        });
    }

    /** The picture scaled to the preview size as an NV21 frame: the Y plane, then V and U for each 2x2 block. */
    private static byte[] nv21(BufferedImage picture, Camera.Size size) {
        int w = size.width, h = size.height;
        byte[] frame = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = picture.getRGB(x * picture.getWidth() / w, y * picture.getHeight() / h);
                int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
                int vu = w * h + y / 2 * w + x / 2 * 2;
                frame[y * w + x] = (byte) (0.299 * r + 0.587 * g + 0.114 * b);
                frame[vu] = (byte) (128 + 0.5 * r - 0.419 * g - 0.081 * b);
                frame[vu + 1] = (byte) (128 - 0.169 * r - 0.331 * g + 0.5 * b);
            }
        }
        return frame;
    }
}
