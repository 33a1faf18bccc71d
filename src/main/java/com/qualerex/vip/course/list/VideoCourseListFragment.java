/*
 * Shows one course group's video courses in a pull-to-refresh swipe list, fetching them a page at
 * a time and letting the user select several and delete them at once. It must be hosted by
 * MainActivity, and it shares the title bar and edit flag of the video manage fragment. That
 * fragment's edit state decides whether tapping an item toggles a selection or opens the course
 * page. Loading starts in onCreateView, and the first reply creates the adapter and list proxy;
 * onRefresh and onLoadData then set page before calling getCourses. Deleting runs from
 * deletCourser's dialog to doPositiveClick, which sends the chosen ids and removes those items
 * from the local list on success.
 */
package com.qualerex.vip.course.list;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.SwipeListView;
import com.qualerex.vip.R;
import com.qualerex.vip.api.callback.ListCallback;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.component.AutoListViewProxy;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.dialog.CustomDialogFragment;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.home.advert.AdvertWebViewActivity;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.model.Course;
import com.qualerex.vip.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list load listener, the item click listener and the dialog listener, so all three
 * flows read and change the same courses list.
 */
public class VideoCourseListFragment extends BaseFragment implements AutoListViewProxy.OnAutoListViewLoadListener, CourseListAdapter.IOnItemRightClickListener, CustomDialogFragment.CustomDialogListener {

    /**
     * Argument key for the course group id; its value ends up in the course_group_id request
     * parameter, not in the request's type parameter.
     */
    public static final String BUNDLE_PARAMS1 = "type";

    /**
     * Pull-to-refresh wrapper; its inner SwipeListView is read only once the adapter is set up.
     */
    private PullToRefreshSwipeListView lv;
    private SwipeListView mSwipeListView;
    /**
     * Created together with the adapter on the first successful reply, so it is null until then.
     */
    private AutoListViewProxy proxy;
    // 列表适配器
    private CourseListAdapter courseListAdapter;
    // 视频数据
    private List<Course> courses;
    // 删除时用到的中间视频数据
    private List<Course> deletecoursesTmp = new ArrayList<Course>();
    private View emptyView;

    // 视频类型id
    private String type;
    // 视频id,用逗号隔开方便多选删除视频
    private String vid = "";
    // 默认从第一页开始请求
    private int page = 1;

    /**
     * Belongs to the manage fragment, not to this one; the right-hand text view there serves as
     * the manage, cancel and delete button.
     */
    private TitleBar titleBar;
    // 删除对话框
    private CustomDialogFragment deletDialog;
    private VideoCourseManageListFragment mcourseManageListFragment;
    /**
     * Read from the "isManage" argument; newInstance does not set it, so it stays false unless a
     * caller adds that boolean.
     */
    private boolean isMange;

    public CourseListAdapter getCourseListAdapter() {
        return courseListAdapter;
    }


    /**
     * Needs the adapter, so it may only be called after the first reply has created it.
     */
    public void refreshAdapter() {
        courseListAdapter.clear();
        courseListAdapter.refresh(courses);

    }

    /**
     * Only the type is stored in the arguments; onCreate reads it back.
     */
    public static VideoCourseListFragment newInstance(String id) {
        Bundle args = new Bundle();
        VideoCourseListFragment fragment = new VideoCourseListFragment();
        args.putString(BUNDLE_PARAMS1, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(BUNDLE_PARAMS1);
            isMange = getArguments().getBoolean("isManage", false);
        }
        // 通过 MainActivity 获取视频管理 fragment 及其标题栏
        mcourseManageListFragment = (VideoCourseManageListFragment) ((MainActivity) getActivity()).getVideoManageFragment();
        titleBar = mcourseManageListFragment.getTitleBar();
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        // This fragment has no title bar of its own; it uses the one taken from the manage
        // fragment in onCreate.
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View newsLayout = super.onCreateView(inflater, container,
                savedInstanceState);
        lv = (PullToRefreshSwipeListView) newsLayout.findViewById(R.id.lv_list);
        // BOTH enables pull-down refresh as well as pull-up loading of further pages.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        emptyView = newsLayout.findViewById(R.id.empty_view);
        ImageView iv = (ImageView) emptyView.findViewById(R.id.iv_empty_view);
        iv.setImageResource(R.drawable.pic_video);
        lv.setEmptyView(emptyView);
        // The adapter is not attached yet; the first reply from getCourses builds it.
        showLoadingView();
        getCourses();
        return newsLayout;
    }

