/*
 * Base class for fragments hosted in a BaseActivity. onCreateView inflates the layout id from
 * loadLayout, binds ButterKnife views, calls initView, routes the TitleBar's clicks from
 * loadTitleBar to this fragment, and then calls initTitleBar. Subclasses can show three kinds of
 * wait indicator: an in-layout loading view through VaryViewHelperController, a
 * CustomProgressDialog, or a plain Dialog or ProgressDialog. Helpers read a "status" field from
 * JSON replies, treating 1 as success, and show the reply's message as a toast. Colour helpers
 * apply AppContants.TitleBar_BackgroundColor to views unless it is -1.
 */
package com.qualerex.vip.base.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerex.vip.R;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.dialog.CustomProgressDialog;
import com.qualerex.vip.core.component.loadingview.VaryViewHelperController;
import com.qualerex.vip.core.component.textview.CustomTextView;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements TitleBar.TitleBarLeftViewListener,
		TitleBar.TitleBarRightViewListener, TitleBar.TitleBarTabTextViewLeftListener, TitleBar.TitleBarTabTextViewRightListener, CustomTextView.DrawableLeftListener,
		CustomTextView.DrawableRightListener, IBaseFragment {

	/**
	 * Fragment code
	 */
	public static enum REQUEST_CODE {
		ORDER, OWN, QUICTORDER,SUBSCRIBE;
	}

	/**
	 * Default Page Sum
	 */
	protected final int defualtPageSum = 20;

	/**
	 * Start Page
	 */
	protected final int START_PAGE = 1;
	
	/**
	 * Set in onAttach and cleared in onDestroy, so code using it, such as onResume and
	 * createLoadDialog, must run between those two callbacks.
	 */
	protected BaseActivity baseActivity;
	
	/**
	 * Created once by showLoadDialog(Context) and then reused; dismissLoadDialog hides it but
	 * keeps the instance.
	 */
	protected ProgressDialog m_pDialog;
	/**
	 *加载loading是否显示 
	 */
	protected boolean isLoadingViewShowing;
	/**
	 * 加载loading布局帮助类
	 */
	protected VaryViewHelperController varyViewHelperController;

	/**
	 * Created lazily on the first showCustomProgressDialog call and kept for the fragment's
	 * lifetime.
	 */
	private CustomProgressDialog progressDialog;

	/**
	 * Built once by createLoadDialog; later calls only replace its message text.
	 */
	private Dialog loadDialog;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity is not a BaseActivity.
		baseActivity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the container adds the returned view itself.
		View newsLayout = inflater.inflate(loadLayout(), container, false);
		// Binding comes before initView so that annotated view fields are already set when
		// subclasses use them.
		ButterKnife.bind(this, newsLayout);
		initView(newsLayout);
		TitleBar titleBar = loadTitleBar(newsLayout);
		if (titleBar != null) {
			// The fragment is passed as every listener, so title bar clicks reach the
			// onLeftViewClick, onRightViewClick and drawable callbacks below.
			titleBar.setTitleBarLeftViewListener(this, this, this);
			titleBar.setTitleBarRightViewListener(this, this, this);
			titleBar.setTitleBarTabLeftListener(this);
			titleBar.setTitleBarTabRightListener(this);
		}
		initTitleBar(newsLayout);
		return newsLayout;
	}
	
	/**
	 * 初始化view控件
	 */
	public void initView(View view){};
	/**
	 * Supplies the view that VaryViewHelperController overlays; if it returns null,
	 * showLoadingView still sets the flag but shows nothing.
	 */
	protected abstract View getLoadingView();
	protected abstract int loadLayout();
	protected abstract TitleBar loadTitleBar(View view);

	/**
	 * init Fragment TitleBar
	 * 
	 * @param view
	 */
	public void initTitleBar(View view) {
	}

	/**
	 * The flag is set even when no controller exists, so getLoadingViewIsShowing reports the
	 * request rather than what is on screen.
	 */
	protected  void showLoadingView(String message) {
	    isLoadingViewShowing = true;
	    if (varyViewHelperController != null) {
	        varyViewHelperController.showLoading(message);
        }

    }

    protected  void showLoadingView() {
        isLoadingViewShowing = true;
        // The controller is built only once, on the first call; later calls reuse it even if
        // getLoadingView now returns a different view.
        if (getLoadingView() != null && varyViewHelperController == null) {
            varyViewHelperController = new VaryViewHelperController(getLoadingView());
        }
        // The text comes from showLoadingMsg, which returns "loading" unless a subclass overrides
        // it.
        showLoadingView(showLoadingMsg());
    }

    protected  boolean getLoadingViewIsShowing() {
	    return isLoadingViewShowing;
    }

    protected  String showLoadingMsg() {
	    return "loading";
    }

    protected  void dismissLoadingView() {
        isLoadingViewShowing = false;
        if (varyViewHelperController != null) {
            // restore puts back the content that the loading view replaced.
            varyViewHelperController.restore();
        }
    }

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("this = " + this);
		// Only a visible fragment registers itself as the activity's current fragment, so hidden
		// fragments in a show/hide setup do not take it over.
		if (!isHidden()) {
			baseActivity.setCurrentFragment(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Views are unbound before the activity reference is dropped; after this, baseActivity is
		// null.
		ButterKnife.unbind(this);
		baseActivity = null;
	}

	@Override
	public void onLeftViewClick(View view) {
		// Back behaviour: if this manager has back stack entries, pop one; otherwise close the
		// host activity.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		} else {
			getActivity().finish();
		}
	}

	/**
	 * titleBar right View Click
	 */
	@Override
	public void onRightViewClick(View view) {

	}

	/**
	 * back key
	 */
	public void onKeyBack() {

	}

	@Override
	public void ontabViewLeftClick(View view) {

	}

	@Override
	public void ontabViewRightClick(View view) {
	}

	@Override
	public void onDrawableLeftClick(View view) {

	}

	@Override
	public void onDrawableRightClick(View view) {
		// Same back behaviour as onLeftViewClick: pop the back stack if it has entries, otherwise
		// finish the activity.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		} else {
			getActivity().finish();
		}

	}

	public void showFragmentInit() {
	}

	/**
	 * Subclasses run their data request for the given page index and may let JSONException
	 * propagate.
	 */
	public abstract Object doHttpRequest(int pageIndex)throws JSONException;

	@Override
	public void updateFragmentUI(Message msg) {
		
	}
	
	
	protected void showCustomProgressDialog() {
		if (progressDialog == null){
			// Built from getActivity, so the first call must happen while the fragment is
			// attached.
			progressDialog = CustomProgressDialog.newInstance(getActivity());
		}

		// Re-checks for null in case newInstance returned none, and skips show when the dialog is
		// already visible.
		if (progressDialog != null && !progressDialog.isShowing()){
			progressDialog.show();
		}
	}

	protected void dismissCustomProgressDialog() {
		if (progressDialog != null){
			progressDialog.dismiss();
		}

	}
	
	
	
	/**
	 * The dialog uses baseActivity as its context, so this must run while the fragment is
	 * attached.
	 */
	public void createLoadDialog(String message){
		if(loadDialog == null){
			loadDialog = new Dialog(baseActivity,R.style.progress_dialog);
			loadDialog.setContentView(R.layout.progress_dialog);
			loadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			loadDialog.setCancelable(true);
			loadDialog.setCanceledOnTouchOutside(false);

			TextView msg = (TextView)loadDialog.findViewById(R.id.id_tv_loadingmsg);
			msg.setText(message);

		}else{
			TextView msg = (TextView)loadDialog.findViewById(R.id.id_tv_loadingmsg);
			msg.setText(message);
		}
	}
	public void showLoadDialog(String msg){
		createLoadDialog(msg);
		loadDialog.show();
	}
	public void dismissLoadDialog(){
		// Closes both m_pDialog and loadDialog, each only if it exists and is showing; the
		// CustomProgressDialog is closed separately by dismissCustomProgressDialog.
		if (m_pDialog != null) {// 等待动画
			if (m_pDialog.isShowing())
				m_pDialog.dismiss();
		}
		if(loadDialog != null){
			if(loadDialog.isShowing()){
				loadDialog.dismiss();
			}
		}
	}
	
	
	protected void setStyle(View view) {
		// The background must be a GradientDrawable or the cast fails; a theme colour of -1 leaves
		// the drawable's own colour unchanged.
		GradientDrawable gd = (GradientDrawable) view.getBackground();
		if(AppContants.TitleBar_BackgroundColor != -1){
			gd.setColor(AppContants.TitleBar_BackgroundColor);
		}
	}

	protected void changeButtonBackgroundColor(View newsLayout, View btn) {
		if(AppContants.TitleBar_BackgroundColor != -1){
			
			// Recolours only btn's GradientDrawable background; the colour is applied only when
			// the theme colour is not -1.
			GradientDrawable bgShape = (GradientDrawable) btn.getBackground();
			bgShape.setColor(AppContants.TitleBar_BackgroundColor);
		}

	}
	/**
     * 改变按钮背景颜色
     * 
     * @param res
     * @param btn
     */
    protected void changeButtonBackgroundColor(int res,View btn) {
    	// The resource colour res is applied only when a theme colour is set; with -1 the button
    	// keeps its drawable colour.
    	if(AppContants.TitleBar_BackgroundColor != -1){
	    	GradientDrawable bgShape = (GradientDrawable) btn.getBackground();
	    	bgShape.setColor(getResources().getColor(res));
    	}
    	
    	
    }
    protected void changeButtonListBackgroundColor(int res,View btn) {
    	if(AppContants.TitleBar_BackgroundColor != -1){
	    	StateListDrawable bgShapelist = (StateListDrawable) btn.getBackground();
	    	// Only the drawable for the state currently in effect is recoloured; the other states
	    	// keep their colours, and the current one must be a GradientDrawable.
	    	GradientDrawable bgShape = (GradientDrawable) bgShapelist.getCurrent();
	    	bgShape.setColor(getResources().getColor(res));
    	}
    	
    }

	protected void changeBackgroundColor(View newsLayout, View v) {
		
		if(AppContants.TitleBar_BackgroundColor != -1){
			
			// setBackgroundColor replaces any existing background drawable, not just its colour.
			v.setBackgroundColor(AppContants.TitleBar_BackgroundColor);
		}
		
	}

	
	
	
	public void showLoadDialog(Context context) {
		// The context is used only on the first call; later calls reuse the existing dialog and
		// ignore the argument.
		if (m_pDialog == null) {
			m_pDialog = new ProgressDialog(context);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setTitle("提示");
			m_pDialog.setMessage("数据上传中，请耐心等待");
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(true);
			m_pDialog.setCanceledOnTouchOutside(false);
			m_pDialog.show();
		}
		// Shows the dialog again if it was dismissed, so repeated calls reopen one shared dialog
		// rather than stacking new ones.
		if (m_pDialog != null) {// 等待动画
			if (!m_pDialog.isShowing())
				m_pDialog.show();
		}
	}

	/**
	 * 判断返回值JSONObject是不是成功
	 * 
	 * @param result
	 * @return
	 * @throws org.json.JSONException
	 */
	protected boolean isSuccess(JSONObject result) throws JSONException {
		// Example: {"status":1} returns true; {"status":0,"msg":"x"} toasts x and returns false; a
		// reply with no status returns false without a toast. A status that is not numeric makes
		// getInt throw JSONException.
		if (result.has("status")) {
			if (result.getInt("status") == 1) {
				return true;
			} else {
				showApiMessage(result);
				return false;
			}
		} else {
			return false;
		}

	}
	
	/**
	 * 判断返回值JSONObject是不是成功,错误不弹出toast给开发提示
	 * 
	 * @param result
	 * @return
	 * @throws org.json.JSONException
	 */
	protected boolean isSuccessNoToast(JSONObject result) throws JSONException {
		// Same result as isSuccess, but no toast is shown for any failure.
		if (result.has("status")) {
			if (result.getInt("status") == 1) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}


	

	/**
	 * 接口返回信息弹出toast
	 * 
	 * @param msg
	 * @throws org.json.JSONException
	 */
	protected void showApiMessage(JSONObject msg) throws JSONException {
		// Skipped when detached. Text is taken first from "message", then from "msg", and
		// otherwise from the add_data_error string.
		if (getActivity() != null) {
			if (msg.has("message")) {
				ToastUtils.showShort(getActivity(), msg.getString("message"));
			} else if (msg.has("msg")) {
				ToastUtils.showShort(getActivity(), msg.getString("msg"));
			} else {
				ToastUtils.showShort(getActivity(), getString(R.string.add_data_error));
			}
		}
	}
	


	/**
	 * 判断返回数据是否为空
	 * @param msg
	 * @return
	 */
	protected boolean objIsNullForList(Message msg) {
		// Silent variant of objIsNull: a null msg.obj gives true with no toast.
		if (msg.obj == null) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 判断返回数据是否为空
	 * @param msg
	 * @return
	 */
	protected boolean objIsNull(Message msg) {
		// A null msg.obj shows the add_data_error toast, if still attached, and returns true.
		if (msg.obj == null) {
			if (getActivity() != null) {
				ToastUtils.showShort(getActivity(), getResources()
						.getString(R.string.add_data_error));
			}
			return true;
		} else {
			return false;
		}
	}


	


}
