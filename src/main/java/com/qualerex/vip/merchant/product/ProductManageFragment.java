/*
 * Lists the logged-in merchant's products in a pull-to-refresh list, loads further pages, and
 * offers an edit mode for selecting and deleting products. Loading and deleting run on plain
 * background threads that call the API and post the result to MyHandler as message 10005 or 10049.
 * MyHandler runs on the main thread and updates plist, the list that ProductListAdapter was built
 * on. onRefresh reloads page 1 and clears the list first, while onLoadData appends the requested
 * page. The edit and select-all flags live in this fragment and are pushed into the adapter by
 * refreshProductList.
 */
package com.qualerex.vip.merchant.product;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.component.AutoListViewProxy;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.utils.LogUtils;
import com.qualerex.vip.merchant.business.LoadProductActivity;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.product.list.ProductListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家的服务产品管理
 */
public class ProductManageFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,AutoListViewProxy.OnAutoListViewLoadListener{
	private PullToRefreshListView lv;
	private TextView tv_select_all;
	private LinearLayout ll_select;
	/**
	 * Select-all flag. It is cleared when leaving edit mode and after a successful delete.
	 */
	private boolean isSelectAll;
	
	private ProductListAdapter productListAdapter;
	/**
	 * Holds the last list fetched by a background thread. plist, not this field, is what the
	 * adapter displays.
	 */
	private List<Product> productList;
	private AutoListViewProxy proxy;
	private MyHandler mhandler;
	
	
	private boolean isEditState;//是否编辑状态
	private TextView tv_right;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
		
		// Created on the main thread, so its messages are handled there. It must exist before
		// getProductList below posts to it.
		mhandler = new MyHandler();
		
		ll_select = (LinearLayout)newsLayout.findViewById(R.id.ll_select);
		tv_select_all = (TextView)newsLayout.findViewById(R.id.tv_select_all);
		TextView tv_delete = (TextView)newsLayout.findViewById(R.id.tv_delete);
		tv_right = (TextView)newsLayout.findViewById(R.id.tv_right);
		
		((LinearLayout)(newsLayout.findViewById(R.id.ll_select))).setBackgroundColor(AppContants.TitleBar_BackgroundColor);

		tv_select_all.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		
		lv = (PullToRefreshListView)newsLayout.findViewById(R.id.lv_list);
		// Mode.BOTH allows pulling from either end of the list.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		
		// The loading view is dismissed in MyHandler when the first 10005 message arrives.
		showLoadingView();
		setProductManagerAdapter();
		
