/*
 * Main-thread task posted by VolumeController.setVolumePercent that shows the percent as text such
 * as 45%, with the muted flag, unless the controller was released in the meantime.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

class ShowPercentRunnable
  implements Runnable
{
  final int muted;
  final VolumeController owner;
  final int percent;

  ShowPercentRunnable(VolumeController paramVolumeController, int paramInt1, int paramInt2)
  {
    this.owner = paramVolumeController;
    this.muted = paramInt1;
    this.percent = paramInt2;
  }

  @Override
  public void run()
  {
    if (!this.owner.released)
      this.owner.showVolumeTip(this.muted, this.percent + "%", false);
  }
}
