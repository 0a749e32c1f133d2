// Stands in for the app's servers, none of which can be had: the main and device API (devapi.../api/v1 and /v2),
// the device event log API (lambda.../api/v1), the address search and reverse geocoding (Kakao local API paths),
// the POI search (Tmap paths), Firebase Auth's custom-token sign-in and the Firestore documents read by the
// stand-ins in stubs/com/google/firebase. One HTTP server on 127.0.0.1 (ApiClients.url and the system property
// "bringnt.api.base" point every base URL at it); in-memory state seeded from stubs/server/data.json. Each SMS
// code it "sends" is logged as "SMS <phone> <code>". The app's integrity check is always refused.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String DATA_FILE = "stubs/server/data.json";
    /** The image host of the data file; replies name this server instead, so that no image load leaves the machine. */
    static final String IMAGES = "https://static.example";
    /** Signing key of the tokens: one per JVM, so tokens outlive a restart of the server within a run. */
    private static final byte[] SECRET = new byte[32];

    static {
        new SecureRandom().nextBytes(SECRET);
    }

    /** What the server did, one line each (also printed with the prefix "[stub-server] "). */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    final JsonObject db;
    final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Routes routes;
    private long ids;

    private StubServer(int port, JsonObject db) throws IOException {
        this.db = db;
        routes = new Routes(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts the server on the port (0: any free port) with the state of stubs/server/data.json. */
    public static StubServer start(int port) throws IOException {
        JsonObject db;
        try (Reader in = new InputStreamReader(new FileInputStream(DATA_FILE), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
        StubServer server = new StubServer(port, db);
        server.http.start();
        server.record("started on " + server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        record("stopped");
    }

    /** The last SMS code sent to the phone number (digits only), or null. */
    public String smsCode(String phone) {
        String code = null;
        synchronized (log) {
            for (String line : log) if (line.startsWith("SMS " + phone + " ")) code = line.substring(line.lastIndexOf(' ') + 1);
        }
        return code;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    void record(String line) {
        log.add(line);
        System.out.println("[stub-server] " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String what = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        try {
            Req req = new Req(ex);
            synchronized (db) {
                reply = routes.dispatch(req);
            }
        } catch (Fail f) {
            reply = f.reply;
        } catch (Exception e) {
            reply = new Reply(500, obj("success", false, "message", String.valueOf(e)));
        }
        record(what + " -> " + reply.status + (reply.note != null ? " " + reply.note : ""));
        byte[] body = reply.type.startsWith("application/json")
                ? new String(reply.body, StandardCharsets.UTF_8).replace(IMAGES, url()).getBytes(StandardCharsets.UTF_8) : reply.body;
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- request and reply ----

    static final class Req {
        final String method, path;
        final Map<String, String> query = new HashMap<>(), params = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        final HttpExchange ex;
        final byte[] raw;
        JsonObject body = new JsonObject();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
            }
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            String type = header("Content-Type");
            if (type.startsWith("multipart/")) multipart(type.substring(type.indexOf("boundary=") + 9));
            else if (raw.length > 0) {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) body = e.getAsJsonObject();
            }
        }

        private static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        /** A body field as text ("" when missing). */
        String b(String key) {
            return s(body, key);
        }

        /** Multipart parts by form name; the file name goes under "<name>.filename". */
        private void multipart(String boundary) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            String mark = "--" + boundary.replace("\"", "");
            for (String part : text.split(Pattern.quote(mark))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = attr(head, "name"), file = attr(head, "filename");
                if (name == null) continue;
                parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                if (file != null) parts.put(name + ".filename", file.getBytes(StandardCharsets.UTF_8));
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        String note;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply(int status, JsonElement json) {
            this(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Ends a handler with this reply. */
    static final class Fail extends RuntimeException {
        final Reply reply;

        Fail(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    static Reply reply(int status, JsonElement body, String note) {
        Reply r = new Reply(status, body);
        r.note = note;
        return r;
    }

    /** The app's refusal: HTTP 200 with {success: false, code, message}, which its callbacks read. */
    static Fail fail(int code, String message) {
        return new Fail(reply(200, obj("success", false, "code", code, "message", message), code + " " + message));
    }

    // ---- JSON helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("success", true);
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) a.add(json(x));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    /** A field as text: "" when missing or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String key, double otherwise) {
        try {
            return Double.parseDouble(s(o, key).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static int i(JsonObject o, String key) {
        return (int) Math.round(d(o, key, 0));
    }

    static boolean bool(JsonObject o, String key) {
        return "true".equalsIgnoreCase(s(o, key));
    }

    static JsonObject o(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The array under the key, added to the object when missing. */
    static JsonArray a(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) o.add(key, e = new JsonArray());
        return e.getAsJsonArray();
    }

    static List<JsonObject> each(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) if (e.isJsonObject()) list.add(e.getAsJsonObject());
        return list;
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonObject o : each(array)) if (s(o, key).equals(value)) return o;
        return null;
    }

    static void remove(JsonArray array, JsonElement item) {
        for (int n = 0; n < array.size(); n++) if (array.get(n).equals(item)) {
            array.remove(n);
            return;
        }
    }

    static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    static String now() {
        return Instant.now().toString();
    }

    /** A Firestore timestamp as the Firestore stand-in reads it. */
    static JsonObject stamp(long millis) {
        return obj("_seconds", millis / 1000, "_nanoseconds", (millis % 1000) * 1_000_000);
    }

    String newId() {
        return String.format(Locale.ROOT, "%08x%016x", System.currentTimeMillis() / 1000, ++ids);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format(Locale.ROOT, "%02X", b));
        return sb.toString();
    }

    static byte[] hmac(byte[] key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    // ---- tokens: JWT-shaped, HMAC-SHA256 with this run's key; "exp" in seconds ----

    String token(String subject, String type, long seconds) {
        long now = System.currentTimeMillis() / 1000;
        String head = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64(obj("sub", subject, "typ", type, "iat", now, "exp", now + seconds, "jti", newId())
                .toString().getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + b64(hmac(SECRET, head + "." + body));
    }

    /** The subject of a valid, unexpired token of this type, or null. */
    String subject(String token, String type) {
        String[] p = token == null ? new String[0] : token.trim().split("\\.");
        if (p.length != 3 || !MessageDigest.isEqual(b64(hmac(SECRET, p[0] + "." + p[1])).getBytes(StandardCharsets.UTF_8),
                p[2].getBytes(StandardCharsets.UTF_8))) return null;
        try {
            JsonObject c = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(p[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return type.equals(s(c, "typ")) && d(c, "exp", 0) > System.currentTimeMillis() / 1000 ? s(c, "sub") : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- SMS codes: four random digits (the app takes four), single-use, valid for three minutes, five tries ----

    private final Map<String, String[]> codes = new LinkedHashMap<>();

    /** Sends a code to the phone (logs it) and returns the key the client verifies it with. */
    String sendSms(String phone, String purpose) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10_000));
        String key = newId();
        codes.put(key, new String[]{phone, code, purpose, String.valueOf(System.currentTimeMillis() + 180_000), "0"});
        record("SMS " + phone + " " + code);
        return key;
    }

    /** The phone number the code was sent to, when the code is right; otherwise a refusal. */
    String takeCode(String key, String code, String purpose) {
        String[] c = codes.get(key);
        if (c == null || !c[2].equals(purpose)) throw fail(410, "인증 요청 정보가 없습니다. 인증번호를 다시 받아 주세요.");
        if (Long.parseLong(c[3]) < System.currentTimeMillis()) {
            codes.remove(key);
            throw fail(410, "인증 시간이 지났습니다. 인증번호를 다시 받아 주세요.");
        }
        if (!c[1].equals(digits(code))) {
            c[4] = String.valueOf(Integer.parseInt(c[4]) + 1);
            if (Integer.parseInt(c[4]) >= 5) codes.remove(key);
            throw fail(401, "인증번호가 올바르지 않습니다.");
        }
        codes.remove(key);
        return c[0];
    }
}
