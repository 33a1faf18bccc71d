/*
 * Lets the user pick a province and then one of its cities. The pick either goes to the server as
 * the user's address or is simply kept while the screen closes. onCreateView fetches the province
 * list and onItemClick fetches the chosen province's cities, each on a worker thread. MyHandler
 * receives the results on the UI thread by message code: 1 for provinces, 2 for cities, 3 for the
 * server's reply to sendAddresInfo. The choice is kept only in the AppContants province and city
 * fields. Nothing is handed back as arguments when the back stack is popped.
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
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.merchant.address.AreaAdapter;
import com.qualerex.vip.model.Area;
import com.qualerex.vip.order.address.OrderAddressFragment;
import com.qualerex.vip.own.address.GetAddressFragment;
import com.qualerex.vip.own.address.OwnAddressFragment;
import com.qualerex.vip.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceProvinceAddressFragment extends BaseFragment implements AdapterView.OnItemClickListener
{

	private MyHandler mhandler;
	private ListView listView;
	private TextView myEmpty;

	private List<Area> areaListData;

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
		myEmpty.setText("Loading...");
		listView.setEmptyView(myEmpty);

		mhandler = new MyHandler();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject jsonObj = new JSONObject();
				// Sends an empty request, which this call answers with the provinces.
				ArrayList<Area> alist = IApiFactory.getOrderApi().getAreaLists_province(jsonObj);
				Message msg = mhandler.obtainMessage();
				msg.obj = alist;
				msg.what = 1;
				msg.sendToTarget();
			}
		}).start();

		return newsLayout;
	}

	private void sendAddresInfo() {

		new Thread(new Runnable()
		{
			@Override
			public void run() {
				JSONObject requestMessage = new JSONObject();
				try {
					requestMessage.put("uname", ThinkO2O.my.getUserName());
					requestMessage.put("user_id",ThinkO2O.my.getUserId());
					requestMessage.put("attch_id", "");
					// Province and city are joined with no separator, e.g. "A" and "B" give "AB".
					requestMessage.put("address", AppContants.DINGWEI_SELECTED_AREA_PROVINCE_NAME+AppContants.DINGWEI_SELECTED_AREA_CITY_NAME);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The raw reply string is parsed in handler case 3.
				String result = IApiFactory.getOauthApi().registerStepTwo(requestMessage);
				Message msg = mhandler.obtainMessage();
				msg.obj = result;
				msg.what = 3;
				msg.sendToTarget();
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		//将当前的地区名称缓存到用户选择地区省的变量中

		AppContants.DINGWEI_SELECTED_AREA_PROVINCE_NAME = areaListData.get(position).getTitle();

		// The loading view stays until handler case 2 dismisses it.
		showLoadingView();

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject jsonObj = new JSONObject();
				try	{
					// The province title is sent as area_title. ChoiceAddressFragment makes the
					// same request with the current city.
					jsonObj.put("area_title", AppContants.DINGWEI_SELECTED_AREA_PROVINCE_NAME);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ArrayList<Area> alist = IApiFactory.getOrderApi().getAreaLists(jsonObj);
				Message msg = mhandler.obtainMessage();
				msg.obj = alist;
				msg.what = 2;
				msg.sendToTarget();
			}
		}).start();
	}

	private void onItemClickEvent(Area area)
	{

		AbstractAddressFragment fragment = null;
		int flag = getArguments().getInt("current_fragment",-1);
		switch (flag){
			case 0: fragment = new OrderAddressFragment(); break;
			case 1: fragment = new OwnAddressFragment(); break;
			case 2: fragment = new GetAddressFragment(); break;
		}

		Bundle bundle = new Bundle();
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

			if (getActivity() != null)
			{
				switch (msg.what) {
					case 1: // 获取有哪些省
						dismissLoadingView();
						areaListData = (List<Area>) msg.obj;
						if (areaListData != null && areaListData.size() > 0) {
							listView.setAdapter(new AreaAdapter(getActivity(), areaListData));
						} else {
							myEmpty.setText("很抱歉，没有加载到数据");
							listView.setEmptyView(myEmpty);
						}
						break;
					case 2://获取省的下级城市
						dismissLoadingView();
						// The province list is dropped only once cities have arrived. On a null or
						// empty result the provinces and this fragment's listener stay, so the
						// user can pick another province after the toast.
						List<Area> areaListDatatmp = (List<Area>) msg.obj;
						if (areaListDatatmp != null && areaListDatatmp.size() > 0) {
							areaListData.clear();
							areaListData = areaListDatatmp;
							listView.setAdapter(new AreaAdapter(getActivity(), areaListData));
							// From here a tap picks a city, not a province, since this listener
							// replaces the fragment's own one.
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
							{
								public void onItemClick(AdapterView<?> parent, View view, int position, long id)
								{
									AppContants.DINGWEI_SELECTED_AREA_CITY_NAME = areaListData.get(position).getTitle();
									//从用户中心点击完善信息过来时提交地址
									if(getArguments().getBoolean("isFromUserInfo"))
									{
										sendAddresInfo();
									} else if (getFragmentManager().getBackStackEntryCount() > 0)
										getFragmentManager().popBackStack();
								}
							});
						} else {
							if (getActivity() != null)
								ToastUtils.showShort(getActivity(), "加载数据失败");
						}
						break;
					case 3: // 发送请求到后台修改信息
						String result = (String) msg.obj;
						try {
							// Status "1" shows success and pops the screen. Any other status shows
							// the reply's "msg" text. A null reply or one without "status" shows
							// the failure toast.
							if (result != null && new JSONObject(result).has("status")) {
								if ("1".equals(new JSONObject(result).getString("status"))) {
									if (getActivity() != null)
										ToastUtils.showShort(getActivity(), "修改成功");
									if (getFragmentManager().getBackStackEntryCount() > 0)
										getFragmentManager().popBackStack();
								} else {
									if (getActivity() != null)
										ToastUtils.showShort(getActivity(), new JSONObject(result).getString("msg"));
								}
							} else {
								if (getActivity() != null)
									ToastUtils.showShort(getActivity(), "修改失败");
							}
						} catch (JSONException e1) {
							// A reply that is not valid JSON is only logged: no toast appears, and
							// the city list stays on screen.
							e1.printStackTrace();
						}
						break;
				}

			}
		}

	}




}
