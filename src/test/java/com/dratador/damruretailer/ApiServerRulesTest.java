/*
 * Runs the stub API server on its port around each test and talks to it over real HTTP. Every
 * request goes through post, which also asserts HTTP 200 and the exact JSON content type, so each
 * call checks those too. Bodies are built by form or multipart from alternating key/value arrays.
 * Results are checked in the reply JSON, in the server's Store, or in a file fetched back through
 * the URL the server returns.
 */
package com.dratador.damruretailer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stand-in server's three request encodings and its error replies. */
public class ApiServerRulesTest {

    private static final String FORM = "application/x-www-form-urlencoded; charset=UTF-8";
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // post and the notes check hard-code port 8089, so they rely on PORT having that value.
        server = ApiServer.start(ApiServer.PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void addToCartInFormJsonAndMultipartAddsTheMinimumEachTime() throws Exception {
        Store s = server.store();
        // Retailer 2 has an empty cart; design 104 has minorder 3.
        String[] add = {"action", "addtocart_retailer_new", "retailer", "2", "design", "104", "quantity", ""};
        assertEquals("success", post(FORM, form(add)).get("status").getAsString());
        assertEquals(3, s.cartOf("2").get(0).quantity);
        // JSON numbers, as ViewDesignsAdapter sends "quantity":0; a null value counts as absent.
        JsonObject r = post("application/json; charset=utf-8",
                "{\"action\":\"addtocart_retailer_new\",\"retailer\":2,\"design\":104,\"quantity\":0,\"supplier\":null}".getBytes(StandardCharsets.UTF_8));
        assertEquals("Added to cart", r.get("message").getAsString());
        // Quantity 0 also means the minimum, so the existing line grows from 3 to 6 instead of a
        // second line appearing.
        assertEquals(6, s.cartOf("2").get(0).quantity);
        String boundary = "----B" + System.nanoTime();
        post("multipart/form-data; boundary=" + boundary, multipart(boundary, add, null));
        assertEquals(9, s.cartOf("2").get(0).quantity);
        // After three adds there is still one line, at 3 + 3 + 3 = 9, so repeated adds of one
        // design never create a duplicate line.
        assertEquals(1, s.cartOf("2").size());
    }

    @Test
    public void multipartOrderKeepsTheVoiceNoteAndServesItBack() throws Exception {
        byte[] audio = new byte[300];
        for (int i = 0; i < audio.length; i++) audio[i] = (byte) (i * 7); // binary, with CR/LF and '-' bytes
        // The non-ASCII characters check that UTF-8 text survives a multipart part and comes back
        // unchanged in the order list.
        String review = "Deliver soon \u092c\u0922\u093c\u093f\u092f\u093e";
        String boundary = "----ANRequestBoundary" + System.nanoTime();
        JsonObject placed = post("multipart/form-data; boundary=" + boundary, multipart(boundary, new String[]{
                "action", "addtoorder_retailer_new1", "retailer", "1", "wholesaler", "2", "suppliers", "5,6", "reviews", review}, audio));
        assertEquals("success", placed.get("status").getAsString());
        String orderId = placed.getAsJsonObject("data").get("orderid").getAsString();
        assertEquals(1, server.store().cartOf("1").size()); // 105 (supplier 7) stays

        // The filter values are empty; the search below relies on the new order being in this
        // list.
        JsonObject list = post(FORM, form("action", "myorders_retailer", "retailer", "1", "wholesaler", "", "supplier", "",
                "fromdate", "", "todate", "", "sort", "0"));
        JsonObject row = null;
        // Orders come grouped: each element of the outer "orders" holds its own "orders" array, so
        // both levels are scanned for the id. If nothing matches, row stays null and the next
        // assertion fails.
        for (JsonElement day : list.getAsJsonArray("orders"))
            for (JsonElement o : day.getAsJsonObject().getAsJsonArray("orders"))
                if (o.getAsJsonObject().get("orderid").getAsString().equals(orderId)) row = o.getAsJsonObject();
        assertEquals(review, row.get("reviews").getAsString());
        String notes = row.get("notes").getAsString();
        // The stored note is served as an absolute URL under /files/ with an .mp3 ending, even
        // though it was sent as note.3gp.
        assertTrue(notes, notes.startsWith("http://localhost:8089/files/") && notes.endsWith(".mp3"));
        HttpURLConnection c = (HttpURLConnection) new URL(notes).openConnection();
        assertEquals(200, c.getResponseCode());
        // The download must match the uploaded bytes exactly, which shows the server cut the
        // binary part at the right boundary.
        assertArrayEquals(audio, readAll(c.getInputStream()));
    }

    @Test
    public void errorRepliesCarryStatusMessageAndTheKeysCallersRead() throws Exception {
        JsonObject r = post(FORM, form("action", "no_such_action", "retailer", "1"));
        assertEquals("error", r.get("status").getAsString());
        assertEquals("Unknown action", r.get("message").getAsString());

        // An unknown retailer's cart page still holds its total and an empty list.
        r = post(FORM, form("action", "getcartpage_retailer_new1", "retailer", "999"));
        assertEquals("error", r.get("status").getAsString());
        assertTrue(r.has("message") && r.has("totalamount"));
        assertEquals(new JsonArray(), r.getAsJsonArray("data"));

        // An empty bag cart (a handler's own error reply): CartBag reads "error" with the list still there.
        r = post(FORM, form("action", "getcartpage_retailer", "retailer", "2", "wholesaler", "2"));
        assertEquals("error", r.get("status").getAsString());
        assertEquals(new JsonArray(), r.getAsJsonArray("data"));

        // getreferalcode is read before the status check (JSON caller).
        r = post("application/json; charset=utf-8", "{\"action\":\"getreferalcode\",\"userid\":\"999\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals("error", r.get("status").getAsString());
        assertEquals("", r.get("referalcode").getAsString());
    }

    // ---- plain HTTP, as the app's three clients send it

    /** POSTs the body to /api; every reply must be HTTP 200 JSON in utf-8. */
    private static JsonObject post(String type, byte[] body) throws Exception {
        // Every request goes to the single /api endpoint, and the action field in the body picks
        // the handler.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8089/api").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        c.setRequestProperty("x-api-key", "YOUR_API_KEY");
        try (OutputStream out = c.getOutputStream()) { out.write(body); }
        assertEquals(200, c.getResponseCode());
        // This is an exact string comparison, so the case and spacing of the header both matter.
        assertEquals("application/json; charset=utf-8", c.getContentType());
        // A reply that is not a JSON object makes getAsJsonObject throw, which fails the test.
        return JsonParser.parseString(new String(readAll(c.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Joins alternating keys and values into URL-encoded pairs: form("a", "1", "b", "x y") gives
     * a=1&b=x+y. An odd count throws ArrayIndexOutOfBoundsException.
     */
    private static byte[] form(String... kv) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            b.append(i == 0 ? "" : "&").append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Text parts, plus a "notes" file part when audio is given (the AndroidNetworking stand-in's layout). */
    private static byte[] multipart(String boundary, String[] kv, byte[] audio) throws Exception {
        // Values are written raw, so none of them may contain the boundary line.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < kv.length; i += 2)
            b.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + kv[i]
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + kv[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        if (audio != null) {
            b.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"notes\"; filename=\"note.3gp\"\r\n"
                    + "Content-Type: audio/3gpp\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            b.write(audio);
            b.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        b.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return b.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream. It returns 0 only for an empty buffer, which
        // this one never is.
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        in.close();
        return b.toByteArray();
    }
}
