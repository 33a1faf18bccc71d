/*
 * Backs a list of merchant rows that works in two modes. In browse mode a row tap opens
 * MerchantActivity for that merchant; in edit mode tapping the row or its checkbox toggles it for
 * selection. Selection lives in two shared collections: saveState maps row position to checked,
 * and merchantIds holds the uids of checked merchants, and both click handlers update them
 * together. setEdited and setSelectedAll mark the selection as pending, and the next getView
 * rebuilds it. refresh swaps the data, and its two-argument form also switches the distance block.
 */
package com.qualerex.vip.merchant.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.merchant.MerchantActivity;
import com.qualerex.vip.model.Merchant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantListAdapter extends BaseAdapter {
    /**
     * Keyed by row position, not by merchant, so an entry applies to whatever merchant sits at
     * that position; cleanMapState empties it without touching merchantIds.
     */
    private Map<Integer, Boolean> saveState = new HashMap<>();
    private List<Merchant> merchantList;
    /**
     * Uids of the checked merchants, kept in step with saveState by the click handlers: a uid is
     * added on check and one equal entry is removed on uncheck.
     */
    public List<String> merchantIds;
    private boolean isEdited;
    private boolean isSelectedAll;
    private Context context;
    private boolean isNeedDistance = false;
    private DisplayMetrics metrics;
    private LinearLayout.LayoutParams parames;
    /**
     * True at construction and after setEdited or setSelectedAll; the next getView resets both
     * selection collections and clears the flag.
     */
    private boolean isSelectionPending = true;

    public MerchantListAdapter(Context context, List<Merchant> merchantList) {
        this.context = context;
        this.merchantList = merchantList;
        isEdited = false;
        isSelectedAll = false;
        merchantIds = new ArrayList<>();
    }

    public void cleanMapState(){
        saveState.clear();
    }



    public MerchantListAdapter(Context context, List<Merchant> merchantList, DisplayMetrics metrics, LinearLayout.LayoutParams parames){
        this.context = context;
        this.merchantList = merchantList;
        isEdited = false;
        isSelectedAll = false;
        merchantIds = new ArrayList<>();
        this.metrics = metrics;
        this.parames = parames;

    }

    /**
     * Returns the live list, not a copy, so later toggles show up in it.
     */
    public List<String> getMerchantIds() {
        return merchantIds;
    }

    /**
     * Changing edit mode also schedules a selection reset, so the next bind leaves nothing checked
     * unless select-all is on.
     */
    public void setEdited(boolean isEdited) {
        this.isEdited = isEdited;
        isSelectionPending = true;
    }

    public void setSelectedAll(boolean isSelectedAll) {
        this.isSelectedAll = isSelectedAll;
        isSelectionPending = true;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_merchan, parent, false);
            holder.cb_is_delete = (CheckBox) convertView.findViewById(R.id.cb_is_delete);
            holder.ll_container = convertView.findViewById(R.id.ll_container);
            holder.iv_merchant_pic = (ImageView) convertView.findViewById(R.id.img_collect_merchant);
            holder.tv_merchant_name = (TextView) convertView.findViewById(R.id.tv_collect_merchant_name);
            holder.tv_merchant_ave_price = (TextView) convertView.findViewById(R.id.tv_collect_merchant_price);
            holder.tv_merchant_service_count = (TextView) convertView.findViewById(R.id.tv_collect_merchant_servernumber);
            holder.rb_merchant_star = (RatingBar) convertView.findViewById(R.id.rb_merchant_star);
            holder.line_wrap = convertView.findViewById(R.id.line_wrap);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.rl_distance = convertView.findViewById(R.id.rl_distance);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.hasVouner = (ImageView) convertView.findViewById(R.id.img_hasvouner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // After the edit or select-all setting changes, the first bind rebuilds both collections
        // once; with select-all on every uid appears once and every position maps to true.
        if (isSelectionPending) {
        isSelectionPending = false;
        if (isSelectedAll) {
            merchantIds.clear();
            saveState.clear();
            for (int i = 0; i < merchantList.size(); i++) {
                merchantIds.add(merchantList.get(i).getUid());
                saveState.put(i, true);
            }
            // Only the holder bound first is checked here. Other rows take their state from
            // saveState through loadHaveChecked while edit mode is on.
            holder.cb_is_delete.setChecked(true);
        } else {
            merchantIds.clear();
            saveState.clear();
            holder.cb_is_delete.setChecked(false);
        }
        }

        // Outside edit mode the checkbox state is left as it is, because the box is hidden further
        // down.
        if (isEdited) {
            loadHaveChecked(holder, position);
        }

        // The box has already toggled itself when onClick runs. The handler reads saveState rather
        // than the box and then sets the box to match, so the map decides; a missing key counts as
        // unchecked.
        holder.cb_is_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveState.containsKey(position) && saveState.get(position)) {
                    saveState.put(position, false);
                    ((CheckBox) v).setChecked(false);
                    // List.remove with an object drops only the first equal uid.
                    merchantIds.remove(merchantList.get(position).getUid());
                } else {
                    saveState.put(position, true);
                    merchantIds.add(merchantList.get(position).getUid());
                    ((CheckBox) v).setChecked(true);
                }
            }
        });

        if (isEdited){
            holder.cb_is_delete.setVisibility(View.VISIBLE);
        }else{
            holder.cb_is_delete.setVisibility(View.GONE);
        }
        // A null header image sets the placeholder directly without Glide; a non-null one falls
        // back to the same drawable if loading fails.
        Merchant merchant = merchantList.get(position);
        if (merchant.getHeader_image() != null) {
            Glide.with(context).load(merchant.getHeader_image()).error(R.drawable.yuan_non_50x50).into(holder.iv_merchant_pic);
        } else {
            holder.iv_merchant_pic.setImageResource(R.drawable.yuan_non_50x50);
        }
        // getLv is parsed as the star rating. A value of "0" hides the bar. A null or unparsable
        // value hides the bar, and INVISIBLE keeps its space in the layout.
        try {
            if (!merchant.getLv().equals("0")) {
                holder.rb_merchant_star.setVisibility(View.VISIBLE);
                holder.rb_merchant_star.setRating(Float.valueOf(merchant.getLv()));
            } else {
                holder.rb_merchant_star.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.rb_merchant_star.setVisibility(View.INVISIBLE);
        }
        holder.tv_merchant_name.setText(merchant.getName());
        holder.tv_merchant_ave_price.setText(merchant.getAverage_price());
        holder.tv_merchant_service_count.setText("服务" + merchant.getService_count() + "次");
        // Only a value of exactly 1 shows the voucher badge; any other value hides it.
        if (merchantList.get(position).getHas_voucher() ==1){
            holder.hasVouner.setVisibility(View.VISIBLE);
        }else{
            holder.hasVouner.setVisibility(View.GONE);
        }

        // For a merchant named A at distance 120 the text reads A距离您当前位置120m. The address is set
        // only in this branch.
        if (isNeedDistance){
            holder.line_wrap.setVisibility(View.VISIBLE);
            holder.tv_distance.setVisibility(View.VISIBLE);
            holder.tv_distance.setText(merchant.getName()+ "距离您当前位置" + merchant.getDistanceBetween() + "m");
            holder.rl_distance.setVisibility(View.VISIBLE);
            holder.tv_address.setText(merchant.getAddress());
        }else {
            holder.line_wrap.setVisibility(View.GONE);
            holder.tv_distance.setVisibility(View.GONE);
            holder.rl_distance.setVisibility(View.GONE);
        }

        // The row click handler below toggles the checkbox through this reference, so the box and
        // saveState stay in step.
        final ViewHolder holderCopy = holder;
        holder.ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In edit mode a row tap does the same toggle as the checkbox handler. Otherwise
                // it starts MerchantActivity for a result, passing the merchant as a serializable
                // extra plus the row position. The cast means context must be a BaseActivity, or a
                // ClassCastException is thrown.
                if (isEdited) {
                    if (saveState.containsKey(position) && saveState.get(position)) {
                        saveState.put(position, false);
                        holderCopy.cb_is_delete.setChecked(false);
                        merchantIds.remove(merchantList.get(position).getUid());
                    } else {
                        saveState.put(position, true);
                        merchantIds.add(merchantList.get(position).getUid());
                        holderCopy.cb_is_delete.setChecked(true);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("selected_merchant", merchantList.get(position));
                    Intent intent = new Intent(context, MerchantActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("position", position);
                    ((BaseActivity) context).startActivityForResult(intent, 10080);
                }
            }
        });
        return convertView;
    }

    private void loadHaveChecked(ViewHolder holder, int position) {

        if (saveState.containsKey(position) && saveState.get(position)) {
            holder.cb_is_delete.setChecked(true);
        } else {
            holder.cb_is_delete.setChecked(false);
        }

    }

    /**
     * A null argument empties the current list object in place rather than replacing it, so a list
     * the caller passed in earlier is emptied too.
     */
    public void refresh(List<Merchant> merchants) {
        if (merchants != null) {
            this.merchantList = merchants;
            notifyDataSetChanged();
        } else {
            merchantList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Uses the same replacement rule as the one-argument refresh. The distance flag is stored
     * before the single notifyDataSetChanged, so every row rebinds with it.
     */
    public void refresh(List<Merchant> merchants, boolean neeDistance) {

        if (merchants != null) {
            this.merchantList = merchants;
        } else {
            merchantList.clear();
        }
        this.isNeedDistance = neeDistance;
        notifyDataSetChanged();
    }

    public List<Merchant> getAllMerchant() {
        return merchantList;
    }


    /**
     * Cached views of one row, stored as the row's tag so a recycled row skips findViewById.
     */
    private class ViewHolder {
        CheckBox cb_is_delete;
        View v_space, ll_container, rl_distance,line_wrap;
        ImageView iv_merchant_pic, img, hasVouner;
        TextView tv_merchant_name, tv_merchant_ave_price, tv_merchant_service_count, tv_address;
        RatingBar rb_merchant_star;
        View view_line;
        LinearLayout ll_tags;
        TextView tv_distance;
    }
}
