/*
 * Base for plugin sessions whose plugin object comes from a dex file. Callers queue a
 * PlayerCreateCallbacks through requestPluginObject, which copies bundled files, starts a load or
 * answers at once depending on whether a class loader exists. onPrepareFinished starts at most one
 * background DexLoadTask. notifyCallbacks drains the queue, and each callback gets an object from
 * the subclass's createPluginObject. The pending list is guarded by synchronizing on the list
 * itself.
 */
package com.tencent.mtt.video.internal.media;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.common.plugin.QBPluginItemInfo;
import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.video.internal.engine.BackgroundExecutor;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.utils.StatUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public abstract class DexPluginLoader extends BasePluginSession
{
  /**
   * While null, requestPluginObject prepares or loads instead of answering, and notifyCallback
   * hands every callback a null object.
   */
  protected DexClassLoader loader;
  /**
   * Set true when a background load is started, not when it ends, so requestPluginObject returns
   * right after queuing its callback from then on.
   */
  protected boolean loaded;
  protected ArrayList<PlayerCreateCallbacks> pendingCallbacks = new ArrayList();

  public DexPluginLoader(Context paramContext)
  {
    super(paramContext);
  }

  public void requestPluginObject(PlayerCreateCallbacks paramPlayerCreateCallbacks)
  {
    // Duplicates are dropped by equals, so a callback registered twice is answered once per drain.
    synchronized (this.pendingCallbacks)
    {
      if (paramPlayerCreateCallbacks != null)
        if (!this.pendingCallbacks.contains(paramPlayerCreateCallbacks))
          this.pendingCallbacks.add(paramPlayerCreateCallbacks);
      if (this.loaded)
        return;
    }
    // Files are copied only when the subclass asks for it and no loader exists; otherwise a
    // missing loader means a plain load, and an existing loader answers the queue at once with no
    // error and zero codes.
    if ((shouldPrepare()) && (this.loader == null))
    {
      copyPluginFiles();
      return;
    }
    if (this.loader == null)
    {
      load(null, false);
      return;
    }
    notifyCallbacks(null, 0, 0);
  }

  protected void copyPluginFiles()
  {
    FileUtils.getPublicFilesDir();
    QBPluginItemInfo localQBPluginItemInfo = new QBPluginItemInfo();
    localQBPluginItemInfo.mUnzipDir = VideoManager.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()
        + "/plugins/" + getPluginPackageName();
    File localFile1 = new File(localQBPluginItemInfo.mUnzipDir);
    if (!localFile1.exists())
      localFile1.mkdir();
    File localFile2 = new File(getSourcePath());
    // When the source does not exist nothing is copied and onPrepareFinished is not called, so
    // queued callbacks stay pending.
    if (localFile2.exists())
    {
      FileUtils.copyFolder(localFile2.getAbsolutePath(), localFile1.getAbsolutePath());
      onPrepareFinished(getPluginPackageName(), localQBPluginItemInfo, 0, 0);
    }
  }

  protected String getSourcePath()
  {
    return null;
  }

  /**
   * Keeps the latest non-null info and does nothing once a loader exists. A status of 0
   * starts one background dex load, guarded by loaded; any other status posts the failure to the
   * main thread.
   */
  @Override
  public void onPrepareFinished(String paramString, QBPluginItemInfo paramQBPluginItemInfo, int paramInt1, int paramInt2)
  {
    if (paramQBPluginItemInfo != null)
      this.pluginInfo = paramQBPluginItemInfo;
    if (this.loader == null)
    {
      if (paramInt1 == 0)
      {
        if (!this.loaded)
        {
          this.loaded = true;
          BackgroundExecutor.getInstance().execute(new DexLoadTask(this, paramQBPluginItemInfo));
        }
      }
      else
      {
        this.mainHandler.post(new PluginLoadFailed(this, paramInt1, paramInt2));
      }
    }
  }

  void notifyCallbacks(Throwable paramThrowable, int paramInt1, int paramInt2)
  {
    ArrayList<PlayerCreateCallbacks> localArrayList;
    synchronized (this.pendingCallbacks)
    {
      // Snapshot and clear under the lock, then notify outside it, so a callback that requests
      // again is queued for the next drain rather than run while the list is held.
      localArrayList = new ArrayList<>(this.pendingCallbacks);
      this.pendingCallbacks.clear();
    }
    for (PlayerCreateCallbacks localPlayerCreateCallbacks : localArrayList)
    {
      // Answered directly only on the UI thread; otherwise each callback goes to mainHandler as
      // its own task.
      if (StatUtils.isUiThread())
      {
        notifyCallback(paramThrowable, paramInt1, paramInt2, localPlayerCreateCallbacks);
        continue;
      }
      this.mainHandler.post(new CallbackNotifyTask(this, paramThrowable, paramInt1, paramInt2, localPlayerCreateCallbacks));
    }
  }

  void notifyCallback(Throwable paramThrowable, int paramInt1, int paramInt2, PlayerCreateCallbacks paramPlayerCreateCallbacks)
  {
    Object localObject;
    if (this.loader != null)
    {
      try
      {
        localObject = createPluginObject(paramPlayerCreateCallbacks);
      }
      catch (Throwable localThrowable)
      {
        // A creation error is reported only when no earlier error was passed in, so a load error
        // takes precedence; the callback still gets a null object.
        if (paramThrowable == null)
          paramThrowable = localThrowable;
        localThrowable.printStackTrace();
        localObject = null;
      }
    }
    else
    {
      localObject = null;
    }
    paramPlayerCreateCallbacks.onCreateResult(localObject, paramThrowable, paramInt1, -22007);
  }

  protected static Object createInstance(DexClassLoader paramDexClassLoader, String paramString, Class<?>[] paramArrayOfClass, Object... paramArrayOfObject)
    throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ClassNotFoundException
  {
    // Uses the public constructor whose parameter types match exactly, e.g. new
    // Class[]{Context.class} with a Context argument; any reflective failure propagates to the
    // caller.
    return paramDexClassLoader.loadClass(paramString).getConstructor(paramArrayOfClass).newInstance(paramArrayOfObject);
  }

  // each dex file gets its own loader, chained to the previous one
  static DexClassLoader createClassLoader(Context paramContext, String[] paramArrayOfString, String paramString1, String paramString2, ClassLoader paramClassLoader)
  {
    String str = paramContext.getApplicationInfo().nativeLibraryDir;
    if (!TextUtils.isEmpty(paramString2))
      str = str + File.pathSeparator + paramString2;
    DexClassLoader localDexClassLoader = null;
    // With paths {a, b}, a's loader gets the given parent and b's loader gets a's loader as
    // parent; b's loader is returned, or null when the array is empty.
    int i = paramArrayOfString.length;
    for (int j = 0; j < i; j++)
    {
      localDexClassLoader = new DexClassLoader(paramArrayOfString[j], paramString1, str, paramClassLoader);
      paramClassLoader = localDexClassLoader;
    }
    return localDexClassLoader;
  }

  protected abstract Object createPluginObject(PlayerCreateCallbacks paramPlayerCreateCallbacks)
    throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ClassNotFoundException;

  protected abstract String getDexFileName();

  protected abstract boolean shouldPrepare();
}
