/*
 * Checks the four capture classes against App's recorded events, the files they leave in dir, and
 * the Android objects behind them. Each test gets a fresh App from device, and restore clears the
 * compat delegate that device sets. shooter and recorder build an initialised object and answer
 * its permission dialog. The two continuous shooters share one scenario, driven by reflection
 * through call and draw, because here they share no common type. Recordings are checked through
 * the MediaRecorder inside the library's recorder and through the virtual display named
 * screenrecorder.
 */
package com.ralvevo.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.view.Display;

import com.ralvevo.screenrecorder.CaptureExample.App;

import in.omerjerk.libscreenshotter.Screenshotter;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The library used as a B4A app uses it (CaptureExample.App), the test playing the user and the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ScreenImageQueue.class)
public class ScreenRecorderTest {
    /**
     * A field initialiser: JUnit creates a new instance for each test, so each test gets its own
     * App and an event list that device has just cleared.
     */
    final App app = CaptureExample.device();
    final File dir = new File(app.getFilesDir(), "capture");

    @After
    public void restore() {
        // The delegate set in device is static, so it would otherwise stay in force for the tests
        // that run later.
        android.compat.Compatibility.clearBehaviorChangeDelegate();
    }

    B4AScreenShotter shooter(boolean allow) {
        dir.mkdirs();
        B4AScreenShotter shooter = new B4AScreenShotter();
        shooter.Initialize(app.activityBA, "cap");
        shooter.GetPermission(app.activityBA);
        CaptureExample.answer(app, allow);
        return shooter;
    }

    @Test
    public void screenShooterWritesEachFormatAndKeepsABitmap() throws Exception {
        B4AScreenShotter shooter = shooter(true);
        String[] files = {"shot.jpg", "shot.png", "shot.webp"};
        // The loop assumes the format constants are consecutive, from JPEG to BITMAP; it makes
        // four passes, but files names only the three file formats.
        for (int format = B4AScreenShotter.JPEG; format <= B4AScreenShotter.BITMAP; format++) {
            shooter.TakeScreenshot(200, 100, format, 90, dir.getPath(), "shot");
            CaptureExample.drawFrame(Screenshotter.getInstance().getSurface(), COLOURS[0]);
        }
        // One permission event, then one complete event for each of the four passes.
        assertEquals(Arrays.asList("permissionresult true", "complete true", "complete true", "complete true", "complete true"), App.events);
        for (String f : files)
            assertTrue(f, new File(dir, f).length() > 0);
        // PNG is lossless, so the pixel read back must equal the drawn colour exactly.
        assertEquals(COLOURS[0], colour(new File(dir, "shot.png")));
        assertEquals(200, shooter.BitmapRetrieved.getWidth());
        // a file format after BITMAP writes its file again
        new File(dir, "shot.png").delete();
        shooter.TakeScreenshot(200, 100, B4AScreenShotter.PNG, 90, dir.getPath(), "shot");
        CaptureExample.drawFrame(Screenshotter.getInstance().getSurface(), COLOURS[0]);
        assertTrue(new File(dir, "shot.png").exists());
    }

    /**
     * Six distinct opaque colours; frame i of a run is drawn in COLOURS[i], so the top-left pixel
     * of a kept file shows which frame it holds.
     */
    static final int[] COLOURS = {0xffe53935, 0xff43a047, 0xff1e88e5, 0xfffdd835, 0xff8e24aa, 0xff00acc1};

    static int colour(File image) {
        // decodeFile gives null for a missing or unreadable file, so this throws instead of
        // returning a colour.
        return BitmapFactory.decodeFile(image.getPath()).getPixel(0, 0);
    }

    /** Calls a public member of either continuous shooter (both have the same ones). */
    static Object call(Object shooter, String name, Object... args) throws Exception {
        // Takes the first public method with a matching name and ignores parameter types, so each
        // name used must have a single overload; an argument list that does not fit makes invoke
        // throw.
        for (Method m : shooter.getClass().getMethods())
            if (m.getName().equals(name))
                return m.invoke(shooter, args);
        throw new NoSuchMethodException(name);
    }

