package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * A stand-in for the app's own server, which can't be had here: a small HTTP server on 127.0.0.1
 * (the JDK's com.sun.net.httpserver) with an in-memory store (Store), answering every call the app
 * makes with the parameters, bodies and replies its code builds and parses. Uploads are stored,
 * downloads, reports and lists are computed from them; distributors, digital orders, accounts
 * with another status and the published version come from a data file (stubs/server/data.json,
 * or the file named by the system property captain.server_data, or one given to load()).
 *
 * start() starts it once per JVM and points the app at it through the system properties
 * captain.base_url, captain.base_url_dms and captain.store_url. Robolectric loads classes once per
 * sandbox, so the "already started" fact is kept in the system properties and load()/reset()
 * reach the running store over HTTP.
 */
public final class Server {

    private static Store store;

    private Server() {
    }

    /** Starts the server if this JVM has none yet and returns the app's base_url for it. */
    public static synchronized String start() {
        if (System.getProperty("captain.server_port") == null) {
            store = new Store(dataFile(null));
            final HttpServer[] http = new HttpServer[1];
            // Threads the server makes inherit daemon status, so a run can end while it serves.
            Thread t = new Thread(() -> {
                try {
                    http[0] = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                    http[0].createContext("/", Server::handle);
                    http[0].setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread w = new Thread(r, "captain-server");
                        w.setDaemon(true);
                        return w;
                    }));
                    http[0].start();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            t.setDaemon(true);
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            String root = "http://127.0.0.1:" + http[0].getAddress().getPort() + "/";
            System.setProperty("captain.base_url", root + "api/");
            System.setProperty("captain.base_url_dms", root + "dms/api/");
            System.setProperty("captain.store_url", root + "store/apps/details?id=com.nornetix.app.android.captain");
            System.setProperty("captain.server_port", String.valueOf(http[0].getAddress().getPort()));
        }
        return System.getProperty("captain.base_url");
    }

    /** Empties the store and loads the default data file again. */
    public static void reset() {
        load(null);
    }

    /** Empties the store and loads the given data file (null: the default one). */
    public static void load(String dataFile) {
        start();
        try {
            URL url = new URL("http://127.0.0.1:" + System.getProperty("captain.server_port") + "/_load?file="
                    + URLEncoder.encode(dataFile == null ? "" : dataFile, "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            if (c.getResponseCode() != 200) throw new IllegalStateException("load failed: " + dataFile);
            c.getInputStream().close();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String dataFile(String given) {
        if (given != null && !given.isEmpty()) return given;
        return System.getProperty("captain.server_data", "stubs/server/data.json");
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = read(ex.getRequestBody());
            // Volley sends getParams() as a form body; its pairs join the parameters.
            if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
                q.putAll(query(body));
                body = "";
            }
            String method = path.substring(path.lastIndexOf('/') + 1);
            // A slow network for one call: the system property captain.server_delay.<method> (ms).
            Thread.sleep(Long.getLong("captain.server_delay." + method, 0L));
            int status = 200;
            String type = "application/json; charset=utf-8";
            String reply;
            synchronized (Server.class) {
                if (path.equals("/_load")) {
                    store = new Store(dataFile(q.get("file")));
                    reply = "{}";
                } else if (path.startsWith("/store/")) {
                    type = "text/html; charset=utf-8";
                    reply = store.storePage();
                } else {
                    String area = path.startsWith("/api/public/v1/") ? "public"
                            : path.startsWith("/api/hyperlocal/v1/") ? "hyperlocal"
                            : path.startsWith("/dms/api/public/v1/") ? "dms" : "";
                    Map<String, Object> r = store.call(area, method, q, Json.obj(body));
                    if (r == null) {
                        status = 404;
                        r = Store.envelope(false, "Unknown method " + method, null);
                    }
                    reply = Json.write(r);
                }
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                byte[] out = Json.write(Store.envelope(false, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(500, out.length);
                ex.getResponseBody().write(out);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toString("UTF-8");
    }

    /**
     * The app sends most values unencoded: '+' stays '+' in the phone (signInUser), while
     * URLEncoder's '+' means a space elsewhere (signUpUser's companyName). Report dates come in
     * literal single quotes, which are dropped.
     */
    private static Map<String, String> query(String raw) throws java.io.UnsupportedEncodingException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (k.equals("username")) v = v.replace("+", "%2B");
            v = URLDecoder.decode(v, "UTF-8");
            if (k.endsWith("Date")) v = v.replace("'", "");
            q.put(k, v.trim());
        }
        return q;
    }
}
