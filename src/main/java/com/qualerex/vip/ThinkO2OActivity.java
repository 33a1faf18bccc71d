/*
 * Launch screen flow: onCreate restores saved login values into AppContants, starts a background
 * thread that fetches the home style, and starts a one-shot location request. The thread posts its
 * result to Myhandler on the main thread. Myhandler caches the style's JSON in preferences and
 * then calls gotoNextActivity. gotoNextActivity opens either the guide pages or MainActivity and
 * finishes this screen. The location result arrives independently in onLocationChanged, which
 * stores city and coordinates in AppContants and announces them with a broadcast.
 */
package com.qualerex.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.guide.StartGuidePageActivity;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.model.Advert;
import com.qualerex.vip.model.HomeStyle;
import com.qualerex.vip.utils.SharepreferenceUtils;
import com.qualerex.vip.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import org.json.JSONObject;

public class ThinkO2OActivity extends Activity implements AMapLocationListener{

    private List<Advert> advList;
    /**
     * Set by Myhandler from the network result and passed to the next screen in either branch; it
     * may be null if the request returned nothing.
     */
    private HomeStyle homeStyle;
    private Myhandler mhandlers;
    private IWXAPI api;
    private AMapLocationClient mlocationClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_o2o);
        // Must exist before the worker thread below, which obtains its Message from this handler.
        // Created on the main thread with no Looper argument, it runs handleMessage on the UI
        // thread.
        mhandlers = new Myhandler();

        // Copies saved login details into the shared AppContants fields before the next screen
        // starts.
        initUserInformation();
        new Thread(new Runnable() {
            // The Message is obtained when the Runnable is constructed, on the main thread, and
            // filled in later on the worker thread.
            Message msg = mhandlers.obtainMessage();

            @Override
            public void run() {
                // Blocking call kept off the main thread; its result, possibly null, is sent back
                // with what = 1.
                HomeStyle obj = IApiFactory.getOauthApi().getHomeStyle(new JSONObject());
                msg.obj = obj;
                msg.what = 1;
                // Delivery to Myhandler is the only path to gotoNextActivity, so navigation waits
                // for this request to return.
                msg.sendToTarget();
            }

        }).start();

        api = WXAPIFactory.createWXAPI(this,"WECHAT_APP_ID_PLACEHOLDER",false);
        // Location is requested in parallel with the home-style fetch; neither waits for the
        // other.
        init();
    }
    /**
     * Appends content to the file at the external storage root plus "mpic" and records that path
     * in AppContants.SDCARD_PATH. It does nothing when storage is not mounted.
     */
    public void write(String content) {
        //判断是否有SD卡
        if (Environment.getExternalStorageState().equals
                (Environment.MEDIA_MOUNTED)) {
            try {
                //获得文件要保存的路径
                File sdCardDir = Environment.getExternalStorageDirectory();
                AppContants.SDCARD_PATH = sdCardDir.getCanonicalPath() + File.separator + "mpic";

                File tarFile = new File(AppContants.SDCARD_PATH);

                RandomAccessFile raf = new RandomAccessFile(tarFile, "rw");
                // Seeking to the current length makes each call append; for a file that does not
                // exist yet, length() is 0 and "rw" creates it.
                raf.seek(tarFile.length());
                raf.write(content.getBytes());
                raf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The client is a single-shot, high-accuracy request with address lookup, so getCity()
     * is filled. Results come back to onLocationChanged on this activity.
     */
    private void init() {
        AMapLocationClientOption mLocationOption;
        //初始化定位
        mlocationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);
        //设置为单次定位
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // The one fix has come (it may come after this screen has closed; MainActivity waits for
        // its broadcast), so the client and its listener are released now.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        if (amapLocation != null) {
            // Only error code 0 updates the globals and sends the broadcast; any failure leaves
            // earlier values in place.
            if (amapLocation.getErrorCode() == 0) {
                AppContants.DINGWEI_CITY = amapLocation.getCity();
                AppContants.USER_LATITUDE = amapLocation.getLatitude();
                AppContants.USER_LONGITUDE = amapLocation.getLongitude();
                Log.i("song","定位城市："+AppContants.DINGWEI_CITY);
                Log.i("song","定位城市citycode："+amapLocation.getCityCode());
                Log.i("song","amapLocation.getLongitude()："+amapLocation.getLongitude());


                setLocationBroastcast();
            }
        }
    }

    private void setLocationBroastcast(){
        // The broadcast carries no extras, so receivers read city and coordinates from
        // AppContants.
        Intent it = new Intent();
        it.setAction("amap.intent.location.action");
        sendBroadcast(it);
    }

    /**
     * 进入引导页或主界面
     */
    public void gotoNextActivity() {
        SharedPreferences sp = this.getSharedPreferences("THINK_O2O",Context.MODE_PRIVATE);
        // "has_used" defaults to false when never written, which sends a first-time user to the
        // guide pages.
        boolean ishasUsed = sp.getBoolean("has_used", false);
        if (ishasUsed) {
            // A returning user reaches MainActivity only if a style string is stored, whether from
            // this launch or an earlier one; otherwise only a network toast is shown.
            if (!TextUtils.isEmpty(SharepreferenceUtils.getString(ThinkO2OActivity.this, "HomeStyle", "style"))) {
                Intent intent = new Intent(ThinkO2OActivity.this, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("homeStyle", homeStyle);
                intent.putExtras(bundle);
                startActivity(intent);
                initUserInformation();
            } else {
                ToastUtils.show(ThinkO2OActivity.this, "请检查网络连接", 0);
            }
        } else {
            Intent intent = new Intent(this, StartGuidePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("homeStyle", homeStyle);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // Runs on every branch, including the toast branch, so this screen closes even when no
        // next screen is opened.
        finish();
    }

    /**
     * 设定登录用户的一些信息
     */
    private void initUserInformation() {
        SharedPreferences sp = this.getSharedPreferences("THINK_O2O",Context.MODE_PRIVATE);
        // Only when "has_login" is true are the globals overwritten; otherwise AppContants keeps
        // its current values. Missing keys fall back to "".
        if (sp.getBoolean("has_login", false)) {
            AppContants.IS_LOGINED = true;
            AppContants.LOGIN_USER_UID = sp.getString("login_uid", "");
            AppContants.LOGIN_USER_ROLE = sp.getString("login_role", "");
            AppContants.OAUCH_TOKEN_VALUE = sp.getString("oauth_token", "");
            AppContants.OAUCH_TOKEN_SECRET_VALUE = sp.getString("oauth_token_secret", "");
            // Chained assignment: the saved login name also becomes the order-subscription name,
            // and the line below does the same for the phone.
            AppContants.ORDER_SUBSCRIBE_USER_NAME = AppContants.LOGIN_USER_NAME = sp.getString("login_name", "");
            AppContants.ORDER_SUBSCRIBE_USER_PHONE = AppContants.LOGIN_USER_PHONE = sp.getString("login_phone", "");
        }
    }


    public class Myhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled; that is the code the fetch thread sends.
            if (msg.what == 1) {
                homeStyle = (HomeStyle) msg.obj;
                if (homeStyle != null) {
                    // Storing the JSON satisfies gotoNextActivity's check in this launch and later
                    // ones; a null result leaves any earlier stored value in place.
                    SharepreferenceUtils.putString(ThinkO2OActivity.this, "HomeStyle", "style", homeStyle.getJsonString());
                }
                gotoNextActivity();
            }
        }
    }
}
