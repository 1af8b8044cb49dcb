/*
 * Encodes a bitmap as PNG into a byte array, optionally recycling the bitmap afterwards.
 */
package com.telririo.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to bytes for the WeChat thumbnail.
 */
public class ThirdUtil {

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycled only after compress has read the pixels; the caller must not draw it again.
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
