/*
 * Receives download callbacks from DownloadBubbleManager for one FloatDialog and maps them onto
 * its action button: progress, pause, failure and ready call the dialog's display methods, and
 * installation completion posts DismissTask to close it. It also reports statistics events chosen
 * by dialog type, altLayout and the dialog's progressPending flag, which onPaused sets so that the
 * next onProgress or onInstalling reports a post-pause event once.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.player.download.DownloadViewCallback;
import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;
import com.tencent.tbs.common.stat.TBSStatManager;

class PlayerStateListener implements DownloadViewCallback {
    final FloatDialog dialog;

    PlayerStateListener(FloatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgress(int i) {
        dialog.animate(i);
        // The first progress after a pause clears the flag and reports once; any other progress
        // update for stop-recommend reports its own event each time.
        if (dialog.progressPending) {
            dialog.progressPending = false;
            if (dialog.dialogType == FloatDialog.DialogType.LITE_WND_DIALOG && dialog.altLayout) {
                TBSStatManager.getInstance().userBehaviorStatistics("BZNT303" + StatUtils.getScreenModeSuffix(dialog.panelHost.getPlayerScreenMode()));
            } else if (dialog.dialogType == FloatDialog.DialogType.STOP_RECOMMAND_DIALOG) {
                TBSStatManager.getInstance().userBehaviorStatistics("BZVE106" + StatUtils.getScreenModeSuffix(dialog.panelHost.getPlayerScreenMode()));
            }
        } else if (dialog.dialogType == FloatDialog.DialogType.STOP_RECOMMAND_DIALOG) {
            TBSStatManager.getInstance().userBehaviorStatistics("BZVE104" + StatUtils.getScreenModeSuffix(dialog.panelHost.getPlayerScreenMode()));
        }
    }

    @Override
    public void onPaused(int i) {
        dialog.showPaused(i);
        // Set after the paused look is applied, so the next progress or installing callback counts
        // as the first one after a pause.
        dialog.progressPending = true;
        if (dialog.dialogType == FloatDialog.DialogType.LITE_WND_DIALOG && dialog.altLayout) {
            TBSStatManager.getInstance().userBehaviorStatistics("BZNT302" + StatUtils.getScreenModeSuffix(dialog.panelHost.getPlayerScreenMode()));
        } else if (dialog.dialogType == FloatDialog.DialogType.STOP_RECOMMAND_DIALOG) {
            TBSStatManager.getInstance().userBehaviorStatistics("BZVE105" + StatUtils.getScreenModeSuffix(dialog.panelHost.getPlayerScreenMode()));
        }
    }

    @Override
    public void onInstalling() {
        if (dialog.dialogType == FloatDialog.DialogType.SPEED_PLAY_DIALOG && (dialog.panelHost instanceof H5VideoMediaController)) {
            TBSStatManager.getInstance().userBehaviorStatistics("BZNT106" + StatUtils.getScreenModeSuffix(((H5VideoMediaController) dialog.panelHost).getPlayerScreenMode()));
        }
        // Installing also consumes a pending pause flag, but only LITE_WND in altLayout reports an
        // event for it.
        if (dialog.progressPending) {
            dialog.progressPending = false;
            if (dialog.dialogType == FloatDialog.DialogType.LITE_WND_DIALOG && dialog.altLayout) {
                TBSStatManager.getInstance().userBehaviorStatistics("BZNT303" + StatUtils.getScreenModeSuffix(dialog.panelHost.getPlayerScreenMode()));
            }
        }
    }

    @Override
    public void afterInstalling() {
    }

    @Override
    public void onFailed() {
        // Reset first, then overwrite with the failure look, which also clears savedPosition;
        // afterFailed does the same.
        dialog.resetToDefault();
        dialog.showDownloadFailed();
    }

    @Override
    public void onInstalled() {
        if (dialog.dialogType == FloatDialog.DialogType.SPEED_PLAY_DIALOG && (dialog.panelHost instanceof H5VideoMediaController)) {
            TBSStatManager.getInstance().userBehaviorStatistics("BZNT107" + StatUtils.getScreenModeSuffix(((H5VideoMediaController) dialog.panelHost).getPlayerScreenMode()));
            TBSStatManager.getInstance().userBehaviorStatistics("BZNT108" + StatUtils.getScreenModeSuffix(((H5VideoMediaController) dialog.panelHost).getPlayerScreenMode()));
        } else if (dialog.dialogType == FloatDialog.DialogType.STOP_RECOMMAND_DIALOG) {
            TBSStatManager.getInstance().userBehaviorStatistics("BZVE107" + StatUtils.getScreenModeSuffix(dialog.panelHost.getPlayerScreenMode()));
        }
        // Closing is posted to the main-looper handler, so it runs on the UI thread after the
        // statistics above are sent.
        dialog.mainHandler.post(new DismissTask(this));
    }

    @Override
    public void afterFailed() {
        dialog.resetToDefault();
        dialog.showDownloadFailed();
    }

    @Override
    public void onReady() {
        dialog.resetToDefault();
    }
}
