package com.qualerex.vip.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads an image in the background through Universal Image Loader and hands the bitmap back on
 * the main thread.
 */
public class AsyncImageLoaderUtils {

    public interface SimpleLoadImageListener {
        /** bitmap is null when loading failed; reasonMessage then says why. */
        void onSuccess(Bitmap bitmap, String reasonMessage);
    }

    public void getDownloadImage(String url, final SimpleLoadImageListener listener) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onSuccess(loadedImage, "ok");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onSuccess(null, String.valueOf(failReason.getType()));
            }
        });
    }
}
