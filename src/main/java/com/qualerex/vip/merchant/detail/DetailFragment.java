/*
 * Shows a merchant's detail page. On creation it reads the Merchant passed in the arguments and
 * starts a background request for the merchant's full detail and a page of products. UIHandler
 * then fills the header, product grid, artisan strip, voucher line and title bar from the reply.
 * Worker threads never touch views; they post Messages to mHandler, and the share callbacks and
 * the collect request use the same path. The fields isFirst, isReback and page coordinate the
 * first load, reloads after returning to the screen, and paging.
 */
package com.qualerex.vip.merchant.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.qualerex.vip.DevelopTipActivity;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.artisan.ArtisanActivity;
import com.qualerex.vip.artisan.AtisanAdapter;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.imageview.CircleImageView;
import com.qualerex.vip.core.component.popup.CustomPopupWindow;
import com.qualerex.vip.core.component.textview.CustomTextView;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.component.view.HorizontalListView;
import com.qualerex.vip.core.component.view.TextAdapter;
import com.qualerex.vip.core.utils.DensityUtils;
import com.qualerex.vip.core.utils.GlideCircleTrasform;
import com.qualerex.vip.core.utils.ImageUtil;
import com.qualerex.vip.home.MyGridView;
import com.qualerex.vip.home.advert.AdvertFragment;
import com.qualerex.vip.login.LoginActivity;
import com.qualerex.vip.merchant.MerchantMapActivity;
import com.qualerex.vip.merchant.tag.CommentActivity;
import com.qualerex.vip.model.Advert;
import com.qualerex.vip.model.Comment;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.model.Quota;
import com.qualerex.vip.model.Voucher;
import com.qualerex.vip.own.OwnActivity;
import com.qualerex.vip.own.coupon.GetVounerAdapter;
import com.qualerex.vip.product.ProductActivity;
import com.qualerex.vip.tuijian.TuijianProductActivity;
import com.qualerex.vip.utils.ShareContent;
import com.qualerex.vip.utils.ToastUtils;
import com.qualerex.vip.zxing.encoding.EncodingUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户详细
 *
 */
public class DetailFragment extends BaseFragment implements View.OnClickListener, TextAdapter.OnItemClickListener, PlatformActionListener,IBundler
{

	@Bind(R.id.plScrollview)
	ScrollView plScrollview;
	@Bind(R.id.tv_detail_merchantname)
	TextView tvDetailMerchantname;
	@Bind(R.id.img_detail_merchantlevel)
	ImageView imgDetailMerchantlevel;
	@Bind(R.id.tv_per_much)
	TextView tvPerMuch;
	@Bind(R.id.tv_address)
	TextView tvAddress;
	@Bind(R.id.img_phone)
	ImageView imgPhone;
	@Bind(R.id.gd_product)
	MyGridView gdProduct;
	@Bind(R.id.tv_jianjie_merchant)
	TextView tvJianjieMerchant;
	@Bind(R.id.tv_youhui_detail)
	TextView tvYouhuiDetail;
	@Bind(R.id.ll_youhui_detail)
	LinearLayout llYouhuiDetail;
	@Bind(R.id.rl_artisan)
	RelativeLayout rlArtisan;
	@Bind(R.id.lv_artisan)
	HorizontalListView lvArtisan;
	@Bind(R.id.ll_artisan)
	LinearLayout llArtisan;
	@Bind(R.id.artisan_num)
	TextView artisanNum;
	@Bind(R.id.tv_detail_merchantiamge)
	CircleImageView tvDetailMerchantiamge;
	@Bind(R.id.tv_right)
	CustomTextView tvRight;
	@Bind(R.id.tv_server)
	TextView tvServer;
	
	@Bind(R.id.ll_parent)
	LinearLayout llParent;
	@Bind(R.id.tv_xiaoliang)
	TextView tvXiaoliang;
	@Bind(R.id.tv_pingjia)
	TextView tvPingjia;
	@Bind(R.id.tv_left)
	CustomTextView tvLeft;
	@Bind(R.id.titleBar)
	RelativeLayout rlTitlebarBg;
	@Bind(R.id.fl_advert_merchant)
	FrameLayout flAdvertMerchant;
	@Bind(R.id.tv_recommended_prize)
	View tvRecommended_prize;


	private ProductGrideAdapter mAdapter;
	LayoutInflater mInflater;
	PopupWindow popupWindow;
	/**
	 * Replaced by each detail reply in the handler, so after the first load it holds the server's
	 * version rather than the argument.
	 */
	Merchant merchant;
	/**
	 * Stays null until the first refresh reply and is then refilled with at most the first two
	 * products of each refresh; the load-more branch treats null as having no products.
	 */
	List<Product> products;
	private CustomPopupWindow showCodePop;
	/**
	 * Root view returned by onCreateView; it also anchors the QR popup.
	 */
	private View newsLayout;
	private Bitmap erweima_bitmap;

