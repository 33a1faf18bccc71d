/*
 * Shows a fixed list of five sort options in a white list and reports a tap as that option's
 * numeric code and label. init inflates the layout, fills the list through a TextAdapter with the
 * first entry preselected, and routes item clicks to the registered OnSelectListener.
 */
package com.qualerex.vip.core.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qualerex.vip.R;

/**
 * 列表选择
 **/
public class StringListView extends RelativeLayout implements ViewBaseAction{
	

	public static final String items[] = { "智能排序", "由低到高", "由高到低", "最近发布","人气最高" };
	
	/**
	 * Matches items by index: position 3, for example, reports code 4 together with its label.
	 */
	private final int itemsVaule[] = { -1, 0, 1, 4,5};
	
	private ListView mListView;
	private TextAdapter adapter;
	private String showText = "item1";
	
	private OnSelectListener mOnSelectListener;
	
	private Context mContext;
	
	public String getShowText() {
		return showText;
	}

	public StringListView(Context context) {
		super(context);
		init(context);
	}

	public StringListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StringListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = 
			(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_distance, this, true);
		
		mListView = (ListView) findViewById(R.id.listView);
		setBackgroundColor(getResources().getColor(R.color.white));
		
		adapter = new TextAdapter(context, StringListView.items, 
				R.drawable.ico_true, R.drawable.choose_eara_item_selector);
		mListView.setAdapter(adapter);
		// Marks the first entry as selected without sending a data-change notification.
		adapter.setSelectedPositionNoNotify(0);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {	
			@Override
			public void onItemClick(View view, int position) {
				// With no listener set, the click is dropped entirely and showText stays
				// unchanged.
				if(mOnSelectListener!=null){
					showText = StringListView.items[position];
					mOnSelectListener.onStringListViewSelectec(itemsVaule[position], items[position]);
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener){
		this.mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener{
		public void onStringListViewSelectec(int itemvalue, String itemString);
	}
	 
	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
	}
	
	
}
