/*
 * Starts one StubServer for the class and checks the rules the app relies on by sending requests
 * shaped like the app's: a POST of a JSON body through an HTTP proxy, with sign and token headers.
 * The call helper builds each request, and small wrappers unwrap the data of frequent calls. reset
 * runs before every test, so logins, claims and stock from one test do not leak into the next.
 * Answers carry a string code, which is 2000 on success.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The stub server's rules that the app's jobs rest on, spoken to over HTTP the way the app does. */
public class StubServerTest {
    /**
     * Shared by all tests, started once before them and stopped once after.
     */
    private static StubServer server;

    @BeforeClass
    public static void start() throws IOException {
        server = new StubServer();
        // Port 0 leaves the choice of port to the server's socket, and the call helper reads the
        // real port back with getPort.
        server.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void reset() {
        server.reset();
    }

    @Test
    public void aWrongSignIsRefused() throws Exception {
        // A fixed sign that is not the digest of the body is refused with 1001. The same login
        // with the computed sign succeeds and returns a non-empty token.
        assertEquals("1001", call("", "0123456789abcdef0123456789abcdef", "user/login", "username", "demo01", "password", "123456").get("code").getAsString());
        JsonObject ok = call("", null, "user/login", "username", "demo01", "password", "123456");
        assertEquals("2000", ok.get("code").getAsString());
        assertFalse(ok.getAsJsonObject("data").get("token").getAsString().isEmpty());
    }

    @Test
    public void aLoginOnlyCallNeedsALiveToken() throws Exception {
        // Without a token, a login-only call answers 100010. After logout the same token answers
        // 100010 again, so logout ends the token on the server.
        assertEquals("100010", call("", null, "user/goldCoin").get("code").getAsString());
        String token = login();
        // The seeded account starts with 500 gold.
        assertEquals(500, call(token, null, "user/goldCoin").get("data").getAsInt());
        call(token, null, "user/logout");
        assertEquals("100010", call(token, null, "user/goldCoin").get("code").getAsString());
    }

    @Test
    public void aListPagesBySizeAndReportsTheTotal() throws Exception {
        // Page 1 with size 6 holds all six games and serves as the reference order.
        JsonArray all = games("1", "6").getAsJsonArray("list");
        JsonObject second = games("2", "4");
        // Page 2 with size 4 starts at offset (2 − 1) × 4 = 4, so it holds only the items at
        // indexes 4 and 5, while total still reports all 6.
        assertEquals(6, second.get("total").getAsInt());
        assertEquals(2, second.getAsJsonArray("list").size());
        assertEquals(all.get(4), second.getAsJsonArray("list").get(0));
        assertEquals(all.get(5), second.getAsJsonArray("list").get(1));
    }

    @Test
    public void aGiftIsClaimedOnceAndItsStockGoesDown() throws Exception {
        String token = login();
        int stock = gift(token).get("giftRemainNum").getAsInt();
        // The first claim returns data true. The second is refused with a code other than 2000,
        // stock falls by exactly one, and the gift's status becomes 1.
        assertTrue(call(token, null, "gift/apply", "giftId", "1").get("data").getAsBoolean());
        JsonObject again = call(token, null, "gift/apply", "giftId", "1");
        assertNotEquals("2000", again.get("code").getAsString());
        assertEquals(stock - 1, gift(token).get("giftRemainNum").getAsInt());
        assertEquals(1, gift(token).get("status").getAsInt());
    }

    private JsonObject games(String page, String size) throws IOException {
        // gameType, gameMethod and welfareType are sent as 0 and searchMethod as 1, so only page
        // and size vary.
        return call("", null, "game/all", "gameType", "0", "gameMethod", "0", "welfareType", "0", "searchMethod", "1", "page", page, "size", size)
                .getAsJsonObject("data");
    }

    private JsonObject gift(String token) throws IOException {
        return call(token, null, "gift/game", "gid", "1").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private String login() throws IOException {
        return call("", null, "user/login", "username", "demo01", "password", "123456").getAsJsonObject("data").get("token").getAsString();
    }

    /** A MainApiService call as RequestBodyInterceptor sends it: a POST through the proxy with the JSON body, sign and token. */
    private static JsonObject call(String token, String sign, String path, String... fields) throws IOException {
        // A TreeMap keeps the params sorted by key, which fixes the order of both the JSON body
        // and the signed text.
        Map<String, String> params = new TreeMap<>();
        // Fields come as name, value pairs, and an odd count fails with
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) params.put(fields[i], fields[i + 1]);
        // Seconds since the epoch, and the nonce is built from this value.
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("nonce", params.get("timestamp") + "abcdefghij");
        JsonObject body = new JsonObject();
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.addProperty(e.getKey(), e.getValue());
            // Empty values go into the body but are left out of the signed text, and each kept
            // pair is written as key=value&. For password=b, username=a and timestamp 100 this
            // gives nonce=100abcdefghij&password=b&timestamp=100&username=a&.
            if (!e.getValue().isEmpty()) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        // The URL names a non-local host, but the proxy sends the connection to the local stub,
        // which receives the request as a proxy request.
        HttpURLConnection c = (HttpURLConnection) new URL("http://dev.api.example/" + path)
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getPort())));
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // A given sign replaces the computed one, which is the MD5 of the signed text followed by
        // the key parameter.
        c.setRequestProperty("sign", sign != null ? sign : md5(text + "key=btbox"));
        // Calls made before login send an empty token header.
        c.setRequestProperty("token", token);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // getInputStream throws IOException on an HTTP error status, so only success statuses are
        // parsed here. Refusals in these tests arrive as codes inside the JSON.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits. For a Byte, %02x prints the
            // unsigned value, so -1 gives ff, and the result is 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            // The checked exception from getInstance or the digest is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
