package com.tencent.mtt.video.browser.export.player.ui;

import android.content.Context;

/**
 * Controllers for abilities that the host app brings to the player (episodes, casting, caching,
 * error pages); VideoHost.getAbilityControllerHolder hands it in, and each player's media
 * controller asks it once for each of its controllers (null: none).
 */
public interface IH5VideoQbAbilityControllerHolder {
	VideoMediaAbilityControllerBase createEpisodeController(Context context, IH5VideoMediaController controller);

	VideoMediaAbilityControllerBase createPlayController(Context context, IH5VideoMediaController controller);

	VideoMediaAbilityControllerBase createLiveController(Context context, IH5VideoMediaController controller);

	VideoMediaAbilityControllerBase createShareController(Context context, IH5VideoMediaController controller);

	VideoMediaDlnaAbilityController createDlnaController(Context context, IH5VideoMediaController controller);

	IH5VideoErrorController createErrorController(Context context, IH5VideoMediaController controller);

	VideoMediaCacheAbilityController createCacheController(Context context, IH5VideoMediaController controller);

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
