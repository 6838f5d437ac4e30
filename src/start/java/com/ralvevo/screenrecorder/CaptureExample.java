/*
 * Drives four capture classes end to end under Robolectric's native graphics. Each one is
 * initialised with the event name cap, asks for permission, gets a granted answer from answer, and
 * then captures the frames that drawFrame posts into its surface. App records every event raised
 * as a string in one shared static list, which device clears. The run prints slices of that list,
 * and through written it prints each file left in the shots and frames folders with its size and
 * top-left colour. ScreenImageQueue is installed as the shadow of ImageReader, so that reading the
 * newest frame returns once the posted frames are used up.
 */
package com.ralvevo.screenrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Surface;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import in.omerjerk.libscreenshotter.Screenshotter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import screencapture.ScreenCapture;

/**
 * The example of the screenrecorder library, used as a B4A app uses it: App is an activity module
 * whose subs take the library's events; the example plays the user who answers the capture
 * dialog and the screen that draws a frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ScreenImageQueue.class)
public class CaptureExample {
    /** An activity module as B4A builds one, with the subs of the events named "cap". */
    public static class App extends Activity {
        /**
         * It is static so the static event subs can reach it, and each onCreate replaces it.
         */
        public static BA processBA;
        public BA activityBA;
        /**
         * Shared by every App and every capture object, in the order the events are raised; device
         * clears it, so each test starts empty.
         */
        public static final ArrayList<String> events = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            BALayout layout = new BALayout(this);
            setContentView(layout);
            processBA = new BA(getApplicationContext(), null, null, "taldavik.mmiplus", App.class.getName());
            // loadHtSubs registers App's methods, so an event raised with the name cap reaches the
            // _cap_ subs below.
            processBA.loadHtSubs(App.class);
            activityBA = new BA(this, layout, processBA, "taldavik.mmiplus", App.class.getName());
            // Makes the same link between the two BAs that main's waitForLayout makes.
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // Unlike main, there is no wait for layout: the activity counts as running as soon as
            // it is created.
            processBA.setActivityPaused(false);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The answer to the capture dialog reaches the library through this call; the
            // permissionresult events that the tests expect come by this path.
            processBA.onActivityResult(requestCode, resultCode, data);
        }

        /**
         * Each sub records its event as the name without its prefix, followed by its argument, for
         * example "complete true", and the tests compare these strings exactly.
         */
        public static void _cap_permissionresult(boolean granted) {
            events.add("permissionresult " + granted);
        }

        public static void _cap_complete(boolean success) {
            events.add("complete " + success);
        }

        public static void _cap_result(boolean success) {
            events.add("result " + success);
        }

        public static void _cap_error(String message) {
            events.add("error " + message);
        }
    }

    /**
     * The device: a screen-capture service that, as before Android 14, lets a projection's virtual
     * display start without a registered callback (the library registers none).
     */
    public static App device() {
        // The delegate reports every change as enabled except this one number, so only that
        // behaviour change is turned off; the setting is static, and ScreenRecorderTest clears it
        // after each test.
        android.compat.Compatibility.setBehaviorChangeDelegate(new android.compat.Compatibility.BehaviorChangeDelegate() {
            public boolean isChangeEnabled(long changeId) {
                return changeId != 269849258L;
            }
        });
        App.events.clear();
        // setup runs create, start and resume, so App.onCreate has built both BAs before the app
        // is returned.
        return Robolectric.buildActivity(App.class).setup().get();
    }

    /**
     * The user answers the "start recording or casting" dialog that the library opened; the answer
     * is returned.
     */
    public static Intent answer(App app, boolean allow) {
        // GetPermission must have started an activity for result before this; otherwise this call
        // gives null and the dereference throws.
        Intent dialog = shadowOf(app).getNextStartedActivityForResult().intent;
        // A refused answer carries no data, just as a cancelled dialog does.
        Intent answer = allow ? ScreenCapture.granted() : null;
        shadowOf(app).receiveResult(dialog, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
        // Runs the main looper, so the result and any event it raises are handled before this
        // returns.
        ShadowLooper.idleMainLooper();
        return answer;
    }

    /** The screen draws a frame of one colour into the capture surface. */
    public static void drawFrame(Surface surface, int colour) {
        // Each call posts exactly one frame, so ScreenImageQueue counts one more buffer for the
        // reader behind this surface.
        Canvas c = surface.lockHardwareCanvas();
        c.drawColor(colour);
        surface.unlockCanvasAndPost(c);
        // Idles the main looper, so the reader's callback and the capture it starts run before the
        // next frame is drawn.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void example() throws Exception {
        App app = device();
        File dir = new File(app.getFilesDir(), "shots");
        dir.mkdirs();
        B4AScreenShotter shooter = new B4AScreenShotter();
        shooter.Initialize(app.activityBA, "cap");
        shooter.GetPermission(app.activityBA);
        answer(app, true);
        // One screenshot for each of the four formats; each TakeScreenshot is answered by the
        // frame drawn just after it into the Screenshotter's surface.
        for (int format : new int[] {B4AScreenShotter.JPEG, B4AScreenShotter.PNG, B4AScreenShotter.WEBP, B4AScreenShotter.BITMAP}) {
            shooter.TakeScreenshot(200, 100, format, 90, dir.getPath(), "shot");
            drawFrame(Screenshotter.getInstance().getSurface(), 0xff1e88e5);
        }
        // 9 is none of the four format constants; ScreenRecorderTest expects an error event and no
        // capture surface for it, so no frame is drawn here.
        shooter.TakeScreenshot(200, 100, 9, 90, dir.getPath(), "shot");
        System.out.println("ScreenShooter events: " + App.events);
        // BitmapRetrieved holds the frame from the BITMAP pass; ScreenRecorderTest asserts that
        // its width is the 200 requested.
        System.out.println("BitmapRetrieved: " + shooter.BitmapRetrieved.getWidth() + " x " + shooter.BitmapRetrieved.getHeight()
                + ", colour #" + Integer.toHexString(shooter.BitmapRetrieved.getPixel(0, 0)));
        B4AAVScreenRecorder recorder = new B4AAVScreenRecorder();
        recorder.Initialize(app.activityBA, "cap");
        recorder.GetPermission(app.activityBA);
        answer(app, true);
        // Two recordings in turn with the same recorder, each stopped before the next one starts;
        // ScreenRecorderTest checks that each leaves its own .mp4 in the folder.
        recorder.StartRecordingAV(320, 240, dir.getPath(), "clip");
        recorder.StopRecording();
        recorder.StartRecording(320, 240, dir.getPath(), "video");
        recorder.StopRecording();
        System.out.println("ScreenRecorderAV events: " + App.events.subList(App.events.size() - 1, App.events.size()));
        written(dir);
        File frames = new File(app.getFilesDir(), "frames");
        B4AContinuousScreenShots shots = new B4AContinuousScreenShots();
        shots.Initialize(app.activityBA, "cap");
        shots.GetPermission(app.activityBA);
        answer(app, true);
        // The last argument is how many of the newest files to keep. Following the numbering that
        // ScreenRecorderTest checks, of the three frames drawn, shot0.png is removed and shot1.png
        // and shot2.png remain.
        shots.StartShooting(B4AContinuousScreenShots.PNG, 90, frames.getPath(), "shot", 2);
        for (int colour : new int[] {0xffe53935, 0xff43a047, 0xff1e88e5})
            drawFrame(shots.imageReader.getSurface(), colour);
        shots.StopShooting();
        // Each frame raises one result event, so the last three entries belong to the three
        // frames.
        System.out.println("ContinuousScreenShots events: " + App.events.subList(App.events.size() - 3, App.events.size()));
        written(frames);
        B4AScreenShotterContinuous shotter = new B4AScreenShotterContinuous();
        shotter.Initialize(app.activityBA, "cap");
        shotter.GetPermission(app.activityBA);
        answer(app, true);
        // Four frames with a keep count of 3: by the same numbering, frame1.jpg to frame3.jpg are
        // the ones this shooter leaves.
        shotter.StartShooting(B4AScreenShotterContinuous.JPEG, 80, frames.getPath(), "frame", 3);
        for (int colour : new int[] {0xffe53935, 0xff43a047, 0xff1e88e5, 0xfffdd835})
            drawFrame(shotter.imageReader.getSurface(), colour);
        shotter.StopShooting();
        System.out.println("ScreenShotterContinuous events: " + App.events.subList(App.events.size() - 4, App.events.size()));
        written(frames);
    }

    /**
     * list gives null when the folder does not exist, and the sort would then throw.
     */
    static void written(File dir) {
        String[] files = dir.list();
        Arrays.sort(files);
        for (String f : files) {
            Bitmap image = BitmapFactory.decodeFile(new File(dir, f).getPath());
            // decodeFile gives null for a file that is not an image, such as an .mp4, and then
            // only the size is printed.
            System.out.println("written: " + dir.getName() + "/" + f + " " + new File(dir, f).length() + " bytes"
                    + (image == null ? "" : ", colour #" + Integer.toHexString(image.getPixel(0, 0))));
        }
    }
}
