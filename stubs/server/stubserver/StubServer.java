package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the services this SDK layer talks to, which can't be had here: one small HTTP
 * server (JDK com.sun.net.httpserver), one handler per service. It listens on the address that the
 * manifest's HTTPDNS_SERVER meta-data names; the brasaria config points at the same address.
 * Run alone with: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer -Dexec.classpathScope=test
 */
public final class StubServer {

    private static HttpServer server;

    public static synchronized HttpServer start() throws IOException {
        if (server == null) {
            URI address = URI.create(setting("src/main/AndroidManifest.xml", "HTTPDNS_SERVER\"\\s+android:value=\"([^\"]+)\""));
            server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
            server.setExecutor(Executors.newCachedThreadPool());
            serve("/d", new DnsHandler());
            serve("/login", new LoginHandler());
            serve("/order", new OrderHandler());
            serve("/log", RecordHandler.LOGS);
            serve("/opservice", RecordHandler.QUESTIONS);
            serve("/voice", new VoiceHandler());
            serve("/report", new ReportHandler());
            serve(OssHandler.BUCKET, new OssHandler());
            server.start();
        }
        return server;
    }

    /** One service: answers a request with its parameters (the query's and the form body's). */
    interface Service {
        void serve(HttpExchange exchange, Map<String, String> params) throws Exception;
    }

    private static void serve(String path, Service service) {
        server.createContext(path, exchange -> {
            try {
                service.serve(exchange, params(exchange));
            } catch (Exception e) {
                answer(exchange, 500, String.valueOf(e));
            }
        });
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static String setting(String file, String regex) throws IOException {
        Matcher m = Pattern.compile(regex).matcher(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        if (!m.find()) {
            throw new IOException("no setting " + regex + " in " + file);
        }
        return m.group(1);
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = query(exchange.getRequestURI().getRawQuery());
        if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            map.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        return map;
    }

    static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        answer(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stand-in server on " + start().getAddress());
    }
}
