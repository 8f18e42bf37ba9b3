/*
 * Receives bind results for VideoServiceClient. On connect, it stores the service proxy, registers
 * the client for callbacks, and then replays any switchPlay or requestActive request parked while
 * unbound.
 */
package com.tencent.mtt.video.internal.engine;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.mtt.video.export.ISdkVideoService;

class VideoServiceConnection implements ServiceConnection {
  final VideoServiceClient client;
  
  VideoServiceConnection(VideoServiceClient paramVideoServiceClient)
  {
    client = paramVideoServiceClient;
  }
  
  @Override
  public void onServiceConnected(ComponentName name, IBinder service)
  {
    // Cleared even if the proxy turns out null, so no further bind is tried until a disconnect
    // resets it.
    client.bindable = false;
    
    client.service = ISdkVideoService.Stub.asInterface(service);
    if (client.service != null) {
      try {
        client.service.registClient(client, 0);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    if (client.service != null) {
      if (client.pendingInfo != null) {
        // Replayed through switchPlay, which now sees a non-null service and calls it directly
        // instead of parking the info again.
        client.switchPlay(client.pendingInfo);
        client.pendingInfo = null;
      }
      if (client.pendingActive) {
        // The flag is cleared before the call, so requestActive cannot park the request again.
        client.pendingActive = false;
        client.requestActive();
      }
    }
  }
  

  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    client.service = null;
    client.bindable = true;
  }
}
