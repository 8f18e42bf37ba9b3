/*
 * Shows a recommendation web view as a modal float with a fixed 1.54 aspect ratio, placed near the
 * top and horizontally centred, with enter and exit animations. beforeRefresh computes the size,
 * and resetOffsets positions the float from that size. Dismissing the float also destroys its web
 * view.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.utils.ScreenUtils2;
import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;
import com.tencent.mtt.video.internal.player.ui.VideoProductOperationController;
import com.tencent.mtt.video.internal.resource.VideoResources;

public class RecommendFloatElement extends RecommendDialog {
	/**
	 * Edge gap in pixels, loaded once when the class is initialized.
	 */
	private static final int edgeMarginPx = VideoResources
			.getDimensionPixelSize("video_dp_8");

	public RecommendFloatElement(
			H5VideoMediaController controller,
			VideoProductOperationController viewController, Context context,
			IVideoWebViewProxy webViewProxy, String url) {
		super(controller, viewController, context, webViewProxy, 1, url);
		this.setAnimations(createEnterAnimation(), createExitAnimation());
		// The float is touch-modal while shown, and a touch outside it dismisses it.
		setTouchModal(true);
		setCancelOnTouchOutside(true);
	}

	@Override
	protected FrameLayout.LayoutParams createRootLayoutParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				height);
		rootLayout = new FrameLayout(context);
		return params;
	}

	@Override
	protected void layoutWebView() {
		// A transparent root means only the web content is visible.
		rootLayout.setBackgroundColor(0x00000000);
		refreshLayout();
	}

	@Override
	protected void beforeRefresh() {
		int marginTop = player.getTopBarHeight();
		int marginBottom = player.getBottomBarHeight();
		int minSize = getMinSize();
		int maxSize = getMaxSize();

		// When minSize exceeds maxSize, the width is 38% of minSize, and the height is capped to
		// the space between the bars less two 6dp gaps; minSize 1000 gives 380 by 246 before
		// capping. Otherwise the width is 68% of minSize, so 720 gives 489 by 317.
		if (minSize > maxSize) {
			width = this.width = (int) (minSize * 0.38f);
			height = this.height = (int) (this.width / 1.54f);
			if (height > maxSize - marginBottom - marginTop
					- VideoResources.getDimensionPixelSize("video_dp_6") * 2) {
				height = this.height = maxSize - marginBottom - marginTop
						- VideoResources.getDimensionPixelSize("video_dp_6") * 2;
				width = this.width = (int) (this.height * 1.54f);
			}
		} else {
			width = this.width = (int) (minSize * 0.68f);
			height = this.height = (int) (this.width / 1.54f);
		}
	}

	@Override
	protected void resetOffsets() {
		int marginTop = player.getTopBarHeight();
		int minSize = getMinSize();
		int maxSize = getMaxSize();
		// In the minSize > maxSize case, the system bar height is also subtracted from the
		// horizontal offset.
		if (minSize > maxSize) {
			offsetY = marginTop + this.edgeMarginPx;
			offsetX = (minSize - width) / 2 - this.edgeMarginPx
					- ScreenUtils2.getSystemBarHeight(context);
		} else {
			offsetY = marginTop + this.edgeMarginPx;
			offsetX = (minSize - width) / 2 - this.edgeMarginPx;
		}
	}

	private Animation createEnterAnimation() {
		Animation anim = VideoResources
				.loadAnimation("video_static_recommend_enter_anim");
		anim.setRepeatCount(0);
		return anim;
	}

	private Animation createExitAnimation() {
		Animation anim = VideoResources
				.loadAnimation("video_static_recommend_exit_anim");
		anim.setRepeatCount(0);
		return anim;
	}

	@Override
	protected void doDismiss() {
		// Destroys the web view after the base dismissal has run.
		super.doDismiss();
		destroyWebView();
	}
}
