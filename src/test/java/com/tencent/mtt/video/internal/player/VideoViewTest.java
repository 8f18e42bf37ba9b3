/*
 * Tests a VideoView that holds its own player outside any page. setUp starts the media module and
 * writes a local clip. videoView builds the view with a listener that records each callback into
 * heard. start plays the view, fires the surface callbacks and advances the main looper 200 ms,
 * which is enough for a clip registered with addMedia to prepare in 100 ms. One test plays a 2 s
 * clip to its end and then plays it again on the released player; the other checks that a
 * texture-environment view keeps playing while a page player starts in another activity.
 */
package com.tencent.mtt.video.internal.player;

import static com.tencent.mtt.video.internal.player.PlayerTestSupport.addMedia;
import static com.tencent.mtt.video.internal.player.PlayerTestSupport.create;
import static com.tencent.mtt.video.internal.player.PlayerTestSupport.createSurface;
import static com.tencent.mtt.video.internal.player.PlayerTestSupport.idle;
import static com.tencent.mtt.video.internal.player.PlayerTestSupport.info;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.player.PlayerTestSupport.PageProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
	private Activity activity;
	private String fileUrl;
	/**
	 * The listener's callbacks as short words, in the order they came; tests compare this list's
	 * toString.
	 */
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		MediaTestSupport.startModule();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		File dir = new File(activity.getCacheDir(), "clips");
		dir.mkdirs();
		// 1024 zero bytes make the clip a real local file with a file url; its duration and
		// preparation time come from addMedia in each test.
		File file = new File(dir, "clip.mp4");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[1024]);
		out.close();
		fileUrl = Uri.fromFile(file).toString();
	}

	private VideoView videoView(boolean textureEnv) {
		VideoView view = new VideoView(activity, textureEnv);
		// The view becomes the activity's content before the url is set, so the player's view is
		// later placed under a view that is in a window.
		activity.setContentView(view);
		view.setVideoUrl(fileUrl);
		view.setVideoViewListener(new VideoView.VideoViewListener() {
			@Override
			public void onCompletion() {
				heard.add("completion");
			}

			@Override
			public void onError() {
				heard.add("error");
			}

			@Override
			public void onPrepared() {
				heard.add("prepared");
			}

			@Override
			public void onSeekComplete() {
				heard.add("seek");
			}

			@Override
			public void onVideoStartShowing() {
				heard.add("showing");
			}
		});
		return view;
	}

	private static void start(VideoView view) {
		view.play();
		// Runs what play posted before the surface exists, then fires the surface callbacks; the
		// 200 ms that follow cover the 100 ms preparation that each test registers.
		idle(0);
		createSurface((H5VideoPlayer) view.videoPlayer);
		idle(200);
	}

	@Test
	public void aVideoViewPlaysAFileByItselfAndPlaysItAgainAfterCompletion() {
		addMedia(fileUrl, 2000, 100);
		VideoView view = videoView(false);
		H5VideoPlayer player = (H5VideoPlayer) view.videoPlayer;
		start(view);
		assertEquals(101, player.getScreenMode());
		assertSame(view, player.videoView.getParent());
		assertTrue(player.isPlaying());
		assertTrue(player.isLocalVideo());
		assertEquals("[prepared]", heard.toString());

		// 2000 ms is the clip's duration, so playback reaches its end here.
		idle(2000);
		assertEquals("[prepared, completion]", heard.toString());
		// the decoder is given back once it completed
		assertTrue(player.isReleased());

		// Starting again on the released player plays from the beginning: the position is under
		// 1000 ms.
		start(view);
		assertTrue(player.isPlaying());
		assertEquals(0, player.getCurrentPosition() / 1000);
	}

	@Test
	public void anAppsOwnVideoViewKeepsPlayingWhenAPageVideoStarts() {
		// Both clips last 10 s, so neither ends while the test runs.
		addMedia(fileUrl, 10000, 100);
		String pageUrl = "http://127.0.0.1/clip.mp4";
		addMedia(pageUrl, 10000, 100);
		VideoView view = videoView(true);
		start(view);
		H5VideoPlayer own = (H5VideoPlayer) view.videoPlayer;
		assertTrue(own.isPlayerEnvType7());

		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		// The page player lives in a second activity and is created with no info and no features.
		H5VideoPlayer pagePlayer = create(page, new PageProxy(page), null, 0);
		PlayerTestSupport.playInline(pagePlayer, info(pageUrl));
		assertTrue(pagePlayer.isPlaying());
		assertTrue(own.isPlaying());
		assertFalse(own.isDestroyed());
	}
}
