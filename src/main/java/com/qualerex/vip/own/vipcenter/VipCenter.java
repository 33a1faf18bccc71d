/*
 * Lists merchants or service staff for the user's current city, lets the user search them by
 * keyword, and buys a merchant VIP membership by Alipay or WeChat Pay. Request codes 10074 and
 * 10014 go out through the base activity. doHttpRequest turns each one into an API call carrying
 * area_id and page, and updateFragmentUI merges the decoded list into merchantList, which the
 * inner adapter renders. A row's recharge button stores uid and price and opens the pay popup, and
 * the chosen method calls pay. A payment result with code 0 is reported to the server, after which
 * the list reloads and a home-page broadcast is sent.
 */
package com.qualerex.vip.own.vipcenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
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
import com.qualerex.vip.core.component.popup.CustomPopupWindow;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.BaseResultStatus;
import com.qualerex.vip.model.HomeStyle;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.RechargeService;
import com.qualerex.vip.utils.PayUtils;
import com.qualerex.vip.utils.ToastUtils;
import com.qualerex.vip.wxapi.WXPayEntryActivity;
import com.qualerex.vip.wxapi.simcpux.ReceiverBack;
import com.qualerex.vip.wxapi.simcpux.WeiXinPayReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipCenter extends BaseFragment implements View.OnClickListener,AutoListViewProxy.OnAutoListViewLoadListener,AdapterView.OnItemClickListener,CustomPopupWindow.CustomPopupWindowListener,ReceiverBack{
    @Bind(R.id.lv_choose_vip)    PullToRefreshListView lvChooseVip;
    @Bind(R.id.tv_cancel)    TextView tvCancel;
    @Bind(R.id.ed_search)    EditText edSearch;
    @Bind(R.id.iv_clear)    ImageView ivClear;
    @Bind(R.id.tv_search)    TextView tvSearch;
    VipAdapter mAdapter;
    /**
     * The page number sent with every request. A value of 1 means start over: updateFragmentUI
     * clears merchantList when a response arrives while page is 1.
     */
    private int page = 1;
    private String str_et_search;
    /**
     * Only ever set to true, so once a keyword search has run, refresh and load-more keep
     * repeating the keyword query instead of the price listing.
     */
    private boolean isSearch;
    private CustomPopupWindow popupWindow;
    private ProgressDialog progressDialog;
    /**
     * Public and static, and this class only reads it, sending it as the order number when a
     * payment result is reported.
     */
    public  static String order_sn="";
    private WeiXinPayReceiver receiver;
    /**
     * Set to 1 for Alipay or 2 for WeChat Pay by the popup choice, and also sent with the result
     * report.
     */
    private int payment=1;//默认为支付宝支付
    private AutoListViewProxy proxy;
    /**
     * Created in onCreateView. The adapter reads this list directly, so every change to it must be
     * followed by notifyDataSetChanged.
     */
    private List<Merchant> merchantList;

    @Override
    protected int loadLayout() {
        return R.layout.vip_center;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts here with the price listing (10074). onResume also calls onRefresh(1), so
        // the first page is requested again when the fragment resumes.
        getMerchants();
        showLoadingView();
        new PayUtils(getActivity()).isGetAlipayInformation();
    }

    private void getMerchants() {
        baseActivity.sendHttpRequest(10074);
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        TitleBar titleBar = TitleBar.newInstance(getActivity(),newsLayout,"",0,"选择商家购买会员",0,"",0,0);
        return titleBar;
    }

    @Override
    public Object doHttpRequest(int msg) {
        try {
            // Both request codes share area_id and the current page. Any other code, or a
            // JSONException, falls through to return null.
            JSONObject js=new JSONObject();
            js.put("area_id", AppContants.USER_CURRENT_CITY_ID);
            js.put("page", page);
            switch (msg){
                case 10014://按关键字搜索商家
                    return IApiFactory.getMerchantApi().getMerchantListByKeyWord(js, str_et_search);
                case 10074://按价格获取服务人员
                    // type 2 is added only for the price listing. The keyword call takes the
                    // search text as a separate argument instead.
                    js.put("type",2);
                    return IApiFactory.getMerchantApi().getServiceUserByPrice(js);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void updateFragmentUI(Message msg) {
        // The loading view and the pull spinner are stopped first, so they end even when the
        // message is null or the response fails isSuccess.
        dismissLoadingView();
        if (lvChooseVip!=null){
            lvChooseVip.onRefreshComplete();
        }
        if (!objIsNull(msg)) {
            try {
                Gson gson=new Gson();
                JSONObject resutl =new JSONObject(msg.obj.toString());
                dismissLoadingView();
                if (isSuccess(resutl)) {
                    switch (msg.what) {
                        case 10014:
                        case 10074:
                            // Page 1 means a fresh query, so old rows are cleared first. Example:
                            // after a new search resets page to 1, a 10-row result replaces the
                            // earlier listing instead of being appended to it.
                            if (page==1){
                                //清空listview重新来刷新
                                if (merchantList!=null){
                                    merchantList.clear();
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            List<Merchant> merchantListtmp = gson.fromJson(resutl.getString("data"), new TypeToken<List<Merchant>>() {}.getType());
                            if (merchantListtmp != null) {

                                if (merchantListtmp.size() > 0) {
                                    // addPageOneStep is called only when rows arrive; an empty
                                    // page leaves the proxy untouched.
                                    proxy.addPageOneStep();
                                    merchantList.addAll(merchantListtmp);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty list on page 1 means there is nothing to show at
                                    // all; on a later page it means the results have run out.
                                    if (page==1){
                                        if (getActivity()!=null){
                                            Toast.makeText(getActivity(),"暂时未有服务人员",Toast.LENGTH_SHORT).show();
                                        }
                                    }else{
                                        if (getActivity()!=null){
                                            Toast.makeText(getActivity(),"暂时无更多服务人员",Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }
                            } else {
                                // A null decode of the data field is reported to the user as a
                                // network fault.
                                Toast.makeText(getActivity(),"网络出现故障",Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected View getLoadingView() {
        return lvChooseVip;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The @Bind fields are read right after this call, so the layout and view binding must be
        // in place by the time super.onCreateView returns.
        View rootView= super.onCreateView(inflater, container, savedInstanceState);
        tvSearch.setTextColor(AppContants.TitleBar_BackgroundColor);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearch();
            }
        });
        ivClear.setOnClickListener(this);
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the search box holds text.
                if (TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        // merchantList and the adapter must exist before setAdapter, and before any response
        // reaches updateFragmentUI, which reads both.
        merchantList=new ArrayList<>();
        mAdapter = new VipAdapter(getActivity());
        proxy = new AutoListViewProxy(lvChooseVip, getActivity());
        proxy.setOnAutoListViewListener(this);
        lvChooseVip.setAdapter(mAdapter);
        // PULL_FROM_END leaves only the bottom pull enabled on this list.
        lvChooseVip.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvChooseVip.setOnItemClickListener(this);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns to the previous back-stack entry when there is one; otherwise it
                // closes the hosting activity.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }else{
                    baseActivity.finish();
                }
            }
        });
        createProgressDialog();
        // This registration pairs with the unregister call in onDestroyView.
        registerPayBroadcast();
        lvChooseVip.setDividerPadding(1);
        return rootView;
    }

    /**
     * Back and outside touches cannot cancel the dialog. It is shown for WeChat Pay, handed to
     * PayUtils for both methods, and dismissed in onReceiverResult and onResume.
     */
    public void createProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(null);
        progressDialog.setMessage("正在支付");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void registerPayBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("weixin.intent.pay.action");
        receiver = new WeiXinPayReceiver(getActivity());
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onReceiverResult(Intent intent, String arg1) {
        if(progressDialog!=null)
            progressDialog.dismiss();
        // Without a resultCode extra, only the dialog closes. Code 0 is reported to the server as
        // trade status "0"; any other value, including the -1 default, shows a failure toast.
        if (intent.hasExtra("resultCode")){
            int resultCode = intent.getIntExtra("resultCode",-1);
            System.out.println("resultCode ====="+resultCode);
            switch (resultCode) {
                case 0:
                    getVIPPayResultToClient(""+resultCode);
                    break;
                default:
                    Toast.makeText(getActivity(), "支付失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * 获取充值会员返回结果并且提交服务器
     */
    public void getVIPPayResultToClient(String trade_status){
        // The arguments go in the order doInBackground reads them: order number, trade status,
        // then payment method as text. For WeChat Pay this sends payment "2".
        new VipPayResultBackTask().execute(order_sn, trade_status, payment+"");
    }

    /**
     * Posts the payment outcome off the main thread. doInBackground returns null if building the
     * JSON fails.
     */
    class VipPayResultBackTask extends AsyncTask<String , Void , BaseResultStatus>{
        @Override
        protected BaseResultStatus doInBackground(String... params) {
            JSONObject requestMessage=new JSONObject();
            BaseResultStatus baseResultStatus = null;
            try {
                requestMessage.put("order_sn",params[0]);
                requestMessage.put("trade_status",params[1]);
                requestMessage.put("payment",params[2]);
                baseResultStatus=IApiFactory.getOrderApi().getVIPNotifyUrl(requestMessage);
            } catch (JSONException e){
                e.printStackTrace();
            }
            return baseResultStatus;
        }


        @Override
        protected void onPostExecute(BaseResultStatus result) {
            super.onPostExecute(result);
            Toast.makeText(getActivity(), "支付成功",Toast.LENGTH_SHORT).show();
            onRefresh(1);
            getHomeStyle();
        }
    }

    private void toSearch() {
        str_et_search = edSearch.getText().toString();
        // An empty keyword only shows a hint and leaves the current mode and page unchanged.
        if (TextUtils.isEmpty(str_et_search)) {
            ToastUtils.showShort(baseActivity, getString(R.string.search_input));
        } else {
            page = 1;
            getSearchData();
        }
    }

    private void getSearchData() {
        // isSearch is set before the request so that later refresh and load-more calls stay in
        // search mode.
        showLoadingView();
        isSearch = true;
        ((BaseActivity)getActivity()).sendHttpRequest(10014);
    }

    @Override
    public void onRefresh(int startIndex) {
        // A refresh always restarts from page 1, in whichever mode is current.
        page=1;
        if (isSearch) {
            getSearchData();
        } else {
            getMerchants();
        }
    }

    @Override
    public void onLoadData(Object obj, final int page){
        // The proxy supplies the page to load. Storing it here makes doHttpRequest send it, and
        // makes updateFragmentUI append rather than clear when it is above 1.
        this.page = page;
        if (isSearch) {
            getSearchData();
        } else {
            getMerchants();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields. The pay receiver is unregistered here because
        // onCreateView registered it.
        ButterKnife.unbind(this);
        if(receiver!=null)
            getActivity().unregisterReceiver(receiver);
    }

    /**
     * Renders merchantList rows. Each row's recharge button captures its own merchant, so a click
     * prepares that merchant's purchase.
     */
    class VipAdapter extends BaseAdapter{
        LayoutInflater mInflater;
        Context context;
        public VipAdapter(Context context){
            mInflater =LayoutInflater.from(context);
            this.context=context;
        }

        @Override
        public int getCount() {
            return merchantList.size();
        }
        @Override
        public Object getItem(int position) {
            return merchantList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder kept in the view tag instead of calling
            // findViewById again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_vipcenter, parent, false);
                holder.vipImage = (ImageView) convertView.findViewById(R.id.img_vip);
                holder.vipName = (TextView) convertView.findViewById(R.id.tv_vipname);
                holder.vipPrice=(TextView)convertView.findViewById(R.id.tv_vip_price);
                holder.vipCharge=(TextView)convertView.findViewById(R.id.tv_recharge);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Merchant merchant=merchantList.get(position);
            if (!TextUtils.isEmpty(merchant.getHeader_image())){
                Glide.with(context).load(merchant.getHeader_image()).error(R.drawable.yuan_non_50x50).into(holder.vipImage);
            }else{
                // Loading null still goes through Glide, so the error drawable replaces any image
                // left on a recycled row.
                Glide.with(context).load((String) null).error(R.drawable.yuan_non_50x50).into(holder.vipImage);
            }
            holder.vipName.setText(merchant.getName());
            holder.vipPrice.setText(merchant.getPlatform_money());
            // A disabled view takes no clicks, so no purchase can start from this row.
            if(merchant.getIs_vip()==1){//已经是VIP
                holder.vipCharge.setBackgroundResource(R.drawable.border_grey);
                holder.vipCharge.setEnabled(false);
            }
            holder.vipCharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // uid and price are kept in fields because pay reads them later, after the
                    // user picks a method in the popup.
                    uid = merchant.getUid();
                    price = merchant.getPlatform_money();
                    showPayPoupWindow(v);
                }
            });
            return convertView;
        }
    }
    class ViewHolder {
        ImageView vipImage;
        TextView vipName;
        TextView vipPrice;
        TextView vipCharge;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle=new Bundle();
        // The list position runs one ahead of merchantList, so position-1 indexes the merchant.
        bundle.putSerializable("merchant", merchantList.get(position-1));
        Intent to=new Intent(baseActivity, CardActivity.class);
        int color;
        // Rows cycle through four card colours by index. Example: position 6 gives index 5, and 5
        // % 4 = 1, so CARD_COLORS[1] is sent as backgroudcolor.
        if ((position-1)%4==0){
            color= AppContants.CARD_COLORS[0];
        }else if ((position-1)%4==1){
            color= AppContants.CARD_COLORS[1];
        }else if ((position-1)%4==2){
            color= AppContants.CARD_COLORS[2];
        }else{
            color= AppContants.CARD_COLORS[3];
        }
        to.putExtra("backgroudcolor", color);
        to.putExtras(bundle);
        startActivity(to);
    }

    @Override
    public void onClick(View v) {
        // ivClear is the only view given this listener in onCreateView. Clearing the text also
        // hides the icon through the text watcher.
        switch (v.getId()){
            case R.id.tv_search:
                toSearch();
                break;
            case R.id.iv_clear:
                edSearch.setText("");
                break;
        }
    }

    /**
     * Wires the pay popup. Tapping the outer area only closes it. Each pay option records payment,
     * closes the popup, marks its own icon as chosen and calls pay.
     */
    @Override
    public void initPopupView(final View contentView) {
        ((LinearLayout)contentView.findViewById(R.id.ll_rl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 支付宝支付
        ((RelativeLayout)contentView.findViewById(R.id.ll_ali_pay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment=1;
                popupWindow.dismiss();
                ((ImageView)contentView.findViewById(R.id.iv_ali_pay)).setImageResource(R.drawable.ico_del_choose);
                ((ImageView)contentView.findViewById(R.id.iv_weixin_pay)).setImageResource(R.drawable.ico_del_nochoose);
                pay(payment);
            }
        });
        ((RelativeLayout)contentView.findViewById(R.id.ll_weixin_pay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 购买VIP权限的标志
                 */
                payment=2;
                // Only WeChat Pay shows the progress dialog here and sets
                // WXPayEntryActivity.isProductDetail before the order request.
                popupWindow.dismiss();
                progressDialog.show();
                WXPayEntryActivity.isProductDetail=true;
                ((ImageView)contentView.findViewById(R.id.iv_ali_pay)).setImageResource(R.drawable.ico_del_nochoose);
                ((ImageView)contentView.findViewById(R.id.iv_weixin_pay)).setImageResource(R.drawable.ico_del_choose);
                pay(payment);
            }
        });
    }

    String uid="";//商家的ID
    String price="";
    /**
     * Requests an order for the merchant picked by the last recharge click, passing the progress
     * dialog and payment method to PayUtils. Calls are synchronized on the fragment.
     */
    public synchronized void pay(int payment) {
        PayUtils payUtils=new PayUtils(baseActivity,"vip");
        payUtils.getVIPAgainOrderSn(uid, price, progressDialog, payment);
    }

    private void showPayPoupWindow(View v) {
        // A new popup is built on every click: popup_pay is inflated and anchored at the clicked
        // button, with this fragment as the listener whose initPopupView wires it.
        popupWindow = CustomPopupWindow.newInstance(
                ((LayoutInflater) baseActivity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.popup_pay, null), v, this);
        popupWindow.update();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 in the current mode and dismisses any pay dialog still on
        // screen.
        onRefresh(1);
        if(progressDialog!=null)
            progressDialog.dismiss();
    }

    /**
     * 通知主界面刷新
     */
    public void sendHomeBoroadCast(RechargeService re) {
        Intent intent=new Intent();
        Bundle data = new Bundle();
        data.putSerializable("RechargeService", re);
        // Receivers of the ToMerchantVipBroadCast action find the RechargeService under the key
        // RechargeService.
        intent.setAction("ToMerchantVipBroadCast");
        intent.putExtras(data);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Created along with the fragment, so it delivers to the looper of the thread that built the
     * fragment. Only what == 1 from getHomeStyle is handled, and a null result or a missing
     * recharge service sends nothing.
     */
    Handler mhandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                HomeStyle home = (HomeStyle) msg.obj;
                if (home != null && home.getRecharge_service()!=null) {
                    sendHomeBoroadCast(home.getRecharge_service());
                }
            }
        }
    };

    /**
     * 获取主页服务
     */
    public void getHomeStyle() {
        // The API call runs on a plain thread. The Message is taken from mhandlers when the
        // Runnable is built, then sent back with what = 1, so the broadcast happens on the
        // handler's thread.
        new Thread(new Runnable() {
            Message msg = mhandlers.obtainMessage();
            @Override
            public void run() {
                HomeStyle obj = IApiFactory.getOauthApi().getHomeStyle(new JSONObject());
                msg.obj = obj;
                msg.what = 1;
                msg.sendToTarget();
            }
        }).start();
    }

}
