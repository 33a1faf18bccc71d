/*
 * Home screen variant with the fragment_home_1 layout and no category grid: it reports no
 * HomeSinglePlate data and never calls loadGradView. onCreateView loads the shortcut, top and
 * quick order arguments, registers itself as HomeListener and calls initUI before the base view
 * exists. Because tv_center is only assigned in the base onCreateView, initUI finds it null on a
 * new instance and skips the colour and status bar step.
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

public class HomeFragment_1 extends AbstractHomeFragment implements AbstractHomeFragment.HomeListener {
    private ShortCut[] shortCuts;
    private HomeTop homeTop;
    private QuickOrder quickOrder;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView();
        homeListener = this;
        initUI();
        // The base onCreateView runs last, so it finds views, shows the city and starts the advert
        // fetch after the arguments are loaded.
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    public void initView() {
        shortCuts = (ShortCut[]) getArguments().getSerializable("shortCut");


        homeTop = (HomeTop) getArguments().getSerializable("homeTop");
        quickOrder = (QuickOrder) getArguments().getSerializable("quickOrder");
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_home_1;
    }

    @Override
    public ShortCut[] getShortCuts() {
        return shortCuts;
    }

    @Override
    public HomeSinglePlate[] getHomeSinglePlate() {
        return null;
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
