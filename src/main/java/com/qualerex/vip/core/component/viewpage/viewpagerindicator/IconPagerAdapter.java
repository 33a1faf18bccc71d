package com.qualerex.vip.core.component.viewpage.viewpagerindicator;

/**
 * Pager adapter that also gives indicator icons and a distinct-item count used for wrapping
 * positions.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	// From PagerAdapter
	int getCount();

	/**
	 * 获取真实个数
	 */
	public int getRealCount();
}
