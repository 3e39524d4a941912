package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's server, on the JDK's HttpServer: each POST action is answered with
 * the JSON file of that path under its data folder (action + ".json"), else {"code":0,"msg":"ok"}.
 * Each request is kept in {@link #posts} as "action body".
 */
public class GameServer {

    public final List<String> posts = new CopyOnWriteArrayList<>();
    public final HttpServer http;

    public GameServer(int port, final File dataDir) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", (HttpExchange exchange) -> {
            String action = exchange.getRequestURI().getPath().substring(1);
            posts.add(action + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            File file = new File(dataDir, action + ".json");
            byte[] reply = file.isFile() ? Files.readAllBytes(file.toPath())
                    : "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Runs it alone: GameServer port [data folder]. */
    public static void main(String[] args) throws IOException {
        new GameServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/server/data"));
    }
}
