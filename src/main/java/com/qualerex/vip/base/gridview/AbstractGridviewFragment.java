/*
 * Base fragment for picking photos into a single row of ten fixed-width grid cells backed by the
 * static BitmapHelper lists. loadImageView sets up the GridView and its GridViewAdapter, which
 * gets the handler so it can post refresh messages with what 1. Tapping the cell at index
 * bmp.size(), just past the last image, opens a popup offering camera, album or cancel; tapping
 * any other cell opens PhotoViewPageActivity at that index. When the fragment becomes hidden from
 * the user, the BitmapHelper lists are cleared and max reset; when it becomes visible, the adapter
 * is told to update.
 */
package com.qualerex.vip.base.gridview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerex.vip.R;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.popup.CustomPopupWindow;
import com.qualerex.vip.core.utils.BitmapHelper;
import com.qualerex.vip.core.utils.FileUtils;
import com.qualerex.vip.image.PhotoAlbumActivity;
import com.qualerex.vip.image.PhotoViewPageActivity;

import java.io.File;

public abstract class AbstractGridviewFragment extends BaseFragment implements CustomPopupWindow.CustomPopupWindowListener {

	/**
	 * Replaced by a new popup each time the add cell is tapped; the button listeners in
	 * initPopupView dismiss it.
	 */
	private CustomPopupWindow customPopupWindow;
	private GridView noScrollGridView;
	private GridViewAdapter adapter;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (adapter != null) {
				adapter.update();
			}
		}else {
			// These lists are static, so clearing them drops the chosen images for every user of
			// BitmapHelper, not only this fragment.
			BitmapHelper.bmp.clear();
			BitmapHelper.drr.clear();
			BitmapHelper.max = 0;
		}

	}

	protected void loadImageView(final View newsLayout) {
		// 获取控件
        noScrollGridView = (GridView) newsLayout.findViewById(R.id.gv_no_scroll);

        // 配置控件
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Sizes scale by screen density; for example, density 2.0 gives a grid 105 × 10 × 2 = 2100
		// px wide with 200 px items.
		int allWidth = (int) (105 * 10 * density);
        int itemWidth = (int) (100 * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth,LinearLayout.LayoutParams.MATCH_PARENT);
		noScrollGridView.setLayoutParams(params); // 重点
        noScrollGridView.setColumnWidth(itemWidth); // 重点
        noScrollGridView.setHorizontalSpacing(2); // 间距
        // NO_STRETCH with ten columns keeps every cell at itemWidth instead of spreading them over
        // the grid's width.
        noScrollGridView.setStretchMode(GridView.NO_STRETCH);
        noScrollGridView.setNumColumns(10); // 重点
        noScrollGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // The adapter receives the handler so it can post what 1 messages back here.
        adapter = new GridViewAdapter(handler,getActivity());
		adapter.update();
		noScrollGridView.setAdapter(adapter);

		//绑定监听器
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				InputMethodManager imms = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard before the popup or viewer opens.
				imms.hideSoftInputFromWindow(getActivity().getWindow().peekDecorView().getWindowToken(), 0);
				// With n images in bmp, positions 0 to n−1 are images and position n is the add
				// cell.
				if (arg2 == BitmapHelper.bmp.size()) {  //如果点击的是最后一个（加号按钮）则弹出选择框
					View view = View.inflate(getActivity(), R.layout.popup_load_photo, null);
					customPopupWindow = CustomPopupWindow.newInstance(view,newsLayout,AbstractGridviewFragment.this);
				} else {
                    Intent intent = new Intent(getActivity(),
                            PhotoViewPageActivity.class);
                    // Passes the tapped image's index to the viewer under the "ID" key.
                    intent.putExtra("ID", arg2);
                    startActivity(intent);
                }
            }
        });
	}

	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread and can touch the grid.
	 */
	private Handler handler = new Handler(android.os.Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
        	
        	// Messages are ignored after detachment, and what 1 is acted on only when at least one
        	// bitmap exists; setting the adapter again makes the grid rebuild its cells.
        	if (getActivity() != null) {
        		if (BitmapHelper.bmp.size() > 0){
        			
        			switch (msg.what){
        				case 1:
        					adapter.notifyDataSetChanged();
        					noScrollGridView.setAdapter(adapter);
        					break;
        			}
        		}
        		super.handleMessage(msg);
			}
        }
    };


	/**
	 * 初始化弹出窗口中的控件
	 */
	@Override
	public void initPopupView(View contentView) {

		// 添加淡入
		contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_ins));
		// 添加放大动画
		LinearLayout ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
		// The popup content fades in while the inner panel slides up from the bottom.
		ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in_2));

		// 拍照按钮
		TextView bt1 = (TextView) contentView.findViewById(R.id.item_popupwindows_camera);
		// 相册选择
		TextView bt2 = (TextView) contentView.findViewById(R.id.item_popupwindows_photo);
		// 取消按钮
		TextView bt3 = (TextView) contentView.findViewById(R.id.item_popupwindows_cancel);

		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 打开照相机拍照
				startCamera(getActivity());
				// The popup closes right after the camera intent is sent.
				customPopupWindow.dismiss();
			}

		});
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 打开图库
				Intent intent = new Intent(getActivity(), PhotoAlbumActivity.class);
				// Started with startActivity, so no result comes back to this fragment.
				getActivity().startActivity(intent);
				customPopupWindow.dismiss();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				customPopupWindow.dismiss();
			}
		});
	}

	private void startCamera(Activity context) {

		// Without an SD card, only a toast is shown and no camera is opened.
		if (FileUtils.isHasSdcard()) {
			Intent myIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file name is the current time in milliseconds plus ".jpg".
			String picName = System.currentTimeMillis() + ".jpg";
			// Stored in a static field, overwriting any earlier capture path.
			AppContants.IMAGE_PATH = FileUtils.getFilePath(picName);
			File file = new File(AppContants.IMAGE_PATH);
			Uri uri = Uri.fromFile(file);
			myIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// Started from the activity, so the result for request code 1000 goes to the
			// activity's onActivityResult rather than to this fragment's.
			context.startActivityForResult(myIntent, 1000);
		} else {
			Toast.makeText(context, "使用相机前先插入SD卡", Toast.LENGTH_LONG).show();
		}
	}
	
}
