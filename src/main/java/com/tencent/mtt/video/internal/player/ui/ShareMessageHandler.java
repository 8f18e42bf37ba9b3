/*
 * Main-thread handler for the share controller. Message 1 closes the menu and serves as the
 * controller's auto-dismiss timer. Message 2 is the delayed fallback queued when a frame snapshot
 * is requested, and shares a default placeholder image if the snapshot has not finished first. The
 * controller's sharePending flag decides which path wins.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.resource.VideoResources;

class ShareMessageHandler extends Handler
{
  final VideoShareController owner;

  ShareMessageHandler(VideoShareController paramVideoShareController)
  {
    this.owner = paramVideoShareController;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      this.owner.dismiss();
      break;
    case 2:
      // If the snapshot task already cleared the flag, that share has gone out and this message is
      // dropped.
      if (this.owner.sharePending)
      {
        try
        {
          // Cleared before any other work, so a snapshot task that finishes later will not share a
          // second time.
          this.owner.sharePending = false;
          Bundle localBundle = paramMessage.getData();
          String str1 = localBundle.getString("url");
          String str2 = localBundle.getString("title");
          Bitmap localBitmap1 = VideoResources.getBitmap("video_snapshot_defulat_img");
          // Centres the default image on a screen-sized canvas filled with #EEEEEE; e.g. a 200x100
          // image on 1080x1920 is drawn at (440, 910).
          Bitmap localBitmap2 = this.owner.drawCenteredBitmap(localBitmap1, this.owner.screenWidth, this.owner.screenHeight, Color.parseColor("#EEEEEE"));
          Thread localThread = new Thread(new ShareFileTask(this, localBitmap2, str1, str2));
          localThread.setName("VideoShareController");
          localThread.start();
          // Only the source is recycled here; the worker recycles the composed copy after saving
          // it.
          localBitmap1.recycle();
        }
        catch (Throwable localThrowable)
        {
          LogUtils.d("Bubble", "VideoShareController Throwable msg:" + localThrowable.getMessage());
          Toast.makeText(this.owner.context, "分享失败...", Toast.LENGTH_SHORT).show();
        }
      }
      break;
    default:
      break;
    }
  }
}
