/*
 * Shows one merchant's membership card. The merchant, a recharged flag and a background resource
 * come in through the fragment arguments, and onCreateView fills the header, address, total amount
 * and a list of union rows from them. When the merchant carries no unions, request code 10115 goes
 * out through baseActivity.sendHttpRequest: doHttpRequest builds that call from the merchant uid,
 * and updateFragmentUI parses the reply into unions and redraws the list. onCreate must run before
 * onCreateView, since the view steps read the merchant that getIntentData stores. The phone icon
 * reads the number back through getBundle and either starts a call or shows a toast.
 */
package com.qualerex.vip.own.vipcenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.core.component.imageview.CircleImageView;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.utils.UsefulUIUtils;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.Union;
import com.qualerex.vip.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipCardDetailFragment extends BaseFragment implements IBundler {
    @Bind(R.id.iv_card_detail_phone)
    ImageView ivCardDetailPhone;
    @Bind(R.id.iv_img)
    CircleImageView ivImg;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_des)
    TextView tvDes;
    @Bind(R.id.ll_merchant_userinfo)
    LinearLayout llMerchantUserinfo;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_lanmeng_tip)
    TextView tvLanmengTip;
    @Bind(R.id.ll_lianmeng)
    LinearLayout llLianmeng;
    @Bind(R.id.tv_total_money)
    TextView tvTotalMoney;
    @Bind(R.id.bt_recharge)
    Button btRecharge;
    @Bind(R.id.ll_charge)
    LinearLayout llCharge;
    /**
     * Set once in getIntentData. Only getBundle checks it for null, so the arguments must carry a
     * merchant.
     */
    private Merchant merchant;
    private boolean isRecharged;
    /**
     * A resource id taken from the arguments and later passed to setBackgroundResource; it is 0
     * when the key is absent.
     */
    private int userinfo_bg_color;
    /**
     * Starts as the merchant's own union list and is replaced by the server's list after request
     * 10115 succeeds.
     */
    private List<Union> unions;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_vip_card_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        // Registers this fragment with the host activity after getIntentData, so merchant is set
        // before any callback on this fragment can read it.
        baseActivity.setBaseInterface(this);
    }

    /**
     * 得到intent数据
     */
    private void getIntentData() {
        // getArguments is null when no arguments were set, and merchant is dereferenced just
        // below, so the caller must supply a Bundle with a Serializable under "merchant".
        Bundle bundle = getArguments();
        merchant = (Merchant) bundle.getSerializable("merchant");
        // The keys "isRechaged" and "backgroudcolor" are spelled exactly as
        // VipCardFragment.onItemClick writes them. Changing either side alone silently yields
        // false or 0.
        isRecharged = bundle.getBoolean("isRechaged");
        userinfo_bg_color = bundle.getInt("backgroudcolor");
        unions = merchant.getUnion();//获得对应的联盟商家
    }


    @Override
    public void onLeftViewClick(View v) {
        // Pops this fragment when the back stack has entries; with 0 entries it closes the host
        // activity instead.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public Bundle getBundle() {
        // Falls back to an empty string when merchant is null, so onClick takes the toast branch
        // rather than failing.
        String phone = "";
        if (merchant != null) {
            phone = merchant.getMobile();
        }
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        return bundle;
    }

    @Override
    public void fromFragment(Bundle bundle) {

    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        // The title is the merchant name followed by the vip_card string, which needs merchant to
        // be set in onCreate.
        TitleBar titleBar = TitleBar.newInstance(getActivity(), newsLayout, merchant.getName() + getString(R.string.vip_card), 0, "", 0, "", 0, 0);
        titleBar.tv_left.setTextColor(getResources().getColor(R.color.quick_book_left));
        titleBar.setleftDrawabel(baseActivity, R.drawable.ico_arrow_left);
        titleBar.relativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
        return titleBar;
    }

    @Override
    public Object doHttpRequest(int what) {
        try {
            JSONObject js = new JSONObject();
            switch (what) {
                // Same request code as getUnionByUid and updateFragmentUI; any other code falls
                // through and returns null.
                case 10115:
                    js.put("service_uid", merchant.getUid());
                    return IApiFactory.getUnionApi().getUnionByServiceUid(js);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void updateFragmentUI(Message msg) {
        // The JSON parse and the "data" lookup can both throw JSONException, which is logged and
        // leaves unions and the list unchanged.
        dismissLoadingView();
        if (!objIsNull(msg)) {
            try {
                Gson gson = new Gson();
                JSONObject resutl = new JSONObject(msg.obj.toString());
                dismissLoadingView();
                if (isSuccess(resutl)) {
                    switch (msg.what) {
                        case 10115:

                            // The "data" field must be a JSON array of Union objects; the
                            // TypeToken subclass lets Gson keep the List<Union> element type.
                            unions = gson.fromJson(resutl.getString("data"), new TypeToken<List<Union>>() {
                            }.getType());
                            updateUnion();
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
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Glide shows yuan_non_50x50 while loading and on failure. With no header image URL
        // nothing is loaded, and ivImg keeps its layout default.
        if (!TextUtils.isEmpty(merchant.getHeader_image())) {
            //加载商家头像
            Glide.with(baseActivity).load(merchant.getHeader_image()).
                    placeholder(R.drawable.yuan_non_50x50).error(R.drawable.yuan_non_50x50).into(ivImg);
        }
        tvName.setText(merchant.getName() + "会员卡");
        tvAddress.setText(merchant.getAddress());
        // An already recharged card hides the whole charge row and never sets the total. Otherwise
        // the total shows the membership money between a label and a unit.
        if (isRecharged) {//隐藏充值
            llCharge.setVisibility(View.GONE);
        } else {
            tvTotalMoney.setText("共计：" + merchant.getMembership_money() + "元");
        }
        llMerchantUserinfo.setBackgroundResource(userinfo_bg_color);
        // Only a missing or empty list triggers the network fetch, so a merchant that arrives with
        // unions shows them without a request.
        if (unions == null || unions.size() == 0) {//如果为空,则去网络获取
            getUnionByUid();
        } else {
            updateUnion();
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void getUnionByUid() {
        baseActivity.sendHttpRequest(10115);//获得商家对应的联盟
    }

    private void updateUnion() {
        // Clearing first keeps repeated calls, such as the redraw after the 10115 reply, from
        // stacking duplicate rows.
        llLianmeng.removeAllViews();
        if (unions != null && unions.size() > 0) {

            for (final Union union : unions) {

                // Each union gets its own inflated row. Inflating with a null parent means the
                // root layout attributes of item_lianmeng_info are not applied.
                View view = LayoutInflater.from(baseActivity).inflate(R.layout.item_lianmeng_info, null);
                // The listener captures this row's union, so a tap opens UnionListFragment for
                // that union_id only.
                view.findViewById(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("union_id", union.getUnion_id());
                        baseActivity.replaceFragment(new UnionListFragment(), bundle, 0, true);
                    }
                });
                // Only the first cover URL is used, and only when the cover list exists, is
                // non-empty and that entry is not empty; otherwise the row image keeps its layout
                // default.
                if (union.getCover() != null && union.getCover().size() > 0 && !TextUtils.isEmpty(union.getCover().get(0))) {

                    Glide.with(baseActivity).load(union.getCover().get(0))
                            .error(R.drawable.fang_nonpic).placeholder(R.drawable.fang_nonpic).
                            into((ImageView) view.findViewById(R.id.img));
                }
                ((TextView) view.findViewById(R.id.tv_name)).setText(union.getUnion_name());
                llLianmeng.addView(view);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references when the view goes away; the fragment's merchant data
        // stays.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.iv_card_detail_phone)
    public void onClick() {
        // Reads the number through getBundle, so a null merchant gives an empty number and the
        // toast instead of an exception.
        String phone = getBundle().getString("phone");
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(baseActivity, "暂位获得该商家的联系方式");
        } else {
            UsefulUIUtils.call(baseActivity, phone);

        }
    }


}
