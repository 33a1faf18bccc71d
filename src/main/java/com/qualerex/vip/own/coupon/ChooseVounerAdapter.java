/*
 * Lists the vouchers that can be applied to a booking and lets the user pick one. The constructor
 * filters the given list in place. It first drops each voucher whose threshold is above menkan.
 * Then, when a booking date is given, it drops each voucher whose validity range does not contain
 * that date. Last it builds isSelected and marks the voucher matching selectedVouchers. getView
 * draws each voucher as usable or greyed by its status and highlights the selected row; taps
 * update isSelected and lastPosition and redraw, and getSelectVouner reads the choice back.
 */
package com.qualerex.vip.own.coupon;

import android.content.Context;
import android.content.res.ColorStateList;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseVounerAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    Context context;
    List<Quota> vouchers;
    /**
     * One flag per voucher after filtering, at the same index. The first true entry is what
     * getSelectVouner returns.
     */
    List<Boolean> isSelected = new ArrayList<Boolean>();
    /**
     * -1 means no row has been selected yet. It is set for a preselected voucher when the adapter
     * is built, and also while drawing a selected row.
     */
    int lastPosition = -1;
    Quota selectedVouchers;

    /** 满减门槛金额 */
    float menkan;

    /**
     * Scans the flags in order and returns the first selected voucher. It returns null when none
     * is selected, which includes a null voucher list, where no flags exist.
     */
    public Quota getSelectVouner() {
        for (int i = 0; i < isSelected.size(); i++) {
            if (isSelected.get(i)) {
                return vouchers.get(i);
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    public ChooseVounerAdapter(Context context, List<Quota> vouchers,
                               Quota selectedVouchers, float menkan, String bookTime) {

        this.context = context;
        this.vouchers = vouchers;
        this.menkan = menkan;
        mInflater = LayoutInflater.from(context);
        this.selectedVouchers = selectedVouchers;
        // A null list skips all filtering and leaves isSelected empty, and getCount then reports
        // 0.
        if (vouchers != null) {


            // 如果有满减金额条件。把不满足条件的卡券去掉。
            int vouchersNum = vouchers.size();
            // Walks backwards so that removing index i does not shift the entries still to be
            // checked. quota_value must parse as a float, or the constructor throws. A threshold
            // equal to menkan is kept; with menkan 100, vouchers with thresholds 50, 100 and 150
            // keep the first two.
            for (int i = vouchersNum - 1; i >= 0; i--) {
                float tem = Float.valueOf(vouchers.get(i).getQuota_value());
                if (tem > menkan) {
                    vouchers.remove(i);
                }
            }


            // 如果有预定时间。把不满足时间条件的卡券去掉。
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            // bookTime and each voucher's start and end times, after DateUtil.strTodateConnect,
            // are all parsed with the yyyy/MM/dd pattern. DateUtil.compareDate then decides
            // whether the booking date lies in that range.
            if(bookTime!=null && !bookTime.equals("")){

                for(int i = vouchers.size() - 1; i >= 0; i--){
                    String start = DateUtil.strTodateConnect(vouchers.get(i).getStart_time());
                    String end = DateUtil.strTodateConnect(vouchers.get(i).getEnd_time());
                    Date today;
                    try {
                        today = format.parse(bookTime);
                        Date todayStart = format.parse(start);
                        Date todayEnd = format.parse(end);
                        boolean isBetween = DateUtil.compareDate(today,todayStart,todayEnd);
                        if(!isBetween){
                            vouchers.remove(i);
                        }
                    } catch (ParseException e) {
                        // A voucher whose dates fail to parse is kept, not removed.
                        e.printStackTrace();
                    }
                }
            }



            for (int i = 0; i < vouchers.size(); i++) {
                isSelected.add(false);
            }
            if (selectedVouchers != null) {
                // Matching is by quota_id; each voucher with that id is marked, and lastPosition
                // ends on the last match.
                for (int i = 0; i < vouchers.size(); i++) {
                    if (vouchers.get(i).getQuota_id().equals(selectedVouchers.getQuota_id())) {
                        isSelected.set(i, true);
                        lastPosition = i;
                    }
                }
            }
        }


    }

    @Override
    public int getCount() {
        return vouchers != null ? vouchers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder hodler = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_myvoucher, parent, false);
            hodler = new ViewHolder();
            hodler.bg = (ImageView) convertView.findViewById(R.id.img_bg);
            hodler.line = (ImageView) convertView.findViewById(R.id.img_line);
            hodler.status = (ImageView) convertView.findViewById(R.id.img_status);
            hodler.selected = (ImageView) convertView.findViewById(R.id.img_select);
            hodler.title = (TextView) convertView.findViewById(R.id.tv_title);
            hodler.des = (TextView) convertView.findViewById(R.id.tv_des);
            hodler.time = (TextView) convertView.findViewById(R.id.tv_time);
            hodler.money = (TextView) convertView.findViewById(R.id.tv_money);
            hodler.llParent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
            // Text colours are read from the freshly inflated views and cached in the holder, so
            // usable rows can restore them after a recycled view was greyed.
            hodler.titleColor = hodler.title.getTextColors();
            hodler.desColor = hodler.des.getTextColors();
            hodler.timeColor = hodler.time.getTextColors();
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }

        hodler.title.setText(vouchers.get(position).getCreator_name()+"优惠券");

        // Joins the threshold and the discount amount; threshold 100 and money 20 give
        // 全场满100减20,欢迎选购.
        String des = "全场满"+vouchers.get(position).getQuota_value() +"减"+ vouchers.get(position).getMoney()+",欢迎选购";
        hodler.des.setText(des);
        String time = "使用时间:  " + DateUtil.strTodateConnect(vouchers.get(position).getStart_time()) + " - " +
                DateUtil.strTodateConnect(vouchers.get(position).getEnd_time());
        hodler.time.setText(time);
        hodler.money.setText(vouchers.get(position).getMoney());
        int status = vouchers.get(position).getVoucher_status().status;

        // Status 1 and 2 are drawn as usable in yellow. Any other status greys the row and shows
        // the status image: expired for 3, used for 4 and 5.
        if (status != 1 && status != 2) {
            hodler.status.setVisibility(View.VISIBLE);
            hodler.line.setImageResource(R.drawable.yhq_xuxian_grey);
            hodler.bg.setImageResource(R.drawable.pic_youhuiquan_grey);
            hodler.title.setTextColor(context.getResources().getColor(R.color.vouner_grey));
            hodler.des.setTextColor(context.getResources().getColor(R.color.vouner_grey));
            hodler.time.setTextColor(context.getResources().getColor(R.color.vouner_grey));
            if (status == 3) {
                hodler.status.setImageResource(R.drawable.pic_yiguoqi);
            } else if (status == 5) {
                // 展示为已使用。
                hodler.status.setImageResource(R.drawable.pic_yishiyong);
            }else if(status == 4){
                // 展示为已使用。
                hodler.status.setImageResource(R.drawable.pic_yishiyong);
            }
        } else {
            hodler.line.setImageResource(R.drawable.yhq_xuxian_yellow);
            hodler.bg.setImageResource(R.drawable.pic_youhuiquan_yellow);
            hodler.title.setTextColor(hodler.titleColor);
            hodler.des.setTextColor(hodler.desColor);
            hodler.time.setTextColor(hodler.timeColor);
            hodler.status.setVisibility(View.GONE);
        }

        if (isSelected.get(position)) {
            hodler.selected.setVisibility(View.VISIBLE);
            hodler.llParent.setBackgroundResource(R.drawable.choose_vouner_shape);
            // Drawing a selected row also moves lastPosition to it, so the click handler clears
            // this row when another row is tapped.
            lastPosition = position;
        } else {
            hodler.selected.setVisibility(View.GONE);
            hodler.llParent.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        hodler.llParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on a different row selects it and clears the previous one; a tap on the
                // row at lastPosition toggles it. Example: with row 2 selected, tapping row 0 sets
                // flag 0 true, flag 2 false and lastPosition 0. Tapping row 0 again clears it,
                // leaving no selection and lastPosition still 0.
                boolean tem = isSelected.get(position);

                if (lastPosition != position) {
                    isSelected.set(position, true);
                    if (lastPosition != -1) {
                        isSelected.set(lastPosition, false);
                    }
                    lastPosition = position;
                } else {
                    if (!tem) {
                        isSelected.set(position, true);
                    } else {
                        isSelected.set(position, false);
                    }
                }
                // The whole list is redrawn so that both the old row and the new row update their
                // highlight.
                notifyDataSetChanged();

            }

        });

        return convertView;
    }

    class ViewHolder {
        ImageView bg,line,status,selected;
        TextView title,des,time,money;
        ColorStateList titleColor,desColor,timeColor;

        LinearLayout llParent;
    }
}
