// Stand-in for the screen-shot library that B4AScreenShotter imports. It does the real work: a
// virtual display of the set size mirrors the screen through the MediaProjection into an
// ImageReader, and the first frame is handed back as a bitmap (and written to the path in the
// named format and quality).
package in.omerjerk.libscreenshotter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.FileOutputStream;
import java.io.IOException;

public class Screenshotter {
    static Screenshotter instance;
    int width, height;
    ImageReader pending;

    public static Screenshotter getInstance() {
        if (instance == null)
            instance = new Screenshotter();
        return instance;
    }

    public Screenshotter setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public void takeScreenshot(Context context, int resultCode, Intent data, MediaProjection projection, final String path, final String format, final int quality, final ScreenshotCallback callback) {
        capture(context, projection, new ScreenshotCallback() {
            public void onScreenshot(Bitmap bitmap) {
                if (bitmap != null) {
                    try (FileOutputStream out = new FileOutputStream(path)) {
                        bitmap.compress(Bitmap.CompressFormat.valueOf(format), quality, out);
                    } catch (IOException e) {
                        bitmap = null;
                    }
                }
                callback.onScreenshot(bitmap);
            }
        });
    }

    public void ObtainBitmap(Context context, int resultCode, Intent data, MediaProjection projection, boolean unused, ScreenshotCallback callback) {
        capture(context, projection, callback);
    }

    /** The surface that the screen draws into for the shot that is waiting for its frame, if any. */
    public Surface getSurface() {
        return pending == null ? null : pending.getSurface();
    }

    void capture(Context context, MediaProjection projection, final ScreenshotCallback callback) {
        if (projection == null) {
            callback.onScreenshot(null);
            return;
        }
        final ImageReader reader = pending = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        final VirtualDisplay[] display = new VirtualDisplay[1];
        reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            public void onImageAvailable(ImageReader r) {
                Image image = r.acquireNextImage();
                if (image == null)
                    return;
                r.setOnImageAvailableListener(null, null);
                pending = null;
                Image.Plane plane = image.getPlanes()[0];
                Bitmap padded = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), height, Bitmap.Config.ARGB_8888);
                padded.copyPixelsFromBuffer(plane.getBuffer());
                image.close();
                display[0].release();
                reader.close();
                callback.onScreenshot(Bitmap.createBitmap(padded, 0, 0, width, height));
            }
        }, new Handler(Looper.getMainLooper()));
        display[0] = projection.createVirtualDisplay("screenshotter", width, height, context.getResources().getDisplayMetrics().densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
    }
}
