/*
 * STAND-IN, not the real product: a small server on 127.0.0.1:443 (HTTPS) and :80 that does the
 * work of the app's dispatch server (https://dispatch.example/wweapp/*.php, with the certificate
 * that the build makes in target/stand-in.p12) and of Google's geocoding
 * (http://maps.googleapis.com/maps/api/geocode/json), which can't be had here. stubs/hosts points
 * those host names at this machine. It starts from stubs/seed.json, keeps what the app sends in
 * memory and always answers JSON of the type the app's handler parses.
 */
package trucksoft.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers each request by the last segment of its path, looked up in a table of handlers that the
 * static block fills once. Handlers read and change the seed JSON that start loads; it stays in
 * memory until the next start. Every request is added to requests, even when its handler throws,
 * and last searches that list newest first. Geocoding answers match the public Google Geocoding
 * JSON shape only in part, as the notes at geocode describe.
 */
public class StandInServer {
    /** One request's parameters, from the query string and a form body, repeated keys in order. */
    public static class Params {
        final Map<String, List<String>> values = new LinkedHashMap<>();

        public String get(String key) {
            List<String> list = values.get(key);
            return list == null || list.isEmpty() ? "" : list.get(0);
        }
    }

    interface Handler {
        Object answer(Params params) throws Exception;
    }

    private static HttpServer server;
    private static HttpsServer secure;
    private static SSLContext tls;
    /** The seed, as changed by the requests since the server started. */
    public static JSONObject data;
    /** Every request answered, as "name.php" with its parameters, newest last. */
    public static final List<Map.Entry<String, Params>> requests = new ArrayList<>();
    private static final Map<String, Handler> handlers = new HashMap<>();

    /** Stored images by file name, served under /wweapp/uploads/. */
    static final Map<String, byte[]> files = new HashMap<>();

