/*
 * Runnable that closes the listener's dialog; PlayerStateListener posts it to the main handler
 * after installation.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

class DismissTask implements Runnable {
    final PlayerStateListener listener;

    DismissTask(PlayerStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.closeDialog();
    }
}
