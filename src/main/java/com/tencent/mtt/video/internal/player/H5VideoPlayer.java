package com.tencent.mtt.video.internal.player;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.video.browser.export.data.H5VideoEpisodeInfo;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.browser.export.player.ui.IPopAdvController;
import com.tencent.mtt.video.export.FeatureSupport;
import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.IH5VideoPlayer;
import com.tencent.mtt.video.export.IMSEMediaPlayer;
import com.tencent.mtt.video.export.IMTTVideoPlayer;
import com.tencent.mtt.video.export.PlayerEnv;
import com.tencent.mtt.video.export.VideoProxyDefault;
import com.tencent.mtt.video.internal.engine.BackgroundExecutor;
import com.tencent.mtt.video.internal.engine.NetworkTypeMonitor;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.engine.VideoScreenManager;
import com.tencent.mtt.video.internal.engine.VideoServiceClient;
import com.tencent.mtt.video.internal.engine.VideoSettings;
import com.tencent.mtt.video.internal.livestat.LiveStatData;
import com.tencent.mtt.video.internal.livestat.VideoStatHelper;
import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.media.IMediaPlayerInter;
import com.tencent.mtt.video.internal.media.MseMediaPlayerAdapter;
import com.tencent.mtt.video.internal.media.SystemMediaPlayer;
import com.tencent.mtt.video.internal.media.WonderPlayer;
import com.tencent.mtt.video.internal.media.WonderPlayerSoSession;
import com.tencent.mtt.video.internal.media.tvk.TVKMediaPlayerWrapper;
import com.tencent.mtt.video.internal.player.ui.GestureDispatcher;
import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;
import com.tencent.mtt.video.internal.player.ui.VideoInlinePanel;
import com.tencent.mtt.video.internal.player.ui.WonderVideoView;
import com.tencent.mtt.video.internal.player.ui.panel.VideoMediaControllerView;
import com.tencent.mtt.video.internal.preload.PreloadTask;
import com.tencent.mtt.video.internal.resource.VideoResources;
import com.tencent.mtt.video.internal.utils.NetworkUtils;
import com.tencent.mtt.video.internal.vr.interfaces.VideoSurfaceCreatorBase;

import java.io.File;
import java.util.Arrays;

/**
 * The player that VideoManager hands to the host. It owns the video view, its controls, the screen
 * switcher, the surfaces, the episodes and the statistics of one page video, and drives one media
 * player at a time: the decoder plug-in's WonderPlayer when that is loaded, else the system
 * player, to which it falls back once after an error (message 213).
 *
 * States: the prepare state (BaseVideoPlayer.state) is -1 idle, 1 preparing, 2 prepared.
 * playerState is what the controls show: -1 reset, 0 loading, 1 decoder download, 3 playing,
 * 4 paused or completed, 6 buffering, 7 waiting to retry, 8 error, 9 switching clarity.
 * Screen modes: 101 inline, 102 fullscreen landscape, 104 portrait, 105 following the sensor,
 * 103 lite window, 106 the page's fullscreen, 107 same-layer panel.
 */
