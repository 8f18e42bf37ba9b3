package com.tencent.mtt.video.internal.engine;

import com.tencent.common.utils.LogUtils;

/**
 * Posted to the main thread once NetTypeRefreshTask has stored a new network type: the players
 * then see the new type.
 */
class NetTypeChangedTask implements Runnable {
	final NetTypeRefreshTask task;

	NetTypeChangedTask(NetTypeRefreshTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		LogUtils.d("updateNetWorkType", "netTypeChanged run mNetType = " + task.monitor.getNetType());
		VideoManager.getInstance().doNetWorkChanged();
	}
}
