package com.tencent.mtt.video.internal.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Colour tinting for the button backgrounds.
 */
public class DrawableUtils {
	/** Tints a mutated copy, so other users of the same resource keep their colour. */
	public static Drawable tintDrawable(Drawable drawable, int color) {
		if (drawable == null) {
			return null;
		}
		Drawable tinted = drawable.mutate();
		tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		return tinted;
	}
}
