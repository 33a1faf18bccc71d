/*
 * Hosts a swipeable pager of course lists, one CourseListFragment per CourseGroup passed in the
 * arguments under "article", and offers a share popup at the bottom of the screen. onCreateView
 * keeps the inflated root and the inflater. onViewCreated then builds the pager before the tabs,
 * because initTabLayout iterates the list that initViewPager fills and links the tabs to a pager
 * that already has its adapter. The share popup dims the host window while it is open and restores
 * full opacity on dismiss. Share results come back through the PlatformActionListener callbacks,
 * which forward them as messages to myHandler.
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

public class CourseManageListFragment extends BaseFragment implements View.OnClickListener, PlatformActionListener {
  private TitleBar titleBar;
  private View newsLayout;
  private boolean isEdit = false;

  public boolean isEdit() {
    return isEdit;
  }

  public void setEdit(boolean edit) {
    isEdit = edit;
  }

  ViewPager mViewPager;
  TabLayout mTabLayout;
  private AdapterViewPager mAdapter;
  /**
   * Holds the pages in the same order as the title array built in initViewPager, so index i of
   * both refers to the same CourseGroup.
   */
  private List<BaseFragment>  mFragmentList = new ArrayList<>();

  public TitleBar getTitleBar() {
    return titleBar;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The base class inflates the layout from loadLayout. The root is kept because loadPopwindow
    // anchors the popup to it, and the inflater is kept to inflate the popup view later.
    newsLayout = super.onCreateView(inflater, container, savedInstanceState);
    mInflater=inflater;
    mViewPager = (ViewPager) newsLayout.findViewById(R.id.vp_course);
    mTabLayout = (TabLayout) newsLayout.findViewById(R.id.tl_search_tab);
    // The share icon opens the same popup as the title bar's right view.
    newsLayout.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
       loadPopwindow();
      }
    });
    return newsLayout;
  }
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViewPager();
    initTabLayout();

  }

  @Override protected TitleBar loadTitleBar(View newsLayout) {
    // Empty texts and zero resources leave the bar with no title or icons. The right text is
    // hidden and the two-label tab mode is shown instead.
    titleBar = TitleBar.newInstance(getActivity(), newsLayout, "", 0,  "", 0, "", 0, 0);
      titleBar.tv_right.setTextColor(getResources().getColor(R.color.white));
        titleBar.tv_right.setVisibility(View.GONE);
    titleBar.setTabVisibility(View.VISIBLE);
    titleBar.tv_tab_left.setText("视频");
    titleBar.tv_tab_right.setText("文章");
    titleBar.changeTabStuat(getActivity(),1);
    return titleBar;

  }

  /**
   * Hands a bundle with tab_tag 5 to the host activity before the base handling. The cast requires
   * the host to be a BaseActivity, or a ClassCastException is thrown.
   */
  public void ontabViewLeftClick(View view) {
    Bundle b = new Bundle();
    b.putInt("tab_tag", 5);
    ((BaseActivity) getActivity()).fromFragment(b);
    super.ontabViewLeftClick(view);
  }

  private boolean isMange;
  /**
   *  二级课程广场标题
   */
  private List<CourseGroup> mArticleClassify;
  /**
   * A missing arguments bundle or a missing list yields an empty list, so the screen gets zero
   * pages and zero tabs instead of a null dereference.
   */
  public void initViewPager() {
    if (getArguments() != null) {
      isMange = getArguments().getBoolean("isManage", false);
      mArticleClassify = (List<CourseGroup>) getArguments().getSerializable("article");
    }
      if (mArticleClassify == null){
          mArticleClassify = new ArrayList<>();
      }
    // Keeps every page alive. With 4 groups the limit is 4, so no CourseListFragment is destroyed
    // while swiping; with 0 groups ViewPager raises the limit to its minimum of 1.
    mViewPager.setOffscreenPageLimit(mArticleClassify.size());
     // Uses the child fragment manager because the pages are nested inside this fragment.
     mAdapter = new AdapterViewPager(getChildFragmentManager());
    String[] title = new String [mArticleClassify.size()];
    for (int i = 0; i < mArticleClassify.size(); i++) {
      // Each page is created from its group's id and labelled with its group's title, which keeps
      // title[i] aligned with mFragmentList entry i.
      mFragmentList.add(CourseListFragment.newInstance(mArticleClassify.get(i).getCourse_group_id()));
      title[i] = mArticleClassify.get(i).getCourse_group_title();
    }
    mAdapter.bindData(mFragmentList,title);
    mViewPager.setAdapter(mAdapter);

    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {

      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * Must run after initViewPager so mArticleClassify is non-null and the pager has its adapter.
   * setupWithViewPager then labels the tabs from the adapter's page titles.
   */
  private void initTabLayout() {
    for (CourseGroup title:mArticleClassify) {
      mTabLayout.addTab(mTabLayout.newTab());
    }
    mTabLayout.setupWithViewPager(mViewPager);
  }
  @Override protected int loadLayout() {
    return R.layout.fragment_course_manage_list;
  }

  @Override protected View getLoadingView() {
    return null;
  }

  @Override public void showFragmentInit() {
  }

  /**
   * Code 10065 requests page 1 from the course API and returns its result. Any other code, or a
   * JSONException while building the body, returns null.
   */
  @Override public Object doHttpRequest(int msg) {
    try {
      JSONObject req = new JSONObject();
      switch (msg) {
        case 10065:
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
  @Override public void updateFragmentUI(Message msg) {
    // Re-enables the right title view whenever a response message is delivered.
    titleBar.tv_right.setEnabled(true);
    Gson gson = new Gson();
    JSONObject json = null;
    try {
      // A body that is not valid JSON is only logged, and json stays null.
      json = new JSONObject(msg.obj.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override public void onRightViewClick(View view) {
    loadPopwindow();
  }

  @Override public void onDrawableRightClick(View view) {
    switch (view.getId()) {
    }
   }
  PopupWindow popupWindow;
  LayoutInflater mInflater;
  // 加载分享信息
  private void loadPopwindow() {
    // A new popup view and window are built on each call, using the inflater saved in
    // onCreateView.
    View popView= mInflater.inflate(R.layout.pop_share,null);
    popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setAnimationStyle(R.style.Pop_Anim_Style);
    // Being focusable and outside-touchable lets the popup receive touches outside itself. The
    // interceptor below dismisses it on ACTION_OUTSIDE.
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    RelativeLayout rlQQ = (RelativeLayout) popView.findViewById(R.id.rl_qq);
    RelativeLayout rlweixin = (RelativeLayout) popView.findViewById(R.id.rl_weixin);
    RelativeLayout rlweibo = (RelativeLayout) popView.findViewById(R.id.rl_weibo);
    RelativeLayout rlfriend = (RelativeLayout) popView.findViewById(R.id.rl_friendzone);
    // All four targets share this URL and the same title pair, and this fragment is the result
    // listener. Only the platform method differs.
    final String url = AppContants.KETANG_SHRE;

    rlQQ.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The loading dialog stays up until myHandler receives one of the three result messages.
        showLoadDialog("");
        ShareContent.shareQQ(getActivity(), "悦享坊", "悦享坊会员版", url, CourseManageListFragment.this,null);
      }
    });
    rlweixin.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showLoadDialog("");
        ShareContent.shareWeiXin(getActivity(), "悦享坊", "悦享坊会员版", url, CourseManageListFragment.this,null);
      }
    });
    rlfriend.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showLoadDialog("");
        ShareContent.shareFriendZoom(getActivity(), "悦享坊", "悦享坊会员版", url, CourseManageListFragment.this,null);
      }
    });
    rlweibo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showLoadDialog("");
        ShareContent.shareWeiBo(getActivity(), "悦享坊", "悦享坊会员版", url, CourseManageListFragment.this,null);
      }
    });
    // Dims the window before showing; poponDismissListener restores it to 1.
    backgroundAlpha(0.6f);

    popupWindow.setOnDismissListener(new poponDismissListener());
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction()== MotionEvent.ACTION_OUTSIDE){
          popupWindow.dismiss();
          return true;
        }
        return false;
      }
    });
    // Shown full width at the bottom of the fragment's root view.
    popupWindow.showAtLocation(newsLayout, Gravity.BOTTOM, 0, 0);
  }
  /**
   * Restores full window opacity however the popup is closed, undoing the 0.6 dim set in
   * loadPopwindow.
   */
  class poponDismissListener implements PopupWindow.OnDismissListener{
    @Override public void onDismiss() {
      backgroundAlpha(1f);
    }
  }
  @Override public void onDrawableLeftClick(View view) {
    super.onDrawableLeftClick(view);
  }

  /**
   * The left title view pops this fragment manager's back stack if it has entries; otherwise it
   * finishes the host activity, but only while one is attached.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_left:
        if (getFragmentManager().getBackStackEntryCount() > 0) {
          getFragmentManager().popBackStack();
        } else {
          if (getActivity() != null) {
            getActivity().finish();
          }
        }
        break;
    }
  }
  // 10084: share failed, 10085: share cancelled, 10086: share succeeded
  Handler myHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if(getActivity()==null){
        return;
      }
        dismissLoadDialog();
        if(msg.what==10084){
          Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
        }else if(msg.what==10085){
          Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
        }else if(msg.what==10086){
          Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
        }
    }
  };
  /**
   * Each callback wraps the platform in obj and the action in arg2, changing only the what code.
   * handleMessage reads only what.
   */
  @Override public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
      Message msg = new Message();
      msg.what = 10086;
      msg.arg2 = action;
      msg.obj = platform;
      myHandler.sendMessage(msg);
  }

  @Override public void onError(Platform platform, int action, Throwable throwable) {
      Message msg = new Message();
      msg.what = 10084;
      msg.arg2 = action;
      msg.obj = platform;
      myHandler.sendMessage(msg);
  }

  @Override public void onCancel(Platform platform, int action) {
      Message msg = new Message();
      msg.what = 10085;
      msg.arg2 = action;
      msg.obj = platform;
      myHandler.sendMessage(msg);
  }
  public void backgroundAlpha(float bgAlpha)
  {
    // Changes the alpha of the host activity's whole window: 0.6 while the popup is shown and 1 to
    // restore it. This requires the fragment to be attached.
    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
    lp.alpha = bgAlpha;
    getActivity().getWindow().setAttributes(lp);
  }

}
