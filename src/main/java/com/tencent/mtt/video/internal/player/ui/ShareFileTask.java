/*
 * Runs on a worker thread and saves a prepared bitmap as a JPEG through the controller, which it
 * reaches via the handler's owner. It logs the file size, 0 when saving failed, then shares the
 * file, url and title through shareToWeChatTimeline.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.graphics.Bitmap;

import com.tencent.common.utils.LogUtils;

import java.io.File;

class ShareFileTask implements Runnable
{
  final ShareMessageHandler owner;
  final Bitmap bitmap;
  final String url;
  final String title;

  ShareFileTask(ShareMessageHandler paramShareMessageHandler, Bitmap paramBitmap, String paramString1, String paramString2)
  {
    this.owner = paramShareMessageHandler;
    this.bitmap = paramBitmap;
    this.url = paramString1;
    this.title = paramString2;
  }

  @Override
  public void run()
  {
    File localFile = this.owner.owner.saveBitmapToFile(this.bitmap);
    LogUtils.d("Bubble", "VideoShareController MSG_CHECK_SHARING url = " + this.url + "  title " + this.title + " fileSize " + (localFile != null ? localFile.length() : 0L));
    this.owner.owner.shareToWeChatTimeline(this.owner.owner.context, this.url, this.title, localFile);
    // Recycled only after saving, because compressing reads its pixels; no caller may touch this
    // bitmap once the task starts.
    this.bitmap.recycle();
  }
}
