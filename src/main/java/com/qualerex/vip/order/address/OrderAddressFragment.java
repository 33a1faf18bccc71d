/*
 * Shows a form for a service address: an area line and a street input. The host BaseActivity's
 * previous fragment picks the mode. After UsefulAddressFragment, the body button saves a useful
 * address and the area row opens ChoiceAddressFragment. Otherwise the body button opens
 * UsefulAddressActivity, and the title bar's right text confirms the address for an order. Network
 * calls run on plain threads and post results to MyHandler, which acts on the views and navigates.
 * State is shared through AppContants statics: ORDER_PRODUCT, SELECTED_USEFUL_CITYID, CURRENT_CITY
 * and SELECTED_PRODUCT_TYPE_ID.
 */
package com.qualerex.vip.order.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.address.AbstractAddressFragment;
import com.qualerex.vip.base.address.ChoiceAddressFragment;
import com.qualerex.vip.base.address.useful.UsefulAddressActivity;
import com.qualerex.vip.base.address.useful.UsefulAddressFragment;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.dialog.CustomDialogFragment;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.order.pay.OrderPayFragment;
import com.qualerex.vip.own.OwnActivity;
import com.qualerex.vip.product.list.RecommendProductListFragment;
import com.qualerex.vip.product.subscribe.SubscribeActivity;
import com.qualerex.vip.product.subscribe.SubscribeFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAddressFragment extends AbstractAddressFragment implements CustomDialogFragment.CustomDialogListener{
	private TextView tv_center;
	private TextView tv_common_address;
	private TextView tv_select_area;
	private EditText et_input_address;
	/**
	 * Created in onCreateView so the worker threads below can post to it; messages it receives are
	 * handled on the thread that created it.
	 */
	private MyHandler mhandler;
	private String newAddress;
	private LinearLayout ll_select_area;
	/**
	 * Set by initView and returned by loadTitleBar, so it is null until initView has run.
	 */
	private TitleBar titlebar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
		mhandler = new MyHandler();
		tv_center = (TextView) newsLayout.findViewById(R.id.tv_center);
		tv_common_address = (TextView) newsLayout.findViewById(R.id.tv_common_address);
		tv_select_area = (TextView) newsLayout.findViewById(R.id.tv_select_area);
		et_input_address = (EditText) newsLayout.findViewById(R.id.et_input_address);

		// The form is prefilled only when both cityarea and street are present.
		// getSelectAreaIsInServieceArea sends SELECTED_USEFUL_CITYID as area_id after
		// UsefulAddressFragment, and in SubscribeActivity that static is set to null here.
		if (getArguments() != null && getArguments().getString("cityarea") != null && getArguments().getString("street") != null) {
			tv_select_area.setText(getArguments().getString("cityarea"));
			et_input_address.setText(getArguments().getString("street"));
			if (getActivity() instanceof SubscribeActivity) {
				AppContants.SELECTED_USEFUL_CITYID = null;
			}
		}

		// Useful-address mode: the body button becomes a confirm button that saves the address as
		// a useful address.
		if (((BaseActivity) getActivity()).getPreFragment() instanceof UsefulAddressFragment) {
			tv_common_address.setText("确定");
			tv_common_address.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Thread addUsefulAddressThread = new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = mhandler.obtainMessage();
							// These checks do not trim, unlike onRightViewClick, so an all-space
							// entry passes here. Incomplete input is reported through message 1010
							// carrying the toast text.
							if (!tv_select_area.getText().toString().equals("") && !et_input_address.getText().toString().equals("")) {
								Bundle bundle = getArguments();
								String id = bundle.getString("selected_area_last_id");
								// Example: with CURRENT_CITY "A" and selected_area "B C", city
								// becomes "A B C ", trailing space included; city_ids is the last
								// selected area id.
								String city = AppContants.CURRENT_CITY + " " + bundle.getString("selected_area") + " ";
								String city_ids = id;
								String address = et_input_address.getText().toString();
								// The result stays "0" unless addUsefulAddressList returns true,
								// including when a JSONException skips the call. MyHandler treats
								// anything but "1" as the ten-address limit.
								String temp = "0";
								JSONObject jsonObj = new JSONObject();
								try {
									jsonObj.put("city", city);
									jsonObj.put("city_ids", city_ids);
									jsonObj.put("address", address);
									boolean flag = IApiFactory.getUserApi().addUsefulAddressList(jsonObj);
									if (flag)
										temp = "1";
								} catch (JSONException e) {
									e.printStackTrace();
								}
								msg.obj = temp;
								msg.what = 1011;
							} else {
								msg.what = 1010;
								msg.obj = "请将地址填写完整";
							}
							msg.sendToTarget();
						}
					});
					addUsefulAddressThread.start();
				}
			});
			ll_select_area = (LinearLayout) newsLayout.findViewById(R.id.ll_select_area);
			ll_select_area.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Forwards selected_time, defaulting to "", so the chosen time survives the
					// trip through ChoiceAddressFragment.
					bundle.putInt("current_fragment", 2);
					if (getArguments() != null)
						bundle.putString("selected_time", getArguments().getString("selected_time", ""));
					((BaseActivity) getActivity()).replaceFragment(new ChoiceAddressFragment(), bundle, 0, true);
				}
			});
		} else {
			// Order mode: the body button opens UsefulAddressActivity with a "step1" extra, using
			// request code 100.
			tv_common_address.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("step1", "step1");
					Intent intent = new Intent(getActivity(), UsefulAddressActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 100);
				}
			});
		}

		initAddAddressView(newsLayout, AddressCurrentFragment.AddAddressFragment);
		if (((BaseActivity) getActivity()).getPreFragment() instanceof UsefulAddressFragment)
			tv_center.setText("添加常用服务地址");
		return newsLayout;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		if (((BaseActivity) getActivity()).getPreFragment() instanceof UsefulAddressFragment) {
			// In useful-address mode the title bar gets no right-hand text, because the body
			// button confirms instead. In order mode "确认" is shown and its clicks reach
			// onRightViewClick.
			titlebar = TitleBar.newInstance(getActivity(), view, "", R.drawable.ico_arrow_white, "添加服务地址",  0, "", 0,0);
		} else
			titlebar = TitleBar.newInstance(getActivity(), view, "", R.drawable.ico_arrow_white, "添加服务地址",  0, "确认", 0,0);
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_add_address;
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		return titlebar;
	}
	
	@Override
	public void onRightViewClick(View view) {
		// Both fields must be non-blank after trimming. With an order product set, the area is
		// checked asynchronously. Without one, it goes straight to SubscribeFragment with the
		// address "area street".
		if (tv_select_area.getText() != null && et_input_address.getText() != null && !tv_select_area.getText().toString().trim().equals("") && !et_input_address.getText().toString().trim().equals("")) {
			if (AppContants.ORDER_PRODUCT != null) {
				getSelectAreaIsInServieceArea();
			} else {
				Bundle bundle = new Bundle();
				if (getArguments() != null) {
					bundle.putString("selected_city_name", getArguments().getString("selected_city_name"));
					bundle.putString("selected_time", getArguments().getString("selected_time", ""));
				}
				bundle.putString("selected_address", tv_select_area.getText().toString() + " " + et_input_address.getText().toString());
				bundle.putString("selected_area_last_id", getArguments().getString("selected_area_last_id"));
				((BaseActivity) getActivity()).replaceFragment(new SubscribeFragment(), bundle, 2, false);
			}
		} else {
			Toast.makeText(getActivity(), "请将地址填写完整", Toast.LENGTH_LONG).show();
		}
	}

	private void getSelectAreaIsInServieceArea() {
		// Runs the service-area check off the UI thread and posts message 10029. Its obj is
		// whatever isInServiceArea returns, expected to be a Boolean or null.
		Thread getRecommendProductList = new Thread() {
			@Override
			public void run() {
				super.run();
				Message msg = mhandler.obtainMessage(10029);
				JSONObject requestComment = new JSONObject();
				try {
					// AppContants.ORDER_PRODUCT must be non-null; onRightViewClick only calls this
					// method in that case.
					requestComment.put("uid", AppContants.ORDER_PRODUCT.getServiceuser().getUid());
					BaseFragment prepareFragment = ((BaseActivity) getActivity()).getPreFragment();
					if (prepareFragment instanceof UsefulAddressFragment) {
						requestComment.put("area_id", AppContants.SELECTED_USEFUL_CITYID);
					} else {
						requestComment.put("area_id", getArguments().getString("selected_area_last_id"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				msg.obj = IApiFactory.getOrderApi().isInServiceArea(requestComment);
				msg.sendToTarget();
			}
		};
		getRecommendProductList.start();
	}


	private void showExitDialog() {
		// The dialog's two buttons offer to change the address or to see similar recommended
		// products.
		CustomDialogFragment newFragment = CustomDialogFragment.newInstance("", "您预约的服务地址不在该产品的有效服务范围内。", "修改地址", "同类推荐");
		newFragment.setCustomDialogListener(this);
		newFragment.show(getActivity().getFragmentManager(), "dialog");
	}

	@Override
	public void doPositiveClick() {
		Bundle bundle = new Bundle();
		bundle.putString("selected_area_last_id", getArguments().getString("selected_area_last_id"));
		((BaseActivity) getActivity()).replaceFragment(new RecommendProductListFragment(), bundle, 0, true);
	}

	@Override
	public void doNegativeClick() {

	}
	
	@Override
	public Object doHttpRequest(int requestId) {
		Object requestResult = null;
		switch (requestId) {
		case 10031:
			requestResult = doGetRecommendProductRequest();
			break;
		default:
			break;
		}
		return requestResult;
	}
	
	private Object doIsInServiceAreaRequest() {
		JSONObject requestComment = new JSONObject();
		try {
			requestComment.put("uid", AppContants.ORDER_PRODUCT.getServiceuser().getUid());
			requestComment.put("area_id", getArguments().getString("selected_area_last_id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return IApiFactory.getOrderApi().isInServiceArea(requestComment);
	}
	
	/**
	 * Builds the recommended-product request from the static product type id and the last selected
	 * area id, under the keys shown.
	 */
	private Object doGetRecommendProductRequest() {
		JSONObject requestMessage = new JSONObject();
		try {
			requestMessage.put("type_id", AppContants.SELECTED_PRODUCT_TYPE_ID);
			requestMessage.put("arer_id", getArguments().getString("selected_area_last_id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return IApiFactory.getProductApi().getRecommentProductList(requestMessage);
	}

	@Override
	public void updateFragmentUI(Message msg) {
		switch (msg.what) {
		case 10031:
			break;
		default:
			break;
		}
	}

	// 1010: incomplete input, 1011: result of adding a useful address, 10029: service area check result
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A message that arrives after the fragment has lost its activity is dropped, so no
			// toast or navigation is attempted.
			if (getActivity() != null) {
				switch (msg.what) {
				case 1010:
					String erro = (String) msg.obj;
					Toast.makeText(getActivity(), erro, Toast.LENGTH_LONG).show();
					break;
				case 1011:
					// In UsefulAddressActivity the activity is finished and started again with
					// this fragment recorded as its previous fragment. In OwnActivity the form is
					// replaced by UsefulAddressFragment.
					if (((String) msg.obj).equals("1")) {
						Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_LONG).show();
						if (getActivity() instanceof UsefulAddressActivity) {
							((UsefulAddressActivity) getActivity()).setPreFragment(new OrderAddressFragment());
							Intent intent = new Intent(getActivity(), UsefulAddressActivity.class);
							getActivity().finish();
							OrderAddressFragment.this.startActivity(intent);
						} else if (getActivity() instanceof OwnActivity) {
							((OwnActivity) getActivity()).replaceFragment(new UsefulAddressFragment(), null, 2, false);
						}
					} else {
						Toast.makeText(getActivity(), "最多添加10个常用地址", Toast.LENGTH_LONG).show();
					}
					break;
				case 10029:
					if (msg.obj != null) {
						// A null result means no answer and does nothing; a non-null result must
						// be a Boolean.
						boolean isIn = (Boolean)msg.obj;
						if (isIn) {
							Bundle bundle = new Bundle();
							// Navigation goes to a new SubscribeFragment or OrderPayFragment,
							// matching the previous fragment. If the previous fragment is neither,
							// nothing happens.
							bundle.putString("selected_address", tv_select_area.getText() + " " + et_input_address.getText());
							bundle.putString("selected_city_name", getArguments().getString("selected_city_name"));
							if (getArguments() != null)
								bundle.putString("selected_time", getArguments().getString("selected_time", ""));
							if (((BaseActivity) getActivity()).getPreFragment() instanceof SubscribeFragment) {
								((BaseActivity) getActivity()).replaceFragment(new SubscribeFragment(), bundle, 2, true);
							} else {
								if (((BaseActivity) getActivity()).getPreFragment() instanceof OrderPayFragment) {
									((BaseActivity) getActivity()).replaceFragment(new OrderPayFragment(), bundle, 2, true);
								}
							}
						} else  {
							// The area is outside the product's service range, so the user chooses
							// between editing the address and viewing recommendations.
							showExitDialog();
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	protected View getLoadingView() {
		return null;
	}

}
