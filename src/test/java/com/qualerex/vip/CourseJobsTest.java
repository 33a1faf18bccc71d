/*
 * Robolectric tests that drive the classroom tab against a local backend that starts logged out
 * before each test. main() launches the app to the home screen and waits for its three home
 * sections. classroom() or shown() then switch to the video or article course page and wait until
 * its first row holds the expected text, and coursePage() taps that row and opens the web page it
 * starts. tab() looks only at visible fragments, so checks reach the shown page and not a hidden
 * one with the same view ids. The collect test logs in partway through, and the share test reads
 * the last share parameters back from the ShareSDK platforms.
 */
package com.qualerex.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.course.list.CourseManageListFragment;
import com.qualerex.vip.course.list.VideoCourseManageListFragment;
import com.qualerex.vip.home.HomeFragment_3;
import com.qualerex.vip.home.advert.AdvertWebViewActivity;
import com.qualerex.vip.login.LoginActivity;
import com.qualerex.vip.main.MainActivity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static com.qualerex.vip.ProductJobsTest.collected;
import static com.qualerex.vip.UserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The classroom tab (video and article courses), a course page, collect and share. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
    /**
     * Backend the app talks to, replaced in setUp for each test; tests read its base URL and ask
     * it for a course's collect state.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Starting logged out is why the first collect tap below leads to the login screen.
        server = AppRun.startLoggedOut();
    }

    /**
     * Launches the app as Android does (not the first run) and follows it to MainActivity, waiting like a user
     * until the home page has shown its recommendations: BaseActivity hands each AsyncTask result to the fragment
     * current when it arrives, so a home request still in flight when the classroom tab opens lands on the course
     * page, whose null answer clears the loaded list.
     */
    static MainActivity main() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Written with commit(), which writes synchronously, so the flag is stored before the
        // launched activity reads it.
        app.getSharedPreferences("THINK_O2O", Context.MODE_PRIVATE).edit().putBoolean("has_used", true).commit();
        // The launch activity is a step before MainActivity: waitNextStarted picks up the intent
        // it starts next, and open() creates that screen.
        Activity screen = AppRun.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        MainActivity main = (MainActivity) AppRun.open(AppRun.waitNextStarted(screen, WAIT));
        // The current fragment is set asynchronously, so the cast on the next line would fail if
        // it ran before this wait.
        AppRun.until(() -> main.getCurrentFragment() instanceof HomeFragment_3, WAIT);
        HomeFragment_3 home = (HomeFragment_3) main.getCurrentFragment();
        AppRun.until(() -> home.hasProduct() && home.hasMerchant() && home.hasCours(), WAIT);
        return main;
    }

    /** The classroom tab with its course list loaded (list id lv_list inside the current group page). */
    static ListView classroom(MainActivity main, boolean articles, String first) throws Exception {
        // The tab click starts the course request that shown() then waits for.
        main.findViewById(R.id.tab2).performClick();
        return shown(main, articles, first);
    }

    /** The course list of the classroom tab already opened (by the tab or by 更多 on the home page). */
    static ListView shown(MainActivity main, boolean articles, String first) throws Exception {
        // The video page is visible first; the article page only becomes visible after its
        // right-hand tab is clicked.
        AppRun.until(() -> tab(main, VideoCourseManageListFragment.class) != null, WAIT);
        if (articles) {
            tab(main, VideoCourseManageListFragment.class).findViewById(R.id.tv_tab_right).performClick();
            AppRun.until(() -> tab(main, CourseManageListFragment.class) != null, WAIT);
        }
        // Read only after the wanted fragment is visible, so page is not null here.
        View page = tab(main, articles ? CourseManageListFragment.class : VideoCourseManageListFragment.class);
        // Waits until the adapter is set, has rows, and its first row contains the expected title;
        // an empty string matches any row, which is why the article tests pass "".
        AppRun.until(() -> page.findViewById(R.id.lv_list) != null && rows(list(page)) != null && rows(list(page)).getCount() > 0
                && texts(rows(list(page)).getView(0, null, list(page))).toString().contains(first), WAIT);
        return list(page);
    }

    /** The view of the shown classroom page of that kind (video or article). */
    static View tab(MainActivity main, Class<?> kind) {
        // getFragments() can include fragments of other tabs that hold the same view ids, hence
        // the isVisible check; the first visible match wins, and null means none is shown yet.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (kind.isInstance(f) && f.isVisible()) return f.getView();
        return null;
    }

    /**
     * lv_list is a pull-to-refresh wrapper; the rows live in the inner ListView it returns.
     */
    static ListView list(View page) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshBase<ListView>) page.findViewById(R.id.lv_list)).getRefreshableView();
    }

    /**
     * Taps the ll_contain area of the first row, not the row itself, and expects the course to
     * open in AdvertWebViewActivity within 2000 ms; a null intent would fail at getComponent().
     */
    static Activity coursePage(MainActivity main, ListView list) throws Exception {
        rows(list).getView(0, null, list).findViewById(R.id.ll_contain).performClick();
        Intent it = AppRun.waitNextStarted(main, 2000);
        assertEquals(AdvertWebViewActivity.class.getName(), it.getComponent().getClassName());
        return AppRun.open(it);
    }

    @Test
    public void videoCoursesByGroup() throws Exception {
        MainActivity main = main();
        ListView list = classroom(main, false, "樱花美甲教学");
        TabLayout tabs = (TabLayout) tab(main, VideoCourseManageListFragment.class).findViewById(R.id.tl_search_tab);
        assertEquals(1, tabs.getTabCount());
        assertEquals("美甲教程", tabs.getTabAt(0).getText().toString());
        assertEquals(1, rows(list).getCount());
        View pulled = tab(main, VideoCourseManageListFragment.class).findViewById(R.id.lv_list);
        pull(pulled, true);
        View label = ((android.view.ViewGroup) pulled).getChildAt(0); // "正在刷新..." until the refresh is done
        AppRun.until(() -> label.getVisibility() == View.GONE && rows(list).getCount() == 1, WAIT);
        pull(pulled, false);
        // The load-more toast is the only sign checked that the next page came back empty.
        AppRun.until(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()), WAIT);
    }

    @Test
    public void articleCoursesByGroup() throws Exception {
        MainActivity main = main();
        ListView list = classroom(main, true, "");
        TabLayout tabs = (TabLayout) tab(main, CourseManageListFragment.class).findViewById(R.id.tl_search_tab);
        assertEquals("护发知识", tabs.getTabAt(0).getText().toString());
        assertEquals(2, rows(list).getCount());
        String shown = texts(rows(list).getView(0, null, list)) + "" + texts(rows(list).getView(1, null, list));
        assertTrue(shown, shown.contains("秋季护发要点") && shown.contains("选对洗发水"));
    }

    @Test
    public void readCoursePage() throws Exception {
        MainActivity main = main();
        Activity page = coursePage(main, classroom(main, false, "樱花美甲教学"));
        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webView1);
        assertEquals(server.baseUrl() + "img/c2.png", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.rl_left).performClick();
        assertEquals(10082, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void collectAndUncollectCourse() throws Exception {
        MainActivity main = main();
        Activity page = coursePage(main, classroom(main, false, "樱花美甲教学"));
        page.findViewById(R.id.iv_collect).performClick();
        // A logged-out tap sends the user to login instead of collecting.
        assertEquals(LoginActivity.class.getName(), next(page));
        login(newUser(server));
        // The same page is tapped again after login; each tap toggles the server record for ids
        // "2" and "2", which reads 1 after the first tap and 0 after the second.
        page.findViewById(R.id.iv_collect).performClick();
        AppRun.until(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        assertEquals("1", collected(server, "2", "2"));
        page.findViewById(R.id.iv_collect).performClick();
        AppRun.until(() -> "取消收藏!".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        assertEquals("0", collected(server, "2", "2"));
    }

    @Test
    public void shareCourseAndClassroom() throws Exception {
        MainActivity main = main();
        Activity page = coursePage(main, classroom(main, false, "樱花美甲教学"));
        page.findViewById(R.id.iv_fengxiang).performClick();
        popup().findViewById(R.id.rl_weibo).performClick();
        AppRun.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        String shared = ShareSDK.getPlatform(SinaWeibo.NAME).getLastShareParams().getUrl();
        assertTrue(shared, shared.contains(AppContants.BASE_URL + "index.php?app=w3g&mod=Show&act=showCourse&course_id=2"));
        // Cleared so the next wait cannot be met by the toast left from the Weibo share.
        ShadowToast.reset();
        // The classroom page's own share button, reached on MainActivity while the course page is
        // still open.
        tab(main, VideoCourseManageListFragment.class).findViewById(R.id.iv_share).performClick();
        popup().findViewById(R.id.rl_qq).performClick();
        AppRun.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        assertEquals(AppContants.BASE_URL + "index.php?app=w3g&mod=Show&act=ketang", ShareSDK.getPlatform(QQ.NAME).getLastShareParams().getTitleUrl());
    }
}
