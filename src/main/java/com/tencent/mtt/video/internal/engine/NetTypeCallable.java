/*
 * Wraps NetworkTypeMonitor.resolveNetType in a Callable, so that queryNetType can run it in a
 * FutureTask on the background executor and wait for it with a timeout.
 */
package com.tencent.mtt.video.internal.engine;

import java.util.concurrent.Callable;

class NetTypeCallable
  implements Callable
{
  final NetworkTypeMonitor monitor;
  final int type;
  
  NetTypeCallable(NetworkTypeMonitor paramNetworkTypeMonitor, int paramInt)
  {
    monitor = paramNetworkTypeMonitor;
    type = paramInt;
  }
  
  @Override
  public Object call() throws Exception
  {
    return computeNetType();
  }
  
  public Integer computeNetType() throws Exception
  {
    return Integer.valueOf(monitor.resolveNetType(type));
  }
}
