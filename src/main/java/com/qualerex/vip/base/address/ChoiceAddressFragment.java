/*
 * Lets the user pick an area of the current city in two taps and hands the choice to an address
 * form. onCreateView fetches the city's areas on a worker thread, and MyHandler fills the list on
 * the UI thread. A first tap records the top-level area and, if it has sub-areas, refills the same
 * list with them. A second tap builds the arguments for the form chosen by the caller's
 * "current_fragment" and replaces this screen with it.
 */
package com.qualerex.vip.base.address;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.merchant.address.AreaAdapter;
import com.qualerex.vip.model.Area;
import com.qualerex.vip.order.address.OrderAddressFragment;
import com.qualerex.vip.own.address.GetAddressFragment;
import com.qualerex.vip.own.address.OwnAddressFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceAddressFragment extends BaseFragment implements AdapterView.OnItemClickListener
{

	private MyHandler mhandler;
	private ListView listView;
	private TextView myEmpty;

	private List<Area> areaListData;

	private List<Area> childAreaListData;

	/**
	 * Text of the choice so far, as "parent " and then the child title; it is reset on every
	 * top-level tap.
	 */
	private StringBuffer sb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
		sb = new StringBuffer();
		listView = (ListView)newsLayout.findViewById(R.id.lv_list);
		listView.setOnItemClickListener(this);

		showLoadingView();
		myEmpty = (TextView)newsLayout.findViewById(R.id.emptyText);
		// Shown while the list is empty; it keeps this text until the handler replaces it with the
		// no-data message.
		myEmpty.setText("Loading...");
		listView.setEmptyView(myEmpty);

		// Created here on the UI thread, so the worker's sendToTarget delivers the result to
		// handleMessage on that thread.
		mhandler = new MyHandler();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject jsonObj = new JSONObject();
				try	{
					// Records the city being browsed as the user's city before the request is
					// made.
					AppContants.USER_CURRENT_CITY = AppContants.CURRENT_CITY;
					jsonObj.put("area_title", AppContants.CURRENT_CITY);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ArrayList<Area> alist = IApiFactory.getOrderApi().getAreaLists(jsonObj);
				Message msg = mhandler.obtainMessage();
				msg.obj = alist;
				msg.what = 1;
				msg.sendToTarget();
			}
		}).start();

		return newsLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		//将当前的地区名称缓存到用户选择地区省的变量中

		AppContants.DINGWEI_SELECTED_AREA_PROVINCE_NAME = areaListData.get(position).getTitle();
		// Clearing is needed because a tap on an area without children keeps this listener in
		// place, and the next top-level tap must not append to the previous name.
		sb.setLength(0);
		sb.append(AppContants.DINGWEI_SELECTED_AREA_PROVINCE_NAME);
		sb.append(" ");
		//得到当前地区的下级地区，如果该地区无下级地区，那么该地区就是用户选择的最终地区
		childAreaListData = areaListData.get(position).getChildAreaList();
		// With no children the adapter and this listener stay unchanged, so the user can tap
		// another top-level area.
		if(childAreaListData == null) {
			listView.setEmptyView(myEmpty);
		} else {
			listView.setAdapter(new AreaAdapter(getActivity(),childAreaListData));
			// Replaces this fragment as the listener, so the next tap on the same list is read as
			// a child pick.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// For parent "A" and child "B", sb becomes "A B".
					sb.append(childAreaListData.get(position).getTitle());
					onItemClickEvent(childAreaListData.get(position));
				}

			});
		}
	}

	private void onItemClickEvent(Area area)
	{

		AbstractAddressFragment fragment = null;
		// 0, 1 and 2 are the ordinals of AddressCurrentFragment in declared order:
		// AddAddressFragment, OwnAddressFragment, GetAddressFragment.
		int flag = getArguments().getInt("current_fragment",-1);
		switch (flag){
			case 0: fragment = new OrderAddressFragment(); break;
			case 1: fragment = new OwnAddressFragment(); break;
			case 2: fragment = new GetAddressFragment(); break;
		}

		Bundle bundle = new Bundle();
		// For city "X" and the pick "A B", the form shows "X A B", because it joins
		// selected_city_name and selected_area with a space.
		bundle.putString("selected_area",sb.toString());
		//将当前用户选择的城市缓存
		AppContants.DINGWEI_SELECTED_AREA_CITY_NAME = sb.toString();
		bundle.putString("selected_area_last_id",area.getArea_id());
		bundle.putString("selected_area_id",area.getPid());
		bundle.putString("selected_city_name",AppContants.CURRENT_CITY);
		if(getArguments() != null )
			if(getArguments().getString("selected_time") != null && ! getArguments().getString("selected_time").equals(""))
				bundle.putString("selected_time", getArguments().getString("selected_time",""));
		fragment.setArguments(bundle);

		((BaseActivity) getActivity()).replaceFragment(fragment, bundle, 2, true);

	}

	@Override
	protected int loadLayout()
	{
		return R.layout.fragment_listview;
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout)
	{
		return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "我的地址", 0, "", 0, 0);
	}

	@Override
	public Object doHttpRequest(int msg)
	{
		return null;
	}

	@Override
	public void updateFragmentUI(Message msg)
	{

	}
	/*
	 	加载提示框与数据列表的切换被利用
	 */
	@Override
	protected View getLoadingView()
	{
		return listView;
	}

	/**
	 * 获取地区信息Handler
	 *
	 */
	public class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// Results that arrive after the fragment is detached are dropped.
			if (getActivity() != null)
			{
				switch (msg.what) {
					case 1: // 获取地址列表
						dismissLoadingView();
						areaListData = (List<Area>) msg.obj;
						// A null or empty result leaves no adapter, and the empty view shows the
						// apology text.
						if (areaListData != null && areaListData.size() > 0) {
							listView.setAdapter(new AreaAdapter(getActivity(), areaListData));
						} else {
							myEmpty.setText("很抱歉，没有加载到数据");
							listView.setEmptyView(myEmpty);
						}
						break;
				}
			}
		}
	}
}
