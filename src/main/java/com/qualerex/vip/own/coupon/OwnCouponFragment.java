/*
 * Hosts three coupon lists in a ViewPager with three text tabs above it. initFragments makes
 * BaseCouponFragment instances with argument "type" set to 1, 2 and 3. initViewPager hands them to
 * OwnCouponPagerAdapter, and setCurrentFragment moves to the page for type. Tab clicks set type
 * and jump to page type - 1, and every page change recolours the tabs so the selected one is
 * yellow and the others black.
 */
package com.qualerex.vip.own.coupon;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.core.component.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券Fragment
 */
public class OwnCouponFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView tv_tab1;
    private TextView tv_tab2;
    private TextView tv_tab3;
    private ViewPager tv_viewpager;// 内容显示区域
    /**
     * Last clicked tab, from 1 to 3. Only tab clicks set it, so a swipe leaves it unchanged. It
     * starts at 1, matching the first tab being yellow at creation.
     */
    private int type = 1;
    /**
     * Page i holds the fragment built with type i + 1.
     */
    private List<BaseFragment> fragmentList;

    @Override
    public Object doHttpRequest(int msg) {
        return null;
    }

    @Override
    public void updateFragmentUI(Message msg) {

    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_own_coupon;
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "优惠券", 0, "",
                0, 0);
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
        tv_tab1 = (TextView) newsLayout.findViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) newsLayout.findViewById(R.id.tv_tab2);
        tv_tab3 = (TextView) newsLayout.findViewById(R.id.tv_tab3);
        tv_tab1.setOnClickListener(this);
        tv_tab2.setOnClickListener(this);
        tv_tab3.setOnClickListener(this);
        tv_viewpager = (ViewPager) newsLayout.findViewById(R.id.tv_viewpager);
        tv_tab1.setTextColor(getResources().getColor(R.color.text_yellow));
        // Order matters: the list must exist before the pager adapter takes it, and the adapter
        // must be set before setCurrentItem can select a page.
        initFragments();
        initViewPager();
        setCurrentFragment();

        return newsLayout;
    }

    private void initViewPager() {
        OwnCouponPagerAdapter adapter = new OwnCouponPagerAdapter(getFragmentManager(), fragmentList);
        tv_viewpager.setAdapter(adapter);
        // Registers this fragment, so onPageSelected runs on every page change.
        tv_viewpager.setOnPageChangeListener(this);
    }

    private void initFragments() {
        fragmentList = new ArrayList<BaseFragment>();
        for (int i = 0; i < 3; i++) {
            BaseCouponFragment baseFragment = new BaseCouponFragment();
            Bundle bundle = new Bundle();
            // The fragment at index i gets type i + 1, so the page index always equals type - 1.
            bundle.putInt("type", i + 1);
            baseFragment.setArguments(bundle);
            fragmentList.add(baseFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Resets all three tabs to black before the clicked one turns yellow; the TextView cast
        // relies on this listener being set only on the three tabs.
        initTabTextColor();
        ((TextView) v).setTextColor(getResources().getColor(R.color.text_yellow));
        switch (v.getId()) {
            case R.id.tv_tab1:
                type = 1;
                break;
            case R.id.tv_tab2:
                type = 2;
                break;
            case R.id.tv_tab3:
                type = 3;
                break;
            // Any other id keeps the previous type, so the pager stays where it was.
            default:
                break;
        }
        setCurrentFragment();
    }

    private void setCurrentFragment() {
        // false jumps without the scroll animation; for example, the third tab gives type 3 and
        // page 2.
        tv_viewpager.setCurrentItem(type - 1, false);
    }

    /**
     * 初始化tab的字体颜色
     */
    private void initTabTextColor() {
        tv_tab1.setTextColor(getResources().getColor(R.color.black));
        tv_tab2.setTextColor(getResources().getColor(R.color.black));
        tv_tab3.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onDrawableRightClick(View view) {
        super.onDrawableRightClick(view);
        // Closes the hosting activity after the base class's handling.
        getActivity().finish();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Maps page 0, 1 and 2 to the first, second and third tab; any other index leaves the
        // colours unchanged.
        initTabTextColor(arg0);
    }

    private void initTabTextColor(int arg0) {
        switch (arg0) {
            case 0:
                tv_tab1.setTextColor(getResources().getColor(R.color.text_yellow));
                tv_tab2.setTextColor(getResources().getColor(R.color.black));
                tv_tab3.setTextColor(getResources().getColor(R.color.black));
                break;
            case 1:
                tv_tab1.setTextColor(getResources().getColor(R.color.black));
                tv_tab2.setTextColor(getResources().getColor(R.color.text_yellow));
                tv_tab3.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                tv_tab3.setTextColor(getResources().getColor(R.color.text_yellow));
                tv_tab1.setTextColor(getResources().getColor(R.color.black));
                tv_tab2.setTextColor(getResources().getColor(R.color.black));
                break;
            default:
                break;
        }
    }
}
