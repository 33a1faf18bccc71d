/*
 * Adapts the shared TagFragment screen for choosing product tags, using a tag list the caller
 * supplies through the fragment arguments. It registers itself as the tag listener and reads that
 * list before letting the base class build the view, then sets the prompt text and title bar; its
 * loading view, request and UI-update hooks return null or do nothing.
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

public class ProductTagFragment extends TagFragment implements TagFragment.TagListener {

    private List<Tag> tagList = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tagListener = this;
        // Arguments must be attached before the view is created; a missing "tag_list" key leaves
        // tagList null, and getTagData then returns that null.
        tagList = getArguments().getParcelableArrayList("tag_list");
        View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) newsLayout.findViewById(R.id.tv_view1)).setText("请选择和产品相关的标签");
        return newsLayout;
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "选择产品标签", 0, "", 0, 0);
    }

    @Override
    public List<Tag> getTagData() {
        return tagList;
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
