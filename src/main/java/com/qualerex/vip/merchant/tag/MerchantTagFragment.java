/*
 * Adapts the shared TagFragment screen for choosing personal tags: it registers itself as the tag
 * listener, lets the base class build the view, then fills in the prompt text and title bar. The
 * tag data it hands back comes from the strs field, and its loading view, request and UI-update
 * hooks return null or do nothing.
 */
package com.qualerex.vip.merchant.tag;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.base.tag.TagFragment;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.Tag;

import java.util.List;

public class MerchantTagFragment extends TagFragment implements TagFragment.TagListener {

    private List<Tag> strs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super.onCreateView so the listener is already in place while the base class
        // builds the view.
        tagListener = this;
        View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) newsLayout.findViewById(R.id.tv_view1)).setText("请选择和自己相关的标签");
        return newsLayout;
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "选择个人标签", 0, "", 0, 0);
    }

    @Override
    public List<Tag> getTagData() {
        return strs;
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    public Object doHttpRequest(int msg) {

        return null;
    }

    @Override
    public void updateFragmentUI(Message msg) {

    }


}
