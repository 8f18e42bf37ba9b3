/*
 * Tests the reader's music player that VideoManager creates, on Robolectric's shadow media player.
 * musicPlayer optionally registers media for the file's URI, sets the path and records each
 * IMusicEvent callback as a string in events. The assertions compare that list in order. Time
 * moves only through idle. The cases cover play, pause and seek to completion; errors raised
 * during playback or by setDataSource; and the decoder plug-in download that a .ape file leads to,
 * which differs on mobile data and on Wi-Fi as set by MediaTestSupport.
 */
package com.tencent.mtt.video.internal.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.mtt.video.browser.export.player.IMusicEvent;
import com.tencent.mtt.video.browser.export.player.IMusicPlayer;
import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.ModuleTestSupport;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.media.WonderPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ReaderMusicPlayerTest {
	private Application app;
	/**
	 * All players in one test share this list; the error test clears it between its two cases.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		app = MediaTestSupport.startModule();
		// The property is cleared so that a plug-in source left by another test is not seen here.
		System.clearProperty("qb.plugin.source");
	}

	/** A player of the reader's file at path, with its events recorded; the decoder is given media. */
	private IMusicPlayer musicPlayer(String path, MediaInfo media) {
		if (media != null) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(new File(path)).toString()), media);
		}
		IMusicPlayer player = VideoManager.getInstance().createMusicPlayer(app);
		player.setMusicPath(path);
		player.setEvent(new IMusicEvent() {
			public void onMusicPrepare() { events.add("prepared"); }
			public void onMusicCompletion() { events.add("completed"); }
			public void onMusicBufferingUpdate(int percent) { }
			public void onMusicSeekCompletion(int position) { events.add("seek " + position); }
			public void onMusicError(int what, int extra) { events.add("error " + what + " " + extra); }
			// The size is wrapped in brackets so that an empty size still shows, as [], in the
			// expected list.
			public void onNeedDownloadWonderPlayer(String ext, String size, boolean auto) { events.add("ask " + ext + " [" + size + "]"); }
			public void onDownloadWillStart() { events.add("download"); }
			public void onDownloadStart(int total) { }
			public void onDownloadProgress(int progress) { }
			public void onPrepareFinished(int result, int flag) { events.add("finished " + result); }
		});
		return player;
	}

	private static void idle(int ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	@Test
	public void playsAFileToCompletionAndPauseResumeSeekReachThePlayer() {
		IMusicPlayer player = musicPlayer("/sdcard/books/chapter1.mp3", new MediaInfo(10000, 200));
		player.preLoad(false);
		// 200 ms covers the 200 ms preparation delay of the media registered above.
		idle(200);
		assertEquals("[prepared]", events.toString());
		assertEquals(10000, player.getDuration());

		player.start();
		idle(1500);
		assertTrue(player.isPlaying());
		assertEquals(1500, player.getCurrentPosition());

		player.pause();
		idle(1000);
		assertFalse(player.isPlaying());
		// 1000 ms pass during the pause, yet the position stays at 1500.
		assertEquals(1500, player.getCurrentPosition());

		player.seekTo(6000);
		idle(10);
		player.start();
		// Seeking to 6000 and playing 4000 ms reaches the 10000 ms end; the extra 10 ms lets the
		// completion callback run.
		idle(4000 + 10);
		assertEquals("[prepared, seek 6000, completed]", events.toString());
		player.release();
	}

	@Test
	public void errorsOfThePlayerReachTheMusicEvent() {
		MediaInfo media = new MediaInfo(10000, 100);
		// The error fires 2000 ms into playback, with what = MEDIA_ERROR_UNKNOWN (1) and extra =
		// MEDIA_ERROR_IO (-1004), hence "error 1 -1004".
		media.scheduleErrorAtOffset(2000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		IMusicPlayer player = musicPlayer("/sdcard/books/broken.mp3", media);
		player.preLoad(false);
		idle(100);
		player.start();
		// Idling past the whole 10000 ms would let a completion event appear if one were sent
		// after the error.
		idle(10000);
		// the error is handled: no completion follows it
		assertEquals("[prepared, error 1 -1004]", events.toString());

		// a file the decoder refuses fails at once, reported as a failed prepare
		events.clear();
		// The registered exception makes setDataSource throw for this URI.
		ShadowMediaPlayer.addException(DataSource.toDataSource("file:///sdcard/books/unreadable.mp3"),
				new IOException("unreadable"));
		musicPlayer("/sdcard/books/unreadable.mp3", null).preLoad(false);
		// No idle comes between preLoad and this check, so the failed prepare is reported during
		// preLoad itself.
		assertEquals("[finished -1]", events.toString());
	}

	@Test
	public void onMobileDataTheReadersConfirmationStartsThePluginDownload() throws Exception {
		// Mobile data over UMTS, so preLoad(true) asks for confirmation instead of downloading.
		MediaTestSupport.setNetwork(app, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
		IMusicPlayer player = musicPlayer("/sdcard/books/a.ape", null);
		player.preLoad(true);
		// The ext is ape and the size is empty; nothing more happens until the reader answers.
		assertEquals("[ask ape []]", events.toString());
		// loadOrDownlad(1) is the confirmation. The download then finishes off the main thread, so
		// the test waits for a "finished" event.
		player.loadOrDownlad(1);
		ModuleTestSupport.await(() -> events.toString().contains("finished"));
		assertEquals("[ask ape [], download, finished 1]", events.toString());
	}

	@Test
	public void theDecoderPluginsAbsenceIsReportedAndNoNativeIsTried() throws Exception {
		// on Wi-Fi it is asked for without asking the user, and the service's failure reaches the event
		MediaTestSupport.setNetwork(app, ConnectivityManager.TYPE_WIFI, 0);
		IMusicPlayer player = musicPlayer("/sdcard/books/a.ape", null);
		player.preLoad(true);
		ModuleTestSupport.await(() -> events.toString().contains("finished"));
		assertEquals("download", events.get(0));
		// The event list is the failure message, and "finished 0" must be absent from it.
		assertFalse(events.toString(), events.contains("finished 0"));
		// After the failed plug-in, no decoder version is known and the player reports no
		// duration.
		assertEquals(-1, WonderPlayer.getVersion());
		assertEquals(0, player.getDuration());
		player.release();
	}
}
