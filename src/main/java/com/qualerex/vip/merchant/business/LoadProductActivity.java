/*
 * Prepares the shared product form state in static AppContants fields and then shows
 * LoadProductFragment, which reads that state. When started with both "product" and "tags" extras,
 * it fills the fields from that product, passes the product's id as the fragment argument
 * "product_id" and sets ISUPLOADIMAGE to 0. Otherwise it clears every field to null or an empty
 * list and sets ISUPLOADIMAGE to 1, which makes an image required on submit.
 */
package com.qualerex.vip.merchant.business;

import android.os.Bundle;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.model.Product;

import java.util.ArrayList;

public class LoadProductActivity extends BaseActivity {

    private Product  product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        if (getIntent() != null && getIntent().getExtras() != null  && getIntent().getExtras().getSerializable("product") != null
                && getIntent().getExtras().getSerializable("tags") != null) {
            product = (Product) getIntent().getExtras().getSerializable("product");
            ArrayList<String>  tags = getIntent().getExtras().getStringArrayList("tags");
            // 标签ID 如果为多个传过来的是哟个string
            String tagids = product.getProductTagIds();
            // Splits the comma-joined ids, so "12,15" becomes ["12","15"]; an empty string yields
            // a single empty element.
            String[] tagids_split = tagids.split(",");
            ArrayList<String> tag_ids = new ArrayList<String>();
            for (int i = 0; i < tagids_split.length; i++) {
                tag_ids.add(tagids_split[i]);
            }
           
            initValues(product.getProduce_name(),product.getPrice(),product.getProductOtherPrice(),product.getType_id(),product.getProductTypeName(),product.getDes(),tags,tag_ids);
            
            
            bundle.putString("product_id", product.getProduce_id());
            
            AppContants.ISUPLOADIMAGE = 0;
            AppContants.TITLE ="修改产品";
        }else {
            AppContants.ISUPLOADIMAGE = 1;
            AppContants.TITLE ="上传产品";
            initValues(null, null, null, null, null, null, new ArrayList<String>(),new ArrayList<String>() );

        }
        // In the create branch the bundle stays empty, so the fragment gets no product id from it.
        replaceFragment(new LoadProductFragment(), bundle, 0, false);
       
    }

    @Override
    protected int loadLayout() {

        return R.layout.useful_fragment;
    }

    /**
     * Writes straight into static fields, so the values outlive this activity until the next call
     * overwrites them; LoadProductFragment reads them in setValues and when submitting.
     */
    public void initValues(String name, String price, String fee, String type_id,String type_name, String des,
            ArrayList<String> tags, ArrayList<String> tag_ids) {
        AppContants.P_NAME = name;
        AppContants.P_PRICE = price;
        AppContants.P_FEE = fee;
        AppContants.P_TYPEID = type_id;
        AppContants.P_TYPEID_NAME = type_name;
        AppContants.P_DES = des;
        AppContants.SELECT_PRODUCT_TAG_LISTS = tags;
        AppContants.SELECT_PRODUCT_TAG_LISTS_IDS = tag_ids;

    }

}
