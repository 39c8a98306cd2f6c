/*
 * Stand-in for the IPTV panel that a login points the app at, which can't be had here: a plain
 * JDK HTTP server on the loopback address. It answers player_api.php's stream-list actions
 * (get_live_streams, get_vod_streams, get_series) with the lists in a data file, and refuses
 * credentials other than the file's username and password.
 * Run: java -cp target/classes panel.PanelServer PORT stubs/panel/panel.properties
 */
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class PanelServer {

    private static final List<String> ACTIONS = Arrays.asList("get_live_streams", "get_vod_streams", "get_series");

    public static HttpServer start(int port, final Properties data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/player_api.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = new HashMap<String, String>();
                String raw = exchange.getRequestURI().getRawQuery();
                for (String pair : raw == null ? new String[0] : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                String action = query.get("action");
                int status = 200;
                String body;
                if (!data.getProperty("username").equals(query.get("username"))
                        || !data.getProperty("password").equals(query.get("password"))) {
                    status = 401;
                    body = "{\"user_info\":{\"auth\":0}}";
                } else if (!ACTIONS.contains(action)) {
                    status = 404;
                    body = "[]";
                } else {
                    body = data.getProperty(action, "[]");
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Properties data = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(args[1]))) {
            data.load(reader);
        }
        start(Integer.parseInt(args[0]), data);
        System.out.println("Panel listening on http://127.0.0.1:" + args[0]);
    }
}
