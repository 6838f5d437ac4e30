// Stand-in for the device's screen-capture service: what the system's "start recording or casting"
// dialog hands back. granted() is the result intent of a user who allows the capture, carrying the
// projection token from which MediaProjectionManager.getMediaProjection builds a MediaProjection;
// the projection lets virtual displays mirror the screen. A refusal is RESULT_CANCELED with no
// intent.
package screencapture;

import android.app.ActivityOptions;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

public class ScreenCapture extends IMediaProjection.Stub {
    boolean running;
    int taskId = -1;
    ActivityOptions.LaunchCookie launchCookie;

    /** The dialog's result when the user allows the capture. */
    public static Intent granted() {
        Bundle token = new Bundle();
        token.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new ScreenCapture());
        return new Intent().putExtras(token);
    }

    public void start(IMediaProjectionCallback callback) {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean canProjectAudio() {
        return true;
    }

    public boolean canProjectVideo() {
        return true;
    }

    public boolean canProjectSecureVideo() {
        return false;
    }

    public int applyVirtualDisplayFlags(int flags) {
        return flags;
    }

    public void registerCallback(IMediaProjectionCallback callback) {
    }

    public void unregisterCallback(IMediaProjectionCallback callback) {
    }

    public ActivityOptions.LaunchCookie getLaunchCookie() {
        return launchCookie;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setLaunchCookie(ActivityOptions.LaunchCookie cookie) {
        launchCookie = cookie;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public boolean isValid() {
        return running;
    }

    public void notifyVirtualDisplayCreated(int displayId) {
    }
}
