/*
 * Runs the service-provider application form across a round trip to the tag picker. The picker
 * replaces this fragment and a new instance is built on return. For that reason the typed text
 * lives in the static array saved, and the chosen tags and photos live in static lists on
 * AppContants and BitmapHelper. Tapping the tag row saves the text and requests the tag list as
 * 10030; a non-empty list opens ProductTagFragment. Submitting as 10028 checks the fields in order
 * and then uploads the form with its photos. Success clears all the shared state and closes the
 * activity.
 */
package com.qualerex.vip.own.apply;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.gridview.AbstractGridviewFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.utils.BitmapHelper;
import com.qualerex.vip.merchant.tag.ProductTagFragment;
import com.qualerex.vip.model.Tag;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application (or re-application after rejection) to become a service provider: contact details,
 * personal tags (ServiceUser/servicetopTag, picked in the shared tag screen) and photos.
 * tv_apply_confirm goes through OwnActivity.onViewClicked as request 10028.
 */
public class MerchantApplyFragment extends AbstractGridviewFragment implements View.OnClickListener {
	/** Typed text, kept while the tag picker is open (it comes back with a new instance). */
	private static String[] saved = new String[4];
	/**
	 * Field order is name, phone, address, description, and it must match the indexes of saved and
	 * the checks in doHttpRequest.
	 */
	private EditText[] fields;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View newsLayout = super.onCreateView(inflater, container, savedInstanceState);
		// Coming back from the tag picker keeps the form; any other entry starts a new one.
		if (!(baseActivity.getPreFragment() instanceof ProductTagFragment
				|| baseActivity.getPreFragment() instanceof MerchantApplyFragment)) {
			// Text, tags and photos are all reset together, so a new application starts with none
			// of the previous one's data.
			saved = new String[4];
			AppContants.SELECT_MERCHANT_TAG_LISTS = null;
			AppContants.SELECT_MERCHANT_TAG_LISTS_IDS = null;
			BitmapHelper.drr.clear();
			BitmapHelper.bmp.clear();
			BitmapHelper.max = 0;
		}
		// The photo limit is a shared value, so it is set to 4 again each time this view is built.
		AppContants.MAX_SELECT_NUM = 4;
		loadImageView(newsLayout);

