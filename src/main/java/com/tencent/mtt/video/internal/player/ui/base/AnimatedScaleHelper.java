package com.tencent.mtt.video.internal.player.ui.base;

import android.os.Build;
import android.view.View;
import android.view.animation.ScaleAnimation;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Scaling for views on API levels before 11, where View has no setScaleX/setScaleY: the wrapper
 * holds the scale and applies it as a finished ScaleAnimation about the view's centre.
 */
public class AnimatedScaleHelper {
	public static final boolean NEEDS_PROXY = Build.VERSION.SDK_INT < 11;
	private static final Map<View, ScaleProxy> PROXIES = new WeakHashMap<>();

	/** The same wrapper for the same view, so its two scales are kept together. */
	public static synchronized ScaleProxy wrap(View view) {
		ScaleProxy proxy = PROXIES.get(view);
		if (proxy == null) {
			proxy = new ScaleProxy(view);
			PROXIES.put(view, proxy);
		}
		return proxy;
	}

	/**
	 * Keeps one view's scale.
	 */
	public static class ScaleProxy {
		/** Weak, so the map's entry goes with the view. */
		private final WeakReference<View> view;
		private float scaleX = 1.0F;
		private float scaleY = 1.0F;

		ScaleProxy(View view) {
			this.view = new WeakReference<>(view);
		}

		public void setScaleX(float scaleX) {
			this.scaleX = scaleX;
			apply();
		}

		public void setScaleY(float scaleY) {
			this.scaleY = scaleY;
			apply();
		}

		private void apply() {
			View target = view.get();
			if (target == null) {
				return;
			}
			ScaleAnimation animation = new ScaleAnimation(scaleX, scaleX, scaleY, scaleY,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
			animation.setDuration(0);
			animation.setFillAfter(true);
			target.startAnimation(animation);
		}
	}
}
