// Stand-in for the app's PHP backend (not served here): account, home, reviews, rewards and notifications.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class AccountActions extends Actions {

    static void register(ApiServer a) {
        final Store s = a.store();

        // match phone + password
        a.on("login_retailer", obj(), q -> {
            for (Store.Retailer r : s.retailers) {
                if (r.phone.equals(q.p("phone").trim()) && r.password.equals(q.p("password")))
                    return ok("message", "Login successful", "data", obj("id", r.id, "name", r.name, "image", q.url(r.image)));
            }
            return err("Invalid phone or password");
        });

        // store the device on the retailer
        a.on("login_device", obj(), q -> {
            Store.Retailer r = need(s.retailer(q.p("userid")), "Unknown retailer");
            r.device.token = q.p("devicetoken");
            r.device.deviceid = q.p("deviceid");
            r.device.type = q.p("devicetype");
            return ok("message", "Device registered");
        });

        // banner, categories as tiles, the default wholesaler (or [])
        a.on("gethomepage_retailer", obj("bannerimage", "", "suppliers", arr(), "customerdata", arr()), q -> {
            Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
            List<JsonObject> cats = new ArrayList<>();
            for (Store.Category c : s.categories) cats.add(obj("id", c.id, "cname", c.cname, "image", q.url(c.image)));
            List<JsonObject> customer = new ArrayList<>();
            Store.Wholesaler w = s.wholesaler(r.defaultWholesalerId);
            if (w != null) customer.add(obj("wholesalerid", w.id, "wholesalername", w.name, "phone", w.phone,
                    "contactperson", w.contactperson, "image", q.url(w.image)));
            return ok("bannerimage", q.url(s.globals.bannerimage), "suppliers", arr(cats), "customerdata", arr(customer));
        });

        a.on("disclaimer", obj("data", ""), q -> ok("data", s.globals.disclaimerHtml));

        a.on("getreferalcode", obj("referalcode", ""), q ->
                ok("referalcode", need(s.retailer(q.p("userid")), "Unknown retailer").referalcode));

        // the design's reviews, newest first; days = whole days since the review
        a.on("getreviews_item_supplier", obj("reviews", arr()), q -> {
            Store.Design d = need(s.design(q.p("design")), "Design not found");
            List<Store.Review> list = new ArrayList<>();
            for (Store.Review v : s.reviews) if (v.designId.equals(d.id)) list.add(v);
            Collections.sort(list, Comparator.comparing((Store.Review v) -> Store.parse(v.createdAt))
                    .thenComparing(v -> Integer.parseInt(v.id)).reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Review v : list) {
                Store.Retailer r = s.retailer(v.retailerId);
                long days = Math.max(0, (System.currentTimeMillis() - Store.parse(v.createdAt).getTime()) / 86400000L);
                                rows.add(obj("retailer", r == null ? "" : r.name, "days", String.valueOf(days), "reviews", q.abs(v.text)));
            }
            return ok("reviews", arr(rows));
        });

        // a text review, or a voice file whose URL becomes the text
        a.on("retailer_rating", obj(), q -> {
            Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
            Store.Design d = need(s.design(q.p("design")), "Design not found");
            String text = q.p("reviews").trim();
            if (text.isEmpty()) return err("Review is empty");
            s.addReview(d.id, r.id, text);
            return ok("message", "Review added");
        });

        a.on("getrewards_retailer", obj("rewardpoints", "0"), q ->
                ok("rewardpoints", str(need(s.retailer(q.p("retailer")), "Unknown retailer").rewardpoints)));

        // R's claims, newest first
        a.on("getrewardrequests_retailer", obj("data", arr()), q -> {
            Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
            List<JsonObject> rows = new ArrayList<>();
            for (Store.RewardClaim c : s.claimsOf(r.id)) rows.add(0, obj("id", c.id, "rewardpoints", str(c.points), "paidstatus", c.paidstatus));
            return ok("data", arr(rows));
        });

        // a positive claim no larger than the balance
        a.on("claimrewards_retailer", obj(), q -> {
            Store.Retailer r = need(s.retailer(q.p("userid")), "Unknown retailer");
            int points;
            try { points = Integer.parseInt(q.p("rewardpoints").trim()); } catch (NumberFormatException e) { points = 0; }
            if (points <= 0) return err("Invalid points");
            if (points > r.rewardpoints) return err("Insufficient reward points");
            s.claim(r, points);
            return ok("message", "Claim request sent");
        });

        // R's notifications, newest first
        a.on("getnotifications", obj("data", arr()), q -> {
            Store.Retailer r = need(s.retailer(q.p("userid")), "Unknown retailer");
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Notification n : s.notificationsOf(r.id)) rows.add(0, obj("id", n.id, "title", n.title, "message", n.message,
                    "date", n.date, "type", n.type, "fromid", n.fromid, "designId", n.designId, "customer", n.customer));
            return ok("data", arr(rows));
        });

        a.on("clearall_notifications", obj(), q -> {
            Store.Retailer r = need(s.retailer(q.p("userid")), "Unknown retailer");
            s.notifications.removeAll(s.notificationsOf(r.id));
            return ok("message", "Cleared");
        });
    }
}
