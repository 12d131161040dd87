// Stand-in for the app's PHP backend (not served here): the retailer cart and the wholesaler shop / bag carts.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class CartActions extends Actions {

    static void register(ApiServer a) {
        final Store s = a.store();

        // ---- F. retailer cart
        a.on("addtocart_retailer_new", obj(), q -> {
            Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
            Store.Design d = need(s.design(q.p("design")), "Design not found");
            s.addToCart(r, d, minimum(q, d));
            return ok("message", "Added to cart");
        });

        a.on("cartcount_retailer_wholesaler_new", obj("count", "0"), q ->
                ok("count", str(s.cartOf(need(s.retailer(q.p("retailer")), "Unknown retailer").id).size())));

        // authorised (suppliers of the default wholesaler) and unauthorised groups
        a.on("getcartpage_retailer_new1", obj("totalamount", 0, "data", arr()), q -> {
            Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
            Store.Wholesaler w = s.wholesaler(r.defaultWholesalerId);
            List<JsonObject> data = new ArrayList<>();
            int total = 0;
            for (int flag = 1; flag >= 0; flag--) {
                List<JsonObject> lines = new ArrayList<>();
                Set<String> sups = new LinkedHashSet<>();
                for (Store.CartLine c : s.cartOf(r.id)) {
                    Store.Design d = s.design(c.designId);
                    if (d == null || s.authorised(r, d) != (flag == 1)) continue;
                    int amount = Store.amount(d.cost, d.perset, c.quantity);
                    total += amount;
                    sups.add(d.supplierId);
                    lines.add(obj("id", c.id, "suppliername", s.supplierName(d.supplierId), "design_name", d.name, "perset", str(d.perset),
                            "cost", str(d.cost), "amount", str(amount), "image", Store.cover(d), "quantity", str(c.quantity),
                            "minorder", str(d.minorder)));
                }
                if (lines.isEmpty()) continue;
                data.add(obj("authorised", flag, "wholesaler", flag == 1 ? Integer.parseInt(w.id) : 0,
                        "wholesalername", flag == 1 ? w.name : "", "suppliers", String.join(",", sups), "cart", arr(lines)));
            }
            return ok("totalamount", total, "data", arr(data));
        });

        a.on("incart_retailer", obj(), q -> {
            need(s.cartLine(q.p("cartid")), "Cart item not found").quantity++;
            return ok("message", "Incremented");
        });

        // not below the design's minimum order
        a.on("decart_retailer", obj(), q -> {
            Store.CartLine c = need(s.cartLine(q.p("cartid")), "Cart item not found");
            Store.Design d = s.design(c.designId);
            if (c.quantity <= (d == null ? 1 : Math.max(1, d.minorder))) return err("Quantity should not be less than min quantity");
            c.quantity--;
            return ok("message", "Decremented");
        });

        a.on("removecart_retailer", obj(), q -> {
            s.cartLines.remove(need(s.cartLine(q.p("cartid")), "Cart item not found"));
            return ok("message", "Item removed");
        });

        // ---- H. wholesaler shop, bag and shop carts
        a.on("getdesigns_wholesalershop_retailer", obj("wholesaler_name", "", "designs", arr()), q -> {
            Store.Wholesaler w = need(s.wholesaler(q.p("wholesaler")), "Wholesaler not found");
            Set<String> inCart = shopCartDesigns(s, q.p("retailer").trim(), w.id);
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Design d : shopDesigns(s, w)) {
                if (!matches(s, d, q.p("searchtext")) || !inRange(s, d, q.p("range"))) continue;
                rows.add(obj("id", d.id, "cartstatus", inCart.contains(d.id) ? "1" : "0", "design_name", d.name, "catname", s.catName(d),
                        "qualityname", s.qualityName(d), "cost", str(d.cost), "perset", str(d.perset), "image", Store.cover(d), "rating", d.rating));
            }
            return ok("wholesaler_name", w.name, "designs", arr(rows));
        });

        // the wholesaler bag (rating as a rounded int)
        a.on("wholesalerpage_retailer", obj("designs", arr()), q -> {
            Store.Wholesaler w = need(s.wholesaler(q.p("wholesaler")), "Wholesaler not found");
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Design d : shopDesigns(s, w)) rows.add(obj("id", d.id, "design_name", d.name, "cost", str(d.cost),
                    "rating", (int) Math.round(rating(d.rating)), "image", Store.cover(d)));
            return ok("designs", arr(rows));
        });

        a.on("addtocart_shop_retailer", obj(), q -> {
            Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
            Store.Design d = need(s.design(q.p("design")), "Design not found");
            Store.Wholesaler w = need(s.wholesaler(q.p("wholesaler")), "Wholesaler not found");
            s.addToShopCart(r, w, d, minimum(q, d));
            return ok("message", "Added to cart");
        });

        a.on("cartcount_shop_retailer", obj("count", 0), q -> {
            int n = 0;
            for (Store.ShopCart c : s.shopCartsOf(need(s.retailer(q.p("retailer")), "Unknown retailer").id)) n += c.lines.size();
            return ok("count", n);
        });

        a.on("cartcount_retailer_wholesaler", obj("count", "0"), q -> {
            Store.ShopCart c = s.shopCart(need(s.retailer(q.p("retailer")), "Unknown retailer").id, q.p("wholesaler"));
            return ok("count", str(c == null ? 0 : c.lines.size()));
        });

        // one row per shop cart
        a.on("getcartpage_shop_retailer", obj("totalamount", 0, "data", arr()), q -> {
            Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
            List<JsonObject> rows = new ArrayList<>();
            int total = 0;
            for (Store.ShopCart c : s.shopCartsOf(r.id)) {
                int t = total(s, c);
                total += t;
                rows.add(obj("id", c.id, "wholesalerid", c.wholesalerId, "wholesalername", s.wholesalerName(c.wholesalerId), "totalamount", t));
            }
            return ok("totalamount", total, "data", arr(rows));
        });

        // perset = sets in the cart, persetnew = pieces per set
        a.on("getcartitems_shop_retailer", obj("data", arr()), q -> {
            Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
            Store.ShopCart c = s.shopCart(r.id, q.p("wholesaler"));
            List<JsonObject> rows = new ArrayList<>();
            if (c != null) {
                for (Store.ShopCartLine l : c.lines) {
                    Store.Design d = s.design(l.designId);
                    if (d == null) continue;
                    rows.add(obj("id", l.id, "design", d.id, "cost", str(d.cost), "totalcost", str(Store.amount(d.cost, d.perset, l.quantity)),
                            "name", d.name, "subcatname", s.subcatName(d), "qualityname", s.qualityName(d), "perset", str(l.quantity),
                            "persetnew", str(d.perset), "image", Store.cover(d), "wholesalername", s.wholesalerName(c.wholesalerId)));
                }
            }
            return ok("data", arr(rows));
        });

        // the bag cart = R's shop cart for the wholesaler; empty -> error
        a.on("getcartpage_retailer", obj("totalamount", "0", "data", arr()), q -> {
            Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
            Store.ShopCart c = s.shopCart(r.id, q.p("wholesaler"));
            if (c == null || c.lines.isEmpty()) return err("Cart is empty");
            List<JsonObject> rows = new ArrayList<>();
            for (Store.ShopCartLine l : c.lines) {
                Store.Design d = s.design(l.designId);
                if (d != null) rows.add(obj("id", l.id, "design_name", d.name, "amount", str(Store.amount(d.cost, d.perset, l.quantity)),
                        "quantity", str(l.quantity), "image", Store.cover(d), "cost", str(d.cost)));
            }
            return ok("totalamount", str(total(s, c)), "data", arr(rows));
        });

        a.on("incart_shop_retailer", obj(), q -> {
            need(Store.byId(need(s.shopCartOfLine(q.p("cartid")), "Cart item not found").lines, q.p("cartid")), "Cart item not found").quantity++;
            return ok("message", "Incremented");
        });

        a.on("decart_shop_retailer", obj(), q -> {
            Store.ShopCartLine l = Store.byId(need(s.shopCartOfLine(q.p("cartid")), "Cart item not found").lines, q.p("cartid"));
            if (l.quantity <= 1) return err("Min one item is required");
            l.quantity--;
            return ok("message", "Decremented");
        });

        a.on("removefromcart__shop_retailer", obj(), q -> {
            Store.ShopCart c = need(s.shopCart(q.p("retailer").trim(), q.p("wholesaler")), "Cart not found");
            Store.ShopCartLine gone = null;
            for (Store.ShopCartLine l : c.lines) if (l.designId.equals(q.p("design").trim())) gone = l;
            c.lines.remove(need(gone, "Cart item not found"));
            if (c.lines.isEmpty()) s.shopCarts.remove(c);
            return ok("message", "Item removed");
        });

        a.on("deletemycartshop_wholesaler", obj(), q -> {
            s.shopCarts.remove(need(s.shopCartById(q.p("id")), "Cart not found"));
            return ok("message", "Cart deleted");
        });
    }

    /** The add-to-cart quantity: the store's quantity rule, refused below the design's minimum order. */
    static int minimum(ApiServer.Req q, Store.Design d) {
        int n = Store.quantity(q.p("quantity"), d);
        if (n < d.minorder) throw new Fail("Minimum order is " + d.minorder + " sets");
        return n;
    }

    /** The designs a wholesaler's shop (and bag) stocks. */
    static List<Store.Design> shopDesigns(Store s, Store.Wholesaler w) {
        List<Store.Design> list = new ArrayList<>();
        for (Store.Design d : s.designs) if (d.wholesalerId.equals(w.id)) list.add(d);
        return list;
    }

    static Set<String> shopCartDesigns(Store s, String retailerId, String wholesalerId) {
        Set<String> ids = new LinkedHashSet<>();
        Store.ShopCart c = s.shopCart(retailerId, wholesalerId);
        if (c != null) for (Store.ShopCartLine l : c.lines) ids.add(l.designId);
        return ids;
    }

    static int total(Store s, Store.ShopCart c) {
        int t = 0;
        for (Store.ShopCartLine l : c.lines) {
            Store.Design d = s.design(l.designId);
            if (d != null) t += Store.amount(d.cost, d.perset, l.quantity);
        }
        return t;
    }
}
