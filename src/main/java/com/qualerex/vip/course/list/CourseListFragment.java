/*
 * Shows one course group's courses in a pull-to-refresh swipe list, pages through them, and lets
 * the user select and delete courses. The group id arrives as the type argument and is sent as
 * course_group_id with each courseList request; the first reply creates the adapter, and
 * updateCourses merges each page into the Courses list that the adapter also holds. Edit mode and
 * the title bar belong to the CourseManageListFragment taken from MainActivity, and this fragment
 * mirrors that edit state into the adapter. Deletion runs from a confirmation dialog: the chosen
 * ids are sent to the server, then the chosen rows are dropped locally.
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

public class CourseListFragment extends BaseFragment implements AutoListViewProxy.OnAutoListViewLoadListener, CourseListAdapter.IOnItemRightClickListener, CustomDialogFragment.CustomDialogListener {

    private PullToRefreshSwipeListView lv;
    private SwipeListView mSwipeListView;

    private AutoListViewProxy proxy;
    private View emptyView;
    private String type;
    /**
     * 1-based page index sent with each request; page 1 means the result replaces the list rather
     * than extending it.
     */
    private int page = 1;
    private TitleBar titleBar;
    /**
     * Same object the adapter was built with, so clearing or filling it here changes what the
     * adapter shows; deletLocalData replaces it with a new list.
     */
    private  List<Course> Courses;
    private CourseListAdapter CourseListAdapter;
    private boolean isMange;
    /**
     * After a deletion holds the courses that were not chosen; the adapter is then refreshed with
     * this list.
     */
    private List<Course> deletecoursesTmp = new ArrayList<>();
    private CourseManageListFragment mcourseManageListFragment;
    public static final String BUNDLE_PARAMS1 = "type";

    public CourseListAdapter getCourseListAdapter() {
        return CourseListAdapter;
    }

    /**
     * clear() first gives the adapter its own empty list, so if Courses is still null the
     * following refresh empties that list rather than a shared one.
     */
    public void refreshAdapter() {
        CourseListAdapter.clear();
        CourseListAdapter.refresh(Courses);
    }

    public static CourseListFragment newInstance(String type) {
        Bundle args = new Bundle();
        CourseListFragment fragment = new CourseListFragment();
        args.putString(BUNDLE_PARAMS1, type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(BUNDLE_PARAMS1);
            // isManage defaults to false, which later removes the swipe-out right view.
            isMange = getArguments().getBoolean("isManage", false);
        }
        // Requires the host to be MainActivity and its article manage fragment to be a
        // CourseManageListFragment; the title bar is shared with that fragment.
        mcourseManageListFragment = (CourseManageListFragment) ((MainActivity) getActivity()).getArticManageFrament();
        titleBar = mcourseManageListFragment.getTitleBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
        lv = (PullToRefreshSwipeListView) (PullToRefreshSwipeListView) newsLayout.findViewById(R.id.lv_list);
        // BOTH enables pull-down to refresh and pull-up to load more.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        emptyView = newsLayout.findViewById(R.id.empty_view);
        ((ImageView) emptyView.findViewById(R.id.iv_empty_view)).setImageResource(R.drawable.pic_course);
        lv.setEmptyView(emptyView);
        // The loading view is the list itself (see getLoadingView) and stays until the request
        // callback dismisses it.
        showLoadingView();
        getCourses();
        return newsLayout;
    }

    //获取教程列表
    private void getCourses() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "api");
        params.put("mod", "Course");
        params.put("act", "courseList");
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        params.put("page", page + "");
        params.put("type", "2");
        // The fragment's type argument is sent as the course group id, while the type parameter is
        // always the literal 2.
        params.put("course_group_id", type);
        params.put("show","2");
        baseActivity.excute(BaseActivity.REQUST_METHOD.GET, params, new ListCallback<Course>(getActivity()) {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                lv.onRefreshComplete();
                dismissLoadingView();
            }

            @Override
            public void onResponse(List<Course> response) {
                // The adapter is created only on the first reply; onRefresh, onLoadData and item
                // taps rely on it existing.
                if (CourseListAdapter == null) {
                    setCourseManagerAdapter();
                }
                lv.onRefreshComplete();
                dismissLoadingView();
                updateCourses(response);
            }
        });

    }

    /**
     * Outside manage mode the right view width is set to 0 so rows have no swipe-out area. The
     * adapter takes the manage fragment's current edit state and isVideo false, and the
     * AutoListViewProxy wired here calls back onRefresh and onLoadData.
     */
    private void setCourseManagerAdapter() {
        Courses = new ArrayList<>();
        mSwipeListView = lv.getRefreshableView();
        if (!isMange) {
            mSwipeListView.setRightViewWidth(0);
        }
        CourseListAdapter = new CourseListAdapter(Courses, mSwipeListView.getRightViewWidth(), this, mcourseManageListFragment.isEdit(), false);
        proxy = new AutoListViewProxy(lv, getActivity());
        proxy.setOnAutoListViewListener(this);
        lv.setAdapter(CourseListAdapter);
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        return null;
    }

    /**
     * The passed view is disabled to block repeat taps. The dialog is not cancelable, so it closes
     * only through doPositiveClick or doNegativeClick, which re-enable titleBar.tv_right.
     */
    public void deletCourser(View view) {
        view.setEnabled(false);
        deletDialog = CustomDialogFragment.newInstance("删除教程", "确认删除已选择的教程？", "取消", "确定");
        deletDialog.setCustomDialogListener(this);
        deletDialog.setCancelable(false);
        deletDialog.show(baseActivity.getFragmentManager(), "dialog");
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_course_list;
    }

    @Override
    public void showFragmentInit() {
        onRefresh(1);
    }

    @Override
    public Object doHttpRequest(int msg) {
        return null;
    }

    private void updateCourses(List<Course> Coursestmp) {
        // Null means no list came back and nothing changes. Example: page 1 with 10 items replaces
        // the list with those 10; page 2 with 10 more appends them for 20; an empty page 1 hides
        // the title button and clears the list; an empty later page shows a toast.
        if(Coursestmp != null){
            titleBar.tv_right.setVisibility(View.VISIBLE);
            if (Coursestmp.size() > 0) {
                if (page == 1) {
                    Courses.clear();
                }
                Courses.addAll(Coursestmp);
                proxy.addPageOneStep();
                CourseListAdapter.refresh(Courses);
                // Removes any delete icon left on the title button from selection mode.
                titleBar.tv_right.setCompoundDrawables(null, null, null, null);
            } else {
                if (page == 1) {
                    titleBar.tv_right.setVisibility(View.GONE);
                    cleanData();
                } else {
                    ToastUtils.showShort(baseActivity, "没有更多了");
                }
            }
        }
    }



    @Override
    public void updateFragmentUI(Message msg) {
        titleBar.tv_right.setEnabled(true);
        lv.onRefreshComplete();
        dismissLoadingView();
        if (CourseListAdapter == null) {
            setCourseManagerAdapter();
        }
        // When objIsNullForList reports no payload, the empty view switches to the network picture
        // and the list is cleared.
        if (objIsNullForList(msg)) {
            ((ImageView) emptyView.findViewById(R.id.iv_empty_view)).setImageResource(R.drawable.pic_network);
            cleanData();
        } else {
            ((ImageView) emptyView.findViewById(R.id.iv_empty_view)).setImageResource(R.drawable.pic_course);
            Gson gson = new Gson();
            JSONObject resutl = null;
            try {
                resutl = new JSONObject(msg.obj.toString());
                if (isSuccess(resutl)) {
                    // Only what 10065 is parsed into courses; for other codes a successful reply
                    // is ignored.
                    switch (msg.what) {
                        case 10065:
                            updateCourses(gson.<List<Course>>fromJson(resutl.getString("data"), new TypeToken<List<Course>>() {
                            }.getType()));
                            break;
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }

    private void cleanData() {
        // Does nothing before the first reply has created the list and adapter.
        if (Courses != null && CourseListAdapter != null) {
            Courses.clear();
            CourseListAdapter.refresh(Courses);
            titleBar.tv_right.setText("");
        }
    }

    @Override
    public void onRefresh(int startIndex) {
        // Both reload paths leave edit mode first and sync the adapter, so the reloaded rows show
        // without checkboxes.
        mcourseManageListFragment.setEdit(false);
        CourseListAdapter.setIsEdit(mcourseManageListFragment.isEdit());
        page = 1;
        getCourses();
    }

    @Override
    public void onLoadData(Object obj, int page) {
        mcourseManageListFragment.setEdit(false);
        CourseListAdapter.setIsEdit(mcourseManageListFragment.isEdit());
        // Load-more uses the page the proxy passes in, and updateCourses appends the result unless
        // that page is 1.
        this.page = page;
        getCourses();
    }

    @Override
    protected View getLoadingView() {
        return lv;
    }

    @Override
    public void onRightClick(View v, int position) {

    }

    @Override
    public void onItemClick(View v, int position) {

        // In edit mode a tap toggles the course's choose flag. With at least one course chosen,
        // the title button shows the delete icon instead of text; with none chosen, it shows the
        // cancel text again. Each swap runs only when the current text shows a change is due, so
        // repeated taps do not reload the drawable.
        if (mcourseManageListFragment.isEdit()) {
            if (Courses.get(position).isChoose()) {
                Courses.get(position).setChoose(false);
            } else {
                Courses.get(position).setChoose(true);
            }
            if (checkstatus()) {
                if (!titleBar.tv_right.getText().toString().trim().equals("")) {
                    titleBar.tv_right.setText("");
                    Drawable rightViewRightDrawable = getResources().getDrawable(R.drawable.ico_delete);
                    rightViewRightDrawable.setBounds(0, 0, rightViewRightDrawable.getMinimumWidth(), rightViewRightDrawable.getMinimumHeight());
                    titleBar.tv_right.setCompoundDrawables(null, null, rightViewRightDrawable, null);
                }

            } else if (titleBar.tv_right.getText().toString().trim().equals("")) {
                titleBar.tv_right.setText(getString(R.string.cancel));
                titleBar.tv_right.setCompoundDrawables(null, null, null, null);
            }
            CourseListAdapter.refresh(Courses);
        } else {
            // Otherwise opens the course page with request code 100; the position and isCollected
            // extras use the same keys CourseActivity reads back from a result.
            Bundle bundle = new Bundle();
            bundle.putString("ad_url", Courses.get(position).getUrl());
            bundle.putString("uid", Courses.get(position).getCourse_id());
            bundle.putString("title", Courses.get(position).getCourse_title());
            bundle.putInt("position",position);
            bundle.putBoolean("isCourse",true);
            bundle.putInt("isCollected",Courses.get(position).getCollection());
            Intent intent = new Intent(baseActivity, AdvertWebViewActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent,100);
        }


    }

    /**
     * Stops at the first chosen course; an empty list gives false.
     */
    private boolean checkstatus() {
        for (Course tmp : Courses) {
            if (tmp.isChoose()) {
                return true;
            }
        }
        return false;
    }

    private CustomDialogFragment deletDialog;

    /**
     * Keeps only the unchosen courses in a new list and makes it both Courses and
     * deletecoursesTmp. Example: 5 courses with 2 chosen leaves 3. A null or empty list is left as
     * it is.
     */
    private void deletLocalData() {

        if (Courses != null) {
            if (Courses.size() != 0) {
                deletecoursesTmp = new ArrayList<>();
                int size = Courses.size();
                for (int i = 0; i < size; i++) {
                    if (!Courses.get(i).isChoose()) {
                        deletecoursesTmp.add(Courses.get(i));
                    }
                }
                Courses = deletecoursesTmp;
            }
        }
    }
    private String course_id = "";
    /**
     * Joins the chosen ids with commas and drops the trailing comma: chosen ids 12 and 15 give
     * "12,15," and then "12,15". With none chosen, course_id stays empty.
     */
    private void getDeleteCourseId() {
        course_id = "";
        for (Course tmp : Courses) {
            if (tmp.isChoose()) {
                course_id = course_id + tmp.getCourse_id() + ",";
            }

        }
        if (course_id.length() > 1) {
            course_id = course_id.substring(0, course_id.length() - 1);
        }

    }

    /**
     * The request is sent before the local list changes, so rows disappear only after the server
     * answers.
     */
    @Override
    public void doPositiveClick() {
        deletDialog.dismiss();
        getDeleteCourseId();

        Map<String, String> params = new HashMap<>();
        params.put("app", "api");
        params.put("mod", "Course");
        params.put("act", "myCourseList");
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        params.put("course_id", course_id);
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
                try {
                    JSONObject result = new JSONObject(response);
                    // A reply whose status is not successful shows the server message and returns,
                    // leaving the rows and edit mode untouched. A body that is not JSON skips this
                    // check, and the local removal below still runs.
                    if (!isSuccessNoToast(result)) {
                        showApiMessage(result);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                deletLocalData();
                titleBar.tv_right.setText("管理");
                titleBar.tv_right.setCompoundDrawables(null, null, null, null);
                mcourseManageListFragment.setEdit(false);
                CourseListAdapter.setIsEdit(mcourseManageListFragment.isEdit());
                // The adapter is pointed at the filtered list, and the reply is then reported
                // through showApiMessage.
                CourseListAdapter.refresh(deletecoursesTmp);
                try {
                    showApiMessage(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // The title button stays disabled while the request is pending. onResponse and onError
        // enable it again.
        titleBar.tv_right.setEnabled(false);
    }

    @Override
    public void doNegativeClick() {
        deletDialog.dismiss();
        titleBar.tv_right.setEnabled(true);
    }
}
