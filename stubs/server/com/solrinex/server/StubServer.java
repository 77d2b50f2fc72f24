/*
 * Stand-in backend (test only): a small HTTP server on 127.0.0.1 that plays the app's fixed hosts.
 * The JVM's proxy settings send every http and https request of the app here: plain http arrives
 * as "GET http://host/path?query", https as "CONNECT host:443", after which the socket is wrapped
 * in TLS with a key made at start for all fixed hosts, which HttpsURLConnection is told to trust.
 * Answers come from the routes the group classes register (by path; "host/path" wins), built from
 * the request and the data files in stubs/server/data. Any other .png/.jpg/.gif path is answered
 * with a plain generated placeholder PNG.
 */
package com.solrinex.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public final class StubServer {

    // Every host the app's code names (grep of src/main/java for http:// and https://).
    private static final String[] HOSTS = {"api.example", "api.fortune.example", "app.example", "counsel.example",
            "dream-api.example", "fortune-api.example", "fortune-host.example", "fortune-service.example",
            "fortune.example", "service.example", "solrinex.example"};
    private static final char[] PASSWORD = "stubpass".toCharArray();

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    // Per "host/path", whether its last request came over TLS.
    private static final Map<String, Boolean> SECURE = new ConcurrentHashMap<>();
    private static SSLSocketFactory tls;
    private static ServerSocket serverSocket;

    private StubServer() {
    }

    public static synchronized void start() {
        if (serverSocket != null) {
            return;
        }
        try {
            StartRoutes.register();
            FormRoutes.register();
            ThemeRoutes.register();
            FortunRoutes.register();
            PremiumRoutes.register();

            SSLContext context = tlsContext();
            tls = context.getSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(tls);

            serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            String port = String.valueOf(serverSocket.getLocalPort());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", port);
            System.clearProperty("http.nonProxyHosts");

            Thread accept = new Thread(StubServer::acceptLoop, "stub-server");
            accept.setDaemon(true);
            accept.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Registers a route by path ("/app/homee") or by "host/path"; returns the one it replaces. */
    public static Route route(String path, Route route) {
        return ROUTES.put(path, route);
    }

    /** Whether the last request for "host/path" came over TLS. */
    public static boolean secure(String hostPath) {
        return Boolean.TRUE.equals(SECURE.get(hostPath));
    }

    // A key pair whose certificate names every fixed host, made with the JDK's keytool.
    private static SSLContext tlsContext() throws Exception {
        File dir = Files.createTempDirectory("stub-server").toFile();
        File store = new File(dir, "stub.p12");
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : HOSTS) {
            san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOSTS[0], "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(PASSWORD),
                "-keypass", new String(PASSWORD), "-noprompt")
                .redirectErrorStream(true).start();
        byte[] output = process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool: " + new String(output, StandardCharsets.UTF_8));
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD);
        }
        store.delete();
        dir.delete();

        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    private static void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "stub-server-conn");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket socket) {
        try {
            String[] head = readHead(socket.getInputStream());
            if (head == null) {
                socket.close();
                return;
            }
            String[] line = requestLine(head[0]);
            String target = line[1];
            String host;
            if (line[0].equals("CONNECT")) {
                host = target.contains(":") ? target.substring(0, target.lastIndexOf(':')) : target;
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket secure = (SSLSocket) tls.createSocket(socket, null, socket.getPort(), true);
                secure.setUseClientMode(false);
                socket = secure;
                head = readHead(socket.getInputStream());
                if (head == null) {
                    socket.close();
                    return;
                }
                target = requestLine(head[0])[1];
            } else {
                host = header(head, "Host");
            }
            if (target.startsWith("http://") || target.startsWith("https://")) {
                String rest = target.substring(target.indexOf("//") + 2);
                int slash = rest.indexOf('/');
                host = slash < 0 ? rest : rest.substring(0, slash);
                target = slash < 0 ? "/" : rest.substring(slash);
            }
            if (host != null && host.contains(":")) {
                host = host.substring(0, host.indexOf(':'));
            }
            Request request = new Request(host, target);
            SECURE.put(request.host() + request.path(), socket instanceof SSLSocket);
            respond(socket.getOutputStream(), answer(request));
            socket.close();
        } catch (Exception e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Object answer(Request request) {
        Route route = ROUTES.get(request.host() + request.path());
        if (route == null) {
            route = ROUTES.get(request.path());
        }
        try {
            if (route != null) {
                return route.answer(request);
            }
            String path = request.path().toLowerCase();
            if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".gif")) {
                return png(request.host() + request.path());
            }
            System.err.println("stand-in server: no route for " + request);
        } catch (Exception e) {
            System.err.println("stand-in server: " + request + " failed");
            e.printStackTrace();
        }
        return null;
    }

    private static void respond(OutputStream out, Object answer) throws IOException {
        String status = "200 OK";
        String type;
        byte[] body;
        if (answer instanceof JSONObject) {
            type = "application/json; charset=utf-8";
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } else if (answer instanceof byte[]) {
            type = "image/png";
            body = (byte[]) answer;
        } else {
            status = "404 Not Found";
            type = "text/plain; charset=utf-8";
            body = "not found".getBytes(StandardCharsets.UTF_8);
        }
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    // Reads up to the blank line byte by byte (nothing past it is consumed, so a CONNECT socket can
    // be handed to TLS afterwards); lines are UTF-8 because the app sends raw Korean in queries.
    private static String[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            bytes.write(b);
            byte[] all = bytes.toByteArray();
            int n = all.length;
            if (n >= 4 && all[n - 4] == '\r' && all[n - 3] == '\n' && all[n - 2] == '\r' && all[n - 1] == '\n') {
                return new String(all, 0, n - 4, StandardCharsets.UTF_8).split("\r\n");
            }
        }
        return null;
    }

    // "METHOD target VERSION"; the target may itself hold spaces (unencoded query values).
    private static String[] requestLine(String line) {
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(' ');
        if (last <= first) {
            last = line.length();
        }
        return new String[] {line.substring(0, first), line.substring(first + 1, last)};
    }

    private static String header(String[] head, String name) {
        for (int i = 1; i < head.length; i++) {
            int colon = head[i].indexOf(':');
            if (colon > 0 && head[i].substring(0, colon).trim().equalsIgnoreCase(name)) {
                return head[i].substring(colon + 1).trim();
            }
        }
        return null;
    }

    // A 16x16 PNG of one colour taken from the name.
    private static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0xFFFFFF | 0x404040;
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            int row = y * (1 + size * 3);
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            zipped.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        png.write(int32(data.length));
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
