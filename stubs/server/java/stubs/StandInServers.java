/*
 * Stand-in servers for the hosts that the app names and that can't be had here (a test-side
 * stand-in, not the real services). One HTTPS listener on 127.0.0.1:443 (self-signed certificate
 * in stubs/tls, trusted through the run's trust store) and one HTTP listener on 127.0.0.1:80; the
 * run's hosts file (stubs/hosts) maps the host names to this machine. Dispatch is by Host header:
 *
 * - ws.speedtest.example, ws.fleet-service.example: the fleet web service cidV1 (joinFleet,
 *   getScenarios, getScheduling, pushLogs, exitFleet) answered from stubs/server/fleets.json and
 *   from what earlier requests left (joined devices, pushed logs, posted results), plus the result
 *   URL that the fleets name;
 * - *.speedprobe.example and *.netmeter.example: licence servers; they always refuse (HTTP 401);
 * - media.speedtest.example: splash backgrounds, plain one-colour JPEG images;
 * - www.coverage-map.example: the map's countries, the networks of a country and the sample count
 *   of an area, from stubs/server/coverage-map.json (a network unknown there gets Status ERROR);
 *   app.coverage-map.example: map tiles, plain one-colour PNG images (signal or download).
 *
 * Every request is logged with what it carried.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServers {

    /*
     * Robolectric loads test classes once per sandbox; the listeners and their state live once per
     * JVM, in JDK collections that all sandboxes share.
     */
    @SuppressWarnings("unchecked")
    private static final Map<String, Object> shared = (Map<String, Object>) System.getProperties()
            .computeIfAbsent("stubs.state", k -> new ConcurrentHashMap<String, Object>());

    /** Devices that joined, by uuid, with the fleet code they joined. */
    @SuppressWarnings("unchecked")
    public final Map<String, String> devices = (Map<String, String>) shared.computeIfAbsent("devices", k -> new ConcurrentHashMap<>());
    /** Bodies of pushLogs requests and of posted results, in arrival order. */
    @SuppressWarnings("unchecked")
    public final List<String> logs = (List<String>) shared.computeIfAbsent("logs", k -> new CopyOnWriteArrayList<>());
    @SuppressWarnings("unchecked")
    public final List<String> results = (List<String>) shared.computeIfAbsent("results", k -> new CopyOnWriteArrayList<>());
    /** "METHOD host path" of every request, in arrival order. */
    @SuppressWarnings("unchecked")
    public final List<String> requests = (List<String>) shared.computeIfAbsent("requests", k -> new CopyOnWriteArrayList<>());

    private final JSONObject data;
    private final JSONObject map;

    private StandInServers(File base) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(new File(base, "server/fleets.json").toPath()), StandardCharsets.UTF_8));
        map = new JSONObject(new String(Files.readAllBytes(new File(base, "server/coverage-map.json").toPath()), StandardCharsets.UTF_8));
    }

    /** Starts the listeners once per JVM; the returned object reads their shared state. */
    public static StandInServers start() throws Exception {
        File base = new File(System.getProperty("stubs.dir", "stubs"));
        StandInServers servers = new StandInServers(base);
        synchronized (shared) {
            if (shared.putIfAbsent("started", Boolean.TRUE) != null) return servers;
        }
        InetAddress local = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(base, "tls/server.p12"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", servers::handle);
        https.start();
        HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        http.createContext("/", servers::handle);
        http.start();
        return servers;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestMethod() + " " + host + " " + path);
        System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + host + path + (body.isEmpty() ? "" : " " + body));
        try {
            if (host.endsWith(".speedprobe.example") || host.endsWith(".netmeter.example")) {
                send(exchange, 401, "text/plain", "licence refused".getBytes(StandardCharsets.UTF_8));
            } else if (host.equals("media.speedtest.example") && path.endsWith(".jpg")) {
                send(exchange, 200, "image/jpeg", image(path, "jpg"));
            } else if (host.equals("app.coverage-map.example") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", image(path, "png"));
            } else if (host.equals("www.coverage-map.example") && path.startsWith("/en/map/")) {
                JSONObject reply = coverageMap(path.substring("/en/map/".length()), body.isEmpty() ? new JSONObject() : new JSONObject(body));
                send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/cidV1/")) {
                JSONObject reply = fleetService(path.substring("/cidV1/".length()), body.isEmpty() ? new JSONObject() : new JSONObject(body));
                send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/results")) {
                results.add(body);
                send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject fleetService(String call, JSONObject request) throws Exception {
        JSONObject fleet = fleet(request.optString("fleetCode", ""));
        String uuid = request.optString("uuid", "");
        JSONObject reply = new JSONObject();
        if (call.equals("pushLogs")) {
            logs.add(request.toString());
            return reply.put("Status", "OK");
        }
        if (fleet == null) return reply.put("Status", "INVALID_FLEET_CODE");
        switch (call) {
            case "joinFleet":
                devices.put(uuid, fleet.getString("Code"));
                return reply.put("Status", "OK").put("FleetName", fleet.getString("FleetName"))
                        .put("CustomerName", fleet.getString("CustomerName"));
            case "exitFleet":
                devices.remove(uuid);
                return reply.put("Status", "OK");
            default:
                break;
        }
        if (!fleet.getString("Code").equals(devices.get(uuid))) return reply.put("Status", "UNKNOWN_DEVICE");
        if (call.equals("getScenarios")) {
            return reply.put("Status", "OK").put("FleetName", fleet.getString("FleetName"))
                    .put("CustomerName", fleet.getString("CustomerName")).put("DeviceAlias", "device-" + devices.size())
                    .put("SendResultUrl", fleet.optString("SendResultUrl", "")).put("Scenarios", fleet.getJSONArray("Scenarios"))
                    .put("Application", new JSONObject().put("NewAppVersion", fleet.getString("NewAppVersion")));
        }
        if (call.equals("getScheduling")) {
            return reply.put("Status", "OK").put("ServerTimeTs", System.currentTimeMillis() / 1000)
                    .put("Settings", new JSONObject().put("RefreshDelay", fleet.getLong("RefreshDelay")))
                    .put("Schedulings", schedulings(fleet.getJSONArray("Schedulings")));
        }
        return reply.put("Status", "ERROR");
    }

    private JSONObject coverageMap(String call, JSONObject request) throws Exception {
        switch (call) {
            case "ajax-load-select-country-data":
                return map.getJSONObject("Countries");
            case "ajax-load-select-network-data":
                JSONArray networks = map.getJSONObject("Networks").optJSONArray(request.optString("country", "").toLowerCase());
                return new JSONObject().put("Status", "OK").put("Data", networks == null ? new JSONArray() : networks);
            case "get-count-signal":
                String isp = String.valueOf(request.opt("ispId"));
                if (!map.getJSONObject("Counts").has(isp)) return new JSONObject().put("Status", "ERROR");
                // the count of the area scales with the visible span, from the network's total
                double span = Math.abs(request.optDouble("neLat", 0) - request.optDouble("swLat", 0));
                long count = Math.round(map.getJSONObject("Counts").getLong(isp) * Math.min(1.0, span / 10.0));
                return new JSONObject().put("Status", "OK").put("Data", String.valueOf(count))
                        .put("DateISO", map.getString("LastUpdateISO")).put("LastUpdateISO", map.getString("LastUpdateISO"));
            default:
                return new JSONObject().put("Status", "ERROR");
        }
    }

    /** A scheduling marked EveryQuarterHour gets the time slots (UTC, YYYYMMDDHHmm) of the next 24 hours. */
    private static JSONArray schedulings(JSONArray configured) throws Exception {
        JSONArray schedulings = new JSONArray(configured.toString());
        for (int i = 0; i < schedulings.length(); i++) {
            JSONObject scheduling = schedulings.getJSONObject(i);
            if (!scheduling.optBoolean("EveryQuarterHour")) continue;
            JSONArray slots = new JSONArray();
            java.time.ZonedDateTime slot = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).withSecond(0).withNano(0);
            slot = slot.withMinute(slot.getMinute() / 15 * 15);
            for (int q = 0; q < 96; q++, slot = slot.plusMinutes(15)) {
                slots.put(Long.parseLong(slot.format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmm"))));
            }
            scheduling.remove("EveryQuarterHour");
            scheduling.put("TimeSlots", slots);
        }
        return schedulings;
    }

    private JSONObject fleet(String code) throws Exception {
        JSONArray fleets = data.getJSONArray("Fleets");
        for (int i = 0; i < fleets.length(); i++) {
            if (fleets.getJSONObject(i).getString("Code").equals(code)) return fleets.getJSONObject(i);
        }
        return null;
    }

    /** A small one-colour image whose colour comes from its name (background or tile type). */
    private static byte[] image(String path, String format) throws IOException {
        BufferedImage image = new BufferedImage(64, 96, BufferedImage.TYPE_INT_RGB);
        Color color = path.contains("green") ? new Color(0x2E7D32) : path.contains("metal") ? new Color(0x546E7A)
                : path.contains("download") ? new Color(0x1E88E5) : path.contains("signal") ? new Color(0xFB8C00) : new Color(0x757575);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
