/*
 * Shows one artisan's profile header and a paged grid of their works inside a fragment. The
 * Artisan that arrives in the fragment arguments supplies the id for the works-list request.
 * onCreateView binds the views, installs the adapter and the pull listener, then requests page 1.
 * Each successful reply redraws the header, replaces or extends the adapter's list, and updates
 * the shared page counter, which the pull-up handler reads to decide whether another request is
 * worth making. Tapping a work opens the photo activity on that work's attachment list.
 */
package com.qualerex.vip.artisan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qualerex.vip.R;
import com.qualerex.vip.artisan.photo.ArtisanPhotoActivity;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.gridview.GridViewNoScroll;
import com.qualerex.vip.core.component.imageview.CircleImageView;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.Artisan;
import com.qualerex.vip.model.ArtisanDetail;
import com.qualerex.vip.model.ArtisanWork;
import com.qualerex.vip.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CraftsmenDetail
 * @Description: TODO(手艺人-详情 Fragment)
 */
public class CraftsmenDetail extends BaseFragment {
    //详情
    ArtisanDetail detail;

    /**
     * These views are filled in by the generated binder and set to null again in onDestroyView, so
     * code that runs late must check them.
     */
    @Bind(R.id.craft_iamge)
    CircleImageView craftIamge;
    @Bind(R.id.craft_name)
    TextView craftName;
    @Bind(R.id.craft_title)
    TextView craftTitle;
    @Bind(R.id.craft_shanchang)
    TextView craftShanchang;
    @Bind(R.id.craft_detail)
    TextView craftDetail;
    @Bind(R.id.gd_shouyiren)
    GridViewNoScroll gdShouyiren;
    @Bind(R.id.plScrollview)
    PullToRefreshScrollView plScrollview;
    @Bind(R.id.work_num)
    TextView workNum;
    @Bind(R.id.img_backgroud)
    ImageView imgBackgroud;
    @Bind(R.id.img_backgroud_mengban)
    ImageView imgBackgroudMengban;

    /**
     * Created in initView; if artisanWorks is still null at that point, the adapter keeps its own
     * new empty list instead.
     */
    CraftAdapter mAdapter;
    //作品列表
    List<ArtisanWork> artisanWorks;
    //手艺人实体
    private Artisan mArtisan;
    /**
     * The next page number to request; the value 1 also tells the pull-up handler that no further
     * page is known to exist.
     */
    int page = 1;
    /**
     * Sent as the count parameter and compared with the reply size to judge whether more works may
     * follow.
     */
    public static final int MAX_COUNT = 10;

