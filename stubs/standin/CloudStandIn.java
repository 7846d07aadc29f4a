/*
 * handle() splits the path into service, version and action, records the request and its headers,
 * and dispatches to account() or fatScale() while holding one lock. A path without exactly four
 * parts, or an unknown action, gets a bare 404; any other error code replaces the body with
 * errorCode and error. login issues a token together with a refresh token that can be used once.
 * register and resetPassword use up the pending verify code. Only fatscale_user_info_find checks
 * the X-Zc-User-Signature token, and it returns the user's record without the password.
 */
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the cloud: the sign-in service ("account") and FatScaleService, on 127.0.0.1, with
 * accounts in memory. It answers in the wire format ServiceRequestTask parses: the message name in
 * X-Zc-Msg-Name (X-Zc-Ack, or X-Zc-Err with errorCode and error) and an application/x-zc-object
 * JSON body. Codes: 3501 no such account, 3502 account exists, 3504 wrong password, 3505 wrong
 * verify code, 3515 token expired or unknown. Verify codes are drawn at random and printed.
 * Run: java standin.CloudStandIn [port], or start(port) from a test.
 */
public class CloudStandIn {
    private static final long TOKEN_LIFE = 2 * 3600 * 1000L;
    private static final long REFRESH_LIFE = 30 * 24 * 3600 * 1000L;

    private final ObjectMapper json = new ObjectMapper();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    private final Map<String, long[]> tokens = new ConcurrentHashMap<>(); // token -> userId, expiry
    private final Map<String, Long> refreshTokens = new ConcurrentHashMap<>();
    /** Each request as "service/action", in the order received. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** The headers of the last request. */
    public volatile Map<String, List<String>> lastHeaders;
    private HttpServer server;
    private long nextUserId = 1000;

    public static void main(String[] args) throws IOException {
        CloudStandIn cloud = new CloudStandIn();
        cloud.start(args.length > 0 ? Integer.parseInt(args[0]) : 5081);
        System.out.println("cloud stand-in on http://127.0.0.1:" + cloud.port());
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last verify code sent to the account, as a test reads it. */
    public String verifyCode(String account) {
        return verifyCodes.get(account);
    }

    /** Makes every token expired, as time would. */
    public void expireTokens() {
        for (long[] t : tokens.values()) t[1] = 0;
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/"); // "", service, vN, action
        lastHeaders = ex.getRequestHeaders();
        @SuppressWarnings("unchecked")
        Map<String, Object> in = json.readValue(ex.getRequestBody().readAllBytes(), Map.class);
        Map<String, Object> out = new LinkedHashMap<>();
        int error = path.length != 4 ? 404 : 0;
        if (error == 0) {
            received.add(path[1] + "/" + path[3]);
            synchronized (this) {
                error = path[1].equals("account") ? account(path[3], in, out)
                        : path[1].equals("FatScaleService") ? fatScale(ex, path[3], in, out) : 404;
            }
        }
        if (error == 404) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        if (error != 0) {
            out.clear();
            out.put("errorCode", error);
            out.put("error", "error " + error);
        }
        byte[] body = json.writeValueAsBytes(out);
        ex.getResponseHeaders().set("X-Zc-Msg-Name", error == 0 ? "X-Zc-Ack" : "X-Zc-Err");
        ex.getResponseHeaders().set("Content-Type", "application/x-zc-object");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private int account(String action, Map<String, Object> in, Map<String, Object> out) {
        String name = (String) in.get("account");
        Map<String, Object> user = name == null ? null : accounts.get(name);
        switch (action) {
            case "login":
                if (user == null) return 3501;
                if (!user.get("password").equals(in.get("password"))) return 3504;
                out.put("userId", user.get("userId"));
                issueToken((Long) user.get("userId"), out);
                return 0;
            case "sendVerifyCode":
                String code = String.format("%06d", random.nextInt(1000000));
                verifyCodes.put(name, code);
                System.out.println("verify code for " + name + ": " + code);
                return 0;
            case "register":
                String email = (String) in.get("email");
                name = email == null || email.isEmpty() ? (String) in.get("phone") : email;
                if (accounts.containsKey(name)) return 3502;
                if (!checkCode(name, in)) return 3505;
                user = new LinkedHashMap<>();
                user.put("userId", nextUserId++);
                user.put("account", name);
                user.put("nickName", in.get("nickName"));
                user.put("password", in.get("password"));
                accounts.put(name, user);
                out.put("userId", user.get("userId"));
                return 0;
            case "resetPassword":
                if (user == null) return 3501;
                if (!checkCode(name, in)) return 3505;
                user.put("password", in.get("password"));
                out.put("userId", user.get("userId"));
                return 0;
            case "updateAccessToken":
                Long userId = refreshTokens.remove(String.valueOf(in.get("refreshToken")));
                if (userId == null) return 3515;
                issueToken(userId, out);
                return 0;
            default:
                return 404;
        }
    }

    private int fatScale(HttpExchange ex, String action, Map<String, Object> in, Map<String, Object> out) {
        if (!action.equals("fatscale_user_info_find")) return 404;
        long[] token = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("X-Zc-User-Signature")));
        if (token == null || token[1] < System.currentTimeMillis()) return 3515;
        for (Map<String, Object> user : accounts.values()) {
            if (user.get("userId").equals(((Number) in.get("userId")).longValue())) {
                Map<String, Object> record = new LinkedHashMap<>(user);
                record.remove("password");
                out.put("result", record);
                return 0;
            }
        }
        return 3501;
    }

    private boolean checkCode(String account, Map<String, Object> in) {
        String code = verifyCodes.get(account);
        if (code == null || !code.equals(in.get("verifyCode"))) return false;
        verifyCodes.remove(account);
        return true;
    }

    private void issueToken(long userId, Map<String, Object> out) {
        long now = System.currentTimeMillis();
        String token = Long.toHexString(random.nextLong());
        String refresh = Long.toHexString(random.nextLong());
        tokens.put(token, new long[]{userId, now + TOKEN_LIFE});
        refreshTokens.put(refresh, userId);
        out.put("token", token);
        out.put("tokenExpire", now + TOKEN_LIFE);
        out.put("refreshToken", refresh);
        out.put("refreshTokenExpire", now + REFRESH_LIFE);
    }
}
