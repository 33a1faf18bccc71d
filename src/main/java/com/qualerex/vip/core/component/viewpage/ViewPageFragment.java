/*
 * One banner page. It shows either an image loaded by Glide from a URL or a drawable resource.
 * When it is clickable, it opens AdvertWebViewActivity and passes mContent as the "ad_url" extra.
 * The factory methods set the fields directly. onSaveInstanceState writes all four fields under
 * the KEY_ constants, and onCreate reads them back, so the page keeps its image and link after
 * recreation.
 */
package com.qualerex.vip.core.component.viewpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;
import com.qualerex.vip.home.advert.AdvertWebViewActivity;

public final class ViewPageFragment extends Fragment {

	/**
	 * These keys are shared by onSaveInstanceState and onCreate, so both sides must use the same
	 * names for a restore to work.
	 */
	private static final String KEY_CONTENT = "ViewPageFragment:Content";
	private static final String KEY_ICONS = "ViewPageFragment:Icons";
	private static final String KEY_ICON = "ViewPageFragment:Icon";
	private static final String KEY_CLICKABLE = "ViewPageFragment:Clickable";

	/**
	 * Fields are set directly rather than through arguments. After recreation, mContent, icons,
	 * icon and isClickbale are restored through onSaveInstanceState.
	 */
	public static ViewPageFragment newInstance(String content, String icons,
			boolean isClickbale) {
		ViewPageFragment fragment = new ViewPageFragment();
		fragment.mContent = content;
		fragment.icons = icons;
		fragment.isClickbale = isClickbale;
		return fragment;
	}

	public static ViewPageFragment newInstance(String content, int icon,
			boolean isClickbale) {
		ViewPageFragment fragment = new ViewPageFragment();
		fragment.mContent = content;
		fragment.icon = icon;
		fragment.isClickbale = isClickbale;
		return fragment;
	}

	/**
	 * This value remains when the fragment is created without a factory and no saved state
	 * contains KEY_CONTENT.
	 */
	private String mContent = "???";
	private int icon;
	private String icons;
	private boolean isClickbale;

	Context mmcontext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the ad URL, image and clickability saved in onSaveInstanceState after the
		// fragment is recreated.
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
			icons = savedInstanceState.getString(KEY_ICONS);
			icon = savedInstanceState.getInt(KEY_ICON);
			isClickbale = savedInstanceState.getBoolean(KEY_CLICKABLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.viewpage, container, false);
		final ImageView imageView = (ImageView) layout.findViewById(R.id.iv);
		// A URL takes precedence over the resource id. banner_non is shown while the image loads
		// and when loading fails.
		if (icons != null) {
			Glide.with(getActivity()).load(icons)
					.placeholder(R.drawable.banner_non)
					.error(R.drawable.banner_non).into(imageView);
		} else {
			// The resource is set as the background rather than the image source, so it fills the
			// view's bounds.
			imageView.setBackgroundResource(icon);
		}
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isClickbale is read when the click happens, so a value restored in onCreate
				// applies.
				if (isClickbale) {
					Intent intent_more = new Intent(
							ViewPageFragment.this.getActivity(),
							AdvertWebViewActivity.class);
					Bundle bundle = new Bundle();
					// Pages built from resource ids by ViewPageAdapter carry "默认" here rather than
					// a URL.
					bundle.putString("ad_url", mContent);
					intent_more.putExtras(bundle);
					startActivity(intent_more);
				}
			}
		});
		return layout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mContent);
		outState.putString(KEY_ICONS, icons);
		outState.putInt(KEY_ICON, icon);
		outState.putBoolean(KEY_CLICKABLE, isClickbale);
	}
}
