// Stand-in for the school portal's back end, which can't be had: one small server for every host
// the app names (stubs/hosts points them at 127.0.0.1), routing by the last part of the path and
// working on the data of stubs/server/seed.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** One endpoint: answers a JSONObject (sent as JSON) or a byte[] (sent as it is). */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A request: its host, path and form fields (from the query and the urlencoded body). */
    public static class Req {
        public final String host;
        public final String path;
        public final Map<String, String> form = new HashMap<>();
        public byte[] body;

        Req(String host, String path) {
            this.host = host;
            this.path = path;
        }

        public String p(String name) {
            String v = form.get(name);
            return v == null ? "" : v;
        }

        public int i(String name) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    static final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** The addresses (host and path, without an image ending) that the data or a reply names. */
    static final Set<String> named = ConcurrentHashMap.newKeySet();
    private static final Pattern ADDRESS = Pattern.compile("https?://([^\\s\"'?#\\\\]+)");
    private static final Pattern PICTURE = Pattern.compile("(.*)\\.(png|jpe?g|gif)", Pattern.CASE_INSENSITIVE);
    public static Db db;
    private static boolean started;

    static {
        Health.register(routes);
        Fees.register(routes);
        Analytics.register(routes);
        Courses.register(routes);
        ParentArea.register(routes);
        Library.register(routes);
        Tracker.register(routes);
        Shared.register(routes);
        Admin.register(routes);
        ParentHome.register(routes);
        Teacher.register(routes);
        Start.register(routes);
    }

    public static void route(String name, Route route) {
        routes.put(name, route);
    }

    /** Starts the server once per JVM on ports 80, 443 and 8443 of 127.0.0.1. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        db = Db.load(new File(dir(), "seed.json"));
        name(new String(Files.readAllBytes(new File(dir(), "seed.json").toPath()), StandardCharsets.UTF_8));
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
            serve(http);
            SSLContext ssl = sslContext();
            for (int port : new int[]{443, 8443}) {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, port), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                serve(https);
            }
        } catch (BindException e) {
            // Another copy (another class loader of the same test JVM, or a server run by hand)
            // already answers on these ports.
        }
        started = true;
    }

    static File dir() {
        File d = new File("stubs/server");
        return d.isDirectory() ? d : new File(System.getProperty("stubs.dir", "."));
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stubs.keystore", "target/stubs/server.p12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private static void serve(HttpServer server) {
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                answer(ex);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private static void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).trim();
        Req req = new Req(ex.getRequestHeaders().getFirst("Host"), path);
        req.body = readAll(ex.getRequestBody());
        parseForm(ex.getRequestURI().getRawQuery(), req.form);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(req.body, StandardCharsets.UTF_8), req.form);
        }
        Route route = routes.get(name);
        int status = 200;
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        try {
            Object reply;
            synchronized (StubServer.class) {
                reply = route == null ? null : route.handle(req);
            }
            if (reply == null && route == null) {
                reply = picture(req);
            }
            if (reply == null) {
                status = 404;
                out = new JSONObject().put("success", 0).put("message", "Not found").toString().getBytes(StandardCharsets.UTF_8);
            } else if (reply instanceof byte[]) {
                out = (byte[]) reply;
                contentType = "application/octet-stream";
            } else {
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
                name(reply.toString());
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            contentType = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Keeps each address that a text names; an image ending is left off. */
    private static void name(String text) {
        Matcher m = ADDRESS.matcher(text.replace("\\/", "/"));
        while (m.find()) {
            Matcher picture = PICTURE.matcher(m.group(1));
            named.add(picture.matches() ? picture.group(1) : m.group(1));
        }
    }

    /** A small picture of one colour for an image address that the data or a reply named, else null. */
    private static byte[] picture(Req req) throws IOException {
        Matcher m = PICTURE.matcher(String.valueOf(req.host).replaceAll(":\\d+$", "") + req.path);
        if (!m.matches() || !named.contains(m.group(1))) {
            return null;
        }
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x404040 | (m.group(1).hashCode() & 0x7f7f7f)));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, m.group(2).toLowerCase().startsWith("j") ? "jpg" : m.group(2).toLowerCase(), bytes);
        return bytes.toByteArray();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                form.put(key, value);
            } catch (Exception e) {
                // a malformed pair is left out
            }
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stubs/server: answering on 127.0.0.1 ports 80, 443 and 8443");
    }
}
