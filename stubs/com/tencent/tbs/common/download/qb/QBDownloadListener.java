/*
 * Stand-in for the host app's browser-app downloader (com.tencent.tbs.common.download.qb): what a
 * download reports, on the download thread. The flag is the one the download was started with
 * (QBDownloadManager.startDownload(Context, boolean, ...)), false otherwise; progress is 0..100.
 */
package com.tencent.tbs.common.download.qb;

import android.os.Bundle;

public interface QBDownloadListener {
	void onDownloadStart(boolean isHighCurrency);

	void onDownloadProgress(boolean isHighCurrency, int progress);

	void onDownloadPause(boolean isHighCurrency, int progress);

	void onDownloadResume(boolean isHighCurrency, int progress);

	/** The package is complete at path; bundle is the one the download was started with. */
	void onDownloadSucess(boolean isHighCurrency, String path, Bundle bundle);

	void onDownloadFailed(boolean isHighCurrency, Bundle bundle);
}
