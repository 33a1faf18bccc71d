/*
 * Shows the red-packet balance and history and lets the user start a withdrawal of an entered
 * amount. On every resume getReds sends a GET request with the stored token pair. A successful
 * reply fills redsAll and mRedPackeRecords, and updateUI then sets the balance text, enables or
 * disables the withdraw view, and attaches a new list adapter. Tapping the withdraw view opens an
 * amount dialog whose confirm button checks the input and hands it to BillActivity.
 */
package com.qualerex.vip.own;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerex.vip.R;
import com.qualerex.vip.accout.RedPacketListAdapter;
import com.qualerex.vip.accout.bill.BillActivity;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.dialog.CustomEditeDialogFragment;
import com.qualerex.vip.model.RedPacketRecord;
import com.qualerex.vip.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity {

	@Bind(R.id.tv_balance)
	TextView tvBalance;
	@Bind(R.id.tv_withdraw)
	TextView tvWithdraw;
	@Bind(R.id.lv_redpacket)
	ListView lvRedpacket;
	/**
	 * Balance text taken from data.zhanghu; an empty or null value keeps the withdraw view
	 * disabled.
	 */
	private String redsAll;
	private List<RedPacketRecord> mRedPackeRecords;
	private RedPacketListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initTitleBar();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate refreshes balance and history every time the
		// screen comes back, for example after BillActivity finishes.
		getReds();
	}
	
	private void getReds() {
		Map<String,String> params = new HashMap<String,String>();
		params.put("app","api");
		params.put("mod","User");
		params.put("act","get_reds");
		params.put("oauth_token",AppContants.OAUCH_TOKEN_VALUE);
		params.put("oauth_token_secret",AppContants.OAUCH_TOKEN_SECRET_VALUE);
		excute(REQUST_METHOD.GET, params, new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				 // A null body is ignored silently; a JSON error, such as a missing data.history,
				 // shows the load-failure toast instead.
				 if (response != null) {
					 System.out.println("red_------ = "+response);
					 try {
						 JSONObject js = new JSONObject(response);
						 int statu = js.getInt("status");
						 // If isSuccess rejects the reply nothing is updated, so the previous
						 // balance and list stay on screen.
						 if(isSuccess(js)){
							 redsAll = js.getJSONObject("data").getString("zhanghu");
							 Gson gson = new Gson();   
							 // history arrives as a JSON array string; the TypeToken keeps the
							 // List<RedPacketRecord> element type that a plain class literal would
							 // lose for Gson.
							 mRedPackeRecords = gson.fromJson(js.getJSONObject("data").getString("history"), new TypeToken<List<RedPacketRecord>>() {}.getType());
							 updateUI();
						 }
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(getApplicationContext(), "加载失败，请稍后重试！");
					}
				 }
			}
			
			@Override
			public void onError(Call call, Exception e) {
				ToastUtils.showShort(getApplicationContext(), "加载失败，请稍后重试！");
			}
		});
	}

	private void updateUI() {
		// Concatenating with an empty string means a null redsAll is displayed as the text null
		// rather than throwing.
		tvBalance.setText(""+redsAll);
		if(!TextUtils.isEmpty(redsAll)){
			tvWithdraw.setEnabled(true);
		}else{
			tvWithdraw.setEnabled(false);
		}
		// A fresh adapter is built on each successful load, so the list shows exactly the latest
		// history.
		mAdapter = new RedPacketListAdapter(mRedPackeRecords);
		lvRedpacket.setAdapter(mAdapter);
	}

	private void initTitleBar() {
	     View titleBar = findViewById(R.id.titleBar);
	     titleBar.setBackgroundColor(getResources().getColor(R.color.white));
	     TextView tv_left = (TextView) titleBar.findViewById(R.id.tv_left);
	     tv_left.setText(getString(R.string.withdraw_redpacket));
	     tv_left.setTextColor(getResources().getColor(R.color.black));
	     Drawable rightViewRightDrawable = getResources().getDrawable(R.drawable.ico_back_black);
	     // Compound drawables need explicit bounds; using the minimum size draws the back arrow at
	     // its natural size to the left of the title.
	     rightViewRightDrawable.setBounds(0, 0, rightViewRightDrawable.getMinimumWidth(), rightViewRightDrawable.getMinimumHeight());
	     tv_left.setCompoundDrawables(rightViewRightDrawable, null, null, null);
	     tv_left.setCompoundDrawablePadding(10);
	     tv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WithdrawActivity.this.finish();
			}
		});
	}
	

	@Override
	protected int loadLayout() {
		return R.layout.activity_withdraw;
	}
	
	/**
	 * Invoked through the generated binder's debounced listener on the withdraw view.
	 */
	@OnClick(R.id.tv_withdraw)
	public void onClick() {
		showmoneyDialog();
	}
	
	private void showmoneyDialog(){
			final CustomEditeDialogFragment invitDialog = CustomEditeDialogFragment.newInstance("提现金额", "", "取消", "确定");
			invitDialog.setCustomDditeDialogListener(new CustomEditeDialogFragment.CustomEditeDialogListener() {
				
				@Override
				public void doPositiveClick(String str) {
					// Empty, non-numeric or non-positive input all show the same toast and leave
					// the dialog open; for example 0 or -5 is rejected, while 12.5 passes.
					if (TextUtils.isEmpty(str)) {
						ToastUtils.showShort(getApplicationContext(), "请输入正确的提现金额！");
						return;
					}
					try {
						if (Double.valueOf(str) <= 0) {
							ToastUtils.showShort(getApplicationContext(), "请输入正确的提现金额！");
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.showShort(getApplicationContext(), "请输入正确的提现金额！");
						return;
					}
					// The amount is passed as the raw typed string, so 12.50 reaches BillActivity
					// exactly as entered, not as the parsed number.
					Intent tobind = new Intent(WithdrawActivity.this,
							BillActivity.class);
					tobind.putExtra("iswithdraw", true);
					tobind.putExtra("money", str);
					tobind.putExtra("current_fragment", 818);
					startActivity(tobind);
					invitDialog.dismiss();
				}
				
				@Override
				public void doNegativeClick() {
					invitDialog.dismiss();
				}
			});
			
			invitDialog.show(getFragmentManager(), "moneyDialog");
	}
}
