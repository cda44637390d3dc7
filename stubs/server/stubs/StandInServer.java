/*
 * Stand-in for the servers that the app calls and that can't be had here: its data server
 * (www.euro-scores.example), the scores site (www.livescores.com) and the news feed
 * (news.google.com, over HTTPS). The test JVM maps those names to this machine (stubs/hosts); this
 * server answers on ports 80 and 443 with the files of stubs/data/<host><path>, a path ending in
 * '/' standing for its index.html, and any day page of the scores site for soccer/today/. The
 * tests and the start command start it (start()); it runs alone as well (main()).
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
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer implements HttpHandler {

    private static final File ROOT = new File("stubs");

    /**
     * Starts the servers in a process of their own, unless they already run: the tests' JVM hosts
     * Robolectric, whose security providers a TLS server can't share.
     */
    public static synchronized void start() throws Exception {
        if (listening(443)) {
            return;
        }
        final Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", "target/test-classes", StandInServer.class.getName()).inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 100 && !listening(443); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void main(String[] args) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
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
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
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
