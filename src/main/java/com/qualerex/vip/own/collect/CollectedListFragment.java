/*
 * Shows the user's saved products, merchants and courses in one pull-to-refresh list, switched by
 * a three-tab grid, and lets the user select and delete entries. Each load or delete runs its API
 * call on a new thread and posts the result as a Message to mHandler, which rebuilds or extends
 * the adapter for the tab held in listFlag. listFlag, isEdited and isSelectedAll are shared state
 * that tab clicks, title bar clicks and handler replies all read and reset. Paging runs through
 * the proxy: its refresh and load-more callbacks reach doRequestLoadData, and each non-empty reply
 * advances it.
 */
package com.qualerex.vip.own.collect;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.component.AutoListViewProxy;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.utils.DensityUtils;
import com.qualerex.vip.home.advert.AdvertWebViewActivity;
import com.qualerex.vip.merchant.MerchantActivity;
import com.qualerex.vip.merchant.list.MerchantListAdapter;
import com.qualerex.vip.model.Course;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.product.ProductActivity;
import com.qualerex.vip.product.list.ProductListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the text tabs and bottom buttons, for list row taps, and for the
 * proxy's refresh and load-more callbacks.
 */
public class CollectedListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AutoListViewProxy.OnAutoListViewLoadListener {
    private GridView                    gd_select_menu;
    private TextView                    tv_collected_product, tv_collected_merchant, tv_right, tv_select_all;
    private LinearLayout                ll_bottom_view;
    private PullToRefreshListView       lv_list;
    private AutoListViewProxy           proxy;
    private ProductListAdapter          productListAdapter;
    private ImageView                   imgNoCollected;
    /**
     * Besides picking the list shown, each load request sends this same number as its "type"
     * field, and mHandler compares it with each reply's code to drop pages for other tabs.
     */
    private int                         listFlag                  = 0;        //0 项目，1商家，2教程
    /**
     * True while select-all is in its "cancel select all" state; every tab switch resets it so the
     * next press selects everything.
     */
    private boolean                     isSelectedAll             = false;
    /**
     * True while the list shows selection controls; handler replies pass it to each newly built
     * adapter, and tab switches and successful deletes set it back to false.
     */
    private boolean                     isEdited                  = false;
    /**
     * Per-tab caches of the last loaded rows; a tab switch reuses a non-empty cache through a
     * CHANGE_TO_* message instead of requesting again.
     */
    private List<Merchant>              merchantList              = new ArrayList<Merchant>();
    private List<Product>               productList               = new ArrayList<Product>();
    private List<Course>                courseList                = new ArrayList<Course>();
    /**
     * Local codes for rebuilding an adapter from a cache; they differ from the 1002x and 1007x
     * codes used for network replies, so both kinds can share mHandler.
     */
    private final int                   CHANGE_TO_PRODUCT         = 1;
    private final int                   CHANGE_TO_MERCHANT        = 2;
    private final int                   CHANGE_TO_COURSE          = 3;

    /**
     * Tab grid adapter; the grid click listener writes its select list and mLastPosition directly
     * to move the highlight.
     */
    SelectMenuAdapter                   gdAdapter;
    private MerchantListAdapter         merchantListAdapter;
    /**
     * Replaced on every first-page course reply; onItemClick, select-all and deletion all read
     * courses through it.
     */
    private JiaoChengListAdapter        jiaoChengListAdapter;                //教程列表不一样布局，适配器也不一样
    /**
     * Set below as the empty view that the pull-to-refresh list shows when its adapter has no
     * rows.
     */
    private TextView myEmpty;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class returns the root view, and every child below is looked up inside it.
        View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
        gd_select_menu = (GridView) newsLayout.findViewById(R.id.gd_select_menu);
        tv_collected_product = (TextView) newsLayout.findViewById(R.id.tv_collected_product);
        tv_collected_merchant = (TextView) newsLayout.findViewById(R.id.tv_collected_merchant);
        tv_right = (TextView) newsLayout.findViewById(R.id.tv_right);
        tv_select_all = (TextView) newsLayout.findViewById(R.id.tv_select_all);
        imgNoCollected         = (ImageView)newsLayout.findViewById(R.id.img_nocollected);

        // The order of these labels fixes grid positions 0, 1 and 2, which the listener maps to
        // products, merchants and courses, the same values as listFlag.
        String[] items = { "项目", "商家", "教程"};
        gdAdapter = new SelectMenuAdapter(getActivity(), items);
        gd_select_menu.setAdapter(gdAdapter);
        gd_select_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                boolean select = gdAdapter.select.get(position);

