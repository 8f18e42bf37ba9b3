/*
 * Tracks the current network as an int code and exposes wifi, mobile, availability and 3G or 4G
 * checks over it. The code comes from resolveNetType, which turns the Apn environment reading into
 * a new code that also depends on the previous code. The constructor resolves the first value
 * synchronously through a FutureTask with a 1500 ms wait. After that, connectivity broadcasts from
 * NetworkReceiverHub trigger NetTypeRefreshTask on the background executor. m_netType is written
 * from background threads and read without locking.
 */
package com.tencent.mtt.video.internal.engine;

import android.content.Intent;

import com.tencent.common.http.Apn;
import com.tencent.common.utils.LogUtils;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 检测是否是wifi以及网络类型
 *
 */
public class NetworkTypeMonitor implements BroadcastListener {
  private static NetworkTypeMonitor instance = null;
  
  /**
   * Codes 6 and 2 count as wifi and 1 and 9 as mobile; 0, 7 and 8 count as unavailable.
   */
  int m_netType = 0;
  
  /**
   * Holds the last non-wifi environment reading; wifi readings leave it unchanged, so is3G and
   * is4G can report an earlier mobile reading.
   */
  private int m_rawNetType = -1;
  

  private NetworkTypeMonitor()
  {
    // May block the calling thread for up to 1500 ms; on timeout the type stays at its initial 0.
    this.m_netType = queryNetType(this.m_netType);
    NetworkReceiverHub.getInstance().addListener(this);
  }
  
  public static synchronized NetworkTypeMonitor getInstance() {
    if (instance == null) {
      instance = new NetworkTypeMonitor();
    }
    return instance;
  }
  
  public void refreshNetType() {
    BackgroundExecutor.getInstance().execute(new NetTypeRefreshTask(this));
  }
  
  public boolean isMobileNetWork() {
    LogUtils.d("updateNetWorkType", "isMobileNetWork = " + m_netType);
    return m_netType == 1 || m_netType == 9;
  }
  
  private boolean isMobileType(int type) {
    // The environment codes for 2G, 3G and 4G are 3, 4 and 5.
    return type == 5 | (type == 3 | type == 4);
  }
  
  public int getNetType() {
    return this.m_netType;
  }
  
  final int resolveNetType(int nowNetType)
  {
    LogUtils.d("updateNetWorkType", "updateNetWorkType");
    // The environment code alone is never stored in m_netType; the branches below combine it with
    // nowNetType. For example, a wifi reading of 6 while nowNetType is 1 yields 2, while the same
    // reading from 0 stays 6.
    int newNetType = getMobileEnvType().intValue();
    if (newNetType == 6) {
      switch (nowNetType) {
      case 9: 
      case 8: 
      case 1: 
        newNetType = 2;
        
        break;
      default: 
        newNetType = 6;
        break;
      }
    }
    else {
      // Set before the mobile and no-connect mapping, so it keeps the raw value (3, 4, 5, 0 or -1)
      // rather than the mapped code.
      this.m_rawNetType = newNetType;
      // A mobile reading becomes 1 when coming from a wifi-type or 7 state, and 9 otherwise. For
      // example, a 3G reading of 4 from nowNetType 6 gives 1, and from 0 gives 9.
      if (isMobileType(newNetType)) {
        switch (nowNetType) {
        case 6: 
        case 7: 
        case 2: 
        case 1: 
          newNetType = 1;
          break;
        default: 
          newNetType = 9;
        }
        
      } else if (newNetType == 0) {
        // Losing the connection gives 7 from a wifi-type state, 8 from a mobile state, and 0
        // otherwise.
        switch (nowNetType) {
        case 6: 
        case 2: 
        case 7: 
          newNetType = 7;
          break;
        case 9: 
        case 1: 
          newNetType = 8;
          break;
        default: 
          newNetType = 0;
        }
        
      } else {
        // unknown environment: keep the current type
        newNetType = nowNetType;
      }
    }
    
    LogUtils.d("updateNetWorkType", "updateNetWorkType mNetType = " + newNetType);
    return newNetType;
  }
  
  public boolean isWifi() {
    return (m_netType == 6) || (m_netType == 2);
  }
  
  private int queryNetType(int nowNetType) {
    return awaitNetType(new FutureTask(new NetTypeCallable(this, nowNetType)),

            m_netType)
            .intValue();
  }
  
  /**
   * Runs the task on the background executor and waits at most 1500 ms. A timeout, failure or null
   * result falls back to the given type.
   */
  private static Integer awaitNetType(FutureTask<Integer> netFeature, int type) {
    BackgroundExecutor.getInstance().execute(netFeature);
    Integer netType = null;
    try {
      netType = (Integer)netFeature.get(1500L, TimeUnit.MILLISECONDS);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (netType == null) {
      netType = Integer.valueOf(type);
    }
    return netType;
  }
  
  private static Integer getMobileEnvType() {
    // Stays -1 when the network is connected but matches none of the wifi, 3G, 4G or 2G checks;
    // resolveNetType then keeps the previous type.
    Integer networkType = Integer.valueOf(-1);
    // The order of checks decides ties: wifi wins over any mobile mode, and 3G is tested before 4G
    // and 2G.
    if (Apn.isWifiMode()) {
      networkType = Integer.valueOf(6);
      LogUtils.d("updateNetWorkType", "updateNetWorkType getMobileEnvType =NETTYPE_WIFI ");
    } else if (Apn.is3GMode()) {
      networkType = Integer.valueOf(4);
      LogUtils.d("updateNetWorkType", "updateNetWorkType getMobileEnvType =NETTYPE_3G ");
    } else if (Apn.is4GMode()) {
      networkType = Integer.valueOf(5);
      LogUtils.d("updateNetWorkType", "updateNetWorkType getMobileEnvType =NETTYPE_4G ");
    } else if (Apn.is2GMode()) {
      networkType = Integer.valueOf(3);
      LogUtils.d("updateNetWorkType", "updateNetWorkType getMobileEnvType =NETTYPE_2G ");
    } else if (!Apn.isNetworkConnected()) {
      LogUtils.d("updateNetWorkType", "updateNetWorkType getMobileEnvType =NETTYPE_NO_CONNECT ");
      networkType = Integer.valueOf(0);
    }
    return networkType;
  }
  
  public boolean isNetworkAvailable() {
    return (m_netType != 8) && (m_netType != 0) && (m_netType != 7);
  }
  
  public boolean is4G()
  {
    return m_rawNetType == 5;
  }
  
  public boolean is3G()
  {
    return m_rawNetType == 4;
  }
  

  @Override
  public void onBroadcastReceived(Intent intent)
  {
    String action = intent.getAction();
    
    // Only connectivity changes trigger a refresh; the other actions delivered by the hub are
    // ignored here.
    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
      refreshNetType();
    }
  }
}
