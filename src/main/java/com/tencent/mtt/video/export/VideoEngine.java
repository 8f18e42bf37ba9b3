package com.tencent.mtt.video.export;

/**
 * Paths and the class loader that the host sets before it hands the module a Context.
 */
public class VideoEngine {
	/** Path of the apk that holds the module's resources, passed to VideoResources.init. */
	public static String sResApkPath = null;
	/** Parent loader for the dex plug-ins that the module loads. */
	public static ClassLoader mInternalDexLoader = null;
	/** The host's dex output and install directories, reported when its web view cannot be made. */
	public static String sTbsDexOutPutDir = null;
	public static String sTbsInstallDir = null;
}
