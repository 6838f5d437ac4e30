/*
 * Launches the app once, with three stations in stats.txt and a head-unit socket already bound on
 * port 8000. The checks cover a newly written noti.TXT, a title that counts the stations, the
 * three tab titles, the row counts of All and Preload, and checkplay as the first packet the app
 * sends.
 */
package taldavik.mmiplus;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * ProcessRunner gives this test a sandbox of its own, as a fresh process of the app.
 */
@RunWith(ProcessRunner.class)
public class StartTest {
    @Test
    public void appStartsWithStarterThenRadio() throws Exception {
        Host host = new Host();
        Files.writeString(new File(host.app.getFilesDir(), "stats.txt").toPath(),
                "[{\"id\":\"64094\",\"name\":\"NPR News\",\"country\":\"USA\",\"state\":\"DC\",\"favicon\":\"\",\"url\":\"u1\"},"
                        + "{\"id\":\"2\",\"name\":\"Two\",\"country\":\"C\",\"state\":\"S\",\"favicon\":\"\",\"url\":\"u2\"},"
                        + "{\"id\":\"3\",\"name\":\"Three\",\"country\":\"C\",\"state\":\"S\",\"favicon\":\"\",\"url\":\"u3\"}]");
        // The socket is bound before launch so the app's first packet is not lost; it is created
        // unbound so that reuse can be set first.
        try (DatagramSocket headUnit = new DatagramSocket(null)) {
            headUnit.setReuseAddress(true);
            headUnit.bind(new InetSocketAddress(8000));
            headUnit.setSoTimeout(5000);
            radio r = host.launch();
            assertEquals("YES", Files.readString(new File(host.app.getFilesDir(), "noti.TXT").toPath()));
            assertEquals("MMI+  3  stations", r.getTitle().toString());
            String[] titles = {"Preload", "All", "Fav"};
            for (int i = 0; i < titles.length; i++)
                assertEquals(titles[i], Start.tabTitle(r, i).toString());
            assertEquals(3, r._listview_all.getSize());
            // Of the three ids only 64094 goes into Preload.
            assertEquals(1, r._listview_preload.getSize());
            DatagramPacket p = new DatagramPacket(new byte[128], 128);
            // This takes the very first packet, with no filtering, so checkplay must be the app's
            // first send.
            headUnit.receive(p);
            assertEquals("webRadio_checkplay", new String(p.getData(), 0, p.getLength(), "ASCII"));
        } finally {
            // The try closes the socket first, then the host is stopped even when an assertion
            // fails.
            host.stop();
        }
    }
}
