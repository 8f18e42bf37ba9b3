/*
 * JavaScript bridge methods let a WebView page check whether a package is installed and add,
 * cancel, query and install app downloads through FloatDownloadManager. Most calls first pass
 * checkEnvironment, which compares the host of the op controller's dialog key with the host of the
 * page loaded in the WebView. Add and cancel also go ahead when the object was built in preload
 * mode, while install needs both a host match and non-preload mode. The mIsClick flag is shared by
 * adding and installing. Only the first of those calls on an instance reaches the download manager
 * and posts a message to mHandler. setVideoOpController must be called first, because without it
 * checkEnvironment ends in its catch and returns false.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.StringUtils;
import com.tencent.common.utils.UrlUtils;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.engine.VideoSettings;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.player.download.DownloadBubbleManager;
import com.tencent.mtt.video.internal.player.ui.floatelement.FloatDownloadManager;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoProductDownloadObject {
	private final static String TAG = "VideoProductDownloadObject";
	private H5VideoMediaController mMyMediaController;
	private IVideoWebViewProxy mWebview;
	private boolean mIsPreload = true;
	AdDialogController mMyOpController;
	/**
	 * isPreload decides whether add and cancel may skip the host check and whether install may run
	 * at all; the handler built here keeps a reference to this object.
	 */
	public VideoProductDownloadObject(H5VideoMediaController controller,IVideoWebViewProxy wv,
									  boolean isPreload) {
		mMyMediaController = controller;
		mWebview = wv;
		mIsPreload = isPreload;

		mHandler = new DownloadMessageHandler(this);
	}

	/**
	 * Supplies the controller whose dialog key is the expected host in checkEnvironment and whose
	 * dialog type becomes the bubble type for new and started tasks.
	 */
	void setVideoOpController(AdDialogController opCtrl) {
		mMyOpController = opCtrl;
	}
	/**
	 * 查询该应用是否支持
	 */
	@JavascriptInterface
	public int checkApkStatus(String params) {

		// params is a package name looked up with GET_META_DATA. Because a failed host check also
		// yields 1, 0 comes back only on a matching page where the package is not found and the
		// open-URL limit is not reached.
		int status = 0;

		if(checkEnvironment()) {

			if(AppInstallUtils.getPackageInfo(params, mMyMediaController.getActivityContext(), PackageManager.GET_META_DATA) != null) {
				status = 1;
				LogUtils.d(TAG, "checkQbApkStatus +packageName" + params + status);
			}
			else {
				status = 0;
				LogUtils.d(TAG, "checkQbApkStatus +packageName" + params + status);

				// Once the open-URL limit is reached, a missing package is still reported as 1.
				if(VideoSettings.getInstance().isOpenUrlLimitReached()) {
					LogUtils.d("OpenUrlByMiniQb", "checkApkStatus OpenUrlByMiniQb by MiniQb");
					status = 1;
				}
			}
		}
		else {
			status = 1;
			LogUtils.d(TAG, "checkQbApkStatus +packageName" + params + status);
		}
		return status;
	}

	@JavascriptInterface
	public int hasDownloadAbility() {
		return 1;
	}

	@JavascriptInterface
	public long addDownloadTask(String url) {
		// Reads taskName, taskUrl and appId from the JSON text; a parse failure is swallowed, the
		// fields read so far (or empty strings) are kept, and the add still proceeds with them.
		String name = "";
		String urlDownload = "";
		String packageName= "";
		try {
			JSONObject jsonParams= new JSONObject(url);
			name = StatUtils.optString(jsonParams, "taskName");
			urlDownload = StatUtils.optString(jsonParams, "taskUrl");
			packageName = StatUtils
					.optString(jsonParams, "appId");
		} catch (Exception e) {

		}
		return addDownloadTaskInternal(name, urlDownload, packageName, null);
	}


	@JavascriptInterface
	public long addDownloadTask(String packageName, String url) {
		// The two-string form passes its arguments straight through, with no app id and no
		// referer.
		return addDownloadTaskInternal(packageName, url, null, null);
	}

	@JavascriptInterface
	public long addDownloadTaskExtend(String params) {

		String packageName = "";
		String url = "";
		String referer = "";
		String valuedParams = "";

		try {
			// taskName fills the packageName argument, appId becomes the valued params and
			// clickPageUrl the referer; on a parse error the remaining fields stay empty.
			JSONObject jsonParams= new JSONObject(params);
			packageName = StatUtils.optString(jsonParams, "taskName");
			url = StatUtils.optString(jsonParams, "taskUrl");
			valuedParams = StatUtils.optString(jsonParams, "appId");
			referer = StatUtils.optString(jsonParams, "clickPageUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return addDownloadTaskInternal(packageName, url, valuedParams, referer);
	}

	private long addDownloadTaskInternal(String packageName,String url, String valued_params, String referer) {
		// Stays -1 when the environment check fails, a click was already handled, the manager
		// returns null, or anything throws.
		long downloadId = -1;
		if(checkEnvironment() || mIsPreload) {
			try {
				// While mIsClick is true, further add calls return -1 and further installs do
				// nothing; this class only ever sets it to true.
				if(mIsClick == false) {
					mIsClick = true;
					// Removing pending add messages first leaves at most one queued, with this
					// task's packageName as its payload.
					mHandler.removeMessages(MSG_ADD_DOWNLOAD_TASK);
					Message msg = mHandler.obtainMessage(MSG_ADD_DOWNLOAD_TASK);
					msg.obj = packageName;

					mHandler.sendMessage(msg);

					// When no app id was supplied, the default-app-id switch is on and the URL is
					// a direct download, a fixed id is substituted.
					if ((TextUtils.isEmpty(valued_params))
							&& AppInstallUtils.isDefaultAppIdEnabled()
							&& FloatDownloadManager.getInstance().isDirectDownloadUrl(url)) {
						valued_params = "801097412";
					}

					int bubbleType = 0;
					if (mMyOpController != null)
						bubbleType = mMyOpController.getDialogType();
					// The result is cast to Long; any other type throws, is caught below and
					// leaves -1.
					Long idLong = (Long)FloatDownloadManager.getInstance().addDownloadTask(mMyMediaController, url, packageName, valued_params, bubbleType,referer);
					if(idLong != null) {
						downloadId = idLong.longValue();
					}
				}
			}catch(Throwable t) {
				t.printStackTrace();
			}
			LogUtils.d(TAG, "downloadId" + downloadId);
		}
		return downloadId;
	}

	/**
	 * Package-visible click guard shared by addDownloadTaskInternal and installDownloadTask.
	 */
	boolean mIsClick = false;

	/*
	 * 取消一个下载任务。
	 */
	@JavascriptInterface
	public boolean cancelDownloadTask(long taskId) {
		// Allowed in preload mode without a host match; a null result from the manager is reported
		// as false.
		if(checkEnvironment() || mIsPreload) {
			boolean res = false;
			try {
				Boolean queryRet = (Boolean) FloatDownloadManager.getInstance().cancelTask(
						mMyMediaController, taskId);
				res = queryRet != null ? queryRet.booleanValue() : false;
			} catch (Throwable t) {
				t.printStackTrace();
			}
			LogUtils.d(TAG, "cancelDownloadTask" + taskId + "res " + res);
			return res;
		}
		return false;
	}

	/*
	 * 查询任务状态。
	 */
	@JavascriptInterface
	public int queryDownloadTask(long taskId) {
		if(checkEnvironment()) {
			int status = 0;
			try {
				Integer recoderState = (Integer) FloatDownloadManager.getInstance()
						.getTaskStatus(mMyMediaController, taskId);
				// A null state maps to -1, an exception leaves 0, and a failed host check also
				// returns 0.
				status = recoderState != null ? recoderState.intValue() : -1;
			} catch (Throwable t) {
				t.printStackTrace();
			}
			LogUtils.d(TAG, "queryDownloadTask" + status);
			return status;
		}
		return 0;
	}

	/*
	 * 安装已经下载好的应用。
	 */
	@JavascriptInterface
	public void installDownloadTask(long taskId) {
		// Starts the task with the current bubble type, then replaces any pending install message
		// with a fresh one.
		if(checkEnvironment() && !mIsPreload) {
			try {
				if(mIsClick == false) {
					mIsClick = true;
					int bubbleType = 0;
					if (mMyOpController != null)
						bubbleType = mMyOpController.getDialogType();
					FloatDownloadManager.getInstance().startTask(
							mMyMediaController, taskId, bubbleType);

					mHandler.removeMessages(MSG_INSTALL_DOWNLOAD_TASK);
					Message msg = mHandler.obtainMessage(MSG_INSTALL_DOWNLOAD_TASK);
					mHandler.sendMessage(msg);
				}

			} catch (Throwable t) {
				t.printStackTrace();
			}
			LogUtils.d(TAG, "installDownloadTask" + taskId);
		}
	}

	/*
	 * 返回状态参照DownloadBubbleManager
	 */
	@JavascriptInterface
	public int getDownloadStatus() {
		if(checkEnvironment()) {
			int status = 0;
			try {
				// The Byte state is unboxed to int, and a null state becomes -1.
				Byte recoderState = DownloadBubbleManager.getInstance().getState();
				status = recoderState != null ? recoderState : -1;
			} catch (Throwable t) {
				t.printStackTrace();
			}
			LogUtils.d(TAG, "queryDownloadTask" + status);
			return status;
		}
		return 0;
	}

	/**
	 * Hosts are compared ignoring case, so a dialog key and a page URL with the same host pass. A
	 * null media controller, null op controller or null WebView gives false.
	 */
	private boolean checkEnvironment() {
		if(mMyMediaController != null) {
			try {

				String hostWithOutWWW = UrlUtils.getHost(mMyOpController.getDialogKey());

				String hostweb = UrlUtils.getHost(mWebview.getUrl());
				LogUtils.d(TAG, "checkEnvironment" + hostWithOutWWW + "url host" + hostweb);
				return StringUtils.isStringEqualsIgnoreCase(hostWithOutWWW, hostweb);
			}catch(Exception e) {
				e.printStackTrace();
			}
			return false;

		}
		return false;
	}

	private Handler mHandler;

	/**
	 * what codes for messages posted to mHandler by the add and install paths.
	 */
	public static final int MSG_ADD_DOWNLOAD_TASK = 0;
	public static final int MSG_INSTALL_DOWNLOAD_TASK = 1;

	/**
	 * 默认状态
	 */
	public static final int STATUS_DEFAULT = 0;

	/**
	 * 下载或者安装中
	 */
	public static final int STATUS_RUNNING = 1;

	/**
	 * 停止
	 */
	public static final int STATUS_PAUSED = 2;

	/**
	 * 安装
	 */
	public static final int STATUS_SUCCESSFUL = 3;

	/**
	 * 失败
	 */
	public static final int STATUS_FAILED = 4;

	/**
	 * 移除任务
	 */
	public static final int STATUS_REMOVED = 5;

	/**
	 * 查询qb版本是否支持
	 */
	public static final int QBAPK_UNINSTALL = 0;
	/**
	 * Together with QBAPK_UNINSTALL these match the 0 and 1 that checkApkStatus returns.
	 */
	public static final int QBAPK_INSTALL = 1;

}