		fields = new EditText[]{(EditText) newsLayout.findViewById(R.id.et_apply_name),
				(EditText) newsLayout.findViewById(R.id.et_apply_phone),
				(EditText) newsLayout.findViewById(R.id.et_apply_address),
				(EditText) newsLayout.findViewById(R.id.et_apply_des)};
		for (int i = 0; i < fields.length; i++) {
			// On a fresh array the entries are null, and setText(null) leaves the field empty.
			fields[i].setText(saved[i]);
		}
		if (AppContants.SELECT_MERCHANT_TAG_LISTS != null) {
			((TextView) newsLayout.findViewById(R.id.tv_apply_tag)).setText(TextUtils.join(" ", AppContants.SELECT_MERCHANT_TAG_LISTS));
		}
		newsLayout.findViewById(R.id.ll_select_tag).setOnClickListener(this);
		return newsLayout;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < fields.length; i++) {
			// The text is saved before leaving because the tag picker replaces this fragment and
			// its views.
			saved[i] = fields[i].getText().toString().trim();
		}
		baseActivity.sendHttpRequest(10030);
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_merchant_apply;
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "申请成为服务人员", 0, "", 0, 0);
	}

	@Override
	public Object doHttpRequest(int requestId) throws JSONException {
		if (requestId == 10030) {
			// The tag list is fetched again on every tap of the tag row.
			return IApiFactory.getMerchantApi().getTagList(new JSONObject());
		}
		if (requestId != 10028) {
			return null;
		}
		for (int i = 0; i < fields.length; i++) {
			saved[i] = fields[i].getText().toString().trim();
		}
		// The checks stop at the first missing item, in the order name, phone, address, tags,
		// photos, and the description is optional. Example: with a name filled in and the phone
		// left empty, the phone message is returned even when no photo is chosen.
		String error = TextUtils.isEmpty(saved[0]) ? "请填写姓名"
				: TextUtils.isEmpty(saved[1]) ? "请填写联系电话"
				: TextUtils.isEmpty(saved[2]) ? "请填写服务地址"
				: AppContants.SELECT_MERCHANT_TAG_LISTS_IDS == null || AppContants.SELECT_MERCHANT_TAG_LISTS_IDS.isEmpty() ? "请选择个人标签"
				: BitmapHelper.drr.isEmpty() ? "请上传照片" : null;
		if (error != null) {
			// Check errors are shaped like a server reply with status 0, so updateFragmentUI
			// parses them the same way as a real response.
			return new JSONObject().put("status", 0).put("msg", error).toString();
		}
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("name", saved[0]);
		jsonObj.put("mobile", saved[1]);
		jsonObj.put("address", saved[2]);
		jsonObj.put("des", saved[3]);
		// Example: the ids ["3", "7"] are joined into "3,7".
		jsonObj.put("tag_id", TextUtils.join(",", AppContants.SELECT_MERCHANT_TAG_LISTS_IDS));
		jsonObj.put("area_id", AppContants.USER_CURRENT_CITY_ID);
		// ISUPLOADINFOR is true only while the upload call runs; the finally block resets it after
		// success, after an IOException and after any other exception.
		AppContants.ISUPLOADINFOR = true;
		try {
			// The upload receives a copy of the photo paths, so later changes to BitmapHelper.drr
			// leave the list already passed unchanged.
			return IApiFactory.getMerchantApi().applyForMerchantMorePic(jsonObj, new ArrayList<String>(BitmapHelper.drr));
		} catch (IOException e) {
			e.printStackTrace();
			// A null result makes updateFragmentUI show the retry message.
			return null;
		} finally {
			AppContants.ISUPLOADINFOR = false;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void updateFragmentUI(Message msg) {
		if (msg.what == 10030) {
			// For 10030 the result is expected to be a list of Tag, since it is put into the
			// bundle as a parcelable list.
			ArrayList<Tag> tags = (ArrayList<Tag>) msg.obj;
			if (tags == null || tags.isEmpty()) {
				Toast.makeText(getActivity(), "暂无可选标签", Toast.LENGTH_SHORT).show();
				return;
			}
			// The tag screen edits these lists in place when they exist, which records the ids too.
			if (AppContants.SELECT_MERCHANT_TAG_LISTS == null || AppContants.SELECT_MERCHANT_TAG_LISTS_IDS == null) {
				AppContants.SELECT_MERCHANT_TAG_LISTS = new ArrayList<String>();
				AppContants.SELECT_MERCHANT_TAG_LISTS_IDS = new ArrayList<String>();
			}
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("tag_list", tags);
			// Marks this fragment as the previous one, so onCreateView keeps the form when the
			// picker returns.
			baseActivity.setPreFragment(this);
			baseActivity.replaceFragment(new ProductTagFragment(), bundle, 0, true);
		} else if (msg.what == 10028) {
			try {
				if (msg.obj == null) {
					Toast.makeText(getActivity(), "提交失败，请重试", Toast.LENGTH_SHORT).show();
				} else if (isSuccess(new JSONObject((String) msg.obj))) {
					Toast.makeText(getActivity(), "申请已提交，请等待审核", Toast.LENGTH_LONG).show();
					// Clears the same shared state as a fresh entry, so the next application
					// starts empty.
					saved = new String[4];
					AppContants.SELECT_MERCHANT_TAG_LISTS = null;
					AppContants.SELECT_MERCHANT_TAG_LISTS_IDS = null;
					BitmapHelper.drr.clear();
					BitmapHelper.bmp.clear();
					BitmapHelper.max = 0;
					getActivity().finish();
				}
			} catch (JSONException e) {
				// A reply that is not valid JSON is reported as a failed submit.
				Toast.makeText(getActivity(), "提交失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected View getLoadingView() {
		return null;
	}
}
