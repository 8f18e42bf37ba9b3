/*
 * Starts and tracks downloads and installs of a companion app from the video player's floating
 * elements, and reports each step to TBSStatManager. addDownloadTask either hands a
 * direct-download URL to QBDownloadManager through startDownloadWithDetails or creates a task
 * through DownloadTaskCalls, keeping task ids in VideoSettings under an MD5 key of the URL. Each
 * start path calls registerAbility, which subscribes the shared instance to NetworkReceiverHub and
 * records the ability type. onBroadcastReceived then turns a package-added broadcast into a
 * one-time stat for that type, and releaseAfterDownload unsubscribes. The ability type also picks
 * the stat keys, function id and channel put into each download request.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.video.export.basemoduleforexternal.Md5Utils;
import com.tencent.mtt.video.internal.engine.BroadcastListener;
import com.tencent.mtt.video.internal.engine.NetworkReceiverHub;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.engine.VideoSettings;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;
import com.tencent.mtt.video.internal.utils.DownloadStats;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;
import com.tencent.mtt.video.internal.resource.VideoResources;
import com.tencent.tbs.common.download.qb.QBDownloadManager;
import com.tencent.tbs.common.stat.TBSStatManager;

public class FloatDownloadManager implements BroadcastListener {
	/**
	 * Created lazily by getInstance; hasInstance checks it without creating one.
	 */
	public static FloatDownloadManager instance = null;
	/**
	 * Set to true once a direct-download URL has gone through addDownloadTask; nothing in this
	 * class resets it.
	 */
	private boolean directDownloading = false;
	/**
	 * Ability type of the last registered download. -1 means none is pending: onBroadcastReceived
	 * ignores broadcasts while it is -1 and sets it back to -1 after reporting.
	 */
	int abilityType = -1;
	/**
	 * Whether the player was fullscreen when the download was registered; only type 2 reads it, to
	 * choose the _1 or _2 suffix of its install stat key.
	 */
	private boolean statVariant = false;

	private FloatDownloadManager() {
		// Bound to the main looper, so toasts posted from any thread are shown on the UI thread.
		handler = new Handler(Looper.getMainLooper());
	}

	public void setAbilityType(int type) {
		this.abilityType = type;
	}

	public void setStatVariant(boolean stat) {
		this.statVariant = stat;
	}

	public int getAbilityType() {
		return this.abilityType;
	}

	@Override
	public void onBroadcastReceived(Intent intent) {
		LogUtils.d("PackageAddReceiver",
				"onReceive action:" + intent.getAction() + ",mAbilityType = " + abilityType);
		if (abilityType != -1) {
			if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
				// For a package-added broadcast the data string is a package URI of the form
				// package:name, so contains() matches the package name inside it.
				String packageName = intent.getDataString();
				if (!TextUtils.isEmpty(packageName)) {
					if (packageName.contains("com.tencent.mtt")) {
						// Types 1, 2, 4, 5, 7 and 8 clear the regular cancel counter, while 9, 10,
						// 19 and 20 clear the advanced one, and 19 and 20 send no stat. Resetting
						// abilityType to -1 makes each registration report at most once. Any other
						// type leaves abilityType unchanged.
						if (abilityType == 1) {
							TBSStatManager.getInstance().userBehaviorStatistics("ADNT13");
							abilityType = -1;
							VideoSettings.getInstance().setCancelCount(0);
						} else if (abilityType == 7) {
							TBSStatManager.getInstance().userBehaviorStatistics("ADNT15");
							abilityType = -1;
							VideoSettings.getInstance().setCancelCount(0);
						} else if (abilityType == 2) {
							String key = "ADNT14";
							// statVariant comes from player.isFullscreen() at registration, so a
							// fullscreen start reports ADNT14_1.
							if (statVariant) {
								key += "_1";
							} else {
								key += "_2";
							}
							TBSStatManager.getInstance().userBehaviorStatistics(key);
							abilityType = -1;
							VideoSettings.getInstance().setCancelCount(0);
						} else if (abilityType == 5) {
							TBSStatManager.getInstance().userBehaviorStatistics("ADNT32");
							abilityType = -1;
							VideoSettings.getInstance().setCancelCount(0);
						} else if (abilityType == 4) {
							TBSStatManager.getInstance().userBehaviorStatistics("ADNT33");
							abilityType = -1;
							VideoSettings.getInstance().setCancelCount(0);
						} else if (abilityType == 8) {
							TBSStatManager.getInstance().userBehaviorStatistics("ADNT47");
							abilityType = -1;
							VideoSettings.getInstance().setCancelCount(0);
						} else if (abilityType == 9) {
							TBSStatManager.getInstance().userBehaviorStatistics("ADNT50");
							abilityType = -1;
							VideoSettings.getInstance().setAdvCancelCount(0);
						} else if (abilityType == 10) {
							TBSStatManager.getInstance().userBehaviorStatistics("ADNT31");
							abilityType = -1;
							VideoSettings.getInstance().setAdvCancelCount(0);
						} else if (abilityType == 19) {
							abilityType = -1;
							VideoSettings.getInstance().setAdvCancelCount(0);
						} else if (abilityType == 20) {
							abilityType = -1;
							VideoSettings.getInstance().setAdvCancelCount(0);
						}
					}
				}
			}

		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; the constructor is
	 * private.
	 */
	public static synchronized FloatDownloadManager getInstance() {
		if (instance == null) {
			instance = new FloatDownloadManager();
		}
		return instance;
	}

	public static boolean hasInstance() {
		return instance != null;
	}

	/**
	 * Subscribes to broadcasts and records the type under which a later package-added broadcast
	 * will be reported.
	 */
	protected void registerAbility(int type) {
		NetworkReceiverHub.getInstance().addListener(this);
		setAbilityType(type);
	}

	/**
	 * If QBDownloadManager reports the app as downloaded, types 4 and 8 bump the regular cancel
	 * counter and 9 and 10 bump the advanced one. The listener is removed in every case, and
	 * abilityType is left as it was.
	 */
	public void releaseAfterDownload() {
		int downloadType = getAbilityType();

		if (QBDownloadManager.getInstance().isQBDownloaded()) {
			if (downloadType == 4 || downloadType == 8) {
				VideoSettings.getInstance().incCancelCount();
			}

			if (downloadType == 9 || downloadType == 10) {
				VideoSettings.getInstance().incAdvCancelCount();
			}
		}
		NetworkReceiverHub.getInstance().removeListener(this);
	}

	/**
	 * Returns the stored task's status for the URL. It returns 0 when no positive id is stored,
	 * when the query returns null, or when the result is not an Integer.
	 */
	int queryTaskStatus(H5VideoMediaController player, String url) {
		int task_status = 0;
		long existTaskId = VideoSettings.getInstance().getLong(getUrlKey(url));
		if (existTaskId > 0) {
			Object status = getTaskStatus(player, existTaskId);
			if (status != null) {
				try {
					task_status = (Integer) status;
				} catch (Exception ex) {
				}
			}
		}

		LogUtils.d("addDownloadTask", "task_status:" + task_status);
		return task_status;
	}

	/**
	 * Looks up the task stored for the direct-download URL. Returns true when that task has status
	 * 3 or when QBDownloadManager reports the app already downloaded.
	 */
	public boolean isDownloadAvailable(H5VideoMediaController player) {
		boolean avaliable = false;
		String url = "http://download.example/d/directdown.jsp?channel_id=10972";
		int status = queryTaskStatus(player, url);
		if (status == 3) {
			avaliable = true;
		} else if (QBDownloadManager.getInstance().isQBDownloaded()) {
			avaliable = true;
		}
		return avaliable;
	}

	/**
	 * Reads the id that addDownloadTask saved with putLong2 under the URL's key.
	 */
	public long queryTaskId(String url) {
		return VideoSettings.getInstance().getLong(getUrlKey(url));
	}

	/**
	 * Returns the existing task id when a stored task is restarted or reported as downloading, -1
	 * for a direct-download URL, or the id of a newly added task, which is -1 or less when adding
	 * failed. The direct-path -1 is boxed as Integer while task ids are boxed as Long, so callers
	 * must accept both.
	 */
	public Object addDownloadTask(H5VideoMediaController player, String url, String title,
			String fileName, int type, String triggerUrl) {
		Object ret = -1;
		long existTaskId = VideoSettings.getInstance().getLong(getUrlKey(url));
		LogUtils.d("addDownloadTask", "existTaskId:" + existTaskId);
		// Direct-download URLs always skip reuse of a stored task and start a fresh download
		// below.
		if (existTaskId > 0 && !isDirectDownloadUrl(url)) {
			Object status = getTaskStatus(player, existTaskId);
			LogUtils.d("addDownloadTask", "task_status:" + status);
			if (status != null) {
				int task_status = 0;
				try {
					task_status = (Integer) status;
				} catch (Exception ex) {
				}

				// Status 3 hands the stored task to startTask. When AppInstallUtils asks for the
				// start result to be checked, a null, false or non-Boolean result falls through to
				// adding a new task.
				if (task_status == 3) {
					Object success = startTask(player, existTaskId, type);
					if (AppInstallUtils.needCheckStartResult()) {
						boolean ssss = false;
						try {
							ssss = success == null ? false : (Boolean) success;
						} catch (Exception e) {
						}
						if (ssss) {
							return existTaskId;
						}
					} else {
						return existTaskId;
					}
				}
				// Status 1 only shows the downloading toast and returns the stored id without
				// starting anything.
				if (task_status == 1) {
					showToast(player, "" + VideoResources.getString("video_downloading_qb_text"));
					return existTaskId;
				}
			}
		}

		// The direct path stores no task id. It passes the trigger URL to QBDownloadManager and
		// the player's web URL as the trace value in the request bundle.
		if (isDirectDownloadUrl(url)) { // 是直接地址
			directDownloading = true;
			VideoSettings.getInstance().setHasReqDownloadQb(true);
			showToast(player, "" + VideoResources.getString("video_downloading_qb_text"));
			startDownloadDefault(false, triggerUrl, type, null, player.getPlayerScreenMode(),
					player.isMiniQbMode(), player.getMiniQbSourcePosId(), player.getWebUrl());
			registerAbility(type);
			setStatVariant(player.isFullscreen());
			ret = -1;
		} else {
			// Any other URL becomes a DownloadTaskCalls task. A positive id is saved under the
			// URL's MD5 key for reuse; otherwise the URL is opened in an external viewer.
			long id = toLong(DownloadTaskCalls.addTask(player, url, title, fileName));
			if (id > 0) {
				VideoSettings.getInstance().putLong2(getUrlKey(url), id);
			} else {
				openUrl(url);
			}
			// registerAbility runs even when adding the task failed, so the install broadcast is
			// still tracked.
			registerAbility(type);
			setStatVariant(player.isFullscreen());
			ret = id;
			showToast(player, "" + VideoResources.getString("video_downloading_qb_text"));
		}

		return ret;
	}

	/**
	 * Posts the message to the main-thread handler, where ToastRunnable shows it through the video
	 * host.
	 */
	private void showToast(H5VideoMediaController player, String msg) {
		handler.post(new ToastRunnable(this, msg));
	}

	/**
	 * Normalizes the loosely typed task-call result: a Long is kept as is, a String is parsed with
	 * -1 as the fallback, and an Integer is widened. Null or any other type yields -1.
	 */
	private long toLong(Object result) {
		Long l = -1L;
		try {
			if (result instanceof Long) {
				l = (Long) result;
			} else if (result instanceof String) {
				l = StringUtils.parseLong((String) result, -1L);
			} else if (result instanceof Integer) {
				l = ((Integer) result).longValue();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return l;
	}

	private Handler handler = null;

	/**
	 * The activity is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK. A
	 * failure to start, such as no matching activity, is swallowed.
	 */
	private void openUrl(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setData(Uri.parse(url));
		try {
			VideoManager.getInstance().getApplicationContext().startActivity(i);
		} catch (Exception e) {
		}
	}



	/**
	 * Same as startDownloadWithDetails with an empty icon, title and channel parameter.
	 */
	public int startDownloadDefault(boolean isSilentDownload, String trigger_url, int abilityType,
			String fileName, int playerScreenMode, boolean isWindowPage2, int isWindowPage3,
			String dtrace_id) {
		return startDownloadWithDetails(isSilentDownload, trigger_url, "", "", abilityType,
				fileName,
				playerScreenMode, isWindowPage2, isWindowPage3, dtrace_id, "");
	}

	/**
	 * Returns QBDownloadManager's start result. A silent download passes only the context.
	 * Otherwise a built-in app takes the flagged call with no launch intent, a normal trigger URL
	 * gets a launch intent for the app's main activity, and direct URLs or lite window types start
	 * with no intent. The click stat is reported on every path, including the silent one.
	 */
	public int startDownloadWithDetails(boolean isSilentDownload, String trigger_url, String icon,
			String title, int abilityType, String fileName, int playerScreenMode,
			boolean isWindowPage2, int isWindowPage3, String dtrace_id, String key_param) {
		int ret = 0;
		String keyInstalling = getInstallingKey(abilityType, playerScreenMode);
		String keyInstalled = getInstalledKey(abilityType, playerScreenMode);
		Bundle baseBundle = buildDownloadArgs(abilityType, isWindowPage2, isWindowPage3, dtrace_id,
				key_param);
		LogUtils.d("Bubble", "BuryingPoint KeyInstalling: " + keyInstalling + "  KeyInstalled: "
				+ keyInstalled);
		// True when no launch intent should be attached: the URL is a direct-download URL, or
		// AdDialogController treats the type as a lite window.
		boolean noNeedJump = isDirectDownloadUrl(trigger_url)
				|| AdDialogController.isLiteWndType(abilityType);
		if (isSilentDownload) {
			ret = QBDownloadManager.getInstance()
					.startSilentDownload(
							VideoManager.getInstance().getApplicationContext());
		} else {
			if (AppInstallUtils.isBuiltInQb(VideoManager.getInstance()
					.getApplicationContext())) {
				ret = QBDownloadManager.getInstance().startDownload(VideoManager
						.getInstance().getApplicationContext(), true, keyInstalling,
						keyInstalled, fileName, QBDownloadManager.getInstance()
								.getDefaultQbDownloadListener(VideoManager.getInstance()
										.getApplicationContext()), null, baseBundle);
			} else if (!noNeedJump) {
				// An empty trigger URL falls back to a default in-app feed address, so the launch
				// intent always has a target.
				if (TextUtils.isEmpty(trigger_url)) {
					trigger_url = "qb://home/feeds?tabId=6&from=1";
				}
				Intent intent = AppInstallUtils.buildLaunchIntent(trigger_url, icon, title,
						VideoManager.getInstance().getApplicationContext(),
						DownloadStats.getLaunchSource(abilityType));
				// Pins the intent to the app's main activity instead of leaving resolution to the
				// system.
				intent.setComponent(new ComponentName("com.tencent.mtt",
						"com.tencent.mtt.MainActivity"));
				ret = QBDownloadManager
						.getInstance()
						.startDownload(
								VideoManager.getInstance().getApplicationContext(),
								keyInstalling,
								keyInstalled,
								fileName,
								QBDownloadManager.getInstance().getDefaultQbDownloadListener(
										VideoManager.getInstance().getApplicationContext()),
								intent, baseBundle);
			} else {
				ret = QBDownloadManager.getInstance().startDownload(
						VideoManager.getInstance().getApplicationContext(), keyInstalling,
						keyInstalled, fileName,
						QBDownloadManager.getInstance().getDefaultQbDownloadListener(
								VideoManager.getInstance().getApplicationContext()), baseBundle);
			}
		}

		reportClickStat(abilityType, playerScreenMode);

		return ret;
	}

	/**
	 * Mirrors the launch-intent branch of startDownloadWithDetails, but asks QBDownloadManager to
	 * install an already downloaded file. The intent is always built, and the channel parameter is
	 * empty.
	 */
	public void installDownload(String trigger_url, String icon, String title, int abilityType,
			int playerScreenMode, boolean isWindowPage2, int isWindowPage3, String dtrace_id) {
		String keyInstalling = getInstallingKey(abilityType, playerScreenMode);
		String keyInstalled = getInstalledKey(abilityType, playerScreenMode);
		Bundle baseBundle = buildDownloadArgs(abilityType, isWindowPage2, isWindowPage3, dtrace_id,
				"");
		if (TextUtils.isEmpty(trigger_url)) {
			trigger_url = "qb://home/feeds?tabId=6&from=1";
		}
		Intent intent = AppInstallUtils.buildLaunchIntent(trigger_url, icon, title,
				VideoManager.getInstance().getApplicationContext(),
				DownloadStats.getLaunchSource(abilityType));
		intent.setComponent(new ComponentName("com.tencent.mtt",
				"com.tencent.mtt.MainActivity"));
		QBDownloadManager
				.getInstance()
				.installDownloadFile(
						VideoManager.getInstance().getApplicationContext(),
						keyInstalling,
						keyInstalled,
						intent, baseBundle);
		LogUtils.d("Bubble", "BuryingPoint KeyInstalling: " + keyInstalling + "  KeyInstalled: "
				+ keyInstalled);

		reportClickStat(abilityType, playerScreenMode);
	}

	/**
	 * Builds the request bundle. For example, type 4 outside the mini window with an empty
	 * key_param gives position 0, feature video, function 1003 and channel 11360.
	 */
	private Bundle buildDownloadArgs(int abilityType, boolean isWindowPage2, int isWindowPage3,
			String dtrace_id, String key_param) {
		Bundle b = new Bundle();
		// The position id is isWindowPage3 as text in mini window mode and 0 otherwise.
		b.putString("param_key_positionid", (isWindowPage2 ? isWindowPage3 + "" : "0"));
		b.putString("param_key_featureid", (isWindowPage2 ? "MiniQB" : "video"));
		// This key carries dtrace_id; addDownloadTask passes the player's web URL here.
		b.putString("key_trigger_url", dtrace_id);

		String functionId = null;
		String downloadChannel = (key_param == null ? "" : key_param);

		// Each case pairs an 04xx function id for the mini window with a 10xx one otherwise. Types
		// 1, 13, 17, 2, 7 and 14 force a fixed channel. Types 4 and 5 keep a non-empty key_param
		// and use a default otherwise, and the remaining types keep key_param as given.
		switch (abilityType) {
			case 1:
			case 13:
			case 17:
				functionId = (isWindowPage2 ? "0401" : "1001");
				downloadChannel = "11361";
				break;
			case 2:
				functionId = (isWindowPage2 ? "0402" : "1002");
				downloadChannel = "11362";
				break;
			case 4:
				functionId = (isWindowPage2 ? "0403" : "1003");
				downloadChannel = (TextUtils.isEmpty(downloadChannel) ? "11360" : downloadChannel);
				break;
			case 5:
				functionId = (isWindowPage2 ? "0406" : "1006");
				downloadChannel = (TextUtils.isEmpty(downloadChannel) ? "11363" : downloadChannel);
				break;
			case 7:
			case 14:
				functionId = (isWindowPage2 ? "0407" : "1007");
				downloadChannel = "11425";
				break;
			case 9:
			case 10:
				functionId = (isWindowPage2 ? "0410" : "1010");
				break;
			case 11:
			case 12:
				functionId = (isWindowPage2 ? "0409" : "1009");
				break;
			case 19:
			case 20:
				functionId = (isWindowPage2 ? "0414" : "1014");
				break;
			case 8:
				functionId = (isWindowPage2 ? "0408" : "1008");
				break;
		}

		// Types without a case, such as 21 and 22, get no function id, and no channel unless
		// key_param is non-empty.
		if (!TextUtils.isEmpty(functionId)) {
			b.putString("param_key_functionid", functionId);
			LogUtils.d("Bubble", "BuryingPoint FunctionID " + functionId);
		}

		if (!TextUtils.isEmpty(downloadChannel)) {
			b.putString("param_key_download_channel", downloadChannel);
		}

		return b;
	}

	/**
	 * Sends the click stat for the type. Types 4 and 5 also send a second key with the screen-mode
	 * suffix, and 17 adds the suffix to its only key. Types without a case send nothing.
	 */
	private void reportClickStat(int abilityType, int playerScreenMode) {
		String keyClick = null;

		switch (abilityType) {
			case 1:
				keyClick = "ADTP1";
				break;
			case 2:
				keyClick = "ADTP4";
				break;
			case 4:
				keyClick = "ADTP10";
				TBSStatManager.getInstance().userBehaviorStatistics(
						"ADTP49" + StatUtils.getScreenModeSuffix(playerScreenMode));
				LogUtils.d("Bubble",
						"BuryingPoint keyClick: " + "ADTP49" + StatUtils.getScreenModeSuffix(playerScreenMode));
				break;
			case 5:
				keyClick = "ADTP19";
				TBSStatManager.getInstance().userBehaviorStatistics(
						"ADTP52" + StatUtils.getScreenModeSuffix(playerScreenMode));
				LogUtils.d("Bubble",
						"BuryingPoint keyClick: " + "ADTP52" + StatUtils.getScreenModeSuffix(playerScreenMode));
				break;
			case 7:
				keyClick = "ADTP7";
				break;
			case 8:
				keyClick = "ADTP22";
				break;
			case 9:
				keyClick = "ADTP31";
				break;
			case 10:
				keyClick = "ADTP16";
				break;
			case 11:
				keyClick = "ADTP25";
				break;
			case 12:
				keyClick = "ADTP28";
				break;
			case 13:
				keyClick = "ADTP34";
				break;
			case 14:
				keyClick = "ADTP37";
				break;
			case 19:
			case 20:
				keyClick = "AWTP001";
				break;
			case 17:
				keyClick = "ADTP46" + StatUtils.getScreenModeSuffix(playerScreenMode);
				break;
		}

		if (!TextUtils.isEmpty(keyClick)) {
			TBSStatManager.getInstance().userBehaviorStatistics(keyClick);
			LogUtils.d("Bubble", "BuryingPoint keyClick: " + keyClick);
		}
	}

	/**
	 * Key reported while installing. It is null for types without a case, including 21 and 22,
	 * which have only an installed key.
	 */
	private String getInstallingKey(int abilityType, int playerScreenMode) {
		String keyInstalling = null;

		switch (abilityType) {
			case 1:
				keyInstalling = "ADTP2";
				break;
			case 2:
				keyInstalling = "ADTP5";
				break;
			case 4:
				keyInstalling = "ADTP11";
				break;
			case 5:
				keyInstalling = "ADTP20";
				break;
			case 7:
				keyInstalling = "ADTP8";
				break;
			case 8:
				keyInstalling = "ADTP23";
				break;
			case 9:
				keyInstalling = "ADTP32";
				break;
			case 10:
				keyInstalling = "ADTP17";
				break;
			case 11:
				keyInstalling = "ADTP26";
				break;
			case 12:
				keyInstalling = "ADTP29";
				break;
			case 13:
				keyInstalling = "ADTP35";
				break;
			case 14:
				keyInstalling = "ADTP38";
				break;
			case 17:
				keyInstalling = "ADTP47" + StatUtils.getScreenModeSuffix(playerScreenMode);
				break;
			case 19:
			case 20:
				keyInstalling = "AWTP002";
				break;
		}

		return keyInstalling;
	}

	/**
	 * Key reported once installed; types 17, 21 and 22 append the screen-mode suffix.
	 */
	private String getInstalledKey(int abilityType, int playerScreenMode) {
		String keyInstalled = null;

		switch (abilityType) {
			case 1:
				keyInstalled = "ADTP3";
				break;
			case 2:
				keyInstalled = "ADTP6";
				break;
			case 4:
				keyInstalled = "ADTP12";
				break;
			case 5:
				keyInstalled = "ADTP21";
				break;
			case 7:
				keyInstalled = "ADTP9";
				break;
			case 8:
				keyInstalled = "ADTP24";
				break;
			case 9:
				keyInstalled = "ADTP33";
				break;
			case 10:
				keyInstalled = "ADTP18";
				break;
			case 11:
				keyInstalled = "ADTP27";
				break;
			case 12:
				keyInstalled = "ADTP30";
				break;
			case 13:
				keyInstalled = "ADTP36";
				break;
			case 14:
				keyInstalled = "ADTP39";
				break;
			case 17:
				keyInstalled = "ADTP48" + StatUtils.getScreenModeSuffix(playerScreenMode);
				break;
			case 19:
			case 20:
				keyInstalled = "AWTP003";
				break;
			case 21:
				keyInstalled = "BZNT110" + StatUtils.getScreenModeSuffix(playerScreenMode);
				break;
			case 22:
				keyInstalled = "BZVE108" + StatUtils.getScreenModeSuffix(playerScreenMode);
				break;
		}

		return keyInstalled;
	}

	/**
	 * Registers the type and the fullscreen flag before installing, so the later package broadcast
	 * is reported under this type.
	 */
	public Object startTask(H5VideoMediaController player, long id, int type) {
		registerAbility(type);
		setStatVariant(player.isFullscreen());
		return DownloadTaskCalls.installTask(player, id);
	}

	public Object cancelTask(H5VideoMediaController player, long id) {
		return DownloadTaskCalls.cancelTask(player, id);
	}

	/**
	 * Returns the raw query result; queryTaskStatus and addDownloadTask read it as an Integer
	 * status.
	 */
	public Object getTaskStatus(H5VideoMediaController player, long id) {
		return DownloadTaskCalls.queryTask(player, id);
	}

	/**
	 * Matches only the fixed direct-download prefix, whatever channel id follows; a null or empty
	 * URL never matches.
	 */
	public boolean isDirectDownloadUrl(String url) {
		return !TextUtils.isEmpty(url) && url.startsWith("http://download.example/d/directdown.jsp?channel_id=");
	}

	/**
	 * All direct-download URLs share one key, the MD5 of the prefix, so every channel id reads and
	 * writes the same stored task id. Other URLs are keyed by the MD5 of the whole URL.
	 */
	public String getUrlKey(String url) {
		if (isDirectDownloadUrl(url)) {
			return Md5Utils.getMD5("http://download.example/d/directdown.jsp?channel_id=");
		}
		return Md5Utils.getMD5(url);
	}

}
