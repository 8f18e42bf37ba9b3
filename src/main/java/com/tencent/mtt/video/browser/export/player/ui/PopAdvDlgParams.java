package com.tencent.mtt.video.browser.export.player.ui;

import android.widget.FrameLayout;

/**
 * How the advert dialog behaves; a null layout leaves the dialog's default size.
 */
public class PopAdvDlgParams {
	public boolean mCancelable = true;
	public boolean mCanceledOnTouchOutside = false;
	public boolean mConsumeKeyEnent = true;
	public boolean mConsumeTouchEventOutSide = false;
	public float mDialogDimAmount = 0.5f;
	public FrameLayout.LayoutParams mContentLayoutParams = null;
	public FrameLayout.LayoutParams mDialogParamsLand = null;
	public FrameLayout.LayoutParams mDialogParamsPortrait = null;
}
