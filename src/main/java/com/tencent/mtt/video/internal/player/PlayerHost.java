/*
 * Declares what a player needs from the host that carries it: playback facts such as position,
 * duration, size, URLs and the live flag; screen mode, lock and container access; view add and
 * remove hooks; user flags; and callbacks for loaded episode info, network changes and a failed
 * library download. Only the method set is given here, so each implementation decides the
 * behavior.
 */
package com.tencent.mtt.video.internal.player;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.video.browser.export.data.H5VideoEpisodeInfo;
import com.tencent.mtt.video.export.H5VideoInfo;

public interface PlayerHost {
    void resumePlayback();

    H5VideoInfo getVideoInfo();

    boolean isPlaybackCompleted();

    int getProxyType();

    void onNetworkChanged();

    boolean isDestroyed();

    void onEnterLiteWindow();

    int getFeatureFlag();

    String getTitle();

    void updateTitle();

    boolean onViewRemoved(View view, View child);

    void onStartStopHook();

    void onVideoSizeChanged(int width, int height);

    ViewGroup getPlayerContainer();

    Activity getActivity();

    boolean hasPlaylistNext();

    boolean isCrossingPlayerPending();

    int getCurrentPosition();

    int getDuration();

    int getScreenMode();

    int getVideoHeight();

    String getVideoUrl();

    int getVideoWidth();

    String getWebUrl();

    boolean isLiveStream();

    boolean onViewAdded(View view, View child);

    void onEpisodeInfoLoaded(H5VideoEpisodeInfo h5VideoEpisodeInfo, boolean notify);

    void onDownloadSoFailed(String downloadURL);

    boolean isCrossed();

    void setScreenLocked(boolean locked);

    /** The host that carries the player (VideoHost type); 1 saves positions of long videos only. */
    int getCarrierMode();

    boolean isPrivateMode();

    boolean isGuestUser();
}
