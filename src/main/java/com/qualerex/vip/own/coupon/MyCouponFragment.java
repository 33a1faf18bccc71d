/*
 * Shows the user's coupons in two tabs, merchant (type 1) and platform (type 2), keeps each in its
 * own list and loads them page by page through getVouners into a pull-to-refresh list. The
 * platform tab also checks whether new platform vouchers can be claimed and fetches them with
 * getVounerByPingtai. It offers a popup built on GetVounerAdapter for claiming them. Closing that
 * popup clears the platform list and reloads, so claimed quotas show up. All requests go through
 * baseActivity.excute, and the callbacks check bound views for null because onDestroyView unbinds
 * them.
 */
package com.qualerex.vip.own.coupon;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;
import com.qualerex.vip.api.callback.ListCallback;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.component.AutoListViewProxy;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.utils.DensityUtils;
import com.qualerex.vip.model.Quota;
import com.qualerex.vip.model.Voucher;
import com.qualerex.vip.own.collect.SelectMenuAdapter;
import com.qualerex.vip.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponFragment extends BaseFragment  implements AutoListViewProxy.OnAutoListViewLoadListener {

	@Bind(R.id.gd_select_menu)
	GridView gdSelectMenu;
	@Bind(R.id.auto_listview)
	PullToRefreshListView autoListview;
	@Bind(R.id.img_empty)
	ImageView imgEmpty;
	@Bind(R.id.tv_youhui_detail)
	TextView tvYouhuiDetail;
	@Bind(R.id.ll_youhuijuan)
	LinearLayout llYouhuijuan;
	/**
	 * AutoListView辅助操作类
	 */
	private AutoListViewProxy proxy;
	SelectMenuAdapter selectAdapter;
	VoucherAdapter mAdapter;
	@Bind(R.id.rl_parent)
	RelativeLayout rlParent;
	/**
	 * Per-tab lists of loaded quotas. Switching tabs shows these without a new request, unless the
	 * platform list is empty.
	 */
	List<Quota> merchtVouchers = new ArrayList<Quota>();
	List<Quota> pingtaiVouchers = new ArrayList<Quota>();
	/**
	 * Platform voucher list set by getVounerByPingtai. The claim popup's adapter receives this
	 * same list, and it is still null if the response has not arrived.
	 */
	List<Voucher> vouchers;
	public static final String PINGTAI_VOUNER = "pingtai_vouner";
	/**
	 * Next page to request; it is reset to 1 on refresh, on first load of the platform tab and
	 * when the claim popup closes.
	 */
	int page = 1;
	int type = 1; //1为商家   2为平台
	
	/**
	 * Tells the shared dismiss listener which popup closed: true for the info popup, which needs
	 * no reload.
	 */
	boolean isShuoMingWindow = false;
	/**
	 * Page size.
	 */
	public static final int MAX_NUM = 10;
	PopupWindow popupWindow = null;
	PopupWindow shuoMingWindow = null;
	GetVounerAdapter getVounerAdapter = null;
	
	@Override
	protected int loadLayout() {
		return R.layout.fragment_mycoupon;
	}
	
	@Override
	protected TitleBar loadTitleBar(View view) {
		TitleBar titlebar = TitleBar.newInstance(getActivity(),view, "",
				R.drawable.ico_arrow_white, "我的优惠券", 0, "", 0,
				R.drawable.icon_shuoming);
		return titlebar;
	}
	
	@Override
	public Object doHttpRequest(int flag) throws JSONException {
		return null;
	}
	
	@Override
	protected View getLoadingView() {
		return autoListview;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.bind(this, view);
		initView();
		initListener();
		return view;
	}

	private void initListener() {
		gdSelectMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the current tab only marks it again; a different tab moves the mark and
				// redraws the tab strip.
				if (position == selectAdapter.mLastPosition) {
					selectAdapter.select.set(position, true);
				} else {
					selectAdapter.select.set(position, true);
					selectAdapter.select.set(selectAdapter.mLastPosition,
							false);
					selectAdapter.mLastPosition = position;
					selectAdapter.notifyDataSetChanged();
				}
				// Tab 0 shows the stored merchant list at once and hides the claim bar.
				if(position == 0){
					llYouhuijuan.setVisibility(View.GONE);
					type = 1;
					imgEmpty.setImageResource(R.drawable.pic_no_discount_shangjia);
					mAdapter.rfresh(merchtVouchers);
				}else{
					// type is set to 2 before getVouners, so the request and its reqType carry the
					// platform type; hasVouner and getVounerByPingtai do not read it. An empty
					// list is shown first, which brings up the empty view, and then page 1 is
					// fetched.
					hasVouner();
					getVounerByPingtai();
					type = 2;
					imgEmpty.setImageResource(R.drawable.pic_no_discount_pintai);
					if(pingtaiVouchers.size() == 0){
						mAdapter.rfresh(pingtaiVouchers);
						page = 1;
						getVouners();
					}else{
						mAdapter.rfresh(pingtaiVouchers);
					}
					
				}
			}
		});
		
		
		
		llYouhuijuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showYouhuijuanWindow();
			}
		});
	}
	
	//平台优惠劵
	public void getVounerByPingtai() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app", "api");
		params.put("mod", "Voucher");
		params.put("act", "getVoucherListByPlatform");
		params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
		params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
		baseActivity.excute(BaseActivity.REQUST_METHOD.GET, params,
				new ListCallback<Voucher>(getActivity()) {

					@Override
					public void onError(Call arg0, Exception arg1) {
					}

					@Override
					public void onResponse(List<Voucher> arg0) {
						// Stores the list for the claim popup, then builds the summary. Each quota
						// adds its threshold and amount with a trailing comma, so quotas (100, 10)
						// and (200, 30) give two comma-ended parts.
						vouchers = arg0;
						String detail = "";
						for(int i = 0 ;i < vouchers.size();i++){
							for(int j = 0; j < vouchers.get(i).getVoucher_quota().size();j++){
								Quota q = vouchers.get(i).getVoucher_quota().get(j);
								detail = detail+"消费满"+q.getQuota_value()+"减"+q.getMoney()+"，";
							}
						}
						if (tvYouhuiDetail != null) {
							tvYouhuiDetail.setText(detail);
						}
					}
				});
	}
	
	@Override
	public void onRightViewClick(View view) {
		showshuoMingWindow();
	}
	
	public void showshuoMingWindow(){
		// Marks the info popup so that closing it does not reload data.
		isShuoMingWindow = true;
		View popView = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_shuoming, null);
		shuoMingWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		shuoMingWindow.setAnimationStyle(R.style.Pop_Anim_Style);
		shuoMingWindow.setFocusable(true);
		shuoMingWindow.setOutsideTouchable(true);
		TextView view = (TextView) popView.findViewById(R.id.pop_title);
		TextView tvContext = (TextView) popView.findViewById(R.id.pop_content);
		tvContext.setText("优惠券不能兑换现金。平台优惠券只能在此平台商家使用。商家优惠券只能在指定商家使用。");
		Button cancle = (Button) popView.findViewById(R.id.pop_cancel_bt);
		// Dims the activity window; the dismiss listener sets the alpha back to 1.0.
		backgroundAlpha(0.6f);
		// A background drawable is set so that setOutsideTouchable lets a touch outside close the
		// popup.
		shuoMingWindow.setBackgroundDrawable(new BitmapDrawable());
		shuoMingWindow.showAtLocation(rlParent, Gravity.CENTER, 0, 0);
		shuoMingWindow.setOnDismissListener(new poponDismissListener());
		// 取消
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shuoMingWindow.dismiss();
			}
		});
	}

	public void showYouhuijuanWindow() {
		// Clears the flag so that closing this popup triggers the reload.
		isShuoMingWindow = false;
		View popView = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_youhuijuan_get, null);
		popupWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), 274.0f));
		popupWindow.setAnimationStyle(R.style.Pop_Anim_Style);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		ListView lv = (ListView) popView
				.findViewById(R.id.lv_poun);
		// A new adapter over the current vouchers list each time the popup opens; a null list
		// shows no rows.
		getVounerAdapter = new GetVounerAdapter(getActivity(), vouchers);
		lv.setAdapter(getVounerAdapter);
		backgroundAlpha(0.6f);
		popupWindow.setOnDismissListener(new poponDismissListener());
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(rlParent, Gravity.BOTTOM, 0, 0);
	}
	
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * popupWindow消失监听
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1.0f);
			// After the claim popup closes, the platform list and paging are reset before
			// reloading, so newly received quotas replace the old entries instead of being
			// appended to them. The claim-bar check and the summary are fetched again too.
			if(!isShuoMingWindow){
				page = 1;
				pingtaiVouchers.clear();
				hasVouner();
				getVouners();
				getVounerByPingtai();
			}
			
		}
	}
	
	private void initView() {
		selectAdapter = new SelectMenuAdapter(getActivity(), new String[] {
				"商家优惠券", "平台优惠券" });
		gdSelectMenu.setAdapter(selectAdapter);
		proxy = new AutoListViewProxy(autoListview, getActivity());
		proxy.setOnAutoListViewListener(this);
		// Pulling works in both directions; the proxy reports pulls to this fragment through
		// onRefresh and onLoadData.
		autoListview.setMode(PullToRefreshBase.Mode.BOTH);
		autoListview.setEmptyView(imgEmpty);
		// The adapter starts with no data, and the first getVouners call, with type 1 and page 1,
		// fills it with merchant quotas.
		mAdapter = new VoucherAdapter(getActivity(), null);
		autoListview.setAdapter(mAdapter);
		getVouners();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	
	@Override
	public void onRefresh(int startIndex) {
		// Only the current tab's list is cleared, because getVouners appends each response to the
		// list for its type.
		page = 1;
		if(type == 1){
			merchtVouchers.clear();
		}else{
			pingtaiVouchers.clear();
		}
		
		getVouners();
	}

	@Override
	public void onLoadData(Object obj,int count) {
		// A count of 1 from the proxy ends the pull with a toast and sends no request; any other
		// count fetches the page held in page.
		if (count == 1) {
			autoListview.onRefreshComplete();
			ToastUtils.showShort(getActivity(), "没有更多优惠券了");
		} else {
			getVouners();
		}

	}

	public void hasVouner() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app", "api");
		params.put("mod", "Voucher");
		params.put("act", "getVoucherNews");
		params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
		params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);

		baseActivity.excute(BaseActivity.REQUST_METHOD.GET, params, new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1) {

			}

			@Override
			public void onResponse(String arg0) {
				// llYouhuijuan is null once the view is unbound. Status 1 shows the claim bar, and
				// any other status hides it.
				if (arg0 != null && llYouhuijuan != null) {
					try {
						JSONObject js = new JSONObject(arg0);
						if (js.getInt("status") == 1) {
							llYouhuijuan.setVisibility(View.VISIBLE);
						} else {
							llYouhuijuan.setVisibility(View.GONE);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	public void getVouners() {
		// Only the first page covers the list with the loading view.
		if (page == 1) {
			showLoadingView();
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("app", "api");
		params.put("mod", "Voucher");
		params.put("act", "myAllotVoucher");
		params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
		params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
		params.put("page", "" + page);
		params.put("type", ""+type);
		// Captured so the response is filed under the type it was requested for, even if type
		// changes before it returns.
		final int reqType = type;
		baseActivity.excute(BaseActivity.REQUST_METHOD.GET, params,
				new ListCallback<Quota>(getActivity()) {

					@Override
					public void onError(Call arg0, Exception arg1) {
						if (autoListview == null) {
							return;
						}
						autoListview.onRefreshComplete();
						dismissLoadingView();
					}

					@Override
					public void onResponse(List<Quota> arg0) {
						// The view is unbound, so nothing is touched, not even the lists.
						if (autoListview == null) {
							return;
						}
						autoListview.onRefreshComplete();
						dismissLoadingView();
						if (arg0 != null) {
							// The items are filed under the type sent with the request. If the
							// tab was switched mid-request, they are not shown.
							if(reqType == 1){
								merchtVouchers.addAll(arg0);
							}else{
								pingtaiVouchers.addAll(arg0);
							}
							if (reqType != type) {
								return;
							}
						}
						// Page 1 replaces the adapter's contents, and later pages are appended. A
						// null response skips the lists and is passed to the adapter as it is.
						if (page == 1) {
							mAdapter.rfresh(arg0);
						} else {
							mAdapter.loadMore(arg0);
						}
						// page advances after any non-empty page, once it is shown, so the next
						// load asks for the following page.
						if (arg0 != null && arg0.size() > 0) {
							page++;
						}
					}
				});
	}

}
