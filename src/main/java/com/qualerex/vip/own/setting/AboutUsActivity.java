package com.qualerex.vip.own.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.core.component.textview.CustomTextView;
import com.qualerex.vip.model.UsInformation;
import com.qualerex.vip.utils.AppInfo;
import com.qualerex.vip.utils.SharepreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity {
    /**
     * The shared-preferences file name and key used for both writing and reading the cached reply.
     * Changing one without the other loses the cache.
     */
    private final String sharepreferenceName = "user";
    private static final String PROTOCOL = "protocol";
    @Bind(R.id.titleBar)
    RelativeLayout rlTitlebarBg;
    @Bind(R.id.tv_left)
    CustomTextView tvLeft;
    @Bind(R.id.fragment_about_title)
    TextView fragmentAboutTitle;
    @Bind(R.id.fragment_about_content)
    TextView fragmentAboutContent;
    @Bind(R.id.fragment_about_copyright)
    TextView fragmentAboutCopyright;
    @Bind(R.id.img_icon)
    ImageView imgIcon;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int loadLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initListener();
        // The request code 10061 matches the case handled in updateActivityUI, so changing one
        // requires changing the other.
        sendHttpRequestOnActivity(10061);
    }

    private void initListener() {
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutUsActivity.this.finish();
            }
        });
    }

    private void initTitleBar() {
        rlTitlebarBg.setBackgroundColor(getResources().getColor(R.color.white));
        tvLeft.setTextColor(getResources().getColor(R.color.quick_book_left));
        Drawable leftDrawable = getResources().getDrawable(R.drawable.ico_arrow_left);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the arrow is given
        // its minimum size first.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        tvLeft.setCompoundDrawables(leftDrawable, null, null, null);
        tvLeft.setCompoundDrawablePadding(10);
        // The page title lives on the back label next to the arrow, not on a separate title view.
        tvLeft.setText("关于我们");
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
    }

    @Override
    public void updateActivityUI(Message msg) {
        switch (msg.what) {
            case 10061:
                // Stays null when the reply is null and the cache is empty or unparseable. The
                // views are then left unchanged.
                UsInformation usInformation = null;
                if (msg.obj != null) {
                    usInformation = (UsInformation) msg.obj;
                    // Stores the raw JSON string so the fallback branch can rebuild the same
                    // object through the UsInformation JSONObject constructor.
                    SharepreferenceUtils.putString(this, sharepreferenceName, PROTOCOL, usInformation.getJsonString());
                } else {
                    // No fresh data: fall back to the cached copy
                    String savenData = SharepreferenceUtils.getString(this, sharepreferenceName, PROTOCOL);
                    if (!TextUtils.isEmpty(savenData)) {
                        try {
                            JSONObject data = new JSONObject(savenData);
                            usInformation = new UsInformation(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (usInformation != null && !TextUtils.isEmpty(usInformation.getContent()))
                {

                    // The content is HTML and is rendered with Html.fromHtml rather than shown as
                    // raw markup.
                    fragmentAboutContent.setText(Html.fromHtml(usInformation.getContent()));
                    // The version text comes from the installed app through AppInfo, not from the
                    // reply.
                    fragmentAboutTitle.setText("版本号:V"+ AppInfo.getVersion(this));
                    fragmentAboutCopyright.setText("*"+usInformation.getCopyright()+"*");
                    // Glide loads the icon from the reply and shows the fang_nonpic drawable if
                    // loading fails.
                    Glide.with(this).load(usInformation.getIcon()).error(R.drawable.fang_nonpic).into(imgIcon);
                    tvTitle.setText(usInformation.getApp_nane());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Object doActivityHttpRequest(int what) {
        // Ignores what, so any request code sent from this activity fetches the same about-us
        // data.
        return IApiFactory.getOauthApi().getAboutUs(null);
    }
}
