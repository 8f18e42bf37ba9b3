/*
 * Delayed task from FloatDialog.show2 that re-enables the action button, then simulates its click
 * via onButtonClick(2).
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

class ResetButtonTask implements Runnable {
    final FloatDialog dialog;

    ResetButtonTask(FloatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.actionButton.setClickable(true);
        dialog.onButtonClick(2);
    }
}
