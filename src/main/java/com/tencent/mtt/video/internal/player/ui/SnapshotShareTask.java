/*
 * Background job that takes a video frame at the given position from the frame url, or a blank
 * bitmap of the controller's snapshot size, and writes it as a JPEG. It then posts a
 * ShareReadyTask carrying the file to the handler. It races the 3-second fallback message, and
 * whichever reaches the handler while sharePending is still set does the share.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.bitmap.BitmapUtils;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.media.VideoFrameUtils;

import java.io.File;

class SnapshotShareTask implements Runnable
{
  final VideoShareController owner;
  final String frameUrl;
  final int framePosition;
  final String url;
  final String title;
  final Context context;

  SnapshotShareTask(VideoShareController paramVideoShareController, String paramString1, int paramInt, String paramString2, String paramString3, Context paramContext)
  {
    this.owner = paramVideoShareController;
    this.frameUrl = paramString1;
    this.framePosition = paramInt;
    this.url = paramString2;
    this.title = paramString3;
    this.context = paramContext;
  }

  @Override
  public void run()
  {
    Bitmap localBitmap1;
    // An empty frame url skips extraction; any throwable during extraction is swallowed, and both
    // cases lead to the placeholder.
    if (!TextUtils.isEmpty(this.frameUrl))
    {
      try
      {
        localBitmap1 = VideoFrameUtils.getFrameAtTime2(VideoManager.getInstance().getApplicationContext(), this.frameUrl, this.framePosition, null);
      }
      catch (Throwable localThrowable)
      {
        localThrowable.printStackTrace();
        localBitmap1 = null;
      }
    }
    else
    {
      localBitmap1 = null;
    }
    // Blank placeholder when no frame could be taken
    if (localBitmap1 == null)
      localBitmap1 = Bitmap.createBitmap(this.owner.snapshotWidth, this.owner.snapshotHeight, Bitmap.Config.RGB_565);
    // A factor of 1.0 asks for the original size, e.g. 640x360 stays 640x360.
    int i = (int)(localBitmap1.getWidth() * 1.0F);
    int j = (int)(localBitmap1.getHeight() * 1.0F);
    LogUtils.d("Bubble", "VideoShareController snapShotVideoToShare before compress");
    Bitmap localBitmap2 = BitmapUtils.createScaleBitmap(localBitmap1, i, j, 0, true);
    File localFile = this.owner.saveBitmapToFile(localBitmap2);
    LogUtils.d("Bubble", "VideoShareController snapShotVideoToShare url = " + this.url + "  title " + this.title + " fileSize " + (localFile != null ? localFile.length() : 0L));
    // Posted rather than shared here, so the intent starts on the handler's thread; a null file
    // reaches shareToWeChatTimeline, which posts a failure instead.
    this.owner.handler.post(new ShareReadyTask(this, localFile));
    // Both bitmaps are recycled once the file exists; the posted task needs only the file.
    localBitmap1.recycle();
    localBitmap2.recycle();
  }
}
