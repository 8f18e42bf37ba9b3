/*
 * Stand-in for the host app's CPU helper (com.tencent.common.utils.CpuInfoUtils): tells the CPU
 * family from the device's ABIs and the features in /proc/cpuinfo, with the type numbers the
 * decoder plug-in's builds are named by.
 */
package com.tencent.common.utils;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class CpuInfoUtils {
	private static final String TAG = "CpuInfoUtils";

	private static final int CPU_UNKNOWN = -1;
	private static final int CPU_ARMV6 = -2;
	private static final int CPU_X86 = 2;
	private static final int CPU_X86_SSE3 = 6;
	private static final int CPU_ARMV7_VFP = 9;
	private static final int CPU_ARMV7_NEON = 17;
	private static final int CPU_ARM64 = 18;

	private static int sCpuType = Integer.MIN_VALUE;

	/** The type of the first ABI of the device. */
	public static synchronized int getCPUType() {
		if (sCpuType == Integer.MIN_VALUE) {
			String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0
					? Build.SUPPORTED_ABIS[0] : "";
			String features = readCpuInfo();
			if (abi.startsWith("arm64")) {
				sCpuType = CPU_ARM64;
			} else if (abi.equals("armeabi-v7a")) {
				sCpuType = features.contains("neon") ? CPU_ARMV7_NEON : CPU_ARMV7_VFP;
			} else if (abi.equals("armeabi")) {
				sCpuType = CPU_ARMV6;
			} else if (abi.startsWith("x86")) {
				sCpuType = features.contains("sse3") || features.contains(" pni") ? CPU_X86_SSE3 : CPU_X86;
			} else {
				sCpuType = CPU_UNKNOWN;
			}
			LogUtils.d(TAG, "abi " + abi + " gives cpu type " + sCpuType);
		}
		return sCpuType;
	}

	/** True for the types the decoder plug-in has a build for. */
	public static boolean isSupportedCPU() {
		int type = getCPUType();
		return type == CPU_ARM64 || type == CPU_ARMV7_NEON || type == CPU_ARMV7_VFP
				|| type == CPU_ARMV6 || type == CPU_X86_SSE3;
	}

	private static String readCpuInfo() {
		File file = new File("/proc/cpuinfo");
		if (!file.canRead()) {
			return "";
		}
		try (InputStream in = new FileInputStream(file)) {
			return new String(in.readNBytes(16384), StandardCharsets.US_ASCII).toLowerCase();
		} catch (IOException e) {
			return "";
		}
	}
}
