/*
 * Stand-in for the video SDK's (com.tencent.qqlive.mediaplayer.api) factory of players and of the
 * cache manager.
 */
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

public interface TVK_IProxyFactory {
	TVK_IMediaPlayer createMediaPlayer(Context context);

	TVK_ICacheMgr getCacheMgr(Context context);
}
