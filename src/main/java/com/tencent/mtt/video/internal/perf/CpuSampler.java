package com.tencent.mtt.video.internal.perf;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the CPU time counters of /proc/stat and /proc/PID/stat. Each sample gives the usage, in
 * percent of all cores, since the sample before it (the first one since boot).
 */
public class CpuSampler {
	private long lastTotal = 0;
	private long lastIdle = 0;
	private long lastProcess = 0;
	private float totalUsage = 0;
	private float processUsage = 0;

	public void sample(int pid) {
		long[] cpu = readTotal();
		if (cpu == null) {
			return;
		}
		long process = readProcess(pid);
		long total = cpu[0] - lastTotal;
		long idle = cpu[1] - lastIdle;
		if (total > 0) {
			totalUsage = 100f * (total - idle) / total;
			processUsage = process < 0 ? 0 : 100f * (process - lastProcess) / total;
		}
		lastTotal = cpu[0];
		lastIdle = cpu[1];
		lastProcess = process < 0 ? 0 : process;
	}

	public float getTotalCpuUsage() {
		return totalUsage;
	}

	public float getProcessCpuUsage() {
		return processUsage;
	}

	/** {all jiffies, idle and iowait jiffies} from the "cpu" line, or null */
	private static long[] readTotal() {
		String line = readLine("/proc/stat");
		if (line == null || !line.startsWith("cpu ")) {
			return null;
		}
		String[] fields = line.trim().split("\\s+");
		long total = 0;
		for (int i = 1; i < fields.length && i <= 8; i++) {
			total += Long.parseLong(fields[i]);
		}
		long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
		return new long[] { total, idle };
	}

	/** utime + stime of the process in jiffies, or -1 */
	private static long readProcess(int pid) {
		String line = readLine("/proc/" + pid + "/stat");
		if (line == null) {
			return -1;
		}
		// The name in brackets may hold spaces, so fields are counted after its closing bracket:
		// state is field 3, utime 14, stime 15.
		String[] fields = line.substring(line.lastIndexOf(')') + 2).split("\\s+");
		try {
			return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static String readLine(String path) {
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			return reader.readLine();
		} catch (IOException e) {
			return null;
		}
	}
}
