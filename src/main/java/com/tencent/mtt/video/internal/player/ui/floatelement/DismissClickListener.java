/*
 * Dialog button listener that closes the dialog it was clicked in and keeps the AdDialogController
 * it is given as owner.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.DialogInterface;

class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final AdDialogController owner;

  DismissClickListener(AdDialogController paramAdDialogController)
  {
    this.owner = paramAdDialogController;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
