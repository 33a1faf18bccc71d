/*
 * Shows a merchant detail screen with a styled title bar and a left title text that closes the
 * activity. onCreate depends on super.onCreate having set the layout from loadLayout and filled
 * the @Bind fields, because initTitleBar and initListener touch those views right after it.
 * loadAdvert puts an AdvertFragment holding the given adverts into a container. With isUpdate it
 * makes an untracked fragment, and otherwise it keeps the new fragment in advertFragment.
 * updateActivityUI and doActivityHttpRequest only pass through to BaseActivity, and tapping the
 * more-projects text shows a short toast.
 */
package com.qualerex.vip.merchant.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.imageview.CircleImageView;
import com.qualerex.vip.core.component.textview.CustomTextView;
import com.qualerex.vip.home.MyGridView;
import com.qualerex.vip.home.advert.AdvertFragment;
import com.qualerex.vip.model.Advert;
import com.qualerex.vip.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchantDetailActivity extends BaseActivity {

    @Bind(R.id.tv_left)
    CustomTextView tvLeft;
    @Bind(R.id.tv_right)
    CustomTextView tvRight;
    @Bind(R.id.tv_detail_merchantiamge)
    CircleImageView tvDetailMerchantiamge;
    @Bind(R.id.tv_detail_merchantname)
    TextView tvDetailMerchantname;
    @Bind(R.id.img_detail_merchantlevel)
    ImageView imgDetailMerchantlevel;
    @Bind(R.id.tv_per_much)
    TextView tvPerMuch;
    @Bind(R.id.tv_xiaoliang)
    TextView tvXiaoliang;
    @Bind(R.id.tv_pingjia)
    TextView tvPingjia;
    @Bind(R.id.tv_jianjie)
    TextView tvJianjie;
    @Bind(R.id.tv_more_project)
    TextView tvMoreProject;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.img_phone)
    ImageView imgPhone;
    @Bind(R.id.gd_product)
    MyGridView gdProduct;
    @Bind(R.id.rl_titlebar_bg)
    RelativeLayout rlTitlebarBg;
    @Bind(R.id.fl_advert_merchant)
    FrameLayout flAdvertMerchant;
    /**
     * Set only by the non-update branch of loadAdvert; the update branch leaves it pointing at the
     * earlier fragment.
     */
    private AdvertFragment advertFragment;

    @Override
    protected int loadLayout() {
        // Layout resource id this activity hands to BaseActivity; the @Bind ids below must all
        // exist in it.
        return R.layout.activity_merchant_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initListener();
    }

    private void initListener() {
        // The left title text acts as the back button and simply finishes the activity.
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void initTitleBar() {
        rlTitlebarBg.setBackgroundColor(AppContants.TitleBar_BackgroundColor);
        tvLeft.setTextColor(getResources().getColor(R.color.quick_book_left));
        Drawable drawable = getResources().getDrawable(R.drawable.ico_arrow_left);
        // setCompoundDrawables draws with the drawable's current bounds, so without this setBounds
        // the arrow would have zero size and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvLeft.setCompoundDrawables(drawable, null, null, null);
        tvLeft.setCompoundDrawablePadding(10);
        tvLeft.setText("美颜家");
        // Zero padding follows the drawable and text setup, so the arrow sits flush against the
        // title bar's edge.
        tvLeft.setPadding(0, 0, 0, 0);
        Drawable drawable2 = getResources().getDrawable(R.drawable.ic_share_circle);
        Drawable drawable3 = getResources().getDrawable(R.drawable.ico_xin_collected_circle);
        // Both right-hand icons take the left arrow's minimum width and height, not their own, so
        // all three icons are drawn at the same size.
        drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        drawable3.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // In tvRight the collected-heart icon goes on the left and the share icon on the right.
        tvRight.setCompoundDrawables(drawable3, null, drawable2, null);
        tvRight.setCompoundDrawablePadding(10);
    }


    /**
     * 加载广告
     *
     * @param alist
     */
    private void loadAdvert(List<Advert> alist, boolean isUpdate) {
        android.os.Bundle bundle = new android.os.Bundle();
        // The cast requires alist to be an ArrayList; any other List type throws
        // ClassCastException here, before either branch runs.
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) alist);
        if (isUpdate) {
            // Replaces whatever is in fl_advert_merchant with a new fragment under the same tag;
            // no reference to it is kept.
            AdvertFragment fragment = new AdvertFragment();
            fragment.setArguments(bundle);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fl_advert_merchant, fragment, "advertFragment");
            // commitAllowingStateLoss lets the transaction run even after the activity has saved
            // its state, at the cost that the change may be absent when state is restored.
            transaction.commitAllowingStateLoss();
        } else {
            // This branch keeps the fragment in advertFragment and places it in the fl_advert
            // container rather than fl_advert_merchant.
            advertFragment = new AdvertFragment();
            advertFragment.setArguments(bundle);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm
                    .beginTransaction();
            transaction.replace(R.id.fl_advert, advertFragment,
                    "advertFragment");
            transaction.commitAllowingStateLoss();
        }
    }


    @Override
    public void updateActivityUI(Message msgMessage) {
        super.updateActivityUI(msgMessage);
    }

    @Override
    public Object doActivityHttpRequest(int id) {
        return super.doActivityHttpRequest(id);
    }

    @OnClick(R.id.tv_more_project)
    public void onClick() {

        // Bound to tv_more_project through @OnClick, so ButterKnife's debounced listener calls it
        // on each tap.
        ToastUtils.showShort(this,"heheh");
    }
}
