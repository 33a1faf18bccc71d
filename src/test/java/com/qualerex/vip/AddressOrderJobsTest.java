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

/** Jobs J69-J78: saved addresses and my orders. */
@RunWith(RobolectricTestRunner.class)
public class AddressOrderJobsTest {
    private static final AtomicInteger SLOT = new AtomicInteger((int) (System.nanoTime() % 500));

    @Before
    public void setUp() throws Exception {
        new VipWalletJobsTest().setUp();
    }

    /** A booking of 发艺坊's product 1 by the user (unpaid), made on the server; returns its order number. */
    static String book(String token) throws Exception {
        int n = SLOT.incrementAndGet();
        String time = String.format("2031-%d-%d %d:00", 1 + n / 300 % 12, 1 + n / 12 % 25, 8 + n % 12);
        return api("mod", "Order", "act", "addorder_info", "produce_id", "1", "consignee", "小红", "mobile", "13911112222",
                "address", "深圳市 福田区 福华路8号", "reservation_time", time, "total", "120", "payment", "1", "oauth_token", token)
                .get("order_sn").getAsString();
    }

    /** The booking moved on by the outside world: paid (simulated callback), accepted by the merchant, served. */
    static void paid(String sn) throws Exception {
        api("mod", "Order", "act", "notify_url", "order_sn", sn, "trade_status", "9000");
    }

    static void accepted(String sn) throws Exception {
        paid(sn);
        api("mod", "ServiceUser", "act", "confirm_order", "order_sn", sn, "type", "1", "oauth_token", token("13800000001"));
    }

    static JsonObject order(String phone, String sn) {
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
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.lv_list)).getRefreshableView();
        return list.getAdapter() == null ? new android.widget.ArrayAdapter<>(orders, 0) : list.getAdapter();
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
    public void j71_myOrdersByStatus() throws Exception {
        String phone = newUser();
        MainActivity main = myTab(phone);
        String unpaid = book(AppContants.OAUCH_TOKEN_VALUE), going = book(AppContants.OAUCH_TOKEN_VALUE), done = book(AppContants.OAUCH_TOKEN_VALUE);
        accepted(going);
        accepted(done);
        api("mod", "Order", "act", "firmorder", "order_sn", done, "oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        Activity orders = myOrders(main, R.id.tv_all_order);
        AppRun.until(() -> rows(orders).getCount() == 3, 10000);
        assertTrue(AppRun.visibleTexts(row(orders, unpaid)).contains("待付款"));
        android.widget.GridView tabs = orders.findViewById(R.id.gv_tab);
        String[][] byTab = {{unpaid, going}, {going, done}, {done, unpaid}}; // tab 1..3: shown, not shown
        for (int t = 1; t <= 3; t++) {
            String in = byTab[t - 1][0], out = byTab[t - 1][1];
            tabs.performItemClick(null, t, 0);
            AppRun.until(() -> rows(orders).getCount() == 1 && listed(orders, in) && !listed(orders, out), 10000);
        }
        AppRun.idle(100);
        UserSteps.pull(orders.findViewById(R.id.lv_list), false); // load more: the server has no second page
        untilToast("没有更多订单了");
        tabs.performItemClick(null, 0, 0);
        AppRun.until(() -> rows(orders).getCount() == 3, 10000);
    }
}
