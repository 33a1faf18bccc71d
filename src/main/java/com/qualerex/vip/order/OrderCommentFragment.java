/*
 * Shows a review form for one order and submits it. initView fills the header from the fragment
 * arguments, builds one toggleable view per comment tag, and wires the photo strip, the call
 * button and the submit button. Submit checks that the text is not empty, joins the selected tag
 * texts, and opens a dimmed confirm popup. Its confirm sends request code 10040; doHttpRequest
 * builds the JSON body and compresses the photos for that code, and updateFragmentUI reports the
 * outcome. Picked photos reach this fragment through the static BitmapHelper lists, which
 * setUserVisibleHint drains into the adapter.
 */
package com.qualerex.vip.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.dialog.CustomDialogFragment;
import com.qualerex.vip.core.component.popup.CustomPopupWindow;
import com.qualerex.vip.core.component.textview.CustomTextView;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.component.view.FlowLayout;
import com.qualerex.vip.core.component.view.HorizontalListView;
import com.qualerex.vip.core.utils.BitmapHelper;
import com.qualerex.vip.core.utils.FileUtils;
import com.qualerex.vip.core.utils.UsefulUIUtils;
import com.qualerex.vip.image.PhotoAlbumActivity;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.merchant.photo.PhotoImgeActivity;
import com.qualerex.vip.model.CommentTags;
import com.qualerex.vip.model.Order;
import com.qualerex.vip.order.pay.OrderCommentImageAdapter;
import com.qualerex.vip.utils.ImageZip;
import com.qualerex.vip.utils.ObjectAnimatorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three listener interfaces are served by initPopupView for the photo chooser, an empty
 * onClick, and doPositiveClick and doNegativeClick for the confirm dialog.
 */
