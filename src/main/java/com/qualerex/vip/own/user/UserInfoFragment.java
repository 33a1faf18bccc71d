/*
 * Shows and edits the user's profile: avatar, name, address and first chosen merchant. On creation
 * it clears the shared `BitmapHelper` selection, fills the name from arguments or the cached
 * `ThinkO2O.my`, and then fetches the profile on a worker thread for `MyHandler` to display and
 * store. Tapping the avatar opens a popup that offers the camera or the album; when the fragment
 * becomes visible with selected paths, `loading()` decodes them and `handler` previews the first
 * one. The right title action uploads a changed name through `uploadEditName`, whose reply
 * `handler` persists, and uploads a changed picture with request code 10043, which `doHttpRequest`
 * and `updateFragmentUI` handle. `oldName` holds the first name shown, so the code can tell
 * whether the name changed.
 */
package com.qualerex.vip.own.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.popup.CustomPopupWindow;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.db.DataHelper;
import com.qualerex.vip.core.db.UserInfo;
import com.qualerex.vip.core.utils.BitmapHelper;
import com.qualerex.vip.core.utils.FileUtils;
import com.qualerex.vip.image.PhotoAlbumActivity;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.utils.ObjectAnimatorUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户详细信息
 */

public class UserInfoFragment extends BaseFragment implements IBundler,View.OnClickListener,CustomPopupWindow.CustomPopupWindowListener{
	
	/**
	 * Kept in a field so each popup item's listener can dismiss the window.
	 */
	private CustomPopupWindow customPopupWindow;
	// 用户信息
	private RelativeLayout ll_own_pic;
	private RelativeLayout ll_name;
	private RelativeLayout rl_address;
	private RelativeLayout rl_merchant;
	private ImageView iv_own_pic;
	private TextView tv_name;
	private TextView tv_address;
	private TextView tv_merchant;
	/**
	 * Stays null unless a name arrives through the "editname" argument or message 100; while it is
	 * null, `MyHandler` records the fetched name as `oldName`.
	 */
	private String editName = null;
	
