package com.tencent.mtt.video.internal.media;

import android.content.Context;

/**
 * The decode type for a new plugin player, as the decode plugin's ext info allows on this device.
 */
public class DecodeTypeHelper {

	public static IMediaPlayer.DecodeType getDecodeType(Context context) {
		return WonderPlayerSoSession.getInstance(context).getDecodeType();
	}
}
