/*
 * Shows a single centered, one-line, ellipsized tip inside a translucent vertical LinearLayout and
 * keeps it in step with download events from the singleton DownloadBubbleManager. Only the
 * two-argument constructor registers for those events, and unregisterListener detaches the view
 * again. Progress, pause and installing events hide the tip, while ready, installed and failure
 * events show it. The text is first built by setTipText from an install-dependent prefix, and
 * later events edit that text in place.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.utils.QBInstallUtils;
import com.tencent.mtt.video.internal.player.download.DownloadBubbleManager;
import com.tencent.mtt.video.internal.player.download.DownloadViewCallback;
import com.tencent.mtt.video.internal.resource.VideoResources;

public class MediaRecommendView extends LinearLayout implements
		DownloadViewCallback {

	private TextView tipView;
	/**
	 * When false, hideTip does nothing, so the tip stays visible through every download event.
	 */
	private boolean autoHide = true;

	/**
	 * Registers no listener, so download callbacks never reach a view built this way.
	 */
	public MediaRecommendView(Context context) {
		super(context);
		initViews();
	}

	public MediaRecommendView(Context context, boolean autoHide) {
		super(context);
		this.autoHide = autoHide;
		initViews();
		// Pair with unregisterListener to stop receiving callbacks from the singleton.
		DownloadBubbleManager.getInstance().registerListener(this);
	}

	private void initViews() {
		Context context = getContext();
		tipView = new TextView(context);
		tipView.setTextColor(VideoResources.getColor("video_common_color_a5"));
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, VideoResources.getDimension("video_dp_12"));
		tipView.setSingleLine();
		tipView.setEllipsize(TextUtils.TruncateAt.END);
		tipView.setMaxLines(1);
		tipView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		addView(tipView,params);
		setOrientation(LinearLayout.VERTICAL);
		// setAlpha only exists from API 11, so older devices draw the panel fully opaque.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setAlpha(0.6f);
		}
	}

	/**
	 * Hides only the text, not the panel, and turns off clicks so the empty area ignores taps.
	 */
	private void hideTip() {
		if (autoHide) {
			tipView.setVisibility(View.GONE);
			setClickable(false);
		}
	}

	private void showTip() {
		tipView.setVisibility(View.VISIBLE);
		setClickable(true);
	}

	/**
	 * A null or empty argument keeps the previous text. The prefix reflects the install state at
	 * call time only; later changes arrive through the phrase swaps in onReady and onInstalled.
	 */
	public void setTipText(String qbInstalledStr) {
		if (!TextUtils.isEmpty(qbInstalledStr)) {
			tipView.setText(getTipPrefix() + qbInstalledStr);
		}
	}

	@Override
	public void onProgress(int mode) {
		hideTip();
	}

	@Override
	public void onPaused(int orientation) {
		hideTip();
	}

	@Override
	public void afterInstalling() {
	}

	@Override
	public void onReady() {
		showTip();
		String oldText = tipView.getText().toString();
		// Replaces a literal phrase in the current text instead of rebuilding it from
		// getTipPrefix(); if the phrase is absent the text is unchanged. onInstalled does the reverse
		// swap.
		String newText = oldText.replace("\u6253\u5f00QQ\u6d4f\u89c8\u5668", "\u5b89\u88c5QQ\u6d4f\u89c8\u5668");
		LogUtils.d("Bubble","VideoMediaRecommendView.onReady oldText = "+oldText+" newText = "+newText);
		tipView.setText(newText);
	}

	@Override
	public void onInstalled() {
		showTip();
		String oldText = tipView.getText().toString();
		String newText = oldText.replace("\u5b89\u88c5QQ\u6d4f\u89c8\u5668", "\u6253\u5f00QQ\u6d4f\u89c8\u5668");
		tipView.setText(newText);
	}

	@Override
	public void onInstalling() {
		hideTip();
	}

	@Override
	public void onFailed() {
		showTip();
	}

	@Override
	public void afterFailed() {
		showTip();
	}
	
	
	/**
	 * State 0 shows the whole panel and makes it clickable, state 1 hides it, and any other value
	 * is ignored. This is separate from the tip's own visibility.
	 */
	public void setPanelState(int state){
		switch (state){
		case 0:
			setClickable(true);
			setVisibility(View.VISIBLE);
			break;
		case 1:
			setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	// "Open QQ Browser to watch:" when installed, otherwise "Install QQ Browser to watch:"
	private String getTipPrefix() {
		return QBInstallUtils.isQBInstalled(getContext()) ? "\u6253\u5f00QQ\u6d4f\u89c8\u5668\u770b\uff1a"
				: "\u5b89\u88c5QQ\u6d4f\u89c8\u5668\u770b\uff1a";
	}

	/**
	 * Reports the tip's visibility only, so it can return true while setPanelState has hidden the
	 * panel.
	 */
	public boolean isTipShowing() {
		return tipView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Measures the full text with the tip's paint, ignoring ellipsizing, so the result can exceed
	 * the view's width.
	 */
	public int getTipTextWidth() {
		return (int) tipView.getPaint().measureText(
				tipView.getText().toString());
	}

	public void unregisterListener() {
		DownloadBubbleManager.getInstance().unregisterListener(this);
	}

}
