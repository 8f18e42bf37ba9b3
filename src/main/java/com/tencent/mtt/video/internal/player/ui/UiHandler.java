/*
 * Handles messages on the given looper for a FullscreenBubble and ignores every message once the
 * controller's destroyed flag is set. What 3 sets the bubble host's player flags from arg1. What 2
 * tries to show the bubble. What 1 schedules the automatic show.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UiHandler extends Handler {
    final FullscreenBubble controller;
    
    UiHandler(FullscreenBubble fullscreenBubble, Looper looper) {
        super(looper);
        controller = fullscreenBubble;
    }

    @Override
    public void handleMessage(Message message) {
        boolean undap = true;
        if (!controller.destroyed) {
            switch(message.what) {
                case 3:
                	// An arg1 of 1 passes true and any other value passes false; the second flag
                	// is always true.
                	undap = message.arg1 == 1;
                    controller.bubbleHost.setPlayerFlags(undap, true);
                    break;
                    
                case 2:
                    // message.obj must be a non-null Bundle for this cast and the reads below to
                    // succeed.
                    Bundle bundle = (Bundle)message.obj;
                    bundle.getString("web_url");
                    bundle.getString("video_url");
                    controller.tryShowBubble();
                    break;
                case 1:
                    controller.scheduleAutoShow();
                    break;
                default:
                    break;
            }
        }
    }
}
