/*
 * Robolectric tests of the merchant page opened from product "1", run against a BackendServer that
 * starts with no user logged in. setUp fixes the user's coordinates and loads ThinkO2O.my from the
 * user API before each test. Each test then opens the page through merchant() and checks what it
 * shows, its toasts, popups, next started activities, the share parameters recorded for a
 * platform, and the server's state. Tests that need a user create one on the server and log in
 * partway through, so actions tried while logged out come first.
 */
package com.qualerex.vip;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.DevelopTipActivity;
import com.qualerex.vip.login.LoginActivity;
import com.qualerex.vip.merchant.MerchantActivity;
import com.qualerex.vip.own.OwnActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

import static com.qualerex.vip.ProductJobsTest.*;
import static com.qualerex.vip.UserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A merchant's page, collect, share, QR code, recommend with prize, the placeholder screen. */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest {
    /**
     * Replaced by setUp before each test; passed to the helpers that create users, read tokens,
     * post requests and read collect state.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Starts with no user logged in, so the first tap on the collect heart opens the login
        // screen rather than collecting.
        server = AppRun.startLoggedOut();
        // The page's distance text "距离您0.3KM" checked in merchantPage depends on these fixed
        // coordinates.
        AppContants.USER_LATITUDE = 22.5431;
        AppContants.USER_LONGITUDE = 114.0579;
        ThinkO2O.my = IApiFactory.getUserApi().getUserInformation(); // as MainActivity does at the start
    }

    /**
     * The merchant page reached from product "1"; each test here builds it anew.
     */
    static MerchantActivity merchant() throws Exception {
        return merchantOf(product("1"));
    }

    @Test
    public void merchantPage() throws Exception {
        MerchantActivity m = merchant();
        List<String> texts = texts(m.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("发艺坊", "¥120", "320", "福田区 南山区 ", "店铺简介：十年老店，专注剪烫染。",
                "深圳市福田区福华路1号距离您0.3KM", "手艺人(2)", "消费满200减30，")));
        // Only the first text of each of the first two grid cells is compared, which is taken to
        // be the product name.
        GridView products = (GridView) m.findViewById(R.id.gd_product);
        assertEquals(List.of("精剪造型", "时尚烫发"), List.of(texts(products.getAdapter().getView(0, null, products)).get(0),
                texts(products.getAdapter().getView(1, null, products)).get(0)));
        // With no comments on this merchant, the comment entry shows a toast instead of opening a
        // list.
        click(m.findViewById(R.id.rl_commnet));
        assertEquals("还没有评价！", ShadowToast.getTextOfLatestToast());
        // Going back must set result code 10080 on the page.
        m.onBackPressed();
        assertEquals(10080, shadowOf(m).getResultCode());
    }

    @Test
    public void collectAndUncollectMerchant() throws Exception {
        MerchantActivity m = merchant();
        View heart = m.findViewById(R.id.tv_right);
        // Logged out, the tap goes to the login screen and collects nothing.
        tapDrawable(heart, true);
        assertEquals(LoginActivity.class.getName(), next(m));
        login(newUser(server));
        tapDrawable(heart, true);
        // The collect request is asynchronous, so the test polls for its toast up to WAIT before
        // reading the server.
        AppRun.until(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        // The server's collect flag for user "1" and merchant "1" moves from "1" here to "0" after
        // the second tap.
        assertEquals("1", collected(server, "1", "1"));
        tapDrawable(heart, true);
        AppRun.until(() -> "取消收藏!".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        assertEquals("0", collected(server, "1", "1"));
    }

    @Test
    public void shareMerchant() throws Exception {
        MerchantActivity m = merchant();
        // With false this tap opens the share popup rather than collecting.
        tapDrawable(m.findViewById(R.id.tv_right), false);
        popup().findViewById(R.id.rl_weixin).performClick();
        AppRun.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        // The share params the platform last received; the URL must point at this merchant's
        // service page with service_id 101.
        Platform.ShareParams sp = ShareSDK.getPlatform(Wechat.NAME).getLastShareParams();
        assertEquals(AppContants.BASE_URL + "index.php?app=public&mod=Profile&act=wap_servicePerson&service_id=101", sp.getUrl());
    }

    @Test
    public void merchantQrCode() throws Exception {
        MerchantActivity m = merchant();
        click(m.findViewById(R.id.iv_code));
        // The QR popup is looked up as the application's latest popup window, since the page keeps
        // no field the test can reach.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertNotNull(((ImageView) pop.getContentView().findViewById(R.id.iv_erweima)));
        // Tapping the popup's outer container must dismiss it.
        pop.getContentView().findViewById(R.id.rl_container).performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void recommendWithPrize() throws Exception {
        String phone = newUser(server);
        // The invite code is redeemed straight on the server before login, so the page shows the
        // recommend-with-prize entry checked below.
        post(server, "mod=ServiceUser&act=beVipByInviteCode&invite_code=FYF001&oauth_token=" + token(server, phone), false);
        login(phone);
        MerchantActivity m = merchant();
        View prize = m.findViewById(R.id.tv_recommended_prize);
        assertTrue(prize.isShown());
        click(prize);
        Intent it = shadowOf(m).getNextStartedActivity();
        assertEquals(OwnActivity.class.getName(), it.getComponent().getClassName());
        Activity own = AppRun.open(it);
        // The invite code loads asynchronously; copying before it arrives would put no code on the
        // clipboard.
        AppRun.until(() -> text(own, R.id.tv_Invite_code).length() > 0, WAIT);
        click(own.findViewById(R.id.tv_click_copy));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) own.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the end of the clipboard text is checked, so any text before the invite code is
        // allowed.
        assertTrue(clip.getText().toString().endsWith(text(own, R.id.tv_Invite_code)));
        own.findViewById(R.id.tv_right).performClick();
        popup().findViewById(R.id.rl_qq).performClick();
        AppRun.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        // The QQ title URL is the download URL followed by "1".
        assertEquals(AppContants.BASE_URL + AppContants.RECOMENT_DOWONLOAD_URL + "1", ShareSDK.getPlatform(QQ.NAME).getLastShareParams().getTitleUrl());
    }

    @Test
    public void placeholderScreen() throws Exception {
        MerchantActivity m = merchant();
        click(m.findViewById(R.id.tv_product_shop));
        Intent it = shadowOf(m).getNextStartedActivity();
        assertEquals(DevelopTipActivity.class.getName(), it.getComponent().getClassName());
        Activity tip = AppRun.open(it);
        // The left label is looked up inside title_bar, since the screen may hold other tv_left
        // views.
        View left = tip.findViewById(R.id.title_bar).findViewById(R.id.tv_left);
        assertEquals("开发中", ((android.widget.TextView) left).getText().toString());
        left.performClick();
        assertTrue(tip.isFinishing());
    }
}
