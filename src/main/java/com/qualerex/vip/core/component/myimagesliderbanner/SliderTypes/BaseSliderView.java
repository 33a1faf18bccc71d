package com.qualerex.vip.core.component.myimagesliderbanner.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;

/**
 * One slide of the banner: an image (URL or drawable id), an extras bundle and a click listener.
 */
public abstract class BaseSliderView {

    protected final Context mContext;
    private final Bundle mBundle = new Bundle();
    private String mUrl;
    private int mRes;
    private OnSliderClickListener mOnSliderClickListener;

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView image(int res) {
        mRes = res;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
        return this;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    /** The view shown as the page of this slide. */
    public abstract View getView();

    /** Loads the image into the target and makes the slide view report clicks. */
    protected void bindEventAndShow(View view, ImageView target) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        if (mUrl != null) {
            Glide.with(mContext).load(mUrl).placeholder(R.drawable.banner_non).error(R.drawable.banner_non)
                    .centerCrop().into(target);
        } else if (mRes != 0) {
            target.setImageResource(mRes);
        }
    }
}
