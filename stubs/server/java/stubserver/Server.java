package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend: one HTTP server on port 80 and one HTTPS server on port 443 of
 * the address that "server.ydt.example" resolves to (the hosts file given as
 * -Djdk.net.hosts.file maps every host name the app names to it). Every host name and both
 * schemes reach the same routes: routing is by method and path only.
 *
 * System properties: stub.keystore (keystore with alias "stub"; without it no HTTPS), stub.storepass
 * (default changeit), stub.data (the reference data file), stub.files (folder for uploads),
 * stub.http.port / stub.https.port (default 80 / 443), stub.verbose=true (logs every request).
 */
public final class Server {

    /** Answers one request: a {@link Reply}, or any other object, sent as 200 JSON. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** A group of routes kept in a file of its own, e.g. {@link Accounts}. */
    public interface Area {
        void routes(Server s);
    }

    public static final String HOST = "server.ydt.example";

    private static Server running;

    public final Store store;
    private final List<Route> routes = new ArrayList<Route>();
    private final boolean verbose = Boolean.getBoolean("stub.verbose");

    Server(Store store) {
        this.store = store;
        // The areas, one line each.
        add(new Debug());
        add(new Uploads());
        add(new Accounts());
        add(new Points());
        add(new UserCenter());
        add(new AppUpdate());
        add(new Orders());
        add(new WorkTime());
        add(new Archives());
        add(new Doctors());
        add(new HealthRecords());
        add(new Friends());
    }

    public Server add(Area area) {
        area.routes(this);
        return this;
    }

    /**
     * Adds a route. The pattern is a path without leading slash whose segments may be
     * "{name}" placeholders, e.g. "register/vmu/{phone}"; a request path matching several
     * routes goes to the one with the fewest placeholders.
     */
    public Server route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
        return this;
    }

    /** Starts the servers once per JVM; later calls answer the running one. */
    public static synchronized Server startOnce() {
        if (running == null) {
            try {
                running = start(new Store());
            } catch (Exception e) {
                throw new IllegalStateException("stub server could not start: " + e, e);
            }
        }
        return running;
    }

    static Server start(Store store) throws Exception {
        System.setProperty("java.awt.headless", "true");
        final Server server = new Server(store);
        InetAddress address = InetAddress.getByName(HOST);
        int httpPort = Integer.getInteger("stub.http.port", 80);
        int httpsPort = Integer.getInteger("stub.https.port", 443);
        final ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        final List<HttpServer> servers = new ArrayList<HttpServer>();
        HttpServer http = HttpServer.create(new InetSocketAddress(address, httpPort), 50);
        servers.add(http);
        String keystore = System.getProperty("stub.keystore");
        if (keystore != null && new File(keystore).isFile()) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, httpsPort), 50);
            SSLContext tls = sslContext(keystore);
            // Initialises the JDK's TLS classes now, with the JDK's own providers: Robolectric
            // later puts Conscrypt first, which cannot build some of their EC parameters.
            tls.createSSLEngine();
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            servers.add(https);
        } else {
            System.out.println("[stub] no -Dstub.keystore file, HTTPS is off");
        }
        for (HttpServer s : servers) {
            s.createContext("/", server::serve);
            s.setExecutor(pool);
        }
        // The JDK's dispatcher thread takes the daemon flag of the thread that starts it.
        Thread starter = new Thread(() -> {
            for (HttpServer s : servers) s.start();
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        System.out.println("[stub] server on " + address.getHostAddress() + ":" + httpPort
                + (servers.size() > 1 ? " and https :" + httpsPort : "") + ", files in " + store.files);
        return server;
    }

    private static SSLContext sslContext(String keystore) throws Exception {
        char[] pass = System.getProperty("stub.storepass", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance(new File(keystore), pass); // keytool's type, JKS or PKCS12
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(HttpExchange ex) {
        Reply reply;
        String path = ex.getRequestURI().getRawPath();
        try {
            reply = dispatch(ex, path);
        } catch (Reply.Error e) {
            reply = e.reply;
        } catch (Throwable t) {
            t.printStackTrace();
            reply = Reply.failure(500, "服务器错误: " + t);
        }
        if (verbose) System.out.println("[stub] " + ex.getRequestMethod() + " " + path + " -> " + reply.status);
        try {
            reply.send(ex);
        } catch (Exception e) {
            System.out.println("[stub] could not answer " + path + ": " + e);
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(HttpExchange ex, String rawPath) throws Exception {
        String[] segments = Request.segments(rawPath);
        String method = ex.getRequestMethod();
        Route best = null;
        Map<String, String> bestParams = null;
        boolean pathKnown = false;
        for (Route r : routes) {
            Map<String, String> params = r.match(segments);
            if (params == null) continue;
            pathKnown = true;
            if (!r.method.equalsIgnoreCase(method)) continue;
            if (best == null || params.size() < bestParams.size()) {
                best = r;
                bestParams = params;
            }
        }
        if (best == null) {
            String why = pathKnown ? "method not allowed: " : "no route: ";
            return Reply.failure(pathKnown ? 405 : 404, why + method + " " + rawPath);
        }
        Request req = new Request(ex, store, bestParams);
        synchronized (store) {
            Object answer = best.handler.handle(req);
            return answer instanceof Reply ? (Reply) answer : Reply.json(200, answer);
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = Request.segments(pattern);
            this.handler = handler;
        }

        /** The placeholder values, or null when the path does not match. */
        Map<String, String> match(String[] segments) {
            if (segments.length != parts.length) return null;
            Map<String, String> params = new LinkedHashMap<String, String>();
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    params.put(p.substring(1, p.length() - 1), segments[i]);
                } else if (!p.equals(segments[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    /** Writes reply bytes; used by {@link Reply#send}. */
    static void write(HttpExchange ex, int status, byte[] body) throws Exception {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
