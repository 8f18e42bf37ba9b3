package com.tencent.mtt.video.internal.media;

import com.tencent.common.plugin.QBPluginItemInfo;

/**
 * Hears how a plugin session's load goes, on the main thread. onPrepareFinished ends the load:
 * result 0 when the plugin is ready, else the failure's result and code, with the session's last
 * error if it had one.
 */
public interface PluginLoadCallback {

	/** A download is about to start. */
	void onPrepareStart(String packageName);

	void onDownloadStart(String packageName, int totalBytes);

	void onDownloadProgress(String packageName, int bytes, int totalBytes);

	void onPrepareFinished(String packageName, QBPluginItemInfo info, int result, int errorCode, Throwable error);
}
