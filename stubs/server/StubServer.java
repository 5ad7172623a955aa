/*
 * Stand-in for the app's backend, written for this project: the real server cannot be had. A small
 * HTTP server (JDK httpserver + Gson) that the app reaches as its HTTP proxy, so requests arrive
 * with absolute URIs and are routed by host and path:
 *   dev.api.example            the Retrofit stack (MainApiService), signed JSON bodies; see Store
 *   www-dev.appserver.example  the old stack under /cdcloud/ (form, GET, gzip+Base64, multipart); see OldStack
 *   oss.appserver.example      OSS uploads (PUT) and the stored objects (GET)
 *   any other host             images (a plain PNG per URL), .apk downloads (with Range) and plain HTML pages
 * State lives in memory, seeded from seed.json. In-process: new StubServer().start(0), getPort(),
 * reset(), stop(). Alone: java -cp <classes>:<gson.jar> server.StubServer [port] (default 8089).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class StubServer {
    private static final String API_HOST = "dev.api.example", OLD_HOST = "www-dev.appserver.example", JSON = "application/json; charset=utf-8";

    private final Store store = new Store();
    private final OldStack old = new OldStack(store);
    private HttpServer http;
    private ExecutorService pool;

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[stub-server] listening on 127.0.0.1:" + server.getPort() + " (point the HTTP proxy here)");
    }

    /** Listens on 127.0.0.1; port 0 takes any free port. */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Drops all changes: the state is the seed again. */
    public void reset() {
        synchronized (store) {
            store.reset();
        }
    }

    /** Publishes a newer app version (checkUpdate). */
    public void setLatestVersion(String version) {
        synchronized (store) {
            store.setLatestVersion(version);
        }
    }

    /** The SMS code last issued for this phone and type and not yet used (what the real server texts), or null. */
    public String smsCode(String mobile, int type) {
        synchronized (store) {
            return store.codes.get(mobile + "#" + type);
        }
    }

    /** The SMS code sent last (what the phone that got it would show), or null. */
    public String lastSmsCode() {
        synchronized (store) {
            return store.lastCode;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = uri.getPath(), method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            if (host.equals(API_HOST)) {
                api(ex, path.substring(1), body);
            } else if (host.equals(OLD_HOST) && path.startsWith("/cdcloud/") && ("POST".equals(method) || path.endsWith("/detailserver"))) {
                old(ex, path.substring("/cdcloud/".length()), uri.getRawQuery(), body);
            } else if ("PUT".equals(method)) {
                ossPut(ex, host, path, body);
            } else {
                get(ex, host, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, byte[] body) throws IOException {
        JsonObject p = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        String token = ex.getRequestHeaders().getFirst("token");
        JsonObject answer;
        if (!sign(p).equals(ex.getRequestHeaders().getFirst("sign"))) {
            answer = Store.o("code", "1001", "message", "签名错误");
        } else {
            try {
                Object data;
                synchronized (store) {
                    data = store.api(path, p, token == null || token.isEmpty() ? null : token);
                }
                answer = Store.o("code", "2000", "message", "成功", "data", data);
            } catch (Store.Fail f) {
                answer = Store.o("code", f.code, "message", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = Store.o("code", "1005", "message", "服务器繁忙，请稍后再试");
            }
        }
        send(ex, 200, JSON, Store.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The sign RequestBodyInterceptor sends: MD5 of "k=v&" over the parameters sorted by key, skipping
     * empty ones, a list written as Gson writes it, then "key=btbox".
     */
    static String sign(JsonObject p) {
        StringBuilder text = new StringBuilder();
        for (String k : new TreeSet<>(p.keySet())) {
            JsonElement v = p.get(k);
            String value = v.isJsonNull() ? "" : v.isJsonArray() ? Store.GSON.toJson(Store.GSON.fromJson(v, List.class)) : v.getAsString();
            if (!value.isEmpty()) text.append(k).append('=').append(value).append('&');
        }
        return Store.md5(text + "key=btbox");
    }

    private void old(HttpExchange ex, String op, String query, byte[] body) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        boolean packed = body.length > 1 && body[0] == 0x1f && body[1] == (byte) 0x8b;
        if (packed) { // GetDataImpl: gzip(Encrypt.encode(json)), Encrypt being Base64 of the UTF-8 text
            String json = new String(Base64.getDecoder().decode(new String(gunzip(body), StandardCharsets.UTF_8).trim()), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                q.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        } else if (type.startsWith("multipart/")) {
            multipart(body, type, q, files);
        } else {
            form(query, q);
            form(new String(body, StandardCharsets.UTF_8), q);
        }
        JsonElement answer;
        synchronized (store) {
            answer = old.answer(op, q, files);
        }
        if (answer == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] json = Store.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        send(ex, 200, packed ? "text/html" : JSON, packed ? gzip(Base64.getEncoder().encode(json)) : json);
    }

    private static void form(String text, Map<String, String> q) throws IOException {
        if (text == null) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String type, Map<String, String> fields, Map<String, byte[]> files) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            byte[] content = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(headers), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) files.put(file.group(1), content);
            else if (name.find()) fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
    }

    /** An OSS PutObject: stored when signed with an access key that user/ossUrl handed out. */
    private void ossPut(HttpExchange ex, String host, String path, byte[] body) throws IOException {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        synchronized (store) {
            // Only the access key in the Authorization header is checked, and anything after the
            // colon passes, unlike real OSS, which also recomputes the signature and refuses a
            // mismatch with a 403 SignatureDoesNotMatch error.
            if (store.ossKeys.stream().noneMatch(k -> auth.startsWith("OSS " + k + ":"))) {
                send(ex, 403, "application/xml", "<Error><Code>InvalidAccessKeyId</Code></Error>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            store.files.put(objectKey(path), body);
        }
        ex.getResponseHeaders().set("ETag", "\"" + Store.md5(body).toUpperCase() + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
        send(ex, 200, null, new byte[0]);
    }

    /** An object's key, whether it is addressed by bucket host, by custom domain or by path (/bucket/key). */
    private static String objectKey(String path) {
        String key = path.substring(1);
        return key.startsWith(Store.BUCKET + "/") ? key.substring(Store.BUCKET.length() + 1) : key;
    }

    private void get(HttpExchange ex, String host, String path) throws IOException {
        byte[] stored;
        String title;
        synchronized (store) {
            stored = store.files.get(objectKey(path));
            title = store.title(path);
        }
        if (stored != null) {
            // The Content-Type is picked from the path alone (.png gives image/png, anything else
            // image/jpeg), unlike real OSS, which serves an object with the Content-Type sent when
            // it was uploaded.
            send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", stored);
        } else if (path.endsWith(".apk")) {
            download(ex, path);
        } else if (host.contains("oss.")) {
            send(ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
        } else if (host.startsWith("img.") || path.matches(".*\\.(png|jpe?g|gif|webp)$")) {
            send(ex, 200, "image/png", png(path));
        } else {
            send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>本页面由测试服务器提供：" + host + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A made-up 300 KB package, the same bytes for the same path, served whole or from a Range. */
    private static void download(HttpExchange ex, String path) throws IOException {
        byte[] apk = new byte[300 * 1024];
        new Random(path.hashCode()).nextBytes(apk);
        System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, apk, 0, 4);
        int from = 0, to = apk.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d*-\\d*")) {
            String[] r = range.substring(6).split("-", -1);
            if (r[0].isEmpty()) from = Math.max(0, apk.length - Integer.parseInt(r[1]));
            else from = Integer.parseInt(r[0]);
            if (!r[0].isEmpty() && !r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1]));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
                send(ex, 416, null, new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("ETag", "\"" + Store.md5(apk) + "\"");
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + path.substring(path.lastIndexOf('/') + 1) + "\"");
        send(ex, status, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, to + 1));
    }

    /** A 96x96 PNG in one solid colour taken from the path, so different images look different. */
    static byte[] png(String path) throws IOException {
        int hash = path.hashCode(), size = 96;
        byte[] rows = new byte[size * (1 + 3 * size)];
        for (int i = 0; i < rows.length; i++) {
            int x = i % (1 + 3 * size);
            rows[i] = x == 0 ? 0 : (byte) (64 + ((hash >> (8 * ((x - 1) % 3))) & 0x7f));
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(rows);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(out)) {
            z.write(data);
        }
        return out.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
    }
}
