package com.tencent.mtt.video.internal.player.ui;

import android.widget.FrameLayout;

import com.tencent.mtt.video.internal.vr.interfaces.IWindowSurfaceListener;

/**
 * Holds the view that shows the video in the video view's layout (PanelFactory.createView, or a
 * surface panel that is its own view).
 */
public interface ViewHolderWindowHost {
	/** The listener of the view's render callbacks, null to clear it. */
	void setListener(IWindowSurfaceListener listener);

	/** Adds the view beneath the parent's other children, once. */
	void addToLayout(FrameLayout parent, FrameLayout.LayoutParams lp);

	void removeFromLayout(FrameLayout parent);

	/** View.INVISIBLE or View.GONE hides the view. */
	void setHolderVisibility(int visibility);

	void show();

	/** While set, the view's window attach and detach callbacks are skipped. */
	void setOverlayDetached(boolean detached);
}
