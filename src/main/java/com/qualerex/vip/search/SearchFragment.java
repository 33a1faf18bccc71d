/*
 * Runs a keyword search over either service products or service staff, chosen by a spinner whose
 * position is kept in tag (0 products, 1 staff). Setup builds the views, wires listeners and loads
 * stored search history. toSearch saves the keyword to history and passes a request code to the
 * activity's sendHttpRequest. The codes 10005, 10014, 10070 and 10071 match the cases in
 * doHttpRequest, which builds the API call, and in updateFragmentUI, which parses the JSON reply
 * into a list shown in one shared ListView. History per type is kept in shared preferences and
 * shown newest first. Hot-search tags are fetched when first needed and cached per type.
 */
package com.qualerex.vip.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.edittext.CustomEditText;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.component.view.FlowLayout;
import com.qualerex.vip.core.utils.UsefulUIUtils;
import com.qualerex.vip.merchant.MerchantActivity;
import com.qualerex.vip.merchant.list.MerchantListAdapter;
import com.qualerex.vip.model.HotSearch;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.product.detail.DetailProductFragment;
import com.qualerex.vip.product.list.ProductListAdapter;
import com.qualerex.vip.utils.SharepreferenceUtils;
import com.qualerex.vip.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the clear icon inside the search box, for the cancel, search and
 * clear-history clicks, and for edits to the search text.
 */
