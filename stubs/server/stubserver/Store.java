// Stand-in for the app's PHP backend (not served here): the in-memory data set, loaded afresh from stubs/seed.json.
package stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The backend's entities with their derived rules. Callers hold the store's lock while they use it. */
public class Store {

    public static class Entity { public String id = ""; }
    public static class Device { public String token = "", deviceid = "", type = ""; }
    public static class Retailer extends Entity {
        public String name = "", phone = "", password = "", image = "", referalcode = "", defaultWholesalerId = "";
        public int rewardpoints;
        public List<String> linkedWholesalerIds = new ArrayList<>();
        public Set<String> favouriteSupplierIds = new LinkedHashSet<>();
        public Device device = new Device();
    }
    public static class Category extends Entity { public String cname = "", image = ""; }
    public static class Subcategory extends Entity { public String catid = "", cname = ""; }
    public static class Quality extends Entity { public String subcatid = "", quality = ""; }
    public static class PriceRange extends Entity { public String catid = ""; public int low, high; }
    public static class Supplier extends Entity { public String name = "", image = "", about = "", contactperson = "", phone = ""; }
    public static class Wholesaler extends Entity {
        public String code = "", name = "", cityname = "", phone = "", contactperson = "", image = "";
        public List<String> supplierIds = new ArrayList<>();
    }
    public static class Design extends Entity {
        public String name = "", supplierId = "", wholesalerId = "", catId = "", subcatId = "", qualityId = "", rating = "";
        public int cost, perset, minorder, sets, rewardpoints, newtag, trendtag;
        public List<String> images = new ArrayList<>();
    }
    public static class CartLine extends Entity { public String retailerId = "", designId = ""; public int quantity; }
    public static class ShopCartLine extends Entity { public String designId = ""; public int quantity; }
    public static class ShopCart extends Entity {
        public String retailerId = "", wholesalerId = "";
        public List<ShopCartLine> lines = new ArrayList<>();
    }
    public static class OrderLine { public String designId = "", supplierId = ""; public int cost, perset, quantity; }
    public static class Order extends Entity {
        public String kind = "retail", retailerId = "", wholesalerId = "", createdAt = "", status = "pending", reviews = "", notes = "";
        public int confirmed;
        public List<OrderLine> lines = new ArrayList<>();
    }
    public static class Review extends Entity { public String designId = "", retailerId = "", createdAt = "", text = ""; }
    public static class RewardClaim extends Entity { public String retailerId = "", paidstatus = "Pending"; public int points; }
    public static class Notification extends Entity {
        public String retailerId = "", title = "", message = "", date = "", type = "", fromid = "", designId = "", customer = "";
    }
    public static class Globals { public String disclaimerHtml = "", bannerimage = ""; }

    public Globals globals = new Globals();
    public List<Retailer> retailers = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Subcategory> subcategories = new ArrayList<>();
    public List<Quality> qualities = new ArrayList<>();
    public List<PriceRange> priceRanges = new ArrayList<>();
    public List<Supplier> suppliers = new ArrayList<>();
    public List<Wholesaler> wholesalers = new ArrayList<>();
    public List<Design> designs = new ArrayList<>();
    public List<CartLine> cartLines = new ArrayList<>();
    public List<ShopCart> shopCarts = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Review> reviews = new ArrayList<>();
    public List<RewardClaim> rewardClaims = new ArrayList<>();
    public List<Notification> notifications = new ArrayList<>();
    private transient int nextCart, nextShopCart, nextShopLine, nextOrder, nextReview, nextClaim, nextNotification;

