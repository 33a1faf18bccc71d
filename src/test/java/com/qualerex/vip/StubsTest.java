/*
 * Checks three libraries the app relies on as they behave under Robolectric. The first is
 * OkHttpUtils requests sent to the test backend. The second is AMapUtils line distance, and the
 * third is the pull-to-refresh list's listener calls. The network test sends three requests one
 * after another. Each callback appends to the shared static list got through record, and the test
 * waits for the list to reach the next size before reading that entry. This keeps the entries in
 * request order. The other two tests are synchronous and use no server.
 */
package com.qualerex.vip;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.api.callback.ListCallback;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.model.Voucher;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/** Issue 4: the stand-ins that do real work: OkHttpUtils, the AMap distance and the pull-to-refresh views. */
@RunWith(RobolectricTestRunner.class)
public class StubsTest {

    @Before
    public void setUp() throws Exception {
        // Only the OkHttp test needs the backend, since it posts to AppContants.BASE_URL. It is
        // started before every test anyway.
        AppRun.startServer();
    }

    /**
     * Turns alternating key/value arguments into a map: params("a", "1", "b", "2") gives {a=1,
     * b=2}. A repeated key keeps its last value, and an odd number of arguments throws
     * ArrayIndexOutOfBoundsException at kv[i + 1].
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** The results a callback got and whether each came on the main thread. */
    private static final List<Object> got = new ArrayList<>();

    private static void record(Object result) {
        // A result that arrives on a worker thread is replaced by a marker string. The casts and
        // JSON parsing that read got later then fail instead of passing quietly.
        got.add(Looper.myLooper() == Looper.getMainLooper() ? result : "not on the main thread");
    }

    @Test
    public void okHttp_postAndGetReachTheServerAndAnswerOnTheMainThread_failuresGoToOnError() throws Exception {
        // got is static and outlives a test, so it is emptied before the first request.
        got.clear();
        // A bare Activity, used only as the request tag and as the context ListCallback needs.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A form POST (as BaseActivity.excute(POST, ...)): the login parameters arrive and the answer comes back as text.
        OkHttpUtils.post().url(AppContants.BASE_URL).addHeader("Accept-Encoding", "UTF-8").tag(a)
                .params(params("app", "api", "mod", "Oauth", "act", "newAuthorize", "login", "13900000000", "password", "123456"))
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e) {
                        record(e);
                    }

