package com.tencent.mtt.video.internal.player.ui;

import android.graphics.drawable.Drawable;

/**
 * The battery, network and clock strip that SystemStatusController keeps up to date.
 * VideoMediaControllerView implements it.
 */
public interface PanelController {
	/** Returns false when there is no strip to update yet, so the caller tries again later. */
	boolean updateBattery(int level, boolean charging);

	/** Returns false when there is no strip to update yet. */
	boolean setNetworkIcon(Drawable icon);

	/** A minute passed (TIME_TICK): shows the current time. */
	void updateTime();
}
