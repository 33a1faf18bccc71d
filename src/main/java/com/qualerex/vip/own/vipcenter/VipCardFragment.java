/*
 * Lists merchants returned by request code 10113 and opens one merchant's card detail on tap.
 * getCards shows the loading view and sends that code through baseActivity.sendHttpRequest;
 * doHttpRequest builds the call, and updateFragmentUI parses the reply into merchants, attaches
 * the adapter and switches between the list and the empty state. The nested VipCardAdapter reads
 * the merchants field directly, so each new reply replaces what it shows. Cards are fetched again
 * when the fragment becomes visible with no data, and on every resume after the first.
 */
package com.qualerex.vip.own.vipcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.imageview.CircleImageView;
import com.qualerex.vip.core.component.popup.CustomTipPopupWindow;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.own.OwnActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最上面额title未加入
 */
public class VipCardFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.rl_left)
    RelativeLayout rlLeft;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.rl_nodata)
    RelativeLayout rlNodata;
    @Bind(R.id.iv_shuoming)
    ImageView ivShuoming;
    @Bind(R.id.iv_add)
    ImageView ivAdd;
    @Bind(R.id.lv_cards)
    ListView lvChooseVip;
    /**
     * Created in onCreateView but attached to the list only once a successful 10113 reply arrives.
     */
    VipCardAdapter mAdapter;
    /**
     * Null until the first successful reply. setUserVisibleHint uses that null to decide whether
     * to fetch, and getCount treats it as zero rows.
     */
    private List<Merchant> merchants;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_vip_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the first fetch as soon as the fragment is created.
        getCards();
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        return null;
    }



    /**
     * 获得已经充值的会员卡
     */
    private void getCards() {
        showLoadingView();
        baseActivity.sendHttpRequest(10113);
    }


    /**
     * Lets onResume skip the first resume, which follows onCreate's fetch, and refetch on every
     * later one, such as on return from OwnActivity or CardActivity.
     */
    boolean isFirst = true;
    @Override
    public void onResume() {
        super.onResume();
        if(isFirst){
            isFirst = false;
        }else{
            getCards();
        }

    }

    @Override
    public Object doHttpRequest(int what) {
        try {
            JSONObject js = new JSONObject();
            switch (what) {
                case 10113:
                    // js stays empty, so the recharge call gets no parameters from here. Unknown
                    // codes fall through to null.
                    return IApiFactory.getUserApi().recharge(js);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private void initListener() {
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toaddCard();
            }
        });
        ivShuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the tip popup from pop_shuoming, anchored to the tapped icon, with the
                // tip title and detail strings.
                CustomTipPopupWindow customTipPopupWindow = new CustomTipPopupWindow(LayoutInflater.from(baseActivity).inflate(R.layout.pop_shuoming, null), v, baseActivity, getString(R.string.tip_user_useful), getString(R.string.tip_user_useful_detail));
            }
        });
        rlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void toaddCard() {
        Intent to = new Intent(baseActivity, OwnActivity.class);
        // Opens OwnActivity with current_fragment 11 and the add_vip string as its title extra.
        to.putExtra("current_fragment", 11);
        to.putExtra("title", getString(R.string.add_vip));
        startActivity(to);
    }

    @Override
    public void updateFragmentUI(Message msg) {
        dismissLoadingView();
        if (!objIsNull(msg)) {
            try {
                Gson gson = new Gson();
                JSONObject resutl = new JSONObject(msg.obj.toString());
                dismissLoadingView();
                // A failed reply shows the empty state and the add icon and hides the list. A
                // successful reply with zero merchants shows the list and leaves rlNodata and
                // ivAdd as they were.
                if (isSuccessNoToast(resutl)) {
                    switch (msg.what) {
                        case 10113:
                            merchants = gson.fromJson(resutl.getString("data"), new TypeToken<List<Merchant>>() {
                            }.getType());

                            // Setting the adapter again after merchants changes makes the list
                            // re-read getCount and getView from the new data.
                            lvChooseVip.setAdapter(mAdapter);
                            lvChooseVip.setVisibility(View.VISIBLE);
                            if (merchants.size() > 0) {
                                ivAdd.setVisibility(View.GONE);
                                rlNodata.setVisibility(View.GONE);
                            }
                            break;
                    }
                } else {

                    rlNodata.setVisibility(View.VISIBLE);
                    ivAdd.setVisibility(View.VISIBLE);
                    lvChooseVip.setVisibility(View.GONE);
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
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mAdapter = new VipCardAdapter(getActivity());
        tvCenter.setText("会员中心");
        initListener();
        lvChooseVip.setOnItemClickListener(this);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // get(position) works because the list shows exactly the merchants field. isRechaged is
        // always true from this screen, so the detail hides its charge row.
        bundle.putSerializable("merchant", merchants.get(position));
        bundle.putBoolean("isRechaged", true);
        Intent to = new Intent(baseActivity, CardActivity.class);
        int color;
        // Colours cycle every four rows: position 5 gives 5 % 4 = 1 and CARD_COLORS[1], and
        // position 8 gives 0 and CARD_COLORS[0].
        if (position % 4 == 0) {
            color = AppContants.CARD_COLORS[0];
        } else if (position % 4 == 1) {
            color = AppContants.CARD_COLORS[1];
        } else if (position % 4 == 2) {
            color = AppContants.CARD_COLORS[2];
        } else {
            color = AppContants.CARD_COLORS[3];
        }
        // The colour goes in as its own extra next to the bundle, under the same key
        // VipCardDetailFragment.getIntentData reads.
        to.putExtra("backgroudcolor", color);
        to.putExtras(bundle);
        startActivity(to);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    class VipCardAdapter extends BaseAdapter {

        LayoutInflater mInflater;
        Context context;

        public VipCardAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
        }


        @Override
        public int getCount() {
            // Counting a null list as zero rows makes the adapter usable before the first reply.
            return merchants == null ? 0 : merchants.size();
        }

        @Override
        public Object getItem(int position) {
            return merchants.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows carry their ViewHolder in the tag, so each inflated row looks up its
            // views only once.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.item_vip_card, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            Merchant merchanttmp = merchants.get(position);
            if (merchanttmp != null) {
                //加载商家头像
                if (!TextUtils.isEmpty(merchanttmp.getHeader_image())) {
                    Glide.with(baseActivity).load(merchanttmp.getHeader_image())
                            .error(R.drawable.yuan_non_50x50).into(holder.imgVip);
                } else {
                    // Loading null still runs a request on the holder's image, so a recycled row
                    // shows the error drawable instead of the previous merchant's picture.
                    Glide.with(baseActivity).load((String) null)
                            .error(R.drawable.yuan_non_50x50).into(holder.imgVip);
                }
                holder.tvName.setText(merchanttmp.getName() + getString(R.string.vip_card));
                holder.tvDes.setText(merchanttmp.getDes());
            }
            return convertView;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches only when the fragment becomes visible and no data has arrived yet; later
        // refreshes come from onResume.
        if (isVisibleToUser) {
            if (merchants == null) {
                getCards();
            }
        }
    }

    /**
     * Static, so a row's holder keeps no reference to the fragment. Its constructor binds the four
     * fields from the row view it is given.
     */
    static class ViewHolder {

        @Bind(R.id.img_vip)
        CircleImageView imgVip;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_des)
        TextView tvDes;
        @Bind(R.id.ll_container)
        LinearLayout llContainer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
