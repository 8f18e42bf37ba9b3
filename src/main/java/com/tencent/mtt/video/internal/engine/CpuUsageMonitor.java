/*
 * Reference-counted CPU monitor. Adding the first listener starts a background HandlerThread whose
 * CpuSampleHandler samples periodically, and removing the last listener quits that looper. The
 * handler writes the histories and averages under dataLock and getUsage reads them under the same
 * lock. Listener changes and the handler's reschedule check share handlerLock.
 */
package com.tencent.mtt.video.internal.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.util.ArrayList;

public class CpuUsageMonitor {

	Handler handler;
	
	HandlerThread monitorThread = null;
	
	ArrayList<CpuUsageListener> listeners = new ArrayList<CpuUsageListener>();
	
	Object dataLock = new Object();
	
	Object handlerLock = new Object();
	
	ArrayList<Integer> qbCpuHistory = new ArrayList<Integer>();
	
	ArrayList<Integer> totalCpuHistory = new ArrayList<Integer>();
	
	int averageTotalCpu = 0;
	int averageQbCpu = 0;

	/**
	 * Delay between sampling rounds is 30 000 ms; each round also spends 500 ms inside the handler
	 * itself.
	 */
	protected int sampleIntervalMs = 30 * 1000;
	
	// Keeps the newest sample first and at most 10 samples
	public void pushSample(ArrayList<Integer> history,Integer sample){
		history.add(0, sample);
		if(history.size() > 10){
			history.remove(history.size() - 1);
		}
	}
	
	int average(ArrayList<Integer> history){
		int result = 0;
		if(history.size() > 0){
			int totalValue = 0;
			for(Integer val:history){
				totalValue += val;
			}
			
			// The division truncates: samples 10, 11 and 11 give 32 / 3 = 10.67, stored as 10. An
			// empty history averages to 0.
			result = (int) (1d * totalValue / history.size());
		}
		
		return result;
	}
	
	/**
	 * The array must have at least two slots: slot 0 receives the total-CPU average and slot 1 the
	 * process average.
	 */
	public void getUsage(int[] result){
		synchronized (dataLock) {
			result[0] = averageTotalCpu;
			result[1] = averageQbCpu;
		}
	}
	
	private static CpuUsageMonitor instance = null;

	public static synchronized CpuUsageMonitor getInstance() {
		if (instance == null) {
			instance = new CpuUsageMonitor();
		}
		return instance;
	}
	
	public void addListener(CpuUsageListener listener){
		synchronized (handlerLock) {
			if(listener != null && !listeners.contains(listener)){
				listeners.add(listener);
			}
			// Sampling starts only on the change to exactly one listener. stopMonitoring first
			// quits any old thread, so re-adding the sole listener restarts it, while a second
			// listener joins the running loop.
			if (listeners.size() == 1) {
				stopMonitoring();
				monitorThread = new HandlerThread("CpuUsageMonitor",
						Process.THREAD_PRIORITY_BACKGROUND);
				monitorThread.start();
				handler = new CpuSampleHandler(this, monitorThread.getLooper());
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	public void removeListener(CpuUsageListener listener){
		synchronized (handlerLock) {
			if(listener != null && listeners.contains(listener)){
				listeners.remove(listener);
			}
			if (listeners.size() == 0) {
				stopMonitoring();
			}
		}
	}
	
	private void stopMonitoring(){
		if(monitorThread != null){
			// Quitting the looper discards the pending delayed message. Nulling handler makes a
			// round that is already running skip its reschedule.
			monitorThread.getLooper().quit();
			monitorThread = null;
			handler = null;
		}
	}
}
