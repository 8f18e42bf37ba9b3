/*
 * Runs on the monitor's background looper. Each message 0 takes two CPU samples half a second
 * apart and folds the second reading into the owner's rolling histories under dataLock. It then
 * recomputes both averages and schedules the next round after sampleIntervalMs, but only while it
 * is still the owner's current handler.
 */
package com.tencent.mtt.video.internal.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.perf.CpuSampler;

class CpuSampleHandler extends Handler{

	final CpuUsageMonitor owner;
	
	CpuSampleHandler(CpuUsageMonitor monitor,Looper _looper){
		super(_looper);
		this.owner = monitor;
	}
	
	public void handleMessage(Message msg) {
	
		if (msg.what == 0) {
			CpuSampler sampler = new CpuSampler();
			sampler.sample(Process.myPid());
			LogUtils.d("CpuUsageMonitor", "total Cpu:" + sampler.getTotalCpuUsage() + ",qb cpu:" + sampler.getProcessCpuUsage());
			try {
				// This pause blocks the monitor thread for 500 ms. The sample taken after it is
				// the only one stored; an interrupt merely shortens the wait.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			sampler.sample(Process.myPid());
			// Both histories and both averages change together under this lock, so getUsage never
			// sees one average updated and the other stale.
			synchronized (owner.dataLock) {
				owner.pushSample(owner.qbCpuHistory, (int) sampler.getProcessCpuUsage());
				owner.pushSample(owner.totalCpuHistory, (int)sampler.getTotalCpuUsage());
				owner.averageTotalCpu = owner.average(owner.totalCpuHistory);
				owner.averageQbCpu = owner.average(owner.qbCpuHistory);
				LogUtils.d("CpuUsageMonitor","total Cpu:" + owner.averageTotalCpu + ",qb cpu:" + owner.averageQbCpu);
			}

			// Checked under handlerLock, so once stopMonitoring clears or replaces handler this loop
			// queues no further sample.
			synchronized (owner.handlerLock) {
				if(owner.handler==this){
					sendEmptyMessageDelayed(0, owner.sampleIntervalMs);					
				}
			}
		}	
	}


}
