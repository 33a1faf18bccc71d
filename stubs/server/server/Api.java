// Replacement of the app's backend, for the tests and the start: every act of every mod, answered from the state
// and the request in the shapes the client parses (see notes/backend-api.md).
package server;

import com.google.gson.*;

import java.text.SimpleDateFormat;
import java.util.*;

import static server.State.*;

class Api {
    private static final int PAGE = 10;
    private static final String[] ORDER_STATUS = {"待付款", "等待接单", "已接单", "", "待评价", "已评价", "已取消", "已取消"};
    private final BackendServer srv;
    private final State st;
    private Map<String, String> p;
    private List<BackendServer.Upload> ups;
    private JsonObject me;

    private static class NeedLogin extends RuntimeException {
    }

    Api(BackendServer srv) {
        this.srv = srv;
        st = srv.state;
    }

    String call(Map<String, String> p, List<BackendServer.Upload> ups) {
        synchronized (st) {
            this.p = p;
            this.ups = ups;
            String t = q("oauth_token");
            me = t.isEmpty() ? null : find(st.users, "uid", st.tokens.getOrDefault(t, "-"));
            String mod = q("mod"), act = q("act");
            Object r;
            try {
                r = switch (mod) {
                    case "Oauth" -> oauth(act);
                    case "User" -> user(act);
                    case "ServiceUser" -> serviceUser(act);
                    case "Produce" -> produce(act);
                    case "Order" -> order(act);
                    case "Course" -> course(act);
                    case "Square" -> square(act);
                    case "Union" -> act.equals("getUnionByServiceUid") ? e1(unionsOf(q("service_uid"))) : null;
                    case "Voucher" -> voucher(act);
                    default -> null;
                };
            } catch (NeedLogin e) {
                r = fail("请先登录");
            }
            return String.valueOf(r == null ? fail("未知接口 " + mod + "/" + act) : r);
        }
    }

    // ---- mods ----

    private Object oauth(String act) {
        switch (act) {
            case "newAuthorize": case "authorize": {
                String login = q("login");
                JsonObject u = find(st.users, "phone", login);
                if (u == null) u = find(st.users, "uname", login);
                if (u == null || !s(u, "password").equals(q("password"))) return fail("用户名或密码错误");
                return withToken(u, user(u));
            }
            case "newSendloginSMS": case "sendloginSMS": {
                String phone = q("phone");
                if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
                boolean exists = find(st.users, "phone", phone) != null;
                if (q("type").equals("1") ? !exists : exists) return fail(exists ? "该手机号已注册" : "该手机号未注册");
                String code = String.valueOf(100000 + new Random().nextInt(900000));
                st.sms.put(phone, code);
                // In this stub the login code is only printed to the console and kept in memory,
                // and no text message goes out, whereas a real SMS login step delivers the code to
                // the phone.
                System.out.println("[backend] SMS code for " + phone + ": " + code);
                return ok("验证码已发送");
            }
            case "newRegister": return register();
            case "doStep2": {
                JsonObject u = find(st.users, "uid", q("user_id"));
                if (u == null) return fail("用户不存在");
                if (!q("uname").isEmpty()) u.addProperty("uname", q("uname"));
                if (!q("address").isEmpty()) u.addProperty("address", q("address"));
                return ok("保存成功");
            }
            case "get_area_list": {
                JsonObject r = new JsonObject();
                for (char c = 'A'; c <= 'Z'; c++) {
                    JsonObject l = new JsonObject();
                    for (JsonObject a : st.areas)
                        if (s(a, "level").equals("2") && s(a, "letter").equals("" + c))
                            l.add(s(a, "area_id"), o("city_id", s(a, "area_id"), "city_name", s(a, "title")));
                    r.add("" + c, l.size() == 0 ? new JsonArray() : l);
                }
                return r;
            }
            case "style": return st.seed.get("style");
            case "about": return st.seed.get("about");
            case "changePwd": {
                if (!s(login(), "password").equals(q("password"))) return fail("原密码错误");
                if (q("new_password").length() < 6) return fail("新密码至少6位");
                me.addProperty("password", q("new_password"));
                return ok("密码修改成功");
            }
            case "feedback": {
                if (q("feedback").isEmpty()) return fail("请填写反馈内容");
                st.feedback.add(o("uid", s(login(), "uid"), "feedback", q("feedback"), "email", q("email"), "type", q("type"), "ctime", now()));
                return ok("感谢您的反馈");
            }
            case "inviteConnection": {
                JsonObject inviter = find(st.users, "invite_code", q("user_invite_code"));
                if (inviter == null) return fail("邀请码不存在");
                if (inviter == login()) return fail("不能填写自己的邀请码");
                if (!s(me, "invited_by").isEmpty()) return fail("您已填写过邀请码");
                me.addProperty("invited_by", s(inviter, "uid"));
                add(inviter, "wallet_redAll", 5);
                st.reds.add(o("uid", s(inviter, "uid"), "reds_state", "1", "reds_price", "5.00", "reds_time", date(now()),
                        "reds_uname", s(me, "uname"), "recommend_uname", s(inviter, "uname"), "reds_type", "1",
                        "reds_code", q("user_invite_code"), "reds_backnow_state", "0"));
                return ok("邀请码填写成功");
            }
            case "getInvitation": {
                List<JsonObject> fr = map(filter(st.users, "invited_by", s(login(), "uid")),
                        u -> o("header_image", s(u, "avatar"), "uname", s(u, "uname"), "identity", s(u, "identity")));
                return e1(o("invite_code", s(me, "invite_code"), "friend_user", fr));
            }
        }
        return null;
    }

    private JsonObject register() {
        String phone = q("login"), code = st.sms.get(phone);
        if (code == null || !code.equals(q("code"))) return fail("验证码错误");
        if (q("password").length() < 6) return fail("密码至少6位");
        if (!q("password").equals(q("checkPsw"))) return fail("两次输入的密码不一致");
        JsonObject u = find(st.users, "phone", phone);
        st.sms.remove(phone);
        if (q("type").equals("1")) {
            if (u == null) return fail("该手机号未注册");
            u.addProperty("password", q("password"));
            return ok("密码重置成功");
        }
        if (u != null) return fail("该手机号已注册");
        u = o("uid", st.next(), "phone", phone, "password", q("password"), "uname", phone, "ctime", now());
        st.initUser(u);
        st.users.add(u);
        JsonObject r = withToken(u, user(u));
        r.addProperty("msg", "注册成功");
        return r;
    }

