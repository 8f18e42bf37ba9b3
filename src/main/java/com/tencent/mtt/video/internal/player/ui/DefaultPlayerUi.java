/*
 * A do-nothing PlayerUi: it reports itself disabled, returns no surface and ignores reset,
 * release, surface-creator and decode-type calls. It keeps only the context and config from
 * construction and any listener set later, in protected fields that subclasses can read.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.view.Surface;

import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.vr.interfaces.VideoSurfaceCreatorBase;

public class DefaultPlayerUi
  implements PlayerUi
{
  protected Context context = null;
  protected PlayerUiConfig host;
  protected PlayerUiListener2 listener;

  public DefaultPlayerUi(Context paramContext, PlayerUiConfig paramPlayerUiConfig)
  {
    this.context = paramContext;
    this.host = paramPlayerUiConfig;
  }

  @Override
  public boolean isEnabled()
  {
    return false;
  }

  @Override
  public void reset()
  {
  }

  @Override
  public void release3()
  {
  }

  @Override
  public Surface getSurface2()
  {
    return null;
  }

  @Override
  public void setSurfaceCreator(VideoSurfaceCreatorBase paramVideoSurfaceCreatorBase)
  {
  }

  @Override
  public void setDecodeType(IMediaPlayer.DecodeType paramDecodeType, boolean paramBoolean)
  {
  }

  @Override
  public void setUiListener(PlayerUiListener2 paramPlayerUiListener2)
  {
    // Stored with no null check; each call replaces the earlier listener.
    this.listener = paramPlayerUiListener2;
  }
}