                // Tapping the tab already shown only marks it selected again; nothing reloads, so
                // pulling down is how to refresh the same tab.
                if (position == gdAdapter.mLastPosition) {
                    gdAdapter.select.set(position, true);
                } else {
                    // Marks the new tab and clears the previous one before mLastPosition is
                    // overwritten, so the old highlight is not lost.
                    gdAdapter.select.set(position, true);
                    gdAdapter.select.set(gdAdapter.mLastPosition, false);
                    gdAdapter.mLastPosition = position;
                    switch (position) {
                        case 0:
                            imgNoCollected.setImageResource(R.drawable.pic_no_collectings_xiangmu);
                            // listFlag changes before any request goes out, so the reply passes
                            // the tab check in mHandler; edit and select-all flags reset because
                            // the new list starts outside edit mode.
                            listFlag = 0;
                            isSelectedAll = false;
                            isEdited = false;
                            // A non-empty cache is shown through mHandler without a network call;
                            // an empty one requests page 1 as a refresh (arg1 1), which replaces
                            // the adapter.
                            if (productList != null && productList.size() > 0) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = CHANGE_TO_PRODUCT;
                                mHandler.sendMessage(msg);
                            } else {
                                doRequestLoadData(true, 1);
                            }
                            gdAdapter.notifyDataSetChanged();
                            // Hides the select-all/delete bar, since edit mode has just been
                            // turned off.
                            ll_bottom_view.setVisibility(View.GONE);
                            break;
                        case 1:
                            imgNoCollected.setImageResource(R.drawable.pic_no_collectings_shangjia);
                            listFlag = 1;
                            isSelectedAll = false;
                            isEdited = false;
                            if (merchantList != null && merchantList.size() > 0) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = CHANGE_TO_MERCHANT;
                                mHandler.sendMessage(msg);
                            } else {
                                doRequestLoadData(true, 1);
                            }
                            gdAdapter.notifyDataSetChanged();
                            doRequestLoadData(true, 1);
                            ll_bottom_view.setVisibility(View.GONE);
                            break;
                        case 2:
                            imgNoCollected.setImageResource(R.drawable.pic_no_collectings_jiaocheng);
                            listFlag = 2;
                            isSelectedAll = false;
                            isEdited = false;
                            gdAdapter.notifyDataSetChanged();

