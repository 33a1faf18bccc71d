/*
 * Shows the chosen booking time and service address and gathers them for the next step.
 * onCreateView fills both fields from the arguments. When the host is SubscribeActivity with a
 * type id, it makes the address field open OrderAddressFragment. It also registers itself with the
 * activity through setBaseInterface. getBundle then collects the displayed text and some argument
 * values. Inside SubscribeActivity, the left label and the arrow both finish the activity.
 */
package com.qualerex.vip.product.subscribe;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.order.address.OrderAddressFragment;
import com.qualerex.vip.product.ProductActivity;

/**
 * 
 * 选择预约时间与服务地址
 * 
 */
public class SubscribeFragment extends BaseFragment implements IBundler {

	private TextView tv_select_time;
	private TextView tv_select_address;
	private String shortCutTypeid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View newsLayout = super.onCreateView(inflater, container,
				savedInstanceState);

		tv_select_time = (TextView) newsLayout
				.findViewById(R.id.tv_select_time);
		tv_select_address = (TextView) newsLayout
				.findViewById(R.id.tv_select_address);


		/**
		 * 有shortCutTypeid时，点击预约服务地址跳转到OrderAddressFragment选择地址
		 */
		if (getActivity() instanceof SubscribeActivity) {
			SubscribeActivity spActivity = (SubscribeActivity) getActivity();
			shortCutTypeid = spActivity.getType();
			// The address field gets a click handler only when the host activity has a type id;
			// otherwise tapping it does nothing.
			if (shortCutTypeid != null) {

				// Records a fresh SubscribeFragment as the previous fragment, then replaces this
				// one with OrderAddressFragment, passing on this fragment's own arguments.
				tv_select_address.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						((BaseActivity) getActivity())
								.setPreFragment(new SubscribeFragment());
						((BaseActivity) getActivity())
								.replaceFragment(
										new OrderAddressFragment(),
										SubscribeFragment.this.getArguments(),
										0, true);
					}
				});
			} 
		}

		Bundle dateBundle = getArguments();
		if (dateBundle != null) {
			tv_select_time.setText(dateBundle.getString("selected_time"));
			// A missing or empty address shows the hint instead of text; the time is set from the
			// arguments whether or not it is present.
			if (!TextUtils.isEmpty(dateBundle.getString("selected_address"))&&!"".equals(dateBundle.getString("selected_address"))) {
				tv_select_address.setText(dateBundle
						.getString("selected_address"));
			}else {
				tv_select_address.setHint("预约服务地址");
			}
		}else {
			tv_select_address.setHint("预约服务地址");
		}

		// 初始化当前界面信息
		((BaseActivity)(BaseActivity) getActivity()).setBaseInterface(this);
		
		//下一步
		TextView tv_next_step = (TextView) newsLayout
				.findViewById(R.id.tv_next_step);
		setStyle(tv_next_step);
		return newsLayout;
	}

	@Override
	protected int loadLayout() {
		return R.layout.subscribe_step_one;
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		TitleBar titleBar = TitleBar
				.newInstance(getActivity(), newsLayout, "",
						R.drawable.ico_arrow_left, "", 0, "", 0, 0);
		titleBar.tv_left.setTextColor(getActivity().getResources().getColor(
				R.color.quick_book_left));
		titleBar.tv_left.setText("请选择预约时间");
		titleBar.tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleBar.relativeLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		return titleBar;
	}
	
	@Override
	public void onDrawableRightClick(View view) {//箭头
		// Inside SubscribeActivity the arrow closes the whole activity.
		if (getActivity() instanceof SubscribeActivity) {
			((SubscribeActivity) (SubscribeActivity) getActivity()).finish();
		}else if (getActivity() instanceof ProductActivity) {
			((ProductActivity) (ProductActivity) getActivity()).getPreFragment();
			if (((ProductActivity) (ProductActivity) getActivity()).getPreFragment() == null) {
				
			}
		}
	}
	
	@Override
	public void onLeftViewClick(View view) {
		if (getActivity() instanceof SubscribeActivity) {
			((SubscribeActivity) (SubscribeActivity) getActivity()).finish();
		}else if (getActivity() instanceof ProductActivity) {
			((ProductActivity) (ProductActivity) getActivity()).getPreFragment();
			if (((ProductActivity) (ProductActivity) getActivity()).getPreFragment() == null) {
				
			}
		}
	}
	@Override
	public Object doHttpRequest(int msg) {
		return null;
	}
	@Override
	public void updateFragmentUI(Message msg) {
	}

	@Override
	public void fromFragment(Bundle bundle) {
	}
	
	@Override
	public Bundle getBundle() {
		Bundle bundle =new Bundle();
		if (tv_select_time.getText()!=null) {
			// The time is converted to a String by appending an empty string, so it is always
			// stored, even when blank.
			bundle.putString("selected_time", tv_select_time.getText()+"");
		}
		if (tv_select_address.getText()!=null&&!TextUtils.isEmpty(tv_select_address.getText().toString())) {
			// The address is stored with a leading space, so "abc" is stored as " abc". An empty
			// address leaves the key out.
			bundle.putString("selected_address", " "+tv_select_address.getText());
		}
		if (getArguments()!=null&&getArguments().getString("selected_area_last_id")!=null) {
			bundle.putString("selected_area_last_id", getArguments().getString("selected_area_last_id"));
		}
		// shortCutTypeid is always put, even when it is null, while the area id and city name are
		// copied only when present in the arguments.
		bundle.putString("shortCutTypeid", shortCutTypeid);
		if (getArguments()!=null&&getArguments().getString("selected_city_name")!=null) {
			bundle.putString("selected_city_name", getArguments().getString("selected_city_name"));
		}
		return bundle;
	}
	@Override
	protected View getLoadingView() {
		return null;
	}

}
