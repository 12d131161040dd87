// Stand-in for the app's PHP backend (not served here): taxonomy, designs, suppliers and wholesalers.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CatalogActions extends Actions {

    static void register(ApiServer a) {
        final Store s = a.store();

        // ---- B. taxonomy: getsubcatall always sends all four arrays
        a.on("getsubcatall", obj("cat", arr(), "subcat", arr(), "quality", arr(), "ranges", arr()), q -> {
            List<JsonObject> subcat = new ArrayList<>(), quality = new ArrayList<>(), ranges = new ArrayList<>();
            for (Store.Subcategory c : s.subcategories) {
                int count = 0;
                for (Store.Design d : s.designs) if (d.subcatId.equals(c.id)) count++;
                subcat.add(obj("cname", c.cname, "id", c.id, "count", str(count), "catid", c.catid));
            }
            Set<String> ids = csv(q.p("id"));
            boolean known = false;
            for (String id : ids) known |= Store.byId(s.subcategories, id) != null;
            for (Store.Quality x : s.qualities)
                if (!known || ids.contains(x.subcatid)) quality.add(obj("quality", x.quality, "id", x.id, "subcatid", x.subcatid));
            List<Store.PriceRange> sorted = new ArrayList<>(s.priceRanges);
            Collections.sort(sorted, Comparator.comparingInt((Store.PriceRange r) -> r.low));
            for (Store.PriceRange r : sorted) ranges.add(obj("range", r.low + "-" + r.high, "id", r.id, "catid", r.catid));
            return ok("cat", arr(categoryRows(s)), "subcat", arr(subcat), "quality", arr(quality), "ranges", arr(ranges));
        });

        a.on("getcategories", obj("categories", arr()), q -> ok("categories", arr(categoryRows(s))));

        a.on("getfilters_retailer", obj("qualities", arr()), q -> {
            Set<String> names = new LinkedHashSet<>();
            for (Store.Quality x : s.qualities) names.add(x.quality);
            List<JsonObject> rows = new ArrayList<>();
            for (String n : names) rows.add(obj("quality", n));
            return ok("qualities", arr(rows));
        });

        // ---- C. designs
        a.on("designview_retailer", obj("data", arr()), q -> {
            Store.Design d = need(s.design(q.p("designid")), "Design not found");
            int reviews = 0;
            for (Store.Review v : s.reviews) if (v.designId.equals(d.id)) reviews++;
            List<String> rest = d.images.size() > 1 ? d.images.subList(1, d.images.size()) : new ArrayList<String>();
            JsonObject row = obj("design_name", d.name, "catname", s.catName(d), "subcatname", s.subcatName(d),
                    "qualityname", s.qualityName(d), "suppliername", s.supplierName(d.supplierId), "rating", d.rating,
                    "cost", str(d.cost), "perset", str(d.perset), "reviews", reviews, "minorder", str(d.minorder),
                    "rewardpoints", str(d.rewardpoints), "image", String.join(",", rest), "sets", str(d.sets),
                    "coverimage", Store.cover(d));
            List<JsonObject> data = new ArrayList<>();
            data.add(row);
            return ok("data", arr(data));
        });

        // trending designs, best rated first
        a.on("trending_retailer_new", obj("carts", arr()), q -> {
            List<Store.Design> list = new ArrayList<>();
            for (Store.Design d : s.designs) if (d.trendtag == 1) list.add(d);
            Collections.sort(list, Comparator.comparingDouble((Store.Design d) -> rating(d.rating)).reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Design d : list) rows.add(obj("id", d.id, "name", d.name, "suppliername", s.supplierName(d.supplierId),
                    "cost", str(d.cost), "catname", s.catName(d), "image", Store.cover(d), "rating", d.rating, "newtag", d.newtag,
                    "supplier_id", d.supplierId, "subcatname", s.subcatName(d), "qualityname", s.qualityName(d)));
            return ok("carts", arr(rows));
        });

        // a supplier's designs ("0" or "" = all), with search text and price ranges
        a.on("wholesalerpage_retailer_new_designs_new", obj("supplier_name", "", "supplier_about", "", "designs", arr()), q -> {
            String sup = q.p("supplier").trim();
            boolean all = sup.isEmpty() || sup.equals("0");
            Store.Supplier supplier = all ? null : need(s.supplier(sup), "Supplier not found");
            Set<String> inCart = new LinkedHashSet<>();
            for (Store.CartLine c : s.cartOf(q.p("retailer").trim())) inCart.add(c.designId);
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Design d : s.designs) {
                if (!all && !d.supplierId.equals(sup) || !matches(s, d, q.p("searchtext")) || !inRange(s, d, q.p("range"))) continue;
                rows.add(obj("id", d.id, "cartstatus", inCart.contains(d.id) ? "1" : "0", "design_name", d.name,
                        "suppliername", s.supplierName(d.supplierId), "cost", str(d.cost), "catname", s.catName(d),
                        "image", Store.cover(d), "rating", d.rating, "qualityname", s.qualityName(d), "newtag", d.newtag, "trendtag", d.trendtag));
            }
            return ok("supplier_name", all ? "All suppliers" : supplier.name, "supplier_about", all ? "" : supplier.about, "designs", arr(rows));
        });

        // AND across filters, OR within each CSV
        a.on("filters_retailer", obj("designs", arr()), q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Design d : filter(s, q)) rows.add(obj("id", d.id, "name", d.name, "suppliername", s.supplierName(d.supplierId),
                    "cost", str(d.cost), "supplierid", d.supplierId, "image", Store.cover(d), "rating", d.rating,
                    "newtag", d.newtag, "trendtag", d.trendtag, "qualityname", s.qualityName(d)));
            return ok("designs", arr(rows));
        });

        // suppliers by name; designs by name/category/subcategory; the rest by quality
        a.on("dynamicfilters_retailer", obj("suppliers", arr(), "designs", arr(), "qualities", arr()), q -> {
            String t = q.p("searchtext").trim();
            List<JsonObject> sups = new ArrayList<>(), designs = new ArrayList<>(), quals = new ArrayList<>();
            if (!t.isEmpty()) {
                for (Store.Supplier x : s.suppliers) if (contains(x.name, t)) sups.add(obj("id", x.id, "name", x.name,
                        "contactperson", x.contactperson, "phone", x.phone, "image", q.url(x.image), "supplierid", x.id));
                for (Store.Design d : s.designs) {
                    boolean inDesigns = contains(d.name, t) || contains(s.catName(d), t) || contains(s.subcatName(d), t);
                    if (inDesigns) designs.add(dynamicRow(s, d));
                    else if (contains(s.qualityName(d), t)) quals.add(dynamicRow(s, d));
                }
            }
            return ok("suppliers", arr(sups), "designs", arr(designs), "qualities", arr(quals));
        });

        // the filter of filters_retailer, rows are designs with full image URLs
        a.on("searchsupplierdesigns_retailer", obj("suppliers", arr()), q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Design d : filter(s, q)) rows.add(obj("id", d.id, "name", d.name, "perset", str(d.perset),
                    "cost", str(d.cost), "rating", d.rating, "image", q.url(Store.cover(d))));
            return ok("suppliers", arr(rows));
        });

        // suppliers with at least one design in the category
        a.on("gethomepage_suppliers_cat", obj("suppliers", arr()), q -> {
            Set<String> ids = new LinkedHashSet<>();
            for (Store.Design d : s.designs) if (d.catId.equals(q.p("cat").trim())) ids.add(d.supplierId);
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Supplier x : s.suppliers) if (ids.contains(x.id)) rows.add(obj("id", x.id, "name", x.name, "image", q.url(x.image)));
            return ok("suppliers", arr(rows));
        });

        // ---- D. suppliers
        a.on("wholesalerpage_retailer_new", obj("suppliers", arr(), "wholesaler_status", "0", "wholesaler_name", ""), q -> {
            Store.Wholesaler w = need(s.wholesaler(q.p("wholesaler")), "Wholesaler not found");
            Store.Retailer r = s.retailer(q.p("retailer"));
            List<JsonObject> rows = new ArrayList<>();
            for (String id : w.supplierIds) {
                Store.Supplier x = s.supplier(id);
                if (x != null) rows.add(obj("id", x.id, "name", x.name, "image", q.url(x.image), "contactperson", x.contactperson,
                        "phone", x.phone, "status", r != null && r.favouriteSupplierIds.contains(x.id) ? "1" : "0"));
            }
            boolean linked = r != null && r.linkedWholesalerIds.contains(w.id);
            return ok("suppliers", arr(rows), "wholesaler_status", linked ? "1" : "0", "wholesaler_name", w.name);
        });

        a.on("getsuplist_retailer_new", obj("suppliers", arr()), q -> {
            Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Supplier x : suppliersOf(s, r))
                rows.add(obj("id", x.id, "name", x.name, "image", q.url(x.image), "status", r.favouriteSupplierIds.contains(x.id) ? 1 : 0));
            return ok("suppliers", arr(rows));
        });

        // toggle (a re-sent request undoes the first)
        a.on("fav_supplier_retailer", obj(), q -> {
            Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
            Store.Supplier x = need(s.supplier(q.p("supplier")), "Supplier not found");
            if (r.favouriteSupplierIds.remove(x.id)) return ok("message", "Removed from favourites");
            r.favouriteSupplierIds.add(x.id);
            return ok("message", "Added to favourites");
        });

        for (String action : new String[]{"retailer_supplierslist", "searchfilters_supplierslist"}) {
            a.on(action, obj("suppliers", arr()), q -> ok("suppliers",
                    arr(idNames(suppliersOf(s, need(s.retailer(q.p("retailer")), "Unknown retailer"))))));
        }

        // the wholesaler's suppliers (or R's), under the key "designs"
        a.on("filters_retailer_supplierslist", obj("designs", arr()), q -> {
            List<Store.Supplier> list;
            if (q.p("wholesaler").trim().isEmpty()) list = suppliersOf(s, need(s.retailer(q.p("retailer")), "Unknown retailer"));
            else {
                list = new ArrayList<>();
                for (String id : need(s.wholesaler(q.p("wholesaler")), "Wholesaler not found").supplierIds)
                    if (s.supplier(id) != null) list.add(s.supplier(id));
            }
            return ok("designs", arr(idNames(list)));
        });

        // ---- E. wholesalers
        a.on("search_wholesalers", obj("wholesalers", arr()), q -> {
            Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Wholesaler w : linked(s, r, q.p("code"))) rows.add(wholesalerRow(q, w));
            return ok("wholesalers", arr(rows));
        });

        // linked wholesalers, with the suppliers of the request they deal with
        a.on("order_wholesalers", obj("wholesalers", arr()), q -> {
            Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
            Set<String> wanted = csv(q.p("suppliers"));
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Wholesaler w : linked(s, r, q.p("code"))) {
                List<String> sups = new ArrayList<>();
                if (wanted.isEmpty()) sups.addAll(w.supplierIds);
                else for (String id : wanted) if (w.supplierIds.contains(id)) sups.add(id);
                if (!wanted.isEmpty() && sups.isEmpty()) continue;
                JsonObject row = wholesalerRow(q, w);
                row.addProperty("suppliers", String.join(",", sups));
                rows.add(row);
            }
            return ok("wholesalers", arr(rows));
        });

        a.on("addwholesaler_retailer", obj(), q -> {
            Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
            String code = q.p("code").trim();
            for (Store.Wholesaler w : s.wholesalers) {
                if (!code.isEmpty() && w.code.equalsIgnoreCase(code))
                    return s.link(r, w) ? ok("message", "Wholesaler added") : err("Wholesaler already added");
            }
            return err("Invalid wholesaler code");
        });

        // the id may carry junk after its leading digits ("2&x=1")
        a.on("wholesaler_retailer_linking", obj(), q -> {
            Store.Retailer r = need(s.retailer(q.p("retailer")), "Unknown retailer");
            String digits = q.p("wholesaler").trim().replaceAll("^(\\d*).*$", "$1");
            Store.Wholesaler w = need(s.wholesaler(digits), "Wholesaler not found");
            return ok("message", s.link(r, w) ? "Linked with " + w.name : "Already linked");
        });

        // all wholesalers grouped by city
        a.on("wholesalerslist_retailer", obj("data", arr()), q -> {
            Map<String, List<JsonObject>> byCity = new LinkedHashMap<>();
            for (Store.Wholesaler w : s.wholesalers) {
                if (!byCity.containsKey(w.cityname)) byCity.put(w.cityname, new ArrayList<JsonObject>());
                byCity.get(w.cityname).add(obj("wholesalerid", w.id, "wholesalername", w.name, "phone", w.phone, "contactperson", w.contactperson));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : byCity.entrySet()) rows.add(obj("cityname", e.getKey(), "wholesalers", arr(e.getValue())));
            return ok("data", arr(rows));
        });

        for (String action : new String[]{"getwholesalerslist_retailerapp", "getwholesalerslist_searchretailer"}) {
            a.on(action, obj("wholesalers", arr()), q -> {
                List<JsonObject> rows = new ArrayList<>();
                for (Store.Wholesaler w : linked(s, need(s.retailer(q.p("retailer")), "Unknown retailer"), ""))
                    rows.add(obj("id", w.id, "name", w.name));
                return ok("wholesalers", arr(rows));
            });
        }
    }

    static List<JsonObject> categoryRows(Store s) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Category c : s.categories) {
            int ranges = 0, subcats = 0;
            for (Store.PriceRange r : s.priceRanges) if (r.catid.equals(c.id)) ranges++;
            for (Store.Subcategory x : s.subcategories) if (x.catid.equals(c.id)) subcats++;
            rows.add(obj("cname", c.cname, "id", c.id, "rangescount", str(ranges), "subcatcount", str(subcats)));
        }
        return rows;
    }

    /** Designs passing categories / subcategories / qualities / supplier CSVs and the range filter. */
    static List<Store.Design> filter(Store s, ApiServer.Req q) {
        Set<String> cats = csv(q.p("categories")), subs = csv(q.p("subcategories")), quals = csv(q.p("qualities")), sups = csv(q.p("supplier"));
        List<Store.Design> out = new ArrayList<>();
        for (Store.Design d : s.designs) {
            if ((cats.isEmpty() || cats.contains(d.catId)) && (subs.isEmpty() || subs.contains(d.subcatId))
                    && (quals.isEmpty() || quals.contains(d.qualityId)) && (sups.isEmpty() || sups.contains(d.supplierId))
                    && inRange(s, d, q.p("range"))) out.add(d);
        }
        return out;
    }

    static JsonObject dynamicRow(Store s, Store.Design d) {
        return obj("id", d.id, "newtag", d.newtag, "trendtag", d.trendtag, "name", d.name, "catname", s.catName(d),
                "subcatname", s.subcatName(d), "qualityname", s.qualityName(d), "suppliername", s.supplierName(d.supplierId),
                "supplierid", d.supplierId, "perset", str(d.perset), "cost", str(d.cost), "rating", d.rating, "image", Store.cover(d));
    }

    /** The retailer's suppliers sorted by name. */
    static List<Store.Supplier> suppliersOf(Store s, Store.Retailer r) {
        List<Store.Supplier> list = new ArrayList<>();
        for (String id : s.supplierIdsOf(r)) if (s.supplier(id) != null) list.add(s.supplier(id));
        Collections.sort(list, Comparator.comparing((Store.Supplier x) -> x.name.toLowerCase()));
        return list;
    }

    static List<JsonObject> idNames(List<Store.Supplier> list) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Supplier x : list) rows.add(obj("id", x.id, "name", x.name));
        return rows;
    }

    /** R's linked wholesalers whose code or name contains text ("" = all). */
    static List<Store.Wholesaler> linked(Store s, Store.Retailer r, String text) {
        List<Store.Wholesaler> list = new ArrayList<>();
        text = text.trim();
        for (String id : r.linkedWholesalerIds) {
            Store.Wholesaler w = s.wholesaler(id);
            if (w != null && (text.isEmpty() || contains(w.code, text) || contains(w.name, text))) list.add(w);
        }
        return list;
    }

    static JsonObject wholesalerRow(ApiServer.Req q, Store.Wholesaler w) {
        return obj("id", w.id, "name", w.name, "code", w.code, "phone", w.phone, "image", q.url(w.image), "cityname", w.cityname);
    }
}
