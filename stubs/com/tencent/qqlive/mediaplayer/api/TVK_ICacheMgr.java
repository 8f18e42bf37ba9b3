/*
 * Stand-in for the video SDK's (com.tencent.qqlive.mediaplayer.api) cache manager, which preloads
 * a video by id.
 */
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

public interface TVK_ICacheMgr {
	void preLoadVideoById(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition);
}