	private View newsLayout;
	private MyHandler mhandler;
	/**
	 * The value 3 stays apart from preview message 1, which goes through the same `handler`.
	 */
	private final int EDIT_NAME = 3;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		newsLayout = super.onCreateView(inflater, container, savedInstanceState);
		// clean data
		BitmapHelper.drr.clear();
		AppContants.MAX_SELECT_NUM = 1;
		// images
		iv_own_pic = (ImageView) newsLayout.findViewById(R.id.iv_own_pic);
		ll_own_pic = (RelativeLayout) newsLayout.findViewById(R.id.ll_own_pic);
		// user info
		ll_name = (RelativeLayout) newsLayout.findViewById(R.id.ll_name);
		rl_address = (RelativeLayout) newsLayout.findViewById(R.id.rl_address);
		rl_merchant = (RelativeLayout) newsLayout.findViewById(R.id.rl_merchant);
		// 使用自定义标题栏颜色时，设置退出文字颜色
		if(AppContants.TitleBar_BackgroundColor != -1){
			TextView tv_exit = (TextView)newsLayout.findViewById(R.id.tv_exit);
			tv_exit.setTextColor(AppContants.TitleBar_BackgroundColor);
		}
		ll_own_pic.setOnClickListener(this);
		tv_name = (TextView) newsLayout.findViewById(R.id.tv_name);
		tv_address = (TextView) newsLayout.findViewById(R.id.tv_address);
		tv_merchant = (TextView) newsLayout.findViewById(R.id.tv_merchant);
		mhandler = new MyHandler();
		((BaseActivity)getActivity()).setBaseInterface(this);
		// Without arguments the name comes from the cache and also sets `oldName`. With arguments,
		// `oldName` stays "", so a non-empty name such as "Li" counts as changed.
		if (getArguments() == null) {
			getViews();
		}else{
			editName = getArguments().getString("editname");
			tv_name.setText(editName);
		}
		// This runs in both branches, so `MyHandler` later replaces the shown name with the
		// fetched one.
		init();
		return newsLayout;
	}


	private void init() {
		new Thread( new Runnable() {
			@Override
			public void run() {
				// The network call runs off the UI thread; a null result is handled by the
				// fallbacks in `MyHandler`.
				UserInfo my = IApiFactory.getUserApi().getUserInformation();
				Message msg = mhandler.obtainMessage();
				msg.obj = my;
				msg.what = 0x2;
				msg.sendToTarget();
			}
		}).start();
	}
	
	
	private void getViews() {
		UserInfo my = ThinkO2O.my;
		if (my != null) {
			if (!TextUtils.isEmpty(my.getUserName())) {
				tv_name.setText(my.getUserName());
				oldName = my.getUserName();
			}else{
				tv_name.setText("");
			}
		}
	}

	/**
	 * First selected path; it is returned to the caller as "imageUrl" after a successful upload.
	 */
	String loadImageUrl = "";
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void changeUserImage(){
		// With no selected path, only a toast is shown.
		if (BitmapHelper.drr != null && BitmapHelper.drr.size() > 0 ) {
			if (getActivity() != null) {
				showLoadDialog(getActivity());
				loadImageUrl = BitmapHelper.drr.get(0);
			}
			((BaseActivity)getActivity()).sendHttpRequest(10043);
		}else {
			Toast.makeText(getActivity(), "您还没有选择图片！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Name as first shown; `onRightViewClick` compares the field against it.
	 */
	String oldName = "";
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible with paths selected marks the picture as changed and starts decoding.
		// Becoming hidden resets the bitmaps, the paths and the decode index, so the next
		// selection starts from zero.
		if (isVisibleToUser) {
			if (BitmapHelper.drr != null && BitmapHelper.drr.size() > 0) {
				ownPicChanged = true;
				loading();
			}
		} else {
			BitmapHelper.bmp.clear();
			BitmapHelper.drr.clear();
			BitmapHelper.max = 0;
		}
	}
	
	@Override
	protected int loadLayout() {
		return R.layout.fragment_user_info;
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		TitleBar titleBar_Home = TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "修改个人信息", 0, "完成", 0, 0);
		titleBar_Home.tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		titleBar_Home.tv_right.setTextColor(getResources().getColor(R.color.white));
		return titleBar_Home;
	}
	
	@Override
	public Bundle getBundle() {
		Bundle bundle = new Bundle();
		// UserEditFragment reads "userName" to prefill its field.
		bundle.putString("userName", tv_name.getText().toString());
		bundle.putString("merchant", tv_merchant.getText().toString());
		return bundle;
	}
	
	@Override
	public Object doHttpRequest(int msg) {
		Object obj = null;
		String tmp = null;
		switch (msg) {
		case 10043:
			// Uploads the first selected path and turns the boolean into "1" or "0" for
			// `updateFragmentUI`. On success the cached user's picture is set to that local path.
			if(IApiFactory.getUserApi().loadOwnPic(new JSONObject(), BitmapHelper.drr.get(0))){
				tmp = "1";
			}else{
				tmp = "0";
			}
			
			if (tmp.equals("1")) {
				ThinkO2O.my.setUserPic( BitmapHelper.drr.get(0));
			}
			obj = tmp;
			break;
		default:
			break;
		}
		return obj;
	}

	@Override
	public void updateFragmentUI(Message msg) {
		// The dialog is dismissed for every message, because `changeUserImage` shows it before
		// request 10043.
		dismissLoadDialog();
		if (msg != null) {
			switch (msg.what) {
			case 10043:
				if (msg.obj != null) {
					// "0" means failure. Any other non-null value clears the selection, returns
					// "imageUrl" with result code 200 and finishes.
					if (msg.obj.equals("0")) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "上传失败，请重新再试！", Toast.LENGTH_SHORT).show();
						}
					}else{
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "上传成功！", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(); 
							intent.putExtra("imageUrl", loadImageUrl);
							BitmapHelper.drr.clear();
							((BaseActivity)getActivity()).setResult(200,intent);
							getActivity().finish();
						}
					}
				}
				break;
			// Message 100 carries a name string; it also becomes `editName`, so a later upload
			// sends it.
			case 100:
				String name = (String) msg.obj;
				editName = name;
				tv_name.setText(name);
				break;
			default:
				break;
			}
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_own_pic://上传头像
			View view = View.inflate(getActivity(), R.layout.popup_load_photo, null);
			// Opens the photo popup anchored on this layout.
			customPopupWindow = CustomPopupWindow.newInstance(view, newsLayout, this);
			break;
		}
	}


	@Override
	public void initPopupView(View contentView) {
		LinearLayout ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
		ObjectAnimatorUtils.FadeInAnimator(ll_popup);
		TextView bt1 = (TextView) contentView.findViewById(R.id.item_popupwindows_camera);
		TextView bt2 = (TextView) contentView.findViewById(R.id.item_popupwindows_photo);
		TextView bt3 = (TextView) contentView.findViewById(R.id.item_popupwindows_cancel);
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				customPopupWindow.dismiss();
				startCamera(getActivity());
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				customPopupWindow.dismiss();
				Intent intent = new Intent(getActivity(), PhotoAlbumActivity.class);
				// The album is started without a result request; this fragment picks the choice up
				// from `BitmapHelper.drr` when it becomes visible.
				intent.putExtra(AppContants.IS_UPLOAD_USER_IMAGE, true);
				getActivity().startActivity(intent);
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				customPopupWindow.dismiss();
			}
		});
	}
	
	private void startCamera(Activity context){
		// 检查是否有sdcard
		if(!FileUtils.isHasSdcard()){
			Toast.makeText(context, "使用相机前先插入SD卡", Toast.LENGTH_LONG).show();
		}else{
			// 打开系统的摄像机
			Intent myIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The file is named after the current milliseconds, for example "<millis>.jpg", so
			// each photo gets a new name.
			String picName = System.currentTimeMillis() + ".jpg";
			// 设置图像位置的时候,要使用sd卡

			AppContants.IMAGE_PATH = FileUtils.getFilePath(picName);

			// 创建一个文件，存储图片信息
			File myFile = new File(AppContants.IMAGE_PATH);
			// 设置,将照片保存到己创建好的文件夹
			Uri uri = Uri.fromFile(myFile);
			// With `EXTRA_OUTPUT`, the camera writes the full image to this file instead of
			// returning a thumbnail.
			myIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// 这里设置好后,还是返回来执行onActivityResult
			context.startActivityForResult(myIntent, 1000);
		}
	}

	
	private void loading() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Decodes drr from index max onward, one path per pass, and posts what 1 after
				// each so the preview refreshes. For example, "/x/a.jpg" is saved again as "a". If
				// drr is cleared while running (max > size), the thread exits without posting. On
				// IOException max is still advanced, so the path is skipped.
				while (true) {
					if (BitmapHelper.max == BitmapHelper.drr.size()) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						break;
					} else if (BitmapHelper.max > BitmapHelper.drr.size()) {
						return;
					} else {
						try {
							String path = BitmapHelper.drr.get(BitmapHelper.max);
							Bitmap bm = BitmapHelper
									.revitionImageSize(path);
							BitmapHelper.bmp.add(bm);
							// 这里需要更新界面
							String name = path.substring(path.lastIndexOf("/") + 1);
							String newStr = name.lastIndexOf(".") >= 0 ? name.substring(0, name.lastIndexOf(".")) : name;
							BitmapHelper.saveBitmap(bm, ""+ newStr);
							BitmapHelper.max++;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						} catch (IOException e) {
							e.printStackTrace();
							BitmapHelper.max++;
						} catch (IndexOutOfBoundsException e) {
							return;
						}
					}
				}
			}
		}).start();
	}


	@Override
	public void onDrawableRightClick(View view) {
		// After the base handling, this opens `MainActivity` with "selected_tab" set to "4".
		super.onDrawableRightClick(view);
		Intent intent = new Intent(getActivity(),MainActivity.class);
		intent.putExtra("selected_tab", "4");
		startActivity(intent);
	}
	
	@Override
	public void fromFragment(Bundle bundle) {
		
	}
	
	/**
	 * Set only in `setUserVisibleHint`; nothing here resets it.
	 */
	boolean ownPicChanged;
	
	@Override
	protected View getLoadingView() {
		return null;
	}
	
	@Override
	public void onRightViewClick(View view) {
		// The name and the picture are handled separately. For example, with `oldName` "Li", the
		// field "Li" and a new picture, only the image upload runs; with both changed, both
		// requests start.
		if (tv_name.getText().toString().equals(oldName)) {
			if (!ownPicChanged) {
				Toast.makeText(getActivity(), "您还没有修改过信息", Toast.LENGTH_SHORT).show();
			}
		}else{
			uploadEditName();
		}
		
		if (ownPicChanged) {
			changeUserImage();
		}
		
	
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages are dropped once the fragment is detached.
			if(getActivity() == null){
				return;
			}
			switch (msg.what) {
			case 1:
				// 显示选中的头像
				if (BitmapHelper.bmp != null && BitmapHelper.bmp.size() > 0) {
					// Each progress message shows the first decoded bitmap, so the preview appears
					// once index 0 has been decoded.
					iv_own_pic.setImageBitmap(BitmapHelper.bmp.get(0));
				}
				break;
			case EDIT_NAME:
				String result = (String) msg.obj; 
				// A null reply is ignored. A reply that is not JSON, or lacks "status" or "msg",
				// throws `JSONException`, which is only printed. Status 1 persists the name and
				// finishes; any other status shows the server's "msg".
				if (result != null) {
					
					try {
						JSONObject js = new JSONObject(result);
						if (js.getInt("status")==1) {
							SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("THINK_O2O",Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = mSharedPreferences.edit();
							editor.putString("login_name", editName);
							editor.commit();
							
							if (ThinkO2O.my != null && !TextUtils.isEmpty(ThinkO2O.my.getUserId())) {
								ThinkO2O.my.setUserName(editName);
								new DataHelper(getActivity()).UpdateUserInfo(ThinkO2O.my.getUserId(), editName);
							}
							getActivity().finish();
						}else{
							Toast.makeText(getActivity(), js.getString("msg"), 1).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	public void uploadEditName(){
		  
			new Thread() {  
				@Override  
				public void run() {  
					// The message is obtained before the call, so it is sent even when the API
					// returns null.
					Message msg = handler.obtainMessage(EDIT_NAME);
					String result = IApiFactory.getUserApi().editName(new JSONObject(), editName);
					msg.obj = result;
					msg.sendToTarget();
				}  
			}.start();
		
	}
	
	
	/**
	 * Handles the profile fetch (what 0x2). A fetched user replaces the cache and is saved to the
	 * database. With no fetched user, the views are left unchanged if a cached user exists; only
	 * when both are missing is the user loaded from the database by `LOGIN_USER_UID`.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 0x2:
				UserInfo info = (UserInfo) msg.obj;
				
				if (info == null) {
					if (ThinkO2O.my != null) {
						info = ThinkO2O.my;
					}
					
					if (info == null) {
						if(getActivity() != null){
							info = new DataHelper(getActivity()).getUserInfoById(AppContants.LOGIN_USER_UID);
						}else{
							return;
						}
					}else{
						return;
					}
				}else{
					ThinkO2O.my = info;
					
					if(getActivity() != null){
						new DataHelper(getActivity()).SaveUserInfo(info);
					}
				}
				if (info != null) {
					
					if (info.getUserPic() != null) {
						// Glide loads the picture URL or path and falls back to the default round
						// image on error.
						Glide.with(baseActivity).load(info.getUserPic()).error(R.drawable.yuan_non_50x50).into(iv_own_pic);
					}else{
						iv_own_pic.setImageResource(R.drawable.yuan_non_50x50);
					}
					tv_name.setText(info.getUserName());
					// `oldName` follows the fetched name only when no edited name was given.
					if (editName == null) {
						oldName = tv_name.getText().toString();
					}
					tv_address.setText(info.getAddress());
					
					if (info.getChoosed_merchants() != null && info.getChoosed_merchants().size() > 0) {
						// Only the first chosen merchant is shown, and it must be a `Merchant` or
						// this cast throws.
						tv_merchant.setText(((Merchant) info.getChoosed_merchants().get(0)).getName());
					}
					return;
				}else{
					return;
				}
			}
			// Other message codes go to `Handler`'s default handling.
			super.handleMessage(msg);
		}
	}

}
