/*
 * Serves the files of one folder over HTTP on the loopback address: each request path is resolved
 * in that folder and answered with 200 and its bytes, or an empty 404, on four threads.
 */
package VelreLia.Stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the dish's status server (StatusFileDownloader fetches
 * http://192.168.1.207/sl-status.txt) and for the speed test's download (ConnectionCheckTask):
 * serves the files of a folder over HTTP on a port of this machine (127.0.0.1), e.g.
 * GET /sl-status.txt. Point the settings statusFileUrl / probeHost, probePort, probeDownloadUrl at it.
 * Run: java -cp target/classes VelreLia.Stubs.StatusServer FOLDER PORT
 */
public final class StatusServer {

    final HttpServer server;
    // more than one thread: the speed test opens a second connection before the first is read
    final ExecutorService executor = Executors.newFixedThreadPool(4);

    /** Starts serving folder on port (0: a free port, see port()). */
    public StatusServer(final File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StatusServer s = new StatusServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on http://127.0.0.1:" + s.port() + "/");
    }
}
