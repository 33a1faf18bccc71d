/*
 * Drives the app's API interfaces and BaseActivity.excute against the BackendServer returned by
 * AppRun.startServer, and checks each reply's status, fields and the effect it leaves on later
 * calls. The logged-in identity lives in the static AppContants token fields. login,
 * registerAndLogin, newMerchantIn and ownProduct overwrite those fields, so the order of helper
 * calls decides who acts: merchant setup must come before the customer login. Some steps read or
 * change the server directly through lastSmsCode, file and state.approveMerchant. The OkHttp path
 * is asynchronous, so excute and list block in AppRun.until until a callback has stored its
 * result.
 */
package com.qualerex.vip.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerex.vip.AppRun;
import com.qualerex.vip.api.callback.ListCallback;
import com.qualerex.vip.api.factory.ApiFactory;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.db.UserInfo;
import com.qualerex.vip.model.Advert;
import com.qualerex.vip.model.Area;
import com.qualerex.vip.model.Bill;
import com.qualerex.vip.model.City;
import com.qualerex.vip.model.Comment;
import com.qualerex.vip.model.Course;
import com.qualerex.vip.model.HomeStyle;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.MerchantClassify;
import com.qualerex.vip.model.MerchantDeail;
import com.qualerex.vip.model.Order;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.model.ProductClassify;
import com.qualerex.vip.model.Quota;
import com.qualerex.vip.model.UserComment;
import com.qualerex.vip.model.Voucher;
import com.qualerex.vip.model.WeixinConfig;
import com.qualerex.vip.protocol.ProtocolActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import server.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's own API layer (IApiFactory → api/impl → ApiFactory → ServicelFactory, and BaseActivity.excute over
 * OkHttpUtils) against the backend replacement, one group per mod. Each test works with fresh accounts (and a city of
 * its own where it adds products), so what other tests leave in the shared server does not matter.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {

    /**
     * One counter feeds both phone numbers and city ids, so no two helper calls in one JVM get the
     * same value. It is seeded from System.nanoTime modulo 9000000, so separate runs start at
     * different numbers.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 9000000));
    /**
     * Set anew in setUp. Tests use it for SMS codes, served files and merchant approval.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        // Clearing both tokens makes every test start logged out. The first getUserInformation
        // call in user_infoFavouritesAddressesAndAvatar depends on this.
        AppContants.OAUCH_TOKEN_VALUE = null;
        AppContants.OAUCH_TOKEN_SECRET_VALUE = null;
    }

    // ---------------------------------------------------------------- Oauth

    @Test
    public void oauth_registerLoginProfileAndPasswordReset() throws Exception {
        IOauthApi oauth = IApiFactory.getOauthApi();
        String phone = newPhone();
        // a wrong code is refused with the server's message; the right one registers and hands out tokens
        assertEquals("1", json(oauth.getRegisterSecurityCode(p("phone", phone, "type", "0"))).getString("status"));
        // The code "x" cannot match what the server sent, so step one must fail and carry a
        // message the UI can show.
        JSONObject bad = json(oauth.registerStepOne(p("login", phone, "password", "abcdef", "checkPsw", "abcdef",
                "code", "x", "type", "0")));
        assertFalse("1".equals(bad.getString("status")));
        assertFalse(bad.getString("msg").isEmpty());
        // server.lastSmsCode reads the code the server generated for this phone, which stands in
        // for the SMS the user would receive.
        JSONObject reg = json(oauth.registerStepOne(p("login", phone, "password", "abcdef", "checkPsw", "abcdef",
                "code", server.lastSmsCode(phone), "type", "0")));
        assertEquals("1", reg.getString("status"));
        String uid = reg.getString("uid");
        assertFalse(reg.getString("oauth_token").isEmpty());
        assertFalse(reg.getString("oauth_token_secret").isEmpty());
        // step two names the user, who is identified by user_id alone
        assertEquals("1", json(oauth.registerStepTwo(p("uname", "小红" + uid, "user_id", uid, "attch_id", "0",
                "address", "广东省深圳市"))).getString("status"));
        // the same phone cannot ask for a register code again
        assertFalse("1".equals(json(oauth.getRegisterSecurityCode(p("phone", phone, "type", "0"))).getString("status")));

        // getNewLoginInfo is called directly, not through login, so this failed attempt cannot
        // store any tokens.
        assertFalse(json(oauth.getNewLoginInfo(p("login", phone, "password", "nope"))).getInt("status") == 1);
        // login stores the returned tokens in AppContants only when status is 1. The user calls
        // after this run as this account.
        JSONObject ok = login(phone, "abcdef");
        for (String k : new String[]{"uid", "identity", "uname", "oauth_token", "oauth_token_secret"}) {
            assertFalse(k, ok.getString(k).isEmpty());
        }
        assertEquals(uid, ok.getString("uid"));
        // The profile must echo the name and address given at step two and the phone used to
        // register.
        UserInfo me = IApiFactory.getUserApi().getUserInformation();
        assertEquals("小红" + uid, me.getUserName());
        assertEquals("广东省深圳市", me.getAddress());
        assertEquals(phone, me.getUserPhone());

        // change the password (the old one is checked), then reset it by SMS code (type 1)
        assertEquals(0, json(oauth.changePassWord(new JSONObject(), "wrong1", "xyz789")).getInt("status"));
        assertEquals(1, json(oauth.changePassWord(new JSONObject(), "abcdef", "xyz789")).getInt("status"));
        // After the change, "abcdef" must no longer log in.
        assertFalse(json(oauth.getNewLoginInfo(p("login", phone, "password", "abcdef"))).getInt("status") == 1);
        // A reset code (type "1") is granted for an already registered phone, while a register
        // code (type "0") was refused just above.
        assertEquals("1", json(oauth.getRegisterSecurityCode(p("phone", phone, "type", "1"))).getString("status"));
        // Step one with type "1" and the fresh code sets the password to "reset1" on the existing
        // account instead of creating a new one.
        assertEquals("1", json(oauth.registerStepOne(p("login", phone, "password", "reset1", "checkPsw", "reset1",
                "code", server.lastSmsCode(phone), "type", "1"))).getString("status"));
        assertEquals(1, login(phone, "reset1").getInt("status"));
        assertEquals(1, json(oauth.feedBack(new JSONObject(), "很好用", 1, "a@b.c")).getInt("status"));
    }

    @Test
    public void oauth_citiesStyleAndAbout() throws Exception {
        IOauthApi oauth = IApiFactory.getOauthApi();
        // This goes straight through ApiFactory.getInputStreamByGetRequest with explicit app, mod
        // and act, bypassing the IOauthApi wrapper. The reply is keyed by initial letter.
        JSONObject letters = json(ApiFactory.getInstance().getInputStreamByGetRequest(
                p("app", "api", "mod", "Oauth", "act", "get_area_list")));
        // All 26 keys from A to Z must be present, even letters that may hold no cities.
        for (char c = 'A'; c <= 'Z'; c++) {
            assertTrue("letter " + c, letters.has("" + c));
        }
        List<String> names = new ArrayList<>();
        for (City c : oauth.getCity(new JSONObject())) {
            // Joining the first letter to the name lets one contains check verify both fields, for
            // example "Z" plus "郑州市".
            names.add(c.getCityFirstLetter() + c.getCityName());
        }
        assertTrue(names.toString(), names.contains("Z郑州市") && names.contains("S深圳市"));

        HomeStyle style = oauth.getHomeStyle(new JSONObject());
        assertNotNull(style);
        assertTrue(style.getRecharge_service().getHeader_image().startsWith("http"));
        // A null params object is passed here, so the about-us call must cope without one.
        assertFalse(oauth.getAboutUs(null).getContent().isEmpty());
    }

    // ---------------------------------------------------------------- User

    @Test
    public void user_infoFavouritesAddressesAndAvatar() throws Exception {
        IUserApi user = IApiFactory.getUserApi();
        // logged out: still a JSON object
        UserInfo nobody = user.getUserInformation();
        assertNotNull(nobody);
        assertEquals("", nobody.getUserId());

        String phone = registerAndLogin();
        // editName takes the new name as a separate argument next to an empty params object.
        assertEquals(1, json(user.editName(new JSONObject(), "改名了")).getInt("status"));
        assertEquals("改名了", user.getUserInformation().getUserName());

        // toggle a product favourite twice: the msg texts the UI compares
        assertEquals(0, user.isCollection(p("type", 0, "fid", "3")));
        assertEquals("收藏成功", user.changeCollectState(p("type", "0", "fid", "3")));
        assertEquals(1, user.isCollection(p("type", 0, "fid", "3")));
        assertEquals("取消成功", user.changeCollectState(p("type", "0", "fid", "3")));
        assertEquals(0, user.isCollection(p("type", 0, "fid", "3")));
        // favourites of the three kinds are listed by type and deleted by fid without a type
        user.changeCollectState(p("type", "0", "fid", "3"));
        user.changeCollectState(p("type", "1", "fid", "2"));
        user.changeCollectState(p("type", "2", "fid", "1"));
        List<Product> products = user.getCollectedProductList(p("type", "0", "page", "1"));
        assertEquals(1, products.size());
        assertEquals("3", products.get(0).getProduce_id());
        assertEquals(1, products.get(0).getCollection());
        assertEquals("2", user.getCollectedMerchantList(p("type", "1", "page", "1")).get(0).getUid());
        assertEquals("1", user.getCollectedCourseList(p("type", "2", "page", "1"), null).get(0).getCourse_id());
        // fids is a comma list with no type. "3,2" removes product 3 and merchant 2. Course 1 is
        // not named, so the next lines expect the product and merchant lists empty and one course
        // left.
        assertTrue(user.deleteCollectedList(p("fids", "3,2")));
        assertTrue(user.getCollectedProductList(p("type", "0", "page", "1")).isEmpty());
        assertTrue(user.getCollectedMerchantList(p("type", "1", "page", "1")).isEmpty());
        assertEquals(1, user.getCollectedCourseList(p("type", "2", "page", "1"), null).size());

        // saved addresses: at most 10, the first is the default
        for (int i = 0; i < 10; i++) {
            assertTrue(user.addUsefulAddressList(p("city", "深圳市 福田区 ", "city_ids", "3", "address", "福华路" + i + "号")));
        }
        assertFalse(user.addUsefulAddressList(p("city", "深圳市 福田区 ", "city_ids", "3", "address", "多一个")));
        assertEquals(10, user.getUsefulAddressList(new JSONObject()).size());
        // The first address saved is the one flagged as default ("1").
        assertEquals("1", user.getUsefulAddressList(new JSONObject()).get(0).getIsDefault());

        // the avatar upload is stored and served back by its URL
        File img = pngFile();
        // The file path is uploaded as the avatar. The resulting picture URL must point at the
        // local server.
        assertTrue(user.loadOwnPic(new JSONObject(), img.getPath()));
        String pic = user.getUserInformation().getUserPic();
        assertTrue(pic, pic.startsWith("http://127.0.0.1:"));
        // server.file fetches what the URL serves, and it must match the uploaded bytes exactly.
        assertArrayEquals(Files.readAllBytes(img.toPath()), server.file(pic));

        // legacy coupons: a bare array of Coupons
        assertEquals(1, user.getCouponsList(p("type", "1", "page", "1")).size());
        assertEquals(phone, user.getUserInformation().getUserPhone());
    }

    // ---------------------------------------------------------------- ServiceUser

    @Test
    public void serviceUser_listsDetailVipAndMerchantApplication() throws Exception {
        IMerchantApi api = IApiFactory.getMerchantApi();
        IUserApi user = IApiFactory.getUserApi();
        // classification (no oauth), price order and type filter within a city, nearby distance
        MerchantClassify mc = new Gson().fromJson(json(api.serviceTypeList(p("area_id", "2", "page", "1", "type", "1")))
                .getString("data"), MerchantClassify.class);
        assertEquals(3, mc.getProducetypelist().size());
        assertTrue(mc.getNearList().size() > 1);
        // type "0" orders by average price upward and "1" downward. type_id "0" and nearby_id "0"
        // apply no filter.
        List<Merchant> asc = merchants(api.getServiceUserByPrice(p("area_id", "2", "page", "1", "type", "0", "type_id", "0", "nearby_id", "0")));
        List<Merchant> desc = merchants(api.getServiceUserByPrice(p("area_id", "2", "page", "1", "type", "1", "type_id", "0", "nearby_id", "0")));
        assertTrue(uids(asc).containsAll(Arrays.asList("1", "2")));
        // Checking each adjacent pair, for example prices 50 then 80, proves the whole list is
        // non-decreasing.
        for (int i = 1; i < asc.size(); i++) {
            assertTrue(Double.parseDouble(asc.get(i - 1).getAverage_price()) <= Double.parseDouble(asc.get(i).getAverage_price()));
        }
        // The cheapest merchant in the upward list must be the last one in the downward list.
        assertEquals(asc.get(0).getUid(), desc.get(desc.size() - 1).getUid());
        // type_id "2" keeps merchant 2 and drops merchant 1.
        List<Merchant> nails = merchants(api.getServiceUserByPrice(p("area_id", "2", "page", "1", "type", "0", "type_id", "2", "nearby_id", "0")));
        assertTrue(uids(nails).contains("2") && !uids(nails).contains("1"));
        // With nearby_id "1" and these coordinates, only merchant 1 is in range. The distance
        // comes back as an integer string below 1000.
        List<Merchant> near = merchants(api.getServiceUserByNearby(p("area_id", "2", "page", "1", "type", "0", "type_id", "0",
                "nearby_id", "1", "longitude", "114.0560", "latitude", "22.5412")));
        assertTrue(uids(near).contains("1") && !uids(near).contains("2"));
        assertTrue(Integer.parseInt(near.get(0).getDistanceBetween()) < 1000);
        assertTrue(uids(merchants(api.getServiceUserRecommendList(p("area_id", "240")))).contains("3"));
        assertEquals("发艺坊", json(api.everyoneSearching(p("type", "1", "area_id", "2"))).getJSONArray("data")
                .getJSONObject(0).getString("value"));
        // A keyword search for 美甲屋 in area 2 must return merchant 2 and nothing else.
        assertEquals(Arrays.asList("2"), uids(merchants(api.getMerchantListByKeyWord(p("area_id", "2", "page", "1"), "美甲屋"))));
        assertFalse(api.getProtocol(new JSONObject()).getContent().isEmpty());

        // The detail and VIP calls below need a logged-in customer.
        registerAndLogin();
        // service_id 101 belongs to merchant uid 1, so service ids and uids are different numbers.
        Merchant detail = user.getServerUserDetail(p("service_id", "101", "page", "1"));
        assertEquals("1", detail.getUid());
        assertTrue(ids(detail.getProduce_list()).contains("1"));
        assertFalse(detail.getVoucher().isEmpty());
        assertNotNull(detail.getCommentCounts());
        assertFalse(detail.getAreaname().isEmpty());
        assertTrue(ids(api.getMerchantProductList(p("uid", "2", "page", "1")).getProduce_list()).contains("3"));

        // a merchant's invite code makes the user its VIP, listed under User/recharge
        assertEquals(0, json(user.recharge(new JSONObject())).getInt("status"));
        assertEquals(1, json(api.beVipByInviteCode(p("invite_code", "MJW002"))).getInt("status"));
        // Invite code MJW002 ties the user to service 102, which is merchant 美甲屋 on the next line.
        assertEquals("102", user.getUserInformation().getRelation_id());
        assertEquals("美甲屋", json(user.recharge(new JSONObject())).getJSONArray("data").getJSONObject(0).getString("name"));
        assertEquals(1, user.getServerUserDetail(p("service_id", "102", "page", "1")).getIs_vip());

        // application: 2 (none) → 0 (pending) → 1 once approved; then the service area shows in the user info
        assertEquals(2, api.getApplayMerchantStatus(new JSONObject()));
        // The shop goes into a fresh city, so it cannot show up in other tests' city-filtered
        // lists.
        assertTrue(api.applyForMerchant(p("name", "新店", "area_id", newCity(), "address", "天河路1号", "type_id", "1"), pngFile().getPath()));
        assertEquals(0, api.getApplayMerchantStatus(new JSONObject()));
        // Approval is done on the server's state directly, since no API call approves a merchant.
        server.state.approveMerchant(user.getUserInformation().getUserId());
        assertEquals(1, api.getApplayMerchantStatus(new JSONObject()));
        // After approval this user may add service area 6, which then appears as the only area id
        // in the profile.
        assertEquals(1, api.addServiceArea(p("area_id", "6")).getStatus());
        assertEquals(Arrays.asList("6"), user.getUserInformation().getAreaIds());
        assertEquals(1, api.addUserFinanceAccount(p("accountID", "a@b.c", "name", "张三", "type", "0")).getStatus());
        assertEquals("a@b.c", user.getUserInformation().getuFinAccountID());
    }

    // ---------------------------------------------------------------- Produce

    @Test
    public void produce_uploadListFilterSortPageAndDelete() throws Exception {
        IProductApi api = IApiFactory.getProductApi();
        // the same act in two shapes: E1 classification for the list screens, a bare array for the upload screen
        ProductClassify pc = new Gson().fromJson(json(api.producetypelist(p("area_id", "2", "page", "1", "type", "1")))
                .getString("data"), ProductClassify.class);
        assertEquals(2, pc.getProducetypelist().get(0).getChild().size());
        // newMerchantIn leaves this new merchant logged in, so every loadProduct below belongs to
        // it and lands in the fresh city.
        String city = newCity(), merchant = newMerchantIn(city);
        assertEquals(3, api.getTypeList(new JSONObject()).size());
        assertEquals(3, api.getTagList(new JSONObject()).size());

        // 11 products in a city of their own, 3 of type 2: pages of 10, price order (1 up, 2 down), type filter
        for (int i = 0; i < 11; i++) {
            assertTrue(api.loadProduct(p("produce_name", "项目" + i, "price", String.valueOf(100 + (i * 7) % 11), "des", "d",
                    "type_id", i < 3 ? "2" : "1", "surcharge", "0", "tag_id", "1"), null));
        }
        // A twelfth product, of type 3, is uploaded with a picture. The earlier eleven pass null
        // for the picture path.
        assertTrue(api.loadProduct(p("produce_name", "带图", "price", "1", "des", "d", "type_id", "3", "surcharge", "0", "tag_id", "2"),
                pngFile().getPath()));
        // type "1" sorts by price upward and type_id "1" filters, so exactly the eight type-1
        // products come back on one page.
        List<Product> type1 = produceList(api.getProduceByTypeIdOrPrice(p("area_id", city, "page", "1", "type", "1", "type_id", "1")));
        assertEquals(8, type1.size());
        for (int i = 1; i < type1.size(); i++) {
            assertTrue(Double.parseDouble(type1.get(i - 1).getPrice()) <= Double.parseDouble(type1.get(i).getPrice()));
        }
        // With no type_id, all 12 products are listed by price downward in pages of 10. Page 1
        // holds 110 down to 101, and page 2 holds 100 and the picture product at 1.
        List<Product> all1 = produceList(api.getProduceByTypeIdOrPrice(p("area_id", city, "page", "1", "type", "2")));
        List<Product> all2 = produceList(api.getProduceByTypeIdOrPrice(p("area_id", city, "page", "2", "type", "2")));
        assertEquals(10, all1.size());
        assertEquals(2, all2.size());
        // Sorting must hold across pages. For example, page 1's first price, 110, is at least page
        // 2's second, 1.
        assertTrue(Double.parseDouble(all1.get(0).getPrice()) >= Double.parseDouble(all2.get(1).getPrice()));
        // subcategories_id "12" narrows seeded area 2 so that product 2 is kept and product 1
        // dropped.
        List<Product> sub = produceList(api.getProduceByTypeIdOrPrice(p("area_id", "2", "page", "1", "type", "1", "type_id", "1",
                "subcategories_id", "12")));
        assertTrue(ids(sub).contains("2") && !ids(sub).contains("1"));

        // the merchant's own list, edit, detail, delete
        assertEquals(10, IApiFactory.getMerchantApi().getMerchantProductList(p("uid", merchant, "page", "1")).getProduce_list().size());
        List<Product> found = produceList(api.getnewProductListByKeyWord(p("area_id", city), "带图"));
        assertEquals(1, found.size());
        Product pic = found.get(0);
        // The uploaded picture is referenced by a path under /files/.
        assertTrue(pic.getAttach_id().get(0).contains("/files/"));
        // Passing an existing produce_id makes loadProduct edit that product instead of adding a
        // new one.
        assertTrue(api.loadProduct(p("produce_id", pic.getProduce_id(), "produce_name", "带图改", "price", "66", "des", "新",
                "type_id", "3", "surcharge", "5", "tag_id", "1"), null));
        Product detail = api.getProductDetail(p("produce_id", pic.getProduce_id()));
        assertEquals("带图改", detail.getProduce_name());
        assertEquals("66", detail.getPrice());
        assertEquals(merchant, detail.getServiceuser().getUid());
        assertNotNull(detail.getOnly_discount());
        // No comments exist yet, so the all-comments count is the string "0".
        assertEquals("0", detail.getCommentCount().getAll());
        // After deletion, getProductDetail returns null instead of throwing.
        assertTrue(api.deleteProducts(p("produce_ids", pic.getProduce_id())));
        assertNull(api.getProductDetail(p("produce_id", pic.getProduce_id())));

        // home recommendations, the quick list and the recommended list (arer_id, sic)
        JSONObject rec = json(api.getProduceRecommend(p("area_id", "2")));
        assertEquals(1, rec.getInt("status"));
        List<Product> recommended = new Gson().fromJson(rec.getString("produce_recommend"), new TypeToken<List<Product>>() {}.getType());
        assertTrue(ids(recommended).containsAll(Arrays.asList("1", "3")) && !ids(recommended).contains("2"));
        // The quick list filters by type and service time and must keep product 1 but not 3. The
        // recommended list uses the key arer_id as the server expects.
        List<Product> quick = api.getQuickProductList(p("area_id", "2", "type_id", "1", "service_time", "2030-5-3 09:00", "page", "1"));
        assertTrue(ids(quick).contains("1") && !ids(quick).contains("3"));
        List<Product> byType = api.getRecommentProductList(p("type_id", "2", "arer_id", "2", "page", "1"));
        assertTrue(ids(byType).contains("3") && !ids(byType).contains("1"));
    }

    // ---------------------------------------------------------------- Order

    @Test
    public void order_rechargeThenBalanceOrderAndItsLifecycle() throws Exception {
        IOrderApi api = IApiFactory.getOrderApi();
        IUserApi user = IApiFactory.getUserApi();
        // Both ownProduct calls log in as their new merchants. registerAndLogin must come after
        // them so the orders below are placed by a customer.
        String[] shop = ownProduct("88.00");
        String[] dear = ownProduct("299.00");
        registerAndLogin();
        // a balance recharge stays unpaid until the callback act reports success
        Map<String, String> sn = api.getBalanceOrderSn(p("money", "200", "payment", "1"));
        assertEquals("1", sn.get("status"));
        // trade_status "4000" is not success, so the wallet stays at 0.00. "9000" then credits the
        // 200.
        assertEquals(0, api.rechargePlatformCallback(p("order_sn", sn.get("order_sn"), "trade_status", "4000", "payment", "1")).getStatus());
        assertEquals("0.00", user.getUserInformation().getWallet().getWallet_priceAll());
        assertEquals(1, api.rechargePlatformCallback(p("order_sn", sn.get("order_sn"), "trade_status", "9000", "payment", "1")).getStatus());
        assertEquals("200.00", user.getUserInformation().getWallet().getWallet_priceAll());

        // an order paid wholly by balance is settled at once, listed under "in progress", and the balance drops
        Map<String, String> r = api.commitOrder(order(shop[2], "88.00", "0.00", "4", "2031-1-5 10:00"));
        assertEquals("1", r.get("status"));
        assertEquals("112.00", user.getUserInformation().getWallet().getWallet_priceAll());
        // Status "2" lists orders in progress. A balance-paid order is already there with status
        // "1".
        Order paid = orders("2").get(0);
        assertEquals(r.get("order_sn"), paid.getOrder_sn());
        // Both getters must return the same order number.
        assertEquals(r.get("order_sn"), paid.getOrderSn());
        assertEquals("1", paid.getStatus());
        assertEquals(shop[0], paid.getServiceuser().getUid());
        // its slot is busy now (keyed as the client looks it up: month padded, day not), and more balance than there is is refused
        assertTrue(api.isInServiceTime(p("service_id", shop[1])).get("2031-01-5").contains("10:00"));
        // Only 112.00 is left, so a 299.00 balance payment must be refused.
        assertFalse("1".equals(api.commitOrder(order(dear[2], "299.00", "0.00", "4", "2031-1-6 10:00")).get("status")));

        // an Alipay order stays unpaid; only notify_url with a success status pays it
        Map<String, String> ali = api.commitOrder(order(dear[2], "0.00", "299.00", "1", "2031-1-7 10:00"));
        assertEquals("1", ali.get("status"));
        Map<String, Object> unpaid = api.getOrderLists(p("status", "0", "page", "1"));
        assertEquals(1, ((List<?>) unpaid.get("orderlist")).size());
        assertEquals("1", unpaid.get("waitingpay"));
        // Asking again for a payment order number for an unpaid order returns the same order_sn.
        assertEquals(ali.get("order_sn"), api.getWeixinAgainOrderSn(p("order_sn", ali.get("order_sn"), "order_id", "")).get("order_sn"));
        // The WeChat config must have appid, partnerid and noncestr filled and the fixed package
        // value.
        WeixinConfig wx = api.getWeixinConfig(p("body", "x", "total_fee", "29900", "out_trade_no", ali.get("order_sn")));
        assertFalse(wx.getAppid().isEmpty() || wx.getPartnerid().isEmpty() || wx.getNoncestr().isEmpty());
        assertEquals("Sign=WXPay", wx.getmPackage());
        assertNotNull(api.getZhiFubao(new JSONObject()));
        // Status "6001" leaves the order unpaid. "9000" moves it from the status "0" list to "2",
        // which then holds both orders.
        assertEquals(0, api.getNotifyUrl(p("order_sn", ali.get("order_sn"), "trade_status", "6001")).getStatus());
        assertEquals("0", orders("0").get(0).getStatus());
        assertEquals(1, api.getNotifyUrl(p("order_sn", ali.get("order_sn"), "trade_status", "9000")).getStatus());
        assertTrue(orders("0").isEmpty());
        assertEquals(2, orders("2").size());

        // confirm → review with a photo → the comment is listed for product and merchant; then delete
        String id = paid.getOrder_id();
        assertTrue(api.confirmOrder(p("order_id", id, "order_sn", paid.getOrder_sn())));
        assertEquals(id, orders("4").get(0).getOrder_id());
        assertTrue(api.complainOrder(p("order_id", id, "order_sn", paid.getOrderSn(), "content", "迟到")));
        // A comment with lv "4.0" and one photo path. The merchant comment list later reports its
        // grade as "4".
        assertTrue(api.commentOrder(p("produce_id", shop[2], "order_id", id, "order_sn", paid.getOrder_sn(), "content", "剪得好",
                "lv", "4.0", "tag_id", "技术好"), Arrays.asList(pngFile().getPath())));
        assertEquals("5", find(orders(""), id).getStatus());
        // The product list and the merchant list are each called with the int argument shown and
        // the matching product or merchant id.
        List<UserComment> withPics = api.getUserCommentList(p("page", "1"), 4, shop[2]);
        assertEquals("剪得好", withPics.get(0).getContent());
        assertEquals(1, withPics.get(0).getAttach().size());
        assertEquals("剪得好", api.getShopUserCommentList(p("page", "1"), 3, shop[0]).get(0).getContent());
        List<Comment> mc = IApiFactory.getMerchantApi().getCommentList(p("uid", shop[0], "page", "1"));
        assertEquals("剪得好", mc.get(0).getContent());
        assertEquals("4", mc.get(0).getGrade());
        assertFalse(mc.get(0).getUser().getUserName().isEmpty());
        assertFalse(mc.get(0).getTime().isEmpty());
        // After deleteOrder, find gets null because the order no longer appears in the unfiltered
        // list.
        assertTrue(api.deleteOrder(p("order_id", id, "order_sn", paid.getOrder_sn())));
        assertNull(find(orders(""), id));

        // cancelling a paid order gives the money back to the balance
        String before = user.getUserInformation().getWallet().getWallet_priceAll();
        Map<String, String> third = api.commitOrder(order(shop[2], "88.00", "0.00", "4", "2031-1-8 10:00"));
        Order o3 = null;
        // The loop picks the in-progress order whose order_sn matches the third commit. Other
        // orders leave o3 unchanged.
        for (Order o : orders("2")) {
            o3 = o.getOrder_sn().equals(third.get("order_sn")) ? o : o3;
        }
        // Cancelling with an empty remove_cause refunds the balance and sets isCancel to "1".
        assertTrue(api.cancelOrder(p("order_id", o3.getOrder_id(), "order_sn", o3.getOrder_sn(), "remove_cause", "")));
        assertEquals(before, user.getUserInformation().getWallet().getWallet_priceAll());
        assertEquals("1", find(orders(""), o3.getOrder_id()).getIsCancel());
    }

    @Test
    public void order_areasServiceAreaVipCardAndMerchantCoins() throws Exception {
        IOrderApi api = IApiFactory.getOrderApi();
        // Areas are seeded: the first province is 广东省, and 深圳市 has two districts, the first 福田区.
        assertEquals("广东省", api.getAreaLists_province(new JSONObject()).get(0).getTitle());
        List<Area> districts = api.getAreaLists(p("area_title", "深圳市"));
        assertEquals(2, districts.size());
        assertEquals("福田区", districts.get(0).getTitle());
        // Asking for a province returns its cities, and the first city holds two child districts.
        assertEquals(2, api.getAreaLists(p("area_title", "广东省")).get(0).getChildAreaList().size());
        // An unknown area title yields null, not an empty list.
        assertNull(api.getAreaLists(p("area_title", "无此地")));
        // ownProduct leaves the new merchant logged in, and addServiceArea below applies to that
        // merchant.
        String[] shop = ownProduct("88.00");
        assertFalse(api.isInServiceArea(p("uid", shop[0], "area_id", "3")));
        // area_id takes a comma list, so "3,4" adds both. Area 3 then passes and area 6 still
        // fails.
        assertEquals(1, IApiFactory.getMerchantApi().addServiceArea(p("area_id", "3,4")).getStatus());
        assertTrue(api.isInServiceArea(p("uid", shop[0], "area_id", "3")));
        assertFalse(api.isInServiceArea(p("uid", shop[0], "area_id", "6")));

        // The VIP and coin steps need a customer, so the login switches away from the merchant
        // here.
        registerAndLogin();
        // a merchant VIP card stays pending until recharge_callback reports success
        Map<String, String> vip = api.getVIPAgainOrderSn(p("service_uid", "1", "money", "300", "payment", "2"));
        assertEquals("1", vip.get("status"));
        // For payment "2", trade_status "-1" fails and recharge stays "0". "0" is the success
        // value on the next call.
        assertEquals(0, api.getVIPNotifyUrl(p("order_sn", vip.get("order_sn"), "trade_status", "-1", "payment", "2")).getStatus());
        assertEquals("0", IApiFactory.getUserApi().getUserInformation().getRecharge());
        assertEquals(1, api.getVIPNotifyUrl(p("order_sn", vip.get("order_sn"), "trade_status", "0", "payment", "2")).getStatus());
        UserInfo me = IApiFactory.getUserApi().getUserInformation();
        assertEquals("1", me.getRecharge());
        assertEquals("101", me.getRelation_id());
        // The 300 goes to merchant coins (wallet_currencyAll), and relation_id becomes 101, the
        // service id of uid 1.
        assertEquals("300.00", me.getWallet().getWallet_currencyAll());
        // merchant coins then pay an order wholly, settled by the server
        assertEquals("1", api.commitOrder(order(shop[2], "0.00", "0.00", "3", "2031-2-1 11:00", "service_currency", "88.00")).get("status"));
        assertEquals("212.00", IApiFactory.getUserApi().getUserInformation().getWallet().getWallet_currencyAll());
        assertEquals("1", orders("2").get(0).getStatus());
    }

    // ---------------------------------------------------------------- Course, Voucher and the OkHttp acts (BaseActivity.excute)

    @Test
    public void courseVoucherAndWallet_throughExcute() throws Exception {
        // The merchant and product are created before the customer login, because ownProduct
        // leaves merchant tokens behind.
        String[] shop = ownProduct("88.00");
        registerAndLogin();
        // Robolectric builds and creates ProtocolActivity to serve as the BaseActivity whose
        // excute sends the OkHttp requests.
        BaseActivity host = Robolectric.buildActivity(ProtocolActivity.class).create().get();
        JSONObject groups = excute(host, q("mod", "Course", "act", "getCourseGroup", "show", "2"));
        assertEquals(1, groups.getJSONObject("data").getJSONArray("article").length());
        assertEquals(1, groups.getJSONObject("data").getJSONArray("video").length());
        // Got is abstract, so each call creates an anonymous subclass. That subclass records the
        // element type in its generic superclass.
        List<Course> articles = list(host, q("mod", "Course", "act", "courseList", "type", "2", "page", "1", "course_group_id", "1",
                "show", "2"), new Got<Course>(host) {});
        assertEquals(2, articles.size());
        assertFalse(articles.get(0).getCourse_title().isEmpty());
        // my courses are the favourite courses; myCourseList with course_id deletes
        IApiFactory.getUserApi().changeCollectState(p("type", "2", "fid", articles.get(0).getCourse_id()));
        assertEquals(1, json(IApiFactory.getCourseApi().getMyCourseList(p("page", "1"))).getJSONArray("data").length());
        assertEquals(1, excute(host, q("mod", "Course", "act", "myCourseList", "course_id", articles.get(0).getCourse_id())).getInt("status"));
        assertEquals(0, json(IApiFactory.getCourseApi().getMyCourseList(p("page", "1"))).getJSONArray("data").length());

        // vouchers: news badge, claim once (the msg always toasted), then mine and usable on that merchant's order
        assertEquals(1, excute(host, q("mod", "Voucher", "act", "getVoucherNews")).getInt("status"));
        List<Voucher> platform = list(host, q("mod", "Voucher", "act", "getVoucherListByPlatform"), new Got<Voucher>(host) {});
        Quota quota = platform.get(0).getVoucher_quota().get(0);
        assertEquals(0, quota.getIs_receive());
        assertEquals(1, excute(host, q("mod", "Voucher", "act", "receiveVoucher", "quota_id", quota.getQuota_id())).getInt("status"));
        // A second claim of the same quota must fail with status 0 and still carry a msg.
        JSONObject again = excute(host, q("mod", "Voucher", "act", "receiveVoucher", "quota_id", quota.getQuota_id()));
        assertEquals(0, again.getInt("status"));
        assertFalse(again.getString("msg").isEmpty());
        assertEquals(0, excute(host, q("mod", "Voucher", "act", "getVoucherNews")).getInt("status"));
        // The claimed quota is listed as usable for this merchant with voucher status 1.
        List<Quota> usable = list(host, q("mod", "Voucher", "act", "myAllotVoucher", "uid", shop[0], "type", "0"), new Got<Quota>(host) {});
        assertEquals(1, usable.size());
        assertEquals(1, usable.get(0).getVoucher_status().status);
        // Payment "1" with total 78.00 and the quota_id attached uses the voucher. The next list
        // shows none left usable.
        assertEquals("1", IApiFactory.getOrderApi().commitOrder(order(shop[2], "0.00", "78.00", "1", "2031-3-1 09:00",
                "quota_id", quota.getQuota_id())).get("status"));
        assertTrue(list(host, q("mod", "Voucher", "act", "myAllotVoucher", "uid", shop[0], "type", "0"), new Got<Quota>(host) {}).isEmpty());

        // wallet over OkHttp: a WeChat balance recharge confirmed by its callback shows as yue and as a bill
        JSONObject yue = excute(host, q("mod", "Order", "act", "getUserPlatformMoney"));
        assertEquals(0.0, yue.getJSONObject("data").getDouble("yue"), 0.001);
        assertEquals(3, yue.getJSONObject("data").getJSONArray("guizhe").length());
        // A balance order of 50 with payment "2" is confirmed below through excute with
        // trade_status "0". yue then reads 50.
        Map<String, String> sn = IApiFactory.getOrderApi().getBalanceOrderSn(p("money", "50", "payment", "2"));
        assertEquals(1, excute(host, q("mod", "Order", "act", "recharge_platform_callback", "order_sn", sn.get("order_sn"),
                "trade_status", "0", "payment", "2")).getInt("status"));
        assertEquals(50.0, excute(host, q("mod", "Order", "act", "getUserPlatformMoney")).getJSONObject("data").getDouble("yue"), 0.001);
        // The first bill must report way "1".
        List<Bill> bills = list(host, q("mod", "Order", "act", "getUserRechargeList", "page", "1"), new Got<Bill>(host) {});
        assertEquals("1", bills.get(0).getWay());
        // joining the merchant-coin activity is the one POST
        JSONObject inv = excute(host, BaseActivity.REQUST_METHOD.POST, q("mod", "User", "act", "invite_code", "invite_code", "FYF001"));
        assertEquals("发艺坊", inv.getJSONObject("data").getString("service_name"));
        assertEquals("", excute(host, q("mod", "User", "act", "get_reds")).getJSONObject("data").getString("zhanghu")); // no red-packet money
    }

    // ---------------------------------------------------------------- Square, Union

    @Test
    public void squareAndUnion() throws Exception {
        ISquareApi square = IApiFactory.getSquareApi();
        // Two home adverts, each with a local image URL, a non-empty name and link, and type 0.
        List<Advert> ads = square.getHomePagePic(new JSONObject());
        assertEquals(2, ads.size());
        assertTrue(ads.get(0).getAdvertImgURL().startsWith("http://127.0.0.1:"));
        assertFalse(ads.get(0).getAdvertName().isEmpty());
        assertFalse(ads.get(0).getAdvertURL().isEmpty());
        assertEquals(0, ads.get(0).getType());
        // 郑州市 maps to area 240, the same area whose recommendation list held merchant 3. An
        // unknown city answers status 0.
        assertEquals("240", json(square.getAreaId(p("area_name", "郑州市"))).getJSONArray("data").getJSONObject(0).getString("area_id"));
        assertEquals(0, json(square.getAreaId(p("area_name", "火星市"))).getInt("status"));
        // The recommended cities come under data and are parsed with Gson into three Area entries.
        List<Area> hot = new Gson().fromJson(json(square.recommendCityList(new JSONObject())).getString("data"),
                new TypeToken<List<Area>>() {}.getType());
        assertEquals(3, hot.size());
        // The union calls need a logged-in user.
        registerAndLogin();
        JSONObject union = json(IApiFactory.getUnionApi().getUnionByServiceUid(p("service_uid", "2"))).getJSONArray("data").getJSONObject(0);
        assertEquals("深圳美业联盟", union.getString("union_name"));
        // The union found for merchant 2 lists two merchants.
        assertEquals(2, json(IApiFactory.getUserApi().getServiceUserByUnionId(p("union_id", union.getString("union_id"), "page", "1")))
                .getJSONArray("data").length());
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject p(Object... kv) throws JSONException {
        // Keys and values alternate: p("type", 0) puts the int 0 under "type". Keys must be
        // Strings, and an odd count fails on kv[i + 1].
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** The OkHttp params the screens build: app=api, the tokens, then the call's own. */
    private static Map<String, String> q(String... kv) {
        // The fixed entries go in first, so a pair in kv with the same key replaces them. When
        // logged out, both token values are null.
        Map<String, String> m = new HashMap<>();
        m.put("app", "api");
        m.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        m.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static JSONObject json(String s) throws JSONException {
        // A null reply fails with "no answer" instead of a parse error. Text that is not a JSON
        // object throws JSONException.
        assertNotNull("no answer", s);
        return new JSONObject(s);
    }

    private static String newPhone() {
        // The counter is padded to eight digits behind 137. For example, 1234567 gives
        // 13701234567.
        return "137" + String.format("%08d", SEQ.incrementAndGet());
    }

    private static JSONObject login(String phone, String password) throws JSONException {
        // A failed login leaves the previous tokens in AppContants, so whoever was logged in stays
        // logged in.
        JSONObject r = json(IApiFactory.getOauthApi().getNewLoginInfo(p("login", phone, "password", password)));
        if (r.getInt("status") == 1) {
            AppContants.OAUCH_TOKEN_VALUE = r.getString("oauth_token");
            AppContants.OAUCH_TOKEN_SECRET_VALUE = r.getString("oauth_token_secret");
        }
        return r;
    }

    /** A fresh customer (SMS code, register, login); its tokens are left in AppContants. */
    private String registerAndLogin() throws JSONException {
        // The results of the code request and step one are not checked. Only the final login is
        // asserted to succeed.
        String phone = newPhone();
        IApiFactory.getOauthApi().getRegisterSecurityCode(p("phone", phone, "type", "0"));
        IApiFactory.getOauthApi().registerStepOne(p("login", phone, "password", "123456", "checkPsw", "123456",
                "code", server.lastSmsCode(phone), "type", "0"));
        assertEquals(1, login(phone, "123456").getInt("status"));
        return phone;
    }

    /** A fresh approved merchant with its shop in the given city, logged in; returns its uid. */
    private String newMerchantIn(String cityId) throws Exception {
        // The merchant applies after its own login, and its uid is read from its profile before
        // approval. It stays logged in afterwards.
        registerAndLogin();
        assertTrue(IApiFactory.getMerchantApi().applyForMerchant(p("name", "店" + SEQ.get(), "area_id", cityId, "type_id", "1"),
                pngFile().getPath()));
        String uid = IApiFactory.getUserApi().getUserInformation().getUserId();
        server.state.approveMerchant(uid);
        return uid;
    }

    /** A city id nobody else uses, so lists filtered by it hold only what this test put there. */
    private static String newCity() {
        // For example, counter 1234568 gives "91234568". Sharing SEQ with newPhone keeps it unique
        // within the run.
        return "9" + SEQ.incrementAndGet();
    }

    /** A fresh merchant in a city of its own with one product at the price; returns {uid, service_id, produce_id}. */
    private String[] ownProduct(String price) throws Exception {
        // The product name includes the city id, for example "自营91234568", so the keyword search
        // finds exactly this product. Its service_id comes from the product's serviceuser, not
        // from the uid.
        String city = newCity(), uid = newMerchantIn(city), name = "自营" + city;
        assertTrue(IApiFactory.getProductApi().loadProduct(p("produce_name", name, "price", price, "des", "d", "type_id", "1",
                "surcharge", "0", "tag_id", "1"), null));
        String pid = produceList(IApiFactory.getProductApi().getnewProductListByKeyWord(p("area_id", city), name)).get(0).getProduce_id();
        return new String[]{uid, IApiFactory.getProductApi().getProductDetail(p("produce_id", pid)).getServiceuser().getService_id(), pid};
    }

    private static List<String> uids(List<Merchant> l) {
        // Turns a list into a list of ids so tests can check membership with contains and
        // containsAll.
        List<String> r = new ArrayList<>();
        for (Merchant m : l) {
            r.add(m.getUid());
        }
        return r;
    }

    private static List<String> ids(List<Product> l) {
        List<String> r = new ArrayList<>();
        for (Product x : l) {
            r.add(x.getProduce_id());
        }
        return r;
    }

    private static JSONObject order(String produceId, String platform, String total, String payment, String time, String... extra)
            throws JSONException {
        // Fixed consignee, address and counts fill every order. service_currency defaults to 0.00,
        // and the extras are put afterwards so they can replace it.
        JSONObject o = p("produce_id", produceId, "service_currency", "0.00", "platform_currency", platform, "consignee", "小红",
                "mobile", "13700000000", "address", "福田区福华路2号", "reservation_time", time, "total", total,
                "girl_count", "1", "boy_count", "0", "payment", payment);
        for (int i = 0; i < extra.length; i += 2) {
            o.put(extra[i], extra[i + 1]);
        }
        return o;
    }

    /**
     * getOrderLists returns a map, and the orderlist entry is cast to List of Order unchecked.
     * Status "" lists every order.
     */
    @SuppressWarnings("unchecked")
    private static List<Order> orders(String status) throws JSONException {
        return (List<Order>) IApiFactory.getOrderApi().getOrderLists(p("status", status, "page", "1")).get("orderlist");
    }

    private static Order find(List<Order> orders, String id) {
        // Linear search by order_id. It returns null when no order matches, which the deletion
        // check relies on.
        for (Order o : orders) {
            if (o.getOrder_id().equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static List<Merchant> merchants(String e1) throws JSONException {
        // Asserts status 1 first, so an error reply fails here instead of giving an empty list.
        JSONObject o = json(e1);
        assertEquals(1, o.getInt("status"));
        return new Gson().fromJson(o.getString("data"), new TypeToken<List<Merchant>>() {}.getType());
    }

    private static List<Product> produceList(String body) throws JSONException {
        // Accepts either envelope: the list under produceList when that key exists, otherwise
        // under data.
        JSONObject o = json(body);
        return new Gson().fromJson(o.getString(o.has("produceList") ? "produceList" : "data"), new TypeToken<List<Product>>() {}.getType());
    }

    private static File pngFile() throws Exception {
        // Writes a short fixed byte array to a temp file with a .png suffix. The file is deleted
        // when the JVM exits.
        File f = File.createTempFile("pic", ".png");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
        }
        return f;
    }

    private static JSONObject excute(BaseActivity host, Map<String, String> params) throws Exception {
        // Plain GET overload. Only invite_code calls the POST form.
        return excute(host, BaseActivity.REQUST_METHOD.GET, params);
    }

    private static JSONObject excute(BaseActivity host, BaseActivity.REQUST_METHOD method, Map<String, String> params) throws Exception {
        // A one-element array lets the anonymous callback write the reply into a variable the
        // method still reads. A non-null entry ends the wait.
        final String[] body = new String[1];
        host.excute(method, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // An error becomes a JSON object with only an error key, so the wait still ends
                // and any later status lookup fails.
                body[0] = "{\"error\":\"" + e + "\"}";
            }

            @Override
            public void onResponse(String response) {
                body[0] = response;
            }
        });
        AppRun.until(() -> body[0] != null, 10000);
        return new JSONObject(body[0]);
    }

    /** A GET through BaseActivity.excute parsed by the app's ListCallback (status 1 ⇒ data as a list of T). */
    private static <T> List<T> list(BaseActivity host, Map<String, String> params, Got<T> got) throws Exception {
        // The reply is parsed by the app's ListCallback. An error sets done without items, which
        // fails the assertNotNull.
        host.excute(BaseActivity.REQUST_METHOD.GET, params, got);
        AppRun.until(() -> got.done, 10000);
        assertNotNull("ListCallback gave null", got.items);
        return got.items;
    }

    /**
     * done is volatile because a callback sets it while AppRun.until polls it. items is written
     * before done, so it is visible once done reads true.
     */
    private abstract static class Got<T> extends ListCallback<T> {
        volatile boolean done;
        List<T> items;

        Got(android.content.Context context) {
            super(context);
        }

        @Override
        public void onResponse(List<T> response) {
            items = response;
            done = true;
        }

        @Override
        public void onError(Call call, Exception e) {
            done = true;
        }
    }
}
