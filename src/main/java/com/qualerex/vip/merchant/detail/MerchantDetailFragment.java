/*
 * Shows one merchant's details from the Merchant stored under "selected_merchant" in the fragment
 * arguments: photo, name, rating, price, service and comment counts, a tag strip and the
 * service-area text. The "current_fragment" argument picks one of two layouts. The product-page
 * variant shows a tappable comment row, and the merchant-page variant shows the description and
 * address instead. A flip row toggles the description and service-area text between full height
 * and two ellipsized lines. The hosting activity must be a BaseActivity, which this fragment
 * registers itself with; a share request builds a share sheet from the merchant's fields.
 */
package com.qualerex.vip.merchant.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualerex.vip.R;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.core.component.view.MyView;
import com.qualerex.vip.core.utils.UsefulUIUtils;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.product.detail.CustomCommentFragment;
import com.qualerex.vip.utils.OneKeyShareUtils;

public class MerchantDetailFragment extends Fragment implements View.OnClickListener, IBundler,
		OneKeyShareUtils.OneShareListener {

	/**
	 * Starts true, so the first tap on the flip row expands both texts; each tap after that
	 * inverts it and picks the opposite state.
	 */
	private boolean show_all_scope = true;

	/**
	 * Assigned at the end of initDifferentUI, after the flip listener is attached; the listener
	 * reads it only on a later tap, by which time it is set.
	 */
	private TextView tv_scope;

	private Merchant merchant;
	private TextView tv_merchant_info;

	/**
	 * Non-null only when the arguments carry a "NO_show_tags" entry; any non-null value hides the
	 * tag strip.
	 */
	private String no_show_tags = null;

	/**
	 * Both constants are compared case-insensitively with the "current_fragment" argument; the
	 * page fragment writes its simple class name there, which matches MERCHANT_PAGE_DETAIL.
	 */
	private static final String MERCHANT_PAGE_DETAIL = "MerchantDetailPageFragment";
	private static final String PRODUCT_PAGE_DETAIL = "ProductDetailPageFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View newsLayout = inflater.inflate(R.layout.merchant_detail,
				container, false);
		// Every later step, including both click handlers and sharing, dereferences this merchant,
		// so the arguments must contain it before the view is built.
		merchant = (Merchant) getArguments().getSerializable(
				"selected_merchant");

		ImageView iv_merchant_img = (ImageView) newsLayout
				.findViewById(R.id.iv_merchant_img);
		ImageView iv_call = (ImageView) newsLayout.findViewById(R.id.iv_call);
		iv_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is read from the merchant at tap time, not when the listener is
				// created.
				UsefulUIUtils.call(getActivity(), merchant.getMobile());
			}
		});

		ImageLoader.getInstance().displayImage(merchant.getAttach_id(),
				iv_merchant_img);
		TextView tv_merchant_name = (TextView) newsLayout
				.findViewById(R.id.tv_merchant_name);
		tv_merchant_name.setText(merchant.getName());
		// A level of "0" hides the rating bar but keeps its space (INVISIBLE); any other level is
		// parsed as the star count, so "3" shows three stars.
		if (merchant.getLv().equals("0")) {
			((RatingBar) newsLayout.findViewById(R.id.rb_merchant_star))
					.setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) newsLayout.findViewById(R.id.rb_merchant_star))
					.setNumStars(Integer.valueOf(merchant.getLv()));
		}
		((TextView) newsLayout.findViewById(R.id.tv_average_price))
				.setText(merchant.getAverage_price());
		((TextView) newsLayout.findViewById(R.id.tv_service_count))
				.setText(merchant.getService_count());
		((TextView) newsLayout.findViewById(R.id.tv_user_comment)).setText("("
				+ merchant.getComment_count() + ")");
		loadMerchantTags(newsLayout);

		// Also assigns tv_merchant_info and tv_scope, which the flip listener and the
		// expand/collapse logic rely on.
		initDifferentUI(newsLayout);
		((BaseActivity) getActivity()).setBaseInterface(this);
		return newsLayout;
	}

	/**
	 * 初始化不同的UI
	 * 
	 * @param newsLayout
	 */
	private void initDifferentUI(View newsLayout) {
		ImageView iv_arrow_right = (ImageView) newsLayout
				.findViewById(R.id.iv_arrow_right);
		tv_merchant_info = (TextView) newsLayout
				.findViewById(R.id.tv_merchant_info);
		TextView tv_merchant_detail_address = (TextView) newsLayout
				.findViewById(R.id.tv_merchant_detail_address);
		RelativeLayout ll_user_comment = (RelativeLayout) newsLayout
				.findViewById(R.id.ll_user_comment);
		ll_user_comment.setOnClickListener(this);
		// If neither constant matches, including when the argument is missing, every visibility
		// stays as the layout defines it.
		String curFragment = getArguments().getString("current_fragment");
		if (PRODUCT_PAGE_DETAIL.equalsIgnoreCase(curFragment)) {
			iv_arrow_right.setVisibility(View.VISIBLE);
			ll_user_comment.setVisibility(View.VISIBLE);
			tv_merchant_info.setVisibility(View.GONE);
			tv_merchant_detail_address.setVisibility(View.GONE);
		} else if (MERCHANT_PAGE_DETAIL.equalsIgnoreCase(curFragment)) {
			iv_arrow_right.setVisibility(View.GONE);
			ll_user_comment.setVisibility(View.GONE);
			tv_merchant_info.setVisibility(View.VISIBLE);
			tv_merchant_info.setText("个人简介：" + merchant.getDes());
			tv_merchant_detail_address.setVisibility(View.VISIBLE);
			tv_merchant_detail_address.setText("详细地址：" + merchant.getAddress());
		}
		newsLayout.findViewById(R.id.ll_flip).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Expanding lifts the single-line limit on both texts; collapsing below
						// restores two lines with an ellipsis at the end.
						if (show_all_scope) {
							tv_merchant_info.setSingleLine(false);
							tv_scope.setSingleLine(false);
							show_all_scope = false;
						} else {
							tv_scope.setLines(2);
							tv_scope.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
							tv_merchant_info.setLines(2);
							tv_merchant_info.setEllipsize(TextUtils.TruncateAt
									.valueOf("END"));
							show_all_scope = true;
						}
					}
				});
		// Each area title is followed by a space, so areas titled A and B give the label followed
		// by "A B "; a null array shows the label with 无 (none).
		if (merchant.getServiceArea() != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < merchant.getServiceArea().length; i++) {
				sb.append(merchant.getServiceArea()[i].getTitle()).append(" ");

			}
			tv_scope = (TextView) newsLayout.findViewById(R.id.tv_service_scope);
			tv_scope.setText("服务商圈：" + sb.toString());
		} else {
			tv_scope = (TextView) newsLayout.findViewById(R.id.tv_service_scope);
			tv_scope.setText("服务商圈：无");
		}
	}

	private void loadMerchantTags(View newsLayout) {
		LinearLayout dll_merchant_tag = (LinearLayout) newsLayout
				.findViewById(R.id.dll_merchant_tag);
		// The field is set only when the entry is present; otherwise it keeps its previous value.
		if (getArguments() != null
				&& getArguments().getString("NO_show_tags") != null) {
			no_show_tags = getArguments().getString("NO_show_tags");
		}
		if (merchant.getMerchantTags() != null
				&& merchant.getMerchantTags().size() > 0
				&& no_show_tags == null) {
			// A fresh DisplayMetrics is filled, so taking 100 pixels off widthPixels changes only
			// this copy; that reduced width is passed to MyView together with the tag list.
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			metrics.widthPixels = metrics.widthPixels - 100;
			LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			parames.rightMargin = 10;
			dll_merchant_tag.addView(new MyView(getActivity(), merchant
					.getMerchantTags(), metrics), parames);
			dll_merchant_tag.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the strip's space in the layout.
			dll_merchant_tag.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_user_comment:
			// A count above zero opens CustomCommentFragment with this fragment's own arguments,
			// which carry the merchant under "selected_merchant". Zero shows a toast instead; a
			// duration of 0 is Toast.LENGTH_SHORT.
			if (Integer.valueOf(merchant.getComment_count()) > 0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("selected_merchant", merchant);
				((BaseActivity) getActivity()).replaceFragment(
						new CustomCommentFragment(), getArguments(), 0, true);
			} else {
				Toast.makeText(getActivity(), "还没有任何顾客评论！", 0).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void fromFragment(Bundle bundle) {

	}

	/**
	 * Returns the arguments bundle itself, so a caller changing it changes what this fragment
	 * reads.
	 */
	@Override
	public Bundle getBundle() {
		return getArguments();
	}

	@Override
	public void onShareClick() {
		showOneKeyShare();
	}

	private void showOneKeyShare() {
		// Does nothing unless a merchant is loaded and its uid is non-empty. The description is
		// cut to its first 100 characters, so 150 become 100, and only that shortened text goes to
		// the customize callback. The link is BASE_SHAER_SERVICE_URL followed by the service id.
		if (merchant != null && !TextUtils.isEmpty(merchant.getUid())) {
			String productInfo = merchant.getDes();
			if (!TextUtils.isEmpty(productInfo) && productInfo.length() > 100) {
				productInfo = productInfo.substring(0, 100);
			}
			String title = merchant.getName();
			String url = OneKeyShareUtils.BASE_SHAER_SERVICE_URL
					+ merchant.getService_id();
			// 分享
			OnekeyShare onekeyShare = new OnekeyShare();
			onekeyShare.setTitle(merchant.getName());
			onekeyShare.setText("服务人员详情：" + url);
			onekeyShare.setUrl(url);
			onekeyShare.setSite("DemoSite");
			onekeyShare.setSiteUrl("");
			onekeyShare.setSilent(false);
			onekeyShare.setShareContentCustomizeCallback(new OneKeyShareUtils.CustomShareStype(
					getActivity(), productInfo, title, url));
			onekeyShare.show(getActivity());
		}

	}

}
