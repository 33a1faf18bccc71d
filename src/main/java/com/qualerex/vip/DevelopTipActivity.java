/*
 * Shows a screen whose only interactive element is a back control in the title bar. onCreate finds
 * the left text view inside the title bar, sets its label and a back icon, and closes the activity
 * when it is tapped.
 */
package com.qualerex.vip;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualerex.vip.base.activity.BaseActivity;

public class DevelopTipActivity extends BaseActivity {

	@Override
	protected int loadLayout() {
		return R.layout.activity_develop_tip;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv_left = (TextView) this.findViewById(R.id.title_bar)
				.findViewById(R.id.tv_left);

		Drawable rightViewRightDrawable = getResources().getDrawable(
				R.drawable.ico_back_white);// 设置drawableleft
		// 这一步必须要做，
		// 否则不会显示。
		rightViewRightDrawable.setBounds(0, 0,
				rightViewRightDrawable.getMinimumWidth(),
				rightViewRightDrawable.getMinimumHeight());
		tv_left.setText("开发中");
		// The icon goes in the left slot and the other three slots are cleared; it is drawn at the
		// bounds set above.
		tv_left.setCompoundDrawables(rightViewRightDrawable, null, null, null);
		tv_left.setCompoundDrawablePadding(10);

		tv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

}
