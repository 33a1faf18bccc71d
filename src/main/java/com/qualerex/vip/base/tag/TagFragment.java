/*
 * Abstract tag-picking screen. Subclasses supply the tags through tagListener, the user toggles up
 * to five of them in a grid, and the confirm button writes the choice into AppContants and returns
 * to the fragment it came from. Which AppContants lists are read on open and written on confirm
 * depends on whether the activity's previous fragment is a MerchantApplyFragment or a
 * LoadProductFragment. The name list and the id list are changed by the same clicks, so their
 * entries stay in the same order.
 */
package com.qualerex.vip.base.tag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.merchant.business.LoadProductFragment;
import com.qualerex.vip.merchant.tag.ProductTagFragment;
import com.qualerex.vip.model.Tag;
import com.qualerex.vip.own.apply.MerchantApplyFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class TagFragment extends BaseFragment {

	private List<Tag> strs;// 标签集
	protected TextView tv_confirm_select_tag;// 确认提交
	/**
	 * Must be set before onCreateView runs, because getTagData is called there without a null
	 * check.
	 */
	protected TagListener tagListener;
	private List<String> selectTag;// 选择的标签
	/**
	 * Tag ids in the same order as the names in selectTag.
	 */
	private List<String> selectTag_ids;// 选择的标签id

	public interface TagListener {
		List<Tag> getTagData();
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_tag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View newsLayout = super.onCreateView(inflater, container,
				savedInstanceState);
		// Starts from empty lists. When AppContants already holds a selection for the calling
		// screen, the fragment uses those same list objects instead, so each toggle edits the
		// shared lists directly.
		selectTag = new ArrayList<String>();
		selectTag_ids = new ArrayList<String>();
		if ((((BaseActivity) getActivity())
				.getPreFragment() instanceof MerchantApplyFragment)
				&& AppContants.SELECT_MERCHANT_TAG_LISTS != null) {
			selectTag = AppContants.SELECT_MERCHANT_TAG_LISTS;
			selectTag_ids = AppContants.SELECT_MERCHANT_TAG_LISTS_IDS;
		} else if (((BaseActivity) getActivity())
				.getPreFragment() instanceof LoadProductFragment
				&& AppContants.SELECT_PRODUCT_TAG_LISTS != null) {
			selectTag = AppContants.SELECT_PRODUCT_TAG_LISTS;
			selectTag_ids = AppContants.SELECT_PRODUCT_TAG_LISTS_IDS;
		}

		// strs is read once here; the adapter and the item click handler both index into it by
		// grid position.
		strs = tagListener.getTagData();

		tv_confirm_select_tag = (TextView) newsLayout
				.findViewById(R.id.tv_confirm_select_tag);
		tv_confirm_select_tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm is refused with a toast when nothing is chosen. Otherwise the
				// destination depends on the previous fragment's type, and if it is neither type
				// nothing happens.
				if (selectTag.size() == 0) {
					Toast.makeText(getActivity(), "至少选择一个标签",
							Toast.LENGTH_LONG).show();
				} else {
					if (((BaseActivity) getActivity())
							.getPreFragment() instanceof MerchantApplyFragment) {
						AppContants.SELECT_MERCHANT_TAG_LISTS = selectTag;
						((BaseActivity) getActivity())
								.setPreFragment(new ProductTagFragment());
						((BaseActivity) getActivity())
								.replaceFragment(
										new MerchantApplyFragment(),
										null,
										1, false);
					} else if (((BaseActivity) getActivity())
							.getPreFragment() instanceof LoadProductFragment) {
						AppContants.ISUPLOADIMAGE = -1;
						AppContants.SELECT_PRODUCT_TAG_LISTS = selectTag;
						AppContants.SELECT_PRODUCT_TAG_LISTS_IDS = selectTag_ids;
						((BaseActivity) getActivity())
								.replaceFragment(
										new LoadProductFragment(),
										null,
										1, false);
					}
				}
			}
		});
		final GridView gv_tags = (GridView) newsLayout.findViewById(R.id.gv_tag);

		final TagAdapter tagsAdapter = new TagAdapter(getActivity(), strs);
		// The adapter holds selectTag by reference, so the toggles below only need a redraw to
		// show the new colours.
		tagsAdapter.setSeclection(selectTag);
		tagsAdapter.notifyDataSetChanged();
		gv_tags.setAdapter(tagsAdapter);

		gv_tags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a chosen tag removes its name and id; tapping an unchosen one adds both
				// unless five are already chosen. For example, with five picked, a sixth tap only
				// shows the toast and leaves both lists unchanged.
				if (selectTag.contains(strs.get(position).getTagName())) {
					selectTag.remove(strs.get(position).getTagName());
					selectTag_ids.remove(strs.get(position).getTagId());
					tagsAdapter.setSeclection(selectTag);
					tagsAdapter.notifyDataSetChanged();
				} else {
					// 放入集合到一定数量，不能再放入
					if (selectTag.size() == 5) {
						Toast.makeText(getActivity(), "最多只能选择5个",
								Toast.LENGTH_SHORT).show();
					} else {
						selectTag.add(strs.get(position).getTagName());
						selectTag_ids.add(strs.get(position).getTagId());
						tagsAdapter.setSeclection(selectTag);
						tagsAdapter.notifyDataSetChanged();

					}
				}
			}
		});
		return newsLayout;
	}

}
