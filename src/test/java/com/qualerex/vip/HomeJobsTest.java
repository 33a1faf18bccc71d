package com.qualerex.vip;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qualerex.vip.api.factory.ApiFactory;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.myimagesliderbanner.Imageslider.SliderLayout;
import com.qualerex.vip.course.CourseActivity;
import com.qualerex.vip.home.HomeFragment_3;
import com.qualerex.vip.home.advert.AdvertWebViewActivity;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.product.ProductActivity;
import com.qualerex.vip.tuijian.TuijianMerchantActivity;
import com.qualerex.vip.tuijian.TuijianProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.List;

import server.BackendServer;

import static com.qualerex.vip.AccountJobsTest.main;
import static com.qualerex.vip.AccountJobsTest.toast;
import static com.qualerex.vip.AccountJobsTest.untilToast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J11-J22: the home tab, quick booking, the services tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        AppContants.IS_LOGINED = false;
        AppContants.LOGIN_USER_UID = "";
        AppContants.OAUCH_TOKEN_VALUE = "";
        AppContants.OAUCH_TOKEN_SECRET_VALUE = "";
        AppContants.CURRENT_CITY = "";
    }

    static List<String> texts(Activity a) {
        return AppRun.visibleTexts(a.getWindow().getDecorView());
    }

    /** The main screen with the default home (HomeFragment_3) loaded. */
    static MainActivity home() throws Exception {
        MainActivity main = main();
        HomeFragment_3 home = (HomeFragment_3) main.getCurrentFragment();
        AppRun.until(() -> home.hasProduct() && home.hasMerchant(), 10000);
        return main;
    }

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
        View item = grid.getChildAt(position);
        if (!item.performClick()) {
            grid.performItemClick(item, position, position);
        }
    }

    static Activity follow(Activity from) throws Exception {
        Intent next = AppRun.waitNextStarted(from, 3000);
        assertNotNull("no screen opened", next);
        return AppRun.open(next);
    }

    @Test
    public void j11_homePage() throws Exception {
        MainActivity main = home();
        AppRun.until(() -> first(main.findViewById(R.id.fl_advert), SliderLayout.class) != null, 10000);
        SliderLayout slider = first(main.findViewById(R.id.fl_advert), SliderLayout.class);
        assertEquals(2, slider.mViewPager.getAdapter().getCount());
        List<String> shown = texts(main);
        System.out.println("J11 " + shown);
        for (String t : new String[]{"美发", "美甲", "精剪造型", "手部美甲", "发艺坊", "美甲屋"}) assertTrue(t, shown.contains(t));
        Object api = ApiFactory.getInstance();
        AccountJobsTest.setField(api, "url", URI.create("http://127.0.0.1:1/")); // the network is down
        try {
            ((HomeFragment_3) main.getCurrentFragment()).refreshData();
            untilToast(main.getString(R.string.add_data_error));
        } finally {
            AccountJobsTest.setField(api, "url", URI.create(server.baseUrl()));
        }
    }

    @Test
    public void j12_openAnAdvertPage() throws Exception {
        MainActivity main = home();
        AppRun.until(() -> first(main.findViewById(R.id.fl_advert), SliderLayout.class) != null, 10000);
        SliderLayout slider = first(main.findViewById(R.id.fl_advert), SliderLayout.class);
        AppRun.until(() -> slider.mViewPager.getChildCount() > 0, 5000);
        slider.mViewPager.getChildAt(0).performClick();
        Activity page = follow(main);
        assertTrue(page instanceof AdvertWebViewActivity);
        WebView web = first(page.getWindow().getDecorView(), WebView.class);
        AppRun.until(() -> shadowOf(web).getLastLoadedUrl() != null, 5000);
        assertEquals(server.baseUrl() + "img/ad1.png", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void j13_productsOfAHomeCategory() throws Exception {
        MainActivity main = home();
        AdapterView<?> classify = main.findViewById(R.id.tl_classify);
        clickGridItem(classify, 0);
        Activity list = follow(main);
        assertTrue(list instanceof ProductActivity);
        AppRun.until(() -> texts(list).contains("精剪造型"), 10000);
        System.out.println("J13 " + texts(list));
        assertFalse(texts(list).contains("手部美甲"));
    }

    @Test
    public void j14_j15_moreRecommendedProductsAndMerchants() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.tv_more_tuijain).performClick();
        Activity products = follow(main);
        assertTrue(products instanceof TuijianProductActivity);
        AppRun.until(() -> texts(products).contains("时尚烫发"), 10000);
        System.out.println("J14 " + texts(products));
        Thread.sleep(1100); // the app drops a second click within a second (KeyUtils.isFastClick)
        main.findViewById(R.id.tv_more_business).performClick();
        Activity merchants = follow(main);
        assertTrue(merchants instanceof TuijianMerchantActivity);
        AppRun.until(() -> texts(merchants).contains("美甲屋"), 10000);
        System.out.println("J15 " + texts(merchants));
    }

    @Test
    public void j16_homeTutorials() throws Exception {
        MainActivity main = home();
        ViewGroup courses = main.findViewById(R.id.ll_jiaocheng);
        AppRun.until(() -> courses.getChildCount() > 0, 10000);
        System.out.println("J16 " + AppRun.visibleTexts(courses));
        ((ViewGroup) courses.getChildAt(0)).getChildAt(0).performClick();
        Activity page = follow(main);
        assertTrue(page instanceof AdvertWebViewActivity);
        Thread.sleep(1100);
        main.findViewById(R.id.tv_more_jiaocheng).performClick();
        Activity more = follow(main);
        assertTrue(more instanceof CourseActivity);
        AppRun.idle(500);
        System.out.println("J16 more " + texts(more));
    }
}
