package com.tencent.mtt.video.internal.engine;

/**
 * Marks a user of CpuUsageMonitor: sampling runs while at least one is added, and the user reads
 * the averages through CpuUsageMonitor.getUsage.
 */
public interface CpuUsageListener {
}
