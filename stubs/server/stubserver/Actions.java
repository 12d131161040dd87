// Stand-in for the app's PHP backend (not served here): JSON helpers shared by the action groups.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** Helpers for the action groups (AccountActions, CatalogActions, CartActions, OrderActions). */
abstract class Actions {

    /** Ends an action with {"status":"error","message":…} plus the action's fail keys. */
    static class Fail extends RuntimeException { Fail(String message) { super(message); } }

    /** A JSON object from key, value pairs: String (null = ""), Number, Boolean or JsonElement values. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? "" : v.toString());
        }
        return o;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj("status", "success");
        for (java.util.Map.Entry<String, JsonElement> e : obj(kv).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    static JsonObject err(String message) { return obj("status", "error", "message", message); }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonArray arr() { return new JsonArray(); }

    /** x, or an error reply with message when x is null. */
    static <T> T need(T x, String message) {
        if (x == null) throw new Fail(message);
        return x;
    }

    /** The non-empty trimmed tokens of a CSV. */
    static Set<String> csv(String s) {
        Set<String> out = new LinkedHashSet<>();
        for (String t : s.split(",")) if (!t.trim().isEmpty()) out.add(t.trim());
        return out;
    }

    static String str(int n) { return String.valueOf(n); }

    static double rating(String r) {
        try { return r.isEmpty() ? 0 : Double.parseDouble(r); } catch (NumberFormatException e) { return 0; }
    }

    static boolean contains(String hay, String needle) { return hay.toLowerCase().contains(needle.toLowerCase()); }

    /** Price filter: each token is a range id (low <= cost <= high), "<N" (cost < N) or ">N" (cost > N); "" passes all. */
    static boolean inRange(Store s, Store.Design d, String range) {
        Set<String> tokens = csv(range);
        if (tokens.isEmpty()) return true;
        for (String t : tokens) {
            try {
                if (t.startsWith("<") && d.cost < Integer.parseInt(t.substring(1).trim())) return true;
                if (t.startsWith(">") && d.cost > Integer.parseInt(t.substring(1).trim())) return true;
            } catch (NumberFormatException ignored) { }
            Store.PriceRange r = Store.byId(s.priceRanges, t);
            if (r != null && r.low <= d.cost && d.cost <= r.high) return true;
        }
        return false;
    }

    /** Case-insensitive search text in the design's name, category, subcategory or quality ("" passes all). */
    static boolean matches(Store s, Store.Design d, String text) {
        text = text.trim();
        return text.isEmpty() || contains(d.name, text) || contains(s.catName(d), text) || contains(s.subcatName(d), text)
                || contains(s.qualityName(d), text);
    }
}
