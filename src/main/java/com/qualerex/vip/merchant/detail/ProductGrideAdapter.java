/*
 * Binds a list of Product objects to grid cells. Each cell shows the name, seller, price, sales
 * count and first image. The caller hands in the first list, then replaces it with refresh or
 * appends to it with loadMore. Both call notifyDataSetChanged, so the grid calls getCount and
 * getView again. getView reuses recycled cells through a ViewHolder stored as the view tag, and
 * loads images with Glide.
 */
package com.qualerex.vip.merchant.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;
import com.qualerex.vip.model.Product;

import java.util.List;

public class ProductGrideAdapter extends BaseAdapter {

    List<Product> products;
    Context context;
    LayoutInflater mInflater;
    public ProductGrideAdapter(Context context, List<Product> products){
        this.context = context;
        this.products = products;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so the grid shows nothing instead of failing.
        return products != null ? products.size() : 0;
    }

    /**
     * A null argument is ignored, and the grid keeps its current list and display.
     */
    public void refresh(List<Product> products){

        if (products != null){
            this.products = products;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to the current list object in place, so that list must be non-null and modifiable; a
     * null argument is ignored.
     */
    public void loadMore(List<Product> products){
        if (products != null){
            this.products.addAll(products);
            notifyDataSetChanged();
        }
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;
        // Inflation and the five lookups run only for a new cell; a recycled cell gets its holder
        // back from the tag set here.
        if (view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_merchant_product, parent, false);
            holder.image = (ImageView) view.findViewById(R.id.iv_img);
            holder.name = (TextView) view.findViewById(R.id.tv_title);
            holder.merchantName = (TextView) view.findViewById(R.id.tv_des);
            holder.price  = (TextView) view.findViewById(R.id.tv_price);
            holder.sales = (TextView) view.findViewById(R.id.tv_sale_num);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }


        holder.name.setText(products.get(position).getProduce_name());
        // The seller line prefers the attached merchant's name and falls back to getUname when
        // there is none.
        if (products.get(position).getMerchant() != null){
            holder.merchantName.setText(products.get(position).getMerchant().getName());
        }else{
            holder.merchantName.setText(products.get(position).getUname());
        }
        // A price of 12.5 shows as ¥12.5, and sales of 30 show as 已售30.
        holder.price.setText("¥" + products.get(position).getPrice());
        holder.sales.setText("已售" + products.get(position).getSales());
        // Only the first attachment is shown. With none, the default image is set through Glide so a
        // recycled row does not keep the previous product's picture.
        if (products.get(position).getAttach_id() != null && products.get(position).getAttach_id().size() > 0){
            Glide.with(context)
                    .load(products.get(position).getAttach_id().get(0))
                    .placeholder(R.drawable.fang_nonpic)
                    .error(R.drawable.fang_nonpic)
                    .into(holder.image);
        }else{
            Glide.with(context)
                    .load((String) null)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .into(holder.image);
        }

        return view;
    }

    class ViewHolder{
        ImageView image;
        TextView name, price, sales, merchantName;
    }
}
