/*
 * Slides a view vertically from an offset back to its laid-out position.
 */
package com.qualerex.vip.utils;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ObjectAnimatorUtils {

	public static void FadeInAnimator(View layout){
		FadeInAnimator(layout,500);
	}
	
	/**
	 * The float is the start offset along translationY, in pixels. The slide always lasts 500 ms,
	 * whatever the offset.
	 */
	public static void FadeInAnimator(View layout,float instance){
		ObjectAnimator objectAnimator = ObjectAnimator
				.ofFloat(layout, "translationY",instance,
						0);
		objectAnimator.setDuration(500);
		objectAnimator.start();
	}
	
}