public class H5VideoPlayer extends BaseVideoPlayer implements IH5VideoPlayer, IMTTVideoPlayer, PlayerHost,
        IMediaPlayerInter.OnBufferingUpdateListener, IMediaPlayerInter.OnTimedTextListener {
    private static final String TAG = "H5VideoPlayer";

    public boolean active = false;
    boolean destroyed = false;
    boolean released = false;
    int playerState = -1;
    IMediaPlayer.PlayerType playerType = IMediaPlayer.PlayerType.UNKNOW;
    public String videoUrl;
    /** Position and duration shown while the clarity switches, -1 when unset. */
    public int continuePosition = -1;
    public int continueTime = -1;
    public boolean hdSwitchReady = true;
    /** Set from the start of a player until it is prepared. */
    public boolean pendingPrepare = false;
    /** Set while playback is to start once prepared. */
    public boolean pendingStart = false;
    public boolean isPlayListMode = false;
    public int currentClassifyId;
    public long currentLiveId;
    boolean crossingFailed = false;
    /** Set when an error must not fall back to the system player. */
    boolean liveStreamFlag = false;
    long envTypeFlag;
    /** 1 for the first start of a video, 2 for a restart: only the first may fall back. */
    int requestType = 1;
    int systemErrorCode = 0;
    int orientation;
    PreloadTask preloadTask;

    final Handler handler;
    final Runnable autoNextRunnable;
    final PlayerEnv playerEnv;
    final WindowManager windowManager;
    public H5VideoEpisodeLoader episodeManager;
    H5VideoMediaController uiController;
    WonderVideoView videoView;
    ScreenSwitcher screenController;
    VideoStatHelper statReporter;
    LiveStatData playerStat;
    WonderPlayerSoSession playerPlugin;
    final DecoderPluginCallback pluginCallback = new DecoderPluginCallback(this);
    /** The host's MSE player (setMSEMediaPlayer), on which the videos play when set. */
    IMSEMediaPlayer msePlayer;
    LocalFileLister localFileLister;
    SubtitleController subtitleController;

    private final Context context;
    private final FeatureSupport featureSupport;
    private final H5VideoSurfaceCreator h5SurfaceCreator;
    private final RotationListener rotationListener;
    private H5VideoInfo videoInfo;
    private int playMode;
    private int previousScreenMode = 101;
    private int bufferPercent = 0;
    private int vrType = 0;
    private int featureFlag = 0;
    private boolean screenLocked = false;
    private boolean appBackground = false;
    private boolean pausedBySystem = false;
    private boolean started = false;
    private boolean videoUrlChanged = false;
    private String pendingIpUrl;

    public H5VideoPlayer(Context context, VideoProxyDefault proxy, PlayerEnv env, FeatureSupport featureSupport) {
        super(context, proxy);
        this.context = context;
        this.playerEnv = env;
        this.featureSupport = featureSupport;
        this.handler = new PlayerMessageHandler(this, Looper.getMainLooper());
        this.autoNextRunnable = new NextVideoHintTask(this);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.videoView = new WonderVideoView(context, this);
        this.controlView = this.videoView;
        this.screenController = new ScreenSwitcher(proxy, this);
        this.episodeManager = new H5VideoEpisodeLoader(this, featureSupport);
        this.statReporter = new VideoStatHelper(this.appContext);
        this.playerStat = new LiveStatData(context, this);
        this.playerPlugin = WonderPlayerSoSession.getInstance(this.appContext);
        this.surfaceProvider = new VideoSurfaceManager(this, proxy);
        this.h5SurfaceCreator = new H5VideoSurfaceCreator(proxy, this);
        this.rotationListener = new RotationListener(this, context, SensorManager.SENSOR_DELAY_NORMAL);
        this.orientation = this.windowManager.getDefaultDisplay().getRotation();
        this.uiController = new H5VideoMediaController(context, this);
        this.uiController.attachToPlayer();
        proxy.setVideoPlayer(this);
    }

    // ---- error codes and modes

    /** Errors that a retry cannot mend: a file or format the decoders cannot play. */
    public static boolean isFatalErrorCode(int code) {
        return code == -1007 || code == -1010 || code == -10013 || code == -10202 || code == -21058;
    }

    /** Network errors, shown as a hint over the loading panel. */
    public static boolean isHintError(int code) {
        return code == -1005 || code == -10110;
    }

    public static boolean isFullscreenModeId(int mode) {
        return mode == 102 || mode == 104 || mode == 105;
    }

    // ---- playing

    @Override
    public void play(H5VideoInfo info, int playMode) {
        LogUtils.d(TAG, "play " + (info != null ? info.mVideoUrl : null) + ", mode " + playMode);
        if (info == null || this.destroyed) {
            return;
        }
        this.playMode = playMode;
        this.handler.post(new VideoInfoLoadTask(this, info));
    }

    public void playLive(H5VideoInfo info) {
        play(info, this.playMode);
        this.liveStreamFlag = true;
    }

    /**
     * Plays the episode and makes it the loader's current one. Extra "switchHD" marks a clarity
     * switch, which continues at the current position.
     */
    public void playEpisode(H5VideoEpisodeInfo episode, boolean immediate) {
        H5VideoInfo info = VideoManager.initH5VideoFromEpisodeInfo(episode, null);
        if (info == null) {
            return;
        }
        // An episode that keeps its clarity is saved with "clarity" and its index before the url
        // (H5VideoEpisodeLoader.updateEpisodePlayback).
        info.mVideoUrl = episode.mVideoUrl != null ? episode.mVideoUrl.replaceFirst("^clarity\\d", "") : null;
        if (episode.mExtraData != null && episode.mExtraData.getBoolean("switchHD")) {
            this.continuePosition = getCurrentPosition();
            this.continueTime = getDuration();
            this.hdSwitchReady = false;
            info.mPostion = this.continuePosition;
            this.handler.sendEmptyMessage(113);
        } else if (!immediate && episode.mPlayedTime > 0) {
            info.mPostion = episode.mPlayedTime;
        }
        this.episodeManager.reset();
        this.episodeManager.setEpisodeInfo(episode);
        play(info, this.playMode);
    }

    /** Clears what belongs to the previous video. */
    void resetState() {
        resetDecoder();
        this.isCompleted = false;
        this.hasError = false;
        this.released = false;
        this.started = false;
        this.liveStreamFlag = false;
        this.requestType = 1;
        this.systemErrorCode = 0;
        this.bufferPercent = 0;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.playerType = this.perferPlayType;
        this.videoView.resetVideoSize();
        this.handler.removeCallbacks(this.autoNextRunnable);
    }

    void startPlayback(H5VideoInfo info) {
        this.videoUrlChanged = !TextUtils.equals(this.videoUrl, info.mVideoUrl);
        this.videoInfo = info;
        this.videoUrl = info.mVideoUrl;
        this.sourceUrl = info.mVideoUrl;
        this.pageUrl = info.mWebUrl != null ? info.mWebUrl : "";
        buildRequestHeaders(info);
        this.localFileLister = isLocalVideo() ? new LocalFileLister(new File(Uri.parse(this.videoUrl).getPath())) : null;
        H5VideoEpisodeInfo episode = this.episodeManager.episodeInfo;
        if (episode == null || !TextUtils.equals(episode.mWebUrl, info.mWebUrl)) {
            this.episodeManager.reset();
            this.episodeManager.sendRequestMessage(info.mWebUrl);
        }
        // the previous video's reports go first; each video has its own live statistics
        reportPlayStat();
        this.playerStat.reportClose();
        this.playerStat = new LiveStatData(this.context, this);
        this.statReporter.clearData();
        this.statReporter.sourceUrl = this.videoUrl;
        this.statReporter.sourcePageUrl = info.mWebUrl;
        this.statReporter.fromSource = info.mFromWhere;
        this.statReporter.reportEnabled = !isLocalVideo();
        this.statReporter.updateNetType();
        this.statReporter.setStartTime(System.currentTimeMillis());
        this.playerStat.mVideoUrl = this.videoUrl;
        this.playerStat.mWebUrl = this.pageUrl;
        if (this.statReporter.reportEnabled) {
            requestIp();
        }
        this.uiController.onVideoChanged(info.mWebUrl);
        int mode = info.mScreenMode;
        if (mode == 0 || mode == 100) {
            mode = getScreenMode() != 0 ? getScreenMode() : (isScreenModeAllowed(101) ? 101 : getDefaultScreenMode());
        }
        switchScreen(mode);
        VideoServiceClient.getInstance().switchPlay(info);
        this.handler.sendEmptyMessage(114);
        this.pendingStart = true;
        this.playerState = 0;
        updatePlayerState();
        startPlayer(IMediaPlayer.DecodeType.UNKNOW, false);
        if (!isLocalVideo()) {
            this.handler.postDelayed(new DownloadTimeHintTask(this), 10000L);
        }
    }

    /**
     * Makes a media player and prepares it: the host's MSE player when it handed one over, the
     * video SDK's for an h5tenvideo id, WonderPlayer when the decoder plug-in is loaded and the
     * system player was not asked for, else the system player. A WonderPlayer whose plug-in is not
     * loaded waits for the plug-in: message 211 restarts on it, 217 plays on the system player.
     */
    void startPlayer(IMediaPlayer.DecodeType decodeType, boolean retry) {
        LogUtils.d(TAG, "startPlayer " + decodeType + ", retry " + retry);
        this.requestType = retry ? 2 : 1;
        this.decodeType = decodeType;
        try {
            if (this.msePlayer != null) {
                this.pendingStart = true;
                this.surfaceProvider.requestSurface(this.decodeType, false, false);
                new PlayerCallbackHolder(this, null, IMediaPlayer.PlayerType.OUTSIDE_PLAYER, this.decodeType)
                        .onCreateResult(new MseMediaPlayerAdapter(this.msePlayer), null, 0, 0);
                return;
            }
            if ("h5tenvideo".equals(getVideoUri().getScheme())) {
                this.mediaPlayer = new TVKMediaPlayerWrapper(this.appContext, this.decodeType, this.playerType, this);
            } else if (this.playerType == IMediaPlayer.PlayerType.WONDER_PLAYER && this.playerPlugin.isHardwareDecodeReady()) {
                if (decodeType == IMediaPlayer.DecodeType.UNKNOW) {
                    this.decodeType = this.playerPlugin.getDecodeType();
                }
                VideoSettings.getInstance().setWdpDecodeType(this.decodeType.value());
                this.mediaPlayer = WonderPlayer.newInstance(this.decodeType.value(), this.decodeType.value());
            } else if (this.playerType == IMediaPlayer.PlayerType.WONDER_PLAYER) {
                this.playerPlugin.loadPlugin(this.pluginCallback, false);
                return;
            } else {
                this.playerType = IMediaPlayer.PlayerType.SYSTEM_PLAYER;
                this.mediaPlayer = new SystemMediaPlayer();
            }
            setMediaPlayer(this.mediaPlayer);
            this.pendingPrepare = true;
            // a restart after an error plays on once prepared
            this.pendingStart = true;
            this.surfaceProvider.requestSurface(this.decodeType, false, false);
            prepareDataAndDisplayMode2();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            onError(this.mediaPlayer, 1, -10105, e);
        }
    }

    /** The host's MSE player: the next play plays on it, through MseMediaPlayerAdapter. */
    @Override
    public void setMSEMediaPlayer(IMSEMediaPlayer player) {
        this.msePlayer = player;
    }

    private void setMediaPlayer(IMediaPlayerInter mp) {
        mp.setOnBufferingUpdateListener(this);
        mp.setOnVideoStartShowingListener(this);
        mp.setOnTimedTextListener(this);
        mp.setOnMediaPlayerCreatedListener(this);
        this.uiController.setMediaPlayer(mp);
    }

    /**
     * A player made by a plug-in loader arrives here; a null player is an error of the given code.
     */
    void onMediaPlayerCreatedResult(IMediaPlayerInter mp, Throwable ex, Object target, int errCode, int what) {
        if (this.destroyed) {
            if (mp != null) {
                mp.release();
            }
            return;
        }
        if (mp == null) {
            onError(null, what, errCode, ex);
            return;
        }
        resetDecoder();
        this.mediaPlayer = mp;
        this.playerType = mp.getPlayerType();
        setMediaPlayer(mp);
        try {
            this.pendingPrepare = true;
            prepareDataAndDisplayMode2();
        } catch (Throwable e) {
            onError(mp, 1, -10105, e);
        }
    }

    @Override
    public void onMediaPlayerCreated() {
        LogUtils.d(TAG, "onMediaPlayerCreated");
    }

    /** Releases the media player; the view and the controls stay. */
    void resetDecoder() {
        this.handler.removeMessages(133);
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.reset();
                this.mediaPlayer.release();
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
            this.mediaPlayer = null;
        }
        this.state = -1;
        this.dataSourceSet = false;
        this.surfaceAttached = false;
        this.pendingPrepare = false;
        this.statReporter.stopRealPlay();
        VideoManager.getInstance().getWakeLockManager().removeUser(this, getActivity());
    }

    @Override
    public void onPrepared(IMediaPlayerInter mp) {
        super.onPrepared(mp);
        this.pendingPrepare = false;
        this.hdSwitchReady = true;
        this.continuePosition = -1;
        this.continueTime = -1;
        this.videoWidth = mp.getVideoWidth();
        this.videoHeight = mp.getVideoHeight();
        this.statReporter.computeConnectTime();
        this.statReporter.initPlayerInfo(this, mp, this.videoWidth, this.videoHeight, this.decodeType);
        this.playerStat.startLiveReport(this, mp, this.videoWidth, this.videoHeight, this.decodeType);
        if (this.videoInfo != null && this.videoInfo.mPostion > 0) {
            mp.seekTo(this.videoInfo.mPostion);
        }
        preloadNextEpisode();
        if (this.pendingStart && this.active && !this.appBackground) {
            startMedia();
        } else {
            this.playerState = 4;
            updatePlayerState();
        }
    }

    /**
     * Preloads the drama's next episode. While the loader still looks it up, its answer comes to
     * onEpisodeInfoLoaded, which calls this again.
     */
    private void preloadNextEpisode() {
        H5VideoEpisodeInfo next = hasEpisodes() ? this.episodeManager.getCachedEpisodeInfo() : null;
        if (next != null && VideoSettings.getInstance().isPreloadEnabled()) {
            H5VideoInfo nextInfo = VideoManager.initH5VideoFromEpisodeInfo(next, null);
            nextInfo.mVideoUrl = next.mVideoUrl != null ? next.mVideoUrl.replaceFirst("^clarity\\d", "") : null;
            BackgroundExecutor.getInstance().execute(new WifiPreloadTask(this, this.videoUrl, nextInfo));
        }
    }

    private void startMedia() {
        if (this.mediaPlayer == null || this.state != 2) {
            return;
        }
        this.pendingStart = false;
        this.pausedBySystem = false;
        VideoManager.getInstance().requestAudioFocus(false);
        this.mediaPlayer.start();
        this.isCompleted = false;
        this.playerState = 3;
        updatePlayerState();
        VideoManager.getInstance().getWakeLockManager().addUser(this, getActivity());
        this.statReporter.startRealPlay();
        this.playerStat.resumeReport();
        this.playerStat.onResume();
        this.uiController.startProgressUpdate();
        if (hasEpisodes() || this.localFileLister != null) {
            this.handler.removeCallbacks(this.autoNextRunnable);
            this.handler.postDelayed(this.autoNextRunnable, 5000L);
        }
        if (this.started) {
            this.uiController.onPlayResumed();
        } else {
            this.started = true;
            this.uiController.onPlayStarted();
            this.proxy.onPlayed();
        }
    }

    private void pauseMedia() {
        if (this.mediaPlayer != null && this.state == 2) {
            this.mediaPlayer.pause();
        }
        this.pendingStart = false;
        this.handler.removeMessages(133);
        this.playerState = 4;
        updatePlayerState();
        this.uiController.stopProgressUpdate();
        VideoManager.getInstance().getWakeLockManager().removeUser(this, getActivity());
        this.statReporter.stopRealPlay();
        this.playerStat.markPauseTime();
        this.playerStat.accumulatePlayTime();
        this.episodeManager.reportEpisodeState();
    }

    /** Play pressed: resumes a prepared video, else asks the page to play it again. */
    public void dispatchPlay(int reason) {
        LogUtils.d(TAG, "dispatchPlay " + reason);
        if (this.mediaPlayer != null && this.state == 2) {
            if (this.isCompleted) {
                this.mediaPlayer.seekTo(0);
            }
            startMedia();
        } else if (this.mediaPlayer != null && this.state == 1) {
            this.pendingStart = true;
        } else if (this.videoInfo != null) {
            play(this.videoInfo, this.playMode);
        } else {
            this.proxy.dispatchPlay(this.playMode);
        }
    }

    public void dispatchPauseByUser(int reason) {
        LogUtils.d(TAG, "dispatchPauseByUser " + reason);
        this.pausedBySystem = false;
        pauseMedia();
        this.playerStat.startReport();
    }

    /** The played mode 2 plays in the default fullscreen mode. */
    public void startPlaybackFrom(int reason) {
        setPlayReason(reason);
        if (this.playMode == 2) {
            switchScreen(getDefaultScreenMode());
        }
        dispatchPlay(reason);
    }

    public void setPlayedMode(int mode) {
        this.playMode = mode;
    }

    public void setPlayReason(int reason) {
        this.statReporter.setValue("PlayReason", reason);
    }

    /** Playback stopped by the system (screen off, call, focus loss, background) resumes later. */
    private void pauseBySystem() {
        if (isPlaying() || this.pendingStart) {
            pauseMedia();
            this.pausedBySystem = true;
        }
    }

    public void resumeIfActive() {
        if (this.active && this.pausedBySystem && !this.appBackground) {
            dispatchPlay(0);
        }
    }

    public void seekTo(int position, boolean fromUser) {
        LogUtils.d(TAG, "seekTo " + position + ", fromUser " + fromUser);
        if (isInPlaybackState()) {
            this.mediaPlayer.seekTo(position);
        } else if (this.videoInfo != null) {
            this.videoInfo.mPostion = position;
        }
    }

    /** The user retries after an error; recover continues where playback stopped. */
    public void retryPlay(boolean recover) {
        if (this.videoInfo == null) {
            return;
        }
        if (recover && getCurrentPosition() > 0) {
            this.videoInfo.mPostion = getCurrentPosition();
        }
        this.uiController.resetPanels();
        play(this.videoInfo, this.playMode);
    }

    /** Mobile network confirmed: remembered for 12 hours, then playback goes on. */
    public void continuePlay() {
        VideoManager.getInstance().setCheck2g3gConfirmTime(System.currentTimeMillis());
        dispatchPlay(1);
    }

    public boolean setPlaySpeed(float speed) {
        if (!canChangeSpeed()) {
            return false;
        }
        this.mediaPlayer.setPlaySpeed(speed);
        return true;
    }

    public boolean canChangeSpeed() {
        return isInPlaybackState() && !isLiveStream() && Build.VERSION.SDK_INT >= 23;
    }

    /** A url that changed while playing (message 302) plays from where it was. */
    void setPlaybackUrl(String url) {
        if (this.videoInfo == null || TextUtils.isEmpty(url)) {
            return;
        }
        this.videoInfo.mVideoUrl = url;
        this.videoInfo.mPostion = getCurrentPosition();
        play(this.videoInfo, this.playMode);
    }

    @Override
    public void onCompletion(IMediaPlayerInter mp) {
        LogUtils.d(TAG, "onCompletion");
        this.isCompleted = true;
        pauseMedia();
        this.playerStat.reportFinish();
        this.proxy.onCompletion();
        playNext();
    }

    /** After completion: the drama's next episode, else the next local file. */
    private void playNext() {
        H5VideoEpisodeInfo next = hasEpisodes() ? this.episodeManager.getCachedEpisodeInfo() : null;
        if (next != null) {
            playEpisode(next, true);
        } else if (this.localFileLister != null && this.localFileLister.fetchNextLocalInfo()) {
            play(this.localFileLister.getNextVideoInfo(), this.playMode);
        }
    }

    /**
     * Errors go to message 213 as type 202 with the error code, where the player falls back to the
     * system player once or shows the error.
     */
    @Override
    public boolean onError(IMediaPlayerInter mp, int what, int extra, Throwable throwable) {
        LogUtils.d(TAG, "onError " + what + "," + extra);
        this.hasError = true;
        reportError(mp, what, extra, throwable);
        this.handler.obtainMessage(213, 202, extra != 0 ? extra : what).sendToTarget();
        return true;
    }

    /** The error stays: the proxy hears it and the controls show it (message 126). */
    void handlePlayerError(int what, int extra) {
        LogUtils.d(TAG, "handlePlayerError " + what + "," + extra + ", system " + this.systemErrorCode);
        super.onError(this.mediaPlayer, what, extra, null);
        resetDecoder();
        this.pendingStart = false;
        this.playerState = 8;
        this.statReporter.setValue("PlayerState", 8);
        updatePlayerState();
        this.handler.obtainMessage(126, what, extra).sendToTarget();
    }

    void reportError(IMediaPlayerInter mp, int what, int extra, Throwable throwable) {
        this.statReporter.setPlayError(this, mp, what, extra, throwable != null ? throwable.toString() : null);
        this.playerStat.mPlayerErrorCode = extra;
    }

    public void reportKeyValue(String key, String value) {
        this.statReporter.addJavaLog(key, value);
    }

    public void reportPlayStat() {
        this.statReporter.stopRealPlay();
        this.statReporter.playTime = getCurrentPosition();
        this.statReporter.reportSrcInfo(this.statReporter.startTime);
        this.statReporter.save();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayerInter mp, int percent) {
        this.handler.obtainMessage(124, percent, 0).sendToTarget();
    }

    void handleProgress(int percent) {
        this.bufferPercent = percent;
        this.uiController.setBufferPercent(percent);
    }

    /**
     * Buffering (info 701 to 702) shows the loading state, and ten seconds of it without data
     * bring the no-data tip (message 133).
     */
    @Override
    public boolean onInfo(IMediaPlayerInter mp, int what, int extra) {
        if (what == 701) {
            this.playerState = 6;
            updatePlayerState();
            setNoDataTimeout(10000);
        } else if (what == 702) {
            this.handler.removeMessages(133);
            this.playerState = isPlaying() ? 3 : 4;
            updatePlayerState();
        }
        return false;
    }

    /** Message 133 tells of no data unless data arrives within ms. */
    void setNoDataTimeout(int ms) {
        this.handler.removeMessages(133);
        this.handler.sendEmptyMessageDelayed(133, ms);
    }

    @Override
    public void onTimedText(IMediaPlayerInter mp, String text) {
        if (this.subtitleController == null) {
            this.subtitleController = new SubtitleController(this.videoView);
            this.handler.sendEmptyMessage(132);
        }
        this.handler.obtainMessage(128, text).sendToTarget();
    }

    @Override
    public void onVideoStartShowing(IMediaPlayerInter mp) {
        super.onVideoStartShowing(mp);
        this.playerStat.computeFirstFrameTime();
        this.uiController.notifyOperationStartShowing();
        this.proxy.onVideoStartShowing();
    }

    @Override
    public void releaseVideo(int playerType, boolean force) {
        if (force || (this.mediaPlayer != null && this.mediaPlayer.getPlayerType().value() == playerType)) {
            releasePlayer(force);
        }
    }

    /** Gives the decoder back, e.g. while the host's camera runs; play starts it again. */
    public void releasePlayer(boolean force) {
        LogUtils.d(TAG, "releasePlayer " + force);
        if (this.mediaPlayer != null && this.videoInfo != null) {
            this.videoInfo.mPostion = this.isCompleted ? 0 : getCurrentPosition();
        }
        pauseMedia();
        resetDecoder();
        this.released = true;
        if (this.preloadTask != null) {
            BackgroundExecutor.getInstance().execute(new CacheClearTask(this, this.preloadTask.getUrl()));
        }
        this.playerState = -1;
        updatePlayerState();
    }

    /** Leaves the video for good: the view goes, the controls and the player are released. */
    public void doExitPlay(boolean immediate) {
        if (this.destroyed) {
            return;
        }
        LogUtils.d(TAG, "doExitPlay " + immediate);
        if (isPlaying() || this.state == 2) {
            this.episodeManager.reportEpisodeState();
        }
        reportPlayStat();
        this.playerStat.reportClose();
        resetDecoder();
        if (this.preloadTask != null) {
            BackgroundExecutor.getInstance().execute(new CacheReleaseTask(this, this.preloadTask.getUrl()));
        }
        leaveFullscreen();
        this.screenController.releaseWindow();
        ViewParent parent = this.videoView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this.videoView);
        }
        // mode 107 gave the page the same-layer panel instead
        if (getScreenMode() == 107 && getSubtitleLayout().getParent() instanceof ViewGroup) {
            ((ViewGroup) getSubtitleLayout().getParent()).removeView(getSubtitleLayout());
        }
        this.uiController.setDestroyed();
        this.uiController.release();
        this.videoView.unregisterConfigReceiver();
        this.h5SurfaceCreator.discardSurface();
        this.handler.removeCallbacksAndMessages(null);
        this.destroyed = true;
        this.released = true;
        this.active = false;
        if (this.proxy instanceof SniffVideoProxy) {
            ((SniffVideoProxy) this.proxy).onPlayerDestroyed(this);
        }
        VideoManager.getInstance().destroyVideoPlayer(this);
    }

    /** Fullscreen back to the page when it can play inline, else the player exits. */
    public void requestExit() {
        if (isFullscreenMode() && canExitFullscreen()) {
            switchScreen(101);
        } else {
            doExitPlay(true);
        }
    }

    public void hidePlayer() {
        pauseBySystem();
        this.videoView.setVisibility(View.INVISIBLE);
    }

    // ---- activation

    /** Made the active player by VideoManager.requestActive. */
    public void onEnterLiteWnd() {
        this.active = true;
        VideoServiceClient.getInstance().requestActive();
        if ((this.pendingStart || this.pausedBySystem) && !this.appBackground) {
            startMedia();
        }
    }

    /** Another player became active. */
    public void clearActiveFlag() {
        LogUtils.d(TAG, "clearActiveFlag");
        this.active = false;
        pauseBySystem();
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isPlayerEnvType7() {
        return this.playerEnv.getPlayerEnvType() == 7;
    }

    public boolean belongsTo(Activity activity) {
        return getActivity() == activity;
    }

    public void onActivityPause(Activity activity) {
        if (belongsTo(activity)) {
            this.appBackground = true;
            if (getScreenMode() != 103) {
                pauseBySystem();
            }
        }
    }

    public void onActivityResume(Context context, boolean forceResume) {
        // Another activity's resume leaves a player of a paused activity paused; the lite window
        // floats over every activity and goes on.
        if (context != null && context != getActivity() && getScreenMode() != 103) {
            return;
        }
        this.appBackground = false;
        if (this.screenController.isSwitchPending()) {
            this.screenController.setSwitchPending(false);
            this.screenController.switchScreenMode(getDefaultScreenMode(), true);
        }
        resumeIfActive();
    }

    public void onApplicationStop() {
        this.appBackground = true;
        reportPlayStat();
    }

    public void onScreenOff() {
        pauseBySystem();
    }

    public void onScreenOn() {
        if (getScreenMode() == 103) {
            resumeIfActive();
        }
    }

    /** Audio focus was lost to another app. */
    public void onFullScreenRequested() {
        pauseBySystem();
    }

    public void pauseForCallRing() {
        pauseBySystem();
    }

    public void onViewVisible() {
        resumeIfActive();
    }

    public void onViewInvisible() {
        if (getScreenMode() == 101) {
            pauseBySystem();
        }
    }

    public void onContainerVisibilityChanged(WonderVideoView view, int visibility) {
        if (visibility == View.VISIBLE) {
            this.screenController.onWindowShown();
        }
    }

    public boolean isAppBackground() {
        return this.appBackground;
    }

    public boolean moveTaskForeground() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) this.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        am.moveTaskToFront(activity.getTaskId(), 0);
        return true;
    }

    public void onNetworkSwitch() {
        LogUtils.d(TAG, "onNetworkSwitch wifi " + isWifiNetwork());
        this.statReporter.updateNetType();
        this.playerStat.updateNetType();
        this.uiController.updateSystemStatus();
    }

    /** The followed drama of url has new episodes. */
    public void onChaseVideoChanged(String url) {
        if (TextUtils.equals(url, getWebUrl())) {
            this.handler.obtainMessage(125, url).sendToTarget();
        }
    }

    // ---- screens

    public void switchScreen(int mode) {
        this.screenController.switchScreenMode(mode, false);
    }

    public int getScreenMode() {
        return this.screenController.getScreenMode();
    }

    /**
     * The mode to go back to: the last one left other than the lite window, or the default
     * fullscreen mode while that last one is the current mode.
     */
    public int getPreviousScreenMode() {
        return this.previousScreenMode != getScreenMode() ? this.previousScreenMode : getDefaultScreenMode();
    }

    public int getDefaultScreenMode() {
        return 102;
    }

    public int getLandscapeScreenMode() {
        return 102;
    }

    public boolean isFullscreenMode() {
        return isFullscreenModeId(getScreenMode());
    }

    /** 101 needs a page that plays inline, 103 the lite-window feature (256) and an overlay. */
    public boolean isScreenModeAllowed(int mode) {
        switch (mode) {
            case 101:
                return this.proxy.canPagePlay();
            case 103:
                return this.featureSupport.isSupport(256) && this.screenController.canAttach(this.appContext);
            case 102:
            case 104:
            case 105:
            case 106:
            case 107:
                return true;
            default:
                return false;
        }
    }

    /** Leaving a fullscreen mode for the page takes the view out of the activity's window first. */
    void onScreenModeChanging(int fromMode, int toMode) {
        LogUtils.d(TAG, "onScreenModeChanging " + fromMode + " to " + toMode);
        if (isFullscreenModeId(fromMode) && !isFullscreenModeId(toMode) && toMode != 103) {
            this.screenController.resetWindow();
        }
    }

    void afterScreenModeChanged(int fromMode, int toMode) {
        if (fromMode != 0 && fromMode != 103) {
            this.previousScreenMode = fromMode;
        }
        String tag = TAG + hashCode();
        if (isFullscreenModeId(toMode)) {
            VideoScreenManager.getInstance().enterFullscreen(tag, this.playerEnv);
            if (toMode != 104) {
                VideoScreenManager.getInstance().requestScreen(tag, toMode == 102 ? 2 : 3, this.playerEnv);
            }
            this.rotationListener.enable();
        } else if (isFullscreenModeId(fromMode)) {
            leaveFullscreen();
        }
        if (isToastMode() && (toMode == 101 || fromMode == 101)) {
            showToastView(true);
        }
        this.videoView.setVisibility(View.VISIBLE);
        this.videoView.refreshFrameMode();
        this.uiController.onScreenChanged(fromMode, toMode);
    }

    private void leaveFullscreen() {
        String tag = TAG + hashCode();
        VideoScreenManager.getInstance().exitFullscreen(tag, this.playerEnv);
        VideoScreenManager.getInstance().exitScreenRequest(tag, this.playerEnv);
        this.rotationListener.disable();
    }

    /** A new mode may need another surface holder. */
    void rebuildSurface() {
        if (this.mediaPlayer != null) {
            this.surfaceProvider.requestSurface(this.decodeType, false, false);
        }
    }

    public void setScreenListener(GestureDispatcher dispatcher) {
        this.screenController.setGestureListener(dispatcher);
        dispatcher.setLiteWindow(this.screenController.getLiteWindowController());
    }

    /** The lite window's bounds, for gestures that move it. */
    public WindowManager.LayoutParams getLayoutParams() {
        return this.screenController.windowHelper.layoutParams;
    }

    public void onGestureStart() {
        this.screenController.startWindowMove();
    }

    /** Touches that are no tap on the inline video go to the page beneath it, e.g. to scroll. */
    public void dispatchTouchEvent(MotionEvent event) {
        ViewParent parent = this.videoView.getParent();
        if (parent instanceof View) {
            MotionEvent e = MotionEvent.obtain(event);
            e.offsetLocation(this.videoView.getLeft(), this.videoView.getTop());
            ((View) parent).onTouchEvent(e);
            e.recycle();
        }
    }

    @Override
    public void setScreenLocked(boolean locked) {
        this.screenLocked = locked;
    }

    public boolean isFullScreenLocked() {
        return this.screenLocked;
    }

    public boolean isTouchDisabled() {
        return this.screenController.isSwitchPending();
    }

    /** The module runs fullscreen itself rather than through the page's standard fullscreen. */
    public boolean isStandardFullScreen() {
        return false;
    }

    public boolean isInProxyEnv() {
        return getProxyType() == 1;
    }

    /** Proxy types 2 and 3 keep the view in a window of their own. */
    public boolean isProxyBacked() {
        return getProxyType() == 2 || getProxyType() == 3;
    }

    public boolean isHardwareAccelerated() {
        return this.videoView.isHardwareAccelerated();
    }

    public boolean canSwitchFullScreen() {
        return isScreenModeAllowed(getDefaultScreenMode());
    }

    public boolean canSwitchToWindow() {
        return isScreenModeAllowed(103);
    }

    public boolean shouldUseProxyPlayer() {
        return canSwitchToWindow();
    }

    public boolean canExitFullscreen() {
        return isScreenModeAllowed(101);
    }

    public boolean supportsRotation() {
        return isFullscreenMode();
    }

    public boolean isLandscape() {
        return this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void onOrientationChanged(int orientation) {
        LogUtils.d(TAG, "onOrientationChanged " + orientation);
        this.videoView.refreshFrameMode();
    }

    void adjustPaddingForNotch(int oldRotation, int newRotation) {
        this.uiController.onRotationChanged(oldRotation, newRotation);
    }

    public void updateNavigationBarStatus(WonderVideoView view) {
        if (isFullscreenMode() || getScreenMode() == 107) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void onPanelWindowChanged(View panel) {
        if (getScreenMode() == 107) {
            updateNavigationBarStatus(this.videoView);
        }
    }

    public boolean hasNotchDevice() {
        Activity activity = getActivity();
        if (Build.VERSION.SDK_INT < 28 || activity == null) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public int getNotchHeight() {
        return hasNotchDevice() ? (int) VideoManager.getInstance().getVideoHost().getStatusBarHeight() : 0;
    }

    /** The activity lays itself out in the cutout, so the controls need no padding for it. */
    public boolean isCutoutHandled() {
        Activity activity = getActivity();
        return Build.VERSION.SDK_INT >= 28 && activity != null
                && activity.getWindow().getAttributes().layoutInDisplayCutoutMode
                == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    /** The room beside the video taken by a notch. */
    public int getExtraWidth() {
        return getNotchHeight();
    }

    public int getExtraHeight() {
        return getNotchHeight();
    }

    // ---- views and surfaces

    public View getCustomView() {
        return this.videoView;
    }

    @Override
    public View getRenderView() {
        return this.videoView;
    }

    public View getVideoView() {
        return this.videoView;
    }

    public ContainerView getVideoSurface() {
        return this.videoView;
    }

    /** The panel that mode 107 lays over the page's own video. */
    public View getSubtitleLayout() {
        return this.uiController.getFullScreenView();
    }

    @Override
    public ViewGroup getPlayerContainer() {
        return this.videoView;
    }

    public View getGestureTarget() {
        return this.videoView;
    }

    public void addPlayerView(View view, ViewGroup.LayoutParams lp) {
        if (view.getParent() == null) {
            this.videoView.addView(view, lp);
        }
    }

    public void removePlayerView(View view) {
        this.videoView.removeView(view);
    }

    public void showToastView(boolean show) {
        View overlay = this.uiController.getControlOverlay();
        // the small panel lies over the inline video of play mode 1 only
        if (show && isToastMode() && getScreenMode() == 101) {
            addPlayerView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            removePlayerView(overlay);
        }
    }

    public void onToastLayoutChanged(VideoInlinePanel panel, int visibility) {
        if (visibility == View.VISIBLE && isToastMode()) {
            this.uiController.hideControls();
        }
    }

    /** Mode 107 draws into the page's SurfaceTexture; other modes into the player's own view. */
    VideoSurfaceCreatorBase getActiveSurfaceCreator() {
        return isWebViewSurfaceMode() ? this.h5SurfaceCreator : this.videoView.getSurfaceCreator();
    }

    public boolean isWebViewSurfaceMode() {
        return getScreenMode() == 107;
    }

    /** The page's answer to VideoProxyDefault.createSurfaceTexture. */
    public void setSurfaceTexture(Object surfaceTexture) {
        this.h5SurfaceCreator.setSurfaceTexture(surfaceTexture);
    }

    /**
     * A SurfaceView's surface exists only from surfaceCreated on: until then the player gets none,
     * and onSurfaceCreated attaches it.
     */
    @Override
    public void attachSurface() {
        Surface surface = this.surfaceProvider.getSurface();
        if (surface != null && surface.isValid()) {
            super.attachSurface();
        }
    }

    void onSurfaceCreated() {
        LogUtils.d(TAG, "onSurfaceCreated");
        if (this.mediaPlayer != null) {
            attachSurface();
        }
    }

    void onSurfaceSizeChanged(int width, int height) {
        LogUtils.d(TAG, "onSurfaceSizeChanged " + width + "x" + height);
        this.videoView.updateSurfaceSize();
    }

    void clearSurfaceState() {
        this.surfaceAttached = false;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSurface(null);
        }
    }

    /** The surface holder changed: the player draws into the new one once it exists. */
    public void notifySurfaceSwitched() {
        clearSurfaceState();
    }

    public void resetSurfaceState() {
        clearSurfaceState();
        rebuildSurface();
    }

    public void postDelayedRunnable() {
        this.handler.postDelayed(new ViewInvalidateTask(this), 200L);
    }

    /**
     * Where the GL surface panel (surface type 2) takes its Surface from: the creator that turns a
     * SurfaceTexture handed to setSurfaceTexture into one.
     */
    public VideoSurfaceCreatorBase getRenderParam() {
        return this.h5SurfaceCreator;
    }

    public void setVideoRatio(int ratio) {
        this.videoView.updateVideoFrameMode(ratio);
    }

    public void showVolumePanel() {
        AudioManager am = (AudioManager) this.appContext.getSystemService(Context.AUDIO_SERVICE);
        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
    }

    public boolean isVolumePanelEnabled() {
        return isFullscreenMode();
    }

    public void setVrType(int type) {
        this.vrType = type;
    }

    public int getVrType() {
        return this.vrType;
    }

    public boolean isVrMode() {
        return this.vrType != 0;
    }

    public void releaseVrController() {
        this.vrType = 0;
    }

    /** The module draws no VR scene, so the control view takes no VR group. */
    public void attachVrGroup(VideoMediaControllerView view) {
        LogUtils.d(TAG, "attachVrGroup: no VR renderer");
    }

    // ---- state for the controls

    void updatePlayerState() {
        this.uiController.updateUIState(this.playerState);
    }

    public int getPlayerState() {
        return this.playerState;
    }

    public int getPrepareState() {
        return this.state;
    }

    /** 1 while the video is prepared and not in error, so its recommendations may show, else 0. */
    public int getCurrentState() {
        return isInPlaybackState() ? 1 : 0;
    }

    public boolean isPlaying() {
        return this.mediaPlayer != null && this.state == 2 && this.mediaPlayer.isPlaying();
    }

    public boolean isInPlaybackState() {
        return this.mediaPlayer != null && this.state == 2 && !this.hasError;
    }

    public boolean isPlayerReady() {
        return this.state == 2;
    }

    public boolean isStopped() {
        return this.mediaPlayer == null || this.playerState == 4 || this.playerState == 8;
    }

    public boolean hasReceivedData() {
        return this.bufferPercent > 0 || this.state == 2;
    }

    public boolean isReleased() {
        return this.released;
    }

    @Override
    public boolean isDestroyed() {
        return this.destroyed;
    }

    public boolean isSeekDisabled() {
        return isLiveStream() || !isInPlaybackState();
    }

    public boolean isNormalPlayMode() {
        return !isToastMode();
    }

    /** Played mode 1 is the small inline panel, which shows errors as toasts. */
    public boolean isToastMode() {
        return this.playMode == 1;
    }

    public int getPlayerMode() {
        return this.playMode;
    }

    public boolean isPageReady() {
        return this.videoInfo != null;
    }

    /** A host env (5) on a restricted network allows no extra actions. */
    public boolean isRestrictedMode() {
        return this.playerEnv.getPlayerEnvType() == 5 && NetworkUtils.isRestricted(this.appContext);
    }

    public boolean isControlsDisabled() {
        return this.screenLocked;
    }

    /** The players of this module play no adverts before the video. */
    public boolean isInAdMode() {
        return false;
    }

    public boolean isMiniQbMode() {
        return this.playerEnv.getPlayerEnvType() == 5;
    }

    public int getMiniQbSourcePosId() {
        return this.videoInfo != null ? this.videoInfo.mExtraData.getInt("PosID", -1) : -1;
    }

    public boolean isPlayerInMyVideo() {
        return this.videoInfo != null && this.videoInfo.mFromWhere == 1;
    }

    /** No player is handed across processes here. */
    public boolean isCrossingPlayerPending() {
        return false;
    }

    @Override
    public boolean isCrossed() {
        return false;
    }

    public boolean isWifiNetwork() {
        return NetworkTypeMonitor.getInstance().isWifi();
    }

    public boolean isLocalOrAliasUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return scheme == null || "file".equals(scheme) || "content".equals(scheme);
    }

    public boolean isLocalVideo() {
        return isLocalOrAliasUrl(this.videoUrl);
    }

    @Override
    public boolean isLiveStream() {
        return this.liveStreamFlag || (this.mediaPlayer != null && this.state == 2
                && (this.mediaPlayer.isLiveStreaming() || this.mediaPlayer.getDuration() <= 0));
    }

    public boolean canDownloadVideo() {
        return !isLocalVideo() && !isLiveStream() && URLUtil.isNetworkUrl(this.videoUrl);
    }

    /** No site list forbids downloads here. */
    public boolean isDownloadBlackSite() {
        return false;
    }

    public boolean isShareEnabled() {
        return URLUtil.isNetworkUrl(getWebUrl());
    }

    public boolean isVideoUrlChanged() {
        return this.videoUrlChanged;
    }

    // ---- what the video is

    @Override
    public H5VideoInfo getVideoInfo() {
        return this.videoInfo;
    }

    @Override
    public String getVideoUrl() {
        return this.videoUrl;
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }

    @Override
    public String getWebUrl() {
        return this.videoInfo != null ? this.videoInfo.mWebUrl : null;
    }

    @Override
    public String getTitle() {
        return this.videoInfo != null ? this.videoInfo.mWebTitle : null;
    }

    /** The page's host names the source. */
    public String getSourceName() {
        String url = getWebUrl();
        return url != null ? Uri.parse(url).getHost() : null;
    }

    /** Where the info came from (H5VideoInfo.mFromWhere). */
    public int getSourceType() {
        return this.videoInfo != null ? this.videoInfo.mFromWhere : 0;
    }

    /** 2 live, 1 local file, 0 on demand. */
    public int getVideoType() {
        return isLiveStream() ? 2 : (isLocalVideo() ? 1 : 0);
    }

    /** Where the video came from, as text for the download requests. */
    public String getVideoFromSp() {
        return String.valueOf(getSourceType());
    }

    public int getVideoID() {
        H5VideoEpisodeInfo episode = this.episodeManager.episodeInfo;
        return episode != null ? (int) StringUtils.parseLong(episode.mVideoId, 0) : 0;
    }

    @Override
    public int getProxyType() {
        return this.proxy.getProxyType();
    }

    public String getData(int key) {
        return this.mediaPlayer != null ? this.mediaPlayer.getData(key) : null;
    }

    public IMediaPlayer.PlayerType getPlayerType() {
        return this.playerType;
    }

    @Override
    public int getCurrentPosition() {
        return this.mediaPlayer != null && this.state == 2 ? this.mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return this.mediaPlayer != null && this.state == 2 ? this.mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getVideoWidth() {
        return this.videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return this.videoHeight;
    }

    public int getBufferPercent() {
        return this.bufferPercent;
    }

    /** Bytes per second, -1 when the player cannot tell. */
    public int getDownloadSpeed() {
        return this.mediaPlayer != null ? this.mediaPlayer.getCurrentSpeed() : -1;
    }

    public long getFileSize() {
        if (isLocalVideo()) {
            return new File(Uri.parse(this.videoUrl).getPath()).length();
        }
        return this.mediaPlayer != null ? this.mediaPlayer.getFileSize() : 0;
    }

    public String getPlayerExtraInfo() {
        return "playertype=" + this.playerType + ";playerstate=" + this.playerState + ";";
    }

    /** The players here offer no subtitle tracks to choose; timed text shows by itself. */
    public int getSubtitleCount() {
        return 0;
    }

    public int getCurrentSubtitle() {
        return -1;
    }

    public void switchSubtitle(int index) {
        LogUtils.d(TAG, "switchSubtitle " + index + ": the video has no subtitle tracks");
    }

    /** The clarity index chosen for the episode (message 218). */
    @Override
    public int getFeatureFlag() {
        return this.featureFlag;
    }

    /**
     * How many clarities the video has to choose from: those of video_hd_items_list for an
     * episode that keeps its clarity (drama types 1 and 2, see H5VideoEpisodeLoader), which
     * message 218 switches; none for another url.
     */
    public int getWebUrlPosition() {
        H5VideoEpisodeInfo episode = this.episodeManager.episodeInfo;
        if (episode == null || (episode.mDramaType != 1 && episode.mDramaType != 2) || isLiveStream() || isLocalVideo()) {
            return 0;
        }
        return VideoResources.getStringArray("video_hd_items_list").length;
    }

    public void sendCommand(int what, Integer value) {
        if (what == 218 && value != null) {
            this.featureFlag = value.intValue();
        }
        this.handler.obtainMessage(what, value).sendToTarget();
    }

    /** The host hands the module no web view of its page. */
    public IVideoWebViewProxy getWebViewProxy() {
        return null;
    }

    public Object invokeMethod(String method, Bundle data) {
        return this.proxy.invokeWebViewClientMiscCallBackMethod(method, data);
    }

    public IPopAdvController getPopAdvController() {
        return this.uiController.getPopAdvController();
    }

    public FrameLayout createAdContainerLayout() {
        return this.uiController.createAdContainerLayout();
    }

    public void handleAdContainer(int type, Bundle bundle) {
        this.uiController.handleAdContainer(type, bundle);
    }

    /** Ability dialogs open over a paused video. */
    public void onAbilityOpened() {
        if (isPlaying()) {
            dispatchPauseByUser(3);
        }
    }

    public void openWebUrl(String url) {
        this.handler.obtainMessage(117, url).sendToTarget();
    }

    public void showErrorToast(String text) {
        VideoManager.getInstance().getVideoHost().showToast(text, Toast.LENGTH_SHORT);
    }

    // ---- ip statistics

    /** Looks up the video host's address for the statistics (message 300). */
    public void requestIp() {
        this.pendingIpUrl = this.videoUrl;
        if (!TextUtils.isEmpty(this.pendingIpUrl) && !isLocalVideo()) {
            BackgroundExecutor.getInstance().execute(new DomainIpResolveTask(this, this.pendingIpUrl));
        }
    }

    CharSequence getPendingIpUrl() {
        return this.pendingIpUrl;
    }

    // ---- episodes

    public H5VideoEpisodeInfo getEpisodeInfo() {
        return this.episodeManager.getEpisodeInfo();
    }

    public boolean hasEpisodes() {
        H5VideoEpisodeInfo episode = this.episodeManager.episodeInfo;
        return episode != null && episode.hasEpisodes();
    }

    public boolean isShowEpisodesButton() {
        return hasEpisodes();
    }

    /** A local file stands in as an episode of its folder. */
    public H5VideoEpisodeInfo getLocalFileToEpisodeInfo() {
        if (!isLocalVideo()) {
            return null;
        }
        H5VideoEpisodeInfo episode = new H5VideoEpisodeInfo();
        File file = new File(Uri.parse(this.videoUrl).getPath());
        episode.mDramaId = file.getParent();
        episode.mTitle = file.getName();
        episode.mVideoUrl = this.videoUrl;
        episode.mWebUrl = this.videoUrl;
        episode.mTotalTime = getDuration();
        episode.mPlayedTime = getCurrentPosition();
        return episode;
    }

    // ---- PlayerHost

    @Override
    public void resumePlayback() {
        dispatchPlay(0);
    }

    @Override
    public boolean isPlaybackCompleted() {
        return this.isCompleted;
    }

    @Override
    public void onNetworkChanged() {
        onNetworkSwitch();
    }

    @Override
    public void onEnterLiteWindow() {
        switchScreen(103);
    }

    @Override
    public void updateTitle() {
        updatePlayerState();
    }

    @Override
    public boolean onViewAdded(View view, View child) {
        return false;
    }

    @Override
    public boolean onViewRemoved(View view, View child) {
        return false;
    }

    @Override
    public void onStartStopHook() {
        LogUtils.d(TAG, "onStartStopHook");
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        this.videoView.setVideoSize(width, height, 0, 0);
    }

    @Override
    public Activity getActivity() {
        Activity activity = this.playerEnv.getVideoMountedActivity();
        if (activity == null && this.context instanceof Activity) {
            activity = (Activity) this.context;
        }
        return activity;
    }

    @Override
    public boolean hasPlaylistNext() {
        return this.localFileLister != null && this.localFileLister.fetchNextLocalInfo();
    }

    @Override
    public void onEpisodeInfoLoaded(H5VideoEpisodeInfo episode, boolean notify) {
        if (episode != null && episode.mSubId < 0) {
            // found by its page, which names no episode: message 130 takes the drama's current one
            this.handler.sendEmptyMessage(130);
        }
        if (notify) {
            updatePlayerState();
        }
        if (episode != null && episode == this.episodeManager.cachedEpisodeInfo) {
            // the lookup of the next episode answered: play it after completion, else preload it
            if (this.isCompleted) {
                playNext();
            } else {
                preloadNextEpisode();
            }
        }
    }

    /** Message 217: the decoder plug-in could not be had, so the system player plays. */
    @Override
    public void onDownloadSoFailed(String downloadUrl) {
        LogUtils.d(TAG, "onDownloadSoFailed " + downloadUrl);
        this.playerType = IMediaPlayer.PlayerType.SYSTEM_PLAYER;
        startPlayer(IMediaPlayer.DecodeType.UNKNOW, false);
    }

    @Override
    public int getCarrierMode() {
        return VideoManager.getInstance().getVideoHostType();
    }

    /** The page asks for no history with extra "privateMode". */
    @Override
    public boolean isPrivateMode() {
        return this.videoInfo != null && this.videoInfo.mExtraData.getBoolean("privateMode");
    }

    /** The module knows no user account, so every user is a guest. */
    @Override
    public boolean isGuestUser() {
        return true;
    }

    /**
     * The video files beside a local one, in name order, to play on after it.
     */
    static class LocalFileLister {
        private final File current;
        private File next;

        LocalFileLister(File current) {
            this.current = current;
        }

        boolean fetchNextLocalInfo() {
            this.next = null;
            File dir = this.current.getParentFile();
            String name = this.current.getName();
            String ext = name.substring(name.lastIndexOf('.') + 1);
            File[] files = dir != null ? dir.listFiles() : null;
            if (files == null) {
                return false;
            }
            Arrays.sort(files);
            for (File f : files) {
                if (f.isFile() && f.getName().compareTo(name) > 0 && f.getName().endsWith("." + ext)) {
                    this.next = f;
                    break;
                }
            }
            return this.next != null;
        }

        H5VideoInfo getNextVideoInfo() {
            if (this.next == null) {
                return null;
            }
            H5VideoInfo info = new H5VideoInfo();
            info.mVideoUrl = Uri.fromFile(this.next).toString();
            info.mWebUrl = info.mVideoUrl;
            info.mWebTitle = this.next.getName();
            return info;
        }
    }

    /**
     * Shows the video's timed text at the bottom of the video view (messages 128 and 132).
     */
    static class SubtitleController {
        private final WonderVideoView parent;
        private final TextView textView;

        SubtitleController(WonderVideoView parent) {
            this.parent = parent;
            this.textView = new TextView(parent.getContext());
            this.textView.setTextColor(0xffffffff);
            this.textView.setGravity(Gravity.CENTER);
        }

        void addSubtitleView() {
            if (this.textView.getParent() == null) {
                this.parent.addView(this.textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
        }

        void showTextSubtitle(String text) {
            this.textView.setText(text);
        }
    }
}
