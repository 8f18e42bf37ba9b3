package com.tencent.mtt.video.internal.player;

import android.content.Context;

import com.tencent.mtt.video.export.PlayerEnv;

/**
 * The env of a player inside an app's own VideoView (env type 7), mounted in the view's activity.
 * Its player neither deactivates the page players nor is deactivated by them.
 */
class VideoPlayerEnv extends PlayerEnv {
	VideoPlayerEnv(VideoView videoView, Context context) {
		super(context);
	}

	@Override
	public int getPlayerEnvType() {
		return 7;
	}
}
