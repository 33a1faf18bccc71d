/*
 * Base fragment for a product list, with three sort buttons above a tag grid and a pull-to-refresh
 * list. After BaseFragment supplies the view, onCreateView looks up the widgets, hooks this
 * fragment up as click and item-click listener, then lets the subclass set up the list first and
 * the grid second. A sort click is ignored while the loading view shows. Otherwise the bar is
 * reset, the tapped button is tinted yellow and onSortTagItemClicked decides what to load.
 */
package com.qualerex.vip.base.listview;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.component.AutoListViewProxy;

public abstract class AbstractProductListFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener,AutoListViewProxy.OnAutoListViewLoadListener{

	private TextView tv_sort_one;
	private TextView tv_sort_two;
	private TextView tv_sort_three;
	protected GridView gv_tags;
	protected PullToRefreshListView lv;
	protected int tag_location;// 默认选中标签的位置
	protected AbstractTagsAdapter tagsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View newsLayout = super.onCreateView(inflater, container,
				savedInstanceState);
		// A missing id leaves a null field here, and the setOnClickListener calls below then
		// throw.
		tv_sort_one = (TextView) newsLayout.findViewById(R.id.tv_sort_one);
		tv_sort_two = (TextView) newsLayout.findViewById(R.id.tv_sort_two);
		tv_sort_three = (TextView) newsLayout.findViewById(R.id.tv_sort_three);
		tv_sort_one.setOnClickListener(this);
		tv_sort_two.setOnClickListener(this);
		tv_sort_three.setOnClickListener(this);
		gv_tags = (GridView) newsLayout.findViewById(R.id.gv_tags);
		lv = (PullToRefreshListView) newsLayout.findViewById(R.id.lv_list);
		lv.setOnItemClickListener(this);
		// The subclass hooks see gv_tags and lv already assigned.
		initListView();// 初始化ListView
		initGridView();// 初始化标签
		return newsLayout;
	}


	@Override
	public void onClick(View v) {
		if(!getLoadingViewIsShowing()){
			// The reset runs before the tint so exactly one button stays yellow; v is cast to
			// TextView because only the sort buttons use this listener here.
			clearSelection();
			((TextView) v).setTextColor((getResources().getColor(R.color.text_yellow)));
			onSortTagItemClicked(v);
		}
		
	}

	/*
	 * 清除标签栏原有选中效果
	 */
	private void clearSelection() {
		Drawable downGrayDrawable = getResources()
				.getDrawable(R.drawable.down_gray);
		// The drawable needs explicit bounds, since setCompoundDrawables does not size it; one
		// instance serves all three buttons, each with 2 px padding.
		downGrayDrawable.setBounds(0, 0, downGrayDrawable.getMinimumWidth(),
				downGrayDrawable.getMinimumHeight());
		tv_sort_one.setCompoundDrawables(null, null, downGrayDrawable, null);
		tv_sort_one.setCompoundDrawablePadding(2);
		tv_sort_two.setCompoundDrawables(null, null, downGrayDrawable, null);
		tv_sort_two.setCompoundDrawablePadding(2);
		tv_sort_three.setCompoundDrawables(null, null, downGrayDrawable, null);
		tv_sort_three.setCompoundDrawablePadding(2);
		tv_sort_one.setTextColor(getResources().getColor(R.color.black));
		tv_sort_two.setTextColor(getResources().getColor(R.color.black));
		tv_sort_three.setTextColor(getResources().getColor(R.color.black));
	}

	
	@Override
	protected int loadLayout() {
		// The layout must contain the three sort ids, gv_tags and lv_list.
		return R.layout.fragment_product_list;
	}


	
	protected abstract void initListView();
	protected abstract void initGridView();
	protected abstract void onSortTagItemClicked(View v);
}
