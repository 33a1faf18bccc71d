/*
 * Drives the first registration screen, or the password-recovery screen when the
 * register_or_findpassword argument is nonzero, with phone, verification-code, password and
 * confirm-password inputs. Text watchers enable the verification-code trigger only for an
 * 11-character phone entry, and they show each clear icon while its field has text. The shared
 * focus listener recolors the divider under the focused field and hides the icon of a field that
 * loses focus. getBundle hands the four raw inputs to the host activity.
 */
package com.qualerex.vip.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.vip.R;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.main.MainActivity;

public class RegisterFragment extends BaseFragment implements IBundler, View.OnFocusChangeListener, View.OnClickListener
{
	/**
	 * True for registration, false for password recovery; it is set in loadTitleBar, where a
	 * missing argument counts as 0 and so as registration.
	 */
	private boolean isRegister;
	@Bind(R.id.iv_phoneNum_cancel)
	ImageView ivPhoneNumCancel;//清除号码输入框图标
	@Bind(R.id.iv_password_cancel)
	ImageView ivPasswordCancel;//清除密码输入框图标
	@Bind(R.id.iv_confirmpassword_cancel)
	ImageView ivConfirmpasswordCancel;//清除确认密码输入框图标
	@Bind(R.id.line_phonenum)
	TextView line_phone;//电话分割线
	@Bind(R.id.line_verifynum)
	TextView line_verifynum;//验证码分割线
	@Bind(R.id.line_password)
	TextView line_password;//密码分割线
	@Bind(R.id.line_comfirpassword)
	TextView line_comfirpassword;//确认密码分割线

	/**
	 * Looked up by hand in onCreateView, unlike the bound fields above, so ButterKnife.unbind does
	 * not clear them.
	 */
	private EditText et_register_phoneNum;
	private EditText et_register_verifyNum;
	private EditText et_register_password;
	private EditText et_register_confirm_password;
	private TextView tv_regitster_verifyNum;
	private MyHandler mhandler = new MyHandler();
	public class MyHandler extends Handler
	{

		@Override
		public void handleMessage( Message msg )
		{
			if ( getActivity() == null )
			{
				return;
			}
			super.handleMessage( msg );
			switch ( msg.what )
			{

			}
		}

	};

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View newsLayout = super.onCreateView( inflater, container, savedInstanceState );

		// Each findViewById result is used at once, so the layout must contain all four input ids
		// or onCreateView throws a NullPointerException.
		et_register_phoneNum = (EditText) newsLayout.findViewById( R.id.et_register_phoneNum );
		et_register_phoneNum.addTextChangedListener( new TextWatcher() {

			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count )
			{

			}

			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after )
			{

			}

