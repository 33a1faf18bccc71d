/*
 * Shows the profile-completion step: a name prefilled from the userinfo JSON argument, an address
 * from shared location statics, and an avatar picked through a camera-or-album popup. Picked paths
 * live in the static list BitmapHelper.drr. Each onResume starts a worker thread that decodes
 * paths from index BitmapHelper.max into BitmapHelper.bmp and messages the handler, which then
 * shows the first bitmap. Becoming visible with a pending path sends request 10043, which
 * doHttpRequest uploads and updateFragmentUI reports into loadPic; becoming invisible clears the
 * shared lists.
 */
package com.qualerex.vip.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.popup.CustomPopupWindow;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.db.UserInfo;
import com.qualerex.vip.core.utils.BitmapHelper;
import com.qualerex.vip.core.utils.FileUtils;
import com.qualerex.vip.image.PhotoAlbumActivity;
import com.qualerex.vip.main.MainActivity;
import com.qualerex.vip.utils.ObjectAnimatorUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment2 extends BaseFragment implements IBundler, View.OnClickListener, CustomPopupWindow.CustomPopupWindowListener
{

	/**
	 * 临时存放修改后的用户昵称
	 */
	private String editName = null;

	/* 用户头像 */
	// 用户头像的布局
	private RelativeLayout ll_own_pic;
	// 上传头像成功
	Boolean loadPic;
	// 上传头像
	private ImageView iv_own_pic;

	// 用户昵称的布局
	private RelativeLayout ll_name;
	// 设置昵称的输入框
	private EditText et_name;

	// 地址布局
	private RelativeLayout rl_address;
	private TextView tv_address;

	private TextView tv_merchant;
	
	
	private View newsLayout;
	private CustomPopupWindow customPopupWindow;
	/**
	 * Reacts only to what == 1, and only while bmp has an entry; it always shows bmp's first
	 * bitmap and drops messages that arrive after detachment.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage( Message msg )
		{
			if ( getActivity() == null )
			{
				return;
			}
			if ( BitmapHelper.bmp != null && BitmapHelper.bmp.size() > 0 )
			{
				switch ( msg.what )
				{
				case 1:
					iv_own_pic.setImageBitmap( BitmapHelper.bmp.get( 0 ) );
					break;
				}
			}
			super.handleMessage( msg );

		};
	};

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		newsLayout = super.onCreateView( inflater, container, savedInstanceState );
		AppContants.MAX_SELECT_NUM = 1;
		ll_own_pic = (RelativeLayout) newsLayout.findViewById( R.id.ll_own_pic );
		ll_name = (RelativeLayout) newsLayout.findViewById( R.id.ll_name );
		rl_address = (RelativeLayout) newsLayout.findViewById( R.id.rl_address );
		et_name = (EditText) newsLayout.findViewById( R.id.et_name );
		try
		{
			// A malformed userinfo string or a missing uname key throws JSONException, which is
			// only logged, so the name field keeps whatever the layout set.
			et_name.setText( new JSONObject( getArguments().getString( "userinfo" ) ).getString( "uname" ) );
		} catch ( JSONException e )
		{
			e.printStackTrace();
		}
		iv_own_pic = (ImageView) newsLayout.findViewById( R.id.iv_own_pic );
		ll_own_pic.setOnClickListener( this );

		tv_address = (TextView) newsLayout.findViewById( R.id.tv_address );
		tv_merchant = (TextView) newsLayout.findViewById( R.id.tv_merchant );

		/*** 执行父类的BaseInerface方法 **/
		( (BaseActivity) getActivity() ).setBaseInterface( this );
		return newsLayout;
	}

	@Override
	public void onResume()
	{
		 loading();
		super.onResume();
		// A selected city is shown as province-city, so province "A" and city "B" give "A-B"; an
		// empty selected city shows the located city alone.
		if ( !AppContants.DINGWEI_SELECTED_AREA_CITY_NAME.equals( "" ) )
		{
			tv_address.setText( AppContants.DINGWEI_SELECTED_AREA_PROVINCE_NAME + "-" + AppContants.DINGWEI_SELECTED_AREA_CITY_NAME );
		} else
		{
			tv_address.setText( AppContants.DINGWEI_CITY );
		}
	}

	@Override
	public void setUserVisibleHint( boolean isVisibleToUser )
	{
		super.setUserVisibleHint( isVisibleToUser );
		if ( isVisibleToUser )
		{
			
			// The request goes out only while the fragment is attached and at least one path is
			// pending; 10043 is the code that doHttpRequest and updateFragmentUI match on.
			if ( BitmapHelper.drr != null && BitmapHelper.drr.size() > 0 )
			{
				if ( getActivity() != null )
				{
					showLoadDialog( getActivity() );
					( (BaseActivity) getActivity() ).sendHttpRequest( 10043 );
				}
			}
		} else
		{
			// Clearing under the same class lock as the worker means that thread never sees the
			// lists emptied partway through one image.
			synchronized ( BitmapHelper.class )
			{
				BitmapHelper.bmp.clear();
				BitmapHelper.drr.clear();
				BitmapHelper.max = 0;
			}
		}
	}

	private void loading()
	{
		new Thread( new Runnable()
		{

			@Override
			public void run()
			{
				while ( BitmapHelper.max != BitmapHelper.drr.size() )
				{
					synchronized ( BitmapHelper.class )
					{
						// The loop test reads max and the size without the lock, so both are
						// checked again here. If max is above the size, the thread ends without
						// sending a message; equal values leave the loop for the final message.
						if ( BitmapHelper.max > BitmapHelper.drr.size() )
						{
							return;
						}
						if ( BitmapHelper.max == BitmapHelper.drr.size() )
						{
							break;
						}
						try
						{
							// Decodes a resized bitmap, appends it to bmp, saves it under the
							// file's base name, then advances max and tells the handler to
							// refresh.
							String path = BitmapHelper.drr.get( BitmapHelper.max );
							Bitmap bm = BitmapHelper.revitionImageSize( path );
							BitmapHelper.bmp.add( bm );
							String name = path.substring( path.lastIndexOf( "/" ) + 1 );
							// Strips the directory and the last extension: "/dir/a.b.jpg" gives
							// name "a.b.jpg" and newStr "a.b"; a name without a dot is kept whole.
							String newStr = name.lastIndexOf( "." ) >= 0 ? name.substring( 0, name.lastIndexOf( "." ) ) : name;
							BitmapHelper.saveBitmap( bm, "" + newStr );
							BitmapHelper.max++;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage( message );
						} catch ( IOException e )
						{
							e.printStackTrace();
							// Advancing max on failure skips the bad path so the loop does not
							// retry it forever; bmp gets no entry, so its indices can fall behind
							// those of drr.
							BitmapHelper.max++;
						}
					}

				}
				// Sent even when nothing was decoded; the handler ignores it while bmp is empty.
				Message message = new Message();
				message.what = 1;
				handler.sendMessage( message );
			}
		} ).start();
	}

	@Override
	protected int loadLayout()
	{
		return R.layout.fragment_register_2;
	}

	@Override
	protected TitleBar loadTitleBar( View newsLayout )
	{
		return TitleBar.newInstance( getActivity(), newsLayout, "", 0, "完善资料", 0, "", 0, 0 );
	}

	@Override
	protected View getLoadingView()
	{
		return null;
	}

	@Override
	public Bundle getBundle()
	{
		Bundle bundle = new Bundle();
		bundle.putString( "userName", et_name.getText().toString() );
		bundle.putString( "address", tv_address.getText().toString() );
		return bundle;
	}

	@Override
	public Object doHttpRequest( int msg )
	{
		String tmp = null;
		switch ( msg )
		{
		case 10043:
			// Uploads the first pending path with an empty JSON object and maps the boolean result
			// to "1" or "0", relying on drr still holding an entry. Success stores that local path
			// as the avatar of ThinkO2O.my, creating the object if it is null; failure clears the
			// avatar only if the object exists. Other codes return null.
			tmp = IApiFactory.getUserApi().loadOwnPic( new JSONObject(), BitmapHelper.drr.get( 0 ) ) ? "1" : "0";
			if ( tmp.equals( "1" ) )
			{
				if ( ThinkO2O.my == null )
				{
					ThinkO2O.my = new UserInfo();
				}
				ThinkO2O.my.setUserPic( BitmapHelper.drr.get( 0 ) );
			} else if ( ThinkO2O.my != null )
			{
				ThinkO2O.my.setUserPic( "" );
			}
			break;

		}
		return tmp;
	}

	@Override
	public void updateFragmentUI( Message msg )
	{
		// The loading dialog is dismissed for every message, null included, before any result is
		// looked at.
		dismissLoadDialog();
		if ( msg != null )
		{
			switch ( msg.what )
			{
			case 10043:
				if ( msg.obj != null )
				{
					// "0" means failure (a toast, loadPic false and an empty avatar), and any
					// other non-null result counts as success. Both branches do nothing while
					// detached, which leaves loadPic unchanged.
					if ( msg.obj.equals( "0" ) )
					{
						if ( getActivity() != null )
						{
							Toast.makeText( getActivity(), "上传失败，请重新再试！", Toast.LENGTH_SHORT ).show();
							loadPic = false;
							if ( ThinkO2O.my != null )
							{
								ThinkO2O.my.setUserPic( "" );
							}
						}
					} else
					{
						if ( getActivity() != null )
						{
							loadPic = true;
							Toast.makeText( getActivity(), "上传成功！", Toast.LENGTH_SHORT ).show();
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public void onClick( View v )
	{
		switch ( v.getId() )
		{
		case R.id.ll_own_pic:
			View view = View.inflate( getActivity(), R.layout.popup_load_photo, null );
			// Kept in a field because the popup buttons dismiss through it; they read it only when
			// clicked, after newInstance has returned.
			customPopupWindow = CustomPopupWindow.newInstance( view, newsLayout, this );
			break;
		}
	}

	
	/**
	 * Fades the popup in and wires three buttons: camera, album with IS_UPLOAD_USER_IMAGE set to
	 * true, and cancel; each one dismisses the popup.
	 */
	@Override
	public void initPopupView( View contentView )
	{
		
		LinearLayout ll_popup = (LinearLayout) contentView.findViewById( R.id.ll_popup );
		ObjectAnimatorUtils.FadeInAnimator( ll_popup );
		TextView bt1 = (TextView) contentView.findViewById( R.id.item_popupwindows_camera );
		TextView bt2 = (TextView) contentView.findViewById( R.id.item_popupwindows_photo );
		TextView bt3 = (TextView) contentView.findViewById( R.id.item_popupwindows_cancel );
		bt1.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v )
			{
				startCamera( getActivity() );
				customPopupWindow.dismiss();
			}
		} );
		bt2.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v )
			{
				Intent intent = new Intent( getActivity(), PhotoAlbumActivity.class );
				intent.putExtra( AppContants.IS_UPLOAD_USER_IMAGE, true );
				getActivity().startActivity( intent );
				customPopupWindow.dismiss();
			}
		} );
		bt3.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v )
			{
				customPopupWindow.dismiss();
			}
		} );
		
	}
	/**
	 * 启动相机拍照
	 * 
	 * @param context
	 */
	private void startCamera( Activity context )
	{
		// 首先判断存储卡是否可用
		if ( !FileUtils.isHasSdcard() )
		{
			Toast.makeText( context, "使用相机前先插入SD卡", Toast.LENGTH_LONG ).show();
		} else
		{
			// 启动相机
			Intent myIntent = new Intent( android.provider.MediaStore.ACTION_IMAGE_CAPTURE );
			// 获取文件名
			String picName = System.currentTimeMillis() + ".jpg";
			// 设置目标路径
			AppContants.IMAGE_PATH = FileUtils.getFilePath( picName );
			// 创建文件
			File file = new File( AppContants.IMAGE_PATH );

			// 加载文件路径URI
			Uri uri = Uri.fromFile( file );
			myIntent.putExtra( android.provider.MediaStore.EXTRA_OUTPUT, uri );
			// The File only builds the path, and the timestamped location is kept in the static
			// AppContants.IMAGE_PATH so it outlives this call. The camera is launched from the
			// activity with request code 1000, so its result goes to that activity's
			// onActivityResult.
			context.startActivityForResult( myIntent, 1000 );
		}

	}

	@Override
	public void onDrawableRightClick( View view )
	{
		super.onDrawableRightClick( view );
		// Unless loadPic is exactly true, whether it is null or false, the stored avatar is
		// cleared; MainActivity then opens with selected_tab "4", and this activity is not
		// finished here.
		Intent intent = new Intent( getActivity(), MainActivity.class );
		// 头像未上传成功时清空用户头像
		if ( !Boolean.TRUE.equals( loadPic ) && ThinkO2O.my != null )
		{
			ThinkO2O.my.setUserPic( "" );
		}
		// 进入主页面选中我的模块
		intent.putExtra( "selected_tab", "4" );
		startActivity( intent );
	}

	@Override
	public void fromFragment( Bundle bundle )
	{

	};

}
