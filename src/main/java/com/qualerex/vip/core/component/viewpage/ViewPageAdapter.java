/*
 * Pager adapter for a banner carousel that builds one ViewPageFragment per position. It uses
 * either ad URL strings with image URLs, or drawable resource ids. getCount and getRealCount use
 * the same formula. setCount can later change mCount, which widens or narrows the range of
 * positions the pager asks for.
 */
package com.qualerex.vip.core.component.viewpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualerex.vip.R;
import com.qualerex.vip.core.component.viewpage.viewpagerindicator.IconPagerAdapter;

public class ViewPageAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {

	private int mCount;
	private String[] CONTENT;
	private int[] ICON;

	private String[] ICONS;
	private boolean isClickbale;

	public ViewPageAdapter(FragmentManager fm) {
		super(fm);
	}

	public ViewPageAdapter(FragmentManager fm, String[] content, String[] icons,
			boolean isClickbale) {
		super(fm);
		this.CONTENT = content;
		this.ICONS = icons;
		// mCount starts as the number of content entries, and setCount may change it later within
		// 1 to 10.
		this.mCount = content.length;
		this.isClickbale = isClickbale;
	}

	public ViewPageAdapter(FragmentManager fm, String[] content, int[] icon) {
		super(fm);
		this.CONTENT = content;
		this.ICON = icon;
		this.mCount = content.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Without URLs, every page shows ICON[0] titled "默认". With URLs, the position wraps by the
		// number of items: with 3 items, position 4 shows item 1.
		return ICONS == null ? ViewPageFragment.newInstance("默认", ICON[0],
				isClickbale) : ViewPageFragment.newInstance(CONTENT[position
				% CONTENT.length], ICONS[position % ICONS.length],
				isClickbale);
	}

	@Override
	public int getCount() {
		// Example: 3 content entries and 5 resource ids give 5 pages. In the URL constructor ICON
		// is null, so the count is mCount alone.
		return Math.max(mCount, ICON == null ? 0 : ICON.length);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The title wraps by the content length in the same way as getItem. CONTENT is only set by
		// the two array constructors.
		return CONTENT[position % CONTENT.length];
	}

	@Override
	public int getIconResId(int index) {
		// Every index uses the same indicator drawable.
		return R.drawable.viewpager_indicator_icon;
	}

	public void setCount(int count) {
		// Counts outside 1 to 10 are ignored. notifyDataSetChanged makes the pager call getCount
		// again.
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}

	/**
	 * 获取真实轮播图个数
	 */
	@Override
	public int getRealCount() {
		return Math.max(mCount, ICON == null ? 0 : ICON.length);
	}
}
