/*
 * Static helpers that pull one decoded frame or the duration of a video through the native
 * WonderPlayer, and classify a frame through a VR proxy from the VR plugin. Native calls go ahead
 * only after ensureInit finds the decoder libraries loaded. The proxy is fetched once:
 * guessVideoType requests it and waits on lock, and VrProxyCallback stores it, clears guessing and
 * wakes the waiter.
 */
package com.tencent.mtt.video.internal.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.bitmap.BitmapUtils;
import com.tencent.common.utils.bitmap.QImageParams;
import com.tencent.mtt.video.internal.engine.NetworkTypeMonitor;
import com.tencent.mtt.video.internal.plugin.vr.VrPluginSession;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.vr.interfaces.IVideoVRProxy;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoFrameUtils
{
  /**
   * Becomes true only once; while false, each call rechecks the decoder session.
   */
  private static boolean initialized = false;
  static Object lock = new Object();
  static IVideoVRProxy vrProxy = null;
  /**
   * True while a proxy request is outstanding, so later callers neither request again nor wait.
   */
  static boolean guessing = false;

  public static Bitmap getFrameAtTime2(Context paramContext, String paramString, int paramInt, QImageParams paramQImageParams)
    throws IOException, IllegalArgumentException, SecurityException, IllegalStateException
  {
    Bitmap localBitmap = null;
    LogUtils.d("GetVideoFrame", "getFrameAtTime() ");
    if ((!initialized) && (!ensureInit(paramContext)))
    {
      LogUtils.d("GetVideoFrame", "getFrameAtTime failed, have not init ");
      return localBitmap;
    }
    int[] arrayOfInt = new int[2];
    byte[] arrayOfByte = WonderPlayer.getFrameAtTime(null, paramString, paramInt, arrayOfInt);
    if (arrayOfByte == null)
    {
      LogUtils.d("GetVideoFrame", "getFrameAtTime() return NULL bitmap");
      return null;
    }
    // Slots 0 and 1 come back as the frame's width and height.
    int i = arrayOfInt[0];
    int j = arrayOfInt[1];
    if (paramQImageParams == null)
      paramQImageParams = new QImageParams(i, j, true, BitmapUtils.CROP_MODE_NORMAL);
    // Zero-sized params take the frame size; the bitmap itself is always created at the native
    // size.
    if ((paramQImageParams.mWidth == 0) || (paramQImageParams.mHeight == 0))
    {
      paramQImageParams.mWidth = i;
      paramQImageParams.mHeight = j;
    }
    try
    {
      ByteBuffer localByteBuffer = ByteBuffer.wrap(arrayOfByte);
      // Pixels are read as RGB_565, two bytes each; a buffer shorter than width*height*2 throws
      // and yields null.
      localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
      localBitmap.copyPixelsFromBuffer(localByteBuffer);
    }
    catch (Throwable localThrowable)
    {
      LogUtils.e("GetVideoFrame", localThrowable);
      localBitmap = null;
    }
    return localBitmap;
  }

  public static long getVideoDuration(Context paramContext, String paramString)
  {
    long l = 0L;
    if ((!initialized) && (!ensureInit(paramContext)))
    {
      LogUtils.d("GetVideoFrame", "getVideoTotalDuration failed, have not init ");
    }
    else if (paramString != null)
    {
      // Local files that StatUtils classifies as type 1 take their duration from StatUtils; all
      // others ask the native player.
      if ((FileUtils.isLocalFile(paramString)) && (StatUtils.getVideoType(paramString) == 1))
      {
        l = StatUtils.getVideoDuration(paramString);
      }
      else
      {
        // a time of -100 makes the player report the duration in the first slot
        int[] arrayOfInt = new int[2];
        try
        {
          WonderPlayer.getFrameAtTime(null, paramString, -100, arrayOfInt);
        }
        catch (Throwable localThrowable)
        {
          localThrowable.printStackTrace();
        }
        // If the native call throws, the slot stays 0, so the duration is 0.
        l = arrayOfInt[0];
      }
    }
    return l;
  }

  public static int guessVideoType(Context paramContext, Bitmap paramBitmap, String paramString)
  {
    // This call can block up to five seconds waiting for the proxy.
    if (StatUtils.isUiThread())
      throw new IllegalThreadStateException("Do not call guessVideoType on UI Thread!");
    if (paramBitmap == null)
    {
      try
      {
        paramBitmap = getFrameAtTime2(paramContext, paramString, -1, null);
      }
      catch (Throwable localThrowable)
      {
        localThrowable.printStackTrace();
      }
    }
    if (paramBitmap != null)
    {
      synchronized (lock)
      {
        // Only the first caller with no proxy and no pending request asks and waits; wait releases
        // lock so VrProxyCallback can store the proxy and notify. If five seconds pass first and
        // no proxy arrived, the result is 0.
        if ((vrProxy == null) && (!guessing))
        {
          guessing = true;
          requestVrProxy();
          try
          {
            lock.wait(5000L);
          }
          catch (InterruptedException localInterruptedException)
          {
            localInterruptedException.printStackTrace();
          }
        }
      }
      if (vrProxy != null)
        return vrProxy.guessVideoType(paramBitmap);
    }
    return 0;
  }

  private static boolean ensureInit(Context paramContext)
  {
    boolean bool = true;
    // With network available a plugin load is started and false returned; without network nothing
    // starts, so a later call checks again.
    if (!initialized)
    {
      WonderPlayerSoSession localWonderPlayerSoSession = WonderPlayerSoSession.getInstance(paramContext);
      if (localWonderPlayerSoSession.isHardwareDecodeReady())
      {
        initialized = true;
      }
      else if (NetworkTypeMonitor.getInstance().isNetworkAvailable())
      {
        LogUtils.d("GetVideoFrame", "WonderPlayerSoSession not prepare");
        localWonderPlayerSoSession.loadPlugin(null, false);
        initialized = false;
      }
      bool = initialized;
    }
    return bool;
  }

  private static void requestVrProxy()
  {
    VrPluginSession.getInstance().requestPluginObject(new VrProxyCallback());
  }
}
