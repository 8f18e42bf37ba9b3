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

import com.tencent.mtt.video.export.IH5VideoPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The host's side of a page video, as the tests of the player and its UI drive it. */
public final class PlayerTestSupport {
	public static final int WIDTH = 640;
	public static final int HEIGHT = 360;

	private PlayerTestSupport() {
	}

	/** The decoder stand-in knows url: it prepares after prepMs and lasts durationMs. */
	public static ShadowMediaPlayer.MediaInfo addMedia(String url, int durationMs, int prepMs) {
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, prepMs);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
		// the decoder reports the video's size
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
			ReflectionHelpers.setField(shadow, "videoWidth", WIDTH);
			ReflectionHelpers.setField(shadow, "videoHeight", HEIGHT);
		});
		return info;
	}

	public static H5VideoInfo info(String url) {
		H5VideoInfo info = new H5VideoInfo();
		info.mVideoUrl = url;
		info.mWebUrl = "http://page.test/watch";
		info.mWebTitle = "a page video";
		return info;
	}

	public static H5VideoPlayer create(Activity activity, PageProxy proxy, H5VideoInfo info, long features) {
		FeatureSupport featureSupport = new FeatureSupport();
		featureSupport.addFeatureFlag(features);
		return (H5VideoPlayer) VideoManager.getInstance().createVideoPlayer(activity, proxy, info, featureSupport, null);
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Plays url of the page webUrl in play mode 0, in a player whose element is a bare
	 * VideoProxyDefault (no inline play) and that has no features.
	 */
	public static H5VideoPlayer playBare(Activity activity, String url, String webUrl) {
		H5VideoInfo info = new H5VideoInfo();
		info.mVideoUrl = url;
		info.mWebUrl = webUrl;
		H5VideoPlayer player = (H5VideoPlayer) VideoManager.getInstance().createVideoPlayer(activity,
				new VideoProxyDefault(), info, null, null);
		player.play(info, 0);
		return player;
	}

	/** Lets the SurfaceView the player shows tell that its surface exists. */
	public static void createSurface(H5VideoPlayer player) {
		SurfaceView surfaceView = (SurfaceView) player.videoView.findViewById(52);
		org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(android.graphics.PixelFormat.OPAQUE, PlayerTestSupport.WIDTH, PlayerTestSupport.HEIGHT);
	}

	/**
	 * Plays info in play mode 0 (inline, on a page that plays inline), lets the player's SurfaceView
	 * tell that its surface exists and lets 0.2 s go by, in which a video prepared in 0.1 s starts.
	 */
	public static void playInline(H5VideoPlayer player, H5VideoInfo info) {
		player.play(info, 0);
		idle(0);
		createSurface(player);
		idle(200);
	}

	/**
	 * A page's video element: it plays inline, puts the player's view in its container for the
	 * page modes and records what the player tells it.
	 */
	public static class PageProxy extends VideoProxyDefault {
		public final FrameLayout container;
		public final List<String> events = new ArrayList<String>();
		/** The positions of the seeks the player reported, in order. */
		public final List<Integer> seeks = new ArrayList<Integer>();
		public int duration = -1;
		public int width;
		public int height;
		public int seekPosition = -1;

		public PageProxy(Activity activity) {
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
			seeks.add(position);
			seekPosition = position;
		}

		@Override
		public void onCompletion() {
			events.add("completion");
		}

		@Override
		public void onError(int what, int extra) {
			events.add("error " + what + "," + extra);
		}

		public int count(String event) {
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
	public static View shown(View root, int id) {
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
	public static void click(View root, int id) {
		View v = shown(root, id);
		if (v == null) {
			throw new AssertionError("no view " + id);
		}
		v.performClick();
		idle(0);
	}

	/**
	 * A page's video element that plays inline and puts the player's view, in every screen mode, in
	 * its container (the activity's content) at width x height.
	 */
	public static class HostPage extends VideoProxyDefault {
		public final FrameLayout container;
		private final int width;
		private final int height;

		public HostPage(Activity activity, int width, int height) {
			container = new FrameLayout(activity);
			activity.setContentView(container);
			this.width = width;
			this.height = height;
		}

		@Override
		public boolean canPagePlay() {
			return true;
		}

		@Override
		public void onAttachVideoView(View videoView, int toMode, int fromMode) {
			if (videoView.getParent() == null) {
				container.addView(videoView, new ViewGroup.LayoutParams(width, height));
			}
		}
	}

	/**
	 * Plays the video of mediaUrl on the page of webUrl ("Harbour at dawn") in screenMode, play mode 1,
	 * and lets 2 s of the main looper go by in steps of 0.1 s.
	 */
	public static IH5VideoPlayer playOnPage(Activity activity, VideoProxyDefault page, String mediaUrl,
			String webUrl, int screenMode) {
		H5VideoInfo info = new H5VideoInfo();
		info.mVideoUrl = mediaUrl;
		info.mWebUrl = webUrl;
		info.mWebTitle = "Harbour at dawn";
		info.mScreenMode = screenMode;
		IH5VideoPlayer player = VideoManager.getInstance().createVideoPlayer(activity, page, info, new FeatureSupport(),
				null);
		player.play(info, 1);
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		return player;
	}
}
