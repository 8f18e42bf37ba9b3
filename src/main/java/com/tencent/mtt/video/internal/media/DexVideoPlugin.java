/*
 * Singleton plugin loader for the video implementation jar. A successful plugin preparation
 * records the install directory and sends a statistic before the base class handles it. tryLoad
 * starts loading through the base loader. Because shouldPrepare returns false and
 * createPluginObject returns null, this subclass only installs and tracks the plugin and builds no
 * player object itself.
 */
package com.tencent.mtt.video.internal.media;

import android.content.Context;

import com.tencent.common.plugin.QBPluginItemInfo;
import com.tencent.mtt.video.internal.engine.NetworkTypeMonitor;
import com.tencent.mtt.video.internal.engine.VideoSettings;
import com.tencent.tbs.common.stat.TBSStatManager;

import java.lang.reflect.InvocationTargetException;

public class DexVideoPlugin extends DexPluginLoader {
	private static DexVideoPlugin instance = null;

	private DexVideoPlugin(Context appcontext) {
		super(appcontext);
	}

	/**
	 * Synchronized lazy creation. The context is used only by the first call, and later calls
	 * return the same instance whatever context they pass.
	 */
	public synchronized static DexVideoPlugin getInstance(Context appContext) {
		if (instance == null)
			instance = new DexVideoPlugin(appContext);

		return instance;
	}

	private boolean initialized = false;

	@Override
	protected String getDexFileName() {
		return "video_impl_dex.jar";
	}

	@Override
	protected Object createPluginObject(PlayerCreateCallbacks notificationCallbacks) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException,
			ClassNotFoundException {
		// Yields no plugin object for any callbacks.
		return null;
	}

	@Override
	protected String getPluginPackageName() {
		return "com.tencent.mtt.tbs.video.main";
	}

	@Override
	public void onPrepareFinished(String arg0, QBPluginItemInfo info, int errCode, int extraCode) {
		// Only errCode 0 records the plugin and its install directory. Every outcome is still
		// passed to the base class.
		if (errCode == 0) {
			loadState = 0;
			pluginInfo = info;
			VideoSettings.getInstance().setPluginInstalledDir(info.mInstallDir);
			TBSStatManager.getInstance().userBehaviorStatistics("ADNT92_" + info.mVersion);
		}
		super.onPrepareFinished(arg0, info, errCode, extraCode);
	}

	/**
	 * initialized is set only when the network is available, so calls made offline keep trying on
	 * later calls. The second argument to load is true whenever the device is not on Wi-Fi,
	 * because installWithWifi is always false.
	 */
	public void tryLoad() {
		if (!initialized) {
			if (NetworkTypeMonitor.getInstance().isNetworkAvailable()) {
				initialized = true;
			}
			boolean installWithWifi = false;
			load(null, installWithWifi || !NetworkTypeMonitor.getInstance().isWifi());
		}
	}

	@Override
	protected boolean shouldPrepare() {
		// Always false, so the base loader is told not to prepare.
		return false;
	}

}
