/*
 * Shows a paged list of recommended merchants, with optional filter tabs. Each load passes a
 * request id to baseActivity.sendHttpRequest. doHttpRequest turns that id into a JSON body built
 * from the shared fields page, type, type_id and near_id, and calls the matching merchant API.
 * updateFragmentUI parses the reply by msg.what into merchantList, which the adapter holds by
 * reference. Each filter choice or refresh resets page to 1 before reloading, so old rows are
 * replaced, while load-more sets a later page and appends.
 */
package com.qualerex.vip.tuijian;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.component.AutoListViewProxy;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.dialog.CustomProgressDialog;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.component.view.ExpandTabView;
import com.qualerex.vip.core.component.view.StringListView;
import com.qualerex.vip.core.component.view.ViewLeft;
import com.qualerex.vip.core.component.view.ViewMerchantClassify;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.merchant.list.MerchantListAdapter;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.MerchantClassify;
import com.qualerex.vip.model.Merchanttype;
import com.qualerex.vip.model.Near;
import com.qualerex.vip.product.list.ProductListFragment;
import com.qualerex.vip.utils.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家列表
 */
public class TuijianMerchantListFragment extends  BaseFragment implements
		AutoListViewProxy.OnAutoListViewLoadListener, AdapterView.OnItemClickListener,
		ViewLeft.OnSelectListener, StringListView.OnSelectListener, ViewMerchantClassify.OnSelectListener{
	
	/**
	 * Hidden in onViewCreated. initTab still fills it with the filter dropdowns if classify data
	 * arrives.
	 */
	@Bind(R.id.expandtab_view) ExpandTabView expandtabView;//下拉的布局view
	@Bind(R.id.lv_list) PullToRefreshListView lvList;
	private TitleBar titleBar;
	private MerchantClassify merchantClassify;		//服务的类型
	private AutoListViewProxy proxy;
	private CustomProgressDialog progressDialog;
	private List<Merchant> merchantList;
	private MerchantListAdapter merchantListAdapter;
	/**
	 * Sent as "type" in requests 10074 and 10077. A price-list pick sets it to the picked
	 * position, a distance pick sets TYPE_NEARBY, and the tab at position 2 restores 2. onLoadData
	 * reads it to choose which request to send.
	 */
	private int type = 2;		//2综合
	/**
	 * A value of 1 means the next reply replaces merchantList. Any later value means the reply is
	 * appended.
	 */
	private int page = 1;
	private String type_id = "";
	private ViewLeft viewLeft_distance;
	private StringListView viewLeft_price;
	private View view_zhonghe;	
	private List<Merchanttype> serviceTypeList;
	
	private View emptyView;
	private boolean firstStart;
	private List<Near> nears;
	
	/**
	 * Sent as nearby_id, only in request 10077.
	 */
	public String near_id = "";
	private MyHandler mhandler = new MyHandler();  
	private String selected_tag_id = "-1";
	
    private ViewMerchantClassify viewMiddle_classify;
    /**
     * initTab fills this in the order classify, distance, blank, price, to match the title array
     * by index. It appends rather than replacing, so entries pile up if initTab runs more than
     * once.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();	//数组view


	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// lvList and expandtabView must already be bound when initListView uses them, so the super
		// call has to come first.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		initListView(view);
		// The first load uses the defaults: type 2, page 1 and an empty type_id.
		getMerchatsFromClient();		//商家
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		expandtabView.setVisibility(View.GONE);
	}

	@Override
	public void getValue(String two_id, String two) {
		expandtabView.onPressBack();
		expandtabView.setTitle(two, 1);
		near_id = two_id;
		type = ProductListFragment.TYPE_NEARBY;
		page = 1;
		getNearbyData();
	}
	
	@Override
	public void getMerchantTypeValue(String one_id, String serviceString) {
		expandtabView.onPressBack();
		expandtabView.setTitle(serviceString, 0);
		page = 1;
		type_id = one_id;
		getMerchatsFromClient();
	}
	
	private void getNearbyData() {
		baseActivity.sendHttpRequest(10077);
	}

	@Override
	public void onStringListViewSelectec(int pos, String string) {
		expandtabView.onPressBack();
		expandtabView.setTitle(string, 3);
		type = pos;
		page = 1;
		getMerchatsFromClient();
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_merchant_list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	/**
	 * The adapter is given the same list object that later code clears and appends to, so changes
	 * made here show up after a refresh or notify.
	 */
	protected void initListView(View newslayout) {
		merchantList = new ArrayList<Merchant>();
		merchantListAdapter = new MerchantListAdapter(getActivity(), merchantList);
		proxy = new AutoListViewProxy(lvList, getActivity());
		proxy.setOnAutoListViewListener(this);
		lvList.setAdapter(merchantListAdapter);
		// Only a pull from the bottom is allowed, which is used for loading the next page.
		lvList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lvList.setOnItemClickListener(this);
		firstStart = true;

		// The empty view is only looked up here. setEmptyView attaches it on the first reply, so
		// the empty image cannot show before any data arrives.
		emptyView = newslayout.findViewById(R.id.empty_view);
		((ImageView)emptyView.findViewById(R.id.iv_empty_view)).setImageResource(R.drawable.pic_search);
	}
	
	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		titleBar = TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "推荐"+getString(R.string.merchant), 0, "", 0, 0);
		return titleBar;
	}

	@Override
	public Object doHttpRequest(int id) {
		JSONObject object;
		try {
			object = new JSONObject();
			object.put("area_id", AppContants.USER_CURRENT_CITY_ID);
			object.put("page", page);
		
			switch (id) {
			case 10074:
				object.put("type", type);
				object.put("type_id", type_id);
				return IApiFactory.getMerchantApi().getServiceUserByPrice(object);	
			case 10077://获得附近数据
				object.put("type", type);
				object.put("type_id", type_id);
				object.put("nearby_id", near_id);
				object.put("longitude", AppContants.USER_LONGITUDE);
				object.put("latitude", AppContants.USER_LATITUDE);
				return IApiFactory.getMerchantApi().getServiceUserByNearby(object);	
			case 10076://获得分类
				// The classify request sends only area_id and page.
				return IApiFactory.getMerchantApi().serviceTypeList(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private void setEmptyView() {
		// Attaches the empty view once and leaves it alone on later calls.
		if (lvList.getRefreshableView().getEmptyView() == null) {
			lvList.getRefreshableView().setEmptyView(emptyView);
		}
	}

	@Override
	public void updateFragmentUI(Message msg) {
		dismissLoadingView();
		setEmptyView();
		titleBar.tv_right.setEnabled(true);
		// When objIsNullForList(msg) is true, the empty image switches to pic_network and the rows
		// are cleared. Otherwise it shows pic_search.
		if (objIsNullForList(msg)) {
			((ImageView)emptyView.findViewById(R.id.iv_empty_view)).setImageResource(R.drawable.pic_network);
			cleanData();
		} else {
			((ImageView)emptyView.findViewById(R.id.iv_empty_view)).setImageResource(R.drawable.pic_search);
			// A what of 200 is a collect toggle. msg.obj must be a Boolean and arg1 is a 1-based
			// row, so arg1 = 3 updates merchantList.get(2).
			if(msg.what == 200){	
				boolean isCollected = (Boolean) msg.obj;
				if (isCollected){
					merchantList.get(msg.arg1 -1).setIsChecked(1);
				}else{
					merchantList.get(msg.arg1 -1).setIsChecked(0);
				}
			} else {	
				try {
					Gson gson = new Gson();
					JSONObject resutl = new JSONObject(msg.obj.toString());
					// The pull indicator is stopped before the success check, so it ends even when
					// isSuccess fails.
					lvList.onRefreshComplete();
					if (isSuccess(resutl)) {			
						switch (msg.what) {
						case 10076://获得分类
							merchantClassify = gson.fromJson(resutl.getString("data"), 
									new TypeToken<MerchantClassify>(){}.getType());
							initTab();
							break;
						case 10074:
						case 10077:
							// When a filter change has set page to 1, the previous results are
							// dropped here before the new ones are added.
							if (page == 1 && merchantList != null) {
								merchantList.clear();
							}
							List<Merchant>merchantListtmp = gson.fromJson(resutl.getString("data"), 
									new TypeToken<List<Merchant>>(){}.getType());
							if (merchantListtmp != null) {
								if (merchantListtmp.size() >0 ) {
									// The proxy's page only advances when rows came back, so an
									// empty reply does not skip a page.
									proxy.addPageOneStep();
									merchantList.addAll(merchantListtmp);
									merchantListAdapter.refresh(merchantList);
									merchantListAdapter.notifyDataSetChanged();
								} else {if (page == 1) {
									cleanData();
								} else {if (getActivity() != null)
									Toast.makeText(getActivity(), "暂时无更多服务人员", Toast.LENGTH_SHORT).show();}
								}
							}
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (getActivity() != null)
						Toast.makeText(getActivity(), "网络出现故障", Toast.LENGTH_SHORT).show();
				}
			} 
		}
	}

	/**
	 * The null checks cover calls made before initListView has created the list and adapter.
	 */
	private void cleanData() {
		if (merchantList != null && merchantListAdapter != null) {
			merchantList.clear();	
			merchantListAdapter.refresh(merchantList);
		}
	}

	/**
	 * Tab position 2 ("综合") has only a blank View as its dropdown. Clicking it resets type to 2,
	 * sets page to 1 and reloads. When the server sends no near list, the distance choices come
	 * from the "search_distance" preference under "THINK_O2O".
	 */
	private void initTab() {
		if (merchantClassify != null ) {
			expandtabView.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
				@Override
				public void onClick(int selectPosition) {
					if (selectPosition == 2) {
						expandtabView.onPressBack();
						expandtabView.setTitle("综合");
						type = 2;
						page = 1;
						getMerchatsFromClient();
					}
				}
			});
			if (merchantClassify.getNearList() != null) {
				nears = merchantClassify.getNearList();
			} else {
				nears = (List<Near>) SharepreferenceUtils.getSharePreferece(baseActivity, "THINK_O2O", "search_distance");
			}
			serviceTypeList = merchantClassify.getProducetypelist();
			
			viewMiddle_classify = new ViewMerchantClassify(baseActivity,serviceTypeList);
			viewMiddle_classify.setOnSelectListener(this);
			viewLeft_distance = new ViewLeft(baseActivity, nears);
			viewLeft_distance.setOnSelectListener(this);
			view_zhonghe = new View(baseActivity);
			viewLeft_price = new StringListView(baseActivity);
			viewLeft_price.setOnSelectListener(this);			
			
			mViewArray.add(viewMiddle_classify);
			mViewArray.add(viewLeft_distance);
			mViewArray.add(view_zhonghe);
			mViewArray.add(viewLeft_price);
			
			// The titles are paired by index with mViewArray.
			String[] mTextArray = getResources().getStringArray(R.array.product_classify);
			expandtabView.setValue(mTextArray, mViewArray);
		}
	}

	/**
	 * This always sends 10074, whatever the current type.
	 */
	private void getMerchatsFromClient() {
		showLoadingView();
		baseActivity.sendHttpRequest(10074);
	}

	private void getMerchantClassify() {			//获得商家的分类
		baseActivity.sendHttpRequest(10076);	
	}
	
	/**
	 * A refresh reloads page 1 through 10074, even when nearby mode is active.
	 */
	@Override
	public void onRefresh(int currentPage) {
		page = 1;
		getMerchatsFromClient();
	}

	@Override
	public void onLoadData(Object obj, int currentPage) {
		page = currentPage;
		if (type == ProductListFragment.TYPE_NEARBY) {
			getNearbyData();
		} else {
			getMerchatsFromClient();
		}
	}
	
	@Override
	public void ontabViewLeftClick(View view) {
		expandtabView.onPressBack();
		Bundle bundle = new Bundle();
		bundle.putInt("tab_tag", 0);
		((BaseActivity) getActivity()).fromFragment(bundle);
		titleBar.changeTabStuat(getActivity(), 1);
		super.ontabViewLeftClick(view);
	}
	
	private void showProgressDialog() {
		// Assumes the host is a MainActivity, and shows the dialog only when the second
		// getIsShowFragment flag is false. The dialog is created on first use and not shown twice.
		if (!(((MainActivity)getActivity()).getIsShowFragment()[1])) {
			if (progressDialog == null) {
				progressDialog = CustomProgressDialog.newInstance(getActivity());
			}
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}
	
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Does nothing once the fragment is detached. For 10056 and 10055 it swaps msg.obj in as
	 * merchantList and gives the list a new local adapter, so the merchantListAdapter field is no
	 * longer the one attached to the list. For 10014, arg1 == 1 marks a first page that clears the
	 * list first, and a null obj shows the network toast.
	 */
	protected class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() != null) {
				lvList.onRefreshComplete();		
				switch (msg.what) {
					case 10056 :

						if (merchantList != null) {
							merchantList.clear();
						}
						merchantList = (List<Merchant>) msg.obj;
						if (merchantList != null) {
							MerchantListAdapter merchantListAdapter = new MerchantListAdapter(getActivity(),	merchantList);
							lvList.setAdapter(merchantListAdapter);
						}		
						break;
					case 10055 :

						if (merchantList != null) {
							merchantList.clear();
						}
						merchantList = (ArrayList<Merchant>) msg.obj;
						if (merchantList != null) {
							MerchantListAdapter merchantListAdapter = new MerchantListAdapter(getActivity(),	merchantList);
							lvList.setAdapter(merchantListAdapter);
						}					 				 
						break; 
						
					case 10014:
					
						dismissLoadingView();
						if (msg.arg1 == 1) {
							merchantList.clear();
						}
						if(msg.obj != null){
							List<Merchant> resultMerchantList = (List<Merchant>) msg.obj;
							if (resultMerchantList != null) {
								if (resultMerchantList.size() > 0) {
									proxy.addPageOneStep();
									merchantList.addAll(resultMerchantList);
									merchantListAdapter.notifyDataSetChanged();
								} else if (msg.arg1 == 1) {
									Toast.makeText(getActivity(),"暂时未有服务人员",0).show();
								} else {
									Toast.makeText(getActivity(), "暂时无更多服务人员", Toast.LENGTH_SHORT).show();
								}
							}
						}else{
							Toast.makeText(getActivity(), "网络出现故障", Toast.LENGTH_SHORT).show();
						}
						
						break;
				}
			}
		}
	}
	
	/**
	 * True for a null or empty list. showFragmentInit uses it to decide whether to start loading
	 * again.
	 */
	private boolean isMerchantNull() {
		return (merchantList == null || (merchantList != null && merchantList.size() == 0));
	}
	

	@Override
	public void showFragmentInit() {
		super.showFragmentInit();
		if (!getLoadingViewIsShowing()) {
			if (isMerchantNull()) {
				showLoadingView();
				getMerchatsFromClient();			//商家列表
			} else {
				if (merchantClassify == null) {
				}
			}
		}
		
	}
	
	@Override
	protected View getLoadingView() {
		return lvList;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
