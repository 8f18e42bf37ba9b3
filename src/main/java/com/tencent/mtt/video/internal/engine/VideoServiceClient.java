/*
 * Client side of a binder link to an external video service, itself exposed as an ISdkVideoClient
 * stub so that the service can call back. switchPlay and requestActive bind on demand. If the
 * service is not yet connected, they park the request in pendingInfo or pendingActive, and
 * VideoServiceConnection replays it once connected. bindable and service are shared with
 * VideoServiceConnection and together decide whether another bind is attempted.
 */
package com.tencent.mtt.video.internal.engine;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.ISdkVideoClient;
import com.tencent.mtt.video.export.ISdkVideoService;
import com.tencent.mtt.video.internal.utils.ScreenUtils;

public class VideoServiceClient extends ISdkVideoClient.Stub
{
  private static VideoServiceClient instance = null;
  
  /**
   * Callbacks from the service arrive on a binder thread; this handler moves deActivePlayer work
   * onto the main thread.
   */
  Handler mainHandler = new Handler(Looper.getMainLooper());
  
  /**
   * Only the latest info is kept, so several switchPlay calls made before connecting replay just
   * the last one.
   */
  H5VideoInfo pendingInfo;
  
  boolean pendingActive;
  
  /**
   * Cleared once connected and set again on disconnect or unbind, so that bindService2 attempts at
   * most one bind while a connection is held.
   */
  boolean bindable = true;
  
  ISdkVideoService service = null;
  
  private ServiceConnection connection = new VideoServiceConnection(this);
  

  /**
   * Lazily created singleton without locking; it is expected to be used from one thread.
   */
  public static VideoServiceClient getInstance()
  {
    if (instance == null)
      instance = new VideoServiceClient();
    return instance;
  }
  
  private VideoServiceClient()
  {
  }
  
  public void switchPlay(H5VideoInfo paramH5VideoInfo)
  {
    bindService2();
    if (service != null)
      try {
        service.switchServicePlay(paramH5VideoInfo);
      }
      catch (Throwable e) {
        e.printStackTrace();
      }
    else
      pendingInfo = paramH5VideoInfo;
  }
  
  /**
   * Does nothing when no service is connected, so a bind still in progress is not cancelled here.
   */
  void unbind() {
    if (this.service != null) {
      try {
        this.service.unRegistClient();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      
      VideoManager.getInstance().getApplicationContext()
              .unbindService(this.connection);
      this.service = null;
      this.bindable = true;
    }
  }
  
  public void requestActive() {
    bindService2();
    if (service != null)
      try {
        service.requestActive();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    else
      pendingActive = true;
  }
  
  /**
   * Does nothing when a service is connected or a bind already succeeded.
   */
  private void bindService2() {
    if ((service == null) && (bindable)) {
      try {
        Intent intent = new Intent("com.tencent.mtt.video.ACTION_REGIST_SDK_CLIENT");
        // From API level 21, service intents must name a package, so the package is set explicitly
        // there.
        if (ScreenUtils.getSdkVersion() >= 21) {
          intent.setPackage("com.tencent.mtt");
        }
        // The data URI carries this app's package name and this object's hash code, so the service
        // can tell clients apart.
        intent.setData(Uri.parse("x5sdkvideo://" + VideoManager.getInstance().getApplicationContext().getPackageName()
                + "/" + hashCode()));
        
        // The service is started before binding, so it keeps running after this client unbinds.
        VideoManager.getInstance().getApplicationContext().getApplicationContext().startService(intent);
        
        VideoManager.getInstance().getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  


  @Override
  public void deActivePlayer()
          throws RemoteException
  {
    // Posting a DeactivePlayerTask returns to the caller at once instead of running player work on
    // the binder thread.
    mainHandler.post(new DeactivePlayerTask(this));
  }
  
  public void connect()
  {
    bindService2();
  }
  
  public void disconnect()
  {
    unbind();
  }
}
