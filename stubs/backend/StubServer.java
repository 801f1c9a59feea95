// Stands in for the app's servers (service-one/service-two.example, adunion.example, audit.example) on this machine.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One HTTPS server on 127.0.0.1:443 (routed by Host) and one HTTP server on 127.0.0.1:80 (agreement pages).
 * Accounts live in memory; configuration comes from the data file (-Dbackend.data).
 */
public final class StubServer {
    private static final String SERVERS_KEY = "backend.StubServer.servers";
    private static final Pattern INVITE = Pattern.compile("(?:#register\\|([A-Za-z0-9]+)#|inviteCode=([A-Za-z0-9]+))");
    private static StubServer instance;

    private final HttpsServer https;
    private final HttpServer http;
    private final List<String> requests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    final Map<String, Account> accounts = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    JsonObject data;
    AdUnion adUnion;
    private int nextId;

    /** One account: the fields the app reads (user) and what the server keeps beside them. */
    static final class Account {
        JsonObject user;
        String device;
        int watched;
        int startups;
    }

    /** What a handler sees of one request. */
    static final class Req {
        String method, host, path, device;
        Map<String, String> query = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        JsonObject body = new JsonObject();

        JsonObject data() {
            return body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
        }

        String param(String key) {
            JsonElement e = data().get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    private StubServer() throws Exception {
        reset();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend/keystore.p12"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl;
        try {
            // Robolectric puts Conscrypt first among the providers mid-run, which breaks the JDK's own TLS server
            // (its EC set-up then goes through Conscrypt): serve TLS with Conscrypt whenever it is on the class path.
            ssl = SSLContext.getInstance("TLS", (Provider) Class.forName("org.conscrypt.OpenSSLProvider").getConstructor().newInstance());
        } catch (ReflectiveOperationException | LinkageError e) {
            ssl = SSLContext.getInstance("TLS");
        }
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create();
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http = HttpServer.create();
        bind(https, 443);
        bind(http, 80);
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", this::handle);
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        System.getProperties().put(SERVERS_KEY, (Runnable) this::close);
    }

    /** Another test JVM on this machine may hold the port for a while: wait for it (up to 10 minutes). */
    private static void bind(HttpServer server, int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                // Listens on loopback only, so unlike the public hosts it stands for, only clients
                // on this machine can reach it.
                server.bind(new InetSocketAddress("127.0.0.1", port), 0);
                return;
            } catch (java.net.BindException e) {
                if (i >= 1200) throw e;
                Thread.sleep(500);
            }
        }
    }

    /** Starts the server, or returns the running one. */
    public static synchronized StubServer start() {
        if (instance == null) {
            // A server started from another class loader (another Robolectric sandbox) holds the ports: stop it.
            Object old = System.getProperties().remove(SERVERS_KEY);
            if (old instanceof Runnable) ((Runnable) old).run();
            try {
                instance = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException("backend stub cannot start", e);
            }
        }
        return instance;
    }

    public void stop() {
        System.getProperties().remove(SERVERS_KEY);
        close();
    }

    private void close() {
        synchronized (StubServer.class) {
            https.stop(0);
            http.stop(0);
            if (instance == this) instance = null;
        }
    }

