// Replacement of the app's backend (app=api&mod=...&act=...), for the tests and the start: an HTTP server on
// 127.0.0.1 that routes on app/mod/act, keeps its state in memory and stores and serves uploaded files.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    public static final int DEFAULT_PORT = 18765;
    public final State state;
    final Api api;
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final String base;

    static class Upload {
        final String field, name;
        final byte[] data;

        Upload(String field, String name, byte[] data) { this.field = field; this.name = name; this.data = data; }
    }

    private BackendServer(int port) throws Exception {
        base = "http://127.0.0.1:" + port + "/";
        state = new State(base);
        api = new Api(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public static BackendServer start(int port) throws Exception { return new BackendServer(port); }

    public void stop() { http.stop(0); }

    public String baseUrl() { return base; }

    /** The SMS code last sent to the phone (also printed to the console). */
    public String lastSmsCode(String phone) { return state.smsCode(phone); }

    /** The bytes of an uploaded file, by the URL the server answered with. */
    public byte[] file(String url) { return files.get(url.substring(url.indexOf("/files/"))); }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("backend replacement listening on " + s.base + " (Ctrl-C stops it)");
    }

    String store(Upload u) {
        String n = u.name == null ? "" : u.name, ext = n.lastIndexOf('.') > 0 ? n.substring(n.lastIndexOf('.')) : ".jpg";
        String path = "/files/" + state.next() + ext;
        files.put(path, u.data);
        return base + path.substring(1);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/") || path.startsWith("/img/")) {
                out = files.computeIfAbsent(path, BackendServer::png);
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                Map<String, String> p = new HashMap<>();
                List<Upload> ups = new ArrayList<>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                byte[] body = ex.getRequestBody().readAllBytes();
                String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (ct.startsWith("multipart/")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), p, ups);
                else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), p);
                out = api.call(p, ups).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            o.addProperty("msg", "服务器错误: " + e);
            out = o.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p, List<Upload> ups) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) ups.add(new Upload(name, file, bytes));
            else if (name != null) p.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] png(String name) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            // The hash is spread so that names that differ in one character (p1.png, p3.png) get clearly different hues.
            g.setColor(new Color(Color.HSBtoRGB(((name.hashCode() * 0x9E3779B9) >>> 24) / 255f, 0.4f, 0.9f)));
            g.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(img, "png", o);
            return o.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
