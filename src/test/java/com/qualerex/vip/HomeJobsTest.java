/*
 * Robolectric tests of the home tab, quick booking and the services tab, run against a local
 * backend that starts logged out, with the current city cleared before each test. home() builds on
 * AccountJobsTest.main() and waits for the default home's products and merchants. The view helpers
 * (first, clickGridItem, view, rowsOf, filter, pull) find and drive widgets inside the shown
 * fragment, and follow() opens whichever screen was started next. Some tests change shared state —
 * the API base URL, the seeded home style, a user's merchant binding — and put it back in finally
 * blocks.
 */
package com.qualerex.vip;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualerex.vip.api.factory.ApiFactory;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.myimagesliderbanner.Imageslider.SliderLayout;
import com.qualerex.vip.course.list.VideoCourseManageListFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualerex.vip.home.HomeFragment;
import com.qualerex.vip.home.HomeFragment_1;
import com.qualerex.vip.home.HomeFragment_2;
import com.qualerex.vip.home.HomeFragment_3;
import com.qualerex.vip.home.HomeFragment_4;
import com.qualerex.vip.home.advert.AdvertWebViewActivity;
import com.qualerex.vip.home.QuickBookStepFirstActivity;
import com.qualerex.vip.login.LoginActivity;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.merchant.MerchantActivity;
import com.qualerex.vip.merchant.list.MerchantListFragment;
import com.qualerex.vip.product.list.ProductListFragment;
import com.qualerex.vip.utils.SharepreferenceUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.qualerex.vip.order.OrderActivity;
import com.qualerex.vip.product.QuickBookLast;
import com.qualerex.vip.product.ProductActivity;
import com.qualerex.vip.tuijian.TuijianMerchantActivity;
import com.qualerex.vip.tuijian.TuijianProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import com.qualerex.vip.model.Product;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import server.BackendServer;

