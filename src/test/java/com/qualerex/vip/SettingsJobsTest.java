/*
 * Robolectric job tests for the invite, settings, cache, feedback and about screens that are
 * reached from the 我的 tab. Each test starts from VipWalletJobsTest's setup, registers a fresh user
 * with newUser, and logs in through myTab. It then walks from screen to screen with tapTo and tap.
 * Results are checked in three places: the texts and toasts on screen, the backend's in-memory
 * records in server.state, and direct calls through api.
 */
package com.qualerex.vip;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerex.vip.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.qualerex.vip.VipWalletJobsTest.*;
import static org.junit.Assert.*;

/** Invite friends, change password, clear the cache, feedback, about us. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void setUp() throws Exception {
        // This reuses VipWalletJobsTest's setup, which starts the backend logged out and stores it
        // in that class's static server field. Every statically imported helper (api, newUser,
        // uid, myTab) reads that field, so this setup has to run before any of them.
        new VipWalletJobsTest().setUp();
    }

    /**
     * Puts text straight into an EditText. A view of another type throws ClassCastException, and
     * an id missing from the screen throws NullPointerException.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void inviteFriends() throws Exception {
        String phone = newUser(), friend = newUser();
        // The user's own invite code. The recommend screen shows it, and the copy button puts it
        // on the clipboard.
        String code = server.state.userByPhone(phone).get("invite_code").getAsString();
        // Connecting the friend through that code makes the friend the single entry on the
        // inviter's list, which is why the count below is "1".
        api("mod", "Oauth", "act", "inviteConnection", "user_invite_code", code, "oauth_token", token(friend));
        Activity own = tapTo(myTab(phone), R.id.rl_recommend);
        // The screen fills in its texts after its request returns, so the test waits for the code
        // to appear before reading the count.
        AppRun.until(() -> texts(own).contains(code), 10000);
        assertEquals("1", ((TextView) own.findViewById(R.id.recommend_count)).getText().toString());
        assertTrue(texts(own).contains(friend) && texts(own).contains("用户"));
        tap(own, R.id.tv_click_copy);
        assertEquals("复制成功", toast());
        // The copied clipboard text must end with the invite code; whatever comes before the code
        // is not checked.
        assertTrue(((ClipboardManager) own.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString().endsWith(code));
        tap(own, R.id.tv_click_share);
        tap(pop(R.id.rl_weixin));
        untilToast("分享成功");
        // ShareSDK keeps the parameters of the last share on the platform object, so the text sent
        // to WeChat friends can be read after the success toast.
        assertEquals("康美汇会员版", cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.wechat.friends.Wechat.NAME).getLastShareParams().getText());
    }

    @Test
    public void changeMyPassword() throws Exception {
        String phone = newUser();
        Activity settings = tapTo(myTab(phone), R.id.rl_setting);
        Activity change = tapTo(settings, R.id.rl_change_password);
        // Saving with every field empty fails first. Each later attempt fills in one more field,
        // so the checks are reached in this order: empty, then length, then mismatch.
        tap(change, R.id.tv_right);
        assertEquals("请完善密码信息", toast());
        type(change, R.id.et_old_password, "123456");
        // "654" is three characters, below the 6–12 range, so the length check rejects it before
        // the confirmation is compared.
        type(change, R.id.et_new_password, "654");
        type(change, R.id.et_new_password2, "654");
        tap(change, R.id.tv_right);
        assertEquals("密码只能是6-12位", toast());
        // The new password now has a valid length, but the confirmation still holds "654", so the
        // mismatch message follows.
        type(change, R.id.et_new_password, "654321");
        tap(change, R.id.tv_right);
        assertEquals("新密码和确认密码不同！", toast());
        type(change, R.id.et_new_password2, "654321");
        List<URI> sent = new CopyOnWriteArrayList<>();
        CookieHandler.setDefault(new CookieHandler() { // sees the address of every request
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
                sent.add(uri);
                // Returning an empty map adds no cookie headers, so installing the hook only
                // records URIs and does not change any request.
                return Collections.emptyMap();
            }

            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
        try {
            tap(change, R.id.tv_right);
            untilToast("密码修改成功");
        } finally {
            // The hook is removed in finally so that later requests are not recorded, even when
            // the toast never comes and the wait throws.
            CookieHandler.setDefault(null);
        }
        assertTrue(sent.toString(), !sent.isEmpty() && !sent.toString().contains("654321")); // the passwords go in the body
        assertTrue(change.isFinishing());
        assertEquals("654321", server.state.userByPhone(phone).get("password").getAsString());
        // A status of 1 from a fresh login with the new password shows that the server really
        // accepts it, not just that it stored it.
        assertEquals(1, api("mod", "Oauth", "act", "newAuthorize", "login", phone, "password", "654321").get("status").getAsInt());
    }

    @Test
    public void clearTheCache() throws Exception {
        MainActivity main = myTab(newUser());
        // A 4096-byte file placed in the app's cache directory, so the size label has something of
        // the test's own to count.
        File cached = new File(main.getCacheDir(), "pictures.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        Activity settings = tapTo(main, R.id.rl_setting);
        TextView size = settings.findViewById(R.id.tv_catch_number);
        assertTrue(size.getText().toString().endsWith("KB")); // the 4 KB file and what the app cached itself
        tap(settings, R.id.rl_clean);
        // After cleaning, the label reads "0K" and the planted file is gone.
        assertEquals("0K", size.getText().toString());
        assertFalse(cached.exists());
        // A second clean with nothing left in the cache does not change the label; it only shows
        // the no-cache toast.
        tap(settings, R.id.rl_clean);
        assertEquals("已经没有缓存了！", toast());
    }

    @Test
    public void sendFeedback() throws Exception {
        String phone = newUser();
        Activity settings = tapTo(myTab(phone), R.id.rl_setting);
        Activity feedback = tapTo(settings, R.id.rl_feedback);
        // Confirming with an empty suggestion is rejected before anything is sent.
        tap(feedback, R.id.tv_sure);
        assertEquals("反馈意见不能为空", toast());
        android.widget.GridView moods = feedback.findViewById(R.id.gd_feed_type);
        // The grid's three mood items are added after the screen opens, so the test waits for all
        // of them before tapping the third.
        AppRun.until(() -> moods.getChildCount() == 3, 5000);
        // The item at index 2 is stored on the server as type "2", as the assertion further down
        // checks.
        tap(moods.getChildAt(2), R.id.img_item_feedback); // the sad face
        type(feedback, R.id.et_user_suggestion, "技师迟到了半小时");
        type(feedback, R.id.et_user_email, "me@example.com");
        tap(feedback, R.id.tv_sure);
        untilToast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
        // feedbackOf returns the entries stored for this uid. The fresh user has sent only this
        // one, so index 0 is it.
        com.google.gson.JsonObject sent = server.state.feedbackOf(uid(phone)).get(0);
        assertEquals("技师迟到了半小时", sent.get("feedback").getAsString());
        assertEquals("2", sent.get("type").getAsString());
        assertEquals("me@example.com", sent.get("email").getAsString());
    }

    @Test
    public void aboutUs() throws Exception {
        MainActivity main = myTab(newUser());
        Activity settings = tapTo(main, R.id.rl_setting);
        Activity about = tapTo(settings, R.id.rl_about_own);
        AppRun.until(() -> texts(about).contains("美业到家"), 10000);
        assertTrue(texts(about).contains("上门美业服务平台：预约美发、美甲、美容。"));
        assertTrue(texts(about).contains("*Copyright 2017*"));
        // The expected version text is built from the installed package's versionName, so the
        // check does not depend on a fixed version string.
        assertTrue(texts(about).contains("版本号:V" + about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName));
        Activity own = tapTo(main, R.id.tv_about); // 我的 → 关于: the same text inside OwnActivity
        AppRun.until(() -> texts(own).contains("上门美业服务平台：预约美发、美甲、美容。"), 10000);
        // ApiFactory's private url field is read by reflection so that it can be restored after
        // the offline part.
        Object api = com.qualerex.vip.api.factory.ApiFactory.getInstance(), url = AccountJobsTest.field(api, "url");
        AccountJobsTest.setField(api, "url", java.net.URI.create("http://127.0.0.1:1/")); // offline: the saved copy
        try {
            // The settings screen is still open, so the about screen is opened from it again, this
            // time with the url pointing where nothing answers.
            Activity saved = tapTo(settings, R.id.rl_about_own);
            AppRun.until(() -> texts(saved).contains("上门美业服务平台：预约美发、美甲、美容。"), 10000);
        } finally {
            // The original url is restored in finally, so later requests in this JVM reach the
            // backend again even if the wait fails.
            AccountJobsTest.setField(api, "url", url);
        }
    }
}
