/*
 * Screen that shows the device location and looks up the city name for it. It registers itself as
 * the GpsHelper callback in onCreate and stops GPS in onDestroy. Each location passed to
 * updateView is written to the text box and sent to the Baidu geocoder on the shared ThreadPool,
 * whose background task parses the JSON answer and stores the city in a field. getCity returns
 * that field at once, so it holds the result of an earlier finished lookup, or null before any has
 * finished.
 */
package com.qualerex.vip.core.simple;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.widget.EditText;

import com.qualerex.vip.R;
import com.qualerex.vip.core.gps.GpsHelper;
import com.qualerex.vip.core.gps.IGps;
import com.qualerex.vip.core.network.ServicelFactory;
import com.qualerex.vip.core.thread.ThreadPool;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度GPS定位
 */
public class BaiduGpsActivity extends Activity implements IGps {
	/**
	 * 编辑框
	 */
	private EditText editText;

	/**
	 * GPS辅助类
	 */
	private GpsHelper gpsHelper;

	/**
	 * Written by pool threads and read on the UI thread without synchronization.
	 */
	private String cityStr;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy; gpsHelper is set in onCreate, so it is non-null here.
		gpsHelper.stopGps();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps);
		editText = (EditText) findViewById(R.id.editText);

		// The activity is passed twice, as the context and as the IGps receiver of location
		// updates.
		gpsHelper = new GpsHelper(this, this);
		gpsHelper.startGps();
	}

	/**
	 * 根据GPS Location更新页面信息
	 */
	@Override
	public void updateView(Location location) {
		if (location != null) {
			editText.setText("设备位置信息\n\n经度：");
			editText.append(String.valueOf(location.getLongitude()));
			editText.append("\n纬度：");
			editText.append(String.valueOf(location.getLatitude()));

			// The return value is not used; the lookup only refreshes cityStr for later calls.
			getCity(location);
		} else {
			// A null location clears the text instead of showing old coordinates.
			editText.getEditableText().clear();
		}
	}

	/**
	 * 异步查询城市名，返回上一次查询到的结果
	 */
	private String getCity(final Location location) {
		try {
			final URI url = new URI("http://api.map.baidu.com/geocoder");
			final JSONObject requestMessage = new JSONObject();
			requestMessage.put("output", "json");
			// The geocoder gets "latitude,longitude", the reverse of the on-screen order, e.g.
			// "39.9,116.4".
			requestMessage.put("location", location.getLatitude() + "," + location.getLongitude());
			requestMessage.put("key", "YOUR_BAIDU_MAP_KEY");
			Runnable task = new Runnable() {
				@Override
				public void run() {
					try {
						String result = ServicelFactory.getHttpService().getInputStreamByGetRequest(url, requestMessage);
						// Expects the path result.addressComponent.city; any missing level throws
						// JSONException, which is caught below and leaves cityStr unchanged.
						cityStr = new JSONObject(result).getJSONObject("result").getJSONObject("addressComponent").getString("city");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			ThreadPool.getInstance().submit(task);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns before the task above has run, so this is the previous lookup's city.
		return cityStr;
	}
}
