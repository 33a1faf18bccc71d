/*
 * Shows a home screen with four category tiles and a quick-order tile, built from objects passed
 * in the fragment arguments. onCreateView lets the base class create the view and copies the
 * arguments into fields through initView. It then registers itself as homeListener, calls initUI,
 * looks up the tiles and fills in each tile's text, background colour and icon. The type id of
 * each tile is stored in type_ids by index. onClick maps a tapped tile back to that index and
 * opens ProductActivity for it through gotoProductList.
 */
package com.qualerex.vip.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualerex.vip.R;
import com.qualerex.vip.model.HomeSinglePlate;
import com.qualerex.vip.model.HomeTop;
import com.qualerex.vip.model.QuickOrder;
import com.qualerex.vip.model.ShortCut;
import com.qualerex.vip.product.ProductActivity;

public class HomeFragment_2 extends AbstractHomeFragment implements
		AbstractHomeFragment.HomeListener, View.OnClickListener {

	private RelativeLayout ll_1;
	private RelativeLayout ll_2;
	private RelativeLayout ll_3;
	private RelativeLayout ll_4;
	private LinearLayout ll_quick_order;

	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_4;
	private TextView tv_5;
	
	/**
	 * Type ids of the four tiles, where index i belongs to ll_(i+1); filled in onCreateView and
	 * read by onClick.
	 */
	private String[] type_ids ;
	HomeSinglePlate[] homeSinglePlate ;
	private ShortCut[] shortCuts;
	private HomeTop homeTop;
	private QuickOrder quickOrder;
	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_3;
	private ImageView iv_4;
	private ImageView iv_5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View newsLayout = super.onCreateView(inflater, container,
				savedInstanceState);
		// Arguments are read before homeListener is set and initUI runs, so the getters below
		// already return them by then.
		initView();
		homeListener = this;
		initUI();
		ll_1 = (RelativeLayout) newsLayout.findViewById(R.id.ll_1);
		ll_2 = (RelativeLayout) newsLayout.findViewById(R.id.ll_2);
		ll_3 = (RelativeLayout) newsLayout.findViewById(R.id.ll_3);
		ll_4 = (RelativeLayout) newsLayout.findViewById(R.id.ll_4);
		ll_quick_order = (LinearLayout) newsLayout.findViewById(R.id.ll_quick_order);

		tv_1 = (TextView) newsLayout.findViewById(R.id.tv_1);
		tv_2 = (TextView) newsLayout.findViewById(R.id.tv_2);
		tv_3 = (TextView) newsLayout.findViewById(R.id.tv_3);
		tv_4 = (TextView) newsLayout.findViewById(R.id.tv_4);
		tv_5 = (TextView) newsLayout.findViewById(R.id.tv_5);
		TextView []tvs = new TextView[]{tv_1, tv_2, tv_3, tv_4};
		
		
		iv_1 = (ImageView) newsLayout.findViewById(R.id.iv_1);
		iv_2 = (ImageView) newsLayout.findViewById(R.id.iv_2);
		iv_3 = (ImageView) newsLayout.findViewById(R.id.iv_3);
		iv_4 = (ImageView) newsLayout.findViewById(R.id.iv_4);
		iv_5 = (ImageView) newsLayout.findViewById(R.id.iv_5);
		ImageView[]  ivs = new ImageView[]{iv_1, iv_2, iv_3, iv_4};
		RelativeLayout[]  items_rl = new RelativeLayout[]{ll_1, ll_2, ll_3, ll_4};
		// Created fresh on every view creation; when no plates were passed, all four entries stay
		// null and a tap passes null on as the type id.
		type_ids= new String[4];
		//设置 文字和背景颜色、图片
		if(homeSinglePlate!=null){
		// Uses the first four plates and needs the array to hold at least four; Color.parseColor
		// throws IllegalArgumentException for a colour string it cannot parse.
		for (int i = 0; i < 4; i++) {
			tvs[i].setText(homeSinglePlate[i].getType_name());
			items_rl[i].setBackgroundColor(Color.parseColor(checkColor(homeSinglePlate[i].getBackground())));
			ImageLoader.getInstance().displayImage(homeSinglePlate[i].getType_icon(), ivs[i]);
			type_ids[i]=homeSinglePlate[i].getType_id();
		}
		
		//快速预约 
		ll_quick_order.setBackgroundColor(Color.parseColor(quickOrder.getBackground()));
		ImageLoader.getInstance().displayImage(quickOrder.getIcon(), iv_5);
		tv_5.setText(quickOrder.getName());
		}
		// Only the four category tiles get this listener; the quick-order tile gets none here.
		ll_1.setOnClickListener(this);
		ll_2.setOnClickListener(this);
		ll_3.setOnClickListener(this);
		ll_4.setOnClickListener(this);

		return newsLayout;
	}

	public void initView() {
		shortCuts = (ShortCut[]) getArguments().getSerializable("shortCut");
		homeSinglePlate = (HomeSinglePlate[]) getArguments().getSerializable(
				"style_content");
		homeTop = (HomeTop) getArguments().getSerializable("homeTop");
		quickOrder = (QuickOrder) getArguments().getSerializable("quickOrder");
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_home_2;
	}

	@Override
	public ShortCut[] getShortCuts() {
		return shortCuts;
	}

	@Override
	public HomeSinglePlate[] getHomeSinglePlate() {
		// Reports no plates, while this fragment draws its four plates itself in onCreateView from
		// the field read by initView.
		return null;
	}

	@Override
	protected View getLoadingView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		String type_id;
		// Each tile id maps to its slot in type_ids, e.g. tapping ll_3 sends type_ids[2]; clicks
		// from any other view are ignored.
		switch (v.getId()) {
		case R.id.ll_1:
			type_id = type_ids[0];
			gotoProductList(type_id);
			break;
		case R.id.ll_4:
			type_id = type_ids[3];
			gotoProductList(type_id);
			break;
		case R.id.ll_2:
			type_id = type_ids[1];
			gotoProductList(type_id);
			break;
		case R.id.ll_3:
			type_id = type_ids[2];
			gotoProductList(type_id);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 跳转到服务列表详情
	 * @param type_id
	 */
	public void gotoProductList(String type_id) {
		// The chosen type id reaches ProductActivity as the string extra typeid_temp.
		Bundle bundle = new Bundle();
		bundle.putString("typeid_temp", type_id);
		Intent intent = new Intent(getActivity(),
				ProductActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		
	}
	@Override
	public HomeTop getHomeTop() {
		return homeTop;
	}

	@Override
	public QuickOrder getQuickOrder() {
		return quickOrder;
	}

}
