// Stand-in for the app's PHP backend (not served here): one HTTP server on localhost for R.string.url and R.string.supplier_url.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * POST /api and /supplier-api: form, JSON or multipart bodies, dispatched on "action"; always HTTP 200 JSON (utf-8).
 * GET /images/&lt;file&gt;: a generated one-colour PNG. GET /files/&lt;name&gt;.mp3: an uploaded file.
 */
public class ApiServer {
    public static final int PORT = 8089;
    static final String[] API_KEYS = {"YOUR_API_KEY", "CODEX@123"};

    /** One action: reads the request, returns the reply (which must contain "status"). */
    interface Handler { JsonObject handle(Req q) throws Exception; }

    /** A parsed request: every value a string, an absent key "". File parts arrive as their "/files/…" path. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        String base = "http://localhost:" + PORT;
        String p(String key) { String v = p.get(key); return v == null ? "" : v; }
        /** A stored file name or path as a full URL ("" stays ""). */
        String url(String path) {
            if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
            return base + (path.startsWith("/") ? path : "/images/" + path);
        }
        /** An uploaded file's "/files/…" path as a full URL; any other text unchanged. */
        String abs(String text) { return text.startsWith("/files/") ? base + text : text; }
    }

    private final Map<String, Handler> actions = new HashMap<>();
    private final Map<String, JsonObject> failKeys = new HashMap<>();
    private final Store store;
    private final File uploads;
    private HttpServer http;
    private ExecutorService pool;
    /** Off by default (the key is only logged when it is not one of the app's two). */
    public volatile boolean enforceApiKey;

    private ApiServer(Store store) throws IOException {
        this.store = store;
        this.uploads = Files.createTempDirectory("stubserver-files").toFile();
        AccountActions.register(this);
        CatalogActions.register(this);
        CartActions.register(this);
        OrderActions.register(this);
    }

    /** Registers an action; failKeys are added to its error replies when absent (keys needed even on failure). */
    void on(String action, JsonObject failKeys, Handler h) {
        actions.put(action, h);
        this.failKeys.put(action, failKeys);
    }

    public Store store() { return store; }

    /** Starts a server on 127.0.0.1:port with the data reset to stubs/seed.json. */
    public static ApiServer start(int port) throws Exception {
        ApiServer s = new ApiServer(Store.load());
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        s.pool = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.createContext("/api", s::api);
        s.http.createContext("/supplier-api", s::api);
        s.http.createContext("/images/", s::image);
        s.http.createContext("/files/", s::file);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] files = uploads.listFiles();
        if (files != null) for (File f : files) f.delete();
        uploads.delete();
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(PORT);
        Store.Retailer r = s.store.retailers.get(0);
        System.out.println("Stand-in API server on http://localhost:" + PORT + "/api (and /supplier-api, /images/, /files/)");
        System.out.println("Log in with phone " + r.phone + " and password " + r.password + " (" + r.name + "). Ctrl+C stops it.");
    }

    // ---- /api
    private void api(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            Req q = parse(ex);
            String key = ex.getRequestHeaders().getFirst("x-api-key");
            boolean keyOk = false;
            for (String k : API_KEYS) keyOk |= k.equals(key);
            String action = q.p("action").trim();
            if (!keyOk) System.err.println("stubserver: action " + action + " sent x-api-key " + key);
            Handler h = actions.get(action);
            if (!keyOk && enforceApiKey) reply = Actions.err("Invalid API key");
            else if (h == null) reply = Actions.err("Unknown action");
            else {
                try {
                    synchronized (store) { reply = h.handle(q); }
                } catch (Actions.Fail f) {
                    reply = Actions.err(f.getMessage());
                }
                if (reply.get("status").getAsString().equals("error")) {
                    for (Entry<String, JsonElement> e : failKeys.get(action).entrySet())
                        if (!reply.has(e.getKey())) reply.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Actions.err("Server error: " + e);
        }
        send(ex, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host != null && !host.isEmpty()) q.base = "http://" + host;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, q.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.toLowerCase().startsWith("multipart/")) multipart(body, type, q.p);
        else if (type.toLowerCase().contains("json") || (type.isEmpty() && text.trim().startsWith("{"))) {
            if (!text.trim().isEmpty()) {
                for (Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonNull()) continue;
                    q.p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else form(text, q.p);
        return q;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** multipart/form-data: text parts become values; a file part is saved as /files/&lt;uuid&gt;.mp3 and its path is the value. */
    private void multipart(byte[] body, String type, Map<String, String> into) throws IOException {
        String boundary = null;
        for (String t : type.split(";")) {
            t = t.trim();
            if (t.toLowerCase().startsWith("boundary=")) boundary = t.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2; // the CRLF before the next delimiter
            byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            String partType = headers.toLowerCase().contains("content-type:") ? headers.toLowerCase().split("content-type:")[1].trim() : "text/";
            if (name != null) {
                if (filename != null || !partType.startsWith("text/")) {
                    String stored = UUID.randomUUID() + ".mp3";
                    Files.write(new File(uploads, stored).toPath(), content);
                    into.put(name, "/files/" + stored);
                } else into.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String attr) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String t : line.split(";")) {
                t = t.trim();
                if (t.startsWith(attr + "=")) return t.substring(attr.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- /images and /files
    private void image(HttpExchange ex) throws IOException {
        readAll(ex.getRequestBody());
        send(ex, "image/png", png(ex.getRequestURI().getPath()));
    }

    private void file(HttpExchange ex) throws IOException {
        readAll(ex.getRequestBody());
        String name = new File(ex.getRequestURI().getPath()).getName();
        File f = new File(uploads, name);
        if (!f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        send(ex, "audio/mpeg", Files.readAllBytes(f.toPath()));
    }

    /** A 48x48 PNG in one colour that follows from the name. */
    static byte[] png(String name) throws IOException {
        int w = 48, h = 48, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) { raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb; }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
