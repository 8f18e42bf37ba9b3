package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.engine.BackgroundExecutor;
import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;
import com.tencent.mtt.video.internal.resource.VideoResources;

/**
 * Maps gestures and key steps to STREAM_MUSIC volume and shows a percent tip. Volume
 * changes run on BackgroundExecutor and tip UI is posted to the main-looper handler.
 */
public class VolumeController
  implements DialogInterface.OnDismissListener
{
  public static final String TAG = VolumeController.class.getName();
  AudioManager audioManager;
  private Context context;
  private DanmuInputTipElement dialog;
  Handler handler = new DismissHandler(this, Looper.getMainLooper());
  int maxDimension;
  private int minDimension;
  protected float percentPerStep;
  H5VideoMediaController playerHost;
  boolean released = false;
  protected int volumePercent;
  FloatTipElement volumeTipDialog;

  public VolumeController(H5VideoMediaController paramH5VideoMediaController, Context paramContext)
  {
    this.context = paramContext;
    this.playerHost = paramH5VideoMediaController;
    this.audioManager = ((AudioManager)paramContext.getSystemService("audio"));
    initScreenAndVolume();
  }

  private void initScreenAndVolume()
  {
    WindowManager localWindowManager = (WindowManager)this.context.getSystemService("window");
    int i = localWindowManager.getDefaultDisplay().getWidth();
    int j = localWindowManager.getDefaultDisplay().getHeight();
    // The names start out swapped; after the check below minDimension holds the shorter side.
    this.minDimension = Math.max(i, j);
    this.maxDimension = Math.min(i, j);
    if (this.maxDimension < this.minDimension)
    {
      int k = this.maxDimension;
      this.maxDimension = this.minDimension;
      this.minDimension = k;
    }
    // 100 percent spans the short side, e.g. 1080 px gives about 0.0926 percent per pixel, so a
    // 540 px drag is 50 percent.
    if (this.minDimension != 0)
      this.percentPerStep = (100.0F / this.minDimension);
    else
      this.percentPerStep = 0.125F;
    this.audioManager = ((AudioManager)this.context.getSystemService("audio"));
    int m = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    int n = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    // Integer division truncates: 7 of 15 gives 46. A max of 0 falls back to 50.
    if (m != 0)
      this.volumePercent = (n * 100 / m);
    else
      this.volumePercent = 50;
  }

  public void computeTopMargin()
  {
    if (this.playerHost.getVideoWidth() < this.playerHost.getVideoHeight())
    {
      int j = (int)Math.ceil(0.18D * this.playerHost.getVideoHeight());
      return;
    }
    int i = VideoResources.getDimensionPixelSize("video_dp_80");
  }

  public void dismissVolumeTip()
  {
    if ((this.volumeTipDialog != null) && (this.volumeTipDialog.isShowing()))
      this.volumeTipDialog.dismiss();
  }

  @Override
  public void onDismiss(DialogInterface paramDialogInterface)
  {
    if (paramDialogInterface == this.dialog)
      this.dialog = null;
  }

  /**
   * A tip is built for one screen mode, so a mode change drops it and the next tip is built anew.
   */
  public void reset()
  {
    dismissVolumeTip();
    this.volumeTipDialog = null;
  }

  /**
   * From here on no queued volume step or tip runs.
   */
  public void release()
  {
    this.released = true;
    this.handler.removeMessages(9);
    reset();
  }

  /**
   * Tells, once, that a horizontal drag on the video seeks as well.
   */
  public void showSeekGuide()
  {
    showDialog(VideoResources.getString("video_seek_gesture_guide"));
  }

  public void scheduleHide(int paramInt)
  {
    // Removing the pending message 9 first restarts the timer, so only the latest delay counts.
    this.handler.removeMessages(9);
    this.handler.sendEmptyMessageDelayed(9, paramInt);
  }

  public void stepVolume(boolean paramBoolean)
  {
    BackgroundExecutor.getInstance().execute(new VolumeStepRunnable(this, paramBoolean));
  }

  public void scrollVolume(float paramFloat)
  {
    // Queues a runnable that in turn queues the gesture runnable, so there are two executor hops.
    BackgroundExecutor.getInstance().execute(new VolumeScrollRunnable(this, paramFloat));
  }

  void changeVolumeFromGesture(float paramFloat)
  {
    LogUtils.d("devuser", "changeVolumnFromGesture distanceY:" + paramFloat);
    BackgroundExecutor.getInstance().execute(new GestureVolumeRunnable(this, paramFloat));
  }

  public void setVolumePercent(int paramInt)
  {
    int i = 100;
    // Clamped to 0..100 before use.
    if (paramInt <= 100)
      i = paramInt;
    if (i < 0)
      i = 0;
    // E.g. max 15 at 50 percent gives index 7, but at 5 percent 15*5/100 is 0, hence the floor of
    // 1 below.
    int j = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    // Any non-zero percentage below 8 still maps to the lowest audible step
    int k = (i > 0 && i < 8) ? 1 : j * i / 100;
    this.volumePercent = i;
    try
    {
      // FLAG_SHOW_UI is not set, so no system volume UI appears.
      this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, k, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
    // 1 marks muted for the tip; the shown percent is the clamped request, not the index actually
    // set.
    int m = this.volumePercent <= 0 ? 1 : 0;
    this.handler.post(new ShowPercentRunnable(this, m, i));
  }

  public void showDialog(String paramString)
  {
    // Only one input tip at a time: a showing one is closed before the new one is created.
    if ((this.dialog != null) && (this.dialog.isShowing()))
      this.dialog.dismiss();
    Context localContext = this.playerHost.getContext2();
    if (localContext != null)
    {
      this.dialog = new DanmuInputTipElement(this.playerHost, localContext, paramString);
      this.dialog.setOnDismissListener(this);
      this.dialog.show2();
    }
  }

  public void showVolumeTip(int paramInt, String paramString, boolean paramBoolean)
  {
    // Shows nothing for empty text or while an advert plays. The tip dialog is created once
    // and reused; without a context nothing is created.
    if ((!TextUtils.isEmpty(paramString)) && (!this.playerHost.isInAdMode()))
    {
      if (this.volumeTipDialog == null)
      {
        Context localContext = this.playerHost.getContext2();
        if (localContext == null)
          return;
        this.volumeTipDialog = new FloatTipElement(this.playerHost, localContext, paramInt);
      }
      if (!this.volumeTipDialog.isShowing())
        this.volumeTipDialog.show2();
      this.volumeTipDialog.showTip(paramString, paramInt, paramBoolean);
    }
  }
}
