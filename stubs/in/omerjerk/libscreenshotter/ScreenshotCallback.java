// Stand-in for the screen-shot library that B4AScreenShotter imports: its callback.
package in.omerjerk.libscreenshotter;

import android.graphics.Bitmap;

public interface ScreenshotCallback {
    /** The shot, or null when no image could be taken. */
    void onScreenshot(Bitmap bitmap);
}
