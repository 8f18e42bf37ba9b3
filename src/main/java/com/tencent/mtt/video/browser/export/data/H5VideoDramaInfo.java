package com.tencent.mtt.video.browser.export.data;

/**
 * What is known of a drama as a whole: its id and its type.
 */
public class H5VideoDramaInfo {
	public String mDramaId;
	public int mDramaType;
}
