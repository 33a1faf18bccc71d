/*
 * Shows a pull-to-refresh list of recommended products, loaded on a background thread and handed
 * back to a Handler. initView builds the list, the adapter and the AutoListViewProxy, then asks
 * for page 1. The proxy calls onRefresh to reload page 1 or onLoadData to append a later page.
 * Each result comes back as message 10031, whose arg1 marks a refresh. The handler clears or
 * appends the shared productList that the adapter shows, and tapping a row opens that product's
 * detail page.
 */
package com.qualerex.vip.product.list;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.component.AutoListViewProxy;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.product.detail.ProductDetailPageFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐产品列表界面
 * 
 */
public class RecommendProductListFragment extends BaseFragment implements
		AutoListViewProxy.OnAutoListViewLoadListener, AdapterView.OnItemClickListener {

	private PullToRefreshListView lv_list;

	private List<Product> productList;
	private AutoListViewProxy proxy;
	private ProductListAdapter adapter;

	/**
	 * The Handler is built with no Looper argument, so it uses the Looper of the thread that
	 * creates the fragment. Messages sent from the worker thread are therefore handled there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Results that arrive after the fragment has left its activity are dropped before any
			// view is touched.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 10031:
				// The loading view and the pull indicator are cleared even when the result is null
				// or empty, so a failed load does not leave a spinner showing.
				dismissLoadingView();
				lv_list.onRefreshComplete();
				if (msg.obj != null) {
					List<Product> newData = (List<Product>) msg.obj;
					if (newData.size() > 0) {
						// The proxy's page count moves on only when rows actually arrived, so an
						// empty page does not skip a page number.
						proxy.addPageOneStep();
						// arg1 为 1 表示刷新，先清空旧数据
						if (msg.arg1 == 1) {
							productList.clear();
						}
						productList.addAll(newData);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};

	@Override
	protected int loadLayout() {
		return R.layout.fragment_recommend_product_list;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);
		proxy = new AutoListViewProxy(lv_list, getActivity());
		proxy.setOnAutoListViewListener(this);
		showLoadingView();
		productList = new ArrayList<Product>();
		adapter = new ProductListAdapter(getActivity(), productList);

		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(this);

		getSameTypeProductList(1, true);
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		return TitleBar
				.newInstance(getActivity(), newsLayout, "",
						R.drawable.ico_arrow_white, "附近", 0, "", 0, 0);
	}

	@Override
	public Object doHttpRequest(int msg) {
		return null;
	}

	@Override
	public void updateFragmentUI(Message msg) {
	}

	/**
	 * Each call starts a new thread that builds the JSON query and calls the API in a blocking
	 * way. It then posts the result to mHandler, with arg1 set to 1 for a refresh and 0 for
	 * load-more. The area id comes from the fragment arguments under "selected_area_last_id".
	 */
	private void getSameTypeProductList(final int mPage, final boolean isRefresh) {
		new Thread() {
			@Override
			public void run() {
				JSONObject requestMessage = new JSONObject();
				Message msg = mHandler
						.obtainMessage(10031);
				try {
					requestMessage.put("type_id",
							AppContants.SELECTED_PRODUCT_TYPE_ID);
					requestMessage.put("arer_id", getArguments().getString(
							"selected_area_last_id"));
					requestMessage.put("page", mPage);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				msg.arg1 = isRefresh ? 1 : 0;
				// The API's return value, which may be a list or null, becomes msg.obj for the
				// handler to check.
				msg.obj = IApiFactory.getProductApi().getRecommentProductList(
						requestMessage);
				msg.sendToTarget();
			}
		}.start();
	}

	@Override
	public void onRefresh(int startIndex) {
		// A pull-down refresh always asks for page 1 with a clear, whatever startIndex the proxy
		// passes.
		getSameTypeProductList(1, true);
	}

	@Override
	public void onLoadData(Object obj, int page) {
		getSameTypeProductList(page, false);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Bundle bundle = new Bundle();
		// The click position is one higher than the list index because of the pull-to-refresh
		// header row: position 1 maps to productList index 0.
		bundle.putSerializable("selected_product", productList.get(arg2 - 1));
		((BaseActivity) getActivity()).replaceFragment(
				new ProductDetailPageFragment(), bundle, 0, true);
	}

	@Override
	protected View getLoadingView() {
		return lv_list;
	}

}
