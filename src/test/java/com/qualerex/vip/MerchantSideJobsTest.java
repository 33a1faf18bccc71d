/*
 * Robolectric tests of the merchant side, run against a BackendServer: applying to become a
 * provider, the tools an approved merchant gets, incoming orders, unavailable times, service area,
 * payout account, and adding, editing and deleting products with their photos. Static helpers
 * build on each other: applyEntry opens the screen behind 我的's tv_apply entry, business goes on to
 * one menu entry, and newMerchant and paidOrder set up server state directly, skipping the UI.
 * Photos pass through BitmapHelper's static bmp and drr lists, which takePhoto fills by playing
 * the camera's part, and gallery registers a content provider that plays the media store's part.
 * setUp removes external storage, so the camera is refused until takePhoto mounts it.
 */
package com.qualerex.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.utils.BitmapHelper;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.merchant.business.BusinessFragment;
import com.qualerex.vip.merchant.tag.ProductTagFragment;
import com.qualerex.vip.own.OwnActivity;
import com.qualerex.vip.model.Order;
import com.qualerex.vip.merchant.order.OrderManagerFragment;
import com.qualerex.vip.merchant.date.DateManageFragment;
import com.qualerex.vip.merchant.address.AreaFragment;
import com.qualerex.vip.merchant.account.FinanceAccountFragment;
import com.qualerex.vip.merchant.business.LoadProductActivity;
import com.qualerex.vip.image.PhotoAlbumActivity;
import com.qualerex.vip.image.PhotoViewPageActivity;
import com.qualerex.vip.merchant.business.LoadProductFragment;
import com.qualerex.vip.merchant.business.ProductTypeFragment;
import com.qualerex.vip.merchant.product.ProductManageFragment;
import com.qualerex.vip.own.apply.MerchantApplyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import android.os.Environment;

import java.io.FileOutputStream;

