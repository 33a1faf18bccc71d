/*
 * Abstract fragment base that exposes a pager adapter and a page indicator for subclasses to
 * assign and use.
 */
package com.qualerex.vip.core.component.viewpage;

import android.support.v4.app.Fragment;

import com.qualerex.vip.core.component.viewpage.viewpagerindicator.PageIndicator;

import java.util.Random;

public abstract class BaseFragment extends Fragment {

	private static final Random RANDOM = new Random();
	public ViewPageAdapter mAdapter;
	public PageIndicator mIndicator;

}
