/*
 * Wires a title bar layout's left, center and right text views and its two tab views to listeners
 * supplied by the caller. A static newInstance builds the object. loadTitleBar then looks up the
 * child views under the given root, registers this object as click and drawable-click listener on
 * each of them, and initTitleBar fills in the text and images. Clicks come back through onClick,
 * which routes by view id to whichever per-view listener has been set, while drawable taps go to
 * one shared pair of drawable listeners. The public setters for tab state, visibility and
 * background need loadTitleBar to have filled the view fields first.
 */
package com.qualerex.vip.core.component.titlebar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.textview.CustomTextView;
import com.qualerex.vip.core.component.textview.CustomTextView.DrawableLeftListener;
import com.qualerex.vip.core.component.textview.CustomTextView.DrawableRightListener;

/**
 * @description: 标题栏Title,有左侧文字带左侧不带左侧的
 */
public class TitleBar  implements
		View.OnClickListener, DrawableLeftListener,
		DrawableRightListener {

	/**
	 * Listeners for the two tab views; each stays null until its setter is called, and onClick
	 * skips a null one.
	 */
	private TitleBarTabTextViewLeftListener tbtabviewLeftListener;
	private TitleBarTabTextViewRightListener tbtabviewRightListener;

	private TitleBarLeftViewListener tbLeftViewListener;
	private TitleBarCenterViewListener tbCenterViewListener;
	private TitleBarRightViewListener tbRightViewListener;
	public CustomTextView tv_left;
	public CustomTextView tv_center;
	public CustomTextView tv_right;

	public TextView tv_tab_left;
	public TextView tv_tab_right;
	public RelativeLayout relativeLayout;
	private LinearLayout ll_tab;
	/**
	 * One pair of drawable listeners serves all three text views. Each of the three view-listener
	 * setters overwrites both, so the last setter called decides where every drawable tap goes,
	 * and passing null there silences drawable taps on all three views.
	 */
	private DrawableLeftListener drawableLeftListener;
	private DrawableRightListener drawableRightListener;

	
	public void setTitleBarTabLeftListener(TitleBarTabTextViewLeftListener listener){
		
		this.tbtabviewLeftListener = listener;
		
	}
	public void setTitleBarTabRightListener(TitleBarTabTextViewRightListener listener){
		
		this.tbtabviewRightListener = listener;
		
	}
	
	public void setTitleBarLeftViewListener(TitleBarLeftViewListener listener,DrawableLeftListener drawableLeftListener,DrawableRightListener drawableRightListener) {
		this.tbLeftViewListener = listener;
		this.drawableLeftListener = drawableLeftListener;
		this.drawableRightListener = drawableRightListener;
	}

	public void setTitleBarRightViewListener(
			TitleBarRightViewListener listener,DrawableLeftListener drawableLeftListener,DrawableRightListener drawableRightListener) {
		this.tbRightViewListener = listener;
		this.drawableLeftListener = drawableLeftListener;
		this.drawableRightListener = drawableRightListener;
	}

	public void setTitleBarCenterViewListener(
			TitleBarCenterViewListener listener,DrawableLeftListener drawableLeftListener,DrawableRightListener drawableRightListener) {
		this.tbCenterViewListener = listener;
		this.drawableLeftListener = drawableLeftListener;
		this.drawableRightListener = drawableRightListener;
	}

	public interface TitleBarLeftViewListener {
		public void onLeftViewClick(View view);
	}
	
	public interface TitleBarCenterViewListener {
		public void onCenterViewClick(View view);
	}
	
	public interface TitleBarRightViewListener {
		public void onRightViewClick(View view);
	}
	
	public interface TitleBarTabTextViewLeftListener {
		public void ontabViewLeftClick(View view);
	}
	
	public interface TitleBarTabTextViewRightListener {
		public void ontabViewRightClick(View view);
	}

	/**
	 * @Description: 利用工厂方法获取TitleBar实例
	 */
	public static TitleBar newInstance(Activity activity, final View newsLayout, String leftView_text, int leftView_img, String centerView_text, int centerView_img,
			String rightView_text, int rightView_left_img, int rightView_right_img) {

		// Only this overload checks for a null activity, and it returns null instead of a
		// TitleBar, so callers must handle that result.
		if (activity == null) {
			return null;
		}
		
		TitleBar frag = new TitleBar();
		frag.loadTitleBar(activity, newsLayout, leftView_text, leftView_img,centerView_text, centerView_img, rightView_text, rightView_left_img, rightView_right_img);

		return frag;
	}
	
	public static TitleBar newInstance(Activity activity, String leftView_text, int leftView_img, String centerView_text, int centerView_img,
			String rightView_text, int rightView_left_img, int rightView_right_img) {
		
		TitleBar frag = new TitleBar();
		// The root passed on is the activity's view with id titleBar. View.findViewById also
		// matches the view itself, so loadTitleBar finds relativeLayout as that same view.
		frag.loadTitleBar(activity,activity.findViewById(R.id.titleBar), leftView_text, leftView_img,centerView_text, centerView_img, rightView_text, rightView_left_img, rightView_right_img);
		
		return frag;
	}

	private void loadTitleBar(Activity activity, final View newsLayout, String leftView_text, int leftView_img, String centerView_text, int centerView_img,
			String rightView_text, int rightView_left_img, int rightView_right_img) {
		
		// Each lookup casts a result found under newsLayout, so the layout must hold all seven ids
		// with these view types; a missing one fails at the first method call on it below.
		tv_left = (CustomTextView) newsLayout.findViewById(R.id.tv_left);
		tv_center= (CustomTextView) newsLayout.findViewById(R.id.tv_center);
		tv_right= (CustomTextView) newsLayout.findViewById(R.id.tv_right);
		relativeLayout=(RelativeLayout)newsLayout.findViewById(R.id.titleBar);
		
		ll_tab = (LinearLayout) newsLayout.findViewById(R.id.ll_tab);
		tv_tab_left = (TextView) newsLayout.findViewById(R.id.tv_tab_left);
		tv_tab_right = (TextView) newsLayout.findViewById(R.id.tv_tab_right);
	
		// Zero counts as no configured color, which leaves the layout's own background in place.
		if(AppContants.TitleBar_BackgroundColor!=0){
			
			relativeLayout.setBackgroundColor(AppContants.TitleBar_BackgroundColor);
		}
		
		// Registering this object on every view is what routes all clicks and drawable taps
		// through onClick and the two forwarding methods below.
		tv_left.setOnClickListener(this);
		tv_center.setOnClickListener(this);
		tv_right.setOnClickListener(this);

		tv_tab_left.setOnClickListener(this);
		tv_tab_right.setOnClickListener(this);

		tv_left.setDrawableRightListener(this);
		tv_left.setDrawableLeftListener(this);
		tv_center.setDrawableLeftListener(this);
		tv_center.setDrawableRightListener(this);
		tv_right.setDrawableLeftListener(this);
		tv_right.setDrawableRightListener(this);

		initTitleBar(activity,leftView_text, leftView_img, centerView_text,centerView_img, rightView_text, rightView_left_img, rightView_right_img);
	}

	@Override
	public void onClick(View v) {
		
		// Dispatch is by view id, so each view reaches its own listener; an unset listener means
		// the click is ignored, and an unknown id falls through to default.
		switch (v.getId()) {
		case R.id.tv_left:
			if (tbLeftViewListener != null) {
				
				tbLeftViewListener.onLeftViewClick(v);
			}
			break;
		case R.id.tv_center:
			if (tbCenterViewListener != null) {
				tbCenterViewListener.onCenterViewClick(v);
			}
			break;
		case R.id.tv_right:
			if (tbRightViewListener != null) {
				tbRightViewListener.onRightViewClick(v);
			}
			break;
		case R.id.tv_tab_left:
			if(tbtabviewLeftListener!=null){
				
				tbtabviewLeftListener.ontabViewLeftClick(v);
			}
			break;
		case R.id.tv_tab_right:
			if(tbtabviewRightListener!=null){
				tbtabviewRightListener.ontabViewRightClick(v);
			}
			break;
		default:
			break;
		}

	}
	
	private void initTitleBar(Activity activity,String left_text, int left_img, String center_text, int center_img,
			String right_text, int rightView_left_img, int rightView_right_img) {
		
		// Text is set directly here, so changeViewState gets null text and leaves it alone. The
		// single image of the left and center views goes in the right-image slot, so it is drawn
		// after the text, while the right view can show one image on each side.
		tv_left.setText(left_text);
		changeViewState(activity,tv_left, 0,null, left_img);
		tv_center.setText(center_text);
		changeViewState(activity,tv_center, 0,null, center_img);
		tv_right.setText(right_text);
		changeViewState(activity,tv_right, rightView_left_img,null, rightView_right_img);
	}
	
	/**
	 * 修改Tab选中状态
	 * @param activity
	 * @param decrithion
	 */
	public void changeTabStuat(Activity activity,int decrithion){
		
		// 0 highlights the left tab and 1 the right tab. The chosen tab gets the checked border
		// and white text, and the other loses its background and gets the unchecked text color;
		// any other value changes nothing.
		switch (decrithion) {
		case 0:
			tv_tab_left.setBackgroundResource(R.drawable.tab_border_checked);
			tv_tab_left.setTextColor(activity.getResources().getColor(R.color.white));
		
			tv_tab_right.setBackgroundDrawable(null);
			tv_tab_right.setTextColor(activity.getResources().getColor(R.color.tab_center_bt_unchecked_text));
			break;
			
		case 1:
			
			tv_tab_right.setBackgroundResource(R.drawable.tab_border_checked);
			tv_tab_right.setTextColor(activity.getResources().getColor(R.color.white));
			
			tv_tab_left.setBackgroundDrawable(null);
			tv_tab_left.setTextColor(activity.getResources().getColor(R.color.tab_center_bt_unchecked_text));
			break;

		default:
			break;
		}
	}
	
	/**
	 * 隐藏或显示Tab标签
	 * @param visibility
	 */
	public void setTabVisibility(int visibility){
		ll_tab.setVisibility(visibility);
		// Showing the tabs hides the center title. Hiding the tabs does not bring the center view
		// back.
		if(visibility==View.VISIBLE){
			
			tv_center.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏或显示指定左边或者右边Text
	 * @param derection 哪边
	 * @param visibility
	 */
	public void setTextVisibility(int derection,int visibility){
		
		// 0 targets the left view and 1 the right view; other values are ignored, and the center
		// view cannot be changed here.
		switch (derection) {
		case 0:
			tv_left.setVisibility(visibility);
			break;

		case 1:
			tv_right.setVisibility(visibility);
			break;
		default:
			break;
		}
		
	}
	/**
	 * @Description:  方法重载区分左右图片
	 * @param activity
	 * @param view_left_img 左侧图片
	 * @param view_text 文字
	 * @param view_right_img 右侧图片
	 */
	public static void changeViewState(Activity activity,TextView view,  int view_left_img, String view_text,
			int view_right_img) {

		// A null activity makes the call do nothing, because the drawables are loaded through its
		// resources.
		if (activity == null) {
			return;
		}
		if(view_text!=null){
			view.setText(view_text);
		}
		// A zero id means no drawable on that side. setCompoundDrawables draws only drawables that
		// have bounds, so each one is sized to its minimum width and height from the origin. With
		// both ids zero all compound drawables are cleared; otherwise the gap between text and
		// image is 10 pixels.
		if (view_left_img != 0 ) {

			Drawable rightViewLeftDrawable = activity.getResources().getDrawable(
					view_left_img);
		
			rightViewLeftDrawable.setBounds(0, 0, rightViewLeftDrawable
					.getMinimumWidth(), rightViewLeftDrawable.getMinimumHeight());

			if (view_right_img != 0 ) {
					
				Drawable rightViewRightDrawable = activity.getResources().getDrawable(view_right_img);
				
				rightViewRightDrawable.setBounds(0, 0, rightViewRightDrawable
						.getMinimumWidth(),rightViewRightDrawable.getMinimumHeight());
				view.setCompoundDrawables(rightViewLeftDrawable, null, rightViewRightDrawable,
						null);
				view.setCompoundDrawablePadding(10);
			
			} else {
				view.setCompoundDrawables(rightViewLeftDrawable, null, null,
						null);
				view.setCompoundDrawablePadding(10);
				
			}
		} else {

			if (view_right_img != 0 ) {
					
				Drawable rightViewRightDrawable = activity.getResources().getDrawable(view_right_img);
				rightViewRightDrawable.setBounds(0, 0, rightViewRightDrawable .getMinimumWidth(), 
						rightViewRightDrawable.getMinimumHeight());
				view.setCompoundDrawables(null, null, rightViewRightDrawable,null);
				view.setCompoundDrawablePadding(10);
			} else {
				view.setCompoundDrawables(null, null, null, null);	
			}
		}
	
	}

	@Override
	public void onDrawableRightClick(View view) {
		// Drawable taps from any of the three text views arrive here and go to the shared listener
		// from the last view-listener setter, if it is not null.
		if(drawableRightListener!=null){
			drawableRightListener.onDrawableRightClick(view);
		}
	}

	@Override
	public void onDrawableLeftClick(View view) {
		if(drawableLeftListener!=null){
			drawableLeftListener.onDrawableLeftClick(view);
		}
	}
	
	/**
	 * @Description:  方法重载区分左右图片
	 * @param activity
	 * @param view_left_img 左侧图片
	 * @param view_text 文字
	 * @param view_right_img 右侧图片
	 */
	public static void changeViewState(Activity activity,TextView view,  int view_left_img, String view_text,
			Drawable view_right_img) {
		// Unlike the id-based overload, this one does not check the activity, always adds 10
		// pixels of right padding, and changes the bounds of the passed right drawable in place.
		view.setPadding(0, 0, 10, 0);
		if (view_text != null) {
			
			view.setText(view_text);
		}

		if (view_left_img != 0) {

			Drawable rightViewLeftDrawable = activity.getResources().getDrawable(
					view_left_img);
		
			rightViewLeftDrawable.setBounds(0, 0, rightViewLeftDrawable
					.getMinimumWidth(), rightViewLeftDrawable.getMinimumHeight());

			if (view_right_img != null) {
					
				// With an image on both sides, the right drawable's bounds start 10 pixels in. For
				// example, a minimum width of 40 gives bounds from 10 to 40, so it is drawn 30
				// wide and shifted right. The gap is then 5 pixels, or 2 when there is only a left
				// image.
				view_right_img.setBounds(10, 0, view_right_img
						.getMinimumWidth(),view_right_img.getMinimumHeight());
				
				view.setCompoundDrawables(rightViewLeftDrawable, null, view_right_img,
						null);
				view.setCompoundDrawablePadding(5);
			
			} else {
				view.setCompoundDrawables(rightViewLeftDrawable, null, null,
						null);
				view.setCompoundDrawablePadding(2);
			}
		} else {

			if (view_right_img != null) {
					
				view_right_img.setBounds(0, 0, view_right_img.getMinimumWidth(), 
						view_right_img.getMinimumHeight());
				view.setCompoundDrawables(null, null, view_right_img,null);
				view.setCompoundDrawablePadding(5);
			} else {
				view.setCompoundDrawables(null, null, null, null);	
			}
		}
	
	}
	
	/**
	 * Replaces every compound drawable on the left view with just this one, so an image placed on
	 * its right by initTitleBar is removed. The id is loaded without the zero check used in
	 * changeViewState.
	 */
	public void setleftDrawabel(Activity activity,int view_left_img){
		Drawable rightViewLeftDrawable = activity.getResources().getDrawable(
				view_left_img);
		rightViewLeftDrawable.setBounds(0, 0, rightViewLeftDrawable
				.getMinimumWidth(), rightViewLeftDrawable.getMinimumHeight());
		tv_left.setCompoundDrawables(rightViewLeftDrawable, null, null,
				null);
		tv_left.setCompoundDrawablePadding(10);
	}

	/**
	 * 修改TitleBar背景
	 * @param resid
	 */
	public void setTitleBarBackGround(int resid){
		
		// Replaces the whole background, including any color applied from AppContants during
		// loading.
		relativeLayout.setBackgroundResource(resid);
	}
	
}
