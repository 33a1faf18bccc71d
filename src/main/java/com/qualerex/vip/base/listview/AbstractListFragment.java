/*
 * Base fragment that builds a bar of three sort buttons, a tag grid and a pull-to-refresh list,
 * and leaves filling the list and grid to subclasses. onCreateView finds the widgets in the view
 * from BaseFragment, registers this fragment as the buttons' click listener and the list's item
 * listener, then calls initListView and initGridView. A sort click while the loading view shows is
 * ignored. Otherwise every button goes back to black with a gray down arrow, the clicked one turns
 * yellow, and onSortTagItemClicked handles the choice.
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

/**
 * 
 * @ClassName: AbstractListFragment 
 * @Description:  封装一个包含 带有筛选标签的gridview和一个listview的fragment  并实现了上拉下拉加载更多的功能
 *
 */
public abstract class AbstractListFragment extends BaseFragment implements View.OnClickListener,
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
		// Each id must exist in the view returned by the superclass, or findViewById gives null
		// and the listener calls below throw.
		tv_sort_one = (TextView) newsLayout.findViewById(R.id.tv_sort_one);
		tv_sort_two = (TextView) newsLayout.findViewById(R.id.tv_sort_two);
		tv_sort_three = (TextView) newsLayout.findViewById(R.id.tv_sort_three);
		tv_sort_one.setOnClickListener(this);
		tv_sort_two.setOnClickListener(this);
		tv_sort_three.setOnClickListener(this);
		gv_tags = (GridView) newsLayout.findViewById(R.id.gv_tags);
		lv = (PullToRefreshListView) newsLayout.findViewById(R.id.lv_list);
		lv.setOnItemClickListener(this);
		// Both hooks run after gv_tags and lv are assigned, so subclasses can use those fields;
		// the list is set up before the grid.
		initListView();// 初始化ListView
		initGridView();// 初始化标签
		return newsLayout;
	}


	@Override
	public void onClick(View v) {
		if(!getLoadingViewIsShowing()){
			// Resetting all three first is what leaves only the clicked button yellow; the cast
			// holds because only the three sort TextViews register this listener here.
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
		// setCompoundDrawables draws by the drawable's own bounds, so without setBounds the arrow
		// has zero size; the one instance is shared by all three buttons.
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
		// This layout must hold tv_sort_one, tv_sort_two, tv_sort_three, gv_tags and lv_list for
		// onCreateView to work.
		return R.layout.fragment_merchant_product_list;
	}
	

	/*
	 * 加载listview
	 */
	protected abstract void initListView();

	/*
	 * 加载gridview
	 */
	protected abstract void initGridView();
	
	/*
	 * 筛选标签栏 点击事件处理
	 */
	protected abstract void onSortTagItemClicked(View v);
}
