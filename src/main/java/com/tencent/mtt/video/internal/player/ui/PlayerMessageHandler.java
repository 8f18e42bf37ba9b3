/*
 * Runs on the looper given to its constructor and turns numeric message codes into UI actions on
 * the owning VideoProgressBarController, reading that controller's player and host fields; unknown
 * codes are ignored.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.video.internal.resource.VideoResources;

class PlayerMessageHandler extends Handler {
    final VideoProgressBarController owner;

    PlayerMessageHandler(VideoProgressBarController controller, Looper looper) {
        super(looper);
        owner = controller;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                // The no-data tip is shown only if, when code 100 is handled, the player has
                // neither received data nor stopped.
                if (owner.player.hasReceivedData() || owner.player.isStopped()) {
                    //ignore
                } else {
                    owner.host.makeText(VideoResources.getString("video_no_data_tips"));
                }

                break;

            case 101:
                // The message obj must be an Integer. It is scaled by ten, so 50 gives 500, and
                // any result above 980 (99 gives 990) is raised to 1000.
                int progress = ((Integer) message.obj).intValue() * 10;
                if (progress > 980) {
                    progress = 1000;
                }
                owner.setSecondaryProgress(progress);
                break;

            case 102:
                owner.showError(16, "", true);
                owner.host.hideControls();
                break;
            case 103:
                owner.enterWaitingState();
                break;
            case 104:
                if (owner.player.getPlayerState() == 7) {
                    owner.enterLoadingStatus(1);
                }
                break;
            default:
                break;
        }
    }
}
