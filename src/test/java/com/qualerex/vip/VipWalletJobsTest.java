/*
 * Robolectric job tests for the money side of the 我的 tab: member cards and buying a membership,
 * the balance and its bills, red packets and withdrawing them, payout accounts, and merchant
 * coins. This class also provides the static helpers that SettingsJobsTest imports. setUp starts
 * the backend logged out and keeps it in the static server field, which api, newUser and uid read.
 * Each test registers a fresh user, reaches the 我的 tab through myTab, and then moves on with
 * tapTo, tap and dialogEnter. No payment is completed from the screens. The WeChat option answers
 * as cancelled (weChatCancels), and a paid order is made by the test calling the server's callback
 * action through api.
 */
package com.qualerex.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.own.OwnFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** VIP cards, wallet, red packets, payout accounts, merchant coins. */
@RunWith(RobolectricTestRunner.class)
public class VipWalletJobsTest {
    /**
     * Static so that the static helpers and other test classes can reach it. It is replaced on
     * every setUp and is null until the first setUp runs, so api called before then throws
     * NullPointerException.
     */
    static BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startLoggedOut();
        // Clearing the app's current user means myTab's waits on ThinkO2O.my can only be satisfied
        // by this test's own login, not by one left from an earlier test.
        ThinkO2O.my = null;
    }

    /** Taps a view the way a user does: one tap, then the screen settles (ButterKnife re-enables clicks). */
    static void tap(android.view.View v) {
        v.performClick();
        // Running the main looper's pending tasks lets the result of the click happen before the
        // next step reads the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /**
     * This overload searches under any view, for example a list row or a popup's content view,
     * rather than a whole activity.
     */
    static void tap(android.view.View root, int id) {
        tap(root.findViewById(id));
    }

    /** Calls the backend replacement directly (test setup and the payment callbacks only). */
    static JsonObject api(String... kv) throws Exception {
        // getAsJsonObject throws IllegalStateException when the reply is not a JSON object.
        // Callers expecting an array or a plain value use apiAny.
        return apiAny(kv).getAsJsonObject();
    }

    static com.google.gson.JsonElement apiAny(String... kv) throws Exception {
        // app=api goes first on every request, and the caller's pairs follow in order. An odd
        // number of arguments throws at kv[i + 1].
        FormBody.Builder form = new FormBody.Builder().add("app", "api");
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request req = new Request.Builder().url(server.baseUrl()).post(form.build()).build();
        // try-with-resources closes the response once its body has been read into the JSON tree.
        try (okhttp3.Response r = new OkHttpClient().newCall(req).execute()) {
            return JsonParser.parseString(r.body().string());
        }
    }

    /** Registers a fresh customer (password 123456) and returns its phone. */
    static String newUser() throws Exception {
        // The phone is "137" followed by eight digits: nextInt(89999999) gives 0–89999998, so the
        // suffix runs from 10000000 to 99999998.
        String phone = "137" + (10000000 + new Random().nextInt(89999999));
        // The SMS request has to come first. It makes the server generate the code that
        // lastSmsCode reads for the registration below.
        api("mod", "Oauth", "act", "newSendloginSMS", "phone", phone, "type", "0");
        api("mod", "Oauth", "act", "newRegister", "login", phone, "code", server.lastSmsCode(phone),
                "password", "123456", "checkPsw", "123456");
        return phone;
    }

    /** Launches the app as Android does, taps 我的 and logs in there; returns MainActivity showing the 我的 tab. */
    static MainActivity myTab(String phone) throws Exception { // phone null: already logged in
        Context app = RuntimeEnvironment.getApplication();
        // has_used is written before the launch because the next steps cast the start screen's
        // next screen to MainActivity.
        app.getSharedPreferences("THINK_O2O", Context.MODE_PRIVATE).edit().putBoolean("has_used", true).commit();
        Activity start = AppRun.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        MainActivity main = (MainActivity) AppRun.open(AppRun.waitNextStarted(start, 10000));
        // The test waits for the first fragment to attach before tapping tab3, so the tap reaches
        // a working tab bar.
        AppRun.until(() -> main.getCurrentFragment() != null, 10000);
        main.findViewById(R.id.tab3).performClick();
        // With a null phone the app is still logged in from an earlier myTab, so no login screen
        // opens. The method only waits for OwnFragment to be visible and ThinkO2O.my to be set.
        if (phone == null) {
            AppRun.until(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OwnFragment && f.isVisible())
                    && ThinkO2O.my != null, 10000);
            return main;
        }
        // When not logged in, tapping 我的 starts the login screen, which has to appear within 2
        // seconds.
        Intent toLogin = AppRun.waitNextStarted(main, 2000);
        Activity login = AppRun.open(toLogin);
        ((EditText) login.findViewById(R.id.ed_phoneNum)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        AppRun.until(login::isFinishing, 10000);
        // Robolectric does not send the finished login screen's result back by itself. This hands
        // RESULT_OK for the login intent to MainActivity so that it can go on to the 我的 tab.
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
        // The phone comparison makes sure ThinkO2O.my is the user who just logged in, not just any
        // user.
        AppRun.until(() -> ThinkO2O.my != null && phone.equals(ThinkO2O.my.getUserPhone())
                && main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OwnFragment && f.isVisible()), 10000);
        return main;
    }

    /** Taps a view on the screen and opens the screen it starts. */
    static Activity tapTo(Activity from, int id) throws Exception {
        if (from instanceof MainActivity) AppRun.idle(550); // it drops taps closer than 500 ms (KeyUtils)
        tap(from, id);
        Intent next = AppRun.waitNextStarted(from, 5000);
        // If nothing was started within 5 seconds, the test fails with this message instead of a
        // NullPointerException in open.
        assertNotNull("no screen opened", next);
        return AppRun.open(next);
    }

    static String texts(Activity a) {
        // Visible texts joined with "|", so callers' contains() checks are substring searches. For
        // example, "100" would also match a text reading "100.0".
        return String.join("|", AppRun.visibleTexts(a.getWindow().getDecorView()));
    }

    /** A view in the latest popup window (popup_pay etc.). */
    static android.view.View pop(int id) {
        // The content of the most recently shown popup. If no popup has been shown,
        // getLatestPopupWindow is null and this throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Types into the latest one-field dialog (CustomEditeDialogFragment) and taps its positive button. */
    static void dialogEnter(String text) throws Exception {
        // The test waits for the latest AlertDialog to be both created and showing before typing
        // into it.
        AppRun.until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000);
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Only the first EditText in the dialog is filled in. A dialog without one gives null here
        // and throws.
        firstEdit(d.getWindow().getDecorView()).setText(text);
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static EditText firstEdit(android.view.View v) {
        // The search is depth-first in child order, so the first EditText met wins. null means
        // there is none in the tree.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void untilToast(String text) throws Exception {
        // This returns at once if the latest toast already has this text, even if that toast was
        // shown before the current step.
        AppRun.until(() -> text.equals(toast()), 10000);
    }

    /** Pays the WeChat stand-in from the screen: it answers "user cancelled", the app shows 支付失败. */
    static void weChatCancels(Activity payer) throws Exception {
        weChatCancels(payer, 1);
    }

    /** ... told to `screens` screens (each screen waiting for the WeChat result shows it). */
    static void weChatCancels(Activity payer, int screens) throws Exception {
        // The toast count is taken before paying, so only toasts shown after the tap count toward
        // `screens`.
        int shown = ShadowToast.shownToastCount();
        tap(pop(R.id.ll_weixin_pay));
        // Choosing WeChat starts a result screen. Opening it delivers the cancelled answer to
        // every screen that is waiting.
        AppRun.open(AppRun.waitNextStarted(payer, 10000));
        AppRun.until(() -> ShadowToast.shownToastCount() >= shown + screens && "支付失败".equals(toast()), 10000);
        AppRun.idle(100);
        // The extra 100 ms of idling followed by an exact count makes a surplus failure toast fail
        // the test. For example, with shown = 5 and screens = 2, exactly 7 toasts must have been
        // shown.
        assertEquals(shown + screens, ShadowToast.shownToastCount());
    }

    static String uid(String phone) {
        // The server's uid for a registered phone. An unknown phone gives null from userByPhone
        // and throws.
        return server.state.userByPhone(phone).get("uid").getAsString();
    }

    @Test
    public void myMemberCards() throws Exception {
        String phone = newUser();
        server.state.userByPhone(phone).addProperty("recharge", "1"); // a member whose cards the server no longer lists
        MainActivity main = myTab(phone);
        Activity own = tapTo(main, R.id.rl_vip_center);
        // With no cards listed, the screen shows its empty view and the add button.
        AppRun.until(() -> own.findViewById(R.id.rl_nodata).isShown(), 10000);
        assertTrue(own.findViewById(R.id.iv_add).isShown());
        // OAUCH_TOKEN_VALUE is the token the app holds after myTab's login, so the membership goes
        // to the logged-in user.
        api("mod", "ServiceUser", "act", "beVipByInviteCode", "invite_code", "FYF001", "oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        // The screen is closed and opened again from 我的, so the new list is fetched.
        own.finish();
        Activity cards = tapTo(main, R.id.rl_vip_center);
        android.widget.ListView list = cards.findViewById(R.id.lv_cards);
        AppRun.until(() -> texts(cards).contains("发艺坊会员卡"), 10000);
        // A click on the first row opens that card's screen. This card shows no charge section.
        shadowOf(list).performItemClick(0);
        Activity card = AppRun.open(AppRun.waitNextStarted(cards, 5000));
        assertTrue(texts(card).contains("深圳市福田区福华路1号"));
        assertFalse(card.findViewById(R.id.ll_charge).isShown());
    }

    /** 会员中心 with no card: a card gained meanwhile (the add screen) shows on coming back. */
    @Test
    public void aCardGainedMeanwhileShowsOnComingBack() throws Exception {
        String phone = newUser();
        server.state.userByPhone(phone).addProperty("recharge", "1");
        MainActivity main = myTab(phone);
        AppRun.idle(550);
        tap(main, R.id.rl_vip_center);
        org.robolectric.android.controller.ActivityController<com.qualerex.vip.own.OwnActivity> cards =
                org.robolectric.Robolectric.buildActivity(com.qualerex.vip.own.OwnActivity.class, AppRun.waitNextStarted(main, 5000)).setup();
        AppRun.until(() -> cards.get().findViewById(R.id.rl_nodata).isShown(), 10000);
        api("mod", "ServiceUser", "act", "beVipByInviteCode", "invite_code", "FYF001", "oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        // Pausing then resuming stands for coming back from another screen. The card gained in the
        // meantime has to appear after the resume.
        cards.pause().resume();
        AppRun.until(() -> texts(cards.get()).contains("发艺坊会员卡"), 10000);
    }

    @Test
    public void buyMerchantVipMembership() throws Exception {
        String phone = newUser();
        AppContants.PARTNER = ""; // Alipay's settings are loaded by the screens that offer it
        MainActivity main = myTab(phone);
        Activity own = tapTo(main, R.id.rl_vip_center); // not a member yet: the guide
        tap(own, R.id.bt_buy_vip);
        AppRun.until(() -> texts(own).contains("发艺坊"), 10000);
        // Searching with an empty field shows the search_input prompt instead of searching.
        tap(own, R.id.tv_search);
        assertEquals(own.getString(R.string.search_input), toast());
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) own.findViewById(R.id.lv_choose_vip)).getRefreshableView();
        android.view.View row = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppRun.visibleTexts(list.getChildAt(i)).contains("发艺坊")) row = list.getChildAt(i);
        assertTrue(AppRun.visibleTexts(row).contains("300"));
        tap(row, R.id.tv_recharge);
        weChatCancels(own);
        // VipCenter.order_sn holds the order number of the last recharge the list screen created.
        JsonObject order = server.state.recharge(com.qualerex.vip.own.vipcenter.VipCenter.order_sn);
        assertEquals("300.00", order.get("money").getAsString());
        assertEquals("1", order.get("service_uid").getAsString());
        assertEquals("0", order.get("paid").getAsString());

        // getPositionForView counts the header that the pull-to-refresh list adds, so the click
        // lands on the same row.
        shadowOf(list).performItemClick(list.getPositionForView(row)); // the card screen: 共计 and 充值
        Activity card = AppRun.open(AppRun.waitNextStarted(own, 5000));
        assertTrue(texts(card).contains("共计：300元"));
        tap(card, R.id.bt_recharge);
        weChatCancels(card, 2); // the card screen and the list below it
        String sn = com.qualerex.vip.own.vipcenter.CardActivity.order_sn;
        assertEquals("0", server.state.recharge(sn).get("paid").getAsString());
        // The cancelled payments left the user's recharge flag at "0".
        assertEquals("0", server.state.userByPhone(phone).get("recharge").getAsString());
        int shown = ShadowToast.shownToastCount();
        tap(card, R.id.bt_recharge);
        tap(pop(R.id.ll_ali_pay)); // Alipay's stand-in answers unpaid
        // Requiring more toasts than before means the earlier failure toast cannot satisfy the
        // wait.
        AppRun.until(() -> ShadowToast.shownToastCount() > shown && "支付失败".equals(toast()), 10000);
        String ali = com.qualerex.vip.own.vipcenter.CardActivity.order_sn;
        // lastPayInfo is the order string the app passed to PayTask. It must quote this order's
        // number and a total of 300.
        assertTrue(com.alipay.sdk.app.PayTask.lastPayInfo.contains("out_trade_no=\"" + ali + "\""));
        assertTrue(com.alipay.sdk.app.PayTask.lastPayInfo.contains("total_fee=\"300\""));
        // This order records payment "1", the Alipay path, and it is still unpaid.
        assertEquals("1", server.state.recharge(ali).get("payment").getAsString());
        assertEquals("0", server.state.recharge(ali).get("paid").getAsString());
        // the payment completes (simulated by the test through the server's callback): the card is the user's
        api("mod", "Order", "act", "recharge_callback", "order_sn", sn, "trade_status", "0", "payment", "2");
        // After the callback marks the WeChat order paid, the user's card list starts with the
        // merchant.
        JsonObject cards = api("mod", "User", "act", "recharge", "oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        assertEquals("发艺坊", cards.getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString());
    }

    /** 选择商家购买会员: a search that finds no merchant empties the list. */
    @Test
    public void aSearchWithNoMatchEmptiesTheMerchantList() throws Exception {
        MainActivity main = myTab(newUser());
        Activity own = tapTo(main, R.id.rl_vip_center);
        tap(own, R.id.bt_buy_vip);
        AppRun.until(() -> texts(own).contains("发艺坊"), 10000);
        ((EditText) own.findViewById(R.id.ed_search)).setText("没有这家店");
        tap(own, R.id.tv_search);
        untilToast("暂时未有服务人员");
        // A short idle lets the list update that follows the toast take effect before the texts
        // are read.
        AppRun.idle(100);
        assertFalse(texts(own).contains("发艺坊"));
    }

    @Test
    public void memberCardAndItsAllianceMembers() throws Exception {
        MainActivity main = myTab(newUser());
        api("mod", "ServiceUser", "act", "beVipByInviteCode", "invite_code", "FYF001", "oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        main.finish();
        // A relaunch with the user still logged in, so 我的 loads the membership granted above.
        main = myTab(null); // the app opened again: 我的 now knows the membership
        // The server state's private unions list is read by reflection. The first union's member
        // uids are saved so they can be restored later.
        JsonObject union = AccountJobsTest.<java.util.List<JsonObject>>field(server.state, "unions").get(0);
        com.google.gson.JsonElement members = union.get("uids");
        server.state.merchantByUid("1").addProperty("mobile", ""); // mistakes: no phone, an alliance left by all
        Activity bare = openCard(main);
        tap(bare, R.id.iv_card_detail_phone);
        assertEquals("暂位获得该商家的联系方式", toast());
        // An empty uids array stands for an alliance that every member has left.
        union.add("uids", new com.google.gson.JsonArray());
        tap(bare, R.id.rl_container);
        untilToast("暂时未有服务人员");
        // The phone and the members are restored, so the second card screen shows the working
        // case.
        server.state.merchantByUid("1").addProperty("mobile", "13800000001");
        union.add("uids", members);
        Activity card = openCard(main);
        tap(card, R.id.iv_card_detail_phone);
        // The phone icon starts a dial intent whose data is a tel: URI with the merchant's number.
        assertEquals("tel:13800000001", shadowOf(card).getNextStartedActivity().getData().toString());
        assertTrue(texts(card).contains("深圳美业联盟"));
        tap(card, R.id.rl_container);
        AppRun.until(() -> texts(card).contains("联盟成员") && texts(card).contains("美甲屋") && texts(card).contains("发艺坊"), 10000);
    }

    /** 我的 → 会员中心 → the first card. */
    static Activity openCard(MainActivity main) throws Exception {
        Activity cards = tapTo(main, R.id.rl_vip_center);
        // The card list loads after the screen opens, so the method waits for the first card's
        // name before clicking row 0.
        AppRun.until(() -> texts(cards).contains("发艺坊会员卡"), 10000);
        shadowOf((android.widget.ListView) cards.findViewById(R.id.lv_cards)).performItemClick(0);
        return AppRun.open(AppRun.waitNextStarted(cards, 5000));
    }

    @Test
    public void becomeVipWithAnInviteCode() throws Exception {
        String phone = newUser();
        MainActivity main = myTab(phone);
        Activity own = tapTo(main, R.id.rl_vip_center);
        tap(own, R.id.bt_for_invite_code);
        // An unknown code is answered with the not-found toast, and the dialog can be opened again
        // for the next try.
        dialogEnter("NOPE01");
        untilToast("邀请码不存在");
        tap(own, R.id.bt_for_invite_code);
        dialogEnter("MJW002");
        untilToast("您已成为美甲屋的会员");
        // The server stores the user's memberships as a JSON array of merchant ids given as
        // strings.
        assertEquals("[\"2\"]", server.state.userByPhone(phone).get("vip").toString());
        own.finish();
        main.finish();
        // The list has to show the new card after the relaunch.
        main = myTab(null); // the app opened again: the card shows
        Activity cards = tapTo(main, R.id.rl_vip_center);
        AppRun.until(() -> texts(cards).contains("美甲屋会员卡"), 10000);
    }

    @Test
    public void myBalanceAndRechargingIt() throws Exception {
        String phone = newUser();
        MainActivity main = myTab(phone);
        Activity bal = tapTo(main, R.id.rl_balance);
        AppRun.until(() -> texts(bal).contains("充300送40"), 10000);
        assertEquals("0.0", ((android.widget.TextView) bal.findViewById(R.id.tv_balance)).getText().toString());
        EditText money = bal.findViewById(R.id.et_money);
        money.setText("120"); // not a multiple of 50: 充值 stays off
        assertFalse(bal.findViewById(R.id.tv_charge).isEnabled());
        // The first preset fills in 100, a multiple of 50, which enables 充值.
        tap(bal, R.id.tv_charge_type1);
        assertEquals("100", money.getText().toString());
        assertTrue(bal.findViewById(R.id.tv_charge).isEnabled());
        tap(bal, R.id.tv_charge);
        weChatCancels(bal);
        JsonObject order = server.state.recharge(com.qualerex.vip.own.MyBalanceActivity.order_sn);
        assertEquals("100.00", order.get("money").getAsString());
        // The balance recharge is recorded with kind "rechargePlatform". The wallet below stays at
        // 0.00 because payment was cancelled.
        assertEquals("rechargePlatform", order.get("kind").getAsString());
        assertEquals("0", order.get("paid").getAsString());
        assertEquals("0.00", server.state.userByPhone(phone).get("wallet_priceAll").getAsString());
    }

    @Test
    public void billListAndBillDetail() throws Exception {
        MainActivity main = myTab(newUser());
        String sn = api("mod", "Order", "act", "rechargePlatform", "money", "100", "payment", "1", "oauth_token", AppContants.OAUCH_TOKEN_VALUE)
                .getAsJsonObject("data").get("order_sn").getAsString();
        // This callback uses trade_status "9000" and payment "1", while the member-card and coin
        // callbacks use "0" and "2".
        api("mod", "Order", "act", "recharge_platform_callback", "order_sn", sn, "trade_status", "9000", "payment", "1"); // paid (simulated)
        Activity bal = tapTo(main, R.id.rl_balance);
        // A substring match, so the test is satisfied by any visible text containing "100.0".
        AppRun.until(() -> texts(bal).contains("100.0"), 10000);
        Activity bills = tapTo(bal, R.id.tv_right);
        AppRun.until(() -> texts(bills).contains("余额充值"), 10000);
        // With a single bill there is no further page, so the list shows the no-more toast.
        untilToast("没有更多了");
        android.widget.ListView list = bills.findViewById(R.id.stickyList);
        shadowOf(list).performItemClick(0);
        Activity detail = AppRun.open(AppRun.waitNextStarted(bills, 5000));
        assertTrue(texts(detail).contains("交易成功"));
        assertTrue(texts(detail).contains(sn));
    }

    static String token(String phone) throws Exception {
        // A fresh login for that phone with the default password. Only the token is taken from the
        // reply.
        return api("mod", "Oauth", "act", "newAuthorize", "login", phone, "password", "123456").get("oauth_token").getAsString();
    }

    /** A customer whose invite code brought a friend: 5.00 in red packets, from that friend. */
    static String userWithRedPacket() throws Exception {
        String phone = newUser(), friend = newUser();
        // A second fresh user connects with the first user's invite code. That is what credits the
        // first user with the red packet.
        api("mod", "Oauth", "act", "inviteConnection", "user_invite_code", server.state.userByPhone(phone).get("invite_code").getAsString(),
                "oauth_token", token(friend));
        return phone;
    }

    @Test
    public void redPacketsBalanceAndHistory() throws Exception {
        String phone = userWithRedPacket();
        Activity reds = tapTo(myTab(phone), R.id.rl_redpacket);
        AppRun.until(() -> texts(reds).contains("+5.00"), 10000);
        // The balance label holds the amount with two decimals, and withdrawing is enabled.
        assertEquals("5.00", ((android.widget.TextView) reds.findViewById(R.id.tv_balance)).getText().toString());
        assertTrue(texts(reds).contains("无提现操作"));
        assertTrue(reds.findViewById(R.id.tv_withdraw).isEnabled());
    }

    @Test
    public void withNoRedPacketMoneyWithdrawStaysDisabled() throws Exception {
        Activity reds = tapTo(myTab(newUser()), R.id.rl_redpacket);
        android.widget.ListView list = reds.findViewById(R.id.lv_redpacket);
        AppRun.until(() -> list.getAdapter() != null, 10000);
        // With no red packets the balance label stays empty rather than reading 0.00.
        assertEquals("", ((android.widget.TextView) reds.findViewById(R.id.tv_balance)).getText().toString());
        assertFalse(reds.findViewById(R.id.tv_withdraw).isEnabled());
    }

    @Test
    public void withdrawRedPacketsToABoundAccount() throws Exception {
        String phone = userWithRedPacket();
        MainActivity main = myTab(phone);
        // type "0" binds the Alipay account, and the line below approves it directly in server
        // state.
        api("mod", "User", "act", "bang_payment", "type", "0", "accountID", "alice@pay.example", "name", "", "oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        server.state.userByPhone(phone).getAsJsonObject("finance").getAsJsonObject("zhifubao").addProperty("is_audit", "1"); // the operator approves it
        Activity reds = tapTo(main, R.id.rl_redpacket);
        AppRun.until(() -> reds.findViewById(R.id.tv_withdraw).isEnabled(), 10000);
        tap(reds, R.id.tv_withdraw);
        dialogEnter("abc");
        // A non-numeric amount is rejected and the toast appears straight away, with no wait.
        assertEquals("请输入正确的提现金额！", toast());
        dialogEnter("3");
        // Once "3" is accepted, the screen for choosing a withdrawal account opens.
        Activity pick = AppRun.open(AppRun.waitNextStarted(reds, 5000));
        AppRun.until(() -> texts(pick).contains("选择提现账户") && texts(pick).contains("(alice@pay.example)"), 10000);
        tap(pick, R.id.ll_bind_wixin_accout);
        // Choosing the WeChat account, which was never bound, is refused.
        assertEquals("请先绑定金融账户！", toast());
        tap(pick, R.id.ll_bind_zhifubao_accout);
        untilToast("提现申请已提交");
        assertTrue(pick.isFinishing());
        // Withdrawing 3 from 5.00 leaves 2.00 in wallet_redAll.
        assertEquals("2.00", server.state.userByPhone(phone).get("wallet_redAll").getAsString());
    }

    /** 我的 → 绑定账户, once the screen has the accounts from the server. */
    static Activity accounts(MainActivity main) throws Exception {
        Activity bind = tapTo(main, R.id.rl_binbill);
        // The fragment's private billAccout field is read by reflection. Once it is non-null, the
        // accounts have arrived from the server.
        java.lang.reflect.Field f = com.qualerex.vip.accout.financialAccout.BindFinancialAccoutFragment.class.getDeclaredField("billAccout");
        f.setAccessible(true);
        AppRun.until(() -> f.get(((com.qualerex.vip.base.activity.BaseActivity) bind).getCurrentFragment()) != null, 10000);
        return bind;
    }

    @Test
    public void bindAnAlipayAccount() throws Exception {
        String phone = newUser();
        MainActivity main = myTab(phone);
        Activity bind = accounts(main);
        tap(bind, R.id.ll_bind_zhifubao_accout);
        dialogEnter("");
        // An empty account is rejected before anything is sent.
        assertEquals("请输入支付宝账号！", toast());
        dialogEnter("bob@pay.example");
        untilToast("提交成功，等待审核");
        bind.finish();
        Activity again = accounts(main);
        // Opened again, the screen marks the new account as under review, and the server holds
        // is_audit "0".
        assertTrue(texts(again).contains("(审核中)"));
        JsonObject account = server.state.userByPhone(phone).getAsJsonObject("finance").getAsJsonObject("zhifubao");
        assertEquals("bob@pay.example", account.get("accountID").getAsString());
        assertEquals("0", account.get("is_audit").getAsString());
    }

    @Test
    public void aNewlyBoundAccountShowsUnderReviewAtOnce() throws Exception {
        Activity bind = accounts(myTab(newUser()));
        tap(bind, R.id.ll_bind_zhifubao_accout);
        dialogEnter("carol@pay.example");
        untilToast("提交成功，等待审核");
        AppRun.until(() -> texts(bind).contains("(审核中)"), 5000);
    }

    @Test
    public void bindOrChangeABankCard() throws Exception {
        String phone = newUser();
        Activity bind = accounts(myTab(phone));
        Activity bank = tapTo(bind, R.id.ll_bind_yinhang_accout);
        tap(bank, R.id.tv_right);
        assertEquals("请完填写完整信息", toast());
        ((EditText) bank.findViewById(R.id.et_old_password)).setText("张三");
        ((EditText) bank.findViewById(R.id.et_new_password)).setText("6222020200112233445");
        ((EditText) bank.findViewById(R.id.et_new_password2)).setText("工商银行深圳福田支行");
        tap(bank, R.id.tv_right);
        // The app's card-number check rejects this number. The next one differs only in its last
        // digit and passes.
        assertEquals("银行卡号校验失败，请检查卡号", toast());
        ((EditText) bank.findViewById(R.id.et_new_password)).setText("6222020200112233446");
        tap(bank, R.id.tv_right);
        untilToast("提交成功，等待审核");
        JsonObject card = server.state.userByPhone(phone).getAsJsonObject("finance").getAsJsonObject("yinhang");
        assertEquals("6222020200112233446", card.get("bankcart_numbor").getAsString());
        assertEquals("张三", card.get("bankcart_name").getAsString());
    }

    /** 我的 → 商家活动 → the invite-code dialog → 确定: the offer screen. */
    static Activity merchantOffer(MainActivity main, String code) throws Exception {
        tap(main, R.id.rl_merchantbill);
        // The invite-code dialog opens from the tap; a valid code leads to the offer screen.
        dialogEnter(code);
        return AppRun.open(AppRun.waitNextStarted(main, 10000));
    }

    @Test
    public void joinAMerchantActivityWithItsInviteCode() throws Exception {
        MainActivity main = myTab(newUser());
        tap(main, R.id.rl_merchantbill);
        dialogEnter("");
        assertEquals("请输入商家活动邀请码！", toast());
        dialogEnter("FYF001");
        Activity offer = AppRun.open(AppRun.waitNextStarted(main, 10000));
        // containsAll compares whole texts, unlike the joined substring search in texts(), so each
        // listed text must appear exactly.
        assertTrue(AppRun.visibleTexts(offer.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("支付", "发艺坊", "100", "将获得商家20元商家币，可以在该商家任意、多次消费。")));
    }

    @Test
    public void buyMerchantCoins() throws Exception {
        String phone = newUser();
        MainActivity main = myTab(phone);
        Activity offer = merchantOffer(main, "MJW002");
        tap(offer, R.id.bt_buy);
        weChatCancels(offer);
        String sn = com.qualerex.vip.own.BuyShangjiabiActivity.order_sn;
        JsonObject order = server.state.recharge(sn);
        // The MJW002 offer creates an order for 200.00. The wallet's coin total stays at 0.00
        // while it is unpaid.
        assertEquals("200.00", order.get("money").getAsString());
        assertEquals("0", order.get("paid").getAsString());
        assertEquals("0.00", server.state.userByPhone(phone).get("wallet_currencyAll").getAsString());
        // the payment completes (simulated by the test through the server's callback)
        api("mod", "Order", "act", "recharge_service_callback", "order_sn", sn, "trade_status", "0", "payment", "2");
        // The paid callback sets is_currencys to "1" on the user.
        assertEquals("1", server.state.userByPhone(phone).get("is_currencys").getAsString());
        offer.finish();
        main.finish();
        main = myTab(null); // the app opened again: the activity is joined
        tap(main, R.id.rl_merchantbill);
        // After the relaunch, tapping 商家活动 answers at once that the user has already joined, and
        // no dialog opens.
        assertEquals("您已经参加了此活动", toast());
    }
}
