/*
 * Stand-in for the app's cloud server and the router's admin pages, not a rebuild of either:
 * both are machines that command routers, so a run talks to this small local imitation instead.
 * It serves the cloud's JSON commands over HTTPS on the loopback address, port 8089 (key
 * stubs/cloud.p12), and the router's admin pages, icons and the app package over HTTP on port 80,
 * all answered from one in-memory state seeded from stubs/standin-data.json (system property
 * standin.data overrides the path, standin.key the key file). The host names the app uses resolve
 * here through stubs/hosts (-Djdk.net.hosts.file).
 *
 * start() starts both servers once per JVM. A second class loader (Robolectric may load this class
 * more than once) finds them running and sends its calls (reset, smsCode, the setters) to the
 * running servers over http://www.vendor.example/standin/..., so every loader sees one state.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIn {

    static final int CLOUD_PORT = 8089;
    static final int ROUTER_PORT = 80;
    /** Password of stubs/cloud.p12 (store and key). */
    static final String KEY_PASSWORD = "standin";
    private static final String STARTED = "standin.started";
    private static final String CONTROL_URL = "http://www.vendor.example/standin/";

    /** True in the class loader whose servers are running; the others call them over HTTP. */
    private static boolean serving;
    private static HttpsServer cloudServer;
    private static HttpServer routerServer;
    private static ExecutorService executor;

    private StandIn() {
    }

    /** Starts both servers unless they already run in this JVM. */
    public static synchronized void start() {
        if (serving || System.getProperty(STARTED) != null) {
            return;
        }
        // The servers' dispatcher threads copy the daemon flag of the thread that starts them, so
        // they are started from a daemon thread and never keep a finished JVM alive.
        final Exception[] failure = new Exception[1];
        Thread starter = new Thread(new Runnable() {
            public void run() {
                try {
                    boot();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        }, "standin-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] instanceof BindException) {
            // Another loader or process holds the ports: use the stand-in already running.
            stopServers();
            System.setProperty(STARTED, "elsewhere");
            System.out.println("[standin] ports in use, using the stand-in already running");
            return;
        }
        if (failure[0] == null) {
            try {
                State.load();
            } catch (RuntimeException e) {
                failure[0] = e;
            }
        }
        if (failure[0] != null) {
            stopServers();
            throw new IllegalStateException("stand-in servers did not start", failure[0]);
        }
        serving = true;
        System.setProperty(STARTED, "here");
        System.out.println("[standin] cloud https://api.example:" + CLOUD_PORT
                + ", router pages http://router.example:" + ROUTER_PORT);
    }

    private static void boot() throws Exception {
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-worker");
                t.setDaemon(true);
                return t;
            }
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();
        routerServer = HttpServer.create(new InetSocketAddress(loopback, ROUTER_PORT), 0);
        routerServer.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Router.handle(exchange);
            }
        });
        cloudServer = HttpsServer.create(new InetSocketAddress(loopback, CLOUD_PORT), 0);
        cloudServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        cloudServer.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                int at = path.indexOf("cmdid=");
                String cmdid = at < 0 ? "" : path.substring(at + 6);
                String reply = Cloud.handle(cmdid, new String(readAll(exchange.getRequestBody()), "UTF-8"));
                send(exchange, 200, "application/json; charset=UTF-8", reply.getBytes("UTF-8"));
            }
        });
        routerServer.setExecutor(executor);
        cloudServer.setExecutor(executor);
        routerServer.start();
        cloudServer.start();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(new File(System.getProperty("standin.key", "stubs/cloud.p12")));
        try {
            store.load(in, KEY_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf;
        SSLContext context;
        try {
            // The JDK's own TLS, even where a test framework put another provider first.
            kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            context = SSLContext.getInstance("TLS", "SunJSSE");
        } catch (GeneralSecurityException e) {
            kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            context = SSLContext.getInstance("TLS");
        }
        kmf.init(store, KEY_PASSWORD.toCharArray());
        context.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS sets up its named groups once per JVM from the first EC provider; a
        // provider a test framework put first (Conscrypt) lacks some, so set them up without it.
        java.security.Provider first = java.security.Security.getProviders()[0];
        boolean foreign = !first.getName().startsWith("SUN");
        if (foreign) {
            java.security.Security.removeProvider(first.getName());
        }
        try {
            context.createSSLEngine();
        } finally {
            if (foreign) {
                java.security.Security.insertProviderAt(first, 1);
            }
        }
        return context;
    }

    private static void stopServers() {
        if (cloudServer != null) {
            cloudServer.stop(0);
            cloudServer = null;
        }
        if (routerServer != null) {
            routerServer.stop(0);
            routerServer = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Stops the servers this loader started (for a console run or a smoke test). */
    public static synchronized void stop() {
        if (serving) {
            stopServers();
            serving = false;
            System.clearProperty(STARTED);
        }
    }

    /** Reloads the seed data: accounts, router, devices...; sessions and SMS codes are dropped. */
    public static void reset() {
        call("reset");
    }

    /** The last SMS code made for the phone (5004), or null when none was asked for. */
    public static String smsCode(String phone) {
        String code = call("sms", phone);
        return code.length() == 0 ? null : code;
    }

    /** Sets the app's newest version (5111); a version above the manifest's 1.0 offers an update. */
    public static void setAppVersion(String newest, boolean forced) {
        call("appVersion", newest, forced ? "1" : "0");
    }

    /** Binds the router to an account phone (that phone need not be registered); null or "" unbinds. */
    public static void setRouterOwner(String phone) {
        call("routerOwner", phone == null ? "" : phone);
    }

    public static void setRouterOnline(boolean online) {
        call("routerOnline", online ? "1" : "0");
    }

    /** Sets the router's newest firmware version; equal to the current one means "already newest". */
    public static void setRouterNewestVersion(String version) {
        call("routerNewest", version);
    }

    /** Sets the firmware update status directly, e.g. "-2" for a failed download (see 5116). */
    public static void setRouterUpdateStatus(String status) {
        call("routerUpdateStatus", status);
    }

    /** Takes every device off the router's list (1150 answers an empty terminal_list). */
    public static void removeDevices() {
        call("removeDevices");
    }

    /** The next download report of the router's update gives its total size as 0 (not known yet). */
    public static void setRouterUpdateSizeUnknown() {
        call("updateSizeUnknown");
    }

    /** The router's LAN address, as its own admin page may set it ("" for none reported). */
    public static void setLanIp(String ip) {
        call("lanIp", ip);
    }

    /** Whether the router reaches the Internet (router/checkNetwork, vendor/checkNetwork). */
    public static void setWanUp(boolean up) {
        call("wanUp", up ? "1" : "0");
    }

    /** The next command with this cmdid (null or "" = any) answers errcode/errmsg instead. */
    public static void failNext(String cmdid, String errcode, String errmsg) {
        call("failNext", cmdid == null ? "" : cmdid, errcode, errmsg);
    }

    /** Forgets every session, so the next command carrying a session id answers errcode "200". */
    public static void expireSessions() {
        call("expire");
    }

    /** Signs the phone's account in without the app and returns the new session id. */
    public static String sessionFor(String phone) {
        return call("session", phone);
    }

    private static String call(String op, String... args) {
        start();
        if (serving) {
            return State.control(op, args);
        }
        try {
            StringBuilder url = new StringBuilder(CONTROL_URL).append(op);
            for (int i = 0; i < args.length; i++) {
                url.append(i == 0 ? '?' : '&').append('a').append(i).append('=')
                        .append(URLEncoder.encode(args[i] == null ? "" : args[i], "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection(Proxy.NO_PROXY);
            try {
                if (conn.getResponseCode() != 200) {
                    throw new IllegalStateException("stand-in control " + op + ": HTTP " + conn.getResponseCode());
                }
                return new String(readAll(conn.getInputStream()), "UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in control " + op + " failed", e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static void log(String message) {
        System.out.println("[standin] " + message);
    }

    /** Runs the stand-in on its own, e.g. for trying the app's pages with curl; ends on Ctrl-C. */
    public static void main(String[] args) throws InterruptedException {
        start();
        if (!serving) {
            return;
        }
        Map<String, Object> router = State.map(State.root(), "router");
        log("seed: account 13800000000 / abc123, router " + router.get("name") + " ("
                + router.get("deviceid") + ")");
        while (true) {
            Thread.sleep(60000L);
        }
    }
}
