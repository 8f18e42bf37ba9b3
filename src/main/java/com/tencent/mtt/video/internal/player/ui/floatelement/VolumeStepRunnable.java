/*
 * Background task from VolumeController.stepVolume that moves STREAM_MUSIC one step up or down,
 * kept between 0 and the stream maximum. It then updates the controller's percent and posts a
 * VolumePercentRunnable to show it.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.media.AudioManager;

class VolumeStepRunnable
  implements Runnable
{
  final boolean increase;
  final VolumeController owner;

  VolumeStepRunnable(VolumeController paramVolumeController, boolean paramBoolean)
  {
    this.owner = paramVolumeController;
    this.increase = paramBoolean;
  }

  @Override
  public void run()
  {
    int n = 0;
    if (!this.owner.released)
    {
      int i = this.owner.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      int j = this.owner.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      if (this.increase)
      {
        if (j + 1 >= i)
          j = i;
        else
          j++;
      }
      else if (j - 1 <= 0)
      {
        j = 0;
      }
      else
      {
        j--;
      }
      try
      {
        this.owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, j, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
      }
      catch (Throwable localThrowable)
      {
        localThrowable.printStackTrace();
      }
      // Integer percent of the new step; with a maximum of 15, step 7 raised to 8 gives 8 * 100 /
      // 15 = 53.
      this.owner.volumePercent = (j * 100 / i);
      // n is always 0, so the muted flag is 1 only when the percent is 0 or below.
      int k = this.owner.volumePercent <= 0 ? 1 : n;
      int m = this.owner.volumePercent;
      this.owner.handler.post(new VolumePercentRunnable(this, k, m));
    }
  }
}