                            if (courseList != null && courseList.size() > 0) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = CHANGE_TO_COURSE;
                                mHandler.sendMessage(msg);
                            } else {
                                doRequestLoadData(true, 1);
                            }
                            ll_bottom_view.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // The product and merchant text tabs, select-all and delete all go through onClick.
        tv_collected_product.setOnClickListener(this);
        tv_collected_merchant.setOnClickListener(this);
        ((TextView) newsLayout.findViewById(R.id.tv_select_all)).setOnClickListener(this);
        ((TextView) newsLayout.findViewById(R.id.tv_delete)).setOnClickListener(this);
        // Looked up after the grid listener is attached; the listener only reads it on a tap,
        // after this method has returned.
        ll_bottom_view = (LinearLayout) newsLayout.findViewById(R.id.ll_select);

        lv_list = (PullToRefreshListView) newsLayout.findViewById(R.id.lv_list);
        // The proxy wraps the pull-to-refresh list and calls back onRefresh and onLoadData; the
        // handler calls addPageOneStep on it after each non-empty page.
        proxy = new AutoListViewProxy(lv_list, getActivity());
        proxy.setOnAutoListViewListener(this);
        // The loading view stays up until a load reply reaches mHandler, whose load cases dismiss
        // it even when the reply is for another tab.
        showLoadingView();
        myEmpty = (TextView)newsLayout.findViewById(R.id.emptyText);
        lv_list.setEmptyView(myEmpty);
        lv_list.setOnItemClickListener(this);
        // BOTH enables the pull-down and pull-up gestures, which are handled through the proxy as
        // refresh and load-more.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);

        // The starting colours mark the product tab as active, matching listFlag's initial 0.
        tv_collected_merchant.setTextColor(getResources().getColor(R.color.text_light_grey));
        tv_collected_product.setTextColor(getResources().getColor(R.color.text_yellow));

        // First load is page 1 of products as a refresh, because listFlag starts at 0.
        doRequestLoadData(true, 1);

        return newsLayout;
    }

    /**
     * Bound to the thread that creates the fragment; the worker threads below only fill in a
     * Message and send it here, so all view and adapter changes happen in handleMessage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies can arrive after the fragment has left its activity; returning here avoids
            // building adapters or toasts with a null context.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // Rebuilds the product adapter from the cache and shows it with the edit button;
                // isEdited is passed on so the adapter's mode matches the fragment's.
                case CHANGE_TO_PRODUCT:
                    productListAdapter = new ProductListAdapter(getActivity(), productList);
                    lv_list.setAdapter(productListAdapter);
                    productListAdapter.notifyDataSetChanged();
                    productListAdapter.setEdited(isEdited);
                    lv_list.setVisibility(View.VISIBLE);
                    tv_right.setVisibility(View.VISIBLE);
                    tv_right.setText("编辑");
                    break;
                case CHANGE_TO_MERCHANT:
                    merchantListAdapter = new MerchantListAdapter(getActivity(), merchantList);
                    lv_list.setAdapter(merchantListAdapter);
                    merchantListAdapter.notifyDataSetChanged();
                    merchantListAdapter.setEdited(isEdited);
                    lv_list.setVisibility(View.VISIBLE);
                    tv_right.setVisibility(View.VISIBLE);
                    tv_right.setText("编辑");
                    break;
                case CHANGE_TO_COURSE:
                    jiaoChengListAdapter = new JiaoChengListAdapter(getActivity(), courseList);
                    lv_list.setAdapter(jiaoChengListAdapter);
                    jiaoChengListAdapter.notifyDataSetChanged();
                    jiaoChengListAdapter.setEdited(isEdited);
                    lv_list.setVisibility(View.VISIBLE);
                    tv_right.setVisibility(View.VISIBLE);
                    tv_right.setText("编辑");
                    break;

                // Merchant page reply: obj is the page list, and arg1 is 1 for a refresh that
                // replaces the adapter or 0 for a load-more that appends.
                case 10023:
                    dismissLoadingView();
                    proxy.onrefreshDateComplete();
                    // A reply for a tab no longer selected is dropped.
                    if (listFlag != 1) {
                        break;
                    }
                    if (msg.obj != null) {
                        if (((List<Merchant>) msg.obj).size() > 0) {
                            // The merchant adapter gets the screen width less 100 pixels, plus
                            // wrap-content params with a 10-pixel right margin; a 1080-pixel-wide
                            // screen passes 980. Only the refresh path hands these over.
                            DisplayMetrics outMetrics = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                            outMetrics.widthPixels = outMetrics.widthPixels - 100;
                            LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            parames.rightMargin = 10;

                            // The proxy steps forward only for non-empty pages, so an empty
                            // load-more reply does not move it.
                            proxy.addPageOneStep();
                            if (msg.arg1 == 1) {
                                merchantListAdapter = new MerchantListAdapter(getActivity(), (List<Merchant>) msg.obj, outMetrics, parames);
                                lv_list.setAdapter(merchantListAdapter);
                                merchantListAdapter.notifyDataSetChanged();
                                merchantListAdapter.setEdited(isEdited);
                                // The cache becomes the reply list itself, so switching back to
                                // merchants reuses what the adapter received.
                                merchantList = (List<Merchant>) msg.obj;
                            } else {
                                // Load-more adds the page to the adapter's data and to
                                // merchantList; if getAllMerchant returns null, the new rows are
                                // not added.
                                List<Merchant> oldDatas = merchantListAdapter.getAllMerchant();
                                if (oldDatas != null) {
                                    oldDatas.addAll((List<Merchant>) msg.obj);
                                    merchantList.addAll((List<Merchant>) msg.obj);
                                    merchantListAdapter.notifyDataSetInvalidated();
                                }
                            }
                            lv_list.setVisibility(View.VISIBLE);
                            tv_right.setVisibility(View.VISIBLE);
                            tv_right.setText("编辑");
                        } else {
                            // An empty first page hides the list and the edit button so there is
                            // nothing to edit; an empty later page only shows the "no more saved
                            // items" toast.
                            if (msg.arg1 == 1) {
                                lv_list.setVisibility(View.GONE);
                                tv_right.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(getActivity(), "没有更多收藏了", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // A null reply is reported with the same toast as running out of pages, on
                        // a refresh too.
                        Toast.makeText(getActivity(), "没有更多收藏了", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Product page reply, handled like the merchant case except that the adapter takes
                // only the list.
                case 10024:
                    dismissLoadingView();
                    proxy.onrefreshDateComplete();
                    // A reply for a tab no longer selected is dropped.
                    if (listFlag != 0) {
                        break;
                    }
                    if (msg.obj != null) {
                        if (((List<Product>) msg.obj).size() > 0) {
                            proxy.addPageOneStep();
                            if (msg.arg1 == 1) {
                                productListAdapter = new ProductListAdapter(getActivity(), (List<Product>) msg.obj);
                                lv_list.setAdapter(productListAdapter);
                                productListAdapter.notifyDataSetChanged();
                                productListAdapter.setEdited(isEdited);
                                productList = (List<Product>) msg.obj;
                            } else {
                                // Load-more adds the page to the adapter's product list and to
                                // productList, then redraws.
                                List<Product> oldDatas = productListAdapter.getAllProducts();
                                if (oldDatas != null) {
                                    oldDatas.addAll((List<Product>) msg.obj);
                                    productList.addAll((List<Product>) msg.obj);
                                    productListAdapter.notifyDataSetChanged();
                                }
                            }
                            lv_list.setVisibility(View.VISIBLE);
                            tv_right.setVisibility(View.VISIBLE);
                            tv_right.setText("编辑");
                        } else {
                            if (msg.arg1 == 1) {
                                lv_list.setVisibility(View.GONE);
                                tv_right.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(getActivity(), "没有更多收藏了", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "没有更多收藏了", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Course page reply, with the same refresh/append rules applied to the course
                // adapter.
                case 10072:
                    dismissLoadingView();
                    proxy.onrefreshDateComplete();
                    // A reply for a tab no longer selected is dropped.
                    if (listFlag != 2) {
                        break;
                    }
                    if (msg.obj != null) {
                        if (((List<Course>) msg.obj).size() > 0) {
                            proxy.addPageOneStep();

                            if (msg.arg1 == 1) {
                                jiaoChengListAdapter = new JiaoChengListAdapter(getActivity(), (List<Course>) msg.obj);
                                lv_list.setAdapter(jiaoChengListAdapter);
                                jiaoChengListAdapter.notifyDataSetChanged();
                                jiaoChengListAdapter.setEdited(isEdited);
                                courseList = (List<Course>) msg.obj;
                            } else {
                                List<Course> oldDatas = jiaoChengListAdapter.getAllcourses();
                                if (oldDatas != null) {
                                    oldDatas.addAll((List<Course>) msg.obj);
                                    courseList.addAll((List<Course>) msg.obj);
                                    jiaoChengListAdapter.notifyDataSetChanged();
                                }
                            }
                            lv_list.setVisibility(View.VISIBLE);
                            tv_right.setVisibility(View.VISIBLE);
                            tv_right.setText("编辑");
                        } else {
                            if (msg.arg1 == 1) {
                                lv_list.setVisibility(View.GONE);
                                tv_right.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(getActivity(), "没有更多收藏了", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "没有更多收藏了", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Product delete result: obj is the Boolean from deleteCollectedList. On success
                // each selected id is removed from the shown rows, so the list updates without
                // reloading.
                case 10025:
                    if ((Boolean) msg.obj) {
                        // For each selected id, the first row whose produce_id matches, ignoring
                        // case, is removed; breaking right after the removal stops the index from
                        // skipping the row that shifted into place. With ids 7 and 9 over rows 5,
                        // 7, 9, only row 5 is left.
                        for (String select : productListAdapter.getProductIds()) {
                            for (int i = 0; i < productListAdapter.getAllProducts().size(); i++) {
                                if (select.equalsIgnoreCase(productListAdapter.getAllProducts().get(i).getProduce_id())) {
                                    productListAdapter.getAllProducts().remove(i);
                                    break;
                                }
                            }
                        }
                        // Every adapter that exists leaves edit mode and calls cleanMapState, not
                        // only the product one, so all of them agree with isEdited being false.
                        isEdited = false;
                        ll_bottom_view.setVisibility(View.GONE);
                        if (productListAdapter != null) {
                            productListAdapter.setEdited(false);
                            productListAdapter.cleanMapState();
                            productListAdapter.notifyDataSetChanged();
                        }
                        if (merchantListAdapter != null) {
                            merchantListAdapter.setEdited(false);
                            merchantListAdapter.cleanMapState();
                            merchantListAdapter.notifyDataSetChanged();
                        }
                        if (jiaoChengListAdapter != null) {
                            jiaoChengListAdapter.setEdited(false);
                            jiaoChengListAdapter.cleanMapState();
                            jiaoChengListAdapter.notifyDataSetChanged();
                        }
                        // Puts 编辑 (edit) back as the right title text, which onRightViewClick
                        // reads to decide its next toggle.
                        TitleBar.changeViewState(getActivity(), tv_right, 0, "编辑", 0);

                        // Once the last row has been removed, the list is hidden.
                        if (productListAdapter.getAllProducts() == null || productListAdapter.getAllProducts().size() == 0) {
                            lv_list.setVisibility(View.GONE);
                        }
                    } else {
                        // A false result leaves edit mode and the selection as they are, so the
                        // user can press delete again.
                        Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Merchant delete result: rows are matched on uid, then the same reset runs for
                // every adapter.
                case 10026:
                    if ((Boolean) msg.obj) {
                        isEdited = false;
                        for (String select : merchantListAdapter.getMerchantIds()) {
                            for (int i = 0; i < merchantListAdapter.getAllMerchant().size(); i++) {
                                if (select.equalsIgnoreCase(merchantListAdapter.getAllMerchant().get(i).getUid())) {
                                    merchantListAdapter.getAllMerchant().remove(i);
                                    break;
                                }
                            }
                        }
                        ll_bottom_view.setVisibility(View.GONE);
                        if (productListAdapter != null) {
                            productListAdapter.setEdited(false);
                            productListAdapter.cleanMapState();
                            productListAdapter.notifyDataSetChanged();
                        }
                        if (merchantListAdapter != null) {
                            merchantListAdapter.setEdited(false);
                            merchantListAdapter.cleanMapState();
                            merchantListAdapter.notifyDataSetChanged();
                        }
                        if (jiaoChengListAdapter != null) {
                            jiaoChengListAdapter.setEdited(false);
                            jiaoChengListAdapter.cleanMapState();
                            jiaoChengListAdapter.notifyDataSetChanged();
                        }
                        if (merchantListAdapter.getAllMerchant() == null || merchantListAdapter.getAllMerchant().size() == 0) {
                            lv_list.setVisibility(View.GONE);
                        }
                        TitleBar.changeViewState(getActivity(), tv_right, 0, "编辑", 0);
                    } else {
                        Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Course delete result: rows are matched on course_id, with the same reset
                // afterwards.
                case 10073:
                    if ((Boolean) msg.obj) {
                        isEdited = false;
                        for (String select : jiaoChengListAdapter.getCourseIds()) {
                            for (int i = 0; i < jiaoChengListAdapter.getAllcourses().size(); i++) {
                                if (select.equalsIgnoreCase(jiaoChengListAdapter.getAllcourses().get(i).getCourse_id())) {
                                    jiaoChengListAdapter.getAllcourses().remove(i);
                                    break;
                                }
                            }
                        }
                        ll_bottom_view.setVisibility(View.GONE);
                        if (productListAdapter != null) {
                            productListAdapter.setEdited(false);
                            productListAdapter.cleanMapState();
                            productListAdapter.notifyDataSetChanged();
                        }
                        if (merchantListAdapter != null) {
                            merchantListAdapter.setEdited(false);
                            merchantListAdapter.cleanMapState();
                            merchantListAdapter.notifyDataSetChanged();
                        }
                        if (jiaoChengListAdapter != null) {
                            jiaoChengListAdapter.setEdited(false);
                            jiaoChengListAdapter.cleanMapState();
                            jiaoChengListAdapter.notifyDataSetChanged();
                        }

                        if (jiaoChengListAdapter.getAllcourses() == null || jiaoChengListAdapter.getAllcourses().size() == 0) {
                            lv_list.setVisibility(View.GONE);
                        }
                        TitleBar.changeViewState(getActivity(), tv_right, 0, "编辑", 0);
                    } else {
                        Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens the detail screen for the tapped row on the current tab. The position is reduced by
     * one before it indexes the adapter, so position 3 reads adapter item 2.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Bundle bundle = new Bundle();
        if (listFlag == 0) {
            // The product screen gets the row as a serializable extra plus isFromYuYue set to
            // true.
            bundle.putSerializable("selected_product", (Product) productListAdapter.getItem(position - 1));
            Intent toProduct = new Intent(getActivity(), ProductActivity.class);
            toProduct.putExtra("isFromYuYue",true);
            toProduct.putExtras(bundle);
            startActivity(toProduct);
        } else if (listFlag == 1) {
            bundle.putSerializable("selected_merchant", (Merchant) merchantListAdapter.getItem(position - 1));
            Intent intent2Merchant = new Intent(getActivity(), MerchantActivity.class);
            intent2Merchant.putExtras(bundle);
            startActivity(intent2Merchant);
        } else {
            // Courses open in the web view activity with the course URL, its id as uid, the
            // adapter index and its collection value.
            Course course = (Course) jiaoChengListAdapter.getItem(position - 1);
            Bundle mBundle = new Bundle();
            bundle.putString("ad_url", course.getUrl());
            bundle.putString("uid", course.getCourse_id());
            bundle.putInt("position", position - 1);
            bundle.putInt("isCollected", course.getCollection());
            Intent toWebIntent = new Intent(getActivity(), AdvertWebViewActivity.class);
            toWebIntent.putExtras(bundle);
            startActivity(toWebIntent);
        }
    }

    /**
     * Receives codes from outside and asks BaseActivity to send the matching request: 10025 leads
     * to 10024, 10026 to 10023, and 10073 is passed through unchanged.
     */
    @Override
    public void updateFragmentUI(Message msg) {
        switch (msg.what) {

            case 10025:
                ((BaseActivity) getActivity()).sendHttpRequest(10024);
                break;
            case 10026:
                ((BaseActivity) getActivity()).sendHttpRequest(10023);
                break;
            case 10073:
                ((BaseActivity) getActivity()).sendHttpRequest(10073);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles edit mode based on the right title text: 编辑 enters it and changes the text to 取消
     * (cancel), while any other text leaves it and restores 编辑. Only the adapter for the current
     * tab changes, and a missing adapter is skipped.
     */
    @Override
    public void onRightViewClick(View view) {
        if ("编辑".equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
            isEdited = true;
            // Shows the bottom bar that holds select-all and delete.
            ll_bottom_view.setVisibility(View.VISIBLE);
            if (listFlag == 0 && productListAdapter != null) {
                productListAdapter.setEdited(true);
                // cleanMapState runs both when entering and when leaving, so each edit session
                // starts from the adapter's cleared state.
                productListAdapter.cleanMapState();
                productListAdapter.notifyDataSetChanged();
            } else if (listFlag == 1 && merchantListAdapter != null) {
                merchantListAdapter.setEdited(true);
                merchantListAdapter.cleanMapState();
                merchantListAdapter.notifyDataSetChanged();
            } else if (listFlag == 2 && jiaoChengListAdapter != null) {
                jiaoChengListAdapter.setEdited(true);
                jiaoChengListAdapter.cleanMapState();
                jiaoChengListAdapter.notifyDataSetChanged();
            }

            TitleBar.changeViewState(getActivity(), (TextView) view, 0, "取消", 0);
        } else {
            isEdited = false;
            ll_bottom_view.setVisibility(View.GONE);
            if (listFlag == 0 && productListAdapter != null) {
                productListAdapter.setEdited(false);
                productListAdapter.cleanMapState();
                productListAdapter.notifyDataSetChanged();
            } else if (listFlag == 1 && merchantListAdapter != null) {
                merchantListAdapter.setEdited(false);
                merchantListAdapter.cleanMapState();
                merchantListAdapter.notifyDataSetChanged();
            } else if (listFlag == 2 && jiaoChengListAdapter != null) {
                jiaoChengListAdapter.setEdited(false);
                jiaoChengListAdapter.cleanMapState();
                jiaoChengListAdapter.notifyDataSetChanged();
            }
            TitleBar.changeViewState(getActivity(), (TextView) view, 0, "编辑", 0);
        }
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_own_collection;
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        // Title bar with the white arrow drawable, the title text and 编辑 as the right text;
        // onRightViewClick compares against that starting text on its first press.
        TitleBar titlebar = TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "我的收藏", 0, "编辑", 0, 0);
        titlebar.tv_right.setTextColor(getResources().getColor(R.color.white));
        return titlebar;
    }

    @Override
    public Object doHttpRequest(int mCurrentPage) {
        return null;
    }

    @Override
    public void onClick(View view) {
        // The product and merchant text tabs reset the flags and always request page 1 again,
        // unlike the grid, which can reuse a cache; select-all and delete go to their helpers.
        switch (view.getId()) {
            case R.id.tv_select_all:
                doSelectedAll();
                break;
            case R.id.tv_collected_product:
                listFlag = 0;
                isSelectedAll = false;
                isEdited = false;
                tv_collected_merchant.setTextColor(getResources().getColor(R.color.black));
                tv_collected_product.setTextColor(getResources().getColor(R.color.text_yellow));
                doRequestLoadData(true, 1);
                ll_bottom_view.setVisibility(View.GONE);
                break;
            case R.id.tv_collected_merchant:
                listFlag = 1;
                isSelectedAll = false;
                isEdited = false;
                tv_collected_product.setTextColor(getResources().getColor(R.color.black));
                tv_collected_merchant.setTextColor(getResources().getColor(R.color.text_yellow));
                doRequestLoadData(true, 1);
                ll_bottom_view.setVisibility(View.GONE);
                break;
            case R.id.tv_delete:
                doDelectAction();
                break;
        }

    }

    public void onRefreshData() {

    }

    /**
     * Loads page 1 of products as a refresh whatever tab is active; mHandler drops the reply
     * unless listFlag is 0.
     */
    public void getCollectedProductList() {
        doGetCollectedProductRequest(true, 1);
    }

    public void getCollectedMerchantList() {
    }

    /**
     * Toggles select-all for the current tab, swapping the circle icon and the label; both
     * branches keep the adapter in edit mode and only flip its selected-all flag.
     */
    private void doSelectedAll() {
        if (!isSelectedAll) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.circle_select);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_select_all.setCompoundDrawables(drawable, null, null, null);
            tv_select_all.setText("取消全选");
            // 3 dp converted to pixels for the current screen density.
            tv_select_all.setCompoundDrawablePadding(DensityUtils.dp2px(baseActivity, 3f));
            isSelectedAll = true;
            if (listFlag == 0) {
                productListAdapter.setEdited(true);
                productListAdapter.setSelectedAll(true);
                productListAdapter.notifyDataSetChanged();
            } else if (listFlag == 1) {
                merchantListAdapter.setEdited(true);
                merchantListAdapter.setSelectedAll(true);
                merchantListAdapter.notifyDataSetChanged();
            } else if (listFlag == 2) {
                jiaoChengListAdapter.setEdited(true);
                jiaoChengListAdapter.setSelectedAll(true);
                jiaoChengListAdapter.notifyDataSetChanged();
            }
        } else {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.circle);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_select_all.setCompoundDrawables(drawable, null, null, null);
            tv_select_all.setText("全选");
            isSelectedAll = false;
            if (listFlag == 0) {
                productListAdapter.setEdited(true);
                productListAdapter.setSelectedAll(false);
                productListAdapter.notifyDataSetChanged();
            } else if (listFlag == 1) {
                merchantListAdapter.setEdited(true);
                merchantListAdapter.setSelectedAll(false);
                merchantListAdapter.notifyDataSetChanged();
            } else if (listFlag == 2) {
                jiaoChengListAdapter.setEdited(true);
                jiaoChengListAdapter.setSelectedAll(false);
                jiaoChengListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A delete is sent only when the current tab's adapter exists and has at least one selected
     * id; that non-empty check also keeps the id string below from being cut to a length of minus
     * one.
     */
    private void doDelectAction() {
        if (listFlag == 0) {
            if (productListAdapter != null && productListAdapter.getProductIds() != null && productListAdapter.getProductIds().size() > 0) {
                doDeleteCollectedProductRequest();
            } else {
                Toast.makeText(getActivity(), "至少选中一个再删除", Toast.LENGTH_SHORT).show();
            }
        } else if (listFlag == 1) {
            if (merchantListAdapter != null && merchantListAdapter.getMerchantIds() != null && merchantListAdapter.getMerchantIds().size() > 0) {
                doDeleteCollectedMerchantRequest();
            } else {
                Toast.makeText(getActivity(), "至少选中一个再删除", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (jiaoChengListAdapter != null && jiaoChengListAdapter.getCourseIds() != null && jiaoChengListAdapter.getCourseIds().size() > 0) {
                doDeleteCollectedCourseRequest();
            } else {
                Toast.makeText(getActivity(), "至少选中一个再删除", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes the selected merchants on a new thread and posts the result under 10026.
     */
    private void doDeleteCollectedMerchantRequest() {
        new Thread() {
            public void run() {
                Message msg = mHandler.obtainMessage(10026);
                JSONObject requestDeleteCollectedMerchant = new JSONObject();
                try {
                    // Joins the ids with commas and drops the last comma: ids 3 and 8 give "3,8,"
                    // and then "3,8". The ids are read when the thread runs, not when delete was
                    // pressed.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < merchantListAdapter.getMerchantIds().size(); i++) {
                        sb.append(merchantListAdapter.getMerchantIds().get(i)).append(",");
                    }

                    requestDeleteCollectedMerchant.put("fids", sb.toString().subSequence(0, sb.toString().length() - 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The handler unboxes this result as a Boolean to pick between removing rows and
                // showing "删除失败" (delete failed).
                msg.obj = IApiFactory.getUserApi().deleteCollectedList(requestDeleteCollectedMerchant);
                msg.sendToTarget();
            }
        }.start();
    }

    /**
     * Same delete for the selected products, posted under 10025.
     */
    private void doDeleteCollectedProductRequest() {
        new Thread() {
            public void run() {
                Message msg = mHandler.obtainMessage(10025);
                JSONObject requestDeleteCollectedProduct = new JSONObject();
                try {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < productListAdapter.getProductIds().size(); i++) {
                        sb.append(productListAdapter.getProductIds().get(i)).append(",");
                    }

                    requestDeleteCollectedProduct.put("fids", sb.toString().subSequence(0, sb.toString().length() - 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                msg.obj = IApiFactory.getUserApi().deleteCollectedList(requestDeleteCollectedProduct);
                msg.sendToTarget();
            }
        }.start();
    }


    /**
     * Same delete for the selected courses, posted under 10073.
     */
    private void doDeleteCollectedCourseRequest() {
        new Thread() {
            public void run() {
                Message msg = mHandler.obtainMessage(10073);
                JSONObject requestDeleteCollectedCourse = new JSONObject();
                try {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < jiaoChengListAdapter.getCourseIds().size(); i++) {
                        sb.append(jiaoChengListAdapter.getCourseIds().get(i)).append(",");
                    }

                    requestDeleteCollectedCourse.put("fids", sb.toString().subSequence(0, sb.toString().length() - 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                msg.obj = IApiFactory.getUserApi().deleteCollectedList(requestDeleteCollectedCourse);
                msg.sendToTarget();
            }
        }.start();
    }

    /**
     * Fetches one page of saved products (type 0) on a new thread; arg1 carries isRefresh as 1 or
     * 0 so the handler knows whether to replace or append.
     */
    private void doGetCollectedProductRequest(final boolean isRefresh, final int mPage) {
        new Thread() {
            public void run() {
                Message msg = mHandler.obtainMessage(10024);
                JSONObject requestCollectedProduct = new JSONObject();
                try {
                    requestCollectedProduct.put("type", 0);
                    requestCollectedProduct.put("page", mPage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                msg.arg1 = isRefresh ? 1 : 0;
                msg.obj = IApiFactory.getUserApi().getCollectedProductList(requestCollectedProduct);
                msg.sendToTarget();
            }
        }.start();
    }

    /**
     * Course page fetch with type 2, posted under 10072 with the same arg1 flag.
     */
    private void doGetCollectedCourseRequest(final boolean isRefresh,final int mPage) {
        new Thread() {
            public void run() {
                Message msg = mHandler.obtainMessage(10072);
                JSONObject requestCollectedCourse = new JSONObject();
                try {
                    requestCollectedCourse.put("type", 2);
                    requestCollectedCourse.put("page", mPage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg.obj = IApiFactory.getUserApi().getCollectedCourseList(requestCollectedCourse, null);
                msg.arg1 = isRefresh ? 1 : 0;
                msg.sendToTarget();
            }
        }.start();
    }

    /**
     * Merchant page fetch with type 1, posted under 10023.
     */
    private void doGetCollectedMerchantRequest(final boolean isRefresh, final int mPage) {
        new Thread() {
            public void run() {
                Message msg = mHandler.obtainMessage(10023);
                JSONObject requestCollectedMerchant = new JSONObject();
                try {
                    requestCollectedMerchant.put("type", 1);
                    requestCollectedMerchant.put("page", mPage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                msg.obj = IApiFactory.getUserApi().getCollectedMerchantList(requestCollectedMerchant);
                msg.arg1 = isRefresh ? 1 : 0;
                msg.sendToTarget();
            }
        }.start();
    }

    /**
     * After the base class's handling, closes the host activity.
     */
    @Override
    public void onDrawableRightClick(View view) {
        super.onDrawableRightClick(view);
        getActivity().finish();
    }

    /**
     * Reloads page 1 of the current tab on every resume, such as after returning from a detail
     * screen; on first display this comes on top of the load started in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh(1);
    }

    /**
     * Single place that maps listFlag to the matching fetch; every refresh, load-more and grid tab
     * reload goes through here.
     */
    private void doRequestLoadData(boolean isRefresh, int page) {
        if(listFlag == 0){
            doGetCollectedProductRequest(isRefresh, page);
        }else if(listFlag ==1){
            doGetCollectedMerchantRequest(isRefresh, page);
        }else{
            doGetCollectedCourseRequest(isRefresh, page);
        }

    }

    /**
     * A pull-down refresh always restarts at page 1 and ignores startIndex.
     */
    @Override
    public void onRefresh(int startIndex) {
        doRequestLoadData(true, 1);
    }

    /**
     * Load-more uses the proxy's startIndex as the page number and marks the reply to be appended.
     */
    @Override
    public void onLoadData(Object obj, int startIndex) {
        doRequestLoadData(false, startIndex);
    }

    /**
     * Hands the list to the base class as the view its loading display uses.
     */
    @Override
    protected View getLoadingView() {
        return lv_list;
    }
}
