/*
 * Stand-in for the host app's plug-in statistics (com.tencent.common.plugin.PluginStatBehavior):
 * the host uploads what the plug-ins report with their next statistics; here it goes to the log.
 */
package com.tencent.common.plugin;

import com.tencent.common.utils.LogUtils;

public class PluginStatBehavior {

	/** Reports extra information of a plug-in, e.g. what its settings gave on this device. */
	public static void setPluginExtInfo(String packageName, int type, String info) {
		LogUtils.d("PluginStatBehavior", packageName + " [" + type + "] " + info);
	}
}