public class OrderCommentFragment extends BaseFragment implements
		CustomPopupWindow.CustomPopupWindowListener, View.OnClickListener,
		CustomDialogFragment.CustomDialogListener {
	@Bind(R.id.tv_left)
	CustomTextView tvLeft;
	@Bind(R.id.tv_merchant_name)
	TextView tvMerchantName;
	@Bind(R.id.tv_call_merchant)
	TextView tvCallMerchant;
	@Bind(R.id.iv_product_img)
	ImageView ivProductImg;
	@Bind(R.id.tv_product_name)
	TextView tvProductName;
	@Bind(R.id.tv_product_price)
	TextView tvProductPrice;
	@Bind(R.id.tv_price_info)
	TextView tvPriceInfo;
	@Bind(R.id.ratingbar)
	RatingBar ratingbar;
	@Bind(R.id.al_comment_tag)
	FlowLayout alCommentTag;
	@Bind(R.id.et_content)
	EditText etContent;
	@Bind(R.id.tv_commit_comment)
	TextView tvCommitComment;
	@Bind(R.id.lv_images)
	HorizontalListView lvImages;

	@Bind(R.id.rl_biaoqian)
	RelativeLayout rlBiaoqian;
	@Bind(R.id.tv_order_totle_price)
	TextView tvOrderTotlePrice;
	@Bind(R.id.img1)
	ImageView img1;
	@Bind(R.id.t3)
	TextView t3;
	@Bind(R.id.t4)
	TextView t4;
	@Bind(R.id.rl_parent)
	RelativeLayout rlParent;
	
	/**
	 * These strings are copied from the arguments in initView and only displayed, except phone,
	 * which the call button dials.
	 */
	String price;
	String productName;
	String image;
	String total;
	String merchantName;
	/**
	 * Free photo slots out of four, recomputed before the chooser opens and handed to the album
	 * screen as its "type" extra; with one photo attached it becomes 3.
	 */
	int canSelectNum = 4;
	/**
	 * Text of every selected tag, joined with commas in display order and rebuilt on each submit.
	 * It stays empty when nothing is selected.
	 */
	String tag_Id = "";
	String phone;

	/**
	 * The photo source chooser; each of its three buttons dismisses it before acting.
	 */
	private CustomPopupWindow customPopupWindow;

	/**
	 * The confirm dialog that showExitDialog creates; doPositiveClick and doNegativeClick both
	 * dismiss it.
	 */
	private CustomDialogFragment exitDialog;
	OrderCommentImageAdapter imageAdapter;
	View newsLayout;

	Order data;
	List<CommentTags> commentTags ;
	
	/**
	 * allTags and isSelecte are parallel: index i in each refers to the i-th tag, so both are
	 * filled together in the same loop and always have equal size.
	 */
	List<TextView> allTags ;
	List<Boolean> isSelecte;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views are bound before initView runs, because initView writes to the bound fields
		// straight away.
		newsLayout = super.onCreateView(inflater, container, savedInstanceState);
		// Kept for initPopWindow, which inflates the confirm popup long after this call returns.
		mInflater = inflater;
		ButterKnife.bind(this, newsLayout);
		initView(inflater,newsLayout);
		return newsLayout;
	}

	private void initView(final LayoutInflater inflater, final View newsLayout) {

		// The arguments must be present, since every value below is read from them without a null
		// check on the bundle.
		Bundle bundle = getArguments();
		BitmapHelper.drr.clear(); // a new form starts without the photos picked elsewhere

		data = (Order) bundle.getSerializable("data");
		total = bundle.getString("total");					
		merchantName = bundle.getString("merchantName");
		productName = bundle.getString("productName");
		price = bundle.getString("price");
		image = bundle.getString("image");
		phone = bundle.getString("phone");
		final List<CommentTags> tags = (List<CommentTags>) bundle.getSerializable("tags");

		tvMerchantName.setText(merchantName);
		tvProductName.setText(productName);
		tvProductPrice.setText("价格:  ¥" + price);
		tvOrderTotlePrice.setText(total);
		// The same total string fills two labels.
		tvPriceInfo.setText(total);

		isSelecte = new ArrayList<Boolean>();
		allTags = new ArrayList<TextView>();

		// With no tags the whole tag section is hidden and both parallel lists stay empty, so
		// submit produces an empty tag_Id.
		if (tags!=null && tags.size()>0) {
			for (int i = 0; i < tags.size(); i++) {
				isSelecte.add(false);
				View view = inflater.inflate(R.layout.order_tags, null);
				TextView tv = (TextView) view.findViewById(R.id.tv_order_comment);
				allTags.add(tv);
				// The loop index is copied into a final local so each listener toggles its own
				// tag's entry in isSelecte.
				final int j = i;
				final TextView finalTv = tv;
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each tap flips one entry: the first tap on a tag selects it and sets the
						// highlighted background and color, the next tap restores the unselected
						// look.
						if (isSelecte.get(j)){
							finalTv.setBackgroundResource(R.drawable.order_commenttag_unselected);
							finalTv.setTextColor(getActivity().getResources().getColor(R.color.quick_book_left));
							isSelecte.set(j, false);
						}else{
							finalTv.setBackgroundResource(R.drawable.order_commenttag_selected);
							finalTv.setTextColor(getActivity().getResources().getColor(R.color.vip_price));
							isSelecte.set(j, true);
						}
					}
				});
				tv.setText(tags.get(i).getTag_name());
				alCommentTag.addView(view);
			}
		}else{
			rlBiaoqian.setVisibility(View.GONE);
		}

		// The same drawable serves as placeholder while loading and as the fallback when the image
		// fails to load.
		Glide.with(getActivity()).load(image)
				.placeholder(R.drawable.fang_nonpic)
				.error(R.drawable.fang_nonpic).into(ivProductImg);

		imageAdapter = new OrderCommentImageAdapter(getActivity(), null);
		lvImages.setAdapter(imageAdapter);
		lvImages.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to the photo count is the slot after the last photo and opens
				// the chooser; with two photos, positions 0 and 1 open the preview and 2 opens the
				// chooser.
				if (position == imageAdapter.images.size()) {
					if (imageAdapter.images.size() == 4) {
						Toast.makeText(getActivity(), "图片已经达到上限",
								Toast.LENGTH_SHORT).show();
						return;
					}

					final View popView = View.inflate(getActivity(),
							R.layout.popup_load_photo, null);
					// Example: one photo attached gives 4 - 1 = 3 slots, which the album screen
					// receives through initPopupView.
					canSelectNum = 4 - imageAdapter.images.size();

					if (canSelectNum == 0) {
						Toast.makeText(getActivity(), "图片已经达到上限", Toast.LENGTH_SHORT).show();
					} else {
						customPopupWindow = CustomPopupWindow.newInstance(
								popView, newsLayout, OrderCommentFragment.this);
					}
				} else {
					// Opens the preview at the tapped photo with deletion allowed; the result goes
					// to the hosting activity with request code 0.
					Intent intent = new Intent(getActivity(),
							PhotoImgeActivity.class);
					Bundle data = new Bundle();
					data.putInt("selectIndex", position);
					// The cast requires the adapter's images list to be an ArrayList.
					data.putStringArrayList("imags",
							(ArrayList<String>) imageAdapter.images);
					data.putBoolean("canDel", true);
					intent.putExtras(data);

					getActivity().startActivityForResult(intent, 0);
				}
			}
		});

		tvCallMerchant.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null or empty phone leaves the tap with no effect; otherwise ACTION_CALL
				// starts the call directly rather than opening the dialer.
				if (phone!= null && !phone.equals("")){
					Intent intent = new Intent(Intent.ACTION_CALL);
					Uri u = Uri.parse("tel:"+phone);
					intent.setData(u);
					startActivity(intent);
				}
			}
		});

		tvCommitComment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only empty text is rejected; text made only of spaces passes this check.
				if(etContent.getText().toString()==null || etContent.getText().toString().equals("")) {
					Toast.makeText(getActivity(), "评价的内容不能为空", Toast.LENGTH_SHORT).show();
					return;
				}

				// rebuild the selected tags on every submit attempt
				tag_Id = "";
				if (isSelecte!= null && isSelecte.size()>0){
					for (int i = 0; i<isSelecte.size();i++){
						if (isSelecte.get(i)){
							// Example: tags A, B, C with A and C selected give "A,C"; the
							// separator is added only once the string is already non-empty.
							tag_Id += (tag_Id.isEmpty() ? "" : ",") + allTags.get(i).getText().toString();
						}
					}
				}
				// The keyboard is hidden before the confirm popup covers the screen.
				UsefulUIUtils.hideSoftKeyboard(getActivity(),etContent);
				initPopWindow();
			}
		});
	}
	/**
	 * A second route to the same 10040 request: its positive button sends it through
	 * doPositiveClick.
	 */
	private void showExitDialog() {
		exitDialog = CustomDialogFragment.newInstance("提交评价？",
				"评价提交后将不能修改", "取消", "确定");
		exitDialog.setCustomDialogListener(this);
		exitDialog.show(getActivity().getFragmentManager(), "exitDialog");
	}
	@Override
	protected int loadLayout() {
		return R.layout.fragment_order_comment;
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		// The title and the left text styling are set here; the left view's click ends up in
		// onLeftViewClick.
		TitleBar titleBar = TitleBar.newInstance(getActivity(), newsLayout,
				"订单评价", 0, "", 0, "",
				0, 0);
		Drawable drawableLeft1 = getResources().getDrawable(
				R.drawable.ico_arrow_left);
		drawableLeft1.setBounds(0, 0, drawableLeft1.getMinimumWidth(),
				drawableLeft1.getMinimumHeight());
		tvLeft.setCompoundDrawables(drawableLeft1, null, null, null);
		tvLeft.setTextColor(getActivity().getResources().getColor(
				R.color.quick_book_left));
		tvLeft.setCompoundDrawablePadding(10);
		tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleBar.setTitleBarBackGround(R.color.white);
		return titleBar;
	}

	@Override
	public void onLeftViewClick(View v) {
		// Finishing the hosting activity leaves the form without submitting.
		getActivity().finish();
	}

	@Override
	public Object doHttpRequest(int taskCode) {
		// Any task code other than 10040 returns null.
		Object obj = null;
		switch (taskCode) {
		case 10040:
			JSONObject jsonObj =new JSONObject();
			try {
				// The three order identifiers come from the arguments, not from the Order object
				// read in initView.
				jsonObj.put("produce_id", getArguments().getString("produce_id"));
				jsonObj.put("order_id", getArguments().getString("order_id"));
				jsonObj.put("order_sn", getArguments().getString("order_sn"));
				jsonObj.put("content", (etContent.getText()!=null)?etContent.getText().toString():"");
				jsonObj.put("lv", ratingbar.getRating());
				// With no tag selected the body sends "1" as tag_id; otherwise it sends the
				// comma-joined tag texts built on submit.
				if (tag_Id== null || tag_Id.equals("")){
					jsonObj.put("tag_id", "1");
				}else{
					jsonObj.put("tag_id", tag_Id);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Each attached image is turned into a compressed temp file, passing its index along,
			// and the resulting paths go to the upload.
			List<String> select = new ArrayList<String>();
			for (int i = 0; i<imageAdapter.images.size(); i++){
				select.add(ImageZip.genTempCompressFile(imageAdapter.images.get(i),i));
			}
			// The API result is returned as the message object that updateFragmentUI reads for
			// code 10040.
			obj = IApiFactory.getOrderApi().commentOrder(jsonObj,select);
			break;
		default:
			break;
		}
		return obj;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible appends the photos collected in the shared BitmapHelper lists and
		// empties drr, so the next return appends only its new photos. Hiding clears the lists.
		if (isVisibleToUser) {
			// Example: picking two photos in the album leaves two entries in drr; both are
			// appended here and drr is emptied, so the next return does not add them again.
			if (BitmapHelper.drr != null && BitmapHelper.drr.size() > 0) {
				for (int i = 0; i < BitmapHelper.drr.size(); i++) {
					imageAdapter.images.add(BitmapHelper.drr.get(i));
				}
				BitmapHelper.drr.clear();
				imageAdapter.notifyDataSetChanged();
			}
		} else {
			// On hiding, the shared bitmap list, the path list and the max counter are all reset.
			BitmapHelper.bmp.clear();
			BitmapHelper.drr.clear();
			BitmapHelper.max = 0;
		}
	}

	@Override
	public void updateFragmentUI(Message message) {
		// The loading dialog is dismissed for every message, whatever its code.
		dismissLoadDialog();
		switch (message.what) {
		case 200:
			// Code 200 replaces the adapter's content with the list carried in the message.
			imageAdapter.refresh((List<String>) message.obj);
			break;
		case 10040:
			// Only a non-null true result counts as success: it opens MainActivity on tab "3" and
			// shows the success toast; null or false shows the retry toast.
			if (message.obj!=null && (Boolean) message.obj){
				Intent it = new Intent(getActivity(), MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("selected_tab", "3");
				it.putExtras(bundle);
				getActivity().startActivity(it);
				Toast.makeText(getActivity(), "评论成功！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getActivity(), "提交失败，请重新提交！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	protected View getLoadingView() {
		return null;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding after super.onDestroyView clears all bound fields, so the listeners above must
		// not run after this point.
		ButterKnife.unbind(this);
	}
	/**
	 * The confirm popup; a new one is built on every submit.
	 */
	PopupWindow popupWindow;
	
	LayoutInflater mInflater;
	private void initPopWindow(){
		// Full-screen width and height, so the popup covers the whole window behind its content.
		View popView = mInflater.inflate(R.layout.order_popwindow, null);
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.Pop_Anim_Style);
		popupWindow.setFocusable(true);
		// Focusable with outside touches off, so taps are routed to the popup's own buttons.
		popupWindow.setOutsideTouchable(false);
		TextView sure = (TextView) popView.findViewById(R.id.pop_sure);
		TextView cancel = (TextView) popView.findViewById(R.id.pop_cancel);

		// Dims the window before showing; the dismiss listener set below restores it, whichever
		// button closes the popup.
		backgroundAlpha(0.6f);

		// Centered over rlParent, the bound root layout.
		popupWindow.showAtLocation(rlParent, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new poponDismissListener());
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first restores the window alpha before the loading dialog appears.
				popupWindow.dismiss();
				showLoadDialog("上传中...");
				baseActivity.sendHttpRequest(10040);
			}
		});
	}

	/**
	 * An inner class so it can call backgroundAlpha on this fragment.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		// 在dismiss中恢复透明度
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 *            屏幕透明度0.0-1.0 1表示完全不透明
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The attributes are read, changed and written back, because changing alpha alone does not
		// affect the window until setAttributes runs.
		LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}

	@Override
	public void initPopupView(View contentView) {
		LinearLayout ll_popup = (LinearLayout) contentView
				.findViewById(R.id.ll_popup);
		ObjectAnimatorUtils.FadeInAnimator(ll_popup);
		TextView bt1 = (TextView) contentView
				.findViewById(R.id.item_popupwindows_camera);
		TextView bt2 = (TextView) contentView
				.findViewById(R.id.item_popupwindows_photo);
		TextView bt3 = (TextView) contentView
				.findViewById(R.id.item_popupwindows_cancel);
		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				customPopupWindow.dismiss();
				startCamera(getActivity());
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				customPopupWindow.dismiss();
				Intent intent = new Intent(getActivity(),
						PhotoAlbumActivity.class);
				intent.putExtra(AppContants.IS_UPLOAD_USER_IMAGE, false);
				// The album screen gets the free slot count as "type", as computed when the
				// chooser opened.
				intent.putExtra("type", canSelectNum);
				// Request code 1081 goes to the hosting activity, not to this fragment.
				getActivity().startActivityForResult(intent, 1081);
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				customPopupWindow.dismiss();
			}
		});
	}

	private void startCamera(Activity context) {
		// Without external storage the camera is not started and a long toast is shown instead.
		if (!FileUtils.isHasSdcard()) {
			Toast.makeText(context, "使用相机前先插入SD卡", Toast.LENGTH_LONG).show();
		} else {
			Intent myIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file name comes from the current time in milliseconds, so each capture gets a
			// new name.
			String picName = System.currentTimeMillis() + ".jpg";
			// The target path is stored in the shared AppContants.IMAGE_PATH so that the code
			// handling request 1000 can find the captured photo.
			AppContants.IMAGE_PATH=FileUtils.getFilePath(picName);
			File file = new File(AppContants.IMAGE_PATH);
			Uri uri = Uri.fromFile(file);
			myIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			context.startActivityForResult(myIntent, 1000);
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void doPositiveClick() {
		// Dismisses the dialog, then sends the same 10040 request as the popup's confirm button.
		exitDialog.dismiss();
		baseActivity.sendHttpRequest(10040);
	}

	@Override
	public void doNegativeClick() {
		exitDialog.dismiss();
	}
}
