/*
 * Builds the home screen variant that shows its plates in a grid. onCreateView lets the base class
 * create the view and copies the shortcut, plate, top and quick-order arguments into fields via
 * initView. It then sets itself as homeListener, calls initUI, and finally calls loadGradView with
 * the gridview_item cell layout; the getters hand those fields back. isLayout4 and
 * getGridviewWithLine both return true, choosing those base-class options for this layout.
 */
package com.qualerex.vip.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualerex.vip.R;
import com.qualerex.vip.model.HomeSinglePlate;
import com.qualerex.vip.model.HomeTop;
import com.qualerex.vip.model.QuickOrder;
import com.qualerex.vip.model.ShortCut;

public class HomeFragment_4 extends AbstractHomeFragment implements
		AbstractHomeFragment.HomeListener {

	HomeSinglePlate[] homeSinglePlate ;
	private ShortCut[] shortCuts;
	private HomeTop homeTop;
	private QuickOrder quickOrder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View newsLayout = super.onCreateView(inflater, container,
				savedInstanceState);
		// initView has to come first so the getters already return the arguments once homeListener
		// is set and initUI runs.
		initView();
		homeListener = this;
		initUI();
		loadGradView(newsLayout, R.layout.gridview_item);
		
		return newsLayout;
	}

	public void initView() {
		shortCuts = (ShortCut[]) getArguments().getSerializable("shortCut");
		homeSinglePlate = (HomeSinglePlate[]) getArguments().getSerializable(
				"style_content");
		homeTop = (HomeTop) getArguments().getSerializable("homeTop");
		quickOrder = (QuickOrder) getArguments().getSerializable("quickOrder");
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_home_4;
	}

	@Override
	protected boolean isLayout4() {
		return true;
	}
	
	@Override
	public ShortCut[] getShortCuts() {
		return shortCuts;
	}

	@Override
	public HomeSinglePlate[] getHomeSinglePlate() {
		return homeSinglePlate;
	}

	@Override
	protected View getLoadingView() {
		return null;
	}

	@Override
	protected boolean getGridviewWithLine() {
		return true;
	}

	@Override
	public HomeTop getHomeTop() {
		return homeTop;
	}

	@Override
	public QuickOrder getQuickOrder() {
		return quickOrder;
	}

}
