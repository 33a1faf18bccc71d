/*
 * Shows a filterable, paged grid of products with four filter tabs: category, distance, an overall
 * reset tab and price. Each filter change resets the page to 1, updates its tab title and calls
 * sendHttpRequest with a numeric code. doHttpRequest builds the JSON body for that code from the
 * shared filter fields (type, type_id, subcategories_id, near_id, page), and updateFragmentUI
 * parses the reply under the same code. The category data must arrive before the tabs are built,
 * and initTab then starts the first product request. A location client stores the coordinates in
 * AppContants for the product requests, and a share popup reports its result through a Handler as
 * toasts.
 */
package com.qualerex.vip.product.list;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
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
import com.qualerex.vip.core.component.view.ViewMiddle;
import com.qualerex.vip.core.utils.DensityUtils;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.model.ProductClassify;
import com.qualerex.vip.product.ProductActivity;
import com.qualerex.vip.search.ActivitySearch;
import com.qualerex.vip.utils.ShareContent;
import com.qualerex.vip.utils.SharepreferenceUtils;
import com.qualerex.vip.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListFragment extends BaseFragment implements AutoListViewProxy.OnAutoListViewLoadListener, AdapterView.OnItemClickListener, ViewMiddle.viewMiddleOntemSelectedListner, ViewLeft.OnSelectListener, StringListView.OnSelectListener, AMapLocationListener, PlatformActionListener {

    /**
     * Filled by the generated ViewBinder in onViewCreated of the base class and set back to null
     * by ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.expandtab_view)
    ExpandTabView expandtabView;
    @Bind(R.id.lv_list)
    PullToRefreshGridView lvList;
    @Bind(R.id.iv_top)
    ImageView ivTop;

    /**
     * Inner grid of the pull-to-refresh wrapper, set in setAdapter; the scroll listener and
     * setListViewPos read positions from it.
     */
    GridView listview;

    /**
     * type is sent as the sort or filter kind: 0 for category picks, TYPE_ZHONGHE for the reset
     * tab, and the price index plus one for price picks. page is the 1-based page sent to the
     * server, and page 1 means the list is replaced.
     */
    private int type = 0, page = 1;
    private String type_id = "";
    /**
     * "0" means no distance filter; any other value also makes the adapter show distances.
     */
    public String near_id = "0";

    private String subcategories_id = "";
    private ProductClassify productClassify;
    private ArrayList<Product> productList;
    private ProductGridViewAdapter adapter;

    /**
     * Read from the arguments in loadTitleBar; chooses between the share popup and finishing the
     * activity on a left click.
     */
    private boolean isFromMain;
    /**
     * Set when a shortCutTypeid argument is present; it stops pull-to-refresh and paging from
     * requesting more products.
     */
    private boolean isShortOrder;

    private CustomProgressDialog progressDialog;

    private View emptyView;

    private TitleBar titleBar;
    LayoutInflater mInflater;
    PopupWindow popupWindow;

    private View rootView;

    public int startX;
    public int startY;

    private AutoListViewProxy proxy;
    private AMapLocationClient mlocationClient;
    private ViewMiddle viewMiddle_classify = null;
    private ViewLeft viewLeft_distance;
    private StringListView viewLeft_price;

    private View view_zhonghe;

    /**
     * Tab content views in tab order; getPositon relies on this order to map a view back to its
     * tab index.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();

    private String[] mTextArray;

    /**
     * True only while the finger drags the list, so onScroll toggles the top button only on user
     * drags and not on flings.
     */
    private boolean scrollFlag = false;
    private int lastVisibleItemPosition = 0;

    /**
     * Values written into type and sent to the server; TYPE_NEARBY is never assigned in this code.
     */
    public static int TYPE_CLASSIFY = 0;
    public static int TYPE_ZHONGHE = 3;
    public static int TYPE_NEARBY = 4;

    /**
     * type_name and typeid_inttent come from the arguments; when type_name is set, tab 0 is fixed
     * to that name and type_id is forced back to typeid_inttent before every filter request.
     */
    private String type_name;
    private String typeid_inttent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, because loadTitleBar and the first
        // requests depend on type_id and type_name.
        initIntent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        emptyView = (View) rootView.findViewById(R.id.empty_view);

        mInflater = inflater;

        // Location is requested only once per process; after a fix, AppContants.ISLOCALED lets
        // later instances skip the client and mark the tab view as located.
        if (!AppContants.ISLOCALED) {
            getlocation();
        } else {
            expandtabView.setLocaled(true);
        }
        showLoadingView();
        return rootView;
    }

    /**
     * Starts repeating high-accuracy fixes every 2000 ms; onLocationChanged receives them until
     * onDestroyView stops and releases the client.
     */
    private void getlocation() {
        // 初始化定位
        mlocationClient = new AMapLocationClient(getActivity());
        // 初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位参数
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    /**
     * Only fixes with error code 0 are stored in AppContants, so failed fixes leave the previous
     * coordinates unchanged. The view check covers fixes that arrive after unbind has cleared
     * expandtabView.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                AppContants.USER_LATITUDE = amapLocation.getLatitude();
                AppContants.USER_LONGITUDE = amapLocation.getLongitude();
                if (expandtabView != null) {
                    expandtabView.setLocaled(true);
                }
                Log.i("song", "amapLocation.getLongitude()："+amapLocation.getLongitude());
                AppContants.ISLOCALED = true;
            }
        }
    }


    /**
     * Without category data it only requests that data; updateFragmentUI calls back here when the
     * reply arrives. Tab views are built only once, guarded by viewMiddle_classify, so later calls
     * just replace the button listener.
     */
    private void initTab() {
        if (null != productClassify) {
            expandtabView.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
                @Override
                public void onClick(int selectPosition) {
                    // Index 2 is the reset tab, which has an empty placeholder view: it restores
                    // the default titles, keeps any preset category and reloads page 1 with type
                    // TYPE_ZHONGHE.
                    if (selectPosition == 2) {
                        clearData();
                        if (!TextUtils.isEmpty(type_name)) {
                            expandtabView.setTitle(type_name, 0);
                            expandtabView.setButtonClickable(false, 0);
                            type_id = typeid_inttent;
                        }
                        expandtabView.onPressBack();
                        expandtabView.setTitle("综合", 2);
                        type = TYPE_ZHONGHE;

                        page = 1;
                        showLoadingView();
                        getClientProductData();
                    }
                }
            });


            if (viewMiddle_classify == null) {
                viewMiddle_classify= new ViewMiddle(baseActivity,productClassify.getProducetypelist(),TYPE_CLASSIFY);
                viewMiddle_classify.setviewMiddleOntemSelectedListner(this);

                viewLeft_distance=new ViewLeft(baseActivity,productClassify.getNearList());
                viewLeft_distance.setOnSelectListener(this);

                // Placeholder so the reset tab has a slot in mViewArray; taps on it are handled by
                // the button listener above.
                view_zhonghe = new View(baseActivity);

                // The distance list is also saved to shared preferences under "search_distance",
                // outside the fragment.
                SharepreferenceUtils.setSharepreferenceObject(baseActivity, "THINK_O2O", "search_distance",productClassify.getNearList());

                viewLeft_price=new StringListView(baseActivity);
                viewLeft_price.setOnSelectListener(this);

                mViewArray.add(viewMiddle_classify);
                mViewArray.add(viewLeft_distance);
                mViewArray.add(view_zhonghe);
                mViewArray.add(viewLeft_price);

                // The initial titles take the first sub-category of the first category, the first
                // distance entry and the first price item, so both server lists must be non-empty
                // or get(0) throws.
                mTextArray = new String[]{productClassify.getProducetypelist().get(0).getChild().get(0).getSubcategories_name(),productClassify.getNearList().get(0).getNearby_name(),"综合",StringListView.items[0]};
                expandtabView.setValue(mTextArray, mViewArray);
                if (!TextUtils.isEmpty(type_name)) {
                    expandtabView.setTitle(type_name, 0);
                    expandtabView.setButtonClickable(false, 0);
                }
                // This is the first product request after category data loads; later calls skip it
                // because the views already exist.
                getClientProductData();
            }
        } else {
            getClassify();
        }
    }

    /**
     * Closes the open tab, retitles the tab that owns view if the title changed and toasts the
     * text. A view not in mViewArray gives -1 and leaves the titles as they are.
     */
    private void onRefresh(View view, String showText) {
        expandtabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandtabView.getTitle(position).equals(showText)) {
            expandtabView.setTitle(showText, position);
        }
        Toast.makeText(baseActivity, showText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses identity (==) rather than equals because the entries are the tab view instances
     * themselves.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the data flow: a category request, or a product reload if category data is
        // already cached.
        getClassify();

        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the first grid item when the floating top button is tapped.
                setListViewPos(0);
            }
        });
    }

    /**
     * Two independent checks. Missing category data is requested, and products are reloaded when
     * the city changed or when category data exists but no list has been created yet. Example:
     * after a city change the flag is true, so the loader shows, the flag is cleared and page 1 is
     * fetched again.
     */
    public void getClassify() {
        if (null == productClassify) {
            ((BaseActivity) getActivity()).sendHttpRequest(10068);
        }
        if (AppContants.REFRESH_CITY || (null == productList && null != productClassify)) {
            if (AppContants.REFRESH_CITY) {
                showLoadingView();
            }
            AppContants.REFRESH_CITY = false;
            page = 1;
            getClientProductData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void viewMiddleOntemSelected(String type_id, String subcategories_id, int type, String name) {
        if (!TextUtils.isEmpty(type_name)) {
            expandtabView.setTitle(type_name, 0);
            expandtabView.setButtonClickable(false, 0);
            type_id = typeid_inttent;
        }
        expandtabView.onPressBack();
        expandtabView.setTitle(name, 0);
        this.type = 0;

        this.type_id = type_id;
        this.subcategories_id = subcategories_id;
        page = 1;
        showLoadingView();
        getClientProductData();
    }

    /**
     * Resets type and the distance filter and restores the default titles of tabs 1 to the last.
     * Tab 0 keeps its title. With the four default titles this resets indices 1, 2 and 3.
     */
    private void clearData() {
        type = 0;
        near_id = "0";
        for(int i=1;i<mTextArray.length;i++) {
            expandtabView.setTitleDefault(mTextArray[i], i);
        }
    }

    @Override
    public void onLeftViewClick(View view) {
        if(isFromMain){
            loadPopwindow();
        }else{
            getActivity().finish();
        }
    }

    /**
     * Distance pick from the distance view. Coming from the reset tab, the other filters are
     * cleared first so the distance does not combine with the TYPE_ZHONGHE sort.
     */
    @Override
    public void getValue(String nearby_id, String name) {
        if(type == TYPE_ZHONGHE){
            clearData();
        }
        if (!TextUtils.isEmpty(type_name)) {
            expandtabView.setTitle(type_name, 0);
            expandtabView.setButtonClickable(false, 0);
            type_id = typeid_inttent;
        }
        expandtabView.onPressBack();
        expandtabView.setTitle(name, 1);
        near_id = nearby_id;
        page = 1;
        showLoadingView();
        getClientProductData();
    }

    /**
     * Sends the nearby request code; doHttpRequest and updateFragmentUI handle it the same way as
     * the normal list apart from the API method.
     */
    private void getNearbyData() {
        baseActivity.sendHttpRequest(10075);
    }

    /**
     * Price pick. The picked index is shifted by one so it never collides with category type 0;
     * for example, index 1 sends type 2.
     */
    @Override
    public void onStringListViewSelectec(int type, String name) {
        if (!TextUtils.isEmpty(type_name)) {
            expandtabView.setTitle(type_name, 0);
            expandtabView.setButtonClickable(false, 0);
            type_id = typeid_inttent;
        }
        expandtabView.onPressBack();
        expandtabView.setTitle(name, 3);
        this.type = type+1;
        page = 1;
        showLoadingView();
        getClientProductData();
    }

    /**
     * Opens product details for the tapped item, passing on the shortcut arguments. The result
     * request code 100 is not handled in this class. The position indexes productList directly, so
     * the grid must have no header items.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转项目简介
        Bundle bundle = new Bundle();
        bundle.putSerializable("selected_product", productList.get(position));
        if (getArguments().getString("shortCutTypeid") != null) {
            String shortCutTypeid = getArguments().getString("shortCutTypeid");
            bundle.putString("shortCutTypeid", shortCutTypeid);
            if (getArguments().getString("selected_address") != null) {
                bundle.putString("selected_address", getArguments().getString("selected_address"));
            }
            if (getArguments().getString("selected_time") != null) {
                bundle.putString("selected_time", getArguments().getString("selected_time"));
            }
        }


        Intent intent = new Intent(getActivity(), ProductActivity.class);
        intent.putExtra("isFromYuYue", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    /**
     * Closes the open tab, asks the host activity to switch to tab 1 and resets the title-bar tab
     * state before the base left-click handling.
     */
    @Override
    public void ontabViewRightClick(View view) {
        expandtabView.onPressBack();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_tag", 1);

        ((BaseActivity) getActivity()).fromFragment(bundle);
        titleBar.changeTabStuat(getActivity(), 0);
        super.ontabViewLeftClick(view);
    }

    /**
     * A non-empty typeid_temp overrides a shortCutTypeid for type_id and is also published as the
     * globally selected product type.
     */
    public void initIntent() {
        if (getArguments() != null) {
            if (TextUtils.isEmpty(getArguments().getString("shortCutTypeid"))) {
                isShortOrder = false;
            } else {
                isShortOrder = true;
                type_id = getArguments().getString("shortCutTypeid");
            }
            if (!TextUtils.isEmpty(getArguments().getString("typeid_temp"))) {
                typeid_inttent = getArguments().getString("typeid_temp");
                type_id = typeid_inttent;
                type_name = getArguments().getString("typename_temp");
                AppContants.SELECTED_PRODUCT_TYPE_ID = type_id;
            }
        }
    }

    /**
     * Called lazily from updateFragmentUI when the first reply arrives, not at view creation.
     */
    protected void initListView() {
        setAdapter();
    }

    @Override
    public void onDrawableRightClick(View view) {
        // Both title-bar sides can be tapped: the left side shares or closes depending on
        // isFromMain, and the right side opens search.
        switch (view.getId()) {
            case R.id.tv_left:
                if(isFromMain){
                    loadPopwindow();
                }else{
                    getActivity().finish();
                }
                break;

            case R.id.tv_right:
                toSerach();
                break;
        }
    }

    @Override
    public void onRightViewClick(View view) {
        toSerach();
    }

    /**
     * Forwards the shortcut arguments to the search screen with tab_tag 0; it expects
     * getArguments() to be non-null, since the first check dereferences it.
     */
    private void toSerach() {
        Bundle bundle = new Bundle();
        if (getArguments().getString("shortCutTypeid") != null) {
            String shortCutTypeid = getArguments().getString("shortCutTypeid");
            bundle.putString("shortCutTypeid", shortCutTypeid);
            if (null != getArguments() && getArguments().getString("selected_address") != null) {
                bundle.putString("selected_address", getArguments().getString("selected_address"));
            }
            if (null != getArguments() && getArguments().getString("selected_time") != null) {
                bundle.putString("selected_time", getArguments().getString("selected_time"));
            }
        }

        Intent intent = new Intent(getActivity(), ActivitySearch.class);
        bundle.putInt("tab_tag", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected int loadLayout() {
        return R.layout.fragment_product_list;
    }

    /**
     * A preset type_name replaces the default title. isFromMain is decided here, and it selects a
     * share icon with a visible tab strip or a back arrow.
     */
    protected TitleBar loadTitleBar(View newsLayout) {
        String title = getString(R.string.project);
        if (!TextUtils.isEmpty(type_name)) {
            title = type_name;
        }
        if(getArguments() != null){
            isFromMain = getArguments().getBoolean("isFromMain");
        }
        if(isFromMain){
            titleBar = TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_share, title, 0,"", 0, R.drawable.topbar_btn_time);
            titleBar.changeTabStuat(getActivity(), 0);
            titleBar.setTabVisibility(View.VISIBLE);
        }else{
            titleBar = TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, title, 0,"", 0, R.drawable.topbar_btn_time);
        }
        return titleBar;
    }

    /**
     * Attaches the empty view to the inner grid each time a reply arrives; the picture is switched
     * afterwards depending on the outcome.
     */
    private void setEmptyView() {
        ImageView iv_empty_view = (ImageView) emptyView.findViewById(R.id.iv_empty_view);
        iv_empty_view.setImageResource(R.drawable.pic_search);
        lvList.getRefreshableView().setEmptyView(emptyView);
    }


    /**
     * Empties the shared list in place, so the adapter's reference stays valid, and redraws; it
     * does nothing before setAdapter has run.
     */
    private void cleanData() {
        if (productList != null && adapter != null) {
            productList.clear();
            adapter.refresh(productList, !near_id.equals("0"));
        }
    }

    /**
     * Single entry point for HTTP replies, dispatched by msg.what. A null result shows the network
     * picture and empties the list. A successful reply either merges products or loads category
     * data. A failed or unparsable reply clears the list only on page 1, so a failed later page
     * keeps the items already shown.
     */
    public void updateFragmentUI(Message msg) {
        setEmptyView();
        if (lvList != null) {
            lvList.onRefreshComplete();
        }
        if (adapter == null) {
            initListView();
        }
        if (objIsNullForList(msg)) {
            ImageView iv_empty_view = (ImageView) emptyView.findViewById(R.id.iv_empty_view);
            iv_empty_view.setImageResource(R.drawable.pic_network);
            cleanData();
        } else {
            ImageView iv_empty_view = (ImageView) emptyView.findViewById(R.id.iv_empty_view);
            iv_empty_view.setImageResource(R.drawable.pic_search);
            try {
                Gson gson = new Gson();
                JSONObject resutl = new JSONObject(
                        msg.obj.toString());
                if (isSuccessNoToast(resutl)) {
                    switch (msg.what) {
                        case 10067:
                        case 10075:
                            // Page 1 replaces the list, while later pages append. A reply without
                            // produceList is treated like an empty page.
                            if (page == 1 && productList != null) {
                                productList.clear();
                            }
                            if(resutl.has("produceList")){
                                List<Product> productstmp = gson.fromJson(resutl.getString("produceList"), new TypeToken<List<Product>>() {
                                }.getType());
                                updateUI(productstmp);
                            }else{
                                updateUI(null);
                            }

                            dismissLoadingView();
                            break;
                        case 10068:
                            // Category data arrives here, and initTab then builds the tabs and
                            // starts the first product request.
                            productClassify = gson.fromJson(resutl.getString("data"), ProductClassify.class);
                            initTab();
                            break;
                    }
                } else {
                    dismissLoadingView();
                    if (page == 1) {
                        cleanData();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dismissLoadingView();
                if (page == 1) {
                    cleanData();
                }
            }

            // Runs after every non-null reply; only msg.what 200 updates the collection flag of
            // the item at msg.arg1.
            collectedBack(msg);
        }
    }

    private void collectedBack(Message msg) {
        if (msg.what == 200 && msg != null && msg.obj != null && productList != null) {
            productList.get(msg.arg1).setCollection((Integer) msg.obj);
        }
    }

    /**
     * A non-empty page advances the auto-load proxy and appends to the list. An empty later page
     * toasts that there are no more items, and an empty or null page 1 clears the grid.
     */
    private void updateUI(List<Product> productstmp) {
        if (productstmp != null) {
            if (productstmp.size() > 0) {
                if (proxy != null) {
                    proxy.addPageOneStep();
                }
                productList.addAll(productstmp);
                adapter.setProducts(productList);
                // Distances are shown only when a distance filter is active, that is, when near_id
                // is not "0".
                adapter.setNeedDistance(near_id.equals("0") ? false : true);
                // Page 1 arrives while the loading view has the grid detached, so the adapter is set
                // again; later pages only notify and keep the scroll position.
                if (page == 1) {
                    lvList.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (page == 1) {
                    cleanData();
                } else {
                    if (null != getActivity()) {
                        Toast.makeText(getActivity(), "暂时无更多项目", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            if (page == 1) {
                cleanData();
            }
        }
    }

    /**
     * Every body carries area_id and page. The two product codes add the same filter fields and
     * coordinates but call different API methods, and the category code sends type 1. An unknown
     * code or a JSONException returns null, and updateFragmentUI then handles that reply as an
     * empty result.
     */
    public Object doHttpRequest(int msg) {
        try {
            JSONObject req = new JSONObject();
            req.put("area_id", AppContants.USER_CURRENT_CITY_ID);
            req.put("page", page);
            switch (msg) {
                case 10067:
                    req.put("type", type);
                    req.put("type_id", type_id);
                    req.put("subcategories_id", subcategories_id);
                    req.put("nearby_id", near_id);
                    req.put("longitude", AppContants.USER_LONGITUDE);
                    req.put("latitude", AppContants.USER_LATITUDE);
                    return IApiFactory.getProductApi().getProduceByTypeIdOrPrice(req);
                case 10068:
                    req.put("type", 1);
                    return IApiFactory.getProductApi().producetypelist(req);
                case 10075:
                    req.put("type", type);
                    req.put("type_id", type_id);
                    req.put("subcategories_id", subcategories_id);
                    req.put("nearby_id", near_id);
                    req.put("longitude", AppContants.USER_LONGITUDE);
                    req.put("latitude", AppContants.USER_LATITUDE);
                    return IApiFactory.getProductApi().getProduceByNearby(req);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * productList is created once here and then shared with the adapter, so later code changes it
     * in place instead of replacing it. Mode BOTH allows pull-down refresh and pull-up loading
     * through the proxy.
     */
    private void setAdapter() {
        productList = new ArrayList<Product>();
        adapter = new ProductGridViewAdapter(productList);
        lvList.setAdapter(adapter);
        lvList.setMode(PullToRefreshBase.Mode.BOTH);
        listview = lvList.getRefreshableView();
        proxy = new AutoListViewProxy(lvList, getActivity());
        proxy.setOnAutoListViewListener(this);
        lvList.setOnItemClickListener(this);


        lvList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // When scrolling stops, the top button is shown if the last item is visible
                    // and hidden if the first is. When both are visible, the later check wins and
                    // it stays hidden.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        if (listview.getLastVisiblePosition() == listview.getCount() - 1) {
                            ivTop.setVisibility(View.VISIBLE);
                        }
                        if (listview.getFirstVisiblePosition() == 0) {
                            ivTop.setVisibility(View.GONE);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrollFlag = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Applies only during drags and only when the grid is at least as tall as the
                // screen height from DensityUtils. Example: the first visible item moves from 2 to
                // 4, so the button shows and 4 becomes the new reference; a move back to 2 hides
                // it.
                if (scrollFlag) {
                    if (listview.getHeight() >= DensityUtils.getScreenHW2(baseActivity)[1]) {
                        if (firstVisibleItem > lastVisibleItemPosition) {
                            ivTop.setVisibility(View.VISIBLE);
                        } else if (firstVisibleItem < lastVisibleItemPosition) {
                            ivTop.setVisibility(View.GONE);
                        } else {
                            return;
                        }
                        lastVisibleItemPosition = firstVisibleItem;
                    }
                }
            }
        });
    }

    /**
     * Smooth scrolling needs API level 8 or higher; older levels jump straight to the position.
     */
    private void setListViewPos(int pos) {
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            listview.smoothScrollToPosition(pos);
        } else {
            listview.setSelection(pos);
        }
    }

    private void getClientProductData() {
        baseActivity.sendHttpRequest(10067);
    }

    /**
     * Pull-to-refresh callback from the proxy with the page to load. It fetches category data
     * first if that is missing, and shortcut mode never reloads products here.
     */
    public void onRefresh(int startIndex) {
        page = startIndex;
        if (null == productClassify) {
            getClassify();
        } else if (!isShortOrder) {
            getClientProductData();
        }
    }

    /**
     * Load-more callback from the proxy; it stores the requested page before the request so the
     * reply is appended rather than replacing the list.
     */
    public void onLoadData(Object obj, int page) {
        if (!isShortOrder) {
            this.page = page;
            getClientProductData();
        }
    }

    /**
     * Creates the dialog once and shows it only if it is not already showing.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.newInstance(getActivity());
        }
        if (null != progressDialog && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected View getLoadingView() {
        return lvList;
    }

    @Override
    public void showFragmentInit() {
        // Reloads when the fragment is shown again, for example after a city change set
        // REFRESH_CITY.
        super.showFragmentInit();
        getClassify();
    }

    // 分享的回调
    Handler myHandler = new Handler() {
        // The share callbacks post here so the dialog dismissal and toasts run on this Handler's
        // looper. The activity check skips the UI work once the fragment is detached.
        @Override
        public void handleMessage(Message msg) {
            if(null != getActivity()){
                dismissLoadDialog();
                if (msg.what == 10084) {
                    Toast.makeText(getActivity(),
                            "分享失败", Toast.LENGTH_SHORT)
                            .show();
                } else if (msg.what == 10085) {
                    Toast.makeText(getActivity(),
                            "分享取消", Toast.LENGTH_SHORT)
                            .show();
                } else if (msg.what == 10086) {
                    Toast.makeText(getActivity(),
                            "分享成功", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    };

    /**
     * Completion, error and cancel each post their own code (10086, 10084, 10085) that
     * handleMessage turns into a toast; the action and platform ride along but are not read.
     */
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
     * Dims or restores the whole activity window through its alpha; 0.6 is used while the popup is
     * open.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Restores full window brightness however the popup is closed.
         */
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Builds a new popup each time with four share targets, each showing a load dialog before
     * starting the share with this fragment as listener. The window is dimmed before the popup is
     * shown at the bottom of rootView.
     */
    private void loadPopwindow() {

        View popView = mInflater.inflate(R.layout.pop_share, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setAnimationStyle(R.style.Pop_Anim_Style);

        // 这里设置显示PopuWindow之后在外面点击是否有效。如果为false的话，那么点击PopuWindow外面并不会关闭PopuWindow。
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        RelativeLayout rlQQ = (RelativeLayout) popView.findViewById(R.id.rl_qq);
        RelativeLayout rlweixin = (RelativeLayout) popView.findViewById(R.id.rl_weixin);
        RelativeLayout rlweibo = (RelativeLayout) popView.findViewById(R.id.rl_weibo);
        RelativeLayout rlfriend = (RelativeLayout) popView.findViewById(R.id.rl_friendzone);

        final String url = AppContants.UNIONSHOP_SHRE;

        rlQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");
                ShareContent.shareQQ(ProductListFragment.this.getActivity(),"康美汇","康美汇会员版",url,ProductListFragment.this,null);

            }
        });
        rlweixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");

                ShareContent.shareWeiXin(ProductListFragment.this.getActivity(),"康美汇","康美汇会员版",url,ProductListFragment.this,null);

            }
        });
        rlfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");

                ShareContent.shareFriendZoom(ProductListFragment.this.getActivity(),"康美汇","康美汇会员版",url,ProductListFragment.this,null);

            }
        });
        rlweibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog("");

                ShareContent.shareWeiBo(ProductListFragment.this.getActivity(), "康美汇", "康美汇会员版", url, ProductListFragment.this, null);

            }
        });

        backgroundAlpha(0.6f);
        popupWindow.setOnDismissListener(new poponDismissListener());
        // A background drawable is set so the popup can react to outside touches and dismiss
        // itself.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 如果点击了popupwindow的外部，popupwindow也会消失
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
     * Handles an older reply shape in which msg.obj is already a List<Product> and arg1 equal to 1
     * marks the first page; updateFragmentUI does not use it.
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if(null != getActivity()){
                switch (msg.what) {

                    case 10067:
                        lvList.onRefreshComplete();
                        dismissLoadingView();
                        if (msg.arg1 == 1) {
                            productList.clear();
                        }
                        refreshlist(msg);
                        break;
                }
            }
        }

        /**
         * Non-empty data is appended and advances the proxy. Empty data on the first page clears
         * the grid with a toast that there are no products, empty data on later pages toasts that
         * there are no more, and null toasts a network error.
         */
        private void refreshlist(Message msg) {
            if (msg.obj != null) {
                List<Product> newData = (List<Product>) msg.obj;
                if (newData.size() > 0) {
                    productList.addAll(newData);
                    adapter.notifyDataSetChanged();
                    proxy.addPageOneStep();
                } else if (msg.arg1 == 1) {
                    if (productList != null) {
                        productList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtils.show(getActivity(), "暂时未有服务产品", Toast.LENGTH_LONG);
                } else {
                    ToastUtils.show(getActivity(), "暂时无更多服务产品", Toast.LENGTH_LONG);
                }
            } else {
                ToastUtils.show(getActivity(), "网络出现异常", Toast.LENGTH_LONG);
            }
        }

    }
}
