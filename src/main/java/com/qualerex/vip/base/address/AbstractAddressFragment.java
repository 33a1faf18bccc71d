package com.qualerex.vip.base.address;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;

/**
 * Base for screens that show an area picker row; subclasses must call initAddAddressView before
 * the row can be tapped, because onClick reads currentFragment.
 */
public abstract class AbstractAddressFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * 地区微件
     */
    protected TextView tv_select_area;

    protected String shortcut;

    /**
     * 镇ID
     */
    protected String town_id;

    /**
     * 当前Fragment
     */
    private AddressCurrentFragment currentFragment;


    /**
     * 展示添加地址
     *
     * @param newsLayout
     */
    protected void initAddAddressView(View newsLayout, AddressCurrentFragment currentFragment)
    {


        //下拉框绑定监听事件
        ((LinearLayout) newsLayout.findViewById(R.id.ll_select_area)).setOnClickListener(this);

        //下拉框初始化
        tv_select_area = (TextView) newsLayout.findViewById(R.id.tv_select_area);

        //接收由城市选择传递的参数
        Bundle bundle = getArguments();

        //展示传递的参数中的城市名称
        if (bundle != null && bundle.getString("selected_area") != null)
        {
            // Shows city and area separated by one space, both taken from the arguments the picker
            // passes back; arguments without an area (the pay page's) leave the row's hint.
            tv_select_area.setText(bundle.getString("selected_city_name") + " " + bundle.getString("selected_area"));
        }
        // Kept so onClick can tell the picker which screen to open once an area is chosen.
        this.currentFragment = currentFragment;

    }

    /**
     * 加载选择地区
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_select_area:
                Bundle bundle = new Bundle();
                // The picker maps this ordinal back to a screen (0 order, 1 own, 2 get), so it
                // must match the enum order below.
                bundle.putInt("current_fragment", currentFragment.ordinal());
                if (getArguments() != null)
                    if (getArguments().getString("selected_time") != null && !getArguments().getString("selected_time").equals(""))
                        bundle.putString("selected_time", getArguments().getString("selected_time", ""));
                // The booking form, and screens without arguments, open the city's district picker,
                // which hands the area back to the form; the others the province-then-city picker.
                // A missing isRegister reads as 0.
                if (getArguments() != null && currentFragment != AddressCurrentFragment.AddAddressFragment)
                {
                    bundle.putInt("isRegister",getArguments().getInt("isRegister"));
                    ((BaseActivity) this.getActivity()).replaceFragment(new ChoiceProvinceAddressFragment(), bundle, 0, true);
                }
                else
                    ((BaseActivity) this.getActivity()).replaceFragment(new ChoiceAddressFragment(), bundle, 0, true);
                break;
            default:
                break;
        }
    }

    /**
     * Declaration order is the contract for the ordinal passed as current_fragment; reordering
     * changes which screen opens.
     */
    public enum AddressCurrentFragment
    {
        AddAddressFragment, OwnAddressFragment, GetAddressFragment
    }

}
