/*
 * Callbacks a tabbed screen implements to build its views and handle tab taps.
 */
package com.qualerex.vip.base.tab;

public interface TabListener {
	public void loadTabView();
	public void loadListView();
	public int getNumColumns();
	public void onTabItemClick(String tag);
}
