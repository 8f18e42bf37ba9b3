/*
 * When run, disables focus and calls hideControls(true) on the given controller only if it has
 * lost focus, is in panel mode, is not destroyed, has a parent and is shown.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

class HideOnFocusLost implements Runnable {
    final VideoMediaControllerView panel;

    HideOnFocusLost(VideoMediaControllerView p) {
        this.panel = p;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!this.panel.hasFocus() && this.panel.isPanelMode() && !this.panel.destroyed && this.panel.getParent() != null && this.panel.isShown()) {
            this.panel.focusEnabled = false;
            this.panel.hideControls(true);
        }
    }
}
