// Stand-in for the outside servers the app reaches by fixed host names: the country-lookup
// service (ip-api.com), the QR service (api.qrservice.example over HTTPS) and the store page
// (play.google.com over HTTPS). Runs and tests point those names at 127.0.0.1 through
// -Djdk.net.hosts.file=stubs/host/hosts and use stubs/host/standin.p12 as key and trust store.
package com.pi.whatsdirect.standin;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

/** Local HTTP (port 80) and HTTPS (port 443) servers doing the work of the outside services. */
public class StandInServers {

    /** Data files, relative to the repository root (the working directory of runs and tests). */
    private static final String DIR = "stubs/host/";

    private static HttpServer http;
    private static HttpsServer https;
    private static final List<String> requests = new ArrayList<>();
    private static final Map<String, String> storeVersions = new ConcurrentHashMap<>();

    /** Starts both servers unless they are running already. */
    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        plain.createContext("/", StandInServers::handleHttp);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        secure.createContext("/", StandInServers::handleHttps);
        plain.start();
        secure.start();
        http = plain;
        https = secure;
    }

    /** Stops both servers and drops the versions set with {@link #setStoreVersion}. */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
        }
        storeVersions.clear();
    }

    /** Lists the version for a package on the store page ahead of the data file; null removes it. */
    public static void setStoreVersion(String pkg, String version) {
        if (version == null) {
            storeVersions.remove(pkg);
        } else {
            storeVersions.put(pkg, version);
        }
    }

    /** The requests received so far, as "scheme://host/path?query". */
    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    private static void handleHttp(HttpExchange exchange) throws IOException {
        record("http", exchange);
        String path = exchange.getRequestURI().getPath();
        // Only the exact path /json is served; ip-api.com also accepts /json/ followed by an
        // address to look up, and query parameters such as fields, which this server neither
        // routes nor reads.
        if (path.equals("/json")) {
            countryLookup(exchange);
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void handleHttps(HttpExchange exchange) throws IOException {
        record("https", exchange);
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/store/apps/details")) {
            storePage(exchange);
        } else if (path.equals("/api/v1/mobile/qr")) {
            qrCode(exchange);
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** GET /json: the country of the caller's address from countries.txt. */
    private static void countryLookup(HttpExchange exchange) throws IOException {
        InetAddress caller = exchange.getRemoteAddress().getAddress();
        String country = null;
        for (String line : Files.readAllLines(Paths.get(DIR + "countries.txt"))) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2 && !parts[0].startsWith("#") && inRange(caller, parts[0])) {
                country = parts[1];
                break;
            }
        }
        String body = country == null
                ? "{\"status\":\"fail\",\"message\":\"reserved range\",\"query\":\"" + caller.getHostAddress() + "\"}"
                : "{\"status\":\"success\",\"countryCode\":\"" + country + "\",\"query\":\"" + caller.getHostAddress() + "\"}";
        // A lookup with no matching range gets HTTP 404 here, whereas ip-api.com answers a failed
        // lookup with status 200 and a status field of fail.
        send(exchange, country == null ? 404 : 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    /** Whether the address lies in the range given as "address/prefix length". */
    private static boolean inRange(InetAddress address, String cidr) throws IOException {
        String[] parts = cidr.split("/");
        byte[] network = InetAddress.getByName(parts[0]).getAddress();
        byte[] bytes = address.getAddress();
        if (network.length != bytes.length) {
            return false;
        }
        int bits = Integer.parseInt(parts[1]);
        for (int i = 0; i < bits; i++) {
            int mask = 0x80 >> (i % 8);
            if ((network[i / 8] & mask) != (bytes[i / 8] & mask)) {
                return false;
            }
        }
        return true;
    }

    /** GET /api/v1/mobile/qr?qr_content=..: a QR code PNG of qr_content (qr_logo is not fetched). */
    private static void qrCode(HttpExchange exchange) throws IOException {
        String content = query(exchange).get("qr_content");
        if (content == null || content.isEmpty()) {
            send(exchange, 400, "text/plain", "qr_content missing".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300, hints);
        } catch (Exception e) {
            send(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    /** GET /store/apps/details?id=..: the store page listing the package's current version. */
    private static void storePage(HttpExchange exchange) throws IOException {
        String id = query(exchange).get("id");
        String version = id == null ? null : storeVersions.get(id);
        if (version == null && id != null) {
            Properties listed = new Properties();
            try (InputStream in = new FileInputStream(DIR + "store-versions.properties")) {
                listed.load(in);
            }
            version = listed.getProperty(id);
        }
        String body = version == null
                ? "<html><body><p>We're sorry, the requested URL was not found on this server.</p></body></html>"
                : "<html><head><title>" + id + "</title></head><body><h1>" + id + "</h1>"
                + "<div class=\"info\"><div>Current Version</div><span>" + version + "</span></div></body></html>";
        send(exchange, version == null ? 404 : 200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static void record(String scheme, HttpExchange exchange) {
        synchronized (requests) {
            requests.add(scheme + "://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI());
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
