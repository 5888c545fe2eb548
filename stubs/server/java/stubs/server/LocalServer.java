package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for the remote hosts that the app calls (api.golf-training.example,
 * api.scorekeeper.example, golfapp.example, www.banners.example, video.golfapp.example), which
 * can't be reached from anywhere. It is not the real service: it serves the same paths from the
 * data files in stubs/server/data, on 127.0.0.1. The app is pointed at it by the system property
 * pocketpro.server (see nl.soldetor.pocketpro.utils.ServerSetting).
 *
 * <pre>
 * POST /login                 {"targetURL":"&lt;base&gt;/signin"}
 * GET  /signin                a page whose link issues fresh keys to pocketpro://logincallback
 * POST /user                  user.json ({today} as yyyyMMdd), for a consumer key issued here and
 *                             not logged out; else 401
 * POST /logout                ends the consumer key
 * GET  /scorecards_nl.json    the course list
 * GET  /sponsor.json          the sponsor, whose banner paths are served below
 * GET  /banners/*.png         banner images
 * GET  /trainer/&lt;id&gt;.jpg     exercise thumbnails
 * GET  /trainer/short&lt;n&gt;.mp4  one video file, trainer/short.mp4, for every exercise
 * </pre>
 *
 * Start: java stubs.server.LocalServer [port] [data dir] (defaults 8080 and stubs/server/data).
 */
public class LocalServer {

    private static final Pattern CONSUMER_KEY = Pattern.compile("oauth_consumer_key=\"([^\"]*)\"");
    private static final Pattern VIDEO = Pattern.compile("/trainer/short[0-9]+\\.mp4");

    private final HttpServer server;
    private final ExecutorService executor;
    private final File data;
    // Consumer keys issued by /signin and not yet logged out, with their secrets.
    private final Map<String, String> keys = new ConcurrentHashMap<String, String>();
    private final SecureRandom random = new SecureRandom();

    private LocalServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static LocalServer start(int port) throws IOException {
        return new LocalServer(port, new File("stubs/server/data"));
    }

    /** http://127.0.0.1:PORT, the value for the system property pocketpro.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if (method.equals("POST") && path.equals("/login")) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            send(exchange, 200, "application/json", ("{\"targetURL\":\"" + base + "/signin\"}").getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("GET") && path.equals("/signin")) {
            String customerKey = newKey();
            String customerSecret = newKey();
            keys.put(customerKey, customerSecret);
            String callback = "pocketpro://logincallback?state=complete&customerKey=" + customerKey
                    + "&customerSecret=" + customerSecret + "&encryptionKey=" + newKey();
            String html = "<!DOCTYPE html>\n<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>Sign in</title></head>\n<body style=\"font-family:sans-serif;text-align:center;padding-top:3em\">\n"
                    + "<p>Local stand-in for the federation sign-in: anyone may sign in.</p>\n"
                    + "<a href=\"" + callback.replace("&", "&amp;") + "\" style=\"display:inline-block;padding:1em 2em;"
                    + "background:#2e7d32;color:#fff;text-decoration:none;border-radius:4px\">Sign in</a>\n"
                    + "</body></html>\n";
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("POST") && path.equals("/user")) {
            if (keys.containsKey(consumerKey(exchange))) {
                String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
                String user = new String(Files.readAllBytes(new File(data, "user.json").toPath()), StandardCharsets.UTF_8);
                send(exchange, 200, "application/json", user.replace("{today}", today).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
            }
        } else if (method.equals("POST") && path.equals("/logout")) {
            keys.remove(consumerKey(exchange));
            send(exchange, 200, "text/plain", new byte[0]);
        } else if (method.equals("GET")) {
            // Every other GET is a file under the data folder; all exercise videos share one file.
            File file = new File(data, VIDEO.matcher(path).matches() ? "trainer/short.mp4" : path.substring(1));
            if (path.contains("..") || !file.isFile()) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(
                    Instant.ofEpochMilli(file.lastModified()).atZone(ZoneOffset.UTC)));
            send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 405, "text/plain", new byte[0]);
        }
    }

    private String consumerKey(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher m = CONSUMER_KEY.matcher(authorization != null ? authorization : "");
        return m.find() ? URLDecoder.decode(m.group(1), "UTF-8") : "";
    }

    private String newKey() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        LocalServer server = new LocalServer(port, data);
        System.out.println("LocalServer at " + server.baseUrl() + " serving " + data.getAbsolutePath());
    }
}
