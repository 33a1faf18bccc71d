/*
 * Lists the members of the union whose id arrives in the fragment arguments, one page at a time.
 * onCreateView builds the list, adapter and paging proxy, then fetches the first page. Each fetch
 * calls sendHttpRequest with code 10112, the same code doHttpRequest switches on to build the body
 * from page and union_id, and that updateFragmentUI switches on to parse the reply. The field page
 * is shared state: onRefresh resets it to 1, onLoadData sets it from the proxy, and a page-1 reply
 * replaces the list instead of extending it.
 */
package com.qualerex.vip.own.vipcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.component.AutoListViewProxy;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.Merchant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟成员列表
 */
public class UnionListFragment extends BaseFragment implements AutoListViewProxy.OnAutoListViewLoadListener, AdapterView.OnItemClickListener {

	/**
	 * Filled by the generated ViewBinder and set back to null by ButterKnife.unbind in
	 * onDestroyView.
	 */
	@Bind(R.id.lv_choose_vip) PullToRefreshListView lvChooseVip;
	
	VipAdapter mAdapter;
	/**
	 * Starts at 1; it is sent with every request and decides whether a reply clears the existing
	 * rows.
	 */
	private int page = 1;
	/**
	 * Created in onCreateView; the adapter reads this list directly for its count and rows.
	 */
	private List<Merchant> merchantList;
	private AutoListViewProxy proxy;
	/**
	 * Replaced by the "union_id" argument in onCreateView and sent only with request 10112.
	 */
	private String union_id = "";
	
	@Override
	protected int loadLayout() {
		return R.layout.fragment_union_list;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private void getMerchants() {
		// The loading view covers the list, as returned by getLoadingView.
		showLoadingView();
		// 10112：按联盟获取服务人员
		baseActivity.sendHttpRequest(10112);
	}
	
	@Override
	public void onLeftViewClick(View view) {
		// Back pops this fragment when the back stack has entries; otherwise the whole activity is
		// closed.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		} else {
			getActivity().finish();
		}
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		
		// 标题
		String HeadTitle = "联盟成员";
		
		// 加载titlebar并返回TitleBar对象
		TitleBar titleBar = TitleBar.newInstance(getActivity(), newsLayout,
				HeadTitle, 0, "", 0, "",
				0,0);
		titleBar.tv_left.setTextColor(getResources().getColor(R.color.quick_book_left));
		titleBar.relativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
		titleBar.setleftDrawabel(baseActivity, R.drawable.ico_arrow_left);
		return titleBar;
	}

	@Override
	public Object doHttpRequest(int i) {
		
		JSONObject js;
        try {
            js = new JSONObject();
            // page goes into every body, but only code 10112 adds union_id and returns the API
            // result; any other code returns null.
            js.put("page", page);
            switch (i) {
			case 10112:
				js.put("union_id", union_id);
				return IApiFactory.getUserApi().getServiceUserByUnionId(js);
			default:
				break;
			}
           
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also reached when a JSONException is thrown while building the body.
        return null;
	}

	@Override
	public void updateFragmentUI(Message msg) {
		dismissLoadingView();
		// Null-checked because the view may already be unbound when a late reply arrives.
		if (lvChooseVip != null) lvChooseVip.onRefreshComplete();

        if (!objIsNull(msg)) {
			JSONObject resutl;
			Gson gson = new Gson();
			try {
				resutl = new JSONObject(msg.obj.toString());
				dismissLoadingView();
				// Replies that fail isSuccess are dropped without a message.
				if (isSuccess(resutl)) {
					switch (msg.what) {
					case 10112:
						// A page-1 reply clears old rows before appending. For example, after a
						// refresh, 20 shown rows followed by a 10-row reply leaves 10 rows.
						if (page == 1 && merchantList != null) {
							merchantList.clear();
							mAdapter.notifyDataSetChanged();
						}
						// "data" must be a JSON array of merchants; if the key is missing,
						// getString throws and the catch below skips the update.
						List<Merchant> merchantListtmp = gson.fromJson(resutl.getString("data"), new TypeToken<List<Merchant>> () {}.getType());
						
						if (merchantListtmp != null) {

							if (merchantListtmp.size() > 0) {
								// The proxy only advances its page counter when rows actually
								// arrived, so an empty page is requested again on the next load.
								proxy.addPageOneStep();
								merchantList.addAll(merchantListtmp);
								mAdapter.notifyDataSetChanged();
							}
							else {
								// An empty first page means the union has no members; an empty
								// later page means the end of the list.
								if (page == 1) {
									if (getActivity() != null) Toast.makeText(getActivity(), "暂时未有服务人员", Toast.LENGTH_SHORT).show();
								} else {
									if (getActivity() != null) Toast.makeText(getActivity(), "暂时无更多服务人员", Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							// Gson returns null when "data" holds JSON null.
							Toast.makeText(getActivity(), "网络出现故障", Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

        }
	}

	@Override
	protected View getLoadingView() {
		return lvChooseVip;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// The list and adapter must exist before the first request, because updateFragmentUI
		// writes into them; lvChooseVip must already be bound here.
		merchantList = new ArrayList<Merchant>();
		mAdapter = new VipAdapter(getActivity());
		proxy = new AutoListViewProxy(lvChooseVip, getActivity());
        proxy.setOnAutoListViewListener(this);
        lvChooseVip.setAdapter(mAdapter);
        lvChooseVip.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvChooseVip.setOnItemClickListener(this);
        // Requires arguments carrying "union_id"; getArguments() returning null would fail here.
        union_id = getArguments().getString("union_id");
        getMerchants();
        return rootView;
	}
	
	@Override
	public void onRefresh(int pageSize) {
		// Resetting to 1 makes the reply replace the current rows.
		page = 1;
		getMerchants();
	}

	@Override
	public void onLoadData(Object currentPage, int page) {
		// The proxy supplies the page to load next.
		this.page = page;
		getMerchants();
	}
	
	/**
	 * Caches a row's views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView vipImage;
		TextView vipName;
	}
	
	class VipAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		Context context;
		public VipAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return merchantList.size();
		}

		@Override
		public Object getItem(int position) {
			return merchantList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered; otherwise the cached
			// holder is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_union_member, arg2, false);
				holder.vipImage = (ImageView) convertView.findViewById(R.id.img_vip);
				holder.vipName = (TextView) convertView.findViewById(R.id.tv_vipname);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Merchant merchant = merchantList.get(position);
			// With no header URL, Glide loads null so the error image replaces any picture left on
			// a recycled row.
			if (!TextUtils.isEmpty(merchant.getHeader_image())) {
				Glide.with(context).load(merchant.getHeader_image())
				.placeholder(R.drawable.yuan_non_50x50)
				.error(R.drawable.yuan_non_50x50)
				.into(holder.vipImage);
			} else {
				Glide.with(context).load((String) null)
				.error(R.drawable.yuan_non_50x50)
				.into(holder.vipImage);
			}
			holder.vipName.setText(merchant.getName());
			return convertView;
		}
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears lvChooseVip after the view is destroyed.
		ButterKnife.unbind(this);
	}

	/**
	 * Row clicks are registered but trigger nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
