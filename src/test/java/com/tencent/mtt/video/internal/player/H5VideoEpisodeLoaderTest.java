/*
 * Checks the episode loader's fallback. A bare player on a drama page gets saved episodes for both
 * the page and video id 42. A request for id 42 finishes with the page's episode as episodeInfo,
 * because no episode of 42 is loaded.
 */
package com.tencent.mtt.video.internal.player;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tencent.mtt.video.browser.export.data.H5VideoEpisodeInfo;
import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.ModuleTestSupport;
import com.tencent.mtt.video.internal.data.H5VideoDataManager;
import com.tencent.mtt.video.internal.engine.BackgroundExecutor;
import com.tencent.mtt.video.internal.engine.VideoManager;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class H5VideoEpisodeLoaderTest {
	private static final String DRAMA = "http://page.test/drama";

	@Test
	public void aFoundVideoIdWithNoEpisodeLoadedFallsBackToThePagesEpisode() throws Exception {
		MediaTestSupport.startModule();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final H5VideoPlayer player = PlayerTestSupport.playBare(activity, "http://127.0.0.1/drama/1.mp4", DRAMA);
		// idle(0) runs the main-looper work that playBare posted.
		PlayerTestSupport.idle(0);
		// the page's own look-up has found nothing
		FutureTask<Void> lookedUp = new FutureTask<Void>(() -> null);
		BackgroundExecutor.getInstance().execute(lookedUp);
		// This blocks, for up to 5 seconds, until a no-op task has gone through the background
		// executor, and only then saves the episodes below.
		lookedUp.get(5, TimeUnit.SECONDS);
		H5VideoDataManager data = VideoManager.getInstance().getH5VideoDataManager();
		data.updateEpisodePlayedTime(episode(DRAMA));
		data.updateEpisodePlayedTime(episode("42"));

		// video id 42 has episodes, yet none is loaded: the loader falls back to the page's episode
		player.episodeManager.requestEpisodesByVideoId("42", 0, 1);
		// The request completes off the main thread, so the test waits until episodeInfo is set.
		ModuleTestSupport.await(() -> player.episodeManager.episodeInfo != null);
		assertEquals(DRAMA, player.episodeManager.episodeInfo.mDramaId);
	}

	private static H5VideoEpisodeInfo episode(String drama) {
		H5VideoEpisodeInfo episode = new H5VideoEpisodeInfo();
		episode.mDramaId = drama;
		episode.mSubId = 1;
		// The video id comes out as, for example, "video-42" for the second saved episode.
		episode.mVideoId = "video-" + drama;
		episode.mWebUrl = drama;
		return episode;
	}
}
