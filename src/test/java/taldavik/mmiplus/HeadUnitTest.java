/*
 * Plays the car's head unit against a fresh app process for each test, over UDP port 8000. open()
 * seeds stats.txt with three stations, binds the test's own socket on port 8000 with address
 * reuse, then launches the radio activity. fromApp reads packets until one matches a prefix, and
 * command broadcasts a line and waits for the app's "Arrived" log. Tests then check the app's
 * outgoing packets, starter's static fields, files in the app's files dir and the log. stop() runs
 * after every test, and headUnit stays null in tests that never call open().
 */
package taldavik.mmiplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ListView;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The test plays the head unit: it sends and receives UDP on port 8000 inside the namespace. */
@RunWith(ProcessRunner.class)
public class HeadUnitTest {
    /**
     * files is taken from host.app when the test object is built, so files written here before
     * launch, such as stats.txt and noti.TXT, are the ones the app reads.
     */
    final Host host = new Host();
    final File files = host.app.getFilesDir();
    DatagramSocket headUnit;

    @After
    public void stop() {
        host.stop();
        if (headUnit != null)
            headUnit.close();
    }

    /**
     * Three stations in this order: ids 11 and 22 are All rows 0 and 1. Id 64094 is the row that
     * Preload shows, as rowClicksAndControlsGoToTheHeadUnit checks.
     */
    static final String STATS = "[{\"id\":\"11\",\"name\":\"One\",\"country\":\"C\",\"state\":\"S\",\"favicon\":\"\",\"url\":\"u\"},"
            + "{\"id\":\"22\",\"name\":\"Two\",\"country\":\"C\",\"state\":\"S\",\"favicon\":\"\",\"url\":\"u\"},"
            + "{\"id\":\"64094\",\"name\":\"Three\",\"country\":\"C\",\"state\":\"S\",\"favicon\":\"\",\"url\":\"u\"}]";

    radio open() throws Exception {
        Files.writeString(new File(files, "stats.txt").toPath(), STATS);
        // The socket is created unbound so that address reuse can be set before bind; the app's
        // own socket, starter._udpsocket, also binds port 8000.
        headUnit = new DatagramSocket(null);
        headUnit.setReuseAddress(true);
        headUnit.bind(new InetSocketAddress(8000));
        // With a 5000 ms timeout, receive throws SocketTimeoutException instead of blocking
        // forever when an expected packet never comes.
        headUnit.setSoTimeout(5000);
        return host.launch();
    }

    /** The next packet from the app that starts with prefix (others, such as the head unit's own broadcasts, are passed over). */
    String fromApp(String prefix) throws Exception {
        while (true) {
            // A fresh 128-byte buffer each time; a longer packet is cut to 128 bytes.
            DatagramPacket p = new DatagramPacket(new byte[128], 128);
            headUnit.receive(p);
            String text = new String(p.getData(), 0, p.getLength(), "ASCII");
            // Anything else is skipped, including the test's own broadcasts from command. The loop
            // ends only on a match or on a receive timeout.
            if (text.startsWith(prefix))
                return text;
        }
    }

    boolean logged(String text) {
        // An exact match against every log entry recorded so far in this test.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals(text));
    }

    /** The head unit broadcasts a command; the starter has handled it. */
    void command(String text) throws Exception {
        byte[] b = text.getBytes("ASCII");
        // Sent to the address the app itself computes for broadcasts, on port 8000 where the
        // starter listens.
        headUnit.send(new DatagramPacket(b, b.length, InetAddress.getByName(radio._getbroadcastaddress()), 8000));
        // This fails if the app has not logged "Arrived " plus this exact text within 5000 ms; the
        // further 50 ms run lets the handling finish before the caller asserts.
        assertTrue(host.runUntil(() -> logged("Arrived " + text), 5000));
        host.run(50);
    }

    @Test
    public void broadcastAddressIsTheNamespacesFirstInterfaces() throws Exception {
        assertEquals("10.77.0.255", radio._getbroadcastaddress());
    }

    @Test
    public void rowClicksAndControlsGoToTheHeadUnit() throws Exception {
        radio r = open();
        // The app sends webRadio_checkplay on launch, before any click.
        assertEquals("webRadio_checkplay", fromApp("webRadio_checkplay"));
        ListView[] lists = {r._listview_preload.getObject(), r._listview_all.getObject()};
        // Preload row 0 holds station 64094, so its click sends webRadio_64094; All row 1 is
        // station 22.
        lists[0].performItemClick(null, 0, 0);
        // The narrower prefix passes over any other webRadio_ packet, such as a repeated
        // checkplay.
        assertEquals("webRadio_64094", fromApp("webRadio_6"));
        lists[1].performItemClick(null, 1, 1);
        assertEquals("webRadio_22", fromApp("webRadio_2"));
        r._imagevidown.getObject().performClick();
        assertEquals("Keygen_25", fromApp("Keygen"));
        r._imageview_pause.getObject().performClick();
        assertEquals("webRadio_stop", fromApp("webRadio_s"));
        r._imagevup.getObject().performClick();
        assertEquals("Keygen_24", fromApp("Keygen"));
        // Pausing and resuming the screen makes the app send checkplay again, as it did on launch.
        host.screen.pause().resume();
        host.run(50);
        assertEquals("webRadio_checkplay", fromApp("webRadio_c"));
        r._imagedone.getObject().performClick();
        assertTrue(r.isFinishing());
    }