    @Override
    protected int loadLayout() {
        return R.layout.craftsmen_fragment;
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        TitleBar bar = TitleBar.newInstance(getActivity(), newsLayout, "手艺人详情", 0, "", 0, "", 0, 0);
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ico_back_black);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
        // from its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        bar.tv_left.setCompoundDrawables(drawable, null, null, null);
        bar.tv_left.setCompoundDrawablePadding(10);
        bar.tv_left.setTextColor(getActivity().getResources().getColor(R.color.quick_book_left));
        bar.setTitleBarBackGround(R.color.white);
        return bar;
    }

    @Override
    public void onLeftViewClick(View view) {
        super.onLeftViewClick(view);
    }

    @Override
    public void updateFragmentUI(Message msg) {

    }

    @Override
    public Object doHttpRequest(int code) throws JSONException {
        // Returns null: this fragment sends its request through baseActivity.excute in
        // getArtisanWorks rather than through this hook.
        return null;
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Binding has to follow super.onCreateView, because the views are looked up inside the
        // view it returns.
        ButterKnife.bind(this, view);
        // The arguments must carry an Artisan under "Artisan", since getArtisanWorks reads its
        // artisan id for the very first request.
        mArtisan = (Artisan) getArguments().get("Artisan");
        // initView runs before the first request so that mAdapter exists when the reply arrives.
        initView();
        getArtisanWorks();
        return view;
    }


    /**
     * @Title: initView
     * @Description: TODO(初始化控件、监听器等                        )
     */
    private void initView() {
        mAdapter = new CraftAdapter(getActivity(), artisanWorks);
        gdShouyiren.setAdapter(mAdapter);
        // Only the pull-up gesture at the bottom of the scroll view is enabled.
        plScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        plScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshListView) {
                // Resetting to 1 makes the next reply replace the list instead of appending to it.
                page = 1;
                ILoadingLayout startLabels = pullToRefreshListView
                        .getLoadingLayoutProxy(true, false);
                startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
                startLabels.setRefreshingLabel("正在刷新...");// 刷新时
                startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
                getArtisanWorks();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshListView) {
                ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
                endLabels.setPullLabel("上拉加载..."); // 刚上拉时，显示的提示
                endLabels.setRefreshingLabel("正在载入..."); // 刷新时
                endLabels.setReleaseLabel("放开加载..."); // 上拉达到一定距离时，显示的提示
                // page 1 means the last reply was not a full page (or none came yet). The indicator
                // must be closed by hand here because no request runs to close it.
                if (page == 1) {
                    Toast.makeText(getActivity(), "没有更多作品了!", Toast.LENGTH_SHORT).show();
                    plScrollview.onRefreshComplete();
                } else
                    getArtisanWorks();
            }

        });

        if (mArtisan == null) {
        }
    }

    /**
     * 初始化显示手艺人信息
     *
     * @param mArtisan
     */
    public void initDetail(Artisan mArtisan) {
        // The same attach id loads into both the background and the round avatar, and the fallback
        // image shows if a load fails. For example, a works count of 12 shows "作品(12)".
        Glide.with(getActivity()).load(mArtisan.getAttach_id()).error(R.drawable.yuan_non_50x50).into(imgBackgroud);
        Glide.with(getActivity()).load(mArtisan.getAttach_id()).error(R.drawable.yuan_non_50x50).into(craftIamge);
        craftName.setText(mArtisan.getName());
        craftTitle.setText(mArtisan.getArtisan_title());
        craftShanchang.setText("擅长: " + mArtisan.getGood_at());
        craftDetail.setText("简介: " + mArtisan.getIntro());
        workNum.setText("作品(" + mArtisan.getArtisan_works_count() + ")");
    }

    private void getArtisanWorks() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("app", "api");
        parameters.put("mod", "ServiceUser");
        parameters.put("act", "getArtisanWorksList");
        // Both oauth values are fixed app constants and are sent with every page request.
        parameters.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        parameters.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        parameters.put("artisan_id", mArtisan.getArtisan_id());
        parameters.put("page", page + "");
        // page can change before the reply arrives, for instance through a pull-down reset, so the
        // reply is judged by the page actually asked for.
        final int requestPage = page;
        parameters.put("count", MAX_COUNT + "");
        baseActivity.excute(BaseActivity.REQUST_METHOD.GET, parameters, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Replies can arrive after onDestroyView has nulled the bound views; returning
                // here avoids touching them.
                if (plScrollview == null) return;
                plScrollview.onRefreshComplete();
            }

            @Override
            public void onResponse(final String response) {
                if (plScrollview == null) return;
                // The indicator is closed before parsing, so a bad status or a parse error still
                // ends the spinner.
                plScrollview.onRefreshComplete();
                if (response != null) {
                    try {
                        JSONObject js = new JSONObject(response);
                        Gson gson = new Gson();
                        // A status of 1 means success, and "data" is then parsed as ArtisanDetail.
                        // Any other status only shows a toast and leaves the list and page
                        // unchanged.
                        if (js.getInt("status") == 1) {
                            detail = gson.fromJson(js.getString("data"), ArtisanDetail.class);

                            // The header is redrawn from every successful reply, later pages
                            // included.
                            initDetail(detail.getArtisan_info());
                            List<ArtisanWork> data = detail.getArtisan_works();
                            // page moves on only when a full page of MAX_COUNT (10) items arrives,
                            // so a short page sets it back to 1 and pull-up then finds nothing
                            // more. The replace/append choice below reads the page that was
                            // requested: page 1 replaces, later pages are appended.
                            if (data.size() == MAX_COUNT) page = requestPage + 1;
                            else page = 1;
                            if (requestPage == 1) mAdapter.refresh(data);
                            else mAdapter.loadMore(data);

                        } else {
                            ToastUtils.showShort(getActivity(), "获取信息失败");
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged. The indicator is already closed, and
                        // page keeps whatever value it held before the failure.
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which the request callbacks check before doing
        // anything.
        ButterKnife.unbind(this);
    }

    /**
     * Holds the list of works shown in the grid. refresh and loadMore change that list in place
     * and then notify the grid.
     */
    class CraftAdapter extends BaseAdapter {
        Context mContext;
        List<ArtisanWork> works;
        LayoutInflater mInflater;

        public CraftAdapter(Context ctx, List<ArtisanWork> data) {
            this.mContext = ctx;
            // A non-null list is kept as given, not copied, so later refresh or loadMore calls
            // change the caller's list too.
            works = data == null ? new ArrayList<ArtisanWork>() : data;
            mInflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return works == null ? 0 : works.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Clears the list, then adds the new items. A first page of 10 works leaves exactly those
         * 10, whatever was shown before.
         */
        public void refresh(List<ArtisanWork> datas) {
            if (works != null) {
                works.clear();
            }


            works.addAll(datas);
            notifyDataSetChanged();
        }

        /**
         * Appends to the current list; a null list is ignored. For example, 10 shown works plus a
         * 3-item page gives 13 rows.
         */
        public void loadMore(List<ArtisanWork> datas) {
            if (datas != null) {
                works.addAll(datas);
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; otherwise the holder
            // stored in the view's tag gives back the looked-up children.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_craft, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.detail = (TextView) convertView.findViewById(R.id.tv_des);
                holder.llParent = (LinearLayout) convertView.findViewById(R.id.ll_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //显示第一张图
            Glide.with(mContext).load(works.get(position).getAttach().get(0)).error(R.drawable.fang_nonpic).into(holder.image);
            holder.title.setText(works.get(position).getTitle());
            // For a work with 3 attachments this reads "共3张" followed by four spaces and the
            // finish time.
            holder.detail.setText("共" + works.get(position).getAttach().size() + "张    " + works.get(position).getFinish_time());
            // The listener is set again on every bind, so a recycled row opens the work now at
            // this position, not the one it showed before.
            holder.llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, ArtisanPhotoActivity.class);
                    i.putExtra("canDel", false);
                    // putStringArrayListExtra needs an ArrayList, so getAttach must return an
                    // ArrayList at runtime for this cast to succeed.
                    i.putStringArrayListExtra("imags", (ArrayList<String>) works.get(position).getAttach());
                    i.putExtra("selectIndex", 0);
                    mContext.startActivity(i);
                }
            });

            return convertView;
        }

        /**
         * Caches the row's four child views so scrolling does not repeat the findViewById calls.
         */
        class ViewHolder {
            ImageView image;
            TextView title;
            TextView detail;
            LinearLayout llParent;
        }
    }


}
