/*
 * Turns touches on the player's video view into gestures: held-back taps, seek, volume and
 * brightness steps, and, in screen mode 103, dragging, flinging, corner-resizing and
 * pinch-resizing of a small floating window. onTouch records the down point and velocity. In mode
 * 101 it queues copies of events until the finger passes clickThreshold, then replays them to the
 * player. Resize and move steps go to a GestureHandler on the main looper. Fling, window-scroll
 * and size-revert animations run on three Scrollers that onContainerDraw advances on each redraw.
 * Once an up leaves work pending, touchPending blocks every later touch until resetGestureState
 * clears it.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.engine.BackgroundExecutor;
import com.tencent.mtt.video.internal.engine.ScreenBrightness;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.LiteWindowController;
import com.tencent.mtt.video.internal.player.ui.floatelement.VolumeController;
import com.tencent.mtt.video.internal.resource.VideoResources;

import java.util.ArrayList;
import java.util.Iterator;

public class GestureDispatcher implements View.OnTouchListener {
    /**
     * Values of gestureAction. FIRST_GES_ACT marks a fresh mode-103 down that has no kind yet.
     * Volume and brightness only start from it or go on with their own kind, so one gesture cannot
     * switch between them. 8 and 9 are also stored here by moveLiteWindow when the handler or a
     * fling moves the window.
     */
    static final int FIRST_GES_ACT = 3;
    static final int GES_ACT_VOL = 4;
    static final int GES_ACT_BRT = 5;
    static final int GES_ACT_SEEK = 6;
    static final int GES_ACT_ADJ = 7;
    static final int GES_ACT_ADJ_FINISH = 8;
    /**
     * Starting value only: the constructor replaces it with 7 or 12 px, depending on screen
     * density.
     */
    int clickThreshold = 10;
    protected int cornerSize = 0;
    int gestureAction = -1;
    /**
     * Corner code set by beginGesture (0, 4, 8 or 6), or -1 after a pinch step; read by the
     * corner-drag switch, message 18 and revertSizeBy.
     */
    int gestureDirection;
    /**
     * -1 means no seek has begun; seekByDistance anchors both fields to the current playback
     * position on its first call.
     */
    int gestureSeekOrigin = -1;
    int gestureSeekPos = -1;
    int gestureSeekStatus = 0;
    private boolean positionEnabled = true;
    H5VideoPlayer player;
    WonderVideoView videoView;

    private boolean controlsHidden;
    H5VideoMediaController controls;
    protected boolean flingActive;
    protected boolean moved;

    /**
     * Overwritten in the constructor with the video_dp_14 dimension; it is the raw distance from
     * the down point after which a mode-103 touch counts as moved.
     */
    protected int moveThreshold = 21;

    private boolean scrollingWnd;
    private int lastFlingY;
    private int lastFlingX;

    /**
     * Brightness percent per pixel of drag, set by setScreenSize as 100 / maxSize.
     */
    private float brightnessScale;
    private boolean revertingWnd = false;
    private int lastRevertX = 0;
    float lastSpacing;
    boolean pinching;
    int pointerCount;
    int maxFlingVelocity;
    int minFlingVelocity;
    protected boolean rightMove;
    protected boolean downMove;
    int flingMaxVelocity;
    int flingVelocityX;
    int flingVelocityY;
    int minSize;
    int maxSize;
    private boolean snapToEdge;

    Handler handler = null;

    /**
     * Event time of the last down handled. A down carrying the same time is not treated as a new
     * gesture, so the start point is not reset twice.
     */
    long lastEventTime = -1L;
    /**
     * Time of the last single tap up, which tells a double tap.
     */
    long lastUpdateTime;
    float wndOffsetY;
    float wndOffsetX;
    Rect videoRect = new Rect(0, 0, 0, 0);
    private boolean gestureActive;
    private Context context;
    VelocityTracker velocityTracker;
    /**
     * Copies made with obtainNoHistory; dispatchPendingEvents recycles each one whether or not it
     * is replayed.
     */
    ArrayList<MotionEvent> pendingEvents = new ArrayList<>();
    /**
     * Set on an up when hasPendingGesture is true; while set, onTouch consumes every event
     * untouched.
     */
    protected boolean touchPending;
    protected float lastRawX = -1.0F;
    protected float lastRawY = -1.0F;

    protected float rawDownX = -1.0F;
    protected float rawDownY = -1.0F;

    private LiteWindowController liteWindow = null;

    private Scroller flingScroller;
    private Scroller moveScroller;
    private Scroller revertScroller;
    private VolumeController floatHint;
    private GestureDetector gestureDetector;

    public void postGestureTask() {
        BackgroundExecutor.getInstance().execute(new VisibleFrameUpdater(this));
    }

    float touchStartX;
    float touchStartY;

    /**
     * Registers itself both as the player's screen listener and as the video view's touch
     * listener, then sizes thresholds and corner area from resources. Proxy type 1 and screen mode
     * 102 force a landscape size (long side as width); mode 104 forces portrait. Example: a
     * 1080x2340 display in mode 102 gives setScreenSize(2340, 1080), so brightnessScale is
     * 100/2340, about 0.043 percent per pixel.
     */
    public GestureDispatcher(Context context, H5VideoPlayer proxy, H5VideoMediaController controller,
            VolumeController hint) {
        this.context = context;
        player = proxy;
        floatHint = hint;
        player.setScreenListener(this);
        controls = controller;
        videoView = (WonderVideoView) proxy.getVideoView();
        videoView.setOnTouchListener(this);
        flingScroller = new Scroller(this.context, new DecelerateInterpolator());
        moveScroller = new Scroller(this.context, new DecelerateInterpolator());
        revertScroller = new Scroller(this.context);
        ViewConfiguration vc = ViewConfiguration.get(this.context);
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        moveThreshold = VideoResources.getDimension("video_dp_14");
        cornerSize = VideoResources.getDimension("video_dp_50");
        handler = new GestureHandler(this, Looper.getMainLooper());
        gestureDetector = new GestureDetector(this.context, new VideoGestureListener(this));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Screens up to DENSITY_HIGH get a 7 px tap slop, denser ones 12 px.
        if (displayMetrics.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            clickThreshold = 7;
        } else {
            clickThreshold = 12;
        }
        int w;
        int h;
        if (player.getProxyType() == 1) {
            w = Math.max(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
            h = Math.min(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
        } else if (player.getScreenMode() == 102) {
            w = Math.max(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
            h = Math.min(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
        } else if (player.getScreenMode() == 104) {
            w = Math.min(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
            h = Math.max(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
        } else {
            w = wm.getDefaultDisplay().getWidth();
            h = wm.getDefaultDisplay().getHeight();
        }
        setScreenSize(w, h);
    }

    public void setLiteWindow(LiteWindowController liteWnd) {
        liteWindow = liteWnd;
    }


    /**
     * Animates the small window over 400 ms; onContainerDraw feeds each step to
     * liteWindow.scrollTo. A running scroll is aborted first so the new one starts exactly at
     * startX/startY. When it ends, snapToEdge picks endMoveLiteWnd instead of onScrollFinished,
     * and invalidate starts the redraw loop that drives it.
     */
    public void startWndScroll(boolean snapToEdge, int startX, int startY, int dx, int dy) {
        this.snapToEdge = snapToEdge;
        if (!moveScroller.isFinished()) {
            moveScroller.abortAnimation();
        }
        moveScroller.startScroll(startX, startY, dx, dy, 400);
        scrollingWnd = true;
        videoView.invalidate();
    }

    /**
     * Scrolls x from 0 to size in 300 ms; resetting lastRevertX to 0 makes the per-frame deltas
     * passed to revertSizeBy add up to size.
     */
    public void revertWndSize(int size) {
        LogUtils.d("VideoGestureDispatcher", "revertWndSize = " + size);
        revertingWnd = true;
        lastRevertX = 0;
        revertScroller.startScroll(0, 0, size, 0, 300);
        videoView.invalidate();
    }

    /**
     * True while controls are hidden, a fling or revert runs, or a corner/pinch pause is active.
     * onContainerDraw only steps revert and fling while this holds, and an up sets touchPending
     * when it does.
     */
    boolean hasPendingGesture() {
        return (controlsHidden || flingActive || revertingWnd || gestureActive);
    }

    /**
     * Clears every animation and gesture flag and the touch block, and shows the controls again.
     */
    public void resetGestureState() {
        flingActive = false;
        controlsHidden = false;
        revertingWnd = false;
        scrollingWnd = false;
        gestureActive = false;
        touchPending = false;
        controls.showControls();
    }

    /**
     * Replays queued events to the player in order when dispatch is true, and recycles and clears
     * them either way. It returns true only when the list held events. If an exception is thrown,
     * the list is cleared without recycling the rest and false is returned.
     */
    boolean dispatchPendingEvents(boolean dispatch) {
        try {
            if (!pendingEvents.isEmpty()) {
                MotionEvent e;
                Iterator<MotionEvent> it = pendingEvents.iterator();
                while (it.hasNext()) {
                    e = it.next();
                    if (dispatch) {
                        LogUtils.d("VideoGestureDispatcher", "dispatchTouchEvent eItem= " + e);
                        player.dispatchTouchEvent(e);
                    }
                    e.recycle();
                }
                pendingEvents.clear();
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            pendingEvents.clear();
        }
        return false;
    }

    /**
     * Clamps the seek target into [0, duration]; for example a 60000 ms video with target 62000
     * ends at 60000.
     */
    private void checkSeekPosValidity() {
        if (gestureSeekPos < 0) {
            gestureSeekPos = 0;
        } else if (player != null) {
            if (gestureSeekPos > player.getDuration()) {
                gestureSeekPos = player.getDuration();
                LogUtils.d("VideoGestureDispatcher",
                        "gestureSeek, checkGestureSeekPosValidity gestureSeekPos = "
                                + gestureSeekPos);
            }
        }
    }

    /**
     * Sends message 17 at once, not delayed. Any earlier queued 17 is removed first, so at most
     * one move waits, and the handler reads wndOffsetX/Y when the message is delivered.
     */
    void moveLiteWndDelayed() {
        if (handler.hasMessages(17)) {
            handler.removeMessages(17);
            LogUtils.d("VideoGestureDispatcher", "has MSG_MOVE_LITE_WND");
        }
        handler.obtainMessage(17).sendToTarget();
    }

    /**
     * Top of the decor view's visible frame, used as the status bar height. When context is not an
     * Activity the Rect stays empty and 0 is returned.
     */
    private int getVisibleFrameTop() {
        Rect frame = new Rect();
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity != null) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        }
        int statusBar = frame.top;
        LogUtils.d("VideoGestureDispatcher", "statusbar height: " + statusBar);
        return statusBar;
    }

    /**
     * Converts raw screen coordinates into a window position by removing the visible-frame top and
     * the touch offset inside the view; for example rawX 500 with touchStartX 40 moves the window
     * to x 460. The action code is stored in gestureAction. The boolean from moveTo lets a fling
     * abort when the window cannot move.
     */
    boolean moveLiteWindow(int rawX, int rawY, int action) {
        rawY -= getVisibleFrameTop();
        LogUtils.d("VideoGestureDispatcher",
                "moveLiteWindow,mRawX = " + rawX + ",mTouchStartX = " + touchStartX);
        LogUtils.d("VideoGestureDispatcher",
                "moveLiteWindow,mRawY = " + rawY + ",mTouchStartY = " + touchStartY);
        boolean result = liteWindow
                .moveTo((int) (rawX - touchStartX), (int) (rawY - touchStartY), false);
        gestureAction = action;

        return result;
    }

    /**
     * Clears moved before handing the end of the move, with snap flag and velocity, to the window
     * controller.
     */
    void endMoveLiteWnd(boolean snap, int velX, int velY) {
        LogUtils.d("VideoGestureDispatcher", "moveLiteWndEnd");
        moved = false;
        liteWindow.onMoveEnd(snap, velX, velY);
    }

    /**
     * Set on a fullscreen down near the top or right edge and cleared on every up or cancel.
     */
    boolean downInStatusBar = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Cleared before the down check below, so the flag covers only the current gesture.
        if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            downInStatusBar = false;
        }
        // screen mode 103 is the lite window
        if ((player.getScreenMode() == 103 && player.isTouchDisabled())) {
            return true;
        }
        if (touchPending) {
            LogUtils.d("VideoGestureDispatcher", "onTouch mTouchPending = true  return.");
            return true;
        }

        // A down counts as near the edge when it is above the host's status bar height or within
        // 26 dp of videoRect.right. The check is skipped while videoRect.right is still 0.
        if (controls.isFullscreen() && (event.getAction() == MotionEvent.ACTION_DOWN)) {
            if (videoRect.right != 0 && (event.getY() < VideoManager.getInstance().getVideoHost()
                    .getStatusBarHeight() || event.getX() > videoRect.right - VideoResources.getDimension(
                    "video_dp_26"))) {
                downInStatusBar = true;
            }
            LogUtils.d("VideoGestureDispatcher", "onDown,downInStatusBarArea");
        }

        // Obtained lazily, and recycled and nulled only on a mode-103 up, so other modes keep
        // reusing one tracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        // A new down resets the start point and the moved flag, makes the touch a tap candidate
        // again, and discards any leftover queued events without replaying them.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && lastEventTime != event.getEventTime()) {
            touchStartX = event.getX();
            touchStartY = event.getY();
            moved = false;
            clickCandidate = true;
            lastEventTime = event.getEventTime();
            dispatchPendingEvents(false);
        }

        // Stays true until a mode-101 move passes clickThreshold. After that the method returns
        // false, so the view's own handling gets the rest of the gesture.
        if (clickCandidate) {
            if (player.getScreenMode() == 101) {
                float touchX = event.getX();
                float touchY = event.getY();
                // A copy is queued because the framework may reuse the event object it passed in.
                pendingEvents.add(MotionEvent.obtainNoHistory(event));
                LogUtils.d("VideoGestureDispatcher",
                        "dispatchTouchEvent mClickThreshold= " + clickThreshold);
                // Example: with a threshold of 12 and a down at x 100, a move to x 113 differs by
                // 13 and ends the tap, replaying everything queued so far.
                if (Math.abs(touchX - touchStartX) > clickThreshold
                        || Math.abs(touchY - touchStartY) > clickThreshold) {
                    LogUtils.d("VideoGestureDispatcher",
                            "dispatchTouchEvent mTouchStartX= " + touchStartX + ",mTouchStartY = "
                                    + touchStartY);
                    clickCandidate = false;
                    // The current event was just queued, so the list is normally non-empty here
                    // and the replayed events finish this call.
                    if (dispatchPendingEvents(true)) {
                        return true;
                    }
                }
            }
            float touchX = event.getX();
            float touchY = event.getY();

            if (player.getScreenMode() == 103) {
                LogUtils.d("VideoGestureDispatcher",
                        "ACTION MASK = " + (event.getAction() & MotionEvent.ACTION_MASK));
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Resets pointer count, fling statistics and raw anchors, and marks the
                        // gesture as not yet classified.
                        pointerCount = 1;
                        flingMaxVelocity = 0;
                        flingVelocityX = 0;
                        flingVelocityY = 0;
                        rawDownX = event.getRawX();
                        rawDownY = event.getRawY();
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        gestureAction = FIRST_GES_ACT;
                        break;

                    case MotionEvent.ACTION_UP:
                        VelocityTracker tracker = velocityTracker;
                        // Velocity in pixels per second, capped at the system maximum fling
                        // velocity.
                        tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int velocityX = (int) tracker.getXVelocity();
                        int velocityY = (int) tracker.getYVelocity();
                        LogUtils.d("VideoGestureDispatcher",
                                "ACTION_UP,VelocityY= " + velocityY + ",VelocityX = " + velocityX);
                        LogUtils.d("VideoGestureDispatcher", "ACTION_UP,mIsMoved = " + moved);
                        LogUtils.d("VideoGestureDispatcher",
                                "ACTION_UP,mGestrueAction = " + gestureAction);

                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }

                        // Ending a pinch finishes the size adjustment and returns false without
                        // any fling or move handling.
                        if (pinching) {
                            pointerCount = 0;
                            pinching = false;
                            endLiteWndMove();
                            if (hasPendingGesture()) {
                                touchPending = true;
                            }
                            return false;
                        } else {
                            pointerCount = 0;
                            pinching = false;
                        }

                        // Ending a corner resize finishes the adjustment and consumes the up.
                        if (gestureAction == GES_ACT_ADJ) {
                            endLiteWndMove();
                            if (hasPendingGesture()) {
                                touchPending = true;
                            }
                            return true;
                        }

                        // A moved finger faster than the minimum fling velocity on either axis
                        // starts a fling. Otherwise, if the last move came from message 17 (action
                        // 8), the window is snapped to an edge.
                        if (moved && (Math.abs(velocityY) > minFlingVelocity || Math
                                .abs(velocityX) > minFlingVelocity)) {
                            onFling(velocityX, velocityY);
                        } else {
                            if (gestureAction == GES_ACT_ADJ_FINISH) {
                                endMoveLiteWnd(true, 0, 0);
                            }
                        }
                        if (hasPendingGesture()) {
                            touchPending = true;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE: {
                        // Direction of the latest step; onFling uses it to set the signs of the
                        // fling velocity.
                        rightMove = (event.getRawX() - lastRawX) >= 0;
                        downMove = (event.getRawY() - lastRawY) >= 0;
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();

                        // Moved is set once the finger leaves the down point by more than
                        // moveThreshold. On the first such move, beginGesture checks whether the
                        // touch started a corner resize.
                        if (Math.abs(event.getRawX() - rawDownX) > moveThreshold
                                || Math.abs(event.getRawY() - rawDownY) > moveThreshold) {
                            moved = true;
                            if (gestureAction == FIRST_GES_ACT) {
                                beginGesture(touchX, touchY);
                            }
                        }

                        if (gestureAction == GES_ACT_ADJ) {
                            float rx = event.getRawX();
                            float ry = event.getRawY();
                            float diffX = rx - rawDownX;
                            float diffY = ry - rawDownY;

                            // In resize mode the anchors follow the finger, so diffX and diffY
                            // become per-event deltas instead of totals.
                            rawDownX = rx;
                            rawDownY = ry;

                            // The step length is the larger of the two axis deltas, not the
                            // diagonal.
                            float maxDlength = Math.max(diffX * diffX, diffY * diffY);
                            float distance = (float) Math.sqrt(maxDlength);
                            // dragging a corner outwards grows the window, inwards shrinks it
                            switch (gestureDirection) {
                                // Top-left case. Both deltas toward the inside (right and down)
                                // give a negative, shrinking step. Mixed signs give 0. Both toward
                                // the outside leave the positive, growing step. Example: (-5, -3)
                                // gives 5; (4, 6) gives -6; (4, -2) gives 0. The other corners
                                // mirror this.
                                case 0:
                                    if (diffX > 0 || diffY > 0) {
                                        if (diffX > 0 && diffY > 0) {
                                            distance = -distance;
                                        } else {
                                            distance = 0;
                                        }
                                    }
                                    break;

                                case 4:
                                    if (diffX < 0 || diffY > 0) {
                                        if (diffX < 0 && diffY > 0) {
                                            distance = -distance;
                                        } else {
                                            distance = 0;
                                        }
                                    }
                                    break;

                                case 8:
                                    if (diffX < 0 || diffY < 0) {
                                        if (diffX < 0 && diffY < 0) {
                                            distance = -distance;
                                        } else {
                                            distance = 0;
                                        }
                                    }
                                    break;

                                case 6:
                                    if (diffX > 0 || diffY < 0) {
                                        if (diffX > 0 && diffY < 0) {
                                            distance = -distance;
                                        } else {
                                            distance = 0;
                                        }
                                    }
                                    break;

                                // Any other direction, including the -1 left by a pinch, yields 0,
                                // so nothing is sent.
                                default:
                                    distance = 0;
                                    break;
                            }

                            LogUtils.d("VideoGestureDispatcher", "distanceaaa = " + distance);
                            if (Math.abs(distance) > 0) {
                                // Posted at the front of the queue so resize steps run before
                                // other waiting handler messages; the handler applies them with
                                // gestureDirection.
                                Message msg = handler.obtainMessage(18);
                                msg.obj = distance;
                                handler.sendMessageAtFrontOfQueue(msg);
                                return true;
                            }
                        }

                        // Pinch resize uses the change in finger spacing since the last event.
                        // gestureDirection is overwritten with -1, and onContainerDraw later passes
                        // that on to revertSizeBy.
                        if (pointerCount >= 2) {
                            float newDist = getSpacing(event);
                            float movedDist = newDist - lastSpacing;
                            if (Math.abs(movedDist) > 0) {
                                gestureDirection = -1;
                                applyLiteWndDrag(movedDist, gestureDirection);
                            }
                            lastSpacing = newDist;
                            return true;
                        }
                        break;
                    }

                    // The second pointer sets the spacing baseline, starts a pinch and pauses
                    // playback for the gesture.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        lastSpacing = getSpacing(event);
                        pointerCount++;
                        if (pointerCount >= 2) {
                            pinching = true;
                            pauseForGesture();
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Pinching stays true after a finger lifts; only ACTION_UP clears it.
                        pointerCount--;
                        break;

                    default:
                        break;
                }
                // Pinches and corner resizes consume the event without reaching the gesture
                // detector.
                if (pinching || gestureAction == GES_ACT_ADJ) {
                    return true;
                }
            }

            // On up, queued tap events are dropped. A pending seek target is applied 200 ms later
            // through message 10, and the float hint is hidden after 200 ms.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dispatchPendingEvents(false);
                if (gestureSeekPos != -1) {
                    Message msg = handler.obtainMessage(10);
                    handler.sendMessageDelayed(msg, 200);
                }
                floatHint.scheduleHide(200);
            }

            // The detector only sees single-finger events. In mode 103, touches inside the
            // bottom-right corner area are kept from it unless the window was just moved by
            // message 17.
            if (event.getPointerCount() == 1) {
                if (player.getScreenMode() == 103) {
                    if (gestureAction == GES_ACT_ADJ_FINISH || !isInCornerArea(touchX, touchY)) {
                        gestureDetector.onTouchEvent(event);
                    }
                } else {
                    gestureDetector.onTouchEvent(event);
                }
            }
            LogUtils.d("VideoGestureDispatcher", "onTouch return true");
            return true;
        }
        return false;
    }

    /**
     * Distance between the first two pointers, or 0 with fewer than two; for example pointers at
     * (0,0) and (30,40) give 50.
     */
    protected float getSpacing(MotionEvent event) {
        float x = 0;
        float y = 0;
        if (event.getPointerCount() >= 2) {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        }
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Runs once per gesture: controlsHidden blocks repeats until resetGestureState clears it.
     */
    void hideControls() {
        if (!controlsHidden) {
            controlsHidden = true;
            player.onGestureStart();
            controls.hideControls();
        }
    }

    boolean clickCandidate = true;

    public void setPositionEnabled(boolean enabled) {
        positionEnabled = enabled;
        LogUtils.d("VideoGestureDispatcher",
                "husky - Gesture Position Change Status: " + enabled);
    }

    /**
     * Moves the seek target in fixed steps chosen by the size of one drag distance: under 10 gives
     * 1 s, then 3, 5, 7 and 9 s up to 50, 12 to 18 s up to 90, and 20 s beyond. A positive
     * distance moves backward. Example: position 30000 ms with distance 25 gives 25000 ms and
     * jumpForward false. Nothing happens while seeking is disabled, positioning is off or the
     * duration is not positive.
     */
    void seekByDistance(float distance) {
        if (player.isSeekDisabled()) {
            return;
        }
        if (!positionEnabled) {
            return;
        }
        if (player.getDuration() > 0) {
            if (gestureSeekPos == -1) {
                gestureSeekPos = player.getCurrentPosition();
                gestureSeekOrigin = gestureSeekPos;
                LogUtils.d("VideoGestureDispatcher",
                        "gestureSeek,getCurrentPosition = " + gestureSeekPos);
            }
            int deltaTime;
            if (Math.abs(distance) < 10) {
                deltaTime = 1000;
            } else if (Math.abs(distance) < 20) {
                deltaTime = 3000;
            } else if (Math.abs(distance) < 30) {
                deltaTime = 5000;
            } else if (Math.abs(distance) < 40) {
                deltaTime = 7000;
            } else if (Math.abs(distance) < 50) {
                deltaTime = 9000;
            } else if (Math.abs(distance) < 60) {
                deltaTime = 12000;
            } else if (Math.abs(distance) < 70) {
                deltaTime = 14000;
            } else if (Math.abs(distance) < 80) {
                deltaTime = 16000;
            } else if (Math.abs(distance) < 90) {
                deltaTime = 18000;
            } else {
                deltaTime = 20000;
            }

            if (distance > 0) {
                gestureSeekPos -= deltaTime;
            } else if (distance < 0) {
                gestureSeekPos += deltaTime;
            }
            checkSeekPosValidity();
            boolean jumpForward = gestureSeekPos >= gestureSeekOrigin;

            controls.showSeekTip(gestureSeekPos, true, jumpForward);
            controls.updateProgress(gestureSeekPos, player.getDuration(), true);
            gestureAction = GES_ACT_SEEK;
        }
    }

    /**
     * Only acts on an unclassified gesture or one already adjusting volume, then locks the gesture
     * to volume.
     */
    void adjustVolume(float percent) {
        if (this.gestureAction == GES_ACT_VOL || this.gestureAction == FIRST_GES_ACT) {
            floatHint.scrollVolume(percent);
            gestureAction = GES_ACT_VOL;
        }
    }

    /**
     * New level = current window brightness + brightnessScale * distance, plus 1 when brightening
     * or minus 1 when dimming. Example: reported level 50, scale 100/2340 and distance 234 give 50
     * + 10 + 1 = 61, set as 0.61. A distance of 0 changes nothing, but the gesture still becomes a
     * brightness gesture.
     */
    void adjustBrightness(float distance) {
        if (gestureAction == GES_ACT_BRT || gestureAction == FIRST_GES_ACT) {
            Activity activity = player.getActivity();
            if (activity instanceof Activity) {
                Window w = activity.getWindow();
                if (distance > 0) {
                    int brightnessPercent = ScreenBrightness.getWindowBrightness(w) + (int) (
                            brightnessScale * distance) + 1;
                    showBrightnessPercent(brightnessPercent);
                    float val = clampPercent(brightnessPercent) / 100.0f;
                    LogUtils.d("VideoGestureDispatcher", "brightness = " + val);
                    ScreenBrightness.setWindowBrightness(w, val);
                } else if (distance < 0) {
                    int brightnessPercent = ScreenBrightness.getWindowBrightness(w) + (int) (
                            brightnessScale * distance) - 1;
                    showBrightnessPercent(brightnessPercent);
                    ScreenBrightness
                            .setWindowBrightness(w, clampPercent(brightnessPercent) / 100f);
                }
            }

            gestureAction = GES_ACT_BRT;
        }
    }

    /**
     * Keeps a percent within [10, 100]; 5 becomes 10 and 130 becomes 100.
     */
    public int clampPercent(int percent) {
        return percent = Math.max(percent <= 100 ? percent : 100, 10);
    }

    /**
     * The shown value is capped at 100, and values under 10 are shown as 0 even though the applied
     * brightness never drops below 10.
     */
    private void showBrightnessPercent(int percent) {
        if (percent <= 100) {
            percent = percent;
        } else {
            percent = 100;
        }

        if (percent < 10) {
            percent = 0;
        }
        floatHint.showVolumeTip(2, String.valueOf(percent) + "%", false);
    }

    /**
     * Called on each container redraw. Every active step calls invalidate to get the next frame. A
     * window scroll takes precedence over revert and fling, which only run while hasPendingGesture
     * is true.
     */
    public void onContainerDraw(View v) {
        LogUtils.d("VideoGestureDispatcher", "computeScroll");
        if (scrollingWnd) {
            if (moveScroller.computeScrollOffset()) {
                int x = moveScroller.getCurrX();
                int y = moveScroller.getCurrY();
                liteWindow.scrollTo(x, y);
                v.invalidate();
            } else {
                if (snapToEdge) {
                    endMoveLiteWnd(false, 0, 0);
                    v.invalidate();
                } else {
                    liteWindow.onScrollFinished();
                }
            }
        } else {
            if (hasPendingGesture()) {
                if (revertScroller.computeScrollOffset()) {
                    // Scroller positions are turned into per-frame deltas, and the revert is
                    // aborted once revertSizeBy returns false.
                    int revert = revertScroller.getCurrX();
                    int deltX = revert - lastRevertX;
                    lastRevertX = revertScroller.getCurrX();
                    LogUtils.d("VideoGestureDispatcher", "RevertSize,deltX = " + deltX);
                    LogUtils.d("VideoGestureDispatcher",
                            "RevertSize,mLastCurScrollX = " + lastRevertX);
                    boolean isLiteWND = liteWindow.revertSizeBy(deltX, gestureDirection);
                    if (!isLiteWND) {
                        if (!revertScroller.isFinished()) {
                            revertScroller.abortAnimation();
                        }
                    }
                    v.invalidate();
                } else if (revertingWnd) {
                    if (revertScroller.isFinished()) {
                        liteWindow.onRevertFinished();
                    }
                }
                if (flingScroller.computeScrollOffset()) {
                    int x = flingScroller.getCurrX();
                    int y = flingScroller.getCurrY();
                    LogUtils.d("VideoGestureDispatcher",
                            "computeScroll,getCurrX = " + x + ",getCurrY=" + y);
                    // Fling progress is applied as deltas from the previous frame and added to the
                    // stored window offsets; the move is tagged as action 9.
                    int deltaY = y - lastFlingY;
                    int deltaX = x - lastFlingX;
                    lastFlingX = x;
                    lastFlingY = y;
                    LogUtils.d("VideoGestureDispatcher",
                            "computeScroll,deltaX = " + deltaX + ",deltaY=" + deltaY);
                    if (deltaX != 0 || deltaY != 0) {
                        wndOffsetX += deltaX;
                        wndOffsetY += deltaY;
                        boolean ret = moveLiteWindow((int) wndOffsetX, (int) wndOffsetY, 9);
                        if (!ret) {
                            if (!flingScroller.isFinished()) {
                                flingScroller.abortAnimation();
                            }
                        }
                    }
                    v.invalidate();
                } else {
                    LogUtils.d("VideoGestureDispatcher", "endFlingWnd = " + flingActive);
                    if (flingActive) {
                        if (flingScroller.isFinished()) {
                            boolean snapToEdge;
                            // A fling whose stronger axis was under 250 px/s ends by snapping to
                            // an edge.
                            if (flingMaxVelocity < 250) {
                                snapToEdge = true;
                            } else {
                                snapToEdge = false;
                            }
                            endMoveLiteWnd(snapToEdge, flingVelocityX, flingVelocityY);
                        }
                    }
                }
            }
        }
    }

    /**
     * The parameters shadow the start-point fields. Only a start inside the corner area pauses
     * playback and switches to resize mode. The nested tests then store the corner code, and the
     * first matching branch wins.
     */
    void beginGesture(float touchStartX, float touchStartY) {
        int right = 0;
        int bottom = 0;
        if (videoView != null) {
            right = videoView.getWidth();
            bottom = videoView.getHeight();
        }
        if (isInCornerArea(touchStartX, touchStartY)) {
            pauseForGesture();
            gestureAction = GES_ACT_ADJ;
            // direction: 0 left-top, 4 right-top, 8 right-bottom, 6 left-bottom
            if (touchStartX < cornerSize && touchStartY < cornerSize) {
                gestureDirection = 0;
            } else if (touchStartX > right - cornerSize && touchStartY < cornerSize) {
                gestureDirection = 4;
            } else if (touchStartX > right - cornerSize && touchStartY > bottom - cornerSize) {
                gestureDirection = 8;
            } else if (touchStartY > bottom - cornerSize && touchStartX < cornerSize) {
                gestureDirection = 6;
            }
        }
    }

    /**
     * Only the bottom-right square of side cornerSize counts; with a 400x300 view and cornerSize
     * 150, x must exceed 250 and y must exceed 150.
     */
    boolean isInCornerArea(float x, float y) {
        int right = 0;
        int bottom = 0;
        if (videoView != null) {
            right = videoView.getWidth();
            bottom = videoView.getHeight();
        }
        return (x > right - cornerSize && (y > bottom - cornerSize));
    }

    void pauseForGesture() {
        player.onGestureStart();
        gestureActive = true;
        controls.hideControls();
    }

    void applyLiteWndDrag(float movedDist, int action) {
        liteWindow.adjustSize((int) movedDist, action);
    }

    void endLiteWndMove() {
        liteWindow.onAdjustEnd();
    }

    /**
     * The fling direction comes from the last step's direction flags, and the tracker only
     * supplies magnitudes. Bounds keep a tenth of the window on screen. Example: screen width
     * 1080, window width 600 at x 200 moving right gives maxX = 1080 - 60 - 200 = 820; moving left
     * gives minX = -200 - 540 = -740. The Scroller limits are four times these bounds. Without
     * layout params no fling starts, though flingActive is already set.
     */
    protected void onFling(int velocityX, int velocityY) {
        LogUtils.d("VideoGestureDispatcher",
                "onFlingAA velocityX = " + velocityX + ",velocityY = " + velocityY);
        LogUtils.d("VideoGestureDispatcher",
                "onFling,mIsDownMove = " + downMove + ",mIsRightMove = " + rightMove);
        if (downMove) {
            velocityY = Math.abs(velocityY);
        } else {
            velocityY = -Math.abs(velocityY);
        }

        if (rightMove) {
            velocityX = Math.abs(velocityX);
        } else {
            velocityX = -Math.abs(velocityX);
        }
        flingMaxVelocity = Math.max(Math.abs(velocityX), Math.abs(velocityY));
        flingVelocityX = velocityX;
        flingVelocityY = velocityY;
        LogUtils.d("VideoGestureDispatcher",
                "onFlingAB velocityX = " + velocityX + ",velocityY = " + velocityY);
        if (!flingScroller.isFinished()) {
            flingScroller.abortAnimation();
        }
        int maxWidth = VideoManager.getInstance().getWidth();
        int maxHeight = VideoManager.getInstance().getHeight();
        int dragPercent = 10;
        flingActive = true;
        hideControls();
        // Reset so the first delta in onContainerDraw is measured from the scroller's start at 0.
        lastFlingY = 0;
        lastFlingX = 0;

        LogUtils.d("VideoGestureDispatcher",
                "onFlingABC maxWidth = " + maxWidth + ",maxHeight = " + maxHeight);
        WindowManager.LayoutParams container = (WindowManager.LayoutParams) player.getLayoutParams();
        if (container != null) {
            int x = container.x;
            int y = container.y;
            // keep at least a tenth of the window on screen
            int minX;
            int maxX;
            if (rightMove) {
                maxX = (int) (maxWidth - (container.width) / (float) dragPercent - x);
                minX = 0;
            } else {
                minX = (int) (-x - container.width * (1 - 1.0f / dragPercent));
                maxX = 0;
            }

            int minY;
            int maxY;
            if (downMove) {
                maxY = (int) (maxHeight - container.height / (float) dragPercent - y);
                minY = 0;
            } else {
                minY = (int) (-y - container.height * (1 - 1.0f / dragPercent));
                maxY = 0;
            }

            flingScroller.fling(0, 0, velocityX, velocityY, minX * 4, maxX * 4, minY * 4,
                    maxY * 4);
            videoView.invalidate();
        }
    }

    /**
     * w becomes maxSize and h becomes minSize as given, without reordering; a width of 0 falls
     * back to a brightness scale of 0.125.
     */
    public void setScreenSize(int w, int h) {
        minSize = h;
        maxSize = w;
        if (maxSize != 0) {
            brightnessScale = 100.0f / maxSize;
        } else {
            brightnessScale = 0.125f;
        }
    }

    /**
     * Mode 102 reorders the stored size to landscape and 104 to portrait; any other mode keeps it.
     */
    public void onScreenChanged(int oldMode, int mode) {
        int w = maxSize;
        int h = minSize;
        if (mode == 102) {
            w = Math.max(maxSize, minSize);
            h = Math.min(maxSize, minSize);
        } else if (mode == 104) {
            w = Math.min(maxSize, minSize);
            h = Math.max(maxSize, minSize);
        }
        setScreenSize(w, h);
    }

    /**
     * true stores a landscape size, false a portrait one.
     */
    public void toggleScreenSize(boolean isRotate) {
        if (isRotate) {
            setScreenSize(Math.max(minSize, maxSize), Math.min(minSize, maxSize));
        } else {
            setScreenSize(Math.min(minSize, maxSize), Math.max(minSize, maxSize));
        }
    }
}
