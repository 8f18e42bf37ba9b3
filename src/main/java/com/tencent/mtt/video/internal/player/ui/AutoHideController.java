/*
 * Schedules a delayed hide message for the player controls and passes cancel calls on to the
 * registered ability controllers. Touches and explicit calls go through scheduleHide or
 * scheduleHideDelayed, which replace any pending message 0 on the AutoHideHandler. enable must be
 * called first, since both return early while disabled or while the host reports a hidden state.
 * cancelHide, disable and reset drop the pending message and clear the long-timeout flag.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.video.browser.export.player.ui.VideoMediaAbilityControllerBase;

import java.util.ArrayList;
import java.util.Iterator;

public class AutoHideController implements View.OnTouchListener {
    private Handler handler;
    ArrayList<VideoMediaAbilityControllerBase> controllers;
    H5VideoMediaController host;
    private boolean enabled;
    private long lastTouchTime;
    /**
     * Set only by scheduleHideDelayed(5000) and cleared only by cancelHide. While it is set,
     * scheduleHide waits 5000 ms instead of 2000 ms.
     */
    boolean useLongTimeout;

    public AutoHideController(H5VideoMediaController controller) {
        this.controllers = new ArrayList<VideoMediaAbilityControllerBase>();
        this.lastTouchTime = -1L;
        this.enabled = false;
        this.useLongTimeout = false;
        this.handler = new AutoHideHandler(this);
        this.host = controller;
    }

    public void addController(VideoMediaAbilityControllerBase controller) {
        this.controllers.add(controller);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always returns false so the touch still reaches the view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scheduleHide();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // while moving, reschedule at most once per second
            if (System.currentTimeMillis() - lastTouchTime < 1000L) {
                return false;
            }

            scheduleHide();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            scheduleHide();
        }

        return false;
    }


    public void scheduleHide() {
        if (!enabled || (this.host != null && this.host.isHiddenState()))
            return;

        lastTouchTime = System.currentTimeMillis();
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, useLongTimeout ? 5000L : 2000L);
    }

    public void cancelHide() {
        handler.removeMessages(0);
        useLongTimeout = false;
    }

    public void enable() {
        this.enabled = true;
        scheduleHide();
    }

    public void scheduleHideDelayed(int delay) {
        if (!enabled || (this.host != null && this.host.isHiddenState()))
            return;

        // Only the exact value 5000 turns on the long timeout, so later plain scheduleHide calls
        // keep using 5000 ms. Other delays apply once and leave the flag as it was.
        if (delay == 5000) {
            useLongTimeout = true;
        }

        lastTouchTime = System.currentTimeMillis();
        this.handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delay);
    }

    public void disable() {
        this.enabled = false;
        cancelHide();
    }

    public void hideAllImmediately() {
        cancelAllControllers();
        this.host.hideControls();
    }

    public void cancelAllControllers() {
        Iterator<VideoMediaAbilityControllerBase> iter = this.controllers.iterator();
        while (iter.hasNext()) {
            VideoMediaAbilityControllerBase controller = iter.next();
            controller.cancel();
        }
    }

    /**
     * Entries are compared by reference. When the given controller is not in the list, every entry
     * is cancelled.
     */
    public void cancelOthers(VideoMediaAbilityControllerBase controller) {
        Iterator<VideoMediaAbilityControllerBase> iter = this.controllers.iterator();
        while (iter.hasNext()) {
            VideoMediaAbilityControllerBase itr = iter.next();
            if (itr == controller)
                continue;

            itr.cancel();
        }
    }

    public void onControllerActivated(VideoMediaAbilityControllerBase controller) {
        cancelOthers(controller);
    }

    /**
     * Controllers get a final cancel before the list is cleared, and callers must add them again
     * afterwards.
     */
    public void reset() {
        cancelAllControllers();
        cancelHide();
        this.controllers.clear();
    }
}
