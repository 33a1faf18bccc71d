/*
 * Fragment pager adapter whose pages and tab titles are replaced together by bindData. The page
 * count follows the fragment list, and titles are looked up by the same index.
 */
package com.qualerex.vip.course.list;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualerex.vip.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the course group tabs: fragments and their tab titles, matched by index.
 */
public class AdapterViewPager extends FragmentPagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private String[] titles = new String[0];

    public AdapterViewPager(FragmentManager fm) {
        super(fm);
    }

    /**
     * fragments must not be null, since getCount calls size on it right after the notify.
     */
    public void bindData(List<BaseFragment> fragments, String[] titles) {
        this.fragments = fragments;
        this.titles = titles;
        // Makes the attached ViewPager and tabs read the new count and titles.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When there are fewer titles than fragments, the extra tabs get an empty title instead of
        // an index error.
        return position < titles.length ? titles[position] : "";
    }
}
