// Stands in for the aggregator (juhe) server: channel init values, pay orders, channel login verification.
package stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * POST (form) or GET (query) on /sdk/init, /sdk/login, /sdk/order; each answers
 * {"code":0,"msg":"ok","data":{...}} or a non-zero code with a message.
 */
public class AggregatorServer {
    private final HttpServer server;
    /** "channel:channel account" -> aggregator uid, and aggregator uid -> the account's login values */
    private final Map<String, String> uids = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(10001);
    private final AtomicInteger nextOrder = new AtomicInteger(1);

    private AggregatorServer(HttpServer server) {
        this.server = server;
    }

    public static AggregatorServer start() throws IOException {
        return start(0);
    }

    public static AggregatorServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AggregatorServer s = new AggregatorServer(http);
        http.createContext("/sdk/init", ex -> s.answer(ex, s.init(params(ex))));
        http.createContext("/sdk/login", ex -> s.answer(ex, s.login(params(ex))));
        http.createContext("/sdk/order", ex -> s.answer(ex, s.order(params(ex))));
        http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The channel content table: the values a channel's init reads, under each spelling the adapters use. */
    private Object init(Map<String, String> p) {
        String channel = p.get("channel"), pid = p.get("pid"), gid = p.get("gid");
        if (!isNumber(channel) || !isNumber(pid) || !isNumber(gid)) {
            return "unknown channel or game";
        }
        Map<String, String> m = new LinkedHashMap<>();
        String loginKey = digest("login", channel, pid, gid), payKey = digest("pay", channel, pid, gid);
        m.put("APP_ID", gid);
        m.put("LOGIN_KEY", loginKey);
        m.put("PAY_KEY", payKey);
        m.put("APP_KEY", loginKey);
        m.put("Appid", gid);
        m.put("Appkey", loginKey);
        m.put("AppId", gid);
        m.put("AppKey", loginKey);
        m.put("chanNel", channel);
        m.put("pid", pid);
        m.put("gid", gid);
        return m;
    }

    /** Verifies that the channel login carries an account (uid, else token or session) and gives its aggregator uid. */
    private Object login(Map<String, String> p) {
        String channel = p.get("channel");
        String account = first(p.get("uid"), p.get("token"), p.get("sessionId"));
        // This verification only checks that a value is present; no token is checked with the
        // channel, so any non-empty uid, token or sessionId on a numeric channel passes.
        if (!isNumber(channel) || account == null) {
            return "channel login not verified";
        }
        String uid = uids.computeIfAbsent(channel + ":" + account, k -> String.valueOf(nextUid.getAndIncrement()));
        accounts.put(uid, new HashMap<>(p));
        Map<String, String> m = new LinkedHashMap<>();
        m.put("uid", uid);
        m.put("channelUid", account);
        return m;
    }

    /** Makes an order for a logged-in account, with the keys every adapter's charge reads. */
    private Object order(Map<String, String> p) {
        Map<String, String> account = accounts.get(String.valueOf(p.get("uid")));
        Object init = init(p);
        if (account == null || !account.get("channel").equals(p.get("channel")) || !(init instanceof Map)) {
            return "no such logged-in account";
        }
        if (!isNumber(p.get("amount"))) {
            return "bad amount";
        }
        @SuppressWarnings("unchecked") Map<String, String> keys = (Map<String, String>) init;
        String gorder = p.get("gid") + "-" + nextOrder.getAndIncrement();
        String cpOrderId = p.get("orderId"), amount = p.get("amount"), ext = p.getOrDefault("extra", "");
        String serverId = p.get("serverId"), roleId = p.get("roleId"), notify = baseUrl() + "/sdk/notify";
        Map<String, String> m = new LinkedHashMap<>();
        m.put("gorder", gorder);
        // ZhuoYue and the channels on its template
        m.put("cporderid", gorder);
        m.put("serverid", serverId);
        m.put("pay_money", amount);
        m.put("charid", roleId);
        // BingYue, FengLin, NanTong92Wan, WuLiaoWan, YouWan
        m.put("cpOrderId", gorder);
        m.put("serverId", serverId);
        m.put("amount", amount);
        m.put("extinfo", ext);
        m.put("Charid", roleId);
        // 12345 (sboran) and 95HeZi2
        m.put("productName", p.get("productName"));
        m.put("productDesc", p.get("productDes"));
        m.put("productId", p.get("productId"));
        m.put("productCount", "1");
        m.put("money", amount);
        m.put("currencyName", p.getOrDefault("curCode", "CNY"));
        m.put("exchangeRate", p.getOrDefault("rate", "-1"));
        m.put("extInfo", ext);
        m.put("serverName", p.get("serverName"));
        m.put("roleId", roleId);
        m.put("roleID", roleId);
        m.put("roleName", p.get("roleName"));
        m.put("roleLevel", p.get("roleLevel"));
        m.put("balance", p.get("roleLastMoney"));
        m.put("roleVip", p.getOrDefault("vipLevel", "0"));
        m.put("partyName", p.getOrDefault("partyName", ""));
        m.put("notifyUrl", notify);
        // JiaJia, M3 and the yyjia family
        m.put("server", serverId);
        m.put("role", roleId);
        m.put("goodsId", p.get("productId"));
        m.put("goodsName", p.get("productName"));
        m.put("ext", ext);
        // HongMao
        m.put("Amount", amount);
        m.put("ProductName", p.get("productName"));
        m.put("PropsDesc", p.get("productDes"));
        m.put("Extra_param", ext);
        m.put("ExtendInfo", gorder);
        // HunLuo: the account's own channel login
        m.put("Hl_user_id", account.get("uid"));
        m.put("Hl_user_access_token", account.get("token"));
        m.put("Notify_url", notify);
        m.put("Cooperator_trade_no", gorder);
        m.put("Price", amount);
        m.put("Sid", serverId);
        m.put("Product_name", p.get("productName"));
        m.put("Product_desc", p.get("productDes"));
        m.put("Extra_info", ext);
        // TuWeiLiuWangLuo
        m.put("appId", keys.get("APP_ID"));
        m.put("payKey", keys.get("PAY_KEY"));
        m.put("gameName", "game " + p.get("gid"));
        m.put("gameAreaService", serverId);
        m.put("orderAmount", amount);
        m.put("gameOrder", gorder);
        return m;
    }

    private void answer(HttpExchange ex, Object result) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        boolean ok = result instanceof Map;
        body.put("code", ok ? 0 : 1);
        body.put("msg", ok ? "ok" : result);
        if (ok) {
            body.put("data", result);
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static boolean isNumber(String s) {
        return s != null && s.matches("\\d+");
    }

    private static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    private static String digest(String... parts) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(String.join(":", parts).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
