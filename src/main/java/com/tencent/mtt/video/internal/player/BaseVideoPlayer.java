/*
 * Base for the embedded video players: it keeps the source and page URLs, the request headers and
 * the media player, and registers itself as that player's prepared, error, info, seek and
 * completion listener. The usual order is to build the headers with buildRequestHeaders, then call
 * prepareDataAndDisplayMode2, which attaches the surface from surfaceProvider, registers the
 * listeners and calls startPreparing. Player callbacks come back through onPrepared, onError and
 * onSeekComplete, which update state, size the control view and forward to the proxy. The state
 * field moves from -1 to 1 when preparing starts and to 2 once the player reports it is prepared.
 */
package com.tencent.mtt.video.internal.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.VideoProxyDefault;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.media.ICallBackForReleaseUI;
import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.media.IMediaPlayerInter;
import com.tencent.mtt.video.internal.player.ui.WonderVideoView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseVideoPlayer implements ICallBackForReleaseUI, IMediaPlayerInter.OnCompletionListener,
        IMediaPlayerInter.OnErrorListener, IMediaPlayerInter.OnInfoListener, IMediaPlayerInter.OnPreparedListener,
        IMediaPlayerInter.OnSeekCompleteListener, IMediaPlayerInter.OnVideoStartShowingListener,
        IMediaPlayerInter.IOnMediaPlayerCreatedListener {
    protected Context appContext;
    protected WonderVideoView controlView;

    protected IMediaPlayer.DecodeType decodeType;
    /**
     * When true, startPreparing skips setDataSource and only calls prepareAsync on the existing
     * player.
     */
    protected boolean dataSourceSet = false;
    protected boolean hasError = false;
    protected boolean isCompleted = false;
    protected boolean isLooping = false;
    /**
     * Passed to the host's getCookie when the Cookie header is built.
     */
    boolean mUseCookie = false;
    protected IMediaPlayerInter mediaPlayer = null;
    public String pageUrl = "";
    protected String playerInfo = "";
    public VideoProxyDefault proxy;
    /**
     * Replaced with a new map on every buildRequestHeaders call, and handed to setDataSource as it
     * is at that moment.
     */
    protected Map<String, String> requestHeaders;
    protected String sourceUrl;
    public boolean surfaceAttached = false;
    /**
     * Filled from the host's UA on the first buildRequestHeaders call while null, then kept for
     * later calls.
     */
    protected String userAgent;
    /**
     * Negative means no varIndex header is sent; 0 or more is sent as a decimal string.
     */
    protected int varIndex = -1;
    protected int videoHeight;
    protected int videoWidth;

    public BaseVideoPlayer(Context context, VideoProxyDefault videoProxy) {
        this.appContext = context.getApplicationContext();
        this.proxy = videoProxy;
    }

    public Uri getVideoUri() {
        // Uses sourceUrl, and pageUrl when sourceUrl is empty. Example: with sourceUrl null and
        // pageUrl "", Uri.parse("") gives a non-null but empty Uri, which startPreparing treats as
        // having nothing to play.
        Uri uri;
        LogUtils.d("H5VideoPlayer", "H5VideoIsolateView::setVideoURI()");
        String url = this.sourceUrl;
        if (TextUtils.isEmpty(url)) {
            url = this.pageUrl;
        }
        if (url != null) {
            uri = Uri.parse(url);
        } else {
            uri = null;
        }
        return uri;
    }

    protected void buildRequestHeaders(H5VideoInfo videoInfo) {
        String videoUrl;
        // Every header below is optional; the map may end up empty, and a header whose value is
        // null or empty is left out.
        this.requestHeaders = new HashMap();
        if (this.varIndex >= 0) {
            this.requestHeaders.put("varIndex", "" + this.varIndex);
        }
        if (videoInfo != null) {
            videoUrl = videoInfo.mVideoUrl;
        } else {
            videoUrl = null;
        }
        if (videoUrl != null) {
            String cookies = VideoManager.getInstance().getVideoHost().getCookie(videoUrl, this.mUseCookie);
            if (cookies != null) {
                this.requestHeaders.put("Cookie", cookies);
            }
        }
        if (this.userAgent == null) {
            this.userAgent = VideoManager.getInstance().getVideoHost().getUa();
        }
        if (!TextUtils.isEmpty(this.userAgent)) {
            this.requestHeaders.put("User-Agent", this.userAgent);
        }
        if (!(videoInfo == null || videoInfo.mWebUrl == null)) {
            this.requestHeaders.put("WebUrl", videoInfo.mWebUrl);
        }
        String refer = getReferer(videoInfo);
        if (!TextUtils.isEmpty(refer)) {
            // an https referer is not sent along with a non-https video url
            if (!refer.toLowerCase().startsWith("https://") || TextUtils.isEmpty(videoInfo.mVideoUrl) || videoInfo.mVideoUrl.toLowerCase().startsWith("https://")) {
                this.requestHeaders.put("forceRefer", "1");
                this.requestHeaders.put("Referer", refer);
            }
        }
    }

    public static String getReferer(H5VideoInfo videoInfo) {
        // A sniffed referer wins over the page's web URL; with neither present, or a null
        // videoInfo, the result is null.
        if (videoInfo != null) {
            if (videoInfo.mSnifferReffer != null) {
                return videoInfo.mSnifferReffer;
            }
            if (videoInfo.mWebUrl != null) {
                return videoInfo.mWebUrl;
            }
        }
        return null;
    }

    public boolean isWonderPlayer2() {
        // False while no media player exists, which turns off the aspect-ratio lookup in
        // notifyVideoSizeChanged.
        return this.mediaPlayer != null && this.mediaPlayer.getPlayerType() == IMediaPlayer.PlayerType.WONDER_PLAYER;
    }

    @Override
    public void onPrepared(IMediaPlayerInter mp) {
        // Sets the state to prepared first, then sizes the control view, and only after that lets
        // the proxy see the duration and size.
        this.state = 2;
        LogUtils.d("H5VideoPlayer", "onPrepared,width:" + mp.getVideoWidth() + ",height:" + mp.getVideoHeight() + ",duration:" + mp.getDuration());
        notifyVideoSizeChanged(mp);
        this.proxy.onPrepared(mp.getDuration(), mp.getVideoWidth(), mp.getVideoHeight());
    }

    @Override
    public boolean onError(IMediaPlayerInter mp, int what, int extra, Throwable throwable) {
        // Both proxy callbacks get the same codes; returning false gives the media player no sign
        // that the error was handled.
        this.proxy.onError(what, extra);
        this.proxy.onError2(what, extra, throwable);
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayerInter mp, int what, int extra) {
        return false;
    }

    @Override
    public void onVideoStartShowing(IMediaPlayerInter mp) {
        if (this.controlView != null) {
            this.controlView.showSurfaceView();
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayerInter mp) {
        this.proxy.onSeekComplete(mp.getCurrentPosition());
    }

    public View getRenderView() {
        return null;
    }

    public void attachSurface() {
        // Any exception thrown while fetching or setting the surface is reported through onError
        // with what = -22002 and extra = 0. surfaceAttached becomes true only when a non-null
        // surface was set.
        try {
            Surface surface = this.surfaceProvider.getSurface();
            if (surface != null) {
                this.mediaPlayer.setSurface(surface);
                this.surfaceAttached = true;
            }
        } catch (Exception e) {
            onError(this.mediaPlayer, -22002, 0, e);
        }
    }

    public boolean isCompletedState() {
        return this.isCompleted;
    }

    public void prepareDataAndDisplayMode2() throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        LogUtils.d("H5VideoPlayer", "H5VideoIsolateView::prepareDataAndDisplayMode()");
        // The surface is attached before the listeners are set and preparation starts, so the
        // player has its output before it is prepared.
        attachSurface();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnErrorListener(this);
            this.mediaPlayer.setOnInfoListener(this);
            this.mediaPlayer.setOnSeekCompleteListener(this);
            startPreparing();
        }
    }

    VideoSurfaceManager surfaceProvider = null;

    public void startPreparing() throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        // Returns without calling prepareAsync and leaves state unchanged when neither sourceUrl
        // nor pageUrl gives a non-empty URI.
        if (!this.dataSourceSet) {
            Uri uri = getVideoUri();
            if (uri == null || TextUtils.isEmpty(uri.toString())) {
                return;
            }
            this.mediaPlayer.setDataSource(VideoManager.getInstance().getApplicationContext(), uri, this.requestHeaders);
        }
        this.mediaPlayer.prepareAsync();
        // State 1 is set only after prepareAsync returns; if it throws, the exception goes to the
        // caller and state is not changed.
        this.state = 1;
    }

    private void notifyVideoSizeChanged(IMediaPlayerInter mp) {
        int videoCodeWidth = 0;
        int videoCodeHeight = 0;
        // The size is reported only when a control view exists. The sample aspect ratio is read
        // only for the WONDER_PLAYER type and is otherwise passed as 0, 0 (square pixels).
        if (this.controlView != null) {
            if (isWonderPlayer2()) {
                // key 7 is the sample aspect ratio "x:y", which setVideoSize applies
                String codeSize = mp.getData(7);
                int sepIndex = -1;
                if (!TextUtils.isEmpty(codeSize)) {
                    sepIndex = codeSize.indexOf(":");
                }
                // Example: "12:11" gives 12 and 11. With no colon both stay 0; "12:abc" gives 12
                // and 0, because the first value was parsed before the failure.
                if (sepIndex != -1) {
                    try {
                        videoCodeWidth = Integer.parseInt(codeSize.substring(0, sepIndex));
                        videoCodeHeight = Integer.parseInt(codeSize.substring(sepIndex + 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            this.controlView.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight(), videoCodeWidth, videoCodeHeight);
        }
    }

    /**
     * Posts work onto the application's main thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * -1 before preparing, 1 while preparing, 2 after onPrepared.
     */
    protected int state = -1;

    IMediaPlayer.PlayerType perferPlayType = IMediaPlayer.PlayerType.WONDER_PLAYER;

}