    /** Fresh state: accounts and served requests dropped, data file read again. */
    public synchronized void reset() {
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/backend/data.json")));
            data = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("backend data file", e);
        }
        accounts.clear();
        usedCodes.clear();
        requests.clear();
        nextId = 10000;
        adUnion = new AdUnion(this);
        // Accounts of other devices named in the data file (an inviter whose code a run can paste, say).
        for (JsonElement e : data.getAsJsonArray("accounts")) newAccount("seed" + nextId, e.getAsJsonObject());
    }

    /** "METHOD host path" of every request served, newest last. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ---- transport

    private void handle(HttpExchange ex) {
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            req.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
            req.path = ex.getRequestURI().getPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) req.query.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
            ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) req.body = JsonParser.parseString(body).getAsJsonObject();
            // The app sends no device id: a device is the address it connects from.
            req.device = ex.getRemoteAddress().getAddress().getHostAddress();
            int status = 200;
            String type = "application/json; charset=utf-8";
            String out;
            byte[] picture = null;
            synchronized (this) {
                requests.add(req.method + " " + req.host + " " + req.path);
                if (ex.getLocalAddress().getPort() == 80 && req.path.endsWith(".png")) {
                    picture = picture(req.path);
                    out = "";
                    type = "image/png";
                } else if (ex.getLocalAddress().getPort() == 80) {
                    out = page(req);
                    type = "text/html; charset=utf-8";
                    if (out == null) {
                        status = 404;
                        out = "<html><body>404</body></html>";
                    }
                } else {
                    JsonObject reply = route(req);
                    if (reply == null) {
                        status = 404;
                        reply = error(404, "not found: " + req.path);
                    }
                    if (reply.has("token")) {
                        ex.getResponseHeaders().add("Set-Cookie", "token=" + reply.remove("token").getAsString() + "; Path=/");
                    }
                    out = reply.toString();
                }
            }
            byte[] bytes = picture != null ? picture : out.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    /** ts and sign headers present and sign = md5("appId=<app id>&ts=<ts>"), as the app's SignUtil makes it. */
    private boolean signed(Req req) {
        String ts = req.headers.get("ts");
        String sign = req.headers.get("sign");
        return ts != null && sign != null && sign.equals(digest("MD5", "appId=" + str(data, "appId") + "&ts=" + ts));
    }

    private JsonObject route(Req req) {
        if (req.host.startsWith("service-") && req.headers.containsKey("sign") && !signed(req)) return error(1003, "签名错误");
        switch (req.host) {
            case "service-one.example":
                switch (req.path) {
                    case "/mapi/session/register_login": return registerLogin(req);
                    case "/mapi/session/login": return login(req);
                    case "/mapi/session/binding": return binding(req);
                    case "/mapi/session/logout_account": return logoutAccount(req);
                    case "/mapi/session/sendShearPlateMsg": return sendShearPlateMsg(req);
                    case "/mapi/userinfo/get_use_info": return withAccount(req, a -> ok(a.user));
                    case "/mapi/global/record_last_startup_time": return withAccount(req, a -> recordStartup(a, req));
                    case "/mapi/global/get_global_info": return ok(data.get("app"));
                    default: return null;
                }
            case "service-two.example":
                switch (req.path) {
                    case "/api/global/get_global_info": return businessInfo(req);
                    case "/mapi/task/report_invite_task_watch_tv": return withAccount(req, this::reportWatch);
                    default: return null;
                }
            case "adunion.example":
                return adUnion.route(req);
            default:
                return null;
        }
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "");
        o.add("data", data == null ? null : data.deepCopy());
        return o;
    }

    static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    // ---- accounts (service-one)

    /** The caller's account: by the token cookie it presents, else by its device. */
    Account find(Req req) {
        Matcher m = Pattern.compile("(?:^|;\\s*)token=([^;]+)").matcher(req.headers.getOrDefault("cookie", ""));
        String token = m.find() ? m.group(1) : "";
        for (Account a : accounts.values()) {
            if (token.equals(str(a.user, "token"))) return a;
        }
        for (Account a : accounts.values()) {
            if (a.device.equals(req.device)) return a;
        }
        return null;
    }

    interface AccountAction {
        JsonObject apply(Account a);
    }

    /** Runs the action for an open account; no account or a closed one answers 401. */
    private JsonObject withAccount(Req req, AccountAction action) {
        Account a = find(req);
        if (a == null || a.user.get("isLogout").getAsInt() == 1) return error(401, "请登录");
        return action.apply(a);
    }

    /** A new open account for the device: the data file's user defaults, then the given fields. */
    private Account newAccount(String device, JsonObject fields) {
        Account a = new Account();
        a.device = device;
        JsonObject u = data.getAsJsonObject("user").deepCopy();
        String id = String.valueOf(++nextId);
        u.addProperty("accountId", id);
        u.addProperty("accountCode", "AC" + id);
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("exclusiveInviteCode", newInviteCode());
        u.addProperty("registerTime", now());
        u.addProperty("isRegister", 1);
        u.addProperty("isNewUser", 1);
        u.addProperty("isLogout", 0);
        u.addProperty("isOnceLogout", 0);
        u.addProperty("isBindingWechatAccount", 0);
        for (String key : fields.keySet()) u.add(key, fields.get(key).deepCopy());
        a.user = u;
        accounts.put(id, a);
        return a;
    }

    private JsonObject withToken(Account a) {
        JsonObject reply = ok(a.user);
        reply.addProperty("token", str(a.user, "token"));
        return reply;
    }

    private JsonObject registerLogin(Req req) {
        Account a = find(req);
        if (a == null) {
            a = newAccount(req.device, new JsonObject());
        } else {
            a.user.addProperty("isNewUser", 0);
        }
        return withToken(a);
    }

    /** WeChat login of a closed account that is still WeChat-bound; an open account just logs in. */
    private JsonObject login(Req req) {
        Account a = find(req);
        if (a == null) return error(1004, "账号不存在，请先注册");
        if (a.user.get("isLogout").getAsInt() == 1) {
            if (a.user.get("isBindingWechatAccount").getAsInt() != 1) return error(1001, "账号已注销，请重新注册");
            a.user.addProperty("isLogout", 0);
        }
        a.user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return withToken(a);
    }

    /** Binds a WeChat user (from the auth code) to the caller's account and opens it. */
    private JsonObject binding(Req req) {
        Account a = find(req);
        if (a == null) return error(401, "请登录");
        if (!"1".equals(req.param("thirdPlatId"))) return error(1005, "不支持的第三方平台");
        String code = req.param("code");
        if (code == null || code.isEmpty()) return error(1006, "微信授权码无效");
        if (!usedCodes.add(code)) return error(1007, "微信授权码已使用");
        JsonObject wx = data.getAsJsonObject("wechat").getAsJsonObject(code);
        String openid = wx != null ? str(wx, "openid") : "o" + digest("SHA-256", code).substring(0, 16);
        for (Account other : accounts.values()) {
            if (other != a && openid.equals(str(other.user, "oauthId")) && other.user.get("isLogout").getAsInt() == 0) {
                return error(1008, "该微信已绑定其他账号");
            }
        }
        a.user.addProperty("oauthId", openid);
        a.user.addProperty("isBindingWechatAccount", 1);
        a.user.addProperty("isLogout", 0);
        a.user.addProperty("nickname", wx != null ? str(wx, "nickname") : "微信用户" + openid.substring(1, 5));
        if (wx != null) a.user.addProperty("headAvatar", str(wx, "headimgurl"));
        return withToken(a);
    }

    /** Cancels the account: closed, token dropped; without WeChat its game data is wiped too. */
    private JsonObject logoutAccount(Req req) {
        if (!signed(req)) return error(1003, "签名错误");
        return withAccount(req, a -> {
            if (a.user.get("isBindingWechatAccount").getAsInt() != 1) {
                JsonObject defaults = data.getAsJsonObject("user");
                for (String key : defaults.keySet()) a.user.add(key, defaults.get(key).deepCopy());
            }
            a.user.addProperty("isLogout", 1);
            a.user.addProperty("isOnceLogout", 1);
            a.user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            return ok(null);
        });
    }

    /** Records the inviter named by the invite code found in the clipboard text. */
    private JsonObject sendShearPlateMsg(Req req) {
        if (!signed(req)) return error(1003, "签名错误");
        return withAccount(req, a -> {
            if (!"register".equals(req.param("key"))) return error(1009, "不支持的消息类型");
            Matcher m = INVITE.matcher(String.valueOf(req.param("detail")));
            if (!m.find()) return error(1010, "未识别到邀请码");
            String code = m.group(1) != null ? m.group(1) : m.group(2);
            Account inviter = null;
            for (Account o : accounts.values()) {
                if (code.equalsIgnoreCase(str(o.user, "exclusiveInviteCode"))) inviter = o;
            }
            if (inviter == null) return error(1011, "邀请码不存在");
            if (inviter == a) return error(1012, "不能填写自己的邀请码");
            if (str(a.user, "inviterAccountId") != null) return error(1013, "已绑定邀请人");
            a.user.addProperty("inviterAccountId", str(inviter.user, "accountId"));
            JsonObject out = new JsonObject();
            out.addProperty("inviterAccountId", str(inviter.user, "accountId"));
            out.addProperty("inviteCode", code);
            return ok(out);
        });
    }

    /** Keeps the start-up's device data with its time and count on the account. */
    private JsonObject recordStartup(Account a, Req req) {
        JsonObject startup = req.data();
        startup.addProperty("lastStartupTime", now());
        startup.addProperty("startupCount", ++a.startups);
        a.user.add("lastStartup", startup);
        return ok(startup);
    }

    // ---- business and invite task (service-two)

    private JsonObject inviteSetting(Account a) {
        JsonObject invite = data.getAsJsonObject("invite").deepCopy();
        invite.addProperty("activatedCount", a == null ? 0 : a.watched);
        return invite;
    }

    private JsonObject businessInfo(Req req) {
        Account a = find(req);
        JsonObject business = data.getAsJsonObject("business").deepCopy();
        business.add("inviteFriendSettingVo", inviteSetting(a));
        return ok(business);
    }

    /** One invite-task video watched: the count moves toward the target; isComplete once reached. */
    private JsonObject reportWatch(Account a) {
        JsonObject invite = data.getAsJsonObject("invite");
        int target = invite.get("activationConditionCount").getAsInt();
        boolean needed = invite.get("isNeedActivation").getAsInt() == 1;
        if (needed && a.watched < target) a.watched++;
        JsonObject out = new JsonObject();
        out.addProperty("isComplete", !needed || a.watched >= target ? 1 : 0);
        out.addProperty("activatedCount", a.watched);
        out.addProperty("activationConditionCount", target);
        return ok(out);
    }

    // ---- agreement pages (audit.example, plain HTTP)

    private String page(Req req) {
        Matcher m = Pattern.compile("^/agreement/([a-z]+)\\.html$").matcher(req.path);
        JsonObject pages = data.getAsJsonObject("pages");
        if (!"audit.example".equals(req.host) || !m.find() || !pages.has(m.group(1))) return null;
        JsonObject p = pages.getAsJsonObject(m.group(1));
        String name = req.query.getOrDefault("name", "");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(p, "title") + "</title></head><body><h1>"
                + str(p, "title") + "</h1><p>" + str(p, "body").replace("{name}", name) + "</p></body></html>";
    }

    /** Pictures (share, avatar, resource site): a plain solid square, its colour taken from the path. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    // ---- helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String newInviteCode() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
            String code = sb.toString();
            if (accounts.values().stream().noneMatch(a -> code.equals(str(a.user, "exclusiveInviteCode")))) return code;
        }
    }

    private static String digest(String algorithm, String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

}
