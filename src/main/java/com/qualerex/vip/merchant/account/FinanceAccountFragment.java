/*
 * Shows the user's bound finance account or, if none is bound, a form to bind one. getUserInfo
 * reads the local user record for the login_uid stored in "THINK_O2O" preferences. A uIsfinance of
 * 0 switches to the form; otherwise the stored type, account ID and name fill the labels.
 * Submitting checks that both fields are non-empty, asks for confirmation in a RoundDialog, then
 * sends accountID, name and type from a worker thread. Status 1 updates the local account record
 * and pops the back stack.
 */
package com.qualerex.vip.merchant.account;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.core.component.dialog.RoundDialog;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.db.DataHelper;
import com.qualerex.vip.core.db.UserInfo;
import com.qualerex.vip.model.BaseResultStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金融账户
 */
public class FinanceAccountFragment extends BaseFragment {
	private RadioGroup account_rg;
	private EditText account_rl_name, account_rl_realname;
	private TextView account_type_name, account_name, account_realname;
	private TextView account_ok;

	/**
	 * Kept so onKeyBack can close an open confirmation instead of leaving the screen.
	 */
	private RoundDialog dialog;

	@Override
	protected int loadLayout() {
		return R.layout.fragment_finance_account;
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white,
				"金融账户", 0, "", 0, 0);
	}

	@Override
	public Object doHttpRequest(int msg) {
		// The bind request goes through clientRequest instead of this base-class hook, so nothing
		// is fetched here.
		return null;
	}

	@Override
	public void updateFragmentUI(Message msg) {

	}

	@Override
	public void initView(View view) {
		super.initView(view);
		account_rg = (RadioGroup) view.findViewById(R.id.account_rg);
		account_rl_name = (EditText)view.findViewById(R.id.account_rl_name);
		account_rl_realname = (EditText)view.findViewById(R.id.account_rl_realname);
		account_type_name = (TextView)view.findViewById(R.id.account_type_name);
		account_name = (TextView)view.findViewById(R.id.account_name);
		account_realname = (TextView)view.findViewById(R.id.account_realname);
		account_ok = (TextView)view.findViewById(R.id.account_ok);
		((TextView)view.findViewById(R.id.account_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commitRequest();
			}
		});
		// Called after all views are found, because it changes their visibility and text.
		getUserInfo();
	}

	/**
	 * The left button confirms: it closes the dialog first, then sends the captured values.
	 */
	private void showDialog(final String name,final String realName ,final int type){
		dialog = RoundDialog.getInstance(getActivity())
				.setContent("你确定要输入当前账户信息吗？")
				.setLeftListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						clientRequest(name, realName, type);
					}
				})
				.showDialog();
	}

	private void getUserInfo(){
		UserInfo userInfo = new DataHelper(getActivity()).getUserInfoById(getUserId());
		// With no stored user record the layout stays as inflated, and neither branch runs.
		if (userInfo!=null){
			if (userInfo.getuIsfinance() == 0){
				setNotBindAccountView();
			}else{

				if (userInfo.getuFinType()!=null && !TextUtils.isEmpty(userInfo.getuFinType())){
					account_type_name.setText(userInfo.getuFinType());
				}
				if (userInfo.getuFinAccountID()!=null && !TextUtils.isEmpty(userInfo.getuFinAccountID())){
					account_name.setText(userInfo.getuFinAccountID());
				}
				if (userInfo.getuFinName() != null && !TextUtils.isEmpty(userInfo.getuFinName())){
					account_realname.setText(userInfo.getuFinName());
				}
			}
		}
	}

	private String getUserId(){
		SharedPreferences userInfos =getActivity().getSharedPreferences("THINK_O2O", 0);
		String userId = userInfos.getString("login_uid", "");
		return userId;
	}

	private void commitRequest(){
		String name = account_rl_name.getText().toString().trim();
		String realName = account_rl_realname.getText().toString().trim();
		int type;
		// Type 0 for the account_rl_alipy button, 1 for any other. getCheckedRadioButtonId returns
		// -1 when nothing is checked, which also gives 1.
		if (account_rg.getCheckedRadioButtonId() == R.id.account_rl_alipy){
			type = 0;
		}else{
			type = 1;
		}
		if (TextUtils.isEmpty(name)){
			Toast.makeText(getActivity(), "账号不能为空！", Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(realName)){
			Toast.makeText(getActivity(), "账号实名不能为空！", Toast.LENGTH_SHORT).show();
		}else {
			showDialog(name, realName, type);
		}

	}

	private void clientRequest(final String name,final String realName,final int type){
		new Thread(){
			@Override
			public void run() {
				try {
					JSONObject requestMessage = new JSONObject();
					requestMessage.put("accountID", name);
					requestMessage.put("name", realName);
					// Sent as the string "0" or "1", not as a number.
					requestMessage.put("type", "" + type);
					final BaseResultStatus bs = IApiFactory.getMerchantApi().addUserFinanceAccount(requestMessage);
					// The toasts and the pop run on the main thread, so this worker needs no Looper
					// and ends after the request.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// A null result and a non-1 status both show the same failure toast.
							if (bs != null) {
								if (bs.getStatus() == 1) {
									DataHelper dataHelper = new DataHelper(getActivity());
									// Stores isfinance 1 with the new type, account and name, so
									// getUserInfo reading this record takes the bound branch.
									dataHelper.UpdateUserFinaceAccount(getUserId(), 1, "" + type, name ,realName);
									Toast.makeText(getActivity(), "添加账号成功", Toast.LENGTH_SHORT).show();
									getActivity().getSupportFragmentManager().popBackStack();
								}else{
									Toast.makeText(getActivity(),"添加账号失败",Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(getActivity(),"添加账号失败",Toast.LENGTH_SHORT).show();
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Shows the form (radio group, both inputs, submit button) and hides the three labels used for
	 * a bound account.
	 */
	private void setNotBindAccountView(){
		account_rg.setVisibility(View.VISIBLE);
		account_rl_name.setVisibility(View.VISIBLE);
		account_rl_realname.setVisibility(View.VISIBLE);
		account_ok.setVisibility(View.VISIBLE);

		account_type_name.setVisibility(View.GONE);
		account_name.setVisibility(View.GONE);
		account_realname.setVisibility(View.GONE);
	}

	@Override
	protected View getLoadingView() {
		return null;
	}

	@Override
	public void onKeyBack() {
		// Closes an open dialog first. Otherwise it leaves by popping this fragment off the back
		// stack.
		super.onKeyBack();
		if (dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}else{
			getActivity().getSupportFragmentManager().popBackStack();
		}
	}
}
