/*
 * Keeps one process-wide registry of the H5 video players it creates and passes app, screen, audio
 * focus, phone and network events on to them. setContext must run first, because it stores the
 * application context that most methods read through getApplicationContext. A failure there sets
 * an error flag that blocks later player creation and init. createVideoPlayer adds each player to
 * a shared list guarded by the instance monitor, and the first addition registers the broadcast
 * receivers. destroyVideoPlayer removes players, and once the list is empty it tears down the
 * receivers, the service client and audio focus.
 */
package com.tencent.mtt.video.internal.engine;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.tencent.common.utils.CpuInfoUtils;
import com.tencent.common.utils.IntentUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.bitmap.QImageParams;
import com.tencent.mtt.video.browser.export.data.H5VideoEpisodeInfo;
import com.tencent.mtt.video.browser.export.data.IVideoDataManager;
import com.tencent.mtt.video.browser.export.engine.IQbVideoManager;
import com.tencent.mtt.video.browser.export.player.IMusicPlayer;
import com.tencent.mtt.video.browser.export.wc.IWonderCacheTaskMgr;
import com.tencent.mtt.video.export.FeatureSupport;
import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.IH5VideoPlayer;
import com.tencent.mtt.video.export.IMTTVideoPlayer;
import com.tencent.mtt.video.export.PlayerEnv;
import com.tencent.mtt.video.export.VideoEngine;
import com.tencent.mtt.video.export.VideoHost;
import com.tencent.mtt.video.export.VideoProxyDefault;
import com.tencent.mtt.video.internal.data.H5VideoDataManager;
import com.tencent.mtt.video.internal.media.VideoFrameUtils;
import com.tencent.mtt.video.internal.media.WonderPlayer;
import com.tencent.mtt.video.internal.music.ReaderMusicPlayer;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.floatelement.FloatDownloadManager;
import com.tencent.mtt.video.internal.resource.VideoResources;
import com.tencent.mtt.video.internal.utils.DeviceUtils;
import com.tencent.mtt.video.internal.utils.NetworkUtils;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.wondercache.WonderCacheManagerPlugin;
import com.tencent.tbs.common.baseinfo.GUIDFactory;
import com.tencent.tbs.common.beacon.X5CoreBeaconUploader;
import com.tencent.tbs.common.stat.TBSStatManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the audio focus listener handed to AudioManager and as the broadcast listener that
 * init adds to NetworkReceiverHub, so both kinds of callback land on this one instance.
 */
public class VideoManager implements AudioManager.OnAudioFocusChangeListener, IQbVideoManager, BroadcastListener {
	public static final String PLAYER_REQUEST_ACTIVE_ACTION = "player_request_active_action";
	private static final String TAG = "VideoManager";
	public static final String VIDEO_PID = "video_pid";
	/**
	 * Created lazily by getInstance on its first call; the private constructor leaves every field
	 * at its declared default until setContext runs.
	 */
	private static VideoManager sInstance = null;
	/**
	 * Holds the last exception thrown while constructing a player, so that getExtraInfo can append
	 * its crash message to later reports.
	 */
	private Exception mCreatePlayerException;
	/**
	 * Set only when setContext fails; while true, createVideoPlayer returns null and setVideoHost
	 * skips init.
	 */
	private boolean mErrorOccured;
	/**
	 * Players created by createVideoPlayer and not yet removed by destroyVideoPlayer; all
	 * synchronized methods read and change it under this object's monitor.
	 */
	private ArrayList<H5VideoPlayer> mPlayers = new ArrayList();
	private Context mAppContext = null;
	private WonderCacheManagerPlugin wonderCacheMgrPlugin = null;
	/**
	 * A lock separate from the instance monitor, so the lazy creation of the cache manager never
	 * waits on player-list operations.
	 */
	private Object mCacheMgrLock = new Object();
	/**
	 * setContext sets a default host built on the application context; setVideoHost replaces it
	 * only when given a non-null host.
	 */
	private VideoHost mVideoHost = null;

	private VideoManager() {
	}

	public static VideoManager getInstance() {
		if (sInstance == null) {
			sInstance = new VideoManager();
		}
		return sInstance;
	}

	private void abandonAudioFocus() {
		try {
			AudioManager audioManager = (AudioManager) getApplicationContext()
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager.abandonAudioFocus(this);
		} catch (Exception e) {
		}
	}