    static {
        handlers.put("login.php", StandInServer::login);
        handlers.put("json", StandInServer::geocode);
        // the pickers' lists
        for (String[] list : new String[][]{{"client_details.php", "clients"}, {"shipper_details.php", "shippers"},
                {"dispatch_status.php", "statuses"}, {"driver_details.php", "drivers"},
                {"truck_details.php", "trucks"}, {"trailer_details.php", "trailers"}}) {
            handlers.put(list[0], p -> company(p.get("cc")).getJSONArray(list[1]));
        }
        handlers.put("feightticket_dispatch.php", StandInServer::driverDispatches);
        // signatures, uploads and deletes, kept per freight ticket, dispatch or freight detail
        for (String[] sign : new String[][]{{"carrier_sign.php", "carrier"}, {"career_sign_mfreight.php", "carrier"},
                {"consignee_sign.php", "consignee"}, {"consignee_sign_mfreight.php", "consignee"}}) {
            handlers.put(sign[0], p -> sign(p, sign[1]));
        }
        for (String[] upload : new String[][]{{"save_img_sig.php", "weight"}, {"pickup_weight_image.php", "weight"},
                {"save_deli_img.php", "delivery"}, {"deliver_weight_image.php", "delivery"},
                {"save_bol.php", "bol"}, {"save_bol_mfreight.php", "bol"},
                {"save_dis_image.php", "picture"}, {"save_dis_image_mfreight.php", "picture"}}) {
            handlers.put(upload[0], p -> upload(p, upload[1]));
        }
        for (String[] delete : new String[][]{{"delete_img_sig.php", "weight"}, {"pickup_weight_del_image.php", "weight"},
                {"delete_img_sig_del.php", "delivery"}, {"deliver_weight_img_delete.php", "delivery"},
                {"delete_bol.php", "bol"}, {"del_bol_mfreight.php", "bol"},
                {"delete_dis_image.php", "picture"}, {"delete_dis_image_mfreight.php", "picture"}}) {
            handlers.put(delete[0], p -> {
                record(p).remove(delete[1]);
                return status("1", "Deleted");
            });
        }
        // dispatches: the multi-freight lists, a dispatch's freights, status and the freight screen
        handlers.put("dispatchdetails_pending.php", p -> multiList(p, "Pending"));
        handlers.put("driverdisp_delive_details_sb.php", p -> multiList(p, "Delivered"));
        handlers.put("dispatch_comp_details_sb.php", p -> multiList(p, "Completed"));
        handlers.put("dispatchdetails.php", p -> plainList(p, "Pending"));
        handlers.put("driverdisp_delive_details.php", p -> plainList(p, "Delivered"));
        handlers.put("dispatch_comp_details.php", p -> plainList(p, "Completed"));
        handlers.put("dispatch_status_update.php", p -> statusUpdate(p,
                dispatch(p.get("cc"), p.get("disid")).getJSONArray("freights").getJSONObject(0).getString("detail_id"), p.get("id")));
        handlers.put("driver_dispatch_feightticket.php", StandInServer::freightView);
        handlers.put("dispatchdetails_new.php", StandInServer::dispatchFreights);
        handlers.put("dispatch_view_status.php", p -> {
            dispatch(p.get("cc"), p.get("disid")).put("view_status", "0");
            return status("1", "Viewed");
        });
        handlers.put("new_freight_status_update.php", p -> statusUpdate(p, p.get("detailid"), p.get("statusid")));
        handlers.put("freightticket_view_new.php", StandInServer::freightView);
        for (String[] field : new String[][]{{"update_weight.php", "weight"}, {"update_weight_deliver.php", "weight_deliver"},
                {"update_combo.php", "commodity"}, {"update_desc.php", "description"}, {"update_note.php", "note"}}) {
            handlers.put(field[0], p -> {
                freight(p.get("cc"), p.get("disdetid"), p.get("id")).put(field[1], p.get("wgt"));
                return status("1", "Saved");
            });
        }
        handlers.put("driver_dispatch_generate_report.php", StandInServer::report);
        // freight tickets and the parties they name
        handlers.put("freightticket.php", StandInServer::ticketList);
        handlers.put("feightticket_insert.php", StandInServer::saveTicket);
        handlers.put("view_feightticket.php", StandInServer::viewTicket);
        handlers.put("edit_feightticket.php", StandInServer::editTicket);
        handlers.put("get_feight_shiper_det.php", StandInServer::dispatchParties);
        handlers.put("get_shipper_address.php", p -> {
            JSONObject shipper = named(company(p.get("cc")).getJSONArray("shippers"), "id", p.get("id"));
            return new JSONArray().put(new JSONObject().put("status", "1").put("id", shipper.getString("id"))
                    .put("Shipper_name", shipper.getString("name")).put("Shipper_Address", shipper.getString("address")));
        });
        handlers.put("new_shipper.php", StandInServer::newShipper);
        handlers.put("new_consignee.php", StandInServer::newShipper);
        handlers.put("new_truck.php", p -> {
            if (p.get("truckid").isEmpty()) return new JSONArray().put(status("0", "The truck id is missing"));
            JSONArray trucks = company(p.get("cc")).getJSONArray("trucks");
            String id = "T" + (trucks.length() + 1);
            trucks.put(new JSONObject().put("id", id).put("name", p.get("truckid")).put("owner", p.get("owner")).put("vin", p.get("vin")));
            return new JSONArray().put(new JSONObject().put("status", "1").put("id", id).put("TruckNo", p.get("truckid")));
        });
        // chat: contacts with their messages, a conversation, marking read and sending
        handlers.put("chatlist.php", StandInServer::chatList);
        handlers.put("view_driver_chat_details.php", p -> chat(p, p.get("drivername")).getJSONArray("messages"));
        handlers.put("chat_read_msg.php", p -> {
            String driver = driverName(p);
            JSONArray messages = chat(p, p.get("name")).getJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                if (messages.getJSONObject(i).getString("recipient").equals(driver)) messages.getJSONObject(i).put("chstatus", "0");
            }
            return status("1", "Read");
        });
        handlers.put("save_chat_details.php", p -> {
            if (p.get("message").trim().isEmpty()) return status("0", "The message is empty");
            String time = new java.text.SimpleDateFormat("yyyy-MM-dd hh:mm a", java.util.Locale.US).format(new java.util.Date());
            chat(p, p.get("recipient")).getJSONArray("messages").put(new JSONObject().put("chstatus", "1")
                    .put("sender_name", driverName(p)).put("recipient", p.get("recipient")).put("message", p.get("message")).put("time", time));
            return status("1", "Sent");
        });
        // driver checklists
        handlers.put("driver_checklist.php", p -> {
            JSONArray answer = new JSONArray();
            JSONArray checklists = company(p.get("cc")).getJSONArray("checklists");
            for (int i = 0; i < checklists.length(); i++) {
                JSONObject c = checklists.getJSONObject(i);
                if (!c.getString("driver").equals(p.get("did"))) continue;
                answer.put(new JSONObject().put("id", c.getString("id")).put("carrier", c.getString("carrier"))
                        .put("tractor", c.getString("tractor")).put("truck_no", c.getString("truck"))
                        .put("odometer_reading", c.getString("odoreading")).put("date", c.getString("date"))
                        .put("trashmode", c.getString("trashmode")).put("editmode", c.getString("editmode")));
            }
            return answer.length() > 0 ? answer : status("0", "No checklists");
        });
        handlers.put("view_driver_checklist_new.php", p -> {
            JSONObject c = named(company(p.get("cc")).getJSONArray("checklists"), "id", p.get("id"));
            if (c.length() == 0) return status("0", "No such checklist");
            return new JSONObject(c.toString()).put("status", "1")
                    .put("truck_items", String.join(", ", strings(c.getJSONArray("truck_items"))))
                    .put("trailer_items", String.join(", ", strings(c.getJSONArray("trailer_items"))));
        });
        handlers.put("driver_checklist_insert.php", p -> {
            JSONObject c = named(company(p.get("cc")).getJSONArray("checklists"), "id", p.get("id"));
            if (c.length() == 0 || !p.get("action").equals("delete")) return status("0", "No such checklist");
            c.put("trashmode", "1").put("editmode", "1");
            return status("1", "Checklist voided");
        });
        handlers.put("save_other_img.php", StandInServer::uploadOther);
        handlers.put("save_other_img_mfreight.php", StandInServer::uploadOther);
        handlers.put("delete_other_img.php", StandInServer::deleteOther);
        handlers.put("delete_other_img_mfreight.php", StandInServer::deleteOther);
    }

    public static synchronized void start() throws Exception {
        stop();
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
        data.put("records", new JSONObject());
        requests.clear();
        files.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        if (tls == null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get("target/stand-in.p12"))) {
                keys.load(in, "stand-in".toCharArray());
            }
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, "stand-in".toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(managers.getKeyManagers(), null, null);
        }
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/", StandInServer::handle);
        secure.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (secure != null) {
            secure.stop(0);
            secure = null;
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
        int code = 200;
        byte[] body;
        Handler handler = handlers.get(name);
        // Like the dispatch server, it takes the .php calls over HTTPS only; port 80 serves
        // geocoding and the stored images.
        if (name.endsWith(".php") && !(exchange instanceof HttpsExchange)) handler = p -> status("0", "HTTPS only");
        try {
            Object answer = path.contains("/uploads/") ? files.get(name) : handler == null ? null : handler.answer(params);
            if (answer == null) {
                code = 404;
                answer = new JSONObject().put("status", "0").put("message", "Unknown request " + name);
            }
            body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 500;
            body = ("{\"status\":\"0\",\"message\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        synchronized (requests) {
            requests.add(Map.entry(name, params));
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

    /** "Fresno, CA" and the Geocoder's "Fresno\nCA" name the same place. */
    static String words(String address) {
        return address.toLowerCase().replaceAll("[^a-z0-9]+", " ").trim();
    }

    /**
     * Unlike the Google Geocoding API, which needs a key parameter and refuses requests without
     * one, this stub reads only the address parameter and needs no key.
     */
    static Object geocode(Params p) throws Exception {
        JSONArray places = data.getJSONArray("places");
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            // The real service matches addresses loosely and can return several candidates. Here a
            // seed place is found only when its address has exactly the same words, ignoring case
            // and punctuation, and the first such place is the only result.
            if (words(place.getString("address")).equals(words(p.get("address")))) {
                JSONObject location = new JSONObject().put("lat", place.get("lat")).put("lng", place.get("lng"));
                // A real Google result also carries fields such as address_components, place_id
                // and types, and geometry also holds location_type and a viewport. This stub gives
                // only formatted_address and geometry.location.
                JSONObject result = new JSONObject().put("formatted_address", place.getString("address"))
                        .put("geometry", new JSONObject().put("location", location));
                return new JSONObject().put("status", "OK").put("results", new JSONArray().put(result));
            }
        }
        return new JSONObject().put("status", "ZERO_RESULTS").put("results", new JSONArray());
    }

    static Object driverDispatches(Params p) throws Exception {
        JSONArray answer = new JSONArray();
        JSONArray dispatches = company(p.get("cc")).getJSONArray("dispatches");
        for (int i = 0; i < dispatches.length(); i++) {
            JSONObject dispatch = dispatches.getJSONObject(i);
            if (dispatch.getString("driver").equals(p.get("did"))) {
                answer.put(new JSONObject().put("id", dispatch.getString("id")).put("name", dispatch.getString("id")));
            }
        }
        return answer;
    }

    /** What was signed and uploaded for the freight detail, or else the ticket or dispatch, named. */
    static JSONObject record(Params p) throws Exception {
        String key = !p.get("detailid").isEmpty() ? p.get("detailid") : !p.get("detid").isEmpty() ? p.get("detid") : p.get("id");
        JSONObject records = data.getJSONObject("records");
        if (!records.has(key)) records.put(key, new JSONObject().put("images", new JSONArray()));
        return records.getJSONObject(key);
    }

    /** Keeps a Base64 image and answers the URL it is served at. */
    static String store(String base64) {
        String name = "img" + (files.size() + 1) + ".png";
        files.put(name, java.util.Base64.getMimeDecoder().decode(base64));
        return "http://dispatch.example/wweapp/uploads/" + name;
    }

    /** The seed place nearest to a position, as its address. */
    static String address(String lat, String lng) throws Exception {
        JSONArray places = data.getJSONArray("places");
        String nearest = "";
        double best = Double.MAX_VALUE;
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            double dLat = place.getDouble("lat") - Double.parseDouble(lat.isEmpty() ? "0" : lat);
            double dLng = place.getDouble("lng") - Double.parseDouble(lng.isEmpty() ? "0" : lng);
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = place.getString("address");
            }
        }
        return nearest;
    }

    static Object sign(Params p, String side) throws Exception {
        String prefix = side.equals("carrier") ? "carrier" : "consig";
        String image = p.get(prefix + "image");
        if (image.isEmpty()) return status("0", "The signature is missing");
        if (p.get("id").isEmpty()) return status("0", "No freight ticket given");
        JSONObject record = record(p);
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd hh:mm a", java.util.Locale.US).format(new java.util.Date());
        JSONObject signature = new JSONObject().put("name", p.get("name")).put("comment", p.get("cmd")).put("date", date)
                .put("addrs", address(p.get(prefix + "lat"), p.get(prefix + "long"))).put("url", store(image));
        record.put(side, signature);
        return status("1", "Signature saved").put("url", signature.get("url")).put("date", date)
                .put("addrs", signature.get("addrs")).put("imgburl", record.optString("bol")).put("bol_url", record.optString("bol"));
    }

    static Object upload(Params p, String kind) throws Exception {
        String image = kind.equals("picture") ? p.get("disimage") : p.get("bolimage");
        if (image.isEmpty()) return status("0", "The image is missing");
        String url = store(image);
        record(p).put(kind, url);
        return status("1", "Uploaded").put("url", url);
    }

    static Object uploadOther(Params p) throws Exception {
        if (p.get("bolimage").isEmpty()) return status("0", "The image is missing");
        JSONArray images = record(p).getJSONArray("images");
        String id = String.valueOf(files.size() + 1);
        String url = store(p.get("bolimage"));
        images.put(new JSONObject().put("id", id).put("url", url).put("imagename", p.get("imagename")));
        return status("1", "Uploaded").put("url", url).put("lastid", id);
    }

    static Object deleteOther(Params p) throws Exception {
        String key = p.get("detailid").isEmpty() ? p.get("did") : p.get("detailid");
        JSONObject records = data.getJSONObject("records");
        JSONArray images = records.has(key) ? records.getJSONObject(key).getJSONArray("images") : new JSONArray();
        for (int i = 0; i < images.length(); i++) {
            if (images.getJSONObject(i).getString("id").equals(p.get("id"))) {
                images.remove(i);
                return status("1", "Deleted");
            }
        }
        return status("0", "No such image");
    }

    /** The dispatch of a company with this id; throws when there is none. */
    static JSONObject dispatch(String cc, String id) throws Exception {
        JSONArray dispatches = company(cc).getJSONArray("dispatches");
        for (int i = 0; i < dispatches.length(); i++) {
            if (dispatches.getJSONObject(i).getString("id").equals(id)) return dispatches.getJSONObject(i);
        }
        throw new IllegalArgumentException("No dispatch " + id);
    }

    /** The freight with this detail id, or else with this freight ticket; throws when none. */
    static JSONObject freight(String cc, String detailId, String ticket) throws Exception {
        JSONArray dispatches = company(cc).getJSONArray("dispatches");
        for (int i = 0; i < dispatches.length(); i++) {
            JSONArray freights = dispatches.getJSONObject(i).getJSONArray("freights");
            for (int j = 0; j < freights.length(); j++) {
                JSONObject freight = freights.getJSONObject(j);
                if (freight.getString("detail_id").equals(detailId)
                        || (detailId.isEmpty() && freight.getString("freight_ticket").equals(ticket))) {
                    return freight.put("dispatch_id", dispatches.getJSONObject(i).getString("id"));
                }
            }
        }
        throw new IllegalArgumentException("No freight " + detailId + ticket);
    }

    static JSONObject statusOf(String cc, String statusId) throws Exception {
        JSONArray statuses = company(cc).getJSONArray("statuses");
        for (int i = 0; i < statuses.length(); i++) {
            if (statuses.getJSONObject(i).getString("id").equals(statusId)) return statuses.getJSONObject(i);
        }
        throw new IllegalArgumentException("No status " + statusId);
    }

    /** A dispatch is Completed when all its freights are, Delivered when all are at least that. */
    static String tab(String cc, JSONObject dispatch) throws Exception {
        JSONArray freights = dispatch.getJSONArray("freights");
        int least = 3;
        for (int i = 0; i < freights.length(); i++) {
            least = Math.min(least, Integer.parseInt(freights.getJSONObject(i).getString("status_id")));
        }
        return statusOf(cc, String.valueOf(least)).getString("name");
    }

    /** The driver's dispatches under one tab, multi-freight ones or plain ones. */
    static java.util.List<JSONObject> driverTab(Params p, String tab, boolean multi) throws Exception {
        java.util.List<JSONObject> found = new ArrayList<>();
        JSONArray dispatches = company(p.get("cc")).getJSONArray("dispatches");
        for (int i = 0; i < dispatches.length(); i++) {
            JSONObject dispatch = dispatches.getJSONObject(i);
            if (dispatch.getString("driver").equals(p.get("did")) && dispatch.optBoolean("multi") == multi
                    && tab(p.get("cc"), dispatch).equals(tab)) found.add(dispatch);
        }
        return found;
    }

    static Object multiList(Params p, String tab) throws Exception {
        JSONArray answer = new JSONArray();
        for (JSONObject dispatch : driverTab(p, tab, true)) {
            answer.put(new JSONObject().put("status", tab).put("dispatch_id", dispatch.getString("id"))
                    .put("view_status", dispatch.getString("view_status")).put("client_name", dispatch.getString("client_name")));
        }
        return answer.length() > 0 ? answer : status("0", "No " + tab.toLowerCase() + " dispatches");
    }

    static Object dispatchFreights(Params p) throws Exception {
        JSONObject dispatch = dispatch(p.get("cc"), p.get("disid"));
        JSONArray answer = new JSONArray();
        JSONArray freights = dispatch.getJSONArray("freights");
        for (int i = 0; i < freights.length(); i++) {
            JSONObject f = freights.getJSONObject(i);
            JSONObject status = statusOf(p.get("cc"), f.getString("status_id"));
            answer.put(new JSONObject().put("status", "1").put("dispatch_id", dispatch.getString("id"))
                    .put("view_status", dispatch.getString("view_status")).put("reassigned", dispatch.getString("reassigned"))
                    .put("drv_ft_chk", f.getString("drv_ft_chk")).put("mc", f.getString("mc"))
                    .put("ship_from", f.getString("ship_from")).put("drive_from", f.getString("drive_from"))
                    .put("ship_to", f.getString("ship_to")).put("pickup", f.getString("pickup"))
                    .put("delivery", f.getString("delivery")).put("totalmil", f.getString("totalmil"))
                    .put("freight_ticket", f.getString("freight_ticket")).put("dispatch_status", status.getString("id"))
                    .put("dispatch_status_text", status.getString("name")).put("drive_to", f.getString("drive_to"))
                    .put("lastid", "0").put("dispatch_det_id", f.getString("detail_id"))
                    .put("dispatch_status_color", status.getString("color")).put("ft_no", f.getString("ft_no")));
        }
        return answer;
    }

    static Object statusUpdate(Params p, String detailId, String statusId) throws Exception {
        statusOf(p.get("cc"), statusId);
        freight(p.get("cc"), detailId, "").put("status_id", statusId);
        return new JSONArray().put(status("1", "Status updated"));
    }

    /** What is stored for a key among the records, or "". */
    static String stored(String field, String... keys) throws Exception {
        JSONObject records = data.getJSONObject("records");
        for (String key : keys) {
            if (records.has(key) && records.getJSONObject(key).has(field)) return records.getJSONObject(key).get(field).toString();
        }
        return "";
    }

    /** The extra images stored for a key, as the app's "img_history" rows. */
    static JSONArray imageHistory(String... keys) throws Exception {
        String images = stored("images", keys);
        JSONArray kept = images.isEmpty() ? new JSONArray() : new JSONArray(images);
        JSONArray history = new JSONArray();
        for (int i = 0; i < kept.length(); i++) {
            history.put(new JSONObject().put("imgname", kept.getJSONObject(i).getString("url")).put("id", kept.getJSONObject(i).getString("id")));
        }
        return history;
    }

    /** One freight in full: the freight screens' reply (keys in the order they are read). */
    static Object freightView(Params p) throws Exception {
        JSONObject f;
        try {
            f = freight(p.get("cc"), p.get("detailid"), p.get("id"));
        } catch (IllegalArgumentException e) {
            return status("0", "No such freight ticket");
        }
        String ticket = f.getString("freight_ticket"), detail = f.getString("detail_id"), dispatch = f.getString("dispatch_id");
        String[] own = {detail, ticket}, shared = {detail, dispatch};
        String carrier = stored("carrier", own), consignee = stored("consignee", own);
        JSONObject signedCarrier = carrier.isEmpty() ? new JSONObject() : new JSONObject(carrier);
        JSONObject signedConsignee = consignee.isEmpty() ? new JSONObject() : new JSONObject(consignee);
        JSONArray images = imageHistory(shared);
        JSONArray route = new JSONArray();
        JSONArray legs = f.getJSONArray("route");
        for (int i = 0; i < legs.length(); i++) {
            route.put(new JSONObject(legs.getJSONObject(i).toString()).put("detailid", detail));
        }
        return new JSONObject().put("status", "1").put("Dispatch", dispatch).put("bol_url", stored("weight", own))
                .put("del_url_img", stored("delivery", own)).put("del_url_jpg", stored("delivery", own))
                .put("bol_url_img", stored("weight", own)).put("imgbolpdf", stored("bol", shared))
                .put("imgbolls", stored("bol", shared)).put("disimgsrc_img", stored("picture", shared))
                .put("date", f.getString("date")).put("Name", f.getString("name")).put("driver", f.getString("driver_name"))
                .put("our_ref", f.getString("our_ref")).put("cust_reference", f.getString("cust_reference"))
                .put("freight_ticket", ticket).put("acct_of", f.getString("acct_of")).put("order_id", f.getString("order_id"))
                .put("vehicle_type", f.getString("vehicle_type")).put("Pieces", f.getString("pieces"))
                .put("Weight_deliver", f.getString("weight_deliver")).put("detailid", detail).put("Weight", f.getString("weight"))
                .put("Commodity", f.getString("commodity")).put("Description", f.getString("description"))
                .put("point_of_origin", f.getString("point_of_origin")).put("Note", f.getString("note"))
                .put("carrier_by", signedCarrier.optString("name")).put("consigneein_by", signedConsignee.optString("name"))
                .put("consigneein_Comment", signedConsignee.optString("comment")).put("truck_no ", f.getString("truck_no"))
                .put("carrier_Comment ", signedCarrier.optString("comment")).put("carrsign_url", signedCarrier.optString("url"))
                .put("consign_url", signedConsignee.optString("url")).put("carrier_date", signedCarrier.optString("date"))
                .put("carrier_address", signedCarrier.optString("addrs")).put("consigneein_date", signedConsignee.optString("date"))
                .put("consigneein_address", signedConsignee.optString("addrs")).put("img_history", images)
                .put("lastid", String.valueOf(images.length())).put("route_info", route);
    }

    /** One row per freight of the driver's dispatches, narrowed by the filters that are sent. */
    static Object report(Params p) throws Exception {
        JSONArray answer = new JSONArray();
        JSONArray dispatches = company(p.get("cc")).getJSONArray("dispatches");
        for (int i = 0; i < dispatches.length(); i++) {
            JSONObject d = dispatches.getJSONObject(i);
            if (!d.getString("driver").equals(p.get("did"))) continue;
            if (!p.get("client").isEmpty() && !p.get("client").equals(d.getString("client_id"))) continue;
            JSONArray freights = d.getJSONArray("freights");
            for (int j = 0; j < freights.length(); j++) {
                JSONObject f = freights.getJSONObject(j);
                String day = f.getString("pickup");
                if (!p.get("frmdate").isEmpty() && day.compareTo(p.get("frmdate")) < 0) continue;
                if (!p.get("todate").isEmpty() && day.compareTo(p.get("todate")) > 0) continue;
                if (!p.get("shipfrom").isEmpty() && !p.get("shipfrom").equalsIgnoreCase(f.getString("ship_from"))) continue;
                if (!p.get("shipto").isEmpty() && !p.get("shipto").equalsIgnoreCase(f.getString("ship_to"))) continue;
                JSONObject leg = f.getJSONArray("route").getJSONObject(0);
                answer.put(new JSONObject().put("status", "1").put("dispatch_id", d.getString("id"))
                        .put("reference", d.getString("reference")).put("freight_ticket", f.getString("freight_ticket"))
                        .put("ship_from", f.getString("ship_from")).put("ship_to", f.getString("ship_to"))
                        .put("truck", leg.getString("truck")).put("trailer", leg.getString("trailer"))
                        .put("pickup", f.getString("pickup")).put("delivery", f.getString("delivery"))
                        .put("totalmil", f.getString("totalmil")).put("ourref", f.getString("our_ref"))
                        .put("billed", leg.getString("billed")));
            }
        }
        return answer.length() > 0 ? answer : status("0", "No dispatches found");
    }

    /** The driver's single-freight dispatches under one tab, with their uploads. */
    static Object plainList(Params p, String tab) throws Exception {
        JSONArray answer = new JSONArray();
        for (JSONObject d : driverTab(p, tab, false)) {
            JSONObject f = d.getJSONArray("freights").getJSONObject(0);
            JSONObject status = statusOf(p.get("cc"), f.getString("status_id"));
            String id = d.getString("id");
            JSONArray history = imageHistory(id);
            answer.put(new JSONObject().put("status", "1").put("dispatch_id", id).put("view_status", d.getString("view_status"))
                    .put("reassigned", d.getString("reassigned")).put("drv_ft_chk", f.getString("drv_ft_chk"))
                    .put("mc", f.getString("mc")).put("ship_from", f.getString("ship_from")).put("drive_from", f.getString("drive_from"))
                    .put("ship_to", f.getString("ship_to")).put("drive_to", f.getString("drive_to")).put("pickup", f.getString("pickup"))
                    .put("delivery", f.getString("delivery")).put("totalmil", f.getString("totalmil"))
                    .put("freight_ticket", f.getString("freight_ticket")).put("dispatch_status", status.getString("name"))
                    .put("dispatch_status_text", status.getString("name")).put("bol_url", stored("bol", id))
                    .put("lastid", String.valueOf(history.length())).put("dispatch_status_color", status.getString("color"))
                    .put("bol_url_img", stored("bol", id)).put("picture_url_img", stored("picture", id))
                    .put("dis_Img_url", stored("picture", id)).put("img_history", history));
        }
        return answer.length() > 0 ? answer : status("0", "No " + tab.toLowerCase() + " dispatches");
    }

    /** The entry of a list whose key has this value, or an empty one. */
    static JSONObject named(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString(key).equalsIgnoreCase(value)) return list.getJSONObject(i);
        }
        return new JSONObject();
    }

    static JSONObject ticket(Params p, String id) throws Exception {
        JSONObject ticket = named(company(p.get("cc")).getJSONArray("tickets"), "ft_id", id);
        if (ticket.length() == 0) throw new IllegalArgumentException("No freight ticket " + id);
        return ticket;
    }

    static Object ticketList(Params p) throws Exception {
        JSONObject company = company(p.get("cc"));
        JSONArray answer = new JSONArray();
        JSONArray tickets = company.getJSONArray("tickets");
        for (int i = 0; i < tickets.length(); i++) {
            JSONObject t = tickets.getJSONObject(i);
            if (!t.getString("driver").equals(p.get("did"))) continue;
            answer.put(new JSONObject().put("ft_id", t.getString("ft_id"))
                    .put("ship_from", named(company.getJSONArray("shippers"), "id", t.getString("shipfrm")).optString("name"))
                    .put("ship_to", named(company.getJSONArray("shippers"), "id", t.getString("shipto")).optString("name"))
                    .put("driver_name", named(company.getJSONArray("drivers"), "id", t.getString("driver_id")).optString("name"))
                    .put("Truck", named(company.getJSONArray("trucks"), "id", t.getString("truck")).optString("name"))
                    .put("total", t.getString("total")).put("date", t.getString("date"))
                    .put("trash_mode", t.getString("trash_mode")).put("edit_mode", t.getString("edit_mode")));
        }
        return answer.length() > 0 ? answer : status("0", "No freight tickets");
    }

    static final String[] TICKET_FIELDS = {"dispatchid", "pointoforig", "acct", "shipfrm", "shipto", "driver", "truck", "total",
            "carrier_by", "consignee_by", "note", "ipaddress", "carrierlat", "carrierlong", "consiglat", "consiglong"};

    /** Add, edit or void; the packages come as package[0], kind[0]... in their order. */
    static Object saveTicket(Params p) throws Exception {
        JSONObject company = company(p.get("cc"));
        if (p.get("action").equals("delete")) {
            ticket(p, p.get("id")).put("trash_mode", "1").put("edit_mode", "1");
            return status("1", "Freight ticket voided");
        }
        JSONObject t;
        if (p.get("action").equals("edit")) {
            t = ticket(p, p.get("id"));
        } else {
            t = new JSONObject().put("ft_id", String.valueOf(1000 + company.getJSONArray("tickets").length() + 1))
                    .put("date", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date()))
                    .put("trash_mode", "0").put("edit_mode", "0").put("view", new JSONObject());
            company.getJSONArray("tickets").put(t);
        }
        t.put("driver", p.get("did")).put("submit", p.get("submit"));
        for (String field : TICKET_FIELDS) t.put(field, p.get(field));
        t.put("driver_id", p.get("driver"));
        JSONArray packages = new JSONArray();
        for (int i = 0; p.values.containsKey("package[" + i + "]"); i++) {
            String id = p.get("package_id[" + i + "]");
            packages.put(new JSONObject().put("package", p.get("package[" + i + "]")).put("kind", p.get("kind[" + i + "]"))
                    .put("DESCRIPTION", p.get("desc[" + i + "]")).put("weight", p.get("weight[" + i + "]"))
                    .put("rate", p.get("rate[" + i + "]")).put("charge", p.get("charge[" + i + "]"))
                    .put("package_id", id.isEmpty() || id.equals("no_id") ? t.getString("ft_id") + "-" + (i + 1) : id));
        }
        t.put("packages", packages);
        for (String side : new String[]{"carrier", "consig"}) {
            if (!p.get(side + "image").isEmpty()) t.put(side + "_sign", store(p.get(side + "image")));
        }
        return status("1", "Freight ticket saved");
    }

    static Object viewTicket(Params p) throws Exception {
        JSONObject company = company(p.get("cc"));
        JSONObject t;
        try {
            t = ticket(p, p.get("id"));
        } catch (IllegalArgumentException e) {
            return status("0", e.getMessage());
        }
        String carrier = stored("carrier", t.getString("ft_id")), consignee = stored("consignee", t.getString("ft_id"));
        JSONObject signedCarrier = carrier.isEmpty() ? new JSONObject().put("url", t.optString("carrier_sign")) : new JSONObject(carrier);
        JSONObject signedConsignee = consignee.isEmpty() ? new JSONObject().put("url", t.optString("consig_sign")) : new JSONObject(consignee);
        JSONObject answer = new JSONObject(t.getJSONObject("view").toString());
        for (String key : new String[]{"Name", "our_ref", "cust_reference", "order_id", "vehicle_type", "Pieces", "Weight",
                "Commodity", "Description", "Pallets", "Space", "temp", "actwgt", "types", "paycode", "Load", "Load_total",
                "Fuel_Surcharge", "Fuel_Surcharge_total", "Redelivery", "Redelivery_total"}) {
            if (!answer.has(key)) answer.put(key, "");
        }
        if (!answer.has("route_info")) answer.put("route_info", new JSONArray());
        JSONObject truck = named(company.getJSONArray("trucks"), "id", t.getString("truck"));
        return answer.put("status", "1").put("Dispatch", t.getString("dispatchid")).put("date", t.getString("date"))
                .put("driver", named(company.getJSONArray("drivers"), "id", t.getString("driver_id")).optString("name"))
                .put("freight_ticket", t.getString("ft_id")).put("acct_of", t.getString("acct"))
                .put("point_of_origin", t.getString("pointoforig")).put("Note", t.getString("note"))
                .put("truck_no ", truck.optString("name")).put("carrier_Comment ", signedCarrier.optString("comment"))
                .put("consigneein_Comment", signedConsignee.optString("comment"))
                .put("carrier_by", signedCarrier.has("name") ? signedCarrier.getString("name") : t.getString("carrier_by"))
                .put("consigneein_by", signedConsignee.has("name") ? signedConsignee.getString("name") : t.getString("consignee_by"))
                .put("Total_amt", t.getString("total")).put("ipaddress", t.getString("ipaddress")).put("total", answer.optString("total"))
                .put("carrier_date", signedCarrier.optString("date", t.getString("date")))
                .put("carrier_address", signedCarrier.optString("addrs", address(t.getString("carrierlat"), t.getString("carrierlong"))))
                .put("consigneein_date", signedConsignee.optString("date", t.getString("date")))
                .put("consigneein_address", signedConsignee.optString("addrs", address(t.getString("consiglat"), t.getString("consiglong"))))
                .put("consign_url", signedConsignee.optString("url")).put("carrsign_url", signedCarrier.optString("url"));
    }

    static Object editTicket(Params p) throws Exception {
        JSONObject company = company(p.get("cc"));
        JSONObject t = ticket(p, p.get("ftid"));
        JSONObject shipper = named(company.getJSONArray("shippers"), "id", t.getString("shipfrm"));
        JSONObject consignee = named(company.getJSONArray("shippers"), "id", t.getString("shipto"));
        return new JSONArray().put(new JSONObject().put("status", "1").put("dispatch", t.getString("dispatchid"))
                .put("point_of_origin", t.getString("pointoforig")).put("acct_of", t.getString("acct"))
                .put("shipper_id", shipper.optString("id")).put("shipper_name", shipper.optString("name"))
                .put("shipper_address", shipper.optString("address")).put("Consignee_id", consignee.optString("id"))
                .put("Consignee_name", consignee.optString("name")).put("Consignee_address", consignee.optString("address"))
                .put("Driver_id", t.getString("driver_id"))
                .put("Driver_name", named(company.getJSONArray("drivers"), "id", t.getString("driver_id")).optString("name"))
                .put("total", t.getString("total")).put("carrier_by", t.getString("carrier_by")).put("Truck_id", t.getString("truck"))
                .put("TruckNo", named(company.getJSONArray("trucks"), "id", t.getString("truck")).optString("name"))
                .put("consignee_by", t.getString("consignee_by")).put("note", t.getString("note"))
                .put("package_info", t.getJSONArray("packages")));
    }

    /** A dispatch's shipper, consignee, truck and driver, from its first freight. */
    static Object dispatchParties(Params p) throws Exception {
        JSONObject company = company(p.get("cc"));
        JSONObject d;
        try {
            d = dispatch(p.get("cc"), p.get("id"));
        } catch (IllegalArgumentException e) {
            return status("0", e.getMessage());
        }
        JSONObject f = d.getJSONArray("freights").getJSONObject(0);
        JSONObject shipper = named(company.getJSONArray("shippers"), "name", f.getString("ship_from"));
        JSONObject consignee = named(company.getJSONArray("shippers"), "name", f.getString("ship_to"));
        JSONObject truck = named(company.getJSONArray("trucks"), "name", f.getString("truck_no"));
        JSONObject driver = named(company.getJSONArray("drivers"), "id", d.getString("driver"));
        return new JSONObject().put("status", "1").put("Shipper", shipper.optString("name")).put("Shipper_id", shipper.optString("id"))
                .put("Shipper_address", shipper.optString("address")).put("Consignee", consignee.optString("name"))
                .put("Consignee_id", consignee.optString("id")).put("Consignee_address", consignee.optString("address"))
                .put("TruckNo", truck.optString("name")).put("Truck_id", truck.optString("id"))
                .put("driver_name", driver.optString("name")).put("driver_id", driver.optString("id"));
    }

    static Object newShipper(Params p) throws Exception {
        if (p.get("contactname").isEmpty() && p.get("company_name").isEmpty()) {
            return new JSONArray().put(status("0", "A name is needed"));
        }
        JSONArray shippers = company(p.get("cc")).getJSONArray("shippers");
        String name = p.get("company_name").isEmpty() ? p.get("contactname") : p.get("company_name");
        String address = String.join(", ", p.get("company_address").isEmpty() ? p.get("address") : p.get("company_address"),
                p.get("company_city").isEmpty() ? p.get("city") : p.get("company_city"),
                p.get("company_state").isEmpty() ? p.get("state") : p.get("company_state"));
        String id = "S" + (shippers.length() + 1);
        shippers.put(new JSONObject().put("id", id).put("name", name).put("address", address).put("contact", p.get("contactname"))
                .put("email", p.get("email")).put("phone", p.get("phone")));
        return new JSONArray().put(new JSONObject().put("status", "1").put("id", id).put("name", name).put("address", address));
    }

    static String driverName(Params p) throws Exception {
        return named(company(p.get("cc")).getJSONArray("drivers"), "id", p.get("did")).getString("name");
    }

    /** The driver's conversation with a contact; throws when there is none. */
    static JSONObject chat(Params p, String contact) throws Exception {
        JSONArray chats = company(p.get("cc")).getJSONArray("chats");
        for (int i = 0; i < chats.length(); i++) {
            JSONObject chat = chats.getJSONObject(i);
            if (chat.getString("driver").equals(p.get("did")) && chat.getString("contact").equals(contact)) return chat;
        }
        throw new IllegalArgumentException("No chat with " + contact);
    }

    static int unread(JSONObject chat, String driver) throws Exception {
        int count = 0;
        JSONArray messages = chat.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.getJSONObject(i);
            if (m.getString("chstatus").equals("1") && m.getString("recipient").equals(driver)) count++;
        }
        return count;
    }

    static Object chatList(Params p) throws Exception {
        String driver = driverName(p);
        java.util.List<JSONObject> mine = new ArrayList<>();
        int total = 0;
        JSONArray chats = company(p.get("cc")).getJSONArray("chats");
        for (int i = 0; i < chats.length(); i++) {
            if (chats.getJSONObject(i).getString("driver").equals(p.get("did"))) {
                mine.add(chats.getJSONObject(i));
                total += unread(chats.getJSONObject(i), driver);
            }
        }
        JSONArray answer = new JSONArray();
        for (JSONObject chat : mine) {
            JSONArray messages = chat.getJSONArray("messages");
            answer.put(new JSONObject().put("status", "1").put("opponent_name", chat.getString("contact"))
                    .put("unread_chat_total", new JSONObject().put("chcount", String.valueOf(total)))
                    .put("opp_online", chat.getString("online")).put("opponent_image", chat.getString("image"))
                    .put("unread_chat_count", String.valueOf(unread(chat, driver))).put("chat_history", messages)
                    .put("chmaxtime", messages.length() == 0 ? "" : messages.getJSONObject(messages.length() - 1).getString("time")));
        }
        return answer;
    }

    static java.util.List<String> strings(JSONArray array) throws Exception {
        java.util.List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        return list;
    }
}
