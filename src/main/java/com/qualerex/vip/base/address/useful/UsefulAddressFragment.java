/*
 * Loads the user's saved addresses into a list where each row can delete its address or make it
 * the default. When hosted by UsefulAddressActivity, tapping a row returns that address as result
 * 1101, with its city and district split into separate extras. All three calls go through the host
 * activity's sendHttpRequest, using the same ids that doHttpRequest and updateFragmentUI switch
 * on. The row buttons store their address in target before sending 10009 or 10010. Either result
 * then sends a fresh 10008, so the list and its default flag are reloaded.
 */
package com.qualerex.vip.base.address.useful;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.UsefulAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's saved service addresses: delete, set default, and (inside UsefulAddressActivity) pick
 * one for a booking. tv_add_address is handled by the host activity's onViewClicked, which reads
 * getBundle() through setBaseInterface.
 */
public class UsefulAddressFragment extends BaseFragment implements IBundler {
	/**
	 * Cleared and refilled in place on each 10008 result, so the adapter, which reads this list
	 * directly, keeps the same reference.
	 */
	private List<UsefulAddress> addressList = new ArrayList<UsefulAddress>();
	private AddressAdapter adapter = new AddressAdapter();
	/** Address the pending delete (10009) or set-default (10010) request is for. */
	private UsefulAddress target;

	@Override
	public void initView(View view) {
		ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
		// emptyText is shown by the ListView while the adapter reports zero rows, including after
		// a null list result.
		lv_list.setEmptyView(view.findViewById(R.id.emptyText));
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Picking only applies inside UsefulAddressActivity; hosted by any other activity,
				// a row tap does nothing.
				if (getActivity() instanceof UsefulAddressActivity) {
					pick(addressList.get(position));
				}
			}
		});
		baseActivity.setBaseInterface(this);
		// First load of the list; its result comes back to updateFragmentUI as message 10008.
		baseActivity.sendHttpRequest(10008);
	}

	/**
	 * Returns the address to the booking screen: BaseActivity.onActivityResult opens a new
	 * OrderAddressFragment with these extras for result 1101.
	 */
	private void pick(UsefulAddress address) {
		// The city id is kept globally as well as sent in the result extras.
		AppContants.SELECTED_USEFUL_CITYID = address.getCityId();
		Intent data = new Intent();
		data.putExtra("cityarea", address.getCityNames());
		data.putExtra("street", address.getAddress());
		data.putExtra("selected_area_last_id", address.getCityId());
		// The form shows "selected_city_name selected_area" (AbstractAddressFragment); a saved address's city
		// names are "city district " as OrderAddressFragment stores them.
		String names = address.getCityNames() == null ? "" : address.getCityNames().trim();
		// Example: cityNames "CityA DistrictB " trims to "CityA DistrictB", giving city "CityA"
		// and area "DistrictB". A name with no space becomes the city with an empty area, and a
		// null name gives two empty strings.
		data.putExtra("selected_city_name", names.contains(" ") ? names.substring(0, names.indexOf(' ')) : names);
		data.putExtra("selected_area", names.contains(" ") ? names.substring(names.indexOf(' ') + 1).trim() : "");
		// The result must be set before finish() for the caller to receive this data.
		getActivity().setResult(1101, data);
		getActivity().finish();
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_useful_address;
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "常用地址", 0, "", 0, 0);
	}

	@Override
	public Object doHttpRequest(int requestId) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		switch (requestId) {
		case 10008:
			return IApiFactory.getUserApi().getUsefulAddressList(jsonObj);
		case 10009:
			// Reads target, which the row's delete button assigned just before sending this
			// request.
			jsonObj.put("addr_id", target.getAddrId());
			return IApiFactory.getUserApi().deleteUsefulAddress(jsonObj);
		case 10010:
			jsonObj.put("addr_id", target.getAddrId());
			return IApiFactory.getUserApi().setDefaultAddress(jsonObj);
		default:
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void updateFragmentUI(Message msg) {
		switch (msg.what) {
		case 10008:
			// Cleared before the null check, so a null result leaves an empty list and the empty
			// view shows.
			addressList.clear();
			if (msg.obj != null) {
				addressList.addAll((List<UsefulAddress>) msg.obj);
			}
			// If several rows are marked "1", the last one wins; if none is, the previous global
			// value is left as it was.
			for (UsefulAddress address : addressList) {
				// The default address prefills the booking form (OrderPayFragment).
				if ("1".equals(address.getIsDefault())) {
					AppContants.ORDER_SUBSCRIBE_ADDRESS = address.getCityNames() + " " + address.getAddress();
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case 10009:
			// Delete reports success as the string "1", while set-default below reports a Boolean.
			Toast.makeText(getActivity(), "1".equals(msg.obj) ? "删除成功" : "删除失败", Toast.LENGTH_SHORT).show();
			// Reloads whether or not the delete succeeded, so the list matches the server.
			baseActivity.sendHttpRequest(10008);
			break;
		case 10010:
			Toast.makeText(getActivity(), Boolean.TRUE.equals(msg.obj) ? "设置成功" : "设置失败", Toast.LENGTH_SHORT).show();
			baseActivity.sendHttpRequest(10008);
			break;
		default:
			break;
		}
	}

	/**
	 * No arguments for the add form (tv_add_address), as OwnActivity passes: its area row then opens
	 * the city's district picker (ChoiceAddressFragment), which hands the picked area back to the form.
	 */
	@Override
	public Bundle getBundle() {
		return null;
	}

	@Override
	public void fromFragment(Bundle bundle) {
	}

	@Override
	protected View getLoadingView() {
		return null;
	}

	/**
	 * Binds item_useful_address rows and reuses convertView. Each bind rewires both buttons to the
	 * row's current address, so a recycled view never acts on an old one.
	 */
	private class AddressAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return addressList.size();
		}

		@Override
		public Object getItem(int position) {
			return addressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_useful_address, parent, false);
			}
			final UsefulAddress address = addressList.get(position);
			((TextView) convertView.findViewById(R.id.tv_address)).setText(address.getCityNames() + " " + address.getAddress());
			TextView tv_default = (TextView) convertView.findViewById(R.id.tv_default);
			boolean isDefault = "1".equals(address.getIsDefault());
			tv_default.setText(isDefault ? "默认地址" : "设为默认");
			// A default row gets a null listener, so tapping its label sends nothing; passing null
			// also clears a listener left on a recycled view.
			tv_default.setOnClickListener(isDefault ? null : new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Captured here because doHttpRequest reads target when the request runs, not
					// when the row was bound.
					target = address;
					baseActivity.sendHttpRequest(10010);
				}
			});
			convertView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					target = address;
					baseActivity.sendHttpRequest(10009);
				}
			});
			return convertView;
		}
	}
}
