/*
 * The replacement server's state (stands in for the app servers' databases): the seed from
 * seed.json plus what the app sent since start. Keys starting with "_" are the server's own
 * (passwords, course contents, limits) and are never sent back as they are.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static server.LessonServer.ApiError;
import static server.LessonServer.Codes;

public final class State {
    static final long SMS_TTL = 5 * 60_000L;
    static final long QR_TTL = 10 * 60_000L;

    final JsonObject db;
    /** How long an issued token lasts; a test may shorten it. */
    public volatile long tokenTtlMillis = 7L * 24 * 3600_000L;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, long[]> tokens = new ConcurrentHashMap<>(); // token -> {userID, expiresAt}
    private volatile String lastToken;
    private final Map<String, String[]> sms = new ConcurrentHashMap<>(); // phone -> {code, sentAt}
    private final Map<String, String[]> qr = new ConcurrentHashMap<>(); // ticket -> {createdAt, username}
    private final Map<String, String> carrierTokens = new ConcurrentHashMap<>(); // access token -> phone
    private final Map<String, Set<String>> paid = new ConcurrentHashMap<>(); // username -> salesCourseGuids
    private final Map<Integer, Set<String>> devices = new ConcurrentHashMap<>(); // userID -> hids
    /** What the app reported: stat events, listen records, questions, feedback... by kind. */
    final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();
    /** Per-user small settings: tops, sign-in days, wrong-book switch, visit switches, last choices. */
    final Map<Integer, JsonObject> userData = new ConcurrentHashMap<>();
    final Map<String, byte[]> objects = new ConcurrentHashMap<>(); // OSS object key -> bytes put
    int nextId = 1;

    State(JsonObject db) {
        this.db = db;
        // SIMs for runs by hand: start with -Ddalbevel.carrierToken=<key> and the one-key stand-in reports it
        if (db.has("_carrierTokens")) db.getAsJsonObject("_carrierTokens").entrySet().forEach(e -> carrierTokens.put(e.getKey(), e.getValue().getAsString()));
    }

    /** The seed: seed.json from the class path (stubs/server is a test resource dir), else from stubs/server. */
    public static State loadSeed() {
        try (InputStream in = State.class.getResourceAsStream("/server/seed.json")) {
            if (in != null) return new State(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            Path p = Path.of("stubs/server/server/seed.json");
            if (!Files.exists(p)) p = Path.of("../stubs/server/server/seed.json");
            return new State(JsonParser.parseString(Files.readString(p)).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    // ---- lookups ----

    JsonArray arr(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    JsonObject find(String array, String key, String value) {
        for (JsonElement e : arr(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    List<String> usernames() {
        List<String> names = new ArrayList<>();
        arr("users").forEach(u -> names.add(u.getAsJsonObject().get("username").getAsString()));
        return names;
    }

    JsonObject userByName(String username) {
        JsonObject u = find("users", "username", username);
        if (u == null) throw new IllegalArgumentException("no user " + username);
        return u;
    }

    /** A user by username or by phone number. */
    JsonObject userByAccount(String account) {
        JsonObject u = find("users", "username", account);
        return u != null ? u : find("users", "mobile", account);
    }

    static int id(JsonObject user) { return user.get("userID").getAsInt(); }

    static String name(JsonObject user) { return user.get("username").getAsString(); }

    /** A copy without the server's own "_" keys, at every depth. */
    static JsonElement strip(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(en -> {
                if (!en.getKey().startsWith("_")) out.add(en.getKey(), strip(en.getValue()));
            });
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            e.getAsJsonArray().forEach(x -> out.add(strip(x)));
            return out;
        }
        return e;
    }

    synchronized JsonObject data(JsonObject user) {
        return userData.computeIfAbsent(id(user), k -> new JsonObject());
    }

    synchronized void record(String kind, JsonObject entry) {
        received.computeIfAbsent(kind, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(entry);
    }

    /** What the app sent of one kind ("stat", "listen", "feedback", "question", ...). */
    public List<JsonObject> received(String kind) { return received.getOrDefault(kind, List.of()); }

    /** The bytes the app put to the object store under a key ("header/xiaoming_a.jpg"), or null. */
    public byte[] object(String key) { return objects.get(key); }

    synchronized int newId() { return nextId++; }

    // ---- tokens ----

    String issueToken(JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, new long[]{id(user), System.currentTimeMillis() + tokenTtlMillis});
        lastToken = t;
        return t;
    }

    /** The old phone service's session (its calls carry no token): the user the last token went to, while it holds; else null. */
    JsonObject sessionUser() {
        try {
            return userByToken(lastToken);
        } catch (ApiError e) {
            return null;
        }
    }

    JsonObject userByToken(String token) {
        long[] t = token == null ? null : tokens.get(token);
        if (t == null || t[1] < System.currentTimeMillis()) {
            if (t != null) tokens.remove(token);
            throw new ApiError(Codes.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        JsonObject u = find("users", "userID", String.valueOf(t[0]));
        if (u == null) throw new ApiError(Codes.TOKEN_INVALID, "登录已失效，请重新登录");
        return u;
    }

    void revoke(String token) { if (token != null) tokens.remove(token); }

    /** Ends every token at once, as a server-side expiry would. */
    public void expireAllTokens() { tokens.clear(); }

    /** The user as the app reads it (model User), with a fresh token when one is given. */
    JsonObject publicUser(JsonObject user, String token) {
        // a user's invite code (the old invite screen shares it) is given once and kept
        while (!user.has("inviteCode")) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            if (find("users", "inviteCode", code.toString()) == null) user.addProperty("inviteCode", code.toString());
        }
        JsonObject out = strip(user).getAsJsonObject();
        if (token != null) out.addProperty("token", token);
        return out;
    }

    // ---- SMS, QR, carrier tokens ----

    String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        LessonServer.log("SMS to " + phone + ": " + code);
        return code;
    }

    String lastSms(String phone) {
        String[] s = sms.get(phone);
        return s == null ? null : s[0];
    }

    /** Checks and uses up an SMS code. */
    void checkSms(String phone, String code) { checkSms(phone, code, true); }

    /** Checks an SMS code, using it up when spend is set. */
    void checkSms(String phone, String code, boolean spend) {
        String[] s = sms.get(phone);
        if (s == null || code == null || !s[0].equals(code)
                || Long.parseLong(s[1]) + SMS_TTL < System.currentTimeMillis()) {
            throw new ApiError(Codes.WRONG_SMS_CODE, "验证码错误或已过期");
        }
        if (spend) sms.remove(phone);
    }

    String newQrTicket() {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        qr.put(ticket, new String[]{String.valueOf(System.currentTimeMillis()), null});
        return ticket;
    }

    void confirmQr(String ticket, String username) {
        String[] q = qr.get(ticket);
        if (q == null) throw new IllegalArgumentException("no QR ticket " + ticket);
        userByName(username);
        q[1] = username;
    }

    /** The user who confirmed the ticket, null while nobody has; refuses an unknown or old ticket. */
    JsonObject qrUser(String ticket) {
        String[] q = qr.get(ticket);
        if (q == null || Long.parseLong(q[0]) + QR_TTL < System.currentTimeMillis()) {
            throw new ApiError(Codes.QR_EXPIRED, "二维码已失效，请刷新");
        }
        if (q[1] == null) return null;
        qr.remove(ticket);
        return userByName(q[1]);
    }

    String issueCarrierToken(String phone) {
        String t = "carrier-" + UUID.randomUUID();
        carrierTokens.put(t, phone);
        return t;
    }

    String carrierPhone(String accessToken) {
        String phone = carrierTokens.remove(accessToken);
        if (phone == null) throw new ApiError(Codes.CARRIER_TOKEN_INVALID, "本机号码认证失败");
        return phone;
    }

    private final Map<String, Integer> failures = new ConcurrentHashMap<>();

    /** Wrong-password count of an account: add 1, reset with -1, or just read with 0. */
    int failedLogins(String account, int change) {
        if (change < 0) failures.remove(account);
        else if (change > 0) failures.merge(account, change, Integer::sum);
        return failures.getOrDefault(account, 0);
    }

    // ---- devices, purchases ----

    /** Counts the user's devices; a new one past the limit is refused. */
    synchronized void checkDevice(JsonObject user, String hid, String oldHid) {
        Set<String> set = devices.computeIfAbsent(id(user), k -> new LinkedHashSet<>());
        if (oldHid != null && !oldHid.isEmpty() && !oldHid.equals(hid)) set.remove(oldHid);
        int limit = user.has("_deviceLimit") ? user.get("_deviceLimit").getAsInt() : 3;
        if (!set.contains(hid) && set.size() >= limit) {
            throw new ApiError(Codes.DEVICE_LIMIT, "登录设备数量已达上限");
        }
        set.add(hid);
    }

    void markPaid(String username, String guid) {
        userByName(username);
        paid.computeIfAbsent(username, k -> ConcurrentHashMap.newKeySet()).add(guid);
    }

    /** Free courses are open to all; others (courses, plan sales) only after a purchase. */
    boolean entitled(JsonObject user, JsonObject course) {
        if (course.has("_free") && course.get("_free").getAsBoolean()) return true;
        String guid = (course.has("_guid") ? course.get("_guid") : course.get("salesCourseGuid")).getAsString();
        return paid.getOrDefault(name(user), Set.of()).contains(guid);
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Set<String> set() { return new HashSet<>(); }
}
