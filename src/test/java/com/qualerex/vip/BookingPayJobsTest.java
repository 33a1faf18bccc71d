/*
 * Robolectric tests that drive booking and payment against the backend that AppRun starts, and
 * check the toasts, screen texts, order records and wallet fields it then holds. Each test logs
 * the customer in, then uses openPay to go from a product's detail screen through a free time slot
 * to OrderActivity showing OrderPayFragment. The helpers wait with AppRun.until and AppRun.idle
 * because replies come back on worker threads and post to the paused main looper. Two static
 * fields are shared: payScreen, the controller of the newest pay screen, which backToPay uses, and
 * slotSeq, which keeps advancing so each booking asks for a different slot. setUp clears
 * AppContants' static booking state and sets the customer's wallet to 1000.00, and tearDown puts
 * the kept balance back.
 */
package com.qualerex.vip;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.constant.AppContants;
import com.alipay.sdk.app.PayTask;
import com.qualerex.vip.artisan.ArtisanActivity;
import com.qualerex.vip.model.Order;
import com.qualerex.vip.product.detail.ProductDetailPageFragment;
import com.qualerex.vip.product.list.RecommendProductListFragment;
import com.qualerex.vip.model.UsefulAddress;
import com.qualerex.vip.order.address.OrderAddressFragment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import com.qualerex.vip.order.MyOrderActivity;
import com.qualerex.vip.order.pay.ChangeUserFragment;
import com.qualerex.vip.product.subscribe.date.DateAndTimeFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.wxapi.WXPayEntryActivity;
import android.widget.CheckBox;
import android.widget.ListView;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.order.OrderActivity;
import com.qualerex.vip.order.pay.OrderPayFragment;
import com.qualerex.vip.product.ProductActivity;
import com.qualerex.vip.base.activity.BaseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Booking confirmation (OrderActivity/OrderPayFragment) and payment, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class BookingPayJobsTest {
    /**
     * Every test acts as this single customer, so orders pile up in the server state across tests.
     * lastOrder and orderCount read them back through the uid of this phone's record.
     */
    static final String CUSTOMER = "13900000000";
    /**
     * AppRun.startServer hands back the one server it keeps for the JVM, so this field and
     * server0() return the same instance.
     */
    BackendServer server;
    /**
     * openPay and bookAgainAndChooseTime overwrite this, so backToPay always acts on the pay
     * screen opened most recently.
     */
    static ActivityController<OrderActivity> payScreen;
    /** Booking slots taken one after another (a slot once booked is busy for the merchant). */
    static int slotSeq;
    /**
     * The customer's wallet string as it was before setUp replaced it, restored in tearDown.
     */
    String keptBalance;

    @Before
    public void setUp() throws Exception {
        // Besides returning the server, startServer resets KeyUtils' last click time and
        // ButterKnife's debouncer, so the rapid performClick calls below are not dropped as double
        // taps.
        server = AppRun.startServer();
        // AppContants' fields are static and outlive a test in the same JVM, so the login flag and
        // the chosen product, voucher and artisan are cleared. The party is reset to one woman and
        // no men, and the payment field is reset as well; each test then logs in on its own
        // through UserSteps.login.
        AppContants.IS_LOGINED = false;
        AppContants.ORDER_PRODUCT = null;
        AppContants.selectedQuota = null;
        AppContants.SELECTEDARTISAN = null;
        AppContants.girlNum = "1";
        AppContants.boyNUm = "0";
        AppContants.PAYMENT = 1;
        ThinkO2O.my = null;
        // customer() returns the live record in the server state, so addProperty changes the
        // backend's data directly. A fixed balance of 1000.00 makes balance payments succeed
        // whatever earlier tests spent, and balancePaysOrder counts on it.
        keptBalance = customer().get("wallet_priceAll").getAsString();
        customer().addProperty("wallet_priceAll", "1000.00");
    }

    @After
    public void tearDown() {
        // Restores the value kept in setUp, even if the test failed.
        customer().addProperty("wallet_priceAll", keptBalance);
    }

    /** Product detail as a list tap opens it, the next free slot from tomorrow on, 立即预约 → the pay screen. */
    static OrderActivity openPay(String produceId) throws Exception {
        // The product is fetched through the app's own API layer on the test thread, then handed
        // to ProductActivity as selected_product, the way a list tap passes it.
        JSONObject req = new JSONObject().put("produce_id", produceId);
        Product p = IApiFactory.getProductApi().getProductDetail(req);
        Activity detail = AppRun.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("isFromYuYue", true).putExtra("selected_product", (java.io.Serializable) p));
        // The time grid only gets an adapter once the slot data has arrived, so clicks before this
        // would hit an empty grid.
        AppRun.until(() -> detail.findViewById(R.id.gd_time) != null
                && ((AdapterView<?>) detail.findViewById(R.id.gd_time)).getAdapter() != null, 10000);
        AppRun.idle(300);
        // Week row index 0 is never chosen below, so bookings start from the second day in the
        // row.
        AdapterView<?> week = detail.findViewById(R.id.gd_week);
        Intent next = null;
        // Up to 20 tries, each taking the next slotSeq value. The day is 1 + (slotSeq / 8) % 6 and
        // the slot is slotSeq % 8. For example, slotSeq 13 gives day 2 and slot 5, and slotSeq 48
        // wraps back to day 1 and slot 0. A busy slot starts no activity within 100 ms, so the
        // loop moves on.
        for (int tries = 0; next == null && tries < 20; tries++, slotSeq++) {
            week.performItemClick(null, 1 + (slotSeq / 8) % 6, 0);
            AdapterView<?> time = detail.findViewById(R.id.gd_time);
            time.performItemClick(null, slotSeq % 8, 0);
            detail.findViewById(R.id.tv_product_pre_order).performClick();
            next = AppRun.waitNextStarted(detail, 100);
        }
        // Twenty tries without a start fails here, not later on a null intent.
        assertNotNull("立即预约 opened nothing", next);
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume; the controller is kept so backToPay can pause and
        // resume this same screen.
        payScreen = Robolectric.buildActivity(OrderActivity.class, next).setup();
        OrderActivity pay = payScreen.get();
        // The pay screen loads its fragment after replies come back, so the test waits for
        // OrderPayFragment to have a view before reading any field.
        AppRun.until(() -> pay.getCurrentFragment() instanceof OrderPayFragment && pay.getCurrentFragment().getView() != null, 10000);
        AppRun.idle(200);
        return pay;
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the screen
     * lacks it.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void reviewOrderAndSetPeople() throws Exception {
        UserSteps.login(CUSTOMER);
        OrderActivity pay = openPay("5");
        // The product, merchant and address texts come from the server's product record, as loaded
        // by openPay("5").
        assertEquals("补水面部护理", text(pay, R.id.tv_product_name));
        assertEquals("郑州丽人", text(pay, R.id.tv_merchant_name));
        assertEquals("郑州市金水区花园路3号", text(pay, R.id.tv_subscribeaddress));
        assertEquals("小明", text(pay, R.id.tv_user_name));
        // One person at 198, less whatever voucher the screen applied by itself, which coupon
        // reads back.
        assertEquals("合计:   ¥" + (198 - coupon(pay)), text(pay, R.id.tv_all_price_bold));
        // Adding one man makes two people, so the total becomes 2 × 198 = 396 less the same
        // voucher.
        pay.findViewById(R.id.tv_boy_add).performClick();
        assertEquals("合计:   ¥" + (396 - coupon(pay)), text(pay, R.id.tv_all_price_bold));
        double before = balance();
        ((CheckBox) pay.findViewById(R.id.cb_balance)).setChecked(true);
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        // Paying goes to the backend on a worker thread, so the success toast is polled for
        // instead of read at once.
        AppRun.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject od = lastOrder();
        // The order stores the party as separate counts: the default woman plus the added man
        // gives "1/1".
        assertEquals("1/1", od.get("girl_count").getAsString() + "/" + od.get("boy_count").getAsString());
        // Checks that the wallet dropped by the total actually shown, 396 less any voucher.
        assertEquals(before - 396 + coupon(pay), balance(), 0.001);
        // mistake: no people at all
        OrderActivity none = openPay("5");
        none.findViewById(R.id.tv_girl_del).performClick();
        none.findViewById(R.id.tv_boy_del).performClick();
        // The man's count is already 0, and the assertion shows that deleting at 0 keeps it at 0
        // instead of going negative.
        assertEquals("0/0", text(none, R.id.tv_girl_num) + "/" + text(none, R.id.tv_boy_num));
        none.findViewById(R.id.tv_confirm_pay).performClick();
        // Read without waiting: the zero-people check runs on the click itself, before any
        // request.
        assertEquals("预约人数不能为0", ShadowToast.getTextOfLatestToast());
    }

    /** The value of the voucher the pay screen applied by itself (a platform voucher may be held), 0 if none. */
    static int coupon(Activity pay) {
        // replaceAll is greedy, so ".*减" strips everything up to the last 减. For example,
        // "满200减30" leaves "30". Text not ending in digits would throw NumberFormatException.
        TextView v = pay.findViewById(R.id.tv_youhuijuan_info);
        return v.getVisibility() == View.VISIBLE ? Integer.parseInt(v.getText().toString().replaceAll(".*减", "")) : 0;
    }

    /** Back on the pay screen after another screen closed (onPause/onResume as Android runs them). */
    static void backToPay() throws Exception {
        // pause() then resume() replays what Android does when a screen started from here
        // finishes, so the pay screen's resume handling picks up what was chosen there.
        payScreen.pause().resume();
        AppRun.idle(200);
    }

    /**
     * Wraps the checked exception so the static helpers can be used in lambdas and expressions; it
     * reuses the running server.
     */
    static BackendServer server0() {
        try {
            return AppRun.startServer();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static JsonObject customer() {
        // The returned JsonObject is the server's own record, not a copy taken by this code, so
        // writes to it change what the backend serves.
        return server0().state.userByPhone(CUSTOMER);
    }

    static double balance() {
        // The wallet is stored as a string such as "1000.00".
        return Double.parseDouble(customer().get("wallet_priceAll").getAsString());
    }

    static JsonObject lastOrder() {
        // Returns the last entry of the list the server state gives for the customer's uid, or
        // null when there is none.
        java.util.List<JsonObject> l = server0().state.ordersOf(customer().get("uid").getAsString());
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    static int orderCount() {
        return server0().state.ordersOf(customer().get("uid").getAsString()).size();
    }

    @Test
    public void chooseArtisans() throws Exception {
        UserSteps.login(CUSTOMER);
        OrderActivity pay = openPay("1");
        pay.findViewById(R.id.rl_choose_artisan).performClick();
        // Read without waiting, because the row click starts ArtisanActivity on the spot.
        Intent choose = shadowOf(pay).getNextStartedActivity();
        assertEquals(ArtisanActivity.class.getName(), choose.getComponent().getClassName());
        // mistake: 确定 with nothing ticked just closes, no artisan is named
        Activity list = AppRun.open(choose);
        AppRun.until(() -> ((ListView) list.findViewById(R.id.lv_list)).getAdapter() != null, 10000);
        // tv_right is the list's confirm button; with nothing ticked it just finishes the list.
        list.findViewById(R.id.tv_right).performClick();
        assertTrue(list.isFinishing());
        // Resumes the pay screen as if the list had closed, then checks that no artisan name
        // appeared.
        backToPay();
        assertEquals("", text(pay, R.id.tv_artisan));
        // The same intent opens a second, fresh list.
        Activity list2 = AppRun.open(choose);
        AppRun.until(() -> ((ListView) list2.findViewById(R.id.lv_list)).getAdapter() != null, 10000);
        ListView lv = list2.findViewById(R.id.lv_list);
        assertEquals(2, lv.getAdapter().getCount());
        // The adapter builds a row view with no recycled view; clicking its ll_left ticks the
        // first artisan through the row's own listener.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_left).performClick();
        list2.findViewById(R.id.tv_right).performClick();
        backToPay();
        assertEquals("王师傅", text(pay, R.id.tv_artisan));
        ((CheckBox) pay.findViewById(R.id.cb_balance)).setChecked(true);
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        AppRun.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The order records the ticked artisan's id.
        assertEquals("1", lastOrder().get("artisan_ids").getAsString());
    }

    @Test
    public void couponBestOneThenUsed() throws Exception {
        // The voucher is received through a direct request carrying the customer's token, so the
        // pay screens below can find it.
        UserSteps.login(CUSTOMER);
        get("mod=Voucher&act=receiveVoucher&quota_id=2");
        // mistake: a voucher whose threshold (200) exceeds the total (88) is not offered
        OrderActivity cheap = openPay("1");
        // Product 1 totals 88, below the voucher's threshold of 200, so the voucher row stays
        // hidden.
        assertEquals(View.GONE, cheap.findViewById(R.id.tv_youhuijuan_info).getVisibility());
        OrderActivity pay = openPay("2");
        // The voucher lookup answers later than the screen opens, so the test waits for the row to
        // show.
        AppRun.until(() -> pay.findViewById(R.id.tv_youhuijuan_info).getVisibility() == View.VISIBLE, 10000);
        assertEquals("满200减30", text(pay, R.id.tv_youhuijuan_info));
        // 319 − 30 = 289.
        assertEquals("合计:   ¥289", text(pay, R.id.tv_all_price_bold));
        // ticking a payment method keeps the voucher off the total
        ((CheckBox) pay.findViewById(R.id.cb_zhifubao)).setChecked(true);
        // With a payment method ticked the total is written in another format, but it still shows
        // 289.
        assertEquals("合计：￥289", text(pay, R.id.tv_all_price_bold));
        ((CheckBox) pay.findViewById(R.id.cb_zhifubao)).setChecked(false);
        // The alipay box is unticked before this, so only the balance pays.
        double before = balance();
        ((CheckBox) pay.findViewById(R.id.cb_balance)).setChecked(true);
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        AppRun.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The order names the voucher it used, and the wallet drops by the discounted 289.
        assertEquals("2", lastOrder().get("quota_id").getAsString());
        assertEquals(before - 289, balance(), 0.001);
        OrderActivity again = openPay("2");
        // The row starts hidden anyway, so until() could not tell loading from done. A fixed idle
        // lets the voucher lookup finish before the check.
        AppRun.idle(500);
        // The voucher was spent on the previous order, so it is not offered again.
        assertEquals(View.GONE, again.findViewById(R.id.tv_youhuijuan_info).getVisibility());
    }

    @Test
    public void alipayLeavesOrderUnpaid() throws Exception {
        UserSteps.login(CUSTOMER);
        OrderActivity pay = openPay("1");
        // mistake: no payment method ticked
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        // No payment method is ticked, so confirming is refused at once and no order is created.
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
        // Taken after the refused tap, so it counts only orders that came before this payment.
        int n = orderCount();
        // Cleared so the assertions below can only see pay info sent by this payment.
        PayTask.lastPayInfo = null;
        ((CheckBox) pay.findViewById(R.id.cb_zhifubao)).setChecked(true);
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        AppRun.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The order is created before paying, so a failed payment still leaves one more order.
        assertEquals(n + 1, orderCount());
        JsonObject od = lastOrder();
        // Status "0" with payment "1" is what this test expects after an alipay attempt that
        // failed.
        assertEquals("0", od.get("status").getAsString());
        assertEquals("1", od.get("payment").getAsString());
        // The pay info carries the new order's number as out_trade_no and the 88 total.
        assertTrue(PayTask.lastPayInfo.contains("out_trade_no=\"" + od.get("order_sn").getAsString() + "\""));
        assertTrue(PayTask.lastPayInfo.contains("total_fee=\"88\""));
    }

    /** Also: WeChat's result page (WXPayEntryActivity) relays the unpaid answer to the pay screen (WeiXinPayReceiver). */
    @Test
    public void weixinPayLeavesOrderUnpaid() throws Exception {
        // The result page is opened by hand from the intent the pay screen started, and it reports
        // failure. The failure toast then shows that the answer reached the pay screen, and the
        // order stays unpaid with payment "2".
        UserSteps.login(CUSTOMER);
        OrderActivity pay = openPay("1");
        ((CheckBox) pay.findViewById(R.id.cb_weixin)).setChecked(true);
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        // Waited for, because the intent is only started after the backend answers.
        Intent wx = AppRun.waitNextStarted(pay, 10000);
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        Activity result = AppRun.open(wx);
        assertEquals("支付失败", text(result, R.id.pay_result));
        AppRun.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject od = lastOrder();
        assertEquals("0", od.get("status").getAsString());
        assertEquals("2", od.get("payment").getAsString());
    }

    @Test
    public void balancePaysOrder() throws Exception {
        UserSteps.login(CUSTOMER);
        OrderActivity pay = openPay("2");
        // With the 1000.00 from setUp the loop below clicks 3 times, for i = 1, 2 and 3, since 4 ×
        // 319 > 1000. That makes 4 people and a total of 1276, which the balance cannot cover.
        double before = balance();
        // mistake: balance alone short of the total (more people than the balance covers)
        for (int i = 1; i * 319 <= before; i++) pay.findViewById(R.id.tv_girl_add).performClick();
        ((CheckBox) pay.findViewById(R.id.cb_balance)).setChecked(true);
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        // A balance short of the total counts as no payment method, so confirming is refused.
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
        while (!text(pay, R.id.tv_girl_num).equals("1")) pay.findViewById(R.id.tv_girl_del).performClick();
        ((CheckBox) pay.findViewById(R.id.cb_balance)).setChecked(true);
        // Back to one person at 319, which the balance covers.
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        AppRun.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject od = lastOrder();
        // Paid from the balance: status "1", payment "4", and the wallet drops by 319.
        assertEquals("1", od.get("status").getAsString());
        assertEquals("4", od.get("payment").getAsString());
        assertEquals(before - 319, balance(), 0.001);
    }

    @Test
    public void merchantCoinsPayOrder() throws Exception {
        // u is the live record, so these changes apply to the backend at once; the original values
        // are kept and put back in finally.
        JsonObject u = customer();
        String rel = u.get("relation_id").getAsString(), coins = u.get("wallet_currencyAll").getAsString();
        // relation_id is changed together with the coins before the pay screens open; both are
        // restored in finally.
        u.addProperty("relation_id", "101");
        u.addProperty("wallet_currencyAll", "100.00");
        try {
            // mistake: the coin row stays hidden when the coins are short of the total (319 > 100)
            UserSteps.login(CUSTOMER);
            // Product 2 totals 319, more than the 100 coins, so the coin row stays hidden.
            assertEquals(View.GONE, openPay("2").findViewById(R.id.ll_shangjiabi).getVisibility());
            OrderActivity pay = openPay("1");
            // Product 1 totals 88, which the 100 coins cover, so the row is shown.
            assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_shangjiabi).getVisibility());
            ((CheckBox) pay.findViewById(R.id.cb_balance)).setChecked(true);
            ((CheckBox) pay.findViewById(R.id.cb_shagnjiabi)).setChecked(true);
            // Ticking the coin box unticks the balance box: one excludes the other.
            assertFalse(((CheckBox) pay.findViewById(R.id.cb_balance)).isChecked());
            pay.findViewById(R.id.tv_confirm_pay).performClick();
            AppRun.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
            JsonObject od = lastOrder();
            assertEquals("3", od.get("payment").getAsString());
            assertEquals("1", od.get("status").getAsString());
            // 100.00 − 88 = 12.00, kept as a two-decimal string.
            assertEquals("12.00", customer().get("wallet_currencyAll").getAsString());
        } finally {
            u.addProperty("relation_id", rel);
            u.addProperty("wallet_currencyAll", coins);
        }
    }

    @Test
    public void changeContact() throws Exception {
        UserSteps.login(CUSTOMER);
        OrderActivity pay = openPay("1");
        pay.findViewById(R.id.ll_user_name).performClick();
        // Tapping the contact row swaps the pay screen's fragment to ChangeUserFragment instead of
        // starting a new activity.
        AppRun.until(() -> pay.getCurrentFragment() instanceof ChangeUserFragment && pay.getCurrentFragment().getView() != null, 5000);
        EditText name = pay.findViewById(R.id.tv_friend_name), phone = pay.findViewById(R.id.tv_friend_phone);
        // Both fields are empty, and the name is checked first.
        pay.findViewById(R.id.tv_change_user_confirm).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("小红");
        // Seven digits are rejected as a phone number, and the 11-digit number that follows is
        // accepted.
        phone.setText("1391234");
        pay.findViewById(R.id.tv_change_user_confirm).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13912345678");
        pay.findViewById(R.id.tv_change_user_confirm).performClick();
        // An accepted contact returns to OrderPayFragment, showing the new name and phone.
        AppRun.until(() -> pay.getCurrentFragment() instanceof OrderPayFragment && pay.getCurrentFragment().getView() != null, 5000);
        AppRun.idle(200);
        assertEquals("小红", text(pay, R.id.tv_user_name));
        assertEquals("13912345678", text(pay, R.id.tv_user_phone));
        ((CheckBox) pay.findViewById(R.id.cb_balance)).setChecked(true);
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        AppRun.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The order stores the contact as consignee and mobile.
        assertEquals("小红 13912345678", lastOrder().get("consignee").getAsString() + " " + lastOrder().get("mobile").getAsString());
    }

    /** Book again from a cancelled order in 我的订单, then choose its time on the pay screen. */
    @Test
    public void bookAgainAndChooseTime() throws Exception {
        // First an unpaid order for product 3: the alipay attempt fails, and the order is then
        // removed through a direct request.
        UserSteps.login(CUSTOMER);
        OrderActivity first = openPay("3");
        ((CheckBox) first.findViewById(R.id.cb_zhifubao)).setChecked(true);
        first.findViewById(R.id.tv_confirm_pay).performClick();
        AppRun.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject old = lastOrder();
        get("mod=Order&act=removeorder&order_id=" + old.get("order_id").getAsString());
        Activity orders = AppRun.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("order_item", 0));
        // orderRow builds the row for this order number as the list's adapter draws it.
        View row = orderRow(orders, old.get("order_sn").getAsString());
        // The removed order's row offers 再次预约.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_subscribe_order).getVisibility());
        row.findViewById(R.id.tv_subscribe_order).performClick();
        Intent again = shadowOf(orders).getNextStartedActivity();
        // The book-again intent is built into its own controller, kept in payScreen like
        // openPay's.
        payScreen = Robolectric.buildActivity(OrderActivity.class, again).setup();
        OrderActivity pay = payScreen.get();
        AppRun.until(() -> pay.getCurrentFragment() instanceof OrderPayFragment && pay.getCurrentFragment().getView() != null, 5000);
        AppRun.idle(300);
        assertEquals("手部美甲", text(pay, R.id.tv_product_name));
        assertEquals("美甲屋", text(pay, R.id.tv_merchant_name));
        // The new booking takes the old order's address but no time.
        assertEquals(old.get("address").getAsString(), text(pay, R.id.tv_subscribeaddress));
        assertEquals("", text(pay, R.id.tv_subscribe_time));
        // mistake: submit without a time
        ((CheckBox) pay.findViewById(R.id.cb_balance)).setChecked(true);
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        // Confirming without a time is refused before any request.
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        // 预约时间 → DateAndTimeFragment → a day and a slot → 确定 → a new pay page with that time
        pay.findViewById(R.id.ll_subscribe_time).performClick();
        AppRun.until(() -> pay.getCurrentFragment() instanceof DateAndTimeFragment && pay.getCurrentFragment().getView() != null, 5000);
        // Confirming the time screen with nothing picked is refused with its own toast.
        pay.findViewById(R.id.tv_confirm_add_time).performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        // the last day of the week as the list holds it when the week runs into the next month: the 2nd of that month
        String[] nextMonthDay = nextMonthDay(pay, 6);
        pickTime(pay, 6, 3);
        String time = text(pay, R.id.tv_subscribe_time);
        // \d+ for the day, because the day is written without padding ("-2", not "-02").
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d+ \\d{2}:\\d{2}"));
        // The month is padded to two digits, so month 3 of year Y expects the prefix "Y-03-2 ".
        assertTrue(time, time.startsWith(String.format("%s-%02d-2 ", nextMonthDay[0], Integer.parseInt(nextMonthDay[1]))));
        ((CheckBox) pay.findViewById(R.id.cb_balance)).setChecked(true);
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        AppRun.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject od = lastOrder();
        assertEquals("3", od.get("produce_id").getAsString());
        // The order stores the reservation time exactly as the pay screen showed it.
        assertEquals(time, od.get("reservation_time").getAsString());
        assertEquals("1", od.get("status").getAsString());
    }

    @Test
    public void changeAddressWithAreaCheck() throws Exception {
        UserSteps.login(CUSTOMER);
        // Set before openPay so the address form works in this city.
        AppContants.CURRENT_CITY = "深圳市"; // the located city, as the launcher sets it
        OrderActivity pay = openPay("3"); // 手部美甲: its merchant serves 南山区 only
        pay.findViewById(R.id.ll_subscribe_address).performClick();
        AppRun.until(() -> pay.getCurrentFragment() instanceof OrderAddressFragment && pay.getCurrentFragment().getView() != null, 5000);
        // The area starts empty on the address form.
        assertEquals("", text(pay, R.id.tv_select_area));
        // mistake: no area, no street
        pay.getCurrentFragment().getView().findViewById(R.id.tv_right).performClick();
        // Neither area nor street is filled in, so saving is refused.
        assertEquals("请将地址填写完整", ShadowToast.getTextOfLatestToast());
        // the area row: 福田区 车公庙 is outside, the code's dialog
        pickArea(pay, 0, "深圳市 福田区 车公庙");
        ((EditText) pay.findViewById(R.id.et_input_address)).setText("福华路8号");
        pay.getCurrentFragment().getView().findViewById(R.id.tv_right).performClick();
        // The service-area check answers from the backend, so the dialog is waited for.
        AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        assertEquals("您预约的服务地址不在该产品的有效服务范围内。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The negative button leaves the user on the address form to pick again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle(100);
        assertTrue(pay.getCurrentFragment() instanceof OrderAddressFragment);
        // 南山区 科技园 is inside: a new pay page with the address, which the order then carries
        pickArea(pay, 1, "深圳市 南山区 科技园");
        ((EditText) pay.findViewById(R.id.et_input_address)).setText("科苑路2号");
        pay.getCurrentFragment().getView().findViewById(R.id.tv_right).performClick();
        // An address in the merchant's area returns to a new pay page.
        AppRun.until(() -> pay.getCurrentFragment() instanceof OrderPayFragment && pay.getCurrentFragment().getView() != null, 10000);
        AppRun.idle(200);
        assertEquals("深圳市 南山区 科技园 科苑路2号", text(pay, R.id.tv_subscribeaddress));
        // Changing the address clears the chosen time, so one is picked before paying.
        assertEquals("", text(pay, R.id.tv_subscribe_time));
        chooseTime(pay, 5, 2);
        ((CheckBox) pay.findViewById(R.id.cb_balance)).setChecked(true);
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        AppRun.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("深圳市 南山区 科技园 科苑路2号", lastOrder().get("address").getAsString());
    }

    /** The form's area row → the city's districts → the district's first street area → back on the form, showing it. */
    static void pickArea(OrderActivity pay, int district, String shown) throws Exception {
        // Opens the area list and waits until it has rows.
        pay.findViewById(R.id.ll_select_area).performClick();
        AppRun.until(() -> pay.getCurrentFragment().getView() != null && pay.getCurrentFragment().getView().findViewById(R.id.lv_list) != null
                && ((ListView) pay.getCurrentFragment().getView().findViewById(R.id.lv_list)).getCount() > 0, 10000);
        ListView areas = pay.getCurrentFragment().getView().findViewById(R.id.lv_list);
        // The first click picks the district by index; the second click on the same ListView takes
        // row 0, the first street area listed.
        areas.performItemClick(null, district, 0);
        areas.performItemClick(null, 0, 0);
        // After the street area the form returns, showing the full city, district and street text.
        AppRun.until(() -> pay.getCurrentFragment() instanceof OrderAddressFragment && pay.getCurrentFragment().getView() != null, 5000);
        AppRun.idle(100);
        assertEquals(shown, text(pay, R.id.tv_select_area));
    }

    @Test
    public void similarProductsForOutOfAreaAddress() throws Exception {
        UserSteps.login(CUSTOMER);
        get("mod=User&act=add_address&city=" + enc("深圳市 福田区 ") + "&city_ids=3&address=" + enc("福华路9号"));
        // Cleared before the pay screen opens for product 3.
        AppContants.SELECTED_PRODUCT_TYPE_ID = "";
        OrderActivity pay = openPay("3");
        pay.findViewById(R.id.ll_subscribe_address).performClick();
        AppRun.until(() -> pay.getCurrentFragment() instanceof OrderAddressFragment && pay.getCurrentFragment().getView() != null, 5000);
        // The saved address from the request above lies outside product 3's area, so saving it
        // brings up the service-area dialog.
        pickUsefulAddress(pay, "福华路9号");
        pay.getCurrentFragment().getView().findViewById(R.id.tv_right).performClick();
        AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        // The positive button leads to RecommendProductListFragment in the same activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.until(() -> pay.getCurrentFragment() instanceof RecommendProductListFragment && pay.getCurrentFragment().getView() != null
                && pay.getCurrentFragment().getView().findViewById(R.id.lv_list) != null, 5000);
        PullToRefreshListView lv = pay.getCurrentFragment().getView().findViewById(R.id.lv_list);
        AppRun.until(() -> lv.getRefreshableView().getAdapter().getCount() > 0, 10000);
        // Only Product items are collected; the instanceof check skips any other kind of row the
        // adapter holds.
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int k = 0; k < lv.getRefreshableView().getAdapter().getCount(); k++)
            if (lv.getRefreshableView().getAdapter().getItem(k) instanceof Product)
                names.add(((Product) lv.getRefreshableView().getAdapter().getItem(k)).getProduce_name());
        // Similar products are offered, and the product that cannot serve the address is not among
        // them.
        assertTrue(names.toString(), names.contains("精剪造型") && !names.contains("手部美甲"));
        // Position 1 is expected to be the first Product row; the name assertion below compares it
        // with names.get(0).
        lv.getRefreshableView().performItemClick(null, 1, 0);
        AppRun.until(() -> pay.getCurrentFragment() instanceof ProductDetailPageFragment, 5000);
        AppRun.until(() -> pay.findViewById(R.id.tv_present_price) != null, 10000);
        assertEquals(names.get(0), text(pay, R.id.tv_product_name));
        // one page: its title bar spans the screen
        assertEquals(pay.findViewById(android.R.id.content).getWidth(), pay.findViewById(R.id.titleBar).getWidth());
        // 预约 → day and time → 快速预约 (what is free then in the located city) → that product's pay page
        AppContants.USER_CURRENT_CITY_ID = "2"; // 深圳市, as the launcher locates it
        // 预约 starts a separate booking activity, which hosts DateAndTimeFragment.
        pay.findViewById(R.id.tv_subscribe).performClick();
        BaseActivity book = (BaseActivity) AppRun.open(AppRun.waitNextStarted(pay, 5000));
        AppRun.until(() -> book.getCurrentFragment() instanceof DateAndTimeFragment && book.getCurrentFragment().getView() != null, 5000);
        // Lets the week and time grids fill before clicking fixed indexes.
        AppRun.idle(500);
        ((AdapterView<?>) book.findViewById(R.id.gv_week)).performItemClick(null, 4, 0);
        ((AdapterView<?>) book.findViewById(R.id.gv_time)).performItemClick(null, 5, 0);
        book.findViewById(R.id.tv_confirm_add_time).performClick();
        // Confirming a time starts the 快速预约 list, whose grid is filled from the backend.
        Activity quick = AppRun.open(AppRun.waitNextStarted(book, 10000));
        AdapterView<?> grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) quick.findViewById(R.id.lv_list)).getRefreshableView();
        AppRun.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 10000);
        // Every product whose name matches gets a click, each starting the next screen.
        for (int k = 0; k < grid.getAdapter().getCount(); k++)
            if (names.get(0).equals(((Product) grid.getAdapter().getItem(k)).getProduce_name())) grid.performItemClick(null, k, 0);
        // The pay page opens with the product and the time chosen on the way here.
        OrderActivity booked = (OrderActivity) AppRun.open(AppRun.waitNextStarted(quick, 5000));
        AppRun.until(() -> booked.getCurrentFragment() instanceof OrderPayFragment && booked.getCurrentFragment().getView() != null, 10000);
        assertEquals(names.get(0), text(booked, R.id.tv_product_name));
        assertFalse(text(booked, R.id.tv_subscribe_time).isEmpty());
    }

    /** 常用地址 on the address form → UsefulAddressActivity → the row with that street → back to the form. */
    static void pickUsefulAddress(OrderActivity pay, String street) throws Exception {
        // 常用地址 starts UsefulAddressActivity for a result.
        pay.getCurrentFragment().getView().findViewById(R.id.tv_common_address).performClick();
        // The started intent is kept so the result can be paired with it below.
        Intent req = shadowOf(pay).getNextStartedActivityForResult().intent;
        Activity useful = AppRun.open(req);
        ListView lv = useful.findViewById(R.id.lv_list);
        AppRun.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 10000);
        // The last row whose street matches is the one clicked.
        int row = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (street.equals(((UsefulAddress) lv.getAdapter().getItem(i)).getAddress())) row = i;
        lv.performItemClick(null, row, 0);
        // A row click ends the list.
        assertTrue(useful.isFinishing());
        // Robolectric delivers no results by itself, so the list's result code and intent are
        // passed back to the pay screen as onActivityResult would get them.
        shadowOf(pay).receiveResult(req, shadowOf(useful).getResultCode(), shadowOf(useful).getResultIntent());
        AppRun.until(() -> pay.getCurrentFragment() instanceof OrderAddressFragment && pay.getCurrentFragment().getView() != null, 5000);
        AppRun.idle(100);
    }

    /**
     * Query values such as "深圳市 福田区 " hold spaces and non-ASCII text, so they are URL-encoded as
     * UTF-8.
     */
    static String enc(String v) throws Exception {
        return java.net.URLEncoder.encode(v, "UTF-8");
    }

    @Test
    public void payUnpaidOrderLater() throws Exception {
        UserSteps.login(CUSTOMER);
        // An alipay attempt that fails leaves an unpaid order for product 4, which is then paid
        // from 我的订单.
        OrderActivity first = openPay("4");
        ((CheckBox) first.findViewById(R.id.cb_zhifubao)).setChecked(true);
        first.findViewById(R.id.tv_confirm_pay).performClick();
        AppRun.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonObject od = lastOrder();
        String sn = od.get("order_sn").getAsString();
        Activity orders = AppRun.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("order_item", 1));
        // Alipay: the stand-in gets the order (the code fixes the amount at 0.01) and answers unpaid
        PayTask.lastPayInfo = null;
        // Clears the earlier 支付失败 toast so the wait below only passes on a toast from this
        // payment.
        ShadowToast.reset();
        payFromRow(orders, sn, R.id.ll_ali_pay);
        AppRun.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(PayTask.lastPayInfo.contains("out_trade_no=\"" + sn + "\""));
        // The info carries the order number and a fixed amount, not the order's own total.
        assertTrue(PayTask.lastPayInfo.contains("total_fee=\"0.01\""));
        assertEquals("0", od.get("status").getAsString());
        // WeChat: a fresh order number, WeChat's result page, the list's own failure message
        ShadowToast.reset();
        // The WeChat path starts WXPayEntryActivity from the list screen; opening it yields the
        // list's own failure toast.
        payFromRow(orders, sn, R.id.ll_weixin_pay);
        Intent wx = AppRun.waitNextStarted(orders, 10000);
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        AppRun.open(wx);
        AppRun.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("0", od.get("status").getAsString());
    }

    static void payFromRow(Activity orders, String sn, int method) throws Exception {
        // The row's pay button opens a popup listing the payment methods.
        orderRow(orders, sn).findViewById(R.id.tv_pay_order).performClick();
        // The newest popup window on the application is the one this tap opened.
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(method).performClick();
    }

    /** 预约时间 on the pay page → DateAndTimeFragment → a day and a slot → 确定 → a new pay page. */
    static void chooseTime(OrderActivity pay, int day, int slot) throws Exception {
        // Tapping the time row on the pay page swaps in DateAndTimeFragment; pickTime then picks
        // and returns.
        pay.findViewById(R.id.ll_subscribe_time).performClick();
        AppRun.until(() -> pay.getCurrentFragment() instanceof DateAndTimeFragment && pay.getCurrentFragment().getView() != null, 5000);
        pickTime(pay, day, slot);
    }

    /** Makes the week row at index hold the 2nd of next month ("Y-M-2", as the time screen's week list writes it); returns {Y, M}. */
    static String[] nextMonthDay(Activity screen, int index) {
        // Calendar.MONTH counts from 0, hence the + 1. Adding a month in December rolls the year
        // too: Y-12 becomes {Y+1, "1"}.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.MONTH, 1);
        String[] ym = {c.get(java.util.Calendar.YEAR) + "", (c.get(java.util.Calendar.MONTH) + 1) + ""};
        // getItem returns the adapter's own String[] for that row, so writing elements 1 and 2
        // changes what the adapter hands out when the row is clicked.
        String[] row = (String[]) ((AdapterView<?>) screen.findViewById(R.id.gv_week)).getAdapter().getItem(index);
        row[1] = "2";
        row[2] = ym[0] + "-" + ym[1] + "-2";
        return ym;
    }

    static void pickTime(OrderActivity pay, int day, int slot) throws Exception {
        // Lets the week and time grids fill before clicking fixed indexes.
        AppRun.idle(500);
        ((AdapterView<?>) pay.findViewById(R.id.gv_week)).performItemClick(null, day, 0);
        ((AdapterView<?>) pay.findViewById(R.id.gv_time)).performItemClick(null, slot, 0);
        // Confirming a picked time returns to OrderPayFragment with the new time.
        pay.findViewById(R.id.tv_confirm_add_time).performClick();
        AppRun.until(() -> pay.getCurrentFragment() instanceof OrderPayFragment && pay.getCurrentFragment().getView() != null, 5000);
        AppRun.idle(300);
    }

    /** The row of 我的订单 showing the order, as its adapter draws it. */
    static View orderRow(Activity orders, String orderSn) throws Exception {
        // Waits for the list view and then for its first rows to arrive from the backend.
        AppRun.until(() -> orders.findViewById(R.id.lv_list) != null, 10000);
        PullToRefreshListView lv = orders.findViewById(R.id.lv_list);
        AppRun.until(() -> lv.getRefreshableView().getAdapter() != null && lv.getRefreshableView().getAdapter().getCount() > 0, 10000);
        android.widget.ListAdapter a = lv.getRefreshableView().getAdapter();
        // Skips items that are not Order objects, and builds the matching row with no recycled
        // view, so its buttons work with their listeners attached.
        for (int i = 0; i < a.getCount(); i++)
            if (a.getItem(i) instanceof Order && orderSn.equals(((Order) a.getItem(i)).getOrder_sn()))
                return a.getView(i, null, lv.getRefreshableView());
        // Fails when no loaded row has this order number.
        throw new AssertionError("order " + orderSn + " not listed");
    }

    /** A plain request to the backend with the logged-in token (set-up only, e.g. receiving a voucher). */
    static String get(String query) throws Exception {
        // Builds the request from the app's BASE_URL, the query and the current token. For
        // example, "mod=Voucher&act=receiveVoucher&quota_id=2" is sent as
        // BASE_URL?app=api&mod=Voucher&act=receiveVoucher&quota_id=2&oauth_token=<token>.
        java.net.URL url = new java.net.URL(AppContants.BASE_URL + "?app=api&" + query + "&oauth_token=" + AppContants.OAUCH_TOKEN_VALUE);
        // try-with-resources closes the stream even when reading fails; the whole body is returned
        // as UTF-8 text.
        try (java.io.InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
