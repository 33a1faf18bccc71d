/*
 * Hosts one artisan fragment in the useful_fragment layout, chosen by the integer current_fragment
 * extra: 1000 shows the artisan choose list and 1002 shows the artisan detail, and each gets the
 * intent's extras as its arguments. Any other value adds no fragment, and that includes the
 * default of -1 when the extra is missing. mContent is a string slot that fragments can read and
 * set through the activity.
 */
package com.qualerex.vip.artisan;

import android.os.Bundle;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;

public class ArtisanActivity extends BaseActivity {

    /**
     * Only this code and FRAGMENT_ARTISANDETAIL are handled in onCreate; the other codes fall
     * through to default.
     */
    public static final int FRAGMENT_ARTISANMANAGELISTFRAGMENT = 1000;
    public static final int FRAGMENT_ARTISANEDITFRAGMENT = 1001;
    public static final int FRAGMENT_ARTISANDETAIL = 1002;
    public static final int ADD_FRAGMENT_ARTISAN = 1003;
    public static final int FRAGMENT_ARTISANWORKLISTFRAGMENT = 1004;
    private static final String TAG = "ArtisanActivity";

    private String mContent;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    @Override
    protected int loadLayout() {
        return R.layout.useful_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int currentFragment = getIntent().getIntExtra("current_fragment", -1);
        switch (currentFragment) {
            case FRAGMENT_ARTISANMANAGELISTFRAGMENT:
                replaceFragment(new ArtisanChooseListFragment(), getIntent().getExtras(), 0, false);
                break;
            case FRAGMENT_ARTISANDETAIL:
                replaceFragment(new CraftsmenDetail(), getIntent().getExtras(), 0, false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the shown fragment as visible again each time the activity returns to the
        // foreground.
        getCurrentFragment().setUserVisibleHint(true);
    }


}
