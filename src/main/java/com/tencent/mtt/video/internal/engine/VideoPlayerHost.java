/*
 * Contract a video player host adds on top of IH5VideoMediaController. It lets the engine attach
 * views, switch fullscreen and orientation, read screen and video sizes, obtain contexts and
 * forward key events.
 */
package com.tencent.mtt.video.internal.engine;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.video.browser.export.player.ui.IH5VideoMediaController;

public interface VideoPlayerHost extends IH5VideoMediaController {
	void setOrientation(int orit);
	int getOrientation();
	void attachView(View view);
	void addView2(View view, FrameLayout.LayoutParams params, int index);
	void setFullscreenMode(boolean enterFullscreen, boolean forceLandScape);
	int getScreenWidth();
	int getScreenHeight();
	int getVideoWidth();
	int getVideoHeight();
	Context getContext2();
	Context getActivityContext();
	boolean isFullscreen();
	boolean onKey(View v, int keyCode, KeyEvent event);

}
