/*
 * Runs on the given Looper and turns numbered messages into changes on the shared H5VideoPlayer:
 * state and stat values, decoder restarts, error display, subtitles, episode switches and CDN IP
 * recording. Message 130 reloads the current episode even after destroy. Every other message is
 * dropped once destroyed is set. Case 213 retries failed playback with the system player when the
 * request allows it, and otherwise reports the error directly. Each case reads and writes player
 * fields from the looper's thread.
 */
package com.tencent.mtt.video.internal.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.common.utils.CpuInfoUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.browser.export.data.H5VideoEpisodeInfo;
import com.tencent.mtt.video.internal.engine.PlayerEngineConfig;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.media.DecodeTypeHelper;
import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.resource.VideoResources;
import com.tencent.tbs.common.stat.TBSStatManager;

class PlayerMessageHandler extends Handler {
    final H5VideoPlayer player;

    PlayerMessageHandler(final H5VideoPlayer player, final Looper looper) {
        super(looper);
        this.player = player;
    }

    @Override
    public void handleMessage(final Message msg) {
        // Handled even when the player has already been destroyed
        if (msg.what == 130) {
            // 130 has no switch case, so on a live player it then falls to default.
            this.player.episodeManager.loadCurrentEpisode();
        }
        // Every later message is ignored after destroy, so no state change reaches a torn-down
        // player.
        if (this.player.destroyed) {
            return;
        }
        switch (msg.what) {
            case 109: {
                LogUtils.d("H5VideoPlayer", "H5VideoPlayer::handleMessage(MSG_DOWNLOAD_SO_START): MaxSize=" + msg.arg1);
                // State 1 is published to stats and the UI before the download progress resets to
                // 0.
                this.player.playerState = 1;
                this.player.statReporter.setValue("PlayerState", this.player.playerState);
                this.player.updatePlayerState();
                this.player.uiController.setSoDownloadProgress(0);
                break;
            }
            case 110: {
                // Progress can arrive without a prior start message; state 1 is published once and
                // not on each update.
                if (this.player.playerState != 1) {
                    this.player.playerState = 1;
                    this.player.statReporter.setValue("PlayerState", this.player.playerState);
                    this.player.updatePlayerState();
                }
                this.player.uiController.setSoDownloadProgress(msg.arg1);
                break;
            }
            case 111: {
                this.player.playerState = 7;
                this.player.statReporter.setValue("PlayerState", 7);
                // envTypeFlag receives the elapsed-realtime moment of the switch to state 7.
                this.player.envTypeFlag = SystemClock.elapsedRealtime();
                this.player.updatePlayerState();
                break;
            }
            case 113: {
                this.player.playerState = 9;
                this.player.statReporter.setValue("PlayerState", 9);
                this.player.updatePlayerState();
                break;
            }
            case 114: {
                VideoManager.getInstance().requestActive(this.player);
                break;
            }
            case 117: {
                // Playback is exited before the URL opens; a null or non-String obj leaves url
                // null, and openUrl is still called with it.
                this.player.doExitPlay(true);
                String url = null;
                if (msg.obj != null && msg.obj instanceof String) {
                    url = (String)msg.obj;
                }
                if (this.player.isAppBackground()) {
                    this.player.playerEnv.reqMoveTaskForeground();
                }
                VideoManager.getInstance().getVideoHost().openUrl(url, false);
                break;
            }
            case 124: {
                // arg1 carries the progress value.
                this.player.handleProgress(msg.arg1);
                break;
            }
            case 125: {
                // A null or non-String obj is ignored.
                if (msg.obj != null && msg.obj instanceof String) {
                    this.player.episodeManager.sendRequestMessage((String)msg.obj);
                    break;
                }
                break;
            }
            case 126: {
                int error = msg.arg1;
                final int extra = msg.arg2;
                // Shows error 207 instead when crossing failed, or when a supported CPU uses the
                // system player on a local or alias URL and the decoder plug-in is not loaded. The
                // fatal flag is still taken from extra.
                if (this.player.crossingFailed || (CpuInfoUtils.isSupportedCPU() && this.player.playerPlugin != null && !this.player.playerPlugin.isHardwareDecodeReady() && this.player.playerType == IMediaPlayer.PlayerType.SYSTEM_PLAYER && this.player.isLocalOrAliasUrl(this.player.videoUrl))) {
                    error = 207;
                    // Setting liveStreamFlag here later sends case 213 down its direct error path.
                    this.player.liveStreamFlag = true;
                }
                this.player.uiController.showError(error, extra, H5VideoPlayer.isFatalErrorCode(extra));
                break;
            }
            case 128: {
                // Subtitle text arrives as a String obj; other payloads, or a missing controller,
                // are ignored.
                if (this.player.subtitleController != null && msg.obj != null && msg.obj instanceof String) {
                    this.player.subtitleController.showTextSubtitle((String)msg.obj);
                    break;
                }
                break;
            }
            case 129: {
                if (this.player.uiController != null) {
                }
                break;
            }
            case 132: {
                if (this.player.subtitleController != null) {
                    this.player.subtitleController.addSubtitleView();
                    break;
                }
                break;
            }
            case 133: {
                // The toast and the Wi-Fi stat only happen during playback, but
                // setNoDataTimeout(10000) runs in either case.
                if (this.player.isPlaying()) {
                    this.player.uiController.makeText(VideoResources.getString("video_no_data_tips"));
                    if (this.player.isWifiNetwork()) {
                        TBSStatManager.getInstance().userBehaviorStatistics("ADNT72");
                    }
                }
                LogUtils.d("H5VideoPlayer", "MSG_SHOW_NO_DATA_TIPS");
                this.player.setNoDataTimeout(10000);
                break;
            }
            case 135: {
                try {
                    // Applies to the calling thread, which is this looper's thread.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 211: {
                // The decoder is reset before the restart: the wonder player asks DecodeTypeHelper
                // for a decode type, and any other player type starts with UNKNOW.
                this.player.resetDecoder();
                final IMediaPlayer.DecodeType defaultType = IMediaPlayer.DecodeType.UNKNOW;
                final IMediaPlayer.DecodeType decodeType = this.player.playerType == IMediaPlayer.PlayerType.WONDER_PLAYER
                        ? DecodeTypeHelper.getDecodeType(this.player.appContext) : defaultType;
                this.player.startPlayer(decodeType, true);
                break;
            }
            case 213: {
                LogUtils.d("H5VideoPlayer", "H5VideoPlayer::handleMessage(SHOWPLAYERERROR)");
                // Env type 6 forces the direct error path below, as a set liveStreamFlag does.
                if (this.player.playerEnv.getPlayerEnvType() == 6) {
                    this.player.liveStreamFlag = true;
                }
                // The direct error path is taken for no video view, a request type other than 1,
                // or a set liveStreamFlag; the player is marked released before the error is
                // reported.
                if (this.player.videoView == null || this.player.requestType != 1 || this.player.liveStreamFlag) {
                    this.player.released = true;
                    // Error 3014 after a failed crossing clears crossingFailed and reports system
                    // code -10117.
                    if (this.player.crossingFailed && msg.arg2 == 3014) {
                        this.player.crossingFailed = false;
                        this.player.systemErrorCode = -10117;
                    }
                    this.player.handlePlayerError(msg.arg1, msg.arg2);
                    break;
                }
                // Fallback path: arg2 from 1 to 16 maps to -10301..-10316 (arg2 5 gives -10305),
                // -10299 passes through, and any other value stays -10300.
                this.player.systemErrorCode = -10300;
                if (msg.arg2 >= 1 && msg.arg2 <= 16) {
                    this.player.systemErrorCode = -10300 - msg.arg2;
                }
                if (msg.arg2 == -10299) {
                    this.player.systemErrorCode = -10299;
                }
                // With fallback disabled, remote URLs stop here with error 3012 and code -10110;
                // local or alias URLs still fall back.
                if (!PlayerEngineConfig.getInstance().isFallbackEnabled() && !this.player.isLocalOrAliasUrl(this.player.videoUrl)) {
                    this.player.released = true;
                    this.player.systemErrorCode = -10110;
                    this.player.handlePlayerError(msg.arg1, 3012);
                    this.player.reportError(null, -22003, 3012, null);
                    break;
                }
                // Retry with the system player
                this.player.playerType = IMediaPlayer.PlayerType.SYSTEM_PLAYER;
                this.player.resetDecoder();
                this.player.startPlayer(IMediaPlayer.DecodeType.UNKNOW, true);
                // Keeps the last digit and moves the count into 10..19, so 3 becomes 13, 13 stays
                // 13 and 25 becomes 15.
                this.player.statReporter.retryCount = this.player.statReporter.retryCount % 10 + 10;
                break;
            }
            case 216: {
                // The surface is hidden before error 201 with extra 1 is reported; released is set
                // after the report.
                if (this.player.videoView != null) {
                    this.player.videoView.hideSurfaceView();
                }
                this.player.handlePlayerError(201, 1);
                this.player.released = true;
                break;
            }
            case 217: {
                this.player.onDownloadSoFailed((String)msg.obj);
                break;
            }
            case 218: {
                // obj holds the episode index. The index is stored as selected for the episode's
                // video id, and the episode then replays with a fresh extra Bundle flagged
                // switchHD. A null episode or a null index does nothing.
                final H5VideoEpisodeInfo episode = this.player.getEpisodeInfo();
                if (episode != null) {
                    final Integer i = (Integer)msg.obj;
                    if (i != null) {
                        VideoManager.getInstance().getH5VideoDataManager().setSelectedIndex(episode.mVideoId, i.intValue());
                        episode.mExtraData = new Bundle();
                        episode.mExtraData.putBoolean("switchHD", true);
                        this.player.playEpisode(episode, false);
                    }
                    break;
                }
                break;
            }
            case 300: {
                // Applies only while stat reporting is on. An IP whose URL no longer equals the
                // pending IP URL is dropped, so a late answer for an earlier URL is not recorded.
                if (this.player.statReporter.reportEnabled) {
                    final Bundle data = msg.getData();
                    final String urlRequested = data.getString("key_get_ip_url");
                    final String urlIp = data.getString("key_url_ip");
                    if (TextUtils.equals((CharSequence)urlRequested, (CharSequence)this.player.getPendingIpUrl())) {
                        // The same IP goes to both the stat reporter and the player stat's CDN
                        // node.
                        this.player.statReporter.playIp = urlIp;
                        this.player.playerStat.mCdnNode = urlIp;
                        break;
                    }
                    LogUtils.d("H5VideoPlayer", "ip is too old,do not stat");
                    break;
                }
                break;
            }
            case 302: {
                // obj becomes the player's new playback URL.
                this.player.setPlaybackUrl((String)msg.obj);
                break;
            }
            default:
                break;
        }
    }
}
