package com.qualerex.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerex.vip.login.LoginActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the job tests: a fresh account, logging in, taps, pulls and the other side's calls. */
class UserSteps {
    private static final AtomicInteger SEQ = new AtomicInteger();
    /** How long a step may take to show its result (generous: a loaded machine runs Robolectric slowly). */
    static final int WAIT = 30000;

    /** Registers a fresh customer on the server (so a test's favourites, coupons and orders are its own). */
    static String newUser(BackendServer server) throws Exception {
        String phone = "137" + String.format("%08d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 100000000);
        post(server, "mod=Oauth&act=newSendloginSMS&phone=" + phone, false);
        post(server, "mod=Oauth&act=newRegister&password=123456&checkPsw=123456&login=" + phone + "&code=" + server.lastSmsCode(phone), false);
        return phone;
    }

    /** Logs in through the login screen as a gate opens it (request 10000). */
    static void login(String phone) throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("request", WAIT);
        LoginActivity login = (LoginActivity) AppRun.open(it);
        ((EditText) login.findViewById(R.id.ed_phoneNum)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        AppRun.until(login::isFinishing, WAIT);
    }

    /** The other side's call straight to the backend replacement (multipart POST, optionally with a photo). */
    static String post(BackendServer server, String query, boolean photo) throws Exception {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String kv : ("app=api&" + query).split("&")) {
            String[] p = kv.split("=", 2);
            b.addFormDataPart(p[0], p.length > 1 ? p[1] : "");
        }
        if (photo) {
            b.addFormDataPart("pic", "p.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}));
        }
        return new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl()).post(b.build()).build()).execute().body().string();
    }

    static String token(BackendServer server, String phone) throws Exception {
        return new JSONObject(post(server, "mod=Oauth&act=newAuthorize&password=123456&login=" + phone, false)).getString("oauth_token");
    }

    /** A customer's rated visit: order the product, confirm it done, rate it. */
    static void review(BackendServer server, String token, String produceId, int lv, boolean photo) throws Exception {
        String t = "&oauth_token=" + token;
        JSONObject od = new JSONObject(post(server, "mod=Order&act=addorder_info&consignee=a&mobile=13700000000&address=b&total=0"
                + "&reservation_time=2030-1-" + (SEQ.incrementAndGet() % 28 + 1) + " 9:00&produce_id=" + produceId + t, false));
        post(server, "mod=Order&act=firmorder&order_id=" + od.getString("order_id") + t, false);
        post(server, "mod=Order&act=comment&content=review" + lv + "&lv=" + lv + "&order_id=" + od.getString("order_id") + t, photo);
    }

    /** Clicks and lets the main looper run, so a debounced (@OnClick) listener is enabled again afterwards. */
    static void click(View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the left or right compound drawable of a title-bar text view. */
    static void tapDrawable(View v, boolean left) {
        float x = left ? v.getPaddingLeft() + 1 : v.getWidth() - v.getPaddingRight() - 1;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** Pulls a pull-to-refresh view down (refresh) or up (load more). */
    static void pull(View v, boolean down) {
        View inner = v instanceof com.handmark.pulltorefresh.library.PullToRefreshBase
                ? ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) v).getRefreshableView() : v;
        if (!down && inner instanceof android.widget.ScrollView) {
            inner.scrollBy(0, 100000);
        }
        float from = down ? 10 : v.getHeight() - 10, to = down ? 600 : from - 590;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, from + (to - from) / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /** The rows of a list, without the header a pull-to-refresh list adds. */
    static android.widget.ListAdapter rows(android.widget.ListView list) {
        android.widget.ListAdapter a = list.getAdapter();
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static String next(Activity a) {
        Intent it = shadowOf(a).getNextStartedActivity();
        return it == null ? null : it.getComponent().getClassName();
    }

    /** All texts of a view tree, shown or not (e.g. an adapter row not on screen). */
    static java.util.List<String> texts(View v) {
        java.util.List<String> r = new java.util.ArrayList<>();
        if (v instanceof TextView) r.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) r.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return r;
    }

    static String text(Activity a, int id) {
        TextView v = (TextView) a.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }
}
