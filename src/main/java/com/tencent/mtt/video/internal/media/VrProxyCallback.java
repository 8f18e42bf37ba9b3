/*
 * Receives the VR plugin object requested by VideoFrameUtils and publishes it into that class's
 * static fields. Under the shared lock it keeps the first IVideoVRProxy it sees and ignores
 * anything else, then clears the pending flag and wakes every thread waiting for the proxy.
 */
package com.tencent.mtt.video.internal.media;

import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.vr.interfaces.IVideoVRProxy;

final class VrProxyCallback
  implements PlayerCreateCallbacks
{
  @Override
  public Object getContext()
  {
    return VideoManager.getInstance().getApplicationContext();
  }

  @Override
  public Object getExtras()
  {
    return null;
  }

  @Override
  public Object getReleaseUi()
  {
    return null;
  }

  @Override
  public void onCreateResult(Object paramObject, Throwable paramThrowable, int paramInt1, int paramInt2)
  {
    synchronized (VideoFrameUtils.lock)
    {
      if ((VideoFrameUtils.vrProxy == null) && ((paramObject instanceof IVideoVRProxy)))
        VideoFrameUtils.vrProxy = (IVideoVRProxy)paramObject;
      VideoFrameUtils.guessing = false;
      VideoFrameUtils.lock.notifyAll();
      return;
    }
  }
}
