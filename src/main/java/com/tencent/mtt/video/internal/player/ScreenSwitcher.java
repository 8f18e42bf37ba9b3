/*
 * Tracks the player's screen mode and carries out switches between modes. switchScreenMode can
 * defer a switch while the app is in the background, lets the proxy veto it, stores the new mode,
 * rebuilds the surface, moves the video view into the right parent and then notifies the player
 * and the proxy. Window positioning, moving, showing and hiding are handed to a WindowScreenHelper
 * built around the same player. Mode 103 is the one whose view is placed through that helper's
 * window.
 */
package com.tencent.mtt.video.internal.player;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.export.VideoProxyDefault;
import com.tencent.mtt.video.internal.utils.NetworkUtils;
import com.tencent.mtt.video.internal.player.ui.GestureDispatcher;

public class ScreenSwitcher implements ScreenControl {
    /**
     * Set when a background switch is deferred and returned by isSwitchAllowed; cleared once a
     * switch goes through.
     */
    private boolean canSwitchScreen;
    private boolean isSwitchPending;
    H5VideoPlayer player;
    private VideoProxyDefault proxy;
    int screenMode = 0;
    WindowScreenHelper windowHelper = null;

    public ScreenSwitcher(VideoProxyDefault proxy, H5VideoPlayer player) {
        this.player = player;
        this.proxy = proxy;
        this.windowHelper = new WindowScreenHelper(this.player);
    }

    @Override
    public int getScreenMode() {
        return this.screenMode;
    }

    @Override
    public boolean isLiteWindow() {
        return this.windowHelper.isLiteWindow();
    }

    @Override
    public boolean isWindowShowing() {
        return this.windowHelper.isWindowShowing();
    }

    @Override
    public void switchScreenMode(int toMode, boolean force) {
        LogUtils.d("VideoScreenControl", "switchScreen " + getScreenMode() + " to " + toMode + "; player:" + this);
        // Does nothing when the target equals the current mode or when the player refuses the
        // target mode.
        if (toMode != getScreenMode() && this.player.isScreenModeAllowed(toMode)) {
            if (this.player.isAppBackground() && !force) {
                boolean toFullScreen = H5VideoPlayer.isFullscreenModeId(toMode) || toMode == 107;
                // When moveTaskForeground reports success, canSwitchScreen is false and the switch
                // goes on now. Otherwise, and always for 107, the method returns with the switch
                // marked pending and allowed for a later call.
                if (this.screenMode == 103 && toFullScreen) {
                    this.isSwitchPending = true;
                    this.canSwitchScreen = !this.player.moveTaskForeground();
                    if (toMode == 107) {
                        this.canSwitchScreen = true;
                    }
                    LogUtils.d("VideoScreenControl", "switchScreen moveTaskToFront mIsSwitchFullScreenPending");
                    if (this.canSwitchScreen) {
                        return;
                    }
                }
            }
            // A true result from the proxy vetoes the switch and leaves the mode as it was.
            if (!this.proxy.onScreenModeChangeBefore(this.screenMode, toMode)) {
                this.canSwitchScreen = false;
                int fromMode = this.screenMode;
                // The mode is stored before any callback runs, so getScreenMode already returns
                // the target inside onScreenModeChanging and the later steps.
                this.screenMode = toMode;
                this.player.onScreenModeChanging(fromMode, toMode);
                updateScreenLayout(toMode, fromMode);
                // A switch between two fullscreen-id modes keeps the view where it is, and
                // updateScreenLayout also skips the surface rebuild in that case.
                if (!(H5VideoPlayer.isFullscreenModeId(toMode) && H5VideoPlayer.isFullscreenModeId(fromMode))) {
                    onScreenStateChanged(toMode, fromMode);
                }
                this.player.afterScreenModeChanged(fromMode, toMode);
                this.proxy.onScreenModeChanged(fromMode, toMode);
            }
        }
    }

    private void updateScreenLayout(int toMode, int lastMode) {
        if (!H5VideoPlayer.isFullscreenModeId(toMode) || !H5VideoPlayer.isFullscreenModeId(lastMode)) {
            this.player.rebuildSurface();
        }
    }

