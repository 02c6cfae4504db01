/*
 * Stand-in for the app's cloud server (a server that can't be had here): a small HTTP server on
 * this machine, started by tests or by hand. It keeps each member's subscriptions, the content
 * counts, the integral awards and the statistics it is sent, and computes every answer from them.
 * Requests are form-encoded POSTs; answers are JSON {"state":true,"data":N}.
 *
 *   java -cp target/classes cloudserver.CloudServer [port]     (default 8690)
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CloudServer {
    private final HttpServer server;
    /** member id -> followed account ids */
    private final Map<String, Set<String>> subscriptions = new HashMap<>();
    /** "contentid|tj" -> count */
    public final Map<String, Integer> counts = new HashMap<>();
    /** "memberid|action" -> times awarded */
    public final Map<String, Integer> integrals = new HashMap<>();
    /** statistics path -> the records sent there, in order */
    public final Map<String, List<Map<String, String>>> records = new HashMap<>();

    public CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized boolean isSubscribed(String memberId, String accountId) {
        Set<String> set = subscriptions.get(memberId);
        return set != null && set.contains(accountId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        synchronized (this) {
            String member = form.get("memberid");
            if (path.startsWith("/oa/") || path.equals("/integral")) {
                if (member == null || member.isEmpty()) {
                    status = 400;
                }
            }
            if (status != 200) {
                body = "{\"state\":false,\"message\":\"memberid required\"}";
            } else if (path.equals("/oa/subscribe")) {
                subscriptions.computeIfAbsent(member, k -> new HashSet<>()).add(form.get("accountid"));
                body = answer(1);
            } else if (path.equals("/oa/unsubscribe")) {
                Set<String> set = subscriptions.get(member);
                body = answer(set != null && set.remove(form.get("accountid")) ? 1 : 0);
            } else if (path.equals("/tj")) {
                body = answer(counts.merge(form.get("contentid") + "|" + form.get("tj"), 1, Integer::sum));
            } else if (path.equals("/integral")) {
                body = answer(integrals.merge(member + "|" + form.get("action"), 1, Integer::sum));
            } else if (path.startsWith("/stat/")) {
                List<Map<String, String>> list = records.computeIfAbsent(path, k -> new ArrayList<>());
                list.add(form);
                body = answer(list.size());
            } else {
                status = 404;
                body = "{\"state\":false,\"message\":\"no such request\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(int data) {
        return "{\"state\":true,\"data\":" + data + "}";
    }

    private static Map<String, String> parse(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        CloudServer server = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 8690);
        server.start();
        System.out.println("cloud server on http://127.0.0.1:" + server.getPort());
    }
}
