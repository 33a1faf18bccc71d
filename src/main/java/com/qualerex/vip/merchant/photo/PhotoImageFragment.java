/*
 * Shows the image paths passed in the fragment arguments as a swipeable pager, lets the user
 * delete the image on the current page, and hands the remaining list back to the hosting activity.
 * onCreateView reads the arguments, builds one inflated page per path in initImageViewS, and feeds
 * those pages to MyPageAdapter on the ViewPager. The page listener keeps currentPosition and the
 * "n/total" caption in step with the visible page. imageViews and images are parallel lists, and a
 * deletion removes the same index from both. The left and drawable handlers, and deleting the last
 * image, put the list under "imags" and finish with result code 10081.
 */
package com.qualerex.vip.merchant.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.qualerex.vip.R;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.textview.CustomTextView;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoImageFragment extends BaseFragment implements IBundler {

    @Bind(R.id.tv_center)
    CustomTextView tvCenter;
    @Bind(R.id.vp_comment_image_zomm)
    ViewPager vpPhoto;
    @Bind(R.id.tv_right)
    CustomTextView tvRight;

    MyPageAdapter adapter;
    List<View> imageViews;

    List<String> images;

    boolean canDel;
    LayoutInflater mInflater;
    ImageView imgBack;


    private int currentPosition;


    /**
     * Inflates one item_comment_imageview page per path, showing img_pre and hiding img_comment.
     * When canDel is false, the path is wrapped in the file scheme and loaded by the universal
     * image loader. When it is true, the path goes to Glide, with fang_nonpic as both placeholder
     * and error image. This reads mInflater, so it can only run after onCreateView stores it. It
     * replaces imageViews rather than appending to it.
     */
    public void initImageViewS(List<String> dataList) {
        imageViews = new ArrayList<View>();
        for (int i = 0; i < dataList.size(); i++) {
            View view = mInflater.inflate(R.layout.item_comment_imageview, null);
            ImageView image = (ImageView) view.findViewById(R.id.img_comment);
            ImageView pre = (ImageView) view.findViewById(R.id.img_pre);
            pre.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            if (!canDel) {
                ImageLoaderUtils.getInstance().DisplayImage(ImageDownloader.Scheme.FILE.wrap(dataList.get(i)), pre);
            } else {
                Glide.with(getActivity()).load(dataList.get(i)).placeholder(R.drawable.fang_nonpic).error(R.drawable.fang_nonpic).into(pre);
            }
            imageViews.add(view);
        }
    }

    /**
     * Multiplies dp by the screen density and adds 0.5 before truncating, which rounds to the
     * nearest pixel. For example, 10 dp at density 1.5 gives 15.5, which becomes 15, and 3 dp
     * gives 5.0, which becomes 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mInflater = inflater;
        // The view comes from the base class, and binding must happen before tvCenter, vpPhoto and
        // tvRight are touched below.
        ButterKnife.bind(this, view);

        // The arguments must be present and must hold a non-null "imags" list, because
        // initImageViewS calls size() on it. "selectIndex" defaults to 0.
        Bundle bundle = getArguments();
        images = bundle.getStringArrayList("imags");
        canDel = bundle.getBoolean("canDel");
        // canDel also selects the image loader in initImageViewS; when it is true, the tv_right
        // view is hidden.
        if (canDel) {
            tvRight.setVisibility(View.GONE);
        }
        this.currentPosition = bundle.getInt("selectIndex", 0);
        initImageViewS(images);
        vpPhoto.setOnPageChangeListener(pageChangeListener);
        adapter = new MyPageAdapter(imageViews);
        vpPhoto.setAdapter(adapter);
        vpPhoto.setCurrentItem(currentPosition);
        // The caption is 1-based and is written directly rather than left to the listener. For
        // example, selectIndex 2 with 5 images shows 3/5.
        tvCenter.setText((currentPosition + 1) + "/" + images.size());

        ((BaseActivity) getActivity()).setBaseInterface(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references that ButterKnife.bind set in onCreateView.
        ButterKnife.unbind(this);
    }


    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();

        bundle.putStringArrayList("imags", (ArrayList<String>) this.images);
        return bundle;
    }

    @Override
    public void fromFragment(Bundle bundle) {

    }

    @Override
    protected int loadLayout() {
        return R.layout.photo_fragment;
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {

        // Builds a title bar with a white back arrow on the left, a delete label on the right, and
        // empty centre text, which is then coloured white.
        TitleBar titlebar = TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "", 0, "删除", 0, 0);
        titlebar.tv_center.setTextColor(getActivity().getResources().getColor(R.color.white));
        titlebar.relativeLayout.setBackgroundColor(AppContants.TitleBar_BackgroundColor);
        return titlebar;
    }

    @Override
    public void onRightViewClick(View rv) {
        if (imageViews.size() == 1) {
            imageViews.remove(0);
            images.remove(0);
            Intent intent = getActivity().getIntent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("imags", (ArrayList<String>) this.images);
            intent.putExtras(bundle);
            getActivity().setResult(10081, intent);
            getActivity().finish();
        } else {
            vpPhoto.removeAllViews();
            if (currentPosition <= imageViews.size() - 1) {
                imageViews.remove(currentPosition);
                images.remove(currentPosition);

            }
            tvCenter.setText((currentPosition + 1) + "/" + images.size());
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onLeftViewClick(View lv) {
        switch (lv.getId()) {
            case R.id.tv_left:
                Intent intent = getActivity().getIntent();
                Bundle bundle = new Bundle();

                bundle.putStringArrayList("imags", (ArrayList<String>) this.images);
                intent.putExtras(bundle);
                getActivity().setResult(10081, intent);
                getActivity().finish();
                break;


        }
    }

    @Override
    public void onDrawableRightClick(View rv) {

        Intent intent = getActivity().getIntent();
        Bundle bundle = new Bundle();

        bundle.putStringArrayList("imags", (ArrayList<String>) this.images);
        intent.putExtras(bundle);
        getActivity().setResult(10081, intent);
        getActivity().finish();

    }


    @Override
    public void onDrawableLeftClick(View rv) {

        switch (rv.getId()) {
            case R.id.tv_left:
                Intent intent = getActivity().getIntent();
                Bundle bundle = new Bundle();

                bundle.putStringArrayList("imags", (ArrayList<String>) this.images);
                intent.putExtras(bundle);
                getActivity().setResult(10081, intent);
                getActivity().finish();
                break;


        }


    }

    @Override
    public Object doHttpRequest(int type) {
        return null;
    }

    /**
     * Tracks the visible page in currentPosition, which is the index onRightViewClick deletes, and
     * rewrites the caption. For example, selecting index 0 of 3 shows 1/3.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageSelected(int arg0) {
            currentPosition = arg0;
            tvCenter.setText((arg0 + 1) + "/" + images.size());
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    };

    /**
     * Serves the prebuilt views from imageViews directly as pager items, so each view is also its
     * own key object. It holds the same list that onRightViewClick shrinks, so a deletion shows up
     * after notifyDataSetChanged without passing in a new list.
     */
    private final class MyPageAdapter extends PagerAdapter {

        private List<View> views = null;

        public MyPageAdapter(List<View> views) {
            this.views = views;
        }

        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every existing item as gone whenever
            // notifyDataSetChanged runs. Every page is then destroyed and re-created from the
            // current list, instead of a view staying at an index that has shifted.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // The size check skips the lookup when a deletion has shortened the list below
            // position + 1, which would otherwise throw IndexOutOfBoundsException.
            if (views.size() >= position + 1)
                ((ViewPager) container).removeView(views.get(position));

        }

        /**
         * Adds the prebuilt view as child 0 of the pager and returns that same view as the item
         * key that isViewFromObject compares.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

    }


    @Override
    protected View getLoadingView() {
        return vpPhoto;
    }
}
