/*
 * Product create and edit form whose field values live in static AppContants fields, so they
 * survive while the tag and type pickers replace this fragment. onCreateView builds the views and
 * refills them with setValues. Before leaving, the picker rows save the typed text with saveValues
 * and request the tag or type lists with codes 10003 or 10004. The submit button validates every
 * field, copies the values into AppContants and sends code 10002. That branch of doHttpRequest
 * joins the tag ids, resolves the product id and calls the product API, with or without the first
 * image path from BitmapHelper.drr. updateFragmentUI then finishes the activity on success or
 * re-enables submit on failure.
 */
package com.qualerex.vip.merchant.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.gridview.AbstractGridviewFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.utils.BitmapHelper;
import com.qualerex.vip.core.utils.LogUtils;
import com.qualerex.vip.merchant.tag.ProductTagFragment;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.model.Tag;
import com.qualerex.vip.model.Type;
import com.qualerex.vip.own.OwnActivity;
import com.qualerex.vip.utils.JObjectConvertHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadProductFragment extends AbstractGridviewFragment implements View.OnClickListener {

    private EditText      et_product_name;
    private EditText      et_price;
    private EditText      et_other_price;
    private TextView      et_product_tag;
    private TextView      et_product_type;
    private EditText      et_product_info;
    private RelativeLayout  rl__select_product_tag;
    private RelativeLayout    ll_select_product_type;
    private TextView      tv_load_product;
    private String        isClearBitmap;

    /**
     * Guards against double submission: it is set to false once 10002 is sent, and set back to
     * true only when updateFragmentUI receives a failed result.
     */
    private boolean isClickbale = true; 

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newsLayout = super.onCreateView(inflater, container, savedInstanceState);

        // LoadProductActivity sets ISUPLOADIMAGE to 1 or 0, and ProductTypeFragment sets it to -1
        // before rebuilding this form. The selected images are therefore cleared on the first
        // entry from the activity and kept after returning from the type picker.
        if (AppContants.ISUPLOADIMAGE == 1 || AppContants.ISUPLOADIMAGE == 0) {
            BitmapHelper.drr.clear();
            BitmapHelper.bmp.clear();
        }

        // Set before loadImageView builds the image area; the submit path only ever sends
        // drr.get(0).
        AppContants.MAX_SELECT_NUM = 1;
        loadImageView(newsLayout);

        et_product_name = (EditText) newsLayout.findViewById(R.id.et_product_name);
        et_price = (EditText) newsLayout.findViewById(R.id.et_price);
        et_other_price = (EditText) newsLayout.findViewById(R.id.et_other_price);
        et_product_tag = (TextView) newsLayout.findViewById(R.id.et_product_tag);
        et_product_type = (TextView) newsLayout.findViewById(R.id.et_product_type);
        et_product_info = (EditText) newsLayout.findViewById(R.id.et_product_info);
        rl__select_product_tag = (RelativeLayout) newsLayout.findViewById(R.id.ll_select_product_tag);
        ll_select_product_type = (RelativeLayout) newsLayout.findViewById(R.id.ll_select_product_type);
        rl__select_product_tag.setOnClickListener(this);
        ll_select_product_type.setOnClickListener(this);
        tv_load_product = (TextView) newsLayout.findViewById(R.id.tv_load_product);
        tv_load_product.setOnClickListener(this);

        // Refills the freshly inflated views from AppContants, which is how a form rebuilt after a
        // picker shows what was entered before.
        setValues();

        Bundle bundle = getArguments();
        // Only a "selected_product" argument takes this path; LoadProductActivity passes
        // "product_id" instead.
        if (bundle != null && bundle.get("selected_product") != null) {
            initPageView((Product) bundle.get("selected_product"));
        }

        return newsLayout;
    }

    // 保存临时数据
    public void saveValues() {
        // Blank or whitespace-only fields are skipped, so clearing a field keeps the previously
        // stored value. Called before leaving for a picker so that typed text is not lost.
        if (et_product_name.getText() != null && !et_product_name.getText().toString().trim().equals(""))
            AppContants.P_NAME = et_product_name.getText().toString().trim();
        if (et_price.getText() != null && !et_price.getText().toString().trim().equals(""))
            AppContants.P_PRICE = et_price.getText().toString().trim();
        if (et_other_price.getText() != null && !et_other_price.getText().toString().trim().equals(""))
            AppContants.P_FEE = et_other_price.getText().toString().trim();
        if (et_product_info.getText() != null && !et_product_info.getText().toString().trim().equals(""))
            AppContants.P_DES = et_product_info.getText().toString().trim();

    }

    public void setValues() {
        if (AppContants.P_NAME != null)
            et_product_name.setText( AppContants.P_NAME);
        if (AppContants.P_PRICE != null)
            et_price.setText(AppContants.P_PRICE);
        if (AppContants.P_FEE != null)
            et_other_price.setText( AppContants.P_FEE);
        // Each tag name is followed by a space, so ["a","b"] shows as "a b "; an empty list leaves
        // the view's current text.
        if (AppContants.SELECT_PRODUCT_TAG_LISTS != null && AppContants.SELECT_PRODUCT_TAG_LISTS.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < AppContants.SELECT_PRODUCT_TAG_LISTS.size(); i++) {
                sb.append(AppContants.SELECT_PRODUCT_TAG_LISTS.get(i) + " ");
            }
            et_product_tag.setText(sb.toString());
        }
        if (AppContants.P_TYPEID_NAME != null)
            et_product_type.setText( AppContants.P_TYPEID_NAME);
        if (AppContants.P_DES != null)
            et_product_info.setText(AppContants.P_DES);

    }

    // 加载转手过来的页面数据
    private void initPageView(Product proObj) {
        // Replaces any selection with the launcher icon and an empty path, and sets
        // BitmapHelper.max to 1.
        BitmapHelper.drr.clear();
        BitmapHelper.bmp.clear();
        // 解析图片
        Bitmap rawBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        BitmapHelper.bmp.add(rawBitmap);
        BitmapHelper.drr.add("");
        BitmapHelper.max = 1;
        // 产品信息
        et_product_name.setText(proObj.getProduce_name());
        et_price.setText(proObj.getPrice());
        et_other_price.setText(proObj.getProductOtherPrice());
        StringBuffer sb = new StringBuffer();
        et_product_tag.setText(sb.toString());
        et_product_type.setText(proObj.getType_id());

        et_product_info.setText(proObj.getDes());
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, AppContants.TITLE, 0,
                "", 0, 0);
    }

    @Override
    protected int loadLayout() {

        return R.layout.fragment_load_product;
    }

    @Override
    public Object doHttpRequest(int msg) {
        switch (msg) {
        case 10002:
            StringBuffer sb = new StringBuffer();
            // Joins the tag ids with commas and no trailing separator, so ["12","15"] gives
            // "12,15" and an empty list gives "".
            for (int i = 0; i < AppContants.SELECT_PRODUCT_TAG_LISTS_IDS.size(); i++) {
                if (i == AppContants.SELECT_PRODUCT_TAG_LISTS_IDS.size() - 1) {
                    sb.append(AppContants.SELECT_PRODUCT_TAG_LISTS_IDS.get(i));
                } else {
                    sb.append(AppContants.SELECT_PRODUCT_TAG_LISTS_IDS.get(i) + ",");
                }
            }
            
            String product_id = null;
            // Prefers the argument set by LoadProductActivity; a create-mode form has neither
            // source, so product_id stays null.
            if (getArguments() != null && getArguments().getString("product_id")!=null) {
                product_id = getArguments().getString("product_id");
            } else if (getActivity().getIntent().getSerializableExtra("product") != null
                    && getActivity().getIntent().getSerializableExtra("tags") != null) {
                // A form rebuilt by the tag or type picker has no arguments; in edit mode the id
                // comes from the product LoadProductActivity was started with.
                product_id = ((Product) getActivity().getIntent().getSerializableExtra("product")).getProduce_id();
            }

            // With no image path, the fields are sent as a hand-built JSON object with a null
            // image. Otherwise JObjectConvertHelper builds the request and only the first path is
            // uploaded.
            if (BitmapHelper.drr == null || BitmapHelper.drr.size() == 0) {
                JSONObject ob = new JSONObject();
                try {
                    ob.put("produce_name", AppContants.P_NAME);
                    ob.put("price", AppContants.P_PRICE);
                    ob.put("des", AppContants.P_DES);
                    ob.put("type_id", AppContants.P_TYPEID);
                    ob.put("surcharge", AppContants.P_FEE);
                    ob.put("tag_id", sb.toString());
                    ob.put("produce_id", product_id);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return IApiFactory.getProductApi().loadProduct(ob, null);
            } else {
                return IApiFactory.getProductApi().loadProduct(
                        JObjectConvertHelper.getInstance().convertProduct(AppContants.P_NAME, AppContants.P_PRICE, AppContants.P_DES,
                                AppContants.P_TYPEID, AppContants.P_FEE, sb.toString(),product_id),
                        BitmapHelper.drr.get(0));
            }

        // Fetches the tag list and shows ProductTagFragment, first registering a new
        // LoadProductFragment as the previous fragment so the form can be rebuilt afterwards.
        case 10003:
            ArrayList<Tag> tagList = new ArrayList<Tag>();
            tagList = IApiFactory.getProductApi().getTagList(new JSONObject());
            Bundle tagBundle = new Bundle();
            tagBundle.putParcelableArrayList("tag_list", tagList);
            ((BaseActivity) getActivity()).setPreFragment(new LoadProductFragment());
            ((BaseActivity) getActivity()).replaceFragment(new ProductTagFragment(), tagBundle, 0, true);

            break;
        // Fetches the type list for ProductTypeFragment, which reads it from the
        // "product_type_list" argument; the cast assumes the host is LoadProductActivity.
        case 10004:
            ArrayList<Type> typeList = IApiFactory.getProductApi().getTypeList(new JSONObject());

            Bundle typeBundle = new Bundle();
            typeBundle.putParcelableArrayList("product_type_list", typeList);
            ((LoadProductActivity) getActivity()).replaceFragment(new ProductTypeFragment(), typeBundle, 0, true);

            break;

        }
        return null;
    }

    @Override
    protected View getLoadingView() {

        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Checks run in a fixed order: name, price, surcharge, tags, type, then description. The
        // first failure shows its toast and stops. An image is required only when ISUPLOADIMAGE is
        // 1.
        case R.id.tv_load_product:

            if (isClickbale) {
                if (et_product_name.getText() != null && !et_product_name.getText().toString().trim().equals("")) {
                    if (et_price.getText() != null && !et_price.getText().toString().trim().equals("")) {
                        if (et_other_price.getText() != null
                                && !et_other_price.getText().toString().trim().equals("")) {
                            if (AppContants.SELECT_PRODUCT_TAG_LISTS != null
                                    && AppContants.SELECT_PRODUCT_TAG_LISTS.size() != 0) {
                                // This break leaves the switch, so no request is sent until a type
                                // is chosen.
                                if (AppContants.P_TYPEID == null) {
                                    Toast.makeText(getActivity(), "请选择分类", Toast.LENGTH_LONG).show();
                                    break;
                                }
                                if (et_product_info.getText() != null
                                        && !et_product_info.getText().toString().trim().equals("")) {
                                    if (AppContants.ISUPLOADIMAGE == 1
                                            && (BitmapHelper.drr == null || BitmapHelper.drr.size() == 0)) {
                                        Toast.makeText(getActivity(), "请选择产品图片", Toast.LENGTH_LONG).show();
                                    } else {
                                        LogUtils.debugInfo("aaaa", "shangyi ");
                                        // The trimmed field text overwrites AppContants here
                                        // because doHttpRequest builds the request from those
                                        // fields, not from the views.
                                        AppContants.P_NAME = et_product_name.getText().toString().trim();
                                        AppContants.P_PRICE = et_price.getText().toString().trim();
                                        AppContants.P_FEE = et_other_price.getText().toString().trim();
                                        AppContants.P_DES = et_product_info.getText().toString().trim();
                                        ((BaseActivity) getActivity()).sendHttpRequest(10002);
                                        isClickbale = false;
                                    }
                                } else
                                    Toast.makeText(getActivity(), "请填写产品详情", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), "请选择标签", Toast.LENGTH_LONG).show();
                            }
                        } else
                            Toast.makeText(getActivity(), "请填写附加费", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(getActivity(), "请填写价格", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getActivity(), "请填写名称", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "上传中，请耐心等待", Toast.LENGTH_LONG).show();
            }

            break;
        case R.id.ll_select_product_tag:
            // The keyboard is hidden and the typed text saved before the form is replaced by the
            // picker.
            InputMethodManager imm = (InputMethodManager) ((BaseActivity) getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_product_tag.getWindowToken(), 0); //强制隐藏键盘
            
            saveValues();
            ((BaseActivity) getActivity()).sendHttpRequest(10003);
            break;
        case R.id.ll_select_product_type:
            InputMethodManager imms = (InputMethodManager) ((BaseActivity) getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
            imms.hideSoftInputFromWindow(et_product_type.getWindowToken(), 0); //强制隐藏键盘
            
            saveValues();
            ((BaseActivity) getActivity()).sendHttpRequest(10004);
            break;

        }

    }

    @Override
    public void updateFragmentUI(Message msg) {
        switch (msg.what) {
        case 10002:

            // For code 10002, msg.obj must hold a non-null Boolean, because it is unboxed in the
            // test below.
            Boolean isload = (Boolean) msg.obj;
            if (isload) {
                // Success clears the shared image lists so the next form starts empty, then
                // returns result code 1005 to the caller and finishes.
                BitmapHelper.drr.clear();
                BitmapHelper.bmp.clear();
                Intent intent = new Intent(getActivity(), OwnActivity.class);
                intent.putExtra("index", "4");
                getActivity().setResult(1005);
                getActivity().finish();

            } else {
                LogUtils.debugInfo("aaaa","失败");
                // On failure the form stays open and submitting is allowed again.
                isClickbale = true;
            }

            break;

        }

    }

    /**
     * Unlike BusinessFragment, the base class handles the click before the activity is finished.
     */
    public void onDrawableRightClick(View view) {
        super.onDrawableRightClick(view);
        getActivity().finish();
    }

}
