package com.tencent.mtt.video.browser.export.player.ui;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The control layer of one player: what it plays and the views it lets others add over it.
 */
public interface IH5VideoMediaController {
	String getVideoUrl();

	String getWebUrl();

	String getVideoTitle();

	int getWebUrlPosition();

	int getCurrentPosition();

	int getDuration();

	int getFeatureFlag();

	int getPlayerScreenMode();

	boolean isLiveStreaming();

	boolean isLocalVideo();

	void doExitPlay(boolean immediate);

	/** item and action numbers as the control view uses them */
	void setControllerBtnStatus(int item, int action);

	void addExtraView(View view, FrameLayout.LayoutParams params, int index);

	void removeExtraView(View view);
}
