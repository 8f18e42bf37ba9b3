package com.tencent.mtt.video.browser.export.player.ui;

/**
 * Shows one host advert at a time over the player; a provider of a higher advert type replaces a
 * lower one.
 */
public interface IPopAdvController {
	void reqShowAdv(IPopAdvProvider provider);

	void reqHideAdv(IPopAdvProvider provider);

	boolean isAdvShowing(IPopAdvProvider provider);

	void destroy();
}
