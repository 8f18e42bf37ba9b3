/*
 * Background job that recomputes the monitor's network type from its current value. Only when the
 * result differs does it store the result, post a NetTypeChangedTask to the main thread and notify
 * the cache manager, if one exists.
 */
package com.tencent.mtt.video.internal.engine;

import android.os.Handler;
import android.os.Looper;

import com.tencent.common.utils.LogUtils;

class NetTypeRefreshTask
  implements Runnable
{
  final NetworkTypeMonitor monitor;
  
  NetTypeRefreshTask(NetworkTypeMonitor monitor)
  {
    this.monitor = monitor;
  }
  
  @Override
  public void run()
  {
    int oldNetType = this.monitor.m_netType;
    int newNetType = this.monitor.resolveNetType(oldNetType);
    // Comparing against m_netType rather than oldNetType also catches a change written by another
    // thread while resolveNetType was running.
    if (newNetType != this.monitor.m_netType) {
      this.monitor.m_netType = newNetType;
      LogUtils.d("updateNetWorkType", "netTypeChanged  mNetType = " + this.monitor.m_netType);
      new Handler(Looper.getMainLooper()).post(new NetTypeChangedTask(this));
      
      if (VideoManager.getInstance().isWonderCacheMgrExists()) {
        VideoManager.getInstance().getWonderCacheManager().onNetworkChanged();
      }
    }
  }
}
