// Stand-in for the game's resource server (the storage bucket the online config and new pictures come from): a small
// HTTP server on 127.0.0.1 that answers GET with the files of one folder, at the paths the app asks for.
package com.ixtafen.resserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * The app asks for {@code <base>res%2F<name>?alt=media}; the path decodes to {@code /res/<name>}, which is served from
 * {@code <folder>/res/<name>} (the query is ignored). A missing file, or a path outside the folder, answers 404.
 */
public final class ResServer {

    private final HttpServer server;

    private ResServer(HttpServer server) {
        this.server = server;
    }

    /** Serves the folder on 127.0.0.1, on the given port (0: a free one). */
    public static ResServer start(File folder, int port) throws IOException {
        File root = folder.getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            boolean found = "GET".equals(exchange.getRequestMethod()) && file.isFile()
                    && file.getPath().startsWith(root.getPath() + File.separator);
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new ResServer(server);
    }

    /** The base URL to give the app (its setting res.server.url), ending with '/'. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
