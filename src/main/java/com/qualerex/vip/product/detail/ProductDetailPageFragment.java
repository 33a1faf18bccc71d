/*
 * Shows one product's detail page. A background thread fetches the full product by the produce_id
 * of the selected_product argument and posts it to MyHandler as message 10007. On the handler's
 * thread, that message embeds a ProductDetailFragment and a MerchantDetailFragment and sets the
 * collect icon. The fetched product and its id are shared by that thread, the handler, the share
 * action and the collect toggle, so sharing and collecting do nothing until the fetch has
 * returned. The subscribe button opens OrderPayFragment or asks for login; the title bar's left
 * drawable toggles collection, and onDrawableRightClick either goes back or shares, depending on
 * which title view was tapped.
 */
package com.qualerex.vip.product.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.utils.LogUtils;
import com.qualerex.vip.login.LoginActivity;
import com.qualerex.vip.merchant.detail.MerchantDetailFragment;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.order.pay.OrderPayFragment;
import com.qualerex.vip.utils.OneKeyShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailPageFragment extends BaseFragment implements View.OnClickListener {
    private Product product;
    private String productId;
    /**
     * Local collect state: it is set from the fetched product, then flipped by addCollection
     * before the server call is made.
     */
    private boolean isCollected = false;
    private TextView tv_titlebar_right, tv_subscribe, tv_left;
    private String shorString;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * messages from the worker threads are handled there.
     */
    private MyHandler mhandler = new MyHandler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
        tv_titlebar_right = (TextView) newsLayout.findViewById(R.id.tv_right);
        tv_subscribe = (TextView) newsLayout.findViewById(R.id.tv_subscribe);
        tv_left = (TextView) newsLayout.findViewById(R.id.tv_left);

        // The detail request runs off the main thread; its result is written to product and also
        // sent as msg.obj with what set to 10007.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObj = new JSONObject();
                try {
                    // Requires selected_product in the arguments; only its produce_id is sent.
                    Product temp = (Product) getArguments().getSerializable("selected_product");
                    jsonObj.put("produce_id", temp.getProduce_id());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the API returns null, loadPageUIData only logs and builds no child fragments.
                product = IApiFactory.getProductApi().getProductDetail(jsonObj);

                Message msg = mhandler.obtainMessage();
                msg.obj = product;
                msg.what = 10007;
                msg.sendToTarget();
            }
        }).start();

        // Looks up the subscribe view again, then attaches the click listener and the title bar
        // background colour.
        TextView tv_subscribe = (TextView) newsLayout.findViewById(R.id.tv_subscribe);
        tv_subscribe.setOnClickListener(this);

        tv_subscribe.setBackgroundColor(AppContants.TitleBar_BackgroundColor);
        return newsLayout;
    }

    @Override
    public void initTitleBar(View view) {
        super.initTitleBar(view);
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_product_page_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_subscribe:
                // A non-null shorString goes straight to OrderPayFragment with this fragment's
                // arguments; otherwise login is requested with the SUBSCRIBE ordinal as the
                // request code.
                if (shorString != null) {
                    ((BaseActivity) getActivity()).replaceFragment(new OrderPayFragment(), getArguments(), 0, true);
                } else {
                    ((BaseActivity) getActivity()).loginApp(BaseFragment.REQUEST_CODE.SUBSCRIBE.ordinal());
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white,
                "产品详情", 0, "", R.drawable.titlebar_uncollected, R.drawable.titlebar_unshared);
    }

    @Override
    public void onDrawableLeftClick(View view) {
        // The left drawable is the collect icon (see loadTitleBar), so a tap toggles collection.
        addCollection(view);
    }

    @Override
    public void onDrawableRightClick(View view) {
        // The left title view pops the fragment back stack, or finishes the activity when the
        // stack is empty; the right title view opens the share panel.
        if (view.getId() == R.id.tv_left) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else getActivity().finish();
        } else if (view.getId() == R.id.tv_right) {
            showOneKeyShare();
        }
    }

    @Override
    public void onRightViewClick(View view) {
        super.onRightViewClick(view);
    }

    @Override
    public void onLeftViewClick(View view) {
        super.onLeftViewClick(view);
    }

    @Override
    public Object doHttpRequest(int msg) {
        // Nothing goes through the base request path; loading uses the thread started in
        // onCreateView instead.
        return null;
    }

    @Override
    public void updateFragmentUI(Message msg) {
        switch (msg.what) {
            default:
                break;
        }
    }

    private void loadPageUIData(Product product) {
        // All work is skipped once the fragment is detached, because adding the child fragments
        // needs the activity.
        if (getActivity() != null) {
            if (product == null) {
                LogUtils.debugInfo("aaaa", "null...");
            } else {
                // Stored so addCollection can send it as fid once the product is known.
                productId = product.getProduce_id();

                Bundle bundle = new Bundle();
                bundle.putSerializable("selected_product", product);
                // One bundle carries both the product and its service user for the child
                // fragments.
                bundle.putSerializable("selected_merchant", product.getServiceuser());
                refreshTitleBar(product.isCollected());
                ((BaseActivity) getActivity()).addFragment(new ProductDetailFragment(), bundle, R.id.product_detail);

                // Extra keys for MerchantDetailFragment: this class's simple name, and a marker
                // string under NO_show_tags.
                bundle.putString("current_fragment", this.getClass().getSimpleName());
                bundle.putString("NO_show_tags", "no_show_tags");
                ((BaseActivity) getActivity()).addFragment(new MerchantDetailFragment(), bundle, R.id.merchant_detail);
                // The fetched product is also published to the global AppContants.ORDER_PRODUCT.
                AppContants.ORDER_PRODUCT = product;
            }
        }
    }

    // 刷新header标题。
    private void refreshTitleBar(boolean isCollected) {
        // Stores the state, then swaps the collect icon between the collected and uncollected
        // drawables; the share drawable is the same in both cases.
        this.isCollected = isCollected;
        if (isCollected) {
            TitleBar.changeViewState(getActivity(), tv_titlebar_right, R.drawable.titlebar_collected, null,
                    R.drawable.titlebar_unshared);
        } else {
            TitleBar.changeViewState(getActivity(), tv_titlebar_right, R.drawable.titlebar_uncollected, null,
                    R.drawable.titlebar_unshared);
        }
    }

    private void showOneKeyShare() {
        // Sharing needs a fetched product with a non-empty id, so taps before the detail arrives
        // are ignored.
        if (product == null || TextUtils.isEmpty(product.getProduce_id()))
            return;
        String productInfo = product.getDes();
        if (!TextUtils.isEmpty(productInfo)) {
            // Descriptions longer than 100 characters are cut to their first 100, so 150
            // characters become 100; null and empty ones pass through unchanged.
            if (productInfo.length() > 100) {
                productInfo = productInfo.substring(0, 100);
            }
        }
        // The share URL is the base share address followed by the product id, so an id of "42"
        // makes it end in "42".
        String url = OneKeyShareUtils.BASE_SHAER_PRODUCT_URL + product.getProduce_id();
        final OnekeyShare onekeyShare = new OnekeyShare();
        // 标题
        onekeyShare.setTitle(product.getProduce_name());
        // 用于分享的文本
        onekeyShare.setText("产品详情：" + url);
        if (!TextUtils.isEmpty(product.getProduce_id())) onekeyShare.setUrl(url);
        // 站点名称
        onekeyShare.setSite("Thinko2o");
        // 链接地址
        onekeyShare.setSiteUrl("");
        onekeyShare.setSilent(false);
        // 定制分享内容的回调
        onekeyShare.setShareContentCustomizeCallback(new OneKeyShareUtils.CustomShareStype(getActivity(), productInfo, product.getProduce_name(), url));
        onekeyShare.show(getActivity());

    }

    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has left its activity are dropped, so
            // loadPageUIData never runs without a host.
            if (getActivity() != null) {
                super.handleMessage(msg);
                // Only 10007 is handled; the 10008 sent by addCollection falls through with no
                // action.
                switch (msg.what) {
                    case 10007:
                        loadPageUIData((Product) msg.obj);
                        break;
                }

            }
        }
    }

    public void addCollection(View view) {
        // 仅登录用户可收藏，否则跳转登录
        if (AppContants.IS_LOGINED) {
            // The product id is only known once the detail fetch has returned.
            if (productId == null) return;
            // The icon and the toast change at once, before the request is sent.
            if (isCollected) {
                isCollected = false;
                TitleBar.changeViewState(getActivity(), (TextView) view, R.drawable.titlebar_uncollected, null,
                        R.drawable.titlebar_unshared);
                Toast.makeText(getActivity(), "取消收藏!", Toast.LENGTH_SHORT).show();
            } else {
                isCollected = true;
                TitleBar.changeViewState(getActivity(), (TextView) view, R.drawable.titlebar_collected, null,
                        R.drawable.titlebar_unshared);
                Toast.makeText(getActivity(), "收藏成功!", Toast.LENGTH_SHORT).show();
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObj = new JSONObject();
                    try {
                        // The same call with type "0" and fid productId is sent whether collecting
                        // or uncollecting.
                        jsonObj.put("type", "0");
                        jsonObj.put("fid", productId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    IApiFactory.getUserApi().changeCollectState(jsonObj);
                    // Completion is posted to MyHandler as 10008.
                    Message msg = mhandler.obtainMessage();
                    msg.what = 10008;
                    msg.sendToTarget();
                }
            }).start();

        } else {
            Intent it = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(it);
        }
    }

    @Override
    protected View getLoadingView() {
        return null;
    }
}