    /**
     * Sends page and the group id with fixed module, action and token parameters; the reply
     * arrives through ListCallback as an already parsed course list.
     */
    private void getCourses() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "api");
        params.put("mod", "Course");
        params.put("act", "courseList");
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        params.put("page", page + "");
        params.put("type", "1");
        params.put("course_group_id", type);
        params.put("show", "2");
        baseActivity.excute(BaseActivity.REQUST_METHOD.GET, params, new ListCallback<Course>(getActivity()) {

            @Override
            public void onError(Call call, Exception e) {
                // A failed request only stops the spinners and leaves the current list as it is.
                lv.onRefreshComplete();
                dismissLoadingView();
            }

            @Override
            public void onResponse(List<Course> response) {
                // The adapter is created here on the first reply, not in onCreateView, so any path
                // that uses it before this point finds it null.
                if (courseListAdapter == null) {
                    setCourseManagerAdapter();
                }
                lv.onRefreshComplete();
                dismissLoadingView();
                updateCourses(response);
            }
        });
    }

    /**
     * Starts the courses list empty, which the reply then fills.
     */
    private void setCourseManagerAdapter() {

        courses = new ArrayList<Course>();
        mSwipeListView = lv.getRefreshableView();
        if (!isMange) {
            // Outside manage mode the swipe-revealed right view gets width 0, so swiping shows no
            // action.
            mSwipeListView.setRightViewWidth(0);
        }
        courseListAdapter = new CourseListAdapter(courses, mSwipeListView.getRightViewWidth(),
                this, mcourseManageListFragment.isEdit(), true);

        proxy = new AutoListViewProxy(lv, getActivity());
        proxy.setOnAutoListViewListener(this);
        lv.setAdapter(courseListAdapter);
    }


    @Override
    public void showFragmentInit() {
        // Always reloads from the first page; the start index passed to onRefresh is not used.
        onRefresh(1);
    }

    @Override
    public Object doHttpRequest(int msg) {
        return null;
    }

    /**
     * 更新 视频数据 刷新fragment
     *
     * @param coursetmp
     */
    private void updateCourses(List<Course> coursetmp) {
        // A null list changes nothing. A non-empty page shows the right button; page 1 first
        // replaces the old items, and later pages add to them.
        if (coursetmp != null) {
            titleBar.tv_right.setVisibility(View.VISIBLE);
            if (coursetmp.size() > 0) {
                if (page == 1) {
                    //每次重新刷新的时候清空原由的数据
                    courses.clear();
                }
                courses.addAll(coursetmp);
                // Moves the proxy's page counter on only when items arrived, so an empty page does
                // not skip ahead.
                proxy.addPageOneStep();
                courseListAdapter.refresh(courses);
                titleBar.tv_right.setCompoundDrawables(null, null, null, null);
            } else {
                // An empty first page means the group has no courses: hide the button and empty
                // the list. An empty later page only reports that there are no more.
                if (page == 1) {
                    titleBar.tv_right.setVisibility(View.GONE);
                    cleanData();
                } else {
                    ToastUtils.showShort(baseActivity, "没有更多了");
                }

            }
        }
    }

    /**
     * Handles replies that arrive as a Message, and creates the adapter here too if it is still
     * missing.
     */
    @Override
    public void updateFragmentUI(Message msg) {
        titleBar.tv_right.setEnabled(true);
        lv.onRefreshComplete();
        dismissLoadingView();
        if (courseListAdapter == null) {
            setCourseManagerAdapter();
        }
        // When the message carries no usable list, the empty view shows the network picture
        // instead of the video picture, and the list is cleared.
        if (objIsNullForList(msg)) {
            ImageView iv = (ImageView) emptyView.findViewById(R.id.iv_empty_view);
            iv.setImageResource(R.drawable.pic_network);
            cleanData();
        } else {
            ImageView iv = (ImageView) emptyView.findViewById(R.id.iv_empty_view);
            iv.setImageResource(R.drawable.pic_video);
            Gson gson = new Gson();
            try {

                JSONObject resutl = new JSONObject(msg.obj.toString());
                if (isSuccess(resutl)) {
                    switch (msg.what) {
                        //请求上课视频列表
                        case 10065:
                            // The JSON "data" array is parsed into a course list through a
                            // TypeToken, because a generic List type cannot be given as a plain
                            // class.
                            List<Course> coursestmp = gson.fromJson(resutl
                                    .getString("data"), new TypeToken<List<Course>>() {
                            }.getType());

                            updateCourses(coursestmp);
                            break;
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 清空数据
     */
    private void cleanData() {
        // Does nothing before the adapter exists; clearing the text empties the right button
        // label.
        if (courses != null && courseListAdapter != null) {
            courses.clear();
            courseListAdapter.refresh(courses);
            titleBar.tv_right.setText("");
        }
    }

    @Override
    public void onRefresh(int startIndex) {
        // A reload always leaves edit mode, because selection flags on the old rows would not
        // match the new data.
        mcourseManageListFragment.setEdit(false);
        courseListAdapter.setIsEdit(mcourseManageListFragment.isEdit());
        page = 1;
        getCourses();
    }

    @Override
    public void onLoadData(Object obj, int page) {
        mcourseManageListFragment.setEdit(false);
        courseListAdapter.setIsEdit(mcourseManageListFragment.isEdit());
        // The page number comes from the proxy, which counts one step for each non-empty page.
        this.page = page;
        getCourses();
    }

    @Override
    protected View getLoadingView() {
        // The loading indicator is tied to the list view.
        return lv;
    }


    @Override
    public void onRightClick(View v, int position) {
    }


    @Override
    public void onItemClick(View v, int paramInt) {
        // In edit mode a tap flips the row's chosen flag; otherwise it opens the course.
        if (mcourseManageListFragment.isEdit()) {
            if (courses.get(paramInt).isChoose()) {
                courses.get(paramInt).setChoose(false);
            } else {
                courses.get(paramInt).setChoose(true);

            }
            // The text checks keep the button from being redrawn when it is already in the right
            // state. With a selection, the cancel text is replaced by the delete icon; once
            // nothing is selected, the cancel text comes back and the icon is removed.
            if (checkstatus()) {
//                有选中
                if (!titleBar.tv_right.getText().toString().trim().equals("")) {
                    titleBar.tv_right.setText("");
                    Drawable rightViewRightDrawable = getResources().getDrawable(R.drawable.ico_delete);
                    rightViewRightDrawable.setBounds(0, 0, rightViewRightDrawable.getMinimumWidth(), rightViewRightDrawable.getMinimumHeight());
                    titleBar.tv_right.setCompoundDrawables(null
                            , null
                            , rightViewRightDrawable
                            , null);
                }
            } else {
//                没有选中
                if (titleBar.tv_right.getText().toString().trim().equals("")) {
                    titleBar.tv_right.setText(getString(R.string.cancel));
                    titleBar.tv_right.setCompoundDrawables(null
                            , null
                            , null
                            , null);

                }
            }
            courseListAdapter.refresh(courses);
        } else {
            // Passes the course URL, id, title, row position and collection state to the web view
            // screen, started with request code 100.
            Bundle args = new Bundle();
            args.putString("ad_url", courses.get(paramInt).getUrl());
            args.putString("uid", courses.get(paramInt).getCourse_id());
            args.putString("title", courses.get(paramInt).getCourse_title());
            args.putBoolean("isCourse", true);
            args.putInt("position", paramInt);
            args.putInt("isCollected", courses.get(paramInt).getCollection());

            Intent intent = new Intent(baseActivity,
                    AdvertWebViewActivity.class);
            intent.putExtras(args);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * 检测选中状态
     */
    private boolean checkstatus() {
        // Returns true at the first chosen course; an empty list gives false.
        boolean chooseStatus = false;
        for (Course course : courses) {
            if (course.isChoose()) {
                chooseStatus = true;
                return chooseStatus;
            }
        }
        return chooseStatus;
    }


    /**
     * 删除成功后调用
     * 只保留未选中的数据
     */
    private void deletLocalData() {
        // The list is rebuilt only when it has items. Afterwards courses refers to the same list
        // as deletecoursesTmp, and the response handler passes courses to the adapter.
        if (courses != null &&  courses.size() != 0) {
            deletecoursesTmp = new ArrayList<Course>();
            int courseSize = courses.size();
            for (int i = 0; i < courseSize; i++) {
                if (!courses.get(i).isChoose()) {
                    deletecoursesTmp.add(courses.get(i));
                }
            }
            courses = deletecoursesTmp;
        }

    }

    /**
     * 获取选中视频ID 多个 用逗号分割
     */
    private void getDeleteCourseId() {
        // Example: chosen ids 12 and 7 build "12,7,", and the trailing comma is cut to give
        // "12,7". With nothing chosen, vid stays empty.
        vid = "";
        for (Course course : courses) {
            if (course.isChoose()) {
                vid += course.getCourse_id() + ",";
            }
        }
        if (vid.length() > 1) {
            vid = vid.substring(0, vid.length() - 1);
        }

    }

    /**
     * 删除对话框
     *
     * @param view
     */
    public void deletCourser(View view) {
        // The tapped view stays disabled until the dialog closes; the dialog cannot be cancelled,
        // so one of its two buttons always runs and enables the button again.
        view.setEnabled(false);
        deletDialog = CustomDialogFragment.newInstance(
                "删除教程",
                "确认删除已选择的教程？",
                "取消", "确定");
        deletDialog.setCustomDialogListener(VideoCourseListFragment.this);
        deletDialog.setCancelable(false);
        deletDialog.show(baseActivity.getFragmentManager(), "dialog");
    }

    @Override
    public void doPositiveClick() {
        // The ids are collected from the chosen flags before the request, while the list still
        // holds the selection.
        deletDialog.dismiss();
        getDeleteCourseId();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "api");
        params.put("mod", "Course");
        params.put("act", "myCourseList");
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        params.put("course_id", vid);
        baseActivity.excute(BaseActivity.REQUST_METHOD.GET, params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                titleBar.tv_right.setEnabled(true);
                lv.onRefreshComplete();
                dismissLoadingView();
            }

            @Override
            public void onResponse(String response) {
                titleBar.tv_right.setEnabled(true);
                lv.onRefreshComplete();
                dismissLoadingView();
                // On a successful result, unchosen items are kept locally before the adapter is
                // refreshed with that list.
                boolean deleted = false;
                try {
                    deleted = isSuccessNoToast(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (deleted) {
                    deletLocalData();
                }
                // Whatever the result, the button returns to its manage label and edit mode ends,
                // so the list is redrawn without the selection state.
                titleBar.tv_right.setText("管理");
                titleBar.tv_right.setCompoundDrawables(null, null,
                        null, null);
                mcourseManageListFragment.setEdit(false);
                courseListAdapter.setIsEdit(mcourseManageListFragment.isEdit());
                courseListAdapter.refresh(courses);
                try {
                    // The server's message is shown after the list update, for both success and
                    // failure replies.
                    showApiMessage(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // This runs as soon as the request is queued, before any callback. The button stays
        // disabled while the delete is pending, and onResponse or onError enables it again.
        titleBar.tv_right.setEnabled(false);
    }

    @Override
    public void doNegativeClick() {
        deletDialog.dismiss();
        // Enables the title button again, undoing the disable done in deletCourser, since no
        // request was sent.
        titleBar.tv_right.setEnabled(true);
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_course_list;
    }
}
