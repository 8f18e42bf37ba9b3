/*
 * Main-looper handler that closes the volume tip when message 9 arrives, as queued by
 * VolumeController.scheduleHide.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DismissHandler extends Handler
{
  final VolumeController owner;

  DismissHandler(VolumeController paramVolumeController, Looper paramLooper)
  {
    super(paramLooper);
    this.owner = paramVolumeController;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 9:
      if ((this.owner.volumeTipDialog != null) && (this.owner.volumeTipDialog.isShowing()))
      {
        this.owner.volumeTipDialog.dismiss();
        // Clearing the reference makes the next showVolumeTip build a new tip; a tip that is not
        // showing keeps its reference.
        this.owner.volumeTipDialog = null;
      }
      break;
    default:
      break;
    }
  }
}
