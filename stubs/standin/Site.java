package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the video site, which can't be reached here: serves its JSON API on a free loopback
 * port, computed from stubs/site.tsv, and stubs/cover.png as every cover.
 * GET /api/channellst -> {"result":[{"id","name"}, ...]};
 * GET /api/movlst?pid=P&page=N&limit=L -> {"result":{"movslst":[{"id","title","litpic"}, ...]}},
 * page N (from 1) of category P, L movies a page.
 */
public final class Site {
    public final HttpServer server;
    /**
     * What media.site is set to: http://127.0.0.1:<port>.
     */
    public final String root;
    public final List<String[]> rows;
    public final byte[] cover;

    public Site() throws IOException {
        this.rows = Files.readAllLines(Path.of("stubs/site.tsv")).stream()
                .filter(line -> !line.startsWith("#")).map(line -> line.split("\t")).toList();
        this.cover = Files.readAllBytes(Path.of("stubs/cover.png"));
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.root = "http://127.0.0.1:" + this.server.getAddress().getPort();
        this.server.createContext("/", this::answer);
        this.server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            respond(exchange);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void respond(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, Integer> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], Integer.parseInt(nameValue[1]));
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.equals("/api/channellst")) {
            JSONArray channels = new JSONArray();
            for (String[] row : this.rows) {
                if (row[0].equals("channel")) {
                    channels.put(new JSONObject().put("id", Integer.parseInt(row[1])).put("name", row[2]));
                }
            }
            body = new JSONObject().put("result", channels).toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/api/movlst")) {
            int limit = query.get("limit");
            int first = (query.get("page") - 1) * limit;
            JSONArray movies = new JSONArray();
            int index = 0;
            for (String[] row : this.rows) {
                if (row[0].equals("movie") && Integer.parseInt(row[2]) == query.get("pid")) {
                    if (index >= first && index < first + limit) {
                        movies.put(new JSONObject().put("id", Integer.parseInt(row[1])).put("title", row[3])
                                .put("litpic", row[4].equals("1") ? this.root + "/cover.png" : ""));
                    }
                    index++;
                }
            }
            body = new JSONObject().put("result", new JSONObject().put("movslst", movies)).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/cover.png")) {
            body = this.cover;
            type = "image/png";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