    private Object user(String act) {
        switch (act) {
            case "get_user_info": return user(me);
            case "updateUserInfo": {
                if (q("uname").isEmpty()) return fail("昵称不能为空");
                login().addProperty("uname", q("uname"));
                return ok("修改成功");
            }
            case "uploadAvatar": {
                if (ups.isEmpty()) return fail("请选择图片");
                login().addProperty("avatar", srv.store(ups.get(0)));
                JsonObject r = ok("上传成功");
                r.addProperty("data", s(me, "avatar"));
                return r;
            }
            case "collection": {
                String uid = s(login(), "uid");
                for (JsonObject f : st.favs)
                    if (s(f, "uid").equals(uid) && s(f, "type").equals(q("type")) && s(f, "fid").equals(q("fid"))) {
                        st.favs.remove(f);
                        return ok("取消成功");
                    }
                if (q("fid").isEmpty()) return fail("收藏失败");
                st.favs.add(o("uid", uid, "type", q("type"), "fid", q("fid"), "ctime", now()));
                return ok("收藏成功");
            }
            case "getCollection": return e1(o("collection", fav(q("type"), q("fid")) ? 1 : 0));
            case "collectionlist": {
                String type = q("type");
                return e1(page(map(favsOf(login(), type), f -> type.equals("0") ? product(find(st.products, "produce_id", s(f, "fid")))
                        : type.equals("1") ? merchant(find(st.merchants, "uid", s(f, "fid"))) : course(find(st.courses, "course_id", s(f, "fid"))))));
            }
            case "delete_collection": {
                Set<String> ids = new HashSet<>(Arrays.asList(q("fids").split(",")));
                String uid = s(login(), "uid");
                st.favs.removeIf(f -> s(f, "uid").equals(uid) && ids.contains(s(f, "fid")));
                return ok("删除成功");
            }
            case "coupon": return couponsOf(q("type"));
            case "addresslist": {
                JsonArray r = new JsonArray();
                for (JsonObject a : filter(st.addresses, "uid", s(login(), "uid"))) r.add(a);
                return r;
            }
            case "add_address": {
                List<JsonObject> mine = filter(st.addresses, "uid", s(login(), "uid"));
                if (mine.size() >= 10) return fail("最多添加10个常用地址");
                if (q("address").isEmpty()) return fail("请填写地址");
                st.addresses.add(o("uid", s(me, "uid"), "addr_id", st.next(), "city_names", q("city"), "city_id", q("city_ids"),
                        "address", q("address"), "default", mine.isEmpty() ? "1" : "0"));
                return ok("添加成功");
            }
            case "default_address": {
                for (JsonObject a : filter(st.addresses, "uid", s(login(), "uid")))
                    a.addProperty("default", s(a, "addr_id").equals(q("addr_id")) ? "1" : "0");
                return ok("设置成功");
            }
            case "del_address": {
                String uid = s(login(), "uid");
                st.addresses.removeIf(a -> s(a, "uid").equals(uid) && s(a, "addr_id").equals(q("addr_id")));
                return ok("删除成功");
            }
            case "recharge": {
                List<JsonObject> r = map(strs(login(), "vip"), uid -> merchant(find(st.merchants, "uid", uid)));
                return r.isEmpty() ? fail("暂无会员卡") : e1(r);
            }
            case "getServiceUserByUnionId": {
                JsonObject un = find(st.unions, "union_id", q("union_id"));
                return un == null ? fail("联盟不存在") : e1(page(map(strs(un, "uids"), uid -> merchant(find(st.merchants, "uid", uid)))));
            }
            case "get_reds": {
                List<JsonObject> h = filter(st.reds, "uid", s(login(), "uid"));
                Collections.reverse(h);
                return e1(o("zhanghu", parse(s(me, "wallet_redAll")) > 0 ? s(me, "wallet_redAll") : "", "history", h)); // empty: nothing to withdraw
            }
            case "bang_payment": return bindAccount(q("type").equals("2") ? "yinhang" : q("type").equals("1") ? "weixin" : "zhifubao");
            case "reds_backnow": {
                double v = parse(q("reds_money"));
                if (v <= 0) return fail("请输入提现金额");
                if (v > d(login(), "wallet_redAll")) return fail("红包余额不足");
                add(me, "wallet_redAll", -v);
                st.reds.add(o("uid", s(me, "uid"), "reds_state", "2", "reds_price", money(v), "reds_time", date(now()),
                        "reds_uname", s(me, "uname"), "recommend_uname", "", "reds_type", q("type"), "reds_code", q("accountID"),
                        "reds_backnow_state", "3"));
                return ok("提现申请已提交");
            }
            case "invite_code": {
                JsonObject mu = find(st.users, "invite_code", q("invite_code"));
                JsonObject m = mu == null ? null : find(st.merchants, "uid", s(mu, "uid"));
                if (m == null) return fail("邀请码不存在");
                login().addProperty("currency_service", s(m, "uid"));
                return e1(o("service_name", s(m, "name"), "currency_recharge", s(m, "currency_recharge"),
                        "currency_backnow", s(m, "currency_backnow")));
            }
            case "changePwd": return oauth(act);
            case "getServiceGrossed": return serviceUser(act);
        }
        return null;
    }

