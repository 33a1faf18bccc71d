/*
 * Hosts a merchant page with a MerchantDetailFragment for the merchant's details, a
 * pull-to-refresh list with two header tabs (the merchant's products and its comments), and a
 * title bar for collecting and sharing. Both tabs use one list view and swap adapters, and
 * currentIsComment decides which loader addData calls. Loaders run on plain threads, read the
 * merchant uid from the arguments bundle, and post results as message 10018 or 10019 to UIHandler.
 * UIHandler appends the results and re-enables the tab. Collecting flips local state at once and
 * sends the change in the background; logged-out users are sent to LoginActivity instead.
 */
package com.qualerex.vip.merchant.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.component.AutoListViewProxy;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.dialog.CustomProgressDialog;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.login.LoginActivity;
import com.qualerex.vip.model.Comment;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.own.collect.CollectedListFragment;
import com.qualerex.vip.product.detail.ProductDetailPageFragment;
import com.qualerex.vip.product.list.ProductListAdapter;
import com.qualerex.vip.utils.KeyUtils;
import com.qualerex.vip.utils.OneKeyShareUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantDetailPageFragment extends BaseFragment implements
        View.OnClickListener, AutoListViewProxy.OnAutoListViewLoadListener, AdapterView.OnItemClickListener {

    /**
     * Set from the merchant's isCollected flag in refreshTitleBar and flipped on each logged-in
     * tap in addCollection.
     */
    private boolean isCollected;
    private List<Comment> commentList;
    private List<Product> productList;
    private CustomProgressDialog progressDialog;
    private TextView tv_other_product;
    private TextView tv_user_comment;
    private AutoListViewProxy proxy;
    private PullToRefreshListView lv_data;
    private CommentAdapter commentAdapter;
    private ProductListAdapter productListAdapter;
    /**
     * Assigned in loadMerchantInfo to the arguments bundle; the loader threads and addCollect read
     * the merchant from it, so it must be set before any load starts.
     */
    private Bundle bundle;
    private MerchantDetailFragment merchantDetailFragment;
    private TextView tv_titlebar_right;
    /**
     * False shows products and true shows comments; it starts false, which matches the products
     * load in onCreateView.
     */
    private boolean currentIsComment;

    /**
     * Dispatches loader results by what code; messages that arrive after the fragment has left its
     * activity are dropped, because getActivity() is null then.
     */
    class UIHandler extends Handler {
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            if (getActivity() != null) {
                switch (msg.what) {

                    // 产品列表
                    case 10018:
                        addClientProductsData(msg);
                        break;
                    // 评论列表
                    case 10019:
                        addClientCommentData(msg);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the fragment, and results posted from loader threads are handled there.
     */
    private UIHandler mHandler = new UIHandler();

    @Override
    protected int loadLayout() {
        return R.layout.fragment_merchant_page_detail;
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        // Starts with the uncollected and share icons; refreshTitleBar then sets tv_right's icon
        // from the merchant's flag.
        return TitleBar.newInstance(getActivity(), newsLayout, " ",
                R.drawable.ico_arrow_white, "详情", 0, "",
                R.drawable.titlebar_uncollected, R.drawable.titlebar_unshared);
    }

    /**
     * The clicked view is passed on so addCollection can change that view's icon.
     */
    @Override
    public void onDrawableLeftClick(View view) {
        addCollection(view);
    }

    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
                             android.os.Bundle savedInstanceState) {

        View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
        tv_titlebar_right = (TextView) newsLayout.findViewById(R.id.tv_right);
        lv_data = (PullToRefreshListView) newsLayout.findViewById(R.id.lv_data);
        lv_data.setOnItemClickListener(this);
        lv_data.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        // Must run before refreshTitleBar and any loader, because loadMerchantInfo inside it
        // assigns bundle; moving it later would make those steps dereference a null bundle.
        addHeadView();
        setListviewAdapter();
        // An isCollected value of 1 means collected; any other value shows the uncollected icon.
        refreshTitleBar(((Merchant) bundle.getSerializable("selected_merchant")).getIsCollected());
        setProductAdapter();
        // The products tab is the default, so the first load is products page 1, flagged as a
        // refresh.
        getProductsData(1, true);
        return newsLayout;
    }

    private void setListviewAdapter() {
        // Registers this fragment as the proxy's listener; the proxy's onRefresh and onLoadData
        // callbacks start the loads.
        proxy = new AutoListViewProxy(lv_data, getActivity());
        proxy.setOnAutoListViewListener(this);
    }

    private void refreshTitleBar(int collection) {
        if (collection == 1) {
            isCollected = true;
        } else {
            isCollected = false;
        }
        if (isCollected) {
            TitleBar.changeViewState(getActivity(), tv_titlebar_right,
                    R.drawable.titlebar_collected, null, R.drawable.titlebar_unshared);
        } else {
            TitleBar.changeViewState(getActivity(), tv_titlebar_right,
                    R.drawable.titlebar_uncollected, null, R.drawable.titlebar_unshared);
        }
    }

    /**
     * 加载商家相关信息的界面
     */
    private void loadMerchantInfo() {
        // The arguments bundle itself is modified, so the "current_fragment" entry written here is
        // what MerchantDetailFragment reads from the same bundle. The simple class name matches
        // that fragment's merchant-page constant and selects its description-and-address layout.
        bundle = getArguments();
        bundle.putString("current_fragment", this.getClass().getSimpleName());
        merchantDetailFragment = new MerchantDetailFragment();
        ((BaseActivity) getActivity()).addFragment(merchantDetailFragment,
                bundle, R.id.merchant_detail);
    }

    private void showOneKeyShare() {
        Merchant merchant = (Merchant) bundle.getSerializable("selected_merchant");
        // Same rules as the share in MerchantDetailFragment: it needs a non-empty uid, and only
        // the first 100 characters of the description go to the customize callback.
        if (merchant != null && !TextUtils.isEmpty(merchant.getUid())) {
            String productInfo = merchant.getDes();
            if (!TextUtils.isEmpty(productInfo) && productInfo.length() > 100) {
                productInfo = productInfo.substring(0, 100);
            }
            String title = merchant.getName();
            String url = OneKeyShareUtils.BASE_SHAER_SERVICE_URL
                    + merchant.getService_id();
            // 分享
            OnekeyShare onekeyShare = new OnekeyShare();
            onekeyShare.setTitle(merchant.getName());
            onekeyShare.setText("服务人员详情：" + url);
            onekeyShare.setUrl(url);
            onekeyShare.setSite("DemoSite");
            onekeyShare.setSiteUrl("");
            onekeyShare.setSilent(false);
            onekeyShare.setShareContentCustomizeCallback(new OneKeyShareUtils.CustomShareStype(
                    getActivity(), productInfo, title, url));
            onekeyShare.show(getActivity());
        }
    }

    @Override
    public void onDrawableRightClick(View view) {
        // There are three cases. The left view gets only the base handling when the previous
        // fragment is a product detail or collected list. The right view opens sharing. Any other
        // click gets the base handling and then finishes the activity, so back from any other
        // origin closes the whole screen.
        if (view.getId() == R.id.tv_left
                && (((BaseActivity) getActivity()).getPreFragment() instanceof ProductDetailPageFragment
                || ((BaseActivity) getActivity()).getPreFragment() instanceof CollectedListFragment)) {
            super.onDrawableRightClick(view);
        } else if (view.getId() == R.id.tv_right) {
            showOneKeyShare();
        } else {
            super.onDrawableRightClick(view);
            getActivity().finish();
        }
    }

    @Override
    public Object doHttpRequest(int httpRequestType) {

        return null;
    }

    @Override
    public void updateFragmentUI(Message msg) {

    }

    private void setProductAdapter() {
        // The same list instance is kept and cleared rather than replaced, because the adapter is
        // created once around it and only sees changes made to that instance.
        if (productList == null) {
            productList = new ArrayList<Product>();
        } else {
            productList.clear();
        }
        if (productListAdapter == null) {
            productListAdapter = new ProductListAdapter(getActivity(),
                    productList);
        }
        lv_data.setAdapter(productListAdapter);
    }

    private void setCommentAdapter() {
        // Same reuse rule as setProductAdapter, for the comment list and adapter.
        if (commentList == null) {
            commentList = new ArrayList<Comment>();
        } else {
            commentList.clear();
        }
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(getActivity(), commentList);
        }
        lv_data.setAdapter(commentAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_other_product:
                // The tapped tab stays disabled until its page arrives and addClientProductsData
                // re-enables it, so repeated taps on it start no further loads.
                tv_other_product.setEnabled(false);
                tv_other_product
                        .setTextColor(AppContants.TitleBar_BackgroundColor);
                tv_user_comment.setTextColor(getResources().getColor(
                        R.color.black));
                // Order matters: swap the adapter, set the flag that addData routes on, clear both
                // lists, then load page 1 as a refresh.
                setProductAdapter();
                currentIsComment = false;
                cleanAllData();
                addData(1, true);
                break;
            case R.id.tv_user_comment:
                tv_user_comment.setEnabled(false);
                tv_user_comment
                        .setTextColor(AppContants.TitleBar_BackgroundColor);
                tv_other_product.setTextColor(getResources().getColor(
                        R.color.black));
                setCommentAdapter();
                currentIsComment = true;
                cleanAllData();
                addData(1, true);
                break;

            default:
                break;
        }
    }

    /**
     * 获取商家评论数据
     *
     * @param page
     * @param isRefresh
     */
    private void getCommentsData(final int page, final boolean isRefresh) {
        new Thread(new Runnable() {

            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                // The request is {"uid": merchant uid, "page": page as text}, so page 2 sends "2".
                // A JSONException is only printed, and the request is still sent.
                JSONObject requestComment = new JSONObject();
                try {
                    requestComment
                            .put("uid",
                                    ((Merchant) bundle
                                            .getSerializable("selected_merchant"))
                                            .getUid());
                    requestComment.put("page", "" + page);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Blocking call on this worker thread; the result is posted with arg1 1 for a
                // refresh and 0 for an append, and addClientCommentData accepts a null list.
                ArrayList<Comment> clist = (ArrayList<Comment>) IApiFactory
                        .getMerchantApi().getCommentList(requestComment);
                Message msg = mHandler.obtainMessage();
                msg.obj = clist;
                msg.arg1 = isRefresh ? 1 : 0;
                msg.what = 10019;
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * 获取商家所属产品数据
     *
     * @param page
     * @param isRefresh
     */
    private void getProductsData(final int page, final boolean isRefresh) {
        new Thread(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                JSONObject requestProduct = new JSONObject();
                try {
                    requestProduct
                            .put("uid",
                                    ((Merchant) bundle
                                            .getSerializable("selected_merchant"))
                                            .getUid());
                    requestProduct.put("page", "" + page);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The products come from the response's getProduce_list() and are posted as
                // message 10018.
                ArrayList<Product> plist = (ArrayList<Product>) IApiFactory
                        .getMerchantApi().getMerchantProductList(requestProduct)
                        .getProduce_list();
                Message msg = mHandler.obtainMessage();
                msg.obj = plist;
                msg.what = 10018;
                msg.sendToTarget();
            }
        }).start();
    }

    @SuppressWarnings("unchecked")
    private void addClientCommentData(Message msg) {
        // Runs first, so the proxy is told the load ended even when the result is null or empty.
        proxy.onrefreshDateComplete();
        // An arg1 of 1 marks a refresh, which drops the old rows before the new ones are appended.
        if (msg.arg1 == 1) {
            commentList.clear();
        }
        if (msg.obj != null) {
            List<Comment> comments = (List<Comment>) msg.obj;
            // The proxy is stepped and the adapter notified only for a non-empty page; a null or
            // empty result adds nothing.
            if (comments.size() > 0) {
                proxy.addPageOneStep();
                commentList.addAll(comments);
                commentAdapter.notifyDataSetChanged();
            }
            // Exactly 20 items, a full page, sets the mode back to BOTH; a page of 12 leaves the
            // mode unchanged.
            if (comments.size() == 20) {
                lv_data.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
            }
        }
        // Re-enabled whatever the result, ending the lock set when the tab was tapped.
        tv_user_comment.setEnabled(true);
    }

    @SuppressWarnings("unchecked")
    private void addClientProductsData(Message msg) {
        // Same steps as addClientCommentData, applied to the product list, its adapter and the
        // products tab.
        proxy.onrefreshDateComplete();
        if (msg.arg1 == 1) {
            productList.clear();
        }
        if (msg.obj != null) {
            List<Product> products = (List<Product>) msg.obj;
            if (products.size() > 0) {
                proxy.addPageOneStep();
                productList.addAll(products);
                productListAdapter.notifyDataSetChanged();
            }
            if (products.size() == 20) {
                lv_data.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
            }
        }
        tv_other_product.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        tv_other_product.setEnabled(true);
        tv_user_comment.setEnabled(true);
    }

    /**
     * When logged in, isCollected and the clicked view's icon flip at once with a toast, then
     * addCollect sends the change; the local state neither waits for nor checks that request. When
     * logged out, only LoginActivity starts and nothing changes.
     */
    public void addCollection(View view) {
        if (AppContants.IS_LOGINED) {
            if (isCollected) {
                isCollected = false;
                TitleBar.changeViewState(getActivity(), (TextView) view,
                        R.drawable.titlebar_uncollected, null,
                        R.drawable.titlebar_unshared);
                Toast.makeText(getActivity(), "取消收藏!", Toast.LENGTH_SHORT).show();
            } else {
                isCollected = true;
                TitleBar.changeViewState(getActivity(), (TextView) view,
                        R.drawable.titlebar_collected, null,
                        R.drawable.titlebar_unshared);
                Toast.makeText(getActivity(), "收藏成功!", Toast.LENGTH_SHORT).show();
            }
            addCollect();
        } else {
            Intent it = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(it);
        }
    }

    private void addCollect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObj = new JSONObject();
                try {
                    // The body is type "1" and fid set to the merchant uid; the same call is made
                    // for both collecting and uncollecting, and no target state is sent.
                    jsonObj.put("type", "1");
                    jsonObj.put("fid", ((Merchant) bundle
                            .getSerializable("selected_merchant")).getUid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                IApiFactory.getUserApi().changeCollectState(jsonObj);
            }
        }).start();
    }

    private void addHeadView() {
        View headView = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.fragment_merchant_page_detail_headview, null);
        tv_user_comment = (TextView) headView
                .findViewById(R.id.tv_user_comment);
        tv_user_comment.setOnClickListener(this);
        tv_other_product = (TextView) headView
                .findViewById(R.id.tv_other_product);
        // The products tab gets the highlight colour at start, matching currentIsComment starting
        // false.
        tv_other_product.setTextColor(AppContants.TitleBar_BackgroundColor);
        tv_other_product.setOnClickListener(this);
        // Assigns bundle and attaches MerchantDetailFragment before the header joins the list.
        loadMerchantInfo();
        lv_data.getRefreshableView().addHeaderView(headView);
    }

    @Override
    public void onRefresh(int startIndex) {
        // startIndex is not used; a pull always clears both lists and reloads page 1 of the
        // current tab.
        cleanAllData();
        addData(1, true);
    }

    @Override
    public void onLoadData(Object obj, int page) {
        // This is the append path: the page number comes from the proxy, and rows are added
        // without clearing.
        addData(page, false);
    }

    /**
     * Routes only on currentIsComment, so callers switching tabs must set the flag first, as
     * onClick does.
     */
    public void addData(int page, boolean isRefresh) {
        if (currentIsComment) {
            getCommentsData(page, isRefresh);
        } else {
            getProductsData(page, isRefresh);
        }
    }

    public void cleanAllData() {
        if (commentList != null) {
            commentList.clear();
        }
        if (productList != null) {
            productList.clear();
        }
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
        if (productListAdapter != null) {
            productListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The click is skipped when KeyUtils.isFastClick() returns true; taps on the comment tab
        // open nothing.
        if (!KeyUtils.isFastClick()) {
            Bundle bundle = new Bundle();
            // Positions 0 and 1 belong to header rows, so product rows start at 2; position 5 maps
            // to productList index 3.
            if (!currentIsComment && position > 1) {
                bundle.putSerializable("selected_product",
                        productList.get(position - 2));
                ((BaseActivity) getActivity()).replaceFragment(
                        new ProductDetailPageFragment(), bundle, 0, true);
            }
        }
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog
                    .newInstance(getActivity());
        }
        if (progressDialog != null) {
            if (!progressDialog.isShowing())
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
        return null;
    }
}
