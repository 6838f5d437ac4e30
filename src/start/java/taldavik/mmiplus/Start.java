package taldavik.mmiplus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stationdirectory.StationDirectory;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host as Android starts it (the radio screen asks for the starter
 * service, which is created first, then the screen is laid out) with the station directory
 * stand-in serving: the first run downloads the station list and closes, the second shows it.
 * Prints what the screen shows and saves a PNG of it as target/radio.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        StationDirectory server = new StationDirectory(StationDirectory.DATA).start();
        File stats = new File(host.app.getFilesDir(), "stats.txt");
        radio first = host.launch();
        System.out.println("first run: \"" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() + "\", finishing: " + first.isFinishing());
        host.runUntil(() -> stats.length() > 0, 20000);
        host.run(200);
        System.out.println("stats.txt: " + stats.length() + " bytes");
        radio r = host.launch();
        host.runUntil(() -> r.getTitle().toString().endsWith("stations"), 20000);
        host.run(200);
        print(r);
        View root = r.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/radio.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved as " + png.getAbsolutePath());
        host.stop();
        server.stop();
    }

    static void print(radio r) {
        System.out.println("title: " + r.getTitle());
        System.out.print("tabs:");
        for (int i = 0; i < r._tabhost1.getObject().getTabWidget().getTabCount(); i++)
            System.out.print(" " + tabTitle(r, i));
        System.out.println(" (current: " + r._tabhost1.getObject().getCurrentTabTag() + ")");
        print("Preload", r._listview_preload.getObject());
        print("All", r._listview_all.getObject());
        print("Fav", r._listview_fav.getObject());
    }

    /** The title that tab i of the radio screen's tab bar shows. */
    static CharSequence tabTitle(radio r, int i) {
        return ((TextView) r._tabhost1.getObject().getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title)).getText();
    }

    static void print(String tab, ListView list) {
        System.out.println(tab + " (" + list.getAdapter().getCount() + " rows):");
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            System.out.println("  " + list.getAdapter().getItem(i));
    }
}