    /** The screen draws a frame into the shooter's capture surface. */
    static void draw(Object shooter, int colour) throws Exception {
        // getDeclaredField finds only a field declared in the shooter's own class, and get works
        // without setAccessible only if the field is accessible from this package.
        Field reader = shooter.getClass().getDeclaredField("imageReader");
        CaptureExample.drawFrame(((ImageReader) reader.get(shooter)).getSurface(), colour);
    }

    /**
     * StartShooting in a file format removes the earlier shots, not the folder's other files, and
     * writes one file per frame, keeping the newest three; a frame that writes no file gives false;
     * in BITMAP it keeps the frame; StopShooting stops the projection.
     */
    void shootContinuously(Object shooter) throws Exception {
        call(shooter, "Initialize", app.activityBA, "cap");
        call(shooter, "GetPermission", app.activityBA);
        // The projection binder is taken from the granted answer, so that at the end the test can
        // check that StopShooting ends this projection.
        IMediaProjection projection = IMediaProjection.Stub.asInterface(
                CaptureExample.answer(app, true).getExtras().getBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION));
        dir.mkdirs();
        // notes.txt must survive StartShooting; f7.webp has the shot prefix and must not survive,
        // as the kept list below shows.
        new File(dir, "notes.txt").createNewFile();
        new File(dir, "f7.webp").createNewFile();
        // Keep 3 over six frames: f0.png to f5.png are written in turn and the oldest are dropped,
        // so f3, f4 and f5 remain.
        call(shooter, "StartShooting", B4AScreenShotter.PNG, 100, dir.getPath(), "f", 3);
        for (int colour : COLOURS)
            draw(shooter, colour);
        // Index 0 is the permission event; each of the six frames then adds one "result true".
        assertEquals(Collections.nCopies(COLOURS.length, "result true"), App.events.subList(1, App.events.size()));
        String[] kept = dir.list();
        Arrays.sort(kept);
        assertEquals(Arrays.asList("f3.png", "f4.png", "f5.png", "notes.txt"), Arrays.asList(kept));
        // f3.png must hold COLOURS[3], and so on, which shows the kept files are the newest
        // frames, each under its own number.
        for (int i = 3; i < COLOURS.length; i++)
            assertEquals(COLOURS[i], colour(new File(dir, "f" + i + ".png")));
        // The same shooter is restarted with format 9, which none of the constants match.
        call(shooter, "StartShooting", 9, 100, dir.getPath(), "f", 3);
        draw(shooter, COLOURS[0]);
        assertEquals("result false", App.events.get(App.events.size() - 1));
        call(shooter, "StartShooting", B4AScreenShotter.BITMAP, 100, dir.getPath(), "f", 3);
        draw(shooter, COLOURS[1]);
        // In BITMAP the frame is read from the public BitmapRetrieved field instead of from a
        // file.
        assertEquals(COLOURS[1], ((Bitmap) shooter.getClass().getField("BitmapRetrieved").get(shooter)).getPixel(0, 0));
        // The projection from the one permission stays valid through both restarts above; it is
        // invalid only after StopShooting.
        assertTrue(projection.isValid());
        call(shooter, "StopShooting");
        assertFalse(projection.isValid());
    }

    @Test
    public void continuousScreenShotsKeepTheNewestFrames() throws Exception {
        shootContinuously(new B4AContinuousScreenShots());
    }

    @Test
    public void screenShotterContinuousKeepsTheNewestFrames() throws Exception {
        shootContinuously(new B4AScreenShotterContinuous());
    }

    @Test
    public void anUnknownFormatRaisesErrorAndTakesNothing() {
        B4AScreenShotter shooter = shooter(true);
        shooter.TakeScreenshot(200, 100, 9, 90, dir.getPath(), "shot");
        // Index 1 follows the permissionresult event, and the message is compared exactly, so any
        // change to the library's text fails this test.
        assertEquals("error image format not accepted (only JPEG, PNG, WEBP or BITMAP are allowed", App.events.get(1));
        // The null surface shows that no capture was set up for the rejected format.
        assertNull(Screenshotter.getInstance().getSurface());
    }

    @Test
    public void aRefusedPermissionGivesFalse() {
        shooter(false);
        // A refused dialog gives only permissionresult false, with no further events.
        assertEquals(Arrays.asList("permissionresult false"), App.events);
    }

    B4AAVScreenRecorder recorder() {
        dir.mkdirs();
        B4AAVScreenRecorder recorder = new B4AAVScreenRecorder();
        recorder.Initialize(app.activityBA, "cap");
        recorder.GetPermission(app.activityBA);
        CaptureExample.answer(app, true);
        return recorder;
    }

    /** The virtual display that records the screen, or null. */
    Display recording() {
        // Finds the recording by display name among the DisplayManager's displays, and returns
        // null once that virtual display is released.
        for (Display d : app.getSystemService(DisplayManager.class).getDisplays())
            if (d.getName().equals("screenrecorder"))
                return d;
        return null;
    }

    /**
     * Reads two private levels by reflection: the named field of B4AAVScreenRecorder (mRecorder in
     * the audio and video tests, vRecorder in the video one), which holds a library
     * ScreenRecorder, and that object's recorder field.
     */
    static MediaRecorder mediaRecorder(B4AAVScreenRecorder r, String field) throws Exception {
        Field f = B4AAVScreenRecorder.class.getDeclaredField(field);
        f.setAccessible(true);
        Field m = net.yrom.screenrecorder.ScreenRecorder.class.getDeclaredField("recorder");
        m.setAccessible(true);
        return (MediaRecorder) m.get(f.get(r));
    }

    @Test
    public void eachStartRecordsIntoItsMp4UntilStop() throws Exception {
        B4AAVScreenRecorder r = recorder();
        r.StartRecordingAV(320, 240, dir.getPath(), "av");
        MediaRecorder av = mediaRecorder(r, "mRecorder");
        // The plain audio and video start records from the microphone and encodes video at
        // 6,000,000 bit/s.
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(av).getAudioSource());
        assertEquals(6000000, shadowOf(av).getVideoEncodingBitRate());
        r.StopRecording();
        // Of these arguments, only the 24 frames per second, 22050 Hz sampling rate and 64000
        // bit/s audio are checked below.
        r.StartRecordingAVAdvanced(320, 240, 2000000, 24, 5, 22050, 64000, dir.getPath(), "avadvanced");
        av = mediaRecorder(r, "mRecorder");
        assertEquals(22050, shadowOf(av).getAudioSamplingRate());
        assertEquals(64000, shadowOf(av).getAudioEncodingBitRate());
        assertEquals(24, shadowOf(av).getVideoFrameRate());
        r.StopRecording();
        r.StartRecording(320, 240, dir.getPath(), "video");
        r.StopRecording();
        // 640 x 480 at 3,000,000 bit/s and 15 frames per second; the virtual display gets exactly
        // the requested size.
        r.StartRecordingAdvanced(640, 480, 3000000, 15, 5, dir.getPath(), "advanced");
        MediaRecorder video = mediaRecorder(r, "vRecorder");
        Point size = new Point();
        recording().getRealSize(size);
        assertEquals(new Point(640, 480), size);
        assertEquals(3000000, shadowOf(video).getVideoEncodingBitRate());
        assertEquals(15, shadowOf(video).getVideoFrameRate());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, shadowOf(video).getOutputFormat());
        r.StopRecording();
        // After StopRecording the virtual display has been released.
        assertNull(recording());
        // Each start wrote its own file, named by its prefix plus .mp4.
        for (String f : new String[] {"av.mp4", "avadvanced.mp4", "video.mp4", "advanced.mp4"})
            assertTrue(f, new File(dir, f).exists());
    }

    @Test
    public void getPermissionWhileRecordingStopsTheRecorder() {
        B4AAVScreenRecorder r = recorder();
        r.StartRecording(320, 240, dir.getPath(), "video");
        assertTrue(recording() != null);
        // GetPermission during a recording stops it and opens no dialog; the second call, with
        // nothing recording, opens the dialog again.
        r.GetPermission(app.activityBA);
        assertNull(recording());
        assertNull(shadowOf(app).getNextStartedActivityForResult());
        r.GetPermission(app.activityBA);
        assertFalse(shadowOf(app).getNextStartedActivityForResult() == null);
    }
}