	@Override
	protected int loadLayout()
	{
		return R.layout.activity_merchant_detail;
	}

	/**
	 * Order matters here: views must be bound before initListener attaches listeners to them, and
	 * bundle must be set before getProductsData starts, because the worker thread reads the
	 * merchant from it. The first request is a refresh of page 1, and the loading view stays up
	 * until the handler receives any message.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		newsLayout = super.onCreateView(inflater, container, savedInstanceState);
		baseActivity.setBaseInterface(this);
		ButterKnife.bind(this, newsLayout);
		this.mInflater = inflater;
		bundle = getArguments();
		// Writes into the fragment's own arguments bundle, so the entry is seen by anything that
		// later reads getArguments().
		bundle.putString("current_fragment", this.getClass().getSimpleName());
		merchant = (Merchant) bundle.getSerializable("selected_merchant");
		needResult = bundle.getBoolean("needResult");
		initListener();
		showLoadingView();
		getProductsData(1, true);
		return newsLayout;
	}
	/**
	 * Adds the current collect state and needResult to the arguments bundle itself and returns it;
	 * repeated calls overwrite the same keys.
	 */
	@Override
	public Bundle getBundle(){
		Bundle b = getArguments();
		b.putInt("isCollected",isCollected);
		b.putBoolean("needResult",needResult);
		return b;
	}
	@Override
	public void fromFragment(Bundle bundle){

	}
	/**
	 * Overwritten from the arguments in onCreateView; a missing key there reads as false.
	 */
	boolean needResult = true;
	@Override
	public void onLeftViewClick(View view)
	{
		if (!needResult)
		{
			getActivity().finish();
		}
		else
		{
			getActivity().finish();
		}
	}

