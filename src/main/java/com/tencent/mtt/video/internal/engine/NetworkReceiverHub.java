/*
 * Singleton that owns two broadcast receivers, one for screen, battery, phone, connectivity and
 * time-tick actions and one for package add and remove. It fans received intents out to registered
 * BroadcastListener objects. Construction builds both filters and starts registration on a
 * separate thread. unregisterReceivers and registerReceivers can then toggle registration through
 * the registered flag. Listener add, remove and dispatch share the instance lock, so a dispatch in
 * progress blocks list changes.
 */
package com.tencent.mtt.video.internal.engine;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 网络和电源变化的广播注册
 *
 */
public class NetworkReceiverHub
{
  private static NetworkReceiverHub instance = null;
  /**
   * Holds each listener at most once; dispatch visits them in insertion order.
   */
  ArrayList<BroadcastListener> listeners = new ArrayList();
  BroadcastReceiver connectivityReceiver = null;
  IntentFilter packageFilter = null;
  /**
   * Guards against double registration and lets unregisterReceivers skip receivers that were never
   * registered.
   */
  boolean registered = false;
  protected Bundle extras = null;
  boolean enabled = true;
  
  /**
   * Handles the screen, battery, phone-state, connectivity and time-tick actions of screenFilter.
   */
  BroadcastReceiver screenReceiver = new ScreenReceiver(this);
  

  IntentFilter screenFilter = new IntentFilter();
  
  private NetworkReceiverHub()
  {
    screenFilter.addAction("android.intent.action.USER_PRESENT");
    screenFilter.addAction("android.intent.action.SCREEN_OFF");
    screenFilter.addAction("android.intent.action.SCREEN_ON");
    screenFilter.addAction("android.intent.action.BATTERY_CHANGED");
    screenFilter.addAction("android.intent.action.PHONE_STATE");
    screenFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    screenFilter.addAction("android.intent.action.TIME_TICK");
    

    // The receiver and filter for package add and remove are built here but registered by
    // ReceiverRegisterTask, not in this constructor.
    connectivityReceiver = new PackageReceiver(this);
    packageFilter = new IntentFilter();
    packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
    

    packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
    // With a data scheme set, the filter only matches intents whose data uses the package scheme,
    // which is how package add and remove broadcasts are delivered.
    packageFilter.addDataScheme("package");
    // Registration starts as soon as the singleton exists, so the first getInstance call is enough
    // to begin receiving broadcasts.
    registerReceivers();
  }
  
  /**
   * Duplicate adds are ignored, so a listener that registers twice is still called once per
   * broadcast.
   */
  public synchronized void addListener(BroadcastListener paramBroadcastListener) {
    if ((listeners != null) && (!listeners.contains(paramBroadcastListener))) {
      listeners.add(paramBroadcastListener);
    }
  }
  
  public synchronized void removeListener(BroadcastListener paramBroadcastListener) {
    if ((listeners != null) && (listeners.contains(paramBroadcastListener))) {
      listeners.remove(paramBroadcastListener);
    }
  }
  
  /**
   * The whole loop sits in one try block, so an exception from one listener ends delivery of that
   * intent to the listeners after it.
   */
  synchronized void dispatchBroadcast(Intent paramIntent) {
    try {
      Iterator localObject = listeners.iterator();
      
      while (localObject.hasNext()) {
        BroadcastListener listener = (BroadcastListener)localObject.next();
        
        listener.onBroadcastReceived(paramIntent);
      }
    }
    catch (Exception localException)
    {
    }
  }
  
  public void unregisterReceivers() {
    

    // Clearing the flag first means a later registerReceivers call can register again even if an
    // unregister call below throws.
    if (registered) {
      registered = false;
      try {
        // Each receiver is unregistered in its own try, so a failure on the first one still lets
        // the second be unregistered.
        VideoManager.getInstance().getApplicationContext().unregisterReceiver(screenReceiver);
      } catch (Exception localException) {
      }
      
      try
      {
        VideoManager.getInstance().getApplicationContext()
                .unregisterReceiver(connectivityReceiver);
      } catch (Exception localException1) {
        
      }
      
    }
  }
  
  public void registerReceivers()
  {
    // The flag is set once the thread starts, not once the receivers are actually registered by
    // ReceiverRegisterTask.
    if (!registered) {
      try
      {
        Thread localThread = new Thread(new ReceiverRegisterTask(this));
        localThread.setName("video_regist_receiver");
        localThread.start();
        registered = true;
      }
      catch (Throwable localThrowable) {}
    }
  }
  
  /**
   * Synchronized so that concurrent first calls build only one hub and so register the receivers
   * once.
   */
  public static synchronized NetworkReceiverHub getInstance() {
    if (instance == null) {
      instance = new NetworkReceiverHub();
    }
    return instance;
  }
  
  /**
   * Pausing also drops any stored extras.
   */
  public void setPaused(boolean paramBoolean) {
    // The flag is inverted: passing true disables the hub and also clears extras, so
    // getBatteryExtras returns null until new extras are stored.
    enabled = !paramBoolean;
    if (paramBoolean) {
      extras = null;
    }
  }
  
  public Bundle getBatteryExtras() {
    return extras;
  }
}
