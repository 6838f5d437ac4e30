// Stand-in for the station directory server that the radio screen downloads from. It answers, over
// TLS on this machine's port 443 (a hosts-file setting of the JVM points the directory's host name
// here):
//   GET /webservice/json/stations                          every station of the data file
//   GET /webservice/json/stations/search?name|country|language=v   the stations whose field holds v (ignoring case)
//   GET /favicons/<name>.png                               a small PNG
// Anything else is 404; a data file that cannot be read is 500.
package stationdirectory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the directory from the loopback address once start() has loaded the TLS key from the
 * PKCS12 keystore, and handle() rereads the data file on every request, so edits to it show up
 * without a restart.
 */
public class StationDirectory implements HttpHandler {
    public static final String DATA = "stubs/stationdirectory/stations.json";
    static final String KEYSTORE = "target/tls/server.p12";
    final String dataFile;
    HttpsServer server;

    public StationDirectory(String dataFile) {
        this.dataFile = dataFile;
    }

    public StationDirectory start() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEYSTORE)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        int status = 200;
        byte[] body;
        try {
            if (path.equals("/webservice/json/stations")) {
                body = Files.readAllBytes(Paths.get(dataFile));
            } else if (path.equals("/webservice/json/stations/search") && query != null && query.contains("=")) {
                String field = query.substring(0, query.indexOf('='));
                String value = URLDecoder.decode(query.substring(query.indexOf('=') + 1), "UTF-8").toLowerCase();
                JSONArray all = new JSONArray(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
                JSONArray found = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    JSONObject station = all.getJSONObject(i);
                    if (station.optString(field).toLowerCase().contains(value))
                        found.put(station);
                }
                body = found.toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/favicons/") && path.endsWith(".png")) {
                BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 32; x++)
                    for (int y = 0; y < 32; y++)
                        image.setRGB(x, y, path.hashCode() | 0x404040);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                body = png.toByteArray();
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (IOException | org.json.JSONException | RuntimeException e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
