// Stands in for the XXY account server: init settings, sign-in (account, code, third-party, one-tap, try-play), orders, role report.
package stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each path under the base URL answers {"code":200,"msg":"ok","data":...}, or another code and a message.
 * Codes sent to a phone or mail are printed (no SMS or mail leaves this machine); an order stays unpaid
 * until setPaid is called.
 */
public class XxyServer {
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextId = new AtomicInteger(100001);
    private final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();   // account -> user
    private final Map<String, String> tokens = new ConcurrentHashMap<>();              // token -> account
    private final Map<String, String> codes = new ConcurrentHashMap<>();               // phone or mail -> code
    private final Map<String, Map<String, Object>> guests = new ConcurrentHashMap<>(); // device -> its guest
    private final Map<String, Integer> orders = new ConcurrentHashMap<>();             // order id -> status
    private final List<String> reports = new ArrayList<>();
    private volatile String lastCode;

    private XxyServer(HttpServer server) {
        this.server = server;
    }

    public static XxyServer start() throws IOException {
        return start(0);
    }

    public static XxyServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        XxyServer s = new XxyServer(http);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The public-IP look-up address this server also answers (setting xxy.ipUrl). */
    public String ipUrl() {
        return baseUrl() + "cityjson";
    }

    public void stop() {
        server.stop(0);
    }

    /** An account with a password and a bound phone; realNamed says whether its owner is real-named. */
    public void addUser(String account, String password, boolean realNamed) {
        Map<String, Object> u = newUser(account, password);
        u.put("phone", phoneOf(account)); // a phone of its own
        u.put("bindPhone", true);
        u.put("fcmTwo", realNamed ? 1 : 0);
    }

    /** The code last sent to a phone or mail address. */
    public String codeFor(String account) {
        return codes.get(account);
    }

    /** The code last sent to any phone or mail address, or null. */
    public String lastCode() {
        return lastCode;
    }

    /** Marks an order paid, as the payment provider's notice would. */
    public void setPaid(String orderId) {
        orders.put(orderId, 1);
    }

    /** The role reports and online reports received, one line each. */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/", "");
        Map<String, String> p = params(ex);
        if (path.equals("cityjson")) {
            send(ex, "text/javascript", "var returnCitySN = {\"cip\": \"127.0.0.1\", \"cname\": \"local\"};");
            return;
        }
        if (path.startsWith("pay/page") || path.startsWith("user/center") || path.startsWith("agreement/")) {
            send(ex, "text/html", "<html><body><h3>" + path + "</h3></body></html>");
            return;
        }
        Object answer;
        try {
            answer = route(path, p);
        } catch (Refused r) {
            answer = r;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        if (answer instanceof Refused) {
            body.put("code", ((Refused) answer).code);
            body.put("msg", ((Refused) answer).getMessage());
        } else {
            body.put("code", 200);
            body.put("msg", "ok");
            body.put("data", answer);
        }
        send(ex, "application/json", gson.toJson(body));
    }

