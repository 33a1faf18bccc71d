/*
 * Robolectric tests for the "my orders" list, order actions and saved service addresses. setUp and
 * most helpers (server, api, token, uid, newUser, myTab, tap, texts, pop, untilToast) come from
 * VipWalletJobsTest. Orders are created and moved on through the server API by book, paid and
 * accepted, without the UI. The tests then drive the list, detail, cancel, complaint and rating
 * screens. Each one checks both the rows the app draws and the order records the server holds,
 * comparing the status values as the server stores them.
 */
package com.qualerex.vip;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.model.Order;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static com.qualerex.vip.VipWalletJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Saved addresses and my orders. */
@RunWith(RobolectricTestRunner.class)
public class AddressOrderJobsTest {
    /**
     * Starts from a value taken from System.nanoTime and is raised atomically, so each booking
     * within a run gets its own counter.
     */
    private static final AtomicInteger SLOT = new AtomicInteger((int) (System.nanoTime() % 500));

    @Before
    public void setUp() throws Exception {
        new VipWalletJobsTest().setUp();
    }

    /** A booking of 发艺坊's product 1 by the user (unpaid), made on the server; returns its order number. */
    static String book(String token) throws Exception {
        int n = SLOT.incrementAndGet();
        // The counter sets month 1 + n/300 % 12, day 1 + n/12 % 25 and hour 8 + n % 12. For
        // example, n = 37 gives month 1, day 4 and hour 9. Consecutive bookings therefore differ
        // at least in the hour.
        String time = String.format("2031-%d-%d %d:00", 1 + n / 300 % 12, 1 + n / 12 % 25, 8 + n % 12);
        // Booked straight on the server with the user's token; only the order_sn of the reply is
        // kept.
        return api("mod", "Order", "act", "addorder_info", "produce_id", "1", "consignee", "小红", "mobile", "13911112222",
                "address", "深圳市 福田区 福华路8号", "reservation_time", time, "total", "120", "payment", "1", "oauth_token", token)
                .get("order_sn").getAsString();
    }

    /** The booking moved on by the outside world: paid (simulated callback), accepted by the merchant, served. */
    static void paid(String sn) throws Exception {
        // Plays the payment callback the outside service would send; no token is needed.
        api("mod", "Order", "act", "notify_url", "order_sn", sn, "trade_status", "9000");
    }

    static void accepted(String sn) throws Exception {
        paid(sn);
        // The merchant's confirmation is made with the merchant account's own token, not the
        // user's.
        api("mod", "ServiceUser", "act", "confirm_order", "order_sn", sn, "type", "1", "oauth_token", token("13800000001"));
    }

    static JsonObject order(String phone, String sn) {
        // get() throws NoSuchElementException when the user has no order with this number.
        return server.state.ordersOf(uid(phone)).stream().filter(o -> sn.equals(o.get("order_sn").getAsString())).findFirst().get();
    }

    static String status(String phone, String sn) {
        return order(phone, sn).get("status").getAsString();
    }

    /** 我的 → an order entry (全部订单 etc.) → MyOrderActivity with its list loaded. */
    static Activity myOrders(MainActivity main, int entry) throws Exception {
        Activity orders = tapTo(main, entry);
        AppRun.until(() -> rows(orders).getCount() > 0, 10000);
        return orders;
    }

    static ListAdapter rows(Activity orders) {
        PullToRefreshListView view = orders.findViewById(R.id.lv_list); // away while the loading view shows
        ListView list = view == null ? null : view.getRefreshableView();
        // While the loading view shows, the list view is absent. An empty adapter is returned
        // instead of null, so wait conditions can call getCount() safely.
        return list == null || list.getAdapter() == null ? new android.widget.ArrayAdapter<>(orders, 0) : UserSteps.rows(list);
    }

