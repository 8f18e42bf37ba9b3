package com.tencent.mtt.video.browser.export.player;

import android.graphics.Bitmap;

/**
 * The module's listener on a web view that the host made for it (IVideoWebViewProxy).
 */
public interface IVideoWebViewClient {
	boolean shouldOverrideUrlLoading(IVideoWebViewProxy view, String url);

	void onPageStarted(String url, Bitmap favicon);

	void onPageFinished(String url);

	void onReceivedError(int errorCode, String description, String failingUrl);

	boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
}
