// A stand-in for the two HTTPS servers the app asks, https://www.contenthub.example/ and
// https://www.crosspromo.example/, written for this project's tests. It serves small canned data
// (classpath resource /contenthub/content.json) and generated placeholder images from 127.0.0.1:443.
package contenthub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ContentHubServer {
    static final String SHORT = "/onemail";
    static final String CONTENT_HOST = "www.contenthub.example", PROMO_HOST = "www.crosspromo.example";
    static final String[] IMAGE_DIRS = {SHORT + "/icons_v2/", SHORT + "/img/", SHORT + "/promo/"};
    static final String STARTED_KEY = "contenthub.started", FEEDBACK_KEY = "contenthub.feedback";
    static JSONObject data; // per class loader; only the starting sandbox's copy serves requests

    private ContentHubServer() {}

    /** Feedback received by /submit_feedback.php, JVM-wide (shared by all Robolectric sandboxes):
     *  one "app_name|rating|text|device_id" string per request, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> feedback() {
        return (List<String>) System.getProperties().computeIfAbsent(FEEDBACK_KEY,
                k -> Collections.synchronizedList(new ArrayList<String>()));
    }

    /** Starts the server once per JVM (statics are per sandbox class loader, so the guard is a system property). */
    public static synchronized void start() throws Exception {
        if (System.getProperty(STARTED_KEY) != null) return;
        System.setProperty("java.awt.headless", "true");
        ImageIO.setUseCache(false);
        try (InputStream in = ContentHubServer.class.getResourceAsStream("/contenthub/content.json")) {
            if (in == null) throw new IOException("classpath resource /contenthub/content.json not found");
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        feedback();
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("contenthub.keystore"))) {
            ks.load(in, pw);
        }
        // Robolectric puts Conscrypt first; JSSE's static set-up then fails on binary EC curves
        // (ECFieldF2m). Initialise SunJSSE once with Conscrypt taken out for a moment.
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt != null) Security.removeProvider("Conscrypt");
        try {
            SSLContext warm = SSLContext.getInstance("TLS", "SunJSSE");
            warm.init(null, null, null);
            warm.createSSLEngine();
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, 1);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/", ContentHubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "contenthub");
            t.setDaemon(true);
            return t;
        }));
        // HttpServer's dispatcher thread inherits daemon status from the thread calling start():
        // start it from a daemon thread so the server never keeps a JVM alive.
        Thread starter = new Thread(server::start, "contenthub-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        System.setProperty(STARTED_KEY, "true");
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase();
            boolean promo = host.startsWith(PROMO_HOST), content = host.startsWith(CONTENT_HOST);
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 404, "application/json", "{\"error\":\"not found\"}");
            } else if (content && path.equals(SHORT + "/apis/get_apps.php")) {
                JSONObject section = data.getJSONObject("sections").optJSONObject(String.valueOf(q.get("filter")));
                send(ex, 200, "application/json", section != null ? section.toString() : "{\"apps\":[]}");
            } else if (promo && path.equals(SHORT + "/apis/get_cross_promo.php")) {
                JSONArray all = data.getJSONArray("cross_promo"), apps = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    if (!all.getJSONObject(i).getString("package").equals(q.get("package"))) apps.put(all.getJSONObject(i));
                }
                send(ex, 200, "application/json", new JSONObject().put("apps", apps).toString());
            } else if (content && path.equals("/submit_feedback.php")) {
                feedback().add(q.getOrDefault("app_name", "") + "|" + q.getOrDefault("rating", "") + "|"
                        + q.getOrDefault("text", "") + "|" + q.getOrDefault("device_id", ""));
                send(ex, 200, "application/json", "{\"ok\":true}");
            } else if ((content || promo) && isImage(path)) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                boolean jpeg = name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".jpeg");
                send(ex, 200, jpeg ? "image/jpeg" : "image/png", image(name, jpeg ? "jpg" : "png", path.startsWith(SHORT + "/promo/")));
            } else {
                send(ex, 404, "application/json", "{\"error\":\"not found\"}");
            }
        } catch (Exception e) {
            send(ex, 500, "application/json", "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
        } finally {
            ex.close();
        }
    }

    static boolean isImage(String path) {
        for (String dir : IMAGE_DIRS) {
            if (path.startsWith(dir) && path.length() > dir.length() && !path.endsWith("/")) return true;
        }
        return false;
    }

    /** A solid image, its colour derived from the file name: a 48x48 square, or a 320x50 banner for promotions. */
    static byte[] image(String name, String format, boolean banner) throws IOException {
        float hue = (name.hashCode() & 0xffff) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.6f, 0.85f) & 0xffffff;
        int w = banner ? 320 : 48, h = banner ? 50 : 48;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(img, format, out)) throw new IOException("no ImageIO writer for " + format);
        return out.toByteArray();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type.startsWith("application/json") ? type + "; charset=utf-8" : type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
