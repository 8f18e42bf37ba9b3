/*
 * Background task that, unless the controller has been released, moves the volume percent in the
 * direction of the drag's sign, scaled by percentPerStep; a zero distance changes nothing.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import com.tencent.common.utils.LogUtils;

class GestureVolumeRunnable
  implements Runnable
{
  final float distance;
  final VolumeController owner;

  GestureVolumeRunnable(VolumeController paramVolumeController, float paramFloat)
  {
    this.owner = paramVolumeController;
    this.distance = paramFloat;
  }

  @Override
  public void run()
  {
    if (!this.owner.released)
    {
      if (this.distance > 0.0F)
      {
        LogUtils.d(VolumeController.TAG, "adjustVolumnFromGesture mRealAudioPercent1 = " + this.owner.volumePercent);
        // The scaled part is truncated before 1 is added, so any nonzero drag moves at least one
        // percent; at 40 percent, a step of 0.0926 and a distance of 200 give 40 + 18 + 1 = 59,
        // and setVolumePercent clamps the result to 0 to 100.
        int i = this.owner.volumePercent + (int)(this.owner.percentPerStep * Math.abs(this.distance)) + 1;
        this.owner.setVolumePercent(i);
      }
      else if (this.distance < 0.0F)
      {
        LogUtils.d(VolumeController.TAG, "adjustVolumnFromGesture mRealAudioPercent2 = " + this.owner.volumePercent);
        int j = this.owner.volumePercent - (int)(this.owner.percentPerStep * Math.abs(this.distance)) - 1;
        this.owner.setVolumePercent(j);
      }
    }
  }
}
