package com.tencent.mtt.video.internal.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.common.plugin.QBPluginItemInfo;
import com.tencent.common.plugin.QBPluginService;
import com.tencent.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One plugin package the module uses through the host's plugin service. load asks the service
 * for it; the service's reports come in on its thread and reach the load callbacks on the main
 * thread, where message 2000 (arg1 result, arg2 code, obj package name) ends a load.
 */
public abstract class BasePluginSession implements QBPluginService.Listener, Handler.Callback {
	private static final String TAG = "BasePluginSession";

	protected final QBPluginService pluginManager;
	protected final Handler mainHandler;
	/** What the service knows of the package; updated by every successful prepare. */
	protected QBPluginItemInfo pluginInfo = null;
	protected Throwable lastError = null;
	/** 0 once DexVideoPlugin is ready; nothing reads it. */
	protected int loadState = -1;
	private final List<PluginLoadCallback> callbacks = new ArrayList<>();

	public BasePluginSession(Context context) {
		pluginManager = QBPluginService.getInstance(context);
		mainHandler = new Handler(Looper.getMainLooper(), this);
		try {
			pluginInfo = pluginManager.getPluginInfo(getPluginPackageName(), 2);
		} catch (RemoteException e) {
			LogUtils.e(TAG, e);
		}
	}

	protected abstract String getPluginPackageName();

	/**
	 * Asks the service to get the package ready. The callback, if any, hears how it goes once;
	 * userConfirmed tells that the user agreed to a download.
	 */
	public void load(PluginLoadCallback callback, boolean userConfirmed) {
		synchronized (callbacks) {
			if (callback != null && !callbacks.contains(callback)) {
				callbacks.add(callback);
			}
		}
		pluginManager.requestPlugin(getPluginPackageName(), 2, this, userConfirmed);
	}

	public void removeLoadCallback(PluginLoadCallback callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	private List<PluginLoadCallback> snapshot(boolean clear) {
		synchronized (callbacks) {
			List<PluginLoadCallback> list = new ArrayList<>(callbacks);
			if (clear) {
				callbacks.clear();
			}
			return list;
		}
	}

	@Override
	public void onPrepareStart(final String packageName) {
		mainHandler.post(() -> {
			for (PluginLoadCallback callback : snapshot(false)) {
				callback.onPrepareStart(packageName);
			}
		});
	}

	@Override
	public void onDownloadStart(final String packageName, final int totalBytes) {
		mainHandler.post(() -> {
			for (PluginLoadCallback callback : snapshot(false)) {
				callback.onDownloadStart(packageName, totalBytes);
			}
		});
	}

	@Override
	public void onDownloadProgress(final String packageName, final int bytes, final int totalBytes) {
		mainHandler.post(() -> {
			for (PluginLoadCallback callback : snapshot(false)) {
				callback.onDownloadProgress(packageName, bytes, totalBytes);
			}
		});
	}

	/**
	 * The service's result, on its thread: 0 when the package is installed. Subclasses check the
	 * package first and pass on their own result.
	 */
	@Override
	public void onPrepareFinished(String packageName, QBPluginItemInfo info, int result, int errorCode) {
		if (result == 0 && info != null) {
			pluginInfo = info;
		}
		mainHandler.obtainMessage(2000, result, errorCode, packageName).sendToTarget();
	}

	@Override
	public void onPluginStateChanged(String packageName, int state) {
		onPluginEvent(packageName, state);
	}

	/** The service's task states: 0 queued, 1 started, 2 done, 3 stopped. */
	protected void onPluginEvent(String packageName, int event) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != 2000) {
			return false;
		}
		LogUtils.d(TAG, msg.obj + " load finished: " + msg.arg1 + ", " + msg.arg2);
		Throwable error = msg.arg1 == 0 ? null : lastError;
		for (PluginLoadCallback callback : snapshot(true)) {
			callback.onPrepareFinished((String) msg.obj, pluginInfo, msg.arg1, msg.arg2, error);
		}
		return true;
	}
}
