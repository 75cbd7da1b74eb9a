// Stand-in for the app server that MainActivity (installation count, version check; setting
// "consumer_server_url") and SettingsFragment (version check; setting "api_server_url") call. It
// counts installations, offers the latest version from app-server.properties and serves its APK.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class AppServer extends LocalServer {
    public static final String SETTINGS = "stubs/server/app-server.properties";
    static final String APK_PATH = "/apk/ybsgo.apk";

    final Properties settings = new Properties();
    final Set<String> uuids = Collections.synchronizedSet(new HashSet<String>());

    /** args: [port, default 8080] then key=value settings that override app-server.properties. */
    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Arrays.copyOfRange(args, Math.min(1, args.length), args.length));
        System.out.println("App server on " + server.url() + " offering version " + server.settings.getProperty("versionCode"));
    }

    /** Serves on 127.0.0.1:port (0 picks a free port); overrides are key=value settings. */
    public static AppServer start(int port, String... overrides) throws IOException {
        AppServer server = new AppServer();
        try (Reader reader = new InputStreamReader(new FileInputStream(SETTINGS), StandardCharsets.UTF_8)) {
            server.settings.load(reader);
        }
        for (String override : overrides) {
            int split = override.indexOf('=');
            if (split < 1) {
                throw new IllegalArgumentException("Expected key=value: " + override);
            }
            server.settings.setProperty(override.substring(0, split), override.substring(split + 1));
        }
        server.serve(port);
        return server;
    }

    public int installationCount() {
        return uuids.size();
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.equals("/app/installation-count") && method.equals("POST")) {
                countInstallation(exchange);
            } else if (path.equals("/app/version-bus/get-newversioninfo") && method.equals("GET")) {
                versionInfo(exchange);
            } else if (path.equals(APK_PATH) && method.equals("GET")) {
                sendApk(exchange);
            } else {
                send(exchange, 404, result(1, "Not found: " + method + " " + path));
            }
        } finally {
            exchange.close();
        }
    }

    void countInstallation(HttpExchange exchange) throws IOException {
        String uuid = form(exchange).get("uuid");
        if (uuid == null || uuid.isEmpty()) {
            send(exchange, 400, result(1, "uuid is missing"));
            return;
        }
        uuids.add(uuid);
        JsonObject answer = result(0, "Installation counted");
        answer.getAsJsonObject("data").addProperty("count", uuids.size());
        send(exchange, 200, answer);
    }

    void versionInfo(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String versionCode = query == null ? null : parse(query).get("versionCode");
        if (versionCode == null || !versionCode.matches("-?\\d{1,9}")) {
            send(exchange, 400, result(1, "versionCode is missing"));
            return;
        }
        int latest = Integer.parseInt(settings.getProperty("versionCode"));
        if (Integer.parseInt(versionCode) >= latest) {
            send(exchange, 200, result(0, "This is the latest version"));
            return;
        }
        JsonObject version = new JsonObject();
        version.addProperty("versionCode", latest);
        version.addProperty("versionName", settings.getProperty("versionName"));
        String host = exchange.getRequestHeaders().getFirst("Host");
        version.addProperty("apkUrl", "http://" + (host == null ? "127.0.0.1:" + port() : host) + APK_PATH);
        version.addProperty("description", settings.getProperty("description"));
        version.addProperty("newFeatures", settings.getProperty("newFeatures"));
        version.addProperty("mandatory", Boolean.parseBoolean(settings.getProperty("mandatory")));
        JsonObject answer = result(0, "A new version is available");
        answer.getAsJsonObject("data").add("object", version);
        send(exchange, 200, answer);
    }

    void sendApk(HttpExchange exchange) throws IOException {
        File apk = new File(settings.getProperty("apk"));
        if (!apk.isFile()) {
            send(exchange, 404, result(1, "No APK file at " + apk.getPath()));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, apk.length());
        OutputStream out = exchange.getResponseBody();
        Files.copy(apk.toPath(), out);
        out.close();
    }

    /** The ResultData shape: {"data":{"errorID","message","timestamp","object":null}}. */
    static JsonObject result(int errorId, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("errorID", errorId);
        data.addProperty("message", message);
        data.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        data.add("object", null);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        return parse(new String(body.toByteArray(), StandardCharsets.UTF_8));
    }

    static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : encoded.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
            }
        }
        return fields;
    }

}
