/*
 * Shows a paged grid of recommended products that the user can filter by category, distance, price
 * order or a comprehensive ordering through an expandable tab bar. onCreateView reads the
 * arguments, issues the first list request and wires the grid to an auto-load proxy; later pages
 * come in through onLoadData or onRefresh. Request codes link the steps: doHttpRequest builds the
 * JSON body and picks the API for 10067 (list), 10075 (nearby list) or 10068 (classification), and
 * updateFragmentUI parses the reply under the same code. The fields type, page, type_id,
 * subcategories_id and near_id are shared state that each filter callback sets before requesting
 * page 1.
 */
package com.qualerex.vip.tuijian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.Bind;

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
import com.qualerex.vip.model.Product;
import com.qualerex.vip.model.ProductClassify;
import com.qualerex.vip.product.ProductActivity;
import com.qualerex.vip.product.list.ProductGridViewAdapter;
import com.qualerex.vip.search.ActivitySearch;
import com.qualerex.vip.utils.SharepreferenceUtils;
import com.qualerex.vip.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：服务产品列表
 * <p/>
 */
public class TuijianProductListFragment extends BaseFragment implements AutoListViewProxy.OnAutoListViewLoadListener, AdapterView.OnItemClickListener,
        ViewMiddle.viewMiddleOntemSelectedListner, ViewLeft.OnSelectListener, StringListView.OnSelectListener {
    public static int TYPE_CLASSIFY = 0;
    public static int TYPE_PRICE_UP = 1;//从低到高
    public static int TYPE_PRICE_DOWN = 2;//从高到低
    public static int TYPE_ZHONGHE = 3;
    public static int TYPE_NEARBY = 4;
    /**
     * Sent as "type" in both list requests; it starts at 3, the comprehensive order, and callbacks
     * overwrite it with one of the TYPE_ constants or a value passed in by a filter view.
     */
    private int type = 3;// 类型 0分类 1价格从低到高 2价格从高到低 3综合 4附近
    /**
     * One-based page sent with every request; every filter change resets it to 1, and
     * updateFragmentUI clears the list only when a reply arrives for page 1.
     */
    private int page = 1;
    private String type_id = "";//父类id
    public String near_id = "";//距离id
    private String subcategories_id = "";//子类id
    /**
     * Read once when the fragment instance is constructed, so a later change to the static city id
     * does not reach this fragment.
     */
    private String area_id = AppContants.USER_CURRENT_CITY_ID;
    @Bind(R.id.lv_list)
    PullToRefreshGridView lvList;
    private ArrayList<Product> productList;
    /**
     * Dropdown views in tab order: index 0 classification, 1 distance, 2 comprehensive, 3 price,
     * matching the indexes passed to setTitle in the callbacks.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();

    @Bind(R.id.expandtab_view)
    ExpandTabView expandtabView;
    /**
     * True when the arguments carry a non-empty "shortCutTypeid"; onRefresh and onLoadData then
     * request nothing more.
     */
    private boolean isShortOrder;

    private ViewMiddle viewMiddle_classify;
    private ViewLeft viewLeft_distance;
    private StringListView viewLeft_price;
    private View view_zhonghe;
    private CustomProgressDialog progressDialog;
    private ProductClassify productClassify;
    private boolean isFromMain;
    private AutoListViewProxy proxy;
    private TitleBar titleBar;
    private ProductGridViewAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initIntent must run first so type_id is set before the first list request is built.
        initIntent();
        // Runs before initListView, while productList is still null, so this sends the first list
        // request; initListView then creates the list the reply is appended to.
        getClassify();
        initListView();
        return view;
    }

    /**
     * 初始化tab
     */
    private void initTab() {
        // productClassify is only set by a 10068 reply; without it the tabs cannot be filled, and
        // the request falls back to getClassify.
        if (productClassify != null) {
            expandtabView.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
                @Override
                public void onClick(int selectPosition) {
                    // Position 2 has an empty placeholder view, so tapping it applies the
                    // comprehensive order right away instead of opening a dropdown.
                    if (selectPosition == 2) {//综合
                        expandtabView.onPressBack();
                        expandtabView.setTitle("综合");
                        type = TYPE_ZHONGHE;
                        page = 1;
                        getClientProductData();
                    }
                }
            });

            viewMiddle_classify = new ViewMiddle(baseActivity, productClassify.getProducetypelist(),
                    TYPE_CLASSIFY);
            viewMiddle_classify.setviewMiddleOntemSelectedListner(this);

            viewLeft_distance = new ViewLeft(baseActivity, productClassify.getNearList());
            viewLeft_distance.setOnSelectListener(this);

            view_zhonghe = new View(baseActivity);

            // Stores the distance options in preferences under the name "THINK_O2O" and key
            // "search_distance".
            SharepreferenceUtils.setSharepreferenceObject(baseActivity, "THINK_O2O", "search_distance", productClassify.getNearList());

            viewLeft_price = new StringListView(baseActivity);
            viewLeft_price.setOnSelectListener(this);
            mViewArray.add(viewMiddle_classify);
            mViewArray.add(viewLeft_distance);
            mViewArray.add(view_zhonghe);
            mViewArray.add(viewLeft_price);
            // The titles come from R.array.product_classify and are paired by index with
            // mViewArray, so both must keep the same order.
            String[] mTextArray = getResources().getStringArray(R.array.product_classify);
            expandtabView.setValue(mTextArray, mViewArray);
        } else {
            getClassify();
        }
    }

    /**
     * Closes the dropdown, finds the tab that owns the view and renames it only when the title
     * differs; the toast is shown whether or not the view was found.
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
     * Compares by identity, not equals, and returns -1 when the view is not one of the tab
     * dropdowns.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tab bar is hidden here even though initTab still fills it later.
        expandtabView.setVisibility(View.GONE);
    }

    /**
     * 获取产品分类
     */
    public void getClassify() {
        // Acts only while no list exists; it sets type 0 and sends request 10067, the product list
        // request, not 10068.
        if (productList == null) {
            page = 1;
            type = 0;
            getClientProductData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void viewMiddleOntemSelected(String type_id, String subcategories_id, int type,
                                        String name) {
        // Category pick: closes the dropdown, titles tab 0 with the name, and stores the parent
        // and sub-category ids that the next 10067 request sends.
        expandtabView.onPressBack();
        expandtabView.setTitle(name, 0);
        this.type = type;
        this.type_id = type_id;
        this.subcategories_id = subcategories_id;
        page = 1;
        getClientProductData();

    }

    @Override
    public void getValue(String nearby_id, String name) {
        expandtabView.onPressBack();
        expandtabView.setTitle(name, 1);
        near_id = nearby_id;
        type = TYPE_NEARBY;
        page = 1;
        getNearbyData();
    }

    /**
     * 获取附近网络数据
     *
     */
    private void getNearbyData() {
        baseActivity.sendHttpRequest(10075);
    }

    @Override
    public void onStringListViewSelectec(int type, String name) {
        expandtabView.onPressBack();
        expandtabView.setTitle(name, 3);
        this.type = type;
        page = 1;
        getClientProductData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The grid position indexes productList directly, because the adapter was given this same
        // list.
        bundle.putSerializable("selected_product", productList.get(position));
        Intent intent = new Intent(getActivity(), ProductActivity.class);
        intent.putExtra("isFromYuYue", true);
        intent.putExtras(bundle);
        intent.putExtra("position", position);
        // Request code 100 and the "position" extra identify which grid item the product screen
        // was opened from.
        startActivityForResult(intent, 100);
    }

    @Override
    public void ontabViewRightClick(View view) {
        expandtabView.onPressBack();
        // Passes tab_tag 1 to the host activity and resets the title bar tab to 0 before the
        // left-click handling runs.
        Bundle bundle = new Bundle();
        bundle.putInt("tab_tag", 1);
        ((BaseActivity) getActivity()).fromFragment(bundle);
        titleBar.changeTabStuat(getActivity(), 0);
        super.ontabViewLeftClick(view);

    }

    public void initIntent() {
        if (getArguments() != null) {
            // An empty or missing "shortCutTypeid" counts as a normal entry; any other value marks
            // a one-click order.
            if (TextUtils.isEmpty(getArguments().getString("shortCutTypeid"))) {//普通点击进来的
                isShortOrder = false;
            } else {//一键下单
                isShortOrder = true;
            }
            // The type id from "typeid_temp" is published to AppContants before a non-null
            // "shortCutTypeid" replaces the local copy; for example "typeid_temp"="5" with
            // "shortCutTypeid"="" sets type_id to "" while the constant keeps "5".
            type_id = getArguments().getString("typeid_temp");
            AppContants.SELECTED_PRODUCT_TYPE_ID = type_id;
            if (getArguments().getString("shortCutTypeid") != null) {
                type_id = getArguments().getString("shortCutTypeid");
            }
        }
    }

    protected void initListView() {
        setAdapter();
    }

    @Override
    public void onDrawableRightClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                getActivity().finish();
                break;
            case R.id.tv_right:// 搜索
                Bundle bundle1 = new Bundle();
                // Only a one-click order forwards its type id, plus the address and time when
                // present, to the search screen; a normal entry opens search with an empty bundle.
                if (getArguments() != null && getArguments().getString("shortCutTypeid") != null) {//判断是否一键下单
                    String shortCutTypeid = getArguments().getString("shortCutTypeid");
                    bundle1.putString("shortCutTypeid", shortCutTypeid);
                    if (getArguments() != null && getArguments().getString("selected_address") != null) {
                        bundle1.putString("selected_address", getArguments().getString("selected_address"));
                    }
                    if (getArguments() != null && getArguments().getString("selected_time") != null) {
                        bundle1.putString("selected_time", getArguments().getString("selected_time"));
                    }
                }
                Intent intent1 = new Intent(getActivity(), ActivitySearch.class);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_product_list;
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        // The title is "推荐" followed by the project string resource, with the white arrow drawable
        // on the left.
        titleBar = TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "推荐"
                + getString(R.string.project), 0, "",
                0, 0);
        return titleBar;
    }

    @Override
    public void updateFragmentUI(Message msg) {
        // The JSON body is parsed before the code is checked, so loading indicators and the grid
        // refresh state are reset for every reply that parses.
        if (objIsNull(msg)) {
            return;
        }
        try {
            Gson gson = new Gson();
            JSONObject resutl = new JSONObject(msg.obj.toString());
            dismissLoadingView();
            if (lvList != null) {
                lvList.onRefreshComplete();
            }
            if (isSuccess(resutl)) {
                switch (msg.what) {
                    case 10067:
                    case 10075:
                        // 产品
                        if (page == 1 && productList != null) {
                            productList.clear();
                        }
                        updateUI((List<Product>) gson.fromJson(resutl.getString("produceList"),
                                new TypeToken<List<Product>>() {
                                }.getType()));
                        break;
                    case 10068:
                        // 获取产品分类
                        productClassify = gson.fromJson(resutl.getString("data"), ProductClassify.class);
                        initTab();
                        break;
                    default:
                        break;
                }
            } else {
                showApiMessage(resutl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Code 200 is handled after the try block, so it runs even when msg.obj is not JSON text
        // and parsing throws; it sets the collected flag of the product at index arg1 from the
        // Boolean in msg.obj.
        if (msg.what == 200) {
            productList.get(msg.arg1).setIsCollected((Boolean) msg.obj);
        }

    }

    /**
     * Appends a page and advances the proxy's page counter only when the page has items; an empty
     * page only shows a toast, "no items" on page 1 and "no more items" later.
     */
    private void updateUI(List<Product> productstmp) {
        if (productList == null) {
            productList = new ArrayList<>();
        }
        if (productstmp != null) {
            if (productstmp.size() > 0) {
                proxy.addPageOneStep();
                productList.addAll(productstmp);
            } else {
                if (page == 1) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "暂时未有项目", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "暂时无更多项目", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // refresh is called for empty pages too, so the grid always matches productList after
            // a reply.
            adapter.refresh(productList);
        } else {
            Toast.makeText(getActivity(), "暂时未有项目", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public Object doHttpRequest(int msg) {
        try {
            JSONObject req = new JSONObject();
            // area_id and page go into every request, including the classification request.
            req.put("area_id", area_id);
            req.put("page", page);
            switch (msg) {
                case 10067:// 产品list
                    req.put("type", type);
                    req.put("type_id", type_id);
                    req.put("subcategories_id", subcategories_id);
                    return IApiFactory.getProductApi().getProduceByTypeIdOrPrice(req);
                case 10075:// 附近产品list
                    req.put("type", type);
                    req.put("type_id", type_id);
                    req.put("subcategories_id", subcategories_id);
                    req.put("nearby_id", near_id);
                    req.put("longitude", AppContants.USER_LONGITUDE);
                    req.put("latitude", AppContants.USER_LATITUDE);
                    // The nearby request adds near_id and the user's stored coordinates to the
                    // same filter fields the 10067 request sends.
                    return IApiFactory.getProductApi().getProduceByNearby(req);
                case 10068:// 获取产品分类
                    return IApiFactory.getProductApi().producetypelist(req);
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any other code, or a JSONException while building the body, returns null.
        return null;
    }

    private void setAdapter() {
        // The adapter keeps this list instance, so later changes through productList reach the
        // grid when it is refreshed.
        productList = new ArrayList<>();
        adapter = new ProductGridViewAdapter(productList);
        lvList.setAdapter(adapter);
        // PULL_FROM_END only lets the user pull at the bottom, which is where the proxy loads the
        // next page.
        lvList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        proxy = new AutoListViewProxy(lvList, getActivity());
        proxy.setOnAutoListViewListener(this);
        lvList.setOnItemClickListener(this);
        showLoadingView();
    }

    private void getClientProductData() {
        baseActivity.sendHttpRequest(10067);
    }


    @Override
    public void onRefresh(int startIndex) {
        // Refreshing always sends request 10067, even in nearby mode; a one-click order skips it.
        if (!isShortOrder) {
            page = startIndex;
            getClientProductData();
        }

    }

    @Override
    public void onLoadData(Object obj, int page) {
        // Unlike onRefresh, this keeps nearby mode on request 10075, so paging stays within the
        // chosen distance.
        if (!isShortOrder) {
            this.page = page;
            if (type == TYPE_NEARBY) {
                getNearbyData();
            } else {
                getClientProductData();
            }
        }
    }

    /**
     * show progress dialog
     */
    private void showProgressDialog() {
        // Created on first use and reused; show is skipped while the dialog is already visible.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.newInstance(getActivity());
        }

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    /**
     * dismiss progress dialog
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public class MyHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            // Stops when the fragment is detached, since the steps below need the activity and the
            // views.
            if (getActivity() == null) {// 防止崩溃
                return;
            }
            switch (msg.what) {
                case 10067:

                    lvList.onRefreshComplete();
                    dismissLoadingView();
                    // arg1 1 marks a refresh, so the old items are dropped before the new page is
                    // added.
                    if (msg.arg1 == 1) {// 刷新
                        productList.clear();
                    }
                    refreshlist(msg);
                    break;
                default:
                    break;
            }

        }

        private void refreshlist(Message msg) {
            // A null payload is reported as a network error; an empty list only means there are no
            // more items.
            if (msg.obj != null) {
                List<Product> newData = (List<Product>) msg.obj;
                if (newData.size() > 0) {

                    productList.addAll(newData);
                    // notifyDataSetChanged is enough here because the adapter holds the same list
                    // that was just appended to.
                    adapter.notifyDataSetChanged();
                    proxy.addPageOneStep();
                } else {
                    if (msg.arg1 == 1) {// 刷新
                        ToastUtils.show(getActivity(), "暂时未有服务产品", Toast.LENGTH_LONG);
                    } else {
                        ToastUtils.show(getActivity(), "暂时无更多服务产品", Toast.LENGTH_LONG);
                    }

                }
            } else {
                ToastUtils.show(getActivity(), "网络出现异常", Toast.LENGTH_LONG);
            }
        }

    }

    @Override
    protected View getLoadingView() {
        // The grid is the view the base fragment's loading indicator is tied to.
        return lvList;
    }
}