    private Object serviceUser(String act) {
        switch (act) {
            case "serviceuserlist": case "getServiceUserList": {
                List<JsonObject> r = map(where(merchantsIn(q("area_id")), m -> s(m, "name").contains(q("name"))
                        && (q("tag_id").isEmpty() || strs(m, "merchantTags").contains(q("tag_id")))), this::merchant);
                if (act.equals("getServiceUserList")) return arr(r);
                return e1(page(r));
            }
            case "serviceDetail": {
                JsonObject m = find(st.merchants, "service_id", q("service_id"));
                if (m == null) return fail("商家不存在");
                JsonObject r = merchant(m);
                r.add("produce_list", arr(page(productsOf(s(m, "uid"), false))));
                return e1(r);
            }
            case "mindAuditProduceList": {
                String uid = q("uid").isEmpty() && me != null ? s(me, "uid") : q("uid");
                boolean own = me != null && s(me, "uid").equals(uid);
                return e1(o("produce_list", page(productsOf(uid, own)), "voucher", vouchersOf(uid)));
            }
            case "commentlist": {
                JsonArray r = new JsonArray();
                for (JsonObject c : page(commentsWhere("service_uid", q("uid"), ""))) {
                    JsonObject u = find(st.users, "uid", s(c, "uid"));
                    r.add(o("avatar_middle", s(u, "avatar"), "user", o("userName", s(u, "uname")), "grade", String.valueOf((int) d(c, "lv")),
                            "time", date(s(c, "ctime")), "content", s(c, "content")));
                }
                return r;
            }
            case "service_area": {
                JsonObject m = myMerchant();
                if (m == null) return fail("您还不是商家");
                m.add("area_ids", arr(Arrays.asList(q("area_id").split(","))));
                return ok("服务区域已保存");
            }
            case "apply": {
                JsonObject a = o("uid", s(login(), "uid"), "ctime", now());
                for (Map.Entry<String, String> e : p.entrySet()) a.addProperty(e.getKey(), e.getValue());
                JsonArray photos = new JsonArray();
                for (BackendServer.Upload u : ups) photos.add(srv.store(u));
                a.add("attach", photos);
                a.addProperty("header_image", photos.size() > 0 ? photos.get(0).getAsString() : "");
                if (s(me, "review").equals("1")) return fail("您已是商家");
                st.applications.removeIf(x -> s(x, "uid").equals(s(me, "uid")));
                st.applications.add(a);
                me.addProperty("review", "0");
                return ok("申请已提交，请等待审核");
            }
            case "review": {
                JsonObject r = new JsonObject();
                r.addProperty("status", me == null ? 2 : Integer.parseInt(s(me, "review")));
                r.addProperty("msg", me == null ? "请先登录" : "ok");
                return r;
            }
            case "confirm_order": case "ordermanage": {
                JsonObject m = myMerchant(), od = orderArg();
                if (m == null || od == null || !s(od, "service_uid").equals(s(m, "uid"))) return fail("订单不存在");
                boolean yes = agree();
                if (act.equals("confirm_order")) {
                    if (!s(od, "status").equals("1")) return fail("该订单不能接单");
                    if (yes) od.addProperty("status", "2");
                    else cancel(od, "7");
                    return ok(yes ? "已接单" : "已拒绝");
                }
                if (!s(od, "is_remove").equals("1") || Integer.parseInt(s(od, "status")) >= 6) return fail("该订单没有取消申请");
                if (yes) cancel(od, "7");
                else od.addProperty("is_remove", "0");
                return ok(yes ? "已同意取消" : "已拒绝取消");
            }
            case "service_order": {
                JsonObject m = myMerchant();
                if (m == null) return fail("您还不是商家");
                List<JsonObject> all = new ArrayList<>();
                int wait = 0, making = 0, cancel = 0;
                for (JsonObject od : st.orders)
                    if (s(od, "service_uid").equals(s(m, "uid")) && !s(od, "status").equals("0")) {
                        String stt = s(od, "status");
                        boolean c = s(od, "is_remove").equals("1") && !stt.equals("6") && !stt.equals("7");
                        if (stt.equals("1")) wait++;
                        if (stt.equals("2")) making++;
                        if (c) cancel++;
                        if (q("status").isEmpty() || q("status").equals(stt) || ((q("status").equals("cancel") || q("status").equals("3")) && c)) all.add(od);
                    }
                return o("status", 1, "msg", "ok", "data", map(page(all), od -> orderOut(od, false)), "count",
                        o("waitcount", "" + wait, "makingcount", "" + making, "waitcanceledcount", "" + cancel));
            }
            case "time_management": {
                JsonObject m = myMerchant();
                if (m == null) return fail("您还不是商家");
                if (!m.has("unavailable")) m.add("unavailable", new JsonObject());
                if (!q("times").isEmpty()) {
                    // DateManageFragment sends the whole week at once: {"<day>":["<slot>",...],...}
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(q("times")).getAsJsonObject().entrySet())
                        if (!day(e.getKey()).isEmpty()) m.getAsJsonObject("unavailable").add(day(e.getKey()), e.getValue());
                    return ok("保存成功");
                }
                String day = day(q("date"));
                if (day.isEmpty()) return fail("请选择日期");
                m.getAsJsonObject("unavailable").add(day, arr(q("time").isEmpty() ? List.of() : Arrays.asList(q("time").split(","))));
                return ok("保存成功");
            }
            case "finance": return bindAccount(q("type").equals("1") ? "weixin" : "zhifubao");
            case "statistics_order": {
                JsonObject m = myMerchant();
                if (m == null) return fail("您还不是商家");
                List<JsonObject> all = new ArrayList<>();
                double total = 0;
                for (JsonObject od : st.orders) {
                    int stt = Integer.parseInt(s(od, "status"));
                    if (s(od, "service_uid").equals(s(m, "uid")) && stt >= 1 && stt <= 5 && date(s(od, "ctime")).startsWith(q("date"))) {
                        all.add(od);
                        total += d(od, "total") + d(od, "platform_currency") + d(od, "service_currency");
                    }
                }
                return o("status", 1, "msg", "ok", "data", map(page(all), od -> orderOut(od, false)), "totalmoney", money(total));
            }
            case "servicetopTag": return st.seed.get("tags");
            case "protocol": return st.seed.get("protocol");
            case "addLinkMall": {
                if (q("uid").isEmpty()) return register();
                JsonObject u = find(st.users, "uid", q("uid"));
                if (u == null) return fail("用户不存在");
                List<String> ids = new ArrayList<>();
                for (String sid : q("mallid").split(",")) {
                    JsonObject m = find(st.merchants, "service_id", sid);
                    if (m != null) ids.add(s(m, "uid"));
                }
                if (!q("mallname").isEmpty()) {
                    JsonObject m = find(st.merchants, "name", q("mallname"));
                    if (m == null) return fail("没有该服务商");
                    ids.add(s(m, "uid"));
                }
                u.add("choosed", arr(ids));
                return ok("关联成功");
            }
            case "serviceTypeList": return e1(o("serviceTypeList", st.seed.get("merchant_types"), "nearList", st.seed.get("nears")));
            case "getServiceUserByPrice": case "getServiceUserByNearby": {
                List<JsonObject> l = where(merchantsIn(q("area_id")), m -> near(m)
                        && (q("type_id").isEmpty() || q("type_id").equals("0") || s(m, "type_id").equals(q("type_id"))));
                sort(l, act.endsWith("Nearby") ? 6 : qi("type", 2), 0, "average_price", "service_count");
                return e1(map(page(l), this::merchant));
            }
            case "serviceUserRecommendList": {
                return e1(map(where(merchantsIn(q("area_id")), m -> s(m, "is_recommend").equals("1")), this::merchant));
            }
            case "everyoneSearching": {
                return e1(map(st.seed.getAsJsonObject("hot_searches").getAsJsonArray(q("type").equals("1") ? "1" : "0"),
                        e -> o("value", e.getAsString())));
            }
            case "beVipByInviteCode": {
                JsonObject mu = find(st.users, "invite_code", q("invite_code"));
                JsonObject m = mu == null ? null : find(st.merchants, "uid", s(mu, "uid"));
                if (m == null) return fail("邀请码不存在");
                if (strs(login(), "vip").contains(s(m, "uid"))) return fail("您已是该商家的会员");
                makeVip(me, m);
                me.addProperty("recharge", String.valueOf((int) d(me, "recharge") + 1));
                return ok("您已成为" + s(m, "name") + "的会员");
            }
            case "getServiceGrossed": {
                JsonObject f = login().getAsJsonObject("finance");
                JsonObject r = o("grossed", s(me, "wallet_redAll"));
                for (String k : new String[]{"zhifubao", "weixin", "yinhang"}) {
                    JsonObject a = f.has(k) ? f.getAsJsonObject(k).deepCopy() : o("accountID", "", "bankcart_numbor", "", "bankcart_name", "", "bankcart_address", "");
                    a.addProperty("is_audit", f.has(k) ? Integer.parseInt(s(f.getAsJsonObject(k), "is_audit")) : 3);
                    r.add(k, a);
                }
                return e1(r);
            }
            case "getArtisanWorksList": {
                JsonObject a = find(st.artisans, "artisan_id", q("artisan_id"));
                if (a == null) return fail("手艺人不存在");
                List<JsonElement> w = new ArrayList<>();
                for (JsonElement e : a.getAsJsonArray("works")) w.add(e);
                return e1(o("artisan_info", artisan(a), "artisan_works", page(w)));
            }
            case "getArtisanListBySPId": {
                JsonObject pr = find(st.products, "produce_id", q("id"));
                return e1(map(where(st.artisans, a -> pr != null && (strs(pr, "artisan_ids").contains(s(a, "artisan_id"))
                        || strs(pr, "artisan_ids").isEmpty() && s(a, "uid").equals(s(pr, "uid")))), this::artisan));
            }
        }
        return null;
    }

    private Object produce(String act) {
        switch (act) {
            case "producelist": {
                List<JsonObject> l = productsIn(q("area_id"));
                l.removeIf(x -> !s(x, "produce_name").contains(q("produce_name")) || !q("type_id").isEmpty() && !s(x, "type_id").equals(q("type_id"))
                        || !q("tag_id").isEmpty() && !strs(x, "tag_ids").contains(q("tag_id")));
                if (!q("order").isEmpty()) sort(l, qi("order", 3), 1, "price", "sales");
                return e1(products(page(l)));
            }
            case "produceDetail": {
                JsonObject x = find(st.products, "produce_id", q("produce_id"));
                return x == null || s(x, "is_del").equals("1") ? fail("商品不存在") : e1(product(x));
            }
            case "producetypelist":
                if (!p.containsKey("area_id") && !p.containsKey("page")) {
                    JsonArray r = new JsonArray();
                    for (JsonElement e : st.seed.getAsJsonArray("product_types"))
                        r.add(o("type_id", s(e.getAsJsonObject(), "type_id"), "type_name", s(e.getAsJsonObject(), "type_name")));
                    return r;
                }
                return e1(o("producetypelist", st.seed.get("product_types"), "nearList", st.seed.get("nears")));
            case "producetopTag": return st.seed.get("tags");
            case "upload_produce": {
                JsonObject m = myMerchant();
                if (m == null) return fail("您还不是商家");
                JsonObject x = q("produce_id").isEmpty() ? null : find(st.products, "produce_id", q("produce_id"));
                if (x != null && !s(x, "uid").equals(s(m, "uid"))) return fail("商品不存在");
                if (x == null && (q("produce_name").isEmpty() || parse(q("price")) <= 0)) return fail("请填写商品名称和价格");
                if (x == null) {
                    x = o("produce_id", st.next(), "uid", s(m, "uid"), "sales", "0", "only_discount", "0", "is_recommend", "0",
                            "is_audit", "1", "is_del", "0", "ctime", now(), "facade_price", "", "subcategories_id", "",
                            "artisan_ids", new JsonArray());
                    x.add("attach_id", arr(List.of(st.base + "img/p" + s(x, "produce_id") + ".png")));
                    st.products.add(x);
                }
                for (String k : new String[]{"produce_name", "price", "des", "type_id", "surcharge", "vprice", "subcategories_id"})
                    if (p.containsKey(k)) x.addProperty(k, q(k));
                if (!x.has("vprice")) x.addProperty("vprice", s(x, "price"));
                if (p.containsKey("tag_id")) x.add("tag_ids", arr(q("tag_id").isEmpty() ? List.of() : Arrays.asList(q("tag_id").split(","))));
                if (!ups.isEmpty()) {
                    JsonArray a = new JsonArray();
                    for (BackendServer.Upload u : ups) a.add(srv.store(u));
                    x.add("attach_id", a);
                }
                JsonObject r = ok("保存成功");
                r.addProperty("produce_id", s(x, "produce_id"));
                return r;
            }
            case "delproduce": {
                List<String> ids = Arrays.asList(q("produce_ids").split(","));
                for (JsonObject x : st.products)
                    if (ids.contains(s(x, "produce_id")) && me != null && s(x, "uid").equals(s(me, "uid"))) x.addProperty("is_del", "1");
                return ok("删除成功");
            }
            case "recommend": {
                List<JsonObject> l = productsIn(q("arer_id"));
                l.removeIf(x -> !q("type_id").isEmpty() && !s(x, "type_id").equals(q("type_id")));
                sort(l, 3, 1, "price", "sales");
                return arr(products(page(l)));
            }
            case "quicker_list": {
                List<JsonObject> l = productsIn(q("area_id"));
                String[] t = q("service_time").split(" ");
                l.removeIf(x -> !q("type_id").isEmpty() && !s(x, "type_id").equals(q("type_id"))
                        || t.length == 2 && busy(find(st.merchants, "uid", s(x, "uid"))).getOrDefault(day(t[0]), Set.of()).contains(slot(t[1])));
                sort(l, 3, 1, "price", "sales");
                return e1(products(page(l)));
            }
            case "getProduceByTypeIdOrPrice": case "getProduceByNearby": case "synthesisProduce": {
                List<JsonObject> l = productsIn(q("area_id"));
                l.removeIf(x -> !q("type_id").isEmpty() && !q("type_id").equals("0") && !s(x, "type_id").equals(q("type_id"))
                        || !q("subcategories_id").isEmpty() && !q("subcategories_id").equals("0") && !s(x, "subcategories_id").equals(q("subcategories_id"))
                        || !near(find(st.merchants, "uid", s(x, "uid"))));
                sort(l, act.equals("getProduceByNearby") || qi("type", 3) == 4 ? 6 : qi("type", 3), 1, "price", "sales"); // product type 4 = nearby
                return o("status", 1, "msg", "ok", "produceList", products(page(l)));
            }
            case "produceRecommend": {
                List<JsonObject> l = productsIn(q("area_id"));
                l.removeIf(x -> !s(x, "is_recommend").equals("1"));
                return o("status", 1, "msg", "ok", "produce_recommend", products(l));
            }
        }
        return null;
    }

    private Object order(String act) {
        switch (act) {
            case "orderlist": {
                String uid = s(login(), "uid"), want = q("status");
                int wait = 0, making = 0, review = 0;
                List<JsonObject> l = new ArrayList<>();
                for (int i = st.orders.size() - 1; i >= 0; i--) {
                    JsonObject od = st.orders.get(i);
                    if (!s(od, "uid").equals(uid) || s(od, "is_del").equals("1")) continue;
                    String stt = s(od, "status");
                    boolean making1 = stt.equals("1") || stt.equals("2");
                    if (stt.equals("0")) wait++;
                    if (making1) making++;
                    if (stt.equals("4")) review++;
                    if (want.isEmpty() || want.equals(stt) || want.equals("2") && making1) l.add(od);
                }
                return o("status", 1, "msg", "ok", "data", map(page(l), od -> orderOut(od, true)), "count",
                        o("waitcount", "" + wait, "makingcount", "" + making, "waitreviewscount", "" + review));
            }
            case "addorder_info": return createOrder();
            case "again_order_sn": {
                JsonObject od = orderArg();
                if (od == null || !s(od, "uid").equals(s(login(), "uid"))) return fail("订单不存在");
                if (!s(od, "status").equals("0")) return fail("该订单已支付或已取消");
                JsonObject r = ok("ok");
                r.addProperty("order_sn", s(od, "order_sn"));
                return r;
            }
            case "removeorder": {
                JsonObject od = myOrder();
                if (od == null) return fail("订单不存在");
                String stt = s(od, "status");
                od.addProperty("remove_cause", q("remove_cause"));
                if (stt.equals("0") || stt.equals("1")) cancel(od, "6");
                else if (stt.equals("2")) od.addProperty("is_remove", "1");
                else return fail("该订单不能取消");
                return ok(stt.equals("2") ? "取消申请已提交" : "订单已取消");
            }
            case "firmorder": {
                JsonObject od = myOrder();
                if (od == null || !(s(od, "status").equals("1") || s(od, "status").equals("2"))) return fail("该订单不能确认");
                od.addProperty("status", "4");
                return ok("确认成功");
            }
            case "complaints": {
                JsonObject od = myOrder();
                if (od == null) return fail("订单不存在");
                if (q("content").isEmpty()) return fail("请填写投诉内容");
                od.addProperty("is_complaints", "1");
                od.addProperty("complaint", q("content"));
                return ok("投诉已提交");
            }
            case "delOrder": {
                JsonObject od = myOrder();
                if (od == null) return fail("订单不存在");
                if ("012".contains(s(od, "status"))) return fail("订单进行中，不能删除");
                od.addProperty("is_del", "1");
                return ok("删除成功");
            }
            case "comment": {
                JsonObject od = myOrder();
                if (od == null || !s(od, "status").equals("4")) return fail("该订单不能评价");
                JsonArray pics = new JsonArray();
                for (BackendServer.Upload u : ups) pics.add(srv.store(u));
                st.comments.add(o("uid", s(me, "uid"), "produce_id", s(od, "produce_id"), "service_uid", s(od, "service_uid"),
                        "order_id", s(od, "order_id"), "content", q("content"), "lv", q("lv").isEmpty() ? "5" : q("lv"),
                        "tags", q("tag_id"), "attach", pics, "ctime", now()));
                od.addProperty("status", "5");
                return ok("评价成功");
            }
            case "getCommentList": case "getCommentServiceuser": {
                String key = act.equals("getCommentList") ? "produce_id" : "service_uid";
                return e1(map(page(commentsWhere(key, q(key), q("type"))), c -> {
                    JsonObject u = find(st.users, "uid", s(c, "uid"));
                    return o("lv", String.valueOf((int) d(c, "lv")), "user_info", o("uname", s(u, "uname"), "avatar_original", s(u, "avatar")),
                            "ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(s(c, "ctime")) * 1000)),
                            "content", s(c, "content"), "attach", c.get("attach"));
                }));
            }
            case "matetime": {
                JsonObject m = q("service_id").isEmpty() ? find(st.merchants, "uid", q("uid")) : find(st.merchants, "service_id", q("service_id"));
                return e1(map(busy(m).entrySet(), e -> o(e.getKey(), new ArrayList<>(e.getValue()))));
            }
            case "matearer": {
                JsonObject m = find(st.merchants, "uid", q("uid"));
                JsonObject a = find(st.areas, "area_id", q("area_id"));
                boolean in = m != null && (strs(m, "area_ids").contains(q("area_id")) || a != null && strs(m, "area_ids").contains(s(a, "pid")));
                return in ? ok("在服务范围内") : fail("该地址不在商家的服务范围内");
            }
            case "arealist": {
                JsonObject parent = q("area_title").isEmpty() ? null : find(st.areas, "title", q("area_title"));
                if (!q("area_title").isEmpty() && parent == null) return "NULL";
                JsonArray r = new JsonArray();
                for (JsonObject a : filter(st.areas, "pid", parent == null ? "0" : s(parent, "area_id"))) r.add(area(a, true));
                return r;
            }
            case "coupon": return couponsOf("1");
            case "config_zhifubao": return st.seed.getAsJsonObject("pay").get("alipay");
            case "weixin": {
                // In this stub the WeChat Pay parameters are made up locally: prepayid is "wx"
                // plus the trade number and sign is the hex hash code of the trade number and fee.
                // Real WeChat Pay issues the prepay id from its own order call and expects an MD5
                // or HMAC-SHA256 signature over the parameters.
                JsonObject w = st.seed.getAsJsonObject("pay").getAsJsonObject("weixin").deepCopy();
                w.addProperty("prepayid", "wx" + q("out_trade_no"));
                w.addProperty("noncestr", Long.toHexString(new Random().nextLong()));
                w.addProperty("timestamp", now());
                w.addProperty("sign", Integer.toHexString((q("out_trade_no") + q("total_fee")).hashCode()));
                w.addProperty("package", "Sign=WXPay");
                return w;
            }
            case "notify_url": {
                JsonObject od = find(st.orders, "order_sn", q("order_sn"));
                if (od == null) return settle();
                if (!success()) return fail("支付未成功");
                if (!s(od, "status").equals("0")) return fail("订单状态不正确");
                paid(od);
                bill(find(st.users, "uid", s(od, "uid")), s(od, "order_sn"), s(od, "payment"), "2", d(od, "total"), 0, 0, s(od, "produce_name"));
                return ok("支付成功");
            }
            case "addRecharge": case "rechargePlatform": case "rechargeService": {
                double v = parse(q("money"));
                if (v <= 0) return fail("请输入充值金额");
                if (!act.equals("rechargePlatform") && find(st.merchants, "uid", q("service_uid")) == null) return fail("商家不存在");
                String sn = "R" + System.currentTimeMillis() + st.next();
                st.recharges.add(o("order_sn", sn, "uid", s(login(), "uid"), "kind", act, "money", money(v),
                        "service_uid", q("service_uid"), "payment", q("payment"), "paid", "0"));
                return o("status", "1", "msg", "ok", "data", o("order_sn", sn, "money", money(v)));
            }
            case "recharge_callback": case "recharge_platform_callback": case "recharge_service_callback": return settle();
            case "getUserPlatformMoney": return e1(o("yue", d(login(), "wallet_priceAll"), "guizhe", st.seed.get("charge_rules")));
            case "getUserRechargeList": {
                List<JsonObject> l = filter(st.bills, "uid", s(login(), "uid"));
                Collections.reverse(l);
                return e1(page(l));
            }
        }
        return null;
    }

    private JsonObject createOrder() {
        JsonObject x = find(st.products, "produce_id", q("produce_id"));
        if (x == null || s(x, "is_del").equals("1")) return fail("商品不存在");
        if (q("consignee").isEmpty() || q("mobile").isEmpty() || q("address").isEmpty()) return fail("请填写预约人、电话和地址");
        if (q("reservation_time").isEmpty()) return fail("请选择预约时间");
        JsonObject m = find(st.merchants, "uid", s(x, "uid"));
        String[] t = q("reservation_time").split(" ");
        if (t.length == 2 && busy(m).getOrDefault(day(t[0]), Set.of()).contains(slot(t[1]))) return fail("该时间已被预约，请重新选择");
        double plat = parse(q("platform_currency")), coin = parse(q("service_currency")), total = parse(q("total")), couponPrice = 0;
        if (plat < 0 || coin < 0 || total < 0) return fail("金额不正确");
        if (plat > d(login(), "wallet_priceAll") + 1e-6) return fail("平台余额不足");
        if (coin > d(me, "wallet_currencyAll") + 1e-6) return fail("商家币不足");
        JsonObject allot = null;
        if (!q("quota_id").isEmpty() && !q("quota_id").equals("0")) {
            for (JsonObject a : filter(st.allots, "uid", s(me, "uid")))
                if (s(a, "quota_id").equals(q("quota_id")) && allotStatus(a).equals("1")) allot = a;
            if (allot == null) return fail("优惠券不可用");
            couponPrice = d(quota(q("quota_id")), "money");
        }
        add(me, "wallet_priceAll", -plat);
        add(me, "wallet_currencyAll", -coin);
        if (allot != null) {
            allot.addProperty("status", "4");
            JsonObject qt = quota(q("quota_id"));
            qt.addProperty("use_count", String.valueOf((int) d(qt, "use_count") + 1));
        }
        String sn = String.valueOf(System.currentTimeMillis()) + st.next();
        JsonObject od = o("order_id", st.next(), "order_sn", sn, "uid", s(me, "uid"), "service_uid", s(x, "uid"),
                "produce_id", s(x, "produce_id"), "produce_name", s(x, "produce_name"), "consignee", q("consignee"), "mobile", q("mobile"),
                "address", q("address"), "reservation_time", q("reservation_time"), "girl_count", q("girl_count").isEmpty() ? "0" : q("girl_count"),
                "boy_count", q("boy_count").isEmpty() ? "0" : q("boy_count"), "artisan_ids", q("artisan_id"), "total", money(total),
                "surcharge", s(x, "surcharge"), "coupon_price", money(couponPrice), "quota_id", q("quota_id"),
                "platform_currency", money(plat), "service_currency", money(coin), "payment", q("payment").isEmpty() ? "1" : q("payment"),
                "status", "0", "is_remove", "0", "remove_cause", "", "is_complaints", "0", "is_del", "0", "ctime", now());
        st.orders.add(od);
        if (plat > 0 || coin > 0) bill(me, sn, coin > 0 ? "3" : "4", "2", 0, plat, coin, s(x, "produce_name"));
        if (total < 0.005) paid(od);
        return o("status", "1", "msg", total < 0.005 ? "支付成功" : "下单成功", "order_sn", sn, "order_id", s(od, "order_id"));
    }

    private Object course(String act) {
        switch (act) {
            case "getCourseGroup": {
                List<JsonObject> art = new ArrayList<>(), vid = new ArrayList<>();
                for (JsonObject g : st.groups) (s(g, "kind").equals("video") ? vid : art).add(group(g));
                return e1(o("article", art, "video", vid));
            }
            case "courseList": {
                return e1(page(map(where(st.courses, c -> (q("type").isEmpty() || s(c, "type").equals(q("type")))
                        && (q("course_group_id").isEmpty() || q("course_group_id").equals("0") || s(c, "course_group_id").equals(q("course_group_id")))),
                        this::course)));
            }
            case "myCourseList": {
                if (!q("course_id").isEmpty()) {
                    List<String> ids = Arrays.asList(q("course_id").split(","));
                    String uid = s(login(), "uid");
                    st.favs.removeIf(f -> s(f, "uid").equals(uid) && s(f, "type").equals("2") && ids.contains(s(f, "fid")));
                    return ok("删除成功");
                }
                return e1(page(map(favsOf(login(), "2"), f -> course(find(st.courses, "course_id", s(f, "fid"))))));
            }
            case "courseRecommend": {
                return e1(map(where(st.courses, c -> s(c, "is_recommend").equals("1")), this::course));
            }
            case "courseInfo": {
                JsonObject c = find(st.courses, "course_id", q("course_id"));
                if (c == null) return fail("课程不存在");
                c.addProperty("pageview", String.valueOf((int) d(c, "pageview") + 1));
                return e1(course(c));
            }
        }
        return null;
    }

    private Object square(String act) {
        switch (act) {
            case "get_spread_ad_list": return st.seed.get("adverts");
            case "phone": return o("status", 1, "msg", "ok", "phone", st.seed.get("phone").getAsString());
            case "getAreaId": {
                String n = q("area_name");
                for (JsonObject a : st.areas)
                    if (!n.isEmpty() && (s(a, "title").equals(n) || s(a, "title").replaceAll("[市省区]$", "").equals(n.replaceAll("[市省区]$", ""))))
                        return e1(List.of(o("area_id", s(a, "area_id"))));
                return fail("该城市暂未开通");
            }
            case "recommendCityList": {
                return e1(map(where(st.areas, a -> s(a, "hot").equals("1")), a -> area(a, false)));
            }
        }
        return null;
    }

    private Object voucher(String act) {
        String uid = me == null ? "" : s(me, "uid");
        switch (act) {
            case "getVoucherListByPlatform": {
                return e1(vouchersOf("0"));
            }
            case "getVoucherNews": {
                for (JsonObject v : filter(st.vouchers, "uid", "0"))
                    for (JsonElement qe : v.getAsJsonArray("voucher_quota"))
                        if (allot(s(qe.getAsJsonObject(), "quota_id")) == null) return ok("有新的优惠券");
                return fail("没有新的优惠券");
            }
            case "myAllotVoucher": {
                List<JsonObject> r = new ArrayList<>();
                String type = q("type");
                for (JsonObject a : filter(st.allots, "uid", uid)) {
                    JsonObject qt = quota(s(a, "quota_id")), v = voucherOf(s(a, "quota_id"));
                    boolean platform = s(v, "uid").equals("0");
                    String status = allotStatus(a);
                    if (type.equals("0") ? status.equals("1") && (platform || s(v, "uid").equals(q("uid")))
                            : type.isEmpty() || type.equals("2") == platform) {
                        JsonObject x = quotaOut(qt, v);
                        x.add("voucher_status", o("status", status));
                        x.addProperty("status", status);
                        r.add(x);
                    }
                }
                return e1(page(r));
            }
            case "receiveVoucher": {
                JsonObject qt = quota(q("quota_id"));
                login();
                if (qt == null) return fail("优惠券不存在");
                if (allot(q("quota_id")) != null) return fail("您已领取过该优惠券");
                if (d(qt, "receive_count") >= d(qt, "number")) return fail("优惠券已被领完");
                if (Long.parseLong(s(qt, "end_time")) < System.currentTimeMillis() / 1000) return fail("优惠券已过期");
                st.allots.add(o("uid", uid, "quota_id", q("quota_id"), "status", "1", "ctime", now()));
                qt.addProperty("receive_count", String.valueOf((int) d(qt, "receive_count") + 1));
                return ok("领取成功");
            }
        }
        return null;
    }

    // ---- shapes ----

    private JsonObject user(JsonObject u) {
        JsonObject x = u == null ? new JsonObject() : u;
        String uid = s(x, "uid");
        JsonObject wallet = o("wallet_id", uid, "wallet_redAll", money(d(x, "wallet_redAll")), "wallet_currencyAll", money(d(x, "wallet_currencyAll")),
                "wallet_priceAll", money(d(x, "wallet_priceAll")), "wallet_redState", "0", "uid", uid, "uname", s(x, "uname"));
        JsonObject fin = x.has("finance") ? x.getAsJsonObject("finance") : new JsonObject(), acc = null;
        String finType = "";
        for (String k : new String[]{"zhifubao", "weixin", "yinhang"})
            if (acc == null && fin.has(k)) { acc = fin.getAsJsonObject(k); finType = k.equals("zhifubao") ? "0" : k.equals("weixin") ? "1" : "2"; }
        List<JsonObject> chosen = map(strs(x, "choosed"), id -> merchant(find(st.merchants, "uid", id)));
        List<String> areaIds = strs(find(st.merchants, "uid", uid), "area_ids");
        return o("status", u == null ? 0 : 1, "msg", u == null ? "未登录" : "ok", "uid", uid, "userId", uid, "id", uid,
                "uname", s(x, "uname"), "userName", s(x, "uname"), "phone", s(x, "phone"), "userPhone", s(x, "phone"), "login", s(x, "phone"),
                "avatar", s(x, "avatar"), "userPic", s(x, "avatar"), "avatar_original", s(x, "avatar"), "identity", s(x, "identity"),
                "recharge", u == null ? "0" : s(x, "recharge"), "relation_id", s(x, "relation_id"),
                "is_currencys", u == null ? "0" : s(x, "is_currencys"), "invite_code", s(x, "invite_code"), "address", s(x, "address"),
                "areaIds", areaIds, "area_ids", areaIds, "choosed_merchants", chosen, "wallet", wallet,
                "uFinName", s(acc, "name").isEmpty() ? s(acc, "bankcart_name") : s(acc, "name"),
                "uFinAccountID", s(acc, "accountID").isEmpty() ? s(acc, "bankcart_numbor") : s(acc, "accountID"),
                "uFinType", finType, "uIsfinance", acc == null ? "0" : "1");
    }

    private JsonObject withToken(JsonObject u, JsonObject r) {
        String t = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(t, s(u, "uid"));
        r.addProperty("oauth_token", t);
        r.addProperty("oauth_token_secret", Integer.toHexString(t.hashCode()));
        r.addProperty("msg", "登录成功");
        return r;
    }

    private JsonObject merchant(JsonObject m) {
        if (m == null) return null;
        JsonObject r = m.deepCopy();
        String uid = s(m, "uid");
        List<JsonObject> cs = commentsWhere("service_uid", uid, ""), arts = map(filter(st.artisans, "uid", uid), this::artisan), vs = vouchersOf(uid);
        List<JsonObject> areas = map(strs(m, "area_ids"), id -> find(st.areas, "area_id", id));
        List<String> names = new ArrayList<>();
        for (JsonObject a : areas) names.add(s(a, "title"));
        r.remove("unavailable");
        // The app reads a merchant's "longitude" as latitude and "latitude" as longitude (map and distance alike).
        return merge(r, "longitude", s(m, "latitude"), "latitude", s(m, "longitude"), "uname", s(m, "name"), "attach_id", s(m, "header_image"), "avatar_original", s(m, "header_image"),
                "comment_count", "" + cs.size(), "commentCounts", commentCount(cs), "distanceBetween", distance(m),
                "areaname", names, "serviceArea", map(areas, a -> area(a, false)), "artisan", arts, "artisan_count", "" + arts.size(), "voucher", vs,
                "has_voucher", vs.isEmpty() ? 0 : 1, "qr_code", st.base + "img/qr" + s(m, "service_id") + ".png",
                "is_vip", me != null && strs(me, "vip").contains(uid) ? 1 : 0, "union", unionsOf(uid),
                "collection", fav("1", uid) ? 1 : 0, "isChecked", 0);
    }

    private List<JsonObject> products(List<JsonObject> l) { return map(l, this::product); }

    private JsonObject product(JsonObject x) {
        if (x == null) return null;
        JsonObject r = x.deepCopy(), m = find(st.merchants, "uid", s(x, "uid")), type = null;
        for (JsonElement e : st.seed.getAsJsonArray("product_types"))
            if (s(e.getAsJsonObject(), "type_id").equals(s(x, "type_id"))) type = e.getAsJsonObject();
        List<String> tags = new ArrayList<>();
        for (String id : strs(x, "tag_ids"))
            for (JsonElement e : st.seed.getAsJsonArray("tags")) if (s(e.getAsJsonObject(), "tag_id").equals(id)) tags.add(s(e.getAsJsonObject(), "tag_name"));
        List<JsonObject> arts = map(strs(x, "artisan_ids"), id -> artisan(find(st.artisans, "artisan_id", id)));
        JsonObject mm = m == null ? null : merchant(m);
        boolean fav = fav("0", s(x, "produce_id"));
        return merge(r, "type_name", s(type, "type_name"), "productTypeName", s(type, "type_name"), "productTags", tags,
                "productTagIds", String.join(",", strs(x, "tag_ids")), "uname", s(m, "name"), "collection", fav ? 1 : 0, "isCollected", fav,
                "distanceBetween", m == null ? 0 : distance(m), "produce_artisan", arts, "produce_artisan_count", "" + arts.size(),
                "voucher", mm == null ? null : mm.get("voucher"), "has_voucher", mm == null ? 0 : mm.get("has_voucher"),
                "is_vip", mm == null ? 0 : mm.get("is_vip"), "commentCount", commentCount(commentsWhere("produce_id", s(x, "produce_id"), "")),
                "commentTags", st.seed.get("comment_tags"), "serviceuser", mm, "service_user", mm, "oldPrice", s(x, "facade_price"),
                "productOtherPrice", s(x, "surcharge"), "servicetime", "", "recommend_sort", "0");
    }

    private JsonObject orderOut(JsonObject od, boolean gson) {
        JsonObject x = find(st.products, "produce_id", s(od, "produce_id")), m = find(st.merchants, "uid", s(od, "service_uid"));
        int status = Integer.parseInt(s(od, "status"));
        JsonObject info = gson ? product(x) : o("produce_id", s(x, "produce_id"), "produce_name", s(x, "produce_name"), "price", s(x, "price"),
                "attach_id", x == null ? new JsonArray() : x.get("attach_id"));
        List<JsonObject> arts = map(Arrays.asList(s(od, "artisan_ids").split(",")), id -> artisan(find(st.artisans, "artisan_id", id)));
        JsonObject u = find(st.users, "uid", s(od, "uid"));
        String cancel = s(od, "is_remove").equals("1") || status >= 6 ? "1" : "0";
        JsonObject r = od.deepCopy();
        r.remove("artisan_ids");
        merge(r, "orderSn", s(od, "order_sn"), "statusname", ORDER_STATUS[status], "orderStatus", ORDER_STATUS[status],
                "isCancel", cancel, "isComplain", s(od, "is_complaints"), "cancelReason", s(od, "remove_cause"),
                "orderTotalPrice", s(od, "total"), "orderOtherPrice", s(od, "surcharge"), "orderCouponPrice", s(od, "coupon_price"),
                "orderTime", date(s(od, "ctime")), "serviceTime", s(od, "reservation_time"), "serviceAddress", s(od, "address"),
                "mallAddress", s(m, "address"), "userName", s(od, "consignee"), "userPhone", s(od, "mobile"),
                "time1", s(od, "ctime"), "time2", s(od, "reservation_time"), "user", o("userName", s(u, "uname")),
                "serviceuser", gson ? merchant(m) : o("name", s(m, "name"), "mobile", s(m, "mobile"), "uid", s(m, "uid")));
        r.add("produceinfo", info);
        if (gson) { r.add("product", info); r.add("artisan_id", arr(arts)); }
        return r;
    }

    private JsonObject course(JsonObject c) {
        if (c == null) return null;
        JsonObject m = find(st.merchants, "service_id", s(c, "service_id")), g = find(st.groups, "course_group_id", s(c, "course_group_id"));
        return merge(c.deepCopy(), "service_user", m == null ? null : o("uid", s(m, "uid"), "service_id", s(m, "service_id"), "name", s(m, "name"),
                        "uname", s(m, "name"), "header_image", s(m, "header_image")), "uname", s(m, "name"),
                "collection", fav("2", s(c, "course_id")) ? "1" : "0", "course_group", g == null ? List.of() : List.of(group(g)),
                "mtime", s(c, "ctime"), "is_del", "0", "is_audit", "1", "recommend_sort", "0");
    }

    private static JsonObject group(JsonObject g) {
        return o("course_group_id", s(g, "course_group_id"), "course_group_title", s(g, "course_group_title"), "course_group_icon", s(g, "course_group_icon"));
    }

    private JsonObject artisan(JsonObject a) {
        if (a == null) return null;
        JsonObject r = a.deepCopy();
        r.remove("works");
        return merge(r, "artisan_works", a.get("works"), "artisan_works_count", "" + a.getAsJsonArray("works").size(), "is_del", "0", "ctime", "1500000000");
    }

    private JsonObject area(JsonObject a, boolean children) {
        List<JsonObject> ch = children ? map(filter(st.areas, "pid", s(a, "area_id")), c -> area(c, true)) : List.of();
        return o("area_id", s(a, "area_id"), "title", s(a, "title"), "pid", s(a, "pid"), "isopen", "1", "sort", "0", "child", ch);
    }

    private JsonObject voucher(JsonObject v) {
        List<JsonObject> qs = map(v.getAsJsonArray("voucher_quota"), e -> quotaOut(e.getAsJsonObject(), v));
        return o("voucher_id", s(v, "voucher_id"), "voucher_name", s(v, "voucher_name"), "des", s(v, "des"), "voucher_quota", qs);
    }

    private JsonObject quotaOut(JsonObject q, JsonObject v) {
        JsonObject m = find(st.merchants, "uid", s(v, "uid"));
        boolean got = allot(s(q, "quota_id")) != null;
        return merge(q.deepCopy(), "voucher_id", s(v, "voucher_id"), "ctime", s(q, "start_time"), "is_receive", got ? "1" : "0",
                "creator_name", m == null ? "平台" : s(m, "name"), "voucher_status", o("status", "1"), "status", "1");
    }

    private static JsonObject commentCount(List<JsonObject> cs) {
        int pics = 0, good = 0, mid = 0, bad = 0;
        for (JsonObject c : cs) {
            if (c.getAsJsonArray("attach").size() > 0) pics++;
            double lv = d(c, "lv");
            if (lv >= 4) good++; else if (lv >= 2) mid++; else bad++;
        }
        return o("all", "" + cs.size(), "a_map", "" + pics, "good", "" + good, "middle", "" + mid, "bad", "" + bad);
    }

    // ---- state helpers ----

    private JsonObject login() {
        if (me == null) throw new NeedLogin();
        return me;
    }

    private JsonObject myMerchant() { return find(st.merchants, "uid", s(login(), "uid")); }

    private JsonObject orderArg() {
        JsonObject od = q("order_id").isEmpty() ? null : find(st.orders, "order_id", q("order_id"));
        return od != null ? od : q("order_sn").isEmpty() ? null : find(st.orders, "order_sn", q("order_sn"));
    }

    private JsonObject myOrder() {
        JsonObject od = orderArg();
        return od != null && s(od, "uid").equals(s(login(), "uid")) ? od : null;
    }

    private boolean agree() {
        for (String k : new String[]{"type", "is_agree", "agree", "status"}) if (!q(k).isEmpty()) return q(k).equals("1");
        return true;
    }

    private boolean success() {
        return Arrays.asList("9000", "0", "TRADE_SUCCESS", "TRADE_FINISHED", "SUCCESS").contains(q("trade_status"));
    }

    private void paid(JsonObject od) {
        od.addProperty("status", "1");
        JsonObject x = find(st.products, "produce_id", s(od, "produce_id"));
        if (x != null) x.addProperty("sales", String.valueOf((int) d(x, "sales") + 1));
    }

    private void cancel(JsonObject od, String status) {
        JsonObject u = find(st.users, "uid", s(od, "uid"));
        boolean wasPaid = !s(od, "status").equals("0");
        double back = d(od, "platform_currency") + (wasPaid ? d(od, "total") : 0);
        add(u, "wallet_priceAll", back);
        add(u, "wallet_currencyAll", d(od, "service_currency"));
        if (back > 0 || d(od, "service_currency") > 0) bill(u, s(od, "order_sn"), "4", "1", 0, back, d(od, "service_currency"), s(od, "produce_name"));
        od.addProperty("status", status);
        od.addProperty("is_remove", "1");
    }

    private JsonObject settle() {
        JsonObject r = find(st.recharges, "order_sn", q("order_sn"));
        if (r == null) return fail("订单不存在");
        if (!success()) return fail("支付未成功");
        if (s(r, "paid").equals("1")) return ok("支付成功");
        r.addProperty("paid", "1");
        JsonObject u = find(st.users, "uid", s(r, "uid"));
        double v = d(r, "money");
        // BuyShangjiabiActivity orders merchant coins through rechargePlatform and reports them through recharge_service_callback
        String kind = q("act").equals("recharge_service_callback") ? "rechargeService" : s(r, "kind");
        if (kind.equals("rechargePlatform")) add(u, "wallet_priceAll", v);
        else {
            add(u, "wallet_currencyAll", v);
            JsonObject m = find(st.merchants, "uid", s(r, "service_uid"));
            if (kind.equals("addRecharge")) {
                u.addProperty("recharge", String.valueOf((int) d(u, "recharge") + 1));
                if (m != null && !strs(u, "vip").contains(s(m, "uid"))) makeVip(u, m);
            } else u.addProperty("is_currencys", "1");
        }
        bill(u, s(r, "order_sn"), s(r, "payment"), "1", v, kind.equals("rechargePlatform") ? v : 0, kind.equals("rechargePlatform") ? 0 : v,
                kind.equals("addRecharge") ? "会员卡充值" : kind.equals("rechargePlatform") ? "余额充值" : "商家币充值");
        return ok("支付成功");
    }

    private void makeVip(JsonObject u, JsonObject m) {
        u.getAsJsonArray("vip").add(s(m, "uid"));
        u.addProperty("relation_id", s(m, "service_id"));
    }

    private void bill(JsonObject u, String sn, String payment, String way, double money, double plat, double coin, String name) {
        st.bills.add(o("id", st.next(), "uid", s(u, "uid"), "service_uid", "", "currency_id", "", "type", "1", "order_sn", sn, "way", way,
                "recharge_money", money(money), "payment", payment, "status", "1", "pay_statu", "1", "is_del", "0", "u_is_del", "0",
                "ctime", now(), "avatar_small", s(u, "avatar"), "produce_name", name, "pingtaibi", money(plat), "shangjiabi", money(coin),
                "time1", date(now()), "time2", "", "money", money(money + plat + coin)));
    }

    private JsonObject bindAccount(String kind) {
        JsonObject a = kind.equals("yinhang")
                ? o("bankcart_numbor", q("bankcart_numbor"), "bankcart_name", q("bankcart_name"), "bankcart_address", q("bankcart_address"))
                : o("accountID", q("accountID"), "name", q("name"));
        if (s(a, kind.equals("yinhang") ? "bankcart_numbor" : "accountID").isEmpty()) return fail("请填写账号");
        a.addProperty("is_audit", "0");
        login().getAsJsonObject("finance").add(kind, a);
        return ok("提交成功，等待审核");
    }

    private JsonArray couponsOf(String state) {
        JsonArray r = new JsonArray();
        for (JsonObject c : filter(st.coupons, "uid", s(login(), "uid"))) {
            String stt = s(c, "state").equals("1") && Long.parseLong(s(c, "end_time")) < System.currentTimeMillis() / 1000 ? "3" : s(c, "state");
            if (stt.equals(state)) r.add(c);
        }
        return r;
    }

    private List<JsonObject> favsOf(JsonObject u, String type) {
        List<JsonObject> r = new ArrayList<>();
        for (int i = st.favs.size() - 1; i >= 0; i--)
            if (s(st.favs.get(i), "uid").equals(s(u, "uid")) && s(st.favs.get(i), "type").equals(type)) r.add(st.favs.get(i));
        return r;
    }

    private boolean fav(String type, String fid) {
        if (me == null) return false;
        for (JsonObject f : favsOf(me, type)) if (s(f, "fid").equals(fid)) return true;
        return false;
    }

    private List<JsonObject> merchantsIn(String areaId) {
        return where(st.merchants, m -> areaId.isEmpty() || s(m, "city_id").equals(areaId) || strs(m, "area_ids").contains(areaId));
    }

    private List<JsonObject> productsIn(String areaId) {
        Set<String> uids = new HashSet<>();
        for (JsonObject m : merchantsIn(areaId)) uids.add(s(m, "uid"));
        return where(st.products, x -> uids.contains(s(x, "uid")) && s(x, "is_del").equals("0") && s(x, "is_audit").equals("1"));
    }

    private List<JsonObject> productsOf(String uid, boolean all) {
        return map(where(st.products, x -> s(x, "uid").equals(uid) && s(x, "is_del").equals("0") && (all || s(x, "is_audit").equals("1"))),
                this::product);
    }

    private List<JsonObject> vouchersOf(String uid) {
        return map(filter(st.vouchers, "uid", uid), this::voucher);
    }

    private List<JsonObject> unionsOf(String uid) {
        return map(where(st.unions, u -> strs(u, "uids").contains(uid)),
                u -> o("union_id", s(u, "union_id"), "union_name", s(u, "union_name"), "cover", u.get("cover")));
    }

    private List<JsonObject> commentsWhere(String key, String value, String type) {
        List<JsonObject> r = new ArrayList<>();
        for (int i = st.comments.size() - 1; i >= 0; i--) {
            JsonObject c = st.comments.get(i);
            double lv = d(c, "lv");
            if (s(c, key).equals(value) && switch (type) {
                case "4" -> c.getAsJsonArray("attach").size() > 0;
                case "3" -> lv >= 4;
                case "2" -> lv >= 2 && lv < 4;
                case "1" -> lv < 2;
                default -> true;
            }) r.add(c);
        }
        return r;
    }

    private JsonObject quota(String id) {
        JsonObject v = voucherOf(id);
        if (v != null) for (JsonElement e : v.getAsJsonArray("voucher_quota")) if (s(e.getAsJsonObject(), "quota_id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject voucherOf(String quotaId) {
        for (JsonObject v : st.vouchers)
            for (JsonElement e : v.getAsJsonArray("voucher_quota")) if (s(e.getAsJsonObject(), "quota_id").equals(quotaId)) return v;
        return null;
    }

    private JsonObject allot(String quotaId) {
        for (JsonObject a : st.allots) if (me != null && s(a, "uid").equals(s(me, "uid")) && s(a, "quota_id").equals(quotaId)) return a;
        return null;
    }

    private String allotStatus(JsonObject a) {
        JsonObject qt = quota(s(a, "quota_id"));
        return s(a, "status").equals("1") && qt != null && Long.parseLong(s(qt, "end_time")) < System.currentTimeMillis() / 1000 ? "3" : s(a, "status");
    }

    /** Busy slots of a merchant: its blocked times plus the times of its live orders, by zero-padded day. */
    private Map<String, Set<String>> busy(JsonObject m) {
        Map<String, Set<String>> r = new TreeMap<>();
        if (m == null) return r;
        if (m.has("unavailable"))
            for (Map.Entry<String, JsonElement> e : m.getAsJsonObject("unavailable").entrySet())
                for (JsonElement t : e.getValue().getAsJsonArray()) r.computeIfAbsent(e.getKey(), k -> new TreeSet<>()).add(t.getAsString());
        for (JsonObject od : filter(st.orders, "service_uid", s(m, "uid"))) {
            String[] t = s(od, "reservation_time").split(" ");
            if ("012".contains(s(od, "status")) && t.length == 2) r.computeIfAbsent(day(t[0]), k -> new TreeSet<>()).add(slot(t[1]));
        }
        return r;
    }

    private static String day(String d) {
        String[] a = d.split("-");
        return a.length == 3 ? String.format("%s-%02d-%d", a[0], Integer.parseInt(a[1]), Integer.parseInt(a[2])) : "";
    }

    private static String slot(String t) {
        String[] a = t.split(":");
        return a.length == 2 ? String.format("%02d:%s", Integer.parseInt(a[0]), a[1]) : t;
    }

    private int distance(JsonObject m) {
        double lng = parse(q("longitude")), lat = parse(q("latitude")), mlng = d(m, "longitude"), mlat = d(m, "latitude");
        if (lng == 0 && lat == 0 || mlng == 0 && mlat == 0) return 0;
        double dLat = Math.toRadians(mlat - lat), dLng = Math.toRadians(mlng - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(mlat)) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) (6371000 * 2 * Math.asin(Math.sqrt(a)));
    }

    private boolean near(JsonObject m) {
        JsonObject n = null;
        for (JsonElement e : st.seed.getAsJsonArray("nears")) if (s(e.getAsJsonObject(), "nearby_id").equals(q("nearby_id"))) n = e.getAsJsonObject();
        return n == null || d(n, "metres") <= 0 || q("longitude").isEmpty() || distance(m) <= d(n, "metres");
    }

    /** Sorts by type: price ascending at `asc`, descending at asc+1, 4 newest, 5 most popular, 6 nearest, else recommended then popular. */
    private void sort(List<JsonObject> l, int type, int asc, String price, String sales) {
        Comparator<JsonObject> popular = Comparator.comparingDouble(x -> -d(x, sales)), c;
        if (type == asc) c = Comparator.comparingDouble(x -> d(x, price));
        else if (type == asc + 1) c = Comparator.comparingDouble(x -> -d(x, price));
        else if (type == 4) c = Comparator.comparingDouble(x -> -d(x, "ctime"));
        else if (type == 5) c = popular;
        else if (type == 6) c = Comparator.comparingInt(x -> distance(x.has("service_id") ? x : find(st.merchants, "uid", s(x, "uid"))));
        else c = Comparator.<JsonObject>comparingDouble(x -> -d(x, "is_recommend")).thenComparing(popular);
        l.sort(c);
    }

    // ---- plumbing ----

    private String q(String k) {
        String v = p.get(k);
        return v == null || v.equals("null") ? "" : v.trim();
    }

    private int qi(String k, int def) {
        try { return (int) Double.parseDouble(q(k)); } catch (NumberFormatException e) { return def; }
    }

    private static double parse(String v) {
        try { return Double.parseDouble(v); } catch (NumberFormatException e) { return 0; }
    }

    /** f applied to each element, null results dropped (a null argument gives null). */
    private static <T> List<JsonObject> map(Iterable<T> l, java.util.function.Function<T, JsonObject> f) {
        List<JsonObject> r = new ArrayList<>();
        for (T x : l) {
            JsonObject y = x == null ? null : f.apply(x);
            if (y != null) r.add(y);
        }
        return r;
    }

    private static List<JsonObject> where(List<JsonObject> l, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>(l);
        r.removeIf(p.negate());
        return r;
    }

    private <T> List<T> page(List<T> l) {
        int from = Math.max(0, (qi("page", 1) - 1) * PAGE);
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + PAGE)));
    }

    private static String date(String unix) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(unix.isEmpty() ? "0" : unix) * 1000));
    }

    static JsonObject ok(String msg) { return o("status", 1, "msg", msg); }

    static JsonObject fail(String msg) { return o("status", 0, "msg", msg); }

    static JsonObject e1(Object data) { return o("status", 1, "msg", "ok", "data", data); }

    static JsonObject o(Object... kv) { return merge(new JsonObject(), kv); }

    static JsonObject merge(JsonObject r, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) r.add((String) kv[i], json(kv[i + 1]));
        return r;
    }

    static JsonArray arr(Collection<?> c) {
        JsonArray a = new JsonArray();
        for (Object x : c) a.add(json(x));
        return a;
    }

    private static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return arr((Collection<?>) v);
    }
}
