/*
 * Draws a dial image turned in proportion to a weight, with a fixed pointer over its centre.
 * setWeight stores the weight, derives rotation and invalidates; onDraw scales both bitmaps to the
 * view's width, rotates the dial about the centre and draws the pointer on top. Only the
 * two-argument constructor loads the bitmaps that onDraw needs.
 */
package com.gk.care.bodyscale.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;

public class ThermometerView1 extends View {

	private int viewWidth = 0;// 视图宽度
	private float rotation = 0f;// 表盘旋转角度
	public float angle = 0f;// 圆环旋转角度
	private Bitmap background, pointer;
	private float viewSize;
	private Handler handler = new Handler();

	private float weight = 0;
	private TempListener tempListener;

	boolean ready = false;
	boolean dirty = false;

	public ThermometerView1(Context context) {
		super(context);
	}

	public ThermometerView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		background = BitmapFactory
				.decodeResource(getResources(), R.drawable.display_bg);
		pointer = BitmapFactory.decodeResource(getResources(),
				R.drawable.display_pointer);
		rotation = -1.8947f * weight;

	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// fully transparent white
		canvas.drawColor(0x00FFFFFF);
		Paint paint = new Paint();
		float scale;
		// 抗锯齿
		PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(pfd);

		viewWidth = getMeasuredWidth();

		viewSize = (float) viewWidth;

		int bw = background.getWidth();
		// Both branches divide the view width by the bitmap width. For a 600 px view and a 300 px
		// dial the scale is 2, and the pointer is scaled by the same factor.
		if (viewWidth > bw) {
			scale = (float) viewWidth / bw;
		} else {
			scale = (float) viewWidth / bw;
		}

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// The pivot uses half the width for both x and y, so the dial turns about a point as far
		// from the top as from the left.
		matrix.postRotate(rotation, viewSize / 2f, viewSize / 2f);
		canvas.drawBitmap(background, matrix, paint);

		float pw = pointer.getWidth() * scale;
		float ph = pointer.getHeight() * scale;
		Matrix matrix2 = new Matrix();
		matrix2.postScale(scale, scale);
		// Centres the pointer horizontally and lifts it by its full height, so its bottom edge
		// rests on the pivot.
		matrix2.postTranslate(viewSize / 2f - pw / 2f, viewSize / 2f - ph);
		canvas.drawBitmap(pointer, matrix2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves touches unhandled by this view.
		return false;
	}

	public void setTempListener(TempListener tempListener) {
		this.tempListener = tempListener;
	}

	public void setWeight(float weight) {
		this.weight = weight;
		// For a weight of 50 this gives -94.735 degrees.
		rotation = -1.8947f * this.weight;
		invalidate();
	}

}
