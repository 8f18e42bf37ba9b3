package com.tencent.mtt.video.browser.export.player.ui;

import android.view.View;

/**
 * A host advert for IPopAdvController: its view, its dialog settings and its type, whose ordinal
 * is its priority.
 */
public interface IPopAdvProvider {
	Enum<?> getAdvType();

	View getPopAdvView();

	PopAdvDlgParams getPopAdvDlgParams();
}
