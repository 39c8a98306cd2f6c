/*
 * Stand-in for the IPTV panel that a login points the app at, which can't be had here: a plain
 * JDK HTTP server on the loopback address. player_api.php answers the stream-list actions with the
 * lists in a data file, and refuses credentials other than the file's username and password.
 * Run: java -cp target/classes panel.PanelServer PORT stubs/panel/panel.properties
 */
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class PanelServer {

    public static HttpServer start(int port, final Properties data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/player_api.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = new HashMap<String, String>();
                for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                String body = "[]";
                int status = 404;
                if (!data.getProperty("username").equals(query.get("username"))
                        || !data.getProperty("password").equals(query.get("password"))) {
                    status = 401;
                } else if (Arrays.asList("get_live_streams", "get_vod_streams", "get_series").contains(query.get("action"))) {
                    status = 200;
                    body = data.getProperty(query.get("action"), "[]");
                }
                byte[] bytes = body.getBytes("UTF-8");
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
        data.load(new FileReader(args[1]));
        start(Integer.parseInt(args[0]), data);
        System.out.println("Panel listening on http://127.0.0.1:" + args[0]);
    }
}
