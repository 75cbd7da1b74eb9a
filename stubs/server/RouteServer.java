// Stand-in for the route search server that RouteService calls (RouteService.BASE_URL, setting
// "route_server_url"): answers GET /<startId>/<endId> with route options computed from the app's own
// bus database (trips on one line, with one change at a shared stop or by a short walk).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.sqlite.SQLiteDataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads stops, line colours and each line's ordered stop list from a read-only SQLite file, then
 * answers GET /<startId>/<endId> with up to MAX_ROUTES options as JSON. routes builds each option
 * as a Plan by chaining walk and ride calls from the start stop. An option is a walk of at most
 * WALK_KM, one line, or a first line or walk followed by a second line boarded at the same or a
 * nearby stop. Plans that revisit a stop are dropped, and the rest are sorted by minutes (BUS_KMH,
 * WALK_KMH, CHANGE_MINUTES per change); any taking over twice the fastest are cut. load must
 * finish before serve, because handle reads the maps that load fills.
 */
public class RouteServer extends LocalServer {
    public static final String DEFAULT_DB = "target/assets/databases/yangonbus";
    static final int START_LINE = 0;
    static final int WALK_LINE = 9693;
    static final double WALK_KM = 0.5;
    static final double BUS_KMH = 15;
    static final double WALK_KMH = 5;
    static final double CHANGE_MINUTES = 5;
    static final int MAX_ROUTES = 4;

    static class Stop {
        int id;
        String nameEn, nameMm, roadEn, roadMm;
        double lat, lng;
    }

    final Map<Integer, Stop> stops = new HashMap<Integer, Stop>();
    final Map<Integer, List<Integer>> lines = new LinkedHashMap<Integer, List<Integer>>();
    final Map<Integer, String> colors = new HashMap<Integer, String>();

    /** args: [port, default 3000] [database file, default target/assets/databases/yangonbus] */
    public static void main(String[] args) throws Exception {
        RouteServer server = start(args.length > 1 ? args[1] : DEFAULT_DB, args.length > 0 ? Integer.parseInt(args[0]) : 3000);
        System.out.println("Route server on " + server.url());
    }

    /** Reads the bus data from the SQLite file and serves on 127.0.0.1:port (0 picks a free port). */
    public static RouteServer start(String dbPath, int port) throws IOException, SQLException {
        RouteServer server = new RouteServer();
        server.load(dbPath);
        server.serve(port);
        return server;
    }

