/*
 * Hosts a video player's surface inside a frame layout and keeps that surface sized to the decoded
 * video and to the container. Video dimensions come in through setVideoSize, which corrects them
 * for the sample aspect ratio and then drives updateSurfaceSize and updateVideoFrameMode. That
 * last method computes the surface layout params from the frame mode and caches them for reuse in
 * fullscreen. Surface operations all go through surfaceController, which getSurfaceCreator creates
 * lazily, and most of them act only when its main surface is a SurfaceViewController. Window,
 * visibility, size and configuration callbacks are forwarded to the H5VideoPlayer, gated by the
 * hidden and frozen flags that setSuspended and setFrozen set.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.utils.ScreenUtils;
import com.tencent.mtt.video.internal.player.ContainerView;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.vr.interfaces.IWindowSurfaceListener;
import com.tencent.mtt.video.internal.vr.interfaces.VideoSurfaceCreatorBase;

@SuppressLint({"DrawAllocation"})
public class WonderVideoView extends FrameLayout implements ContainerView {
    // Delay in milliseconds before LAYOUT_MESSAGE reaches the handler after a window focus change.
    private static final int DELAY = 800;
    static final int LAYOUT_MESSAGE = 1;

    public H5VideoPlayer player;

    private GestureDispatcher touchListener;
    public int videoWidth = 0;
    public int videoHeight = 0;
    // Mode used by updateSurfaceSize and refreshFrameMode; 2 (fit inside) is the starting value,
    // and updateVideoFrameMode overwrites it only on the branch that computes params.
    int frameMode = 2;
    private Context context;
    // Set only in the constructor, for one host package; while it is non-null,
    // onConfigurationChanged skips dispatchConfiguration.
    private BroadcastReceiver configReceiver = null;
    // Filled lazily from the player's activity by getCurrentConfiguration.
    private Resources cachedResources = null;
    private Handler handler = new WonderHandler(this);
    public NativeSurfaceCreator surfaceController;
    // Tracks attach and detach even when the hidden flag skips the superclass callbacks, so
    // isInViewTree stays accurate.
    boolean windowAttached = false;
    // Set by setSuspended; while true, attach and detach skip the superclass and window visibility
    // is not forwarded as visible or invisible.
    private boolean hidden = false;
    private boolean frozen = false;

    // Last params computed by updateVideoFrameMode; getDefaultLayoutParams returns them in
    // fullscreen so a reattached surface keeps its computed size.
    private FrameLayout.LayoutParams defaultLayoutParams;

    public WonderVideoView(Context context, H5VideoPlayer player) {
        super(context);
        this.context = context;
        this.player = player;
        frameMode = 2;
        setBackgroundColor(Color.BLACK);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        // The receiver is registered on the application context, so it stays registered until
        // unregisterConfigReceiver is called.
        if (TextUtils.equals("com.qzone", this.context.getPackageName())) {
            LogUtils.d("ConfigDev", "com.qzone registerReceiver");
            this.configReceiver = new ConfigChangeReceiver(this);
            this.context.getApplicationContext().registerReceiver(this.configReceiver, intentFilter);
        }
    }

    // Prefers the activity's resources, cached after the first successful lookup, and falls back
    // to this view's context when the player has no activity.
    Configuration getCurrentConfiguration() {
        if (null == cachedResources) {
            Activity activity = player.getActivity();
            if (null != activity) {
                cachedResources = activity.getResources();
            }
        }
        if (null != cachedResources) {
            return cachedResources.getConfiguration();
        }
        return context.getResources().getConfiguration();
    }

    public void unregisterConfigReceiver() {
        // Unregisters only when the constructor registered a receiver.
        if (this.configReceiver != null) {
            this.context.getApplicationContext().unregisterReceiver(this.configReceiver);
        }
    }

    public void hideSurfaceView() {
        LogUtils.d("WonderVideoView", "hideSurfaceView()");
        if (surfaceController != null)
            surfaceController.hideSurfaceView2();
    }

    protected FrameLayout.LayoutParams getDefaultLayoutParams() {
        FrameLayout.LayoutParams lp;
        // In fullscreen the params cached by the last frame-mode computation are reused;
        // otherwise, or before any computation, the surface fills this view, centered.
        if (player.isFullscreenMode() && this.defaultLayoutParams != null) {
            LogUtils.d("WonderVideoView", "getDefaultLayoutParams():0");
            lp = this.defaultLayoutParams;
            return lp;
        } else {
            LogUtils.d("WonderVideoView", "getDefaultLayoutParams():1");
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            return lp;
        }
    }

    public void showSurfaceView() {
        LogUtils.d("WonderVideoView", "showSurfaceView()");
        if (surfaceController != null)
            surfaceController.showSurfaceView2();
        // A cover kept over the new surface (mode 103) goes once the video shows.
        updateSurfaceCover(false);
    }

    /** Covers the surface with opaque black, or uncovers it. */
    void updateSurfaceCover(boolean cover) {
        SurfaceViewController surfaceViewController = getSurfaceViewController();
        if (surfaceViewController == null)
            return;
        if (cover)
            surfaceViewController.showPoster();
        else
            surfaceViewController.hidePoster();
    }

    public void resetVideoSize() {
        // With the size zeroed, updateSurfaceSize and the sizing branch of updateVideoFrameMode do
        // nothing, and the next setVideoSize call always applies, even with the previous
        // dimensions.
        this.videoHeight = 0;
        this.videoWidth = 0;
    }

    public void setSurfaceViewGone() {
        if (surfaceController != null)
            surfaceController.setSurfaceViewGone();
    }

    public void detachSurface() {
        SurfaceViewController surfaceViewController = getSurfaceViewController();
        // Removal leaves surfaceController in place; attachSurface re-adds the surface with
        // getDefaultLayoutParams.
        if (surfaceViewController != null)
            surfaceViewController.removeFromLayout(this);
    }

    public void attachSurface() {
        // Nothing is attached while a crossing-player switch is pending.
        if (player.isCrossingPlayerPending())
            return;
        SurfaceViewController surfaceViewController = getSurfaceViewController();
        if (surfaceViewController != null) {
            surfaceViewController.addToLayout(this, getDefaultLayoutParams());
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params){
        // Before the view has a parent, params of any type are accepted.
        if (getParent() == null)
            super.setLayoutParams(params);
        else {
            // Inside an AbsoluteLayout, params of any other type are ignored.
            if (getParent() instanceof  AbsoluteLayout) {
                if (!(params instanceof AbsoluteLayout.LayoutParams))
                    return;
            }
            boolean isProxyBacked = player.isProxyBacked();
            // When the player is proxy-backed, only WindowManager params are applied and anything
            // else is dropped silently.
            if(isProxyBacked) {
                if (params instanceof WindowManager.LayoutParams) {
                    super.setLayoutParams(params);
                }
            } else {
                super.setLayoutParams(params);
            }

        }
    }

    public boolean setVideoSize(int width, int height, int sar_x, int sar_y){
        // Returns false without touching the surface when the size matches the stored one.
        if (videoWidth == width && videoHeight == height)
            return false;
        LogUtils.d("WonderVideoView", "setVideoSize,width=" + width + ",height=" + height);
        LogUtils.d("WonderVideoView", "setVideoSize,sar_x =" + sar_x + ",sar_y=" + sar_y + ",width=" + width + ",height=" + height);

        // Apply the sample aspect ratio by shrinking the larger side
        if (sar_x <= 0 || sar_y <= 0 || sar_x == sar_y) {
            // Missing, invalid or square SAR leaves the size as decoded.
            videoWidth = width;
            videoHeight = height;
        } else if (sar_x < sar_y) {
            // The multiplication comes before the integer division: 720x480 with SAR 8:9 gives
            // 720*8/9 = 640 wide and keeps the height of 480.
            videoWidth = width * sar_x / sar_y;
            videoHeight = height;
        } else {
            videoWidth = width;
            // For example, 720x480 with SAR 4:3 keeps the width of 720 and gives 480*3/4 = 360
            // high.
            videoHeight = height * sar_y / sar_x;
        }
        updateSurfaceSize();
        // True tells the caller that the stored size changed and was pushed to the surface.
        return true;
    }

    public void updateSurfaceSize() {
        SurfaceViewController surfaceViewController = getSurfaceViewController();
        // Without a SurfaceViewController or a positive video size nothing happens, so the stored
        // size is applied by a later call.
        if (surfaceViewController == null || videoWidth <= 0 || videoHeight <= 0)
            return;

        LogUtils.d("WonderVideoView", "updateSurfaceSize:surfaceViewController=" + surfaceViewController + ",class=" + surfaceViewController.getClass());

        surfaceViewController.setVideoSize(videoWidth, videoHeight);
        surfaceViewController.setSurfaceSize(videoWidth, videoHeight);
        // Reapplies the current frame mode so the surface layout matches the new size.
        updateVideoFrameMode(frameMode);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // Notifies the GestureDispatcher installed through setOnTouchListener after each draw of
        // this container.
        if (this.touchListener != null)
            this.touchListener.onContainerDraw(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtils.d("VideoDev", "WonderVideoView updateNavigationBarStatus");
        player.updateNavigationBarStatus(this);
        // On SDK 19 and above, a LAYOUT_MESSAGE goes to the WonderHandler 800 ms later.
        if (ScreenUtils.getSdkVersion() >= 19) {
            handler.sendEmptyMessageDelayed(LAYOUT_MESSAGE, DELAY);

        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The player hears about every visibility change, even in completed state.
        this.player.onContainerVisibilityChanged(this, visibility);
        if (player.isCompletedState())
            return;
        // Hidden or frozen suppresses the visible and invisible callbacks; a completed player gets
        // neither.
        if (!hidden && !frozen) {
            if (visibility == View.VISIBLE) {
                player.onViewVisible();
            } else {
                player.onViewInvisible();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtils.d("WonderVideoView", "onAttachedToWindow");
        // Set before the parent check, so isInViewTree reports true even when super is skipped.
        windowAttached = true;
        if (getParent() == null) {
            LogUtils.d("WonderVideoView", "onAttachedToWindow parent == null so return.");
            return;
        }
        // While hidden, the superclass attach callback does not run; onDetachedFromWindow mirrors
        // this.
        if (!hidden)
            super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        windowAttached = false;
        if (!hidden) {
            super.onDetachedFromWindow();
        }
    }

    // Computes the surface layout params for a frame mode and applies them to the
    // SurfaceViewController.
    public void updateVideoFrameMode(int frameMode) {
        LogUtils.d("WonderVideoView", "updateVideoFrameMode() frameMode=" + frameMode);

        SurfaceViewController controller = getSurfaceViewController();

        if (controller == null) {
            return;
        }

        LogUtils.d("WonderVideoView", "updateVideoFrameMode() ScreenMode=" + player.getScreenMode());

        // For screen modes 101, 103 and 106 the surface gets the default params, and the frame
        // mode is neither stored nor cached.
        switch (player.getScreenMode()) {
            case 101:
            case 103:
            case 106:
                controller.setLayoutParams(getDefaultLayoutParams());
                return;
        }

        if (videoWidth <= 0 || videoHeight <= 0)
            return;
        int containerW = getWidth();
        int containerH = getHeight();

        // The controller's own params object is edited in place and then reapplied.
        FrameLayout.LayoutParams params = controller.getLayoutParams();

        if (params == null) {
            return;
        }
        // Mode 1 uses the video's pixel size and mode 3 stretches to the container; any other
        // value outside 1 to 4 leaves the params unchanged but is still stored below.
        switch (frameMode) {
            case 1:
                params.width = videoWidth;
                params.height = videoHeight;
                break;
            case 2: {
                // Largest size that fits inside the container, keeping the aspect ratio
                float ratio = Math.min((float) containerW / videoWidth, (float) containerH / videoHeight);
                // For example, a 1080x1920 container and a 640x480 video give ratios 1.6875 and 4,
                // and the minimum gives 1080x810; before layout the container is 0x0, so the
                // result is 0x0.
                params.width = (int) (videoWidth * ratio);
                params.height = (int) (videoHeight * ratio);
                break;
            }
            case 3:
                params.width = containerW;
                params.height = containerH;
                break;
            case 4: {
                // Smallest size that covers the container, keeping the aspect ratio
                float ratio = Math.max((float) containerW / videoWidth, (float) containerH / videoHeight);
                // The same example with the maximum ratio of 4 gives 2560x1920, wider than the
                // container.
                params.width = (int) (videoWidth * ratio);
                params.height = (int) (videoHeight * ratio);
                break;
            }
        }
        LogUtils.d("WonderVideoView", "updateVideoFrameMode() width=" + params.width);
        LogUtils.d("WonderVideoView", "updateVideoFrameMode() height=" + params.height);
        this.frameMode = frameMode;
        controller.setLayoutParams(params);
        // Cached for getDefaultLayoutParams in fullscreen; it is the same object the controller
        // holds.
        this.defaultLayoutParams = params;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        LogUtils.d("WonderVideoView", "onSizeChanged() w=" + w + ",h=" + h + ",oldw=" + oldw + ",oldh=" + oldh);
        super.onSizeChanged(w, h, oldw, oldh);
        // The relayout after a resize runs only for an active player.
        if (!player.isActive()) {
            return;
        }

        // Posted, so it runs on a later turn of the message loop rather than inside onSizeChanged.
        handler.post(new LayoutRunnable(this));
    }

    public void setFrameMode(int mode){
        this.frameMode = mode;
    }

    final void requestParentLayout() {
        if (getParent() != null)
            getParent().requestLayout();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        if (this.configReceiver == null) {
            dispatchConfiguration(newConfig);
        }
        // In fullscreen, the gesture dispatcher posts its gesture task after every configuration
        // change.
        if (player.isFullscreenMode() && touchListener != null) {
            touchListener.postGestureTask();
        }
    }

    protected void dispatchConfiguration(Configuration newConfig) {
        LogUtils.d("WonderVideoView", "onConfigurationChanged changed = " +
                newConfig.orientation);
        // Only the orientation of the new configuration is forwarded.
        player.onOrientationChanged(newConfig.orientation);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
        // Only a GestureDispatcher is kept for draw notifications, but every listener is still
        // installed.
        if ((l instanceof GestureDispatcher)) {
            this.touchListener = ((GestureDispatcher) l);
        }
    }

    public boolean isInViewTree() {
        // True when attached to a window or simply added to a parent.
        return windowAttached || getParent() != null;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    // Animations assigned through setAnimation are discarded; the call has no effect.
    @Override
    public void setAnimation(Animation animation) {
    }

    // Keeps the overlay children in a fixed z-order whenever one of them is added
    @Override
    public void addView(View view, ViewGroup.LayoutParams lp) {
        super.addView(view, lp);
        // bringToFront moves a child to the top, so the last call wins: adding 52 yields, bottom
        // to top, 52, then 54 (only if it has a parent), then 53, then 57.
        if (view.getId() == 52) {
            View lowPositionTarget = findViewById(54);
            View subTitleView = findViewById(53);
            View topControllerTarget = findViewById(52);
            View jumpTipView = findViewById(57);

            if (topControllerTarget != null) {
                topControllerTarget.bringToFront();
            }
            if (lowPositionTarget != null) {
                if (lowPositionTarget.getParent() != null) {
                    lowPositionTarget.bringToFront();
                }
            }
            if (subTitleView != null) {
                subTitleView.bringToFront();
            }
            if (jumpTipView != null) {
                jumpTipView.bringToFront();
            }

        } else if(view.getId() == 53){
            // Adding 53 puts it on top, with 57 kept above it.
            View jumpTipView = findViewById(57);

            view.bringToFront();

            if (jumpTipView != null) {
                jumpTipView.bringToFront();
            }

        } else  if(view.getId() == 54){
            // Adding 54 yields 52, 54, 53, 57 from bottom to top, the same order as adding 52.
            View subTitleView = findViewById(53);
            View topControllerTarget = findViewById(52);
            View jumpTipView = findViewById(57);

            if (topControllerTarget != null) {
                topControllerTarget.bringToFront();
            }

            view.bringToFront();

            if (subTitleView != null) {
                subTitleView.bringToFront();
            }

            if (jumpTipView != null) {
                jumpTipView.bringToFront();
            }

        }else  if(view.getId() == 57){
            // View 57 ends on top whenever it is added; children with other ids keep their
            // insertion position.
            view.bringToFront();
        }
    }

    @Override
    public void dispatchWindowVisibilityChanged(int visibility) {
        try {
            // Any exception from the superclass dispatch is swallowed, so children may receive the
            // change only in part.
            super.dispatchWindowVisibilityChanged(visibility);
        } catch (Exception localException) {
            return;
        }
    }

    public void setSuspended(boolean sus) {
        // The same flag gates the attach, detach and visibility callbacks above.
        this.hidden = sus;
        // On SDK 29 and above the surface is never marked suspended; only the hidden flag changes.
        if (surfaceController != null)
            surfaceController.setSurfaceSuspended((ScreenUtils.getSdkVersion() >= 29) ? false : sus);
    }

    public void setFrozen(boolean frozen) {
        // Frozen suppresses only the visible and invisible forwarding in
        // onWindowVisibilityChanged.
        this.frozen = frozen;
    }

    public void setSurfaceHidden(boolean hidden) {
        SurfaceViewController surfaceViewController = getSurfaceViewController();
        if (surfaceViewController != null) {
            // Hiding makes only the holder invisible; unhiding calls show() on the controller.
            if (hidden)
                surfaceViewController.setHolderVisibility(View.INVISIBLE);
            else
                surfaceViewController.show();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setWindowSurfaceListener(IWindowSurfaceListener listener) {
        if (surfaceController != null) {
            surfaceController.setWindowListener(listener);
        }
    }

    // Returns null when no controller exists yet or its main surface is of another kind, which
    // turns most surface helpers here into no-ops.
    private SurfaceViewController getSurfaceViewController() {
        if (surfaceController == null) {
            return null;
        }
        PlayerUi surfaceCreator = surfaceController.getMainSurface();
        if (surfaceCreator instanceof SurfaceViewController) {
            return (SurfaceViewController) surfaceCreator;
        }
        return null;
    }

    public VideoSurfaceCreatorBase getSurfaceCreator() {
        // Created on first request and reused afterwards; until then, methods that use
        // surfaceController do nothing unless the public field is set elsewhere.
        if (surfaceController == null) {
            surfaceController = new NativeSurfaceCreator(player, this);
        }
        return surfaceController;
    }

    public void refreshFrameMode() {
        // Reapplies the stored mode, for example after the container changed size.
        updateVideoFrameMode(frameMode);
    }

}