public class SearchFragment extends BaseFragment
		implements CustomEditText.ETDrawableRightListener, View.OnClickListener, TextWatcher {
	/**
	 * These bound fields are filled by the generated binder's bind and set to null by its unbind.
	 */
	@Bind(R.id.spn_choose)
	Spinner spnChoose;// 选择搜索类型
	@Bind(R.id.tv_search)
	TextView tvSearch;// 搜索按钮
	@Bind(R.id.ll_search)
	RelativeLayout llSearch;
	@Bind(R.id.ll_people_search)
	FlowLayout llPeopleSearch;// 热门搜索
	@Bind(R.id.ll_view)
	LinearLayout llView;// 搜索历史记录
	@Bind(R.id.bt_clear_search)
	Button btClearSearch;// 删除搜索历史记录按钮
	@Bind(R.id.rl_container)
	RelativeLayout rlContainer;

	/**
	 * 搜索条件
	 */
	private CustomEditText ed_search;
	/**
	 * 历史搜索记录
	 */
	private LinearLayout ll_view;
	/**
	 * 搜索服务人员列表
	 */
	private ListView merchantListView;
	/**
	 * Created once and reused. The product adapter, by contrast, is rebuilt on every product
	 * result.
	 */
	private MerchantListAdapter merchantListAdapter;
	/**
	 * 搜索服务产品列表
	 */
	private ProductListAdapter productListAdapter;
	/**
	 * 标记当前选择是搜索服务人员还是服务产品0是产品1是人员
	 */
	private int tag = 0;
	// 搜索关键字
	private String str_et_search = "";
	// 服务产品集合
	private List<Product> plist;
	// 服务人员集合
	private List<Merchant> mlist;
	/**
	 * 历史搜索记录
	 */
	private List<String> history_record_product, history_record_merchant;
	/**
	 * 热门搜索
	 */
	private List<HotSearch> hotSearches_product, hotSearches_merchant;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run first, because initData draws history into ll_view, which initView
		// assigns.
		View newsLayout = initView(inflater, container, savedInstanceState);
		initData(inflater);

		return newsLayout;
	}

	/**
	 * Draws the product history whatever tag holds; a staff tag is handled when the spinner's
	 * selection listener redraws the panel.
	 */
	private void initData(LayoutInflater inflater) {
		getHistoryRecord();
		if (history_record_product == null || (history_record_product != null && history_record_product.size() == 0)) {
			btClearSearch.setVisibility(View.GONE);
		}
		showHistory(history_record_product);
	}

	// 获取热门搜索人员
	private void getHotSearchMerchant() {
		// The matching case in updateFragmentUI stores the reply in hotSearches_merchant and
		// redraws the tags if staff is still selected.
		baseActivity.sendHttpRequest(10071);
	}

	// 获取热门搜索的产品
	private void getHotSearchProduct() {
		baseActivity.sendHttpRequest(10070);
	}

	/**
	 * 显示历史记录
	 * 
	 * @param historyList
	 */
	private void showHistory(List<String> historyList) {
		// Cleared first so each call replaces the rows instead of appending to them.
		ll_view.removeAllViews();
		if (historyList != null) {
			int size = historyList.size();
			for (int i = 0; i < size; i++) {
				// 只显示最近的10条搜索历史记录
				if (i < 10) {
					View tmp = View.inflate(baseActivity, R.layout.item_search, null);
					// Reads from the end so the newest entry comes first. With 12 entries, i=0
					// shows index 11 and i=9 shows index 2, and indexes 1 and 0 are not shown.
					final String value = historyList.get(size - 1 - i);
					TextView tv_seatch_name = ((TextView) tmp.findViewById(R.id.tv_search_name));
					tv_seatch_name.setText(value);
					tmp.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Searching again from a history row also appends the same text to
							// history, because duplicates are kept.
							ed_search.setText(value);
							toSearch();
						}
					});
					ll_view.addView(tmp);
				}
			}
		}
	}

	/**
	 * 获取历史记录
	 */
	private void getHistoryRecord() {
		// Both lists are read again from the THINK_O2O preferences and cast unchecked to
		// List<String>. Each call replaces the in-memory lists, so an edit that was not saved
		// would be lost.
		history_record_merchant = (List<String>) SharepreferenceUtils.getSharePreferece(baseActivity,
				"THINK_O2O", "history_record_merchant");
		history_record_product = (List<String>) SharepreferenceUtils.getSharePreferece(baseActivity,
				"THINK_O2O", "history_record_product");
	}

	private View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class inflates the layout. tvSearch, btClearSearch, spnChoose and rlContainer
		// are used below without a lookup, so they are expected to be set by this point.
		View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
		TextView tv_cancel = (TextView) newsLayout.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		ed_search = (CustomEditText) newsLayout.findViewById(R.id.ed_search);
		// The clear icon starts hidden; afterTextChanged adds it once text is typed.
		ed_search.setCompoundDrawables(null, null, null, null);
		((TextView) newsLayout.findViewById(R.id.tv_search)).setTextColor(AppContants.TitleBar_BackgroundColor);
		ed_search.setETDrawableRightListener(this);
		ed_search.addTextChangedListener(this);
		ll_view = (LinearLayout) newsLayout.findViewById(R.id.ll_view);
		tvSearch.setOnClickListener(this);

		btClearSearch.setOnClickListener(this);
		merchantListView = (ListView) newsLayout.findViewById(R.id.lv_merchant_list);

		// 设置下拉框内容
		String[] mItems = getResources().getStringArray(R.array.spinner_type);
		// The order of the entries in R.array.spinner_type must match the tag values: position 0
		// is products and position 1 is staff.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(baseActivity, R.layout.item_spinner, mItems);
		adapter.setDropDownViewResource(R.layout.item_spinner);
		spnChoose.setAdapter(adapter);
		spnChoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// The position becomes tag directly, so a position above 1 matches no case and
				// leaves the screen unchanged.
				tag = pos;
				switch (tag) {
				case 0:// 服务产品
					// 显示历史记录
					if (plist != null && plist.size() > 0) {
						rlContainer.setVisibility(View.GONE);
					} else {
						rlContainer.setVisibility(View.VISIBLE);
						showHistory(history_record_product);
						if (history_record_product == null
								|| (history_record_product != null && history_record_product.size() == 0)) {
							btClearSearch.setVisibility(View.GONE);
						} else {
							btClearSearch.setVisibility(View.VISIBLE);
						}
						updateHotSearch();
					}
					break;
				case 1:// 服务人员
					// Only the staff branch reads history from preferences again before showing
					// it.
					getHistoryRecord();
					if (mlist != null && mlist.size() > 0) {
						rlContainer.setVisibility(View.GONE);
					} else {
						rlContainer.setVisibility(View.VISIBLE);
						// 显示历史记录
						showHistory(history_record_merchant);
						if (history_record_merchant == null
								|| (history_record_merchant != null && history_record_merchant.size() == 0)) {
							btClearSearch.setVisibility(View.GONE);
						} else {
							btClearSearch.setVisibility(View.VISIBLE);
						}
						updateHotSearch();
					}
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// A caller can open the fragment on a given type through tab_tag; without arguments it
		// stays on products.
		if (getArguments() != null) {
			tag = getArguments().getInt("tab_tag");
		}
		// Selecting the position sets off the listener above, which draws the panel for the chosen
		// type.
		spnChoose.setSelection(tag, true);
		return newsLayout;
	}

	/**
	 * 搜索框旁边的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// 点击取消搜索返回上一个页面
			UsefulUIUtils.hideSoftKeyboard(baseActivity, ed_search);
			getActivity().finish();
			break;
		case R.id.tv_search:
			// 网络请求搜索
			UsefulUIUtils.hideSoftKeyboard(baseActivity, ed_search);
			toSearch();
			break;
		case R.id.bt_clear_search:
			// 清除历史记录,隐藏清除按钮
			switch (tag) {
			case 0:
				// Clearing empties the in-memory list and also rewrites the stored copy in
				// preferences.
				history_record_product.clear();
				SharepreferenceUtils.setSharepreferenceObject(baseActivity, "THINK_O2O",
						"history_record_product", history_record_product);
				showHistory(history_record_product);
				// The list was just cleared, so this test always hides the button; the hide after
				// the switch also covers any other tag.
				if (history_record_product == null
						|| (history_record_product != null && history_record_product.size() == 0)) {
					btClearSearch.setVisibility(View.GONE);
				}
				break;
			case 1:
				history_record_merchant.clear();
				SharepreferenceUtils.setSharepreferenceObject(baseActivity, "THINK_O2O",
						"history_record_merchant", history_record_merchant);
				showHistory(history_record_merchant);
				if (history_record_merchant == null
						|| (history_record_merchant != null && history_record_merchant.size() == 0)) {
					btClearSearch.setVisibility(View.GONE);
				}
				break;
			}
			btClearSearch.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 去搜索按钮
	 */
	private void toSearch() {
		str_et_search = ed_search.getText().toString();

		// An empty keyword only shows a toast; nothing is saved and no request is sent.
		if (TextUtils.isEmpty(str_et_search)) {
			ToastUtils.showShort(baseActivity, getString(R.string.search_input));
		} else {
			rlContainer.setVisibility(View.GONE);
			showLoadingView();
			// History is saved before the request is sent, so a search is recorded even if the
			// request fails.
			putHistory();
			// 显示清除历史记录的按钮
			btClearSearch.setVisibility(View.VISIBLE);
			switch (tag) {
			case 0:
				// Old results are cleared and the adapter refreshed, so the list is empty while
				// the new request is loading.
				if (plist != null) {
					plist.clear();
				}
				if (productListAdapter != null) {
					productListAdapter.refresh(plist);
				}
				((BaseActivity) getActivity()).sendHttpRequest(10005);
				break;
			case 1:
				if (mlist != null) {
					mlist.clear();
				}
				if (merchantListAdapter != null) {
					merchantListAdapter.refresh(mlist);
				}
				((BaseActivity) getActivity()).sendHttpRequest(10014);
				break;
			}
		}
	}

	/**
	 * 将搜索框中的文字放入历史记录
	 */
	private void putHistory() {
		// 将搜索框中的内容存储起来
		switch (tag) {
		// Appends the newest keyword at the end with no limit and no de-duplication, then saves
		// the whole list. showHistory shows the last ten entries in reverse order.
		case 0:
			if (history_record_product == null) {
				history_record_product = new ArrayList<>();
			}
			history_record_product.add(str_et_search);
			SharepreferenceUtils.setSharepreferenceObject(baseActivity, "THINK_O2O",
					"history_record_product", history_record_product);
			break;
		case 1:
			if (history_record_merchant == null) {
				history_record_merchant = new ArrayList<>();
			}
			history_record_merchant.add(str_et_search);
			SharepreferenceUtils.setSharepreferenceObject(baseActivity, "THINK_O2O",
					"history_record_merchant", history_record_merchant);
			break;
		}
	}

	/**
	 * 搜索框右侧图标的点击事件
	 */
	@Override
	public void onETDrawableRightClick(View view) {
		((CustomEditText) view).setText("");
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_search;
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "搜索服务人员/服务产品",
				0, "", 0, 0);
	}

	/**
	 * Every request carries the current city id as area_id. Keyword searches pass str_et_search
	 * separately, while hot searches add type 0 or 1 to the same everyoneSearching call. An
	 * unknown code or a JSONException returns null.
	 */
	@Override
	public Object doHttpRequest(int msg) {
		try {
			JSONObject req = new JSONObject();

			req.put("area_id", AppContants.USER_CURRENT_CITY_ID);

			switch (msg) {
			case 10005:
				// 搜索服务产品
				return IApiFactory.getProductApi().getnewProductListByKeyWord(req, str_et_search);
			case 10014:
				// 搜索服务人员
				return IApiFactory.getMerchantApi().getMerchantListByKeyWord(req, str_et_search);
			case 10070:
				// 获取热门搜索服务产品
				req.put("type", 0);
				return IApiFactory.getMerchantApi().everyoneSearching(req);
			case 10071:
				// 获取热门搜索服务人员
				req.put("type", 1);
				return IApiFactory.getMerchantApi().everyoneSearching(req);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void updateFragmentUI(Message msg) {
		// The loading view is dismissed for every reply, including an empty one, before anything
		// is parsed.
		dismissLoadingView();
		if (!objIsNull(msg)) {
			try {
				Gson gson = new Gson();
				// msg.obj is read as JSON text whose data field holds the list.
				JSONObject resutl = new JSONObject(msg.obj.toString());
				if (isSuccess(resutl)) {
					switch (msg.what) {
					case 10005:
						// 刷新服务产品
						plist = (List<Product>) gson.fromJson(resutl.getString("data"),
								new TypeToken<List<Product>>() {
								}.getType());
						// Clearing the other type's list means that switching the spinner to staff
						// shows its panel instead of keeping the results hidden behind it.
						if (mlist != null) {
							mlist.clear();
						}
						// The item listener is replaced on each result, so clicks index the list
						// from the latest reply.
						if (plist != null && plist.size() > 0) {
							setProductAdapter();
							merchantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
									Product p = plist.get(arg2);
									Bundle bundle = new Bundle();
									// Reuses the fragment's own arguments bundle when there is
									// one, so the detail fragment also receives tab_tag.
									if (getArguments() != null) {
										bundle = getArguments();
									}
									bundle.putSerializable("selected_product", p);
									((ActivitySearch) getActivity()).replaceFragment(new DetailProductFragment(),
											bundle, 0, true);

								}
							});
						} else {
							// An empty or null data list keeps the previous adapter and only shows
							// a toast.
							Toast.makeText(getActivity(), "抱歉，没有搜到您想要的内容！", Toast.LENGTH_LONG).show();
						}
						break;
					case 10014:
						// 刷新服务人员
						mlist = (List<Merchant>) gson.fromJson(resutl.getString("data"),
								new TypeToken<List<Merchant>>() {
								}.getType());
						if (plist != null) {
							plist.clear();
						}
						if (mlist != null && mlist.size() > 0) {
							setMerchantAdapter();
							merchantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
									Bundle bundle = new Bundle();
									// Merchant is cast to Serializable so it can be stored in the
									// bundle for MerchantActivity.
									bundle.putSerializable("selected_merchant", (Serializable) mlist.get(arg2));
									Intent intent = new Intent(getActivity(), MerchantActivity.class);
									intent.putExtras(bundle);
									getActivity().startActivity(intent);
								}
							});
						} else {
							Toast.makeText(getActivity(), "抱歉，没有搜到您想要的内容！", Toast.LENGTH_LONG).show();
						}
						break;
					case 10070:
						// 获取热门搜索的产品
						if (isSuccess(resutl)) {
							// 提取热门搜索
							hotSearches_product = gson.fromJson(resutl.getString("data"),
									new TypeToken<List<HotSearch>>() {
									}.getType());
							// Redraws only if the user is still on products. Otherwise the cached
							// list is used when the spinner changes back.
							if (tag == 0) {
								updateHotSearch();
							}
						}
						break;
					case 10071:
						// 获取热门搜索人员
						hotSearches_merchant = gson.fromJson(resutl.getString("data"),
								new TypeToken<List<HotSearch>>() {
								}.getType());
						if (tag == 1) {
							updateHotSearch();
						}
						break;
					}
				} else {
					// A failed search reply empties that type's result list and shows it again.
					// Failed hot-search replies are ignored.
					switch (msg.what) {
					case 10005:
						if (plist == null) {
							plist = new ArrayList<>();
						} else {
							plist.clear();
						}
						setProductAdapter();
						break;
					case 10014:
						if (mlist == null) {
							mlist = new ArrayList<>();
						} else {
							mlist.clear();
						}
						setMerchantAdapter();
						break;
					}
				}
			} catch (Exception e) {
				// Any parse error, missing data field or cast failure is only printed, and the
				// screen is left as it was.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新热门搜索框
	 */
	private void updateHotSearch() {
		// 显示热门搜索的标签
		llPeopleSearch.removeAllViewsInLayout();
		// Stays null when the type's hot list is not cached yet. In that case only the request is
		// sent and no tags are drawn; the reply calls this method again.
		List<HotSearch> tmp = null;
		switch (tag) {
		case 0:
			// 获取服务产品热门搜索的数据
			if (hotSearches_product == null) {
				getHotSearchProduct();
			} else {
				tmp = hotSearches_product;
			}
			break;
		case 1:
			// 获取服务人员热门搜索的数据
			if (hotSearches_merchant == null) {
				getHotSearchMerchant();
			} else {
				tmp = hotSearches_merchant;
			}
			break;
		}
		if (tmp != null) {
			int size = tmp.size();
			for (int i = 0; i < size; i++) {
				// Each tag is a new view whose text, when tapped, fills the search box and starts
				// a search.
				View view_tmp = View.inflate(baseActivity, R.layout.item_hot_search, null);
				TextView tv = (TextView) view_tmp.findViewById(R.id.tv_search_name);
				tv.setText(tmp.get(i).getValue());
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 将内容放入搜索框
						ed_search.setText(((TextView) v).getText().toString());
						// 点击进行搜索
						toSearch();
					}
				});
				llPeopleSearch.addView(view_tmp);
			}
		}
	}

	private void setMerchantAdapter() {
		// The adapter is set again after refreshing because the shared ListView may be holding the
		// product adapter at that moment.
		if (merchantListAdapter == null) {
			merchantListAdapter = new MerchantListAdapter(getActivity(), mlist);
			merchantListView.setAdapter(merchantListAdapter);
		} else {
			merchantListAdapter.refresh(mlist);
			merchantListView.setAdapter(merchantListAdapter);
		}
	}

	private void setProductAdapter() {
		// A new adapter is built for each call, so nothing from an older product list carries
		// over.
		productListAdapter = new ProductListAdapter(getActivity(), plist);
		merchantListView.setAdapter(productListAdapter);
	}

	/**
	 * 搜索框文字发生变化时，判段
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// An empty box reloads history from preferences, shows the panel even if results exist,
		// and removes the clear icon.
		if (TextUtils.isEmpty(s.toString())) {
			getHistoryRecord();
			switch (tag) {
			case 0:
				showHistory(history_record_product);
				if (history_record_product == null
						|| (history_record_product != null && history_record_product.size() == 0)) {
					btClearSearch.setVisibility(View.GONE);
				}
				break;
			case 1:
				showHistory(history_record_merchant);
				if (history_record_merchant == null
						|| (history_record_merchant != null && history_record_merchant.size() == 0)) {
					btClearSearch.setVisibility(View.GONE);
				}
				break;
			}
			rlContainer.setVisibility(View.VISIBLE);
			ed_search.setCompoundDrawables(null, null, null, null);
		} else {
			// The drawable's bounds are set to its minimum size, because setCompoundDrawables
			// draws only with bounds already given.
			Drawable right = getActivity().getResources().getDrawable(R.drawable.cancel);
			right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
			ed_search.setCompoundDrawables(null, null, right, null);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	protected View getLoadingView() {
		// The loading indicator works on the shared result list, the same view the search results
		// appear in.
		return merchantListView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
