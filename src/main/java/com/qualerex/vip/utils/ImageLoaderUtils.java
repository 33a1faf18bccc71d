/*
 * Wraps the shared Universal Image Loader with two fixed display setups, reached through one
 * singleton. DisplayImage uses a downsampled setup with placeholders, and DisplayImage2 uses a
 * stretched one with none. Both need ImageLoader to have been initialized with a configuration
 * before the first call.
 */
package com.qualerex.vip.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.qualerex.vip.R;

public class ImageLoaderUtils {

	private final static ImageLoaderUtils single = new ImageLoaderUtils();
	/**
	 * Shows the fang_nonpic drawable while loading, for a null or empty URL, and on failure.
	 * IN_SAMPLE_INT decodes at a size reduced by an integer factor. RGB_565 keeps two bytes per
	 * pixel and has no alpha.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.fang_nonpic)
			.showImageForEmptyUri(R.drawable.fang_nonpic)
			.showImageOnFail(R.drawable.fang_nonpic).resetViewBeforeLoading(false)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.displayer(new SimpleBitmapDisplayer())
			.delayBeforeLoading(1000).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * With no placeholders and no reset, the view keeps its old content until the load ends.
	 * EXACTLY_STRETCHED scales the bitmap to the exact target size and stretches it if needed.
	 */
	private final DisplayImageOptions options2 = new DisplayImageOptions.Builder()

			.resetViewBeforeLoading(false)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.displayer(new SimpleBitmapDisplayer())
			.delayBeforeLoading(1000).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	private ImageLoaderUtils() {
	}

	public static ImageLoaderUtils getInstance() {
		return single;
	}

	/**
	 * 加载网络图片
	 * 
	 * @param imageUrl
	 * @param imageView
	 */
	public void DisplayImage(String imageUrl, ImageView imageView) {
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
	}

	/**
	 * 加载网络图片,填充模式
	 * 
	 * @param imageUrl
	 * @param imageView
	 */
	public void DisplayImage2(String imageUrl, ImageView imageView) {
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options2);
	}
}
