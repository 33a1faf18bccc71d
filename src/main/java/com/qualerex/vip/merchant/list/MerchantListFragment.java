/*
 * Shows a paged merchant list that can be filtered through four tabs: category, distance, a third
 * tab that acts on a plain click, and a string option list. Filter data comes first: onViewCreated
 * requests the classification (10076), updateFragmentUI parses it and initTab builds the tab
 * panels and asks for page 1 (10074). The first list response creates the adapter through
 * initListView; later responses replace the rows on page 1 and append them on other pages. The
 * fields page, type, type_id and near_id are shared state, read by doHttpRequest when a request is
 * built and reset by each filter callback. The fragment also takes one location fix into
 * AppContants and offers a share popup whose callbacks go to myHandler for toasts.
 */
package com.qualerex.vip.merchant.list;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.component.AutoListViewProxy;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.dialog.CustomProgressDialog;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.component.view.ExpandTabView;
import com.qualerex.vip.core.component.view.StringListView;
import com.qualerex.vip.core.component.view.ViewLeft;
import com.qualerex.vip.core.component.view.ViewMerchantClassify;
import com.qualerex.vip.core.utils.DensityUtils;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.MerchantClassify;
import com.qualerex.vip.model.Merchanttype;
import com.qualerex.vip.model.Near;
import com.qualerex.vip.search.ActivitySearch;
import com.qualerex.vip.utils.ShareContent;
import com.qualerex.vip.utils.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantListFragment extends BaseFragment implements AutoListViewProxy.OnAutoListViewLoadListener,
        AdapterView.OnItemClickListener, ViewLeft.OnSelectListener
        , StringListView.OnSelectListener, ViewMerchantClassify.OnSelectListener, AMapLocationListener, PlatformActionListener {

    /**
     * The generated binder fills these fields in onCreateView, and onDestroyView clears them, so
     * they are valid only between those two calls.
     */
    @Bind(R.id.expandtab_view)
    ExpandTabView expandtabView;
    @Bind(R.id.lv_list)
    PullToRefreshListView lvList;
    @Bind(R.id.iv_top)
    ImageView ivTop;

    /**
     * Distance options for the distance panel, taken from the classification response or, when
     * that has none, from shared preferences.
     */
    private List<Near> nears;
    private List<Merchanttype> serviceTypeList;
    private ViewLeft viewLeft_distance;
    private ViewMerchantClassify viewMiddle_classify;
    private StringListView viewLeft_price;
    private View view_zhonghe;
    /**
     * Sent as "type" in list requests: the third tab sets it to 2, a StringListView selection sets
     * it to the chosen value, and clearData resets it to 0.
     */
    private int type = 0;
    /**
     * Page number sent with every request. Each filter change and pull-down refresh sets it to 1,
     * onLoadData sets later pages, and page 1 makes a response replace the rows instead of
     * appending.
     */
    private int page = 1;
    private View emptyView;
    private AutoListViewProxy proxy;
    private MerchantListAdapter merchantListAdapter;
    private List<Merchant> merchantList;
    private View rootView;
    /**
     * Category id for list requests; empty until a category is picked.
     */
    private String type_id = "";
    /**
     * "0" means no distance filter; any other value makes the adapter refresh with its last
     * argument true.
     */
    public String near_id = "0";
    private MerchantClassify merchantClassify;
    private TitleBar titleBar;
    private String selected_tag_id = "-1";
    /**
     * Tab panels in tab order (category, distance, the plain third-tab view, the string list);
     * mTextArray holds their titles at the same indexes.
     */
    private ArrayList<View> mViewArray = new ArrayList<>();
    private boolean firstStart;
    /**
     * Null until initTab runs, and clearData reads it, so clearData depends on initTab having
     * filled it.
     */
    private String[] mTextArray;
    private boolean scrollFlag = false;// 标记是否滑动
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    ListView listview;
    private CustomProgressDialog progressDialog;
    LayoutInflater mInflater;
    PopupWindow popupWindow;
    private AMapLocationClient mlocationClient;

    /**
     * Applies list results sent as messages. For 10014, arg1 of 1 replaces the rows and other
     * values append; an empty result shows a toast that depends on arg1. 10055 and 10056 put the
     * message's list into a new adapter.
     */
    protected class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive after the fragment has left its activity; returning here skips
            // toasts and view work when there is no context.
            if (getActivity() == null)
                return;
            // Every message stops the pull-to-refresh indicator first, whatever its code.
            lvList.onRefreshComplete();
            switch (msg.what) {
                case 10014:
                    dismissLoadingView();
                    if (msg.arg1 == 1)
                        merchantList.clear();
                    if (msg.obj != null) {
                        List<Merchant> resultMerchantList = (List<Merchant>) msg.obj;
                        if (resultMerchantList != null) {
                            if (resultMerchantList.size() > 0) {
                                // The proxy's page counter moves forward only when rows came back,
                                // so an empty page does not advance it.
                                proxy.addPageOneStep();
                                merchantList.addAll(resultMerchantList);
                                merchantListAdapter.notifyDataSetChanged();
                            } else {
                                if (msg.arg1 == 1) {
                                    if (merchantList != null) {
                                        merchantList.clear();
                                        merchantListAdapter.notifyDataSetChanged();
                                    }
                                    Toast.makeText(getActivity(), "暂时未有服务人员", Toast.LENGTH_SHORT).show();
                                } else
                                    Toast.makeText(getActivity(), "暂时无更多服务人员", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else
                        Toast.makeText(getActivity(), "网络出现故障", Toast.LENGTH_SHORT).show();
                    break;
                case 10055: {
                    if (merchantList != null) {
                        merchantList.clear();
                    }
                    merchantList = (ArrayList<Merchant>) msg.obj;
                    if (merchantList != null) {
                        MerchantListAdapter merchantListAdapter = new MerchantListAdapter(
                                getActivity(), merchantList);
                        lvList.setAdapter(merchantListAdapter);
                    }

                }
                break;

                case 10056: {
                    if (merchantList != null) {
                        merchantList.clear();
                    }
                    merchantList = (List<Merchant>) msg.obj;
                    if (merchantList != null) {
                        MerchantListAdapter merchantListAdapter = new MerchantListAdapter(
                                getActivity(), merchantList);
                        lvList.setAdapter(merchantListAdapter);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * The no-argument Handler constructor ties it to the Looper of the thread that creates this
     * fragment.
     */
    private MyHandler mhandler = new MyHandler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept as the anchor for the share popup; views must be bound before
        // expandtabView is used below.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        mInflater = inflater;
        showLoadingView();
        emptyView = rootView.findViewById(R.id.empty_view);
        ((ImageView) emptyView.findViewById(R.id.iv_empty_view)).setImageResource(R.drawable.pic_search);
        // Once a fix has succeeded, ISLOCALED is true and later views only mark the tab view as
        // located instead of asking again.
        if (!AppContants.ISLOCALED) {
            locathion();
        } else {
            expandtabView.setLocaled(true);
        }
        return rootView;
    }

    /**
     * Requests a single high-accuracy fix with address. The client is kept in a field, released in
     * onDestroyView, and this fragment is its listener.
     */
    private void locathion() {
        mlocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 is the success case. A failed fix leaves the stored coordinates and
        // ISLOCALED unchanged, so the next view creation asks again.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            AppContants.USER_LATITUDE = amapLocation.getLatitude();
            AppContants.USER_LONGITUDE = amapLocation.getLongitude();
            // The bound fields are null after onDestroyView unbinds them, hence the check.
            if (expandtabView != null)
                expandtabView.setLocaled(true);
            AppContants.ISLOCALED = true;
            Log.i("devlog", "amapLocation.getLongitude()：" + amapLocation.getLongitude());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The classification must come first: initTab runs when it arrives, builds the filter tabs
        // and only then requests the first merchant page.
        getMerchantClassify();

        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the list back to the first row.
                setListViewPos(0);
            }
        });
    }

    /**
     * listview is set in initListView, so this needs the first list response to have arrived.
     * Devices at API 8 or later scroll smoothly; older ones jump with setSelection.
     */
    private void setListViewPos(int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            listview.smoothScrollToPosition(pos);
        } else {
            listview.setSelection(pos);
        }
    }

    /**
     * Distance selection. If the third-tab mode is active (type 2), clearData first resets type,
     * titles and near_id. The chosen nearby id then replaces the "0" that clearData left, and page
     * 1 is requested.
     */
    @Override
    public void getValue(String nearbyId, String name) {
        if (type == 2)
            clearData();
        expandtabView.onPressBack();
        expandtabView.setTitle(name, 1);
        near_id = nearbyId;
        page = 1;
        showLoadingView();
        getMerchatsFromClient();
    }

    /**
     * Category selection changes only type_id and the first tab's title; type and near_id keep
     * their values and the list restarts at page 1.
     */
    @Override
    public void getMerchantTypeValue(String typeId, String name) {
        expandtabView.onPressBack();
        expandtabView.setTitle(name, 0);
        page = 1;
        type_id = typeId;
        showLoadingView();
        getMerchatsFromClient();
    }

    /**
     * Sends request 10077, whose response updateFragmentUI handles the same way as 10074.
     */
    private void getNearbyData() {
        page = 1;
        baseActivity.sendHttpRequest(10077);
    }

    /**
     * The selected value becomes the request's type field, and title index 3 is the last tab.
     */
    @Override
    public void onStringListViewSelectec(int type, String name) {
        expandtabView.onPressBack();
        expandtabView.setTitle(name, 3);
        this.type = type;
        page = 1;
        showLoadingView();
        getMerchatsFromClient();
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_merchant_list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Resets the distance and mode filters and restores the titles of tabs 1 to 3 from mTextArray;
     * the category tab and type_id keep their values.
     */
    private void clearData() {
        near_id = "0";
        type = 0;
        for (int i = 1; i < mTextArray.length; i++) {
            expandtabView.setTitleDefault(mTextArray[i], i);
        }
    }

    /**
     * Runs when a list response arrives while merchantListAdapter is still null. It adopts the
     * parsed list, or an empty one if it is null, as the shared merchantList and wires the paging
     * proxy. It also allows pulling in both directions and sets listview, which setListViewPos and
     * the scroll listener use.
     */
    protected void initListView(List<Merchant> tmp) {
        if (tmp == null)
            merchantList = new ArrayList<Merchant>();
        else
            merchantList = tmp;
        merchantListAdapter = new MerchantListAdapter(getActivity(), merchantList);
        proxy = new AutoListViewProxy(lvList, getActivity());
        proxy.setOnAutoListViewListener(this);
        lvList.setAdapter(merchantListAdapter);
        lvList.setMode(PullToRefreshBase.Mode.BOTH);
        lvList.setOnItemClickListener(this);
        listview = lvList.getRefreshableView();
        lvList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    case SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        // At rest, showing the last row reveals the back-to-top button and showing
                        // the first row hides it. When a short list shows both, the hide runs
                        // second and wins.
                        if (listview.getLastVisiblePosition() == listview.getCount() - 1) {
                            ivTop.setVisibility(View.VISIBLE);
                        }
                        if (listview.getFirstVisiblePosition() == 0) {
                            ivTop.setVisibility(View.GONE);
                        }
                        break;
                    case SCROLL_STATE_FLING:
                        scrollFlag = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For a list at least as tall as the second value from DensityUtils.getScreenHW2,
                // a higher first visible row shows the button and a lower one hides it. An
                // unchanged row returns before lastVisibleItemPosition is updated.
                if (scrollFlag) {// 只有滑动的时候才显示和隐藏TopBar
                    if (listview.getHeight() >= DensityUtils.getScreenHW2(baseActivity)[1]) {
                        if (firstVisibleItem > lastVisibleItemPosition) {// 上滑
                            ivTop.setVisibility(View.VISIBLE);
                        } else if (firstVisibleItem < lastVisibleItemPosition) {// 下滑
                            ivTop.setVisibility(View.GONE);
                        } else {
                            return;
                        }
                        lastVisibleItemPosition = firstVisibleItem;
                    }
                }
            }
        });

        firstStart = true;
    }

    /**
     * tv_left opens the share popup and tv_right opens search, the same actions as onLeftViewClick
     * and onRightViewClick.
     */
    @Override
    public void onDrawableRightClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                loadPopwindow();
                break;
            case R.id.tv_right://搜索框
                toSearch();
                break;
        }
    }

    @Override
    public void onLeftViewClick(View v) {
        loadPopwindow();
    }

    @Override
    public void onRightViewClick(View view) {
        toSearch();
    }

    private void toSearch() {
        Intent intent = new Intent(
                getActivity(), ActivitySearch.class);
        intent.putExtra("tab_tag", 1);
        startActivity(intent);
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        // Builds the title bar with a share icon and sets tab state 1, the same state that
        // ontabViewLeftClick restores.
        titleBar = TitleBar.newInstance(getActivity(), newsLayout,
                "", R.drawable.ico_share, "服务人员列表", 0, "", 0, R.drawable.topbar_btn_time);
        titleBar.setTabVisibility(View.VISIBLE);
        titleBar.changeTabStuat(getActivity(), 1);
        return titleBar;
    }

    @Override
    public Object doHttpRequest(int msg) {
        try {
            JSONObject req = new JSONObject();
            req.put("area_id", AppContants.USER_CURRENT_CITY_ID);
            req.put("page", page);
            switch (msg) {
                case 10074:
                    req.put("type", type);
                    req.put("type_id", type_id);
                    req.put("nearby_id", near_id);
                    req.put("longitude", AppContants.USER_LONGITUDE);
                    req.put("latitude", AppContants.USER_LATITUDE);
                    return IApiFactory.getMerchantApi().getServiceUserByPrice(req);
                case 10076:
                    req.put("type", 1);
                    return IApiFactory.getMerchantApi().serviceTypeList(req);
                case 10077:
                    req.put("type", type);
                    req.put("type_id", type_id);
                    req.put("nearby_id", near_id);
                    req.put("longitude", AppContants.USER_LONGITUDE);
                    req.put("latitude", AppContants.USER_LATITUDE);
                    return IApiFactory.getMerchantApi().getServiceUserByNearby(req);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * emptyView is attached only once; the ListView shows it whenever its adapter has no rows.
     */
    private void setEmptyView() {
        if (lvList.getRefreshableView().getEmptyView() == null)
            lvList.getRefreshableView().setEmptyView(emptyView);
    }

    /**
     * Empties the shared list and refreshes the adapter; it does nothing before initListView has
     * created them.
     */
    private void cleanData() {
        if (merchantList == null || merchantListAdapter == null) return;
        merchantList.clear();
        merchantListAdapter.refresh(merchantList, !near_id.equals("0"));
    }

    @Override
    public void updateFragmentUI(Message msg) {
        // Every response ends loading and pull-to-refresh, including failures.
        dismissLoadingView();
        if (lvList != null)
            lvList.onRefreshComplete();

        setEmptyView();
        // When objIsNullForList reports no usable result, the empty view switches to the network
        // picture and the rows are cleared.
        if (objIsNullForList(msg)) {
            ((ImageView) emptyView
                    .findViewById(R.id.iv_empty_view))
                    .setImageResource(R.drawable.pic_network);
            cleanData();
            return;
        } else
            ((ImageView) emptyView
                    .findViewById(R.id.iv_empty_view))
                    .setImageResource(R.drawable.pic_search);

        // Code 200 carries an Integer in obj for the row at arg1, so arg1 must be a valid index
        // into merchantList.
        if (msg.what == 200) {
            if (msg.obj != null) {
                int isCollected = (Integer) msg.obj;
                if (merchantList == null || merchantListAdapter == null) return;
                merchantList.get(msg.arg1).setCollection(isCollected);
            }
            return;
        }

        try {
            Gson gson = new Gson();
            // Every other code carries a JSON string; isSuccessNoToast decides whether it is
            // parsed or, on page 1, the list is emptied.
            JSONObject resutl = new JSONObject(msg.obj.toString());
            if (isSuccessNoToast(resutl)) {
                switch (msg.what) {
                    case 10074:
                    case 10077:
                        List<Merchant> merchantListtmp = gson.fromJson(resutl.getString("data"), new TypeToken<List<Merchant>>() {
                        }.getType());
                        // On the first list response initListView takes the parsed list as it is,
                        // so the merge below does not run for it.
                        if (merchantListAdapter == null) {
                            initListView(merchantListtmp);
                            break;
                        }
                        // Example: a pull-down refresh sets page 1, ten rows arrive, and the list
                        // is cleared and filled with those ten; onLoadData then sets page 2 and
                        // its rows are appended.
                        if (page == 1 && merchantList != null)
                            merchantList.clear();
                        if (merchantListtmp != null) {
                            if (merchantListtmp.size() > 0) {
                                if (proxy != null)
                                    proxy.addPageOneStep();
                                merchantList.addAll(merchantListtmp);
                                merchantListAdapter.refresh(merchantList, !near_id.equals("0"));
                            } else {
                                // An empty first page clears the list so the empty view shows; an
                                // empty later page keeps the rows and only shows a toast.
                                if (page == 1) {
                                    cleanData();
                                } else if (getActivity() != null)
                                    Toast.makeText(getActivity(), "暂时无更多服务人员", Toast.LENGTH_SHORT).show();
                            }
                        } else
                            Toast.makeText(getActivity(), "网络出现故障", Toast.LENGTH_SHORT).show();
                        break;
                    case 10076:
                        // initTab builds the tabs from this classification and then requests the
                        // first merchant page.
                        merchantClassify = gson.fromJson(resutl.getString("data"), MerchantClassify.class);
                        initTab();
                        break;
                    default:
                        break;
                }
            } else {
                // A failed result on page 1 clears stale rows; on later pages the loaded rows are
                // kept.
                if (page == 1)
                    cleanData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With a classification, it builds the four tab panels and requests page 1. When
     * merchantClassify is null, it requests the classification again instead.
     */
    private void initTab() {
        if (merchantClassify != null) {
            expandtabView.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {

                @Override
                public void onClick(int selectPosition) {
                    // Only the third tab acts on a plain click, since its panel is an empty View.
                    // It resets filters through clearData, then sets type 2 and reloads page 1.
                    if (selectPosition == 2) {
                        clearData();
                        expandtabView.onPressBack();
                        expandtabView.setTitle("综合", 2);
                        type = 2;
                        page = 1;
                        showLoadingView();
                        getMerchatsFromClient();
                    }
                }
            });
            if (merchantClassify.getNearList() != null)
                nears = merchantClassify.getNearList();
            else
                nears = (List<Near>) SharepreferenceUtils
                        .getSharePreferece(baseActivity, "THINK_O2O", "search_distance");
            serviceTypeList = merchantClassify.getProducetypelist();
            viewMiddle_classify = new ViewMerchantClassify(baseActivity, serviceTypeList);
            viewMiddle_classify.setOnSelectListener(MerchantListFragment.this);
            viewLeft_distance = new ViewLeft(baseActivity, nears);
            viewLeft_distance.setOnSelectListener(MerchantListFragment.this);
            view_zhonghe = new View(baseActivity);
            viewLeft_price = new StringListView(baseActivity);
            viewLeft_price.setOnSelectListener(MerchantListFragment.this);

            mViewArray.add(viewMiddle_classify);
            mViewArray.add(viewLeft_distance);
            mViewArray.add(view_zhonghe);
            mViewArray.add(viewLeft_price);
            mTextArray = new String[4];
            // The default titles come from the first category and the first distance entry, so
            // both lists need at least one element.
            mTextArray[0] = merchantClassify.getProducetypelist().get(0).getType_name();
            mTextArray[1] = nears.get(0).getNearby_name();
            mTextArray[2] = "综合";
            mTextArray[3] = StringListView.items[0];
            expandtabView.setValue(mTextArray, mViewArray);
            showLoadingView();
            getMerchatsFromClient();
        } else {
            getMerchantClassify();
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the location client and unbinds the views; callbacks that arrive later find the
        // bound fields null.
        super.onDestroyView();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        ButterKnife.unbind(this);
    }

    private void getMerchatsFromClient() {
        baseActivity.sendHttpRequest(10074);
    }

    private void getMerchantClassify() {
        baseActivity.sendHttpRequest(10076);
    }

    /**
     * Pull-down refresh restarts at page 1. If the classification never loaded, it fetches that
     * instead, because the tabs and the first page request depend on it.
     */
    @Override
    public void onRefresh(int startIndex) {
        page = 1;
        if (merchantClassify == null)
            getMerchantClassify();
        else
            getMerchatsFromClient();
    }

    /**
     * The proxy supplies the next page number; the response appends because page is no longer 1.
     */
    @Override
    public void onLoadData(Object obj, int page) {
        this.page = page;
        getMerchatsFromClient();
    }

    /**
     * Closes any open tab panel, passes a bundle with tab_tag 0 to the activity's fromFragment,
     * and resets the title bar tab state to 1 before the base handling.
     */
    @Override
    public void ontabViewLeftClick(View view) {
        expandtabView.onPressBack();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_tag", 0);
        ((BaseActivity) getActivity()).fromFragment(bundle);
        titleBar.changeTabStuat(getActivity(), 1);
        super.ontabViewLeftClick(view);
    }

    private void showProgressDialog() {
        // Shows the dialog only when MainActivity's show flag at index 1 is false. The host must
        // be a MainActivity, otherwise the cast throws ClassCastException.
        if (!((MainActivity) getActivity()).getIsShowFragment()[1]) {
            if (progressDialog == null)
                progressDialog = CustomProgressDialog.newInstance(getActivity());
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    protected View getLoadingView() {
        return lvList;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * True when there is no list or the list is empty.
     */
    private boolean isMerchantNull() {
        return merchantList == null || (merchantList != null && merchantList.size() == 0);
    }

    /**
     * When the fragment is shown and nothing is loading, an empty list triggers a page fetch;
     * otherwise a missing classification is fetched.
     */
    @Override
    public void showFragmentInit() {
        super.showFragmentInit();
        if (!getLoadingViewIsShowing()) {
            if (isMerchantNull()) {
                showLoadingView();
                getMerchatsFromClient();
            } else if (merchantClassify == null) {
                getMerchantClassify();
            }
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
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
     * Closes the loading dialog that a share button opened, then shows a toast by code; code 1
     * only closes the dialog. Nothing happens once the fragment is detached.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() != null) {
                dismissLoadDialog();
                if (msg.what == 1) return;
                if (msg.what == 10084) {
                    Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (msg.what == 10085) {
                    Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (msg.what == 10086)
                    Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Dims the whole activity window: 0.6 while the share popup is open, and back to 1 through
     * poponDismissListener.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Builds a new popup on each call and shows it at the bottom of rootView. Each of the four
     * targets opens the loading dialog and shares the same title, text and AppContants link, with
     * this fragment as the result listener.
     */
    private void loadPopwindow() {
        View popView = mInflater.inflate(R.layout.pop_share, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.Pop_Anim_Style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        final RelativeLayout rl_qq = (RelativeLayout) popView.findViewById(R.id.rl_qq);
        final RelativeLayout rl_wexin = (RelativeLayout) popView.findViewById(R.id.rl_weixin);
        final RelativeLayout rl_weibo = (RelativeLayout) popView.findViewById(R.id.rl_weibo);
        final RelativeLayout rl_friendzone = (RelativeLayout) popView.findViewById(R.id.rl_friendzone);
        final String url = AppContants.UNIONSHOP_SHRE;
        rl_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareQQ(getActivity(), "康美汇",
                        "康美汇会员版", url,
                        MerchantListFragment.this, null);
            }
        });

        rl_wexin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareWeiXin(getActivity(), "康美汇",
                        "康美汇会员版", url,
                        MerchantListFragment.this, null);
            }
        });
        rl_friendzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareFriendZoom(getActivity(), "康美汇",
                        "康美汇会员版", url,
                        MerchantListFragment.this, null);
            }
        });
        rl_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareWeiBo(getActivity(), "康美汇",
                        "康美汇会员版", url,
                        MerchantListFragment.this, null);
            }
        });
        backgroundAlpha(0.6f);
        popupWindow.setOnDismissListener(new poponDismissListener());
        //点击外部消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());   //要为popwindow设置一个背景，这样才能点击外部时自动消失。
        // ACTION_OUTSIDE events dismiss the popup and are consumed; other touches pass through to
        // the popup's views.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Restores full window opacity on any dismissal, whether by an outside tap or by a direct
     * call.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
