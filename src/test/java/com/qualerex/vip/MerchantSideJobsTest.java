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

/** Jobs J92-J102: the merchant side, photos and the payment result relay, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MerchantSideJobsTest {
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        AppContants.ISLOADDATA = false;
        AppContants.ISUPLOADINFOR = false;
    }

    /** 我的 → 申请成为服务人员 / 管理我的服务 (tv_apply): the screen ServiceUser/review opens. */
    static Activity applyEntry(MainActivity main) throws Exception {
        main.getCurrentFragment().getView().findViewById(R.id.tv_apply).performClick();
        Intent it = AppRun.waitNextStarted(main, 10000);
        assertEquals(OwnActivity.class.getName(), it.getComponent().getClassName());
        return AppRun.open(it);
    }

    /** J100 camera: the grid's add cell → 拍照 → the host camera writes the photo → its result comes back. */
    static void takePhoto(BaseActivity screen) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AdapterView<?> grid = screen.getCurrentFragment().getView().findViewById(R.id.gv_no_scroll);
        grid.performItemClick(null, BitmapHelper.bmp.size(), 0);
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.item_popupwindows_camera).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult cam = shadowOf(screen).getNextStartedActivityForResult();
        while (cam != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(cam.intent.getAction()))
            cam = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(screen).receiveResult(cam.intent, Activity.RESULT_OK, new Intent());
        AppRun.until(() -> BitmapHelper.bmp.size() > 0 && BitmapHelper.drr.contains(out.getPath()), 10000);
    }

    static String mine(MainActivity main) {
        return ((TextView) main.getCurrentFragment().getView().findViewById(R.id.tv_apply)).getText().toString();
    }

    @Test
    public void j92_applyToBecomeProvider() throws Exception {
        String phone = UserSteps.newUser(server);
        MainActivity main = ProfileJobsTest.own(phone);
        OwnActivity apply = (OwnActivity) applyEntry(main);
        AppRun.until(() -> apply.getCurrentFragment() instanceof MerchantApplyFragment && apply.getCurrentFragment().getView() != null, 5000);
        ((EditText) apply.findViewById(R.id.et_apply_name)).setText("小王美发");
        ((EditText) apply.findViewById(R.id.et_apply_phone)).setText(phone);
        ((EditText) apply.findViewById(R.id.et_apply_address)).setText("深圳市福田区1号");
        // personal tags: none → the picker's message, then one
        apply.findViewById(R.id.ll_select_tag).performClick();
        AppRun.until(() -> apply.getCurrentFragment() instanceof ProductTagFragment && apply.getCurrentFragment().getView() != null, 10000);
        apply.findViewById(R.id.tv_confirm_select_tag).performClick();
        assertEquals("至少选择一个标签", ShadowToast.getTextOfLatestToast());
        ((AdapterView<?>) apply.findViewById(R.id.gv_tag)).performItemClick(null, 0, 0);
        apply.findViewById(R.id.tv_confirm_select_tag).performClick();
        AppRun.until(() -> apply.getCurrentFragment() instanceof MerchantApplyFragment && apply.getCurrentFragment().getView() != null, 5000);
        AppRun.idle(100);
        assertEquals("热门", ((TextView) apply.findViewById(R.id.tv_apply_tag)).getText().toString());
        assertEquals("小王美发", ((EditText) apply.findViewById(R.id.et_apply_name)).getText().toString());
        takePhoto(apply);
        apply.findViewById(R.id.tv_apply_confirm).performClick();
        AppRun.until(() -> "申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(apply.isFinishing());
        JsonObject u = server.state.userByPhone(phone);
        assertEquals("0", u.get("review").getAsString());
        // pending: 我的 only relabels the entry
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.getCurrentFragment().getView().findViewById(R.id.tv_apply).performClick();
        AppRun.until(() -> "申请成为服务人员(待审核)".equals(mine(main)), 10000);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void j93_merchantManagementOnceApproved() throws Exception {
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
        AppRun.until(() -> !(own.getCurrentFragment() instanceof BusinessFragment) && own.getCurrentFragment().getView() != null, 5000);
        return own;
    }

    /** The row of the merchant's order list for the order, as the adapter draws it. */
    static View managedRow(OwnActivity own, String sn) throws Exception {
        com.handmark.pulltorefresh.library.PullToRefreshListView lv = own.getCurrentFragment().getView().findViewById(R.id.lv_list);
        AppRun.until(() -> find(lv, sn) >= 0, 10000);
        return lv.getRefreshableView().getAdapter().getView(find(lv, sn), null, lv.getRefreshableView());
    }

    static int find(com.handmark.pulltorefresh.library.PullToRefreshListView lv, String sn) {
        android.widget.ListAdapter a = lv.getRefreshableView().getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++)
            if (a.getItem(i) instanceof Order && sn.equals(((Order) a.getItem(i)).getOrderSn())) return i;
        return -1;
    }

    @Test
    public void j96_incomingOrders() throws Exception {
        String customer = UserSteps.newUser(server), token = UserSteps.token(server, customer);
        JsonObject accept = paidOrder(server, customer, token, "4"), reject = paidOrder(server, customer, token, "4"), cancel = paidOrder(server, customer, token, "4");
        OwnActivity own = business("13800000002", R.id.tv_order_business);
        assertTrue(own.getCurrentFragment() instanceof OrderManagerFragment);
        View row = managedRow(own, accept.get("order_sn").getAsString());
        assertTrue(UserSteps.texts(row).toString(), UserSteps.texts(row).toString().contains("顾客甲"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_receive).getVisibility());
        row.findViewById(R.id.tv_receive).performClick();
        AppRun.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("2", accept.get("status").getAsString());
        ShadowToast.reset();
        managedRow(own, reject.get("order_sn").getAsString()).findViewById(R.id.tv_rejust).performClick();
        AppRun.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("7", reject.get("status").getAsString());
        // a cancellation request on an accepted order: agree
        ShadowToast.reset();
        managedRow(own, cancel.get("order_sn").getAsString()).findViewById(R.id.tv_receive).performClick();
        AppRun.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        UserSteps.post(server, "mod=Order&act=removeorder&remove_cause=有事&order_id=" + cancel.get("order_id").getAsString() + "&oauth_token=" + token, false);
        assertEquals("1", cancel.get("is_remove").getAsString());
        ShadowToast.reset();
        // the 申请取消 tab lists it with agree/refuse
        ((AdapterView<?>) own.getCurrentFragment().getView().findViewById(R.id.gv_tab)).performItemClick(null, 3, 0);
        AppRun.until(() -> managedRow(own, cancel.get("order_sn").getAsString()).findViewById(R.id.tv_agress_cancel).getVisibility() == View.VISIBLE, 10000);
        managedRow(own, cancel.get("order_sn").getAsString()).findViewById(R.id.tv_agress_cancel).performClick();
        AppRun.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("7", cancel.get("status").getAsString());
        // the customer's list shows the changes
        String list = UserSteps.post(server, "mod=Order&act=orderlist&oauth_token=" + token, false);
        assertTrue(list, list.contains("已接单") && list.contains("已取消"));
    }

    @Test
    public void j97_unavailableTimes() throws Exception {
        OwnActivity own = business("13800000003", R.id.tv_time_manager);
        assertTrue(own.getCurrentFragment() instanceof DateManageFragment);
        AppRun.idle(500);
        ((AdapterView<?>) own.findViewById(R.id.gv_week)).performItemClick(null, 6, 0);
        ((AdapterView<?>) own.findViewById(R.id.gv_time)).performItemClick(null, 11, 0);
        own.findViewById(R.id.tv_submit_unsubscribe_time).performClick();
        AppRun.until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, 6);
        String day = String.format(java.util.Locale.US, "%d-%02d-%02d", c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH));
        String busy = UserSteps.post(server, "mod=Order&act=matetime&service_id=103", false);
        assertTrue(busy, busy.contains("\"" + day + "\":[\"20:00\"") || busy.matches(".*\"" + day + "\":\\[[^]]*\"20:00\".*"));
        // a customer can no longer book that slot
        String customer = UserSteps.newUser(server), token = UserSteps.token(server, customer);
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
    public void j98_serviceArea() throws Exception {
        String phone = newMerchant(server);
        String uid = server.state.userByPhone(phone).get("uid").getAsString();
        OwnActivity own = business(phone, R.id.tv_address_manager);
        assertTrue(own.getCurrentFragment() instanceof AreaFragment);
        android.widget.ListView lv = own.getCurrentFragment().getView().findViewById(R.id.lv_list);
        AppRun.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 10000);
        View futian = lv.getAdapter().getView(0, null, lv);
        assertEquals(AppContants.CURRENT_CITY, "深圳市");
        assertEquals("福田区", ((TextView) futian.findViewById(R.id.tv_area)).getText().toString());
        // mistake: nothing ticked
        own.getCurrentFragment().getView().findViewById(R.id.tv_right).performClick();
        assertEquals("至少添加一个地址", ShadowToast.getTextOfLatestToast());
        ((AdapterView<?>) futian.findViewById(R.id.lv_list_item)).performItemClick(null, 0, 0);
        own.getCurrentFragment().getView().findViewById(R.id.tv_right).performClick();
        AppRun.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(own.getCurrentFragment() instanceof BusinessFragment || own.getSupportFragmentManager().getBackStackEntryCount() == 0);
        String mine = "&uid=" + uid;
        assertTrue(UserSteps.post(server, "mod=Order&act=matearer&area_id=31" + mine, false).contains("\"status\":1"));
        assertTrue(UserSteps.post(server, "mod=Order&act=matearer&area_id=41" + mine, false).contains("\"status\":0"));
    }

    /** The view of the dialog showing the text (e.g. RoundDialog's 确定). */
    static View dialogButton(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void j99_payoutAccount() throws Exception {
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
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, "你确定要输入当前账户信息吗？", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        dialogButton("确定").performClick();
        AppRun.idle(2000);
        System.out.println("DBG fin=" + server.state.userByPhone(phone).get("finance") + " toast=" + ShadowToast.getTextOfLatestToast() + " n=" + ShadowToast.shownToastCount());
        AppRun.until(() -> "添加账号成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        AppRun.until(() -> own.getCurrentFragment() instanceof BusinessFragment || own.getSupportFragmentManager().getBackStackEntryCount() == 0, 5000);
        JsonObject acc = server.state.userByPhone(phone).getAsJsonObject("finance").getAsJsonObject("zhifubao");
        assertEquals("pay@shop.example 王小店", acc.get("accountID").getAsString() + " " + acc.get("name").getAsString());
        assertEquals(1, new com.qualerex.vip.core.db.DataHelper(own).getUserInfoById(server.state.userByPhone(phone).get("uid").getAsString()).getuIsfinance());
    }
}
