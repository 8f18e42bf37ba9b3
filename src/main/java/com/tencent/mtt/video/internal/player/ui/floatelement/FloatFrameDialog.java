/*
 * Shows a transparent web-view frame as a RecommendDialog created with mode 1 and a URL.
 * beforeRefresh derives the frame's width and height from getMinSize and getMaxSize, and
 * resetOffsets uses that height to place the frame just above the player's bottom bar. Dismissing
 * the dialog also destroys its web view.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;
import com.tencent.mtt.video.internal.player.ui.VideoProductOperationController;
import com.tencent.mtt.video.internal.resource.VideoResources;

public class FloatFrameDialog extends RecommendDialog {
	private final static int PADDING_DP8 = VideoResources.getDimensionPixelSize("video_dp_8");

	public FloatFrameDialog(H5VideoMediaController player,
			VideoProductOperationController menuOperationController, Context context,
			IVideoWebViewProxy webViewProxy, String url) {
		super(player, menuOperationController, context, webViewProxy, 1, url);

	}

	@Override
	protected FrameLayout.LayoutParams createRootLayoutParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				height);
		// A new root layout is created on every call, so each layout refresh starts from an empty
		// FrameLayout.
		rootLayout = new FrameLayout(context);
		return params;
	}

	@Override
	protected void layoutWebView() {
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		refreshLayout();
	}

	@Override
	protected void beforeRefresh() {
		int minSize = getMinSize();
		int maxSize = getMaxSize();
		// Example: minSize 1000 above maxSize gives width 601 and height (int)(601 / 2.89) = 207;
		// otherwise width is minSize itself.
		if (minSize > maxSize) {
			width = (int) (minSize * 0.601f);
		} else {
			width = minSize;
		}
		height = (int) (width / 2.89f);
	}

	@Override
	protected void resetOffsets() {
		int minSize = getMinSize();
		int maxSize = getMaxSize();
		int playerHeight = player.getBottomBarHeight();
		int availableHeight = maxSize - playerHeight;
		// Relies on height already set by beforeRefresh. Example: maxSize 1920, bar 120, height
		// 207 gives offsetY 1593.
		offsetY = availableHeight - height;
	}

	@Override
	protected void doDismiss() {
		super.doDismiss();
		destroyWebView();
	}
}
