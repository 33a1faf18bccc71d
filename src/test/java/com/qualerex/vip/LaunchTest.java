/*
 * Drives the app's launch under Robolectric against the local backend that AppRun starts. Each
 * test fires the package's launch intent, waits for the splash to finish, and inspects the
 * activity it started next. The SharedPreferences file "THINK_O2O" decides the route, because
 * has_used sends a later run to MainActivity instead of the guide. setUp resets the static
 * AppContants fields so location and login values from one test do not leak into the next. A
 * reflective helper repoints ApiFactory at a port with no listener to act as offline, and restores
 * it afterwards.
 */
package com.qualerex.vip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.qualerex.vip.api.factory.ApiFactory;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.course.list.VideoCourseManageListFragment;
import com.qualerex.vip.guide.StartGuidePageActivity;
import com.qualerex.vip.home.HomeFragment_3;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.model.HomeStyle;
import com.qualerex.vip.own.OwnFragment;
import com.qualerex.vip.product.list.ProductListFragment;
import com.qualerex.vip.utils.SharepreferenceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URI;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, the first-run guide, the main shell, through the app's own screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Robolectric's application for the current test; every preference read and write in this
     * class goes through it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Started before every test; the launch and every IApiFactory call below talk to this
        // server.
        AppRun.startServer();
        // These statics are written by the app during launch (session restore, location, city), so
        // clearing them means each assertion sees only what the current launch set.
        AppContants.IS_LOGINED = false;
        AppContants.CURRENT_CITY = "";
        AppContants.DINGWEI_CITY = "";
        AppContants.USER_LATITUDE = 0;
        ThinkO2O.my = null;
    }

    /**
     * Same file the app reads has_used and the saved session from, so writing here before launch()
     * changes where the splash routes.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("THINK_O2O", Context.MODE_PRIVATE);
    }

    /** Starts the launcher as Android does and returns the screen it routes to (null if none). */
    private Intent launch() throws Exception {
        // Takes the launch intent from the package manager instead of naming the splash class, so
        // the test follows whichever activity the manifest marks as launcher.
        Activity splash = AppRun.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The splash routes only after its own asynchronous work, so reading the next started
        // activity before it finishes would give null; the wait is capped at 10000 ms.
        AppRun.until(splash::isFinishing, 10000);
        // Null when the splash finished without starting anything, which the offline-without-cache
        // case relies on.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunFetchesAndCachesTheStyleLocatesAndOpensTheGuide() throws Exception {
        // Preferences are fresh here, so has_used is false and the guide is expected.
        Intent next = launch();
        assertEquals(StartGuidePageActivity.class.getName(), next.getComponent().getClassName());
        HomeStyle style = (HomeStyle) next.getSerializableExtra("homeStyle");
        assertEquals(1, style.getStyle_id());
        // The style is also written as JSON under key style in the HomeStyle preferences; parsing
        // it back shows the cache holds the same style the intent carried, which the offline
        // launch below depends on.
        String cached = SharepreferenceUtils.getString(app, "HomeStyle", "style");
        assertEquals(1, new HomeStyle(new JSONObject(cached)).getStyle_id());
        // Both values were cleared in setUp, so the splash must have set them during this launch.
        assertEquals("深圳市", AppContants.DINGWEI_CITY);
        assertEquals(22.5431, AppContants.USER_LATITUDE, 0.001);
    }

    @Test
    public void laterRunGoesToMainAlsoOfflineFromCacheAndWithoutCacheShowsNetworkToastAndCloses() throws Exception {
        // commit rather than apply, so the flag is stored before the splash reads it.
        prefs().edit().putBoolean("has_used", true).commit();
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("homeStyle"));

        // No server at the address: the cached style still opens the main screen; without it the splash gives up.
        String base = AppContants.BASE_URL;
        // Port 0 makes the system pick a free port; the socket closes when the block ends, so that
        // port then has no listener and connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            backend("http://127.0.0.1:" + s.getLocalPort() + "/");
        }
        try {
            next = launch();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // MainActivity opened with only the cached style must not finish itself.
            assertFalse(AppRun.open(next).isFinishing());
            // With the cache cleared as well, nothing is left to route with, so the splash closes
            // without starting a screen and shows the network toast.
            app.getSharedPreferences("HomeStyle", Context.MODE_PRIVATE).edit().clear().commit();
            assertNull(launch());
            assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the real address even when an assertion fails, because BASE_URL and the
            // ApiFactory singleton are shared by later tests.
            backend(base);
        }
    }

    @Test
    public void guideShowsOnceAndItsLastPageEntersTheApp() throws Exception {
        // No has_used flag, so launch() routes to the guide.
        Activity guide = AppRun.open(launch());
        View buttons = guide.findViewById(R.id.ll_guide_buttons);
        // The enter buttons stay hidden until the pager reaches its last page.
        assertEquals(View.GONE, buttons.getVisibility());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // Steps one page at a time with a short idle after each step, so the guide handles every
        // page change before the next one, up to the adapter's last index.
        while (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            AppRun.idle(50);
        }
        assertEquals(View.VISIBLE, buttons.getVisibility());
        guide.findViewById(R.id.tv_guide_enter).performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        AppRun.open(main);
        assertTrue("MainActivity marks the guide as seen", prefs().getBoolean("has_used", false));
        // With the flag now set, a second launch skips the guide.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void guidePageKeepsItsPictureWhenTheScreenIsRecreated() throws Exception {
        // Builds the guide with the intent the splash produced, so it receives the same homeStyle
        // extra as in a real launch.
        org.robolectric.android.controller.ActivityController<StartGuidePageActivity> guide =
                org.robolectric.Robolectric.buildActivity(StartGuidePageActivity.class, launch()).setup();
        guide.recreate(); // e.g. the phone turned
        ViewPager pager = (ViewPager) guide.get().findViewById(R.id.vp_guide);
        // Checks the first page after recreation; if the page image were lost, its background
        // would be null.
        assertNotNull(pager.getChildAt(0).findViewById(R.id.iv).getBackground());
    }

    @Test
    public void mainShellResolvesCityFillsHomeLoadsUserSwitchesTabsAndAsksBeforeExit() throws Exception {
        // A saved session of the seeded customer, as LoginActivity stores it.
        JSONObject login = new JSONObject(IApiFactory.getOauthApi().getNewLoginInfo(
                new JSONObject().put("login", "13900000000").put("password", "123456")));
        // has_used skips the guide and has_login, with uid, role and the token pair, lets
        // MainActivity restore the session without the login screen.
        prefs().edit().putBoolean("has_used", true).putBoolean("has_login", true)
                .putString("login_uid", login.getString("uid")).putString("login_role", login.getString("identity"))
                .putString("oauth_token", login.getString("oauth_token"))
                .putString("oauth_token_secret", login.getString("oauth_token_secret"))
                .putString("login_name", login.getString("uname")).putString("login_phone", "13900000000").commit();
        MainActivity main = (MainActivity) AppRun.open(launch());

        // Home content comes from several separate requests plus the user fetch that sets
        // ThinkO2O.my, so the wait covers all of them; asserting earlier would race them.
        AppRun.until(() -> main.getCurrentFragment() instanceof HomeFragment_3
                && ((HomeFragment_3) main.getCurrentFragment()).hasProduct()
                && ((HomeFragment_3) main.getCurrentFragment()).hasMerchant()
                && ((HomeFragment_3) main.getCurrentFragment()).advertIsGet() && ThinkO2O.my != null, 10000);
        assertEquals("深圳市", AppContants.CURRENT_CITY);
        // The city id is stored alongside the resolved current city.
        assertEquals("2", AppContants.USER_CURRENT_CITY_ID);
        // visibleTexts collects the text shown in the view tree, so the checks below cover the
        // home content and the tab labels together.
        List<String> texts = AppRun.visibleTexts(main.getWindow().getDecorView());
        for (String t : new String[]{"深圳市", "快速预约美发", "精剪造型", "¥88.00", "发艺坊", "美甲屋", "首页", "服务", "课堂", "我的"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
        assertTrue("the saved session is restored", AppContants.IS_LOGINED);
        assertEquals("小明", ThinkO2O.my.getUserName());

        // Text colour of a selected tab label; each click below must turn its label this colour.
        int selected = main.getResources().getColor(R.color.titlebar_bg);
        // tab0 comes last, so the home tab is entered again from another tab after the other
        // three.
        Object[][] tabs = {{R.id.tab1, ProductListFragment.class}, {R.id.tab2, VideoCourseManageListFragment.class},
                {R.id.tab3, OwnFragment.class}, {R.id.tab0, HomeFragment_3.class}};
        for (Object[] tab : tabs) {
            View view = main.findViewById((Integer) tab[0]);
            view.performClick();
            // Tab switching goes through a fragment transaction, so the check waits until a
            // fragment of the expected class is visible.
            AppRun.until(() -> visible(main, (Class<?>) tab[1]), 10000);
            assertEquals(selected, ((TextView) view.findViewById(R.id.tabText)).getCurrentTextColor());
        }

        // Back is sent straight to onKeyDown; the first press must only ask, and the negative
        // button must keep the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.idle(50);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要退出吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle(50);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.idle(50);
        // A second back press shows a new dialog, and its positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(50);
        assertTrue(main.isFinishing());
    }

    /** Points the app at a backend address: AppContants.BASE_URL and the copies ApiFactory took of it when made. */
    private static void backend(String url) throws Exception {
        // Setting BASE_URL alone would not be enough, because the ApiFactory singleton holds its
        // own copies of the address.
        AppContants.BASE_URL = url;
        // postUrl takes the string itself; url, paired with null here, is set to a URI built from
        // the same string.
        for (String[] field : new String[][]{{"postUrl", url}, {"url", null}}) {
            Field f = ApiFactory.class.getDeclaredField(field[0]);
            f.setAccessible(true);
            f.set(ApiFactory.getInstance(), field[1] != null ? field[1] : URI.create(url));
        }
    }

    /**
     * True when any attached fragment of the given class is visible; the null check skips empty
     * entries in the fragment list.
     */
    private static boolean visible(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && type.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
