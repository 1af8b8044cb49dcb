/*
 * Scales any bitmap to PaintView's current wordWidth by wordHeight with filtering, whatever its
 * original aspect ratio.
 */
package com.telririo.utils;

import android.graphics.Bitmap;

import com.telririo.ui.PaintView;

/**
 * Shrinks a glyph to one grid cell of the page.
 */
public class ImageTools {

	public static Bitmap saveTempBitmap(Bitmap bitmap) {
		return Bitmap.createScaledBitmap(bitmap, PaintView.wordWidth, PaintView.wordHeight, true);
	}
}