	public void reqeustAbandonAudioFocus() {
		abandonAudioFocus();
	}

	/**
	 * A transitory request asks for the duckable transient gain, and any other request asks for a
	 * plain transient gain. The result is the AudioManager grant code, or -1 when the lookup or
	 * call throws, for example before setContext has stored a context.
	 */
	public int requestAudioFocus(boolean transitory) {
		int focusType = transitory ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
		int requestAudioFocus = -1;
		try {
			requestAudioFocus = ((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(this, AudioManager.STREAM_MUSIC, focusType);
			return requestAudioFocus;
		} catch (Exception e) {
			return requestAudioFocus;
		}
	}

	public NetworkReceiverHub getBroadcastReceiverManager() {
		return NetworkReceiverHub.getInstance();
	}

	public synchronized void onPause(Activity activity) {
		for (H5VideoPlayer player : mPlayers) {
			if (player != null) {
				player.onActivityPause(activity);
			}
		}
	}

	public void onResume(Activity context) {
		resumePlayers(context, true);
	}

	public void onScreenChange(boolean isLand, boolean isFullScreen) {
	}

	public synchronized void onScreenOff() {
		for (H5VideoPlayer player : mPlayers) {
			if (player != null) {
				player.onScreenOff();
			}
		}
	}

	public synchronized void onScreenOn() {
		try {
			for (H5VideoPlayer player : mPlayers) {
				if (player != null) {
					player.onScreenOn();
				}
			}
		} catch (Exception e) {
		}
	}

	public synchronized void releasePlayerWhenBarCodeStart() {
		for (H5VideoPlayer player : mPlayers) {
			if (player != null) {
				player.releasePlayer(false);
			}
		}
	}

	/**
	 * Starts from the keyguard state and maps the screen and keyguard pair to a result. Screen on
	 * with no keyguard gives true, screen on with the keyguard gives false, and screen off gives
	 * false. Any exception, such as a missing context, falls back to true.
	 */
	public boolean isActivityActived() {
		boolean isActivityActived = true;
		try {
			isActivityActived = ((KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
			PowerManager pm = (PowerManager) getApplicationContext()
					.getSystemService(Context.POWER_SERVICE);
			LogUtils.d(TAG, "isActivityActived screenOn= " + pm.isScreenOn() + ",isKeguardShowing = " + isActivityActived);
			if (pm.isScreenOn()) {
				if (isActivityActived) {
					isActivityActived = false;
				} else {
					isActivityActived = true;
				}
			} else {
				isActivityActived = false;
			}
			LogUtils.d(TAG, "isActivityActived = " + isActivityActived);
		} catch (Exception e) {
			isActivityActived = true;
		}
		return isActivityActived;
	}

	/**
	 * Works on a copy of the list, because doExitPlay may call back into destroyVideoPlayer, which
	 * removes the entry while the loop is still running.
	 */
	public synchronized void doOnActivityDestroy(Activity activity) {
		Iterator it = new ArrayList(mPlayers).iterator();
		while (it.hasNext()) {
			H5VideoPlayer player = (H5VideoPlayer) it.next();
			if (player.belongsTo(activity)) {
				player.doExitPlay(false);
			}
		}
	}

	public synchronized boolean isVideoInFullScreen() {
		for (H5VideoPlayer player : mPlayers) {
			if (player != null && player.isFullscreenMode()) {
				return true;
			}
		}
		return false;
	}

	public synchronized void destroyPlayers() {
		Iterator it = new ArrayList(mPlayers).iterator();
		while (it.hasNext()) {
			H5VideoPlayer player = (H5VideoPlayer) it.next();
			if (player != null) {
				player.doExitPlay(false);
			}
		}
	}

	/**
	 * Matches on a process name that contains the package name, so a sub-process such as
	 * "pkg:video" also counts. It returns true only for an entry with importance 100, and false
	 * when the running-process list is null or empty.
	 */
	private boolean isTopActivity() {
		Context context = getApplicationContext();
		List<ActivityManager.RunningAppProcessInfo> runningAppList = IntentUtils.getRunningAppProcess(context);
		if (runningAppList == null || runningAppList.size() == 0) {
			return false;
		}
		Iterator it = runningAppList.iterator();
		while (it.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) it.next();
			if (info.importance == 100 && info.processName != null
					&& info.processName.contains(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Other players are deactivated first, then the given player enters the lite window. For a
	 * player of environment type 7, deActivePlayers returns early and leaves the others untouched.
	 */
	public void requestActive(IH5VideoPlayer player) {
		LogUtils.d("H5VideoPlayer", "requestActive");
		deActivePlayers(player);
		if (player != null) {
			((H5VideoPlayer) player).onEnterLiteWnd();
		}
	}

	public synchronized void deActivePlayers(IH5VideoPlayer player) {
		if (player != null && (player instanceof H5VideoPlayer)) {
			if (((H5VideoPlayer) player).isPlayerEnvType7()) {
				return;
			}
			if (((H5VideoPlayer) player).getProxyType() == 2) {
			}
		}
		// Every player other than the given one, except those of environment type 7, loses its
		// active flag. With a non-null player, an other player whose URL differs from it also
		// re-requests its IP. With null, the loop also calls destroyLitePlayers for each such
		// player, which exits those in screen mode 103.
		ArrayList<H5VideoPlayer> players = new ArrayList(mPlayers);
		H5VideoPlayer otherPlayer;
		Iterator it = players.iterator();
		while (it.hasNext()) {
			otherPlayer = (H5VideoPlayer) it.next();
			if (otherPlayer != player && !otherPlayer.isPlayerEnvType7()) {
				if (player != null) {
					otherPlayer.clearActiveFlag();
					String str_old = otherPlayer.getVideoUrl();
					if (str_old != null && !str_old.equals(player.getVideoUrl())) {
						otherPlayer.requestIp();
					}
				} else {
					destroyLitePlayers();
					otherPlayer.clearActiveFlag();
				}
			}
		}
	}

	/**
	 * Returns null without creating anything once setContext has failed. Missing feature flags get
	 * a new FeatureSupport, and a missing environment gets a PlayerEnvImpl built from this manager
	 * and the given context.
	 */
	public synchronized IH5VideoPlayer createVideoPlayer(Context context, VideoProxyDefault proxy,
			H5VideoInfo videoInfo, FeatureSupport featureSupport, PlayerEnv env) {
		H5VideoPlayer ret = null;
		if (!mErrorOccured) {
			if (featureSupport == null) {
				featureSupport = new FeatureSupport();
			}
			if (env == null) {
				env = new PlayerEnvImpl(this, context);
			}
			// For environment type 3, flag 256 is dropped when the lite window setting is off, and
			// flag 1 is added. Both flags are then dropped when StatUtils reports the float
			// feature disabled.
			if (env.getPlayerEnvType() == 3) {
				boolean enable = VideoSettings.getInstance().isLiteWndEnabled();
				if (!enable) {
					featureSupport.clearFeatrueFlag(256L);
				}
				featureSupport.addFeatureFlag(1L);
				if (StatUtils.isFloatFeatureDisabled()) {
					featureSupport.clearFeatrueFlag(256L);
					featureSupport.clearFeatrueFlag(1L);
				}
			}
			if (env.getPlayerEnvType() == 5
					&& (NetworkUtils.isRestricted(context) || !NetworkUtils.isAvailable(context))) {
				featureSupport.clearFeatrueFlag(256L);
			}
			// Flag 4 is added for every environment type before construction.
			featureSupport.addFeatureFlag(4L);
			try {
				ret = new H5VideoPlayer(context, proxy, env, featureSupport);
				mPlayers.add(ret);
			} catch (Exception e) {
				// A failed construction leaves the list unchanged and returns null. The exception
				// is kept for getExtraInfo and uploaded only when it yields a non-empty crash
				// message.
				mCreatePlayerException = e;
				String msg = StatUtils.getCrashMessage(e);
				if (!TextUtils.isEmpty(msg)) {
					X5CoreBeaconUploader.getInstance(mAppContext).upLoadToBeacon("H5VideoLoadCrash", getReportMapErrorDes(e));
				}
			}
			// The player that brings the list to one entry triggers receiver registration;
			// destroyVideoPlayer unregisters them when the list empties again.
			if (mPlayers.size() == 1) {
				getBroadcastReceiverManager().registerReceivers();
			}
		}
		return ret;
	}

	/**
	 * Builds "line_0" from the throwable itself, then "line_1" to "line_50" from at most fifty
	 * stack frames. A trace of 80 frames therefore yields 51 entries. Any throwable raised inside,
	 * for example from a null argument, makes it return null.
	 */
	public static HashMap<String, String> getReportMapErrorDes(Throwable e) {
		try {
			HashMap<String, String> item = new HashMap();
			item.put("line_0", e.toString());
			int i = 1;
			StackTraceElement[] stackElements = e.getStackTrace();
			int j = stackElements.length;
			int i2 = 0;
			while (i2 < j) {
				StackTraceElement st = stackElements[i2];
				if (i <= 50) {
					item.put("line_" + i, st.toString());
					i++;
					i2++;
				} else {
					return item;
				}
			}
			return item;
		} catch (Throwable th) {
			return null;
		}
	}

	public synchronized IMusicPlayer createMusicPlayer(Context context) {
		return ReaderMusicPlayer.create(context);
	}

	public synchronized void destroyVideoPlayer(IH5VideoPlayer player) {
		// a player still running ends itself first; its doExitPlay comes back here once destroyed
		if (player instanceof H5VideoPlayer && !((H5VideoPlayer) player).isDestroyed()) {
			player.doExitPlay(true);
			return;
		}
		// Runs only for players already destroyed or not of type H5VideoPlayer. Removing the last
		// player releases the receivers, the service connection, any float download manager and
		// audio focus, in that order.
		mPlayers.remove(player);
		if (mPlayers.size() == 0) {
			getBroadcastReceiverManager().unregisterReceivers();
			VideoServiceClient.getInstance().disconnect();
			if (FloatDownloadManager.hasInstance()) {
				FloatDownloadManager.getInstance().releaseAfterDownload();
			}
			abandonAudioFocus();
		}
	}

	/**
	 * Only a permanent loss and a full gain are acted on; transient loss and duck codes fall
	 * through to the default case and change nothing.
	 */
	public void doAudioFocusChange(final int focusChange) {
		LogUtils.d(TAG, "doAudioFocusChange focusChange = " + focusChange);
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS:
				onAudioFocusLost();
				return;
			case AudioManager.AUDIOFOCUS_GAIN:
				onAudioFocusGain();
				return;
			default:
				return;
		}
	}

	/**
	 * Each player decides for itself, through resumeIfActive, whether it should resume.
	 */
	protected synchronized void onAudioFocusGain() {
		for (H5VideoPlayer player : mPlayers) {
			if (player != null) {
				player.resumeIfActive();
			}
		}
	}

	protected synchronized void onAudioFocusLost() {
		for (H5VideoPlayer player : mPlayers) {
			if (player != null) {
				player.onFullScreenRequested();
			}
		}
	}

	/**
	 * Called from the phone-state broadcast for any call state other than idle, so both ringing
	 * and an ongoing call pause the players.
	 */
	protected synchronized void onCallRingPause() {
		for (H5VideoPlayer player : mPlayers) {
			if (player != null) {
				player.pauseForCallRing();
			}
		}
	}

	/**
	 * Players are told first, from a copy of the list; the cache manager is told only when it
	 * already exists, so a network change never creates one.
	 */
	synchronized void doNetWorkChanged() {
		Iterator it = new ArrayList(mPlayers).iterator();
		while (it.hasNext()) {
			H5VideoPlayer player = (H5VideoPlayer) it.next();
			player.onNetworkSwitch();
		}
		if (wonderCacheMgrPlugin != null) {
			wonderCacheMgrPlugin.onNetworkChanged();
		}
	}

	public synchronized boolean hasPlayerActive() {
		for (H5VideoPlayer player : mPlayers) {
			if (player.isPlaying()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only for a player that has proxy type 2 and whose active field is set at the time of
	 * the call.
	 */
	public synchronized boolean isMttproxyActive() {
		Iterator it = new ArrayList(mPlayers).iterator();
		while (it.hasNext()) {
			H5VideoPlayer player = (H5VideoPlayer) it.next();
			if (player.getProxyType() == 2 && player.active) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onBroadcastReceived(Intent intent) {
		if (intent != null) {
			LogUtils.d(TAG, "[onBroadcastReceived] getAction:" + intent.getAction());
			if (TextUtils.equals(intent.getAction(), "android.intent.action.USER_PRESENT")) {
				// Players in screen mode 103 always resume on unlock, while the others resume only
				// when the app process is in the foreground.
				resumePlayers(null, isTopActivity());
			} else if (TextUtils.equals(intent.getAction(), "android.intent.action.SCREEN_OFF")) {
				onScreenOff();
			} else if (TextUtils.equals(intent.getAction(), "android.intent.action.SCREEN_ON")) {
				// The screen turning on resumes nothing while the keyguard still restricts input;
				// the later unlock broadcast handles that case.
				if (!((KeyguardManager) getApplicationContext().getSystemService(
						Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
					if (isTopActivity()) {
						onScreenOn();
					}
				}
			} else if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
				LogUtils.d(TAG, "[onReceive] getAction:" + intent.getAction());
				try {
					int callState = ((TelephonyManager) getApplicationContext().getSystemService(
							Context.TELEPHONY_SERVICE)).getCallState();
					LogUtils.d(TAG, "[onReceive] callState:" + callState);
					if (callState != TelephonyManager.CALL_STATE_IDLE) {
						onCallRingPause();
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			} else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
				// The cached network type is refreshed before players are notified, so their
				// onNetworkSwitch handlers can read the new type.
				NetworkTypeMonitor.getInstance().refreshNetType();
				doNetWorkChanged();
			}
		}
	}

	public void onPushMsgArrived(Object object) {
	}

	public synchronized void onApplicationStop() {
		for (H5VideoPlayer player : mPlayers) {
			if (player != null) {
				player.onApplicationStop();
			}
		}
	}

	/**
	 * Play statistics are reported before the cache manager is destroyed. Clearing the field lets
	 * a later getWonderCacheManager call create a fresh one.
	 */
	public void shutdown() {
		saveVideoStatData();
		if (wonderCacheMgrPlugin != null) {
			wonderCacheMgrPlugin.destroy();
			wonderCacheMgrPlugin = null;
		}
	}

	private synchronized void saveVideoStatData() {
		for (H5VideoPlayer player : mPlayers) {
			if (player != null) {
				player.reportPlayStat();
			}
		}
	}

	/**
	 * Acts only on fullscreen players that are proxy-backed. Players in VR mode exit fully, while
	 * the others switch to screen mode 103, the mode that pauseLiteWndVideo and destroyLitePlayers
	 * select on.
	 */
	public synchronized void exitFullScreenPlayers(byte type) {
		Iterator it = new ArrayList(mPlayers).iterator();
		while (it.hasNext()) {
			H5VideoPlayer player = (H5VideoPlayer) it.next();
			if (player != null && player.isProxyBacked() && player.isFullscreenMode()) {
				if (player.isVrMode()) {
					player.doExitPlay(true);
				} else {
					player.switchScreen(103);
				}
			}
		}
	}

	public synchronized void pauseLiteWndVideo() {
		Iterator it = new ArrayList(mPlayers).iterator();
		while (it.hasNext()) {
			H5VideoPlayer player = (H5VideoPlayer) it.next();
			if (player.getScreenMode() == 103) {
				player.dispatchPauseByUser(1);
			}
		}
	}

	public synchronized void onChaseVideoChanged(String url) {
		Iterator it = new ArrayList(mPlayers).iterator();
		while (it.hasNext()) {
			H5VideoPlayer player = (H5VideoPlayer) it.next();
			player.onChaseVideoChanged(url);
		}
	}

	public synchronized void destroyLitePlayers() {
		Iterator it = new ArrayList(mPlayers).iterator();
		while (it.hasNext()) {
			H5VideoPlayer player = (H5VideoPlayer) it.next();
			if (player.getScreenMode() == 103) {
				player.doExitPlay(false);
			}
		}
	}

	/**
	 * Candidates must be WonderPlayer2 players that are not released and whose videoUrl equals the
	 * URL, with two null URLs also counting as equal through TextUtils. The first active candidate
	 * wins at once.
	 */
	public synchronized H5VideoPlayer getActiveVideoPlayer(String url) {
		LogUtils.d(TAG, "VideoDownloadTask task.url = " + url);
		H5VideoPlayer ActiveVideoPlayer = null;
		for (H5VideoPlayer player : mPlayers) {
			if (player != null && player.isWonderPlayer2() && !player.isReleased()
					&& TextUtils.equals(player.videoUrl, url)) {
				LogUtils.d(TAG, "getActiveVideoPlayerByUrl return player url = " + player.videoUrl);
				if (player.active) {
					return player;
				}
				// Fall back to the last matching player when none of them is active
				ActiveVideoPlayer = player;
			}
		}
		return ActiveVideoPlayer;
	}

	public synchronized H5VideoPlayer getCurrentPlayer() {
		for (H5VideoPlayer player : mPlayers) {
			if (player != null && player.active) {
				return player;
			}
		}
		return null;
	}

	/**
	 * Skips players in screen mode 103 and returns the video URL of the first active player whose
	 * page URL matches, or null when none does.
	 */
	public synchronized String getCurrentVideoUrl(String webUrl) {
		for (H5VideoPlayer player : mPlayers) {
			if (player != null && player.active && player.getScreenMode() != 103
					&& TextUtils.equals(player.getWebUrl(), webUrl)) {
				return player.videoUrl;
			}
		}
		return null;
	}

	/**
	 * Returns a new list, so callers can change it without touching the registry.
	 */
	public synchronized ArrayList<IMTTVideoPlayer> getVideoPlayerList() {
		ArrayList<IMTTVideoPlayer> players = new ArrayList();
		for (IMTTVideoPlayer player : mPlayers) {
			if (player != null) {
				players.add(player);
			}
		}
		return players;
	}

	/**
	 * Does nothing unless isActivityActived holds. Players in screen mode 103 are resumed in every
	 * case, while the others are resumed only when forceResume is true. onResume passes true, and
	 * the unlock broadcast passes the foreground check.
	 */
	private synchronized void resumePlayers(Context context, boolean forceResume) {
		if (isActivityActived()) {
			Iterator it = new ArrayList(mPlayers).iterator();
			while (it.hasNext()) {
				H5VideoPlayer player = (H5VideoPlayer) it.next();
				if (player != null) {
					if (player.getScreenMode() == 103) {
						player.onActivityResume(context, forceResume);
					} else if (forceResume) {
						player.onActivityResume(context, forceResume);
					}
				}
			}
		}
	}

	/**
	 * Called from setVideoHost, so broadcasts reach this manager only after the host is set. It
	 * also creates the data manager singleton early.
	 */
	private void init() {
		getBroadcastReceiverManager().addListener(this);
		H5VideoDataManager.getInstance();
	}

	public void setCheck2g3gConfirmTime(long confirmTime) {
		VideoSettings.getInstance().set2g3gConfirmTime(confirmTime);
	}

	public void clearCheck2g3gConfirmTime() {
		VideoSettings.getInstance().set2g3gConfirmTime(0);
	}

	/**
	 * A confirm time of 0, as set by clearCheck2g3gConfirmTime and onAppExit, makes the difference
	 * equal the current time, so the next check always reports expired.
	 */
	public boolean is2g3gConfirmExpired() {
		// The confirmation expires after 12 hours
		if (System.currentTimeMillis() - getCheck2g3gConfirmTime() > 43200000) {
			return true;
		}
		return false;
	}

	private long getCheck2g3gConfirmTime() {
		return VideoSettings.getInstance().get2g3gConfirmTime();
	}

	/**
	 * With a null episode, the given info is returned unchanged, null included. Otherwise the
	 * fields are written into the given info or into a new one when that is null.
	 */
	public static H5VideoInfo initH5VideoFromEpisodeInfo(H5VideoEpisodeInfo episodeInfo,
			H5VideoInfo videoInfo) {
		H5VideoInfo info = videoInfo;
		if (episodeInfo != null) {
			if (videoInfo == null) {
				info = new H5VideoInfo();
			}
			info.mWebUrl = episodeInfo.mWebUrl;
			info.mWebTitle = episodeInfo.mTitle;
			if ((episodeInfo.mVideoUrl != null && episodeInfo.mVideoUrl.startsWith(""))
					|| 6 == episodeInfo.mDramaType) {
				info.mMimeType = "application/qvod-plugin";
			} else if ((episodeInfo.mVideoUrl != null && episodeInfo.mVideoUrl.startsWith(""))
					|| 7 == episodeInfo.mDramaType) {
				info.mMimeType = "application/player-activex";
			}
			// Drama types 3 and 4 set mFromWhere to 2, types 1 and 2 set it to 1, and any other
			// type leaves it as it was.
			if (episodeInfo.mDramaType == 4 || episodeInfo.mDramaType == 3) {
				info.mFromWhere = 2;
			}
			if (episodeInfo.mDramaType == 1 || episodeInfo.mDramaType == 2) {
				info.mFromWhere = 1;
			}
		}
		return info;
	}

	/**
	 * Throws NullPointerException if setContext has not yet stored a context, so callers that run
	 * early wrap it in try/catch.
	 */
	public Context getApplicationContext() {
		return this.mAppContext.getApplicationContext();
	}

	public H5VideoDataManager getH5VideoDataManager() {
		return H5VideoDataManager.getInstance();
	}

	public void onAppExit() {
		setCheck2g3gConfirmTime(0);
		VideoServiceClient.getInstance().disconnect();
	}

	/**
	 * The failure path uploads the stack and sets mErrorOccured, which later turns
	 * createVideoPlayer and setVideoHost into no-ops. ComponentCallbacks2 registration needs API
	 * level 14 or higher.
	 */
	public void setContext(Context context) {
		LogUtils.d(TAG, "setContext() called with: ctx = [" + context + "]");
		try {
			this.mAppContext = context.getApplicationContext();
			this.mVideoHost = new VideoHost(this.mAppContext);
			if (DeviceUtils.getSdkVersion() >= 14) {
				VideoManagerCallbacks.register(this.mAppContext);
			}
			VideoResources.init(this.mAppContext, VideoEngine.sResApkPath);
		} catch (Throwable e) {
			Log.e(TAG, "setContext() error = " + Log.getStackTraceString(e));
			X5CoreBeaconUploader.getInstance(mAppContext).upLoadToBeacon("H5VideoLoadCrash", getReportMapErrorDes(e));
			mErrorOccured = true;
		}
	}

	public synchronized void onTrimMemory() {
	}

	public void setVideoHost(VideoHost videoHost) {
		if (!mErrorOccured) {
			if (videoHost != null) {
				this.mVideoHost = videoHost;
			}
			init();
			TBSStatManager.getInstance().userBehaviorStatistics("ADNT93_" + VideoSettings.getInstance().getCurVersion());
		}
	}

	public int getHeight() {
		return ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getHeight();
	}

	public IVideoDataManager getDataManager() {
		return H5VideoDataManager.getInstance();
	}

	public Bitmap getFrameAtTime(String url, int msec, QImageParams params) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		return VideoFrameUtils.getFrameAtTime2(this.mAppContext, url, msec, params);
	}

	public long getVideoTotalDuration(String url) {
		return VideoFrameUtils.getVideoDuration(this.mAppContext, url);
	}

	public IWonderCacheTaskMgr getWonderCacheMgr() {
		return getWonderCacheManager();
	}

	/**
	 * Creates the plugin on first use under mCacheMgrLock, so two concurrent first calls still
	 * share one instance.
	 */
	public WonderCacheManagerPlugin getWonderCacheManager() {
		synchronized (mCacheMgrLock) {
			if (wonderCacheMgrPlugin != null) {
				return wonderCacheMgrPlugin;
			} else if (wonderCacheMgrPlugin == null) {
				wonderCacheMgrPlugin = new WonderCacheManagerPlugin();
			}
			return wonderCacheMgrPlugin;
		}
	}

	/**
	 * Reads the field without creating anything, unlike getWonderCacheManager.
	 */
	public boolean isWonderCacheMgrExists() {
		return wonderCacheMgrPlugin != null;
	}

	public int getVideoHostType() {
		return getVideoHost().getVideoHostType();
	}

	public int getWidth() {
		return ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
	}

	/**
	 * Builds a semicolon-separated key=value string. With a WonderPlayer version of -1, the
	 * wdpversion and romname parts are omitted and the string starts with "cpuversion=". Only the
	 * first active player's extra info is appended.
	 */
	public String getExtraInfo() {
		String extraInfo = "";
		if (WonderPlayer.getVersion() != -1) {
			extraInfo = ";wdpversion=" + String.valueOf(WonderPlayer.getVersion()) + ";";
			extraInfo = extraInfo + "romname=" + DeviceUtils.getRomName() + ";";
		}
		extraInfo = extraInfo + "cpuversion=" + String.valueOf(CpuInfoUtils.getCPUType()) + ";";
		extraInfo = extraInfo + "guid=" + GUIDFactory.getInstance().getStrGuid() + ";";
		extraInfo = extraInfo + "model=" + DeviceUtils.getModel() + ";";
		extraInfo = extraInfo + "videoVersion=" + VideoSettings.getInstance().getCurVersion() + ";";
		if (mCreatePlayerException != null) {
			extraInfo = extraInfo + "videocrashmsg=" + StatUtils.getCrashMessage(mCreatePlayerException) + ";";
		}
		LogUtils.d(TAG, "getExtraInfo:" + extraInfo);
		for (H5VideoPlayer player : mPlayers) {
			if (player != null && player.isActive()) {
				extraInfo = extraInfo + player.getPlayerExtraInfo();
				break;
			}
		}
		return extraInfo;
	}

	public void quitQvodService() {
	}

	/**
	 * Only two keys are recognised, each returning a Bundle with the value under "value"; empty or
	 * unknown keys return null.
	 */
	public Bundle getSettingValues(String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		Bundle result = null;
		if ("getCheck2g3gConfirmTime".equals(key)) {
			result = new Bundle();
			result.putLong("value", getCheck2g3gConfirmTime());
		} else if ("key_wdp_decode_type".equals(key)) {
			result = new Bundle();
			result.putInt("value", VideoSettings.getInstance().getWdpDecodeType());
		}
		return result;
	}

	/**
	 * The setter key differs from the getter key. A Bundle without "value" stores 0, which clears
	 * the confirmation.
	 */
	public void putSettingValues(String key, Bundle value) {
		if (value != null && !TextUtils.isEmpty(key)) {
			if ("set2g3gConfirmExpireTime".equals(key)) {
				setCheck2g3gConfirmTime(value.getLong("value", 0));
			}
		}
	}

	public Object invokeMiscMethod(String methodName, Object param) {
		return null;
	}

	public VideoHost getVideoHost() {
		return this.mVideoHost;
	}

	/**
	 * Returns false without calling the host when the context is null or the settings check for
	 * the URL limit is false.
	 */
	public boolean oPenUrlByMiniQb(Context context, String url) {
		boolean ret = false;
		if (context != null && VideoSettings.getInstance().isOpenUrlLimitReached()) {
			Bundle data = new Bundle();
			data.putString("url", url);
			Bundle retData = getVideoHost().callMiscMethod("openUrlByMiniQb", data, context);
			if (retData != null) {
				ret = retData.getBoolean("");
			}
		}
		return ret;
	}

	/**
	 * Behaves like oPenUrlByMiniQb but is gated by the advert limit check, and it calls the same
	 * host method name.
	 */
	public boolean openAdvUrlByMiniQb(Context context, String url) {
		boolean ret = false;
		if (context != null && VideoSettings.getInstance().isAdvUrlLimitReached()) {
			Bundle data = new Bundle();
			data.putString("url", url);
			Bundle retData = getVideoHost().callMiscMethod("openUrlByMiniQb", data, context);
			if (retData != null) {
				ret = retData.getBoolean("");
			}
		}
		return ret;
	}

	public ScreenWakeLock getWakeLockManager() {
		return ScreenWakeLock.getInstance(mAppContext);
	}

	public boolean checkThread() {
		try {
			if (Looper.getMainLooper() == Looper.myLooper()) {
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Audio focus callbacks may arrive on any thread. Off the main thread, the change is wrapped
	 * in AudioFocusChangeTask and posted to a main-looper Handler, so player state is only changed
	 * on the main thread.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
		LogUtils.d(TAG, "onAudioFocusChange focusChange = " + focusChange);
		if (checkThread()) {
			LogUtils.d(TAG, "onAudioFocusChange focusChange = mainThread");
			doAudioFocusChange(focusChange);
			return;
		}
		LogUtils.d(TAG, "onAudioFocusChange focusChange = subThread");
		AudioFocusChangeTask task = new AudioFocusChangeTask(this, focusChange);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(task);
	}

	/**
	 * Registered once on the application context by setContext, and it forwards only trim requests
	 * to the manager.
	 */
	private static class VideoManagerCallbacks implements ComponentCallbacks2 {
		private static VideoManagerCallbacks instance = null;

		private VideoManagerCallbacks(Context context) {
			context.registerComponentCallbacks(this);
		}

		static void register(Context context) {
			if (instance == null) {
				instance = new VideoManagerCallbacks(context.getApplicationContext());
			}
		}

		@Override
		public void onTrimMemory(int level) {
			// Levels above TRIM_MEMORY_UI_HIDDEN are the background levels, so trim requests while
			// the app's UI is still running are ignored.
			if (level > ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
				VideoManager.getInstance().onTrimMemory();
			}
		}

		@Override
		public void onLowMemory() {
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
		}
	}
}
