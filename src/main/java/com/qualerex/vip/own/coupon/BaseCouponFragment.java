/*
 * Shows one kind of the user's coupons, chosen by the "type" argument, in a pull-to-refresh list
 * that loads from both ends. Every load runs the user API call on a new background thread. That
 * thread packs the result into a message with what 10020 and sends it to mHandler. On the main
 * thread the handler clears the list for a refresh, appends the new page, advances the proxy's
 * page counter and shows a toast for empty or failed loads. couponsList is changed only on the
 * main thread, and the adapter reads that same list.
 */
package com.qualerex.vip.own.coupon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.component.AutoListViewProxy;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.Coupons;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseCouponFragment extends BaseFragment implements
        AutoListViewProxy.OnAutoListViewLoadListener {

    /** 自动加载view */
    private PullToRefreshListView autoListView;

    private AutoListViewProxy proxy;

    private List<Coupons> couponsList;

    private OwnCouponAdapter adapter;

    /**
     * Coupon kind sent to the server as "type". Values 1, 2 and 3 choose the empty-list message in
     * the handler, and the adapter receives this value minus one.
     */
    private int requestType;

    private boolean isObtainData;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 界面已销毁时不处理
            if (getActivity()==null){
                // Returns early once the fragment is no longer attached, since every branch below
                // uses getActivity().
                return;
            }
            switch (msg.what) {

                case 10020:
                    // The proxy's refresh or loading indicator is ended first, whatever the
                    // outcome.
                    proxy.onrefreshDateComplete();
                    if (msg.obj != null) {
                        isObtainData = true;
                        // arg1 is 1 for a refresh, so the old rows are dropped before the new page
                        // is added; a load-more keeps them.
                        if(msg.arg1 == 1){
                            couponsList.clear();
                        }
                        @SuppressWarnings("unchecked")
                        List<Coupons> list = (List<Coupons>)msg.obj;
                        // Only a non-empty page advances the proxy's page counter, so an empty
                        // load-more leaves the next request on the same page.
                        if (list.size() > 0) {
                            proxy.addPageOneStep();
                            couponsList.addAll(list);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page shows a message chosen by requestType; for
                            // example, type 2 shows not_have_used_coupon and other types show
                            // nothing. An empty later page shows not_more.
                            if (msg.arg1 == 1) {
                                switch (requestType) {
                                    case 1:
                                        Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.not_have_unused_coupon), Toast.LENGTH_SHORT).show();
                                        break;
                                    case 2:
                                        Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.not_have_used_coupon), Toast.LENGTH_SHORT).show();
                                        break;
                                    case 3:
                                        Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.not_have_outdate_coupon), Toast.LENGTH_SHORT).show();
                                        break;

                                    default:
                                        break;
                                }
                            } else {
                                Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.not_more),Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // obj stays null when the API returns null or when building the request
                        // throws JSONException; both cases show this network error toast.
                        Toast.makeText(getActivity(), "网络出现异常", Toast.LENGTH_SHORT).show();
                    }

                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected int loadLayout() {
        return R.layout.pulltorefresh_listview;
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        return null;
    }

    @Override
    public Object doHttpRequest(int msg) {
        return null;
    }

    @Override
    public void updateFragmentUI(Message msg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = super.onCreateView(inflater, container, savedInstanceState);

        // The fragment expects arguments to be set. Without a "type" key requestType stays 0, and
        // the adapter is given -1.
        Bundle bundle = getArguments();
        if(bundle.containsKey("type")){
            requestType = bundle.getInt("type");
        }

        autoListView = (PullToRefreshListView) layout.findViewById(R.id.auto_listview);
        couponsList = new ArrayList<Coupons>();
        adapter = new OwnCouponAdapter(getActivity(),couponsList,requestType-1);
        proxy = new AutoListViewProxy(autoListView, getActivity());
        proxy.setOnAutoListViewListener(this);
        autoListView.setMode(PullToRefreshBase.Mode.BOTH);
        autoListView.setAdapter(adapter);
        // The first load asks for page "1" as a refresh.
        getCouponsList("1",true);

        return layout;

    }

    @Override
    public void onRefresh(int mStartIndex) {
        getCouponsList(mStartIndex+"",true);
    }

    @Override
    public void onLoadData(Object obj, int mIndex) {
        getCouponsList(mIndex+"",false);
    }

    public void doHttpResquest(boolean isRefresh, int mIndex) {

    }


    private void getCouponsList(final String page, final boolean isRefresh) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The message is obtained before the request so that it is still sent on failure,
                // with obj left null.
                Message msg = mHandler
                        .obtainMessage(10020);

                JSONObject requestMessage = new JSONObject();
                try {
                    // Both values are sent as strings; for requestType 1 and page 3 the body is
                    // {"type":"1","page":"3"}.
                    requestMessage.put("type", requestType+"");
                    requestMessage.put("page", page);

                    List<Coupons> couponsList = IApiFactory.getUserApi().getCouponsList(requestMessage);
                    if(couponsList != null){
                        msg.obj = couponsList;
                        msg.arg1 = isRefresh?1:0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                msg.sendToTarget();
            }
        }.start();
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

}