			@Override
			public void afterTextChanged( Editable s )
			{
				// Runs on every edit, so the trigger follows the length live: typing the 11th
				// character enables it and a 12th disables it again.
				showVertif( s );
				showIvCancle( s, ivPhoneNumCancel );
			}

		} );
		et_register_phoneNum.setOnFocusChangeListener( this );

		et_register_verifyNum = (EditText) newsLayout.findViewById( R.id.et_register_verifyNum );
		// This field gets no text watcher and has no clear icon, so onFocusChange passes null for
		// its icon.
		et_register_verifyNum.setOnFocusChangeListener( this );

		et_register_password = (EditText) newsLayout.findViewById( R.id.et_register_password );
		et_register_password.addTextChangedListener( new TextWatcher() {

			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count )
			{

			}

			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after )
			{

			}

			@Override
			public void afterTextChanged( Editable s )
			{
				showIvCancle( s, ivPasswordCancel );
			}

		} );
		et_register_password.setOnFocusChangeListener( this );

		et_register_confirm_password = (EditText) newsLayout.findViewById( R.id.et_register_confirm_password );
		et_register_confirm_password.addTextChangedListener( new TextWatcher() {

			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count )
			{

			}

			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after )
			{

			}

			@Override
			public void afterTextChanged( Editable s )
			{
				showIvCancle( s, ivConfirmpasswordCancel );
			}

		} );
		et_register_confirm_password.setOnFocusChangeListener( this );
		tv_regitster_verifyNum = (TextView) newsLayout.findViewById( R.id.tv_register_verifyNum );

		ivPhoneNumCancel.setOnClickListener( this );
		ivPasswordCancel.setOnClickListener( this );
		ivConfirmpasswordCancel.setOnClickListener( this );
		( (BaseActivity) getActivity() ).setBaseInterface( this );

		return newsLayout;
	}

	/**
	 * Checks only the character count, not the content: "12345678901" enables the trigger, while
	 * 10 or 12 characters disable it.
	 */
	private void showVertif( Editable s )
	{
		if ( s.toString().length() == 11 )
		{
			tv_regitster_verifyNum.setEnabled( true );
		} else
		{
			tv_regitster_verifyNum.setEnabled( false );
		}
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the icon keeps its space and the row does not shift as
	 * text comes and goes.
	 */
	private void showIvCancle( Editable s, ImageView iv )
	{
		String tmp = s.toString();
		if ( TextUtils.isEmpty( tmp ) )
		{
			iv.setVisibility( View.INVISIBLE );
		} else
		{
			iv.setVisibility( View.VISIBLE );
		}
	}

	@Override
	protected int loadLayout()
	{
		return R.layout.activity_register;
	}

	@Override
	public void onLeftViewClick( View view )
	{
		// With fragments on the back stack only the top one is removed; otherwise the activity
		// closes, after first opening MainActivity when the enterfromeguide argument is true. This
		// branch needs getArguments() to be non-null.
		if ( getFragmentManager().getBackStackEntryCount() > 0 )
		{
			getFragmentManager().popBackStack();
		} else
		{
			boolean enterFrom = getArguments().getBoolean("enterfromeguide", false);
			if (enterFrom){
				startActivity(new Intent(getActivity(), MainActivity.class));
				getActivity().finish();
			}else {
				getActivity().finish();
			}

		}
	}

	@Override
	protected TitleBar loadTitleBar( View newsLayout )
	{
		isRegister = ( getArguments().getInt( "register_or_findpassword", 0 ) == 0 );
		String title;
		if ( isRegister )
		{
			title = getString( R.string.regiser );
		} else
		{
			title = getString( R.string.find_password );
		}
		// 找回密码没有绑定协议
		if ( !isRegister )
		{
			newsLayout.findViewById( R.id.tv_xieyi ).setVisibility( View.GONE );
		}
		( (TextView) newsLayout.findViewById( R.id.tv_register_step_one ) ).setText( title );
		newsLayout.findViewById( R.id.line ).setVisibility( View.VISIBLE );
		TitleBar titleBar = TitleBar.newInstance( getActivity(), newsLayout, title, 0, "", 0, "", 0, 0 );
		titleBar.tv_left.setTextColor( getResources().getColor( R.color.quick_book_left ) );
		titleBar.setleftDrawabel( baseActivity, R.drawable.ico_arrow_left );
		titleBar.relativeLayout.setBackgroundColor( getResources().getColor( R.color.white ) );
		titleBar.setTitleBarBackGround( R.color.transparent );
		return titleBar;
	}

	/**
	 * Gives callers outside the fragment the verification-code trigger; it is null until
	 * onCreateView has run.
	 */
	public TextView getvertiView()
	{
		return tv_regitster_verifyNum;
	}

	@Override
	public Object doHttpRequest( int msg )
	{
		switch ( msg )
		{

		}
		return null;
	}

	@Override
	public void updateFragmentUI( Message msg )
	{
		if ( msg != null )
		{
			switch ( msg.what )
			{
			}
		}
	}

	@Override
	public void fromFragment( Bundle bundle )
	{

	}

	@Override
	protected View getLoadingView()
	{
		return null;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// After this the seven bound fields are null, so any later call to focusChange returns
		// early because its divider argument is null.
		ButterKnife.unbind( this );
	}

	@Override
	public void onFocusChange( View v, boolean hasFocus )
	{
		switch ( v.getId() )
		{
		case R.id.et_register_phoneNum:
			focusChange( hasFocus, et_register_phoneNum, line_phone, ivPhoneNumCancel );
			break;

		case R.id.et_register_verifyNum:
			focusChange( hasFocus, et_register_verifyNum, line_verifynum, null );
			break;
		case R.id.et_register_password:
			focusChange( hasFocus, et_register_password, line_password, ivPasswordCancel );
			break;
		case R.id.et_register_confirm_password:
			focusChange( hasFocus, et_register_confirm_password, line_comfirpassword, ivConfirmpasswordCancel );
			break;
		default:
			break;
		}
	}

	/**
	 * EditText焦点切换逻辑处理
	 * 
	 * @param hasFocus
	 * @param et
	 * @param tv
	 * @param iv
	 */
	private void focusChange( boolean hasFocus, EditText et, TextView tv, ImageView iv )
	{
		// If either view is missing, as after unbinding, nothing is changed.
		if ( et == null || tv == null )
		{
			return;
		}
		if ( hasFocus )
		{
			// Focus colors the divider with the title-bar color, but the clear icon appears only
			// if the field already has text, so focusing an empty field leaves it hidden.
			tv.setBackgroundColor( AppContants.TitleBar_BackgroundColor );
			if ( iv != null && !TextUtils.isEmpty( et.getText().toString() ) )
			{
				iv.setVisibility( View.VISIBLE );
			}

		} else
		{
			// Losing focus hides the icon even when the field has text, so the icon comes back
			// only on refocus or on the next text change.
			tv.setBackgroundColor( getResources().getColor( R.color.line_grey ) );
			if ( iv != null )
			{
				iv.setVisibility( View.INVISIBLE );
			}
		}
	}

	@Override
	public void onClick( View v )
	{
		// Setting empty text fires the field's watcher, which hides the icon and, for the phone
		// field, also disables the verification-code trigger.
		switch ( v.getId() )
		{
		case R.id.iv_phoneNum_cancel:
			et_register_phoneNum.setText( "" );
			break;
		case R.id.iv_password_cancel:
			et_register_password.setText( "" );
			break;
		case R.id.iv_confirmpassword_cancel:
			et_register_confirm_password.setText( "" );
			break;

		}
	}

	@Override
	public Bundle getBundle()
	{
		// Keys are phone, verifyNum, password and confirm_password, and each value is the
		// untrimmed text, with an empty string for a blank field. Calling this before onCreateView
		// throws, because the inputs are still null.
		Bundle bundle = new Bundle();
		bundle.putString( "phone", et_register_phoneNum.getText().toString() );
		bundle.putString( "verifyNum", et_register_verifyNum.getText().toString() );
		bundle.putString( "password", et_register_password.getText().toString() );
		bundle.putString( "confirm_password", et_register_confirm_password.getText().toString() );
		return bundle;
	}

	@Override
	public void onDrawableRightClick( View view )
	{
		super.onDrawableRightClick( view );
	}

}
