/*
 * Background task from VolumeController.scrollVolume that hands the distance to
 * changeVolumeFromGesture, which queues a GestureVolumeRunnable on the same executor; released is
 * checked at both hops.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

class VolumeScrollRunnable
  implements Runnable
{
  final float distance;
  final VolumeController owner;

  VolumeScrollRunnable(VolumeController paramVolumeController, float paramFloat)
  {
    this.owner = paramVolumeController;
    this.distance = paramFloat;
  }

  @Override
  public void run()
  {
    if (!this.owner.released)
      this.owner.changeVolumeFromGesture(this.distance);
  }
}