    /** Loads the seed: system property stubserver.seed, else stubs/seed.json found from the working directory up. */
    public static Store load() throws Exception {
        String path = System.getProperty("stubserver.seed");
        File f = path != null ? new File(path) : null;
        for (File dir = new File("").getAbsoluteFile(); f == null && dir != null; dir = dir.getParentFile()) {
            for (String name : new String[]{"stubs/seed.json", "seed.json"}) {
                File c = new File(dir, name);
                if (f == null && c.isFile()) f = c;
            }
        }
        if (f == null) throw new IllegalStateException("stubs/seed.json not found (set -Dstubserver.seed=<path>)");
        try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
            Store s = new Gson().fromJson(r, Store.class);
            s.nextCart = maxId(s.cartLines);
            s.nextShopCart = maxId(s.shopCarts);
            List<ShopCartLine> all = new ArrayList<>();
            for (ShopCart c : s.shopCarts) all.addAll(c.lines);
            s.nextShopLine = maxId(all);
            s.nextOrder = maxId(s.orders);
            s.nextReview = maxId(s.reviews);
            s.nextClaim = maxId(s.rewardClaims);
            s.nextNotification = maxId(s.notifications);
            return s;
        }
    }

    private static int maxId(List<? extends Entity> list) {
        int m = 0;
        for (Entity e : list) m = Math.max(m, Integer.parseInt(e.id));
        return m;
    }

    // ---- look-ups (null when absent)
    public static <T extends Entity> T byId(List<T> list, String id) {
        if (id == null) return null;
        for (T e : list) if (e.id.equals(id.trim())) return e;
        return null;
    }
    public Retailer retailer(String id) { return byId(retailers, id); }
    public Design design(String id) { return byId(designs, id); }
    public Supplier supplier(String id) { return byId(suppliers, id); }
    public Wholesaler wholesaler(String id) { return byId(wholesalers, id); }
    public Order order(String id) { return byId(orders, id); }
    public CartLine cartLine(String id) { return byId(cartLines, id); }
    public ShopCart shopCartById(String id) { return byId(shopCarts, id); }

    public String catName(Design d) { Category c = byId(categories, d.catId); return c == null ? "" : c.cname; }
    public String subcatName(Design d) { Subcategory c = byId(subcategories, d.subcatId); return c == null ? "" : c.cname; }
    public String qualityName(Design d) { Quality q = byId(qualities, d.qualityId); return q == null ? "" : q.quality; }
    public String supplierName(String id) { Supplier s = supplier(id); return s == null ? "" : s.name; }
    public String wholesalerName(String id) { Wholesaler w = wholesaler(id); return w == null ? "" : w.name; }
    public static String cover(Design d) { return d.images.isEmpty() ? "" : d.images.get(0); }

    /** R's cart lines, oldest first. */
    public List<CartLine> cartOf(String retailerId) {
        List<CartLine> l = new ArrayList<>();
        for (CartLine c : cartLines) if (c.retailerId.equals(retailerId)) l.add(c);
        return l;
    }
    public List<ShopCart> shopCartsOf(String retailerId) {
        List<ShopCart> l = new ArrayList<>();
        for (ShopCart c : shopCarts) if (c.retailerId.equals(retailerId)) l.add(c);
        return l;
    }
    public ShopCart shopCart(String retailerId, String wholesalerId) {
        for (ShopCart c : shopCarts) if (c.retailerId.equals(retailerId) && c.wholesalerId.equals(wholesalerId.trim())) return c;
        return null;
    }
    /** The shop cart that holds line id, or null. */
    public ShopCart shopCartOfLine(String lineId) {
        for (ShopCart c : shopCarts) if (byId(c.lines, lineId) != null) return c;
        return null;
    }
    public List<Order> ordersOf(String retailerId, String kind) {
        List<Order> l = new ArrayList<>();
        for (Order o : orders) if (o.retailerId.equals(retailerId) && o.kind.equals(kind)) l.add(o);
        return l;
    }
    public List<Notification> notificationsOf(String retailerId) {
        List<Notification> l = new ArrayList<>();
        for (Notification n : notifications) if (n.retailerId.equals(retailerId)) l.add(n);
        return l;
    }
    public List<RewardClaim> claimsOf(String retailerId) {
        List<RewardClaim> l = new ArrayList<>();
        for (RewardClaim c : rewardClaims) if (c.retailerId.equals(retailerId)) l.add(c);
        return l;
    }

    /** The retailer's suppliers: the union of supplierIds over the linked wholesalers. */
    public Set<String> supplierIdsOf(Retailer r) {
        Set<String> s = new LinkedHashSet<>();
        for (String w : r.linkedWholesalerIds) { Wholesaler x = wholesaler(w); if (x != null) s.addAll(x.supplierIds); }
        return s;
    }
    public boolean authorised(Retailer r, Design d) {
        Wholesaler w = wholesaler(r.defaultWholesalerId);
        return w != null && w.supplierIds.contains(d.supplierId);
    }
    /** Links a wholesaler; it becomes the default when R has none. False if it was linked already. */
    public boolean link(Retailer r, Wholesaler w) {
        if (r.defaultWholesalerId.isEmpty()) r.defaultWholesalerId = w.id;
        if (r.linkedWholesalerIds.contains(w.id)) return false;
        r.linkedWholesalerIds.add(w.id);
        return true;
    }

    public static int amount(int cost, int perset, int quantity) { return cost * perset * quantity; }
    public static int total(Order o) {
        int t = 0;
        for (OrderLine l : o.lines) t += amount(l.cost, l.perset, l.quantity);
        return t;
    }
    /** The quantity rule: "", "0", not a number or <= 0 means the design's minimum order. */
    public static int quantity(String q, Design d) {
        int n;
        try { n = Integer.parseInt(q.trim()); } catch (NumberFormatException e) { n = 0; }
        return n > 0 ? n : d.minorder;
    }

    // ---- mutations with side effects
    public CartLine addToCart(Retailer r, Design d, int qty) {
        for (CartLine c : cartLines) if (c.retailerId.equals(r.id) && c.designId.equals(d.id)) { c.quantity += qty; return c; }
        CartLine c = new CartLine();
        c.id = String.valueOf(++nextCart); c.retailerId = r.id; c.designId = d.id; c.quantity = qty;
        cartLines.add(c);
        return c;
    }
    public ShopCartLine addToShopCart(Retailer r, Wholesaler w, Design d, int qty) {
        ShopCart cart = shopCart(r.id, w.id);
        if (cart == null) {
            cart = new ShopCart();
            cart.id = String.valueOf(++nextShopCart); cart.retailerId = r.id; cart.wholesalerId = w.id;
            shopCarts.add(cart);
        }
        for (ShopCartLine l : cart.lines) if (l.designId.equals(d.id)) { l.quantity += qty; return l; }
        ShopCartLine l = new ShopCartLine();
        l.id = String.valueOf(++nextShopLine); l.designId = d.id; l.quantity = qty;
        cart.lines.add(l);
        return l;
    }
    public static OrderLine orderLine(Design d, int quantity) {
        OrderLine l = new OrderLine();
        l.designId = d.id; l.supplierId = d.supplierId; l.cost = d.cost; l.perset = d.perset; l.quantity = quantity;
        return l;
    }
    /** Places a pending order and applies its side effects: reward points and a notification. */
    public Order placeOrder(String kind, Retailer r, String wholesalerId, String reviews, String notes, List<OrderLine> lines) {
        Order o = new Order();
        o.id = String.valueOf(++nextOrder); o.kind = kind; o.retailerId = r.id; o.wholesalerId = wholesalerId;
        o.createdAt = now(); o.reviews = reviews; o.notes = notes; o.lines = lines;
        orders.add(o);
        for (OrderLine l : lines) { Design d = design(l.designId); if (d != null) r.rewardpoints += d.rewardpoints * l.quantity; }
        boolean shop = kind.equals("shop");
        notify(r.id, shop ? "New shop order" : "New Order", "Order " + o.id + " placed with " + wholesalerName(wholesalerId),
                shop ? "shop" : "order", "", "");
        return o;
    }
    public boolean cancel(Order o) {
        if (!o.status.equals("pending") || o.confirmed != 0) return false;
        o.status = "cancelled";
        notify(o.retailerId, "Cancelled Details", "Order " + o.id + " has been cancelled", o.kind.equals("shop") ? "shop" : "order", "", "");
        return true;
    }
    public Notification notify(String retailerId, String title, String message, String type, String designId, String customer) {
        Notification n = new Notification();
        n.id = String.valueOf(++nextNotification); n.retailerId = retailerId; n.title = title; n.message = message;
        n.date = now(); n.type = type; n.designId = designId; n.customer = customer;
        notifications.add(n);
        return n;
    }
    public Review addReview(String designId, String retailerId, String text) {
        Review v = new Review();
        v.id = String.valueOf(++nextReview); v.designId = designId; v.retailerId = retailerId; v.createdAt = now(); v.text = text;
        reviews.add(v);
        return v;
    }
    public RewardClaim claim(Retailer r, int points) {
        RewardClaim c = new RewardClaim();
        c.id = String.valueOf(++nextClaim); c.retailerId = r.id; c.points = points;
        r.rewardpoints -= points;
        rewardClaims.add(c);
        return c;
    }

    // ---- dates: stored as dd-MM-yyyy HH:mm
    public static final String STAMP = "dd-MM-yyyy HH:mm";
    public static String now() { return new SimpleDateFormat(STAMP, Locale.US).format(new Date()); }
    public static Date parse(String stamp) {
        try { return new SimpleDateFormat(STAMP, Locale.US).parse(stamp); } catch (ParseException e) { return new Date(0); }
    }
    /** "dd-MM-yyyy HH:mm" to "yyyy-MM-dd" (the request filter form, which sorts as text). */
    public static String isoDay(String stamp) { return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(parse(stamp)); }
}
