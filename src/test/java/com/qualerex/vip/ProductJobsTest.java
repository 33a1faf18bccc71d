/*
 * Robolectric tests that walk a product's detail screen against a local BackendServer: shown
 * prices, booking a day and time slot, collecting, sharing to QQ, claiming merchant coupons, the
 * merchant's map and call buttons, reviews with their filter tabs, and the artisan pages with
 * paged works. Each test starts logged out with a fixed user position. The helpers product and
 * merchantOf open screens the way the app's own rows do and return once the first text has loaded.
 * Several tests confirm results with direct requests to the server, and the booking and call tests
 * put back the server data they change in finally blocks.
 */
package com.qualerex.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.artisan.ArtisanActivity;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.login.LoginActivity;
import com.qualerex.vip.merchant.MerchantActivity;
import com.qualerex.vip.merchant.MerchantMapActivity;
import com.qualerex.vip.merchant.detail.CommentListAdapter;
import com.qualerex.vip.merchant.tag.CommentActivity;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.product.ProductActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import server.BackendServer;

import static com.qualerex.vip.UserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A product's detail, booking, collect, share, coupons, map, call, reviews, artisans. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    /**
     * Set by setUp before each test; tests send requests to it and reach into its state directly.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startLoggedOut();
        // Fixed coordinates make distance texts repeatable; merchantOnTheMap depends on them.
        AppContants.USER_LATITUDE = 22.5431;
        AppContants.USER_LONGITUDE = 114.0579;
        ThinkO2O.my = IApiFactory.getUserApi().getUserInformation(); // as MainActivity does at the start
    }

    /** Opens a product's detail as a product list row does. */
    static ProductActivity product(String id) throws Exception {
        // Only the id is real and the other Product fields are empty or null, so none of the
        // asserted texts can come from this object.
        Bundle b = new Bundle();
        b.putSerializable("selected_product", new Product(id, "", "", "", null));
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("isFromYuYue", true).putExtras(b);
        ProductActivity a = (ProductActivity) AppRun.open(it);
        // Returns only once the product name is filled in, which marks the detail as loaded; WAIT
        // bounds the wait.
        AppRun.until(() -> text(a, R.id.tv_product_name).length() > 0, WAIT);
        return a;
    }

    /** From a product's detail to its merchant's page (rl_merchandetail). */
    static MerchantActivity merchantOf(ProductActivity a) throws Exception {
        a.findViewById(R.id.rl_merchandetail).performClick();
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the shadow and opened by hand.
        Intent it = shadowOf(a).getNextStartedActivity();
        MerchantActivity m = (MerchantActivity) AppRun.open(it);
        AppRun.until(() -> text(m, R.id.tv_detail_merchantname).length() > 0, WAIT);
        return m;
    }

    static String collected(BackendServer server, String type, String fid) throws Exception {
        // Asks the server whether the user of the stored token has collected item fid of the given
        // type and returns data.collection. The tests expect "1" after collecting and "0" after
        // undoing it. It reads AppContants.OAUCH_TOKEN_VALUE, so a login must come first.
        return new org.json.JSONObject(post(server, "mod=User&act=getCollection&type=" + type + "&fid=" + fid
                + "&oauth_token=" + AppContants.OAUCH_TOKEN_VALUE, false)).getJSONObject("data").getString("collection");
    }

    @Test
    public void productDetail() throws Exception {
        ProductActivity a = product("2");
        List<String> texts = AppRun.visibleTexts(a.getWindow().getDecorView());
        assertEquals("时尚烫发", text(a, R.id.tv_product_name));
        assertEquals("299.00", text(a, R.id.vip_price));
        assertEquals("首单专享价:  ¥259.00", text(a, R.id.tv_vip_zhuanxiang_price));
        // containsAll ignores order and position, so this checks only that each text appears
        // somewhere on the screen.
        assertTrue(texts.containsAll(List.of("¥399.00", "项目简介：进口药水", "发艺坊", "手艺人(1)", "王师傅", "消费满200减30，")));
        // The same view on product 1 holds a member price line instead of the first-order price
        // line shown for product 2.
        assertEquals("会员专享价:  ¥68.00", text(product("1"), R.id.tv_vip_zhuanxiang_price));
    }

    @Test
    public void bookADayAndSlot() throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        // Tomorrow as year-month-day with no zero padding, because Calendar months start at 0 and
        // the parts are joined as plain ints. It must match both the busy-slot request and the
        // date shown on the pay screen.
        String tomorrow = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
        // Marks 10:00 tomorrow as taken for the service user with this phone, using that user's
        // own token.
        String busyDay = "mod=ServiceUser&act=time_management&date=" + tomorrow + "&oauth_token=" + token(server, "13800000001");
        post(server, busyDay + "&time=10:00", false);
        try {
            ProductActivity a = product("1");
            a.findViewById(R.id.tv_product_pre_order).performClick();
            // While logged out, the booking tap leads to the login screen instead of booking.
            assertEquals(LoginActivity.class.getName(), next(a));
            login(newUser(server));
            a.findViewById(R.id.tv_product_pre_order).performClick();
            // After login, booking with no slot chosen is refused with a toast.
            assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
            GridView week = (GridView) a.findViewById(R.id.gd_week), slots = (GridView) a.findViewById(R.id.gd_time);
            // Week position 1 is picked; the next checks show its slot 1 as 10:00 in the past-time
            // colour, which is the slot made busy above.
            week.performItemClick(null, 1, 1);
            TextView busy = (TextView) slots.getAdapter().getView(1, null, slots).findViewById(R.id.tv);
            assertEquals("10:00", busy.getText().toString());
            assertEquals(a.getResources().getColor(R.color.quick_book_item_past_time), busy.getCurrentTextColor());
            slots.performItemClick(null, 1, 1);
            // Tapping the busy slot must not count as a choice; the reset proves that the next
            // refusal is a new toast and not the one left from the first attempt.
            ShadowToast.reset();
            a.findViewById(R.id.tv_product_pre_order).performClick();
            assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
            // Slot 2 is free, and the pay screen later shows it as 11:00.
            slots.performItemClick(null, 2, 2);
            a.findViewById(R.id.tv_product_pre_order).performClick();
            Activity pay = AppRun.open(shadowOf(a).getNextStartedActivity());
            // A short idle lets the pay screen fill its views before their texts are read.
            AppRun.idle(300);
            List<String> texts = AppRun.visibleTexts(pay.getWindow().getDecorView());
            assertTrue(texts.containsAll(List.of("精剪造型", tomorrow + " 11:00", "深圳市福田区福华路1号", AppContants.LOGIN_USER_PHONE)));
        } finally {
            // Runs even if an assertion fails, sending the busy-day request with no time to clear
            // the slot set above.
            post(server, busyDay, false);
        }
    }

    @Test
    public void collectAndUncollectProduct() throws Exception {
        ProductActivity a = product("3");
        // The same tv_right view holds the collect heart here and the share action in
        // shareProduct; tapDrawable gets true here and false there.
        View heart = a.findViewById(R.id.tv_right);
        tapDrawable(heart, true);
        assertEquals(LoginActivity.class.getName(), next(a));
        login(newUser(server));
        tapDrawable(heart, true);
        AppRun.until(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        // Checked on the server, not only through the toast; fid 3 is the product opened above.
        assertEquals("1", collected(server, "0", "3"));
        tapDrawable(heart, true);
        AppRun.until(() -> "取消收藏!".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        assertEquals("0", collected(server, "0", "3"));
    }

    @Test
    public void shareProduct() throws Exception {
        ProductActivity a = product("2");
        tapDrawable(a.findViewById(R.id.tv_right), false);
        popup().findViewById(R.id.rl_qq).performClick();
        AppRun.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        // Reads the parameters the QQ platform last received, which shows what the share popup
        // sent.
        Platform.ShareParams sp = ShareSDK.getPlatform(QQ.NAME).getLastShareParams();
        // The share link is built on the app's BASE_URL constant, while the image URL comes from
        // the local server, so the two asserts use different bases.
        assertEquals(AppContants.BASE_URL + "index.php?app=public&mod=Profile&act=wap_service&produce_id=2", sp.getTitleUrl());
        assertEquals(server.baseUrl() + "img/p2.png", sp.getImageUrl());
    }

    @Test
    public void receiveMerchantCoupon() throws Exception {
        ProductActivity a = product("1");
        a.findViewById(R.id.ll_youhuijuan).performClick();
        assertEquals(LoginActivity.class.getName(), next(a));
        login(newUser(server));
        a.findViewById(R.id.ll_youhuijuan).performClick();
        ListView list = (ListView) popup().findViewById(R.id.lv_poun);
        // Row 0 is read only for its title; the claim is made on row 1.
        assertEquals("发艺坊优惠券", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());
        TextView get = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_get);
        get.performClick();
        // Waits for the button text to change after the claim request returns, and only then
        // checks the toast.
        AppRun.until(() -> "已领取".equals(get.getText().toString()), WAIT);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The claimed coupon must also appear in the user's coupon list on the server.
        assertTrue(post(server, "mod=Voucher&act=myAllotVoucher&type=1&page=1&oauth_token=" + AppContants.OAUCH_TOKEN_VALUE, false).contains("发艺坊"));
        a.findViewById(R.id.ll_youhuijuan).performClick();
        ListView again = (ListView) popup().findViewById(R.id.lv_poun);
        // Row views are built anew with a null convertView, so the claimed label and the disabled
        // button must come from the popup's data, not from the view clicked earlier.
        TextView second = (TextView) again.getAdapter().getView(1, null, again).findViewById(R.id.tv_get);
        assertEquals("已领取", second.getText().toString());
        assertFalse(second.isEnabled());
    }

    @Test
    public void merchantOnTheMap() throws Exception {
        MerchantActivity m = merchantOf(product("1"));
        // The distance follows from the user point set in setUp and the merchant point checked on
        // the map below. Both coordinates differ by 0.002 degrees, about 0.22 km of latitude and
        // 0.21 km of longitude, which is roughly 0.3 km in a straight line.
        assertEquals("深圳市福田区福华路1号距离您0.3KM", text(m, R.id.tv_address));
        click(m.findViewById(R.id.tv_address));
        Intent it = shadowOf(m).getNextStartedActivity();
        assertEquals(MerchantMapActivity.class.getName(), it.getComponent().getClassName());
        Activity map = AppRun.open(it);
        assertEquals("发艺坊", text(map, R.id.tv_map_name));
        assertEquals("深圳市福田区福华路1号", text(map, R.id.tv_map_address));
        assertEquals("13800000001", text(map, R.id.tv_map_phone));
        String shown = AppRun.visibleTexts(map.findViewById(R.id.map_view)).toString();
        // The map view's texts are searched for the merchant coordinates written as one
        // comma-separated string.
        assertTrue(shown, shown.contains("22.5411, 114.0559"));
    }

    @Test
    public void callMerchant() throws Exception {
        MerchantActivity m = merchantOf(product("1"));
        m.findViewById(R.id.img_phone).performClick();
        Intent call = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        // addProperty replaces the stored mobile with an empty string; the finally block puts the
        // number back even if an assertion fails.
        server.state.merchantByUid("1").addProperty("mobile", "");
        try {
            // Reopened through product and merchantOf, so the page loads the changed merchant
            // data.
            MerchantActivity none = merchantOf(product("1"));
            none.findViewById(R.id.img_phone).performClick();
            assertEquals("没有商家电话", ShadowToast.getTextOfLatestToast());
            // With no number, only a toast appears and no call intent is started.
            assertNull(shadowOf(none).getNextStartedActivity());
        } finally {
            server.state.merchantByUid("1").addProperty("mobile", "13800000001");
        }
    }

    @Test
    public void readReviews() throws Exception {
        // Product 4 has no reviews, so tapping its review row shows a toast.
        product("4").findViewById(R.id.rl_comment).performClick();
        assertEquals("还没有评价！", ShadowToast.getTextOfLatestToast());
        String token = token(server, newUser(server));
        // One new user posts three reviews of product 5 with the numbers 5, 3 and 1, whose texts
        // later appear as review5, review3 and review1. Only the first passes true, and that
        // review is later found with one photo.
        review(server, token, "5", 5, true);
        review(server, token, "5", 3, false);
        review(server, token, "5", 1, false);
        ProductActivity a = product("5");
        // The bracketed count covers all three reviews.
        assertEquals("(3)", text(a, R.id.tv_customer_pingjia));
        a.findViewById(R.id.rl_comment).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), it.getComponent().getClassName());
        Activity c = AppRun.open(it);
        AppRun.until(() -> c.findViewById(R.id.lv_comment) != null, WAIT);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) c.findViewById(R.id.lv_comment)).getRefreshableView();
        // All three reviews must load before any tab is tapped.
        AppRun.until(() -> rows(list) != null && rows(list).getCount() == 3, WAIT);
        GridView tabs = (GridView) c.findViewById(R.id.gd_selecte);
        // The single review text expected after tapping tabs 0, 1, 2 and 3 in turn; every tab must
        // narrow the list to one row.
        String[] shown = {"review5", "review5", "review3", "review1"};
        for (int tab = 0; tab < 4; tab++) {
            Object before = ((CommentListAdapter) rows(list)).comments; // 有图 and 好评 both show review5: wait for the tab's own answer
            tabs.performItemClick(null, tab, tab);
            String want = shown[tab];
            // Reference inequality works only because each tab load is expected to replace the
            // comments object. If the adapter refilled the same list in place, this wait would
            // time out.
            AppRun.until(() -> ((CommentListAdapter) rows(list)).comments != before && rows(list).getCount() == 1
                    && texts(rows(list).getView(0, null, list)).contains(want), WAIT);
        }
        tabs.performItemClick(null, 0, 0);
        AppRun.until(() -> texts(rows(list).getView(0, null, list)).contains("review5"), WAIT);
        GridView photos = (GridView) rows(list).getView(0, null, list).findViewById(R.id.gd_comment_image);
        // Back on tab 0, review5's row holds a photo grid with exactly one image.
        assertEquals(1, photos.getAdapter().getCount());
        // With all three reviews already loaded, pulling the list for more must give the
        // no-more-reviews toast.
        pull(c.findViewById(R.id.lv_comment), false);
        assertEquals("没有更多评论了！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void artisansAndTheirWorks() throws Exception {
        ProductActivity a = product("1");
        // The artisan row of product 1 opens a list screen, whose intent is opened by hand as in
        // merchantOf.
        a.findViewById(R.id.rl_artisan).performClick();
        Activity list = AppRun.open(shadowOf(a).getNextStartedActivity());
        ListView lv = (ListView) list.findViewById(R.id.lv_list);
        // Product 1 has two artisans; the first row is the one that gets opened.
        AppRun.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2, WAIT);
        View row = lv.getAdapter().getView(0, null, lv);
        assertTrue(texts(row).contains("王师傅"));
        row.findViewById(R.id.ll_left).performClick();
        Intent it = shadowOf(list).getNextStartedActivity();
        assertEquals(ArtisanActivity.class.getName(), it.getComponent().getClassName());
        Activity craft = AppRun.open(it);
        // Waits for a work title before collecting all texts, so the works grid is part of what
        // gets checked.
        AppRun.until(() -> AppRun.visibleTexts(craft.getWindow().getDecorView()).contains("清爽短发"), WAIT);
        List<String> texts = AppRun.visibleTexts(craft.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("王师傅", "首席发型师", "擅长: 剪发造型", "简介: 擅长短发设计", "作品(2)", "法式卷发")));
        // Both works fit on the first page, so a pull gets the no-more-works toast.
        pull(craft.findViewById(R.id.plScrollview), false);
        assertEquals("没有更多作品了!", ShadowToast.getTextOfLatestToast());
    }

    /** An artisan with 12 works: 10, then 2 more on pull-up, then nothing more and no repeats. */
    @Test
    public void artisanWorksPageByPageWithoutRepeats() throws Exception {
        // Reads the private artisans list of the server state by reflection and takes the works
        // array of the third entry.
        com.google.gson.JsonArray works = AccountJobsTest.<List<com.google.gson.JsonObject>>field(server.state, "artisans").get(2).getAsJsonArray("works");
        // Appends 11 deep copies of the first work to reach the 12 works this test needs; deepCopy
        // makes each added entry a separate JSON object.
        for (int i = 0; i < 11; i++) works.add(works.get(0).deepCopy());
        com.qualerex.vip.model.Artisan artisan = new com.qualerex.vip.model.Artisan();
        // Only the id is set, and it must name the artisan whose works were extended above.
        artisan.setArtisan_id("3");
        // The Parcelable cast selects the Parcelable overload of putExtra.
        Activity craft = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ArtisanActivity.class)
                .putExtra("current_fragment", 1002).putExtra("Artisan", (android.os.Parcelable) artisan));
        GridView grid = craft.findViewById(R.id.gd_shouyiren);
        // The first page holds 10 works.
        AppRun.until(() -> grid.getAdapter().getCount() == 10, WAIT);
        pull(craft.findViewById(R.id.plScrollview), false);
        // The second pull adds the remaining 2, bringing the count to 12.
        AppRun.until(() -> grid.getAdapter().getCount() == 12, WAIT);
        pull(craft.findViewById(R.id.plScrollview), false);
        assertEquals("没有更多作品了!", ShadowToast.getTextOfLatestToast());
        // The count is still 12 after the third pull, so no page was fetched twice and no work was
        // repeated.
        assertEquals(12, grid.getAdapter().getCount());
    }
}
