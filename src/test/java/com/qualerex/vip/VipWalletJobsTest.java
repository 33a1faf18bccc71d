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

/** Jobs J52-J63: VIP cards, wallet, red packets, payout accounts, merchant coins. */
@RunWith(RobolectricTestRunner.class)
public class VipWalletJobsTest {
    static BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        AppContants.IS_LOGINED = false;
        AppContants.LOGIN_USER_UID = "";
        AppContants.OAUCH_TOKEN_VALUE = "";
        AppContants.OAUCH_TOKEN_SECRET_VALUE = "";
        ThinkO2O.my = null;
    }

    /** Calls the backend replacement directly (test setup and the payment callbacks only). */
    static JsonObject api(String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("app", "api");
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request req = new Request.Builder().url(server.baseUrl()).post(form.build()).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(req).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** Registers a fresh customer (password 123456) and returns its phone. */
    static String newUser() throws Exception {
        String phone = "137" + (10000000 + new Random().nextInt(89999999));
        api("mod", "Oauth", "act", "newSendloginSMS", "phone", phone, "type", "0");
        api("mod", "Oauth", "act", "newRegister", "login", phone, "code", server.lastSmsCode(phone),
                "password", "123456", "checkPsw", "123456");
        return phone;
    }

    /** Launches the app as Android does, taps 我的 and logs in there; returns MainActivity showing the 我的 tab. */
    static MainActivity myTab(String phone) throws Exception { // phone null: already logged in
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("THINK_O2O", Context.MODE_PRIVATE).edit().putBoolean("has_used", true).commit();
        Activity start = AppRun.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        MainActivity main = (MainActivity) AppRun.open(AppRun.waitNextStarted(start, 10000));
        AppRun.until(() -> main.getCurrentFragment() != null, 10000);
        main.findViewById(R.id.tab3).performClick();
        if (phone == null) {
            AppRun.until(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OwnFragment && f.isVisible())
                    && ThinkO2O.my != null, 10000);
            return main;
        }
        Intent toLogin = AppRun.waitNextStarted(main, 2000);
        Activity login = AppRun.open(toLogin);
        ((EditText) login.findViewById(R.id.ed_phoneNum)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        AppRun.until(login::isFinishing, 10000);
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
        AppRun.until(() -> ThinkO2O.my != null && phone.equals(ThinkO2O.my.getUserPhone())
                && main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OwnFragment && f.isVisible()), 10000);
        return main;
    }

    /** Taps a view on the screen and opens the screen it starts. */
    static Activity tapTo(Activity from, int id) throws Exception {
        if (from instanceof MainActivity) AppRun.idle(550); // it drops taps closer than 500 ms (KeyUtils)
        from.findViewById(id).performClick();
        Intent next = AppRun.waitNextStarted(from, 5000);
        assertNotNull("no screen opened", next);
        return AppRun.open(next);
    }

    static String texts(Activity a) {
        return String.join("|", AppRun.visibleTexts(a.getWindow().getDecorView()));
    }

    /** A view in the latest popup window (popup_pay etc.). */
    static android.view.View pop(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Types into the latest one-field dialog (CustomEditeDialogFragment) and taps its positive button. */
    static void dialogEnter(String text) throws Exception {
        AppRun.until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000);
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        firstEdit(d.getWindow().getDecorView()).setText(text);
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static EditText firstEdit(android.view.View v) {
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
        AppRun.until(() -> text.equals(toast()), 10000);
    }

    /** Pays the WeChat stand-in from the screen: it answers "user cancelled", the app shows 支付失败. */
    static void weChatCancels(Activity payer) throws Exception {
        pop(R.id.ll_weixin_pay).performClick();
        Activity wx = AppRun.open(AppRun.waitNextStarted(payer, 10000));
        untilToast("支付失败");
    }

    static String uid(String phone) {
        return server.state.userByPhone(phone).get("uid").getAsString();
    }

    @Test
    public void j52_myMemberCards() throws Exception {
        String phone = newUser();
        server.state.userByPhone(phone).addProperty("recharge", "1"); // a member whose cards the server no longer lists
        MainActivity main = myTab(phone);
        Activity own = tapTo(main, R.id.rl_vip_center);
        AppRun.until(() -> own.findViewById(R.id.rl_nodata).isShown(), 10000);
        assertTrue(own.findViewById(R.id.iv_add).isShown());
        api("mod", "ServiceUser", "act", "beVipByInviteCode", "invite_code", "FYF001", "oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        own.finish();
        Activity cards = tapTo(main, R.id.rl_vip_center);
        android.widget.ListView list = cards.findViewById(R.id.lv_cards);
        AppRun.until(() -> texts(cards).contains("发艺坊会员卡"), 10000);
        shadowOf(list).performItemClick(0);
        Activity card = AppRun.open(AppRun.waitNextStarted(cards, 5000));
        assertTrue(texts(card).contains("深圳市福田区福华路1号"));
        assertFalse(card.findViewById(R.id.ll_charge).isShown());
    }

    @Test
    public void j53_buyMerchantVipMembership() throws Exception {
        String phone = newUser();
        MainActivity main = myTab(phone);
        Activity own = tapTo(main, R.id.rl_vip_center); // not a member yet: the guide
        own.findViewById(R.id.bt_buy_vip).performClick();
        AppRun.until(() -> texts(own).contains("发艺坊"), 10000);
        own.findViewById(R.id.tv_search).performClick();
        assertEquals(own.getString(R.string.search_input), toast());
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) own.findViewById(R.id.lv_choose_vip)).getRefreshableView();
        android.view.View row = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppRun.visibleTexts(list.getChildAt(i)).contains("发艺坊")) row = list.getChildAt(i);
        assertTrue(AppRun.visibleTexts(row).contains("300"));
        row.findViewById(R.id.tv_recharge).performClick();
        weChatCancels(own);
        JsonObject order = server.state.recharge(com.qualerex.vip.own.vipcenter.VipCenter.order_sn);
        assertEquals("300.00", order.get("money").getAsString());
        assertEquals("1", order.get("service_uid").getAsString());
        assertEquals("0", order.get("paid").getAsString());

        shadowOf(list).performItemClick(list.getPositionForView(row)); // the card screen: 共计 and 充值
        Activity card = AppRun.open(AppRun.waitNextStarted(own, 5000));
        assertTrue(texts(card).contains("共计：300元"));
        card.findViewById(R.id.bt_recharge).performClick();
        weChatCancels(card);
        String sn = com.qualerex.vip.own.vipcenter.CardActivity.order_sn;
        assertEquals("0", server.state.recharge(sn).get("paid").getAsString());
        assertEquals("0", server.state.userByPhone(phone).get("recharge").getAsString());
        // the payment completes (simulated by the test through the server's callback): the card is the user's
        api("mod", "Order", "act", "recharge_callback", "order_sn", sn, "trade_status", "0", "payment", "2");
        JsonObject cards = api("mod", "User", "act", "recharge", "oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        assertEquals("发艺坊", cards.getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void j54_memberCardAndItsAllianceMembers() throws Exception {
        MainActivity main = myTab(newUser());
        api("mod", "ServiceUser", "act", "beVipByInviteCode", "invite_code", "FYF001", "oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        main.finish();
        main = myTab(null); // the app opened again: 我的 now knows the membership
        Activity cards = tapTo(main, R.id.rl_vip_center);
        AppRun.until(() -> texts(cards).contains("发艺坊会员卡"), 10000);
        shadowOf((android.widget.ListView) cards.findViewById(R.id.lv_cards)).performItemClick(0);
        Activity card = AppRun.open(AppRun.waitNextStarted(cards, 5000));
        card.findViewById(R.id.iv_card_detail_phone).performClick();
        assertEquals("tel:13800000001", shadowOf(card).getNextStartedActivity().getData().toString());
        assertTrue(texts(card).contains("深圳美业联盟"));
        card.findViewById(R.id.rl_container).performClick();
        AppRun.until(() -> texts(card).contains("联盟成员") && texts(card).contains("美甲屋") && texts(card).contains("发艺坊"), 10000);
    }

    @Test
    public void j55_becomeVipWithAnInviteCode() throws Exception {
        String phone = newUser();
        MainActivity main = myTab(phone);
        Activity own = tapTo(main, R.id.rl_vip_center);
        own.findViewById(R.id.bt_for_invite_code).performClick();
        dialogEnter("NOPE01");
        untilToast("邀请码不存在");
        own.findViewById(R.id.bt_for_invite_code).performClick();
        dialogEnter("MJW002");
        untilToast("您已成为美甲屋的会员");
        assertEquals("[\"2\"]", server.state.userByPhone(phone).get("vip").toString());
        own.finish();
        main.finish();
        main = myTab(null); // the app opened again: the card shows
        Activity cards = tapTo(main, R.id.rl_vip_center);
        AppRun.until(() -> texts(cards).contains("美甲屋会员卡"), 10000);
    }

    @Test
    public void j56_myBalanceAndRechargingIt() throws Exception {
        String phone = newUser();
        MainActivity main = myTab(phone);
        Activity bal = tapTo(main, R.id.rl_balance);
        AppRun.until(() -> texts(bal).contains("充300送40"), 10000);
        assertEquals("0.0", ((android.widget.TextView) bal.findViewById(R.id.tv_balance)).getText().toString());
        EditText money = bal.findViewById(R.id.et_money);
        money.setText("120"); // not a multiple of 50: 充值 stays off
        assertFalse(bal.findViewById(R.id.tv_charge).isEnabled());
        bal.findViewById(R.id.tv_charge_type1).performClick();
        assertEquals("100", money.getText().toString());
        assertTrue(bal.findViewById(R.id.tv_charge).isEnabled());
        bal.findViewById(R.id.tv_charge).performClick();
        weChatCancels(bal);
        JsonObject order = server.state.recharge(com.qualerex.vip.own.MyBalanceActivity.order_sn);
        assertEquals("100.00", order.get("money").getAsString());
        assertEquals("rechargePlatform", order.get("kind").getAsString());
        assertEquals("0", order.get("paid").getAsString());
        assertEquals("0.00", server.state.userByPhone(phone).get("wallet_priceAll").getAsString());
    }

    @Test
    public void j57_billListAndBillDetail() throws Exception {
        MainActivity main = myTab(newUser());
        String sn = api("mod", "Order", "act", "rechargePlatform", "money", "100", "payment", "1", "oauth_token", AppContants.OAUCH_TOKEN_VALUE)
                .getAsJsonObject("data").get("order_sn").getAsString();
        api("mod", "Order", "act", "recharge_platform_callback", "order_sn", sn, "trade_status", "9000", "payment", "1"); // paid (simulated)
        Activity bal = tapTo(main, R.id.rl_balance);
        AppRun.until(() -> texts(bal).contains("100.0"), 10000);
        android.view.View tr = bal.findViewById(R.id.tv_right);
        System.out.println("TEXTS tv_right " + ((android.widget.TextView) tr).getText() + " " + tr.hasOnClickListeners() + " " + tr.isShown());
        Activity bills = tapTo(bal, R.id.tv_right);
        AppRun.until(() -> texts(bills).contains("余额充值"), 10000);
        untilToast("没有更多了");
        android.widget.ListView list = bills.findViewById(R.id.stickyList);
        shadowOf(list).performItemClick(0);
        Activity detail = AppRun.open(AppRun.waitNextStarted(bills, 5000));
        System.out.println("TEXTS " + texts(detail));
        assertTrue(texts(detail).contains("交易成功"));
        assertTrue(texts(detail).contains(sn));
    }
}
