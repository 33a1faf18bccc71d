/*
 * Fills a product detail layout from the Product passed as the selected_product argument: first
 * image, name, price prefixed with ¥, surcharge, sales count and description. A tag row follows.
 * The tags go into a MyView built from the product's tag list and from the screen metrics narrowed
 * by 100 pixels. The tag container is hidden when there are no tags.
 */
package com.qualerex.vip.product.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualerex.vip.R;
import com.qualerex.vip.core.component.view.MyView;
import com.qualerex.vip.model.Product;

public class ProductDetailFragment extends Fragment {
    private Product product;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View newsLayout = inflater.inflate(R.layout.product_detail, container, false);
        // Requires selected_product in the arguments; if it is missing, product is null and the
        // lines below throw.
        product = (Product) getArguments().getSerializable("selected_product");

        ImageView iv_product_img = (ImageView) newsLayout.findViewById(R.id.iv_product_img);
        // Only the first attachment id is displayed, so the list needs at least one entry.
        ImageLoader.getInstance().displayImage(product.getAttach_id().get(0), iv_product_img);

        TextView tv_product_name = (TextView) newsLayout.findViewById(R.id.tv_product_name);
        tv_product_name.setText(product.getProduce_name());

        TextView tv_present_price = (TextView) newsLayout.findViewById(R.id.tv_present_price);
        // A price of 99 shows as "¥99".
        tv_present_price.setText("¥" + product.getPrice());

        TextView tv_original_price = (TextView) newsLayout.findViewById(R.id.tv_original_price);
        tv_original_price.setText(product.getSurcharge());

        TextView tv_sale_num = (TextView) newsLayout.findViewById(R.id.tv_sale_num);
        // The sold-count label, for example sales 12 gives "已售：12".
        tv_sale_num.setText("已售：" + product.getSales());

        TextView tv_product_info = (TextView) newsLayout.findViewById(R.id.tv_product_info);
        tv_product_info.setText(product.getDes());

        loadMerchantTags(newsLayout);

        return newsLayout;
    }

    private void loadMerchantTags(View newsLayout) {
        LinearLayout dll_product_tag = (LinearLayout) newsLayout.findViewById(R.id.dll_product_tag);
        // A null tag list and an empty one both hide the container, and nothing is added to it.
        if (product.getProductTags() == null || product.getProductTags().size() <= 0)
            dll_product_tag.setVisibility(View.GONE);
        else {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // MyView gets a width 100 px below the screen width, so 1080 becomes 980; the metrics
            // object is local, so the display itself is untouched.
            metrics.widthPixels = metrics.widthPixels - 100;
            LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Leaves a 10 px gap to the right of the tag view.
            parames.rightMargin = 10;

            MyView txtview = new MyView(getActivity(), product.getProductTags(), metrics);
            dll_product_tag.addView(txtview, parames);
            dll_product_tag.setVisibility(View.VISIBLE);
        }
    }
}
