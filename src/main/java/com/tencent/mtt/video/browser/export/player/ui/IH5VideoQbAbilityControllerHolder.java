package com.tencent.mtt.video.browser.export.player.ui;

import android.content.Context;

/**
 * Controllers for abilities that the host app brings to the player (casting, caching, error
 * pages).
 */
public interface IH5VideoQbAbilityControllerHolder {
	interface IH5VideoErrorController {
		void onNotFoundVideoUrl(String url);

		void onSdcardNoSpace(boolean noSpace);
	}

	abstract class VideoMediaCacheAbilityController extends VideoMediaAbilityControllerBase {
		public VideoMediaCacheAbilityController(Context context, IH5VideoMediaController controller) {
			super(context, controller);
		}

		public abstract void showDownloadController();
	}

	abstract class VideoMediaDlnaAbilityController extends VideoMediaAbilityControllerBase {
		public VideoMediaDlnaAbilityController(Context context, IH5VideoMediaController controller) {
			super(context, controller);
		}

		public abstract void onVideoStartShowing();
	}
}
