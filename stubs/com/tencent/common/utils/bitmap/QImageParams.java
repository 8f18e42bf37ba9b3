/*
 * Stand-in for the host app's image size request (com.tencent.common.utils.bitmap.QImageParams):
 * the size wanted for a picture, whether to filter when scaling, and the crop mode of
 * BitmapUtils.
 */
package com.tencent.common.utils.bitmap;

public class QImageParams {
	public int mWidth;
	public int mHeight;
	public boolean mFilter;
	public int mCropMode;

	public QImageParams(int width, int height, boolean filter, int cropMode) {
		mWidth = width;
		mHeight = height;
		mFilter = filter;
		mCropMode = cropMode;
	}
}
