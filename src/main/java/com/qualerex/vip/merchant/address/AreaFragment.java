/*
 * Screen for editing the merchant's service areas. Creating the view shows the loading state,
 * binds an empty shared list to AreaAdapter, and starts a thread that fetches the user's info. The
 * handler then reads the user's selected area ids and only after that starts GetAllAreaTask for
 * the current city, so the selections are known before the areas arrive and get pre-checked. The
 * title bar's right button gathers the checked child ids and posts them comma-joined on another
 * thread. The handler then leaves the screen on status 1, or otherwise shows a failure toast.
 */
package com.qualerex.vip.merchant.address;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.db.UserInfo;
import com.qualerex.vip.model.Area;
import com.qualerex.vip.model.BaseResultStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaFragment extends BaseFragment {
    private static final int GET_SELECT_AREA = 0x01;
    private static final int ADD_SERVICE_AREA = 0x02;
    private AreaAdapter areaAdapter;
    /**
     * A new list is created on each onCreateView and shared with the adapter, so clear and addAll
     * in onPostExecute change exactly what the adapter shows.
     */
    public static List<Area> areaListData;
    private ListView listView;
    /**
     * Stays null until user info returns; setSelectArea does nothing with null.
     */
    private List<String> selectArea;

    /**
     * 加载fragment上的组件
     *
     * @param savedInstanceState savedInstanceState是一个Bundle数据
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        listView = (ListView)parentView.findViewById(R.id.lv_list);
        showLoadingView();
        areaListData = new ArrayList<>();
        areaAdapter = new AreaAdapter(getActivity(),areaListData);
        listView.setAdapter(areaAdapter);
        getSelectedArea();
        return parentView;
    }

    /**
     * Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has lost its activity are dropped.
            if (getActivity() != null) {
                switch (msg.what) {
                    case GET_SELECT_AREA:
                        dismissLoadingView(); //请求完成后，取消loading动画显示
                        // A null user-info result still goes on to load the areas, leaving nothing
                        // pre-checked.
                        if (msg.obj != null) {
                            UserInfo info = (UserInfo) msg.obj;
                            selectArea = info.getAreaIds();
                        }
                        getAllArea(AppContants.CURRENT_CITY);
                        break;
                    case ADD_SERVICE_AREA:
                        if (msg.obj != null) {
                            BaseResultStatus status = (BaseResultStatus) msg.obj;
                            // Only status 1 counts as success; any other status or a null result
                            // shows the failure toast.
                            if (status.getStatus() == 1) {
                                getActivity().getSupportFragmentManager().popBackStack();
                                Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }

        }
    };

    /**
     * 异步请求的具体方法
     *
     * @param what 请求的ID
     */
    @Override
    public Object doHttpRequest(final int what) {
        // Returns null because the requests in this class run on their own threads and report
        // through mHandler.
        return null;
    }

    /**
     * 异步请求完成之后，更新UI的方法
     *
     * @param msg what仍然用于区分是哪个请求，obj存放的是异步请求返回的数据
     */
    @Override
    public void updateFragmentUI(Message msg) {

    }

    /**
     * 加载fragment的标题
     */
    @Override
    protected TitleBar loadTitleBar(View parentView) {
        return TitleBar.newInstance(getActivity(), parentView, "", R.drawable
                .ico_arrow_white, "可服务范围管理", 0, "确定", 0, 0);
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_listview;
    }
    @Override
    public void onRightViewClick(View v) {
        // An empty selection blocks submission, so the server is never sent an empty area list
        // from here.
        List<String> area = areaAdapter.commitSelectArea();
        if(area != null && area.size() != 0){
            addServiceArea(area);
        }else{
            Toast.makeText(getActivity(), "至少添加一个地址", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSelectedArea() {
        new Thread() {
            public void run() {
                super.run();
                // obtainMessage ties the message to mHandler, and sendToTarget delivers it on the
                // handler's thread.
                Message msg = mHandler.obtainMessage(GET_SELECT_AREA);
                msg.obj = IApiFactory.getUserApi().getUserInformation();
                msg.sendToTarget();
            }
        }.start();
    }
    private void getAllArea(String areaTitle){
        new GetAllAreaTask().execute(areaTitle);
    }
    class GetAllAreaTask extends AsyncTask<String,Void,Object>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(String... params) {
            List<Area> areaLists = null;
            JSONObject requestMessage = new JSONObject();
            try {
                requestMessage.put("area_title",params[0]);
                // Only put can throw JSONException here; the task then returns null and
                // onPostExecute changes nothing.
                areaLists = IApiFactory.getOrderApi().getAreaLists(requestMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return areaLists;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // On a null result the old list stays, and the loading view has already been dismissed
            // by the handler.
            if(o != null){
                List<Area> areaList = (List<Area>)o;
                if(areaListData != null){
                    areaListData.clear();
                }
                areaListData.addAll(areaList);
                // Runs after addAll so the saved ids are matched against the newly loaded
                // children, and only then is the view refreshed.
                areaAdapter.setSelectArea(selectArea);
                areaAdapter.notifyDataSetChanged();
            }
        }
    }
    private void addServiceArea(final List<String> area){
        new Thread(){
            @Override
            public void run() {
                JSONObject requestMessage = new JSONObject();
                try {
                    StringBuffer sb = new StringBuffer();
                    String areaIds;
                    if(area != null && area.size() > 0){
                        for(String id: area){
                            sb.append(id+",");
                        }
                        // Drops the trailing comma: ["3","5"] builds "3,5," and becomes "3,5".
                        areaIds = sb.toString().substring(0,sb.toString().length() -1);
                    }else{
                        // An empty or null list yields an empty string for area_id.
                        sb.append("");
                        areaIds = sb.toString();
                    }
                    requestMessage.put("area_id",areaIds);
                    Message msg = mHandler.obtainMessage(ADD_SERVICE_AREA);
                    msg.obj = IApiFactory.getMerchantApi().addServiceArea(requestMessage);
                    msg.sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 加载过程中显示的界面
     */
    @Override
    protected View getLoadingView() {
        // The list itself serves as the view shown while loading.
        return listView;
    }
}
