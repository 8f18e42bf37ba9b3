package com.tencent.mtt.video.internal.player.ui;

import android.widget.FrameLayout;

/**
 * A surface panel that is a view of its own (SurfaceView or TextureView): the video view sizes
 * and places it.
 */
public interface SurfaceViewController extends ViewHolderWindowHost {
	/** The video's size, which the view's measuring fits. */
	void setVideoSize(int width, int height);

	/** The size of the buffers the decoder draws. */
	void setSurfaceSize(int width, int height);

	FrameLayout.LayoutParams getLayoutParams();

	void setLayoutParams(FrameLayout.LayoutParams lp);

	/** Sets lp with its left and right margins cleared. */
	void clearLayoutMargins(FrameLayout.LayoutParams lp);

	/** Covers the surface with opaque black. */
	void showPoster();

	void hidePoster();

	/** true clears the surface tag, false takes it from the PlayerUiConfig. */
	void updateSurfaceTag(boolean clear);
}
