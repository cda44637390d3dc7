/*
 * Stand-in for the servers that the app calls and that can't be had here: its data server
 * (www.euro-scores.example), the scores site (www.livescores.com) and the news feed
 * (news.google.com, over HTTPS). The test JVM maps those names to this machine (stubs/hosts); this
 * server answers on ports 80 and 443 with the files of stubs/data/<host><path>, a path ending in
 * '/' standing for its index.html, and any day page of the scores site for soccer/today/.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer implements HttpHandler {

    private static final File ROOT = new File("stubs");

    private static HttpServer http;
    private static HttpsServer https;

    /**
     * Starts both ports once for the JVM; a port that an earlier start (from another class loader)
     * holds is left to it.
     */
    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", new StandInServer());
            server.start();
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/stubs/keystore.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath()
                .replaceFirst("^/soccer/\\d{4}-\\d{2}-\\d{2}/$", "/soccer/today/");
        if (path.endsWith("/")) {
            path += "index.html";
        }
        File file = new File(new File(ROOT, "data/" + host), path);

        if (!file.isFile() || path.contains("..")) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = Files.readAllBytes(file.toPath());
            String type = path.endsWith(".html") ? "text/html" : path.endsWith("feeds") ? "application/rss+xml" : "text/plain";
            exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
