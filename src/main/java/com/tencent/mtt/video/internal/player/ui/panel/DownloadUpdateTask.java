/*
 * Holds a view and a downloading flag so that, when posted to the main looper, the title text is
 * redrawn with progress 0.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

class DownloadUpdateTask
  implements Runnable
{
  DownloadUpdateTask(VideoBottomDownloadView view, boolean b)
  {
    this.owner = view;
    this.downloading = b;
  }

  final VideoBottomDownloadView owner;
  final boolean downloading;

  @Override
  public void run()
  {
    this.owner.updateProgressText(this.downloading, 0);
  }
}
