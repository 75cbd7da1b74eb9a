// Base of the server replacements (RouteServer, AppServer): an HTTP server on 127.0.0.1 that
// answers JSON.
package server;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Runs a JDK HttpServer on the loopback address that hands every request under / to the subclass's
 * handle, while send writes any object as UTF-8 JSON with nulls kept.
 */
abstract class LocalServer {
    HttpServer http;

    abstract void handle(HttpExchange exchange) throws IOException;

    /** Serves on 127.0.0.1:port (0 picks a free port). */
    void serve(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                LocalServer.this.handle(exchange);
            }
        });
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's server settings. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    static void send(HttpExchange exchange, int status, Object json) throws IOException {
        byte[] body = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
