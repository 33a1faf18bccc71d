/*
 * Home screen variant that reads its shortcut, plate, top and quick order data from Serializable
 * fragment arguments and serves that data back to the base class as its own HomeListener.
 * onCreateView first lets the base build the view, then loads the arguments, registers itself,
 * applies the top colour and builds the category grid. The order matters: initUI needs tv_center
 * and loadGradView needs the inflater, and both are set during the base onCreateView.
 * getGridviewWithLine returns true, so the grid cells use the lined layout.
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

public class HomeFragment extends AbstractHomeFragment implements AbstractHomeFragment.HomeListener {
    private ShortCut[] shortCuts;
    private HomeSinglePlate[] homeSinglePlate;
    private HomeTop homeTop;
    private QuickOrder quickOrder;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        homeListener = this;
        initUI();
        loadGradView(newsLayout, R.layout.gridview_item_with_line);

        return newsLayout;

    }

    public void initView() {
        // The arguments must exist and hold these keys; a missing key gives null, and a value of
        // another type fails the cast.
        shortCuts = (ShortCut[]) getArguments().getSerializable("shortCut");
        homeSinglePlate = (HomeSinglePlate[]) getArguments().getSerializable("style_content");

        homeTop = (HomeTop) getArguments().getSerializable("homeTop");
        quickOrder = (QuickOrder) getArguments().getSerializable("quickOrder");
    }



    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_home;
    }


    @Override
    protected boolean getGridviewWithLine() {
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
    public HomeTop getHomeTop() {
        return homeTop;
    }

    @Override
    public QuickOrder getQuickOrder() {

        return quickOrder;
    }



}
