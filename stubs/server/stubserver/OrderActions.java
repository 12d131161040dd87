// Stand-in for the app's PHP backend (not served here): retailer orders and shop orders.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class OrderActions extends Actions {

    static void register(ApiServer a) {
        final Store s = a.store();

        // R's cart lines of the given suppliers become one order
        a.on("addtoorder_retailer_new1", obj(), q -> placeFromCart(s, q, csv(q.p("suppliers")), "No items in cart for these suppliers"));
        // all of R's cart lines
        a.on("addtoorder_retailer_new", obj(), q -> placeFromCart(s, q, null, "Cart is empty"));

        // order lists by tab, grouped by day
        String[][] tabs = {
                {"myorders_retailer", "retail", "pending,dispatched,received"},
                {"myorders_dispatched_retailer", "retail", "dispatched,received"},
                {"myorders_cancelled_retailer", "retail", "cancelled"},
                {"myordersshop_pending_retailer", "shop", "pending"},
                {"myordersshop_dispatched_retailer", "shop", "dispatched,received"},
                {"myordersshop_cancelled_retailer", "shop", "cancelled"}};
        for (final String[] tab : tabs) a.on(tab[0], obj("orders", arr()), q -> orderList(s, q, tab[1], csv(tab[2])));

        a.on("getviewitems_order_retailer", obj("totalamount", "0", "data", arr()), q -> orderItems(s, q));
        a.on("getviewitems_shoporder_retailer", obj("totalamount", "0", "data", arr()), q -> orderItems(s, q));

        // only a pending order that is not confirmed
        for (String action : new String[]{"cancel_order", "cancel_shoporder"}) {
            a.on(action, obj(), q -> s.cancel(need(s.order(q.p("orderid")), "Order not found"))
                    ? ok("message", "Order cancelled") : err("Order can not be cancelled"));
        }

        // a new order with the old lines at today's prices
        a.on("addtoorder_retailer_new_reorder", obj(), q -> reorder(s, q, "retail"));
        a.on("addtoorder_shop_retailer_reorder", obj(), q -> reorder(s, q, "shop"));

        // the shop cart by cartid, else by (retailer, wholesaler)
        a.on("addtoorder_shop_retailer", obj(), q -> {
            Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
            Store.ShopCart c = q.p("cartid").trim().isEmpty() ? s.shopCart(r.id, q.p("wholesaler")) : s.shopCartById(q.p("cartid"));
            if (c == null || !c.retailerId.equals(r.id) || c.lines.isEmpty()) return err("Cart is empty");
            List<Store.OrderLine> lines = new ArrayList<>();
            for (Store.ShopCartLine l : c.lines) {
                Store.Design d = s.design(l.designId);
                if (d != null) lines.add(Store.orderLine(d, l.quantity));
            }
            Store.Order o = s.placeOrder("shop", r, c.wholesalerId, q.p("reviews"), q.p("notes"), lines);
            s.shopCarts.remove(c);
            return placed(o, "Order placed");
        });
    }

    static JsonObject placed(Store.Order o, String message) {
        return ok("message", message, "data", obj("orderid", o.id, "date", o.createdAt.substring(0, 10)));
    }

    /** Moves R's cart lines (of suppliers, or all when null) into a new retail order with the wholesaler. */
    static JsonObject placeFromCart(Store s, ApiServer.Req q, Set<String> suppliers, String empty) {
        Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
        Store.Wholesaler w = need(s.wholesaler(q.p("wholesaler")), "Select a wholesaler");
        List<Store.CartLine> taken = new ArrayList<>();
        List<Store.OrderLine> lines = new ArrayList<>();
        for (Store.CartLine c : s.cartOf(r.id)) {
            Store.Design d = s.design(c.designId);
            if (d == null || suppliers != null && !suppliers.contains(d.supplierId)) continue;
            taken.add(c);
            lines.add(Store.orderLine(d, c.quantity));
        }
        if (lines.isEmpty()) return err(empty);
        s.cartLines.removeAll(taken);
        return placed(s.placeOrder("retail", r, w.id, q.p("reviews"), q.p("notes"), lines), "Order placed");
    }

    static JsonObject reorder(Store s, ApiServer.Req q, String kind) {
        Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
        Store.Order old = need(s.order(q.p("orderid")), "Order not found");
        String wholesaler = q.p("wholesaler").trim().isEmpty() ? old.wholesalerId : need(s.wholesaler(q.p("wholesaler")), "Wholesaler not found").id;
        List<Store.OrderLine> lines = new ArrayList<>();
        for (Store.OrderLine l : old.lines) {
            Store.Design d = s.design(l.designId);
            if (d != null) lines.add(Store.orderLine(d, l.quantity));
        }
        if (lines.isEmpty()) return err("These designs are no longer available");
        s.placeOrder(kind, r, wholesaler, q.p("reviews"), q.p("notes"), lines);
        return ok("message", "Order placed again");
    }

    /** R's orders of a kind and statuses, filtered by wholesaler / supplier CSVs and dates, grouped by day in sort order. */
    static JsonObject orderList(Store s, ApiServer.Req q, String kind, Set<String> statuses) {
        Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
        Set<String> whs = csv(q.p("wholesaler")), sups = csv(q.p("supplier"));
        String from = q.p("fromdate").trim(), to = q.p("todate").trim();
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : s.ordersOf(r.id, kind)) {
            if (!statuses.contains(o.status) || !whs.isEmpty() && !whs.contains(o.wholesalerId)) continue;
            boolean sup = sups.isEmpty();
            for (Store.OrderLine l : o.lines) sup |= sups.contains(l.supplierId);
            String day = Store.isoDay(o.createdAt);
            if (sup && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) list.add(o);
        }
        Comparator<Store.Order> byDate = Comparator.comparing((Store.Order o) -> Store.parse(o.createdAt))
                .thenComparing(o -> Integer.parseInt(o.id));
        Collections.sort(list, q.p("sort").trim().equals("1") ? byDate : byDate.reversed());
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (Store.Order o : list) {
            String date = o.createdAt.substring(0, 10);
            if (!groups.containsKey(date)) { groups.put(date, new ArrayList<JsonObject>()); totals.put(date, 0); }
            List<String> names = new ArrayList<>();
            for (Store.OrderLine l : o.lines) { Store.Design d = s.design(l.designId); if (d != null && !names.contains(d.name)) names.add(d.name); }
            Store.Design first = o.lines.isEmpty() ? null : s.design(o.lines.get(0).designId);
            int total = Store.total(o);
            totals.put(date, totals.get(date) + total);
            groups.get(date).add(obj("orderid", o.id, "totalamount", str(total), "orderdate", o.createdAt, "name", s.wholesalerName(o.wholesalerId),
                    "designs", String.join(", ", names), "image", first == null ? "" : q.url(Store.cover(first)), "notes", q.abs(o.notes),
                    "reviews", o.reviews, "recieved", label(o), "confirmed", str(o.confirmed), "wholesalerid", o.wholesalerId));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String date : groups.keySet()) rows.add(obj("date", date, "totalamount", totals.get(date), "orders", arr(groups.get(date))));
        return ok("orders", arr(rows));
    }

    static String label(Store.Order o) {
        switch (o.status) {
            case "pending": return o.confirmed == 1 ? "Confirmed" : "Pending";
            case "dispatched": return "Dispatched";
            case "received": return "Received";
            default: return "Cancelled";
        }
    }

    /** The order's lines; an unknown order gets status "data". */
    static JsonObject orderItems(Store s, ApiServer.Req q) {
        Store.Order o = s.order(q.p("orderid"));
        if (o == null) return obj("status", "data", "message", "Details not Found", "totalamount", "0", "data", arr());
        String status = o.status.equals("pending") ? (o.confirmed == 1 ? "confirmed" : "pending")
                : o.status.equals("received") ? "delivered" : o.status;
        List<JsonObject> rows = new ArrayList<>();
        for (Store.OrderLine l : o.lines) {
            Store.Design d = s.design(l.designId);
            rows.add(obj("id", l.designId, "design_name", d == null ? "" : d.name, "status", status, "cost", str(l.cost),
                    "totalamount", str(Store.amount(l.cost, l.perset, l.quantity)), "subcatname", d == null ? "" : s.subcatName(d),
                    "perset", str(l.perset), "image", d == null ? "" : Store.cover(d), "quantity", str(l.quantity),
                    "suppliername", s.supplierName(l.supplierId), "wholesalername", s.wholesalerName(o.wholesalerId)));
        }
        return ok("totalamount", str(Store.total(o)), "data", arr(rows));
    }
}
