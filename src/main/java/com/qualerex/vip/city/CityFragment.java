/*
 * City picker screen that starts a one-shot location fix, fetches hot cities through the
 * request-code hooks, and loads the full city list on a worker thread into a letter-indexed sticky
 * list. A successful fix stores the city and coordinates in AppContants, then looks up its area
 * id, which enables the location row. Picking a city from the list, a hot-city chip or the
 * location row saves it to the "city" SharedPreferences and to AppContants. It then returns the
 * city to the calling activity with result code 1003 and finishes that activity. The location
 * client is released in onDestroyView.
 */
package com.qualerex.vip.city;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.component.view.FlowLayout;
import com.qualerex.vip.core.contact.LetterListBar;
import com.qualerex.vip.core.contact.component.ConstactListView;
import com.qualerex.vip.model.Area;
import com.qualerex.vip.model.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示城市列表
 */
public class CityFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		View.OnClickListener, AMapLocationListener {

	// 城市集合
	private List<City> cityList;
	private ConstactListView cityListView;

	/**
	 * Maps each first letter to the index of its first city in cityList. It is filled only after
	 * the list arrives, so letter touches before that are ignored.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private CityAdapter cityAdapter;
	private LetterListBar letterListView;
	/**
	 * A Handler built with no looper argument attaches to the looper of the thread that creates
	 * this fragment, so city list results posted from the worker thread are handled there.
	 */
	private MyHandler mhandler = new MyHandler();

	private TextView tv_location;// 定位的城市
	private AMapLocationClient mlocationClient;// 定位客户端

