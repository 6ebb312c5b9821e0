/*
 * start keeps one server per JVM: HOLDER on the system class loader's copy names the HttpServer
 * bound to PORT, so a sandbox reuses its own running server by switching folder and clearing
 * requests, and otherwise stops the holder's server and retries the bind every 500 ms until a
 * minute passes. handle records each request, then looks for a file under the current folder,
 * skipping candidates whose canonical path leaves it; a .status file that is not an integer makes
 * parseInt throw inside the handler, and an empty file is sent with length -1, that is with no
 * body.
 */
package localserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the servers that the app reads (its config, feeds, sign-in, video and SDK APIs):
 * a small HTTP server on this machine that serves what a folder holds. The app reaches it through
 * its own settings (the base url resources, which name http://localhost:8089/...).
 *
 * A request for /a/b with method M is answered from the first of these files that exists:
 * a/b@M, a/b, a/b/index.json, a/b.json. A sibling file with ".status" appended (a/b.status or
 * a/b@M.status) gives the HTTP status (default 200). Anything else answers 404. Each request's
 * method, path, query, body and headers are kept for tests to read.
 *
 * It runs before the application is created ({@link LocalServerPlugin}, as a device is online when
 * the app launches), serving the folder -Dstart.data (default src/test/resources/server); a test's
 * {@link #start} switches that server to the test's folder.
 */
public final class LocalServer {
    public static final int PORT = 8089;

    /** One request as the server received it. */
    public static final class Request {
        public final String method, path, query, body;
        public final Headers headers;

        Request(String method, String path, String query, String body, Headers headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }
    }

    /**
     * The HttpServer holding PORT. Robolectric loads this class anew in each sandbox; the one held
     * by the system class loader's copy is the JVM's, whichever sandbox started it.
     */
    public static final AtomicReference<HttpServer> HOLDER = new AtomicReference<>();

    /** This class loader's server while it holds PORT. */
    private static LocalServer running;

    private final HttpServer server;
    private volatile File folder;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private LocalServer(HttpServer server, File folder) {
        this.server = server;
        this.folder = folder;
    }

    /**
     * Serves folder on PORT: the running server is switched to folder, its requests cleared;
     * otherwise one is started (stopping another sandbox's), waiting up to a minute for the port.
     */
    public static synchronized LocalServer start(File folder) throws IOException {
        AtomicReference<HttpServer> holder = holder();
        if (running != null && holder.get() == running.server) {
            running.folder = folder;
            running.requests.clear();
            return running;
        }
        HttpServer other = holder.getAndSet(null);
        if (other != null) other.stop(0);
        long deadline = System.currentTimeMillis() + 60_000;
        while (true) {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                LocalServer local = new LocalServer(http, folder);
                http.createContext("/", local::handle);
                http.start();
                holder.set(http);
                running = local;
                return local;
            } catch (BindException busy) {
                if (System.currentTimeMillis() > deadline) throw busy;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
    }

    public void stop() {
        server.stop(0);
        holder().compareAndSet(server, null);
        synchronized (LocalServer.class) {
            if (running == this) running = null;
        }
    }

    @SuppressWarnings("unchecked")
    private static AtomicReference<HttpServer> holder() {
        try {
            return (AtomicReference<HttpServer>) ClassLoader.getSystemClassLoader()
                    .loadClass(LocalServer.class.getName()).getField("HOLDER").get(null);
        } catch (ReflectiveOperationException e) {
            return HOLDER;
        }
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static String url(String path) {
        return "http://localhost:" + PORT + (path.startsWith("/") ? path : "/" + path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        requests.add(new Request(method, path, exchange.getRequestURI().getQuery(), body, exchange.getRequestHeaders()));
        String rel = path.replaceAll("^/+", "");
        File file = null;
        for (String candidate : new String[]{rel + "@" + method, rel, rel + "/index.json", rel + ".json"}) {
            File f = new File(folder, candidate);
            if (f.isFile() && f.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                file = f;
                break;
            }
        }
        byte[] out;
        int status;
        if (file == null) {
            status = 404;
            out = ("no file for " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            File statusFile = new File(file.getPath() + ".status");
            status = statusFile.isFile() ? Integer.parseInt(Files.readString(statusFile.toPath()).trim()) : 200;
            out = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".xml")) return "application/xml";
        if (name.endsWith(".mpd")) return "application/dash+xml";
        if (name.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        return "text/plain";
    }
}
