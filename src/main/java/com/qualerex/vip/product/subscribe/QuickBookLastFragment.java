/*
 * Lists quick-booking products in a pull-to-refresh grid, filtered by the product type and service
 * time taken from the arguments. onCreateView binds the views, sends request code 10083 through
 * baseActivity and builds the adapter and proxy. doHttpRequest builds and runs the query, and
 * updateFragmentUI handles results with that same code. onRefresh and onLoadData set page and
 * isFresh before each request, which decides the page asked for and whether the list is cleared
 * first. Tapping an item fills a bundle and the static order fields in AppContants, then opens the
 * order screen.
 */
package com.qualerex.vip.product.subscribe;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.component.AutoListViewProxy;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.db.DataHelper;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.product.list.ProductGridViewAdapter;
import com.qualerex.vip.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickBookLastFragment extends BaseFragment  implements
AutoListViewProxy.OnAutoListViewLoadListener,AdapterView.OnItemClickListener {

	@Override
	protected int loadLayout() {
		return R.layout.quick_book_last;
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		TitleBar titleBar = TitleBar.newInstance(getActivity(), newsLayout, "",
				0, "", 0, "", 0, 0);
		titleBar.tv_left.setTextColor(getActivity().getResources().getColor(
				R.color.quick_book_left));
		Drawable drawable = getActivity().getResources().getDrawable(
				R.drawable.ico_arrow_left);
		// setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set to
		// its minimum size or the arrow will not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		titleBar.tv_left.setCompoundDrawables(drawable, null, null, null);
		titleBar.tv_left.setCompoundDrawablePadding(10);
		titleBar.tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleBar.tv_left.setText("快速预约");
		titleBar.setTitleBarBackGround(R.color.white);
		return titleBar;
	}
	
	@Override
	public void onLeftViewClick(View view) {//返回键
		// The back label finishes the whole activity rather than popping a fragment.
		getActivity().finish();
	}
	
	@Bind(R.id.lv_list)
	PullToRefreshGridView lvList;
	
	private int page=1;
	private ProductGridViewAdapter adapter;//适配器
	
	@Override
	public Object doHttpRequest(int msg) {
		JSONObject req = new JSONObject();
		// The arguments are read again on every request, and the results are kept in type_id and
		// time, which onItemClick later passes on to the order screen.
		type_id= (String) getArguments().get("shortCutTypeid");
		time = (String) getArguments().get("pretime");
		ArrayList<Product> quickProductList = null;
		try {
			req.put("area_id", AppContants.USER_CURRENT_CITY_ID);
			req.put("type_id", type_id);
			req.put("service_time", time);
			req.put("page", page);
			quickProductList = IApiFactory.getProductApi().getQuickProductList(req);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns null if building the JSON throws; otherwise returns whatever the product API
		// gave back.
		return quickProductList;
	}
	
	@Override
	protected View getLoadingView() {
		//show loading
		return lvList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.bind(this, rootView);
		baseActivity.sendHttpRequest(10083);
		//设置适配器
		setAdapter();
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears lvList through the generated binder so the grid view is not held after its view
		// is destroyed.
		ButterKnife.unbind(this);
	}
	
	@Override
	public void updateFragmentUI(Message msg) {
		if(msg.what==10083 ) {
			lvList.onRefreshComplete();
			dismissLoadingView();
			// A refresh clears the list before new rows are added; a load-more keeps the old rows
			// and appends to them.
			if (isFresh) {
				productList.clear();
			}
			refreshlist(msg);
		}
	}

	//刷新数据
	private void refreshlist(Message msg) {
		// A null result shows a network-error toast. An empty list shows the no-products toast
		// when arg1 is 1 and the no-more-products toast otherwise. Only a non-empty list is
		// appended, and only then is the proxy's page count moved on.
		if (msg.obj != null) {
			List<Product> newData = (List<Product>) msg.obj;
			if (newData.size() > 0) {
				productList.addAll(newData);
				adapter.notifyDataSetChanged();
				proxy.addPageOneStep();
			}else if(msg.arg1 == 1){
				ToastUtils.show(getActivity(), "暂时未有服务产品", Toast.LENGTH_LONG);
			} else {
				ToastUtils.show(getActivity(), "暂时无更多服务产品", Toast.LENGTH_LONG);
			}
		} else {
			ToastUtils.show(getActivity(), "网络出现异常",Toast.LENGTH_LONG);
		}
	}
	
	private ArrayList<Product> productList;// productList商品集合
	private AutoListViewProxy proxy;
	/**
	 * Starts as true so the first load replaces the list; onRefresh and onLoadData switch it
	 * before each request.
	 */
	boolean isFresh = true;// 标识是否为刷新数据，false为上拉加载更多，PullToRefreshGridView 的刷新，加载更多数据
	String type_id;//类型ID
	String time;

	/**
	 * 
	 * 设置适配器
	 */
	public void setAdapter() {
		productList = new ArrayList<Product>();
		adapter = new ProductGridViewAdapter(productList);
		lvList.setAdapter(adapter);
		//上啦加载下啦刷新
		lvList.setMode(PullToRefreshBase.Mode.BOTH);
		proxy = new AutoListViewProxy(lvList, getActivity());
		proxy.setOnAutoListViewListener(this);
		lvList.setOnItemClickListener(this);
	}


	// 下啦刷新数据
	@Override
	public void onRefresh(int startIndex) {
		// The page to fetch comes from the proxy, and doHttpRequest reads it from this field.
		page = startIndex;
		isFresh = true;
		baseActivity.sendHttpRequest(10083);
	}

	// 上啦加载，加载更多数据
	@Override
	public void onLoadData(Object obj, int page) {
		this.page = page;
		isFresh = false;
		baseActivity.sendHttpRequest(10083);

	}

	// 点击事件，跳转到订单界面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The position is used directly as the productList index.
		Product deteail = productList.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("selected_time", time);
		// Every value taken from the service user falls back to null, or is skipped, when the
		// product has none.
		if(deteail.getService_user()!=null)bundle.putString("selected_address",deteail.getService_user().getAddress());// 具体地址服务商户门店地址
		bundle.putString(AppContants.ORDER_SUBSCRIBE_COUPON, deteail.getSurcharge());// 传到订单的参数
		// These static AppContants fields carry the chosen product, prices, address, merchant name
		// and time to the order flow, alongside the bundle.
		AppContants.ORDER_PRODUCT_TOTALPRICE = deteail.getPrice();
		AppContants.ORDER_PRODUCT_ORTHERPRICE = deteail.getSurcharge();
		AppContants.ORDER_PRODUCT = deteail;
		AppContants.ORDER_MALL_ADDRESS =deteail.getService_user()!=null ? deteail.getService_user().getAddress() : null;
		AppContants.SELECTED_ORDER_MERCHANTNANME = deteail.getService_user()!=null ? deteail.getService_user().getName() : null;//商户名称
		bundle.putString("selected_merchant_name", deteail.getService_user()!=null ? deteail.getService_user().getName() : null);
		AppContants.ORDER_SUBSCRIBE_TIME = time;
		bundle.putString("enterFrom", "product");

		// 用户的手机号
		String phone = new DataHelper(getActivity()).getUserInfoById(
				AppContants.LOGIN_USER_UID).getUserPhone();
		bundle.putString("subscribe_user_mobile", phone);
		bundle.putString("merchantPhone", deteail.getService_user()!=null ? deteail.getService_user().getMobile() : null);// 门店电话
		bundle.putBoolean("isQuick", true);
		// The ordinal of OrderPayFragment tells the order screen which page to open first.
		bundle.putInt("current_fragment", MainActivity.OrderCurrentFragment.OrderPayFragment.ordinal());

		// Clears any earlier artisan choice and sets PAYMENT to 1 before the order screen starts.
		AppContants.SELECTEDARTISAN = null;
		AppContants.PAYMENT = 1;
		baseActivity.startOrderActivity(bundle);// 开启订单界面
	}

}
