package com.qualerex.vip.own.about;

import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.model.UsInformation;
import com.qualerex.vip.utils.AppInfo;
import com.qualerex.vip.utils.SharepreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutFragment extends BaseFragment{
	private TextView fragment_about_content,fragment_about_title,fragment_about_copyright;
	private final String sharepreferenceName = "user";
	private static final String PROTOCOL = "protocol";
	@Override
	public void initView(View view) {
		super.initView(view);
		fragment_about_content = (TextView) view.findViewById(R.id.fragment_about_content);
		fragment_about_title = (TextView) view.findViewById(R.id.fragment_about_title);
		fragment_about_copyright = (TextView) view.findViewById(R.id.fragment_about_copyright);
		((BaseActivity)getActivity()).sendHttpRequest(10061);
	}
	
	@Override
	public void updateFragmentUI(Message message) {
		if(message.what == 10061){
			UsInformation item = null;
			// Caching each successful result lets the page still show content after a failed
			// fetch, provided an earlier fetch succeeded.
			if(message.obj != null){
				item = (UsInformation) message.obj;
				// 缓存
				SharepreferenceUtils.putString(getActivity(), sharepreferenceName, PROTOCOL, item.getJsonString());
			}else{
				String saveData =  SharepreferenceUtils.getString(getActivity(), sharepreferenceName, PROTOCOL);
				if(!TextUtils.isEmpty(saveData)){
					try {
						JSONObject obj = new JSONObject(saveData);
						item = new UsInformation(obj);
					} catch (JSONException e) {
						// Corrupt cached JSON leaves item null, so the page simply stays empty.
						e.printStackTrace();
					}
				}
			}
			// The views are filled only when content is non-empty, so a null item or blank content
			// leaves them as laid out.
			if(null != item && !TextUtils.isEmpty(item.getContent())){
				fragment_about_content.setText(Html.fromHtml(item.getContent()));
				// The app name and the installed version are joined with no separator between
				// them.
				fragment_about_title.setText("版本号："+item.getApp_nane()+AppInfo.getVersion(getActivity()));
				fragment_about_copyright.setText(item.getCopyright());
			}
		}
	}
	
	
	@Override
	protected int loadLayout() {
		return R.layout.fragment_about;
	}
	
	@Override
	protected TitleBar loadTitleBar(View newsLayout) {
		return TitleBar.newInstance(getActivity(), newsLayout, "", R.drawable.ico_arrow_white, "关于我们", 0, "", 0, 0);
	}

	@Override
	public Object doHttpRequest(int i) {
		return IApiFactory.getOauthApi().getAboutUs(null);
	}
	
	@Override
	protected View getLoadingView() {
		// Returning null supplies no loading view for this page.
		return null;
	}
	
	@Override
	public void onDrawableRightClick(View v) {
		super.onDrawableRightClick(v);
		// Finishes the whole host activity, not just this fragment.
		getActivity().finish();
	}
	
}
