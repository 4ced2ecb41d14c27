/*
 * Stand-in for the app's backend server, which can't be had: a small replacement that answers every
 * placeholder host of the app (service.example, classroom.example, knowledge.example, api.example, media
 * hosts, the fixed time-sync IP, ...) as their HTTP proxy. The JVM's http.proxyHost/http.proxyPort point at
 * it, so each request line carries the absolute URL and the server dispatches on its path. Endpoints live in Api, data in Store, first data in seed.json.
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=stubs.server.BackendServer -Dexec.classpathScope=test -Dserver.port=8089
 */
package stubs.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;
    private boolean verbose;

    private BackendServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.api = new Api(store);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port) with the seed of -Dserver.seed or stubs/server/seed.json. */
    public static BackendServer start(int port) throws IOException {
        Store store = Store.load(Path.of(System.getProperty("server.seed", "stubs/server/seed.json")));
        BackendServer server = new BackendServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), store);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Sends every plain-http request of this JVM here: http.proxyHost/http.proxyPort, and no host bypasses the proxy. */
    public BackendServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.port", "8089"));
        BackendServer server = start(port);
        server.verbose = true;
        server.api.verbose = true;
        System.out.println("Backend replacement server on 127.0.0.1:" + server.port()
                + " (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
        Thread.currentThread().join();
    }

    /** One request: host, path, merged query/form/multipart text fields, file parts, raw body. */
    static class Req {
        String method;
        String host;
        String path;
        Headers headers;
        byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, List<Part>> files = new LinkedHashMap<>();
    }

    static class Part {
        String fileName;
        byte[] data;
    }

    /** A non-JSON answer. */
    static class Raw {
        final int status;
        final String type;
        final byte[] data;
        final Map<String, String> headers = new LinkedHashMap<>();

        Raw(int status, String type, byte[] data) {
            this.status = status;
            this.type = type;
            this.data = data;
        }

        static Raw html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
            return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = read(ex);
            Object answer;
            synchronized (store) {
                answer = api.handle(req);
            }
            if (verbose) {
                System.out.println(req.method + " " + req.host + req.path + " " + req.params.keySet());
            }
            Raw raw = answer instanceof Raw ? (Raw) answer
                    : new Raw(200, "application/json; charset=utf-8", Store.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.getResponseHeaders().set("Content-Type", raw.type);
            ex.sendResponseHeaders(raw.status, raw.data.length == 0 ? -1 : raw.data.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(raw.data);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] data = ("{\"ret\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, data.length);
            ex.getResponseBody().write(data);
        } finally {
            ex.close();
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        URI uri = ex.getRequestURI();
        req.method = ex.getRequestMethod();
        req.headers = ex.getRequestHeaders();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        req.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        req.path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : decode(uri.getRawPath());
        parseForm(uri.getRawQuery(), req.params);
        req.body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(req.body, StandardCharsets.UTF_8), req.params);
        } else if (type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (m.find()) {
                parseMultipart(req, m.group(1));
            }
        }
        return req;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!key.isEmpty()) {
                into.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static void parseMultipart(Req req, String boundary) {
        byte[] body = req.body;
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, mark, Math.max(start, headEnd));
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2 >= headEnd + 4 ? next - 2 : next; // the CRLF before the next boundary
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (file.find()) {
                    Part part = new Part();
                    part.fileName = file.group(1);
                    part.data = data;
                    req.files.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(part);
                } else {
                    req.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] find, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - find.length; i++) {
            for (int j = 0; j < find.length; j++) {
                if (data[i + j] != find[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A plain one-colour PNG whose colour follows the path, so different pictures look different. */
    static byte[] placeholderPng(String path, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, width, height);
        g.dispose();
        return png(image);
    }

    /** The captcha picture: its digits drawn as seven-segment bars (no fonts needed). */
    static byte[] digitsPng(String digits) {
        int[] segments = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        BufferedImage image = new BufferedImage(20 * digits.length() + 8, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x22, 0x44, 0x88));
        for (int i = 0; i < digits.length(); i++) {
            int s = segments[digits.charAt(i) - '0'];
            int x = 6 + 20 * i;
            int[][] bars = {{x + 2, 4, 10, 3}, {x + 12, 6, 3, 11}, {x + 12, 19, 3, 11}, {x + 2, 29, 10, 3},
                    {x, 19, 3, 11}, {x, 6, 3, 11}, {x + 2, 16, 10, 3}};
            for (int b = 0; b < 7; b++) {
                if ((s >> b & 1) != 0) {
                    g.fillRect(bars[b][0], bars[b][1], bars[b][2], bars[b][3]);
                }
            }
        }
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A downloadable file of the declared length: a header that names its kind, then plain filler. Honours Range. */
    static Raw file(String path, int length, String range) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        byte[] data = new byte[length];
        byte[] head = ("pdf".equals(ext) ? "%PDF-1.4\n% " : "apk".equals(ext) ? "PK\3\4 " : "").getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < length; i++) {
            data[i] = i < head.length ? head[i] : (byte) ("0123456789abcdef\n".charAt(i % 17));
        }
        String type = "pdf".equals(ext) ? "application/pdf" : "apk".equals(ext) ? "application/vnd.android.package-archive"
                : "mp4".equals(ext) ? "video/mp4" : "application/octet-stream";
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        Raw raw;
        if (m != null && m.find() && Integer.parseInt(m.group(1)) < length) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? length - 1 : Math.min(length - 1, Integer.parseInt(m.group(2)));
            raw = new Raw(206, type, java.util.Arrays.copyOfRange(data, from, to + 1));
            raw.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + length);
        } else {
            raw = new Raw(200, type, data);
        }
        raw.headers.put("Accept-Ranges", "bytes");
        return raw;
    }
}
