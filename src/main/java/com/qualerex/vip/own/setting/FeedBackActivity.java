/*
 * Collects user feedback. A three-icon grid picks a rating, one text box takes the suggestion and
 * another an email. The confirm label requires a non-empty suggestion, then sends the suggestion,
 * the selected icon index and the email, and disables itself until the reply arrives. The reply's
 * "msg" is toasted, and a "status" of "1" closes the screen. FeedTypeAdapter's lastPosition is the
 * state shared between the grid and the request.
 */
package com.qualerex.vip.own.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.core.component.textview.CustomTextView;
import com.qualerex.vip.core.utils.UsefulUIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

    @Bind(R.id.tv_left)
    CustomTextView tvLeft;
    @Bind(R.id.rl_titlebar_bg)
    RelativeLayout rlTitlebarBg;
    @Bind(R.id.gd_feed_type)
    GridView gdFeedType;
    @Bind(R.id.et_user_suggestion)
    EditText etUserSuggestion;
    @Bind(R.id.et_user_email)
    EditText etUserEmail;
    @Bind(R.id.tv_sure)
    TextView tvSure;

    /**
     * Created in onCreate. doActivityHttpRequest reads its lastPosition as the rating.
     */
    FeedTypeAdapter mAdapter;

    @Override
    protected int loadLayout() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Binds the annotated fields before initTitleBar and initListener touch them.
        ButterKnife.bind(this);
        initTitleBar();
        initListener();
        // The adapter must exist before the confirm label is tapped, because the request reads
        // mAdapter.lastPosition.
        mAdapter = new FeedTypeAdapter(this);
        gdFeedType.setAdapter(mAdapter);
    }


    private void initListener() {
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsefulUIUtils.hideSoftKeyboard(FeedBackActivity.this, etUserSuggestion);
                FeedBackActivity.this.finish();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    sendHttpRequestOnActivity(0);
                    tvSure.setEnabled(false);
                    UsefulUIUtils.hideSoftKeyboard(FeedBackActivity.this, etUserSuggestion);
                }
            }
        });
    }

    @Override
    public Object doActivityHttpRequest(int what) {

        String feedBack = etUserSuggestion.getText().toString();
        // The email is sent as typed and may be empty; check does not require it.
        String email = etUserEmail.getText().toString();
        // The index of the selected icon in grid order, 0 to 2, starting at 0.
        int level = mAdapter.lastPosition;
        JSONObject json = new JSONObject();
        return IApiFactory.getOauthApi().feedBack(json, feedBack, level, email);
    }

    /**
     * 利用正则表达式判断Email格式是否正确
     */
    public static boolean isEmail(String email) {
        // Null or empty input returns false before the regex runs.
        if (null == email || "".equals(email)) return false;
        Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher m = p.matcher(email);
        return m.matches();
    }


    @Override
    public void updateActivityUI(Message msgMessage) {
        switch (msgMessage.what) {
            case 0:
                String result = (String) msgMessage.obj;
                // Enabling comes before parsing, so a response that fails to parse still
                // lets the user submit again.
                tvSure.setEnabled(true);
                try {
                    JSONObject js = new JSONObject(result);
                    String msg = js.getString("msg");
                    Toast.makeText(FeedBackActivity.this, msg, Toast.LENGTH_LONG).show();
                    // The message is toasted before the status check, so it appears whether or not
                    // the screen closes.
                    if (js.getString("status").equals("1")) {
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply without "msg" or "status", or one that is not JSON, gets a generic
                    // toast asking the user to retry later.
                    e.printStackTrace();
                    Toast.makeText(FeedBackActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    private boolean check() {
        boolean isCompleteBaseInfo = true;
        String suggestion = etUserSuggestion.getText().toString();
        // Only the suggestion is required. A whitespace-only suggestion passes, since only the
        // empty string is rejected.
        if (suggestion.equals("")) {
            Toast.makeText(this, "反馈意见不能为空", Toast.LENGTH_SHORT).show();
            isCompleteBaseInfo = false;
        }
        return isCompleteBaseInfo;
    }

    private void initTitleBar() {
        rlTitlebarBg.setBackgroundColor(getResources().getColor(R.color.white));
        tvLeft.setTextColor(getResources().getColor(R.color.quick_book_left));
        Drawable leftDrawable = getResources().getDrawable(R.drawable.ico_arrow_left);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        tvLeft.setCompoundDrawables(leftDrawable, null, null, null);
        tvLeft.setCompoundDrawablePadding(10);
        tvLeft.setText("意见与反馈");
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);

    }

    /**
     * Drives the three feedback-type icons. mSelect holds one flag per icon, with a single true
     * entry marking the selection, and lastPosition records its index. A tap moves the selection
     * and redraws the grid, which swaps each icon between its selected and unselected drawable.
     */
    class FeedTypeAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        public List<Boolean> mSelect = new ArrayList<>();
        /**
         * Index of the selected icon. It starts at 0, matching the first true entry in mSelect,
         * and is also reassigned in getView whenever the selected item is drawn.
         */
        public int lastPosition;

        public FeedTypeAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            // The first option starts selected
            for (int i = 0; i < selectImage.length; ++i)
                if (i == 0) {
                    mSelect.add(true);
                } else {
                    mSelect.add(false);
                }

        }

        /**
         * Must keep the same length and order as unSelectImage, since getView indexes both with
         * the same position.
         */
        public int[] selectImage =
                {
                        R.drawable.ico_happy_green, R.drawable.ico_non_yellow,
                        R.drawable.ico_sad_red
                };
        public int[] unSelectImage =
                {
                        R.drawable.ico_happy_grey, R.drawable.ico_non_grey,
                        R.drawable.ico_sad_grey
                };

        @Override
        public int getCount() {
            // The item count comes from selectImage alone.
            return selectImage.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new view on every call instead of reusing convertView, so each view gets
            // its own listener bound to its position.
            convertView = mInflater.inflate(R.layout.item_feedback_type, parent, false);
            ImageView image = (ImageView) convertView.findViewById(R.id.img_item_feedback);
            boolean isSelect = mSelect.get(position);
            if (isSelect) {
                image.setImageResource(selectImage[position]);
                // Drawing the selected item also records its index, keeping lastPosition in step
                // with mSelect.
                lastPosition = position;
            } else {
                image.setImageResource(unSelectImage[position]);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isClicked = mSelect.get(position);
                    // Tapping the already-selected icon keeps it selected, so there is no way to
                    // deselect. Tapping another icon moves the selection: with 0 selected, tapping
                    // 2 gives [false, false, true] and lastPosition 2.
                    if (position == lastPosition) {

                        mSelect.set(position, true);
                    } else {
                        mSelect.set(position, true);
                        mSelect.set(lastPosition, false);
                        lastPosition = position;
                    }
                    // Redraws the grid so getView swaps each icon's drawable to match mSelect.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
