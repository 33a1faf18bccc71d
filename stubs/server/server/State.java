// Replacement of the app's backend, for the tests and the start: the in-memory state, seeded from seed.json.
package server;

import com.google.gson.*;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class State {
    final String base;
    final JsonObject seed;
    final List<JsonObject> areas, users, merchants, products, artisans, groups, courses, vouchers, unions;
    final List<JsonObject> orders = new ArrayList<>(), comments = new ArrayList<>(), favs = new ArrayList<>(),
            addresses = new ArrayList<>(), coupons = new ArrayList<>(), allots = new ArrayList<>(), bills = new ArrayList<>(),
            reds = new ArrayList<>(), feedback = new ArrayList<>(), recharges = new ArrayList<>(), applications = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>(), sms = new HashMap<>();
    private int seq = 1000;

    State(String base) throws Exception {
        this.base = base;
        String text;
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : Files.readString(Paths.get("stubs/server/server/seed.json"));
        }
        seed = JsonParser.parseString(text.replace("{BASE}", base)).getAsJsonObject();
        areas = list("areas"); users = list("users"); merchants = list("merchants"); products = list("products");
        artisans = list("artisans"); groups = list("course_groups"); courses = list("courses"); vouchers = list("vouchers");
        unions = list("unions");
        for (JsonObject p : products) { p.addProperty("is_audit", "1"); p.addProperty("is_del", "0"); }
        for (JsonObject u : users) initUser(u);
    }

    private List<JsonObject> list(String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    void initUser(JsonObject u) {
        for (String k : new String[]{"uname", "avatar", "address", "relation_id", "invited_by", "currency_service"})
            if (!u.has(k)) u.addProperty(k, "");
        for (String k : new String[]{"wallet_priceAll", "wallet_currencyAll", "wallet_redAll"})
            if (!u.has(k)) u.addProperty(k, "0.00");
        if (!u.has("identity")) u.addProperty("identity", "1");
        if (!u.has("review")) u.addProperty("review", "2");
        if (!u.has("is_currencys")) u.addProperty("is_currencys", "0");
        if (!u.has("recharge")) u.addProperty("recharge", "0");
        if (!u.has("invite_code")) u.addProperty("invite_code", "I" + s(u, "uid") + (100000 + new Random().nextInt(899999)));
        if (!u.has("vip")) u.add("vip", new JsonArray());
        if (!u.has("choosed")) u.add("choosed", new JsonArray());
        if (!u.has("finance")) u.add("finance", new JsonObject());
        for (JsonElement c : seed.getAsJsonArray("coupons")) {
            JsonObject cp = c.getAsJsonObject().deepCopy();
            cp.addProperty("uid", s(u, "uid"));
            cp.addProperty("state", "1");
            coupons.add(cp);
        }
    }

    synchronized String next() { return String.valueOf(++seq); }

    /** The SMS code last sent to a phone (null if none is pending). */
    public synchronized String smsCode(String phone) { return sms.get(phone); }

    public synchronized String tokenOf(String uid) {
        for (Map.Entry<String, String> e : tokens.entrySet()) if (e.getValue().equals(uid)) return e.getKey();
        return null;
    }

    public synchronized JsonObject userByPhone(String phone) { return find(users, "phone", phone); }

    /** The live record of the merchant whose user id is uid (a test may change its fields). */
    public synchronized JsonObject merchantByUid(String uid) { return find(merchants, "uid", uid); }

    public synchronized List<JsonObject> ordersOf(String uid) { return filter(orders, "uid", uid); }

    /** The feedback the user sent (Oauth/feedback). */
    public synchronized List<JsonObject> feedbackOf(String uid) { return filter(feedback, "uid", uid); }

    /** The reviews the user wrote (Order/comment). */
    public synchronized List<JsonObject> commentsOf(String uid) { return filter(comments, "uid", uid); }

    /** The top-up order (VIP card, balance, merchant coins) with this number, or null. */
    public synchronized JsonObject recharge(String orderSn) { return find(recharges, "order_sn", orderSn); }

    /** Approves a pending merchant application: the user becomes a merchant (review 1). */
    public synchronized void approveMerchant(String uid) {
        JsonObject u = find(users, "uid", uid), a = find(applications, "uid", uid);
        if (u == null) return;
        u.addProperty("review", "1");
        u.addProperty("identity", "2");
        if (find(merchants, "uid", uid) != null) return;
        JsonObject m = new JsonObject();
        m.addProperty("uid", uid);
        m.addProperty("service_id", "1" + next());
        m.addProperty("name", a != null && !s(a, "name").isEmpty() ? s(a, "name") : s(u, "uname"));
        m.addProperty("mobile", s(u, "phone"));
        m.addProperty("address", a != null ? s(a, "address") : "");
        m.addProperty("header_image", a != null ? s(a, "header_image") : "");
        m.add("attach", a != null ? a.getAsJsonArray("attach") : new JsonArray());
        m.addProperty("des", a != null ? s(a, "des") : "");
        for (String k : new String[]{"lv", "average_price", "service_count", "membership_money", "platform_money",
                "currency_recharge", "currency_backnow", "is_recommend"}) m.addProperty(k, "0");
        m.addProperty("longitude", a != null ? s(a, "longitude") : "");
        m.addProperty("latitude", a != null ? s(a, "latitude") : "");
        m.addProperty("type_id", a != null ? s(a, "type_id") : "");
        m.addProperty("city_id", a != null ? s(a, "area_id") : "");
        m.add("area_ids", new JsonArray());
        m.add("merchantTags", new JsonArray());
        m.addProperty("ctime", now());
        merchants.add(m);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try { return Double.parseDouble(s(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    static void add(JsonObject o, String k, double v) { o.addProperty(k, money(d(o, k) + v)); }

    static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    static JsonObject find(List<JsonObject> l, String k, String v) {
        for (JsonObject o : l) if (s(o, k).equals(v)) return o;
        return null;
    }

    static List<JsonObject> filter(List<JsonObject> l, String k, String v) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) if (s(o, k).equals(v)) r.add(o);
        return r;
    }

    static List<String> strs(JsonObject o, String k) {
        List<String> r = new ArrayList<>();
        if (o != null && o.get(k) instanceof JsonArray) for (JsonElement e : o.getAsJsonArray(k)) r.add(e.getAsString());
        return r;
    }
}
