package com.tencent.mtt.video.internal.player.ui.base;

import android.graphics.Paint;

/**
 * Measures text with a caller's Paint. The paint is shared, not copied, so a size set here also
 * stays on the caller's paint.
 */
public class TextMeasurer {
	private final Paint paint;

	public TextMeasurer(Paint paint) {
		this.paint = paint;
	}

	public void setTextSize(int size) {
		paint.setTextSize(size);
	}

	/** Width of the text at the paint's current size; 0 for null. */
	public float measureText(String text) {
		return text != null ? paint.measureText(text) : 0F;
	}
}
