/*
 * Plays videos through the TVK wrapper on Robolectric's shadow media player. The SDK's URL format
 * is pointed at a test host, so an h5tenvideo URI's id maps to a registered media info. Listeners
 * record prepared and completed events in order. Time moves only when the main looper is idled.
 * The test checks playback after a reset as well.
 */
package com.tencent.mtt.video.internal.media.tvk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TVKMediaPlayerWrapperTest {
	/**
	 * This is captured when the test instance is built, before the test changes the static, so
	 * tearDown can restore the value.
	 */
	private final String defaultUrlFormat = TVK_SDKMgr.sVideoUrlFormat;

	@After
	public void tearDown() {
		TVK_SDKMgr.sVideoUrlFormat = defaultUrlFormat;
	}

	@Test
	public void aVideoIdPlaysToPreparedPositionAndCompletionAndAfterAResetThePlayerPlaysTheNextOne() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TVK_SDKMgr.sVideoUrlFormat = "http://tvk.test/videos/%s.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://tvk.test/videos/v0042abc.mp4"),
				new ShadowMediaPlayer.MediaInfo(8000, 300));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://tvk.test/videos/next.mp4"),
				new ShadowMediaPlayer.MediaInfo(3000, 300));
		final List<String> events = new ArrayList<String>();
		TVKMediaPlayerWrapper player = new TVKMediaPlayerWrapper(app, IMediaPlayer.DecodeType.SW_SW,
				IMediaPlayer.PlayerType.SYSTEM_PLAYER, null);
		player.setOnPreparedListener(mp -> events.add("prepared " + mp.getDuration()));
		player.setOnCompletionListener(mp -> events.add("completed"));

		player.setDataSource(app, Uri.parse("h5tenvideo://v0042abc"), null);
		player.prepareAsync();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals("[prepared 8000]", events.toString());

		player.start();
		ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
		assertTrue(player.isPlaying());
		assertEquals(2500, player.getCurrentPosition());

		// 2500 + 5510 = 8010 ms, which runs past the 8000 ms end.
		ShadowLooper.idleMainLooper(5510, TimeUnit.MILLISECONDS);
		assertEquals("[prepared 8000, completed]", events.toString());

		player.reset();
		player.setDataSource(app, Uri.parse("h5tenvideo://next"), null);
		// prepareAsync is not called again, yet the expected events include a second prepare for
		// the 3000 ms video.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		player.start();
		// 3010 ms exceeds the second video's 3000 ms duration.
		ShadowLooper.idleMainLooper(3010, TimeUnit.MILLISECONDS);
		assertEquals("[prepared 8000, completed, prepared 3000, completed]", events.toString());
		player.release();
	}
}
