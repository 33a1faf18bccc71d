/*
 * Shows customer comments for a product or a shop in a pull-to-refresh list, with a four-cell grid
 * above it for picking a group of comments. Each request runs on a new background thread that
 * fetches one page through the API factory and stores page 1 in that group's cache field or
 * appends later pages to it. The thread then posts the result to mHandler, which switches between
 * the list and the empty image and refreshes or extends the list adapter. A grid tap sets mType
 * and either shows that group's cached list through a CHANGE_TO_ message or fetches page 1. The
 * list proxy calls back onRefresh and onLoadData, and onLoadData works out the next page from how
 * many rows are already loaded.
 */
package com.qualerex.vip.merchant.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.component.AutoListViewProxy;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.textview.CustomTextView;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.CommentCount;
import com.qualerex.vip.model.UserComment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentFragment extends BaseFragment implements
        AutoListViewProxy.OnAutoListViewLoadListener {

    @Bind(R.id.titleBar)
    RelativeLayout rlTitlebarBg;
    @Bind(R.id.tv_left)
    CustomTextView tvLeft;
    @Bind(R.id.gd_selecte)
    GridView gdSelecte;
    @Bind(R.id.lv_comment)
    PullToRefreshListView lvComment;
    @Bind(R.id.emptyText)
    TextView emptyText;
    @Bind(R.id.img_nocomment)
    ImageView emptyImage;

    CommentSelecteAdapter mCommmentAdapter;
    CommentListAdapter mAdapter;

    /**
     * Per-group counts taken from the fragment arguments and shown under each grid cell.
     */
    CommentCount commentCount;
    /**
     * Group code sent with each request. It starts at 0 and becomes 4, 3, 2 or 1 when grid cell 0,
     * 1, 2 or 3 is tapped; the handler compares it with arg2 to drop stale replies.
     */
    int mType = 0;
    /**
     * True when the arguments carry a non-empty produceId; this selects the product comment
     * endpoint over the shop endpoint.
     */
    private boolean isProductComment;
    private String produceId;
    private String serviceUid;
    /**
     * comments holds the last refreshed page for the current group. The other four cache what each
     * group has loaded and are written on the request thread and read on the main thread.
     */
    List<UserComment> comments, picComments, goodComments, midComments, badComments;
    private AutoListViewProxy proxy;
    TextView myEmpty;

    /**
     * What-codes that show an already cached group without a request; request replies use 10078
     * instead.
     */
    private static final int CHANGE_TO_PIC = 0x01;
    private static final int CHANGE_TO_GOOD = 0x02;
    private static final int CHANGE_TO_MID = 0x03;
    private static final int CHANGE_TO_BAD = 0x04;


    /**
     * Constructed without a looper, so it runs on the thread that creates the fragment;
     * handleMessage changes views and therefore needs that to be the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        // A result can arrive after the fragment has left its activity or its views were
        // unbound; the message is then dropped without touching views.
        if (getActivity()!=null && lvComment!=null){
            switch (msg.what) {
                case CHANGE_TO_PIC://点击带图评论
                    // In every CHANGE_TO_ case, a null or empty group shows the empty image in
                    // place of the list. A new adapter is built over the cached list either way
                    // and replaces mAdapter, which onLoadData then uses to count loaded rows.
                    if (picComments==null||picComments.size() == 0) {
                        lvComment.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                    } else {
                        emptyImage.setVisibility(View.GONE);
                        lvComment.setVisibility(View.VISIBLE);
                    }
                    mAdapter = new CommentListAdapter(getActivity(),
                            picComments);
                    lvComment.setAdapter(mAdapter);
                    break;
                case CHANGE_TO_GOOD:
                    if (goodComments==null||goodComments.size() == 0) {
                        lvComment.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                    } else {
                        emptyImage.setVisibility(View.GONE);
                        lvComment.setVisibility(View.VISIBLE);
                    }
                    mAdapter = new CommentListAdapter(getActivity(),
                            goodComments);
                    lvComment.setAdapter(mAdapter);
                    break;
                case CHANGE_TO_MID:
                    if (midComments == null || midComments.size() == 0) {
                        lvComment.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                    } else {
                        emptyImage.setVisibility(View.GONE);
                        lvComment.setVisibility(View.VISIBLE);
                    }
                    mAdapter = new CommentListAdapter(getActivity(),
                            midComments);
                    lvComment.setAdapter(mAdapter);
                    break;
                case CHANGE_TO_BAD:
                    if (badComments==null||badComments.size() == 0) {
                        lvComment.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                    } else {
                        emptyImage.setVisibility(View.GONE);
                        lvComment.setVisibility(View.VISIBLE);
                    }
                    mAdapter = new CommentListAdapter(getActivity(),
                            badComments);
                    lvComment.setAdapter(mAdapter);
                    break;
                case 10078:
                    // The loading view is dismissed before the type check, so it also goes away
                    // when the reply is dropped.
                    dismissLoadingView();
                    // arg2 is the requested type; a reply for a tab no longer selected is dropped.
                    if (msg.arg2 != mType) {
                        break;
                    }
                    // arg1 is 1 for a refresh and 0 for a load-more, as set from isRefresh on the
                    // request thread.
                    switch (msg.arg1) {
                        case 0:// 加载更多
                            List<UserComment> list = (List<UserComment>) msg.obj;
                            // The new page goes to the current adapter; an empty or null page also
                            // shows a toast that there are no more comments.
                            mAdapter.loadMore(list);
                            if (list == null || list.size() == 0) {
                                Toast.makeText(getActivity(),
                                        "没有更多评论了!", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:// 刷新
                            // For page 1 the request thread has already stored this same list in
                            // the group's cache field, so comments and that field hold one list.
                            comments = (List<UserComment>) msg.obj;
                            if (comments==null||comments.size() == 0) {
                                lvComment.setVisibility(View.GONE);
                                emptyImage.setVisibility(View.VISIBLE);
                            } else {
                                emptyImage.setVisibility(View.GONE);
                                lvComment.setVisibility(View.VISIBLE);
                            }
                            // 新数据
                            mAdapter.refresh(comments);
                            break;
                    }
                    // Reached for both arg1 values, so the proxy is told the load has ended
                    // whether it was a refresh or a load-more.
                    proxy.onrefreshDateComplete();
                    break;
            }
            // Runs for every message that gets past the activity check, closing any open
            // pull-to-refresh indicator.
            lvComment.onRefreshComplete();
        }

        }
    };

    @Override
    protected int loadLayout() {
        return R.layout.activity_comment;
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        TitleBar titleBar = TitleBar.newInstance(getActivity(), newsLayout, "顾客评价", 0, "", 0, "", 0, 0);
        titleBar.tv_left.setTextColor(getActivity().getResources().getColor(R.color.quick_book_left));
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ico_arrow_left);
        // setCompoundDrawables draws the drawable with the bounds it already has, so the bounds
        // are set to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleBar.tv_left.setCompoundDrawables(drawable, null, null, null);
        titleBar.tv_left.setCompoundDrawablePadding(10);
        titleBar.tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleBar.tv_left.setText("顾客评价");
        titleBar.setTitleBarBackGround(R.color.white);
        return titleBar;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The arguments must be present and must hold either produceId or serviceUid, plus a
        // CommentCount under "comment_count".
        Bundle mBundle = getArguments();
        produceId = mBundle.getString("produceId");
        if (!TextUtils.isEmpty(produceId)) {
            isProductComment = true;
        } else {
            serviceUid = mBundle.getString("serviceUid");
        }
        commentCount = (CommentCount) mBundle.getSerializable("comment_count");
        mCommmentAdapter = new CommentSelecteAdapter(getActivity(), commentCount);
        // comments is still null here; the first refresh reply supplies the list.
        mAdapter = new CommentListAdapter(getActivity(), comments);
        lvComment.setAdapter(mAdapter);

        gdSelecte.setAdapter(mCommmentAdapter);
        initListener();
        // The loading view is the comment list itself, as returned by getLoadingView, and it stays
        // until the first 10078 reply arrives.
        showLoadingView();
        // BOTH enables pulling down to refresh and pulling up to load more.
        lvComment.setMode(PullToRefreshBase.Mode.BOTH);
        setListviewAdapter();
        lvComment.setEmptyView(myEmpty);
        // The first request uses type 0, page 1, as a refresh. Its reply matches mType 0 and is
        // shown, but type 0 matches no cache field, so nothing is cached.
        doGetCommentRequest(true, 1, mType);
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public Object doHttpRequest(int msg) {
        return null;
    }

    @Override
    protected View getLoadingView() {
        return lvComment;
    }

    /**
     * Each call starts its own thread, so the blocking API call never runs on the main thread.
     * Concurrent calls can finish in any order, and mType decides which reply is shown.
     */
    private void doGetCommentRequest(final boolean isRefresh, final int mPage, final int type) {
        new Thread() {
            @Override
            public void run() {
                // Target and what are set here; obj, arg1 and arg2 are filled before sending.
                Message msg = mHandler.obtainMessage(10078);
                JSONObject commentOb = new JSONObject();
                try {
                    // The page number is sent in the request body. If put throws, the trace is
                    // printed and the request goes on without it.
                    commentOb.put("page", mPage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Chooses the endpoint and the id from isProductComment, as set in onViewCreated.
                if (isProductComment) {
                    msg.obj = IApiFactory.getOrderApi().getUserCommentList(commentOb, type, produceId);
                } else {
                    msg.obj = IApiFactory.getOrderApi().getShopUserCommentList(commentOb, type, serviceUid);
                }
                // Example: type 3, page 1 sets goodComments to the returned list, and type 3, page
                // 2 appends to it. Any type outside 1 to 4 leaves every cache unchanged.
                if (mPage == 1) {//首次加载或者刷新
                    if (type == 4) {
                        picComments = (List<UserComment>) msg.obj;
                    } else if (type == 3) {
                        goodComments = (List<UserComment>) msg.obj;
                    } else if (type == 2) {
                        midComments = (List<UserComment>) msg.obj;
                    } else if (type == 1) {
                        badComments = (List<UserComment>) msg.obj;
                    }

                } else {//加载更多
                    // Appending expects page 1 of the same type to have filled that cache field
                    // already.
                    if (type == 4) {
                        picComments.addAll((List<UserComment>) msg.obj);
                    } else if (type == 3) {
                        goodComments.addAll((List<UserComment>) msg.obj);
                    } else if (type == 2) {
                        midComments.addAll((List<UserComment>) msg.obj);
                    } else if (type == 1) {
                        badComments.addAll((List<UserComment>) msg.obj);
                    }
                }
                // The handler reads arg1 to choose between refresh and load-more, and arg2 to
                // discard replies for a group that is no longer selected.
                msg.arg1 = isRefresh ? 1 : 0;
                msg.arg2 = type;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    private void setListviewAdapter() {
        // The proxy wraps the list and calls back onRefresh and onLoadData on this fragment.
        proxy = new AutoListViewProxy(lvComment, getActivity());
        proxy.setOnAutoListViewListener(this);
    }

    private void initListener() {
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        gdSelecte.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the cell that is already selected does nothing.
                if (mCommmentAdapter.isSelecte.get(position)) {
                } else {
                    if (position == mCommmentAdapter.lastPosition) {
                        mCommmentAdapter.isSelecte.set(position, true);
                    } else {
                        // Marks the new cell, clears the old one unless no cell was chosen yet
                        // (-1), records the new position and redraws the grid so only one
                        // underline shows.
                        mCommmentAdapter.isSelecte.set(position, true);
                        if (mCommmentAdapter.lastPosition != -1) {
                            mCommmentAdapter.isSelecte.set(mCommmentAdapter.lastPosition, false);
                        }
                        mCommmentAdapter.lastPosition = position;
                        mCommmentAdapter.notifyDataSetChanged();
                        // Grid positions 0 to 3 map to type codes 4, 3, 2, 1. An empty cache
                        // fetches page 1 of that group; a filled cache is shown at once through
                        // the matching CHANGE_TO_ message.
                        switch (position) {
                            case 0:
                                mType = 4;
                                if (picComments == null || picComments.size() <= 0) {
                                    doGetCommentRequest(true, 1, mType);
                                } else {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = CHANGE_TO_PIC;
                                    mHandler.sendMessage(msg);
                                }
                                break;
                            case 1:
                                mType = 3;
                                if (goodComments == null || goodComments.size() <= 0) {
                                    doGetCommentRequest(true, 1, mType);
                                } else {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = CHANGE_TO_GOOD;
                                    mHandler.sendMessage(msg);
                                }
                                break;
                            case 2:
                                mType = 2;
                                if (midComments == null || midComments.size() <= 0) {
                                    doGetCommentRequest(true, 1, mType);
                                } else {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = CHANGE_TO_MID;
                                    mHandler.sendMessage(msg);
                                }
                                break;
                            case 3:
                                mType = 1;
                                if (badComments == null || badComments.size() <= 0) {
                                    doGetCommentRequest(true, 1, mType);
                                } else {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = CHANGE_TO_BAD;
                                    mHandler.sendMessage(msg);
                                }
                                break;
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onRefresh(int startIndex) {
        // Pulling down always reloads page 1 of the current group as a refresh.
        doGetCommentRequest(true, 1, mType);
    }

    @Override
    public void onLoadData(Object obj, int page) {
        // With no list yet, the page the proxy passes is requested. Otherwise pages are taken to
        // hold 10 rows, and the page parameter is not used.
        if (mAdapter.comments == null) {
            doGetCommentRequest(false, page,mType);
        } else if (mAdapter.comments.size() % 10 != 0) {
            Toast.makeText(getActivity(), "没有更多评论了！", Toast.LENGTH_SHORT).show();
            lvComment.onRefreshComplete();
        } else {
            int mPage = (mAdapter.comments.size() / 10) + 1;
            doGetCommentRequest(false, mPage,mType);
        }
    }

    /**
     * Caches the three child views of one grid cell and is stored as that cell's tag.
     */
    class ViewHolder {
        TextView type;
        TextView counts;
        ImageView redLine;
    }

    /**
     * Backs the four-cell grid. isSelecte holds one flag per cell and lastPosition holds the
     * selected index, or -1 before any tap; the fragment's click listener changes both.
     */
    class CommentSelecteAdapter extends BaseAdapter {

        Context context;
        LayoutInflater mInflater;
        CommentCount commentCount;
        List<Boolean> isSelecte = new ArrayList<Boolean>();
        /**
         * Label order is grid order, and the position of each label is what the click listener
         * maps to a type code.
         */
        String commentType[] = {
                "有图", "好评", "中评",
                "差评"};
        int lastPosition = -1;

        public CommentSelecteAdapter(Context context, CommentCount commentCount) {
            this.commentCount = commentCount;
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
            // Adds one flag per label, so isSelecte.get(position) is valid for every cell the grid
            // asks for.
            for (int i = 0; i < commentType.length; i++) {
                isSelecte.add(false);
            }
        }

        @Override
        public int getCount() {
            return commentType.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.comment_selecte_item, parent, false);
                holder.type = (TextView) convertView.findViewById(R.id.tv_comment_types);
                holder.counts = (TextView) convertView.findViewById(R.id.tv_comment_counts);
                holder.redLine = (ImageView) convertView.findViewById(R.id.img_red);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.type.setText(commentType[position]);
            // Each cell shows the count from the CommentCount getter that matches its position.
            switch (position) {
                case 0:
                    holder.counts.setText(commentCount.getA_map());
                    break;
                case 1:
                    holder.counts.setText(commentCount.getGood());
                    break;
                case 2:
                    holder.counts.setText(commentCount.getMiddle());
                    break;
                case 3:
                    holder.counts.setText(commentCount.getBad());
                    break;


            }
            // The count text and the underline share the title bar color, and only the selected
            // cell's underline is visible.
            holder.counts.setTextColor(AppContants.TitleBar_BackgroundColor);

            holder.redLine.setBackgroundColor(AppContants.TitleBar_BackgroundColor);
            if (isSelecte.get(position)) {
                holder.redLine.setVisibility(View.VISIBLE);
            } else {
                holder.redLine.setVisibility(View.GONE);
            }
            return convertView;

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The root view comes from the base class, and the generated binder then fills the @Bind
        // fields from it.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields after the base class tears down the view, which is what
        // makes late handler messages skip view updates.
        ButterKnife.unbind(this);
    }
}
