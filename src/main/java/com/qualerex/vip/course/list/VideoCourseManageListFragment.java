/*
 * Shows video courses as swipeable pages, one per course group in the "video" argument, with a tab
 * strip kept in sync with the pager and a two-tab title bar whose right tab asks the host activity
 * to switch away. Views are looked up in onCreateView, and onViewCreated then fills the pager and
 * its tabs. A share icon opens a bottom popup that dims the window. Sharing results from ShareSDK
 * are turned into messages for myHandler, which closes the loading dialog and shows a toast.
 */
package com.qualerex.vip.course.list;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.CourseGroup;
import com.qualerex.vip.utils.ShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCourseManageListFragment extends BaseFragment implements OnClickListener, PlatformActionListener {
	TabLayout mTabLayout;
	ViewPager mViewPager;
	/**
	 * Page i is built from entry i of this list, and its tab title comes from that same entry.
	 */
	List<CourseGroup> mVideoClassify;
	private boolean isEdit = false;
	private boolean isMange;
	private AdapterViewPager mAdapter;
	LayoutInflater mInflater;
	private List<BaseFragment> mFragmentList = new ArrayList<>();
	public boolean isEdit() {
		return isEdit;
	}
	public void setEdit(boolean edit) {
		isEdit = edit;
	}

	private TitleBar titleBar;

	public TitleBar getTitleBar() {
		return titleBar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private View newsLayout;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class supplies the root view. The pager and tab fields are set here because
		// onViewCreated uses them right after this returns.
		newsLayout = super.onCreateView(inflater, container, savedInstanceState);
		// Kept so loadPopwindow can inflate the share layout later, when the share icon or the
		// right title view is clicked.
		mInflater = inflater;
		mViewPager = (ViewPager) newsLayout.findViewById(R.id.vp_course);
		mTabLayout = (TabLayout) newsLayout.findViewById(R.id.tl_search_tab);
		newsLayout.findViewById(R.id.iv_share).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPopwindow();
			}
		});
		return newsLayout;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter must be set before initTabLayout, because setupWithViewPager builds the tabs
		// from the adapter's page titles.
		initViewPager();
		initTabLayout();
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		// The bar is created with empty texts and zero ids. The tabs are then shown, the right
		// text is hidden, and tab 0 ("视频") is marked as selected.
		titleBar = TitleBar.newInstance(getActivity(), newsLayout, "", 0, "", 0, "", 0,
				0);
		titleBar.tv_right.setTextColor(getResources().getColor(R.color.white));
		titleBar.setTabVisibility(View.VISIBLE);
		titleBar.tv_right.setVisibility(View.GONE);
		titleBar.tv_tab_left.setText("视频");
		titleBar.tv_tab_right.setText("文章");
		titleBar.changeTabStuat(getActivity(), 0);

		return titleBar;
	}

	/**
	 * 点击右边标签时切换到文章
	 * @param view
	 */
	@Override
	public void ontabViewRightClick(View view) {
		Bundle bundle = new Bundle();
		// The bundle goes to the host activity through fromFragment. The value 6 is only passed
		// along here.
		bundle.putInt("tab_tag", 6);
		((BaseActivity)getActivity()).fromFragment(bundle);
		super.ontabViewLeftClick(view);
	}

	/**
	 * 绑定viewpager
	 */
	private void initViewPager() {
		if (getArguments() != null) {
			// Only the List type is checked at runtime. The elements are assumed to be CourseGroup
			// and fail with a ClassCastException only when read as one.
			mVideoClassify = (List<CourseGroup>) getArguments().getSerializable("video");
		}

		// A missing argument gives an empty list, so no pages are created and the title array is
		// empty.
		if (mVideoClassify == null){

			mVideoClassify = new ArrayList<>();
		}
		// With 4 groups the limit is 4, so no page is torn down while swiping. ViewPager raises a
		// limit below 1 to 1.
		mViewPager.setOffscreenPageLimit(mVideoClassify.size());
		// The child fragment manager makes the page fragments belong to this fragment rather than
		// to the activity.
		mAdapter = new AdapterViewPager(getChildFragmentManager());
		String[] title = new String[mVideoClassify.size()];
		for (int i = 0; i < mVideoClassify.size(); i++) {
			mFragmentList.add(VideoCourseListFragment
					.newInstance(mVideoClassify.get(i).getCourse_group_id()));
			title[i] = mVideoClassify.get(i).getCourse_group_title();
		}
		mAdapter.bindData(mFragmentList, title);
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initTabLayout() {
		// Creates one tab per adapter page and keeps the selected tab and the current page in step
		// in both directions.
		mTabLayout.setupWithViewPager(mViewPager);
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_videocourse_manage_list;
	}

	@Override
	public void showFragmentInit() {

	}

	@Override
	public Object doHttpRequest(int msg) {
		try {
			JSONObject req = new JSONObject();
			switch (msg) {
				case 10065:
					//我的课程
					req.put("page", 1);
					return IApiFactory.getCourseApi().getMyCourseList(req);

				default:
					break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void updateFragmentUI(Message msg) {
		titleBar.tv_right.setEnabled(true);
		Gson gson = new Gson();
		try {
			JSONObject resutl = new JSONObject(msg.obj.toString());
			if (isSuccess(resutl)) {
				switch (msg.what) {

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRightViewClick(View view) {
		loadPopwindow();
	}

	@Override
	public void onDrawableRightClick(View view) {
		switch (view.getId()) {
			case R.id.tv_left:

				super.onDrawableRightClick(view);
				break;
		}
	}

	@Override
	public void onDrawableLeftClick(View view) {
		super.onDrawableLeftClick(view);
	}

	@Override
	protected View getLoadingView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.tv_left:
				// Back navigation pops this activity's fragment back stack if it has entries, and
				// otherwise finishes the activity. The null check covers a fragment that is no
				// longer attached.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				} else {
					if (getActivity() != null)
						getActivity().finish();
				}
				break;

		}
	}
	PopupWindow popupWindow;
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
		// Each of the three share callbacks packs the action and platform into a message with its
		// own code and sends it to myHandler. The handler shows success for 10086, failure for
		// 10084 and cancel for 10085.
		Message msg = new Message();
		msg.what = 10086;
		msg.arg2 = action;
		msg.obj = platform;
		myHandler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Message msg = new Message();
		msg.what = 10084;
		msg.arg2 = action;
		msg.obj = platform;
		myHandler.sendMessage(msg);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = 10085;
		msg.arg2 = action;
		msg.obj = platform;
		myHandler.sendMessage(msg);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		// Alpha runs from 0.0 to 1.0. The popup uses 0.6 to dim the screen and 1 to restore it.
		lp.alpha = bgAlpha; //0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// When the fragment is detached there is no context for a toast, so the result is
			// dropped. Otherwise the loading dialog opened by the share button is closed first.
			if (getActivity() != null) {

				dismissLoadDialog();

				if (msg.what == 10084) {
					Toast.makeText(getActivity(), "分享失败",
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == 10085) {
					Toast.makeText(getActivity(), "分享取消",
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == 10086) {
					Toast.makeText(getActivity(), "分享成功",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	};

	private void loadPopwindow() {

		// The parent is null because the PopupWindow owns this view rather than the fragment's
		// layout.
		View popView = mInflater.inflate(R.layout.pop_share, null);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.Pop_Anim_Style);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		RelativeLayout rlQQ = (RelativeLayout) popView.findViewById(R.id.rl_qq);
		RelativeLayout rlweixin = (RelativeLayout) popView.findViewById(R.id.rl_weixin);
		RelativeLayout rlweibo = (RelativeLayout) popView.findViewById(R.id.rl_weibo);
		RelativeLayout rlfriend = (RelativeLayout) popView.findViewById(R.id.rl_friendzone);
		// All four targets share the same URL and report back to this fragment's
		// PlatformActionListener methods.
		String url = AppContants.KETANG_SHRE;
		rlQQ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays up until myHandler receives a result message.
				showLoadDialog("");
				ShareContent.shareQQ(getActivity(), "优选园", "优选园会员版", url, VideoCourseManageListFragment.this, null);
			}
		});
		rlweixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadDialog("");
				ShareContent.shareWeiXin(getActivity(), "优选园", "优选园会员版", url, VideoCourseManageListFragment.this, null);
			}
		});
		rlfriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadDialog("");
				ShareContent.shareFriendZoom(getActivity(), "优选园", "优选园会员版", url, VideoCourseManageListFragment.this, null);
			}
		});
		rlweibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadDialog("");
				ShareContent.shareWeiBo(getActivity(), "优选园", "优选园会员版", url, VideoCourseManageListFragment.this, null);
			}
		});
		//设置popwindow弹出时的背景色
		backgroundAlpha(0.6f);
		//设置何时背景色变回来
		popupWindow.setOnDismissListener(new poponDismissListener());

		// A background drawable lets outside touches and the back key dismiss a focusable popup on
		// older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//窗口焦点外点击监听
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_OUTSIDE is consumed, after dismissing the popup. Every other event
				// returns false, so the share rows still get their clicks.
				boolean custome = false;
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					//popupwindow焦点外点击，取消PopupWindow
					popupWindow.dismiss();
					custome = true;
				}
				return custome;
			}
		});
		//在底部显示
		popupWindow.showAtLocation(newsLayout,
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * popwindow消失后让背景重新变亮的方法
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

}