    void load(String dbPath) throws IOException, SQLException {
        File file = new File(dbPath);
        if (!file.isFile()) {
            throw new FileNotFoundException("No bus database at " + file.getAbsolutePath());
        }
        SQLiteDataSource dataSource = new SQLiteDataSource();
        dataSource.setUrl("jdbc:sqlite:" + file.getPath());
        dataSource.setReadOnly(true);
        try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
            ResultSet rs = statement.executeQuery("SELECT _id, name_en, name_mm, road_en, road_mm, lat, lng FROM stop");
            while (rs.next()) {
                Stop stop = new Stop();
                stop.id = rs.getInt(1);
                stop.nameEn = rs.getString(2);
                stop.nameMm = rs.getString(3);
                stop.roadEn = rs.getString(4);
                stop.roadMm = rs.getString(5);
                stop.lat = rs.getDouble(6);
                stop.lng = rs.getDouble(7);
                stops.put(stop.id, stop);
            }
            rs = statement.executeQuery("SELECT _id, color FROM route ORDER BY _id");
            while (rs.next()) {
                colors.put(rs.getInt(1), rs.getString(2));
                lines.put(rs.getInt(1), new ArrayList<Integer>());
            }
            rs = statement.executeQuery("SELECT route_id, stop_id FROM route_stop ORDER BY route_id, sequence");
            while (rs.next()) {
                lines.get(rs.getInt(1)).add(rs.getInt(2));
            }
        }
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        try {
            List<String> parts = new ArrayList<String>();
            for (String part : exchange.getRequestURI().toString().split("\\?")[0].split("/")) {
                if (!part.isEmpty()) {
                    parts.add(part);
                }
            }
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, error("Only GET is served"));
            } else if (parts.size() != 2 || !parts.get(0).matches("\\d{1,9}") || !parts.get(1).matches("\\d{1,9}")) {
                send(exchange, 404, error("Expected /<startId>/<endId>"));
            } else {
                int start = Integer.parseInt(parts.get(0));
                int end = Integer.parseInt(parts.get(1));
                if (!stops.containsKey(start) || !stops.containsKey(end)) {
                    send(exchange, 404, error("Unknown stop " + (stops.containsKey(start) ? end : start)));
                } else {
                    send(exchange, 200, routes(start, end));
                }
            }
        } finally {
            exchange.close();
        }
    }

    static JsonObject error(String message) {
        JsonObject object = new JsonObject();
        object.addProperty("error", message);
        return object;
    }


    /** Every option with at most one change (at a shared stop or by a walk), fastest first. */
    JsonArray routes(int s, int e) {
        List<Plan> plans = new ArrayList<Plan>();
        if (s != e) {
            if (near(s, e)) {
                plans.add(new Plan(s).walk(e));
            }
            for (int a : linesThrough(s)) {
                if (lines.get(a).contains(e)) {
                    plans.add(new Plan(s).ride(a, e));
                    continue;
                }
                for (int x : lines.get(a)) {
                    if (x == s) {
                        continue;
                    }
                    if (near(x, e)) {
                        plans.add(new Plan(s).ride(a, x).walk(e));
                    }
                    for (int y : stops.keySet()) {
                        if (y != e && (y == x || near(x, y))) {
                            for (int b : linesThrough(y)) {
                                if (lines.get(b).contains(e) && !lines.get(b).contains(s)) {
                                    plans.add(new Plan(s).ride(a, x).walk(y).ride(b, e));
                                }
                            }
                        }
                    }
                }
            }
            for (int y : stops.keySet()) {
                if (y != e && near(s, y)) {
                    for (int b : linesThrough(y)) {
                        if (lines.get(b).contains(e) && !lines.get(b).contains(s)) {
                            plans.add(new Plan(s).walk(y).ride(b, e));
                        }
                    }
                }
            }
        }
        // Options that pass a stop twice, or take over twice as long as the fastest, are left out.
        for (Iterator<Plan> it = plans.iterator(); it.hasNext(); ) {
            if (it.next().loop) {
                it.remove();
            }
        }
        Collections.sort(plans, new Comparator<Plan>() {
            @Override
            public int compare(Plan p1, Plan p2) {
                return Double.compare(p1.minutes(), p2.minutes());
            }
        });
        JsonArray result = new JsonArray();
        for (Plan plan : plans) {
            if (plan.minutes() <= 2 * plans.get(0).minutes() && result.size() < MAX_ROUTES) {
                result.add(plan.toJson());
            }
        }
        return result;
    }

    List<Integer> linesThrough(int stopId) {
        List<Integer> through = new ArrayList<Integer>();
        for (Map.Entry<Integer, List<Integer>> line : lines.entrySet()) {
            if (line.getValue().contains(stopId)) {
                through.add(line.getKey());
            }
        }
        return through;
    }

    boolean near(int a, int b) {
        return a != b && km(a, b) <= WALK_KM;
    }

    double km(int a, int b) {
        Stop p = stops.get(a);
        Stop q = stops.get(b);
        double dLat = Math.toRadians(q.lat - p.lat);
        double dLng = Math.toRadians(q.lng - p.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(p.lat)) * Math.cos(Math.toRadians(q.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** One route option, built leg by leg from the start stop. */
    class Plan {
        final JsonArray stopList = new JsonArray();
        final JsonArray lineNos = new JsonArray();
        final JsonArray lineColors = new JsonArray();
        final Set<Integer> seen = new HashSet<Integer>();
        int last;
        int rides;
        int stopCount;
        double rideKm;
        double walkKm;
        boolean loop;

        Plan(int start) {
            add(start, START_LINE);
        }

        /** Rides line lineNo, in whichever direction leads there, from the last stop to stop "to". */
        Plan ride(int lineNo, int to) {
            List<Integer> line = lines.get(lineNo);
            int from = line.indexOf(last);
            int target = line.indexOf(to);
            int step = target > from ? 1 : -1;
            for (int i = from + step; i != target + step; i += step) {
                rideKm += km(last, line.get(i));
                add(line.get(i), lineNo);
                stopCount++;
            }
            rides++;
            lineNos.add(lineNo);
            lineColors.add(colors.get(lineNo));
            return this;
        }

        /** Walks from the last stop to stop "to"; nothing when it is the same stop. */
        Plan walk(int to) {
            if (to != last) {
                walkKm += km(last, to);
                add(to, WALK_LINE);
            }
            return this;
        }

        void add(int stopId, int lineNo) {
            loop |= !seen.add(stopId);
            last = stopId;
            Stop stop = stops.get(stopId);
            JsonObject entry = new JsonObject();
            entry.addProperty("line_no", lineNo);
            entry.addProperty("stop_no", stop.id);
            entry.addProperty("stop_en", stop.nameEn);
            entry.addProperty("stop_mm", stop.nameMm);
            entry.addProperty("road_en", stop.roadEn);
            entry.addProperty("road_mm", stop.roadMm);
            entry.addProperty("lat", stop.lat);
            entry.addProperty("lng", stop.lng);
            stopList.add(entry);
        }

        int changes() {
            return Math.max(0, rides - 1);
        }

        double minutes() {
            return rideKm / BUS_KMH * 60 + walkKm / WALK_KMH * 60 + changes() * CHANGE_MINUTES;
        }

        JsonObject toJson() {
            JsonObject route = new JsonObject();
            route.addProperty("changes", changes());
            route.addProperty("time", Math.round(minutes() * 10) / 10.0);
            route.addProperty("distance", Math.round((rideKm + walkKm) * 100) / 100.0);
            route.addProperty("stops", stopCount);
            route.add("colors", lineColors);
            route.add("lines", lineNos);
            route.add("stop_list", stopList);
            return route;
        }
    }
}
