/*
 * Stand-in for the host app's plug-in description (com.tencent.common.plugin.QBPluginItemInfo):
 * what the host's plug-in service knows of one plug-in package and where it installed it.
 */
package com.tencent.common.plugin;

public class QBPluginItemInfo {
	public String mPackageName;
	public String mVersion;
	public String mMd5;
	/** Size of the package file in bytes, as text. */
	public String mPackageSize;
	/** The plug-in's own settings, e.g. which decoders a device may use. */
	public String mExt;
	/** Where the package was installed and unzipped; null until it is. */
	public String mInstallDir;
	public String mUnzipDir;
}
