package taldavik.mmiplus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host as Android starts it (the radio screen asks for the starter
 * service, which is created first, then the screen is laid out), prints what the screen shows and
 * saves a PNG of it as target/radio.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        Files.writeString(new File(host.app.getFilesDir(), "stats.txt").toPath(),
                "[{\"id\":\"64094\",\"name\":\"NPR News\",\"country\":\"The United States Of America\",\"state\":\"DC\",\"favicon\":\"\",\"url\":\"http://npr.example/live\"},"
                        + "{\"id\":\"96001\",\"name\":\"Irie FM\",\"country\":\"Jamaica\",\"state\":\"Ocho Rios\",\"favicon\":\"\",\"url\":\"http://irie.example/live\"},"
                        + "{\"id\":\"96002\",\"name\":\"Radio Classica\",\"country\":\"Italy\",\"state\":\"Milano\",\"favicon\":\"\",\"url\":\"http://classica.example/live\"}]");
        radio r = host.launch();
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
    }

    static void print(radio r) {
        System.out.println("title: " + r.getTitle());
        System.out.print("tabs:");
        for (String tab : new String[] {"Preload", "All", "Fav"})
            if (shadowOf(r._tabhost1.getObject()).getSpecByTag(tab) != null)
                System.out.print(" " + tab);
        System.out.println();
        print("Preload", r._listview_preload.getObject());
        print("All", r._listview_all.getObject());
        print("Fav", r._listview_fav.getObject());
    }

    static void print(String tab, ListView list) {
        System.out.println(tab + " (" + list.getAdapter().getCount() + " rows):");
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            System.out.println("  " + list.getAdapter().getItem(i));
    }
}
