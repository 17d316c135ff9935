/*
 * Runs each request on a four-thread pool through serve, which branches on the path. An index.php
 * call merges its query and form-encoded body parameters, finds the Store method that routes
 * registered under "m/a", and runs it under the store lock before wrapping the result in the
 * envelope. The store lock also guards fileSeq and the uploads map, and the images map has its own
 * lock.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server (which cannot be had), for tests and local runs. It answers the
 * app's POST index.php?m=..&a=.. calls (params in the query string) with the
 * {flag, info, errcode, errmsg, data} envelope, keeps users, stories, reading records, invites,
 * orders, messages, comments and follows in memory (seeded by Seed at start), takes multipart
 * uploads at /wd/business/business!uploadFile.json and serves them at /files/, draws small
 * solid placeholder images at /img/, and serves the two share pages
 * (index.php?m=html&a=invite|read). Orders stay unpaid until a test calls markOrderPaid or
 * confirmLatestOrder. Listens on loopback only. Absolute URLs use the request's Host header.
 */
public final class Backend {
    private final Store store = new Store();
    private final Map<String, Function<Store.Req, Object>> actions = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Gson gson = new Gson();
    private final File dir;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private int fileSeq;

    private Backend(int port) throws IOException {
        Seed.seed(store);
        routes();
        dir = Files.createTempDirectory("backend-files").toFile();
        dir.deleteOnExit();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port). */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend on port " + port, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    /** The base URL the app's ApiClient should use, with the trailing slash. */
    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Test only: marks an order paid (as the payment provider's callback would). */
    public boolean markOrderPaid(String orderId) {
        synchronized (store) { return store.markOrderPaid(orderId); }
    }

    /** Test only: pays the user's newest unpaid order; returns its id, or null if there is none. */
    public String confirmLatestOrder(String uid) {
        synchronized (store) { return store.confirmLatestOrder(uid); }
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + b.url());
    }

    private void routes() {
        Store s = store;
        novel("first_login", s::firstLogin); novel("auth_login", s::authLogin); novel("login_out", s::loginOut);
        novel("person_info", s::personInfo); novel("follow", s::follow); novel("unfollow", s::unfollow);
        novel("star_list", s::starList); novel("type_list", s::typeList); novel("index_list", s::indexList);
        novel("ad_url", s::adUrl); novel("new_index", s::newIndex); novel("type_novel_list", s::typeNovelList);
        novel("novel_digest", s::novelDigest); novel("enter_read", s::enterRead); novel("out_read", s::outRead);
        novel("read_history", s::readHistory); novel("novel_mark", s::novelMark);
        novel("check_code", s::checkCode); novel("invite_list", s::inviteList);
        novel("charge_list", s::chargeList); novel("pay_history", s::payHistory);
        novel("message_list", s::messageList); novel("notice_list", s::noticeList);
        novel("feedback_list", s::feedbackList); novel("add_feedback", s::addFeedback);
        novel("comment_list", s::commentList); novel("add_comment", s::addComment);
        novel("del_comment", s::delComment); novel("comment_zan", s::commentZan);
        novel("novel_content", s::novelContent); novel("novel_info", s::novelInfo);
        novel("set_novel_info", s::setNovelInfo); novel("del_novel", s::delNovel);
        novel("clear_novel", s::delNovel); novel("add_role", s::addRole); novel("edit_role", s::editRole);
        novel("del_role", s::delRole); novel("add_content", s::addContent);
        novel("edit_content", s::editContent); novel("del_content", s::delContent);
        novel("random_head", s::randomHead); novel("net_photo", s::netPhoto);
        actions.put("pay/pay_member", s::payMember);
    }

