package com.tencent.mtt.video.browser.export.player.ui;

/**
 * Shows the host's hint about enabling floating windows before the first switch to the lite
 * window.
 */
public interface IMiUIFloatWndHinter {
	void show();
}
