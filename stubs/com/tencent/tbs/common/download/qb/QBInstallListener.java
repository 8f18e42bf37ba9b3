/*
 * Stand-in for the host app's browser-app downloader (com.tencent.tbs.common.download.qb): what
 * an install of the downloaded package reports. The answers are not used.
 */
package com.tencent.tbs.common.download.qb;

public interface QBInstallListener {
	boolean onInstalling();

	boolean onInstallFinished();

	boolean onUninstallFinished();
}
