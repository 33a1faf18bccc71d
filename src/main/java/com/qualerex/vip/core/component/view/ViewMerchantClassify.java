/*
 * Presents a list of merchant types in a white list and passes the tapped type's id and name to a
 * registered listener. init inflates the shared list layout and backs it with a
 * MerchanttypeAdapter over the given list. On each tap, it marks the row checked and then reports
 * the entry at that position.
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
import com.qualerex.vip.merchant.list.MerchanttypeAdapter;
import com.qualerex.vip.model.Merchanttype;

import java.util.List;

/**
 * 商户分类选择
 **/
public class ViewMerchantClassify extends RelativeLayout implements ViewBaseAction{

	private ListView mListView;
	private MerchanttypeAdapter adapter;
	private String showText = "item1";
	
	private List<Merchanttype> merchanttypes;
	
	private OnSelectListener mOnSelectListener;
	
	private Context mContext;
	
	private String mDistance;
	
	public String getShowText() {
		return showText;
	}

	/**
	 * This constructor and the defStyle one leave merchanttypes unset, so init builds the adapter
	 * over whatever the field holds then; only the list constructor assigns it before init.
	 */
	public ViewMerchantClassify(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(context);
	}

	public ViewMerchantClassify(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		this.mContext = context;
	}
	
	public ViewMerchantClassify(Context context,List<Merchanttype> merchanttypes) {
		super(context);
		this.merchanttypes = merchanttypes;
		this.mContext = context;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = 
			(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_distance, this, true);
		mListView = (ListView) findViewById(R.id.listView);
		setBackgroundColor(getResources().getColor(R.color.white));
		
		// The adapter and the click handler read the same list, so a row's position indexes the
		// same entry in both.
		adapter = new MerchanttypeAdapter(merchanttypes, 0);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// The checked mark is updated before reporting. setOnSelectListener must be
					// called before the first tap, since the listener is invoked directly.
					adapter.setCheckedPosition(position);
					mOnSelectListener.getMerchantTypeValue(merchanttypes.get(position).getType_id(), merchanttypes.get(position).getType_name());
				
			}
		});
		
	}

	public void setOnSelectListener(OnSelectListener onSelectListener){
		
		this.mOnSelectListener = onSelectListener ;
	}
	
	public interface OnSelectListener{
		
		public void getMerchantTypeValue( String id,String name);
		
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
	}



}
