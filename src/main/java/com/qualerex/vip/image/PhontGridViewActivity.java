/*
 * Picks photos from one album. It shows the PhotoItem list passed in the intent through
 * PhotoGridAdapter, and the done button appends the chosen paths to the static list
 * BitmapHelper.drr before finishing. The adapter reports the pick count through a TextCallback
 * that relabels the button, and it is handed mHandler, which shows the limit and upload-result
 * toasts.
 */
package com.qualerex.vip.image;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.utils.BitmapHelper;
import com.qualerex.vip.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class PhontGridViewActivity extends Activity {
	private static final String EXTRA_IMAGE_LIST = "imagelist";
	private static final String TAG="PhontGridViewActivity";
	/**
	 * Message codes: 0 is the selection limit, 1 is upload success, and 2 is upload failure.
	 */
	private Handler mHandler = new Handler() {  
        @Override
        public void handleMessage(Message msg) { 
            switch (msg.what) { 
            case 0:
            	// type falls back to -1 when the intent lacks it, so only a positive type gets the
            	// four-picture wording.
            	if(type>0){
            		Toast.makeText(PhontGridViewActivity.this, "最多选择4张图片",400).show();
            	}
            	else{
            		Toast.makeText(PhontGridViewActivity.this, "最多选择1张图片",400).show();
            	}
                break;
            case 1:
            	dismissLoadDialog();
                Toast.makeText(PhontGridViewActivity.this, "上传成功！", 0).show();
                // Success replaces the shared bitmap list with an empty one before closing, so the
                // next pick starts with no cached bitmaps.
                BitmapHelper.bmp = new ArrayList<>();
                finish();
                break;
            case 2:
            	dismissLoadDialog();
            	Toast.makeText(PhontGridViewActivity.this, "上传失败，请重新再试！", 0).show();
            	break;
            default: 
                break; 
            } 
        }
    }; 
	private List<PhotoItem> dataList;
	private GridView gridView;
	private PhotoGridAdapter adapter;
	private Button bt;
	private int type;
	protected ProgressDialog m_pDialog;
	public static int UPLOAD_TYPE;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_gridview);
		type=this.getIntent().getIntExtra("type", -1);
		// The album screen fills this extra with one bucket's imageList.
		dataList = (List<PhotoItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
		initView();
		bt = (Button) findViewById(R.id.bt); 
		bt.setBackgroundColor(AppContants.TitleBar_BackgroundColor);
		findViewById(R.id.titilebar).setBackgroundColor(AppContants.TitleBar_BackgroundColor);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击完成按钮之前查看图片缓存的数量（长度）
				LogUtils.debugInfo(TAG, "添加之前后台拥有图片数量:"+BitmapHelper.drr.size());
				ArrayList<String> list = new ArrayList<String>();
				
				// The adapter's map holds the paths chosen so far. They are copied into a list so
				// they can be appended to drr by index.
				Collection<String> c = adapter.map.values();
				Iterator<String> it = c.iterator();
				LogUtils.debugInfo(TAG, "当前选择图片数量"+c.size()+"  list.size "+list.size());
				for (; it.hasNext();) {
					list.add(it.next());
				}
				if(BitmapHelper.act_bool){
					BitmapHelper.act_bool = false;
				}
				// Up to four paths always go in. Past four, a path is added only in user-image
				// upload mode and while drr is below MAX_SELECT_NUM. For example, with drr holding
				// 3 and two picks, the first makes 4, and the second is added only in that mode
				// and only if 4 is below the maximum.
				for (int i = 0; i < list.size(); i++) {
					if(BitmapHelper.drr.size()<4){
						BitmapHelper.drr.add(list.get(i));
					}
					else if(getIntent()!=null&&getIntent().getBooleanExtra(AppContants.IS_UPLOAD_USER_IMAGE, false)&&BitmapHelper.drr.size()<AppContants.MAX_SELECT_NUM){
						BitmapHelper.drr.add(list.get(i));
					}

				}
				// Upload mode just closes the screen. Other callers get result code 1081 with the
				// original intent, and their paths are already in drr.
				if(getIntent()!=null&&getIntent().getBooleanExtra(AppContants.IS_UPLOAD_USER_IMAGE, false)){
					finish();

				}else{
					setResult(1081, getIntent());
					finish();
				}

			}

		});
		
		findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new PhotoGridAdapter(this, dataList, mHandler);
		adapter.setType(type);
		gridView.setAdapter(adapter);
		adapter
				.setTextCallback(new PhotoGridAdapter.TextCallback() {
					@Override
					public void onListen(int count) {
						bt.setText("完成" + "(" + count + ")");
					}
				});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap only redraws the grid, so the adapter repaints each cell's selection
				// state.
				adapter.notifyDataSetChanged();
			}
		});

	}
	
	/**
	 * The dialog is built and shown once, then reused. The second check reshows an existing dialog
	 * that was dismissed. On first creation it is already showing, so it is not shown twice.
	 */
	protected void showLoadDialog(Context context) {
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
		if (m_pDialog != null && !m_pDialog.isShowing()) {
			m_pDialog.show();
		}
	}
	/**
	 * Does nothing if the dialog was never created or is already hidden.
	 */
	protected void dismissLoadDialog() {
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
		}
	}


}
