package com.tencent.mtt.video.internal.player.ui;

/**
 * Hears the Surface events of a PlayerUi panel.
 */
public interface PlayerUiListener2 {
	void onSurfaceCreated();

	void onSurfaceSizeChanged(int width, int height);

	void onSurfaceDestroyed();

	/** The panel's creator asks for the surface to be built again (its extend event 1). */
	void onSurfaceExtendEvent();
}
