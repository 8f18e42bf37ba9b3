/*
 * When asked for its time value, starts a video download through DownloadBubbleManager, reports
 * the dialog click, and returns the task id that FloatDownloadManager holds for the chosen
 * download address. The address and the channel depend on type. The player supplies the screen
 * mode, mini mode, source position and page address for the bundle.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.os.Bundle;

import com.tencent.mtt.video.internal.player.download.DownloadBubbleManager;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;

class DownloadTaskCallback
  implements FloatDialog.TimeSupplier
{
  final boolean autoPlay;
  final AdDialogController owner;
  final String referer;
  final int type;
  final String videoTitle;
  final String videoUrl;

  DownloadTaskCallback(AdDialogController paramAdDialogController, int paramInt, String paramString1, String paramString2, String paramString3, boolean paramBoolean)
  {
    this.owner = paramAdDialogController;
    this.type = paramInt;
    this.videoTitle = paramString1;
    this.videoUrl = paramString2;
    this.referer = paramString3;
    this.autoPlay = paramBoolean;
  }

  @Override
  public long getTime()
  {
    if (AppInstallUtils.isInstalled()) {}
    String str1;
    String str2;
    // Type 1 picks the first address and channel; every other type picks the second.
    if (this.type == 1)
    {
      str1 = "http://download.example/d/directdown.jsp?channel_id=10971";
      str2 = "10971";
    }
    else
    {
      str1 = "http://download.example/d/directdown.jsp?channel_id=10972";
      str2 = "10972";
    }
    // Type 21 keeps the second address but sends its own channel, so only the channel string
    // differs.
    String str3 = this.type == 21 ? "11459" : str2;
    // The three strings arrive shifted (AdDialogController.handleDownloadRequest passes url, referer,
    // title into title, url, referer), so videoTitle holds the url and this order is the right one.
    Bundle localBundle = DownloadBubbleManager.buildBundleWithChannel(this.videoTitle, this.videoUrl, this.referer, this.type, this.owner.player.getPlayerScreenMode(), this.owner.player.isMiniQbMode(), this.owner.player.getMiniQbSourcePosId(), this.owner.player.getWebUrl(), str3);
    DownloadBubbleManager.getInstance().startDownload(this.owner.player.getContext2(), localBundle);
    this.owner.reportDialogClicked(this.type, this.autoPlay);
    // The id is looked up only after startDownload and the click report have run.
    return FloatDownloadManager.getInstance().queryTaskId(str1);
  }
}
