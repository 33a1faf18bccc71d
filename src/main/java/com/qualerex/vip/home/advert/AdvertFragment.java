/*
 * Shows the Advert list from the "list" fragment argument as an image slider, and opens a slide's
 * link in AdvertWebViewActivity when a slide of type 0 is tapped. onCreateView inflates the layout
 * and reads the arguments, then calls updateData. updateData rebuilds the CONTENT and ICONS arrays
 * through initData and adds one TextSliderView per advert to the SliderLayout. A null or empty
 * list gets a single placeholder slide that cannot be scrolled.
 */
package com.qualerex.vip.home.advert;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualerex.vip.R;
import com.qualerex.vip.core.component.myimagesliderbanner.Imageslider.SliderLayout;
import com.qualerex.vip.core.component.myimagesliderbanner.SliderTypes.BaseSliderView;
import com.qualerex.vip.core.component.myimagesliderbanner.SliderTypes.TextSliderView;
import com.qualerex.vip.core.component.viewpage.BaseFragment;
import com.qualerex.vip.model.Advert;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告
 */
public class AdvertFragment extends BaseFragment
		implements
		BaseSliderView.OnSliderClickListener {
	
	private String[] CONTENT;
	private String[] ICONS;
	private List<Advert> advertList;
	private int[] defaultICON;
	private SliderLayout mDemoSlider;
	boolean isShouye;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Puts each advert's image URL in ICONS and its link URL in CONTENT at the same index; a null
	 * list gives empty arrays instead of an exception.
	 */
	private void initData(List<Advert> list){
		advertList = list;
		int size = advertList != null ? advertList.size() : 0;
		CONTENT = new String[size];
		ICONS = new String[size];
		defaultICON = new int[] { R.drawable.banner_non};
		for (int i = 0; i < size; i++) {
			ICONS[i] = advertList.get(i).getAdvertImgURL();
			CONTENT[i] = advertList.get(i).getAdvertURL();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewpageLayout = inflater.inflate(R.layout.advert_page, container,
				false);
		// The fragment must be created with arguments, since getArguments() is used without a null
		// check.
		advertList = getArguments().getParcelableArrayList("list");
		isShouye = getArguments().getBoolean("isShouYe", false);
		initData(advertList);
		// The slider has to be looked up before updateData, because updateData adds the slides to
		// it.
		mDemoSlider = (SliderLayout) viewpageLayout.findViewById(R.id.pager);
		updateData(advertList);
		return viewpageLayout;
	}

	public void updateData(List<Advert> list){
		initData(list);
		if(list!=null&&list.size()!=0){
			int size=list.size();
			List<TextSliderView> textsliderlist = new ArrayList<TextSliderView>();
			for (int i = 0; i < size; i++) {
				TextSliderView textSliderView = new TextSliderView(getActivity());
				textSliderView.image(list.get(i).getAdvertImgURL())
						.setOnSliderClickListener(this);
				// The name, link and type stored in each slide's bundle are what onSliderClick
				// reads back when that slide is tapped.
				textSliderView.getBundle().putString("des", list.get(i).getAdvertName());
				textSliderView.getBundle().putString("linkUrl", list.get(i).getAdvertURL());
				textSliderView.getBundle().putInt("type", list.get(i).getType());
				textsliderlist.add(textSliderView);
			}
			mDemoSlider.addSliderList(textsliderlist);
			mDemoSlider.stopAutoCycle();
			// A single advert gets a very long duration and scrolling turned off, so it stays in
			// place; two or more get a duration of 5000.
			if(size==1)
			{
				mDemoSlider.setDuration(5000000);
				mDemoSlider.stopAutoCycle();
				mDemoSlider.mViewPager.setCanScroll(false);
			}else{
				mDemoSlider.setDuration(5000);
			}
		}
		else {
			List<TextSliderView> textsliderlist = new ArrayList<TextSliderView>();
			TextSliderView textSliderViewdeault = new TextSliderView(getActivity());
			textSliderViewdeault.image(R.drawable.fang_nonpic);
			textsliderlist.add(textSliderViewdeault);
			mDemoSlider.addSliderList(textsliderlist);
			mDemoSlider.pauseAutoCycle();
			mDemoSlider.setDuration(6000000);
			mDemoSlider.mViewPager.setCanScroll(false);
		}

		
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		String linkUrl=slider.getBundle().getString("linkUrl");
		int type=slider.getBundle().getInt("type");
		// Only type 0 opens anything; taps on slides of any other type are ignored.
		switch (type) {
		case 0:
			toWeb(linkUrl);
			break;
		default:
			break;
		}
		
	}
	
	private void toWeb(String linkUrl) {
		// A null or empty link opens nothing.
		if(!TextUtils.isEmpty(linkUrl)){
			Intent to = new Intent(getActivity(), AdvertWebViewActivity.class);
			to.putExtra("ad_url", linkUrl);
			startActivity(to);
		}
		
	}

}
