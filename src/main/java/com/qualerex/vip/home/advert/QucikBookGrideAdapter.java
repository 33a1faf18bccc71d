/*
 * Grid adapter that shows ShortCut entries as cells, each with an icon loaded by Glide, a type
 * name above an intro line, and a highlighted background when its mSelect flag is set. The
 * constructor builds mSelect with only the first entry selected. getView reads mSelect and cuts
 * fresh on every bind, so a changed flag shows at the next redraw.
 */
package com.qualerex.vip.home.advert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;
import com.qualerex.vip.model.ShortCut;

import java.util.List;

public class QucikBookGrideAdapter extends BaseAdapter {

	public List<ShortCut> cuts;
	public int lastPosition=0;
	public boolean[] mSelect;
	Context context;
	public LayoutInflater mInflater;

	/**
	 * A null cuts leaves mSelect null, and getCount then returns 0, so getView is never asked for
	 * a cell.
	 */
	public QucikBookGrideAdapter(List<ShortCut> cuts,Context context) {
		mInflater= LayoutInflater.from(context);
		this.cuts=cuts;
		this.context=context;
		if(cuts!=null){
			this.mSelect= new boolean[cuts.size()];
			// For three shortcuts, mSelect becomes {true, false, false}, so the first cell starts
			// highlighted.
			for (int i = 0; i < cuts.size(); i++) {
				if(i==0){
				this.mSelect[i]=true;
				}else{
					this.mSelect[i]=false;
				}
			}
		}
		
	}
	
	@Override
	public int getCount() {
		return cuts!=null?cuts.size():0;
	}

	@Override
	public Object getItem(int position) {
		return cuts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewhoder viewhoder=null;
        // A recycled cell reuses the Viewhoder stored in its tag, which avoids repeating
        // findViewById on every scroll.
        if (convertView == null){
        	viewhoder=new Viewhoder();
            convertView= mInflater.inflate(R.layout.item_quickbook_gridview, parent,false);
            viewhoder.rlParent=(RelativeLayout)convertView.findViewById(R.id.rl_item_quickbook_parent);
            viewhoder.rlBackGround=(RelativeLayout)convertView.findViewById(R.id.rl_background);
            viewhoder.itemImage=(ImageView) convertView.findViewById(R.id.img_item_quickbook);
            viewhoder.tvTop=(TextView) convertView.findViewById(R.id.tv_item_top);
            viewhoder.tvBottom=(TextView) convertView.findViewById(R.id.tv_item_bottom);
            convertView.setTag(viewhoder);
        } 	else {
        	viewhoder=(Viewhoder) convertView.getTag();
        }

	// mSelect is sized once in the constructor, so cuts must not grow afterwards, or this index
	// runs past the array.
	if(mSelect[position]){	
		viewhoder.rlBackGround.setBackgroundResource(R.drawable.box_choose_fang);
		
			}else{
			viewhoder.rlBackGround.setBackgroundColor(context.getResources().getColor(R.color.touming));
	    }
         viewhoder.tvTop.setText(cuts.get(position).getType_name());
         viewhoder.tvBottom.setText(cuts.get(position).getIntro());
         Glide.with(context).load(cuts.get(position).getQuick_icon()).into(viewhoder.itemImage);
		return convertView;
	}
	/**
	 * Holds one cell's child views, found once at inflation and kept as the cell's tag.
	 */
	class Viewhoder{
		
		ImageView itemImage;
		TextView tvTop;
		TextView tvBottom;
		RelativeLayout rlBackGround;
		RelativeLayout rlParent;
	}
}
