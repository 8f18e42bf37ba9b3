/*
 * Main-thread task from VolumeStepRunnable that, unless the controller is released, shows the new
 * percent and schedules the tip to close after 2000 ms through message 9.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

class VolumePercentRunnable
  implements Runnable
{
  final int muted;
  final int percent;
  final VolumeStepRunnable owner;

  VolumePercentRunnable(VolumeStepRunnable paramVolumeStepRunnable, int paramInt1, int paramInt2)
  {
    this.owner = paramVolumeStepRunnable;
    this.muted = paramInt1;
    this.percent = paramInt2;
  }

  @Override
  public void run()
  {
    // owner.owner is the VolumeController behind the step task.
    if (!this.owner.owner.released)
    {
      this.owner.owner.showVolumeTip(this.muted, this.percent + "%", false);
      this.owner.owner.scheduleHide(2000);
    }
  }
}
