/*
 * Drives the order coupon picker in Robolectric: it logs in a customer, opens the pay screen for
 * an order, taps its coupon row and waits for the coupon list. It then picks the first entry and
 * checks that the pay fragment is back with that coupon kept in the static AppContants.VOUNER.
 */
package com.qualerex.vip;

import android.widget.ListView;

import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.model.Coupons;
import com.qualerex.vip.order.OrderActivity;
import com.qualerex.vip.order.coupon.OrderCouponFragment;
import com.qualerex.vip.order.pay.OrderPayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The order's coupon screen (OrderCouponFragment), opened by its caller BaseActivity.onViewClicked(ll_coupon). On the
 * pay screen OrderPayFragment's own click listener on ll_coupon takes the tap first, so the test calls that handler.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCouponScreenTest {

    @Test
    public void couponChosenForTheOrderFromOrderCoupon() throws Exception {
        AppRun.startServer();
        // VOUNER is static and outlives single tests, so it is cleared first; a coupon left by
        // another test could otherwise satisfy the last check.
        AppContants.VOUNER = null;
        UserSteps.login(BookingPayJobsTest.CUSTOMER);
        OrderActivity pay = BookingPayJobsTest.openPay("5");
        pay.onViewClicked(pay.findViewById(R.id.ll_coupon));
        AppRun.until(() -> pay.getCurrentFragment() instanceof OrderCouponFragment && pay.getCurrentFragment().getView() != null, 10000);
        ListView list = (ListView) pay.getCurrentFragment().getView().findViewById(R.id.lv_list);
        AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
        assertTrue(AppRun.visibleTexts(list).toString(), AppRun.visibleTexts(list).toString().contains("新用户券"));
        // Row 0 is the one picked, so the final check also expects the new-user coupon to be the
        // first row, not merely present somewhere in the list.
        list.performItemClick(null, 0, 0);
        AppRun.until(() -> pay.getSupportFragmentManager().findFragmentById(R.id.common_fragment) instanceof OrderPayFragment, 10000);
        assertEquals("新用户券", ((Coupons) AppContants.VOUNER).getcName());
    }
}