	/**
	 * Collects the area names with one trailing space each, e.g. ["A", "B"] gives "A B ".
	 */
	String servers = "";
	/**
	 * The first resume, which follows onCreateView, only clears isFirst. Every later resume, such
	 * as returning from another activity, reloads the current page as a non-refresh with isReback
	 * set. The handler then takes the new merchant and voucher data but skips the product list
	 * update.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		//Returning from other Activitys
		if(isFirst){
			isFirst = false;
		}else{
			isReback = true;
			getProductsData(page, false);
		}


	}
	/**
	 * isFirst also blocks initHeadView until the first onResume; isReback marks the next load-more
	 * reply as one to skip.
	 */
	boolean isFirst = true;
	boolean isReback = false;
	/**
	 * Attaches the listeners not wired through onClick. merchant and products are read only when a
	 * click happens, by which time the handler may have replaced them.
	 */
	private void initListener()
	{
		imgPhone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A null or empty number only shows a toast; otherwise ACTION_CALL dials at once,
				// which the platform allows only with the CALL_PHONE permission.
				String number = merchant.getMobile();
				if (number == null || number.equals(""))
				{
					Toast.makeText(getActivity(), "没有商家电话", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
					startActivity(intent);
				}
			}
		});

		//项目
		gdProduct.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// position indexes products, the same list the grid adapter was built from, so it
				// holds at most two items after a refresh.
				Intent intent = new Intent(baseActivity, ProductActivity.class);

				//如果是店铺进过来的，拿確認ID去预约
				intent.putExtra("isFromYuYue", true);
				Bundle bundle = new Bundle();
				bundle.putSerializable("selected_product", products.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		rlArtisan.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), ArtisanActivity.class);
				Bundle data = new Bundle();
				// The whole artisan list goes with current_fragment 1000; the item click below
				// sends 1002 with only the tapped artisan, taken from the adapter whose positions
				// match the strip.
				data.putInt("current_fragment", 1000);
				data.putBoolean("is_frommerchant",true);
				data.putParcelableArrayList("Artisan", (ArrayList<? extends Parcelable>) merchant.getArtisan());
				intent.putExtras(data);
				startActivity(intent);
			}
		});

		lvArtisan.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(getActivity(), ArtisanActivity.class);
				Bundle data = new Bundle();
				data.putInt("current_fragment", 1002);
				data.putParcelable("Artisan", atisanAdapter.artisans.get(position));
				intent.putExtras(data);

				startActivity(intent);
			}
		});
		//优惠
		llYouhuiDetail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Login state here comes from the THINK_O2O shared preferences, defaulting to
				// false, whereas addCollection checks AppContants.IS_LOGINED. Users who are not
				// logged in go to LoginActivity with request 10000.
				boolean has_login = getActivity().getSharedPreferences("THINK_O2O", 0).getBoolean("has_login", false);
				if(has_login){
					showYouhuijuanWindow();
				}else{
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					intent.putExtra("request", 10000);
					startActivity(intent);
				}


			}
		});

	}

	/**
	 * Builds the collapsed intro: the first subIndex characters of text followed by a clickable
	 * tag that swaps in the expanded form when tapped. With a text of 65 characters, subIndex is
	 * 19, so characters 0 to 18 are kept and the span covers the tag from index 19 to the end. It
	 * reads text and subIndex at call time, so both must be set first.
	 */
	private SpannableString getClickableSpan()
	{
		View.OnClickListener l = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				tvJianjieMerchant.setText(getClickableSpanMore());
			}


		};
		SpannableString spanableInfo = new SpannableString(text.substring(0, subIndex) + "[查看更多]");
		int start = subIndex;
		int end = spanableInfo.length();
		spanableInfo.setSpan(new DetailFragment.Clickable(l), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	/**
	 * Builds the expanded intro: the whole text plus a collapse tag, spanned from text.length() to
	 * the end. Tapping the tag rebuilds the collapsed form, so the two methods alternate on each
	 * tap.
	 */
	private SpannableString getClickableSpanMore()
	{
		View.OnClickListener l = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				tvJianjieMerchant.setText(getClickableSpan());
			}
		};
		SpannableString spanableInfo = new SpannableString(text + "[收起]");
		int start = text.length();
		int end = spanableInfo.length();
		spanableInfo.setSpan(new DetailFragment.Clickable(l), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	/**
	 * Set in initHeadView to the prefixed merchant description; subIndex is 30 percent of its
	 * length, truncated toward zero.
	 */
	String text = "";
	int subIndex;

	/**
	 * Wraps a plain click listener as a span. Its onClick(View) satisfies both ClickableSpan and
	 * View.OnClickListener, and the LinkMovementMethod set on the TextView is what delivers taps
	 * to it.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener
	{
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l)
		{
			mListener = l;
		}

		@Override
		public void onClick(View v)
		{
			mListener.onClick(v);
		}

		/**
		 * Draws the tag in the vip_price colour with no underline. It calls getActivity(), so it
		 * relies on the fragment being attached whenever the text is drawn.
		 */
		@Override
		public void updateDrawState(TextPaint ds)
		{
			ds.setColor(getActivity().getResources().getColor(R.color.vip_price));
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Created while the fragment is constructed, so it runs on the looper of the constructing
	 * thread; every worker result passes through it.
	 */
	private UIHandler mHandler = new UIHandler();
	/**
	 * page is the next page to request and grows only when a reply holds exactly pageNumber (10)
	 * products.
	 */
	int page = 1;
	int pageNumber = 10;
	List<Voucher> vouchers;
	private List<Advert> advertList;
	/**
	 * Stays null when the merchant has no artisan list, in which case the strip is hidden.
	 */
	AtisanAdapter atisanAdapter;

	/**
	 * Fills every header view from merchant and vouchers. It returns at once while isFirst is
	 * true, that is, before the first onResume. Otherwise it rebuilds the advert pager, texts,
	 * visibilities, intro, artisan adapter, voucher line, title bar and distance.
	 */
	private void initHeadView()
	{

		// 处理返回Fragment
		if (isFirst)
		{
			return;
		}
		tvDetailMerchantname.setFocusable(true);
		tvDetailMerchantname.setFocusableInTouchMode(true);
		tvDetailMerchantname.requestFocus();

		// Each attachment URL becomes an Advert. With no attachments, advertList keeps whatever it
		// held before, possibly null, and is still passed on.
		if(merchant.getAttach()!=null) {
			advertList = new ArrayList<>();
			for (int i = 0; i < merchant.getAttach().size(); i++) {
				Advert a = new Advert();
				a.setAdvertImgURL(merchant.getAttach().get(i));
				advertList.add(a);
			}
		}
		loadAdvert(advertList, false);
		if(!TextUtils.isEmpty(merchant.getHeader_image())){
			Glide.with(getActivity()).load(merchant.getHeader_image()).error(R.drawable.yuan_non_50x50).into(tvDetailMerchantiamge);
		}
		tvDetailMerchantname.setText(merchant.getName());
		// lv must parse as an int; see getLevelImage.
		imgDetailMerchantlevel.setImageResource(getLevelImage(merchant.getLv()));
		tvPerMuch.setText("¥" + merchant.getAverage_price());

		tvXiaoliang.setText(merchant.getService_count());
		tvPingjia.setText(merchant.getComment_count());
		tvLeft.setText(merchant.getName());
		artisanNum.setText("手艺人(" + merchant.getArtisan_count() + ")");

		// The recommend link is shown only when the merchant's service id equals the current
		// user's relation id; nothing in this method hides it again.
		if(merchant.getService_id().equals(ThinkO2O.my.getRelation_id())){
			tvRecommended_prize.setVisibility(View.VISIBLE);
		}
		// The voucher row is shown only for a non-empty list; the null check further down also
		// hides it when the list is null.
		if(vouchers!=null&&vouchers.size()!=0){
			llYouhuiDetail.setVisibility(View.VISIBLE);
		}else{
			llYouhuiDetail.setVisibility(View.GONE);
		}
		if(merchant.getArtisan()==null||merchant.getArtisan().size()==0){
			llArtisan.setVisibility(View.GONE);
		}
		if(merchant.getAreaname()!=null&&merchant.getAreaname().size()!=0) {
			for (int i = 0; i < merchant.getAreaname().size(); i++)
			{
				servers += merchant.getAreaname().get(i)+" ";
				System.out.println(servers);
			}
			tvServer.setText(servers);
		}else{
			tvServer.setText("");
		}
		if (merchant.getDes() != null)
		{
			text = "店铺简介：" + merchant.getDes();
			// Texts longer than 50 characters start collapsed, and LinkMovementMethod is needed
			// for the span to receive taps. A null description leaves the intro view's previous
			// text in place.
			if (text.length() > 50)
			{
				subIndex = (int) (text.length() * 0.3);
				tvJianjieMerchant.setText(getClickableSpan());
				tvJianjieMerchant.setMovementMethod(LinkMovementMethod.getInstance());
			}
			else
			{
				tvJianjieMerchant.setText(text);
			}
		}

		if (merchant.getArtisan() != null)
		{
			atisanAdapter = new AtisanAdapter(getActivity(), merchant.getArtisan());
			lvArtisan.setAdapter(atisanAdapter);
		}
		else
		{
			llArtisan.setVisibility(View.GONE);
		}

		// Each quota of each voucher appends one phrase, and every phrase ends with the comma,
		// including the last. A quota with value 100 and money 10 adds "消费满100减10，". An empty list
		// gives empty text.
		String str = "";
		if (vouchers != null)
		{
			for (int i = 0; i < vouchers.size(); i++)
			{
				for (int j = 0; j < vouchers.get(i).getVoucher_quota().size(); j++)
				{
					Quota q = vouchers.get(i).getVoucher_quota().get(j);
					str += "消费满" + q.getQuota_value() + "减" + q.getMoney() + "，";
				}
			}
			tvYouhuiDetail.setText(str);
		}
		else
		{
			llYouhuiDetail.setVisibility(View.GONE);
		}

		// Also stores the collect state in isCollected, which getBundle exposes.
		refreshTitleBar(merchant.getCollection());

		try
		{
			// calculateLineDistance returns metres, so dividing by 1000 gives kilometres, and #.#
			// keeps at most one decimal: 2345.6 m becomes 2.3456 and prints as "2.3". If the
			// merchant coordinates are missing or not numeric, the catch shows the bare address.
			LatLng lng_user = new LatLng(AppContants.USER_LATITUDE,AppContants.USER_LONGITUDE);
			LatLng lng_merchant = new LatLng(Double.valueOf(merchant.getLongitude()), Double.valueOf(merchant.getLatitude()));
			float distance = AMapUtils.calculateLineDistance(lng_user, lng_merchant) / 1000;
			tvAddress.setText(merchant.getAddress() + "距离您" + new DecimalFormat("#.#").format(distance) + "KM");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			tvAddress.setText(merchant.getAddress());
		}
	}

	@Override
	public void onItemClick(View view, int position)
	{

	}


	/**
	 * The share callbacks post a Message rather than touching the UI, so the toast shows on the
	 * handler's thread; arg2 carries the action and obj the platform.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap)
	{
		Message msg = new Message();
		msg.what = 10086;// 分享成功
		msg.arg2 = action;
		msg.obj = platform;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable th)
	{
		Message msg = new Message();
		msg.what = 10084;
		msg.arg2 = action;
		msg.obj = platform;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onCancel(Platform platform, int action)
	{
		Message msg = new Message();
		msg.what = 10085;
		msg.arg2 = action;
		msg.obj = platform;
		mHandler.sendMessage(msg);
	}

	/**
	 * Single entry point for the six ids wired in the binder; each case opens a screen or popup
	 * for the tapped view.
	 */
	@OnClick({R.id.tv_more_project, R.id.tv_product_shop, R.id.tv_address, R.id.iv_code, R.id.tv_recommended_prize, R.id.rl_commnet})
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			// 跳转到我推荐的最新优惠
			case R.id.tv_recommended_prize:

				// Starts OwnActivity with current_fragment 17 and the merchant serialized into the
				// extras.
				Intent intent = new Intent(getActivity(), OwnActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("merchant", merchant);
				intent.putExtras(bundle1);
				intent.putExtra("current_fragment",17);
				startActivity(intent);
				break;
			// 查看更多项目
			case R.id.tv_more_project:
				Intent	toproduce = new Intent(getActivity(), TuijianProductActivity.class);
				startActivity(toproduce);
				break;
			// 网上商城
			case R.id.tv_product_shop:
				Intent	todevelop = new Intent(getActivity(), DevelopTipActivity.class);
				startActivity(todevelop);
				break;
			// 二维码
			case R.id.iv_code:
				showCodePop();
				break;
			// 地址跳转
			case R.id.tv_address:
				// Passes the merchant's phone, address, name and coordinates as string extras to
				// the map screen.
				Intent	to = new Intent(getActivity(), MerchantMapActivity.class);
				Bundle bundle = new Bundle();
				to.putExtra("phone", merchant.getMobile());
				to.putExtra("address", merchant.getAddress());
				to.putExtra("name", merchant.getName());
				to.putExtra("latitude", merchant.getLongitude());
				to.putExtra("longitude", merchant.getLatitude());
				System.out.println("latitude = " + merchant.getLatitude());
				startActivity(to);
				break;
			case R.id.rl_commnet:
				lookComment();
				
			default:
				break;
		}
	}

	/**
	 * Does nothing if merchant is null. A comment count of exactly "0" only shows a toast; any
	 * other value opens CommentActivity with the merchant uid and getCommentCounts().
	 */
	private void lookComment()
	{
		if (merchant != null)
		{
			if (merchant.getComment_count().equals("0"))
			{
				ToastUtils.showShort(baseActivity, "还没有评价！");
			}
			else
			{
				Intent intent = new Intent(getActivity(), CommentActivity.class);
				Bundle data = new Bundle();
				data.putString("serviceUid",merchant.getUid());
				data.putSerializable("comment_count", merchant.getCommentCounts());
				intent.putExtras(data);
				startActivity(intent);
			}
		}
	}

	/**
	 * Builds the QR popup anchored on newsLayout. Glide loads merchant.getQr_code() into it, with
	 * a default image on failure, and tapping its container dismisses the popup through the
	 * showCodePop field.
	 */
	private void showCodePop()
	{
		View viewContent = LayoutInflater.from(getActivity()).inflate(R.layout.pop_code, null);

		showCodePop = CustomPopupWindow.newInstance(viewContent, newsLayout, new CustomPopupWindow.CustomPopupWindowListener()
		{
			@Override
			public void initPopupView(View contentView)
			{
				ImageView ivErweima = (ImageView) contentView.findViewById(R.id.iv_erweima);
				Glide.with(getActivity()).load(merchant.getQr_code()).error(R.drawable.default_image).into(ivErweima);
				contentView.findViewById(R.id.rl_container).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						showCodePop.dismiss();
					}
				});
			}
		});
	}

	private Bitmap generateQr(String data) throws ExecutionException, InterruptedException
	{
		int width = DensityUtils.dp2px(getActivity(), 250);
		return EncodingUtils.createQRCode(data, width, width, ImageUtil.glideDisplayWithTrasform(getActivity(), merchant.getAvatar_original(), new GlideCircleTrasform(getActivity())));
	}

	/**
	 * Maps a level string to a star drawable: "3" gives threestars, and any int outside 1 to 5,
	 * such as 0 or 7, gives nonstar. Integer.valueOf throws NumberFormatException for null or
	 * non-numeric input, and initHeadView does not catch it.
	 */
	private int getLevelImage(String lv)
	{
		int i = R.drawable.nonstar;
		int level = Integer.valueOf(lv);
		switch (level)
		{
			case 1:
				i = R.drawable.onestar;
				break;
			case 2:
				i = R.drawable.twostars;
				break;
			case 3:
				i = R.drawable.threestars;
				break;
			case 4:
				i = R.drawable.fourstars;
				break;
			case 5:
				i = R.drawable.fivestars;
				break;
		}
		return i;
	}

	/**
	 * 1 selects the filled heart as the first drawable and any other value selects the outline;
	 * the share icon stays the same in both cases.
	 */
	private void refreshTitleBar(int isCollected)
	{
		this.isCollected = isCollected;
		if (isCollected == 1)
		{
			TitleBar.changeViewState(getActivity(), tvRight, R.drawable.ico_xin_collected, null, R.drawable.ic_share_circle);
		}
		else
		{
			TitleBar.changeViewState(getActivity(), tvRight, R.drawable.ico_xin_collected_circle, null, R.drawable.ic_share_circle);
		}
	}

	/**
	 * 1 means collected; it is updated from the detail reply, the collect reply and
	 * updateFragmentUI.
	 */
	int isCollected = 0;

	@Override
	protected TitleBar loadTitleBar(View newsLayout)
	{
		TitleBar bar = TitleBar.newInstance(getActivity(), newsLayout, "", 0, "", 0, "", R.drawable.ico_xin_collected_circle, R.drawable.ic_share_circle);
		// setCompoundDrawables uses the drawable's own bounds, so they are set from its minimum
		// size first; without them the arrow would be drawn with empty bounds.
		Drawable left = getResources().getDrawable(R.drawable.ico_arrow_white);
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		tvLeft.setCompoundDrawables(left, null, null, null);
		tvLeft.setCompoundDrawablePadding(10);
		tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		return bar;
	}

	/**
	 * The collect and share icons sit on the same tv_right view and are told apart by which
	 * compound drawable was tapped.
	 */
	@Override
	public void onDrawableLeftClick(View view)
	{
		if (view.getId() == R.id.tv_right)
			addCollection(view);
	}

	public void addCollection(View view)
	{
		if (AppContants.IS_LOGINED)
		{
			addCollect();
		}
		else
		{
			Intent it = new Intent(getActivity(), LoginActivity.class);
			it.putExtra("request", 10000);
			getActivity().startActivity(it);
		}

	}

	/**
	 * Toggles the collect state on a worker thread. The server's reply string is posted as message
	 * 1, and the handler compares it with the two success texts to update the icon. If building
	 * the JSON fails, the request is still sent with whatever fields were set.
	 */
	private void addCollect()
	{

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject jsonObj = new JSONObject();
				try
				{
					jsonObj.put("type", "1");
					jsonObj.put("fid", DetailFragment.this.merchant.getUid());
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.obj = IApiFactory.getUserApi().changeCollectState(jsonObj);
				msg.sendToTarget();
			}
		}).start();
	}

	@Override
	public void onDrawableRightClick(View view)
	{
		if (view.getId() == R.id.tv_right)
			loadPopwindow();
	}

	/**
	 * 优惠劵弹出框
	 */
	GetVounerAdapter getVounerAdapter = null ;
	/**
	 * Shows the voucher list in a 274dp popup at the bottom of llParent, using the same vouchers
	 * list as the header line; poponDismissListener undoes the dimming.
	 */
	public void showYouhuijuanWindow(){
		// 一个自定义的布局，作为显示的内容
		View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_youhuijuan_get, null);
		// 创建一个PopupWindow
		// 参数1：contentView 指定PopupWindow的内容
		// 参数2：width 指定PopupWindow的width
		// 参数3：height 指定PopupWindow的height
		PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtils.dp2px(getActivity(),274));

		// 设置动画效果
		popupWindow.setAnimationStyle(R.style.Pop_Anim_Style);
		// 获取焦点
		popupWindow.setFocusable(true);

		// 设置可触
		popupWindow.setOutsideTouchable(true);
		ListView lv = (ListView) popView.findViewById(R.id.lv_poun);
		getVounerAdapter = new GetVounerAdapter(getActivity(),vouchers);
		lv.setAdapter(getVounerAdapter);
		backgroundAlpha(0.6f);
		popupWindow.setOnDismissListener(new poponDismissListener());
		// A background drawable lets outside touches and the back key dismiss the popup on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Builds a new share popup on each call, replacing the popupWindow field. Each of the four
	 * rows shows a loading dialog and passes this fragment to ShareContent as the listener. The
	 * result therefore returns through onComplete, onError or onCancel, and the handler dismisses
	 * the dialog.
	 */
	private void loadPopwindow()
	{
		/*
		 * 获取自定义布局文件的视图
		 */
		View popView = mInflater.inflate(R.layout.pop_share, null);

		// 创建一个PopupWindow
		// 参数1：contentView 指定PopupWindow的内容
		// 参数2：width 指定PopupWindow的width
		// 参数3：height 指定PopupWindow的height
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置动画效果
		popupWindow.setAnimationStyle(R.style.Pop_Anim_Style);
		// 获取焦点
		popupWindow.setFocusable(true);

		// 设置可触
		popupWindow.setOutsideTouchable(true);
		RelativeLayout rlQQ = (RelativeLayout) popView.findViewById(R.id.rl_qq);
		RelativeLayout rlweixin = (RelativeLayout) popView.findViewById(R.id.rl_weixin);
		RelativeLayout rlweibo = (RelativeLayout) popView.findViewById(R.id.rl_weibo);
		RelativeLayout rlfriend = (RelativeLayout) popView.findViewById(R.id.rl_friendzone);
		// The shared link points at the merchant's page on AppContants.BASE_URL, selected by
		// service id.
		final String url = AppContants.BASE_URL + "index.php?app=public&mod=Profile&act=wap_servicePerson&service_id=" + merchant.getService_id();
		rlQQ.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showLoadDialog("");
				ShareContent.shareQQ(getActivity(), "示例商城", "", url, DetailFragment.this, merchant.getHeader_image());
			}
		});

		rlweixin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showLoadDialog("");
				ShareContent.shareWeiXin(getActivity(), "示例商城", "", url, DetailFragment.this, merchant.getHeader_image());
			}
		});
		rlfriend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showLoadDialog("");
				ShareContent.shareFriendZoom(getActivity(), "示例商城", "", url, DetailFragment.this, merchant.getHeader_image());
			}
		});

		rlweibo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showLoadDialog("");
				ShareContent.shareWeiBo(getActivity(), "示例商城", "", url, DetailFragment.this, merchant.getHeader_image());
			}
		});

		backgroundAlpha(0.6f);
		popupWindow.setOnDismissListener(new poponDismissListener());
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// ACTION_OUTSIDE touches dismiss the popup and are consumed; all other touches reach the
		// popup as usual.
		popupWindow.setTouchInterceptor(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		// A tap on the page root also closes the share popup; this listener stays on llParent
		// after the popup is gone.
		llParent.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (popupWindow != null)
					popupWindow.dismiss();
			}
		});


		popupWindow.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);


	}

	/**
	 * Paging entry point: isRefresh true rebuilds the header and grid, while false appends through
	 * mAdapter.loadMore.
	 */
	public void addData(int page, boolean isRefresh) {
		getProductsData(page, isRefresh);
	}

	/**
	 * Restores full window alpha whenever either popup closes, whatever closed it.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener
	{
		@Override
		public void onDismiss()
		{
			backgroundAlpha(1f);
		}
	}

	//设置popwindow弹出时背景变暗
	public void backgroundAlpha(float bgAlpha)
	{
		// Changes the alpha of the whole activity window: 0.6 while a popup is up, and 1 on
		// dismiss.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Returns null without making a request when merchant is null; otherwise asks the user API
	 * whether this merchant (type 1, fid uid) is collected.
	 */
	@Override
	public Object doHttpRequest(int msg)
	{
		if(merchant == null)
			return null;
		JSONObject js = new JSONObject();
		try{
			js.put("type",1);
			js.put("fid",merchant.getUid());
		}catch (JSONException e){
			e.printStackTrace();
		}
		return  IApiFactory.getUserApi().isCollection(js);
	}

	@Override
	protected View getLoadingView()
	{
		return plScrollview;
	}

	/**
	 * Only message 10087 is handled, and its obj must be an Integer collect state.
	 */
	@Override
	public void updateFragmentUI(Message msg)
	{
		if (msg.what == 10087)
		{
			isCollected = (Integer) msg.obj;
			refreshTitleBar(isCollected);
		}
	}

	/**
	 * 公用的Handler
	 */
	class UIHandler extends Handler
	{

		/**
		 * Dismisses the loading view for every message, then stops if the fragment is detached.
		 * The load dialog is dismissed before dispatch, which ends the dialog opened by the share
		 * rows.
		 */
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			dismissLoadingView();
			if(getActivity()==null)
				return;
			dismissLoadDialog();
			switch (msg.what)
			{
				case 10018://获取商户详细
					// A null reply, as getProductsData posts when the request yields nothing, is
					// stored in merchant and nothing else happens.
					merchant = (Merchant) msg.obj;
					if (merchant == null)
					{
						break;
					}

					List<Product> data = merchant.getProduce_list();

					switch (msg.arg1)
					{
						case 0://加载更多
							// Load-more branch. A reply triggered by onResume is skipped once
							// through isReback. Otherwise the page is appended, and page advances
							// only when the page held exactly pageNumber items; a shorter
							// non-empty page neither advances nor warns.
							if(isReback) {
								isReback = false;
								break;
							}
							if (products == null)
							{
								Toast.makeText(getActivity(), "沒有产品了！", Toast.LENGTH_SHORT).show();
								break;
							}

							mAdapter.loadMore(data);
							if(data!=null&&data.size()==pageNumber){
								page++;
							}else if(data==null||data.size()==0){
								Toast.makeText(getActivity(),"沒有更多产品了！",Toast.LENGTH_SHORT).show();
							}
							break;
						case 1://刷新
							if(getActivity()==null)
								break;
							// Refresh branch: rebuilds the header, then keeps only the first two
							// products of the reply and builds a new grid adapter over them.
							initHeadView();
							if (products == null)
							{
								products = new ArrayList<>();
							}
							else
							{
								products.clear();
							}
							for (int i = 0; data != null && i < data.size(); i++)
							{
								if (i < 2)
								{
									products.add(data.get(i));
								}
								else
								{
									break;
								}
							}
							mAdapter = new ProductGrideAdapter(getActivity(), products);
							gdProduct.setAdapter(mAdapter);
							if (products != null && products.size() == pageNumber)
							{
								page++;
							}
					}
					break;
				case 10084:
					Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
					break;
				case 10085:
					Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
					break;
				case 10086:
					Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					// The reply text decides the icon: the two known success strings set it to
					// collected or not collected, and any other string is shown as-is and leaves
					// the icon unchanged.
					String isCollection = (String) msg.obj;
					if (isCollection.equals("收藏成功"))
					{
						refreshTitleBar(1);
						Toast.makeText(getActivity(), "收藏成功!", Toast.LENGTH_SHORT).show();
					}
					else if (isCollection.equals("取消成功"))
					{
						refreshTitleBar(0);
						Toast.makeText(getActivity(), "取消收藏!", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(getActivity(), isCollection, Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	}

	private Bundle bundle;
	/**
	 * Runs the detail request on a new thread. The service id comes from the merchant in the
	 * original arguments, not the merchant field, and page is sent as a string. vouchers is
	 * written on this thread before the message is posted, so the handler sees the new list when
	 * it processes the reply. A null detail gives null vouchers and a message whose obj is null.
	 */
	private void getProductsData(final int page, final boolean isRefresh)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject requestProduct = new JSONObject();
				try
				{
					requestProduct.put("service_id",((Merchant)bundle.getSerializable("selected_merchant")).getService_id());
					requestProduct.put("page", "" + page);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				Merchant detail = IApiFactory.getUserApi().getServerUserDetail(requestProduct);
				ArrayList<Product> produce_list = detail == null ? null : (ArrayList<Product>) detail.getProduce_list();

				vouchers = detail == null ? null : detail.getVoucher();

				Message msg = mHandler.obtainMessage();
				if (isRefresh)
				{
					msg.arg1 = 1;
				}
				else
				{
					msg.arg1 = 0;
				}
				msg.obj = detail;
				msg.what = 10018;
				msg.sendToTarget();
			}
		}).start();
	}

	private void getCommentsData(final int page, final boolean isRefresh)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject requestComment = new JSONObject();
				try
				{
					requestComment.put("uid",((Merchant)bundle.getSerializable("selected_merchant")).getUid());
					requestComment.put("page", "" + page);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				ArrayList<Comment> clist = (ArrayList<Comment>) IApiFactory.getMerchantApi().getCommentList(requestComment);
				Message msg = mHandler.obtainMessage();
				msg.obj = clist;
				msg.arg1 = isRefresh ? 1 : 0;
				msg.what = 10019;
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * Clears the bound view fields through the binder, so from here on they read as null.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	private AdvertFragment advertFragment;
	/**
	 * Replaces whatever is in fl_advert_merchant with a new AdvertFragment that holds alist under
	 * "list". Both branches run the same transaction and differ only in whether the instance is
	 * kept in the advertFragment field. commitAllowingStateLoss lets the commit go through even
	 * when the handler calls this after the activity state has been saved.
	 */
	private void loadAdvert(List<Advert> alist,boolean isUpdate){
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("list",(ArrayList<Advert>)alist);
		if(isUpdate){
			AdvertFragment advertFragment = new AdvertFragment();
			advertFragment.setArguments(bundle);
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fl_advert_merchant,advertFragment,"advertFragment");
			transaction.commitAllowingStateLoss();
		}else{
			advertFragment = new AdvertFragment();
			advertFragment.setArguments(bundle);
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fl_advert_merchant,advertFragment,"advertFragment");
			transaction.commitAllowingStateLoss();
		}
	}
}
