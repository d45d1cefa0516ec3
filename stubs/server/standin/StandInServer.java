// Stand-in server, run on loopback by the tests and the start command (the app's https requests are
// routed to it). It plays Google's directions service and the app maker's server: the install
// postback, the house ads of ads.json beside this file, and their images.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StandInServer {
    static final File DATA = new File("stubs/server/standin");
    private final HttpServer server;

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/maps/api/directions/json", exchange -> {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            send(exchange, 200, directions(query.get("origin"), query.get("destination")).toString().getBytes(StandardCharsets.UTF_8));
        });
        route("/postback", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = form(body);
            if (!"POST".equals(exchange.getRequestMethod()) || form.get("adId") == null || form.get("package") == null) {
                send(exchange, 400, new byte[0]);
                return;
            }
            String objectId = UUID.nameUUIDFromBytes(body.getBytes(StandardCharsets.UTF_8)).toString();
            send(exchange, 200, new JSONObject().put("objectId", objectId).toString().getBytes(StandardCharsets.UTF_8));
        });
        route("/ads", exchange -> {
            JSONObject ads = new JSONObject(new String(Files.readAllBytes(new File(DATA, "ads.json").toPath()), StandardCharsets.UTF_8));
            JSONObject ad = ads.optJSONObject(String.valueOf(form(exchange.getRequestURI().getRawQuery()).get("id")));
            if (ad == null) {
                send(exchange, 404, new byte[0]);
                return;
            }
            String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
            ad.put("iconUrl", images + ad.getString("iconUrl")).put("mediaUrl", images + ad.getString("mediaUrl"));
            send(exchange, 200, ad.toString().getBytes(StandardCharsets.UTF_8));
        });
        route("/images/", exchange -> {
            File image = new File(DATA, new File(exchange.getRequestURI().getPath()).getName());
            if (image.isFile()) {
                send(exchange, 200, Files.readAllBytes(image.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
    }

    interface Answer {
        void handle(HttpExchange exchange) throws Exception;
    }

    /** A request that the answer fails on gets a 500. */
    private void route(String path, Answer answer) {
        server.createContext(path, exchange -> {
            try {
                answer.handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, new byte[0]);
            }
        });
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** A straight route in ten steps, in the directions service's answer format. */
    static JSONObject directions(String origin, String destination) throws Exception {
        // Both ends must be "lat,lng"; anything else, such as a place name that Google's
        // directions service would geocode, gives INVALID_REQUEST in this stub.
        double[] from = point(origin), to = point(destination);
        if (from == null || to == null) {
            return new JSONObject().put("status", "INVALID_REQUEST").put("routes", new JSONArray());
        }
        if (from[0] == to[0] && from[1] == to[1]) {
            return new JSONObject().put("status", "ZERO_RESULTS").put("routes", new JSONArray());
        }
        // Unlike Google's service, which follows roads and adds legs and bounds, the answer is
        // eleven evenly spaced points on a straight line, i = 0..10. For example, 0,0 to 1,1 gives
        // steps of 0.1 degrees, stored as 10000 in units of 1e-5 degrees. Each point is encoded as
        // its difference from the previous one.
        StringBuilder points = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (int i = 0; i <= 10; i++) {
            long lat = Math.round((from[0] + (to[0] - from[0]) * i / 10) * 1e5);
            long lng = Math.round((from[1] + (to[1] - from[1]) * i / 10) * 1e5);
            encode(lat - lastLat, points);
            encode(lng - lastLng, points);
            lastLat = lat;
            lastLng = lng;
        }
        JSONObject route = new JSONObject().put("overview_polyline", new JSONObject().put("points", points.toString()));
        return new JSONObject().put("status", "OK").put("routes", new JSONArray().put(route));
    }

    /** One value of the encoded polyline format: zig-zag, then five-bit chunks from the low end. */
    static void encode(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    static double[] point(String latLng) {
        try {
            String[] parts = latLng.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