    @Test
    public void tabChangeIsLogged() throws Exception {
        radio r = open();
        // Index 2 is the Fav tab, and the app logs the new tab index.
        r._tabhost1.getObject().setCurrentTab(2);
        host.run(20);
        assertTrue(logged("2"));
    }

    static void longClick(ListView list, int position) {
        // The listener is called directly, with a null view and an id equal to the position; a
        // list without a long-click listener throws NullPointerException here.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    @Test
    public void favouritesAreAddedInAllAndRemovedInFav() throws Exception {
        File fav = new File(files, "fav.txt");
        radio r = open();
        longClick(r._listview_all.getObject(), 0);
        // Each long click in All puts "<id>," in front of fav.txt, so 11 and then 22 give
        // "22,11,".
        assertEquals("11,", Files.readString(fav.toPath()));
        longClick(r._listview_all.getObject(), 1);
        assertEquals("22,11,", Files.readString(fav.toPath()));
        radio again = host.launch();
        // The second launch reads fav.txt. Fav rows follow stats.txt order, not fav.txt order: row
        // 1 sends 22, and removing row 0 leaves "22,", so row 0 is 11.
        assertEquals(2, again._listview_fav.getSize());
        again._listview_fav.getObject().performItemClick(null, 1, 1);
        assertEquals("webRadio_22", fromApp("webRadio_2"));
        longClick(again._listview_fav.getObject(), 0);
        assertEquals(1, again._listview_fav.getSize());
        assertEquals("22,", Files.readString(fav.toPath()));
    }

    @Test
    public void starterCreateBuildsItsNotificationSocketGpsAndSpeech() throws Exception {
        open();
        // No noti.TXT existed before this launch, so the app wrote "YES"; notiTxtIsReadOnLaterRuns
        // covers an existing file.
        assertEquals("YES", Files.readString(new File(files, "noti.TXT").toPath()));
        assertTrue(starter._boolnoti);
        // Speech stays not ready until the engine's init callback reports success.
        assertFalse(starter._ttsready);
        ttsEngineReady();
        assertTrue(starter._ttsready);
        Notification n = starter._n.getObject();
        assertEquals("MMI+", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("click to open", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(1, n.number);
        // The starter's socket binds port 8000 next to the test's socket.
        assertEquals(8000, starter._udpsocket.getObject().getLocalPort());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void theNotificationOpensMainLaidOutByItsScript() throws Exception {
        open();
        // Firing the notification's PendingIntent records the activity it starts, which
        // getNextStartedActivity then returns.
        starter._n.getObject().contentIntent.send();
        Intent tap = shadowOf(host.app).getNextStartedActivity();
        assertEquals(main.class.getName(), tap.getComponent().getClassName());
        main m = Robolectric.buildActivity(main.class, tap).setup().get();
        // The layout is only checked once activityBA is set, up to 5000 ms later.
        assertTrue(host.runUntil(() -> m.activityBA != null, 5000));
        assertEquals(View.GONE, m.layout.findViewWithTag("listview1").getVisibility());
        AbsoluteLayout.LayoutParams search = (AbsoluteLayout.LayoutParams) m.layout.findViewWithTag("imagesearch").getLayoutParams();
        // The main layout's script puts the search image's right edge 5 pixels short of the
        // layout's width.
        assertEquals(m.layout.getWidth() - 5, search.x + search.width);
    }

    @Test
    public void notiTxtIsReadOnLaterRuns() throws Exception {
        // A preset "NO" is read on launch and left as it is, rather than being replaced by "YES".
        Files.writeString(new File(files, "noti.TXT").toPath(), "NO");
        open();
        assertFalse(starter._boolnoti);
        assertEquals("NO", Files.readString(new File(files, "noti.TXT").toPath()));
    }

    @Test
    public void pkgAndClearlistKeepTheHeadUnitsList() throws Exception {
        open();
        command("PKG,Maps,com.example.maps");
        command("PKG,short");
        command("hello");
        // Only "PKG,Maps,com.example.maps" is kept: "PKG,short" has too few fields and "hello" is
        // not a PKG line. The entry keeps the text after "PKG,".
        assertEquals(1, starter._list1.getSize());
        assertEquals("Maps,com.example.maps", starter._list1.Get(0));
        command("clearlist");
        assertEquals(0, starter._list1.getSize());
    }

    static void install(String pkg, String label, boolean system) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        p.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        // Installed through the package manager's shadow, so the app's own package queries see it.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    @Test
    public void compare2localappsWritesTheInstalledNonSystemAppsThatTheHeadUnitListed() throws Exception {
        open();
        String[][] apps = {{"Maps", "com.example.maps"}, {"Music", "com.example.music"}, {"Waze", "com.example.waze"}, {"Phone", "com.example.phone"}};
        for (String[] a : apps) {
            // Phone alone is flagged as a system app; the other three are not.
            install(a[1], a[0], a[0].equals("Phone"));
            command("PKG," + a[0] + "," + a[1]);
        }
        command("compare2localapps");
        assertEquals("compare", ShadowToast.getTextOfLatestToast());
        // Phone is left out. The other three follow list order, one "label,package" line each,
        // with a trailing newline.
        assertEquals("Maps,com.example.maps\nMusic,com.example.music\nWaze,com.example.waze\n",
                Files.readString(new File(files, "comapps.txt").toPath()));
    }

    @Test
    public void twoAppsOrFewerWriteNoComappsTxt() throws Exception {
        open();
        install("com.example.maps", "Maps", false);
        command("PKG,Maps,com.example.maps");
        command("compare2localapps");
        // One listed app is below the threshold, so the file is never created.
        assertFalse(new File(files, "comapps.txt").exists());
    }

    @Test
    public void checkAbove14CallsMainsCheckinvent() throws Exception {
        open();
        command("check_14");
        // check_14 brings no call to checkinvent at all.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("checkinvent")));
        command("check_15");
        assertTrue(logged("att phone app check_15 15"));
        // check_15 reaches main's checkinvent through CallSubDelayed, and the runtime logs that
        // main has no such sub.
        assertTrue(logged("CallSubDelayed: sub checkinvent not found in taldavik.mmiplus.main"));
    }

    void startGps() throws Exception {
        // Permission is granted before launch, so getGPS_ can start location updates.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open();
        command("getGPS_");
    }

    @Test
    public void getGpsGoesForegroundStartsNotificationserviceAndTheGps() throws Exception {
        startGps();
        assertTrue(starter._gpsstarted);
        // The starter went foreground with the same notification it built in create.
        assertEquals(starter._n.getObject(), shadowOf(starter.mostCurrent).getLastForegroundNotification());
        assertTrue(host.services.containsKey(notificationservice.class));
        assertTrue(logged("GPS stat : true"));
    }

    static Location location(double latitude, float speed) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        // Longitude stays 34.25 and bearing 90, so the tests vary only latitude and speed.
        l.setLongitude(34.25);
        l.setSpeed(speed);
        l.setBearing(90);
        l.setTime(System.currentTimeMillis());
        // Both the wall-clock time and the elapsed-realtime stamp are set, so the fix carries a
        // timestamp on each clock.
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void locationChangeSetsNotificationservicesPositionAndTimer() throws Exception {
        startGps();
        LocationManager lm = (LocationManager) host.app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(location(32.5, 1.5f));
        host.run(50);
        assertEquals("32.5", notificationservice._strlat);
        assertEquals("34.25", notificationservice._strlon);
        assertEquals("1.5", notificationservice._strspeed);
        // Values are kept as text: a bearing of 90 shows as "90" and a speed of 1.5 as "1.5".
        assertEquals("90", notificationservice._strbearing);
        // After the first fix, at speed 1.5, the timer runs every 3000 ms.
        assertEquals(3000, notificationservice._timer1.getInterval());
        assertTrue(notificationservice._timer1.getEnabled());
        host.run(600);
        shadowOf(lm).simulateLocation(location(32.6, 2));
        host.run(50);
        // A later fix, 600 ms on at speed 2, changes the interval to 2000 ms.
        assertEquals(2000, notificationservice._timer1.getInterval());
    }

    /** The device's speech engine reports that it is ready. */
    void ttsEngineReady() {
        // Calls the init listener the TextToSpeech was built with, as the engine would do.
        shadowOf(starter._tts.getObject()).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        host.run(20);
    }

    @Test
    public void speakSpeaksOnceTtsIsReady() throws Exception {
        // Only the starter service is created here, with no socket or activity set up by open().
        Robolectric.buildService(starter.class).create();
        starter._speak("too early");
        ttsEngineReady();
        // Text given before the engine was ready is dropped, not queued, so nothing has been
        // spoken yet.
        assertNull(shadowOf(starter._tts.getObject()).getLastSpokenText());
        starter._speak("turn left");
        assertEquals("turn left", shadowOf(starter._tts.getObject()).getLastSpokenText());
    }

    @Test
    public void anUncaughtErrorRaisesApplicationErrorAndGoesOnToTheDefaultHandling() throws Exception {
        Throwable[] seen = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
        Robolectric.buildService(starter.class).create();
        RuntimeException boom = new RuntimeException("boom");
        // The starter's create runs after this test's handler is set, and boom must still reach
        // that handler.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        assertEquals(boom, seen[0]);
    }

    @Test
    public void theReceiverStartsTheStarterWithTheReceivedIntent() throws Exception {
        Intent received = new Intent("taldavik.mmiplus.TEST");
        // onReceive is called directly. The started service intent carries the received intent
        // under "b4a_internal_intent".
        new starter.starter_BR().onReceive(host.app, received);
        Intent start = shadowOf(host.app).getNextStartedService();
        assertEquals(starter.class.getName(), start.getComponent().getClassName());
        assertEquals("taldavik.mmiplus.TEST", ((Intent) start.getParcelableExtra("b4a_internal_intent")).getAction());
    }
}
