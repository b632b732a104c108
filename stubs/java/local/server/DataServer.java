// A small local HTTP server that stands in for the web services the app fetches (weather forecast,
// geocoding, Places, RSS feeds): it listens on 127.0.0.1 only and answers a GET with the file at the
// request's path (the query is ignored) under the folder it was given, 404 when there is none. The
// files are the services' own answers (JSON, RSS); a run points the app's base-URL settings at
// getBaseUrl(). Not part of the app: nothing in src/main calls it.
package local.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class DataServer {

    private final File folder;
    private HttpServer server;

    public DataServer(File folder) {
        this.folder = folder;
    }

    /**
     * Starts listening on 127.0.0.1 on a free port.
     */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * "http://127.0.0.1:port/": a request for base + "a/b" gets the file a/b of the folder.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, path);
        boolean inside = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
        byte[] body = inside && file.isFile() ? read(file) : null;
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".xml") ? "application/rss+xml" : "application/json");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
