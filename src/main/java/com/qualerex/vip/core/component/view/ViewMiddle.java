/*
 * A two-level category picker: the left list shows the top-level categories and the right list
 * shows the children of the chosen one. Clicking a top-level row highlights it, stores its type_id
 * and loads its children into the right list. Clicking a child reports the type id, child id, type
 * and child name to the registered listener. The views and adapters are built only when a
 * non-empty category list is passed in. The selecteds array remembers which top-level row the last
 * child click belonged to, so the child highlight comes back only when that row is chosen again.
 */
package com.qualerex.vip.core.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualerex.vip.R;
import com.qualerex.vip.model.Producetype;
import com.qualerex.vip.model.ProducetypeChild;
import com.qualerex.vip.product.list.ProducetypeChildListAdapter;
import com.qualerex.vip.product.list.ProducetypeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewMiddle extends LinearLayout implements ViewBaseAction {

	private ListView regionListView; // 一级分类选择ListView
	private ListView plateListView; // 二级分类选择ListView

	private ProducetypeListAdapter earaListViewAdapter; // 一级分类ListView适配器
	private ProducetypeChildListAdapter plateListViewAdapter; // 二级分类ListView适配器

	viewMiddleOntemSelectedListner listner; // 点选二级分类时，将选取的分类返回给订阅者

	private List<Producetype> producetypelist = new ArrayList<Producetype>(); // 分类集合
	private List<ProducetypeChild> producetypelistchilds; // 子分类集合

	private int tEaraPosition = 0; // 一级分类的选中位置
	private int tBlockPosition = 0; // 二级分类的选中位置
	private String showString = "不限"; // 显示文本
	private int type;
	private String type_id = "";// 分类id
	private String subcategories_id = "";// 子分类id

	/**
	 * Example: clicking child 2 under category 1 gives {1, 1, 2}. Then clicking category 0 sets
	 * selecteds[0] to 0, which no longer equals 1, so the child highlight is cleared. Clicking
	 * category 1 again restores the highlight at 2.
	 */
	private int[] selecteds = { 0, 0, -1 }; // 前两个表示两级的选择，第三个记录二级中被点击的位置

	private Context mContext;// 上下文

	public ViewMiddle(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public ViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	public ViewMiddle(Context context,
			List<Producetype> producetypelist, int type) {
		super(context);
		this.producetypelist = producetypelist;
		mContext = context;
		this.type = type;
		init(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 */
	private void init(Context context) {
		// The two standard constructors leave producetypelist empty, so they inflate nothing and
		// the list views and adapters stay null. A null list from the third constructor is also
		// stopped here.
		if (null != producetypelist && producetypelist.size() > 0) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.view_region, this, true); // 填充该view

			regionListView = (ListView) findViewById(R.id.listView);
			plateListView = (ListView) findViewById(R.id.listView2);

			setBackgroundColor(getResources().getColor(R.color.white));

			producetypelist.size();
			earaListViewAdapter = new ProducetypeListAdapter(
					producetypelist, tEaraPosition);

			regionListView.setAdapter(earaListViewAdapter);
			regionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {

					// plateListViewAdapter is created further down in init, but this listener only
					// runs on a click, after init has finished.
					selecteds[0] = position;
					if(selecteds[0] == selecteds[1]){
						plateListViewAdapter.setCheckedPosition(selecteds[2]);
					}else{
						plateListViewAdapter.setCheckedPosition(-1);
					}

					earaListViewAdapter.setCheckedPosition(position);// 设置选中项的位置
					earaListViewAdapter.notifyDataSetChanged();

					type_id = producetypelist.get(position).getType_id();
					producetypelistchilds = producetypelist.get(position).getChild();
					plateListViewAdapter.refresh(producetypelistchilds);
				}
			});

			// The initial child list comes from category 0, which matches tEaraPosition and the
			// adapter's starting checked position.
			producetypelistchilds = producetypelist.get(0).getChild();// 默认的子分类选项
			if (producetypelistchilds == null)
				producetypelistchilds = new ArrayList<ProducetypeChild>(); // 没有子分类
			plateListViewAdapter = new ProducetypeChildListAdapter(
					producetypelistchilds, 0);

			plateListView.setAdapter(plateListViewAdapter);
			plateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Ties the clicked child to the top-level row that is currently shown, so the
					// highlight can be restored later.
					selecteds[1] = selecteds[0];
					selecteds[2] = position;
					
					plateListViewAdapter.setCheckedPosition(position); // 设置选中项的位置
					subcategories_id = producetypelistchilds.get(position).getSubcategories_id();
					// A listener must be registered through setviewMiddleOntemSelectedListner
					// before any child is clicked, because the field is null until then.
					listner.viewMiddleOntemSelected(type_id,
							subcategories_id,type,producetypelistchilds.get(position).getSubcategories_name());
				}
			});
		}

	}

	/**
	 * 获取显示的文本
	 */
	public String getShowText() {
		// showString is not reassigned anywhere in this class, so this returns its initial value.
		return showString;
	}

	public interface viewMiddleOntemSelectedListner {
		void viewMiddleOntemSelected(String type_id,String subcategories_id,
				int type, String subcategories_name); // 确定该事件
	}

	public void setviewMiddleOntemSelectedListner(
			viewMiddleOntemSelectedListner listner) {
		this.listner = listner;
	}

	public void show() {

	}

	public void hide() {

	}

}
