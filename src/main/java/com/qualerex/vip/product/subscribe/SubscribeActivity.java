/*
 * Hosts the first quick-booking step. onCreate keeps the product type id from the intent and adds
 * a DateAndTimeFragment, given the intent's extras, to common_fragment. Child fragments read the
 * type, city and area through the getters. An activity result with code 1002, while
 * OrderAddressFragment is showing, copies an area and street held in AppContants into that
 * fragment's views. When SubscribeFragment is showing, back closes the activity.
 */
package com.qualerex.vip.product.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.order.address.OrderAddressFragment;
import com.qualerex.vip.product.subscribe.date.DateAndTimeFragment;

/**
 * 
 * 快速预约，第一步选择时间与地址的这个页面的父类容器，管理OrderAddressFragment
 * 与子Fragment之间切换
 * 
 */
public class SubscribeActivity extends BaseActivity {
	private BaseFragment baseFragment;// baseFragment 基础的fragment
	private String typeId;// 产品类型id
	private String cityAndArea;// 城市与区全名
	private String cityId;// 选中的城市id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		typeId = getIntent().getStringExtra("shortCutTypeid");// 产品类型id
		baseFragment = new DateAndTimeFragment();// 快速预约的第一步
		addFragment(baseFragment, getIntent().getExtras(), R.id.common_fragment);// 添加fragment 到container
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getType() {
		return typeId;
	}

	public String getCityAndArea() {
		return cityAndArea;
	}

	@Override
	protected int loadLayout() {
		return R.layout.useful_fragment;
	}

	/**
	 * 结果码为1002且当前为OrderAddressFragment时，设置选中的城市区域与街道地址
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode ==1002) {
			if (getCurrentFragment() instanceof OrderAddressFragment) {
				TextView tv_select_area = (TextView) findViewById(R.id.tv_select_area);
				EditText et_input_address = (EditText) findViewById(R.id.et_input_address);
				// The city id is read from the intent that launched this activity, not from the
				// result's data.
				cityId = getIntent().getStringExtra("cityId");
				// Both static values must be set before either view is filled. They are reset to
				// null afterwards so a later result does not apply them again.
				if (AppContants.SELECTED_USEFUL_CITYANDAREA != null&&AppContants.SELECTED_USEFUL_STREET != null) {
					tv_select_area
							.setText(AppContants.SELECTED_USEFUL_CITYANDAREA);
					et_input_address
							.setText(AppContants.SELECTED_USEFUL_STREET);

					// 还原存储的值
					AppContants.SELECTED_USEFUL_CITYANDAREA = null;
					AppContants.SELECTED_USEFUL_STREET = null;
				}

			}

		}
	}

	@Override
	public void onBackPressed() {
		// At SubscribeFragment, back finishes the activity; on any other fragment, the default
		// back handling runs.
		if (getCurrentFragment() instanceof SubscribeFragment) {
			finish();
		} else {
			super.onBackPressed();
		}
	}

}
