/*
 * Runs the app against a StationDirectory server started on a chosen data file. Each test stops
 * the host, then the server if one was started. Without stats.txt the first launch shows a dialog,
 * finishes and downloads the list into stats.txt. Later launches fill All, Preload and Fav from
 * it. The Refresh menu replaces the list, but a failing server leaves it as it was. Search refills
 * All from the server.
 */
package taldavik.mmiplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import stationdirectory.StationDirectory;

@RunWith(ProcessRunner.class)
public class StationsTest {
    final Host host = new Host();
    final File stats = new File(host.app.getFilesDir(), "stats.txt");
    StationDirectory server;

    @After
    public void stop() {
        host.stop();
        if (server != null)
            server.stop();
    }

    static String message() {
        // The message of the alert dialog shown last.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void firstRunDownloadsTheListThenTheNextOpenShowsIt() throws Exception {
        // No stats.txt is written, so this launch takes the first-run path.
        server = new StationDirectory(StationDirectory.DATA).start();
        radio first = host.launch();
        assertTrue(message().startsWith("First time , Building 23,400 radio stations database"));
        // The first-run activity finishes after showing its dialog.
        assertTrue(first.isFinishing());
        // The download may take up to 20 s; the further 200 ms let writing end before the whole
        // file is compared.
        assertTrue(host.runUntil(() -> stats.exists() && stats.length() > 0, 20000));
        host.run(200);
        assertEquals(Files.readString(Paths.get(StationDirectory.DATA)), Files.readString(stats.toPath()));
        // These two ids later appear as the two Fav rows.
        Files.writeString(new File(host.app.getFilesDir(), "fav.txt").toPath(), "96006,96010");
        radio r = host.launch();
        assertTrue(host.runUntil(() -> r.getTitle().toString().contains("stations"), 20000));
        assertEquals("MMI+  12  stations", r.getTitle().toString());
        assertEquals(12, r._listview_all.getSize());
        ListView preload = r._listview_preload.getObject();
        String rows = "";
        for (int i = 0; i < preload.getAdapter().getCount(); i++)
            rows += preload.getAdapter().getItem(i).toString().split("_")[0] + " ";
        assertEquals("64094 96001 96002 73987 96004 ", rows);
        // a row with a favicon that downloaded shows it; one whose favicon has no "http" shows none
        assertTrue(((ViewGroup) preload.getAdapter().getView(0, null, preload)).getChildAt(0) instanceof ImageView);
        assertTrue(((ViewGroup) preload.getAdapter().getView(2, null, preload)).getChildAt(0) instanceof LinearLayout);
        assertEquals(2, r._listview_fav.getSize());
    }

    /** The app started with this stats.txt, and the station directory running on this data file. */
    radio open(String statsText, String dataFile) throws Exception {
        // A null text leaves any existing stats.txt as it is.
        if (statsText != null)
            Files.writeString(stats.toPath(), statsText);
        server = new StationDirectory(dataFile).start();
        radio r = host.launch();
        // 100 ms lets the launch read stats.txt before the caller checks the title.
        host.run(100);
        return r;
    }

    static final String ONE = "[{\"id\":\"1\",\"name\":\"Old\",\"country\":\"C\",\"state\":\"S\",\"favicon\":\"\",\"url\":\"u\"}]";

    static void clickMenu(radio r, String title) {
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(r);
        r.onCreateOptionsMenu(menu);
        ((org.robolectric.fakes.RoboMenuItem) menu.findMenuItem(title)).click();
    }

    @Test
    public void refreshReplacesStatsWithTheServersList() throws Exception {
        radio r = open(ONE, StationDirectory.DATA);
        assertEquals("MMI+  1  stations", r.getTitle().toString());
        clickMenu(r, "Refresh");
        host.run(50);
        assertEquals("This will update the Station list - do it once a month", message());
        String data = Files.readString(Paths.get(StationDirectory.DATA));
        // The wait ends when the file's length equals the data's byte count in the default
        // charset; the full text is compared after.
        assertTrue(host.runUntil(() -> stats.length() == data.getBytes().length, 20000));
        assertEquals(data, Files.readString(stats.toPath()));
    }

    @Test
    public void aFailedRefreshLeavesStatsAsItWas() throws Exception {
        // The server has no such file; the log shows it answering status 500.
        radio r = open(ONE, "stubs/stationdirectory/missing.json");
        clickMenu(r, "Refresh");
        assertTrue(host.runUntil(() -> org.robolectric.shadows.ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("ResponseError. Reason: Status code: 500")), 20000));
        assertEquals(ONE, Files.readString(stats.toPath()));
        // All keeps its one old row after the failure.
        assertEquals(1, r._listview_all.getSize());
    }

    @Test
    public void helpShowsItsMessage() throws Exception {
        radio r = open(ONE, StationDirectory.DATA);
        clickMenu(r, "Help");
        host.run(50);
        assertEquals("Place holder for help", message());
    }

    @Test
    public void textThatIsNotAJsonArrayAddsNoRow() throws Exception {
        // A single JSON object, not an array, gives no rows in All or Preload.
        radio r = open("{\"id\":\"1\"}", StationDirectory.DATA);
        assertEquals(0, r._listview_all.getSize());
        assertEquals(0, r._listview_preload.getSize());
    }

    /** Spinner on key, text typed, search image clicked: the number of rows All holds after. */
    int search(radio r, int key, String text) {
        r._spinner_search.getObject().setSelection(key);
        r._edittext_search_all.getObject().setText(text);
        // Clearing the title means the wait below only ends on the title set after this search.
        r.setTitle("");
        r._imageview_search.getObject().performClick();
        // All is emptied at the click, before the answer arrives.
        assertEquals(0, r._listview_all.getSize());
        // the title counts All once the answer is parsed
        assertTrue(host.runUntil(() -> r.getTitle().toString().equals("MMI+  " + r._listview_all.getSize() + "  stations"), 20000));
        return r._listview_all.getSize();
    }

    @Test
    public void searchRefillsAllFromTheServer() throws Exception {
        radio r = open(ONE, StationDirectory.DATA);
        assertEquals(3, search(r, 1, "jamaica"));
        assertEquals(2, search(r, 0, "Radio N"));
        assertEquals(2, search(r, 2, "HEBREW"));
        // Each search starts from an empty All, so the counts never add up across calls; a search
        // with no matches leaves 0 rows.
        assertEquals(0, search(r, 0, "no such station"));
    }
}
