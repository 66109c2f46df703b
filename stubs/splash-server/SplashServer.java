package splashserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app maker's splash server, which can't be had here. On loopback it answers a
 * form-encoded POST with the JSON array in category + ".json" beside it (a category with no file
 * answers []), and serves the icon files under icons/ that the arrays' app_img URLs name.
 * Run it with: java stubs/splash-server/SplashServer.java [port] [folder]
 */
public class SplashServer {

    public static final int PORT = 8765;
    /** How many POSTs it has answered. */
    public static final AtomicInteger posts = new AtomicInteger();

    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                posts.incrementAndGet();
                String category = param(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8), "category");
                Path list = folder.resolve(category + ".json");
                boolean known = category.matches("\\w+") && Files.isRegularFile(list);
                reply(exchange, 200, "application/json", known ? Files.readAllBytes(list) : "[]".getBytes());
                return;
            }
            String path = exchange.getRequestURI().getPath();
            Path icon = path.startsWith("/icons/")
                    ? folder.resolve("icons").resolve(Paths.get(path).getFileName().toString()) : null;
            if (icon != null && Files.isRegularFile(icon)) {
                reply(exchange, 200, "image/png", Files.readAllBytes(icon));
            } else {
                reply(exchange, 404, "text/plain", "not found".getBytes());
            }
        });
        server.start();
        return server;
    }

    private static String param(String form, String name) {
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && parts[0].equals(name)) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/splash-server");
        start(port, folder);
        System.out.println("Splash server stand-in on http://localhost:" + port + "/");
    }
}
