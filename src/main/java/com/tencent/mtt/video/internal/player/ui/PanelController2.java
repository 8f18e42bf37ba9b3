/*
 * Turns player screen, control and lock events into calls on the download view of a
 * VideoMediaControllerView. Entering a fullscreen screen id shows and lays out the download view,
 * and leaving it hides the view. The other events relay to the panel's show, hide, update or
 * layout methods.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Bundle;
import android.view.View;

import com.tencent.mtt.video.internal.player.download.DownloadBubbleManager;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.panel.VideoMediaControllerView;

public class PanelController2 {
    private H5VideoMediaController host;
    private VideoMediaControllerView panel;

    PanelController2(H5VideoMediaController host, VideoMediaControllerView panel) {
        this.panel = panel;
        this.host = host;
    }

    public void onScreenChanged(int oldId, int newId) {
        if (H5VideoPlayer.isFullscreenModeId(newId)) {
            panel.showDownloadViewIfAllowed(false);
            panel.layoutDownloadView();
        } else {
            panel.hideDownloadView();
        }
    }

    void onRecommendClicked() {
        DownloadBubbleManager.getInstance().onActionClick(null, true);
    }

    /**
     * True hides the whole panel. False hides only the download view and leaves the panel's
     * visibility alone.
     */
    public void updateSyncState(boolean visible) {
        if (visible)
            panel.setVisibility(View.GONE);
        else
            panel.hideDownloadView();
    }

    public void setTargetAbility(boolean target) {
        panel.setDownloadChecked(target);
    }

    public void showBubble(Bundle bundle, boolean paused) {
        panel.updateDownloadView(bundle, paused);
    }

    public void dismissBubble() {
        panel.refreshDownloadView();
    }

    public void onScreenUnlocked() {
        panel.showDownloadViewIfAllowed(true);
        panel.setVisibility(View.VISIBLE);
    }


    /**
     * onControlsHidden, onScreenLocked and hideBubble all do the same thing and only lay out the
     * download view again.
     */
    public void onControlsHidden() {
        panel.layoutDownloadView();
    }

    /**
     * The panel is made visible first if needed. The download view is then shown if allowed and
     * laid out.
     */
    public void onControlsShown() {
        if (panel.getVisibility() != View.VISIBLE)
            panel.setVisibility(View.VISIBLE);

        panel.showDownloadViewIfAllowed(true);
        panel.layoutDownloadView();
    }

    public void onScreenLocked() {
        panel.layoutDownloadView();
    }

    public void hideBubble() {
        panel.layoutDownloadView();
    }
}
