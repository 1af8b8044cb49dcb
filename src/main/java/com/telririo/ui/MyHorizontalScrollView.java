/*
 * Pages can be added before their size is known: initViews adds them hidden, and on the first
 * global layout asks a SizeCallback for each page's width and height, applies them, shows the
 * pages and scrolls to the requested one. Both touch overrides return false, so touches are
 * neither intercepted nor consumed here.
 */
package com.telririo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Holds the menu page and the drawing page side by side. Pages get their size on the first
 * layout; only code scrolls it (the toggle button), never a touch.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds the pages to the inner LinearLayout, sizes them through sizeCallback once the view is
	 * laid out, then shows page scrollToViewIdx.
	 */
	public void initViews(final View[] children, final int scrollToViewIdx,
			final SizeCallback sizeCallback) {
		// The view's single child must be a LinearLayout; pages are appended to it in array order.
		final LinearLayout parent = (LinearLayout) getChildAt(0);
		for (View child : children) {
			// Hidden until sized, so pages are not drawn at their provisional size on the first
			// frame.
			child.setVisibility(View.INVISIBLE);
			parent.addView(child);
		}
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						// Removed first so this runs once; the setLayoutParams calls below trigger
						// another layout, which would otherwise call it again.
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
						sizeCallback.onGlobalLayout();
						int[] dims = new int[2];
						int scrollX = 0;
						for (int i = 0; i < children.length; i++) {
							// dims is reused for every page, so the callback must write both
							// entries each time; w and h are this view's measured size.
							sizeCallback.getViewSize(i, getMeasuredWidth(), getMeasuredHeight(), dims);
							children[i].setLayoutParams(new LinearLayout.LayoutParams(dims[0], dims[1]));
							children[i].setVisibility(View.VISIBLE);
							// Example: with pages [menu, pad], scrollToViewIdx 1 and a menu 300 px
							// wide, only page 0 is summed, so scrollX becomes 300.
							if (i < scrollToViewIdx) {
								scrollX += dims[0];
							}
						}
						final int x = scrollX;
						// Posted so the scroll happens after the layout pass the new sizes
						// trigger; scrolling now would be clamped to the old content width.
						post(new Runnable() {
							public void run() {
								scrollTo(x, 0);
							}
						});
					}
				});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * onGlobalLayout is called once before any getViewSize, letting the caller measure first.
	 */
	public interface SizeCallback {
		void onGlobalLayout();

		void getViewSize(int idx, int w, int h, int[] dims);
	}
}
