/*
 * Handler that dismisses its owning DanmuInputTipElement when a message with what 0 arrives, and
 * ignores every other message.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.os.Handler;
import android.os.Message;

class DismissHandler2 extends Handler {
    final DanmuInputTipElement owner;

    DismissHandler2(DanmuInputTipElement element) {
        this.owner = element;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            this.owner.dismiss();
        }
    }
}
