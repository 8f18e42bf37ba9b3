/*
 * Routes user actions on the player's control view to the H5VideoPlayer it was built with, and
 * mirrors the player's state back onto that view. The actions are clicks by view id, hardware
 * keys, seek-bar drags, bubble shows and device rotation. A PanelSettings object, panelState, is
 * the state both directions share: the update* helpers each write some of its fields from player
 * queries, and updateButtonState, refreshSpeedAndVr, refreshRecommendStatus and
 * setControllerBtnStatus push the whole object to the view with updatePlaybackState. Helper
 * controllers built in the constructor handle auto-hiding, progress and error panels, menus,
 * volume tips, float dialogs and ads, while ability controllers come from the host's holder and
 * may be null. attachToPlayer creates the gesture dispatcher that onClarityChanged and
 * setPositionEnabled use, and release clears the context last.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.common.utils.GdiMeasureImpl;
import com.tencent.common.utils.IntentUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.browser.export.data.H5VideoEpisodeInfo;
import com.tencent.mtt.video.browser.export.player.IH5VideoEpisoder;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.browser.export.player.ui.IH5VideoQbAbilityControllerHolder;
import com.tencent.mtt.video.browser.export.player.ui.IMiUIFloatWndHinter;
import com.tencent.mtt.video.browser.export.player.ui.VideoMediaAbilityControllerBase;
import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.VideoProxyDefault;
import com.tencent.mtt.video.internal.engine.NetworkTypeMonitor;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.engine.VideoPlayerHost;
import com.tencent.mtt.video.internal.engine.VideoSettings;
import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.media.IMediaPlayerInter;
import com.tencent.mtt.video.internal.media.WonderPlayerSoSession;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.download.DownloadBubbleManager;
import com.tencent.mtt.video.internal.player.ui.base.VideoSeekBar;
import com.tencent.mtt.video.internal.player.ui.floatelement.AdDialogController;
import com.tencent.mtt.video.internal.player.ui.floatelement.ClarityMenuController;
import com.tencent.mtt.video.internal.player.ui.floatelement.PlayerMenuController;
import com.tencent.mtt.video.internal.player.ui.floatelement.VolumeController;
import com.tencent.mtt.video.internal.player.ui.loading.LoadingController;
import com.tencent.mtt.video.internal.player.ui.panel.PanelSettings;
import com.tencent.mtt.video.internal.player.ui.panel.VideoMediaControllerView;
import com.tencent.mtt.video.internal.resource.VideoResources;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;
import com.tencent.mtt.video.internal.utils.DownloadStats;
import com.tencent.mtt.video.internal.utils.NetworkUtils;
import com.tencent.mtt.video.internal.utils.ScreenUtils;
import com.tencent.mtt.video.internal.utils.ScreenUtils2;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.utils.UrlChecker;
import com.tencent.tbs.common.stat.TBSStatManager;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Connects the player to its control view. Clicks, keys, seek-bar drags, bubbles and rotation
 * changes arrive here. Every panelState change is pushed to the view through updatePlaybackState.
 */
