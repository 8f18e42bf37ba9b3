/*
 * FrameLayout that embeds a player. It creates a SniffVideoProxy with itself as the callback and
 * builds the player through VideoManager, adding a VideoPlayerEnv only when a texture view is
 * requested. Callers set the URLs and headers, then call play. Player events pass from the proxy
 * to this view and on to the optional VideoViewListener. The player's view is added full size on
 * mode 101 and removed on other listed modes, on completion and when the player is destroyed.
 */
package com.tencent.mtt.video.internal.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.export.IH5VideoPlayer;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.utils.ScreenUtils2;

public class VideoView extends FrameLayout implements VideoViewCallback {
    SniffVideoProxy player;
    boolean useTextureView = false;
    IH5VideoPlayer videoPlayer;
    private View videoView;
    private VideoViewListener listener = null;

    public interface VideoViewListener {
        void onCompletion();

        void onError();

        void onPrepared();

        void onSeekComplete();

        void onVideoStartShowing();
    }

    public VideoView(Context context, boolean useTextureView) {
        super(context);
        this.useTextureView = useTextureView;
        initPlayer();
    }

    private void initPlayer() {
        // The player and proxy are created only once for each view.
        if (this.videoPlayer == null) {
            this.player = new SniffVideoProxy(this);
            VideoPlayerEnv playerEnv = null;
            if (this.useTextureView) {
                playerEnv = new VideoPlayerEnv(this, getContext());
            }
            this.videoPlayer = VideoManager.getInstance().createVideoPlayer(getContext(), this.player, null, null, playerEnv);
            // The proxy needs the player reference before prepareAndPlay can start anything.
            this.player.setVideoPlayer(this.videoPlayer);
        }
    }

    public void setVideoUrl(String url) {
        this.player.setVideoUrl(url);
    }

    public void setHeader(String key, String value) {
        this.player.setHeader(key, value);
    }

    public void setWebUrl(String url) {
        this.player.setWebUrl(url);
    }

    public void setVideoViewListener(VideoViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachVideoView(View attachedView, int curMode, int toMode) {
        LogUtils.d("VideoView", "onAttachVideoView from:" + curMode + " to:" + toMode);
        // The view is added only on mode 101, after the notch adjustment; 102 to 105 remove it,
        // and any other mode leaves it unchanged.
        switch (toMode) {
            case 101:
                ScreenUtils2.adjustForNotch(attachedView);
                addVideoView(attachedView);
                return;
            case 102:
            case 104:
            case 105:
                removeVideoView();
                return;
            case 103:
                removeVideoView();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCompletion() {
        if (this.listener != null) {
            this.listener.onCompletion();
        }
        // The listener hears about completion first; the detach is then queued on the main thread
        // rather than done inline.
        BrowserExecutorSupplier.forMainThreadTasks().execute(new VideoViewDetachTask(this));
    }

    @Override
    public void onError() {
        if (this.listener != null) {
            this.listener.onError();
        }
    }

    @Override
    public void onPrepared() {
        if (this.listener != null) {
            this.listener.onPrepared();
        }
    }

    @Override
    public void onPlayerDestroyed() {
        removeVideoView();
    }

    @Override
    public void onSeekComplete() {
        if (this.listener != null) {
            this.listener.onSeekComplete();
        }
    }

    @Override
    public void onVideoStartShowing() {
        if (this.listener != null) {
            this.listener.onVideoStartShowing();
        }
    }

    private void addVideoView(View attachedView) {
        // A null view is ignored and the previous view is kept.
        if (attachedView != null) {
            this.videoView = attachedView;
            // The video fills this layout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(this.videoView, params);
        }
    }

    private void removeVideoView() {
        // Calling this again after the view is removed does nothing.
        if (this.videoView != null) {
            removeView(this.videoView);
            this.videoView = null;
        }
    }

    public void play() {
        this.player.prepareAndPlay();
    }
}
