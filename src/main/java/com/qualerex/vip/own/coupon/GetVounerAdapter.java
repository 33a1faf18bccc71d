/*
 * Lists platform vouchers in a popup as one flat list: each voucher gets a heading row followed by
 * one row per quota, and a quota row lets the user claim it over the network. getCount rebuilds
 * the title list of heading positions, and getView, isTitle, getTitleIndex and getContentIndex all
 * read it, so their lookups match the list as it was at the last getCount call. A claim shows the
 * loading dialog built in the constructor and sends the request through the hosting BaseActivity.
 * On success it updates both the row's button and the quota model.
 */
package com.qualerex.vip.own.coupon;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.model.Quota;
import com.qualerex.vip.model.Voucher;
import com.qualerex.vip.utils.DateUtil;
import com.qualerex.vip.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVounerAdapter extends BaseAdapter {

	Context context;
	public List<Voucher> vouchers;
	/**
	 * Flat positions of the heading rows, one per voucher in list order; only getCount fills it.
	 */
	List<Integer> title = new ArrayList<>();
	private Dialog loadDialog;
	LayoutInflater mInflater;
	public GetVounerAdapter(Context context, List<Voucher> voucher) {
		super();
		this.context = context;
		this.vouchers = voucher;
		mInflater = LayoutInflater.from(context);
		// Built here so that getVouner can show the dialog without checking for null.
		createLoadDialog();
	}

	@Override
	public int getCount() {
		// Each voucher takes one heading slot plus one per quota, and a voucher with null quotas
		// still gets its heading. Example: vouchers with 2 and 1 quotas give title [0, 3] and a
		// count of 5.
		int count = 0;
		title.clear();
		if (vouchers != null) {
			for (int i = 0; i < vouchers.size(); i++) {
				title.add(count);
				count++;
				if (vouchers.get(i).getVoucher_quota() != null) {
					count += vouchers.get(i).getVoucher_quota().size();
				}
			}
			System.out.println("count" + count);
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, so no state carries over from a
		// recycled row.
		if (isTitle(position)) {
			final int titleIndex = getTitleIndex(position);
			convertView = mInflater.inflate(R.layout.item_getvouner_title,
					parent, false);
			TextView theme = (TextView) convertView.findViewById(R.id.tv_title);
			theme.setText(vouchers.get(titleIndex).getVoucher_name());
		} else {
			final int titleIndex = getTitleIndex(position);
			final int cotentIndex = getContentIndex(position);
			final TextView get;
			convertView = mInflater.inflate(R.layout.item_getcouner, parent,
					false);
			TextView money = (TextView) convertView.findViewById(R.id.tv_money);
			TextView des = (TextView) convertView.findViewById(R.id.des);
			TextView time = (TextView) convertView.findViewById(R.id.tv_time);
			get = (TextView) convertView.findViewById(R.id.tv_get);
			money.setText(vouchers.get(titleIndex).getVoucher_quota()
					.get(cotentIndex).getMoney());

			des.setText("消费满" + vouchers.get(titleIndex).getVoucher_quota()
					.get(cotentIndex).getQuota_value() + "使用");
			String st = DateUtil.strTodateConnect(vouchers.get(titleIndex)
					.getVoucher_quota().get(cotentIndex).getStart_time());

			String end = DateUtil.strTodateConnect(vouchers.get(titleIndex)
					.getVoucher_quota().get(cotentIndex).getEnd_time());
			String stend = st + " - " + end;
			time.setText("使用期限:  " + stend);
			// A quota whose is_receive is not 0 is shown as received and disabled, so the click
			// listener set below does not fire for it.
			if (vouchers.get(titleIndex).getVoucher_quota().get(cotentIndex)
					.getIs_receive() == 0) {
				get.setTextColor(context.getResources().getColor(
						R.color.quick_book_left));
			} else {
				get.setTextColor(context.getResources().getColor(
						R.color.quick_book_item_bottom));
				get.setText("已领取");
				get.setEnabled(false);
			}
			get.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The quota id is read at click time from the shared list, using the indices
					// captured when the row was built.
					String quotaId = vouchers.get(titleIndex).getVoucher_quota()
							.get(cotentIndex).getQuota_id();

					getVouner(titleIndex, cotentIndex,quotaId,get);

				}
			});
		}

		return convertView;
	}

	/**
	 * Returns the last voucher whose heading position is at or before position. With title [0, 3],
	 * positions 0 to 2 map to 0 and positions 3 to 4 map to 1; an empty title list yields 0.
	 */
	public int getTitleIndex(int position) {
		int index = 0;
		for (int i = 0; i < title.size(); i++) {
			if (position >= title.get(i)) {
				System.out.println("TitleIndex" + i);
				index = i;
			}
		}
		return index;
	}

	/**
	 * Finds the voucher that owns the quota row, then subtracts the rows taken by earlier vouchers
	 * and by its own heading. With title [0, 3] and 2 quotas in the first voucher, position 4
	 * gives index 1, num = 1 + 2 = 3 and a result of 4 - 3 - 1 = 0, while position 2 gives 2 - 0 -
	 * 1 = 1. getView calls it only for non-heading positions.
	 */
	public int getContentIndex(int position) {
		int index = 0;
		for (int i = 0; i < title.size(); i++) {
			if (position > title.get(i)) {
				index = i;
			}
		}

		if (index == 0) {
			index = position - index - 1;
		} else {
			int num = 0;
			for (int i = 0; i < index; i++) {
				num = num + 1;
				num = num + vouchers.get(i).getVoucher_quota().size();
			}
			index = (position - num) - 1;
		}
		System.out.println("ContentIndex" + index);
		return index;
	}

	/**
	 * True only when position equals a recorded heading position; an empty list gives false.
	 */
	public boolean isTitle(int position) {
		boolean isTitle = false;
		for (int i = 0; i < title.size(); i++) {
			if (position == title.get(i)) {
				isTitle = true;
				break;
			} else {
				isTitle = false;
			}
		}
		return isTitle;
	}

	/**
	 * Builds the dialog once, and later calls only reset its message. The back key can cancel it,
	 * but a touch outside cannot.
	 */
	public void createLoadDialog() {
		if (loadDialog == null) {
			loadDialog = new Dialog(context, R.style.progress_dialog);
			loadDialog.setContentView(R.layout.progress_dialog);
			loadDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			loadDialog.setCancelable(true);
			loadDialog.setCanceledOnTouchOutside(false);
			TextView msgText = (TextView) loadDialog
					.findViewById(R.id.id_tv_loadingmsg);
			msgText.setText("正在领取");
		} else {
			TextView msgText = (TextView) loadDialog
					.findViewById(R.id.id_tv_loadingmsg);
			msgText.setText("正在领取");
		}
	}

	public void dissmissDialog() {
		if (loadDialog != null) {
			loadDialog.dismiss();
		}
	}

	// 领取代金券
	public void getVouner(final int titleIndex, final int contentIndex,String id, final TextView tv) {
		// The dialog is dismissed in onResponse and onError. context must be a BaseActivity, because the
		// request goes through its excute.
		loadDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("app", "api");
		params.put("mod", "Voucher");
		params.put("act", "receiveVoucher");
		params.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
		params.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
		params.put("quota_id", id);
		((BaseActivity) context).excute(BaseActivity.REQUST_METHOD.GET, params,
				new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1) {
						dissmissDialog();
						ToastUtils.showShort(context, "领取失败");
					}

					@Override
					public void onResponse(String arg0) {
						dissmissDialog();
						if (arg0 != null) {
							try {
								JSONObject js = new JSONObject(arg0);
								int status = js.getInt("status");
								// Only status 1 marks the quota. Its is_receive is set to 1 so
								// that a rebuilt row shows it as received through getView. The
								// server's msg is toasted whenever the JSON parses.
								if(status == 1){
									tv.setEnabled(false);
									tv.setTextColor(context.getResources().getColor(R.color.quick_book_item_bottom));
									tv.setText("已领取");
									vouchers.get(titleIndex).getVoucher_quota().get(contentIndex).setIs_receive(1);
								}
								
								ToastUtils.showShort(context, js.getString("msg"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ToastUtils.showShort(context, "发布失败");
						}

					}
				});
	}

}
