package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in server for the app's ad, catalogue and count services, on this machine. A request to
 * {@code <base>/<service>} is answered with {@code catalogue/<service>.json}; when that file holds a
 * "data" array and the posted form has a {@code category} other than "List" (all), only the items of
 * that category are kept.
 * {@code {base}} in a catalogue file becomes this server's base URL. {@code <base>/files/<name>}
 * serves {@code files/<name>}. The base is the setting STANDIN_BASE, as the stand-in native-lib reads it.
 */
public final class StandInServer {
    private static String base;

    public static synchronized String start() throws IOException {
        if (base != null) return base;
        String setting = System.getenv("STANDIN_BASE");
        URI uri = URI.create(setting == null || setting.isEmpty() ? "http://127.0.0.1:8765" : setting);
        File dir = new File(System.getProperty("standin.dir", "stubs/server"));
        String root = uri.toString();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        } catch (BindException e) {
            return base = root; // started already under another class loader (Robolectric sandbox)
        }
        server.createContext("/", exchange -> {
            try {
                answer(exchange, dir, root);
            } catch (Exception e) {
                send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return base = root;
    }

    /** Makes the service answer {@code answer} instead of its catalogue (null: the catalogue again), for every class loader. */
    public static void override(String service, String answer) {
        if (answer == null) System.clearProperty("standin.override." + service);
        else System.setProperty("standin.override." + service, answer);
    }

    private static void answer(HttpExchange exchange, File dir, String root) throws Exception {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("files/")) {
            File file = new File(dir, path);
            if (!file.isFile()) {
                send(exchange, 404, new byte[0]);
                return;
            }
            send(exchange, 200, Files.readAllBytes(file.toPath()));
            return;
        }
        String override = System.getProperty("standin.override." + path);
        if (override != null) {
            send(exchange, 200, override.getBytes(StandardCharsets.UTF_8));
            return;
        }
        File catalogue = new File(dir, "catalogue/" + path + ".json");
        if (!catalogue.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        String text = new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8).replace("{base}", root);
        String category = formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "category");
        if (category != null && !category.equalsIgnoreCase("List") && text.trim().startsWith("{")) {
            JSONObject json = new JSONObject(text);
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                JSONArray kept = new JSONArray();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    if (item != null && category.equalsIgnoreCase(item.optString("category"))) kept.put(item);
                }
                json.put("data", kept);
                text = json.toString();
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, 200, text.getBytes(StandardCharsets.UTF_8));
    }

    private static String formField(String form, String name) throws Exception {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
