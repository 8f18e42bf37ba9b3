/*
 * A SurfaceTexture whose attachToGLContext and detachFromGLContext overrides catch and drop any
 * Throwable, so a failed attach or detach returns quietly.
 */
package com.tencent.mtt.video.internal.player.ui.base;

import android.graphics.SurfaceTexture;

public class DetachableSurfaceTexture extends SurfaceTexture
{
  public DetachableSurfaceTexture(int paramInt)
  {
    super(paramInt);
  }

  @Override
  public void attachToGLContext(int paramInt)
  {
    try
    {
      super.attachToGLContext(paramInt);
      return;
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Calls the parent detach directly and skips the catching override, so any failure here reaches
   * the caller.
   */
  public void detachContext()
  {
    super.detachFromGLContext();
  }

  @Override
  public void detachFromGLContext()
  {
    try
    {
      super.detachFromGLContext();
      return;
    }
    catch (Throwable localThrowable)
    {
    }
  }
}
