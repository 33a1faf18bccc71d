/*
 * Pager adapter for adverts that hands its content and icon arrays to ViewPageAdapter but reports
 * Integer.MAX_VALUE pages, so the pager can scroll as if endless.
 */
package com.qualerex.vip.home.advert;

import android.support.v4.app.FragmentManager;

import com.qualerex.vip.core.component.viewpage.ViewPageAdapter;

class AdvertAdapter extends ViewPageAdapter{

	public AdvertAdapter(FragmentManager fm, String[] _CONTENT, String[] _ICONS,
                         boolean canClick) {
		super(fm, _CONTENT, _ICONS, canClick);
	}

	public AdvertAdapter(FragmentManager fm, String[] _CONTENT, int[] _ICONS) {
		super(fm, _CONTENT, _ICONS);
	}
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}
}
