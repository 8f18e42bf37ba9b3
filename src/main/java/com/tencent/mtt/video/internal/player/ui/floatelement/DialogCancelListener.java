/*
 * Cancel listener that AdDialogController registers on its plain ability dialog, holding that
 * controller; its onCancel takes no action.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final AdDialogController controller;

    DialogCancelListener(AdDialogController adDialogController) {
        this.controller = adDialogController;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