import static com.qualerex.vip.AccountJobsTest.main;
import static com.qualerex.vip.AccountJobsTest.toast;
import static com.qualerex.vip.AccountJobsTest.untilToast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, quick booking, the services tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startLoggedOut();
        // A static value, so without this reset a city picked in an earlier test would carry over
        // into this one.
        AppContants.CURRENT_CITY = "";
    }

    /**
     * Collects texts from the activity's whole window, so tests can look for titles without
     * knowing which view holds them.
     */
    static List<String> texts(Activity a) {
        return AppRun.visibleTexts(a.getWindow().getDecorView());
    }

    /** The main screen with the default home (HomeFragment_3) loaded. */
    static MainActivity home() throws Exception {
        MainActivity main = main();
        // The cast needs the default home template to be current.
        HomeFragment_3 home = (HomeFragment_3) main.getCurrentFragment();
        // Unlike CourseJobsTest.main(), this does not wait for the course section.
        AppRun.until(() -> home.hasProduct() && home.hasMerchant(), 10000);
        return main;
    }

    /**
     * Depth-first pre-order search: the root is tested first, then each child subtree from left to
     * right, so the first match in layout order is returned, or null if there is none.
     */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void clickGridItem(AdapterView<?> grid, int position) {
        // A grid has child views only for laid-out items; for any other position, an unattached
        // view is built from the adapter.
        View item = grid.getChildAt(position);
        if (item == null) item = grid.getAdapter().getView(position, null, grid);
        // The item's own click listener is tried first; performItemClick, with the position also
        // used as the id, is the fallback when there is no listener or performClick reports the
        // click unhandled.
        if (!item.hasOnClickListeners() || !item.performClick()) {
            grid.performItemClick(item, position, position);
        }
    }

    static Activity follow(Activity from) throws Exception {
        // Fails with a message rather than a NullPointerException when nothing starts within 3
        // seconds.
        Intent next = AppRun.waitNextStarted(from, 3000);
        assertNotNull("no screen opened", next);
        return AppRun.open(next);
    }

    @Test
    public void homePage() throws Exception {
        MainActivity main = home();
        AppRun.until(() -> first(main.findViewById(R.id.fl_advert), SliderLayout.class) != null, 10000);
        SliderLayout slider = first(main.findViewById(R.id.fl_advert), SliderLayout.class);
        assertEquals(2, slider.mViewPager.getAdapter().getCount());
        List<String> shown = texts(main);
        for (String t : new String[]{"美发", "美甲", "精剪造型", "手部美甲", "发艺坊", "美甲屋"}) assertTrue(t, shown.contains(t));
        // The API singleton's private url field is swapped by reflection, and the original is kept
        // so the finally block can point later requests back at the server.
        Object api = ApiFactory.getInstance(), url = AccountJobsTest.field(api, "url");
        AccountJobsTest.setField(api, "url", URI.create("http://127.0.0.1:1/")); // the network is down
        try {
            ((HomeFragment_3) main.getCurrentFragment()).refreshData();
            untilToast(main.getString(R.string.add_data_error));
        } finally {
            AccountJobsTest.setField(api, "url", url);
        }
    }

    @Test
    public void openAnAdvertPage() throws Exception {
        MainActivity main = home();
        AppRun.until(() -> first(main.findViewById(R.id.fl_advert), SliderLayout.class) != null, 10000);
        SliderLayout slider = first(main.findViewById(R.id.fl_advert), SliderLayout.class);
        // Both pager pages must be laid out before child 1 exists to be clicked.
        AppRun.until(() -> slider.mViewPager.getChildCount() > 1, 5000);
        slider.mViewPager.getChildAt(1).performClick(); // the second advert has no page to open
        // A short 200 ms wait that must end with no intent started.
        assertNull(AppRun.waitNextStarted(main, 200));
        slider.mViewPager.getChildAt(0).performClick();
        Activity page = follow(main);
        assertTrue(page instanceof AdvertWebViewActivity);
        WebView web = first(page.getWindow().getDecorView(), WebView.class);
        AppRun.until(() -> shadowOf(web).getLastLoadedUrl() != null, 5000);
        assertEquals(server.baseUrl() + "img/ad1.png", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void productsOfAHomeCategory() throws Exception {
        MainActivity main = home();
        AdapterView<?> classify = main.findViewById(R.id.tl_classify);
        clickGridItem(classify, 0);
        Activity list = follow(main);
        assertTrue(list instanceof ProductActivity);
        AppRun.until(() -> texts(list).contains("精剪造型"), 10000);
        assertFalse(texts(list).contains("手部美甲"));
    }

    @Test
    public void moreRecommendedProducts() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.tv_more_tuijain).performClick();
        Activity products = follow(main);
        assertTrue(products instanceof TuijianProductActivity);
        AppRun.until(() -> texts(products).contains("时尚烫发"), 10000);
    }

    @Test
    public void moreRecommendedMerchants() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.tv_more_business).performClick();
        Activity merchants = follow(main);
        assertTrue(merchants instanceof TuijianMerchantActivity);
        AppRun.until(() -> texts(merchants).contains("美甲屋"), 10000);
    }

    @Test
    public void homeTutorials() throws Exception {
        MainActivity main = home();
        ViewGroup courses = main.findViewById(R.id.ll_jiaocheng);
        AppRun.until(() -> AppRun.visibleTexts(courses).contains("秋季护发要点"), 10000);
        ((ViewGroup) courses.getChildAt(0)).getChildAt(0).performClick();
        Intent toCourse = AppRun.waitNextStarted(main, 3000);
        assertEquals(AdvertWebViewActivity.class.getName(), toCourse.getComponent().getClassName());
        assertTrue(toCourse.getBooleanExtra("isCourse", false));
        main.findViewById(R.id.tv_more_jiaocheng).performClick(); // 更多: the classroom tab, videos then articles
        CourseJobsTest.shown(main, false, "樱花美甲教学");
        // The video page's header shows the two kinds as texts; the article list is then shown and
        // its first course opened.
        View tabs = CourseJobsTest.tab(main, VideoCourseManageListFragment.class).findViewById(R.id.ll_tab);
        assertEquals(Arrays.asList("视频", "文章"), AppRun.visibleTexts(tabs));
        CourseJobsTest.coursePage(main, CourseJobsTest.shown(main, true, ""));
    }

    @Test
    public void quickBooking() throws Exception {
        MainActivity guest = home();
        guest.findViewById(R.id.img_quick).performClick();
        // A guest who taps quick booking is sent to log in first.
        assertTrue(follow(guest) instanceof LoginActivity);
        // loggedIn returns a signed-in MainActivity; tab0 brings it back to home before the quick
        // button is used.
        MainActivity main = AccountJobsTest.loggedIn("13900000000");
        main.findViewById(R.id.tab0).performClick();
        AppRun.idle(100);
        main.findViewById(R.id.img_quick).performClick();
        Activity step1 = follow(main);
        assertTrue(step1 instanceof QuickBookStepFirstActivity);
        AdapterView<?> services = step1.findViewById(R.id.gd_book_items);
        clickGridItem(services, 1); // 美甲
        step1.findViewById(R.id.tv_quick_book_step1).performClick();
        Intent toDate = AppRun.waitNextStarted(step1, 3000);
        // Picking the second service cell passes type id "2" on to the date screen.
        assertEquals("2", toDate.getStringExtra("shortCutTypeid"));
        Activity date = AppRun.open(toDate);
        date.findViewById(R.id.tv_confirm_add_time).performClick();
        // Confirming before any time is chosen only shows a toast.
        assertEquals("请选择时间", toast());
        String[] ym = BookingPayJobsTest.nextMonthDay(date, 1); // as the week holds the 2nd of next month
        clickGridItem(date.findViewById(R.id.gv_week), 1); // not today: every slot is open
        // The second time slot; the expected string below shows that it reads 10:00.
        clickGridItem(date.findViewById(R.id.gv_time), 1);
        date.findViewById(R.id.tv_confirm_add_time).performClick();
        Activity last = follow(date);
        assertTrue(last instanceof QuickBookLast);
        // The last step lists only products of the chosen service.
        AppRun.until(() -> texts(last).contains("手部美甲"), 10000);
        assertFalse(texts(last).contains("精剪造型"));
        clickGridItem(first(last.findViewById(R.id.lv_list), AdapterView.class), 0);
        Intent toOrder = AppRun.waitNextStarted(last, 3000);
        assertEquals(OrderActivity.class.getName(), toOrder.getComponent().getClassName());
        assertTrue(toOrder.getBooleanExtra("isQuick", false));
        // Built from the year and month that nextMonthDay returned, day 2 from the second week
        // cell, and the 10:00 slot.
        assertEquals(ym[0] + "-" + ym[1] + "-2 10:00", toOrder.getStringExtra("selected_time"));
    }

    @Test
    public void myMerchantPanel() throws Exception {
        // Binding the user to merchant 102 on the server makes home show the merchant panel
        // toggle; the binding is emptied again in finally.
        server.state.userByPhone("13900000000").addProperty("relation_id", "102");
        CountDownLatch panelAnswer = holdAct(server, "serviceDetail"); // the panel's answer comes after the recommendations
        try {
            AccountJobsTest.loggedIn("13900000000");
            MainActivity main = home(); // the app started again by a user who is logged in and bound to a merchant
            View toggle = main.findViewById(R.id.rl_dialog_merchantdetail);
            assertEquals(View.VISIBLE, toggle.getVisibility());
            // While the panel's answer is held back, the tap already shows the panel container and
            // hides the home detail.
            toggle.performClick();
            assertTrue(main.findViewById(R.id.ll_parent).isShown());
            assertFalse(main.findViewById(R.id.home_detail).isShown());
            // Releasing the latch lets the held serviceDetail request be answered.
            panelAnswer.countDown();
            AppRun.until(() -> texts(main).contains("美甲屋") && texts(main).contains("足部护理"), 10000);
            // The open panel is remembered in preferences.
            assertTrue(main.getSharedPreferences("THINK_O2O", 0).getBoolean("show_merchantdetail", false));
            // each grid lists its own products and opens the one it shows
            Object[][] grids = {{R.id.tl_hot_tuijian, "精剪造型", "手部美甲"}, {R.id.gd_product, "手部美甲", "足部护理"}};
            for (Object[] g : grids) {
                AdapterView<?> grid = main.findViewById((Integer) g[0]);
                for (int k = 0; k < 2; k++) {
                    assertEquals(g[k + 1], ((Product) grid.getAdapter().getItem(k)).getProduce_name());
                    // A click with a null view still reaches the item listener, which builds the
                    // intent from the adapter item at k.
                    grid.performItemClick(null, k, k);
                    // The opened product comes from the intent extra, so a grid that opens the
                    // wrong index fails here.
                    Product opened = (Product) AppRun.waitNextStarted(main, 3000).getSerializableExtra("selected_product");
                    assertEquals(g[k + 1], opened.getProduce_name());
                }
            }
            main.findViewById(R.id.rl_commnet).performClick();
            assertEquals("还没有评价！", toast());
        } finally {
            // Counted down again in case the test failed before the first release, so no held
            // request is left waiting; counting down a released latch has no effect.
            panelAnswer.countDown();
            server.state.userByPhone("13900000000").addProperty("relation_id", "");
        }
    }

    /** Holds the server's answers to the act until the returned latch is released. */
    static CountDownLatch holdAct(BackendServer server, String act) throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // The server's HttpServer is read from a private field, and its private handle method is
        // called by reflection, so held requests are still answered by the normal handler.
        HttpServer http = AccountJobsTest.field(server, "http");
        Method handle = BackendServer.class.getDeclaredMethod("handle", HttpExchange.class);
        handle.setAccessible(true);
        // Replacing the root context sends every request through the wrapper below.
        http.removeContext("/");
        http.createContext("/", ex -> {
            try {
                // getRawQuery can return null; String.valueOf turns it into "null", which does not
                // contain "act=".
                if (String.valueOf(ex.getRequestURI().getRawQuery()).contains("act=" + act)) release.await();
                handle.invoke(server, ex);
            } catch (ReflectiveOperationException | InterruptedException e) {
                // Checked exceptions are wrapped because the handler may only throw IOException.
                throw new java.io.IOException(e);
            }
        });
        return release;
    }

    @Test
    public void alternateHomeTemplates() throws Exception {
        // The server's seed JSON is edited in place, so the app sees the new style id the next
        // time it launches.
        JsonObject style = ((JsonObject) AccountJobsTest.field(server.state, "seed")).getAsJsonObject("style");
        // Indexed by style id; ids 0 and 1 are not tried here, and style 1 is put back in finally.
        Class<?>[] templates = {null, null, HomeFragment_1.class, HomeFragment.class, HomeFragment_2.class, HomeFragment_4.class};
        JsonArray plates = style.getAsJsonArray("data");
        // A renamed copy of the third plate makes a fourth plate; deepCopy leaves the original
        // unchanged.
        JsonObject fourth = plates.get(2).getAsJsonObject().deepCopy(); // the four-tile template shows four plates
        fourth.addProperty("type_name", "美体");
        plates.add(fourth);
        try {
            for (int id = 2; id <= 5; id++) {
                style.addProperty("style_id", id);
                // Each style id relaunches the app, so the home template is chosen anew.
                MainActivity main = main();
                assertEquals(templates[id], main.getCurrentFragment().getClass());
                AppRun.until(() -> first(main.findViewById(R.id.fl_advert), SliderLayout.class) != null, 10000);
                if (id == 2) continue; // this template shows the banner and the title only
                assertTrue(texts(main).contains("美容"));
                if (id == 4) {
                    assertTrue(texts(main).containsAll(Arrays.asList("美体", "快速预约")));
                    main.findViewById(R.id.ll_2).performClick();
                } else {
                    clickGridItem(main.findViewById(R.id.gv), 1);
                }
                Intent plate = AppRun.waitNextStarted(main, 3000);
                assertEquals(ProductActivity.class.getName(), plate.getComponent().getClassName());
                // Both click paths open the second plate, whose type id is "2".
                assertEquals("2", plate.getStringExtra("typeid_temp"));
                if (id == 4) continue; // its quick-order strip has no click listener in the app
                if (id == 5) clickGridItem(main.findViewById(R.id.gv), 4); // the extra cell after the plates
                else main.findViewById(R.id.ll_quick_order).performClick();
                AppRun.idle(50);
                // Read from the fragment's private field after a short idle so the popup exists.
                PopupWindow pop = AccountJobsTest.field(main.getCurrentFragment(), "productTypePopup");
                clickGridItem(pop.getContentView().findViewById(R.id.gv_product_type), 0);
                // Still logged out, so choosing a product type leads to login.
                assertEquals(LoginActivity.class.getName(), AppRun.waitNextStarted(main, 3000).getComponent().getClassName());
            }
        } finally {
            style.addProperty("style_id", 1);
            // Removes the fourth plate added above, at index 3.
            plates.remove(3);
        }
    }

    @Test
    public void quickOrderPopupOfTheFourTileHome() throws Exception {
        JsonObject style = ((JsonObject) AccountJobsTest.field(server.state, "seed")).getAsJsonObject("style");
        // Style 5 with the seed's three plates, so the extra cell sits at index 3.
        style.addProperty("style_id", 5);
        try {
            MainActivity main = main();
            AppRun.until(() -> first(main.findViewById(R.id.fl_advert), SliderLayout.class) != null, 10000);
            clickGridItem(main.findViewById(R.id.gv), 3); // the extra cell after the three plates
            AppRun.idle(50);
            PopupWindow pop = AccountJobsTest.field(main.getCurrentFragment(), "productTypePopup");
            AdapterView<?> cuts = pop.getContentView().findViewById(R.id.gv_product_type);
            assertEquals(2, cuts.getAdapter().getCount()); // 美发 and 美甲 only: no cell past the shortcuts to tap
        } finally {
            style.addProperty("style_id", 1);
        }
    }

    /** Pulls a pull-to-refresh list down (refresh) or up (load more) with the finger. */
    static void pull(View list, boolean down) {
        // The rows are found inside the wrapper so the list can be scrolled to its end before
        // pulling up.
        AbsListView rows = first(list, AbsListView.class);
        while (!down && rows.canScrollVertically(1)) rows.scrollListBy(200); // first scroll to the end
        // The finger moves 1800 px in ten steps 10 ms apart, then lifts at 120 ms; for example,
        // the down pull's fifth move is at 100 + 1800 * 5 / 10 = 1000.
        float from = down ? 100 : 1900, to = down ? 1900 : 100;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 50, to, 0));
    }

    /** Opens filter tab i of the list's ExpandTabView and taps row `row` of the list with that id in its pane. */
    static void filter(MainActivity a, Object fragment, int tab, String pane, int listId, int row) throws Exception {
        ViewGroup tabs = (ViewGroup) view(a, R.id.expandtab_view);
        // Tapping a tab opens its pane; with a null pane name, only the tab is tapped.
        tabs.getChildAt(tab).performClick();
        if (pane == null) return;
        // The pane is a private field of the fragment, read by reflection.
        View panel = AccountJobsTest.field(fragment, pane);
        AdapterView<?> list = panel.findViewById(listId);
        clickGridItem(list, row);
    }

    /** The texts of the list's rows, in order, once the list settled. */
    static List<String> rowsOf(MainActivity a) {
        View list = view(a, R.id.lv_list);
        // Returns an empty list while the fragment has no lv_list yet, so waits can poll before
        // the list exists.
        return list == null ? Collections.<String>emptyList() : AppRun.visibleTexts(list);
    }

    /** The view with that id in the shown fragment (the hidden tabs hold views with the same ids). */
    static View view(MainActivity a, int id) {
        View root = a.getCurrentFragment().getView();
        // Null while the fragment's view is not yet created.
        return root == null ? null : root.findViewById(id);
    }

    @Test
    public void browseServicesWithFilters() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.tab1).performClick();
        // The list must have rows before the filters are driven.
        AppRun.until(() -> main.getCurrentFragment() instanceof ProductListFragment && rowsOf(main).size() > 0, 10000);
        assertEquals(Arrays.asList("服务项目", "服务人员"), AppRun.visibleTexts(view(main, R.id.ll_tab)));
        Object list = main.getCurrentFragment();
        filter(main, list, 3, "viewLeft_price", R.id.listView, 2); // 由高到低
        AppRun.until(() -> rowsOf(main).size() > 0 && rowsOf(main).get(0).equals("时尚烫发"), 10000);
        filter(main, list, 1, "viewLeft_distance", R.id.listView, 1); // 1千米
        AppRun.until(() -> rowsOf(main).contains("精剪造型") && !rowsOf(main).contains("手部美甲"), 10000);
        filter(main, list, 2, null, 0, 0); // 综合
        AppRun.until(() -> rowsOf(main).contains("手部美甲"), 10000);
        filter(main, list, 0, "viewMiddle_classify", R.id.listView, 1); // 美甲
        filter(main, list, 0, "viewMiddle_classify", R.id.listView2, 1); // 足部
        AppRun.until(() -> rowsOf(main).contains("足部护理") && !rowsOf(main).contains("手部美甲"), 10000);
        View grid = view(main, R.id.lv_list);
        pull(grid, true);
        // The wrapper's private refreshing flag turns false when the pull refresh has finished.
        AppRun.until(() -> !(Boolean) AccountJobsTest.field(grid, "refreshing") && rowsOf(main).contains("足部护理"), 10000);
        pull(grid, false);
        untilToast("暂时无更多项目");
        // A chosen distance is saved to preferences.
        assertNotNull(SharepreferenceUtils.getSharePreferece(main, "THINK_O2O", "search_distance"));
        clickGridItem(first(grid, AdapterView.class), 0);
        assertEquals(ProductActivity.class.getName(), AppRun.waitNextStarted(main, 3000).getComponent().getClassName());
    }

    @Test
    public void browseMerchantsWithFilters() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.tab1).performClick();
        AppRun.until(() -> main.getCurrentFragment() instanceof ProductListFragment, 10000);
        // The right-hand tab swaps the services list for the merchant list.
        view(main, R.id.tv_tab_right).performClick();
        AppRun.until(() -> main.getCurrentFragment() instanceof MerchantListFragment
                && rowsOf(main).contains("美甲屋"), 10000);
        assertEquals(Arrays.asList("服务项目", "服务人员"), AppRun.visibleTexts(view(main, R.id.ll_tab)));
        Object list = main.getCurrentFragment();
        filter(main, list, 1, "viewLeft_distance", R.id.listView, 1); // 1千米
        AppRun.until(() -> rowsOf(main).contains("发艺坊") && !rowsOf(main).contains("美甲屋"), 10000);
        View rows = view(main, R.id.lv_list);
        pull(rows, false);
        untilToast("暂时无更多服务人员");
        // findViewById returns the first ll_container among the rows, which is the first merchant.
        rows.findViewById(R.id.ll_container).performClick();
        assertEquals(MerchantActivity.class.getName(), AppRun.waitNextStarted(main, 3000).getComponent().getClassName());
    }

    @Test
    public void shareTheAppFromTheServicesTab() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.tab1).performClick();
        AppRun.until(() -> main.getCurrentFragment() instanceof ProductListFragment, 10000);
        // tv_left opens the share popup held in the fragment's popupWindow field.
        view(main, R.id.tv_left).performClick();
        PopupWindow pop = AccountJobsTest.field(main.getCurrentFragment(), "popupWindow");
        pop.getContentView().findViewById(R.id.rl_weixin).performClick();
        untilToast("分享成功");
        Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).getLastShareParams();
        assertEquals(AppContants.BASE_URL + "index.php?app=w3g&mod=Show&act=unionShop", shared.getUrl());
        // The share must carry a non-empty title besides the URL.
        assertFalse(shared.getTitle().isEmpty());
    }
}
