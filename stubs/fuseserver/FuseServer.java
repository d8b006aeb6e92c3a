/*
 * A stand-in for the fusion server: a JDK HttpServer on 127.0.0.1 answering the SDK's requests (init, login verify,
 * order, role report/online, heartbeat, real-name check, Huawei's notify) with {"code","msg","data"}; a channel user
 * id starting "blocked" gets code 119. Keeps users in memory; prints each request. java stubs/fuseserver/FuseServer.java 18080
 */
package fuseserver;

import com.sun.net.httpserver.*;

import java.io.*;
import java.math.*;
import java.net.*;
import java.security.MessageDigest;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class FuseServer {
    private static final Set<String> USERS = new HashSet<>();
    private static final Map<String, String> ID_NUMBERS = new HashMap<>();
    private static int orders;

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    }

    /** Starts the server once per JVM; returns the JVM-wide log of requests ("path body"). */
    @SuppressWarnings("unchecked")
    public static synchronized List<String> start(int port) {
        Object old = System.getProperties().get("fuseserver.log");
        if (old != null) return (List<String>) old;
        List<String> log = Collections.synchronizedList(new ArrayList<String>());
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", ex -> handle(ex, log));
            server.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.getProperties().put("fuseserver.log", log);
        return log;
    }

    private static void handle(HttpExchange ex, List<String> log) throws IOException {
        String path = ex.getRequestURI().getPath(), body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
        System.out.println("[fuse-server] " + path + " " + body);
        log.add(path + " " + body);
        Map<String, Object> r;
        try {
            r = answer(path, (Map<?, ?>) new Json(body.isBlank() ? "{}" : body).value(), ex.getRequestHeaders().getFirst("Host"));
        } catch (RuntimeException e) {
            r = fail("请求无效: " + e);
        }
        byte[] out = r == null ? new byte[0] : json(r).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(r == null ? 404 : 200, r == null ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static synchronized Map<String, Object> answer(String path, Map<?, ?> b, String host) {
        String uid = str(b, "user_id");
        switch (path) {
            case "/init":
                return ok(obj("union", obj("init_real_name_switch", obj("login", 1, "model", 1))));
            case "/user/login_verify":
                String cu = "";
                for (String k : new String[]{"user_id", "playerId", "openId"})
                    if (cu.isEmpty() && b.get("data") instanceof Map) cu = str((Map<?, ?>) b.get("data"), k);
                if (cu.isEmpty()) return fail("缺少渠道用户");
                if (cu.startsWith("blocked")) return obj("code", 119, "msg", "该账号已被限制登录，请联系客服", "data", null);
                uid = str(b, "cid") + "_" + cu;
                String ts = "" + Instant.now().getEpochSecond();
                return ok(obj("user_id", uid, "is_reg_user", USERS.add(uid) ? 1 : 0, "has_real_name", ID_NUMBERS.containsKey(uid) ? 1 : 0,
                        "anti_status", minor(uid), "timestamp", ts, "cp_sign", md5(uid + ts + "evtelix_fuse_key"),
                        "ext_channel_resp", json(obj("channel_user_id", cu))));
            case "/order/create":
                if (str(b, "product_id").isEmpty() || new BigDecimal(str(b, "amount")).signum() <= 0) return fail("订单参数无效");
                return ok(obj("order_id", "FO" + Instant.now().toEpochMilli() + "_" + ++orders, "pay_inside", "1",
                        "channel_notify_url", "http://" + host + "/pay/huawei_notify"));
            case "/role/report":
                return List.of("create", "login", "upgrade").contains(str(b, "event")) && !str(b, "role_id").isEmpty() ? ok(null) : fail("角色参数无效");
            case "/role/online":
                return str(b, "role_id").isEmpty() || str(b, "online_seconds").isEmpty() ? fail("角色参数无效") : ok(null);
            case "/user/heartbeat":
                return uid.isEmpty() ? fail("缺少用户") : ok(obj("anti_status", minor(uid)));
            case "/user/real_name":
                String id = str(b, "id_number").toUpperCase();
                if (uid.isEmpty() || str(b, "name").isBlank() || birth(id) == null) return fail("身份信息无效");
                ID_NUMBERS.put(uid, id);
                return obj("code", 0, "msg", "认证成功", "data", null);
            case "/pay/huawei_notify":
                Object p = new Json(str(b, "inAppPurchaseData")).value();
                return p instanceof Map && !str((Map<?, ?>) p, "purchaseToken").isEmpty() ? ok(null) : fail("购买数据无效");
        }
        return null;
    }

    /** 1 when the user's recorded ID number shows an age under 18. */
    private static int minor(String uid) {
        String id = ID_NUMBERS.get(uid);
        return id != null && birth(id).plusYears(18).isAfter(LocalDate.now()) ? 1 : 0;
    }

    /** The birth date in a valid 18-character mainland ID number (check digit), else null. */
    private static LocalDate birth(String id) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int k = 0; k < 17 && id.matches("\\d{17}[\\dX]"); k++) sum += (id.charAt(k) - '0') * w[k];
        try {
            return "10X98765432".charAt(sum % 11) == id.charAt(17) ? LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> ok(Object data) { return obj("code", 0, "msg", "success", "data", data); }

    private static Map<String, Object> fail(String msg) { return obj("code", 1, "msg", msg, "data", null); }

    private static String str(Map<?, ?> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : v instanceof Map ? json(v) : v.toString();
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String json(Object v) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        if (v instanceof Map) ((Map<?, ?>) v).forEach((k, x) -> j.add(json(k) + ":" + json(x)));
        if (!(v instanceof String)) return v instanceof Map ? j.toString() : String.valueOf(v);
        StringBuilder b = new StringBuilder("\"");
        for (char c : ((String) v).toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
        return b.append('"').toString();
    }

    /** A tiny JSON reader: objects, arrays, strings, numbers (BigDecimal), booleans, null. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) { this.s = s; }

        Object value() {
            char c = next();
            if (c == '{' || c == '[') {
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                if (peek() == (c == '{' ? '}' : ']')) i++;
                else do {
                    if (c == '[') l.add(value());
                    else m.put((String) value(), next() == ':' ? value() : null);
                } while (next() == ',');
                return c == '{' ? m : l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (; (c = s.charAt(i++)) != '"'; b.append(c)) {
                    if (c != '\\') continue;
                    int e = "bfnrt".indexOf(c = s.charAt(i++));
                    c = e >= 0 ? "\b\f\n\r\t".charAt(e) : c == 'u' ? (char) Integer.parseInt(s.substring(i, i += 4), 16) : c;
                }
                return b.toString();
            }
            int st = i - 1;
            while (i < s.length() && ",:}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String w = s.substring(st, i);
            return w.equals("null") ? null : w.equals("true") || w.equals("false") ? Boolean.valueOf(w) : new BigDecimal(w);
        }

        private char peek() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i);
        }

        private char next() {
            char c = peek();
            i++;
            return c;
        }
    }
}
