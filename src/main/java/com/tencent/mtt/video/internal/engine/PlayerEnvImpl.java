package com.tencent.mtt.video.internal.engine;

import android.content.Context;

import com.tencent.mtt.video.export.PlayerEnv;

/**
 * The env that VideoManager gives a player when the host passes none: env type 3, mounted in the
 * activity it was created with.
 */
class PlayerEnvImpl extends PlayerEnv {
	PlayerEnvImpl(VideoManager manager, Context context) {
		super(context != null ? context : manager.getApplicationContext());
	}

	@Override
	public int getPlayerEnvType() {
		return 3;
	}
}