    /** The order's row as the list draws it. */
    static View row(Activity orders, String sn) {
        ListAdapter a = rows(orders);
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.lv_list)).getRefreshableView();
        for (int i = 0; i < a.getCount(); i++)
            if (a.getItem(i) instanceof Order && sn.equals(((Order) a.getItem(i)).getOrder_sn())) return a.getView(i, null, list);
        return null;
    }

    static boolean listed(Activity orders, String sn) {
        return row(orders, sn) != null;
    }

    @Test
    public void myOrdersByStatus() throws Exception {
        String phone = newUser();
        MainActivity main = myTab(phone);
        String unpaid = book(AppContants.OAUCH_TOKEN_VALUE), going = book(AppContants.OAUCH_TOKEN_VALUE), done = book(AppContants.OAUCH_TOKEN_VALUE);
        accepted(going);
        accepted(done);
        api("mod", "Order", "act", "firmorder", "order_sn", done, "oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        Activity orders = myOrders(main, R.id.tv_all_order);
        // The list loads asynchronously, so the test waits until all three bookings are listed.
        AppRun.until(() -> rows(orders).getCount() == 3, 10000);
        assertEquals("待付款", ((android.widget.TextView) row(orders, unpaid).findViewById(R.id.tv_order_state)).getText().toString());
        android.widget.GridView tabs = orders.findViewById(R.id.gv_tab);
        // Each pair is {shown, hidden} for tabs 1 to 3. For example, tab 2 must list only the
        // accepted booking and not the finished one.
        String[][] byTab = {{unpaid, going}, {going, done}, {done, unpaid}}; // tab 1..3: shown, not shown
        for (int t = 1; t <= 3; t++) {
            String in = byTab[t - 1][0], out = byTab[t - 1][1];
            tabs.performItemClick(null, t, 0);
            AppRun.until(() -> rows(orders).getCount() == 1 && listed(orders, in) && !listed(orders, out), 10000);
        }
        AppRun.idle(500); // the list laid out
        // A pull for the next page; the server has none, so the app must report that there are no
        // more orders.
        UserSteps.pull(orders.findViewById(R.id.lv_list), false); // load more: the server has no second page
        untilToast("没有更多订单了");
        tabs.performItemClick(null, 0, 0);
        AppRun.until(() -> rows(orders).getCount() == 3, 10000);
    }

    /** Taps a button of the order's row in 我的订单. */
    static void tapRow(Activity orders, String sn, int button) {
        View b = row(orders, sn).findViewById(button);
        // The message names the failure when a button is hidden for this order's state, so the
        // tests also check which actions each state offers.
        assertEquals("button shown", View.VISIBLE, b.getVisibility());
        tap(b);
    }

    static Activity tapRowTo(Activity orders, String sn, int button) throws Exception {
        tapRow(orders, sn, button);
        // The row's button starts a new screen, which is opened as the test's next activity.
        return AppRun.open(AppRun.waitNextStarted(orders, 5000));
    }

    @Test
    public void anOrdersDetail() throws Exception {
        String phone = newUser();
        MainActivity main = myTab(phone);
        String sn = book(AppContants.OAUCH_TOKEN_VALUE), unpaid = book(AppContants.OAUCH_TOKEN_VALUE);
        accepted(sn);
        Activity orders = myOrders(main, R.id.tv_all_order);
        AppRun.until(() -> rows(orders).getCount() == 2, 10000);
        Activity detail = tapRowTo(orders, sn, R.id.rl_detail_order);
        assertTrue(texts(detail).contains("订单号：" + sn));
        assertTrue(texts(detail).contains("订单状态：已接单"));
        assertTrue(texts(detail).contains("发艺坊"));
        tap(detail, R.id.rl_call_kefu);
        assertEquals("目前没有客服!", toast());
        assertTrue(detail.findViewById(R.id.tv_confirm_order).isShown()); // 已接单: confirm the service is done
        tap(detail, R.id.tv_confirm_order);
        untilToast("确认订单成功");
        // Confirming moves the server status to 4, the same value confirmTheServiceIsDone checks.
        assertEquals("4", status(phone, sn));
        assertTrue(detail.isFinishing());
        Activity unpaidDetail = tapRowTo(orders, unpaid, R.id.rl_detail_order);
        assertTrue(unpaidDetail.findViewById(R.id.tv_cancel_order).isShown()); // 待付款: cancelled in place
        tap(unpaidDetail, R.id.tv_cancel_order);
        untilToast("取消订单成功");
        assertEquals("6", status(phone, unpaid));
        assertTrue(unpaidDetail.isFinishing());
    }

    @Test
    public void cancelABookingStillUnpaid() throws Exception {
        String phone = newUser();
        MainActivity main = myTab(phone);
        String first = book(AppContants.OAUCH_TOKEN_VALUE), second = book(AppContants.OAUCH_TOKEN_VALUE);
        Activity orders = myOrders(main, R.id.tv_all_order);
        AppRun.until(() -> rows(orders).getCount() == 2, 10000);
        tapRow(orders, first, R.id.tv_cancel_pre);
        untilToast("取消预约成功");
        assertEquals("6", status(phone, first));
        // Waits on the list's second entry, because the cancel makes the list reload with the new
        // status.
        AppRun.until(() -> "已取消".equals(((Order) rows(orders).getItem(1)).getOrderStatus()), 10000); // the list refreshed
        tapRow(orders, second, R.id.tv_cancel_order); // 待付款: cancelled in place
        untilToast("取消订单成功");
        assertEquals("6", status(phone, second));
    }

    @Test
    public void cancelAPaidOrderWithAReason() throws Exception {
        String phone = newUser();
        MainActivity main = myTab(phone);
        String sn = book(AppContants.OAUCH_TOKEN_VALUE);
        paid(sn);
        Activity cancel = tapRowTo(myOrders(main, R.id.tv_all_order), sn, R.id.tv_cancel_order);
        tap(cancel, R.id.tv_commit_cancel_order);
        untilToast("请填写取消原因");
        ((EditText) cancel.findViewById(R.id.et_cancel_reason)).setText("临时有事");
        tap(cancel, R.id.tv_commit_cancel_order);
        untilToast("取消订单申请已提交");
        assertTrue(cancel.isFinishing());
        assertEquals("临时有事", order(phone, sn).get("remove_cause").getAsString());
        assertEquals("6", status(phone, sn));
    }

    @Test
    public void confirmTheServiceIsDone() throws Exception {
        String phone = newUser();
        MainActivity main = myTab(phone);
        String sn = book(AppContants.OAUCH_TOKEN_VALUE);
        accepted(sn);
        Activity orders = myOrders(main, R.id.tv_all_order);
        tapRow(orders, sn, R.id.tv_confirm_order);
        untilToast("确认订单成功");
        assertEquals("4", status(phone, sn));
        AppRun.until(() -> "待评价".equals(((Order) rows(orders).getItem(0)).getOrderStatus()), 10000);
    }

    @Test
    public void complainAboutAnOrder() throws Exception {
        String phone = newUser();
        MainActivity main = myTab(phone);
        String sn = book(AppContants.OAUCH_TOKEN_VALUE);
        accepted(sn);
        // The complaint button is set up on the server by removing the accepted order with a
        // cause.
        api("mod", "Order", "act", "removeorder", "order_sn", sn, "remove_cause", "等太久", "oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        Activity complain = tapRowTo(myOrders(main, R.id.tv_all_order), sn, R.id.tv_complain_order);
        tap(complain, R.id.tv_commit_complain);
        // An empty complaint is refused with the failure toast.
        untilToast("提交失败，请重新提交！");
        ((EditText) complain.findViewById(R.id.et_content)).setText("技师没有按时上门");
        tap(complain, R.id.tv_commit_complain);
        untilToast("您的投诉意见已经发送成功，客服人员将在两个工作日内联系您，请耐心等待！");
        // After a complaint, the app starts a screen with selected_tab "3".
        assertEquals("3", shadowOf(complain).getNextStartedActivity().getStringExtra("selected_tab"));
        assertEquals("技师没有按时上门", order(phone, sn).get("complaint").getAsString());
    }

    @Test
    public void deleteAFinishedOrCancelledOrder() throws Exception {
        String phone = newUser();
        MainActivity main = myTab(phone);
        String sn = book(AppContants.OAUCH_TOKEN_VALUE);
        // Removing the unpaid booking on the server puts it in a state the list offers to delete.
        api("mod", "Order", "act", "removeorder", "order_sn", sn, "oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        Activity orders = myOrders(main, R.id.tv_all_order);
        tapRow(orders, sn, R.id.tv_delete_order);
        untilToast("订单已删除");
        // Deletion only sets is_del to "1"; the order stays in the user's records.
        assertEquals("1", order(phone, sn).get("is_del").getAsString());
    }

    @Test
    public void rateAFinishedOrder() throws Exception {
        String phone = newUser();
        MainActivity main = myTab(phone);
        String sn = book(AppContants.OAUCH_TOKEN_VALUE), next = book(AppContants.OAUCH_TOKEN_VALUE);
        // Two finished orders, so the second rating form can show that photos from the first
        // review do not carry over.
        for (String done : new String[] {sn, next}) {
            accepted(done);
            api("mod", "Order", "act", "firmorder", "order_sn", done, "oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        }
        Activity orders = myOrders(main, R.id.tv_all_order);
        Activity rate = tapRowTo(orders, sn, R.id.tv_comment_order);
        tap(rate, R.id.tv_commit_comment);
        assertEquals("评价的内容不能为空", toast());
        android.view.ViewGroup tags = rate.findViewById(R.id.al_comment_tag);
        tap(tags.getChildAt(0), R.id.tv_order_comment); // 技术好
        tap(tags.getChildAt(1), R.id.tv_order_comment); // 很准时
        ((android.widget.RatingBar) rate.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) rate.findViewById(R.id.et_content)).setText("手法专业，下次再约");
        // External storage must be mounted, or the camera option refuses.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // a phone with a card
        android.widget.AdapterView<?> photos = rate.findViewById(R.id.lv_images);
        takePhoto(rate);
        // The adapter holds the photos plus a trailing + cell. The second photo goes to the same
        // IMAGE_PATH yet must add one more entry.
        assertEquals(2, photos.getAdapter().getCount()); // the photo and the + cell
        takePhoto(rate);
        assertEquals(3, photos.getAdapter().getCount()); // two photos, each once
        tap(rate, R.id.tv_commit_comment);
        // Submitting opens a confirmation popup, whose confirm button sends the review.
        tap(pop(R.id.pop_sure)); // 提交评价？ 确定
        untilToast("评论成功！");
        assertEquals("3", shadowOf(rate).getNextStartedActivity().getStringExtra("selected_tab"));
        assertEquals("5", status(phone, sn));
        // The review must appear in the product's public comment list with its text, level 4 and
        // both photos.
        JsonObject review = api("mod", "Order", "act", "getCommentList", "produce_id", "1").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("手法专业，下次再约", review.get("content").getAsString());
        assertEquals("4", review.get("lv").getAsString());
        assertEquals(2, review.getAsJsonArray("attach").size());
        // The server stores the chosen tags joined by a comma, in tap order.
        assertEquals("技术好,很准时", server.state.commentsOf(uid(phone)).get(0).get("tags").getAsString());
        JsonObject byMerchant = api("mod", "Order", "act", "getCommentServiceuser", "service_uid", "1").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("手法专业，下次再约", byMerchant.get("content").getAsString());
        // the next rating form starts without the last review's photos
        Activity rateNext = tapRowTo(orders, next, R.id.tv_comment_order);
        takePhoto(rateNext);
        // The next form, after one photo, counts 2 (the photo and the + cell), not the earlier
        // review's photos.
        assertEquals(2, ((android.widget.AdapterView<?>) rateNext.findViewById(R.id.lv_images)).getAdapter().getCount());
    }

    /** On the rating form: + → 拍照 → the camera app writes the picture where the app asked. */
    static void takePhoto(Activity rate) throws Exception {
        android.widget.AdapterView<?> photos = rate.findViewById(R.id.lv_images);
        // The last cell is the + cell that opens the photo popup.
        photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
        tap(pop(R.id.item_popupwindows_camera));
        org.robolectric.shadows.ShadowActivity.IntentForResult camera;
        // Skips intents started earlier until the image-capture request appears.
        do camera = shadowOf(rate).getNextStartedActivityForResult(); // (the queue also holds the screens opened before)
        while (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        // Writes the picture where the app told the camera to save it, then reports RESULT_OK.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(AppContants.IMAGE_PATH)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(rate).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** The booking's address form: 立即预约 → the pay screen → 服务地址. */
    static com.qualerex.vip.order.OrderActivity addressForm() throws Exception {
        com.qualerex.vip.order.OrderActivity pay = BookingPayJobsTest.openPay("1");
        tap(pay, R.id.ll_subscribe_address);
        // Waits for the fragment's view as well as the fragment, because callers look up views
        // inside it.
        AppRun.until(() -> pay.getCurrentFragment() instanceof com.qualerex.vip.order.address.OrderAddressFragment
                && pay.getCurrentFragment().getView() != null, 5000);
        return pay;
    }

    /** 常用地址 on the form: UsefulAddressActivity with its list loaded. */
    static Activity usefulAddresses(com.qualerex.vip.order.OrderActivity pay, int count) throws Exception {
        tap(pay.getCurrentFragment().getView().findViewById(R.id.tv_common_address));
        org.robolectric.shadows.ShadowActivity.IntentForResult req;
        // Skips earlier requests in the queue until the one for the saved-address screen.
        do req = shadowOf(pay).getNextStartedActivityForResult();
        while (!req.intent.getComponent().getClassName().endsWith("UsefulAddressActivity"));
        Activity useful = AppRun.open(req.intent);
        // Keeps the request code with the opened screen so the result can later be passed back to
        // the pay screen.
        useful.getIntent().putExtra("test.request", req.requestCode);
        ListView lv = useful.findViewById(R.id.lv_list);
        AppRun.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count, 10000);
        return useful;
    }

    static View addressRow(Activity useful, String street) {
        ListView lv = useful.findViewById(R.id.lv_list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (street.equals(((com.qualerex.vip.model.UsefulAddress) lv.getAdapter().getItem(i)).getAddress()))
                return lv.getAdapter().getView(i, null, lv);
        return null;
    }

    static JsonObject saved(String phone, String street) throws Exception {
        // apiAny yields the raw JSON, here an array of the user's saved addresses.
        for (com.google.gson.JsonElement e : apiAny("mod", "User", "act", "addresslist", "oauth_token", token(phone)).getAsJsonArray())
            if (street.equals(e.getAsJsonObject().get("address").getAsString())) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void manageSavedServiceAddresses() throws Exception {
        String phone = newUser();
        myTab(phone);
        Activity useful = usefulAddresses(addressForm(), 0);
        tap(useful, R.id.tv_add_address);
        AppRun.until(() -> texts(useful).contains("添加常用服务地址"), 5000);
        // On this form, the same tv_common_address id acts as the confirm button.
        tap(useful, R.id.tv_common_address); // 确定 with nothing filled in
        untilToast("请将地址填写完整");
        tap(useful, R.id.ll_select_area); // the city's districts, then the district's streets
        AppRun.until(() -> useful.findViewById(R.id.lv_list) != null && ((ListView) useful.findViewById(R.id.lv_list)).getAdapter() != null, 10000);
        ListView areas = useful.findViewById(R.id.lv_list);
        // The same list is reused: the first click picks a district and reloads it with streets,
        // and the second click picks the first street.
        areas.performItemClick(null, 0, 0); // 福田区
        areas.performItemClick(null, 0, 0); // 车公庙
        AppRun.until(() -> texts(useful).contains("深圳市 福田区 车公庙"), 5000);
        ((EditText) useful.findViewById(R.id.et_input_address)).setText("福华路8号");
        tap(useful, R.id.tv_common_address);
        untilToast("添加成功");
        JsonObject first = saved(phone, "福华路8号");
        assertEquals("31", first.get("city_id").getAsString());
        // The first saved address becomes the default.
        assertEquals("1", first.get("default").getAsString());
        // A second address is added straight on the server, so the reopened list shows both.
        api("mod", "User", "act", "add_address", "city", "深圳市 南山区 科技园 ", "city_ids", "41", "address", "科苑路2号", "oauth_token", token(phone));
        // After a successful add, the screen starts the address list again.
        Activity list = AppRun.open(AppRun.waitNextStarted(useful, 5000)); // the list again, with both
        AppRun.until(() -> ((ListView) list.findViewById(R.id.lv_list)).getAdapter().getCount() == 2, 10000);
        assertTrue(AppRun.visibleTexts(list.getWindow().getDecorView()).contains("默认地址"));
        tap(addressRow(list, "科苑路2号"), R.id.tv_default);
        untilToast("设置成功");
        assertEquals("1", saved(phone, "科苑路2号").get("default").getAsString());
        // Setting a new default clears the flag on the old one.
        assertEquals("0", saved(phone, "福华路8号").get("default").getAsString());
        tap(addressRow(list, "福华路8号"), R.id.tv_delete);
        untilToast("删除成功");
        assertNull(saved(phone, "福华路8号"));
        AppRun.until(() -> ((ListView) list.findViewById(R.id.lv_list)).getAdapter().getCount() == 1, 10000);
    }

    @Test
    public void useASavedAddressForABooking() throws Exception {
        String phone = newUser();
        myTab(phone);
        api("mod", "User", "act", "add_address", "city", "深圳市 福田区 车公庙 ", "city_ids", "31", "address", "福华路8号", "oauth_token", token(phone));
        com.qualerex.vip.order.OrderActivity pay = addressForm();
        tap(pay.getCurrentFragment().getView().findViewById(R.id.tv_right));
        // Confirming an empty address form is refused with a toast.
        assertEquals("请将地址填写完整", toast());
        Activity useful = usefulAddresses(pay, 1);
        ((ListView) useful.findViewById(R.id.lv_list)).performItemClick(null, 0, 0);
        assertTrue(useful.isFinishing());
        // The chosen address is returned to the pay screen by hand, using the request code stored
        // earlier.
        shadowOf(pay).receiveResult(useful.getIntent(), shadowOf(useful).getResultCode(), shadowOf(useful).getResultIntent());
        AppRun.until(() -> texts(pay).contains("福华路8号") && texts(pay).contains("深圳市 福田区 车公庙"), 5000);
        tap(pay.getCurrentFragment().getView().findViewById(R.id.tv_right)); // 确认: 发艺坊 serves 福田区
        // The pay fragment must show the full address built from the saved entry.
        AppRun.until(() -> pay.getCurrentFragment() instanceof com.qualerex.vip.order.pay.OrderPayFragment
                && pay.getCurrentFragment().getView() != null && texts(pay).contains("深圳市 福田区 车公庙 福华路8号"), 10000);
    }
}
