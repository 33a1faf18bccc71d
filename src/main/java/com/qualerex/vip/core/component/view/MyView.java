/*
 * Draws a list of strings as bold yellow tags, each with a rounded outline, flowing left to right
 * and wrapping to a new row when the next tag would pass the right edge. onDraw lays out and
 * paints the tags and counts the rows in lineCount. measureHeight uses that count to size the
 * view, so the height reflects the rows found in the previous draw pass.
 */
package com.qualerex.vip.core.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;

import com.qualerex.vip.R;
import com.qualerex.vip.core.utils.LogUtils;

import java.util.List;

public class MyView extends View {

	private Paint paint;
	private List<String> listdata;
	private DisplayMetrics metrics;

	/**
	 * lineHeight holds the text height of the tag drawn last, and lineCount holds the rows from
	 * the last draw; both carry over between onDraw and onMeasure.
	 */
	private int lineHeight = 0;
	private int lineCount = 1;

	public MyView(Context context, List<String> list, DisplayMetrics metrics) {
		super(context);
		this.listdata = list;
		this.metrics = metrics;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String lastStr = null;
		float x = 20;
		float y = 40;
		int splits = 10;// textview之间的间隔
		int splity = 10;
		int padding = 10;

		for (int i = 0; i < listdata.size(); i++) {
			String str = listdata.get(i);
			if (i != 0) {
				lastStr = listdata.get(i - 1);
				// Each tag starts after the previous tag's width plus 30 pixels, and it wraps when
				// it would end within 20 pixels of the right padding. For example, on a view 400
				// wide with no padding, a tag at x 300 needing 90 pixels wraps because 400 > 410
				// fails; it moves to x 20 and down by 30 + lineHeight.
				x += paint.measureText(lastStr) + splits + 20;
				if (getMeasuredWidth() - getPaddingRight() > x
						+ paint.measureText(str) + 20) {
					drawView(x, y, padding, str, paint, canvas);
				} else {
					lineCount++;
					x = 20;
					y = y + splity + lineHeight + 20;
					
					drawView(x, y, padding, str, paint, canvas);
				}
			} else {
				x = 20;
				// The first string resets the row count, so each pass counts its rows from one.
				lineCount = 1;
				drawView(x, y, padding, str, paint, canvas);
			}
		}
		requestLayout();
	}

	/**
	 * @Description:获取字符串宽度
	 * @param paint
	 * @param str
	 * @return
	 */
	private int getTextWidth(Paint paint, String str) {
		// Sums each character's width rounded up. For example, widths 10.2 and 8.5 give 11 + 9 =
		// 20, so the sum can slightly exceed the float total.
		int iRet = 0;
		if (str != null && str.length() > 0) {
			int len = str.length();
			float[] widths = new float[len];
			paint.getTextWidths(str, widths);
			for (int j = 0; j < len; j++) {
				iRet += (int) Math.ceil(widths[j]);
			}
		}
		return iRet;
	}

	/**
	 * @Description:开始画技能标签
	 * @param x
	 * @param y
	 * @param padding
	 * @param str
	 * @param paint
	 * @param canvas
	 */
	private void drawView(float x, float y, int padding, String str,
			Paint paint, Canvas canvas) {
		Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint.setTypeface(font);
		paint.setTextSize(28);
		paint.setColor(getResources().getColor(R.color.text_yellow));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(str, x, y, paint);

		Rect bounds = new Rect();
		paint.getTextBounds(str, 0, str.length(), bounds);// 测量字符串边界，单位:px
		// The outline runs from padding pixels left of and above the text top to padding pixels
		// right of the summed width and below the baseline.
		lineHeight = bounds.height();
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(new RectF(x - padding, y - bounds.height()
				- padding, getTextWidth(paint, str) + x + padding, y + padding),
				5, 5, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.setMeasuredDimension(widthMeasureSpec,
				measureHeight(heightMeasureSpec));
	}

	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result;
		int mAscent = (int) paint.ascent();
		if (specMode == MeasureSpec.EXACTLY) {

			result = specSize;
			LogUtils.debugInfo("MyView", "specMode="+MeasureSpec.EXACTLY);
		} else {
			// Without an exact size, the height is one text line plus the vertical padding plus 50
			// per row. For example, ascent -20, descent 5, no padding and 2 rows give 20 + 5 + 100
			// = 125; AT_MOST then caps this at the offered size.
			result = (int) (-mAscent + paint.descent()) + getPaddingTop()
					+ getPaddingBottom() + 50*lineCount;

			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
				LogUtils.debugInfo("MyView", "result="+result+",specSize="+specSize);
			}
		}
		return result;

	}

}
