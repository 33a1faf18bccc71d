/*
 * Loads a Protocol from the merchant API on a background thread and shows it. The thread sends the
 * result to MyHandler as message 1. The handler puts the title into the title bar's centre text
 * and the content into tv_content, or shows a long toast when the result is null. Messages that
 * arrive after the fragment has lost its activity are ignored.
 */
package com.qualerex.vip.protocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.Protocol;

import org.json.JSONObject;

public class ProtocolFragment extends BaseFragment {
	private View newsLayout;
	private Protocol pro;
	private MyHandler mhandler;
	private TextView tv_content;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		newsLayout = super.onCreateView(inflater, container, savedInstanceState);
		// The handler must exist before the thread starts, because the thread calls
		// mhandler.obtainMessage. Creating it here ties handleMessage to the thread running
		// onCreateView.
		mhandler = new MyHandler();
		tv_content = (TextView) newsLayout.findViewById(R.id.tv_content);
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject params = new JSONObject();
				// This local shadows the field; the field pro is assigned only in the handler, on
				// the handler's thread.
				Protocol pro = IApiFactory.getMerchantApi().getProtocol(
						params);

				Message msg = mhandler.obtainMessage();
				msg.obj = pro;
				msg.what = 1;
				msg.sendToTarget();

			}
		}).start();
		return newsLayout;
	}

	@Override
	public void updateFragmentUI(Message msg) {
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_protocol;
	}

	@Override
	public void onDrawableRightClick(View view) {
		super.onDrawableRightClick(view);
		// After the base handling, a tap on the right drawable closes the hosting activity.
		getActivity().finish();
	}

	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		return TitleBar.newInstance(getActivity(), newsLayout, "",
				R.drawable.ico_arrow_white, "服务人员协议sss", 0, "", 0, 0);
	}

	@Override
	public Object doHttpRequest(int msg) {
		return null;
	}

	public class MyHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			// getActivity is null once the fragment is detached, so a late reply changes no views
			// and shows no toast.
			if (getActivity() != null) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					pro = (Protocol) msg.obj;

					if (pro != null) {
						String title=pro.getTitle();
                      TextView tv_titlebar_left=(TextView) newsLayout.findViewById(R.id.tv_center);
						
                      tv_titlebar_left.setText(title);
						if (title == null) {
							TitleBar.changeViewState(getActivity(),
									tv_titlebar_left, 0,
									title, 0);
						}
						// A null content leaves tv_content with its inflated text.
						if(!(pro.getContent()==null))
							tv_content.setText(pro.getContent());
					} else {
						Toast.makeText(getActivity(), "协议不存在",
								Toast.LENGTH_LONG).show();
					}
					break;

				default:
					break;
				}
			}
		}
	}

	@Override
	protected View getLoadingView() {
		return null;
	}

}
