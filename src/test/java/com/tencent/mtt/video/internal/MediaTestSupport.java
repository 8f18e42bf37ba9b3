package com.tencent.mtt.video.internal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Clears the singletons of the media, plug-in and data classes that an earlier test left behind,
 * then starts the module as the host does (ModuleTestSupport).
 */
public final class MediaTestSupport {
	private static final Object[][] SINGLETONS = {
			{ "com.tencent.mtt.video.internal.data.H5VideoDataManager", "sInstance", null },
			{ "com.tencent.mtt.video.internal.media.WonderPlayerSoSession", "instance", null },
			{ "com.tencent.mtt.video.internal.preload.VideoPreloadManager", "sInstance", null },
			{ "com.tencent.common.utils.CpuInfoUtils", "sCpuType", Integer.MIN_VALUE },
	};

	private MediaTestSupport() {
	}

	public static Application startModule() throws Exception {
		ModuleTestSupport.resetStatics(SINGLETONS);
		return ModuleTestSupport.startModule();
	}

	/** Makes the connected network of the given ConnectivityManager type and mobile subtype active. */
	public static void setNetwork(Context context, int type, int subtype) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type,
				subtype, true, NetworkInfo.State.CONNECTED));
	}
}