public class H5VideoMediaController implements View.OnClickListener, View.OnKeyListener, VideoPlayerHost,
		VideoSeekBar.SeekBarListener, VideoMediaControllerView.BubbleListener,
		VideoMediaControllerView.ControllerListener, RotationDetector.RotationListener {
	/**
	 * Set in the constructor and set to null at the end of release; isReleased, showBubble,
	 * adjustNavigationBar and handleAbilityRequest test it for null.
	 */
	private Context context;
	private static String TAG = "H5VideoMediaController";
	public VideoMediaControllerView controlView;
	/**
	 * These ability controllers are created only when the host's ability-controller holder exists,
	 * so each may stay null; callers check before use, and destroyController skips nulls.
	 */
	private VideoMediaAbilityControllerBase episodeController;
	private VideoMediaAbilityControllerBase playController;
	private VideoMediaAbilityControllerBase liveController;
	private VideoMediaAbilityControllerBase shareController;
	private IH5VideoQbAbilityControllerHolder.VideoMediaDlnaAbilityController dlnaController;
	private IH5VideoQbAbilityControllerHolder.IH5VideoErrorController errorController;
	private IH5VideoQbAbilityControllerHolder.VideoMediaCacheAbilityController cacheController;
	private AutoHideController hideController;
	private SystemStatusController viewBinder;
	private VideoProgressBarController panelController;
	private ClarityMenuController tipsElement;
	private PlayerMenuController requestElement;
	private VideoProductOperationController floatElementManager;
	private LoadingController toolbarHelper;
	private AdContainer subtitleController;
	/**
	 * Holds the PlayerUiListener created when handleOpenApp is asked, with needCheck, to open an
	 * app that is not installed; a later such call reuses it through registerAgain, and a
	 * successful open drops it.
	 */
	private PlayerUiListener recommendDownloadTips = null;
	private VolumeController tipController;
	private PopAdvControllerImpl reportHelper = null;
	private AdDialogController floatElementHelper = null;
	private GestureDispatcher panelHelper;

	private H5VideoPlayer playerController;
	/**
	 * Shared by all the update* helpers, each writing its own fields; nothing reaches the view
	 * until one of the updatePlaybackState calls pushes the whole object.
	 */
	private PanelSettings panelState = new PanelSettings();

	final int invalidId = -1;
	/**
	 * Seek-bar position in thousandths of the duration, as seekToProgress and seekToBar read it;
	 * lastProgress holds its value from the moment the current drag began.
	 */
	private int progress = 0;
	private int lastProgress = 0;
	/**
	 * True between onStartTrackingTouch and onStopTrackingTouch; while set, seek previews also
	 * open the volume controller's tip.
	 */
	protected boolean isTrackingTouch;

	private VideoInlinePanel controlOverlay;
	private SameFullScreenPanel fullScreenView = null;
	private PanelController2 statusSyncer = null;
	/**
	 * Set from setFullscreenMode's second argument and cleared by unlockControls; while true,
	 * showControls, showControlsDelayed and onSingleTap leave the controls alone, and
	 * onControlsShown does not re-enable auto-hide.
	 */
	private boolean suppressed = false;

	StringBuilder logBuilder = new StringBuilder();
	/**
	 * Key code of the last ACTION_DOWN that onKey consumed; a back or menu release acts only when
	 * this shows its own key was pressed last.
	 */
	private int lastKeyCode = -1;
	private int volumeLevel = 100;

	/**
	 * Built lazily on a switch to mode 102 by createRotationWatcher, stopped on switches to other
	 * modes, and released and dropped in release.
	 */
	private RotationDetector orientationWatcher = null;
	private VideoShareController bottomBubble = null;
	/**
	 * Copied into panelState.loop by setKeepPlayStatus on each full button refresh in modes 102,
	 * 104 and 105.
	 */
	private boolean keepPlaying = false;

	boolean isDestroyed = false;
	View.OnSystemUiVisibilityChangeListener systemUiListener = null;

	private IMiUIFloatWndHinter floatWndHinter;

	/**
	 * Half the host height left over by the page video, computed in onPageVideoSizeChanged;
	 * starting at Integer.MAX_VALUE makes the first real value count as a change.
	 */
	private int toolsBarAreaHeight = Integer.MAX_VALUE;
	private int videoHeight;

	/**
	 * Wires the control view's click, seek-bar, controller, bubble and key callbacks back to this
	 * object, then builds the helper controllers around that view. Id 53 is the same id
	 * getControlOverlay gives the inline panel. The ability controllers are created last from the
	 * host's holder and stay null when the host returns none.
	 */
	public H5VideoMediaController(Context context, H5VideoPlayer player) {
		this.context = context;
		playerController = player;

		controlView = new VideoMediaControllerView(this.context);
		controlView.setOnMediaClickListener(this);
		controlView.setSeekBarListener(this);
		controlView.setControllerListener(this);
		controlView.setBubbleListener(this);
		controlView.setId(53);

		controlView.setOnKeyListener(this);

		hideController = new AutoHideController(this);
		controlView.setRawTouchListener(hideController);

		viewBinder = new SystemStatusController(controlView);

		panelController = new VideoProgressBarController(this, playerController,
				controlView);

		tipsElement = new ClarityMenuController(context, this);
		requestElement = new PlayerMenuController(this.context, this);
		floatElementManager = new VideoProductOperationController(this.context, this);
		toolbarHelper = new LoadingController(this.context, this);
		subtitleController = new AdContainer();
		// The ad container and, just below, the product operation controller both use the control
		// view as their parent layout.
		subtitleController.setParentLayout(controlView);
		tipController = new VolumeController(this, context);
		this.reportHelper = new PopAdvControllerImpl(this, context);

		this.floatElementManager.setParentView(controlView);
		this.floatElementHelper = new AdDialogController(this, context);
		statusSyncer = new PanelController2(this, controlView);

		IH5VideoQbAbilityControllerHolder holder = VideoManager.getInstance().getVideoHost().getAbilityControllerHolder();
		if (holder != null) {
			episodeController = holder.createEpisodeController(context, this);
			playController = holder.createPlayController(context, this);
			liveController = holder.createLiveController(context, this);
			shareController = holder.createShareController(context, this);
			dlnaController = holder.createDlnaController(context, this);
			errorController = holder.createErrorController(context, this);
			cacheController = holder.createCacheController(context, this);
		}
	}

	@Override
	public Context getContext2() {
		// Returns the player's activity, not the context given to the constructor; the download
		// starter uses this one, while getActivityContext returns the stored context.
		return playerController.getActivity();
	}

	/**
	 * Dispatches on the clicked view's id in two chains that run one after the other for every
	 * click. The first handles ids 30, 82 and 62 (abilities when the host is online, the cache
	 * request otherwise), exit, play/pause, volume, back and error retry. The second handles
	 * retry, menus, screen switches, VR and bubbles. Ids the first chain handled pass through the
	 * second with no effect. Ids 33 and 81 reach the final back-press branch, ids 45 and 51 the
	 * full-screen toggle, and id 38 nothing.
	 */
	public void onClick(View v) {
		// Ids 30 and 82 differ only in the stat events they log: both dispatch ability 17 when
		// online, or request the cache and reshow the controls when offline.
		if (30 == v.getId()) {
			if (isVideoHostOnline()) {
				dispatchAbility(17);
				TBSStatManager.getInstance().userBehaviorStatistics("N328");
				if (playerController.getScreenMode() == 104) {
					TBSStatManager.getInstance().userBehaviorStatistics("ADNT76");
				}
			} else {
				requestCache();
				controlView.showControls(true);
			}
		} else if (82 == v.getId()) {
			if (isVideoHostOnline()) {
				dispatchAbility(17);
			} else {
				requestCache();
				controlView.showControls(true);
			}
		} else if (62 == v.getId()) {
			if (isVideoHostOnline()) {
				openAbility(13);
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT59");
			} else {
				requestCache();
				controlView.showControls(true);
			}
		} else if (32 == v.getId()) {
			exitPlayer();
		} else if (34 == v.getId()) {
			togglePlayPause();
		} else if (v.getId() == 0) {
			if (this.playerController.isPlaying()) {
				return;
			} else {
				togglePlayPause();
			}
		} else if (39 == v.getId()) {
			if (playerController.isVolumePanelEnabled()) {
				playerController.showVolumePanel();
			}
		} else if (44 == v.getId()) {
			TBSStatManager.getInstance().userBehaviorStatistics("N340");
			playerController.requestExit();
		} else if (46 == v.getId()) {
			handleBackPress();
			TBSStatManager.getInstance().userBehaviorStatistics("N358");
		} else if (14 == v.getId()) {
			if (panelController.getErrorType() == 6) {
				if (errorController != null) {
					errorController.onNotFoundVideoUrl(this.playerController
							.getWebUrl());
				}
				exitPlayer();
			} else if (panelController.getErrorType() == 4) {
				if (errorController != null) {
					errorController.onSdcardNoSpace(false);
				}
			} else if (panelController.getErrorType() == 10) {
				resetPanels();
				controlView.showControls(true);
			} else if (panelController.getErrorType() != 13) {
				if (panelController.getErrorType() != 15
						&& panelController.getErrorType() != 8) {
					if (!panelController.isCannotRetry()) {
						// Error type 1 makes setPlaybackState also call continuePlay after the
						// retry.
						boolean isInternetErr = panelController.getErrorType() == 1;
						panelController.enterLoadingStatus(3);
						setPlaybackState(false, isInternetErr);
					}
				} else {
					panelController.enterLoadingStatus(2);
					setPlaybackState(true, false);
				}
			}
		}
		// Second chain, evaluated for every id.
		if (16 == v.getId()) {
			if (!panelController.isCannotRetry()) {
				panelController.enterLoadingStatus(3);
				setPlaybackState(false, false);
			}
		} else if (41 == v.getId()) {
			// On-demand videos outside play-list mode go to playController; live streams and play
			// lists go to liveController. Either may be null, and the controls hide in every case.
			if (!playerController.isLiveStream() && !playerController.isPlayListMode) {
				if (playController != null) {
					playController.request(null);
				}
			} else if (liveController != null) {
				liveController.request(null);
			}
			hideControls();
		} else if (40 == v.getId()) {
			// The clarity menu is anchored at the button's on-screen rectangle.
			Rect clarityRect = new Rect();
			v.getGlobalVisibleRect(clarityRect);
			tipsElement.request(clarityRect);
			TBSStatManager.getInstance().userBehaviorStatistics("N335");
		} else if (35 == v.getId()) {
			requestElement.request(null);
			TBSStatManager.getInstance().userBehaviorStatistics("N344");
			TBSStatManager.getInstance().userBehaviorStatistics("ADNT88"
					+ StatUtils.getScreenModeSuffix(playerController.getScreenMode()));
		} else if (33 != v.getId() && 81 != v.getId()) {
			if (47 == v.getId()) {
				if (playerController.getScreenMode() == 101) {
					TBSStatManager.getInstance().userBehaviorStatistics("ADNT144_2");
				}
				requestFullscreenSwitch();
			} else if (43 == v.getId()) {
				if (this.dlnaController != null) {
					this.dlnaController.request(this.controlView.getDefaultRect());
					TBSStatManager.getInstance().userBehaviorStatistics("N462");
				}
			} else if (55 == v.getId()) {
				if (this.cacheController != null) {
					this.cacheController.showDownloadController();
				}
			} else if (45 != v.getId() && 51 != v.getId()) {
				if (38 != v.getId()) {
					if (49 == v.getId()) {
						handleBackPress();
						TBSStatManager.getInstance().userBehaviorStatistics("N358");
					} else if (50 == v.getId()) {
						IntentUtils.startQQBrowser(context);
					} else if (59 == v.getId()) {
						exitToNormalScreen();
						if (playerController.getScreenMode() == 104) {
							TBSStatManager.getInstance().userBehaviorStatistics("ADNT79");
						}
					} else if (63 == v.getId()) {
						exitToNormalScreen();
						TBSStatManager.getInstance().userBehaviorStatistics("ADNT61");
					} else if (80 == v.getId()) {
						// Toggles between VR types 2 and 1; any current type other than 2 becomes
						// 2.
						if (playerController.getVrType() == 2) {
							playerController.setVrType(1);
						} else {
							playerController.setVrType(2);
						}
					} else if (74 == v.getId()) {
						TBSStatManager.getInstance().userBehaviorStatistics("ADNT174"
								+ StatUtils.getScreenModeSuffix(getPlayerScreenMode()));
						LogUtils.d("Bubble", "BuryingPoint ADNT174");

						// With the app installed the video opens in it; otherwise a bundle of the
						// same data plus the mini-mode flag, source position id and page URL goes
						// to DownloadBubbleManager.startDownload, and the controls hide.
						if (AppInstallUtils.isQbInstalled(this.context)) {
							DownloadStats.openQb(getVideoUrl(), this.playerController.getData(1),
									this.playerController.getTitle(), this.context, 17,
									getPlayerScreenMode());
						} else {
							Bundle bundle = DownloadBubbleManager.buildBundle(getVideoUrl(),
									this.playerController.getData(1), this.playerController.getTitle(), 17,
									getPlayerScreenMode(), isMiniQbMode(), getMiniQbSourcePosId(), getWebUrl());
							DownloadBubbleManager.getInstance().startDownload(getContext2(), bundle);
							hideControls();
						}
					} else if (75 != v.getId() && 76 != v.getId()) {
						if (77 == v.getId()) {
							statusSyncer.onRecommendClicked();
						} else if (83 == v.getId()) {
							TBSStatManager.getInstance().userBehaviorStatistics("BZNT102"
									+ StatUtils.getScreenModeSuffix(playerController.getScreenMode()));
							requestAbility(21);
						}
					} else {
						TBSStatManager.getInstance().userBehaviorStatistics("AWTSP002");
						TBSStatManager.getInstance().userBehaviorStatistics("AWTSP004"
								+ StatUtils.getScreenModeSuffix(getPlayerScreenMode()));
						LogUtils.d("Bubble", "BuryingPoint AWTSP002");
						LogUtils.d("Bubble", "BuryingPoint AWTSP004"
								+ StatUtils.getScreenModeSuffix(getPlayerScreenMode()));
						// Bubbles 75 and 76 carry a Bundle tag with vid and webUrl; a view without
						// such a tag only logs the stat events. Id 76 maps to ability 20 and 75 to
						// 19, and the last argument to buildOidbUrl is true only on the
						// not-installed path.
						Object tag = v.getTag();
						if (tag instanceof Bundle) {
							Bundle bundle = (Bundle) tag;
							long vid = bundle.getLong("vid", 0L);
							String webUrl = bundle.getString("webUrl");
							int abilityType = (v.getId() == 76) ? 20 : 19;
							if (AppInstallUtils.isQbInstalled(this.context)) {
								String oidbUrlFromVidAndWebUrl = DownloadStats.buildOidbUrl(
										vid, 202, webUrl, webUrl, false);
								DownloadStats.openQb(oidbUrlFromVidAndWebUrl, "", "",
										this.context, abilityType, getPlayerScreenMode());
							} else {
								TBSStatManager.getInstance().userBehaviorStatistics("AWTSP006");
								String oidbUrlFromVidAndWebUrl = DownloadStats.buildOidbUrl(
										vid, 202, webUrl, webUrl, true);
								Bundle bundle2 = DownloadBubbleManager.buildBundle(oidbUrlFromVidAndWebUrl,
										"", "", abilityType, getPlayerScreenMode(), isMiniQbMode(),
										getMiniQbSourcePosId(), getWebUrl());
								DownloadBubbleManager.getInstance().startDownload(getContext2(), bundle2);
								hideControls();
								LogUtils.d("Bubble", "BuryingPoint AWTSP006");
							}
							this.floatElementManager.onBubbleClicked(vid);
						}
					}
				}
			} else {
				// The toggle time is measured only for the log line.
				long currentTimeMillis = System.currentTimeMillis();
				if (playerController.getScreenMode() == 101) {
					TBSStatManager.getInstance().userBehaviorStatistics("N338");
				} else if (isFullscreen()) {
					TBSStatManager.getInstance().userBehaviorStatistics("N329");
				}
				toggleFullscreen();
				LogUtils.d(TAG, "swichToFullscreen:" + (System.currentTimeMillis() - currentTimeMillis));
			}
		} else {
			handleBackPress();
			TBSStatManager.getInstance().userBehaviorStatistics("N333");
			if (playerController.getScreenMode() == 104) {
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT77");
			}
		}
	}

	/**
	 * Online with the full-screen speed-play setting on, the float dialog helper gets the first
	 * try at the ability; when it does not take it, or when offline or the setting is off, the
	 * menu opens on its "speed_play" entry.
	 */
	private void requestAbility(int abilityType) {
		if (isVideoHostOnline()
				&& VideoSettings.getInstance()
						.isFullscreenSpeedPlayDownloadQb()) {
			this.statusSyncer.setTargetAbility(this.isTargetAbility(abilityType));
			if (!this.floatElementHelper.requestAbilityQuick(abilityType, null)) {
				requestElement.request("speed_play");
			}
		} else {
			requestElement.request("speed_play");
		}
	}

	public void setDestroyed() {
		this.isDestroyed = true;
	}

	/**
	 * Takes the control view out of the player and clears the video view's touch listener, but
	 * only after setDestroyed and while the view still has a parent, so repeated calls do nothing.
	 * attachToPlayer and onScreenChanged call it last, so a controller marked destroyed during an
	 * attach or a screen switch is removed once that work is done.
	 */
	void detachIfDestroyed() {
		if (!isDestroyed || this.controlView.getParent() == null) {
			return;
		}
		playerController.removePlayerView(this.controlView);
		View videoView = playerController.getVideoView();
		if (null != videoView) {
			videoView.setOnTouchListener(null);
		}
	}

	/**
	 * Sets the status syncer's target flag (true only for type 22) before the float dialog helper
	 * takes the request with the video URL, getData(1) and title.
	 */
	public void openAbility(int type) {
		this.statusSyncer.setTargetAbility(this.isTargetAbility(type));
		this.floatElementHelper.handleDownloadRequest(playerController.getVideoUrl(), this.playerController.getData(1),
				this.playerController.getTitle(), type);
		this.playerController.onAbilityOpened();
		TBSStatManager.getInstance().userBehaviorStatistics("ADNT142"
				+ StatUtils.getScreenModeSuffix(playerController.getScreenMode()));
		LogUtils.d("Bubble", "BuryingPoint ADNT142" + StatUtils.getScreenModeSuffix(playerController.getScreenMode()));
	}

	/**
	 * Unlike openAbility, goes to the operation controller's showAbility and leaves the
	 * target-ability flag as it was; both notify the player and log the same stat event.
	 */
	public void dispatchAbility(int type) {
		this.floatElementManager.showAbility(type);
		this.playerController.onAbilityOpened();
		TBSStatManager.getInstance().userBehaviorStatistics("ADNT142"
				+ StatUtils.getScreenModeSuffix(playerController.getScreenMode()));
		LogUtils.d("Bubble", "BuryingPoint ADNT142" + StatUtils.getScreenModeSuffix(playerController.getScreenMode()));
	}

	/**
	 * Tears helpers down in a fixed order, ending with the view and the rotation watcher, and
	 * nulls the context last, which isReleased then reads.
	 */
	public void release() {
		onRelease();
		tipController.release();
		hideController.disable();
		this.destroyController(cacheController);
		this.destroyController(episodeController);
		this.destroyController(dlnaController);
		this.destroyController(playController);
		this.destroyController(liveController);
		this.destroyController(shareController);
		this.floatElementHelper.release();
		viewBinder.release();
		panelController.release();
		this.destroyController(floatElementManager);
		controlView.onDestroyView();
		if (orientationWatcher != null) {
			orientationWatcher.release();
			orientationWatcher = null;
		}
		context = null;
	}

	/**
	 * Null-tolerant wrapper, needed because ability controllers may never have been created.
	 */
	private void destroyController(
			VideoMediaAbilityControllerBase controller) {
		if (controller != null) {
			controller.destory();
		}
	}

	/**
	 * Asks the player to exit only while in a full-screen mode; otherwise nothing happens.
	 */
	protected void exitPlayer() {
		if (playerController != null && isFullscreen()) {
			playerController.requestExit();
		}
	}

	/**
	 * Reads openAPP, openUrl, abilityType and PosID (default -1) from the bundle; a null bundle
	 * does nothing. For the one package name it checks, an installed app is opened at the URL with
	 * that position id, and a missing app with needCheck set gets a PlayerUiListener created or
	 * re-registered. Any other package is started as a bare Intent whose only content is the URL
	 * as data, and any failure is printed and swallowed.
	 */
	public void handleOpenApp(Bundle data, boolean needCheck) {
		if (data != null) {

			String appName = data.getString("openAPP");
			String appUrl = data.getString("openUrl");
			int abilityType = data.getInt("abilityType");
			int posId = data.getInt("PosID", -1);

			if (TextUtils.equals(appName, "com.tencent.mtt")) {
				if (AppInstallUtils.isQbInstalled(this.context)) {
					DownloadStats.openQbWithPosId(appUrl, "", "test", this.context, abilityType,
							getPlayerScreenMode(), posId);
					recommendDownloadTips = null;
				} else if (needCheck) {
					if (recommendDownloadTips == null) {
						recommendDownloadTips = new PlayerUiListener(this, data);
					} else {
						recommendDownloadTips.registerAgain();
					}
				}
			} else {
				try {
					Intent intent = new Intent();
					if (!TextUtils.isEmpty(appUrl)) {
						intent.setData(Uri.parse(appUrl));
					}
					context.startActivity(intent);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Does nothing unless the host type is 3. Ability 22 while a bubble download runs only shows a
	 * toast. Otherwise the float dialog helper may consume the request. If it does not, and
	 * openAPP names the checked package, the URL opens through AppInstallUtils.openInQb when the
	 * product setting allows; the open is reported only if that call returned true.
	 */
	public void handleAbilityRequest(Bundle info) {

		if (!isVideoHostOnline()) {
			return;
		}
		if (info != null) {
			String appUrl = info.getString("openUrl");
			int abilityType = info.getInt("abilityType");
			String appName = info.getString("openAPP");

			boolean isTargetBuryingPoint = isTargetAbility(abilityType);

			this.statusSyncer.setTargetAbility(isTargetBuryingPoint);

			if (isTargetBuryingPoint
					&& DownloadBubbleManager.getInstance().isDownloading()) {
				final String h = VideoResources.getString("video_stop_recommand_download_qb_tips");
				VideoManager.getInstance().getVideoHost().showToast(h, Toast.LENGTH_LONG);
			} else if (this.floatElementHelper.requestAbility(abilityType, appUrl,
					info)) {
				return;
			} else if (TextUtils.equals(appName, "com.tencent.mtt")) {
				if (this.context != null
						&& VideoSettings.getInstance()
								.isProductOpenQbEnabled()) {
					if (AppInstallUtils.openInQb(this.context, appUrl,
							"videoProduct", info)) {
						DownloadStats.reportOpenQb(abilityType,
								StatUtils.getScreenModeSuffix(getPlayerScreenMode()));
					}
				}
			}
		}
	}

	/**
	 * Ability 22 is the only target type; the result feeds statusSyncer.setTargetAbility in every
	 * ability path.
	 */
	private boolean isTargetAbility(int type) {
		return type == 22;
	}

	public void hideControls() {
		controlView.hideControls(true);
	}

	public boolean isHiddenState() {
		return suppressed;
	}

	public void unlockControls() {
		suppressed = false;
		controlView.setHidden(false);
	}

	/**
	 * Shows the controls, sets the view's hidden flag to the fullscreen argument, relayouts in
	 * that case, and cancels any pending auto-hide.
	 */
	@Override
	public void setFullscreenMode(boolean fullscreen, boolean suppress) {
		suppressed = suppress;
		controlView.showControls(true);
		controlView.setHidden(fullscreen);
		if (fullscreen) {
			controlView.requestLayout();
		}
		hideController.cancelHide();
	}

	/**
	 * Shows the controls and starts the standard hide timer; showControlsDelayed does the same
	 * with a caller-given timeout, such as 5000 from onScreenChanged for modes 102 and 104.
	 */
	public void showControls() {
		if (!suppressed) {
			controlView.showControls(true);
			hideController.scheduleHide();
		}
	}

	public void showControlsDelayed(int timeout) {
		if (!suppressed) {
			controlView.showControls(true);
			hideController.scheduleHideDelayed(timeout);
		}
	}

	/**
	 * Needs a live context; builds the share controller once with type 0 and forwards the anchor
	 * to its onClick.
	 */
	public void showBubble(View anchor) {
		if (context == null) {
			return;
		}
		if (bottomBubble == null) {
			bottomBubble = new VideoShareController(context, this, 0);
		}
		if (bottomBubble != null) {
			bottomBubble.onClick(anchor);
		} else {
			if (shareController != null) {
				shareController.request(null);
			} else {
				String url = this.playerController.getWebUrl();
				if (AppInstallUtils.isQbAvailable(this.context)
						&& (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url))) {
					UrlChecker.checkUrl(url);
				}
				int bt = controlView.getProgressHeight();
				new VideoShareController(context, this, this.controlView, bt, 0).show3();
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT74");
				if (playerController.getScreenMode() == 104) {
					TBSStatManager.getInstance().userBehaviorStatistics("ADNT78");
				}
			}
		}
	}

	/**
	 * The DLNA controller is told only while hardware decoding is not ready.
	 */
	public void notifyDlnaStartShowing() {
		if (dlnaController == null) {
			return;
		}
		WonderPlayerSoSession soSession = WonderPlayerSoSession.getInstance(context);
		if (!soSession.isHardwareDecodeReady()) {
			dlnaController.onVideoStartShowing();
		}
	}

	/**
	 * Sets the ratio on the player, then toasts the ratio tip string followed by the given name.
	 */
	public void switchVideoRatio(int videoRatio, String videoRatioName) {
		this.playerController.setVideoRatio(videoRatio);
		final String h = VideoResources.getString("video_ratio_tips")
				+ videoRatioName;
		VideoManager.getInstance().getVideoHost().showToast(h, Toast.LENGTH_LONG);
	}

	public void showEpisodes() {
		if (episodeController != null) {
			episodeController.request(playerController.getEpisodeInfo());
		}
	}

	public void refreshAbilities() {

	}

	/**
	 * Maps ability ids to player checks. Id 0 needs playback state outside VR, 1 allows
	 * downloading outside lite mode, 2 is the share setting, and 3 needs an episode controller
	 * with episode info and episodes. Id 5 needs DLNA on Wi-Fi with the host not online and no VR,
	 * 6 a pending operation, and 13 and 14 VR mode. Every other id, 4 included, gives false.
	 */
	public boolean isAbilityEnabled(int requestAbility) {
		switch (requestAbility) {
		case 0:
			return this.playerController.isInPlaybackState()
					&& !this.playerController.isVrMode();
		case 1:
			return !StatUtils.isLiteMode() && this.playerController.canDownloadVideo();
		case 2:
			return this.playerController.isShareEnabled();
		case 3:
			return this.episodeController != null
					&& this.playerController.getEpisodeInfo() != null
					&& this.playerController.hasEpisodes();
		case 5:
			return this.isDlnaAvailable() && !isVideoHostOnline()
					&& !this.playerController.isVrMode();
		case 6:
			return this.floatElementManager.hasOperation();
		case 13:
		case 14:
			return this.playerController.isVrMode();
		default:
			break;
		}
		return false;
	}

	public String getSourceName() {
		return this.playerController.getSourceName();
	}

	/**
	 * Speed ids 31, 33, 34 and 36 map to 0.5, 1.5, 2.0 and 1.25; any other id, 32 and 35 included,
	 * means 1.0. Only when the player accepts the speed is playSpeed stored and the text and toast
	 * shown. The stat suffix is speedId minus 30, so id 36 in mode 102 logs BZNT111_6. A refusal
	 * shows the failure toast and leaves playSpeed unchanged.
	 */
	public boolean setPlaySpeed(int speedId) {
		float speed = 1.0F;
		switch (speedId) {
		case 31:
			speed = 0.5F;
			break;
		case 33:
			speed = 1.5F;
			break;
		case 34:
			speed = 2.0F;
			break;
		case 36:
			speed = 1.25F;
			break;
		default:
			break;
		}
		boolean result = this.playerController.setPlaySpeed(speed);
		if (result) {
			this.playSpeed = speed;
			onSpeedChanged(getPlaySpeedText(), true);
			if (this.playerController.getScreenMode() == 102) {
				TBSStatManager.getInstance().userBehaviorStatistics("BZNT111_" + (speedId - 30));
			} else {
				TBSStatManager.getInstance().userBehaviorStatistics("BZNT112_" + (speedId - 30));
			}
		} else {
			VideoManager
					.getInstance()
					.getVideoHost()
					.showToast(
							VideoResources.getString("video_speedplay_failed_tips"),
							Toast.LENGTH_LONG);
		}
		return result;
	}

	public int getSubtitleCount() {
		return this.playerController.getSubtitleCount();
	}

	public int getCurrentSubtitle() {
		return this.playerController.getCurrentSubtitle();
	}

	// Subtitle indexes arrive offset by -64000.
	public void switchSubtitle(int idx) {
		// For example idx -63998 reaches the player as 2. A value below -64000 is logged, then
		// forwarded the same way.
		if (idx < -64000) {
			LogUtils.d(TAG, "doSwitchSubtitle idx error:" + idx);
		}
		this.playerController.switchSubtitle(idx - -64000);
	}

	public boolean isDlnaAvailable() {
		// updateButtonState turns this into panelState.castStatus: 0 when true, 1 when false.
		return dlnaController != null && NetworkTypeMonitor.getInstance().isWifi();
	}

	/**
	 * Re-enables auto-hide, refreshes the progress controller's play state, and tells the
	 * operation controller the video is prepared; onPlayResumed does the first two only.
	 */
	public void onPlayStarted() {
		hideController.enable();
		refreshPauseButton();
		floatElementManager.onVideoPrepared();
	}

	public void onPlayResumed() {
		hideController.enable();
		refreshPauseButton();
	}

	private void refreshPauseButton() {
		LogUtils.d(TAG,
				"refreshPauseBtn : " + this.playerController.isInPlaybackState());
		// Outside playback state only the log line runs.
		if (playerController.isInPlaybackState()) {
			panelController.onPlayStateToggle();
		}
	}

	/**
	 * Blocks bubbles and zeroes the progress panel before the operation controller learns the new
	 * page URL, video URL and duration; updateButtonState re-allows bubbles on uiState 3.
	 */
	public void onVideoChanged(String webUrl) {
		controlView.setBubbleAllowed(false);
		panelController.setProgress(0);
		panelController.reset();
		if (floatElementManager != null) {
			floatElementManager.onVideoChanged(webUrl, playerController.getVideoUrl(), playerController.getDuration());
		}
	}

	public int getVideoSourceType() {
		return this.playerController.getSourceType();
	}

	/**
	 * Full-screen playback outside ads shows the text in the volume controller's dialog;
	 * everything else gets a long host toast.
	 */
	public void makeText(String text) {
		if (!isInAdMode() && isFullscreen()) {
			tipController.showDialog(text);
		} else {
			VideoManager.getInstance().getVideoHost().showToast(text, Toast.LENGTH_LONG);
		}
	}

	public boolean isInAdMode() {
		return this.playerController.isInAdMode();
	}

	@Override
	public boolean isLiveStreaming() {
		return this.playerController.isLiveStream();
	}

	@Override
	public String getVideoUrl() {
		return this.playerController.getVideoUrl();
	}

	@Override
	public String getWebUrl() {
		String url = this.playerController.getWebUrl();
		// Null maps to an empty string here; getVideoUrl passes the player's value through
		// unchanged.
		return (url == null) ? "" : url;
	}

	public boolean isDownloadBlackSite() {
		return this.playerController.isDownloadBlackSite();
	}

	public String getVideoFromSp() {
		return this.playerController.getVideoFromSp();
	}

	@Override
	public void doExitPlay(boolean immediate) {
		this.playerController.doExitPlay(immediate);
	}

	public boolean canDownloadVideo() {
		return this.playerController.canDownloadVideo();
	}

	public H5VideoEpisodeInfo getEpisodeInfo() {
		return this.playerController.getEpisodeInfo();
	}

	public boolean isVideoUrlChanged() {
		return this.playerController.isVideoUrlChanged();
	}

	@Override
	public int getPlayerScreenMode() {
		return this.playerController.getScreenMode();
	}

	public int getVideoType() {
		return this.playerController.getVideoType();
	}

	public IH5VideoEpisoder getEpisoder() {
		return this.playerController.episodeManager;
	}

	public boolean isPlayerInMyVideo() {
		return this.playerController.isPlayerInMyVideo();
	}

	public void hidePlayer() {
		this.playerController.hidePlayer();
	}

	@Override
	public boolean isLocalVideo() {
		return this.playerController.isLocalVideo();
	}

	public boolean isShowEpisodesButton() {
		return this.playerController.isShowEpisodesButton();
	}

	/**
	 * Records the episode with the current feature flag before asking the player to play it;
	 * info's mVideoId is read first, so info must not be null.
	 */
	public void playEpisode(H5VideoEpisodeInfo info, boolean immediate) {
		VideoManager.getInstance().getH5VideoDataManager()
				.recordEpisode(info.mVideoId, getFeatureFlag());
		this.playerController.playEpisode(info, immediate);
	}

	public void play(H5VideoInfo info, int offset) {
		this.playerController.play(info, offset);
	}

	public void playLive(H5VideoInfo info) {
		this.playerController.playLive(info);
	}

	public void dispatchPlay(int offset) {
		this.playerController.dispatchPlay(offset);
	}

	public H5VideoEpisodeInfo getLocalFileToEpisodeInfo() {
		return this.playerController.getLocalFileToEpisodeInfo();
	}

	@Override
	public int getFeatureFlag() {
		return this.playerController.getFeatureFlag();
	}

	@Override
	public int getWebUrlPosition() {
		return this.playerController.getWebUrlPosition();
	}

	public VideoProxyDefault getCurrentProxy() {
		return this.playerController.proxy;
	}

	public void setCurrentClassifyId(int classifyId) {
		this.playerController.currentClassifyId = classifyId;
	}

	public void setCurrentLiveID(long liveId) {
		this.playerController.currentLiveId = liveId;
	}

	/**
	 * Refreshes panelState for the current screen mode and pushes it. Mode 101 in normal play uses
	 * ui mode 3 and fills the play, full-screen, episode, battery, speed, VR, title and
	 * recommendation fields; mode 101 outside normal play gets ui mode 4 and loading mode 13.
	 * Modes 102 and 104 use ui modes 9 and 10 with their bubble styles, and 105 picks 10 when the
	 * screen is taller than wide and 9 otherwise. Mode 103 gets ui mode 1 and shows the controls.
	 */
	private void updateButtonState(int uiState) {

		LogUtils.d(TAG, "updateButtonState " + uiState + ", mPlayerController.getScreenMode = "
				+ playerController.getScreenMode() + ", mPlayerController.getPlayerMode = "
				+ playerController.getPlayerMode());
		// A uiState of 0 with a pending prepare shows a placeholder mode and skips the per-button
		// updates. updatePlaybackState at the end still runs for every branch, including unknown
		// modes.
		if (uiState == 3) {
			controlView.setBubbleAllowed(true);
		}
		// Seek-bar margins follow the player mode, not the screen mode.
		controlView.setSeekBarMargin(playerController.getPlayerMode());

		int mode = playerController.getScreenMode();
		switch (mode) {
		case 101:
			if (playerController.isNormalPlayMode()) {
				if (uiState == 0 && playerController.pendingPrepare) {
					controlView.setUiMode(6);
					break;
				}
				controlView.setUiMode(3);
				updatePlayStatus();
				updateFullScreenStatus();
				updateEpisodeStatus();
				updateSystemStatus();
				updateSpeedStatus();
				updateVrStatus();
				updateTitleStatus();
				updateRecommendStatus();
				break;
			}
			controlView.setUiMode(4);
			controlView.setLoadingMode(13);
			break;
		case 102:
			if (uiState == 0 && playerController.pendingPrepare) {
				controlView.setUiMode(7);
				break;
			}
			controlView.setBottomBubbleStyle(getFullBubbleMode());
			controlView.setUiMode(9);
			setKeepPlayStatus(keepPlaying);
			updateSubtitleStatus();
			updatePlayStatus();
			updateEpisodeStatus();
			updateTitle();
			updateFullScreenStatus();
			updateShareStatus();
			updateSystemStatus();
			updateSpeedStatus();
			updateVrStatus();
			updateScreenSwitchStatus(mode);
			updateTitleStatus();
			updateRecommendStatus();
			break;
		case 103:
			controlView.setUiMode(1);
			showControls();
			break;
		case 104:
			if (uiState == 0 && playerController.pendingPrepare) {
				controlView.setUiMode(7);
				break;
			}
			controlView.setTopBubbleStyle(getMiniBubbleMode());
			controlView.setUiMode(10);
			setKeepPlayStatus(keepPlaying);
			updateSubtitleStatus();
			updatePlayStatus();
			updateEpisodeStatus();
			updateTitle();
			updateFullScreenStatus();
			updateShareStatus();
			updateSystemStatus();
			updateSpeedStatus();
			updateVrStatus();
			updateScreenSwitchStatus(mode);
			updateTitleStatus();
			updateRecommendStatus();
			break;
		case 105:
			if (uiState == 0 && playerController.pendingPrepare) {
				controlView.setUiMode(7);
				break;
			}
			if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
				controlView.setTopBubbleStyle(getMiniBubbleMode());
				controlView.setUiMode(10);
			} else {
				controlView.setBottomBubbleStyle(getFullBubbleMode());
				controlView.setUiMode(9);
			}
			setKeepPlayStatus(keepPlaying);
			updateSubtitleStatus();
			updatePlayStatus();
			updateEpisodeStatus();
			updateTitle();
			updateFullScreenStatus();
			updateShareStatus();
			updateSystemStatus();
			updateSpeedStatus();
			updateVrStatus();
			updateScreenSwitchStatus(mode);
			updateTitleStatus();
			updateRecommendStatus();
			break;
		default:
			break;
		}
		// Cast status is refreshed whatever the mode: 0 when DLNA is available, 1 otherwise.
		panelState.castStatus = isDlnaAvailable() ? 0 : 1;

		controlView.updatePlaybackState(panelState);
	}

	/**
	 * Modes 106 and 101 give 0 and modes 105, 102 and 104 give 1; any other mode keeps the
	 * previous value.
	 */
	private void updateTitleStatus() {
		int mode = this.playerController.getScreenMode();
		if (mode == 106 || mode == 101) {
			panelState.titleStatus = 0;
		} else if (mode == 105 || mode == 102 || mode == 104) {
			panelState.titleStatus = 1;
		}
	}

	/**
	 * Puts the speed text on the progress label; the toast (tip string, the text, then a unit
	 * suffix) shows only for a non-empty text with showToast set.
	 */
	public void onSpeedChanged(String sm, boolean showToast) {
		controlView.setProgressText(sm);
		if (!TextUtils.isEmpty(sm) && showToast) {
			final String s = VideoResources.getString("video_speedplay_tips")
					+ sm + "倍";
			VideoManager.getInstance().getVideoHost().showToast(s,
					Toast.LENGTH_LONG);
		}
	}

	private void updateTitle() {
		String title = this.playerController.getTitle();
		// A null or empty title clears both title slots.
		if (!TextUtils.isEmpty(title)) {
			controlView.setTitles(title, "");
		} else {
			controlView.setTitles("", "");
		}
	}

	/**
	 * ratio is 0 only when the full-screen recommendation is allowed and currently shown; every
	 * other case gives 1.
	 */
	public void updateRecommendStatus() {
		if (canShowFullRecommend()) {
			if (isRecommendShown()) {
				panelState.ratio = 0;
			} else {
				panelState.ratio = 1;
			}
		} else {
			panelState.ratio = 1;
		}
	}

	public void updateSpeedStatus() {
		if (this.playerController.canChangeSpeed()) {
			panelState.enabled = 0;
		} else {
			panelState.enabled = 1;
		}
	}

	/**
	 * VR type 2 gives 3, any other VR type gives 0, and no VR gives 1.
	 */
	public void updateVrStatus() {
		if (this.playerController.isVrMode()) {
			if (this.playerController.getVrType() == 2) {
				panelState.vrStatus = 3;
			} else {
				panelState.vrStatus = 0;
			}
		} else {
			panelState.vrStatus = 1;
		}
	}

	/**
	 * For a non-local video, a web URL position above 1 gives the feature flag plus 11 (flag 2
	 * gives 13) and otherwise 2; a local video gives 1.
	 */
	public void updateSubtitleStatus() {
		if (tipsElement != null && !this.playerController.isLocalVideo()) {
			if (getWebUrlPosition() > 1) {
				panelState.volume = getFeatureFlag() + 11;
			} else {
				panelState.volume = 2;
			}
		} else {
			panelState.volume = 1;
		}
	}

	public void setKeepPlayStatus(boolean keep) {
		panelState.loop = keep ? 0 : 1;
	}

	/**
	 * States 3, 4 and 6 count as playable: mode 0, with duration 1001 while playing and 1000 while
	 * not. Any other state writes 2 to both fields.
	 */
	public void updatePlayStatus() {
		int state = this.playerController.getPlayerState();
		if (state != 4 && state != 3 && state != 6) {
			panelState.duration = 2;
			panelState.mode = 2;
		} else {
			panelState.mode = 0;
			if (this.playerController.isPlaying()) {
				panelState.duration = 1001;
			} else {
				panelState.duration = 1000;
			}
		}
	}

	/**
	 * Live streams use progress mode 101, everything else 100.
	 */
	private void updateBufferingView() {
		if (this.playerController.isLiveStream()) {
			controlView.setProgressMode(101);
		} else {
			controlView.setProgressMode(100);
		}
	}

	/**
	 * Writes 2 when downloading is possible for a non-live video whose full screen is locked, 0
	 * for other such videos, and 1 when downloading is not possible or the stream is live.
	 */
	public void updateFullScreenStatus() {
		if (this.playerController.canDownloadVideo() && !this.playerController.isLiveStream()) {
			if (this.playerController.isFullScreenLocked()) {
				panelState.visibility = 2;
			} else if (this.playerController.canSwitchFullScreen()) {
				panelState.visibility = 0;
			} else {
				panelState.visibility = 0;
			}
		} else {
			panelState.visibility = 1;
		}
	}

	/**
	 * With isShareSupported returning false here, shareStatus is written as 1.
	 */
	private void updateShareStatus() {
		if (isShareSupported()) {
			panelState.shareStatus = 0;
		} else {
			panelState.shareStatus = 1;
		}
	}

	/**
	 * VR overrides every mode with 1. Mode 104 gives 10001 and 102 gives 10000, 105 chooses 10001
	 * on a screen taller than wide and 10000 otherwise, and any other mode leaves pictureMode as
	 * it was.
	 */
	public void updateScreenSwitchStatus(int screenMode) {
		if (this.playerController.isVrMode()) {
			this.panelState.pictureMode = 1;
		} else if (screenMode == 104) {
			this.panelState.pictureMode = 10001;
		} else if (screenMode == 102) {
			this.panelState.pictureMode = 10000;
		} else if (screenMode == 105) {
			if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
				this.panelState.pictureMode = 10001;
			} else {
				this.panelState.pictureMode = 10000;
			}
		}
	}

	public void updateSystemStatus() {
		viewBinder.refreshBattery();
	}

	public boolean isProgressShown() {
		return controlView.isControlsVisible();
	}

	public long getCurrentLiveId() {
		return playerController.currentLiveId;
	}

	@Override
	public void setOrientation(int orientation) {
		// Sends command 218 only when the requested value differs from the current feature flag,
		// which getOrientation also returns.
		if (orientation != getFeatureFlag()) {
			playerController.sendCommand(218, Integer.valueOf(orientation));
		}
	}

	@Override
	public int getVideoWidth() {
		// In mode 107 with the same-layer panel created, its width is used; otherwise the control
		// view's.
		return playerController.getScreenMode() == 107 && this.fullScreenView != null
				? this.fullScreenView.getWidth() : controlView.getWidth();
	}

	@Override
	public int getVideoHeight() {
		return controlView.getHeight();
	}

	@Override
	public String getVideoTitle() {
		String title = this.playerController.getTitle();
		return (title == null) ? "" : title;
	}

	@Override
	public int getCurrentPosition() {
		return this.playerController.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return this.playerController.getDuration();
	}

	public Boolean getIsCompletioned() {
		return this.playerController.isCompletedState();
	}

	public Boolean isPlaying() {
		return this.playerController.isPlaying();
	}

	public void onCallRingPause() {
		this.playerController.pauseForCallRing();
	}

	public int getCurrentClassifyId() {
		return this.playerController.currentClassifyId;
	}

	public void notifyOperationStartShowing() {
		if (floatElementManager != null) {
			floatElementManager.onVideoStartShowing();
		}
	}

	@Override
	public void addExtraView(View view, FrameLayout.LayoutParams params, int index) {
		controlView.addPanelView(view, params, index);
	}

	@Override
	public void removeExtraView(View view) {
		controlView.removePanelView(view);
	}

	public void setBufferPercent(int progress) {
		this.panelController.postPercent(progress);
	}

	/**
	 * The size argument is not passed on; only updateRateText is called.
	 */
	public void setNetSpeed(int size) {
		panelController.updateRateText();
	}

	/**
	 * Clears the progress panel, calls hideAll on the operation controller and detaches the ad
	 * container; the error-type-10 retry uses it.
	 */
	public void resetPanels() {
		panelController.reset();
		floatElementManager.hideAll();
		subtitleController.detachContainer();
	}

	public void updateProgressState(int orig) {
		panelController.updateVideoLoadingPercent(orig);
	}

	/**
	 * Passes the new ui state on in a fixed order: the inline overlay and the same-layer panel if
	 * created, the progress controller, the auto-hide rules, then the button state and buffering
	 * mode, so the pushed panelState comes from the latest player queries. The time taken is
	 * logged.
	 */
	public void updateUIState(int uiState) {
		LogUtils.d(TAG, "updateUIState " + uiState + ",isPlaying=" + this.playerController.isPlaying());
		long t = System.currentTimeMillis();

		if (this.controlOverlay != null) {
			controlOverlay.updateUIState(uiState);
		}
		if (this.fullScreenView != null) {
			fullScreenView.refresh(uiState);
		}
		panelController.updateUIState(uiState);
		updateAutoHide(uiState);

		updateButtonState(uiState);
		updateBufferingView();
		// The pause that ends a completed video brings the stop recommendation.
		if (uiState == 4 && getIsCompletioned()) {
			floatElementManager.onStopAction(getWebUrl(), getVideoUrl(), getDuration());
		}
		LogUtils.d(TAG, "updateUIState useTime:" + (System.currentTimeMillis() - t));

	}

	/**
	 * Refreshes only the speed and VR fields, leaving the rest of panelState as last set, and
	 * pushes it.
	 */
	public void refreshSpeedAndVr() {
		updateSpeedStatus();
		updateVrStatus();
		controlView.updatePlaybackState(panelState);
	}

	public void showBottomProgress(boolean show) {
		// The argument is inverted: show true clears the view's hidden flag.
		controlView.setHidden(!show);
	}

	/**
	 * Hands the media player to the progress controller; in full screen the operation controller
	 * also gets onPlay.
	 */
	public void setMediaPlayer(IMediaPlayerInter player) {
		panelController.onPlayerAttached(player);
		if (floatElementManager != null && isFullscreen()) {
			floatElementManager.onPlay();
		}
	}

	public void startProgressUpdate() {
		panelController.startUpdates();
	}

	public void stopProgressUpdate() {
		panelController.stopUpdates();
	}

	public void setFormatTime(String formatTime) {
		// Shows the time text under loading type 4 with the waiting state.
		panelController.updateLoadingType(4, VideoProgressBarController.LOADING_WAITING, formatTime);
	}

	/**
	 * In an error state a click retries instead of toggling. Otherwise, in full screen, the
	 * operation controller gets onPause or onPlay from the state before the toggle, and
	 * doPlayPause then flips it.
	 */
	public void togglePlayPause() {
		if (panelController.isErrorStatus()) {
			this.setPlaybackState(false, false);
		} else {
			if (this.floatElementManager != null && isFullscreen()) {
				if (this.playerController.isPlaying()) {
					if (H5VideoPlayer.isFullscreenModeId(this.playerController.getScreenMode())) {
						TBSStatManager.getInstance().userBehaviorStatistics("ADNT143"
								+ StatUtils.getScreenModeSuffix(this.playerController.getScreenMode()));
					}
					this.floatElementManager.onPause();
				} else {
					this.floatElementManager.onPlay();
				}
			}
			this.doPlayPause();
		}
	}

	/**
	 * Pausing marks the progress as paused and pauses with reason 1. Playing from state 3 toggles
	 * the progress controller first, and play reason 2 is set before dispatchPlay(1), so the
	 * reason is in place when that request arrives.
	 */
	void doPlayPause() {
		if (this.playerController.isPlaying()) {
			LogUtils.d(TAG, "WDP:PauseButton pressed.");
			panelController.onPauseProgress();
			this.playerController.dispatchPauseByUser(1);
			if (playerController.getScreenMode() == 104) {
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT85");
			}
		} else {
			LogUtils.d(TAG, "WDP:PlayButton pressed.");
			if (this.playerController.getPlayerState() == 3) {
				panelController.onPlayStateToggle();
			}
			this.playerController.setPlayReason(2);
			this.playerController.dispatchPlay(1);
		}
	}

	/**
	 * Retries with the recover flag. In mode 101 outside normal play it also returns to the
	 * previous screen mode when the player allows leaving full screen. A true cellular flag adds
	 * continuePlay.
	 */
	public void setPlaybackState(boolean recover, boolean netWorkCellular) {
		this.playerController.retryPlay(recover);
		if (this.playerController.getScreenMode() == 101) {
			if (!this.playerController.isNormalPlayMode()
					&& this.playerController.canExitFullscreen()) {
				this.playerController
						.switchScreen(this.playerController
								.getPreviousScreenMode());
			}
		}
		if (netWorkCellular) {
			this.playerController.continuePlay();
		}
	}

	/**
	 * Mode 103 returns to the previous mode. A full-screen mode calls requestMiniScreen with type
	 * 2, which may end in mode 103 or the float window hint. Other modes do nothing.
	 */
	void handleBackPress() {
		if (playerController.getScreenMode() == 103) {
			playerController.switchScreen(playerController
					.getPreviousScreenMode());
			TBSStatManager.getInstance().userBehaviorStatistics("N339");
		} else {
			if (isFullscreen()) {
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT141"
						+ StatUtils.getScreenModeSuffix(playerController.getScreenMode()));
				requestMiniScreen(2);
			}
		}
	}

	public void switchScreen(int dstMode) {
		this.playerController.switchScreen(dstMode);
	}

	/**
	 * Online, the switch happens only when the float dialog helper's shouldSkipDialog(type) is
	 * true; offline it always goes to switchToMiniScreen.
	 */
	public void requestMiniScreen(int type) {
		if (isVideoHostOnline()) {
			this.statusSyncer.setTargetAbility(isTargetAbility(type));
			if (this.floatElementHelper.shouldSkipDialog(type)) {
				switchToMiniScreen();
			}
		} else {
			switchToMiniScreen();
		}
	}

	/**
	 * The float window hint replaces the switch once, when a hinter is set, the network is up, the
	 * hint flag is unset and the host type is 1. The flag is then set, so a later call switches to
	 * mode 103.
	 */
	private void switchToMiniScreen() {
		if (floatWndHinter != null && NetworkUtils.isAvailable(context) && !VideoSettings.getInstance().isMiuiLiteHint()
				&& VideoManager.getInstance().getVideoHostType() == 1) {
			showFloatWndHint();
			VideoSettings.getInstance().setMiuiLiteHint(true);
		} else {
			switchScreen(103);
		}
	}

	public void showFloatWndHint() {
		if (floatWndHinter != null) {
			floatWndHinter.show();
		}
	}

	public void requestFullscreenSwitch() {
		// Acts only in mode 101, where it calls requestMiniScreen with type 7.
		if (playerController.getScreenMode() == 101) {
			requestMiniScreen(7);
			TBSStatManager.getInstance().userBehaviorStatistics("N357");
		}
	}

	public void requestPictureInPicture() {
		requestMiniScreen(14);
		TBSStatManager.getInstance().userBehaviorStatistics("ADNT60");
	}

	/**
	 * Mode 101 goes back to the previous mode, a full-screen mode goes to 101, and anything else
	 * stays.
	 */
	protected void toggleFullscreen() {
		if (playerController.getScreenMode() == 101) {
			playerController
					.switchScreen(playerController
							.getPreviousScreenMode());
		} else {
			if (isFullscreen()) {
				playerController.switchScreen(101);
			}
		}
	}

	/**
	 * Modes 107 and 104 go to 102, and 102 goes to the player's landscape mode. Mode 105 goes to
	 * 102 when the view is narrower than tall and to the landscape mode otherwise. Other modes do
	 * nothing.
	 */
	protected void exitToNormalScreen() {
		int currentMode = this.playerController.getScreenMode();
		if (currentMode == 107) {
			this.playerController
					.switchScreen(102);
		} else if (currentMode == 102) {
			this.playerController
					.switchScreen(this.playerController
							.getLandscapeScreenMode());
		} else if (currentMode == 104) {
			this.playerController
					.switchScreen(102);
		} else if (currentMode == 105) {
			if (getVideoWidth() < getVideoHeight()) {
				this.playerController
						.switchScreen(102);
			} else {
				this.playerController
						.switchScreen(this.playerController
								.getLandscapeScreenMode());
			}
		}
	}

	public void refreshControls() {
		controlView.refreshBubble();
	}

	public void pauseIfPlaying() {
		// This calls the toggle, not a plain pause, and only while playing with the controls hidden.
		if (this.playerController.isInPlaybackState() && this.playerController.isPlaying() && !isControlsShown()) {
			togglePlayPause();
		}
	}

	/**
	 * In mode 103 a tap during playback toggles play and pause directly; then, unless suppressed,
	 * the view runs its back-key handling.
	 */
	void onSingleTap() {
		if (this.playerController.getScreenMode() == 103) {
			if (this.playerController.isInPlaybackState()) {
				this.doPlayPause();
			}
		}
		if (!suppressed) {
			controlView.onBackKeyPressed();
		}
	}

	public boolean isControlsShown() {
		return controlView.isControlsVisible();
	}

	public void removeControlView() {
		LogUtils.d(TAG, "removeControlView = ");
	}

	public void restoreControlView() {
		LogUtils.d(TAG, "restoreControlView = ");
	}

	/**
	 * The duration text always updates; the tip, with the time from formatTimeText(-1,
	 * toduration), opens only when showDialog is true, which seekToProgress passes as
	 * isTrackingTouch.
	 */
	protected void showSeekTip(int toduration, boolean showDialog, boolean displayTime) {
		this.panelController.updateDurationText(toduration);
		if (showDialog) {
			this.tipController.showVolumeTip(3, this.panelController.formatTimeText(-1, toduration), displayTime);
		}
	}

	/**
	 * uiState 3 shows the controls in mode 101 and schedules a hide in full screen; 4 shows them
	 * in mode 101 only. uiState 6 matters only in full screen or mode 101, where the controls show
	 * unless the volume panel is enabled, in which case they hide.
	 */
	private void updateAutoHide(int uiState) {
		switch (uiState) {
		case 3:
			if (playerController.getScreenMode() == 101) {
				showControls();
				break;
			}
			if (playerController.isFullscreenMode()) {
				hideController.scheduleHide();
			}
			break;
		case 4:
			if (playerController.getScreenMode() == 101) {
				showControls();
			}
			break;
		case 6:
			if (!isFullscreen() && playerController.getScreenMode() != 101) {
				break;
			}
			if (!playerController.isVolumePanelEnabled()) {
				showControls();
				break;
			}
			hideControls();
			break;
		default:
			break;
		}
	}

	PanelSettings getStateHolder() {
		return panelState;
	}

	public void updateProgress(int position, int duration, boolean fromUser) {
		// fromUser is ignored; position and duration go straight to the progress controller.
		panelController.updateTimeProgress(position, duration);
	}

	/**
	 * Adds the control view over the player, installs a new GestureDispatcher on the player's
	 * gesture target, and asks the loading controller to show. It ends by detaching again if
	 * setDestroyed came first. onClarityChanged and setPositionEnabled call the dispatcher created
	 * here without a null check.
	 */
	public void attachToPlayer() {
		// The controls cover the whole player view.
		playerController.addPlayerView(controlView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		panelHelper = new GestureDispatcher(context, playerController, this, tipController);
		playerController.getGestureTarget().setOnTouchListener(panelHelper);
		toolbarHelper.requestShow();
		detachIfDestroyed();
	}

	@Override
	public void onProgressChanged(VideoSeekBar seekBar, int progress,
			boolean fromUser) {
		// The direction compares the value stored before this update with the value at drag start,
		// so the first callback of a drag reports forward.
		boolean forward = (this.progress >= this.lastProgress);
		this.progress = progress;
		this.seekToProgress(progress, forward);
		LogUtils.d("setProgress", "onProgressChanged :" + this.progress);
	}

	@Override
	public void onStartTrackingTouch(VideoSeekBar seekBar) {
		this.isTrackingTouch = true;
		this.lastProgress = this.progress;
		// The seek gesture guide shows once, at the first drag started in full screen, after which
		// the setting records it.
		if (!VideoSettings.getInstance().isSeekGestureHint()
				&& isFullscreen()) {
			this.tipController.showSeekGuide();
			VideoSettings.getInstance().setSeekGestureHint(true);
		}
		LogUtils.d("riceVideo", "onStartTrackingTouch");
	}

	@Override
	public void onStopTrackingTouch(VideoSeekBar seekBar) {
		this.isTrackingTouch = false;
		this.seekToBar();
		LogUtils.d("riceVideo", "onStopTrackingTouch");
	}

	private void seekToProgress(int progress, boolean bForward) {
		long duration = this.playerController.getDuration();
		// Converts thousandths to a time: duration 120000 and progress 250 give 30000.
		long timeToSeek = duration * this.progress / 1000L;
		this.showSeekTip((int) timeToSeek, this.isTrackingTouch, bForward);
	}

	/**
	 * Seeks to progress thousandths of the duration; a result of exactly 0 is raised to 1.
	 * backupTime converts back to thousandths only for the log, and the volume tip gets
	 * scheduleHide(200).
	 */
	private void seekToBar() {
		long duration = playerController.getDuration();
		long timeToSeek = (long) progress * duration / 1000L;
		if (timeToSeek == 0) {
			timeToSeek = 1;
		}

		panelController.setProgress(progress);

		long backupTime = 0L;
		if (duration != 0L) {
			backupTime = timeToSeek * 1000L / duration;
		}

		LogUtils.d("setProgress", "doSeekTo pos = " + timeToSeek + " " + backupTime);

		playerController.seekTo((int) timeToSeek, true);
		tipController.scheduleHide(200);
	}

	public void onRelease() {

	}

	public void onReset() {

	}

	/**
	 * Only modes 102 and 105 adjust, and only with a context and a system UI listener; other modes
	 * return false. The right margin becomes 0 when the visible frame is at least as wide as the
	 * control view minus its left margin and a navigation bar exists. Otherwise d becomes the
	 * width the frame lacks, and the margin is chosen from the notch and the bar height.
	 */
	public boolean adjustNavigationBar(boolean landscape) {
		if (context == null || systemUiListener == null) {
			return false;
		}
		if (playerController.getScreenMode() == 102
				|| playerController.getScreenMode() == 105) {
			Rect frame = new Rect();
			playerController.getCustomView()
					.getWindowVisibleDisplayFrame(frame);
			int frameWidth = frame.right - frame.left;
			int navbarHeight = 0;
			if (ScreenUtils2.hasNavigationBar(this.context)) {
				navbarHeight = ScreenUtils2.getNavigationBarHeight(this.context);
			}
			int d = controlView.getWidth() - controlView.getLeftMargin();
			if (frameWidth >= d && navbarHeight > 0) {
				controlView.setRightMargin(0);
			} else {
				// Example: control width 1920, left margin 0, frame 1800 and a bar of 120 with no
				// notch give d 120; no branch matches (120 > 120 is false), so the margin is 120.
				d = d - frameWidth;

				boolean hasNotch = playerController.hasNotchDevice();
				if (hasNotch && navbarHeight > 0) {
					navbarHeight = playerController.getNotchHeight();
				} else if (playerController.getNotchHeight() > 0 && d > 0 && navbarHeight > 0) {
					navbarHeight -= d;
				} else if (navbarHeight > d && d > 0) {
					navbarHeight = d;
				}
				LogUtils.d(TAG, "barheight=" + navbarHeight + ",d=" + d);
				this.controlView.setRightMargin(navbarHeight);
			}
			return true;
		}
		return false;
	}

	/**
	 * Progress updates run only while the controls are visible, since onControlsHidden stops them;
	 * auto-hide is re-enabled only when not suppressed.
	 */
	@Override
	public void onControlsShown() {
		panelController.startUpdates();
		if (!suppressed) {
			hideController.enable();
		}
		floatElementManager.onControlsShown();
		statusSyncer.onControlsShown();
		if (playerController.getScreenMode() != 102 && playerController.getScreenMode() == 105) {
		}
	}

	/**
	 * Stops progress updates and the hide timer, tells both overlay controllers, and in modes 102
	 * and 105 hides the system UI again on the player's custom view.
	 */
	@Override
	public void onControlsHidden() {
		panelController.stopUpdates();
		hideController.cancelHide();
		floatElementManager.onControlsHidden();
		statusSyncer.onControlsHidden();
		if (playerController.getScreenMode() == 102
				|| playerController.getScreenMode() == 105) {
			StatUtils.hideSystemUi(playerController.getCustomView());
		}
	}

	@Override
	public void onScreenLocked() {
		playerController.setScreenLocked(true);
		statusSyncer.onScreenLocked();
		floatElementManager.onScreenLocked();
	}

	@Override
	public void onScreenUnlocked() {
		playerController.setScreenLocked(false);
		statusSyncer.onScreenUnlocked();
		floatElementManager.onScreenUnlocked();
	}

	/**
	 * Writes one item's action into panelState and pushes the whole state; showToolContainer uses
	 * item 62 with action 0.
	 */
	@Override
	public void setControllerBtnStatus(int item, int action) {
		panelState.setOption(item, action);
		controlView.updatePlaybackState(panelState);
	}

	/**
	 * For on-demand video outside play-list mode with a play controller, brightness is 0 when the
	 * episode button shows or the video is local, and speed follows whether the volume panel is
	 * enabled. Without a play controller only brightness is written, as 1. Live or play-list video
	 * writes 0 with a live controller and 1 without.
	 */
	private void updateEpisodeStatus() {
		if (!this.playerController.isLiveStream()
				&& !this.playerController.isPlayListMode) {
			if (playController != null) {
				if (this.playerController.isShowEpisodesButton()) {
					panelState.brightness = 0;
				} else if (this.playerController.isLocalVideo()) {
					panelState.brightness = 0;
				} else {
					panelState.brightness = 1;
				}
				if (playerController.isVolumePanelEnabled()) {
					panelState.speed = 0;
				} else {
					panelState.speed = 1;
				}
			} else {
				panelState.brightness = 1;
			}
		} else if (liveController != null) {
			panelState.brightness = 0;
		} else {
			panelState.brightness = 1;
		}
	}

	public boolean isVideoHostOnline() {
		// True only for host type 3; switchToMiniScreen tests type 1 separately.
		return VideoManager.getInstance().getVideoHostType() == 3;
	}

	public void addPlayerView(View view, ViewGroup.LayoutParams lp) {
		playerController.addPlayerView(view, lp);
	}

	public void removePlayerView(View view) {
		playerController.removePlayerView(view);
	}

	public View getControlOverlay() {
		// Built once and cached, so later calls return the same panel.
		if (controlOverlay == null) {
			controlOverlay = new VideoInlinePanel(context);
			controlOverlay.setCallback(this);
			controlOverlay.setPlayer(playerController);
			controlOverlay.setId(53);
		}
		return controlOverlay;
	}

	public FrameLayout getFullScreenView() {
		// Built once and cached; once it exists, mode 107 uses its size in getVideoWidth and
		// getVideoViewHeight.
		if (fullScreenView == null) {
			fullScreenView = new SameFullScreenPanel(context, this);
			fullScreenView.setPlayer(this.playerController);
		}
		return fullScreenView;
	}

	public void requestCache() {
		if (cacheController != null) {
			cacheController.request(null);
		}
	}

	public void setKeepPlaying(boolean keepPlaying) {
		this.keepPlaying = keepPlaying;
	}

	public IVideoWebViewProxy getWebViewProxy() {
		return playerController.getWebViewProxy();
	}

	@Override
	public Context getActivityContext() {
		return this.context;
	}

	@Override
	public boolean isFullscreen() {
		return this.playerController.isFullscreenMode();
	}

	/**
	 * Mode 102 counts as landscape, 105 only when the view is wider than tall, and any other mode
	 * not.
	 */
	public boolean isLandscapeNow() {
		boolean result = true;
		if (playerController.getScreenMode() != 102) {
			if (playerController.getScreenMode() == 105) {
				if (getVideoWidth() <= getVideoHeight()) {
					result = false;
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (isFullscreen()) {
			boolean handled = false;
			if (event.getAction() == KeyEvent.ACTION_UP) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (this.lastKeyCode == KeyEvent.KEYCODE_BACK) {
						exitPlayer();
					}
					handled = true;
					break;
				case KeyEvent.KEYCODE_VOLUME_UP:
					handled = true;
					break;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					handled = true;
					break;
				case KeyEvent.KEYCODE_MENU:
					if (this.lastKeyCode == KeyEvent.KEYCODE_MENU) {
						controlView.onBackKeyPressed();
					}
					handled = true;
					break;
				case KeyEvent.KEYCODE_SEARCH:
					handled = true;
					break;
				default:
					break;
				}
			} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					lastKeyCode = KeyEvent.KEYCODE_BACK;
					handled = true;
					break;
				case KeyEvent.KEYCODE_VOLUME_UP:
					this.tipController.stepVolume(true);
					lastKeyCode = KeyEvent.KEYCODE_VOLUME_UP;
					handled = true;
					break;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					this.tipController.stepVolume(false);
					lastKeyCode = KeyEvent.KEYCODE_VOLUME_DOWN;
					handled = true;
					break;
				case KeyEvent.KEYCODE_MENU:
					lastKeyCode = KeyEvent.KEYCODE_MENU;
					handled = true;
					break;
				case KeyEvent.KEYCODE_SEARCH:
					lastKeyCode = KeyEvent.KEYCODE_SEARCH;
					handled = true;
					break;
				default:
					break;
				}
			}
			return handled;
		} else {
			return false;
		}
	}

	public void onResponse(boolean isConfirm, Object extraData,
			VideoMediaAbilityControllerBase controller) {
	}

	/**
	 * Both this and registerController feed the auto-hide controller, through
	 * onControllerActivated and addController.
	 */
	public void onMediaAbilityControllerShow(
			VideoMediaAbilityControllerBase controller) {
		hideController.onControllerActivated(controller);
	}

	public void registerController(
			VideoMediaAbilityControllerBase controller) {
		hideController.addController(controller);
	}

	public void scheduleAutoHide() {
		hideController.scheduleHide();
	}

	public void loadUrl(String url) {
		playerController.openWebUrl(url);
	}

	public boolean supportsExtraAbility() {
		return false;
	}

	public boolean isShareSupported() {
		return false;
	}

	public int getVideoID() {
		return this.playerController.getVideoID();
	}

	/**
	 * Refreshes the buttons from the player state, then adjusts auto-hide. Leaving 101 for a mode
	 * other than 103 resets the hide controller, other changes into a mode that is neither 101 nor
	 * 103 re-register the operation controller, and entering 101 or 103 cancels hiding. Modes 102
	 * and 104 then show the controls with a 5000 hide delay before the progress UI, tips and
	 * panels are told.
	 */
	public void onScreenChanged(int oldMode, int newMode) {
		LogUtils.d(TAG, "onscreenchange");

		updateButtonState(this.playerController.getPlayerState());

		if (newMode != 103 && newMode != 101) {
			if (floatElementManager != null) {
				if (oldMode == 101) {
					hideController.reset();
				} else {
					hideController.addController(floatElementManager);
				}
			}
		} else {
			hideController.cancelHide();
		}
		if (newMode == 102 || newMode == 104) {
			showControlsDelayed(5000);
		}
		panelController.updateProgressUI();
		tipController.reset();
		if (floatElementManager != null) {
			floatElementManager.onScreenChanged(oldMode, newMode);
		}
		if (this.panelHelper != null) {
			this.panelHelper.onScreenChanged(oldMode, newMode);
		}
		if (statusSyncer != null) {
			statusSyncer.onScreenChanged(oldMode, newMode);
		}
		if (newMode == 107 && fullScreenView != null) {
			fullScreenView.syncWithPlayer(this.playerController.getPlayerState());
		}
		// The watcher is created and started only on entering 102 and merely stopped otherwise, so
		// a later return to 102 restarts the same instance.
		if (newMode == 102) {
			createRotationWatcher();
			if (orientationWatcher != null) {
				orientationWatcher.start();
			}
		} else if (orientationWatcher != null) {
			orientationWatcher.stop();
		}
		// The larger screen side is only logged.
		int height = Math.max(GdiMeasureImpl.getScreenWidth(context), GdiMeasureImpl.getScreenHeight(context));
		LogUtils.d(TAG, "onscreenchange,height=" + height);
		// Every branch here sets MATCH_PARENT; full-screen modes other than 102 and 104 leave the
		// widths as they were.
		if (isFullscreen()) {
			if (newMode == 102) {
				this.controlView.setBottomWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				this.controlView.setProgressWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			} else if (newMode == 104) {
				this.controlView.setBottomWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				this.controlView.setProgressWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			}
		} else {
			this.controlView.setBottomWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.controlView.setProgressWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		}
		adjustNavigationBar(false);
		detachIfDestroyed();
	}

	/**
	 * Creates the watcher once, only on a non-tablet whose navigation bar has a height, with this
	 * object as its listener.
	 */
	private void createRotationWatcher() {
		if (orientationWatcher == null && !ScreenUtils.isTablet()
				&& ScreenUtils2.getNavigationBarHeight(getContext2()) > 0) {
			orientationWatcher = new RotationDetector(getContext2());
			orientationWatcher.setListener(this);
		}
	}

	public void continuePlay() {
		this.playerController.continuePlay();
	}

	public int getBottomBarHeight() {
		return controlView.getProgressHeight();
	}

	public int getTopBarHeight() {
		return controlView.getBottomHeight();
	}

	public int getSideBarWidth() {
		return controlView.getProgressWidth();
	}

	public Object invokeMethod(String key, Bundle data) {
		return this.playerController.invokeMethod(key, data);
	}

	/**
	 * In mode 105, mode 2 selects the full layout (ui mode 9, bottom bubble style) and any other
	 * value the mini layout (10, top style), pushed at once, and the operation controller is
	 * re-registered for auto-hide. Every call then tells the operation controller, destroys the
	 * pop ad controller and resizes the gesture dispatcher.
	 */
	public void onClarityChanged(int mode) {
		if (playerController.getScreenMode() == 105) {
			if (mode == 2) {
				controlView.setBottomBubbleStyle(getFullBubbleMode());
				controlView.setUiMode(9);
				controlView.updatePlaybackState(panelState);
			} else {
				controlView.setTopBubbleStyle(getMiniBubbleMode());
				controlView.setUiMode(10);
				controlView.updatePlaybackState(panelState);
			}
			if (this.floatElementManager != null) {
				hideController.addController(floatElementManager);
			}
			tipController.reset();
		}
		if (floatElementManager != null) {
			floatElementManager.onClarityChanged(mode);
		}
		if (this.reportHelper != null) {
			reportHelper.destroy();
		}
		panelHelper.toggleScreenSize(mode == 2);
	}

	public void setCdnRequestingState(int iCdnRequestingState) {
		// Forwards the CDN state as the loading type, with the waiting state and no time text.
		panelController.updateLoadingType(iCdnRequestingState, VideoProgressBarController.LOADING_WAITING, null);
	}

	public void setPositionEnabled(boolean enable) {
		panelHelper.setPositionEnabled(enable);
	}

	public IMediaPlayer.PlayerType getPlayerType() {
		return playerController.getPlayerType();
	}

	public boolean isMiniQbMode() {
		return playerController.isMiniQbMode();
	}

	public int getMiniQbSourcePosId() {
		return playerController.getMiniQbSourcePosId();
	}

	public boolean supportsRotation() {
		return playerController.supportsRotation();
	}

	public void showToolContainer() {
		controlView.setBubbleAllowed(true);
		setControllerBtnStatus(62, 0);
	}

	public void exitPlayerAndJmmpPage(String pageUrl) {
	}

	/**
	 * Example: host height 2000 and h 800 give 600. Only a changed value is stored and handed to
	 * the same-layer panel, while videoHeight is stored on every call.
	 */
	public void onPageVideoSizeChanged(int w, int h) {
		int currentTollsHeight = (VideoManager.getInstance().getHeight() - h) / 2;
		if (currentTollsHeight != toolsBarAreaHeight) {
			toolsBarAreaHeight = currentTollsHeight;
			LogUtils.d("onPageVideoSizeChanged", "width : " + w
					+ ",height = " + h + ",toolsBarAreaHeight:"
					+ toolsBarAreaHeight);
			if (fullScreenView != null) {
				fullScreenView.setToolsBarAreaHeight(toolsBarAreaHeight);
			}
		}
		videoHeight = h;
	}

	public int getToolsBarAreaHeight() {
		return toolsBarAreaHeight;
	}

	public int getPageVideoHeight() {
		return videoHeight;
	}

	public void releaseVrController() {
		playerController.releaseVrController();
	}

	/** The host's adverts over this player (IPopAdvController). */
	public PopAdvControllerImpl getPopAdvController() {
		return reportHelper;
	}

	public FrameLayout createAdContainerLayout() {
		return subtitleController.getContainer(context);
	}

	public String getSnapshotVideoUrl() {
		return playerController.getVideoUrl();
	}

	public void handleAdContainer(int type, Bundle bundle) {
		subtitleController.handleAction(type, bundle);
	}

	public boolean isVrMode() {
		return playerController.isVrMode();
	}

	public void attachVrGroup() {
		playerController.attachVrGroup(controlView);
	}

	public void setVrParams(int videoWidth, int videoHeight, int video_sightlat,
			int video_sightlon, int video_interactionafter,
			int video_interactionbegin, int vbtn_height, int vbtn_width,
			boolean vr_inSenseEnable) {
		// The module draws no VR scene (H5VideoPlayer.attachVrGroup), so nothing takes these.
	}

	/**
	 * Both recommendation checks need current state 1, no lite mode and no live, local or ad
	 * video; they differ only in screen mode, 104 here and 102 for the full one.
	 */
	public boolean canShowMiniRecommend() {
		return playerController.getScreenMode() == 104 && playerController.getCurrentState() == 1
				&& !StatUtils.isLiteMode() && !isLiveStreaming() && !isLocalVideo() && !isInAdMode();
	}

	public boolean canShowFullRecommend() {
		return playerController.getScreenMode() == 102 && playerController.getCurrentState() == 1
				&& !StatUtils.isLiteMode() && !isLiveStreaming() && !isLocalVideo() && !isInAdMode();
	}

	/**
	 * Bubble style 3 needs the recommendation both allowed and shown; otherwise 0.
	 */
	private int getMiniBubbleMode() {
		return canShowMiniRecommend() && isRecommendShown() ? 3 : 0;
	}

	private int getFullBubbleMode() {
		return canShowFullRecommend() && isRecommendShown() ? 3 : 0;
	}

	public void restartAutoHide() {
		hideController.enable();
	}

	public void pauseAutoHide() {
		hideController.cancelHide();
	}

	public String getBackupUrl() {
		return playerController.getVideoUrl();
	}

	public long getFileSize() {
		return playerController.getFileSize();
	}

	public boolean isRecommendShown() {
		return floatElementManager.isRecommendShown();
	}

	public void refreshRecommendStatus() {
		updateRecommendStatus();
		controlView.updatePlaybackState(panelState);
	}

	@Override
	public void onRotationChanged(int oldValue, int newValue) {
		LogUtils.d(TAG, "onRotationChanged oldRotation = " + oldValue + ", newRotation = " + newValue);
		if (!playerController.isCutoutHandled()) {
			// Notch padding equals the navigation bar height only at ROTATION_270, and only
			// when the player has not handled the cutout itself.
			if (newValue == Surface.ROTATION_270) {
				controlView.setLeftMargin(ScreenUtils2.getNavigationBarHeight(getContext2()));
			} else {
				controlView.setLeftMargin(0);
			}
		} else {
			controlView.setLeftMargin(0);
		}
	}

	public void setPageInfo(HashMap<String, String> pageInfo) {
		floatElementManager.setPageInfo(pageInfo);
	}

	/**
	 * URL-decodes the text as UTF-8, returning an empty map if that fails. Text longer than 2
	 * characters loses its first and last one, and the rest is parsed as a JSON object. Each key
	 * maps to optString of its value, so non-string values arrive as their text. null gives an
	 * empty map, and a parse error is printed, also giving an empty map.
	 */
	public HashMap<String, String> parsePageInfo(String pageInfoJson) {
		HashMap<String, String> pageInfoList = new HashMap<String, String>();
		if (pageInfoJson != null) {
			try {
				pageInfoJson = URLDecoder.decode(pageInfoJson, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				return pageInfoList;
			}
		}
		try {
			if (!TextUtils.isEmpty(pageInfoJson)) {
				// Strip the wrapping characters around the JSON object.
				if (pageInfoJson.length() > 2) {
					pageInfoJson = pageInfoJson.substring(1,
							pageInfoJson.length() - 1);
				}
				LogUtils.d(TAG, "onGetPageInfo decode = " + pageInfoJson);

				JSONObject obj = new JSONObject(pageInfoJson);
				Iterator<String> iter = obj.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					pageInfoList.put(key, obj.optString(key));
					LogUtils.i(TAG, String.format("onGetPageInfo key = %s, value = %s", key, obj.optString(key)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pageInfoList;
	}

	@Override
	public void onBubbleShown(View anchor) {
		// Only anchors tagged with a Bundle are reported, by their vid, which defaults to 0.
		Object tag = anchor.getTag();
		if (tag instanceof Bundle) {
			long vid = ((Bundle) tag).getLong("vid", 0L);
			floatElementManager.onBubbleShown(vid);
		}
	}

	public void dismissAdDialog() {
		floatElementHelper.cancelAd();
	}

	/**
	 * Landscape adds the player's extra width to the view width, and portrait returns the width
	 * alone; getTotalHeight mirrors this, adding extra height to the bottom bar height only in
	 * portrait.
	 */
	public int getTotalWidth() {
		int videoWidth = getVideoWidth();
		if (isLandscapeNow()) {
			return getVideoWidth() + playerController.getExtraWidth();
		}
		return videoWidth;
	}

	public int getTotalHeight() {
		int bottomHeight = getBottomBarHeight();
		if (!isLandscapeNow()) {
			return getBottomBarHeight() + playerController.getExtraHeight();
		}
		return bottomHeight;
	}

	public void updateSyncState(boolean b) {
		statusSyncer.updateSyncState(b);
	}

	public void hideStatusBubble() {
		statusSyncer.hideBubble();
	}

	public void showStatusBubble(Bundle b, boolean b1) {
		statusSyncer.showBubble(b, b1);
	}

	public void dismissStatusBubble() {
		statusSyncer.dismissBubble();
	}

	public int getSystemUiVisibility() {
		// -1 when the player has no custom view.
		return playerController.getCustomView() == null ? -1
				: playerController.getCustomView().getSystemUiVisibility();
	}

	/** The decoder plug-in's download progress, 0..100, on the loading panel (player message 110). */
	public void setSoDownloadProgress(int percent) {
		panelController.setLoadingPercent(percent);
	}

	/** The player's error (message type 201/202/206-208, code) on the error panel. */
	public void showError(int msgType, int errorNo, boolean terminate) {
		panelController.showErrorInfo2(msgType, errorNo, terminate);
	}

	// Download area: the float dialogs (FloatDialog, DownloadGuideDialog through DownloadBubble).

	public boolean isActive() {
		return this.playerController.isActive();
	}

	/** True once release() has run; it clears the context last. */
	public boolean isReleased() {
		return this.context == null;
	}

	/** Closes the menus and tips that would lie over a float dialog. */
	public void resetFloatPanels() {
		requestElement.dismissPopup();
		tipsElement.cancel();
		tipController.dismissVolumeTip();
	}

	/** A float dialog covers the player: the controls go and stay away while it shows. */
	public void onFloatDialogShow() {
		hideControls();
		pauseAutoHide();
	}

	public void onFloatDialogDismiss() {
		// Restarts auto-hide without reshowing the controls; restoreAfterFloatDialog does the
		// showing.
		restartAutoHide();
	}

	/** After a float dialog the controls come back (and hide again by the timer). */
	public void restoreAfterFloatDialog() {
		showControls();
	}

	// Gestures, tips and menus (GestureDispatcher, VolumeController, PlayerMenuController,
	// ClarityMenuController), and the VideoPlayerHost members their dialogs use.

	/** The clarity shown now, the one setOrientation switches. */
	@Override
	public int getOrientation() {
		return getFeatureFlag();
	}

	/** Puts a panel of a VideoDialogBase over the controls. */
	@Override
	public void addView2(View view, FrameLayout.LayoutParams params, int index) {
		addExtraView(view, params, index);
	}

	/** Takes a closed VideoDialogBase panel off the controls. */
	@Override
	public void attachView(View view) {
		removeExtraView(view);
	}

	@Override
	public int getScreenWidth() {
		return ScreenUtils.getScreenWidth(context);
	}

	@Override
	public int getScreenHeight() {
		return ScreenUtils.getScreenHeight(context);
	}

	/** A double tap on the lite window puts the video back into the page if the page can play it. */
	boolean canPagePlayNow() {
		// When the player cannot leave full screen nothing switches and false is returned; true
		// means mode 101 was requested.
		if (!playerController.canExitFullscreen()) {
			return false;
		}
		playerController.switchScreen(101);
		return true;
	}

	/** The menu's sections: 0 picture ratio, 1 share, 2 subtitles. */
	public boolean isActionEnabled(int action) {
		switch (action) {
		case 0:
			return isAbilityEnabled(0);
		case 1:
			return isAbilityEnabled(2);
		case 2:
			return getSubtitleCount() > 0;
		default:
			return false;
		}
	}

	/** The picture ratio switchVideoRatio set: 1 original, 2 fit, 3 stretch, 4 crop. */
	public int getVideoRatio() {
		// Casts the player's video view, so this expects a WonderVideoView there.
		return ((WonderVideoView) playerController.getVideoView()).frameMode;
	}

	/**
	 * Defaults to 1.0 and changes only when setPlaySpeed succeeds.
	 */
	private float playSpeed = 1.0F;

	/** The speed setPlaySpeed last set, as the menu reads it, e.g. "1.25". */
	public String getPlaySpeedText() {
		// String.valueOf gives "1.0" for the default, not "1".
		return String.valueOf(playSpeed);
	}

	// Menu entries for which the module has no panel; the menu builds none of them.
	public void showSubtitleSetting() {
		LogUtils.d(TAG, "showSubtitleSetting: no subtitle settings panel");
	}

	public boolean canShowVideoInfo() {
		return false;
	}

	public void showVideoInfo() {
		LogUtils.d(TAG, "showVideoInfo: no video info panel");
	}

	public void takeScreenShot() {
		LogUtils.d(TAG, "takeScreenShot: no screenshot entry");
	}

	// Recommendations and product operations (VideoProductOperationController and its dialogs).

	/**
	 * A new web view of the host for a product dialog: the host's VideoProxyDefault answers
	 * invokeWebViewClientMiscCallBackMethod("createWebViewProxy", null) with an IVideoWebViewProxy.
	 */
	public IVideoWebViewProxy createWebViewProxy() {
		// Any answer that is not an IVideoWebViewProxy, null included, yields null.
		Object proxy = invokeMethod("createWebViewProxy", null);
		return proxy instanceof IVideoWebViewProxy ? (IVideoWebViewProxy) proxy : null;
	}

	/** The height beside getVideoWidth: in mode 107 the same-layer panel's, else the control view's. */
	public int getVideoViewHeight() {
		return playerController.getScreenMode() == 107 && this.fullScreenView != null
				? this.fullScreenView.getHeight() : controlView.getHeight();
	}
}
