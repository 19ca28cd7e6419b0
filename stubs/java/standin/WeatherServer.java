/*
 * Serves canned JSON over HTTP on the loopback address for OpenWeatherMap's data/2.5 weather, find
 * and daily forecast paths, and for a launcher config document, all from a fixed six-city table.
 * start() launches it once and sets the JVM's http.proxyHost and http.proxyPort so plain HTTP
 * clients reach it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN, not part of the app: the servers that the app talks to and that can't be reached
 * here. It answers, from the small city table below, the OpenWeatherMap data/2.5 paths that
 * WeatherLib calls (weather?id=, find?type=like&q=, find?type=accurate&lat=&lon=,
 * forecast/daily?id=&cnt=, in units=imperial or metric) and the launcher config document at
 * R.string.config_url. Clients reach it as their HTTP proxy: start() points the JVM's
 * http.proxyHost and http.proxyPort at it on the loopback address.
 */
public final class WeatherServer {
    /** id, name, country, latitude, longitude, temperature in Celsius. */
    private static final Object[][] CITIES = {
            {"3143244", "Oslo", "NO", 59.91, 10.75, 4.0},
            {"2643743", "London", "GB", 51.51, -0.13, 11.0},
            {"2988507", "Paris", "FR", 48.85, 2.35, 13.0},
            {"3117735", "Madrid", "ES", 40.42, -3.70, 19.0},
            {"5128581", "New York", "US", 40.71, -74.01, 8.0},
            {"1850147", "Tokyo", "JP", 35.69, 139.69, 16.0},
    };
    public static final String CONFIG_PKG = "app.theme.launcher";
    public static final String CONFIG_BTN = "Get the launcher";
    public static final String CONFIG_TXT = "This theme needs its launcher. Install it to apply the theme.";

    private static HttpServer server;

    private WeatherServer() {
    }

    /** Starts the server once and makes it the JVM's HTTP proxy; returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", WeatherServer::handle);
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = parse(uri.getRawQuery());
        // Any units value but metric, including none, gives Fahrenheit here, whereas the real
        // OpenWeatherMap gives Kelvin when units is absent.
        boolean metric = "metric".equals(query.get("units"));
        String path = uri.getPath();
        String body = null;
        if (path.endsWith("/data/2.5/weather")) {
            Object[] city = byId(query.get("id"));
            // Unknown ids get a 404 here, and every other query argument is ignored, including the
            // API key the real service requires.
            body = city == null ? null : current(city, metric);
        } else if (path.endsWith("/data/2.5/find") && "like".equals(query.get("type"))) {
            body = cityList(byName(query.getOrDefault("q", "")));
        } else if (path.endsWith("/data/2.5/find") && "accurate".equals(query.get("type"))) {
            body = cityList(nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon"))));
        } else if (path.endsWith("/data/2.5/forecast/daily")) {
            Object[] city = byId(query.get("id"));
            body = city == null ? null : forecast(city, Integer.parseInt(query.getOrDefault("cnt", "3")), metric);
        } else if (path.endsWith("/launcher/config.json")) {
            body = String.format("{\"pkg\":\"%s\",\"btn\":\"%s\",\"txt\":\"%s\"}", CONFIG_PKG, CONFIG_BTN, CONFIG_TXT);
        }
        byte[] bytes = (body == null ? "{\"cod\":\"404\",\"message\":\"not found\"}" : body)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static Object[] byId(String id) {
        for (Object[] city : CITIES) {
            if (city[0].equals(id)) {
                return city;
            }
        }
        return null;
    }

    private static List<Object[]> byName(String name) {
        List<Object[]> found = new ArrayList<>();
        String wanted = name.trim().toLowerCase(Locale.ROOT);
        for (Object[] city : CITIES) {
            if (!wanted.isEmpty() && ((String) city[1]).toLowerCase(Locale.ROOT).startsWith(wanted)) {
                found.add(city);
            }
        }
        return found;
    }

    private static List<Object[]> nearest(double lat, double lon) {
        Object[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object[] city : CITIES) {
            double dLat = (double) city[3] - lat;
            double dLon = ((double) city[4] - lon) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = city;
            }
        }
        return List.<Object[]>of(best);
    }

    private static String temperature(double celsius, boolean metric) {
        return String.format(Locale.ROOT, "%.1f", metric ? celsius : celsius * 9 / 5 + 32);
    }

    private static String cityList(List<Object[]> cities) {
        StringBuilder list = new StringBuilder();
        for (Object[] city : cities) {
            // Unlike the real find results, each entry carries only id, name, coordinates and
            // country, with no weather or temperature.
            list.append(list.length() == 0 ? "" : ",").append(String.format(Locale.ROOT,
                    "{\"id\":\"%s\",\"name\":\"%s\",\"coord\":{\"lat\":%s,\"lon\":%s},\"sys\":{\"country\":\"%s\"}}",
                    city[0], city[1], city[3], city[4], city[2]));
        }
        return "{\"cod\":\"200\",\"count\":" + cities.size() + ",\"list\":[" + list + "]}";
    }

    private static String current(Object[] city, boolean metric) {
        double c = (double) city[5];
        // Weather, humidity, pressure and wind are fixed, and sunrise and sunset are 0, whereas
        // the real service reports actual values.
        return String.format(Locale.ROOT, "{\"coord\":{\"lat\":%s,\"lon\":%s},\"sys\":{\"country\":\"%s\","
                        + "\"sunrise\":0,\"sunset\":0},\"weather\":[{\"id\":800,\"main\":\"Clear\","
                        + "\"description\":\"clear sky\",\"icon\":\"01d\"}],\"main\":{\"temp\":%s,\"humidity\":60,"
                        + "\"pressure\":1012,\"temp_min\":%s,\"temp_max\":%s},\"wind\":{\"speed\":3,\"deg\":180},"
                        + "\"clouds\":{\"all\":0},\"id\":%s,\"name\":\"%s\",\"cod\":200}",
                city[3], city[4], city[2], temperature(c, metric), temperature(c - 3, metric),
                temperature(c + 3, metric), city[0], city[1]);
    }

    /** Day i of the forecast swings a degree around the city's temperature. */
    private static String forecast(Object[] city, int days, boolean metric) {
        StringBuilder list = new StringBuilder();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < days; i++) {
            double day = (double) city[5] + (i % 3) - 1;
            list.append(i == 0 ? "" : ",").append(String.format(Locale.ROOT, "{\"dt\":%d,\"temp\":{\"day\":%s,"
                            + "\"min\":%s,\"max\":%s,\"night\":%s,\"eve\":%s,\"morn\":%s},\"pressure\":1012,"
                            + "\"humidity\":60,\"weather\":[{\"id\":800,\"main\":\"Clear\",\"description\":\"clear sky\","
                            + "\"icon\":\"01d\"}],\"speed\":3,\"deg\":180,\"clouds\":0}",
                    now + i * 86400L, temperature(day, metric), temperature(day - 3, metric),
                    temperature(day + 3, metric), temperature(day - 4, metric), temperature(day - 1, metric),
                    temperature(day - 2, metric)));
        }
        return String.format(Locale.ROOT, "{\"city\":{\"id\":%s,\"name\":\"%s\",\"coord\":{\"lat\":%s,\"lon\":%s},"
                + "\"country\":\"%s\",\"population\":0},\"cod\":\"200\",\"cnt\":%d,\"list\":[%s]}",
                city[0], city[1], city[3], city[4], city[2], days, list);
    }
}