import server.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The merchant side, photos and the payment result relay, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MerchantSideJobsTest {
    /**
     * A new server for each test; the static helpers take it as a parameter instead.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        // With storage removed the form refuses the camera, which pickPhotoFromAlbumOrCamera
        // checks; takePhoto mounts storage before using it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Both flags are static, so they are reset here rather than left at whatever the last test
        // set; ISLOADDATA is polled later to know when 我的 has finished loading.
        AppContants.ISLOADDATA = false;
        AppContants.ISUPLOADINFOR = false;
    }

    /** 我的 → 申请成为服务人员 / 管理我的服务 (tv_apply): the screen ServiceUser/review opens. */
    static Activity applyEntry(MainActivity main) throws Exception {
        // Tapping is retried up to 5 times, each waiting up to 3000 ms for a started activity,
        // because MainActivity drops taps that come too close together.
        Intent it = null;
        for (int tries = 0; it == null && tries < 5; tries++) {
            main.getCurrentFragment().getView().findViewById(R.id.tv_apply).performClick();
            it = AppRun.waitNextStarted(main, 3000);
        }
        // The entry must lead to OwnActivity; which fragment it shows depends on the user's review
        // state.
        assertEquals(OwnActivity.class.getName(), it.getComponent().getClassName());
        return AppRun.open(it);
    }

    /** Camera: the grid's add cell → 拍照 → the host camera writes the photo → its result comes back. */
    static void takePhoto(BaseActivity screen) throws Exception {
        // Mounted storage is needed, or the form refuses the camera with a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AdapterView<?> grid = screen.getCurrentFragment().getView().findViewById(R.id.gv_no_scroll);
        // The add cell comes after the picked photos, so its position is bmp.size(): 0 with no
        // photos, 1 with one.
        grid.performItemClick(null, BitmapHelper.bmp.size(), 0);
        // The chooser is the application's latest popup window.
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.item_popupwindows_camera).performClick();
        // Other activities may have been started for result earlier; they are skipped until the
        // image capture intent comes up.
        org.robolectric.shadows.ShadowActivity.IntentForResult cam = shadowOf(screen).getNextStartedActivityForResult();
        while (cam != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(cam.intent.getAction()))
            cam = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        // The camera is expected to write to the EXTRA_OUTPUT file, so a real 64x48 JPEG is
        // written there before the result is delivered.
        Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        // The result is delivered with the request's own intent, so the screen matches it to its
        // camera request.
        shadowOf(screen).receiveResult(cam.intent, Activity.RESULT_OK, new Intent());
        // Decoding is asynchronous; the photo counts as taken once a bitmap is loaded and the
        // written path is in drr, within 10 s.
        AppRun.until(() -> BitmapHelper.bmp.size() > 0 && BitmapHelper.drr.contains(out.getPath()), 10000);
    }

    /**
     * The label of 我的's apply entry, which tells the pending, approved and unapplied states apart.
     */
    static String mine(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_apply)).getText().toString();
    }

    /**
     * A new user fills in the application, trips the tag picker's empty check, picks a tag and a
     * photo, submits, and the server stores review "0".
     */
    @Test
    public void applyToBecomeProvider() throws Exception {
        String phone = UserSteps.newUser(server);
        MainActivity main = ProfileJobsTest.own(phone);
        OwnActivity apply = (OwnActivity) applyEntry(main);
        // The form's fragment loads after the activity opens; fields are set only once its view
        // exists.
        AppRun.until(() -> apply.getCurrentFragment() instanceof MerchantApplyFragment && apply.getCurrentFragment().getView() != null, 5000);
        ((EditText) apply.findViewById(R.id.et_apply_name)).setText("小王美发");
        ((EditText) apply.findViewById(R.id.et_apply_phone)).setText(phone);
        ((EditText) apply.findViewById(R.id.et_apply_address)).setText("深圳市福田区1号");
        // personal tags: none → the picker's message, then one
        apply.findViewById(R.id.ll_select_tag).performClick();
        // The tag picker replaces the form's fragment in the same activity.
        AppRun.until(() -> apply.getCurrentFragment() instanceof ProductTagFragment && apply.getCurrentFragment().getView() != null, 10000);
        // Confirming with no tag ticked must toast and stay in the picker.
        apply.findViewById(R.id.tv_confirm_select_tag).performClick();
        assertEquals("至少选择一个标签", ShadowToast.getTextOfLatestToast());
        ((AdapterView<?>) apply.findViewById(R.id.gv_tag)).performItemClick(null, 0, 0);
        apply.findViewById(R.id.tv_confirm_select_tag).performClick();
        // Back in the form, the tag label must read the first tag and the name typed earlier must
        // survive the fragment round trip.
        AppRun.until(() -> apply.getCurrentFragment() instanceof MerchantApplyFragment && apply.getCurrentFragment().getView() != null, 5000);
        // A short idle lets the returned tag reach the form's label before it is read.
        AppRun.idle(100);
        assertEquals("热门", ((TextView) apply.findViewById(R.id.tv_apply_tag)).getText().toString());
        assertEquals("小王美发", ((EditText) apply.findViewById(R.id.et_apply_name)).getText().toString());
        takePhoto(apply);
        // Submission needs name, phone, address, tag and photo; on success the screen toasts and
        // finishes.
        apply.findViewById(R.id.tv_apply_confirm).performClick();
        AppRun.until(() -> "申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(apply.isFinishing());
        JsonObject u = server.state.userByPhone(phone);
        // The server keeps the application with review "0".
        assertEquals("0", u.get("review").getAsString());
        // pending: 我的 only relabels the entry
        while (shadowOf(main).getNextStartedActivity() != null) ;
        AppRun.until(() -> !AppContants.ISLOADDATA, 10000);
        // The wait after loading lets the tap land outside MainActivity's 500 ms window.
        AppRun.idle(550); // MainActivity drops taps closer than 500 ms (KeyUtils)
        main.findViewById(R.id.tv_apply).performClick();
        AppRun.until(() -> !AppContants.ISLOADDATA, 10000);
        assertEquals("申请成为服务人员(待审核)", mine(main));
        // While pending, the tap relabels the entry and opens no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void merchantManagementOnceApproved() throws Exception {
        String phone = UserSteps.newUser(server);
        String t = "&oauth_token=" + UserSteps.token(server, phone);
        UserSteps.post(server, "mod=ServiceUser&act=apply&name=" + "小李美甲" + "&address=" + "深圳" + t, true);
        server.state.approveMerchant(server.state.userByPhone(phone).get("uid").getAsString());
        MainActivity main = ProfileJobsTest.own(phone);
        OwnActivity own = (OwnActivity) applyEntry(main);
        AppRun.until(() -> own.getCurrentFragment() instanceof BusinessFragment && own.getCurrentFragment().getView() != null, 5000);
        assertEquals("管理我的服务", mine(main));
        for (int id : new int[]{R.id.tv_load_product, R.id.tv_product_business, R.id.tv_order_business, R.id.tv_time_manager,
                R.id.tv_address_manager, R.id.tv_account_manager})
            assertEquals(View.VISIBLE, own.findViewById(id).getVisibility());
    }

    /**
     * Static counter for the reservation day, raised on each paidOrder so that orders of one run
     * book different days and don't clash on time.
     */
    static int day = 1;

    /** A customer's paid order on a product (the payment through the server's success callback, as a test may). */
    static JsonObject paidOrder(BackendServer server, String phone, String token, String produceId) throws Exception {
        String r = UserSteps.post(server, "mod=Order&act=addorder_info&produce_id=" + produceId + "&consignee=顾客甲&mobile=13711112222"
                + "&address=深圳&reservation_time=2027-02-" + (day++) + " 10:00&total=158&girl_count=1&boy_count=0&payment=1&oauth_token=" + token, false);
        String sn = new org.json.JSONObject(r).getString("order_sn");
        UserSteps.post(server, "mod=Order&act=notify_url&trade_status=9000&order_sn=" + sn, false);
        for (JsonObject od : server.state.ordersOf(server.state.userByPhone(phone).get("uid").getAsString()))
            if (od.get("order_sn").getAsString().equals(sn)) return od;
        throw new AssertionError(r);
    }

    /** 我的 → 管理我的服务 → BusinessFragment → a menu entry of the merchant tools. */
    static OwnActivity business(String phone, int entry) throws Exception {
        OwnActivity own = (OwnActivity) applyEntry(ProfileJobsTest.own(phone));
        AppRun.until(() -> own.getCurrentFragment() instanceof BusinessFragment && own.getCurrentFragment().getView() != null, 5000);
        own.findViewById(entry).performClick();
        AppRun.until(() -> !(own.getCurrentFragment() instanceof BusinessFragment) && own.getCurrentFragment().getView() != null
                && own.getCurrentFragment().isResumed(), 5000);
        return own;
    }

    /** The row of the merchant's order list for the order, as the adapter draws it. */
    static View managedRow(OwnActivity own, String sn) throws Exception {
        com.handmark.pulltorefresh.library.PullToRefreshListView lv = own.getCurrentFragment().getView().findViewById(R.id.lv_list);
        AppRun.until(() -> find(lv, sn) >= 0, 10000);
        return lv.getRefreshableView().getAdapter().getView(find(lv, sn), null, lv.getRefreshableView());
    }

    /**
     * Linear scan over the adapter's items, matching only Order items by order_sn; -1 when there
     * is no adapter yet or no match.
     */
    static int find(com.handmark.pulltorefresh.library.PullToRefreshListView lv, String sn) {
        android.widget.ListAdapter a = lv.getRefreshableView().getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++)
            if (a.getItem(i) instanceof Order && sn.equals(((Order) a.getItem(i)).getOrderSn())) return i;
        return -1;
    }

    /**
     * Three paid orders from one customer on product "4": the merchant accepts one, rejects one,
     * and accepts the third and then agrees to the customer's cancellation; the customer's order
     * list must show the results. The merchant is whichever account the server holds for the phone
     * passed to business.
     */
    @Test
    public void incomingOrders() throws Exception {
        String customer = UserSteps.newUser(server), token = UserSteps.token(server, customer);
        JsonObject accept = paidOrder(server, customer, token, "4"), reject = paidOrder(server, customer, token, "4"), cancel = paidOrder(server, customer, token, "4");
        OwnActivity own = business("13800000002", R.id.tv_order_business);
        assertTrue(own.getCurrentFragment() instanceof OrderManagerFragment);
        View row = managedRow(own, accept.get("order_sn").getAsString());
        assertTrue(UserSteps.texts(row).toString(), UserSteps.texts(row).toString().contains("顾客甲"));
        // An unhandled paid order shows its accept button labelled 接单 and the order's total.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_receive).getVisibility());
        assertEquals("接单", ((android.widget.TextView) row.findViewById(R.id.tv_receive)).getText().toString());
        assertEquals(accept.get("total").getAsString(), ((android.widget.TextView) row.findViewById(R.id.tv_order_totle_price)).getText().toString());
        row.findViewById(R.id.tv_receive).performClick();
        AppRun.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Accepting sets status "2" on the server's order.
        assertEquals("2", accept.get("status").getAsString());
        // Each action toasts the same 操作成功, so the toast is reset or the next wait would match the
        // previous one at once.
        ShadowToast.reset();
        managedRow(own, reject.get("order_sn").getAsString()).findViewById(R.id.tv_rejust).performClick();
        AppRun.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Rejecting sets status "7".
        assertEquals("7", reject.get("status").getAsString());
        // a cancellation request on an accepted order: agree
        ShadowToast.reset();
        managedRow(own, cancel.get("order_sn").getAsString()).findViewById(R.id.tv_receive).performClick();
        AppRun.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The customer's cancellation request is posted on an accepted order and sets is_remove to
        // "1".
        UserSteps.post(server, "mod=Order&act=removeorder&remove_cause=有事&order_id=" + cancel.get("order_id").getAsString() + "&oauth_token=" + token, false);
        assertEquals("1", cancel.get("is_remove").getAsString());
        ShadowToast.reset();
        // the 申请取消 tab lists it with agree/refuse
        ((AdapterView<?>) own.getCurrentFragment().getView().findViewById(R.id.gv_tab)).performItemClick(null, 3, 0);
        // The row is rebuilt on each poll, because the tab's list reloads asynchronously.
        AppRun.until(() -> managedRow(own, cancel.get("order_sn").getAsString()).findViewById(R.id.tv_agress_cancel).getVisibility() == View.VISIBLE, 10000);
        managedRow(own, cancel.get("order_sn").getAsString()).findViewById(R.id.tv_agress_cancel).performClick();
        AppRun.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Agreeing to the cancellation also sets status "7".
        assertEquals("7", cancel.get("status").getAsString());
        // the customer's list shows the changes
        String list = UserSteps.post(server, "mod=Order&act=orderlist&oauth_token=" + token, false);
        assertTrue(list, list.contains("已接单") && list.contains("已取消"));
    }

    /**
     * The merchant marks a slot unavailable, and a customer booking that slot is refused. The test
     * expects week cell 6 to be six days from today and time cell 11 to be 20:00.
     */
    @Test
    public void unavailableTimes() throws Exception {
        OwnActivity own = business("13800000003", R.id.tv_time_manager);
        assertTrue(own.getCurrentFragment() instanceof DateManageFragment);
        // Gives the week and time grids time to fill before their cells are clicked.
        AppRun.idle(500);
        ((AdapterView<?>) own.findViewById(R.id.gv_week)).performItemClick(null, 6, 0);
        ((AdapterView<?>) own.findViewById(R.id.gv_time)).performItemClick(null, 11, 0);
        own.findViewById(R.id.tv_submit_unsubscribe_time).performClick();
        AppRun.until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The expected day is today plus six days; Calendar rolls over month ends, e.g. the 28th
        // of a 30-day month gives the 4th of the next month.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, 6);
        String day = String.format(java.util.Locale.US, "%d-%02d-%02d", c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH));
        // The server's busy times for service 103 come back keyed by day.
        String busy = UserSteps.post(server, "mod=Order&act=matetime&service_id=103", false);
        // Accepts 20:00 either as the day's first busy time or anywhere in that day's array.
        assertTrue(busy, busy.contains("\"" + day + "\":[\"20:00\"") || busy.matches(".*\"" + day + "\":\\[[^]]*\"20:00\".*"));
        // a customer can no longer book that slot
        String customer = UserSteps.newUser(server), token = UserSteps.token(server, customer);
        // Product 5 at that day and 20:00 must be refused with 该时间已被预约.
        String r = UserSteps.post(server, "mod=Order&act=addorder_info&produce_id=5&consignee=顾客乙&mobile=13711112222&address=郑州"
                + "&reservation_time=" + day + " 20:00&total=198&payment=1&oauth_token=" + token, false);
        assertTrue(r, r.contains("该时间已被预约"));
    }

    /** A fresh user whose application the platform approved (ServiceUser/apply, then the server state's approveMerchant). */
    static String newMerchant(BackendServer server) throws Exception {
        String phone = UserSteps.newUser(server);
        UserSteps.post(server, "mod=ServiceUser&act=apply&name=新店&address=深圳&oauth_token=" + UserSteps.token(server, phone), true);
        server.state.approveMerchant(server.state.userByPhone(phone).get("uid").getAsString());
        return phone;
    }

    @Test
    public void serviceArea() throws Exception {
        // The merchant ticks the first district of the city's first row and saves, after which the
        // server matches the merchant to one area id and not to another.
        String phone = newMerchant(server);
        String uid = server.state.userByPhone(phone).get("uid").getAsString();
        OwnActivity own = business(phone, R.id.tv_address_manager);
        assertTrue(own.getCurrentFragment() instanceof AreaFragment);
        AppRun.until(() -> own.findViewById(R.id.lv_list) != null, 5000);
        android.widget.ListView lv = own.findViewById(R.id.lv_list);
        // The areas load asynchronously; the first row is read only once the adapter has one.
        AppRun.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 10000);
        View futian = lv.getAdapter().getView(0, null, lv);
        // The area list belongs to AppContants.CURRENT_CITY, which must be 深圳市 for 福田区 to come
        // first.
        assertEquals(AppContants.CURRENT_CITY, "深圳市");
        assertEquals("福田区", ((TextView) futian.findViewById(R.id.tv_area)).getText().toString());
        // mistake: nothing ticked
        own.getCurrentFragment().getView().findViewById(R.id.tv_right).performClick();
        assertEquals("至少添加一个地址", ShadowToast.getTextOfLatestToast());
        ((AdapterView<?>) futian.findViewById(R.id.lv_list_item)).performItemClick(null, 0, 0);
        own.getCurrentFragment().getView().findViewById(R.id.tv_right).performClick();
        AppRun.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // After saving, the screen has gone back to the tools menu or has no fragments left on its
        // back stack.
        assertTrue(own.getCurrentFragment() instanceof BusinessFragment || own.getSupportFragmentManager().getBackStackEntryCount() == 0);
        String mine = "&uid=" + uid;
        // status 1 means the merchant serves area 31 and status 0 that it doesn't serve area 41.
        assertTrue(UserSteps.post(server, "mod=Order&act=matearer&area_id=31" + mine, false).contains("\"status\":1"));
        assertTrue(UserSteps.post(server, "mod=Order&act=matearer&area_id=41" + mine, false).contains("\"status\":0"));
    }

    /** The view of the dialog showing the text (e.g. RoundDialog's 确定). */
    static View dialogButton(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (((TextView) v).getText().toString().equals(text)) return v;
        throw new AssertionError("no " + text);
    }

    /**
     * Payout account form: empty account, then empty real name, are refused; a full entry goes
     * through a confirm dialog and is stored on the server under finance.zhifubao and marked in
     * the local user table.
     */
    @Test
    public void payoutAccount() throws Exception {
        String phone = newMerchant(server);
        OwnActivity own = business(phone, R.id.tv_account_manager);
        assertTrue(own.getCurrentFragment() instanceof FinanceAccountFragment);
        // mistakes: empty account, then empty real name
        own.findViewById(R.id.account_ok).performClick();
        assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) own.findViewById(R.id.account_rl_name)).setText("pay@shop.example");
        own.findViewById(R.id.account_ok).performClick();
        assertEquals("账号实名不能为空！", ShadowToast.getTextOfLatestToast());
        ((android.widget.RadioButton) own.findViewById(R.id.account_rl_alipy)).setChecked(true);
        ((EditText) own.findViewById(R.id.account_rl_realname)).setText("王小店");
        own.findViewById(R.id.account_ok).performClick();
        // The confirm dialog must show its question exactly once before 确定 is tapped.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, "你确定要输入当前账户信息吗？", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        dialogButton("确定").performClick();
        AppRun.until(() -> "添加账号成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // After saving, the screen returns to the menu or its back stack is empty.
        AppRun.until(() -> own.getCurrentFragment() instanceof BusinessFragment || own.getSupportFragmentManager().getBackStackEntryCount() == 0, 5000);
        JsonObject acc = server.state.userByPhone(phone).getAsJsonObject("finance").getAsJsonObject("zhifubao");
        assertEquals("pay@shop.example 王小店", acc.get("accountID").getAsString() + " " + acc.get("name").getAsString());
        // The local database's user record for this uid must have its finance flag set to 1.
        assertEquals(1, new com.qualerex.vip.core.db.DataHelper(own).getUserInfoById(server.state.userByPhone(phone).get("uid").getAsString()).getuIsfinance());
    }

    /**
     * Text of a TextView found by id in the activity.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Adds a product through the form: empty submit refused, tag and type picked in their own
     * fragments, fields filled, photo taken, then saved. The server must list it with its price,
     * type id "2" and an uploaded file path, and a customer list must show it.
     */
    @Test
    public void addProduct() throws Exception {
        String phone = newMerchant(server);
        OwnActivity own = (OwnActivity) applyEntry(ProfileJobsTest.own(phone));
        AppRun.until(() -> own.getCurrentFragment() instanceof BusinessFragment && own.getCurrentFragment().getView() != null, 5000);
        own.findViewById(R.id.tv_load_product).performClick();
        // The form opens as its own activity, LoadProductActivity, rather than as a fragment of
        // OwnActivity.
        Intent it = AppRun.waitNextStarted(own, 5000);
        assertEquals(LoadProductActivity.class.getName(), it.getComponent().getClassName());
        LoadProductActivity load = (LoadProductActivity) AppRun.open(it);
        AppRun.until(() -> load.getCurrentFragment() instanceof LoadProductFragment && load.getCurrentFragment().getView() != null, 5000);
        // mistake: nothing filled in
        load.findViewById(R.id.tv_load_product).performClick();
        // With nothing filled in, the name is checked first.
        assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
        load.findViewById(R.id.ll_select_product_tag).performClick();
        // The tag and type pickers replace the form's fragment; each pick returns to the form with
        // the choice kept.
        AppRun.until(() -> load.getCurrentFragment() instanceof ProductTagFragment && load.getCurrentFragment().getView() != null, 10000);
        ((AdapterView<?>) load.findViewById(R.id.gv_tag)).performItemClick(null, 1, 0);
        load.findViewById(R.id.tv_confirm_select_tag).performClick();
        AppRun.until(() -> load.getCurrentFragment() instanceof LoadProductFragment && load.getCurrentFragment().getView() != null, 5000);
        load.findViewById(R.id.ll_select_product_type).performClick();
        AppRun.until(() -> load.getCurrentFragment() instanceof ProductTypeFragment && load.getCurrentFragment().getView() != null, 10000);
        android.widget.ListView types = load.findViewById(R.id.lv_list);
        AppRun.until(() -> types.getAdapter() != null && types.getAdapter().getCount() > 0, 10000);
        // Type position 1 is expected to show as 美甲 in the form.
        types.performItemClick(null, 1, 0);
        AppRun.until(() -> load.getCurrentFragment() instanceof LoadProductFragment && load.getCurrentFragment().getView() != null, 5000);
        AppRun.idle(100);
        // Trimmed, so padding around the tag text doesn't matter.
        assertEquals("新品", text(load, R.id.et_product_tag).trim());
        assertEquals("美甲", text(load, R.id.et_product_type));
        ((EditText) load.findViewById(R.id.et_product_name)).setText("法式美甲");
        ((EditText) load.findViewById(R.id.et_price)).setText("99");
        ((EditText) load.findViewById(R.id.et_other_price)).setText("5");
        ((EditText) load.findViewById(R.id.et_product_info)).setText("法式白边");
        // The photo is taken last, after the picker round trips, and the form needs it before
        // saving.
        takePhoto(load);
        load.findViewById(R.id.tv_load_product).performClick();
        AppRun.until(load::isFinishing, 10000);
        // Saving finishes the form with result code 1005.
        assertEquals(1005, shadowOf(load).getResultCode());
        String uid = server.state.userByPhone(phone).get("uid").getAsString();
        String mine = UserSteps.post(server, "mod=ServiceUser&act=mindAuditProduceList&uid=" + uid, false);
        // "/files/" in the reply shows the photo was uploaded and linked to the product.
        assertTrue(mine, mine.contains("法式美甲") && mine.contains("\"price\":\"99\"") && mine.contains("\"type_id\":\"2\"") && mine.contains("/files/"));
        // customers see it in the product lists
        assertTrue(UserSteps.post(server, "mod=Produce&act=producelist&page=1", false).contains("法式美甲")
                || UserSteps.post(server, "mod=Produce&act=getProduceByTypeIdOrPrice&type_id=2&page=1", false).contains("法式美甲"));
    }

    @Test
    public void listEditDeleteProducts() throws Exception {
        // Two products posted straight to the server; the merchant edits one's price through the
        // form, then deletes all with select all.
        String phone = newMerchant(server), t = "&oauth_token=" + UserSteps.token(server, phone);
        UserSteps.post(server, "mod=Produce&act=upload_produce&produce_name=剪发A&price=50&surcharge=0&des=a&type_id=1&tag_id=1" + t, true);
        UserSteps.post(server, "mod=Produce&act=upload_produce&produce_name=剪发B&price=60&surcharge=0&des=b&type_id=1&tag_id=1" + t, true);
        OwnActivity own = business(phone, R.id.tv_product_business);
        assertTrue(own.getCurrentFragment() instanceof ProductManageFragment);
        AppRun.until(() -> own.findViewById(R.id.lv_list) != null, 5000);
        com.handmark.pulltorefresh.library.PullToRefreshListView lv = own.findViewById(R.id.lv_list);
        // Both products must be listed before a row is clicked.
        AppRun.until(() -> lv.getRefreshableView().getAdapter() != null && lv.getRefreshableView().getAdapter().getCount() >= 2, 10000);
        // edit: a row opens the form with the product (修改产品); the change is saved with its produce_id
        lv.getRefreshableView().performItemClick(null, 1, 0);
        Intent edit = shadowOf(own).getNextStartedActivityForResult().intent;
        LoadProductActivity load = (LoadProductActivity) AppRun.open(edit);
        AppRun.until(() -> load.getCurrentFragment() instanceof LoadProductFragment && load.getCurrentFragment().getView() != null, 5000);
        // The name is read from the form, so the check matches whichever product the row opened.
        String name = text(load, R.id.et_product_name);
        ((EditText) load.findViewById(R.id.et_price)).setText("66");
        load.findViewById(R.id.tv_load_product).performClick();
        AppRun.until(load::isFinishing, 10000);
        String uid = server.state.userByPhone(phone).get("uid").getAsString();
        String mine = UserSteps.post(server, "mod=ServiceUser&act=mindAuditProduceList&uid=" + uid, false);
        // The saved change must keep that product's name and now carry price 66.
        assertTrue(mine, mine.contains("\"produce_name\":\"" + name + "\"") && mine.contains("\"price\":\"66\""));
        // delete: 编辑, none ticked → the message; 全选 → 删除
        View right = own.getCurrentFragment().getView().findViewById(R.id.tv_right);
        // tv_right switches the list into edit mode, where the delete and select all controls act.
        right.performClick();
        own.findViewById(R.id.tv_delete).performClick();
        // Deleting with none ticked must toast 请选择要删除的产品.
        assertEquals("请选择要删除的产品", ShadowToast.getTextOfLatestToast());
        own.findViewById(R.id.tv_select_all).performClick();
        android.widget.ListAdapter rows = lv.getRefreshableView().getAdapter();
        for (int k = 0; k < rows.getCount(); k++) rows.getView(k, null, lv.getRefreshableView()); // the rows as the screen draws them
        own.findViewById(R.id.tv_delete).performClick();
        AppRun.until(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        mine = UserSteps.post(server, "mod=ServiceUser&act=mindAuditProduceList&uid=" + uid, false);
        // Neither product may remain in the server's list for this merchant.
        assertFalse(mine, mine.contains("剪发A") || mine.contains("剪发B"));
    }

    @Test
    public void editProductAfterTagPicker() throws Exception {
        String phone = newMerchant(server), t = "&oauth_token=" + UserSteps.token(server, phone);
        UserSteps.post(server, "mod=Produce&act=upload_produce&produce_name=剪发A&price=50&surcharge=0&des=a&type_id=1&tag_id=1" + t, true);
        OwnActivity own = business(phone, R.id.tv_product_business);
        AppRun.until(() -> own.findViewById(R.id.lv_list) != null, 5000);
        com.handmark.pulltorefresh.library.PullToRefreshListView lv = own.findViewById(R.id.lv_list);
        AppRun.until(() -> lv.getRefreshableView().getAdapter() != null && lv.getRefreshableView().getAdapter().getCount() >= 1, 10000);
        lv.getRefreshableView().performItemClick(null, 1, 0);
        LoadProductActivity load = (LoadProductActivity) AppRun.open(shadowOf(own).getNextStartedActivityForResult().intent);
        AppRun.until(() -> load.getCurrentFragment() instanceof LoadProductFragment && load.getCurrentFragment().getView() != null, 5000);
        // the tag picker rebuilds the form; the change is still saved to this product, not as a new one
        load.findViewById(R.id.ll_select_product_tag).performClick();
        AppRun.until(() -> load.getCurrentFragment() instanceof ProductTagFragment && load.getCurrentFragment().getView() != null, 10000);
        ((AdapterView<?>) load.findViewById(R.id.gv_tag)).performItemClick(null, 1, 0);
        load.findViewById(R.id.tv_confirm_select_tag).performClick();
        AppRun.until(() -> load.getCurrentFragment() instanceof LoadProductFragment && load.getCurrentFragment().getView() != null, 5000);
        ((EditText) load.findViewById(R.id.et_price)).setText("66");
        load.findViewById(R.id.tv_load_product).performClick();
        AppRun.until(load::isFinishing, 10000);
        String mine = UserSteps.post(server, "mod=ServiceUser&act=mindAuditProduceList&uid=" + server.state.userByPhone(phone).get("uid").getAsString(), false);
        // Splitting on the name with limit -1 gives one more piece than there are matches, so
        // length 2 means exactly one 剪发A; a copy would give 3.
        assertTrue(mine, mine.contains("\"price\":\"66\"") && mine.split("剪发A", -1).length == 2);
    }

    /** The host's gallery (MediaStore) as a content provider holding the given image files in one album. */
    static void gallery(String... paths) {
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new android.content.ContentProvider() {
            public boolean onCreate() { return true; }
            public android.database.Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
                // A query without columns still gets an _ID column.
                if (cols == null) cols = new String[]{MediaStore.Images.Media._ID};
                android.database.MatrixCursor c = new android.database.MatrixCursor(cols);
                // Thumbnail queries get an empty cursor, so only the images themselves are listed.
                if (uri.toString().contains("thumbnails")) return c;
                // One row per path: _ID counts from 1, DATA is the path, and all rows share one
                // bucket id and the name Camera, so they form a single album; other columns get
                // "x". Two paths give ids "1" and "2".
                for (int k = 0; k < paths.length; k++) {
                    Object[] row = new Object[cols.length];
                    for (int j = 0; j < cols.length; j++)
                        row[j] = cols[j].equals(MediaStore.Images.Media._ID) ? "" + (k + 1) : cols[j].equals(MediaStore.Images.Media.DATA) ? paths[k]
                                : cols[j].equals(MediaStore.Images.Media.BUCKET_ID) ? "7" : cols[j].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera" : "x";
                    c.addRow(row);
                }
                return c;
            }
            // No other operation is needed; each does nothing.
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, android.content.ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /**
     * Camera refused without storage, one album photo picked with a second refused, then the
     * camera's photo replaces it, so the product keeps one photo.
     */
    @Test
    public void pickPhotoFromAlbumOrCamera() throws Exception {
        // Two real JPEGs in the cache directory, listed in the registered gallery.
        String a = photoFile("a.jpg"), b = photoFile("b.jpg");
        gallery(a, b);
        // the album list is read once per process (ThumbnailHelper); a fresh process reads this gallery
        java.lang.reflect.Field once = com.qualerex.vip.core.utils.ThumbnailHelper.class.getDeclaredField("instance");
        once.setAccessible(true);
        // Clearing the cached instance has to happen before the album screen opens, or it shows
        // albums read earlier.
        once.set(null, null);
        String phone = newMerchant(server);
        OwnActivity own = (OwnActivity) applyEntry(ProfileJobsTest.own(phone));
        AppRun.until(() -> own.getCurrentFragment() instanceof BusinessFragment && own.getCurrentFragment().getView() != null, 5000);
        own.findViewById(R.id.tv_load_product).performClick();
        // Built through a controller rather than opened, so the test can later run the form's
        // lifecycle as on returning from the photo screens.
        org.robolectric.android.controller.ActivityController<LoadProductActivity> form =
                org.robolectric.Robolectric.buildActivity(LoadProductActivity.class, AppRun.waitNextStarted(own, 5000)).setup();
        LoadProductActivity load = form.get();
        AppRun.until(() -> load.getCurrentFragment() instanceof LoadProductFragment && load.getCurrentFragment().getView() != null, 5000);
        // mistake: no SD card → the camera is refused
        AdapterView<?> grid = load.getCurrentFragment().getView().findViewById(R.id.gv_no_scroll);
        // Cell 0 is the add cell while no photo is picked.
        grid.performItemClick(null, 0, 0);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        // setUp removed storage, so the camera choice only toasts.
        assertEquals("使用相机前先插入SD卡", ShadowToast.getTextOfLatestToast());
        // album: 从相册选择 → the album list → its photos → tick one (a second is refused) → 完成(1)
        grid.performItemClick(null, 0, 0);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_photo).performClick();
        Intent albumIntent = AppRun.waitNextStarted(load, 5000);
        assertEquals(PhotoAlbumActivity.class.getName(), albumIntent.getComponent().getClassName());
        Activity album = AppRun.open(albumIntent);
        AdapterView<?> albums = album.findViewById(R.id.gridview);
        // One album, because the gallery puts both files in one bucket.
        assertEquals(1, albums.getAdapter().getCount());
        albums.performItemClick(null, 0, 0);
        Activity photos = AppRun.open(AppRun.waitNextStarted(album, 5000));
        AdapterView<?> cells = photos.findViewById(R.id.gridview);
        assertEquals(2, cells.getAdapter().getCount());
        // Clicking each cell's view ticks it; the second is refused, since only one photo is
        // allowed.
        cells.getAdapter().getView(0, null, cells).performClick();
        cells.getAdapter().getView(1, null, cells).performClick();
        AppRun.idle(100);
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(1)", ((TextView) photos.findViewById(R.id.bt)).getText().toString());
        photos.findViewById(R.id.bt).performClick();
        assertTrue(photos.isFinishing());
        // The form goes from pause back to resume, after which it must pick up the chosen path in
        // drr and load one bitmap.
        form.pause().stop().restart().start().resume();
        AppRun.until(() -> BitmapHelper.drr.contains(a) && BitmapHelper.bmp.size() == 1, 10000);
        // camera: the host camera's photo replaces it (one photo per product)
        takePhoto(load);
        // The camera photo must leave exactly one path in drr, and not the album's.
        assertEquals(1, BitmapHelper.drr.size());
        assertFalse(BitmapHelper.drr.contains(a));
    }

    @Test
    public void pickedPhotoFullScreenAndDelete() throws Exception {
        String phone = newMerchant(server);
        OwnActivity own = (OwnActivity) applyEntry(ProfileJobsTest.own(phone));
        AppRun.until(() -> own.getCurrentFragment() instanceof BusinessFragment && own.getCurrentFragment().getView() != null, 5000);
        own.findViewById(R.id.tv_load_product).performClick();
        org.robolectric.android.controller.ActivityController<LoadProductActivity> form =
                org.robolectric.Robolectric.buildActivity(LoadProductActivity.class, AppRun.waitNextStarted(own, 5000)).setup();
        LoadProductActivity load = form.get();
        AppRun.until(() -> load.getCurrentFragment() instanceof LoadProductFragment && load.getCurrentFragment().getView() != null, 5000);
        takePhoto(load);
        AdapterView<?> grid = load.getCurrentFragment().getView().findViewById(R.id.gv_no_scroll);
        // Cell 0 is now the taken photo, so the click opens the viewer rather than the chooser.
        grid.performItemClick(null, 0, 0);
        Intent view = AppRun.waitNextStarted(load, 5000);
        assertEquals(PhotoViewPageActivity.class.getName(), view.getComponent().getClassName());
        Activity pager = AppRun.open(view);
        // The index reads position over count, 1/1 for the single photo.
        assertEquals("1/1", ((TextView) pager.findViewById(R.id.tv_photo_index)).getText().toString());
        pager.findViewById(R.id.tv_photo_delete).performClick();
        assertTrue(pager.isFinishing());
        // Deleting in the viewer empties drr and finishes the viewer.
        assertTrue(BitmapHelper.drr.isEmpty());
        form.pause().stop().restart().start().resume();
        AppRun.idle(200);
        // After the form resumes, the grid's only cell is the add cell.
        assertEquals(1, grid.getAdapter().getCount());
    }

    /**
     * Writes a 32x32 JPEG under the app's cache directory and returns its path for the gallery
     * provider.
     */
    static String photoFile(String name) throws Exception {
        java.io.File f = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }
}
