/*
 * Robolectric tests of the 我的 tab and the profile screen it opens, run against a local
 * BackendServer from a logged-out start. The helpers log a user in, open the main screen, switch
 * to the tab and wait for its name text, then open OwnActivity from a row by waiting for the
 * started intent. Tests prepare users through direct server requests and act through the views.
 * They confirm the saved nickname, region, avatar and bound merchant by reading the server's user
 * record. One test points the app's API at an unreachable address by reflection and restores the
 * old address in a finally block.
 */
package com.qualerex.vip;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.qualerex.vip.api.factory.ApiFactory;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.own.OwnActivity;
import com.qualerex.vip.own.OwnFragment;
import com.qualerex.vip.own.user.UserEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

import server.BackendServer;

import static com.qualerex.vip.UserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My account summary, avatar, nickname, region, bound merchant. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startLoggedOut();
    }

    /** A logged-in user opens the app and taps 我的. */
    static MainActivity own(String phone) throws Exception {
        login(phone);
        MainActivity main = CourseJobsTest.main();
        main.findViewById(R.id.tab3).performClick();
        // Waits for both the fragment switch and a non-empty name, so callers can read the page's
        // texts right away.
        AppRun.until(() -> main.getCurrentFragment() instanceof OwnFragment && mine(main, R.id.tv_name).length() > 0, WAIT);
        return main;
    }

    /** A text of the 我的 page (other tabs' pages hold views with the same ids). */
    static String mine(MainActivity main, int id) {
        // Looks only in the current fragment's view; a missing id, or a fragment with no view yet,
        // throws NullPointerException.
        return ((android.widget.TextView) main.getCurrentFragment().getView().findViewById(id)).getText().toString();
    }

    /** 我的 → a row that opens OwnActivity. */
    static Activity ownScreen(MainActivity main, int row) throws Exception {
        main.getCurrentFragment().getView().findViewById(row).performClick();
        // Waits up to 2000 ms for a started intent, and the check below fails unless it targets
        // OwnActivity.
        Intent it = AppRun.waitNextStarted(main, 2000);
        assertEquals(OwnActivity.class.getName(), it.getComponent().getClassName());
        return AppRun.open(it);
    }

    @Test
    public void myAccountSummary() throws Exception {
        String phone = newUser(server);
        String t = "&oauth_token=" + token(server, phone);
        // Before the UI opens, the new user joins as VIP through an invite code and files a
        // service application, so the page should show the pending application state and the VIP
        // badge.
        post(server, "mod=ServiceUser&act=beVipByInviteCode&invite_code=FYF001" + t, false);
        post(server, "mod=ServiceUser&act=apply&name=我的小店&address=深圳" + t, false);
        MainActivity main = own(phone);
        // The application status is awaited on its own, since only the name is awaited in own.
        AppRun.until(() -> mine(main, R.id.tv_apply).equals("申请成为服务人员(待审核)"), WAIT);
        assertEquals(phone, mine(main, R.id.tv_name));
        assertEquals("账号:  " + phone, mine(main, R.id.tv_phone));
        assertEquals("0.00", mine(main, R.id.tv_balance));
        // Index 2 of getCompoundDrawables is the right-hand drawable, where the badge is expected.
        assertNotNull("VIP badge", ((android.widget.TextView) main.getCurrentFragment().getView().findViewById(R.id.tv_name)).getCompoundDrawables()[2]);
        assertTrue(main.getCurrentFragment().getView().findViewById(R.id.img_activity).isShown());
    }

    @Test
    public void statusThatCannotBeLoadedShowsItsMessage() throws Exception {
        login(newUser(server));
        MainActivity main = CourseJobsTest.main();
        // Reads the private url of the API object by reflection so it can be replaced and later
        // restored.
        Object api = ApiFactory.getInstance(), url = AccountJobsTest.field(api, "url");
        // Port 1 on the loopback address is not expected to accept the connection, so every
        // request of the tab fails.
        AccountJobsTest.setField(api, "url", URI.create("http://127.0.0.1:1/")); // the network is down
        try {
            main.findViewById(R.id.tab3).performClick();
            AppRun.until(() -> "加载数据有误".equals(ShadowToast.getTextOfLatestToast()), WAIT);
            // After the failed load, the apply text stays unclickable.
            assertFalse(main.getCurrentFragment().getView().findViewById(R.id.tv_apply).isClickable());
        } finally {
            // Restored even on failure; otherwise the object from getInstance would keep the dead
            // address.
            AccountJobsTest.setField(api, "url", url);
        }
    }

    @Test
    public void changeNickname() throws Exception {
        String phone = newUser(server);
        MainActivity main = own(phone);
        OwnActivity info = (OwnActivity) ownScreen(main, R.id.ll_own_info);
        // The name starts as the new user's phone number.
        AppRun.until(() -> text(info, R.id.tv_name).equals(phone), WAIT);
        info.findViewById(R.id.tv_right).performClick();
        // Saving with nothing changed is refused with a toast.
        assertEquals("您还没有修改过信息", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.ll_name).performClick();
        Intent toEdit = shadowOf(info).getNextStartedActivity();
        assertEquals(UserEditActivity.class.getName(), toEdit.getComponent().getClassName());
        Activity edit = AppRun.open(toEdit);
        ((EditText) edit.findViewById(R.id.ed_user_name)).setText("");
        // An empty name is rejected and the edit screen stays open.
        edit.findViewById(R.id.tv_right).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.ed_user_name)).setText("小红");
        edit.findViewById(R.id.tv_right).performClick();
        assertTrue(edit.isFinishing());
        // Robolectric does not deliver results between activities, so the edit screen's result is
        // passed back by hand.
        shadowOf(info).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("小红", text(info, R.id.tv_name));
        // Only this second save sends the change; the server record is checked once the screen
        // finishes.
        info.findViewById(R.id.tv_right).performClick();
        AppRun.until(info::isFinishing, WAIT);
        assertEquals("小红", server.state.userByPhone(phone).get("uname").getAsString());
    }

    @Test
    public void changeRegion() throws Exception {
        String phone = newUser(server);
        MainActivity main = own(phone);
        OwnActivity info = (OwnActivity) ownScreen(main, R.id.ll_own_info);
        info.findViewById(R.id.rl_address).performClick();
        // Province and city lists reuse the lv_list id, so each step looks the view up again and
        // waits for its first row; getView with a null parent builds that row just for reading.
        AppRun.until(() -> info.findViewById(R.id.lv_list) != null && ((ListView) info.findViewById(R.id.lv_list)).getAdapter() != null
                && texts(((ListView) info.findViewById(R.id.lv_list)).getAdapter().getView(0, null, null)).contains("广东省"), WAIT);
        ListView list = (ListView) info.findViewById(R.id.lv_list);
        // Picks the first province; its first city is picked next.
        list.performItemClick(null, 0, 0);
        AppRun.until(() -> info.findViewById(R.id.lv_list) != null
                && texts(((ListView) info.findViewById(R.id.lv_list)).getAdapter().getView(0, null, null)).contains("深圳市"), WAIT);
        ListView cities = (ListView) info.findViewById(R.id.lv_list);
        cities.performItemClick(null, 0, 0);
        AppRun.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        // The saved address joins province and city with no separator.
        assertEquals("广东省深圳市", server.state.userByPhone(phone).get("address").getAsString());
    }

    @Test
    public void changeAvatarWithTheCamera() throws Exception {
        String phone = newUser(server);
        OwnActivity info = (OwnActivity) ownScreen(own(phone), R.id.ll_own_info);
        // With external storage reported as removed, the camera item only shows a toast.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
        info.findViewById(R.id.ll_own_pic).performClick();
        popup().findViewById(R.id.item_popupwindows_camera).performClick();
        assertEquals("使用相机前先插入SD卡", ShadowToast.getTextOfLatestToast());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        info.findViewById(R.id.ll_own_pic).performClick();
        popup().findViewById(R.id.item_popupwindows_camera).performClick();
        // Once storage is mounted, the camera item starts an image-capture intent.
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        java.io.File photo = new java.io.File(AppContants.IMAGE_PATH); // the camera writes the photo where the app asked
        photo.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // Writes a 40 by 40 JPEG at quality 90, so the file exists and is non-empty when the
            // result arrives.
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with null data; the only photo supplied is the file at IMAGE_PATH.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // Lets the screen handle the photo before the save is tapped.
        AppRun.idle(300);
        info.findViewById(R.id.tv_right).performClick();
        AppRun.until(info::isFinishing, WAIT);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        // The profile screen finishes with result code 200.
        assertEquals(200, shadowOf(info).getResultCode());
        String avatar = server.state.userByPhone(phone).get("avatar").getAsString();
        // The avatar path stored for the user must point to a non-empty file on the server.
        assertTrue(server.file(avatar).length > 0);
    }

    @Test
    public void changeBoundMerchant() throws Exception {
        String phone = newUser(server);
        OwnActivity info = (OwnActivity) ownScreen(own(phone), R.id.ll_own_info);
        // The merchant row shows a name editor inside the same activity, and the test waits for
        // its field to appear.
        info.findViewById(R.id.rl_merchant).performClick();
        AppRun.until(() -> info.findViewById(R.id.ed_user_name) != null, WAIT);
        EditText name = (EditText) info.findViewById(R.id.ed_user_name);
        name.setText("");
        info.findViewById(R.id.tv_right).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("没有这家");
        info.findViewById(R.id.tv_right).performClick();
        // A name that matches no merchant gets a failure toast.
        AppRun.until(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        name.setText("美甲屋");
        info.findViewById(R.id.tv_right).performClick();
        // A known merchant name ends up on the server as the choosed array ["2"].
        AppRun.until(() -> server.state.userByPhone(phone).getAsJsonArray("choosed").toString().equals("[\"2\"]"), WAIT);
        // Going back returns to the profile, which must now show the new merchant name.
        info.onBackPressed();
        AppRun.until(() -> info.findViewById(R.id.tv_merchant) != null && text(info, R.id.tv_merchant).equals("美甲屋"), WAIT);
    }
}
