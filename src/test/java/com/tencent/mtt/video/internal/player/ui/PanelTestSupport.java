package com.tencent.mtt.video.internal.player.ui;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.video.export.FeatureSupport;
import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.PlayerTestSupport;
import com.tencent.tbs.common.stat.TBSStatManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** A page's video element and the player it starts, as the panel tests drive them. */
final class PanelTestSupport {
	static final String MEDIA = "http://media.test/clip.mp4";
	static final String PAGE = "http://page.test/watch";
	static final String TITLE = "Harbour at dawn";

	private PanelTestSupport() {
	}

	/**
	 * The page element: it plays inline, shows what the player attaches in its container and gives
	 * the player a texture when mode 107 asks for one.
	 */
	static class PageElement extends PlayerTestSupport.HostPage {
		final List<View> attached = new ArrayList<View>();

		PageElement(Activity activity) {
			super(activity, 640, 360);
		}

		@Override
		public void onAttachVideoView(View view, int toMode, int fromMode) {
			attached.add(view);
			super.onAttachVideoView(view, toMode, fromMode);
		}

		@Override
		public void createSurfaceTexture() {
			((H5VideoPlayer) mPlayer).setSurfaceTexture(new SurfaceTexture(0));
		}
	}

	/** Plays a 60 s video of the page in screenMode until it is ready. */
	static H5VideoPlayer play(Activity activity, PageElement page, String webUrl, int screenMode, int playMode,
			long features) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA), new ShadowMediaPlayer.MediaInfo(60000, 100));
		H5VideoInfo info = new H5VideoInfo();
		info.mVideoUrl = MEDIA;
		info.mWebUrl = webUrl;
		info.mWebTitle = TITLE;
		info.mScreenMode = screenMode;
		FeatureSupport featureSupport = new FeatureSupport();
		featureSupport.addFeatureFlag(features);
		H5VideoPlayer player = (H5VideoPlayer) VideoManager.getInstance().createVideoPlayer(activity, page, info,
				featureSupport, null);
		page.setVideoInfo(info);
		player.play(info, playMode);
		idle(2000);
		return player;
	}

	static H5VideoMediaController controllerOf(H5VideoPlayer player) {
		return ReflectionHelpers.getField(player, "uiController");
	}

	/** How often the behaviour key has been sent to TBSStatManager. */
	static int statCount(String key) {
		return (Integer) ReflectionHelpers.callInstanceMethod(TBSStatManager.getInstance(), "getCount",
				ReflectionHelpers.ClassParameter.from(String.class, key));
	}

	static void idle(long ms) {
		for (long t = 0; t < ms; t += 100) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	/** The first view of the given type under root, or null. */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
