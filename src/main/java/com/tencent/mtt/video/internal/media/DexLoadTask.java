/*
 * Loads a plugin's dex file on a background thread and hands the outcome back to the main thread.
 * The unzip directory, with a trailing separator, serves as both the optimized output directory
 * and an extra native library path, and the dex path is that directory plus the owner's dex file
 * name.
 */
package com.tencent.mtt.video.internal.media;

import android.content.Context;

import com.tencent.common.plugin.QBPluginItemInfo;
import com.tencent.mtt.video.export.VideoEngine;
import com.tencent.mtt.video.internal.engine.VideoManager;

import dalvik.system.DexClassLoader;

import java.io.File;

class DexLoadTask
  implements Runnable
{
  final DexPluginLoader owner;
  final QBPluginItemInfo info;

  DexLoadTask(DexPluginLoader paramDexPluginLoader, QBPluginItemInfo paramQBPluginItemInfo)
  {
    this.owner = paramDexPluginLoader;
    this.info = paramQBPluginItemInfo;
  }

  @Override
  public void run()
  {
    Throwable localThrowable1 = null;
    String str1 = this.info.mUnzipDir + File.separator;
    Context localContext = VideoManager.getInstance().getApplicationContext();
    String str2 = str1 + this.owner.getDexFileName();
    DexClassLoader localDexClassLoader;
    try
    {
      localDexClassLoader = DexPluginLoader.createClassLoader(localContext, new String[] { str2 }, str1, str1, VideoEngine.mInternalDexLoader);
    }
    catch (Throwable localThrowable2)
    {
      localThrowable2.printStackTrace();
      localThrowable1 = localThrowable2;
      localDexClassLoader = null;
    }
    // Both outcomes are posted: a null loader with the caught throwable, or the loader with a null
    // throwable.
    this.owner.mainHandler.post(new DexLoadResult(this, localDexClassLoader, localThrowable1));
  }
}
