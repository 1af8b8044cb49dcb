/*
 * SeekBar whose thumb is a bitmap resource and whose scale is shown 1-based. onDraw writes "1" at
 * the left end, "10" at the right end, and the current value (progress+1) over the thumb. End
 * labels are hidden when the thumb shows the same value. onMeasure records the width used to place
 * the right-hand "10".
 */
package com.telririo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.SeekBar;

import com.telririo.android.handwrite_normal.R;
import com.telririo.utils.Utils;

public class mSeekBar extends SeekBar {

	DisplayMetrics dm;
	
	private Paint paint;
	private Bitmap bmp;
	private Drawable thumb;
	/**
	 * width comes from onMeasure. tempHeight and tempWidth are the text offsets in pixels.
	 */
	int width = 0, tempHeight = 0, tempWidth = 0;
	Context context;
	
	public mSeekBar(Context context) {
		this(context, null);
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
	}
	
	@Override
	public void setThumb(Drawable thumb) {
		super.setThumb(thumb);
	}
	
	@Override
	public void setThumbOffset(int thumbOffset) {
		// Whatever offset is requested, 1 is always passed on to the superclass.
		super.setThumbOffset(1);
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.save();
		
		// onDraw needs thumb, paint and context, which every constructor sets through the
		// (Context, AttributeSet, int) one.
		Rect rect = thumb.getBounds();
		paint.setColor(Color.rgb(184, 157, 135));
		tempWidth = Utils.dip2px(context, 3);
		// True whenever progress is not 0; at progress 0 the thumb label already reads 1.
		if (getProgress() + 1 != 1) {
			canvas.drawText("1", thumb.getIntrinsicWidth() / 2 - tempWidth,
					thumb.getIntrinsicHeight() / 2 + tempHeight, paint); // 画刻度
		}
		// At progress 9 the thumb itself reads 10, so the right-hand label is skipped, and the
		// wider 5dp offset shifts the two-digit thumb label left.
		if (getProgress() + 1 == 10) {
			tempWidth = Utils.dip2px(context, 5);
		} else {
			canvas.drawText("10", width - (thumb.getIntrinsicWidth() / 2 + tempWidth),
					thumb.getIntrinsicHeight() / 2 + tempHeight, paint);
		}
		paint.setColor(Color.rgb(77, 50, 27));
		// Adding rect.left, the thumb's current bounds, makes this label follow the thumb.
		canvas.drawText(String.valueOf(getProgress() + 1), thumb
				.getIntrinsicWidth() / 2 - tempWidth + rect.left, thumb
				.getIntrinsicHeight() / 2 + tempHeight, paint); // 画刻度
		
		canvas.restore();
		
	}
	
	public mSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		dm = getResources().getDisplayMetrics();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(77, 50, 27));
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setTextSize(Utils.dip2px(context, 10));
		tempHeight = Utils.dip2px(context, 3);
		tempWidth = Utils.dip2px(context, 3);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		bmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.left_b2);
		thumb = new BitmapDrawable(context.getResources(), bmp);
		this.setThumb(thumb);
		// The overridden setThumbOffset replaces this width with 1.
		this.setThumbOffset(thumb.getIntrinsicWidth());
	}
	
	public mSeekBar(Context context, AttributeSet attrs) {
		// The two-argument constructor applies the platform's default seekBarStyle attribute.
		this(context, attrs, android.R.attr.seekBarStyle);
	}
	
}