                    @Override
                    public void onResponse(String s) {
                        record(s);
                    }
                });
        // The test waits for the first answer before sending the next request, so index 0 is
        // always the login reply.
        AppRun.until(() -> got.size() == 1, 30000);
        // If the callback recorded an Exception, this cast throws ClassCastException. If it
        // recorded the marker string, JSONObject throws, so the test fails either way.
        JSONObject login = new JSONObject((String) got.get(0));
        assertEquals(1, login.getInt("status"));

        // A GET parsed on the worker thread by the app's ListCallback (as MyCouponFragment does).
        OkHttpUtils.get().url(AppContants.BASE_URL).addHeader("Accept-Encoding", "UTF-8").tag(a)
                .params(params("app", "api", "mod", "Voucher", "act", "getVoucherListByPlatform",
                        "oauth_token", login.getString("oauth_token"), "oauth_token_secret", login.getString("oauth_token_secret")))
                .build().execute(new ListCallback<Voucher>(a) {
                    @Override
                    public void onError(okhttp3.Call call, Exception e) {
                        record(e);
                    }

                    @Override
                    public void onResponse(List<Voucher> vouchers) {
                        record(vouchers);
                    }
                });
        // ListCallback parses the response into Voucher objects off the main thread. Only the
        // finished list reaches onResponse, which record checks is on the main thread.
        AppRun.until(() -> got.size() == 2, 30000);
        @SuppressWarnings("unchecked")
        List<Voucher> vouchers = (List<Voucher>) got.get(1);
        assertFalse(vouchers.isEmpty());
        assertNotNull(vouchers.get(0).getVoucher_name());
        assertFalse(vouchers.get(0).getVoucher_quota().isEmpty());

        // Nothing listening: onError, on the main thread.
        int dead;
        // Port 0 asks the system for a free port. Once the socket closes, nothing listens there,
        // so the request below is refused and goes to onError.
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        OkHttpUtils.get().url("http://127.0.0.1:" + dead + "/").params(params("app", "api")).build().execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e) {
                record(e);
            }

            @Override
            public void onResponse(String s) {
                record(s);
            }
        });
        AppRun.until(() -> got.size() == 3, 30000);
        // The message prints whatever was recorded, so a failure shows the unexpected response or
        // marker.
        assertTrue(String.valueOf(got.get(2)), got.get(2) instanceof Exception);
    }

    @Test
    public void amap_lineDistanceIsTheGreatCircleDistanceInMetres() {
        // The same point twice gives zero distance, within 0.01 m.
        assertEquals(0f, AMapUtils.calculateLineDistance(new LatLng(22.54, 114.05), new LatLng(22.54, 114.05)), 0.01f);
        // One degree along the equator and along a meridian: about 111.2 km.
        assertEquals(111195f, AMapUtils.calculateLineDistance(new LatLng(0, 0), new LatLng(0, 1)), 300f);
        // One degree along meridian 113 gives the same length as one degree along the equator:
        // 6,371,000 m × π/180 ≈ 111,195 m, within a 300 m tolerance.
        assertEquals(111195f, AMapUtils.calculateLineDistance(new LatLng(34, 113), new LatLng(35, 113)), 300f);
        // Shenzhen → Zhengzhou (the seed merchants): about 1,360 km, the same both ways.
        float d = AMapUtils.calculateLineDistance(new LatLng(22.5411, 114.0559), new LatLng(34.7466, 113.6254));
        // The expected 1,357,000 m allows 10 km either side.
        assertEquals(1357000f, d, 10000f);
        // Swapping the two points must give the same distance to within 1 m.
        assertEquals(d, AMapUtils.calculateLineDistance(new LatLng(34.7466, 113.6254), new LatLng(22.5411, 114.0559)), 1f);
    }

    /** A finger drag of dy pixels (positive = down) over the view. */
    static void drag(View v, float dy) {
        // The drag starts at (50, 300) and sends DOWN, a MOVE at half the distance, a MOVE at the
        // full distance, then UP, 10 ms apart. For dy = 400, y goes 300, 500, 700, 700.
        long t = SystemClock.uptimeMillis();
        float x = 50, y = 300;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void pullToRefresh_aPullPastTheEndCallsTheListener() {
        // A plain Activity is enough here. The list is built in code and made the whole content
        // view, so it gets a real size to drag over.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(a, null);
        a.setContentView(list);
        List<String> calls = new ArrayList<>();
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> v) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> v) {
                calls.add("up");
            }
        });
        // Default mode: only the top pulls; a short drag does nothing.
        drag(list, -400);
        // A 20-pixel drag stays under the pull threshold, and the 400-pixel upward drag before it
        // does nothing in the default mode. So no call has been made yet.
        drag(list, 20);
        assertEquals(new ArrayList<String>(), calls);
        // A 400-pixel downward drag passes the threshold and starts exactly one pull-down refresh.
        drag(list, 400);
        assertEquals(List.of("down"), calls);
        // While refreshing nothing else starts; onRefreshComplete ends it.
        drag(list, 400);
        // The list is still refreshing, so the second downward pull adds nothing.
        assertEquals(List.of("down"), calls);
        list.onRefreshComplete();
        // After the refresh ends, BOTH mode also accepts a pull from the end, so the upward drag
        // calls onPullUpToRefresh.
        list.setMode(PullToRefreshBase.Mode.BOTH);
        drag(list, -400);
        assertEquals(List.of("down", "up"), calls);
        list.onRefreshComplete();
        // In DISABLED mode even a full downward pull adds no call.
        list.setMode(PullToRefreshBase.Mode.DISABLED);
        drag(list, 400);
        assertEquals(List.of("down", "up"), calls);
    }
}
