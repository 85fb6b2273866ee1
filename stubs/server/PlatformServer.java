/*
 * Stand-in for the platform server (login, activation, virtual code, orders, ad records), whose
 * hosts can't be reached here: a plain program on the JDK's HTTP server, on 127.0.0.1 only, that
 * prints each request and its answer. Sign-in and billing are not rebuilt: orders stay unpaid.
 *
 *     java stubs/server/PlatformServer.java PORT
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PlatformServer {
    private final Map<String, String> virtualCodes = new HashMap<>();
    private final Set<String> activations = new HashSet<>();
    private final Set<String> users = new HashSet<>();
    private final List<Map<String, String>> adEvents = new ArrayList<>();
    private final Set<String> unpaidOrders = new HashSet<>();
    private final int port;
    private int nextOrder = 1;

    PlatformServer(int port) {
        this.port = port;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        PlatformServer platform = new PlatformServer(port);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", platform::handle);
        server.start();
        System.out.println("[server] listening on http://127.0.0.1:" + port);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer = answer(path, form);
        System.out.println("[server] " + exchange.getRequestMethod() + " " + path + " " + form + " -> " + answer);
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", path.startsWith("/pay/") ? "text/plain; charset=utf-8" : "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, Map<String, String> form) {
        switch (path) {
            case "/v1/OauthNew/virtualCode": {
                String code = virtualCodes.get(form.getOrDefault("virtual_code", ""));
                if (code == null) {
                    code = virtualCodes.get(form.getOrDefault("device_id", ""));
                }
                if (code == null) {
                    code = "vc-" + UUID.randomUUID();
                }
                virtualCodes.put(code, code);
                if (form.containsKey("device_id")) {
                    virtualCodes.put(form.get("device_id"), code);
                }
                return ok("{\"virtual_code\":" + quote(code) + "}");
            }
            case "/v1/OauthNew/activeAccept":
                if (!form.containsKey("app_id")) {
                    return fail(-100, "缺少app_id");
                }
                activations.add(form.get("app_id") + "/" + form.get("virtual_code"));
                return ok("{\"activations\":" + activations.size() + "}");
            case "/v1/other/leisureRegisterOrLogin": {
                String serializeId = form.get("serialize_id");
                boolean newUser = serializeId == null || !users.contains(serializeId);
                if (newUser) {
                    serializeId = "ser-" + UUID.randomUUID();
                    users.add(serializeId);
                }
                return ok("{\"auth_code\":" + quote("ac-" + UUID.randomUUID()) + ",\"serialize_id\":" + quote(serializeId)
                        + ",\"is_new_user\":" + newUser + "}");
            }
            case "/v1/leisure/record":
                adEvents.add(form);
                return ok("{\"events\":" + adEvents.size() + "}");
            case "/v1/PayNew/order": {
                if (!form.containsKey("user_id") || !form.containsKey("product_id") || !form.containsKey("total_charge")) {
                    return fail(-200, "缺少user_id、product_id或total_charge");
                }
                String orderId = "o-" + nextOrder++;
                unpaidOrders.add(orderId);
                return ok("{\"order_id\":" + quote(orderId) + ",\"pay_url\":" + quote("http://127.0.0.1:" + port + "/pay/" + orderId) + "}");
            }
            case "/v1/PayNew/queryOrderPayStatus":
                return fail(-200, unpaidOrders.contains(form.get("order_id")) ? "订单未支付" : "订单不存在");
            default:
                if (path.startsWith("/pay/")) {
                    return "Billing stand-in: order " + path.substring(5) + " can't be paid here and stays unpaid.";
                }
                return fail(-100, "unknown path " + path);
        }
    }

    private static String ok(String content) {
        return "{\"ret\":1,\"msg\":\"ok\",\"content\":" + content + "}";
    }

    private static String fail(int ret, String msg) {
        return "{\"ret\":" + ret + ",\"msg\":" + quote(msg) + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
