/*
 * Hosts the product screens in a fragment container. On creation it shows a DetailProductFragment
 * when the launching intent carries isFromYuYue=true, and a ProductListFragment otherwise, passing
 * the intent's extras to either one. An intent delivered later to the running activity replaces
 * the content with a ProductDetailPageFragment built from that intent's extras. A RESULT_OK result
 * either brings the DetailProductFragment back into view or opens SubscribeActivity.
 */
package com.qualerex.vip.product;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.product.detail.DetailProductFragment;
import com.qualerex.vip.product.detail.ProductDetailPageFragment;
import com.qualerex.vip.product.list.ProductListFragment;
import com.qualerex.vip.product.subscribe.SubscribeActivity;

public class ProductActivity extends BaseActivity {

    /**
     * Kept so that a RESULT_OK for request 10000 can show this same fragment instead of adding a
     * second one; it stays null when the activity starts with the list.
     */
    DetailProductFragment detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSystemBar(R.color.transparent);
        setTranslucent(this);

        if (getIntent() != null) {
            // A missing extra defaults to false, so the list is the default screen.
            boolean isFromYuYue = getIntent().getBooleanExtra("isFromYuYue",false);
            if (isFromYuYue) {
                detail = new DetailProductFragment();
                replaceFragment(detail, getIntent().getExtras(), 0, false);
            } else {
                replaceFragment(new ProductListFragment(), getIntent().getExtras(), 0, false);
            }
        }
    }

    @Override
    protected int loadLayout() {
        return R.layout.useful_fragment_for_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on; every other result code is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 10000:
                        // If no detail fragment exists yet, one is added into common_fragment with
                        // no arguments; otherwise the existing one is shown again.
                        if (detail == null) {
                            detail = new DetailProductFragment();
                            addFragment(detail, null, R.id.common_fragment);
                        } else showFragment(detail);
                        break;
                    // Request 3 runs doNextAfterLogin, which opens SubscribeActivity.
                    case 3:
                        doNextAfterLogin();
                        break;
                }
                break;
        }
    }

    @TargetApi(19)
    public static void setTranslucent(Activity activity) {
        // Below API 19 this does nothing. At 19 and above the status bar turns translucent, and
        // the first child of the content view is made to fit system windows. That child must
        // already exist, because getChildAt(0) returns null otherwise.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new fragment is swapped in, but setIntent is not called, so later calls to
        // getIntent() still return the original launching intent.
        replaceFragment(new ProductDetailPageFragment(), intent.getExtras(), 0, false);
        super.onNewIntent(intent);
    }

    @Override
    protected void doNextAfterLogin() {
        // The extras bundle is empty, so SubscribeActivity gets no product data on this path.
        Intent it = new Intent(this, SubscribeActivity.class);
        Bundle bd = new Bundle();
        it.putExtras(bd);
        startActivity(it);
    }
}
