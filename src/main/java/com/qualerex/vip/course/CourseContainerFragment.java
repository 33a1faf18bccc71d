/*
 * Loads the course groups for the course tab as soon as the fragment is created and keeps them in
 * a CourseClassify. onCreate fires one GET request through the hosting BaseActivity, and the
 * callback parses the JSON reply into the article and video group lists. The view comes from the
 * fragment_course_list layout through the base class, with no title bar or loading view, and the
 * UI-update and request hooks do nothing.
 */
package com.qualerex.vip.course;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.CourseClassify;
import com.qualerex.vip.model.CourseGroup;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseContainerFragment extends BaseFragment {

    private BaseFragment articManageFrament;
    private BaseFragment videoManageFragment;
    /**
     * Filled asynchronously by the getCourseGroup callback; its lists are set only when a reply
     * with status 1 arrives.
     */
    private CourseClassify mCourseClassigy = new CourseClassify();
    public BaseFragment getVideoManageFragment() {
        return videoManageFragment;
    }

    public BaseFragment getArticManageFrament() {
        return articManageFrament;
    }

    public static CourseContainerFragment newInstance() {
        Bundle args = new Bundle();
        CourseContainerFragment fragment = new CourseContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is sent before the view is built; its reply arrives asynchronously and does
        // not touch the view.
        getCourseGroup();
    }

    private void getCourseGroup() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "api");
        params.put("mod", "Course");
        params.put("act", "getCourseGroup");
        params.put("show","2");
        params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        System.out.println("GETCOURSEGROUP = getCourseGroup");
        ((BaseActivity)getActivity()).excute(BaseActivity.REQUST_METHOD.GET, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                            JSONObject js = new JSONObject(response);
                            Gson gson = new Gson();
                            // Only status 1 counts as success, and any other status leaves
                            // mCourseClassigy as it was. data.article and data.video are read as
                            // JSON strings and parsed by Gson into List<CourseGroup> through a
                            // TypeToken, since a plain List.class would lose the element type.
                            if (js.getInt("status") == 1) {
                                mCourseClassigy.setArticle(gson.<List<CourseGroup>>fromJson(js.getJSONObject("data").getString("article"), new TypeToken<List<CourseGroup>>() {
                                }.getType()));
                                mCourseClassigy.setVideo(gson.<List<CourseGroup>>fromJson(js.getJSONObject("data").getString("video"), new TypeToken<List<CourseGroup>>() {
                                }.getType()));
                                System.out.println("status = " + mCourseClassigy.toString());
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
        return newsLayout;
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        return null;
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_course_list;
    }

    @Override
    public Object doHttpRequest(int msg) {
        return null;
    }

    @Override
    public void updateFragmentUI(Message msg) {

    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    int tag ;
}
