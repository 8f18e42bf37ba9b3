package com.tencent.mtt.video.internal.player.ui.base;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.tencent.mtt.video.internal.resource.VideoResources;

/**
 * State drawables built from resource names.
 */
public class PlayerDrawables {
	/** The empty state set, which matches every state; the fallback entry of a state list. */
	public static final int[] NORMAL_STATE = StateSet.WILD_CARD;
	private static final int[] PRESSED_STATE = { android.R.attr.state_pressed };

	/** The pressed drawable while pressed, else the normal one; a missing one is left out. */
	public static Drawable getStateDrawable(String normalKey, String pressedKey) {
		StateListDrawable drawable = new StateListDrawable();
		Drawable pressed = VideoResources.getDrawable(pressedKey);
		if (pressed != null) {
			drawable.addState(PRESSED_STATE, pressed);
		}
		Drawable normal = VideoResources.getDrawable(normalKey);
		if (normal != null) {
			drawable.addState(NORMAL_STATE, normal);
		}
		return drawable;
	}
}
