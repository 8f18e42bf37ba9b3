package com.tencent.mtt.video.internal.player.ui;

import android.view.View;

/**
 * A view that shows child panels (the share menu) over itself: SameFullScreenPanel and
 * VideoMediaControllerView.
 */
public interface ControlPanelHost {
	/** Adds the panel when it has no parent yet and hands the focus to it. */
	void showChildPanel(View v);

	/** Removes the panel and takes the focus back. */
	void hideChildPanel(View v);

	/** The host's height, the most a child panel may take. */
	int getPanelHeight();
}
