/*
 * Shows a grid of recommended merchants during registration and sends the user's picks to the
 * server. On creation the grid is wired to an adapter that shares the merchants list, and a
 * background task fills that list. The adapter toggles each merchant's checked flag in place. The
 * completed button joins the checked service ids into mallid and posts them with the uid argument;
 * a non-null reply shows its msg and closes the activity.
 */
package com.qualerex.vip.register;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.core.utils.LogUtils;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment3 extends BaseFragment implements IBundler, AdapterView.OnItemClickListener {

	/**
	 * The adapter holds this same list, so items added here show in the grid once
	 * notifyDataSetChanged is called.
	 */
	private List<Merchant> merchants = new ArrayList<Merchant>();

	private GridView gv_merchants;

	private TuiJMerchantAdapter adpter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View newsLayout = super.onCreateView(inflater, container, savedInstanceState);

		((BaseActivity) this.getActivity()).setBaseInterface(this);
		intiGridList(newsLayout);
		return newsLayout;
	}

	/**
	 * 初始化gridview数据
	 */

	private void intiGridList(View newsLayout) {
		gv_merchants = (GridView) newsLayout.findViewById(R.id.gv_merchants);
		adpter = new TuiJMerchantAdapter(getActivity(), merchants);
		gv_merchants.setAdapter(adpter);

		newsLayout.findViewById(R.id.tv_completed).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				completedRegister();
			}
		});

		// -1 falls to the default branch of doHttpRequest, so the merchant list loads as soon as
		// the view is built.
		doHttpRequest(-1);
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_register_3;
	}

	@Override
	protected TitleBar loadTitleBar(View rootView) {
		return TitleBar.newInstance(getActivity(), rootView, "", 0, "推荐商家", 0, "跳过", 0, 0);
	}


	@Override
	public Object doHttpRequest(int what) {
		// Only 3 is ignored; every other value, such as -1, starts a merchant list load.
		switch (what) {
			case 3:
				break;
			default:
				getMerchatList();
				break;
		}
		return null;
	}

	private void getMerchatList() {
		new AsyncTask<String, Void, ArrayList<Merchant>>() {
			@Override
			protected ArrayList<Merchant> doInBackground(String... strings) {
				JSONObject requestMessge = new JSONObject();
				LogUtils.debugLongInfo("tag",String.valueOf(IApiFactory.getMerchantApi().getServiceUserList(requestMessge)));
				return IApiFactory.getMerchantApi().getServiceUserList(requestMessge);
			}

			@Override
			protected void onPostExecute(ArrayList<Merchant> merchants) {
				// A null result leaves the grid as it was; results are appended without clearing
				// earlier entries.
				if (merchants != null) {
					LogUtils.debugLongInfo("tag", merchants.size() + "");
					RegisterFragment3.this.merchants.addAll(merchants);
					adpter.notifyDataSetChanged();
				}
			}
		}.execute();
	}


	@Override
	public void updateFragmentUI(Message msg) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}


	private String mallid = "";

	private void completedRegister() {
		// Must run before execute, since mallid is read when the execute arguments are evaluated.
		getMallid();
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				JSONObject requestMessage = new JSONObject();
				try {
					// params follow the execute call: index 0 is the uid argument, index 1 is the
					// joined mallid.
					requestMessage.put("uid", params[0]);
					requestMessage.put("mallid", params[1]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return IApiFactory.getMerchantApi().registerStepThrd(requestMessage);
			}

			@Override
			protected void onPostExecute(String result) {
				// A null reply shows nothing and keeps the screen open; a reply whose msg can't be
				// parsed still closes it.
				if (result != null) {
					try {
						// The fragment may be detached by the time the task finishes, so the
						// activity is checked first.
						if (getActivity() != null) {
							ToastUtils.showShort(getActivity(), new JSONObject(result).getString("msg"));

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (getActivity() != null) {
						getActivity().finish();
					}
				}
			}
		}.execute(getArguments().getString("uid"), mallid);
	}

	/**
	 * 将选中商家的service_id用逗号拼接成mallid
	 */
	private void getMallid() {
		// Reset so a second tap does not append to the previous ids.
		mallid = "";
		for (Merchant mrec : merchants) {
			if (mrec.getIsChecked() == 1) {
				mallid += mrec.getService_id() + ",";
			}
		}
		// Drops the trailing comma: checked ids 5 and 8 give "5,8," then "5,8"; with none checked
		// mallid stays empty and is left alone.
		if (mallid.length() > 1) {
			mallid = mallid.substring(0, mallid.length() - 1);
		}
	}


	@Override
	public Bundle getBundle() {
		return null;
	}

	@Override
	public void fromFragment(Bundle bundle) {

	}

	@Override
	protected View getLoadingView() {
		return null;
	}

	@Override
	public void onRightViewClick(View v) {
		// The right title-bar view closes the activity without sending any selection.
		getActivity().finish();
	}
}
