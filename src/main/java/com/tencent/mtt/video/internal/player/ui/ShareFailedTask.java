package com.tencent.mtt.video.internal.player.ui;

import android.widget.Toast;

/**
 * Posted to the controller's handler when a snapshot share cannot start (no context, url or file):
 * tells the user on the handler's thread that sharing failed.
 */
class ShareFailedTask implements Runnable
{
  final VideoShareController owner;

  ShareFailedTask(VideoShareController paramVideoShareController)
  {
    this.owner = paramVideoShareController;
  }

  @Override
  public void run()
  {
    Toast.makeText(this.owner.context, "分享失败...", Toast.LENGTH_SHORT).show();
  }
}
