package com.tencent.mtt.video.internal.player.ui;

import android.view.View;

/**
 * Takes the long clicks on a product dialog's web view, so the page gets no text selection or
 * context menu.
 */
class ProductOpLongClickListener implements View.OnLongClickListener {
	final VideoProductOperationController controller;

	ProductOpLongClickListener(VideoProductOperationController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
