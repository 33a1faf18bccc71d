/*
 * Builds a full-page, centre-cropped ImageView slide.
 */
package com.qualerex.vip.core.component.myimagesliderbanner.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Slide showing the image over the full page.
 */
public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // A new view is made on every call, and it serves as both the click target and the image
        // target.
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bindEventAndShow(imageView, imageView);
        return imageView;
    }
}
