/*
 * Stand-in for the servers the app names but that can't be reached here, all in one HTTPS process
 * on 127.0.0.1 (stubs/hosts maps the names to it, stubs/truststore.p12 trusts its certificate):
 *  - the sync server: https://sync.example (/login, and /signin, which stands in for the sign-in
 *    service: it signs in the token named in its URL under the account given at start) and
 *    https://appdata.sync.example (/login, /logout, /change, /upload, /download);
 *  - the VietQR image server: https://img.vietqr.io/image/<bank>-<account>-<template>.jpg, a QR
 *    code drawn per request from the payment data in the URL;
 *  - the update server: https://update.sample.example (/version, /download);
 *  - the crash-report collector: https://reports.sample.example (POST / keeps an ACRA report,
 *    GET /reports lists the kept ones).
 * Test helpers on every host: POST /_stub/signin {token}, POST /_stub/update {package, version}.
 * Run (stubs/start.sh does it): java -cp core-3.5.3.jar:json-20250517.jar stubs/StubServer.java [--port 443]
 *   [--keystore stubs/keystore.p12] [--account "Stub User"] [--email stub.user@sync.example]
 *   [--reports target/stub-reports] [--update <package>=<version>]...
 */

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
    static String account = "Stub User", email = "stub.user@sync.example";
    static Path reportDir = Path.of("target/stub-reports");
    static final Set<String> signedIn = ConcurrentHashMap.newKeySet();
    static final Map<String, String> kept = new ConcurrentHashMap<>();    // token + "\n" + app -> data
    static final Map<String, String> versions = new ConcurrentHashMap<>(); // package -> newest version
    static final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = 443;
        String keystore = "stubs/keystore.p12";
        for (int i = 0; i + 1 < args.length; i += 2) {
            String v = args[i + 1];
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(v);
                case "--keystore" -> keystore = v;
                case "--account" -> account = v;
                case "--email" -> email = v;
                case "--reports" -> reportDir = Path.of(v);
                case "--update" -> versions.put(v.substring(0, v.indexOf('=')), v.substring(v.indexOf('=') + 1));
                default -> throw new IllegalArgumentException(args[i]);
            }
        }
        Files.createDirectories(reportDir);
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("StubServer on 127.0.0.1:" + port + ", updates " + versions);
    }

    static void handle(HttpExchange ex) {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject in = body.startsWith("{") && !host.startsWith("reports.") ? new JSONObject(body) : new JSONObject();
            String token = String.valueOf(in.opt("token")), key = token + "\n" + in.opt("app");
            System.out.println(ex.getRequestMethod() + " " + host + path);
            if (path.equals("/_stub/signin")) { signedIn.add(token); send(ex, 200, "{\"status\":true}"); }
            else if (path.equals("/_stub/update")) {
                versions.put(in.getString("package"), in.getString("version"));
                send(ex, 200, "{\"status\":true}");
            } else if (host.startsWith("appdata.")) switch (path) {
                case "/login" -> send(ex, 200, signedIn.contains(token)
                        ? "{\"status\":true,\"data\":{\"name\":" + JSONObject.quote(account) + ",\"email\":" + JSONObject.quote(email) + "}}"
                        : "{\"status\":false}");
                case "/logout" -> send(ex, 200, "{\"status\":" + signedIn.remove(token) + "}");
                case "/change" -> send(ex, 200, "{\"change\":" + (kept.containsKey(key)
                        ? new JSONObject(kept.get(key)).getLong("change") : 0) + "}");
                case "/upload" -> { kept.put(key, in.getString("data")); send(ex, 200, "{\"status\":true}"); }
                case "/download" -> send(ex, 200, kept.containsKey(key) ? "{\"data\":" + JSONObject.quote(kept.get(key)) + "}" : "{\"status\":false}");
                default -> send(ex, 404, "{}");
            }
            else if (host.equals("img.vietqr.io") && path.matches("/image/[^-/]+-.+-[^-/]+\\.jpg")) {
                String[] p = path.substring(7, path.length() - 4).split("-");
                // The QR code here holds plain newline-separated bank, account, amount, content
                // and name fields, unlike the real img.vietqr.io service, which encodes a VietQR
                // (EMVCo) payment payload that banking apps can scan. The template only sets the
                // image size here (480 pixels for compact2, 360 otherwise), whereas on the real
                // service it picks the image layout.
                String data = "bank=" + p[0] + "\naccount=" + String.join("-", Arrays.copyOfRange(p, 1, p.length - 1))
                        + "\namount=" + q.getOrDefault("amount", "") + "\ncontent=" + q.getOrDefault("addInfo", "")
                        + "\nname=" + q.getOrDefault("accountName", "");
                int size = p[p.length - 1].equals("compact2") ? 480 : 360;
                BitMatrix m = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size,
                        Map.of(EncodeHintType.CHARACTER_SET, "UTF-8", EncodeHintType.MARGIN, 2));
                BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < size; x++)
                    for (int y = 0; y < size; y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "jpg", out);
                send(ex, 200, "image/jpeg", out.toByteArray());
            } else if (host.startsWith("update.")) {
                String pkg = q.containsKey("package") ? q.get("package") : in.optString("package");
                String v = versions.get(String.valueOf(pkg));
                if (v == null) send(ex, 404, "{}");
                else if (path.equals("/version")) send(ex, 200, "{\"version\":" + JSONObject.quote(v) + "}");
                else if (path.equals("/download")) send(ex, 200, "text/html; charset=utf-8",
                        ("<html><body><h1>" + pkg + " " + v + "</h1><p>Download page of version " + v
                                + ".</p></body></html>").getBytes(StandardCharsets.UTF_8));
                else send(ex, 404, "{}");
            } else if (host.startsWith("reports.")) {
                if (ex.getRequestMethod().equals("POST") && path.equals("/")) {
                    reports.add(body);
                    Files.writeString(reportDir.resolve(System.currentTimeMillis() + "-" + reports.size() + ".json"), body);
                    send(ex, 200, "{\"status\":true}");
                } else if (path.equals("/reports")) synchronized (reports) { send(ex, 200, "[" + String.join(",", reports) + "]"); }
                else send(ex, 404, "{}");
            } else if (path.equals("/login")) {
                send(ex, 200, signedIn.contains(token) ? "{\"status\":true}" : "{\"status\":false,\"url\":"
                        + JSONObject.quote("https://sync.example/signin?token=" + URLEncoder.encode(token, StandardCharsets.UTF_8)) + "}");
            } else if (path.equals("/signin") && q.containsKey("token")) {
                signedIn.add(q.get("token"));
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><p>Signed in as " + account + " (" + email
                        + "). You can go back to the app.</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else send(ex, 404, "{}");
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "{}"); } catch (Exception ignored) { }
        }
    }

    static void send(HttpExchange ex, int code, String json) throws Exception {
        send(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (var out = ex.getResponseBody()) { out.write(data); }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }
}
