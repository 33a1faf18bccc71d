/*
 * Lists the device's image buckets from ThumbnailHelper in a grid. Tapping a bucket opens
 * PhontGridViewActivity with that bucket's photos, and forwards the type and the user-image upload
 * flag from this screen's own intent. This screen then closes, so back leaves the picker.
 */
package com.qualerex.vip.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.qualerex.vip.R;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.utils.ThumbnailHelper;

import java.io.Serializable;
import java.util.List;

public class PhotoAlbumActivity extends Activity {
	private static final String EXTRA_IMAGE_LIST = "imagelist";
	private List<PhotoAlbum> dataList;
	private GridView gridView;
	private PhotoAlbumAdapter adapter;
	public static Bitmap bimap;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_album);
		type = this.getIntent().getIntExtra("type", -1);
		findViewById(R.id.titlebar).setBackgroundColor(AppContants.TitleBar_BackgroundColor);
		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		dataList = ThumbnailHelper.getHelper().getImagesBucketList(this, false);
		// Public static, so other classes can read the decoded launcher icon once this screen has
		// started.
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new PhotoAlbumAdapter(this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PhotoAlbumActivity.this,
						PhontGridViewActivity.class);
				// The upload flag defaults to false when this screen was opened without it.
				intent.putExtra(AppContants.IS_UPLOAD_USER_IMAGE, getIntent().getBooleanExtra(AppContants.IS_UPLOAD_USER_IMAGE, false));
				// The cast holds only if the bucket's list implementation is serializable.
				// PhotoItem itself is.
				intent.putExtra(EXTRA_IMAGE_LIST,
						(Serializable) dataList.get(position).imageList);
				intent.putExtra("type", type);
				startActivity(intent);
				// Closing here removes the album list from the back stack, so finishing the photo
				// grid skips it.
				finish();
			}
		});
		
		findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
