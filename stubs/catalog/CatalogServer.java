// Replacement for the remote app catalog (catalog.example), which can't be had here. It serves,
// from this machine, the catalog's files in stubs/catalog: the featured list pf1.xml, the update
// list update.xml and the apps' images. In a list, {base} stands for the server's own address.
package catalog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CatalogServer {

    private final HttpServer server;
    /** The address the app's catalog URLs point at, such as http://127.0.0.1:40123. */
    public final String base;

    private CatalogServer(final File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            byte[] body = null;
            if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                body = Files.readAllBytes(file.toPath());
                if (file.getName().endsWith(".xml")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    /** Serves the catalog in stubs/catalog of the project folder (the working directory). */
    public static CatalogServer start() throws IOException {
        return new CatalogServer(new File("stubs/catalog"));
    }

    public void stop() {
        server.stop(0);
    }
}
