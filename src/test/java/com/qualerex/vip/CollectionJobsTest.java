/*
 * Drives the app's coupon and collection screens under Robolectric against a backend server
 * obtained before each test with the app logged out. Each test makes a new user, seeds that user's
 * coupons or collections through direct posts carrying the user's token, and opens a screen from
 * the own tab through ProfileJobsTest helpers. It then polls the UI with AppRun.until until the
 * expected rows or toasts appear. The deletion tests finish by polling the server's collectionlist
 * query instead, because the deletion runs on the screen's own thread and only its effect on the
 * server can be awaited.
 */
package com.qualerex.vip;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.merchant.MerchantActivity;
import com.qualerex.vip.product.ProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static com.qualerex.vip.ProfileJobsTest.own;
import static com.qualerex.vip.ProfileJobsTest.ownScreen;
import static com.qualerex.vip.UserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My coupons (merchant / platform, claiming), coupons by state, my collections and deleting them. */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {
    /**
     * Replaced before every test by setUp; every post in these tests goes to this server.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test builds its own user and data on this server rather than relying on anything an
        // earlier test left behind.
        server = AppRun.startLoggedOut();
    }

    /**
     * The ids passed here belong to PullToRefreshListView wrappers; the inner ListView is the one
     * that holds the adapter and the rows, and any other view type under the id fails the cast.
     */
    static ListView list(Activity a, int id) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /**
     * Returns false instead of throwing while the view or its adapter is not there yet, so it can
     * be polled inside AppRun.until. Otherwise it binds each row fresh (null convertView) and
     * searches the row's collected texts for a substring, so "30" also matches a row reading
     * "300".
     */
    static boolean shows(Activity a, int id, String text) {
        if (a.findViewById(id) == null) return false;
        ListView l = list(a, id);
        if (rows(l) == null) return false;
        for (int i = 0; i < rows(l).getCount(); i++) if (texts(rows(l).getView(i, null, l)).toString().contains(text)) return true;
        return false;
    }

    @Test
    public void myCouponsAndClaimingPlatformCoupons() throws Exception {
        String phone = newUser(server);
        // The claim is made on the server before the screen opens, so the first load already has a
        // coupon row to wait for.
        post(server, "mod=Voucher&act=receiveVoucher&quota_id=2&oauth_token=" + token(server, phone), false);
        Activity coupons = ownScreen(own(phone), R.id.rl_coupon);
        AppRun.until(() -> shows(coupons, R.id.auto_listview, "30"), WAIT);
        // Only the claimed coupon exists, so a further pull finds nothing and the screen says so
        // in the toast checked next.
        pull(coupons.findViewById(R.id.auto_listview), false);
        assertEquals("没有更多优惠券了", ShadowToast.getTextOfLatestToast());
        ((GridView) coupons.findViewById(R.id.gd_select_menu)).performItemClick(null, 1, 1);
        View banner = coupons.findViewById(R.id.ll_youhuijuan);
        // The platform banner stays hidden until its data arrives; clicking before the detail text
        // shows would miss it.
        AppRun.until(() -> banner.isShown() && text(coupons, R.id.tv_youhui_detail).equals("消费满100减10，"), WAIT);
        banner.performClick();
        ListView pop = (ListView) popup().findViewById(R.id.lv_poun);
        // Row 1 of the popup is bound directly, and its own get button is clicked; its text turns
        // to 已领取 once the claim succeeds.
        TextView get = (TextView) pop.getAdapter().getView(1, null, pop).findViewById(R.id.tv_get);
        get.performClick();
        AppRun.until(() -> "已领取".equals(get.getText().toString()), WAIT);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // Uses the token the app holds after logging in, and confirms on the server that quota 1
        // now sits in the user's type 2 list.
        assertTrue(post(server, "mod=Voucher&act=myAllotVoucher&type=2&oauth_token=" + AppContants.OAUCH_TOKEN_VALUE, false).contains("\"quota_id\":\"1\""));
    }

    @Test
    public void couponsByState() throws Exception {
        Activity coupons = ownScreen(own(newUser(server)), R.id.tv_coupon);
        // A new user already has a 新用户券 coupon on the first tab, so only the other two tabs are
        // empty.
        AppRun.until(() -> texts(coupons.getWindow().getDecorView()).toString().contains("新用户券"), WAIT);
        coupons.findViewById(R.id.tv_tab2).performClick();
        coupons.findViewById(R.id.tv_tab3).performClick();
        AppRun.until(() -> ShadowToast.showedToast(coupons.getString(R.string.not_have_used_coupon))
                && ShadowToast.showedToast(coupons.getString(R.string.not_have_outdate_coupon)), WAIT);
        // The first tab had a row, so its empty-list toast must never have appeared.
        assertFalse(ShadowToast.showedToast(coupons.getString(R.string.not_have_unused_coupon)));
    }

    /** A user who collected product 1, merchant 2 and course 1 opens 我的 → 我的收藏. */
    Activity collections() throws Exception {
        String phone = newUser(server);
        String t = "&oauth_token=" + token(server, phone);
        // Two type 0 posts (fid 1 and 3) put two products on the first tab; the wait below looks
        // for both product names for this reason.
        post(server, "mod=User&act=collection&type=0&fid=1" + t, false);
        post(server, "mod=User&act=collection&type=0&fid=3" + t, false);
        post(server, "mod=User&act=collection&type=1&fid=2" + t, false);
        post(server, "mod=User&act=collection&type=2&fid=1" + t, false);
        MainActivity main = own(phone);
        Activity a = ownScreen(main, R.id.rl_collect);
        // Callers get the screen only once the first (product) list has loaded, so their clicks
        // land on real rows.
        AppRun.until(() -> shows(a, R.id.lv_list, "精剪造型") && shows(a, R.id.lv_list, "手部美甲"), WAIT);
        return a;
    }

    @Test
    public void myCollections() throws Exception {
        Activity a = collections();
        ListView l = list(a, R.id.lv_list);
        rows(l).getView(0, null, l).performClick();
        // next(a) yields the class name of the activity the click started.
        assertEquals(ProductActivity.class.getName(), next(a));
        pull(a.findViewById(R.id.lv_list), false);
        AppRun.until(() -> "没有更多收藏了".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        GridView menu = (GridView) a.findViewById(R.id.gd_select_menu);
        menu.performItemClick(null, 1, 1);
        // Menu item 1 swaps the adapter to a MerchantListAdapter; the check on the adapter type
        // keeps the old product rows from satisfying the wait.
        AppRun.until(() -> rows(l) instanceof com.qualerex.vip.merchant.list.MerchantListAdapter && shows(a, R.id.lv_list, "美甲屋"), WAIT);
        l.performItemClick(null, 1, 1);
        assertEquals(MerchantActivity.class.getName(), next(a));
        menu.performItemClick(null, 2, 2);
        // Menu item 2 switches to courses, seen by the JiaoChengListAdapter and the collected
        // course title.
        AppRun.until(() -> rows(l) instanceof com.qualerex.vip.own.collect.JiaoChengListAdapter && shows(a, R.id.lv_list, "秋季护发要点"), WAIT);
    }

    @Test
    public void deleteCollections() throws Exception {
        Activity a = collections();
        ListView l = list(a, R.id.lv_list);
        // the screen loads its list when made and again when resumed; the second load's new adapter drops a selection
        Object first = rows(l);
        // Waits up to 5 seconds for the resume reload to replace the adapter object; if none
        // arrives the test carries on after the timeout.
        for (long end = System.currentTimeMillis() + 5000; rows(l) == first && System.currentTimeMillis() < end; ) {
            AppRun.idle(50);
        }
        // tv_right enters edit mode; pressing delete with nothing ticked must only warn, and this
        // is checked before select-all.
        a.findViewById(R.id.tv_right).performClick();
        a.findViewById(R.id.tv_delete).performClick();
        assertEquals("至少选中一个再删除", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_select_all).performClick();
        rows(l).getView(0, null, l);
        AppRun.idle(300); // the list lays its rows out first: each bind rebuilds the ticked ids the delete thread reads
        a.findViewById(R.id.tv_delete).performClick();
        // the deletion reaches the server; the main looper stays still meanwhile, as a row bind would rebuild
        // the ticked ids while the delete thread reads them
        for (long end = System.currentTimeMillis() + WAIT; !post(server, "mod=User&act=collectionlist&type=0&page=1&oauth_token="
                + AppContants.OAUCH_TOKEN_VALUE, false).contains("\"data\":[]"); Thread.sleep(50)) {
            assertTrue("not deleted", System.currentTimeMillis() < end);
        }
        // Select-all on the product tab removes products only, so the collected merchant must
        // still be on the server.
        assertTrue(post(server, "mod=User&act=collectionlist&type=1&page=1&oauth_token=" + AppContants.OAUCH_TOKEN_VALUE, false).contains("美甲屋"));
    }

    @Test
    public void deleteOneTickedMerchant() throws Exception {
        Activity a = collections();
        ListView l = list(a, R.id.lv_list);
        Object first = rows(l);
        for (long end = System.currentTimeMillis() + 5000; rows(l) == first && System.currentTimeMillis() < end; ) {
            AppRun.idle(50);
        }
        ((GridView) a.findViewById(R.id.gd_select_menu)).performItemClick(null, 1, 1);
        // The tick has to go on the merchant list, so the test waits for the merchant adapter and
        // row before entering edit mode.
        AppRun.until(() -> rows(l) instanceof com.qualerex.vip.merchant.list.MerchantListAdapter && shows(a, R.id.lv_list, "美甲屋"), WAIT);
        a.findViewById(R.id.tv_right).performClick();
        // tick the merchant; the list draws its rows again before 删除, and the tick stays
        rows(l).getView(0, null, l).findViewById(R.id.cb_is_delete).performClick();
        rows(l).getView(0, null, l);
        a.findViewById(R.id.tv_delete).performClick();
        // Passes once 美甲屋 is gone from the user's merchant collection on the server; if it is
        // still there after WAIT, the test fails.
        AppRun.until(() -> !post(server, "mod=User&act=collectionlist&type=1&page=1&oauth_token=" + AppContants.OAUCH_TOKEN_VALUE, false).contains("美甲屋"), WAIT);
    }

    @Test
    public void deleteAllCoursesButOneUnticked() throws Exception {
        Activity a = collections();
        ListView l = list(a, R.id.lv_list);
        Object first = rows(l);
        for (long end = System.currentTimeMillis() + 5000; rows(l) == first && System.currentTimeMillis() < end; ) {
            AppRun.idle(50);
        }
        // A second course is collected after the screen loaded, so switching to courses fetches
        // two rows.
        post(server, "mod=User&act=collection&type=2&fid=3&oauth_token=" + AppContants.OAUCH_TOKEN_VALUE, false);
        ((GridView) a.findViewById(R.id.gd_select_menu)).performItemClick(null, 2, 2);
        AppRun.until(() -> rows(l) instanceof com.qualerex.vip.own.collect.JiaoChengListAdapter && rows(l).getCount() == 2, WAIT);
        // Titles are read from the adapter because the server decides the row order.
        String kept = ((com.qualerex.vip.model.Course) rows(l).getItem(0)).getCourse_title();
        String gone = ((com.qualerex.vip.model.Course) rows(l).getItem(1)).getCourse_title();
        a.findViewById(R.id.tv_right).performClick();
        a.findViewById(R.id.tv_select_all).performClick();
        // After select-all, clicking row 0 unticks it, so only row 1's course should go.
        rows(l).getView(0, null, l).performClick();
        AppRun.idle(300); // the rows are bound again
        a.findViewById(R.id.tv_delete).performClick();
        String q = "mod=User&act=collectionlist&type=2&page=1&oauth_token=" + AppContants.OAUCH_TOKEN_VALUE;
        for (long end = System.currentTimeMillis() + WAIT; post(server, q, false).contains(gone); Thread.sleep(50)) {
            assertTrue("not deleted", System.currentTimeMillis() < end);
        }
        // The unticked course must survive the delete.
        assertTrue(post(server, q, false).contains(kept));
    }

    @Test
    public void deleteOneTickedCollection() throws Exception {
        Activity a = collections();
        ListView l = list(a, R.id.lv_list);
        Object first = rows(l);
        for (long end = System.currentTimeMillis() + 5000; rows(l) == first && System.currentTimeMillis() < end; ) {
            AppRun.idle(50);
        }
        a.findViewById(R.id.tv_right).performClick();
        // Which product comes first depends on the server's order, so the ticked name is read from
        // row 0 and the other product is the one kept.
        String ticked = texts(rows(l).getView(0, null, l)).contains("精剪造型") ? "精剪造型" : "手部美甲";
        String kept = ticked.equals("精剪造型") ? "手部美甲" : "精剪造型";
        rows(l).getView(0, null, l).performClick();
        rows(l).getView(1, null, l); // the list binds a row again; the tick stays
        a.findViewById(R.id.tv_delete).performClick();
        String t = "mod=User&act=collectionlist&type=0&page=1&oauth_token=" + AppContants.OAUCH_TOKEN_VALUE;
        for (long end = System.currentTimeMillis() + WAIT; post(server, t, false).contains(ticked); Thread.sleep(50)) {
            // The latest toast goes into the failure message to show what the screen reported when
            // the delete did not arrive.
            assertTrue("not deleted: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
        }
        assertTrue(post(server, t, false).contains(kept));
    }
}
