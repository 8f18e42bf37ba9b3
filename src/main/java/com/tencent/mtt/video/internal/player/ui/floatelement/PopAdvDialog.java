/*
 * Shows a view supplied by an IPopAdvProvider in a dialog with a close button, placed at the top
 * with horizontal centring. showPopAdv reads the provider's PopAdvDlgParams and picks a size for
 * the current orientation, or falls back to createDefaultParams. It then applies the touch,
 * cancel, key and dim settings, inserts the provider view under the close button and shows the
 * dialog. The params are kept in dlgParams so that refreshLayout can recompute size and offset
 * while the dialog is showing. doDismiss removes the provider view again.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.browser.export.player.ui.IPopAdvProvider;
import com.tencent.mtt.video.browser.export.player.ui.PopAdvDlgParams;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.engine.VideoPlayerHost;
import com.tencent.mtt.video.internal.utils.ScreenUtils;
import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;
import com.tencent.mtt.video.internal.player.ui.base.VideoDialogBase;
import com.tencent.mtt.video.internal.resource.VideoResources;

public class PopAdvDialog extends VideoDialogBase {
	private Context context;
	FrameLayout contentLayout = null;
	/**
	 * Passed to createCloseButton; onClick dismisses when the clicked view's id equals this value.
	 */
	private int clickId = 1;
	private PopAdvDlgParams dlgParams;

	public PopAdvDialog(VideoPlayerHost playerHost, Context context) {
		super(playerHost, context);
		// A null context falls back to the host's activity context.
		this.context = (context == null) ? (playerHost.getActivityContext())
				: context;
		contentLayout = new FrameLayout(this.context);
		contentLayout.addView(createCloseButton(this.context, this, clickId));
		contentLayout.setBackgroundColor(VideoResources
                .getColor("video_recomm_bg"));
	}

	/**
	 * Sets the content view with lp, then sets only gravity and the vertical offset on the window
	 * params.
	 */
	private void setLayoutParams(FrameLayout.LayoutParams lp) {
		setContentView(contentLayout, lp);
		createLayoutParams(lp);
	}

	private void createLayoutParams(FrameLayout.LayoutParams lp) {
		int topMargin = calcTopMargin(lp);
		WindowManager.LayoutParams layoutParams = getLayoutParams();
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
		layoutParams.y = topMargin;
	}

	/**
	 * Centres vertically against VideoManager's height, e.g. height 1920 and lp.height 1000 give
	 * 460.
	 */
	private int calcTopMargin(FrameLayout.LayoutParams lp) {
		return (VideoManager.getInstance().getHeight() - lp.height) / 2;
	}

	/**
	 * The span is the panel width minus the top and bottom bars, minus 6dp on each side. The
	 * other side is that span / 0.56, capped at the panel height minus 20dp per side. For example,
	 * a span of 600 gives 1071. With a cap of 1000, the result is 1000, with 560 for the other
	 * side.
	 */
	private FrameLayout.LayoutParams createDefaultParams() {

		// The panel is treated as rotated: both bar heights come off getScreenHeight, and
		// getVideoWidth bounds the other side.
		int videoAreaLeftWidth = ((H5VideoMediaController) this.panelHost).getTopBarHeight();
		int videoAreaRightWidth = ((H5VideoMediaController) this.panelHost).getBottomBarHeight();
		int screenWidth = this.panelHost.getScreenHeight();
		int videoAreaWidth = screenWidth - videoAreaRightWidth
				- videoAreaLeftWidth;

		videoAreaWidth = videoAreaWidth - VideoResources.getDimensionPixelSize("video_dp_6")
				* 2;
		int maxHeight = this.panelHost.getVideoWidth();
		maxHeight = maxHeight - VideoResources.getDimensionPixelSize("video_dp_20") * 2;

		int height = Math.round(videoAreaWidth / 0.56f);
		int width;
		// When the computed side equals maxHeight exactly, the else branch still applies and width
		// is recomputed as maxHeight * 0.56.
		if (height < maxHeight) {
			width = videoAreaWidth;

		} else {
			height = maxHeight;
			width = Math.round(height * 0.56f);
		}

		// On tablets the size is scaled against a 600dp smallest screen width
		if (ScreenUtils.isTablet(context)) {
			WindowManager manager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			// Smallest screen side in dp, e.g. 1600 px at 320 dpi gives 800, so factor 0.75 turns
			// 1000 into 750.
			float dpi = 160 * Math.min(manager.getDefaultDisplay().getWidth(),
					manager.getDefaultDisplay().getHeight())
					/ ScreenUtils.getDensityDpi(context);
			float factor = 600 / dpi;
			height = (int) (height * factor);
			width = (int) (width * factor);
		}

		// FrameLayout.LayoutParams takes width first, so the side computed as height becomes the
		// layout width.
		return new FrameLayout.LayoutParams(height, width);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == clickId) {
			dismiss();
		}
	}

	@Override
	protected void doDismiss() {
		LogUtils.d("VideoProductOperationDialog", "doDismiss");
		super.doDismiss();
		// The provider's view (index 0, under the close button) is let go, so it can be shown again.
		if (contentLayout.getChildCount() > 1) {
			contentLayout.removeViewAt(0);
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// A back key-down is consumed, so back neither cancels the dialog nor reaches the base
		// class; other events pass through.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return super.onKey(dialog, keyCode, event);
	}

	public void showPopAdv(IPopAdvProvider advProvider) {
		// A null provider or null params means nothing is shown and dlgParams keeps its old value.
		if (advProvider != null) {
			PopAdvDlgParams params = advProvider.getPopAdvDlgParams();

			if (params != null) {
				dlgParams = params;
				FrameLayout.LayoutParams dialogLayoutParams = getDialogParams(params);

				setLayoutParams(dialogLayoutParams);

				setTouchModal(params.mConsumeTouchEventOutSide);
				setCancelOnTouchOutside(params.mCanceledOnTouchOutside);
				setCancelable(params.mCancelable);
				setKeyListenerEnabled(params.mConsumeKeyEnent);
				setDimAmount2(params.mDialogDimAmount);

				// A missing content size defaults to filling the dialog and is written back into
				// the params object, so later calls reuse it.
				if (params.mContentLayoutParams == null)
					params.mContentLayoutParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT);
				// Inserted at index 0 so the close button, added in the constructor, stays drawn
				// above it and doDismiss can find it at that index.
				contentLayout.addView(advProvider.getPopAdvView(), 0,
						params.mContentLayoutParams);
				show2();
			}
		}
	}

	private FrameLayout.LayoutParams getDialogParams(PopAdvDlgParams params) {
		FrameLayout.LayoutParams dialogLayoutParams;
		// Width greater than height selects mDialogParamsLand, otherwise mDialogParamsPortrait; a
		// null choice falls back to createDefaultParams.
		boolean isVerticalLayout = VideoManager.getInstance().getHeight() < VideoManager
				.getInstance().getWidth();
		if (isVerticalLayout) {
			dialogLayoutParams = params.mDialogParamsLand;
		} else {
			dialogLayoutParams = params.mDialogParamsPortrait;
		}
		if (dialogLayoutParams == null)
			dialogLayoutParams = createDefaultParams();
		return dialogLayoutParams;
	}

	public void refreshLayout() {
		// Does nothing until showPopAdv has stored params, and nothing while the dialog is hidden.
		if (dlgParams != null && isShowing()) {
			WindowManager.LayoutParams lp = getLayoutParams();
			FrameLayout.LayoutParams fl = getDialogParams(dlgParams);
			lp.width = fl.width;
			lp.height = fl.height;
			lp.y = calcTopMargin(fl);
			contentLayout.setLayoutParams(fl);
			setLayoutParams(lp);
		}

	}
}
