/*
 * Stands in for the app's own servers: the JSON API of com.dalbevel.api.JdApiService
 * (api.lessons.example, api1.lessons.example, st.lessons.example, res.lessons.example,
 * service.lessons.example) and the file hosts its downloads name. Those servers can't be had, so
 * this one runs on localhost with real state seeded from seed.json beside it. The app reaches it
 * through the system property dalbevel.server (HttpClient sends every *.example request there,
 * keeping path and query). Requests are matched by path only.
 *
 * Wire contract (what com.zenvaro.http unwraps):
 *   every JSON answer is HTTP 200 with {"code":0,"msg":"success","data":<value>};
 *   a refusal is HTTP 200 with {"code":<non-zero>,"msg":<text>,"data":<value or null>}
 *   (codes in Codes below; a body whose data carries lock info or a change result is read by
 *   SegmentViewModel, LessonFragment and CoursePlanChangeViewModel from the error body).
 *   The old phone service (service.lessons.example/cgi-bin/phone/: the advert and the older screens'
 *   calls, see Phone) and the Taobao clock call answer bare, as their own servers do: the whole body
 *   is what their models read (AdvertData, the old beans, TaobaoTime).
 *   Files answer raw bytes (Downloads: /files/**, /ftp/**, /client/tokendownload/, /client/codedownload/);
 *   an unknown path answers HTTP 404 and is logged.
 *   The token is read from the "token" header or query parameter (CommonParamsInterceptor).
 *
 * Run alone (main() takes an optional port, default 8780):
 *   mvn -o -q test-compile && java -cp app/target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar server.LessonServer 8780
 * SMS codes are printed to stdout; /_admin/confirmQr?ticket=&user= confirms a QR login and
 * /_admin/lastSms?phone= shows the last code; /_admin/version?versionCode=&versionName= sets the
 * server's latest app version. Nothing here marks a purchase paid: only a test's
 * own markPaid call does.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class LessonServer {

    /** The codes the view models branch on (LoginViewModel, UnionLogin*, PwdChange*, LessonFragment...). */
    public static final class Codes {
        public static final int OK = 0;
        public static final int MISSING_FIELD = 100000001;
        public static final int TOKEN_INVALID = 100001001;
        public static final int REFUSED = 100002001;
        public static final int CAPTCHA_NEEDED = 100009001;
        public static final int WRONG_PASSWORD = 101000002;
        public static final int WRONG_SMS_CODE = 101000004;
        public static final int CARRIER_TOKEN_INVALID = 101000005;
        public static final int UNREGISTERED = 101000023;
        public static final int DEVICE_LIMIT = 101002003;
        public static final int QR_EXPIRED = 101003001;
        public static final int NOT_FOUND = 104000404;
        public static final int NOT_PAID = 215001001;
        public static final int LEVEL_LOCKED = 215002024;
        public static final int ALREADY_SIGNED = 211002012;
        public static final int NO_QUESTIONS = 215006020;
    }

    /** A refusal: becomes {"code":code,"msg":msg,"data":data}. */
    public static final class ApiError extends RuntimeException {
        final int code;
        final JsonElement data;

        public ApiError(int code, String msg) { this(code, msg, null); }

        public ApiError(int code, String msg, JsonElement data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    interface Handler { Object handle(Req r); }

    record Route(boolean auth, Handler handler) {}

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Map<String, Route> routes = new LinkedHashMap<>();
    final State state;
    private HttpServer http;
    private java.util.concurrent.ExecutorService executor;

    public LessonServer() { this(State.loadSeed()); }

    public LessonServer(State state) {
        this.state = state;
        Routes.install(this);
    }

    void on(String path, Handler h) { routes.put(path, new Route(true, h)); }

    void open(String path, Handler h) { routes.put(path, new Route(false, h)); }

    private static final Set<String> BARE = Set.of("/cgi-bin/phone/", "/rest/api3.do");

    public LessonServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // one request at a time: the state needs no locks
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "lesson-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        log("listening on " + url());
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
        http = null;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public State state() { return state; }

    // ---- calls for tests and the start command (not reachable from the app) ----

    /** Confirms a QR login ticket for a user, as scanning it in the phone app would. */
    public void confirmQr(String ticket, String username) { state.confirmQr(ticket, username); }

    /** Marks a course paid for a user. Only a test's own call does this. */
    public void markPaid(String username, String salesCourseGuid) { state.markPaid(username, salesCourseGuid); }

    /** Sets the server's latest app version (seeded as the app's own, so no update by default). */
    public void setVersion(int versionCode, String versionName) { Routes.setVersion(state, versionCode, versionName); }

    /** The last SMS code sent to a phone (also printed to stdout). */
    public String lastSmsCode(String phone) { return state.lastSms(phone); }

    /** A teacher's reply to a stored question; the asker sees it as a new reply. */
    public void reply(int questionId, String teacher, String content) { Courses.reply(state, questionId, teacher, content); }

    /** A teacher's answer to a plan message; the asker sees it as a new reply. */
    public void answer(int messageId, String text) { Plans.answer(state, messageId, text); }

    /** Issues a login token for a user, as the web register page does before tokenLogin. */
    public String issueToken(String username) { return state.issueToken(state.userByName(username)); }

    /** Issues a carrier access token for a phone, as the one-key login SDK would. */
    public String issueCarrierToken(String phone) { return state.issueCarrierToken(phone); }

    static void log(String s) { System.out.println("[lesson-server] " + s); }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("OSS ")) {
                putObject(ex);
                return;
            }
            if (path.length() > 1 && path.endsWith("/") && !routes.containsKey(path)) path = path.substring(0, path.length() - 1);
            String file = Downloads.fileName(state, path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("token"));
            if (file != null) {
                byte[] bytes = Downloads.get(state, file);
                log(ex.getRequestMethod() + " " + path + " -> " + (bytes == null ? "404" : bytes.length + " bytes of " + file));
                send(ex, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes, "application/octet-stream");
                return;
            }
            Route route = routes.get(path);
            if (route == null) route = routes.get(path + "/");
            if (route == null) {
                log("no endpoint " + ex.getRequestMethod() + " " + path);
                sendJson(ex, 404, envelope(Codes.NOT_FOUND, "no endpoint " + path, null));
                return;
            }
            Req req = Req.read(ex);
            JsonElement out;
            try {
                if (route.auth) req.user = state.userByToken(req.token());
                Object value = route.handler.handle(req);
                JsonElement data = value instanceof JsonElement je ? je : GSON.toJsonTree(value);
                out = BARE.contains(path) ? data : envelope(Codes.OK, "success", data);
            } catch (ApiError e) {
                out = envelope(e.code, e.getMessage(), e.data);
                // a refused token goes with HTTP 401, which the app's ExceptionHandler leads to login again
                if (e.code == Codes.TOKEN_INVALID) {
                    log(ex.getRequestMethod() + " " + path + " -> 401 " + abbreviate(out.toString()));
                    sendJson(ex, 401, out);
                    return;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                sendJson(ex, 500, envelope(500, String.valueOf(e), null));
                return;
            }
            log(ex.getRequestMethod() + " " + path + " -> " + abbreviate(out.toString()));
            sendJson(ex, 200, out);
        }
    }

    /**
     * The object store (Aliyun OSS) as its SDK reaches an IP endpoint (OssFileService takes
     * dalbevel.server): no bucket in host or path, the key after a double slash,
     * //header/xiaoming_face.jpg (which the JDK's server reads as authority and path). A PUT
     * stores the bytes under the key and answers with their ETag, as OSS does; anything else (the
     * multipart calls of a resumable upload) is refused with an OSS error, after which
     * OssFileService puts the file whole.
     */
    private void putObject(HttpExchange ex) throws IOException {
        String uri = ex.getRequestURI().toString();
        String path = uri.contains("?") ? uri.substring(0, uri.indexOf('?')) : uri;
        String key = URLDecoder.decode(path.replaceFirst("^/+", ""), StandardCharsets.UTF_8);
        String id = String.valueOf(state.newId());
        ex.getResponseHeaders().set("x-oss-request-id", id);
        if (!ex.getRequestMethod().equals("PUT") || ex.getRequestURI().getRawQuery() != null) {
            log(ex.getRequestMethod() + " oss " + path + " -> 405");
            send(ex, 405, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>MethodNotAllowed</Code><Message>only PutObject is served here</Message>"
                    + "<RequestId>" + id + "</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8), "application/xml");
            return;
        }
        byte[] bytes = Req.readAll(ex.getRequestBody());
        state.objects.put(key, bytes);
        log("PUT oss " + path + " -> " + bytes.length + " bytes stored under " + key);
        ex.getResponseHeaders().set("ETag", "\"" + State.md5(bytes).toUpperCase() + "\"");
        send(ex, 200, new byte[0], "application/xml");
    }

    static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static String abbreviate(String s) { return s.length() > 300 ? s.substring(0, 300) + "..." : s; }

    private static void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        }
    }

    /** One request: query, form (urlencoded or multipart) and JSON body, read the same way. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        JsonObject user;

        private Req(String method, String path) { this.method = method; this.path = path; }

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath());
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] bytes = readAll(ex.getRequestBody());
            String type = r.headers.getOrDefault("content-type", "");
            String text = new String(bytes, StandardCharsets.UTF_8);
            if (type.startsWith("multipart/") || text.startsWith("--") && text.contains("Content-Disposition")) {
                // a @Headers Content-Type on a @Multipart call replaces the boundary: take it from the body
                parseMultipart(bytes, type.contains("boundary=") ? type : "boundary=" + text.substring(2, text.indexOf("\r\n")), r.params);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text, r.params);
            } else if (!text.isBlank()) {
                try {
                    r.body = JsonParser.parseString(text);
                    if (r.body.isJsonObject()) {
                        r.body.getAsJsonObject().entrySet().forEach(e -> {
                            if (e.getValue().isJsonPrimitive()) r.params.putIfAbsent(e.getKey(), e.getValue().getAsString());
                        });
                    }
                } catch (RuntimeException ignored) {
                    // a body that is not JSON is left out
                }
            }
            return r;
        }

        String token() {
            String t = headers.get("token");
            return t != null ? t : params.get("token");
        }

        String str(String k) { return params.get(k); }

        String str(String k, String dflt) { return params.getOrDefault(k, dflt); }

        String need(String k) {
            String v = params.get(k);
            if (v == null || v.isEmpty()) throw new ApiError(Codes.MISSING_FIELD, "缺少参数: " + k);
            return v;
        }

        int needInt(String k) {
            try {
                return Integer.parseInt(need(k));
            } catch (NumberFormatException e) {
                throw new ApiError(Codes.MISSING_FIELD, "参数错误: " + k);
            }
        }

        Integer optInt(String k) {
            String v = params.get(k);
            try {
                return v == null || v.isEmpty() ? null : Integer.valueOf(v);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        String header(String k) { return headers.get(k.toLowerCase()); }

        JsonObject bodyObject() {
            if (!body.isJsonObject()) throw new ApiError(Codes.MISSING_FIELD, "缺少请求体");
            return body.getAsJsonObject();
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }

        private static void parseForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                into.put(k, v);
            }
        }

        /** Retrofit's @Part values go through the Gson converter, so a string part arrives quoted: unquote it. */
        private static void parseMultipart(byte[] bytes, String type, Map<String, String> into) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String all = new String(bytes, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!m.find()) continue;
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    try {
                        value = JsonParser.parseString(value).getAsString();
                    } catch (RuntimeException ignored) {
                        // not a JSON string: kept as sent
                    }
                }
                into.put(m.group(1), value);
            }
        }
    }

    /** Runs the server alone: java ... server.LessonServer [port]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8780;
        LessonServer s = new LessonServer().start(port);
        log("seeded users: " + String.join(", ", s.state.usernames()));
        Thread.currentThread().join();
    }
}