    private Object route(String path, Map<String, String> p) {
        switch (path) {
            case "sdk/init":
                return init(p);
            case "sdk/thirdConfig":
                return thirdConfig(p.get("appId"));
            case "code/send":
                return sendCode(p.get("account"), p.get("type"));
            case "user/codeLogin":
                return codeLogin(p.get("account"), p.get("password"), p.get("code"));
            case "user/login":
                return accountLogin(p.get("account"), p.get("password"));
            case "user/register":
                return register(p.get("account"), p.get("password"), p.get("type"), p.get("code"));
            case "user/phoneLogin":
                return signIn(findOrCreate(phoneOf(need(p, "phoneToken")), "phone"));
            case "user/thirdLogin":
                return signIn(findOrCreate(need(p, "account"), p.get("type")));
            case "user/tryLogin":
                return signIn(guests.computeIfAbsent(need(p, "device"), device -> newUser("guest" + nextId.get(), null)));
            case "user/resetPassword":
                checkCode(p.get("account"), p.get("code"));
                boundTo(p.get("account")).put("password", need(p, "password"));
                return "ok";
            case "user/info": {
                Map<String, Object> u = byToken(p.get("token"));
                if (!String.valueOf(u.get("uid")).equals(p.get("uid"))) {
                    throw new Refused(401, "登录已失效");
                }
                return view(u);
            }
            case "user/logout":
                byToken(p.get("token"));
                tokens.remove(p.get("token"));
                return "ok";
            case "user/online":
            case "role/report":
                byToken(p.get("token"));
                synchronized (this) {
                    reports.add(path + " " + new java.util.TreeMap<>(p));
                }
                return "ok";
            case "user/realName":
                return realName(byToken(p.get("token")), p.get("realName"), p.get("cardNo"));
            case "secret/set":
                need(p, "question");
                byToken(p.get("token")).put("secret", need(p, "answer"));
                byToken(p.get("token")).put("bindQuestion", true);
                return "ok";
            case "small/list":
                return smalls(byToken(p.get("token")));
            case "small/add":
                return addSmall(byToken(p.get("token")), need(p, "name"));
            case "small/toGame":
                return smallToGame(byToken(p.get("token")), p.get("mUid"));
            case "pay/create":
                return createOrder(byToken(p.get("token")), p);
            case "pay/query": {
                byToken(p.get("token"));
                Integer status = orders.get(String.valueOf(p.get("orderId")));
                if (status == null) {
                    throw new Refused(404, "订单不存在");
                }
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("orderId", p.get("orderId"));
                o.put("status", status);
                return o;
            }
            default:
                throw new Refused(404, "unknown path " + path);
        }
    }

    private Object init(Map<String, String> p) {
        need(p, "appId");
        need(p, "appKey");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", "init" + Integer.toHexString((p.get("appId") + p.get("appKey")).hashCode()));
        m.put("defaultLoginMode", 3);
        m.put("regSettingSecret", 0);
        for (String k : new String[]{"openPhone", "openEmail", "openAccount", "openQQ", "openWeChat", "openLocal",
                "openRegister", "openWeiBo", "openBox", "openTryPlay", "openSecretManager", "openCustomer"}) {
            m.put(k, true);
        }
        m.put("openToGame", Boolean.getBoolean("xxy.openToGame")); // the small-account choice, on with -Dxxy.openToGame=true
        m.put("userAgreement", baseUrl() + "agreement/user");
        m.put("privatePolicy", baseUrl() + "agreement/privacy");
        return m;
    }