	private View header;// header显示的view
	String city_name;// 选择的城市名称
	private FlowLayout ll_hot_city;// 热门城市

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View newsLayout = super.onCreateView(inflater, container,
				savedInstanceState);
		getlocation();
		tv_location = (TextView) newsLayout.findViewById(R.id.tv_location);
		// The location row stays disabled and shows this placeholder until getAreaID succeeds.
		tv_location.setText("定位中...");
		tv_location.setEnabled(false);
		tv_location.setOnClickListener(this);
		getHotCity();
		initViews(newsLayout);
		// initStickList must run before initListView: it finds cityListView and shows the loading
		// view that MyHandler later dismisses and fills.
		initStickList(newsLayout);
		initListView();
		return newsLayout;
	}
	
	/**
	 * Asks for a single high-accuracy fix with address data; the result arrives in
	 * onLocationChanged because this fragment is the listener.
	 */
	private void getlocation() {
		mlocationClient = new AMapLocationClient(
				getActivity().getApplicationContext());
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		mlocationClient.setLocationListener(this);
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否返回地址信息（默认返回地址信息）
		mLocationOption.setNeedAddress(true);
		// 设置是否只定位一次,默认为false
		mLocationOption.setOnceLocation(true);
		// 给定位客户端对象设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mlocationClient.startLocation();
	}
	/**
	 * 获取地区ID
	 */
	public void getAreaID() {
		// The lookup runs off the main thread. onPostExecute then takes area_id from the first
		// element of data as both the current and the located city id, and only then shows the
		// city name and enables the row. A null response or a JSON error leaves the row disabled.
		AsyncTask<Void, Void, Object> task = new AsyncTask<Void, Void, Object>() {
			protected Object doInBackground(Void... params) {
				JSONObject js = new JSONObject();
				String tmp = null;
				try {
					js.put("area_name", AppContants.DINGWEI_CITY);
					tmp = IApiFactory.getSquareApi().getAreaId(js);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return tmp;
			};

			protected void onPostExecute(Object result) {
				if (result != null) {
					try {
						JSONObject resutl = new JSONObject(result.toString());
						if (isSuccess(resutl)) {
							AppContants.USER_CURRENT_CITY_ID = ((JSONObject) resutl
									.getJSONArray("data").get(0))
									.getString("area_id");
							AppContants.USER_DINWEI_CITY_ID = AppContants.USER_CURRENT_CITY_ID;
							tv_location.setText(AppContants.DINGWEI_CITY);
							tv_location.setEnabled(true);
						} else {
							showApiMessage(resutl);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
		};
		task.execute();
	}

	/**
	 * 获取热门城市数据
	 */
	private void getHotCity() {
		// The same request code 10111 is matched in doHttpRequest and updateFragmentUI below.
		baseActivity.sendHttpRequest(10111);
	}

	/**
	 * 初始化城市列表
	 */
	private void initListView() {
		// The worker thread hands the list to mhandler with what set to 10001, the only code
		// MyHandler acts on.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				ArrayList<City> clist = IApiFactory.getOauthApi().getCity(
						new JSONObject());
				Message msg = mhandler.obtainMessage();
				msg.obj = clist;
				msg.what = 10001;
				msg.sendToTarget();
			}
		});
		thread.start();
	}

	public class MyHandler extends Handler {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// getActivity is checked because the fragment may be detached by the time the fetch
			// returns. A null list still dismisses the loading view but leaves the list unset.
			if (getActivity() != null && msg.what == 10001) {
				dismissLoadingView();
				cityList = (List<City>) msg.obj;
				if (getActivity() != null && cityList != null) {
					alphaIndexer = new HashMap<String, Integer>();
					// Only the first index per letter is kept; for first letters A, A, B, C the
					// map holds A to 0, B to 2 and C to 3.
					for (int i = 0; i < cityList.size(); i++) {
						// 只记录该字母首次出现的位置
						if (!alphaIndexer.containsKey(cityList.get(i).getCityFirstLetter())) {
							alphaIndexer.put(cityList.get(i).getCityFirstLetter(),
									i);
						}
					}

					cityListView.setAdapter(new CityAdapter(getActivity(),
							cityList,false));
				}

			}
		}
	}

	private void initViews(View newsLayout) {
		ll_hot_city = (FlowLayout) newsLayout.findViewById(R.id.ll_hot_city);
		letterListView = (LetterListBar) newsLayout
				.findViewById(R.id.letter_list);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
	}

	/**
	 * 显示当前位置所在城市
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only error code 0 counts as a fix. Nothing here retries after an error, so the row keeps
		// its placeholder.
		if (amapLocation != null) {
			if (amapLocation.getErrorCode() == 0) {
				AppContants.DINGWEI_CITY = amapLocation.getCity();
				AppContants.USER_LATITUDE = amapLocation.getLatitude();
				AppContants.USER_LONGITUDE = amapLocation.getLongitude();
				getAreaID();
				Log.i("devlog", "定位城市：" + AppContants.DINGWEI_CITY);
				Log.i("devlog", "定位城市citycode：" + amapLocation.getCityCode());
				Log.i("devlog",
						"amapLocation.getLongitude()："
								+ amapLocation.getLongitude());
			} else {
				// 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
				Log.e("AmapError", "location Error, ErrCode:"
						+ amapLocation.getErrorCode() + ", errInfo:"
						+ amapLocation.getErrorInfo());
			}
		}
	}

	/**
	 * 初始化城市排序列表
	 */
	private void initStickList(View newsLayout) {
		cityListView = (ConstactListView) newsLayout
				.findViewById(R.id.city_list);
		cityListView.setVerticalScrollBarEnabled(false);
		cityListView.setOnItemClickListener(this);
		cityListView.setDrawingListUnderStickyHeader(true);
		cityListView.setAreHeadersSticky(true);
		showLoadingView();
	}

	private class LetterListViewListener implements
			LetterListBar.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// 该字母首次出现的位置
			if (alphaIndexer != null && (alphaIndexer.get(s)) != null) {
				// Letters that have no cities are ignored, so the list does not scroll for them.
				int position = alphaIndexer.get(s);
				cityListView.setSelection(position);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		onSelectedCity(cityList.get(position).getCityId(), cityList
				.get(position).getCityName());
	}

	/**
	 * 选城市更新
	 * 
	 * @param cityId
	 * @param cityName
	 */
	private void onSelectedCity(String cityId, String cityName) {
		// Saves the id and name in the private "city" preferences (mode 0) with commit, which
		// writes synchronously before the activity finishes.
		SharedPreferences sp = getActivity().getSharedPreferences("city",
				0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("city_id", cityId);
		city_name = cityName;
		AppContants.CURRENT_CITY = city_name;
		editor.putString("city_name", cityName);
		editor.commit();
		// The row is reset to the located city name, not to the chosen one.
		tv_location.setText(AppContants.DINGWEI_CITY);

		// The casts to CityActivity require this fragment to be hosted only by that activity.
		Intent intent = new Intent();
		intent.putExtra("selected_city", city_name);
		intent.putExtra("area_id", cityId);
		((CityActivity) getActivity()).setResult(1003, intent);
		((CityActivity) getActivity()).finish();
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_city;
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		return TitleBar.newInstance(getActivity(), newsLayout, "",
				R.drawable.ico_arrow_white, "选择城市", 0, "",
				0, 0);
	}

	@Override
	public void onDrawableRightClick(View view) {
		super.onDrawableRightClick(view);
		// Returns the same result code with an empty city name and no area_id extra, then
		// finishes.
		Intent intent = new Intent();
		intent.putExtra("selected_city", "");
		((CityActivity) getActivity()).setResult(1003, intent);
		((CityActivity) getActivity()).finish();
	}

	@Override
	public Object doHttpRequest(int msg) {
		switch (msg) {
		// Returns the raw hot-city response; a JSON error falls through to break and the method
		// returns null.
		case 10111:
			try {
				return IApiFactory.getSquareApi().recommendCityList(
						new JSONObject());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return null;
	}

	@Override
	public void updateFragmentUI(Message msg) {
		// Parses the response and, for code 10111, maps the data field to Area objects through
		// Gson; a failure status shows the server message instead.
		if (!objIsNull(msg)) {
			try {
				Gson gson = new Gson();
				JSONObject resutl = new JSONObject(msg.obj.toString());
				if (isSuccess(resutl)) {
					switch (msg.what) {
					case 10111:
						List<Area> areas = gson.fromJson(
								resutl.getString("data"),
								new TypeToken<List<Area>>() {
								}.getType());

						updateHotCity(areas);

						break;
					default:
						break;
					}
				} else {
					showApiMessage(resutl);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示热门城市
	 * 
	 * @param areas
	 */
	private void updateHotCity(List<Area> areas) {
		// Clears the old chips first so a repeated response doesn't stack them; each chip then
		// selects its own area through onSelectedCity.
		ll_hot_city.removeAllViewsInLayout();
		if (areas != null) {
			int size = areas.size();
			for (int i = 0; i < size; i++) {
				final Area area = areas.get(i);
				View view_tmp = View.inflate(baseActivity,
						R.layout.item_hot_search, null);
				TextView tv = (TextView) view_tmp
						.findViewById(R.id.tv_search_name);
				tv.setText(area.getTitle());
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onSelectedCity(area.getArea_id(), area.getTitle());
					}
				});
				ll_hot_city.addView(view_tmp);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_location) {
			// Only the location row triggers a pick, using USER_DINWEI_CITY_ID with the shown
			// text; the row is enabled only after getAreaID has set that id.
			if (!TextUtils.isEmpty(tv_location.getText().toString())) {
				onSelectedCity(AppContants.USER_DINWEI_CITY_ID, tv_location
						.getText().toString());
			}

		}
	}

	@Override
	public void onDestroyView() {
		// Stops and destroys the location client, then nulls the field so a second call skips this
		// block.
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
			mlocationClient = null;
		}
		super.onDestroyView();
	}

	@Override
	protected View getLoadingView() {
		// The loading overlay targets the city list, which is why initStickList must find
		// cityListView before calling showLoadingView.
		return cityListView;
	}
}
