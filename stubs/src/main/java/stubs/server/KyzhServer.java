// Stands in for the Kyzh account, role and billing server (ApiPaths under AppConfig2.baseUrl).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tellerel.sdk2.beans.ServerInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.sdk.core.config.AppConfig2;

/**
 * Accounts, small accounts, SMS codes and sessions live in memory. Request values are AES-ECB
 * (AppConfig2.aesKey) JSON, as RequestUtils writes them. Orders answer unpaid until setPaid(true).
 */
public class KyzhServer {
    /** Account or small account; a small account has an owner. */
    public static class Account {
        public String uid, userName, passwd, phone, nickname;
        public boolean verified;
        public Account owner;
        public final List<Account> smalls = new ArrayList<>();
        public final List<Map<String, String>> roles = new ArrayList<>();
    }

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byName = new ConcurrentHashMap<>();
    private final Map<String, Account> byUid = new ConcurrentHashMap<>();
    private final Map<String, Account> byToken = new ConcurrentHashMap<>();
    /** sessionid -> phone + ":" + code */
    private final Map<String, String> smsSessions = new ConcurrentHashMap<>();
    private final Map<String, String> lastSms = new ConcurrentHashMap<>();
    public final List<ServerInfo> servers = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    public String appName = "wan5144";
    private volatile boolean paid;
    private volatile String lastCode;
    private int nextUid = 10000;

    private KyzhServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static KyzhServer start() {
        return start(0);
    }

    public static KyzhServer start(int port) {
        try {
            return new KyzhServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Billing answer for the orders that follow; only a test's own call sets it paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** The code last "sent" by SMS to this phone, or null. */
    public String smsCode(String phone) {
        return lastSms.get(phone);
    }

    /** The code last "sent" by SMS to any phone, or null. */
    public String lastCode() {
        return lastCode;
    }

    public Account account(String userName) {
        return byName.get(userName);
    }

    /** A new account with one small account, as registration makes it. */
    public synchronized Account addAccount(String userName, String passwd, boolean verified) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.userName = userName;
        account.passwd = passwd;
        account.verified = verified;
        byName.put(userName, account);
        byUid.put(account.uid, account);
        addSmall(account);
        return account;
    }

    public synchronized Account addSmall(Account owner) {
        Account small = new Account();
        small.uid = String.valueOf(nextUid++);
        small.owner = owner;
        small.nickname = "小号" + (owner.smalls.size() + 1);
        owner.smalls.add(small);
        byUid.put(small.uid, small);
        return small;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        Object reply;
        try {
            reply = answer(q);
        } catch (RuntimeException e) {
            reply = code(0, "请求错误: " + e.getMessage(), null);
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(Map<String, String> q) {
        String ac = q.getOrDefault("ac", "");
        Map<String, String> v = q.containsKey("value") ? value(q.get("value")) : new HashMap<>();
        Account session = q.get("token") == null ? null : byToken.get(q.get("token"));
        switch (ac) {
            case "login": {
                Account account = byName.get(v.getOrDefault("user_name", ""));
                if (account == null || account.passwd == null || !account.passwd.equals(v.get("passwd"))) return code(0, "账号或密码错误", null);
                return loggedIn(account, account);
            }
            case "reg": {
                String name = v.getOrDefault("user_name", "");
                if (name.isEmpty() || v.getOrDefault("passwd", "").isEmpty()) return code(0, "账号或密码不能为空", null);
                if (!v.get("passwd").equals(v.get("repasswd"))) return code(0, "两次输入密码不一致", null);
                if (byName.containsKey(name)) return code(0, "账号已存在", null);
                Account account = addAccount(name, v.get("passwd"), false);
                return loggedIn(account, account);
            }
            case "shiwan": {
                Account account = addAccount("guest" + nextUid, String.format("%06d", random.nextInt(1000000)), false);
                Map<String, Object> reply = loggedIn(account, account);
                ((Map<String, Object>) reply.get("data")).put("passwd", account.passwd);
                return reply;
            }
            case "sendsms": {
                String phone = q.getOrDefault("phone", "");
                if (phone.isEmpty()) return code(0, "请输入手机号", null);
                // No text message is sent: the code is only kept in memory and printed, so a test
                // reads it back with smsCode or lastCode.
                String sms = String.format("%06d", random.nextInt(1000000));
                String sessionId = UUID.randomUUID().toString();
                smsSessions.put(sessionId, phone + ":" + sms);
                lastSms.put(phone, sms);
                lastCode = sms;
                System.out.println("[KyzhServer] SMS to " + phone + ": " + sms);
                return code(1, "发送成功", sessionId);
            }
            case "Mobile_login": {
                String phone = v.getOrDefault("phone", "");
                if (!(phone + ":" + v.get("code")).equals(smsSessions.get(v.getOrDefault("sessionid", "")))) {
                    return code(0, "验证码错误", null);
                }
                smsSessions.remove(v.get("sessionid"));
                Account account = byName.get(phone);
                if (account == null) {
                    account = addAccount(phone, null, false);
                    account.phone = phone;
                }
                return loggedIn(account, account);
            }
            case "AppLogin": {
                Account small = byUid.get(v.getOrDefault("uid", ""));
                if (small == null) return code(0, "账号不存在", null);
                return loggedIn(small.owner == null ? small : small.owner, small);
            }
            case "get_small_list": {
                if (session == null) return code(0, "请先登录", null);
                Account owner = session.owner == null ? session : session.owner;
                List<Map<String, String>> list = new ArrayList<>();
                for (Account small : owner.smalls) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("uid", small.uid);
                    item.put("nickname", small.nickname);
                    list.add(item);
                }
                return code(1, "", list);
            }
            case "Idcard": {
                if (session == null) return code(0, "请先登录", null);
                // The identity is not checked with any registry: a non-empty name and an idcard of
                // at least 18 characters are enough to mark the owning account verified.
                if (v.getOrDefault("name", "").isEmpty() || v.getOrDefault("idcard", "").length() < 18) {
                    return code(0, "身份信息有误", null);
                }
                (session.owner == null ? session : session.owner).verified = true;
                return code(1, "认证成功", null);
            }
            case "role": {
                if (session == null) return code(0, "请先登录", null);
                session.roles.add(v);
                return code(1, "上传成功", null);
            }
            case "pay_order": {
                if (session == null) return code(0, "请先登录", null);
                v.put("uid", session.uid);
                orders.add(v);
                if (!paid) return code(0, "订单未支付", null);
                return code(1, "支付成功", "KY" + System.currentTimeMillis() + orders.size());
            }
            case "game_isupdate": {
                Map<String, String> update = new LinkedHashMap<>();
                update.put("app_name", appName);
                update.put("aurl_h5", baseUrl() + "h5/" + q.getOrDefault("appid", ""));
                return update;
            }
            case "server_list":
                return code(1, "", servers);
            default:
                return code(0, "未知接口 " + ac, null);
        }
    }

    /** A new session for {@code login} (small account or account) of {@code account}. */
    private Map<String, Object> loggedIn(Account account, Account login) {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, login);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("login_uid", login.uid);
        data.put("user_name", account.userName);
        data.put("idcard_verify", account.verified ? 1 : 0);
        data.put("small_num", account.smalls.size());
        return code(1, "登录成功", data);
    }

    private static Map<String, Object> code(int code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    private Map<String, String> value(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AppConfig2.aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            String json = new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
            return gson.fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
        } catch (Exception e) {
            throw new IllegalArgumentException("value");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
