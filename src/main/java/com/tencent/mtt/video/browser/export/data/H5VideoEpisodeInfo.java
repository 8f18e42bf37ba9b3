package com.tencent.mtt.video.browser.export.data;

import android.os.Bundle;

/**
 * One episode of a drama: where it plays, how far it was watched and how long it is. A drama is
 * named by mDramaId, its episodes by mSubId.
 */
public class H5VideoEpisodeInfo implements Cloneable {
	public String mId;
	public String mVideoId;
	public String mDramaId;
	public int mDramaType;
	public int mSubId;
	public String mTitle;
	public String mWebUrl;
	public String mVideoUrl;
	public String mCoverUrl;
	/** Position reached, in ms. */
	public int mPlayedTime;
	/** Duration, in ms. */
	public int mTotalTime;
	public boolean mIsVip;
	public Bundle mExtraData;

	public int getSubId() {
		return mSubId;
	}

	/**
	 * An episode with a positive sub id is one of a series.
	 */
	public boolean hasEpisodes() {
		return mSubId > 0;
	}

	@Override
	public H5VideoEpisodeInfo clone() {
		try {
			return (H5VideoEpisodeInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