		getProductList(1,true);
		return newsLayout;
	}

	/**
	 * Backing list handed to the adapter in setProductManagerAdapter. MyHandler changes it in
	 * place so the adapter sees updates without being recreated, and onItemClick indexes into it.
	 */
	private List<Product> plist;

	
	/**
	 * This must run before getProductList, because MyHandler adds results to plist and redraws
	 * this adapter. It also registers this fragment as the proxy's load listener.
	 */
	private void setProductManagerAdapter() {
		plist = new ArrayList<>();
		productListAdapter = new ProductListAdapter(getActivity(), plist);
		proxy = new AutoListViewProxy(lv, getActivity());
		proxy.setOnAutoListViewListener(this);
		lv.setAdapter(productListAdapter);
		lv.setOnItemClickListener(this);
	}

	/**
	 * Requests one page for AppContants.LOGIN_USER_UID on a new thread and posts the list as
	 * what=10005. arg1 is 1 for a refresh, so the handler clears plist first, and 0 for an append.
	 * A null list reaches the handler as a null obj and produces the network-failure toast.
	 */
	public void getProductList(final int page,final boolean isRefresh) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				LogUtils.debugInfo("aaaa", "获取产品列表1");
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("uid", AppContants.LOGIN_USER_UID);
					jsonObj.put("page", page);
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				productList = IApiFactory.getMerchantApi().getMerchantProductList(jsonObj).getProduce_list();
				
				Message msg = mhandler.obtainMessage();
				msg.arg1 = isRefresh ? 1 : 0;
				msg.obj = productList;
				msg.what = 10005;
				msg.sendToTarget();
			}
		}).start();
		
	}
	
	@Override
	public void onRightViewClick(View rv) {
		//编辑或取消编辑
		if(plist != null && plist.size() != 0){
			if (isEditState) {
				isEditState = false;
				isSelectAll = false;
				((TextView) rv).setText("编辑");
				refreshProductList(isSelectAll,isEditState);
				ll_select.setVisibility(View.GONE);
			}else{
				isEditState = true;
				((TextView) rv).setText("取消");
				tv_select_all.setText("全选");
				// setCompoundDrawables draws with the drawable's current bounds, so the bounds
				// must be set to its intrinsic size first.
				Drawable drawableLeft = getActivity().getResources().getDrawable(R.drawable.select_all_not_l);
				drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
				tv_select_all.setCompoundDrawables(drawableLeft, null, null, null);
				refreshProductList(isSelectAll,isEditState);
				ll_select.setVisibility(View.VISIBLE);
			}
		}else{
			Toast.makeText(getActivity(), "没有数据可编辑", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "我的服务产品", 0, "编辑", 0, 0);
	}
	
	@Override
	protected int loadLayout() {
		return R.layout.fragment_product_manage;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_all:
			// Flips select-all and swaps the button's text and icon to match, then pushes the new
			// flag to the adapter.
			if (isSelectAll) {
				tv_select_all.setText("全选");
				Drawable drawableLeft = getActivity().getResources().getDrawable(R.drawable.select_all_not_l);
				drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
				tv_select_all.setCompoundDrawables(drawableLeft, null, null, null);
				isSelectAll = false;
			}else{
				tv_select_all.setText("取消全选");
				Drawable drawableLeft = getActivity().getResources().getDrawable(R.drawable.select_all_l);
				drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
				tv_select_all.setCompoundDrawables(drawableLeft, null, null, null);
				isSelectAll = true;
			}
			refreshProductList(isSelectAll,isEditState);
			break;
		case R.id.tv_delete:
			// Deletion starts only when the adapter reports at least one selected product ID,
			// which doDeleteCollectedProductRequest depends on.
			if(productListAdapter != null && productListAdapter.getProductIds() != null && productListAdapter.getProductIds().size() != 0){
				delProduct();
			}else{
				Toast.makeText(getActivity(), "请选择要删除的产品", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}
	

	/**
	 * Runs the delete request off the main thread and posts the result as what=10049. The result
	 * is unboxed to boolean, so deleteProducts must return a non-null Boolean.
	 */
	public void delProduct() {
		//调用删除接口
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean b = (boolean)doDeleteCollectedProductRequest();
				Message msg = mhandler.obtainMessage();
				msg.obj = b;
				msg.what = 10049;
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * Pushes both flags into the adapter and redraws; the adapter decides how rows render under
	 * them.
	 */
	private void refreshProductList(boolean isSelectAll,boolean isEdit) {
		productListAdapter.setSelectedAll(isSelectAll);
		productListAdapter.setEdited(isEdit);
		productListAdapter.notifyDataSetChanged();
	}

	@Override
	public Object doHttpRequest(int type) {
		switch (type) {
		case 10005:
			LogUtils.debugInfo("aaaa", "获取产品列表。。。。");
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("uid", AppContants.LOGIN_USER_UID);
			} catch (JSONException e) {
				LogUtils.debugInfo("aaaa", "获取产品列表异常");
				e.printStackTrace();
			}
			productList = IApiFactory.getMerchantApi().getMerchantProductList(jsonObj).getProduce_list();
			return productList;
		}
		return null;
	}
	
	/**
	 * Joins the selected IDs with commas and drops the trailing comma. For example, IDs 7 and 9
	 * give "7,9," and then "7,9". It is only reached with at least one ID selected; with none, the
	 * end index would be -1 and subSequence would throw.
	 */
	private Object doDeleteCollectedProductRequest(){
		JSONObject requestDeleteProduct = new JSONObject();
		try {
			StringBuffer sb = new StringBuffer();
			for(int i = 0;i < productListAdapter.getProductIds().size();i ++){
				sb.append( productListAdapter.getProductIds().get(i) ).append(",");
			}
			requestDeleteProduct.put("produce_ids", sb.toString().subSequence(0, sb.toString().length() - 1));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return IApiFactory.getProductApi().deleteProducts(requestDeleteProduct);
	}

	@Override
	public void updateFragmentUI(Message msg) {
		switch (msg.what) {
		case 10005:
			LogUtils.debugInfo("aaaa", "更新列表。。。。");
			if(msg.obj != null){
				productListAdapter = new ProductListAdapter(getActivity(), (List<Product>)msg.obj);
				lv.setAdapter(productListAdapter);
			}else{
				lv.setAdapter(null);
			}
			
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens LoadProductActivity with request code 1005, passing the product and a copy of its
		// tags. The copy is made because putStringArrayList needs an ArrayList, and the tags must
		// be non-null for addAll.
		Bundle bundle = new Bundle();
		// position - 1 skips the pull-to-refresh header row
		Product p = plist.get(position - 1);
		bundle.putSerializable("product", p);
		List<String> tags = p.getProductTags();
		ArrayList<String> list = new ArrayList<String>();
		list.addAll(tags);
		bundle.putStringArrayList("tags", list);
		Intent intent = new Intent(getActivity(), LoadProductActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1005);
	}

	@Override
	protected View getLoadingView() {
		return lv;
	}
	
	public class MyHandler extends Handler{
		public void handleMessage(android.os.Message msg) {
			// Drops messages once the fragment is detached, because the toasts and resource
			// lookups below need the activity.
			if(getActivity() == null)return;
			super.handleMessage(msg);
			switch (msg.what) {
			case 10005:
				dismissLoadingView();
				lv.onRefreshComplete();
				if(msg.obj != null){
					List<Product> newData = (List<Product>)msg.obj;
					// A refresh clears both the selection state and the old rows before the new
					// page is added.
					if(msg.arg1 == 1){
						productListAdapter.cleanMapState();
						plist.clear();
					}
				
					// An empty page leaves plist unchanged and does not call proxy.addPageOneStep.
					if(newData.size() > 0){
						proxy.addPageOneStep();
						plist.addAll(newData);
					}
					productListAdapter.notifyDataSetChanged();
				}else{
					Toast.makeText(getActivity(), getResources().getString(R.string.network_failure), Toast.LENGTH_LONG).show();
				}
				break;
			case 10049:
				// On success, edit mode is left and every product whose ID matches a selected ID,
				// ignoring case, is removed from the adapter's full list.
				if(msg.obj != null && (boolean)msg.obj){
					ll_select.setVisibility(View.GONE);
					TitleBar.changeViewState(getActivity(), tv_right, 0, "编辑", 0);
					for (String productId : productListAdapter.getProductIds()) {
						for(int i = 0;i < productListAdapter.getAllProducts().size();i ++){
							if(productId.equalsIgnoreCase(((Product) productListAdapter.getAllProducts().get(i)).getProduce_id())){
								productListAdapter.getAllProducts().remove(i);
							}
						}
					}
					isSelectAll = false;
					isEditState = false;
					// The selection state is reset only after the removal loop, because that loop
					// reads the selected IDs.
					productListAdapter.cleanMapState();
					productListAdapter.setSelectedAll(isSelectAll);
					productListAdapter.setEdited(isEditState);
					productListAdapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), "删除成功！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), "删除失败！", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onRefresh(int pageIndex) {
		getProductList(1, true);
	}

	@Override
	public void onLoadData(Object obj, int page) {
		getProductList(page, false);
	}
}
