/*
 * Feeds a ViewPager from a fixed list of fragments, one per coupon tab, and returns the same
 * fragment instance each time for a given position.
 */
package com.qualerex.vip.own.coupon;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualerex.vip.base.fragment.BaseFragment;

import java.util.List;

/**
 * Pages of the coupon tabs, one fragment per tab.
 */
public class OwnCouponPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;

    public OwnCouponPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than an exception, so getItem is never asked for a
        // page.
        return fragments == null ? 0 : fragments.size();
    }
}
