/*
 * Stand-in for the video SDK's (com.tencent.qqlive.mediaplayer.api) description of what to play:
 * the play type, the video id, the collection id and the player bundle.
 */
package com.tencent.qqlive.mediaplayer.api;

import android.os.Bundle;

public class TVK_PlayerVideoInfo {
	final int playType;
	final String vid;
	final String cid;
	Bundle playerBundle;

	public TVK_PlayerVideoInfo(int playType, String vid, String cid) {
		this.playType = playType;
		this.vid = vid;
		this.cid = cid;
	}

	public void setPlayerBundle(Bundle bundle) {
		playerBundle = bundle;
	}
}
