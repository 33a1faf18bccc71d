/*
 * List adapter for a user's coupons that shows one status for the whole list. The mode held in
 * clickTemp is returned as the view type of every row. getView inflates or reuses a coupon_outdate
 * row, lets initUi apply the mode's status text and styling, then fills name, amount, expiry and
 * condition from the Coupons item at that position.
 */
package com.qualerex.vip.own.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.model.Coupons;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OwnCouponAdapter extends BaseAdapter {
    private Context context;
    private List<Coupons> listdata;
    /**
     * Returned as the view type count, so clickTemp must stay between 0 and 2 for ListView's view
     * recycling to accept it.
     */
    public final int COUPON_TYPE = 3;
    /**
     * Picks initUi's branch: 0 sets 未使用 with alternating backgrounds, 1 sets 已使用, and 2 sets 已过期
     * and shows the expired icon. Defaults to 1.
     */
    private int clickTemp = 1;
    /**
     * Counts the rows styled in mode 0; its parity picks the background.
     */
    private int bgLy;

    /**
     * Sets only the context; listdata stays null.
     */
    public OwnCouponAdapter(Context context) {
        super();
        this.context = context;
    }

    public OwnCouponAdapter(Context context, List<Coupons> listdata) {
        // Uses mode 1 when none is given.
        this(context, listdata, 1);
    }

    public OwnCouponAdapter(Context context, List<Coupons> listdata,
                            int clickTemp) {
        super();
        this.context = context;
        this.listdata = listdata;
        this.clickTemp = clickTemp;

    }

    /**
     * Changes the mode for every row, not a single position; the change shows on the next getView
     * calls.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    @Override
    public int getCount() {

        return listdata.size();
    }

    @Override
    public Coupons getItem(int position) {
        return listdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return COUPON_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores position, so all rows share one type.
        return clickTemp;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;

        if (convertview == null) {
            holder = new ViewHolder();
            convertview = LayoutInflater.from(context).inflate(
                    R.layout.coupon_outdate, parent, false);

            holder.coupon_title = (TextView) convertview
                    .findViewById(R.id.coupon_title);
            holder.coupon_down_title = (TextView) convertview
                    .findViewById(R.id.coupon_down_title);
            holder.coupon_down_date = (TextView) convertview
                    .findViewById(R.id.coupon_down_date);
            holder.coupon_price = (TextView) convertview
                    .findViewById(R.id.coupon_price);

            holder.coupon_state = (TextView) convertview
                    .findViewById(R.id.coupon_state);
            holder.coupon_expired = (ImageView) convertview
                    .findViewById(R.id.coupon_expired);
            holder.coupon_right_rl = (LinearLayout) convertview
                    .findViewById(R.id.coupon_right_rl);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // Styling is applied before the text, so each recycled row gets the current mode's label.
        initUi(holder);
        Coupons coupons = getItem(position);
        if (!TextUtils.isEmpty(coupons.getcName())) {
            holder.coupon_title.setText(coupons.getcName());
        } else {
            holder.coupon_title.setText("");
        }
        if (!TextUtils.isEmpty(coupons.getcValue())) {
            // Parses the value string as a float and truncates toward zero, so "12.8" shows as
            // "12元"; a non-numeric string throws NumberFormatException.
            holder.coupon_price.setText((int) (Float.parseFloat(coupons.getcValue())) + "元");
        } else {
            holder.coupon_price.setText("");
        }
        // An end time of 0 counts as none and leaves the date blank.
        if (coupons.getcEndTime() != 0) {
            holder.coupon_down_date.setText("有效期至："
                    + getDate(coupons.getcEndTime()));
        } else {
            holder.coupon_down_date.setText("");
        }
        // A positive quota value shows as "满" + value + "使用"; zero or less falls back to the
        // user_every_product string.
        if (coupons.getCquotaValue() > 0) {
            holder.coupon_down_title.setText("满" + coupons.getCquotaValue() + "使用");
        } else {
            holder.coupon_down_title.setText(context.getResources().getString(
                    R.string.user_every_product));
        }
        return convertview;
    }

    private void initUi(ViewHolder holder) {
        // Row 0's type stands for all rows because getItemViewType ignores its argument.
        switch (getItemViewType(0)) {
            case 0:
                // bgLy grows on every bind in mode 0, so colours follow bind order: the first bind
                // makes it 1 and gives yellow, the second makes it 2 and gives green, and
                // rebinding while scrolling keeps advancing it.
                if (++bgLy % 2 == 0) {
                    holder.coupon_right_rl
                            .setBackgroundResource(R.drawable.coupon_green);
                } else {
                    holder.coupon_right_rl
                            .setBackgroundResource(R.drawable.coupon_yellow);
                }
                holder.coupon_state.setText("未使用");
                break;
            case 1:
                holder.coupon_state.setText("已使用");
                break;
            case 2:
                holder.coupon_state.setText("已过期");
                holder.coupon_expired.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public class ViewHolder {
        TextView coupon_title;// 优惠券名称
        TextView coupon_down_title;// 使用条件
        TextView coupon_down_date;// 有效期
        TextView coupon_price;// 金额
        TextView coupon_state;// 状态
        ImageView coupon_expired;// 标记过期的icon
        LinearLayout coupon_right_rl;
    }

    public String getDate(int value) {// 时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        // Scales seconds to milliseconds in long arithmetic: 1500000000 * 1000 would overflow an
        // int, but here gives 1500000000000. The result is formatted in the device's default time
        // zone.
        String date = formatter.format(new Date(value * 1000L));
        return date;
    }

}
