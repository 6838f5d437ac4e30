// Host stand-in for the device's screen-image queue (the buffer queue behind an ImageReader's
// surface). Robolectric's native ImageReader never answers that no image is left, so
// acquireLatestImage(), which reads until none is, would never return. This shadow keeps
// Robolectric's native reader and counts the frames posted to each reader: an acquire finds "no
// buffers" once every posted frame was taken. Registered with @Config(shadows = ...) on classes
// that run in NATIVE graphics mode.
package com.ralvevo.screenrecorder;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.media.ImageReader;

import java.lang.ref.WeakReference;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNativeImageReader;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;
import org.robolectric.util.reflector.WithType;

@Implements(value = ImageReader.class, callNativeMethodsByDefault = true)
public class ScreenImageQueue extends ShadowNativeImageReader {
    static final int ACQUIRE_SUCCESS = 0, ACQUIRE_NO_BUFS = 1;
    @RealObject
    ImageReader reader;
    int posted;

    @Implementation
    protected static void postEventFromNative(Object selfRef) {
        ImageReader reader = ((WeakReference<ImageReader>) selfRef).get();
        if (reader != null)
            ((ScreenImageQueue) Shadow.extract(reader)).posted++;
        reflector(Real.class).postEventFromNative(selfRef);
    }

    @Implementation
    protected int acquireNextSurfaceImage(@ClassName("android.media.ImageReader$SurfaceImage") Object image) {
        if (posted == 0)
            return ACQUIRE_NO_BUFS;
        int status = reflector(Real.class, reader).acquireNextSurfaceImage(image);
        if (status == ACQUIRE_SUCCESS)
            posted--;
        return status;
    }

    @ForType(ImageReader.class)
    interface Real {
        @Static
        @Direct
        void postEventFromNative(Object selfRef);

        @Direct
        int acquireNextSurfaceImage(@WithType("android.media.ImageReader$SurfaceImage") Object image);
    }
}
