// Stand-in for the app's content server. The real one is a PHP backend that
// can't be had, so this small HTTP server answers the same requests from a
// catalog folder: catalog.json for the JSON answers, plain files for the rest.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentServer {
    private static final Pattern ALBUMS = Pattern.compile(".*/music02/get_all_albums/?");
    private static final Pattern SONGS = Pattern.compile(".*/music02/get_m_musics/([^/]+)/?");
    private static final Pattern SECTION = Pattern.compile(".*/myansong/(m_app_[^/]+)/api_02\\.php");
    private static final String[] CATEGORY_KEYS = {"cid", "category_name", "category_image"};

    private final File catalogDir;
    private final JSONObject catalog;
    private HttpServer server;
    private ExecutorService executor;

    public ContentServer(File catalogDir) throws IOException {
        this.catalogDir = catalogDir.getCanonicalFile();
        byte[] raw = Files.readAllBytes(new File(catalogDir, "catalog.json").toPath());
        try {
            catalog = new JSONObject(new String(raw, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("Bad catalog.json: " + e.getMessage(), e);
        }
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher m;
            if (ALBUMS.matcher(path).matches()) {
                sendJson(exchange, albums());
            } else if ((m = SONGS.matcher(path)).matches()) {
                sendJson(exchange, songs(m.group(1)));
            } else if ((m = SECTION.matcher(path)).matches() && catalog.has(m.group(1))) {
                String catId = queryParam(exchange.getRequestURI().getRawQuery(), "cat_id");
                JSONArray list = section(catalog.getJSONArray(m.group(1)), catId);
                sendJson(exchange, new JSONObject().put("NewsApp", list).toString());
            } else if (path.endsWith("/music/MyanmarMusic.json")) {
                sendJson(exchange, images());
            } else {
                sendFile(exchange, path);
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private String albums() throws JSONException {
        JSONArray out = new JSONArray(), albums = catalog.getJSONArray("albums");
        for (int i = 0; i < albums.length(); i++) {
            JSONObject a = albums.getJSONObject(i);
            out.put(pick(a, new JSONObject(), "ID", "TITLE", "DESCRIPTION", "COVER")
                    .put("NO_OF_TRACK", a.getJSONArray("songs").length()));
        }
        return out.toString();
    }

    private String songs(String albumId) throws JSONException {
        JSONArray out = new JSONArray(), albums = catalog.getJSONArray("albums");
        for (int i = 0; i < albums.length(); i++) {
            JSONObject a = albums.getJSONObject(i);
            if (!String.valueOf(a.get("ID")).equals(albumId)) continue;
            JSONArray songs = a.getJSONArray("songs");
            for (int j = 0; j < songs.length(); j++) {
                out.put(pick(songs.getJSONObject(j), new JSONObject(), "TITLE", "LINK"));
            }
        }
        return out.toString();
    }

    /** Category list when catId is null, else the items of that category with its fields added. */
    private static JSONArray section(JSONArray categories, String catId) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject c = categories.getJSONObject(i);
            if (catId == null) {
                out.put(pick(c, new JSONObject(), CATEGORY_KEYS));
            } else if (String.valueOf(c.get("cid")).equals(catId)) {
                JSONArray items = c.getJSONArray("items");
                for (int j = 0; j < items.length(); j++) {
                    out.put(pick(c, new JSONObject(items.getJSONObject(j).toString()), CATEGORY_KEYS));
                }
            }
        }
        return out;
    }

    private String images() throws JSONException {
        JSONArray out = new JSONArray(), images = catalog.getJSONArray("images");
        for (int i = 0; i < images.length(); i++) {
            out.put(pick(images.getJSONObject(i), new JSONObject(), "ImageName", "ImageUrl"));
        }
        return out.toString();
    }

    /** Copies the given keys from source into target and returns target. */
    private static JSONObject pick(JSONObject source, JSONObject target, String... keys) throws JSONException {
        for (String key : keys) target.put(key, source.get(key));
        return target;
    }

    private static String queryParam(String rawQuery, String name) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            if (URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name)) {
                return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            }
        }
        return null;
    }

    private void sendFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(catalogDir, path).getCanonicalFile();
        if (!file.toPath().startsWith(catalogDir.toPath()) || !file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getName().toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp3") ? "audio/mpeg"
                : name.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ContentServer cs = new ContentServer(new File(System.getProperty("catalog", "stubs/catalog")));
        System.out.println("Content server on port " + cs.start());
    }
}
