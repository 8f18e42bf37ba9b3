/*
 * Posted to the controller's handler by the snapshot task once the frame file is written, so the
 * share intent starts on the handler's thread.
 */
package com.tencent.mtt.video.internal.player.ui;

import com.tencent.common.utils.LogUtils;

import java.io.File;

class ShareReadyTask
  implements Runnable
{
  final SnapshotShareTask task;
  final File file;

  ShareReadyTask(SnapshotShareTask paramSnapshotShareTask, File paramFile)
  {
    this.task = paramSnapshotShareTask;
    this.file = paramFile;
  }

  @Override
  public void run()
  {
    // Only share if the timeout fallback has not already taken over
    if (this.task.owner.sharePending)
    {
      LogUtils.d("Bubble", String.format("VideoShareController.snapShotVideoToShare done not timeout...", new Object[0]));
      // Clearing the flag makes the queued message 2 do nothing when it arrives.
      this.task.owner.sharePending = false;
      this.task.owner.shareToWeChatTimeline(this.task.context, this.task.url, this.task.title, this.file);
    }
  }
}
