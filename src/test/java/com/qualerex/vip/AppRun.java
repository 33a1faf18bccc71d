package com.qualerex.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.utils.KeyUtils;

import butterknife.internal.DebouncingOnClickListener;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the backend replacement, launching screens and waiting on the paused main looper. */
public class AppRun {

    /** The app's setting R.array.base_url points at 18765; -Dserver.port moves a run elsewhere. */
    public static final int PORT = Integer.getInteger("server.port", 18765);
    private static BackendServer server;

    public static synchronized BackendServer startServer() throws Exception {
        if (server == null) {
            server = BackendServer.start(PORT);
        }
        if (PORT != 18765) {
            AppContants.BASE_URL = server.baseUrl();
        }
        resetTapGuards();
        return server;
    }

    /** The server, with the app logged out: AppContants' login fields are static and outlive a test in the same JVM. */
    public static BackendServer startLoggedOut() throws Exception {
        AppContants.IS_LOGINED = false;
        AppContants.LOGIN_USER_UID = "";
        AppContants.OAUCH_TOKEN_VALUE = "";
        AppContants.OAUCH_TOKEN_SECRET_VALUE = "";
        return startServer();
    }

    /** Static tap guards outlive a test in the same JVM: the app's 0.5 s KeyUtils guard and ButterKnife's debouncer. */
    private static void resetTapGuards() throws Exception {
        Field last = KeyUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    public static Activity launch(Intent intent) throws Exception {
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Idles the main looper for the given time, letting worker threads post back. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Idles the main looper until the condition holds; fails after the deadline. */
    public static void until(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + millis + " ms");
            }
            Thread.sleep(10);
        }
    }

    /** The next activity the screen started, waiting up to the given time; null if none. */
    public static Intent waitNextStarted(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
