/*
 * Dialog button listener that queues a download through FloatDownloadManager, choosing one of two
 * download addresses by type, and then reports the click to its AdDialogController.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.DialogInterface;

import com.tencent.mtt.video.internal.resource.VideoResources;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;

class DownloadClickListener
  implements DialogInterface.OnClickListener
{
  final boolean autoPlay;
  final AdDialogController owner;
  final String source;
  final int type;

  DownloadClickListener(AdDialogController paramAdDialogController, int paramInt, String paramString, boolean paramBoolean)
  {
    this.owner = paramAdDialogController;
    this.type = paramInt;
    this.source = paramString;
    this.autoPlay = paramBoolean;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The extra id string is passed only when AppInstallUtils reports an install; otherwise null
    // is sent.
    String str1 = AppInstallUtils.isInstalled() ? "801097412" : null;
    // Type 1 selects the first address; every other type, 21 included, selects the second.
    String str2 = this.type == 1 ? "http://download.example/d/directdown.jsp?channel_id=10971"
        : "http://download.example/d/directdown.jsp?channel_id=10972";
    // The empty-string concatenation turns a null resource string into the text null.
    FloatDownloadManager.getInstance().addDownloadTask(this.owner.player, str2, "" + VideoResources.getString("video_download_qb_hint"), str1, this.type, this.source);
    this.owner.reportDialogClicked(this.type, this.autoPlay);
  }
}
