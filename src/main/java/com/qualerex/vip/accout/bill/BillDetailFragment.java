/*
 * Shows the details of a single Bill. onCreate reads the Bill from the fragment arguments and
 * registers the fragment as the activity's base interface. onCreateView inflates the view, binds
 * the annotated fields with ButterKnife and then fills them in initData. onDestroyView unbinds
 * them. The fragment makes no HTTP request and has no loading view; all data comes from the
 * argument Bill.
 */
package com.qualerex.vip.accout.bill;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.core.component.roundedimageview.RoundedImageView;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.Bill;

public class BillDetailFragment extends BaseFragment implements IBundler{

	public static final String ARG_PARAM1 = "param1";
	@Bind(R.id.iv_order_img)
	RoundedImageView ivOrderImg;
	@Bind(R.id.tv_product_name)
	TextView tvProductName;
	@Bind(R.id.tv_pay_away)
	TextView tvPayAway;
	@Bind(R.id.tv_create_time)
	TextView tvCreateTime;
	@Bind(R.id.tv_status)
	TextView tvStatus;
	@Bind(R.id.tv_money)
	TextView tvMoney;
	@Bind(R.id.tv_qitamoney)
	TextView tvOtherMoney;
	@Bind(R.id.tv_order_sn)
	TextView tvOrderSn;
	@Bind(R.id.tv_customer_name)
	TextView tvCustomerName;
	private Bill bill;
	private TitleBar titleBar;
	/**
	 * Use this factory method to create a new instance of this fragment
	 * using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @return A new instance of fragment BillDetailFragment.
	 */
	public static BillDetailFragment newInstance(String param1) {
		BillDetailFragment fragment = new BillDetailFragment();
		Bundle args = new Bundle();
		// This stores a String under ARG_PARAM1, while onCreate only keeps a value that is a Bill.
		args.putSerializable(ARG_PARAM1, param1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			Object arg = getArguments().getSerializable(ARG_PARAM1);
			// When BillActivity launches this fragment, the intent extras become its arguments, so
			// the Bill has to be under "param1" in the intent. Any other type leaves bill null,
			// and initData then fills nothing.
			if (arg instanceof Bill) {
				bill = (Bill) arg;
			}
		}
		// Makes this fragment the activity's baseInterface, which is what
		// BillActivity.onViewClicked asks for a bundle; getBundle here returns null.
		baseActivity.setBaseInterface(this);
	}


	@Override
	protected int loadLayout() {
		return R.layout.fragment_bill_detail;
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		titleBar = TitleBar.newInstance(getActivity(), newsLayout, "账单详情", 0, "", 0, "", 0, 0);
		titleBar.tv_left.setTextColor(getResources().getColor(R.color.black));
		titleBar.setleftDrawabel(baseActivity, R.drawable.ico_back_black);
		titleBar.setTitleBarBackGround(R.color.white);
		return titleBar;
	}

	@Override
	public Object doHttpRequest(int msg) {
		return null;
	}

	@Override
	public void updateFragmentUI(Message msg) {

	}

	@Override
	protected View getLoadingView() {
		return null;
	}

	@Override
	public Bundle getBundle() {
		return null;
	}

	@Override
	public void fromFragment(Bundle bundle) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Binding has to happen before initData, because initData writes into the bound fields.
		ButterKnife.bind(this, rootView);
		initData();
		return rootView;

	}

	private void initData(){
		if(bill != null) {
			tvStatus.setText("交易成功");
			// The sign comes from way: "1" gives "+", and "2" or any other value keeps the default
			// "-".
			String moneyTag = "-";
			if (bill.getWay().equals("1")) {
				moneyTag = "+";
			} else if (bill.getWay().equals("2")) {
					moneyTag = "-";
			}
			// Only one branch runs. A positive shangjiabi is shown alone. Otherwise a positive
			// recharge_money is shown with no label. Otherwise pingtaibi and money can both
			// appear. For example, shangjiabi "0", recharge "0", pingtaibi "5", money 3 and way
			// "1" give "平台币：+5" and "其他：+3".
			if(Double.valueOf(bill.getShangjiabi()) > 0) {
				tvMoney.setVisibility(View.VISIBLE);
				tvMoney.setText("商家币："+moneyTag + bill.getShangjiabi());
			} else if(Double.valueOf(bill.getRecharge_money()) > 0) {
				tvMoney.setVisibility(View.VISIBLE);
				tvMoney.setText(moneyTag + bill.getRecharge_money());
			} else {
				if(Double.valueOf(bill.getPingtaibi()) > 0) {
					tvMoney.setVisibility(View.VISIBLE);
					tvMoney.setText("平台币："+moneyTag + bill.getPingtaibi());
				}
				if(bill.getMoney()!=0){
					tvOtherMoney.setVisibility(View.VISIBLE);
					tvOtherMoney.setText("其他："+moneyTag + bill.getMoney());
				}
			}
			// A null avatar gets the placeholder set directly. Otherwise Glide loads the avatar
			// and falls back to the same placeholder if the load fails.
			if (bill.getAvatar_small() != null) {
				Glide.with(baseActivity).load(bill.getAvatar_small()).error(R.drawable.yuan_non_50x50).into(ivOrderImg);
			} else {
				ivOrderImg.setImageResource(R.drawable.yuan_non_50x50);
			}
			tvProductName.setText(bill.getProduce_name());
			tvPayAway.setText(bill.getPay_statu());
			tvCreateTime.setText(bill.getCtime());
			tvOrderSn.setText(bill.getOrder_sn());
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound fields after the view is torn down, so they hold no stale views.
		ButterKnife.unbind(this);
	}
}
