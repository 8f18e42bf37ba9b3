/*
 * Puts the video view in a window and moves and resizes the lite one. attachView first detaches
 * the view, then adds it either to the window manager as an overlay (mode 103) or to the
 * activity's decor view (fullscreen modes). windowView and liteWindow record where the view now
 * lives, so detachView removes it the matching way. Gestures change the one shared layoutParams
 * and push it through updateLayout. When a move or resize ends, onMoveEnd or onAdjustEnd works out
 * the final bounds and either hands the remaining distance to gestureListener to animate or
 * finishes at once through onScrollFinished.
 */
package com.tencent.mtt.video.internal.player;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.player.ui.GestureDispatcher;

/**
 * Puts the video view in a window: the lite window of mode 103, a floating window of the window
 * manager that can be moved and resized, or the activity's window for the fullscreen modes.
 */
public class WindowScreenHelper extends LiteWindowController {
    private static final String TAG = "WindowScreenHelper";

    final H5VideoPlayer player;
    GestureDispatcher gestureListener = null;
    /**
     * Kept across attaches, so a lite window reopens at its last position and size; only a width
     * of 0 or less gets the default size.
     */
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * Set before startMove, cleared by endMove. While set, the lite window may leave the screen.
     */
    boolean pendingMove = false;
    /**
     * The view currently held in a window, or null; liteWindow is true only while that window
     * belongs to the window manager.
     */
    private View windowView = null;
    private boolean liteWindow = false;

    public WindowScreenHelper(H5VideoPlayer player) {
        this.player = player;
    }

