/*
 * Supplies one ViewPageFragment per entry of the int array given to the constructor. Each fragment
 * is built with the fixed label "默认", that array value and false. Both getCount and getRealCount
 * report the array length, and getIconResId returns the index it is given.
 */
package com.qualerex.vip.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.qualerex.vip.core.component.viewpage.ViewPageAdapter;
import com.qualerex.vip.core.component.viewpage.ViewPageFragment;
import com.qualerex.vip.core.component.viewpage.viewpagerindicator.IconPagerAdapter;

class StartGuidePageAdapter extends ViewPageAdapter implements IconPagerAdapter {

	private int[] ICONS;

	public StartGuidePageAdapter(FragmentManager fm, int[] icon) {
		super(fm);
		ICONS = icon;
	}

	@Override
	public Fragment getItem(int position) {
		return ViewPageFragment.newInstance("默认", (ICONS[position]), false);
	}

	@Override
	public int getIconResId(int index) {
		return index;
	}

	@Override
	public int getRealCount() {
		return ICONS.length;
	}

	@Override
	public int getCount() {
		return ICONS.length;
	}

}
