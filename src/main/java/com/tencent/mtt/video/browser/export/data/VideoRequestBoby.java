package com.tencent.mtt.video.browser.export.data;

/**
 * The parameters of an episode-list request, as a listener hands them to the data manager.
 */
public class VideoRequestBoby {
	/** Video id of the drama, 0 when the drama is named by the page. */
	public long mVideoId;
	public String mWebUrl;
	public int mRequestSubId;
	public int mReqMode;
	public int mReqReason;
	public int iSrc;
}