    private WindowManager getWindowManager() {
        return (WindowManager) VideoManager.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private int getShortSide() {
        return Math.min(VideoManager.getInstance().getWidth(), VideoManager.getInstance().getHeight());
    }

    /**
     * Lite windows need the overlay permission from SDK 23 on.
     */
    public boolean canAttach(Context context) {
        // From API 23 an overlay window needs the user's grant to draw over other apps.
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    /**
     * Takes the view out of wherever it is, then puts it in the lite window for mode 103 or in the
     * activity's window for a fullscreen mode. Other modes leave it detached for the page.
     */
    public void attachView(View view, int lastMode, int toMode) {
        LogUtils.d(TAG, "attachView " + lastMode + " to " + toMode);
        if (view == null) {
            return;
        }
        // A view can have only one parent, so it must leave its old container before it is added
        // anywhere else.
        detachView(view);
        if (toMode == 103) {
            if (layoutParams.width <= 0) {
                // For example, a short side of 1080 gives a width of 540 and, at 16:9, a height of
                // 303 (540*9/16 rounded down).
                layoutParams.width = getShortSide() / 2;
                layoutParams.height = heightFor(layoutParams.width);
            }
            // TYPE_PHONE can no longer be used by apps from API 26, where overlays must be
            // TYPE_APPLICATION_OVERLAY.
            layoutParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            // Not focusable, so key input stays with the app below. Not touch modal, so touches
            // outside the small window reach the windows behind it.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            getWindowManager().addView(view, layoutParams);
            liteWindow = true;
            windowView = view;
        } else if (H5VideoPlayer.isFullscreenModeId(toMode)) {
            Activity activity = player.getActivity();
            // With no activity the view stays detached and windowView stays null.
            if (activity != null) {
                ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                windowView = view;
            }
        }
    }

    private void detachView(View view) {
        // A view added through the window manager has no ViewGroup parent and must be removed
        // through the window manager; removeViewImmediate removes it at once.
        if (liteWindow && view == windowView) {
            getWindowManager().removeViewImmediate(view);
        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        // Only forgets the window when the view removed is the one held, so detaching another view
        // keeps track of it.
        if (view == windowView) {
            windowView = null;
            liteWindow = false;
        }
    }

    /**
     * Keeps the video's aspect ratio, 16:9 until the size is known.
     */
    private int heightFor(int width) {
        if (player.getVideoWidth() > 0 && player.getVideoHeight() > 0) {
            // For example, a 1280x720 video at width 540 gives 540*720/1280 = 303.
            return width * player.getVideoHeight() / player.getVideoWidth();
        }
        return width * 9 / 16;
    }

    public View getWindowView() {
        return windowView;
    }

    public boolean isLiteWindow() {
        return liteWindow;
    }

    public boolean isWindowShowing() {
        // hideWindow's INVISIBLE counts as not showing even though the view is still attached.
        return windowView != null && windowView.getVisibility() == View.VISIBLE;
    }

    public void showWindow() {
        if (windowView != null) {
            windowView.setVisibility(View.VISIBLE);
        }
    }

    public void hideWindow() {
        if (windowView != null) {
            windowView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the window again at its last bounds.
     */
    public void restoreWindow() {
        updateLayout();
        showWindow();
    }

    /**
     * Takes the video view out of its window.
     */
    public void resetWindow() {
        if (windowView != null) {
            detachView(windowView);
        }
    }

    /**
     * Leaving mode 103: the lite window is closed and its bounds are kept for the next time.
     */
    public void resetLiteWindow() {
        if (liteWindow) {
            resetWindow();
        }
        pendingMove = false;
    }

    public void releaseWindow() {
        resetWindow();
        gestureListener = null;
    }

    public void setBounds(int x, int y, int width, int height) {
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.width = width;
        layoutParams.height = height;
        updateLayout();
    }

    public void startMove() {
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, and it is set only
        // for a move flagged beforehand.
        if (pendingMove && liteWindow) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            updateLayout();
        }
    }

    public void endMove() {
        if (pendingMove) {
            pendingMove = false;
            // The limit comes back before the clamp, and the clamped position is pushed in a
            // single update.
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            keepOnScreen();
            updateLayout();
        }
    }

    private void updateLayout() {
        // A fullscreen view in the decor view is laid out by its parent; only the overlay needs
        // updateViewLayout.
        if (liteWindow && windowView != null) {
            getWindowManager().updateViewLayout(windowView, layoutParams);
        }
    }

    private void keepOnScreen() {
        int w = VideoManager.getInstance().getWidth();
        int h = VideoManager.getInstance().getHeight();
        // On a 1080 screen with a 540 window, x 700 becomes 540 and x -20 becomes 0; a window
        // wider than the screen lands at 0.
        layoutParams.x = Math.max(0, Math.min(layoutParams.x, w - layoutParams.width));
        layoutParams.y = Math.max(0, Math.min(layoutParams.y, h - layoutParams.height));
    }

    @Override
    public boolean moveTo(int x, int y, boolean animate) {
        if (!liteWindow) {
            return false;
        }
        // An animated move gives the listener the start point and the distance; without a listener
        // the window jumps straight there.
        if (animate && gestureListener != null) {
            gestureListener.startWndScroll(false, layoutParams.x, layoutParams.y, x - layoutParams.x, y - layoutParams.y);
        } else {
            scrollTo(x, y);
        }
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;
        updateLayout();
    }

    @Override
    public void onScrollFinished() {
        endMove();
        if (gestureListener != null) {
            gestureListener.resetGestureState();
        }
    }

    @Override
    public void onMoveEnd(boolean snap, int velocityX, int velocityY) {
        int x = layoutParams.x;
        int y = layoutParams.y;
        if (snap) {
            int right = VideoManager.getInstance().getWidth() - layoutParams.width;
            // The window's centre picks the side. On a 1080 screen a 540 window at x 400 has its
            // centre at 670 and goes to 540; at x 200 its centre is 470 and it goes to 0.
            layoutParams.x = x + layoutParams.width / 2 < VideoManager.getInstance().getWidth() / 2 ? 0 : right;
        }
        keepOnScreen();
        // When the target differs, x and y are put back so the animation starts from where the
        // window is. The target bounds were never pushed to the window.
        if (gestureListener != null && (x != layoutParams.x || y != layoutParams.y)) {
            int toX = layoutParams.x;
            int toY = layoutParams.y;
            layoutParams.x = x;
            layoutParams.y = y;
            gestureListener.startWndScroll(false, x, y, toX - x, toY - y);
        } else {
            updateLayout();
            onScrollFinished();
        }
    }

    @Override
    public void adjustSize(int distance, int direction) {
        if (!liteWindow) {
            return;
        }
        int width = layoutParams.width + distance;
        int height = heightFor(width);
        // The corner opposite the dragged one stays where it is; a pinch (-1) keeps the centre.
        int dx = layoutParams.width - width;
        int dy = layoutParams.height - height;
        // With width 540, height 303 and distance 60, the new size is 600x337, so dx is -60 and dy
        // is -34. Direction 0 moves x by -60 and y by -34; direction 8 leaves both; a pinch moves
        // x by -30 and y by -17.
        if (direction == 0 || direction == 6) {
            layoutParams.x += dx;
        } else if (direction == -1) {
            layoutParams.x += dx / 2;
        }
        if (direction == 0 || direction == 4) {
            layoutParams.y += dy;
        } else if (direction == -1) {
            layoutParams.y += dy / 2;
        }
        layoutParams.width = width;
        layoutParams.height = height;
        updateLayout();
    }

    /**
     * A window resized past a third of the short screen side, or past the whole side, is taken
     * back to that bound.
     */
    @Override
    public void onAdjustEnd() {
        int side = getShortSide();
        // With a short side of 1080 the width is kept within 360..1080. A width of 300 asks for a
        // revert of +60, while 540 finishes at once.
        int width = Math.max(side / 3, Math.min(layoutParams.width, side));
        if (width != layoutParams.width && gestureListener != null) {
            gestureListener.revertWndSize(width - layoutParams.width);
        } else {
            onRevertFinished();
        }
    }

    @Override
    public boolean revertSizeBy(int delta, int direction) {
        if (!liteWindow) {
            return false;
        }
        // Revert reuses adjustSize, so direction again decides which corner stays fixed.
        adjustSize(delta, direction);
        return true;
    }

    @Override
    public void onRevertFinished() {
        // Growing from a corner can push the window off screen, so it is clamped before the move
        // state is cleared.
        keepOnScreen();
        updateLayout();
        onScrollFinished();
    }
}
