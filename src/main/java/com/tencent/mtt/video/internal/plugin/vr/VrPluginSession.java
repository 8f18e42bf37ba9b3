package com.tencent.mtt.video.internal.plugin.vr;

import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.media.DexPluginLoader;
import com.tencent.mtt.video.internal.media.PlayerCreateCallbacks;
import com.tencent.mtt.video.internal.vr.interfaces.IVideoVRProxy;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * The VR plugin, a dex package that provides IVideoVRProxy. Its jar names the implementing class
 * the standard way, in META-INF/services/ under the interface's name.
 */
public class VrPluginSession extends DexPluginLoader {
	private static VrPluginSession instance = null;

	private VrPluginSession() {
		super(VideoManager.getInstance().getApplicationContext());
	}

	public static synchronized VrPluginSession getInstance() {
		if (instance == null) {
			instance = new VrPluginSession();
		}
		return instance;
	}

	@Override
	protected String getPluginPackageName() {
		return "com.tencent.qb.plugin.videovr";
	}

	@Override
	protected String getDexFileName() {
		return "video_vr_dex.jar";
	}

	@Override
	protected boolean shouldPrepare() {
		return false;
	}

	/** A new proxy from the plugin, or null when its jar names none. */
	@Override
	protected Object createPluginObject(PlayerCreateCallbacks callbacks) {
		Iterator<IVideoVRProxy> proxies = ServiceLoader.load(IVideoVRProxy.class, loader).iterator();
		return proxies.hasNext() ? proxies.next() : null;
	}
}
