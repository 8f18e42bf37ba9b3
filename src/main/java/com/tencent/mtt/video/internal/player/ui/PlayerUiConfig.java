package com.tencent.mtt.video.internal.player.ui;

import android.widget.FrameLayout;

/**
 * What a PlayerUi panel asks of the player it shows: answered from the player's screen mode and
 * state.
 */
public interface PlayerUiConfig {
	/** Whether a hidden surface view may be shown again when a new surface is asked for. */
	boolean canShowSurface();

	/**
	 * The tag that keeps window visibility changes other than VISIBLE away from the surface view,
	 * or null.
	 */
	String getSurfaceTag();

	/** Whether the measured surface is capped at the longer screen side. */
	boolean limitToScreenSize();

	/** Whether the layout size set on the surface wins over the size measured from the video. */
	boolean useLayoutSize();

	/** The layout params a surface view takes when it joins the video view. */
	FrameLayout.LayoutParams getSurfaceLayoutParams();

	/** The surface view was measured. */
	void onSurfaceMeasured();

	/** Whether the player shows in the lite window (mode 103). */
	boolean isOverlayScreenMode();
}
