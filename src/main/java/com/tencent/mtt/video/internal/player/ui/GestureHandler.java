/*
 * Runs the dispatcher's posted work on the main looper: applying a gesture seek, hiding or showing
 * controls, moving the floating window to its stored offsets, and applying one corner-resize step.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.common.utils.LogUtils;

class GestureHandler extends Handler {
    final GestureDispatcher dispatcher;

    GestureHandler(GestureDispatcher dispatcher, Looper looper) {
        super(looper);
        this.dispatcher = dispatcher;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                // Seeks only when a gesture set a target; the target itself stays as it is.
                if (this.dispatcher.gestureSeekPos != -1) {
                    this.dispatcher.gestureSeekStatus = 0;
                    LogUtils.d("VideoGestureDispatcher",
                            "gestureSeek,seekTo(gestureSeekPos) = " + this.dispatcher.gestureSeekPos);
                    this.dispatcher.player.seekTo(this.dispatcher.gestureSeekPos, true);
                }
                return;
            case 13:
                this.dispatcher.controls.hideControls();
                return;
            case 14:
                if (!this.dispatcher.controls.isControlsShown()) {
                    this.dispatcher.controls.showControls();
                    this.dispatcher.controls.restartAutoHide();
                }
                return;
            case 17:
                // Tags the move as action 8, which makes a later up snap the window.
                this.dispatcher.moveLiteWindow((int) this.dispatcher.wndOffsetX,
                        (int) this.dispatcher.wndOffsetY, 8);
                return;
            case 18:
                // The payload is the boxed float step sent from onTouch.
                float distance = ((Float) msg.obj).floatValue();
                this.dispatcher.applyLiteWndDrag(distance, this.dispatcher.gestureDirection);
            default:
                return;
        }
    }
}
