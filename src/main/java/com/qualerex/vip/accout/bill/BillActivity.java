/*
 * Shows one of three bill-related fragments, chosen by the intent's "current_fragment" extra, and
 * passes the whole set of intent extras to that fragment as its arguments. Codes 815, 817 and 818
 * select the list, detail and bind-account fragments. Any other value, or a missing extra, leaves
 * the activity with no fragment.
 */
package com.qualerex.vip.accout.bill;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.qualerex.vip.R;
import com.qualerex.vip.accout.financialAccout.BindFinancialAccoutFragment;
import com.qualerex.vip.base.activity.BaseActivity;

public class BillActivity extends BaseActivity implements
        BindFinancialAccoutFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The -1 default matches no case, so a launch without the extra shows only the layout from
        // loadLayout.
        int currentFragment = getIntent().getIntExtra("current_fragment", -1);
        switch (currentFragment) {
            // bill list
            case 815:
                replaceFragment(new BillListFragment(),getIntent().getExtras(),0,false);
                break;
            // bill detail
            case 817:
                replaceFragment(new BillDetailFragment(),getIntent().getExtras(),0,false);
                break;
            // bind financial account
            case 818:
                replaceFragment(new BindFinancialAccoutFragment(),getIntent().getExtras(),0,false);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int loadLayout() {
        return R.layout.useful_fragment;
    }

    @Override
    public void onViewClicked(View v) {
        // Reads the bundle from whichever fragment registered itself as baseInterface, or uses an
        // empty one, before handing the click to the base class.
        Bundle bundle = null;
        if (this.baseInterface != null) {
            bundle = this.baseInterface.getBundle();
        }
        if(bundle == null) {
            bundle = new Bundle();
        }
        super.onViewClicked(v);
    }

    /**
     * Required by BindFinancialAccoutFragment.OnFragmentInteractionListener; the URI is ignored
     * here.
     */
    @Override
    public void onBindFinancialFragmentInteraction(Uri uri) {

    }
}
