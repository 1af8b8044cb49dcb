/*
 * Draws a grid of bitmaps, allowCountForOneRow cells per row, inside a devSpacing margin, and
 * draws a bar cursor at the shared static position. init reads the screen size and calls initRect
 * to derive the cell size, row count and cursor inset. refreshCanvas swaps in the list and redraws
 * it. The public static fields are shared by every instance and read by PaperView to decide when
 * the page is full.
 */
package com.telririo.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.telririo.utils.ImageTools;
import com.telririo.utils.Utils;

import java.util.ArrayList;

public class PaintView extends View {

	/**
	 * Static, so a change affects every instance; initRect must run again to recompute the cell
	 * sizes.
	 */
	public static int allowCountForOneRow = 8;
	public static int maxCount = 0;
	public static int pageWidth = 0;
	public static int pageHeight = 0;
	public static int wordWidth = 0;
	public static int wordHeight = 0;
	public static int position = 0;

	public static boolean curIsShow = true;
	private int devSpacing = 80;
	private final int wordSpacing = 0;
	/**
	 * Serves both as the horizontal gap between cells and as the width of the cursor bar.
	 */
	private int curWidth = 10;
	private int curHeight = 0;
	private int currentWidth = 0;
	private int currentHeight = 0;
	private int currentX = 0;
	private int currentY = 0;
	/**
	 * Vertical inset of the cursor bar, 15% of the cell height; with a height of 160 it is 24.0.
	 */
	public float curScale = 0;

	ArrayList<Bitmap> imageList = new ArrayList<Bitmap>();
	Paint paint, blankPaint;
	Context context;

	public PaintView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public PaintView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * The context is cast to Activity, so the view must be created with an Activity context.
	 */
	private void init() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		Rect outRect = new Rect();
		getWindowVisibleDisplayFrame(outRect);
		pageWidth = dm.widthPixels;
		// Subtracts the top of the visible frame so the height excludes the area above it.
		pageHeight = dm.heightPixels - outRect.top;

		curWidth = Utils.dip2px(context, 4);

		initRect();

		paint = new Paint();
		blankPaint = new Paint();
		blankPaint.setColor(Color.TRANSPARENT);

		setPaintColor(0);
	}

	public void setPaintColor(int type) {
		switch (type) {
		case 0:
			paint.setColor(Color.RED);
			break;
		case 1:
			paint.setColor(Color.rgb(0xFF, 0xE0, 0x8E));
			break;
		}
	}

	public void initRect() {
		devSpacing = Utils.dip2px(context, 35);
		// Example: pageWidth 1080, devSpacing 105, curWidth 12 gives (870/8)-12 = 108-12 = 96.
		// With pageHeight 1800 the cell height becomes 96*1800/1080 = 160.
		wordWidth = (pageWidth - devSpacing * 2) / allowCountForOneRow - curWidth;
		wordHeight = wordWidth * pageHeight / pageWidth;
		curHeight = wordHeight;
		curScale = (float) (curHeight * 0.15);
		currentWidth = devSpacing;
		currentHeight = devSpacing;
		currentX = 1;
		currentY = 1;
		// Counts rows, not cells: continuing the example, (1800-210)/160 = 9 rows, for 72 cells at
		// 8 per row.
		maxCount = (pageHeight - devSpacing * 2) / wordHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The layout cursor is reset on every draw, so cells always start at the top-left margin.
		currentWidth = devSpacing;
		currentHeight = devSpacing;
		currentX = 1;
		currentY = 1;
		for (int i = 0; i < imageList.size(); i++) {
			Bitmap bitmap = imageList.get(i);
			if (bitmap != null) {
				canvas.drawBitmap(ImageTools.saveTempBitmap(bitmap),
						currentWidth, currentHeight,  paint);

			} else {
				// A null entry still takes up a cell. blankPaint is transparent, so the cell is drawn
				// fully transparent.
				canvas.drawRect(currentWidth, currentHeight, currentWidth
						+ wordWidth, currentHeight + wordHeight, blankPaint);
			}
			currentX++;
			currentWidth += wordWidth + curWidth;
			// Wraps to the next row after allowCountForOneRow cells and resets x to the left
			// margin.
			if (currentX > allowCountForOneRow) {
				currentX = 1;
				currentY++;
				currentWidth = devSpacing;
				currentHeight += wordHeight + wordSpacing;
			}

		}
		// cursor: at the end of the last row when the page is full, otherwise before the current position
		if (curIsShow) {
			// Page full and cursor at the end: the bar sits past the last cell of the last row.
			// For example, position 72 at 8 per row gives row index 72/8-1 = 8, which is the ninth
			// row.
			if (imageList.size() + 1 > maxCount * allowCountForOneRow
					&& position == imageList.size()) {
				float left = pageWidth - devSpacing - curWidth;
				float top = devSpacing + wordHeight * (position / allowCountForOneRow - 1)
						+ curScale;
				float right = pageWidth - devSpacing;
				float bottom = (float) (devSpacing + wordHeight * (position / allowCountForOneRow - 1)
						+ curHeight - curScale * 1.5);
				canvas.drawRect(left, top, right, bottom, paint);
			} else {
				// Otherwise the bar fills the gap just left of the cell at position. For example,
				// position 10 gives column 2 and row 1, so left = devSpacing +
				// 2*(wordWidth+curWidth) - curWidth.
				int left = devSpacing + (wordWidth + curWidth)
						* (position % allowCountForOneRow) - curWidth;
				float top = devSpacing + wordHeight * (position / allowCountForOneRow)
						+ curScale;
				int right = devSpacing + (wordWidth + curWidth)
						* (position % allowCountForOneRow);
				float bottom = (float) (devSpacing + wordHeight * (position / allowCountForOneRow)
						+ curHeight - curScale * 1.5);
				canvas.drawRect(left, top, right, bottom, paint);
			}
		}
	}

	public void refreshCanvas(ArrayList<Bitmap> imageList) {
		// The caller's list is kept by reference, so later changes to it show up on the next
		// redraw.
		this.imageList = imageList;
		invalidate();
	}

	public void refreshCanvas() {
		invalidate();
	}

}
