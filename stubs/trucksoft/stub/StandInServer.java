/*
 * STAND-IN, not the real product: a small server on 127.0.0.1:80 that does the work of the app's
 * dispatch server (http://dispatch.example/wweapp/*.php) and of Google's geocoding
 * (http://maps.googleapis.com/maps/api/geocode/json), which can't be had here. stubs/hosts points
 * those host names at this machine. It starts from stubs/seed.json, keeps what the app sends in
 * memory and always answers JSON of the type the app's handler parses.
 */
package trucksoft.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    /** One request's parameters, from the query string and a form body, repeated keys in order. */
    public static class Params {
        final Map<String, List<String>> values = new LinkedHashMap<>();

        public String get(String key) {
            List<String> list = values.get(key);
            return list == null || list.isEmpty() ? "" : list.get(0);
        }

        public List<String> all(String key) {
            List<String> list = values.get(key);
            return list == null ? new ArrayList<>() : list;
        }
    }

    interface Handler {
        Object answer(Params params) throws Exception;
    }

    private static HttpServer server;
    /** The seed, as changed by the requests since the server started. */
    public static JSONObject data;
    /** Every request received, as "name.php" with its parameters, newest last. */
    public static final List<Map.Entry<String, Params>> requests = new ArrayList<>();
    private static final Map<String, Handler> handlers = new HashMap<>();

    static {
        handlers.put("login.php", StandInServer::login);
        handlers.put("json", StandInServer::geocode);
    }

    public static synchronized void start() throws Exception {
        stop();
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
        requests.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The parameters of the last request to this path, or null. */
    public static Params last(String name) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).getKey().equals(name)) return requests.get(i).getValue();
            }
        }
        return null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Params params = new Params();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(read(exchange.getRequestBody()), params);
        synchronized (requests) {
            requests.add(Map.entry(name, params));
        }
        int code = 200;
        byte[] body;
        Handler handler = handlers.get(name);
        try {
            Object answer = handler == null ? null : handler.answer(params);
            if (answer == null) {
                code = 404;
                answer = new JSONObject().put("status", "0").put("message", "Unknown request " + name);
            }
            body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 500;
            body = ("{\"status\":\"0\",\"message\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", body.length > 0 && (body[0] == '{' || body[0] == '[') ? "application/json" : "image/png");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void parse(String text, Params params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.values.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    static JSONObject status(String status, String message) throws Exception {
        return new JSONObject().put("status", status).put("message", message);
    }

    /** The company whose code is cc, or null. */
    static JSONObject company(String cc) throws Exception {
        JSONArray companies = data.getJSONArray("companies");
        for (int i = 0; i < companies.length(); i++) {
            if (companies.getJSONObject(i).getString("code").equalsIgnoreCase(cc.trim())) return companies.getJSONObject(i);
        }
        return null;
    }

    static Object login(Params p) throws Exception {
        JSONObject company = company(p.get("cc"));
        if (company == null) return status("0", "Invalid company code");
        JSONArray drivers = company.getJSONArray("drivers");
        for (int i = 0; i < drivers.length(); i++) {
            JSONObject driver = drivers.getJSONObject(i);
            if (driver.getString("id").equalsIgnoreCase(p.get("driverid").trim())) {
                return status("1", "Login successful").put("drivername", driver.getString("name"));
            }
        }
        return status("0", "Invalid driver id");
    }

    static Object geocode(Params p) throws Exception {
        JSONArray places = data.getJSONArray("places");
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (place.getString("address").equalsIgnoreCase(p.get("address").trim())) {
                JSONObject location = new JSONObject().put("lat", place.get("lat")).put("lng", place.get("lng"));
                JSONObject result = new JSONObject().put("formatted_address", place.getString("address"))
                        .put("geometry", new JSONObject().put("location", location));
                return new JSONObject().put("status", "OK").put("results", new JSONArray().put(result));
            }
        }
        return new JSONObject().put("status", "ZERO_RESULTS").put("results", new JSONArray());
    }
}