    public void onScreenStateChanged(int toMode, int lastMode) {
        // Leaving 103 resets the helper's window before the view is placed elsewhere.
        if (lastMode == 103) {
            this.windowHelper.resetLiteWindow();
        }
        switch (this.player.getProxyType()) {
            case 1:
            case 6:
                if (this.player.isInProxyEnv()) {
                    // Without standard fullscreen, or in standard fullscreen going to a fullscreen
                    // id, attachVideoView picks the parent. In other standard-fullscreen cases 101
                    // goes to the container, and 103 only notifies the proxy, with the window used
                    // only when coming from 101.
                    if (!this.player.isStandardFullScreen() || (H5VideoPlayer.isFullscreenModeId(toMode) && this.player.isStandardFullScreen())) {
                        attachVideoView(this.player.getCustomView(), toMode, lastMode);
                        return;
                    } else if (H5VideoPlayer.isFullscreenModeId(toMode) || toMode == 101) {
                        attachToContainer(this.player.getCustomView(), toMode, lastMode);
                        return;
                    } else if (toMode == 103) {
                        notifyAttached(this.player.getCustomView(), toMode, lastMode);
                        if (lastMode == 101) {
                            this.windowHelper.attachView(this.player.getCustomView(), lastMode, toMode);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                } else {
                    attachVideoView(this.player.getCustomView(), toMode, lastMode);
                    return;
                }
            case 2:
            case 3:
                // Proxy types 2 and 3 always place the view through the window helper, whatever
                // the modes; types 4, 5 and any others do nothing.
                this.windowHelper.attachView(this.player.getCustomView(), lastMode, toMode);
                return;
            case 4:
            case 5:
            default:
                return;
        }
    }

    public void attachVideoView(View videoView, int toMode, int lastMode) {
        // Modes 101, 106 and 107 go to the container. For fullscreen ids the proxy is notified
        // only when coming from one of those three modes, but the window helper is always given
        // the view.
        if (isFullScreenMode(toMode)) {
            attachToContainer(videoView, toMode, lastMode);
        } else if (toMode == 103) {
            // Places the window's top-left corner at the view's current screen position. The flags
            // keep the window from taking focus and let touches outside it reach the windows
            // behind.
            int[] screen = new int[2];
            videoView.getLocationOnScreen(screen);
            this.windowHelper.layoutParams.x = screen[0];
            this.windowHelper.layoutParams.y = screen[1];
            this.windowHelper.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            if (NetworkUtils.flagEnabled) {
                // Lets the window extend past the screen edges.
                this.windowHelper.layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            }
            this.windowHelper.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            notifyAttached(videoView, toMode, lastMode);
            this.windowHelper.attachView(videoView, lastMode, toMode);
        } else if (H5VideoPlayer.isFullscreenModeId(toMode)) {
            if (lastMode == 103) {
                this.windowHelper.attachView(videoView, lastMode, toMode);
            } else if (isFullScreenMode(lastMode)) {
                notifyAttached(videoView, toMode, lastMode);
                this.windowHelper.attachView(videoView, lastMode, toMode);
            } else {
                this.windowHelper.attachView(videoView, lastMode, toMode);
            }
        }
    }

    public void notifyAttached(View videoView, int toMode, int lastMode) {
        this.proxy.onAttachVideoView(videoView, toMode, lastMode);
    }

    public void attachToContainer(View videoView, int toMode, int lastMode) {
        // Locked when coming from 103 or when the render view is used. In the last branch the lock
        // is set again from toMode alone, which replaces this value.
        this.player.setScreenLocked(lastMode == 103 || shouldUseRootView(toMode));
        // Any drag of the window is ended before the view changes parent.
        endWindowMove();
        if (toMode == 107) {
            this.proxy.onAttachVideoView(this.player.getSubtitleLayout(), toMode, lastMode);
        } else if (shouldUseRootView(toMode)) {
            this.proxy.onAttachVideoView(this.player.getRenderView(), toMode, lastMode);
        } else {
            this.player.setScreenLocked(toMode == 103);
            this.proxy.onAttachVideoView(videoView, toMode, lastMode);
        }
    }

    private boolean isFullScreenMode(int mode) {
        return mode == 101 || mode == 107 || mode == 106;
    }

    private boolean shouldUseRootView(int mode) {
        return this.player.isHardwareAccelerated() && mode == 101;
    }

    @Override
    public void endWindowMove() {
        this.windowHelper.endMove();
    }

    @Override
    public void startWindowMove() {
        // The pending flag is set before startMove so the helper sees the move as requested when
        // it starts.
        this.windowHelper.pendingMove = true;
        this.windowHelper.startMove();
    }

    @Override
    public void onWindowShown() {
        if (this.screenMode == 103) {
            this.windowHelper.showWindow();
        }
    }

    @Override
    public View getWindowView() {
        return this.windowHelper.getWindowView();
    }

    @Override
    public void restoreWindow() {
        // Modes 103 and 106 restore the window; other modes leave it alone.
        if (getScreenMode() == 103 || getScreenMode() == 106) {
            this.windowHelper.restoreWindow();
        }
    }

    @Override
    public void hideWindow() {
        if (getScreenMode() == 103) {
            this.windowHelper.hideWindow();
        }
    }

    @Override
    public void releaseWindow() {
        this.windowHelper.releaseWindow();
    }

    @Override
    public boolean isSwitchPending() {
        return this.isSwitchPending;
    }

    @Override
    public void setSwitchPending(boolean isSwitchPending) {
        this.isSwitchPending = isSwitchPending;
    }

    @Override
    public boolean isSwitchAllowed() {
        return this.canSwitchScreen;
    }

    @Override
    public void addWindowView(View view) {
        if (this.screenMode == 103) {
            // Passes 0 as the previous mode, so the view is attached as if it were entering 103
            // fresh.
            this.windowHelper.attachView(view, 0, 103);
        }
    }

    @Override
    public void setWindowBounds(int x, int y, int width, int height) {
        this.windowHelper.setBounds(x, y, width, height);
    }

    @Override
    public void resetWindow() {
        this.windowHelper.resetWindow();
    }

    @Override
    public boolean canAttach(Context context) {
        return this.windowHelper.canAttach(context);
    }

    @Override
    public void setGestureListener(GestureDispatcher listener) {
        this.windowHelper.gestureListener = listener;
    }

    @Override
    public LiteWindowController getLiteWindowController() {
        return this.windowHelper;
    }
}
