package com.tencent.mtt.video.internal.player.ui.panel;

/**
 * What the loading panel shows, filled by VideoProgressBarController and read by
 * VideoMediaControllerView.onLoadingStatusChanged.
 */
public class LoadingInfo {
	/** The panel kind: 10 none, 11 and 12 loading, 13 play button, 14 and 15 load failed. */
	public int displayMode = 0;
	/** The player state passed to the panel (16 playing, 17 buffering); -1 means no change. */
	public int iconMode = -1;
	/** The loading percentage; negative hides it. */
	public int percent = 0;
	/** The title under the spinner. */
	public String tipText;
	/** The four parts of the error row: text, retry link, end text and extra link. */
	public String messageLeft;
	public String messageCenter;
	public String messageRight;
	public String messageBottom;
}
