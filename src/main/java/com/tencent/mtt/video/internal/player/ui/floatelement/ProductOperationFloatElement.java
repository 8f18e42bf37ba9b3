/*
 * Shows a web-view operation panel over the player whose root layout accepts touches only inside a
 * computed rectangle, so other touches are not consumed by it. beforeRefresh sizes the root to
 * getMinSize by getMaxSize, and updateRootSize derives the rectangle from that size and the player
 * bars. createRootLayoutParams builds the TouchAreaLayout that enforces the rectangle, and
 * setBounds keeps it current after each resize.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;
import com.tencent.mtt.video.internal.player.ui.VideoProductOperationController;

public class ProductOperationFloatElement extends RecommendDialog {
	public ProductOperationFloatElement(H5VideoMediaController controller,
			VideoProductOperationController viewController, Context context,
			IVideoWebViewProxy webViewProxy, String url) {
		super(controller, viewController, context, webViewProxy, 2, url);
	}

	@Override
	protected void layoutWebView() {
		refreshLayout();
	}

	@Override
	protected void beforeRefresh() {
		width = getMinSize();
		height = getMaxSize();
	}

	@Override
	protected void onPreInit() {

	}

	@Override
	protected void updateRootSize() {
		super.updateRootSize();

		// Portrait: the area's height is 576/640 of the width scaled by 1.56, centred vertically.
		// For width 720 and height 1280, realHeight is 1010, marginLeft is 135 and extraHeight is
		// 1145.
		if (width < height) { // 竖屏
			marginTop = 0;
			marginRight = width;

			int realHeight = (int) ((int) (width / 640.0 * 576.0) * 1.56);
			marginLeft = (height - realHeight) / 2;
			extraHeight = realHeight + marginLeft;
		} else { // 横屏
			// Landscape: the area starts at the top bar height and stops above the bottom bar.
			marginLeft = player.getTopBarHeight();
			extraHeight = height - player.getBottomBarHeight(); // 去除底部区域
			int top = (int) ((int) (height / 640.0 * 700.0) * 1.2);
			marginTop = 0;
			marginRight = width;
		}

		// The bounds are passed in left, top, right, bottom order, so marginTop becomes the left
		// edge and marginLeft the top edge.
		if (rootLayout instanceof TouchAreaLayout) {
			TouchAreaLayout area = (TouchAreaLayout) rootLayout;
			area.setBounds(marginTop, marginLeft, marginRight, extraHeight);
		}
	}

	@Override
	protected FrameLayout.LayoutParams createRootLayoutParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				height);
		rootLayout = new TouchAreaLayout(context, marginTop, marginLeft,
				marginRight, extraHeight);
		return params;
	}

	/**
	 * Passes a touch to its children only when it falls strictly inside the rectangle; otherwise
	 * dispatchTouchEvent returns false, so the touch is not consumed.
	 */
	private class TouchAreaLayout extends FrameLayout {
		private int left;
		private int top;
		private int right;
		private int bottom;

		public TouchAreaLayout(Context context, int left, int top, int right,
				int bottom) {
			super(context);
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			LogUtils.d("VideoProductOperationDialog", "kestrel - Touch On: " + ev.getRawX() + " - " + ev.getRawY());
			if (isInsideArea(ev.getRawX(), ev.getRawY())) {
				LogUtils.d("VideoProductOperationDialog", "kestrel - In Area");
				return super.dispatchTouchEvent(ev);
			}
			LogUtils.d("VideoProductOperationDialog", "kestrel - Out of Area");
			return false;
		}

		public void setBounds(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		/**
		 * Shifts the raw touch point by the layout's position in the window before comparing, so
		 * the bounds are relative to the layout. Points on an edge count as outside.
		 */
		private boolean isInsideArea(float x, float y) {
			if (ProductOperationFloatElement.this.rootLayout != null) {
				int[] pos = new int[2];
				rootLayout.getLocationInWindow(pos);
				x -= pos[0];
				y -= pos[1];
			}
			if (left < x && top < y && right > x && bottom > y) {
				return true;
			}
			return false;
		}
	}
}