    private void novel(String a, Function<Store.Req, Object> f) { actions.put("novel/" + a, f); }


    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) host = "127.0.0.1:" + port();
            if (path.startsWith("/img/")) {
                image(ex, path.substring(5));
            } else if (path.startsWith("/files/")) {
                file(ex, path.substring(7));
            } else if (path.equals("/wd/business/business!uploadFile.json")) {
                upload(ex, host);
            } else if (path.equals("/index.php")) {
                Map<String, String> p = new LinkedHashMap<>();
                parse(ex.getRequestURI().getRawQuery(), p);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] body = read(ex.getRequestBody());
                if (type != null && type.startsWith("application/x-www-form-urlencoded"))
                    parse(new String(body, StandardCharsets.UTF_8), p);
                if ("html".equals(p.get("m"))) html(ex, p);
                else send(ex, 200, "application/json; charset=utf-8", api(p, host).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Runs one index.php action and returns the reply envelope as JSON. */
    String api(Map<String, String> p, String host) {
        Function<Store.Req, Object> action = actions.get(p.get("m") + "/" + p.get("a"));
        if (action == null) return envelope(0, "Unknown action: " + p.get("m") + "/" + p.get("a"), null);
        try {
            Object data;
            synchronized (store) { data = action.apply(new Store.Req(p, host)); }
            if (data instanceof Store.Said) return envelope(1, ((Store.Said) data).info, null);
            // Data becomes {count, list}: a list of three items gives count 3, and any other
            // non-null result gives count 1. Null leaves data out, a Said puts its text in info,
            // and a Fail gives flag 0 with its message.
            return envelope(1, "ok", data == null ? null
                    : Store.o("count", data instanceof List ? ((List<?>) data).size() : 1, "list", data));
        } catch (Store.Fail f) {
            return envelope(0, f.getMessage(), null);
        }
    }

    private String envelope(int flag, String info, Object data) {
        Map<String, Object> m = Store.o("flag", flag, "info", info, "errcode", flag, "errmsg", info);
        if (data != null) m.put("data", data);
        return gson.toJson(clean(m));
    }

    /** The app re-parses replies after deleting every backslash, so no quote, backslash or control char. */
    static Object clean(Object v) {
        if (v instanceof String) {
            StringBuilder b = new StringBuilder();
            for (char c : ((String) v).toCharArray())
                b.append(c == '"' ? '\u201c' : c == '\\' ? '\uff3c' : c < ' ' || c == 0x7f ? ' ' : c);
            return b.toString();
        }
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
                if (e.getValue() != null) out.put((String) e.getKey(), clean(e.getValue()));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object x : (List<?>) v) out.add(clean(x));
            return out;
        }
        return v;
    }

    static void parse(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                // A pair with no '=' maps its name to an empty string. A later key overwrites an
                // earlier one, so the form body overrides the query string.
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
                // a malformed pair is skipped
            }
        }
    }

    private void html(HttpExchange ex, Map<String, String> p) throws IOException {
        String body;
        synchronized (store) {
            body = "invite".equals(p.get("a")) ? store.invitePage(p.get("uid") == null ? "" : p.get("uid").trim())
                    : "read".equals(p.get("a")) ? store.readPage(new Store.Req(p, "").i("novel_id", -1)) : null;
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Chat stories</title></head><body>"
                + (body == null ? "<p>Page not found.</p>" : body) + "</body></html>";
        send(ex, body == null ? 404 : 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A small solid PNG per name, its colour taken from the name. */
    private void image(HttpExchange ex, String name) throws IOException {
        if (!name.matches("[A-Za-z0-9_]+\\.png")) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] png;
        synchronized (images) {
            png = images.get(name);
            if (png == null) {
                boolean wide = name.startsWith("ad_") || name.startsWith("slide_") || name.startsWith("bg_");
                // Names starting ad_, slide_ or bg_ get 240×100, cover_ gets 72×104, and others
                // get 48×48. The hue comes from the low 8 bits of the name's hash, so one name
                // always draws the same colour.
                int w = wide ? 240 : name.startsWith("cover_") ? 72 : 48, h = wide ? 100 : name.startsWith("cover_") ? 104 : 48;
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
                for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                png = out.toByteArray();
                images.put(name, png);
            }
        }
        send(ex, 200, "image/png", png);
    }

    private void file(HttpExchange ex, String name) throws IOException {
        File f = new File(dir, name);
        if (!name.matches("[A-Za-z0-9_.]+") || !f.isFile()) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? "image/jpeg" : lower.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    /** multipart/form-data: every part with a filename is stored; the reply carries its URL. */
    private void upload(HttpExchange ex, String host) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = read(ex.getRequestBody());
        List<Object> urls = new ArrayList<>();
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at >= 0) {
            String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delim, 0);
            while (start >= 0) {
                // Each part starts two bytes, the CRLF, after its delimiter, and its content ends
                // two bytes before the next one. After the closing --boundary-- no delimiter
                // follows, so the loop stops.
                int partStart = start + delim.length + 2, end = indexOf(body, delim, partStart);
                if (end < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
                if (headEnd > 0 && headEnd < end) {
                    String head = new String(body, partStart, headEnd - partStart, StandardCharsets.UTF_8);
                    int fn = head.indexOf("filename=\"");
                    if (fn >= 0) {
                        String orig = head.substring(fn + 10, head.indexOf('"', fn + 10));
                        String ext = orig.matches(".*\\.[A-Za-z0-9]{1,5}") ? orig.substring(orig.lastIndexOf('.')) : "";
                        String name;
                        // fileSeq is bumped under the store lock because uploads run on several
                        // pool threads at once.
                        synchronized (store) { name = "up" + (++fileSeq) + "_" + System.currentTimeMillis() + ext; }
                        File f = new File(dir, name);
                        Files.write(f.toPath(), java.util.Arrays.copyOfRange(body, headEnd + 4, end - 2));
                        f.deleteOnExit();
                        int[] wh = {0, 0};
                        try {
                            BufferedImage img = ImageIO.read(f);
                            if (img != null) wh = new int[]{img.getWidth(), img.getHeight()};
                        } catch (IOException ignored) {
                            // not an image
                        }
                        synchronized (store) { store.uploads.put(name, wh); }
                        urls.add(Store.o("url", "http://" + host + "/files/" + name));
                    }
                }
                start = end;
            }
        }
        Object data = urls.isEmpty() ? null : urls.size() == 1 ? urls.get(0) : urls;
        Map<String, Object> m = urls.isEmpty()
                ? Store.o("errcode", 0, "errmsg", "No file was sent", "flag", 0, "info", "No file was sent")
                : Store.o("errcode", 1, "errmsg", "ok", "flag", 1, "info", "ok", "data", data);
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(clean(m)).getBytes(StandardCharsets.UTF_8));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // HttpServer reads -1 as no body, whereas 0 would mean a chunked body of unknown length.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        }
    }
}
