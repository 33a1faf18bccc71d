/*
 * Renders a list of Quota vouchers as ticket-style rows. The list can be replaced with rfresh or
 * extended with loadMore, each followed by notifyDataSetChanged. getView reads the voucher at the
 * row's position straight from the list and colours the row yellow for status 1 or 2, or grey with
 * a status badge for any other status.
 */
package com.qualerex.vip.own.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.model.Quota;
import com.qualerex.vip.utils.DateUtil;

import java.util.List;

public class VoucherAdapter extends BaseAdapter {

    /**
     * May be null, in which case the list shows no rows.
     */
    List<Quota> vouchers;
    Context context;
    LayoutInflater mInflater;

    public VoucherAdapter(Context context, List<Quota> vouchers) {
        this.context = context;
        this.vouchers = vouchers;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return vouchers != null ? vouchers.size() : 0;
    }

    public void rfresh(List<Quota> data) {
        // Keeps the given list itself, so later loadMore calls append to it; passing null empties
        // the view.
        this.vouchers = data;
        notifyDataSetChanged();
    }

    public void loadMore(List<Quota> data) {
        // A null page is ignored. Otherwise it is added to the current list, which must therefore
        // be non-null and modifiable.
        if (data != null) {
            vouchers.addAll(data);
            notifyDataSetChanged();
        }

    }

    @Override
    public Object getItem(int position) {
        // getView reads vouchers directly and never goes through these two methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hodler;
        if (convertView == null) {
            // item预加载
            convertView = mInflater.inflate(R.layout.item_myvoucher,
                    parent, false);
            hodler = new ViewHolder();
            hodler.bg = (ImageView) convertView.findViewById(R.id.img_bg);
            hodler.line = (ImageView) convertView.findViewById(R.id.img_line);
            hodler.status = (ImageView) convertView.findViewById(R.id.img_status);
            hodler.title = (TextView) convertView.findViewById(R.id.tv_title);
            hodler.des = (TextView) convertView.findViewById(R.id.tv_des);
            hodler.time = (TextView) convertView.findViewById(R.id.tv_time);
            hodler.money = (TextView) convertView.findViewById(R.id.tv_money);
            hodler.llParent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
            convertView.setTag(hodler);

        } else {
            // item预加载利用
            hodler = (ViewHolder) convertView.getTag();
        }
        hodler.title.setText(vouchers.get(position).getCreator_name() + "优惠券");
        // With no quota value the description uses a zero minimum; for example, money "5" gives
        // "全场满0减5,欢迎选购". Otherwise the quota value takes the place of the 0.
        if (vouchers.get(position).getQuota_value() == null) {
            hodler.des.setText("全场满0减" + vouchers.get(position).getMoney() + ",欢迎选购");
        } else {
            hodler.des.setText("全场满"
                    + vouchers.get(position).getQuota_value() + "减"
                    + vouchers.get(position).getMoney() + ",欢迎选购");
        }
        String time = "使用时间:  "
                + DateUtil.strTodateConnect(vouchers.get(position)
                .getStart_time())
                + " - "
                + DateUtil.strTodateConnect(vouchers.get(position)
                .getEnd_time());
        hodler.time.setText(time);
        // The money string is shown as received, with no parsing.
        hodler.money.setText(vouchers.get(position).getMoney());
        // Status 1 and 2 count as usable. Status 3 shows the pic_yiguoqi badge, and 4 and 5 both
        // show pic_yishiyong.
        int status = vouchers.get(position).getVoucher_status().status;
        // Both branches set the line, background, text colours and badge visibility, so a recycled
        // row never keeps the other state's look.
        if (status != 1 && status != 2) {
            // 不可用的优惠券显示为灰色
            hodler.status.setVisibility(View.VISIBLE);
            hodler.line.setImageResource(R.drawable.yhq_xuxian_grey);
            hodler.bg.setImageResource(R.drawable.pic_youhuiquan_grey);
            hodler.title.setTextColor(context.getResources().getColor(R.color.vouner_grey));
            hodler.des.setTextColor(context.getResources().getColor(R.color.vouner_grey));
            hodler.time.setTextColor(context.getResources().getColor(R.color.vouner_grey));
            if (status == 3) {
                hodler.status.setImageResource(R.drawable.pic_yiguoqi);
            } else if (status == 5) {
                hodler.status.setImageResource(R.drawable.pic_yishiyong);
            } else if (status == 4) {
                hodler.status.setImageResource(R.drawable.pic_yishiyong);
            }
        } else {
            hodler.line.setImageResource(R.drawable.yhq_xuxian_yellow);
            hodler.bg.setImageResource(R.drawable.pic_youhuiquan_yellow);
            hodler.title.setTextColor(context.getResources().getColor(R.color.version));
            hodler.des.setTextColor(context.getResources().getColor(R.color.quick_book_left));
            hodler.time
                    .setTextColor(context.getResources().getColor(R.color.quick_book_item_bottom));
            hodler.status.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout llParent;
        ImageView bg;
        ImageView line;
        ImageView status;
        TextView title;
        TextView des;
        TextView time;
        TextView money;
    }

}
