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
 * Run (stubs/start.sh does it): java -cp core-3.5.3.jar stubs/StubServer.java [--port 443]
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
            Map<String, Object> in = body.startsWith("{") && !host.startsWith("reports.") ? obj(body) : Map.of();
            String token = String.valueOf(in.get("token")), key = token + "\n" + in.get("app");
            System.out.println(ex.getRequestMethod() + " " + host + path);
            if (path.equals("/_stub/signin")) { signedIn.add(token); send(ex, 200, "{\"status\":true}"); }
            else if (path.equals("/_stub/update")) {
                versions.put((String) in.get("package"), (String) in.get("version"));
                send(ex, 200, "{\"status\":true}");
            } else if (host.startsWith("appdata.")) switch (path) {
                case "/login" -> send(ex, 200, signedIn.contains(token)
                        ? "{\"status\":true,\"data\":{\"name\":" + str(account) + ",\"email\":" + str(email) + "}}"
                        : "{\"status\":false}");
                case "/logout" -> send(ex, 200, "{\"status\":" + signedIn.remove(token) + "}");
                case "/change" -> send(ex, 200, "{\"change\":" + (kept.containsKey(key)
                        ? ((Number) obj(kept.get(key)).get("change")).longValue() : 0) + "}");
                case "/upload" -> { kept.put(key, (String) in.get("data")); send(ex, 200, "{\"status\":true}"); }
                case "/download" -> send(ex, 200, kept.containsKey(key) ? "{\"data\":" + str(kept.get(key)) + "}" : "{\"status\":false}");
                default -> send(ex, 404, "{}");
            }
            else if (host.equals("img.vietqr.io") && path.matches("/image/[^-/]+-.+-[^-/]+\\.jpg")) {
                String[] p = path.substring(7, path.length() - 4).split("-");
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
                String pkg = q.containsKey("package") ? q.get("package") : (String) in.get("package");
                String v = versions.get(String.valueOf(pkg));
                if (v == null) send(ex, 404, "{}");
                else if (path.equals("/version")) send(ex, 200, "{\"version\":" + str(v) + "}");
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
                        + str("https://sync.example/signin?token=" + URLEncoder.encode(token, StandardCharsets.UTF_8)) + "}");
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

    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        return b.append('"').toString();
    }

    // Minimal JSON reader for the request bodies: objects, arrays, strings, numbers, literals.
    static Map<String, Object> obj(String s) {
        int[] at = {0};
        @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) value(s, at);
        return m;
    }

    static Object value(String s, int[] at) {
        while (Character.isWhitespace(s.charAt(at[0]))) at[0]++;
        char c = s.charAt(at[0]);
        if (c == '{' || c == '[') {
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> l = new ArrayList<>();
            at[0]++;
            while (true) {
                while (Character.isWhitespace(s.charAt(at[0])) || s.charAt(at[0]) == ',') at[0]++;
                if (s.charAt(at[0]) == '}' || s.charAt(at[0]) == ']') { at[0]++; return c == '{' ? m : l; }
                if (c == '[') { l.add(value(s, at)); continue; }
                String k = (String) value(s, at);
                while (s.charAt(at[0]) != ':') at[0]++;
                at[0]++;
                m.put(k, value(s, at));
            }
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (at[0]++; s.charAt(at[0]) != '"'; at[0]++) {
                char d = s.charAt(at[0]);
                if (d != '\\') { b.append(d); continue; }
                d = s.charAt(++at[0]);
                switch (d) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(at[0] + 1, at[0] + 5), 16)); at[0] += 4; }
                    default -> b.append(d);
                }
            }
            at[0]++;
            return b.toString();
        }
        int start = at[0];
        while (at[0] < s.length() && ",}] \n\r\t".indexOf(s.charAt(at[0])) < 0) at[0]++;
        String t = s.substring(start, at[0]);
        return switch (t) {
            case "true" -> true;
            case "false" -> false;
            case "null" -> null;
            default -> t.contains(".") || t.contains("e") || t.contains("E") ? (Object) Double.parseDouble(t) : (Object) Long.parseLong(t);
        };
    }
}
