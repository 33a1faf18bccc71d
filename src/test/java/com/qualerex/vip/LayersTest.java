/*
 * Checks the layers beneath the screens against the local backend from AppRun: GETs, form posts
 * and multipart uploads made through IApiFactory, the models the API classes build from responses,
 * the local user store, and the date, payment-result and preference utilities. Most tests log in
 * first through logIn, which puts the token pair into AppContants statics that later API calls
 * read, and setUp clears that pair so each test starts logged out. Assertions read the server's
 * state through BackendServer to confirm what actually arrived.
 */
package com.qualerex.vip;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerex.vip.api.factory.ApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.db.DataHelper;
import com.qualerex.vip.core.db.UserInfo;
import com.qualerex.vip.core.utils.PayResult;
import com.qualerex.vip.core.utils.TimeHelper;
import com.qualerex.vip.model.Advert;
import com.qualerex.vip.model.Area;
import com.qualerex.vip.model.City;
import com.qualerex.vip.model.Comment;
import com.qualerex.vip.model.Coupons;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.Near;
import com.qualerex.vip.model.Order;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.utils.DateUtil;
import com.qualerex.vip.utils.SharepreferenceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import com.alipay.sdk.app.PayTask;

import server.BackendServer;

import static org.junit.Assert.*;

/**
 * Issue 2: the layers under the screens. The HTTP transport (ApiFactory → ServicelFactory's HttpService) against the
 * backend replacement, the models as the app's API classes build them from what the server sends, the local user
 * store and the utilities jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LayersTest {
    /**
     * Handle on the backend for this test, used to read back SMS codes, stored users and uploaded
     * files.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        // The token pair is static and shared, so clearing it stops an earlier test's login from
        // acting in this one.
        AppContants.OAUCH_TOKEN_VALUE = "";
        AppContants.OAUCH_TOKEN_SECRET_VALUE = "";
    }

    private static JSONObject json(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        // Keys sit at even indices with their values after them; an odd argument count makes kv[i
        // + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** Logs in through the app's Oauth API and keeps the token pair as LoginActivity does. */
    private static JSONObject logIn(String phone) throws Exception {
        // The response's token pair goes into AppContants, where the following API calls take it
        // from.
        JSONObject r = new JSONObject(IApiFactory.getOauthApi().getNewLoginInfo(json("login", phone, "password", "123456")));
        AppContants.OAUCH_TOKEN_VALUE = r.getString("oauth_token");
        AppContants.OAUCH_TOKEN_SECRET_VALUE = r.getString("oauth_token_secret");
        return r;
    }

    private static File file(String name, byte[] data) throws Exception {
        // Files go in the app's cache directory so their paths are valid under Robolectric; a
        // second call with the same name overwrites the earlier file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void transport_getParametersAndUploadsArriveAtTheServer() throws Exception {
        // GET: the SMS code the server sent must come back in the query for the registration to pass.
        String phone = String.format("137%08d", System.currentTimeMillis() % 100000000L);
        assertEquals(1, new JSONObject(IApiFactory.getOauthApi().getRegisterSecurityCode(json("phone", phone))).getInt("status"));
        // Registration passes only with the code the server recorded for this phone, read back
        // through lastSmsCode.
        JSONObject reg = new JSONObject(IApiFactory.getOauthApi().registerStepOne(json("login", phone, "password", "abc123",
                "checkPsw", "abc123", "code", server.lastSmsCode(phone), "type", 0)));
        assertEquals(reg.toString(), "1", reg.getString("status"));
        // The new account's token pair makes the following user calls act for it.
        AppContants.OAUCH_TOKEN_VALUE = reg.getString("oauth_token");
        AppContants.OAUCH_TOKEN_SECRET_VALUE = reg.getString("oauth_token_secret");
        // Text with spaces, '&', '=' and Chinese arrives unchanged.
        IApiFactory.getUserApi().editName(new JSONObject(), "小 红&a=1+2");
        // The name mixes a space, '&', '=', '+' and Chinese text, all of which form or URL
        // encoding must escape, so an exact match on the stored uname shows the transport encoded
        // them.
        assertEquals("小 红&a=1+2", server.state.userByPhone(phone).get("uname").getAsString());

        // One file: the avatar upload reaches the server byte for byte.
        byte[] pic = {(byte) 0x89, 'P', 'N', 'G', 0, 13, 10, (byte) 0xff, 42};
        // The bytes include zero, CR, LF and 0xff, which any text conversion of the body would
        // alter.
        assertTrue(IApiFactory.getUserApi().loadOwnPic(new JSONObject(), file("head.png", pic).getPath()));
        String avatar = server.state.userByPhone(phone).get("avatar").getAsString();
        // The stored avatar value is a path the server maps back to the bytes it saved.
        assertArrayEquals(pic, server.file(avatar));

        // Several files with text fields: the merchant application arrives and is pending.
        String body = IApiFactory.getMerchantApi().applyForMerchantMorePic(json("name", "新店 A&B", "address", "深圳市"),
                Arrays.asList(file("a.jpg", new byte[]{1, 2, 3}).getPath(), file("b.jpg", new byte[]{4, 5}).getPath()));
        // Two files and text fields go in one multipart request; status 1 means it was accepted
        // and review "0" means the application awaits review.
        assertEquals(1, new JSONObject(body).getInt("status"));
        assertEquals("0", server.state.userByPhone(phone).get("review").getAsString());
    }

    @Test
    public void transport_requestsAtTheSameTimeEachGetTheirOwnAnswer() throws Exception {
        // The app sends from several threads at once (login while the home page loads).
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Future<Boolean>> answers = new ArrayList<>();
        // 400 requests alternate right and wrong passwords over 8 threads; if answers crossed
        // between threads, an even task would see status 0 or an odd one status 1.
        for (int i = 0; i < 400; i++) {
            boolean right = i % 2 == 0;
            answers.add(pool.submit(() -> new JSONObject(IApiFactory.getOauthApi().getNewLoginInfo(
                    json("login", "13900000000", "password", right ? "123456" : "wrong"))).getInt("status") == (right ? 1 : 0)));
        }
        // get rethrows any exception from a task, so a failed parse also fails the test.
        for (Future<Boolean> a : answers) assertTrue(a.get());
        pool.shutdown();
    }

    @Test
    public void transport_aServerThatCannotBeReachedGivesNull() throws Exception {
        int dead;
        // The port is released when the block ends, so connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        // The three calls below use different transport paths, so both address fields must be
        // redirected.
        Field url = ApiFactory.class.getDeclaredField("url"), postUrl = ApiFactory.class.getDeclaredField("postUrl");
        url.setAccessible(true);
        postUrl.setAccessible(true);
        // Saved so that finally can restore the singleton for later tests.
        Object oldUrl = url.get(ApiFactory.getInstance()), oldPost = postUrl.get(ApiFactory.getInstance());
        try {
            url.set(ApiFactory.getInstance(), URI.create("http://127.0.0.1:" + dead + "/"));
            postUrl.set(ApiFactory.getInstance(), "http://127.0.0.1:" + dead + "/");
            // Each call returns null on connection failure instead of throwing.
            assertNull(IApiFactory.getOauthApi().getNewLoginInfo(json("login", "13900000000", "password", "123456")));
            assertNull(IApiFactory.getSquareApi().getHomePagePic(new JSONObject()));
            assertNull(IApiFactory.getMerchantApi().applyForMerchantMorePic(new JSONObject(),
                    Arrays.asList(file("y.png", new byte[]{2}).getPath())));
        } finally {
            url.set(ApiFactory.getInstance(), oldUrl);
            postUrl.set(ApiFactory.getInstance(), oldPost);
        }
    }

    @Test
    public void userInfo_fromTheLoginAndUserInfoAnswers_isStoredAndReadBackLocally() throws Exception {
        // UserInfo is built directly from the login response, wallet included.
        UserInfo login = new UserInfo(logIn("13900000000"));
        assertEquals("10", login.getUserId());
        assertEquals("小明", login.getUserName());
        assertEquals("500.00", login.getWallet().getWallet_priceAll());
        assertEquals("50.00", login.getWallet().getWallet_currencyAll());
        // An empty relation id stays an empty string, not null.
        assertEquals("", login.getRelation_id());
        UserInfo merchant = new UserInfo(logIn("13800000001"));
        // This account's response lists two area ids, kept in order.
        assertEquals(Arrays.asList("3", "4"), merchant.getAreaIds());
        UserInfo fetched = IApiFactory.getUserApi().getUserInformation();
        ThinkO2O.my = null;   // getUserInformation keeps the user in this static; leave no trace for other tests
        assertEquals("13800000001", fetched.getUserPhone());

        // DataHelper keeps the user by id; names with quotes go in as parameters.
        Context app = RuntimeEnvironment.getApplication();
        // A fresh DataHelper reads back what this one wrote, which shows the data is stored rather
        // than held in the object.
        DataHelper db = new DataHelper(app);
        db.SaveUserInfo(login);
        // The name contains both quote kinds; spliced into SQL text it would break the statement
        // or store something else.
        db.UpdateUserInfo("10", "O'Brien \"x\"");
        db.UpdateUserFinaceAccount("10", 1, "0", "alipay@x", "王五");
        UserInfo back = new DataHelper(app).getUserInfoById("10");
        assertEquals("O'Brien \"x\"", back.getUserName());
        assertEquals("13900000000", back.getUserPhone());
        assertEquals(1, back.getuIsfinance());
        assertEquals("alipay@x", back.getuFinAccountID());
        // An id shaped like an injected condition must match no row, so the lookup returns null
        // instead of some user.
        assertNull(db.getUserInfoById("1' OR '1'='1"));
    }

    @Test
    public void merchantAndProduct_fromTheServerDetailAndListAnswers() throws Exception {
        logIn("13900000000");
        // Gson: the merchant page (ServiceUser/serviceDetail) with its products and vouchers.
        Merchant m = IApiFactory.getUserApi().getServerUserDetail(json("service_id", "101", "page", "1"));
        assertEquals("发艺坊", m.getName());
        assertEquals("1", m.getUid());
        assertEquals(2, m.getAttach().size());
        assertTrue(m.getProduce_list().size() >= 2);
        assertNotNull(m.getVoucher());
        assertEquals("福田区", m.getServiceArea()[0].getTitle());
        // Merchant(JSONObject): the register step's merchant list.
        List<Merchant> list = IApiFactory.getMerchantApi().getServiceUserList(new JSONObject());
        assertTrue(list.size() >= 3);
        boolean found = false;
        // |= keeps found true once any entry matches.
        for (Merchant x : list) found |= "102".equals(x.getService_id()) && "美甲屋".equals(x.getName());
        assertTrue(found);
        // Product by Gson with its serviceuser (the product detail), and by Product(JSONObject) (the recommended list).
        Product p = IApiFactory.getProductApi().getProductDetail(json("produce_id", "2"));
        assertEquals("时尚烫发", p.getProduce_name());
        assertEquals("1", p.getOnly_discount());
        assertEquals("发艺坊", p.getServiceuser().getName());
        // The recommended list is built with Product(JSONObject).
        List<Product> recommended = IApiFactory.getProductApi().getRecommentProductList(json("type_id", "1"));
        assertFalse(recommended.isEmpty());
        for (Product x : recommended) {
            assertNotNull(x.getProduce_name());
            // Attachment ids arrive as full URLs, not bare ids.
            assertTrue(x.getAttach_id().get(0).startsWith("http"));
        }
    }

    @Test
    public void advertCityAreaAndCoupons_fromTheServerLists() throws Exception {
        logIn("13900000000");
        List<Advert> ads = IApiFactory.getSquareApi().getHomePagePic(new JSONObject());
        assertEquals(2, ads.size());
        assertEquals("新人专享", ads.get(0).getAdvertName());
        assertTrue(ads.get(0).getAdvertImgURL().endsWith("img/ad1.png"));
        // The two adverts carry different type values, 0 and 1.
        assertEquals(0, ads.get(0).getType());
        assertEquals(1, ads.get(1).getType());

        // The city list comes grouped by letter, in letter order.
        List<City> cities = IApiFactory.getOauthApi().getCity(new JSONObject());
        List<String> names = new ArrayList<>();
        // Each entry becomes letter, name and id joined, so one list comparison checks both the
        // fields and the order by first letter.
        for (City c : cities) names.add(c.getCityFirstLetter() + c.getCityName() + c.getCityId());
        assertEquals(Arrays.asList("G广州市5", "S深圳市2", "Z郑州市240"), names);

        // Areas: the hot cities (Gson), a city's districts (Area(JSONObject)), the provinces (one level).
        JSONObject hot = new JSONObject(IApiFactory.getSquareApi().recommendCityList(new JSONObject()));
        // recommendCityList returns the raw body, so its data array is parsed here with Gson into
        // Area.
        List<Area> hotCities = new Gson().fromJson(hot.getString("data"), new TypeToken<List<Area>>() {
        }.getType());
        assertTrue(hotCities.size() >= 3);
        assertNotNull(hotCities.get(0).getTitle());
        // Areas looked up by province title come with their child districts.
        List<Area> districts = IApiFactory.getOrderApi().getAreaLists(json("area_title", "广东省"));
        assertEquals("深圳市", districts.get(0).getTitle());
        assertEquals("福田区", districts.get(0).getChildAreaList().get(0).getTitle());
        List<Area> provinces = IApiFactory.getOrderApi().getAreaLists_province(new JSONObject());
        assertEquals("广东省", provinces.get(0).getTitle());
        // The province list has one level, so children stay null rather than empty.
        assertNull(provinces.get(0).getChildAreaList());

        List<Coupons> coupons = IApiFactory.getUserApi().getCouponsList(json("type", "1", "page", 1));
        assertFalse(coupons.isEmpty());
        assertNotNull(coupons.get(0).getcName());
    }

    @Test
    public void orderAndComment_parseTheShapesTheServerSends() throws Exception {
        // Order/orderlist (Gson) and ServiceUser/service_order (Order(JSONObject)) as the server writes an order.
        String od = "{order_id:'7',order_sn:'2017010112',orderSn:'2017010112',status:'4',statusname:'待评价',orderStatus:'待评价',"
                + "isCancel:'0',isComplain:'0',is_remove:'0',is_complaints:'0',remove_cause:'',total:'88.00',surcharge:'0.00',"
                + "coupon_price:'0',payment:'4',ctime:'1500000000',consignee:'小明',mobile:'13900000000',address:'深圳市福田区',"
                + "reservation_time:'2017-01-02 10:00',girl_count:'1',boy_count:'0',produce_id:'1',"
                + "produceinfo:{produce_id:'1',produce_name:'精剪造型',price:'88.00',attach_id:['http://h/p1.png']},"
                + "serviceuser:{uid:'1',service_id:'101',name:'发艺坊',mobile:'13800000001'},"
                + "artisan_id:[{artisan_id:'1',name:'Tony',attach_id:'http://h/a1.png'}],user:{userName:'小明'}}";
        // od uses unquoted keys and single quotes, which Gson's lenient parsing and org.json both
        // accept; the brackets make it the one-element array an order list would carry.
        List<Order> orders = new Gson().fromJson("[" + od + "]", new TypeToken<ArrayList<Order>>() {
        }.getType());
        Order o = orders.get(0);
        assertEquals("2017010112", o.getOrderSn());
        assertEquals("待评价", o.getOrderStatus());
        assertEquals("精剪造型", o.getProduceinfo().getProduce_name());
        assertEquals("发艺坊", o.getServiceuser().getName());
        assertEquals("1", o.getArtisan_id().get(0).getArtisan_id());

        // The same order, parsed through Order(JSONObject) as on the merchant side.
        JSONObject merchantSide = new JSONObject(od);
        // That constructor reads produceinfo.attach_id with no fallback, so removing it makes the
        // constructor throw JSONException.
        merchantSide.getJSONObject("produceinfo").remove("attach_id");
        try {
            new Order(merchantSide);
            fail("an order without produceinfo.attach_id must not parse (the merchant list drops it)");
        } catch (org.json.JSONException expected) {
        }

        // Comment(JSONObject), as ServiceUser/commentlist writes a comment.
        Comment c = new Comment(new JSONObject("{avatar_middle:'http://h/u.png',user:{userName:'小明'},grade:'4',"
                + "time:'2017-01-03 12:00:00',content:'很好'}"));
        // Nested user, grade, time and content are taken as given, with the time string kept
        // verbatim.
        assertEquals("小明", c.getUser().getUserName());
        assertEquals("4", c.getGrade());
        assertEquals("2017-01-03 12:00:00", c.getTime());
        assertEquals("很好", c.getContent());
    }

    @Test
    public void utilities_datesPayResultAndStoredObjects() throws Exception {
        // The conversions below use the default time zone, so fixing it makes the expected strings
        // hold on any machine; finally restores it for other tests.
        TimeZone old = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // Voucher validity (unix seconds → yyyy/MM/dd), the bill list's times and its month grouping.
            assertEquals("2017/07/14", DateUtil.strTodateConnect("1500000000"));
            assertEquals("2017-07-14 10:40:00", TimeHelper.timestamp(1500000000L));
            assertArrayEquals(new String[]{"07-14", "10:40"}, TimeHelper.getBillTime(TimeHelper.timestamp(1500000000L)));
            // getYearAndMoth returns a long of the form year * 100 + month; the next two lines
            // show that 1498838400 and 1501516799 share a month, while one second before
            // 1498838400 falls in the previous one.
            assertEquals(201707L, TimeHelper.getYearAndMoth("1500000000"));
            assertEquals(TimeHelper.getYearAndMoth("1498838400"), TimeHelper.getYearAndMoth("1501516799"));
            assertNotEquals(TimeHelper.getYearAndMoth("1498838399"), TimeHelper.getYearAndMoth("1498838400"));
            assertEquals("2017年07月", TimeHelper.getYearAndMonthstr(TimeHelper.getTimeInt("1500000000")));
        } finally {
            TimeZone.setDefault(old);
        }

        // The Alipay answer as the order screen reads it: the stand-in's cancel, and a success string with '=' and quotes.
        assertEquals("6001", new PayResult(new PayTask(null).pay("x")).getResultStatus());
        // The result part itself contains '=', '&' and quotes, so it comes back whole only if
        // PayResult takes the text between its braces rather than splitting on every '='.
        PayResult ok = new PayResult("resultStatus={9000};memo={};result={partner=\"2088\"&out_trade_no=\"A1\"&success=\"true\"}");
        assertEquals("9000", ok.getResultStatus());
        assertEquals("partner=\"2088\"&out_trade_no=\"A1\"&success=\"true\"", ok.getResult());

        // Objects kept in preferences (Base64 of Java serialization): the distance ranges and the search history.
        Context app = RuntimeEnvironment.getApplication();
        // Parsed leniently from single-quoted JSON, as the lists above are.
        List<Near> nears = new Gson().fromJson("[{nearby_id:'1',nearby_name:'1千米'},{nearby_id:'2',nearby_name:'3千米'}]",
                new TypeToken<List<Near>>() {
                }.getType());
        // The list is stored as Base64 of Java serialization, so the round trip relies on the list
        // and its elements being Serializable.
        SharepreferenceUtils.setSharepreferenceObject(app, "THINK_O2O", "search_distance", nears);
        @SuppressWarnings("unchecked")
        List<Near> back = (List<Near>) SharepreferenceUtils.getSharePreferece(app, "THINK_O2O", "search_distance");
        assertEquals("3千米", back.get(1).getNearby_name());
        List<String> history = new ArrayList<>(Arrays.asList("剪发", "美甲 日式", "a"));
        SharepreferenceUtils.setSharepreferenceObject(app, "THINK_O2O", "h", history);
        // ArrayList equality compares elements in order, so this checks that order, the space
        // inside an entry and the Chinese text all survive the round trip.
        assertEquals(history, SharepreferenceUtils.getSharePreferece(app, "THINK_O2O", "h"));
    }
}
