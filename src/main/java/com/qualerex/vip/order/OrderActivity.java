/*
 * Shows one order screen picked by the "current_fragment" extra: 0 cancel, 1 complain, 2 comment,
 * 3 pay and 4 detail. The chosen fragment gets the intent's extras as its arguments. Any other
 * value, including a missing key that defaults to -1, adds no fragment. Back handling depends on
 * which fragment is current.
 */
package com.qualerex.vip.order;

import android.content.Intent;
import android.os.Bundle;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.order.cancel.OrderCancelFragment;
import com.qualerex.vip.order.pay.OrderPayFragment;
import com.qualerex.vip.product.subscribe.SubscribeActivity;
import com.qualerex.vip.product.subscribe.date.DateAndTimeFragment;

public class OrderActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras, because the bundle is used without a null check.
        Bundle bundle = getIntent().getExtras();
        int index = bundle.getInt("current_fragment", -1);
        switch (index) {
            case 0:
                replaceFragment(new OrderCancelFragment(), getIntent().getExtras(), 0, false);
                break;

            case 1:
                replaceFragment(new OrderComplainFragment(), getIntent().getExtras(), 0, false);
                break;

            case 2:
                Bundle b = getIntent().getExtras();
                replaceFragment(new OrderCommentFragment(), b, 0, false);
                break;
            case 3:
                replaceFragment(new OrderPayFragment(), getIntent().getExtras(), 0, false);
                break;
            case 4:
                replaceFragment(new OrderDetailFragment(), getIntent().getExtras(), 0, false);
                break;

            // No fragment is added, so the activity shows only its bare layout.
            default:
                break;
        }
    }

    @Override
    protected int loadLayout() {
        return R.layout.useful_fragment;
    }

    @Override
    protected void doNextAfterLogin() {
        // 预约 on a recommended product's page books as the other product-page hosts do: day
        // and time, then what is free then. The empty extras become the time screen's arguments.
        startActivity(new Intent(this, SubscribeActivity.class).putExtras(new Bundle()));
    }

    @Override
    public void onBackPressed() {
        // From the pay screen, back closes the whole activity instead of returning to an earlier
        // fragment.
        if (getCurrentFragment() instanceof OrderPayFragment) {
            this.finish();
        } else if (getCurrentFragment() instanceof DateAndTimeFragment) {
            // From the date-and-time screen, back builds a fresh pay screen from that fragment's
            // bundle instead of popping the stack.
            replaceFragment(new OrderPayFragment(), ((DateAndTimeFragment) getCurrentFragment()).getBundle(), 2, true);
        } else {
            super.onBackPressed();
        }
    }
}
