package com.tencent.mtt.video.internal.player.ui;

/**
 * A product bubble of VideoProductOperationController. addListener makes the added one visible and
 * hides the others, so one bubble at a time may show.
 */
public interface BubbleListener {
	void onVisible();

	void onHidden();
}
