/*
 * Presents a list of nearby areas in a white list and passes the tapped area's id and name to a
 * registered listener. init inflates the shared list layout and backs it with a NearAdapter over
 * the given list. On each tap, it marks the row checked before reporting the entry.
 */
package com.qualerex.vip.core.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qualerex.vip.R;
import com.qualerex.vip.model.Near;
import com.qualerex.vip.product.list.NearAdapter;

import java.util.List;

/**
 * 附近选择
 **/
public class ViewLeft extends RelativeLayout implements ViewBaseAction {

	private ListView mListView;
	private NearAdapter adapter;
	private String showText = "item1";

	private List<Near> nears;

	private OnSelectListener mOnSelectListener;
	private Context mContext;

	private String mDistance;

	public String getShowText() {
		return showText;
	}

	/**
	 * The constructors that take attributes leave nears unset, so the adapter is built over
	 * whatever nears holds at that point; only the list constructor assigns it before init.
	 */
	public ViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(context);
	}

	public ViewLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		this.mContext = context;
	}

	public ViewLeft(Context context, List<Near> nears) {
		super(context);
		this.nears = nears;
		this.mContext = context;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_distance, this, true);
		mListView = (ListView) findViewById(R.id.listView);
		setBackgroundColor(getResources().getColor(R.color.white));

		adapter = new NearAdapter(nears, 0);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is marked checked first, then the entry at the same position is
				// reported. setOnSelectListener must be called before the first tap, since the
				// listener is invoked directly.
				adapter.setCheckedPosition(position);
				mOnSelectListener.getValue(nears.get(position).getNearby_id(),
						nears.get(position).getNearby_name());

			}
		});

	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {

		this.mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {

		public void getValue(String id, String name);

	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}
}
