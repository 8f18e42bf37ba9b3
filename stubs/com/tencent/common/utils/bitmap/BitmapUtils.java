/*
 * Stand-in for the host app's bitmap helper (com.tencent.common.utils.bitmap.BitmapUtils).
 */
package com.tencent.common.utils.bitmap;

import android.graphics.Bitmap;

public class BitmapUtils {
	/** Crop mode that scales the whole picture to the target size, without cropping. */
	public static final int CROP_MODE_NORMAL = 0;

	/**
	 * Scales the bitmap to width x height, filtering when filter is true. CROP_MODE_NORMAL is the
	 * only crop mode.
	 */
	public static Bitmap createScaleBitmap(Bitmap src, int width, int height, int cropMode, boolean filter) {
		return Bitmap.createScaledBitmap(src, width, height, filter);
	}
}
