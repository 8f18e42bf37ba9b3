/*
 * Proxy used by VideoView to play a video URL or a sniffed page directly. It collects the video
 * and web URLs and the headers, turns them into an H5VideoInfo when prepareAndPlay runs, and
 * passes it to the player. Player events are then forwarded to the VideoViewCallback given at
 * construction. It reports proxy type 6, and canPagePlay is true, so playback starts in screen
 * mode 101 unless the player is already in another mode.
 */
package com.tencent.mtt.video.internal.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.IH5VideoPlayer;
import com.tencent.mtt.video.export.VideoProxyDefault;

import java.util.HashMap;
import java.util.Map;

public class SniffVideoProxy extends VideoProxyDefault {
    VideoViewCallback callback = null;
    private Map<String, String> extraHeaders;
    private int playMode;
    private int position;
    private String referer;
    private String videoUrl;
    private String webUrl;

    @Override
    public boolean canPagePlay() {
        return true;
    }

    @Override
    public int getProxyType() {
        return 6;
    }

    public SniffVideoProxy(VideoViewCallback callback) {
        this.extraHeaders = null;
        this.videoUrl = null;
        this.referer = null;
        this.extraHeaders = new HashMap();
        this.position = 0;
        this.playMode = 3;
        this.callback = callback;
    }

    public void setVideoUrl(String url) {
        this.videoUrl = url;
    }

    public void setWebUrl(String url) {
        this.webUrl = url;
    }

    public void setHeader(String key, String value) {
        // A non-empty Referer is stored apart and later becomes mSnifferReffer, which getReferer
        // prefers. An empty Referer, or any other key, goes into the extra headers, where a
        // repeated key replaces the earlier value.
        if (TextUtils.isEmpty(value) || !TextUtils.equals(key, "Referer")) {
            this.extraHeaders.put(key, value);
        } else {
            this.referer = value;
        }
    }

    public void prepareAndPlay() {
        int scrMode = !canPagePlay() ? getFallbackScreenMode() : 101;
        // The player's current mode is kept unless it is 0 or 100.
        if (this.mPlayer != null && this.mPlayer.getScreenMode() != 0 && this.mPlayer.getScreenMode() != 100) {
            scrMode = this.mPlayer.getScreenMode();
        }
        // A web URL takes priority in deciding whether to rebuild. Example: with webUrl "w"
        // unchanged and videoUrl changed from "a" to "b", the old info is reused and still holds
        // "a"; with no webUrl, the change to "b" rebuilds it.
        if (this.mVideoInfo == null) {
            buildVideoInfo();
        } else if (!TextUtils.isEmpty(this.webUrl)) {
            if (!TextUtils.equals(this.mVideoInfo.mWebUrl, this.webUrl)) {
                buildVideoInfo();
            }
        } else if (!TextUtils.isEmpty(this.videoUrl) && !TextUtils.equals(this.mVideoInfo.mVideoUrl, this.videoUrl)) {
            buildVideoInfo();
        }
        this.mVideoInfo.mPostion = this.position;
        this.mVideoInfo.mFromWhere = 3;
        this.mVideoInfo.mScreenMode = scrMode;
        this.mVideoInfo.mSnifferReffer = this.referer;
        this.mVideoInfo.mHasClicked = true;
        // Marked as a sniff play when no direct video URL was given.
        this.mVideoInfo.mExtraData.putBoolean("sniffPlay", this.videoUrl == null);
        // Headers are copied as strings into the info's extra data on each call; a key used again
        // overwrites the value from the previous call.
        for (Map.Entry<String, String> entry : this.extraHeaders.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            this.mVideoInfo.mExtraData.putString(key, value);
        }
        // Without a player the info is prepared but nothing plays.
        if (this.mPlayer != null) {
            this.mPlayer.play(this.mVideoInfo, this.playMode);
        }
    }

    @Override
    public void dispatchPlay(int flag) {
        if (this.mPlayer != null && (this.mPlayer.getScreenMode() != 0 && this.mPlayer.getScreenMode() != 100)) {
            // Keeps the player's current screen mode in the info before the default dispatch runs;
            // mVideoInfo must already exist.
            this.mVideoInfo.mScreenMode = this.mPlayer.getScreenMode();
        }
        super.dispatchPlay(flag);
    }

    private void buildVideoInfo() {
        this.mVideoInfo = new H5VideoInfo();
        this.mVideoInfo.mWebUrl = this.webUrl;
        this.mVideoInfo.mVideoUrl = this.videoUrl;
    }

    @Override
    public void onAttachVideoView(View video, int curMode, int toMode) {
        if (this.callback != null) {
            // The two modes are swapped on purpose. ScreenSwitcher passes (view, target,
            // previous), and the callback expects (view, previous, target).
            this.callback.onAttachVideoView(video, toMode, curMode);
        }
    }

    @Override
    public Object invokeWebViewClientMiscCallBackMethod(String key, Bundle params) {
        return null;
    }

    @Override
    public void onCompletion() {
        if (this.callback != null) {
            this.callback.onCompletion();
        }
    }

    public void onPlayerDestroyed(IH5VideoPlayer videPlayer) {
        if (this.callback != null) {
            this.callback.onPlayerDestroyed();
        }
    }

    @Override
    public void onSeekComplete(int position) {
        if (this.callback != null) {
            this.callback.onSeekComplete();
        }
    }

    @Override
    public void onError(int what, int extra) {
        if (this.callback != null) {
            this.callback.onError();
        }
    }

    @Override
    public void onPlayed() {
        if (this.callback != null) {
            this.callback.onPrepared();
        }
    }

    @Override
    public void onVideoStartShowing() {
        if (this.callback != null) {
            this.callback.onVideoStartShowing();
        }
    }

    private int getFallbackScreenMode() {
        return 102;
    }
}
