/*
 * Stand-in for the video SDK's (com.tencent.qqlive.mediaplayer.api) network video info; only its
 * ad landing page is used. The stand-in plays no ads, so it builds none.
 */
package com.tencent.qqlive.mediaplayer.api;

public class TVK_NetVideoInfo {
	public static class ADPageInfo {
		String mLoadUrl;

		public String getmLoadUrl() {
			return mLoadUrl;
		}
	}
}
