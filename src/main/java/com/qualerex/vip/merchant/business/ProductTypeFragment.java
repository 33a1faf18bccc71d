/*
 * Lists the product types passed in the "product_type_list" argument. On a tap, it stores the
 * chosen type in AppContants and swaps back to a new LoadProductFragment. The form reads
 * P_TYPEID_NAME in setValues and P_TYPEID when validating and submitting.
 */
package com.qualerex.vip.merchant.business;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualerex.vip.R;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.Type;

import java.util.List;

public class ProductTypeFragment extends BaseFragment {

    private ListView lv_list;
    private List<Type>  typeList;
    protected TitleBar loadTitleBar(View newsLayout) {
        return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "产品类别", 0, "",
                0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
        // getArguments() must be non-null; the 10004 request in LoadProductFragment supplies this
        // bundle.
        typeList = getArguments().getParcelableArrayList("product_type_list");
        lv_list = (ListView) newsLayout.findViewById(R.id.lv_list);
        lv_list.setAdapter(new ProductTypeAdapter(getActivity(), typeList));
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
                AppContants.P_TYPEID = typeList.get(paramInt).getTypeId();
                AppContants.P_TYPEID_NAME = typeList.get(paramInt).getTypeName();
                // Setting -1 keeps the new form's onCreateView from clearing the selected images,
                // which it does only for 0 or 1.
                AppContants.ISUPLOADIMAGE = -1 ;
                ((LoadProductActivity) getActivity()).setPreFragment(new ProductTypeFragment());
                ((LoadProductActivity) getActivity()).replaceFragment(new LoadProductFragment(), null, 1, false);

            }
        });
        return newsLayout;
    }
    @Override
    protected int loadLayout() {
        
        return R.layout.fragment_listview;
    }


    @Override
    public Object doHttpRequest(int msg) {

        return null;
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    public void updateFragmentUI(Message msg) {

    }

}
