package com.tencent.mtt.video.internal.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.video.export.FeatureSupport;
import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.VideoProxyDefault;
import com.tencent.mtt.video.internal.engine.VideoManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The host's side of a page video, as the tests of the player drive it. */
final class PlayerTestSupport {
	static final int WIDTH = 640;
	static final int HEIGHT = 360;

	private PlayerTestSupport() {
	}

	/** The decoder stand-in knows url: it prepares after prepMs and lasts durationMs. */
	static ShadowMediaPlayer.MediaInfo addMedia(String url, int durationMs, int prepMs) {
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, prepMs);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
		// the decoder reports the video's size
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
			ReflectionHelpers.setField(shadow, "videoWidth", WIDTH);
			ReflectionHelpers.setField(shadow, "videoHeight", HEIGHT);
		});
		return info;
	}

	static H5VideoInfo info(String url) {
		H5VideoInfo info = new H5VideoInfo();
		info.mVideoUrl = url;
		info.mWebUrl = "http://page.test/watch";
		info.mWebTitle = "a page video";
		return info;
	}

	static H5VideoPlayer create(Activity activity, PageProxy proxy, H5VideoInfo info, long features) {
		FeatureSupport featureSupport = new FeatureSupport();
		featureSupport.addFeatureFlag(features);
		return (H5VideoPlayer) VideoManager.getInstance().createVideoPlayer(activity, proxy, info, featureSupport, null);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets the SurfaceView the player shows tell that its surface exists. */
	static void createSurface(H5VideoPlayer player) {
		SurfaceView surfaceView = (SurfaceView) player.videoView.findViewById(52);
		org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(android.graphics.PixelFormat.OPAQUE, PlayerTestSupport.WIDTH, PlayerTestSupport.HEIGHT);
	}

	/**
	 * A page's video element: it plays inline, puts the player's view in its container for the
	 * page modes and records what the player tells it.
	 */
	static class PageProxy extends VideoProxyDefault {
		final FrameLayout container;
		final List<String> events = new ArrayList<String>();
		int duration = -1;
		int width;
		int height;
		int seekPosition = -1;
		int errorWhat;
		int errorExtra;

		PageProxy(Activity activity) {
			container = new FrameLayout(activity);
			activity.setContentView(container);
		}

		@Override
		public boolean canPagePlay() {
			return true;
		}

		@Override
		public void onAttachVideoView(View videoView, int toMode, int fromMode) {
			events.add("attach " + toMode);
			if (toMode == 101 && videoView.getParent() == null) {
				container.addView(videoView, new FrameLayout.LayoutParams(-1, -1));
			}
		}

		@Override
		public void onScreenModeChanged(int fromMode, int toMode) {
			events.add("screen " + fromMode + ">" + toMode);
		}

		@Override
		public void onPrepared(int duration, int width, int height) {
			events.add("prepared");
			this.duration = duration;
			this.width = width;
			this.height = height;
		}

		@Override
		public void onPlayed() {
			events.add("played");
		}

		@Override
		public void onSeekComplete(int position) {
			events.add("seek " + position);
			seekPosition = position;
		}

		@Override
		public void onCompletion() {
			events.add("completion");
		}

		@Override
		public void onError(int what, int extra) {
			events.add("error " + what + "," + extra);
			errorWhat = what;
			errorExtra = extra;
		}

		int count(String event) {
			int n = 0;
			for (String e : events) {
				if (e.equals(event)) {
					n++;
				}
			}
			return n;
		}
	}

	/** The shown view of the id under root, else any view of it. */
	static View shown(View root, int id) {
		View any = null;
		ArrayList<View> queue = new ArrayList<View>();
		queue.add(root);
		while (!queue.isEmpty()) {
			View v = queue.remove(0);
			if (v.getId() == id) {
				if (v.isShown()) {
					return v;
				}
				any = any != null ? any : v;
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					queue.add(((ViewGroup) v).getChildAt(i));
				}
			}
		}
		return any;
	}

	/** Clicks the view of the id under root, as a tap does. */
	static void click(View root, int id) {
		View v = shown(root, id);
		if (v == null) {
			throw new AssertionError("no view " + id);
		}
		v.performClick();
		idle(0);
	}
}
