/*
 * Shows the web page named by the "ad_url" argument in a WebView, under a top bar with a simulated
 * progress bar and, for course pages, collect and share buttons. onCreate reads the arguments,
 * sends request 10087 through the base activity and registers this fragment with it through
 * setBaseInterface. updateFragmentUI handles message 10087 and sets the collect icon. Collect
 * toggling runs on a worker thread, and like the ShareSDK callbacks from the share popup it
 * reports through myHandler. The collected state goes back to the caller as the "isCollected"
 * extra with result code 10082.
 */
package com.qualerex.vip.home.advert;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.qualerex.vip.R;
import com.qualerex.vip.api.factory.IApiFactory;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.titlebar.TitleBar;
import com.qualerex.vip.login.LoginActivity;
import com.qualerex.vip.utils.ShareContent;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertVebViewFragment extends BaseFragment implements
        IBundler,PlatformActionListener {
    public WebView webview;
    private String url;
    /**
     * 0 means not collected and 1 means collected; updateFragmentUI and myHandler pick the heart
     * icon from this value.
     */
    int isCollected = 0;
    PopupWindow popupWindow;
    private LinearLayout llParent;
    private TextView tv_center;
    private TextView tv_error;
    private TextView tv_Left;
    private RelativeLayout rlLeft;
    private ImageView iv_left;
    private ImageView imgCollect;
    private ImageView imgShare;
    /**
     * onCreate overwrites this whenever arguments exist, with null if the "title" key is absent.
     */
    private String title = "康美汇注册协议";
    // 标题栏颜色
    private boolean title_color = false;

    /**
     * When true, the collect and share icons are shown; otherwise only the left text is shown.
     */
    private boolean isCourse = false;
    private TitleBar titleBar;
    LayoutInflater mInflater;
    /**
     * Sent as "fid" in both the collection query and the toggle request, and appended as course_id
     * to the shared link.
     */
    String uid;
    /**
     * Takes results posted from the collect worker thread (what 1) and from the share callbacks
     * (10084 error, 10085 cancel, 10086 complete) and shows them as toasts. It returns early once
     * the fragment is detached, because getActivity() is then null.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
        	if (getActivity()==null) {
				return;
			}
            // Closes the loading dialog that the share buttons open before calling ShareSDK.
            dismissLoadDialog();
            if (msg.what == 1) {
                // The toggle request answers with a message string. Only the two exact success
                // texts change the state and the icon; any other text, such as an error, is just
                // shown as a toast.
                String isCollection = (String) msg.obj;
                if (isCollection.equals("收藏成功")) {
                    isCollected = 1;
                    imgCollect.setImageResource(R.drawable.ico_xin_collected);
                    Toast.makeText(getActivity(), "收藏成功!", Toast.LENGTH_SHORT).show();

                } else if (isCollection.equals("取消成功")) {
                    isCollected = 0;
                    imgCollect.setImageResource(R.drawable.ico_xin_collected_circle);
                    Toast.makeText(getActivity(), "取消收藏!", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(getActivity(), isCollection,
                            Toast.LENGTH_SHORT).show();
                }
            }else if (msg.what == 10084) {
				Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 10085) {
				Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 10086) {
				Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT)
						.show();
			}
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, none of these fields is set and no collection query is sent.
        if (getArguments() != null) {
            url = getArguments().getString("ad_url");
            title_color = getArguments().getBoolean("isWhite");
            title = getArguments().getString("title");
            uid = getArguments().getString("uid");
            isCourse = getArguments().getBoolean("isCourse");
            // Request 10087 is handled by doHttpRequest below, and updateFragmentUI handles a
            // message with the same code.
            baseActivity.sendHttpRequest(10087);
           
        }
        baseActivity.setBaseInterface(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	// Kept so that loadPopwindow can inflate the share popup later.
    	this.mInflater = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        llParent=(LinearLayout) view.findViewById(R.id.ll_parent);
        tv_error= (TextView) view.findViewById(R.id.tv_error);
        tv_Left = (TextView) view.findViewById(R.id.tv_left);
        imgShare = (ImageView) view.findViewById(R.id.iv_fengxiang);
        imgCollect = (ImageView) view.findViewById(R.id.iv_collect);
        rlLeft = (RelativeLayout) view.findViewById(R.id.rl_left);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        view.findViewById(R.id.RelativeLayout1).setBackgroundColor(
                AppContants.TitleBar_BackgroundColor);
        tv_center = (TextView) view.findViewById(R.id.tv_center);
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        tv_center.setText(title);
        if (isCourse) {
            imgCollect.setVisibility(View.VISIBLE);
            imgShare.setVisibility(View.VISIBLE);
        } else {
            tv_Left.setVisibility(View.VISIBLE);
        }
        // The back arrow returns the current collected state with result code 10082, the same code
        // the activity uses on a back press.
        rlLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                Intent intent = getActivity().getIntent();
                intent.putExtra("isCollected", isCollected);
                getActivity().setResult(10082, intent);
                getActivity().finish();
            }
        });
        imgCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addCollection(v);
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadPopwindow();
            }
        });
        webview = (WebView) view.findViewById(R.id.webView1);
        // Wide viewport together with overview mode fits the page to the screen width; JavaScript
        // and pinch zoom are turned on for the loaded pages.
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!isCourse) {
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page load hides the WebView and restarts the simulated progress from 0.
                webview.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progress = 0;
                timer.start();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //如果加载失败，url为"about:blank"
                if(url.equals("about:blank")){
                	Toast.makeText(getActivity(), "加载出错", Toast.LENGTH_LONG).show();
                	// On this path the WebView stays hidden and the error text is shown in its
                	// place.
                	tv_error.setVisibility(View.VISIBLE);
                }else{
                	webview.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    timer.cancel();
                }
                
            }

            // 设置在webView点击打开的新链接在当前界面显示,而不跳转到新的浏览器中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return false;
            }

        });
        // An empty or null url shows a toast and loads nothing.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getActivity(), "请求地址出错啦", Toast.LENGTH_SHORT).show();
        } else {
            webview.loadUrl(url);
        }

    }

    /**
     * Simulated percentage driven by the timer; it does not follow the real page load.
     */
    private int progress;
    private ProgressBar progressBar;
    /**
     * Ticks every 150 ms for at most 15000 ms, which is about 100 ticks. Each tick adds 1 until
     * progress reaches 100 (100 × 150 ms = 15 s), and then the bar is hidden. onFinish hides it as
     * well.
     */
    CountDownTimer timer = new CountDownTimer(15000, 150) {

        @Override
        public void onTick(long millisUntilFinished) {
            System.out.println("" + progress);
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setProgress(++progress);
            }

        }

        @Override
        public void onFinish() {
            progressBar.setVisibility(View.GONE);

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        try {
            // WebView.onPause is called by reflection, so a missing or failing method is only
            // logged and does not crash the fragment.
            webview.getClass().getMethod("onPause").invoke(webview, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        webview.onResume();
    }

    @Override
    public void updateFragmentUI(Message msg) {
        if (msg.what == 10087){
            // The result is cast straight to Integer, where 0 means not collected; any other value
            // shows the collected icon.
            isCollected = (Integer) msg.obj;
          
            if (isCollected == 0) {
                 imgCollect.setImageResource(R.drawable.ico_xin_collected_circle);
            }else {
                 imgCollect.setImageResource(R.drawable.ico_xin_collected);
            }
        }
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_webview;
    }

    @Override
    protected TitleBar loadTitleBar(View newsLayout) {
        return null;
    }

    @Override
    protected View getLoadingView() {
        return null;
    }
    
    @Override
    public void onLeftViewClick(View view) {
    	super.onLeftViewClick(view);
    	getActivity().finish();
    }
    
    @Override
    public Object doHttpRequest(int msg) {
        // Queries whether item uid is collected with type 2; a JSON error is only logged, and the
        // request is still sent.
        JSONObject js = new JSONObject();
        try {
            js.put("type", 2);
            js.put("fid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IApiFactory.getUserApi().isCollection(js);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so that its ticks no longer touch the progress bar after the view has
        // been destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    public void addCollection(View view) {
        // A user who is not logged in is sent to LoginActivity with request extra 10000, and the
        // state is not toggled.
        if (AppContants.IS_LOGINED) {
            addCollect();
        } else {
            Intent it = new Intent(getActivity(), LoginActivity.class);
            it.putExtra("request", 10000);
            getActivity().startActivity(it);
        }
    }

    // 用户点击收藏或取消收藏

    private void addCollect() {
        // The network call runs off the main thread, and its result is posted to myHandler with
        // what 1 because the views may only be changed there.
        new Thread(new Runnable() {

            @Override
            public void run() {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("type", "2");
                    jsonObj.put("fid", uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = myHandler.obtainMessage();
                msg.what = 1;
                msg.obj = IApiFactory.getUserApi().changeCollectState(jsonObj);
                msg.sendToTarget();
            }
        }).start();
    }

    private void loadPopwindow(){
		// The popup is built again every time the share icon is tapped.
		View popView=mInflater.inflate(R.layout.pop_share,null);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.Pop_Anim_Style);
		// Focusable and outside-touchable let touches outside reach the touch interceptor below,
		// which closes the popup on ACTION_OUTSIDE.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true); 
		RelativeLayout rlQQ=(RelativeLayout) popView.findViewById(R.id.rl_qq);
		RelativeLayout rlweixin=(RelativeLayout) popView.findViewById(R.id.rl_weixin);
		RelativeLayout rlweibo=(RelativeLayout) popView.findViewById(R.id.rl_weibo);
		RelativeLayout rlfriend=(RelativeLayout) popView.findViewById(R.id.rl_friendzone);
		// All four share targets share this course link, built from BASE_URL with uid as
		// course_id.
		final String url=AppContants.BASE_URL + "index.php?app=w3g&mod=Show&act=showCourse&course_id="+uid;
		rlQQ.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				  // The loading dialog opened here is closed by myHandler once a ShareSDK callback
				  // (complete, error or cancel) arrives.
				  showLoadDialog("");
				  ShareContent.shareQQ(getActivity(), "康美汇", "康美汇会员版", url,AdvertVebViewFragment.this, null);
			}
		});
		rlweixin.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			  showLoadDialog("");		  
			  ShareContent.shareWeiXin(getActivity(), "康美汇", "康美汇会员版", url,AdvertVebViewFragment.this, null);
			}
		});
		rlfriend.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showLoadDialog("");			    
				ShareContent.shareFriendZoom(getActivity(), "康美汇", "康美汇会员版", url,AdvertVebViewFragment.this, null);
			}
		});
		rlweibo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showLoadDialog("");		  
				ShareContent.shareWeiBo(getActivity(), "康美汇", "康美汇会员版", url,AdvertVebViewFragment.this, null);
			}
		});
		// Dims the window to 0.6 while the popup is open; poponDismissListener sets it back to 1
		// on dismiss.
		backgroundAlpha(0.6f);
		popupWindow.setOnDismissListener(new poponDismissListener());
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		// Shown at the bottom of the screen, anchored to llParent.
		popupWindow.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);		
	
		
	}
	
	class poponDismissListener implements PopupWindow.OnDismissListener{
		
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);		
		}
	}
	
	/**
	 * Sets the alpha of the whole activity window; 1 is fully opaque and 0.6 gives the dimmed look
	 * behind the popup.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}
    

    /**
     * Called on a back press. If the WebView has history, it goes back one page and returns null
     * so that the activity stays open; otherwise it puts isCollected into the fragment's own
     * arguments bundle and returns that bundle.
     */
    @Override
    public Bundle getBundle() {
        if (webview != null&&webview.canGoBack()) {
            webview.goBack();
            return null;
        } else {
            Bundle bundle = getArguments();
            bundle.putInt("isCollected", isCollected); 
            return bundle;
        }
    }

    @Override
    public void fromFragment(Bundle bundle) {

    }

	@Override
	public void onComplete(Platform paramPlatform, int action,
			HashMap<String, Object> paramHashMap) {
		// Each ShareSDK callback posts its code, action and platform to myHandler; the handler
		// reads only the code.
		Message msg = new Message();
		msg.what = 10086;
		msg.arg2 = action;
		msg.obj = paramPlatform;
		myHandler.sendMessage(msg);
	}



	@Override
	public void onError(Platform paramPlatform, int action,
			Throwable paramThrowable) {
		Message msg = new Message();
		msg.what = 10084;
		msg.arg2 = action;
		msg.obj = paramPlatform;
		myHandler.sendMessage(msg);
	}



	@Override
	public void onCancel(Platform paramPlatform, int action) {
		Message msg = new Message();
		msg.what = 10085;
		msg.arg2 = action;
		msg.obj = paramPlatform;
		myHandler.sendMessage(msg);
	}


}