    private Object thirdConfig(String appId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String name : new String[]{"qq", "wechat", "sina", "localphone"}) {
            Map<String, String> c = new LinkedHashMap<>();
            c.put("appName", name);
            c.put("appId", name + "-" + appId);
            c.put("appKey", Integer.toHexString((name + appId).hashCode()));
            list.add(c);
        }
        return list;
    }

    private Object sendCode(String account, String type) {
        boolean phone = "1".equals(type);
        if (account == null || !(phone ? account.matches("1[3-9]\\d{9}") : account.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))) {
            throw new Refused(400, phone ? "手机号码格式不正确" : "邮箱格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code);
        lastCode = code;
        System.out.println("[XxyServer] code for " + account + ": " + code);
        return "ok";
    }

    private void checkCode(String account, String code) {
        if (account == null || code == null || !code.equals(codes.get(account))) {
            throw new Refused(400, "验证码不正确");
        }
    }

    private Object codeLogin(String account, String password, String code) {
        checkCode(account, code);
        Map<String, Object> u = users.get(account);
        if (u == null) {
            if (password == null || password.isEmpty()) {
                throw new Refused(303, "请设置密码");
            }
            u = newUser(account, password);
            bindContact(u, account);
        }
        return signIn(u);
    }

    private Object accountLogin(String account, String password) {
        Map<String, Object> u = users.get(String.valueOf(account));
        if (u == null) {
            throw new Refused(23, "账号不存在");
        }
        if (password == null || !password.equals(u.get("password"))) {
            throw new Refused(400, "密码不正确");
        }
        return signIn(u);
    }

    private Object register(String account, String password, String type, String code) {
        if (account == null || account.length() < 4 || password == null || password.length() < 6) {
            throw new Refused(400, "账号至少4位，密码至少6位");
        }
        if (users.containsKey(account)) {
            throw new Refused(400, "账号已存在");
        }
        if (code != null) {
            checkCode(account, code);
        }
        Map<String, Object> u = newUser(account, password);
        if (code != null) {
            bindContact(u, account);
        }
        return signIn(u);
    }

    private Object realName(Map<String, Object> u, String name, String cardNo) {
        if (name == null || name.trim().length() < 2 || cardNo == null || !cardNo.matches("\\d{17}[\\dXx]")) {
            throw new Refused(400, "姓名或身份证号码不正确");
        }
        u.put("fcmTwo", 1);
        return "ok";
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> smalls(Map<String, Object> u) {
        List<Map<String, Object>> list = (List<Map<String, Object>>) u.get("smalls");
        for (Map<String, Object> s : list) {
            s.put("fcmTwo", u.get("fcmTwo"));
        }
        return list;
    }

    private Object addSmall(Map<String, Object> u, String name) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("mUid", String.valueOf(nextId.getAndIncrement()));
        s.put("name", name);
        s.put("fcmTwo", u.get("fcmTwo"));
        smalls(u).add(s);
        return s;
    }

    private Object smallToGame(Map<String, Object> u, String mUid) {
        for (Map<String, Object> s : smalls(u)) {
            if (s.get("mUid").equals(mUid)) {
                u.put("mUid", mUid);
                return s;
            }
        }
        throw new Refused(404, "小号不存在");
    }

    private Object createOrder(Map<String, Object> u, Map<String, String> p) {
        need(p, "cpOrderId");
        try {
            if (Double.parseDouble(need(p, "money")) <= 0) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            throw new Refused(400, "金额不正确");
        }
        String orderId = "XXY" + nextId.getAndIncrement();
        orders.put(orderId, 0);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderId", orderId);
        o.put("payUrl", baseUrl() + "pay/page?orderId=" + orderId);
        return o;
    }

    private Map<String, Object> newUser(String account, String password) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("account", account);
        u.put("password", password);
        u.put("uid", String.valueOf(nextId.getAndIncrement()));
        u.put("mUid", "");
        u.put("nickName", account);
        u.put("fcmTwo", 0);
        u.put("smalls", new ArrayList<Map<String, Object>>());
        users.put(account, u);
        return u;
    }

    private void bindContact(Map<String, Object> u, String account) {
        boolean mail = account.contains("@");
        u.put(mail ? "mail" : "phone", account);
        u.put(mail ? "bindMail" : "bindPhone", true);
    }

    private Map<String, Object> findOrCreate(String account, String type) {
        Map<String, Object> u = users.get(account);
        if (u == null) {
            u = newUser(account, null);
            if ("phone".equals(type)) {
                bindContact(u, account);
            }
        }
        return u;
    }

    /** The one-tap token stands for this device's phone number: the same token, the same number. */
    private static String phoneOf(String phoneToken) {
        return "138" + String.format("%08d", Math.abs((long) phoneToken.hashCode()) % 100000000L);
    }

    private Map<String, Object> signIn(Map<String, Object> u) {
        String token = "xy" + Long.toHexString(random.nextLong());
        u.put("token", token);
        tokens.put(token, String.valueOf(u.get("account")));
        return view(u);
    }

    /** A user as answers show it: no password, secret answer or small-account list. */
    private static Map<String, Object> view(Map<String, Object> u) {
        Map<String, Object> v = new LinkedHashMap<>(u);
        v.remove("password");
        v.remove("secret");
        v.remove("smalls");
        return v;
    }

    private Map<String, Object> byToken(String token) {
        String account = token == null ? null : tokens.get(token);
        if (account == null) {
            throw new Refused(401, "登录已失效");
        }
        return users.get(account);
    }

    /** The user whose bound phone or mail this is. */
    private Map<String, Object> boundTo(String contact) {
        for (Map<String, Object> u : users.values()) {
            if (contact.equals(u.get("phone")) && Boolean.TRUE.equals(u.get("bindPhone"))
                    || contact.equals(u.get("mail")) && Boolean.TRUE.equals(u.get("bindMail"))) {
                return u;
            }
        }
        throw new Refused(23, "账号不存在");
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new Refused(400, key + "为空");
        }
        return v;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
