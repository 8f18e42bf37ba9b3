/*
 * Wraps a SurfaceView as the video output of the player UI and controls its pixel format,
 * visibility, layout size and a black poster background. setDecodeType picks the format and
 * registers VideoSurfaceCallback, whose events update the shared fields surfaceCreated, lastWidth,
 * surfaceWidth and surfaceHeight. surfaceTag is cleared whenever the view is hidden or the surface
 * is recreated, and it is reloaded from the host on show; it decides whether window visibility
 * changes reach the platform SurfaceView. onMeasure fits the view to the video aspect ratio unless
 * the host asks for the recorded layout size, and each layout pass forces a reflective window
 * update.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.utils.ScreenUtils;
import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.vr.interfaces.IWindowSurfaceListener;

import java.lang.reflect.Method;

public class VideoSurfaceViewHolder extends DefaultPlayerUi implements SurfaceViewController, ViewHolderWindowHost {
    /**
     * The video size comes from setVideoSize; if either side is zero or negative, onMeasure skips
     * aspect fitting.
     */
    private int videoWidth;
    private int videoHeight;
    VideoSurfaceView surfaceView;
    /**
     * Assigned inside the VideoSurfaceView constructor, so it is set before the holder's own
     * constructor returns.
     */
    SurfaceHolder.Callback surfaceCallback = null;
    public boolean showingPoster = false;
    private IMediaPlayer.DecodeType decodeType;
    public String surfaceTag;
    /**
     * This is the layout size recorded by setLayoutParams. 1x1 means unset, because onMeasure uses
     * it only when both sides are positive and their product exceeds 1, and negative MATCH_PARENT
     * or WRAP_CONTENT values also fail that check.
     */
    int surfaceWidth = 1;
    int surfaceHeight = 1;
    /**
     * When true, VideoSurfaceView ignores attach and detach callbacks and stops forcing window
     * visibility changes through to the platform.
     */
    public boolean skipWindowCallbacks;

    public VideoSurfaceViewHolder(Context context, PlayerUiConfig uiConfig) {
        super(context, uiConfig);
        surfaceView = new VideoSurfaceView(context);
        surfaceView.setId(52);
        surfaceView.setBackgroundColor(0x00FFFFFF);
    }

    /**
     * Only SW_SW counts as not using thread decode; a null decodeType, before setDecodeType runs,
     * counts as thread decode.
     */
    public boolean useThreadDecode() {
        return decodeType!= IMediaPlayer.DecodeType.SW_SW;
    }

    @Override
    public boolean isEnabled() {
        // In SW_SW mode the holder is enabled only while the Surface is valid; in any other mode,
        // or when there is no Surface, it reports enabled.
        if (!useThreadDecode()) {
            Surface surface = surfaceView.getHolder().getSurface();
            if (surface!=null)
            return surface.isValid();
        }
        return true;
    }

    @Override
    public void setDecodeType(IMediaPlayer.DecodeType decodeType, boolean detroyOldSurface) {
        LogUtils.d("VideoSurfaceViewHolder",String.format("VideoSurfaceViewHolder.createSurface videoType = %s, detroyOldSurface = %s",Integer.valueOf(decodeType.value()),Boolean.valueOf(detroyOldSurface)));
        int format;
        // SW_SW renders into RGBX_8888 buffers, and every other decode type uses an opaque format.
        if (decodeType == IMediaPlayer.DecodeType.SW_SW) {
            format = PixelFormat.RGBX_8888;
        } else {
            format = PixelFormat.OPAQUE;
        }
        this.decodeType = decodeType;
        SurfaceHolder holder = getSurfaceHolder();
        // Registering the callback here connects surface events to VideoSurfaceCallback before the
        // format change below can recreate the surface.
        holder.addCallback(surfaceCallback);
        if (detroyOldSurface) {
            // To recreate the surface, the tag is cleared first and the view is then hidden and
            // shown again around the format change. Hiding goes through the overridden
            // setVisibility, which reports onSurfaceDestroyed to the listener, and any exception
            // from either step is swallowed.
            updateSurfaceTag(true);


            try {
                if (surfaceView.isShown())
                    surfaceView.setVisibility(View.INVISIBLE);
            } catch (Exception ignored) {

            }
            try {
                surfaceView.getHolder().setFormat(format);
                surfaceView.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {

            }

        } else {
            // Without recreation only the format changes, and the view is made visible only if
            // host.canShowSurface allows it.
            surfaceView.getHolder().setFormat(format);
            if (surfaceView.getVisibility() != View.VISIBLE  && host.canShowSurface())
                surfaceView.setVisibility(View.VISIBLE);
        }
        LogUtils.d("VideoSurfaceViewHolder",String.format("VideoSurfaceViewHolder mVideoSurface.getParent = %s",surfaceView.getParent()));
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        // setFixedSize fixes the buffer size separately from the view's measured size.
        SurfaceHolder mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.setFixedSize(width, height);
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceView.getHolder();
    }

    @Override
    public Surface getSurface2() {
        return surfaceView.getHolder() != null ? surfaceView.getHolder().getSurface() : null;
    }


    @Override
    public void reset() {
        // Only the Surface object is released; the view and its holder stay in place.
        if (null != surfaceView) {
            SurfaceHolder holder1 = surfaceView.getHolder();
            if (holder1 != null) {
                Surface surface1 = holder1.getSurface();
                if (surface1 != null)
                    surface1.release();
            }
        }
    }

    @Override
    public void showPoster() {
        LogUtils.d("VideoSurfaceViewHolder", "showPoster mIsShowingPoster " + showingPoster);
        if (!showingPoster) {
            // setWillNotDraw(false) lets the opaque black background be drawn over the video area.
            // showingPoster prevents this work from repeating on later calls.
            surfaceView.setWillNotDraw(false);
            surfaceView.setBackgroundColor(0xFF000000);
            surfaceView.invalidate();
            showingPoster = true;
        }
    }

    @Override
    public void hidePoster() {
        if (showingPoster) {
            // This reverses showPoster by restoring a transparent background and skipping drawing
            // again.
            surfaceView.setWillNotDraw(true);
            surfaceView.setBackgroundColor(0x00000000);
            showingPoster = false;
        }
    }

    @Override
    public void setHolderVisibility(int visibility) {
        // INVISIBLE and GONE both clear the tag; any other value, including VISIBLE, changes
        // nothing here.
        if (visibility == View.INVISIBLE) {
            updateSurfaceTag(true);
            if (surfaceView.getVisibility() == View.VISIBLE)
                surfaceView.setVisibility(View.INVISIBLE);
        }
        if (visibility == View.GONE) {
            updateSurfaceTag(true);
            if (surfaceView != null) {
                surfaceView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void show() {
        // The tag is loaded from the host before the view becomes visible, so
        // onWindowVisibilityChanged sees the host's tag.
        updateSurfaceTag(false);
        if (surfaceView != null && surfaceView.getVisibility() != View.VISIBLE) {
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    public Method updateWindowMethod;
    public Method updateWindowOneArgMethod;

    // Forces the hidden SurfaceView.updateWindow via reflection, trying the two-argument variant first.
    public void refreshWindow() {
        // The reflected Methods are cached in the public fields above after the first successful
        // lookup. Any failure, including a missing method, is swallowed.
        if (surfaceView.surfaceCreated){
            boolean success=false;
            try {
                if (updateWindowMethod == null)
                    updateWindowMethod = SurfaceView.class.getDeclaredMethod("updateWindow",boolean.class, boolean.class);
                if (updateWindowMethod !=null) {
                    updateWindowMethod.setAccessible(true);
                    updateWindowMethod.invoke(surfaceView, true, false);
                    success=true;
                }
            } catch (Exception ignored) {

            }
            if (!success) {
                try {
                    if (updateWindowOneArgMethod == null)
                        updateWindowOneArgMethod = SurfaceView.class.getDeclaredMethod("updateWindow",boolean.class);
                    if (updateWindowOneArgMethod !=null) {
                        updateWindowOneArgMethod.setAccessible(true);
                        updateWindowOneArgMethod.invoke(surfaceView, true);
                    }
                } catch (Exception ignored) {

                }
            }
        }
    }

    @Override
    public void setLayoutParams(FrameLayout.LayoutParams lp) {
        // This records the requested size for onMeasure; MATCH_PARENT or WRAP_CONTENT store
        // negative values that onMeasure ignores.
        surfaceWidth = lp.width;
        surfaceHeight = lp.height;
        surfaceView.setLayoutParams(lp);
    }

    @Override
    public FrameLayout.LayoutParams getLayoutParams() {
        return (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
    }

    @Override
    public void clearLayoutMargins(FrameLayout.LayoutParams lp) {
        // Only the horizontal margins are cleared; the top and bottom margins are kept.
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        surfaceView.setLayoutParams(lp);
        surfaceView.requestLayout();
    }

    @Override
    public void setListener(final IWindowSurfaceListener listener) {
    }

    @Override
    public void setOverlayDetached(boolean skipWindowCallbacks) {
        this.skipWindowCallbacks = skipWindowCallbacks;
    }

    @Override
    public void updateSurfaceTag(boolean doExcute) {
        // Passing true clears the tag, and passing false copies the host's current tag.
        if (doExcute)
            this.surfaceTag = null;
        else {
            surfaceTag = host.getSurfaceTag();
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    public void addToLayout(FrameLayout parent, FrameLayout.LayoutParams lp) {
        // The view is added only once, at index 0 beneath the parent's other children. The host's
        // layout params are recorded first and then replaced by lp on add, so surfaceWidth and
        // surfaceHeight reflect the host's params, not lp.
        if (surfaceView.getParent() == null) {
            setLayoutParams(host.getSurfaceLayoutParams());
            parent.addView(surfaceView, 0, lp);
        }
    }

    @Override
    public void removeFromLayout(FrameLayout parent) {
        parent.removeView(surfaceView);
    }

    public class VideoSurfaceView extends SurfaceView {

        int lastWidth = 0;

        public VideoSurfaceView(Context context) {
            super(context);
            surfaceCallback = new VideoSurfaceCallback(this, VideoSurfaceViewHolder.this);
        }

        @Override
        public void setVisibility(int visibility) {
            // Any change away from VISIBLE tells the listener the surface is destroyed before the
            // platform handles it. The listener may then get a second report from
            // VideoSurfaceCallback.surfaceDestroyed.
            if (getVisibility() == View.VISIBLE && visibility != View.VISIBLE) {
                if (VideoSurfaceViewHolder.this.listener != null)
                    VideoSurfaceViewHolder.this.listener.onSurfaceDestroyed();
            }
            super.setVisibility(visibility);
        }

        @Override
        protected void onAttachedToWindow() {
            // While the overlay is detached, the platform SurfaceView's own attach and detach
            // handling does not run.
            if (!skipWindowCallbacks)
                super.onAttachedToWindow();
        }

        @Override
        protected void onDetachedFromWindow() {
            if (!skipWindowCallbacks)
                super.onDetachedFromWindow();
        }

        @Override
        protected void onWindowVisibilityChanged(int visibility) {
            try {
                // forceSuper is always true on SDK 23 and above, and true on SDK 19 to 22 only
                // when host.useLayoutSize holds, but never while skipWindowCallbacks is set.
                // Otherwise super runs only when surfaceTag is empty or the window becomes
                // VISIBLE. For example, on SDK 21 with useLayoutSize false, tag set and visibility
                // GONE, the change is not passed on.
                boolean forceSuper = ScreenUtils.getSdkVersion() >= 19 && VideoSurfaceViewHolder.this.host.useLayoutSize() && !skipWindowCallbacks;
                if(ScreenUtils.getSdkVersion() >= 23 && !skipWindowCallbacks) forceSuper=true;
                LogUtils.d("VideoSurfaceViewHolder", "onWindowVisibilityChanged forceSuper = " + forceSuper);
                if (forceSuper || TextUtils.isEmpty(surfaceTag) || (!TextUtils.isEmpty(surfaceTag) && visibility == View.VISIBLE)) {
                    super.onWindowVisibilityChanged(visibility);
                    LogUtils.d("VideoSurfaceViewHolder", "onWindowVisibilityChanged super");
                }
            } catch (Exception e) {

            }
        }

        boolean surfaceCreated = false;

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            LogUtils.d("VideoSurfaceViewHolder","updateRect onLayout,left    =" + left + ",top=" + top + ",right= " + right + ",bottom= "
                    + bottom);
            refreshWindow();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // getDefaultSize returns the spec size under AT_MOST or EXACTLY, and the video size
            // only under UNSPECIFIED.
            int w = getDefaultSize(videoWidth, widthMeasureSpec);
            int h = getDefaultSize(videoHeight, heightMeasureSpec);
            LogUtils.d("VideoSurfaceViewHolder","onMeasure,w=" + w + ",h=" + h);

            if (host.limitToScreenSize()) {
                // Each side is capped at the larger screen side; for example, a 1080x2340 screen
                // caps both sides at 2340.
                int screenMax =
                        VideoManager.getInstance().getWidth() > VideoManager.getInstance().getHeight() ? VideoManager
                                .getInstance().getWidth() : VideoManager.getInstance().getHeight();
                w = w > screenMax ? screenMax : w;
                h = h <= screenMax ? h : screenMax;
            }
            if (videoWidth > 0 && videoHeight > 0) {
                // The multiplication happens before the integer division. For example, with
                // w=1080, h=1920 and a 1920x1080 video, 0.5625 is less than 1.777, so h =
                // 1080*1080/1920 = 607.
                if ((float) w / h >= (float) videoWidth / videoHeight) { // 视频宽一些
                    w = h * videoWidth / videoHeight;
                } else { // 视频高一些
                    h = w * videoHeight / videoWidth;
                }
            }

            // Zero sides become 1 and 3, so the measured size is never zero.
            w = w == 0 ? 1 : w;
            h = h == 0 ? 3 : h;

            // Under useLayoutSize, a recorded size with positive sides and a product above 1
            // overrides the computed one. The logged w and h are then not what was set.
            if (host.useLayoutSize()) {
                if (surfaceWidth > 0 && surfaceHeight > 0 && surfaceWidth * surfaceHeight > 1) {
                    setMeasuredDimension(surfaceWidth, surfaceHeight);
                } else
                    setMeasuredDimension(w, h);

            } else
                setMeasuredDimension(w, h);
            LogUtils.d("VideoSurfaceViewHolder","onMeasure2,w=" + w + ",h=" + h);
            // The host is notified after every measure pass, whichever size was set.
            if (host != null)
                host.onSurfaceMeasured();
        }

    }
}
