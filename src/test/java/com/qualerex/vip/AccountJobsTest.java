/*
 * Robolectric tests that drive the account screens against a BackendServer, which setUp starts
 * logged out. Each test launches the app through main(), taps through the screens, and forwards
 * activity results by hand with shadowOf(...).receiveResult. It then checks both the UI (toasts,
 * labels, visible texts) and the server's state. AppContants' static fields, the "THINK_O2O"
 * preferences and the seed account 13900000000 are shared between tests. For that reason setUp
 * clears CURRENT_CITY, and the password-reset test puts the seed password back.
 */
package com.qualerex.vip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualerex.vip.base.address.ChoiceProvinceAddressFragment;
import com.qualerex.vip.city.CityActivity;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.home.HomeFragment_3;
import com.qualerex.vip.login.LoginActivity;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.own.OwnActivity;
import com.qualerex.vip.own.OwnFragment;
import com.qualerex.vip.register.RegisterActivity;
import com.qualerex.vip.register.RegisterFragment2;
import com.qualerex.vip.search.ActivitySearch;
import com.qualerex.vip.utils.SharepreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;

import server.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, profile, reset password, log out, city, search. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Kept so tests can read server-side state, such as users by phone, SMS codes and the token
     * map.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startLoggedOut();
        // CURRENT_CITY is a static field, so it is cleared before each test rather than carrying
        // whatever city an earlier test chose.
        AppContants.CURRENT_CITY = "";
    }

    /** Launches the app as Android does (not the first run) and follows it to MainActivity. */
    static MainActivity main() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is stored before the launch below reads it,
        // and the launch takes the path for a device that has already run the app.
        app.getSharedPreferences("THINK_O2O", Context.MODE_PRIVATE).edit().putBoolean("has_used", true).commit();
        Activity screen = AppRun.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The first screen starts the next one itself; that intent is collected and opened. The
        // cast fails if anything other than MainActivity is started.
        Intent next = AppRun.waitNextStarted(screen, 10000);
        MainActivity main = (MainActivity) AppRun.open(next);
        // Returns only once a fragment is attached, so callers can look up views inside the
        // current tab.
        AppRun.until(() -> main.getCurrentFragment() != null, 10000);
        return main;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Any object's field by name (for popups the screens keep to themselves). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        // The loop climbs the class chain because getDeclaredField only sees fields declared on
        // that exact class. NoSuchFieldException is thrown only after Object has been searched.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The list with that id once it shows rows (null before). */
    static ListView rows(Activity a, int id) {
        ListView list = a.findViewById(id);
        // Null for both a missing view and an empty adapter, so wait conditions can simply test
        // for non-null.
        return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0 ? list : null;
    }

    static void setField(Object o, String name, Object value) throws Exception {
        // Unlike field, this looks only at the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    static void clickItem(ListView list, int position) {
        // The row view is built through the adapter, so the click works even before the list has
        // laid out any children; the position is passed as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the icon at the right end of a title-bar text (the drawable the screens listen to). */
    static void tapRightIcon(TextView v) {
        // A view that was never laid out has width 0, which would put the touch point at a
        // negative x. Measuring with spec 0 (unspecified) and laying out gives it its natural
        // size.
        if (v.getWidth() == 0) {
            v.measure(0, 0);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        // x = width − right padding − 1 lands inside the right-hand drawable. For example, width
        // 200 with padding 10 gives x = 189. Only an ACTION_UP event is sent, at y = 1.
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, v.getWidth() - v.getPaddingRight() - 1, 1, 0));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void untilToast(String text) throws Exception {
        // Passes once the latest toast has exactly this text, which suits toasts that appear after
        // a server reply.
        AppRun.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** Logs in through the login screen the "my" tab opens; returns the main screen showing the "my" tab. */
    static MainActivity loggedIn(String phone) throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.tab3).performClick();
        // While logged out, the "my" tab starts the login screen instead of switching tabs.
        Intent toLogin = AppRun.waitNextStarted(main, 2000);
        LoginActivity login = (LoginActivity) AppRun.open(toLogin);
        type(login, R.id.ed_phoneNum, phone);
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.tv_login).performClick();
        AppRun.until(login::isFinishing, 10000);
        // The login screen's result is handed back to the main screen by hand; only then does the
        // main screen show OwnFragment.
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        AppRun.until(() -> main.getCurrentFragment() instanceof OwnFragment, 10000);
        return main;
    }

    @Test
    public void logInFromTheMyTab() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.tab3).performClick();
        Intent toLogin = AppRun.waitNextStarted(main, 2000);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = (LoginActivity) AppRun.open(toLogin);
        login.findViewById(R.id.tv_login).performClick();
        // Empty fields are refused without a server call, so the toast is read at once rather than
        // awaited.
        assertEquals("请输入正确的手机号/用戶名和验证码！", toast());
        type(login, R.id.ed_phoneNum, "13900000000");
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.tv_login).performClick();
        // The wrong password is refused by the server, so the toast arrives later and is awaited.
        untilToast("用户名或密码错误");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.tv_login).performClick();
        AppRun.until(login::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        String uid = server.state.userByPhone("13900000000").get("uid").getAsString();
        assertEquals(uid, AppContants.LOGIN_USER_UID);
        // The server's private token map must map the token the app stored to this user's uid,
        // which proves the login registered that token on the server.
        assertEquals(uid, ((java.util.Map<?, ?>) field(server.state, "tokens")).get(AppContants.OAUCH_TOKEN_VALUE));
        assertTrue(login.getSharedPreferences("THINK_O2O", 0).getBoolean("has_login", false));
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
        AppRun.until(() -> main.getCurrentFragment() instanceof OwnFragment, 10000);
    }

    /** From the login screen to the register form; returns it with the phone typed and the SMS code sent. */
    private RegisterActivity registerForm(int button, String phone) throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.tab3).performClick();
        LoginActivity login = (LoginActivity) AppRun.open(AppRun.waitNextStarted(main, 2000));
        login.findViewById(button).performClick();
        RegisterActivity reg = (RegisterActivity) AppRun.open(AppRun.waitNextStarted(login, 2000));
        // The short idle lets the register screen's first fragment appear before fields are typed
        // into.
        AppRun.idle(100);
        type(reg, R.id.et_register_phoneNum, "12345678901");
        reg.findViewById(R.id.tv_register_verifyNum).performClick();
        // A malformed number is expected to be refused locally with a toast, before any SMS
        // request is made.
        assertEquals("请正确输入手机号码", toast());
        type(reg, R.id.et_register_phoneNum, phone);
        reg.findViewById(R.id.tv_register_verifyNum).performClick();
        TextView code = reg.findViewById(R.id.tv_register_verifyNum);
        // The countdown text on the send button shows that the request went through; after that
        // the server must hold a code for this phone.
        AppRun.until(() -> code.getText().toString().endsWith("秒)重新发送"), 10000);
        assertNotNull(server.lastSmsCode(phone));
        return reg;
    }

    private void fillPasswords(RegisterActivity reg, String phone, String password, String confirm) {
        // Uses the code the server issued for this phone, so the step can succeed only if the
        // earlier SMS request reached the server.
        type(reg, R.id.et_register_verifyNum, server.lastSmsCode(phone));
        type(reg, R.id.et_register_password, password);
        type(reg, R.id.et_register_confirm_password, confirm);
        reg.findViewById(R.id.tv_register_step_one).performClick();
    }

    @Test
    public void registerAndCompleteTheProfile() throws Exception {
        String phone = "13712340404";
        RegisterActivity reg = registerForm(R.id.tv_toregister, phone);
        fillPasswords(reg, phone, "abcdef", "abcdeg");
        // Mismatched passwords are caught locally, so the not_same toast is there at once.
        assertEquals(reg.getString(R.string.not_same), toast());
        fillPasswords(reg, phone, "abcdef", "abcdef");
        AppRun.until(() -> reg.getCurrentFragment() instanceof RegisterFragment2, 10000);
        // The account exists on the server as soon as step one passes, before the profile is
        // completed.
        assertNotNull(server.state.userByPhone(phone));
        // avatar by camera (first without storage), region, nickname
        RegisterFragment2 step2 = (RegisterFragment2) reg.getCurrentFragment();
        // With external storage removed, the camera option must refuse with a toast; the state is
        // mounted again before the real attempt.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        reg.findViewById(R.id.ll_own_pic).performClick();
        PopupWindow pop = field(step2, "customPopupWindow");
        pop.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        assertEquals("使用相机前先插入SD卡", toast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        reg.findViewById(R.id.ll_own_pic).performClick();
        // The popup field is read again after the second click rather than reusing the first
        // reference.
        pop = field(step2, "customPopupWindow");
        pop.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(reg).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The test plays the camera app: it writes a 40×30 JPEG to IMAGE_PATH, where the app reads
        // the photo, then reports RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(AppContants.IMAGE_PATH)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(reg).receiveResult(camera.intent, Activity.RESULT_OK, null);
        untilToast("上传成功！");
        reg.findViewById(R.id.rl_address).performClick();
        AppRun.until(() -> reg.getCurrentFragment() instanceof ChoiceProvinceAddressFragment
                && rows(reg, R.id.lv_list) != null, 10000);
        // First row of the province list; the city list that follows must hold two rows, and its
        // first row is picked as well.
        clickItem(rows(reg, R.id.lv_list), 0);
        AppRun.until(() -> rows(reg, R.id.lv_list) != null && rows(reg, R.id.lv_list).getCount() == 2, 10000);
        clickItem(rows(reg, R.id.lv_list), 0);
        AppRun.until(() -> reg.findViewById(R.id.et_name) != null, 5000);
        // The idle lets the chosen region reach the form's label before it is read.
        AppRun.idle(200);
        assertEquals("广东省-深圳市", ((TextView) reg.findViewById(R.id.tv_address)).getText().toString());
        type(reg, R.id.et_name, "小美");
        reg.findViewById(R.id.tv_next_step_2).performClick();
        AppRun.until(reg::isFinishing, 10000);
        JsonObject user = server.state.userByPhone(phone);
        assertEquals("小美", user.get("uname").getAsString());
        assertTrue(user.get("address").getAsString().contains("深圳市"));
        // The avatar path saved on the user must point to a non-empty file uploaded to the server.
        assertTrue(server.file(user.get("avatar").getAsString()).length > 0);
    }

    @Test
    public void resetThePasswordBySmsThenLogIn() throws Exception {
        String phone = "13900000000";
        RegisterActivity reg = registerForm(R.id.tv_tofindpassword, phone);
        fillPasswords(reg, phone, "12345", "12345");
        // A five-character password is refused locally with the password_hint toast.
        assertEquals(reg.getString(R.string.password_hint), toast());
        try {
            fillPasswords(reg, phone, "newpass", "newpass");
            AppRun.until(reg::isFinishing, 10000);
            // The reset screen finishes on its own, so a fresh login screen is opened directly.
            // Logging in from it starts MainActivity instead of returning a result.
            LoginActivity login = (LoginActivity) AppRun.open(new Intent(reg, LoginActivity.class));
            type(login, R.id.ed_phoneNum, phone);
            type(login, R.id.et_password, "newpass");
            login.findViewById(R.id.tv_login).performClick();
            Intent next = AppRun.waitNextStarted(login, 10000);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(server.state.userByPhone(phone).get("uid").getAsString(), AppContants.LOGIN_USER_UID);
        } finally {
            // Puts back the seed password in finally, even if an assertion fails, because other
            // tests log in as this phone with 123456.
            server.state.userByPhone(phone).addProperty("password", "123456"); // the seed account, for the other tests
        }
    }

    @Test
    public void logOutFromTheSettings() throws Exception {
        MainActivity main = loggedIn("13900000000");
        main.findViewById(R.id.rl_setting).performClick();
        Intent toOwn = AppRun.waitNextStarted(main, 2000);
        OwnActivity own = (OwnActivity) AppRun.open(toOwn);
        own.findViewById(R.id.rl_logout).performClick();
        // The idle lets the confirmation dialog show before it is fetched.
        AppRun.idle(50);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要退出当前的登陆帐号吗？", shadowOf(confirm).getMessage().toString());
        // The negative button must leave the user logged in.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle(50);
        assertTrue(AppContants.IS_LOGINED);
        own.findViewById(R.id.rl_logout).performClick();
        AppRun.idle(50);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(50);
        assertFalse(AppContants.IS_LOGINED);
        // The default is true, so this passes only if has_login was really written as false.
        assertFalse(own.getSharedPreferences("THINK_O2O", 0).getBoolean("has_login", true));
        Intent toLogin = shadowOf(own).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(998, toLogin.getIntExtra("request", 0));
        // After confirming, the settings screen starts login and finishes itself.
        assertTrue(own.isFinishing());
        MainActivity again = main();
        again.findViewById(R.id.tab3).performClick();
        // A fresh launch still sends the "my" tab to login, which shows the logout persisted.
        assertEquals(LoginActivity.class.getName(), AppRun.waitNextStarted(again, 2000).getComponent().getClassName());
    }

    @Test
    public void chooseTheCity() throws Exception {
        MainActivity main = main();
        HomeFragment_3 home = (HomeFragment_3) main.getCurrentFragment();
        // Waiting for products makes the snapshot below hold loaded content, so the final
        // comparison is not tripped by loading alone.
        AppRun.until(home::hasProduct, 10000);
        String before = AppRun.visibleTexts(main.getWindow().getDecorView()).toString();
        TextView label = main.findViewById(R.id.tv_address);
        String oldCity = label.getText().toString();
        label.performClick();
        ShadowActivity.IntentForResult toCity = shadowOf(main).getNextStartedActivityForResult();
        CityActivity city = (CityActivity) AppRun.open(toCity.intent);
        // The icon at the right end of the title text closes the city screen without a choice, and
        // the label must stay as it was.
        tapRightIcon(city.findViewById(R.id.tv_left));
        assertTrue(city.isFinishing());
        shadowOf(main).receiveResult(toCity.intent, 1003, shadowOf(city).getResultIntent());
        assertEquals(oldCity, label.getText().toString());
        label.performClick();
        toCity = shadowOf(main).getNextStartedActivityForResult();
        city = (CityActivity) AppRun.open(toCity.intent);
        CityActivity shown = city;
        AppRun.until(() -> ((ViewGroup) shown.findViewById(R.id.ll_hot_city)).getChildCount() > 0
                && rows(shown, R.id.city_list) != null && rows(shown, R.id.city_list).getChildCount() > 0, 10000);
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        city.findViewById(android.R.id.content).draw(new Canvas(screen));
        city.findViewById(android.R.id.content).draw(new Canvas(screen));
        ViewGroup hot = city.findViewById(R.id.ll_hot_city);
        TextView other = null;
        for (int i = 0; i < hot.getChildCount(); i++) {
            TextView t = hot.getChildAt(i).findViewById(R.id.tv_search_name);
            // Keeps the last hot city whose name differs from the current one, so choosing it must
            // change the label. If every entry matches, other stays null.
            if (!oldCity.equals(t.getText().toString())) other = t;
        }
        String newCity = other.getText().toString();
        other.performClick();
        assertTrue(city.isFinishing());
        assertEquals(1003, shadowOf(city).getResultCode());
        shadowOf(main).receiveResult(toCity.intent, 1003, shadowOf(city).getResultIntent());
        assertEquals(newCity, label.getText().toString());
        // The choice must also be saved in the "city" preferences under city_name.
        assertEquals(newCity, city.getSharedPreferences("city", 0).getString("city_name", ""));
        // After the city changes, the home screen's visible texts must differ from the snapshot
        // taken before.
        AppRun.until(() -> !AppRun.visibleTexts(main.getWindow().getDecorView()).toString().equals(before), 10000);
    }

    @Test
    public void searchServicesAndStaff() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.img_search).performClick();
        ActivitySearch search = (ActivitySearch) AppRun.open(AppRun.waitNextStarted(main, 2000));
        AppRun.until(() -> ((ViewGroup) search.findViewById(R.id.ll_people_search)).getChildCount() > 0, 10000);
        search.findViewById(R.id.tv_search).performClick();
        // An empty query is refused locally with the search_input toast.
        assertEquals(search.getString(R.string.search_input), toast());
        type(search, R.id.ed_search, "没有这种服务");
        search.findViewById(R.id.tv_search).performClick();
        untilToast("抱歉，没有搜到您想要的内容！");
        type(search, R.id.ed_search, "剪");
        search.findViewById(R.id.tv_search).performClick();
        AppRun.until(() -> rows(search, R.id.lv_merchant_list) != null, 10000);
        // The history holds both queries in order, including the one that found nothing.
        assertEquals(Arrays.asList("没有这种服务", "剪"),
                SharepreferenceUtils.getSharePreferece(search, "THINK_O2O", "history_record_product"));
        ((Spinner) search.findViewById(R.id.spn_choose)).setSelection(1);
        AppRun.idle(50);
        type(search, R.id.ed_search, "美甲");
        search.findViewById(R.id.tv_search).performClick();
        AppRun.until(() -> rows(search, R.id.lv_merchant_list) != null
                && AppRun.visibleTexts(search.getWindow().getDecorView()).contains("美甲屋"), 10000);
    }

    @Test
    public void searchStaffAgainAfterServices() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.img_search).performClick();
        ActivitySearch search = (ActivitySearch) AppRun.open(AppRun.waitNextStarted(main, 2000));
        AppRun.until(() -> ((ViewGroup) search.findViewById(R.id.ll_people_search)).getChildCount() > 0, 10000);
        Spinner spinner = (Spinner) search.findViewById(R.id.spn_choose);
        String[] words = {"美甲", "剪", "美甲"};
        String[] shown = {"美甲屋", "精剪造型", "美甲屋"};
        for (int i = 0; i < 3; i++) {
            // i == 1 picks 0 and the others pick 1, giving selections 1, 0, 1. This checks that
            // switching back to a type shows that type's results again.
            spinner.setSelection(i == 1 ? 0 : 1);
            AppRun.idle(50);
            type(search, R.id.ed_search, words[i]);
            search.findViewById(R.id.tv_search).performClick();
            String text = shown[i];
            AppRun.until(() -> rows(search, R.id.lv_merchant_list) != null
                    && AppRun.visibleTexts(search.getWindow().getDecorView()).contains(text), 10000);
        }
    }
}
