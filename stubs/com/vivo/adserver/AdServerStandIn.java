// Stand-in for the vivo ad server (ad list, SDK config, plugin update, event reports and the ad
// media it serves). It runs on 127.0.0.1 only and answers in the envelope the SDK's parsers read
// (code, message, data); field names are the tokens the SDK's own hidden names turn into.
package com.vivo.adserver;

import com.common.decrypt_string;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class AdServerStandIn {

    /** Ad list envelope and ad fields (AdListResponseParser, AdConfig). */
    static final String LIST_CODE = decrypt_string.decrypt(new int[]{42606, 13, 1, 10, 11});
    static final String LIST_MSG = decrypt_string.decrypt(new int[]{49962, 71, 79, 89, 89, 75, 77, 79});
    static final String LIST_DATA = decrypt_string.decrypt(new int[]{35068, 152, 157, 136, 157});
    static final String AD_TITLE = decrypt_string.decrypt(new int[]{43655, 247, 232, 244, 238, 243, 238, 232, 233, 206, 227});
    static final String AD_POSITION = decrypt_string.decrypt(new int[]{27716, 37, 32, 16, 61, 52, 33});
    static final String AD_IMAGE = decrypt_string.decrypt(new int[]{60847, 219, 192, 196, 202, 193});
    static final String AD_CLICK = decrypt_string.decrypt(new int[]{54111, 51, 54, 49, 52, 10, 45, 51});
    static final String AD_PRICE = decrypt_string.decrypt(new int[]{32927, 239, 237, 246, 252, 250});
    static final String AD_FLOW = decrypt_string.decrypt(new int[]{6549, 247, 252, 241, 216, 250, 241, 240});
    /** The advertised app of an ad (AdConfig's app object, AdDetail). */
    static final String AD_APP = decrypt_string.decrypt(new int[]{9321, 8, 25, 25});
    static final String APP_DOWNLOAD_URL = decrypt_string.decrypt(new int[]{6362, 190, 181, 173, 180, 182, 181, 187, 190, 143, 168, 182});
    static final String APP_PACKAGE = decrypt_string.decrypt(new int[]{57993, 232, 249, 249, 230, 224, 231, 253, 228, 236, 231, 253, 217, 232, 234, 226, 232, 238, 236});
    static final String APP_NAME = decrypt_string.decrypt(new int[]{1388, 15, 4, 13, 2, 2, 9, 0, 56, 5, 15, 7, 9, 24});
    /** Request fields of AdListTask: the position and the SDK state (the requested ad type). */
    static final String REQ_POSITION = decrypt_string.decrypt(new int[]{25933, 62, 34, 56, 63, 46, 40, 12, 61, 61, 40, 35, 41});
    static final String REQ_STATE = decrypt_string.decrypt(new int[]{58957, 34, 63, 36, 40, 35, 57, 44, 57, 36, 34, 35});
    /** Config envelope (ConfigModelResponseParser). */
    static final String CONFIG_CODE = decrypt_string.decrypt(new int[]{2566, 101, 105, 98, 99});
    static final String CONFIG_MSG = decrypt_string.decrypt(new int[]{46246, 203, 195, 213, 213, 199, 193, 195});
    static final String CONFIG_DATA = decrypt_string.decrypt(new int[]{61586, 246, 243, 230, 243});
    /** The config's version (ConfigModel, under AdListTask's name for it). */
    static final String CONFIG_VERSION = decrypt_string.decrypt(new int[]{443, 216, 211, 218, 213, 213, 222, 215, 242, 213, 221, 212});
    /** Plugin update envelope (RawJsonResponseParser, PluginUpdateTask). */
    static final String RAW_CODE = decrypt_string.decrypt(new int[]{30608, 243, 255, 244, 245});
    static final String RAW_MSG = decrypt_string.decrypt(new int[]{25836, 129, 137, 159, 159, 141, 139, 137});
    static final String PLUGIN_CODE = decrypt_string.decrypt(new int[]{38976, 35, 47, 36, 37});
    static final String PLUGIN_DATA = decrypt_string.decrypt(new int[]{19684, 128, 133, 144, 133});

    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private final byte[] placeholder = placeholderPng();
    private volatile String pluginJson;

    private AdServerStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free loopback port and points the SDK's vivo.ad.server property at itself. */
    public static AdServerStandIn start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final AdServerStandIn standIn = new AdServerStandIn(server);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                standIn.handle(exchange);
            }
        });
        server.start();
        System.setProperty("vivo.ad.server", standIn.baseUrl());
        return standIn;
    }

    /** Base address for the SDK's vivo.ad.server property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Address of the placeholder image the ads carry. */
    public String imageUrl() {
        return baseUrl() + "/media/placeholder.png";
    }

    /** Method and path of every request, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Bodies of the event reports received. */
    public List<String> reports() {
        return new ArrayList<>(reports);
    }

    /** The plugin description the update query answers with; null answers "no data". */
    public void setPlugin(String json) {
        this.pluginJson = json;
    }

    public void stop() {
        server.stop(0);
        if (baseUrl().equals(System.getProperty("vivo.ad.server"))) {
            System.clearProperty("vivo.ad.server");
        }
    }

    /** The ad list body for a request of one position and ad type: one plain ad. */
    public String adListBody(String positionId, int adType) {
        // The price, flow value and advertised app are fixed here, so the ad depends only on the
        // position and type passed in and every request gets the same single ad; a live ad server
        // chooses which ads to return, which this stub never does.
        try {
            JSONObject ad = new JSONObject();
            ad.put(AD_TITLE, "Ad for " + positionId);
            ad.put(AD_POSITION, adType);
            ad.put(AD_IMAGE, imageUrl());
            ad.put(AD_CLICK, baseUrl() + "/landing?pos=" + positionId);
            ad.put(AD_PRICE, 100);
            ad.put(AD_FLOW, 1);
            ad.put(AD_APP, new JSONObject().put(APP_DOWNLOAD_URL, baseUrl() + "/media/app.apk")
                    .put(APP_PACKAGE, "com.example.advertised").put(APP_NAME, "Advertised"));
            JSONObject root = new JSONObject();
            root.put(LIST_CODE, 1);
            root.put(LIST_MSG, "ok");
            root.put(LIST_DATA, new JSONArray().put(ad));
            return root.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
        try {
            if (path.equals("/media/placeholder.png")) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, placeholder);
            } else if (path.equals("/media/app.apk")) {
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                send(exchange, 200, appFile());
            } else if (path.equals("/adx/list")) {
                String position = form.containsKey(REQ_POSITION) ? form.get(REQ_POSITION) : "";
                int type = 0;
                try {
                    type = Integer.parseInt(form.get(REQ_STATE));
                } catch (Exception ignored) {
                }
                sendJson(exchange, adListBody(position, type));
            } else if (path.equals("/adx/config")) {
                // Every config request gets the same answer, success with version 1 and nothing
                // else, whatever its body holds, where a live server would send its current
                // settings.
                JSONObject root = new JSONObject();
                root.put(CONFIG_CODE, 1);
                root.put(CONFIG_MSG, "ok");
                root.put(CONFIG_DATA, new JSONObject().put(CONFIG_VERSION, 1));
                sendJson(exchange, root.toString());
            } else if (path.equals("/adx/plugin/update")) {
                // The update query always reports success. With no plugin set, the data field is
                // left out. A plugin string that is not valid JSON makes the JSONObject
                // constructor throw, which the catch below turns into a 500 with no body.
                JSONObject root = new JSONObject();
                root.put(RAW_CODE, 1);
                root.put(PLUGIN_CODE, 1);
                root.put(RAW_MSG, "ok");
                if (pluginJson != null) {
                    root.put(PLUGIN_DATA, new JSONObject(pluginJson));
                }
                sendJson(exchange, root.toString());
            } else if (path.equals("/adx/report")) {
                // Reports are kept as raw text and always answered 200 with an empty body; nothing
                // in them is parsed or checked.
                reports.add(new String(body, StandardCharsets.UTF_8));
                send(exchange, 200, new byte[0]);
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (JSONException e) {
            send(exchange, 500, new byte[0]);
        }
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception ignored) {
                }
            }
        }
        return map;
    }

    /** The advertised app's file: 64 KB of a repeated pattern. */
    static byte[] appFile() {
        byte[] bytes = new byte[64 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        return bytes;
    }

    /** A 2x2 grey PNG. */
    private static byte[] placeholderPng() {
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, 2, 0, 0, 0, 2, 8, 2, 0, 0, 0});
            byte[] raw = new byte[2 * (1 + 2 * 3)];
            for (int row = 0; row < 2; row++) {
                for (int i = 1; i < 7; i++) {
                    raw[row * 7 + i] = (byte) 0x99;
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            byte[] buffer = new byte[256];
            int len = deflater.deflate(buffer);
            byte[] idat = new byte[len];
            System.arraycopy(buffer, 0, idat, 0, len);
            chunk(png, "IDAT", idat);
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
