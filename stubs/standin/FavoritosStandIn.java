// STAND-IN for the favourites REST service, which cannot be had here; see the class comment.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the favourites REST service, which can't be had here: the JDK's HTTP server on
 * 127.0.0.1, in memory. POST /favoritos with a favourite as JSON stores it; POST and GET /favoritos
 * answer {"data": [{"favoritos": [...]}, ...]}, one container per codigoServicio. Any other path: 404.
 * Start it with start(port), or with the payment stand-in's main.
 */
public class FavoritosStandIn {

    public static final String PATH = "/favoritos";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Map<String, List<JsonNode>> porServicio = new LinkedHashMap<>();

    /** Starts a stand-in on 127.0.0.1 at this port (0: a free one); answers its base URL. */
    public static String start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new FavoritosStandIn()::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = new byte[0];
        int status = 200;
        if (!PATH.equals(exchange.getRequestURI().getPath())) {
            status = 404;
        } else if ("POST".equals(exchange.getRequestMethod())) {
            JsonNode favorito = MAPPER.readTree(exchange.getRequestBody());
            synchronized (this) {
                porServicio.computeIfAbsent(favorito.path("codigoServicio").asText(), k -> new ArrayList<>()).add(favorito);
            }
        } else if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
        }
        if (status == 200) {
            body = MAPPER.writeValueAsBytes(Collections.singletonMap("data", listado()));
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized List<Map<String, List<JsonNode>>> listado() {
        List<Map<String, List<JsonNode>>> contenedores = new ArrayList<>();
        for (List<JsonNode> favoritos : porServicio.values()) {
            contenedores.add(Collections.singletonMap("favoritos", favoritos));
        }
        return contenedores;
    }
}
