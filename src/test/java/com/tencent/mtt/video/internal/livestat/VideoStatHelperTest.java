/*
 * Plays videos through Robolectric's shadow media player against a local WUP test server and
 * checks the source reports the server receives. Each media entry declares a 60000 ms duration and
 * a 300 ms prepare delay; the tests advance the main looper to play, then leave by the back
 * button, by doExitPlay or by the manager's destroy. sourceReports waits until all sent reports
 * have arrived before reading them. The tests cover the report's fields, one report for each video
 * played in a player, the error fields, and that a local file sends no report.
 */
package com.tencent.mtt.video.internal.livestat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.taf.JceStruct;
import com.tencent.common.wup.server.WupServer;
import com.tencent.mtt.video.export.IH5VideoPlayer;
import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.ModuleTestSupport;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.jce.MTT.VideoSrcInfo;
import com.tencent.mtt.video.internal.jce.MTT.VideoSrcReportReq;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.PlayerTestSupport;

import java.io.File;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The source report (videostat.ReportVideoSrcInfo) that the player sends through VideoStatHelper. */
@RunWith(RobolectricTestRunner.class)
public class VideoStatHelperTest {
	/**
	 * Page URL given to every player and expected back as the report's web URL.
	 */
	private static final String PAGE = "http://example.com/page.html";
	private WupServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = ModuleTestSupport.startWupServer();
		MediaTestSupport.startModule();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		ModuleTestSupport.stopWupServer(server);
	}

	/**
	 * Starts url through PlayerTestSupport.playBare with PAGE as its page.
	 */
	private H5VideoPlayer play(String url) {
		return PlayerTestSupport.playBare(activity, url, PAGE);
	}

	/** Returns the source reports once every report sent before has reached the server. */
	private List<JceStruct> sourceReports() throws Exception {
		ModuleTestSupport.awaitSentReports(server);
		return server.getReports("ReportVideoSrcInfo");
	}

	@Test
	public void aPlayedVideosSourceReportReachesTheServerWhenTheUserLeaves() throws Exception {
		String url = "http://localhost/videos/clip.mp4";
		// The URL is registered with a 60 s duration and a 300 ms prepare delay so the shadow
		// player can open it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 300));
		H5VideoPlayer player = play(url);
		// 4300 ms of looper time less the 300 ms prepare leaves about 4 s of play, hence a
		// position above 3000.
		ShadowLooper.idleMainLooper(4300, TimeUnit.MILLISECONDS);
		int position = player.getCurrentPosition();
		assertTrue(position > 3000);

		// the back button of the fullscreen controls leaves the video
		activity.getWindow().getDecorView().findViewById(32).performClick();
		ShadowLooper.idleMainLooper();

		List<JceStruct> reports = sourceReports();
		assertEquals(1, reports.size());
		VideoSrcInfo src = ((VideoSrcReportReq) reports.get(0)).stVideoSrcInfo;
		assertEquals(url, src.sSrcUrl);
		assertEquals(PAGE, src.sWebUrl);
		// The play IP is the address that localhost resolves to.
		assertEquals(InetAddress.getByName("localhost").getHostAddress(), src.sPlayIP);
		// from the start to prepared: the decoder takes 300 ms to prepare
		assertTrue(src.lConnectTime >= 300 && src.lConnectTime < 1000);
		assertEquals(60000, src.lTotalTime);
		// the time played in the foreground
		assertEquals(position, src.lPlayRealTime, 50);
		assertEquals(3, src.iPlayerType);
		// The total play time is never below the time played in the foreground.
		assertTrue(src.lPlayTotalTime >= src.lPlayRealTime);
	}

	@Test
	public void theHostsDestroyOfAPlayingPlayerStopsItTakesItsViewOutAndReports() throws Exception {
		String url = "http://localhost/videos/destroyed.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 300));
		PlayerTestSupport.HostPage page = new PlayerTestSupport.HostPage(activity, 640, 360);
		// Plays the video inside the host page's 640 by 360 container, so its removal can be
		// checked.
		IH5VideoPlayer player = PlayerTestSupport.playOnPage(activity, page, url, PAGE, 101);
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertTrue(((H5VideoPlayer) player).isPlaying());

		// Destroying through the manager must stop playback, reset the position to 0, empty the
		// page container, drop the player from the manager's list and still send one report.
		VideoManager.getInstance().destroyVideoPlayer(player);
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertFalse(((H5VideoPlayer) player).isPlaying());
		assertEquals(0, player.getCurrentPosition());
		assertEquals(0, page.container.getChildCount());
		assertTrue(VideoManager.getInstance().getVideoPlayerList().isEmpty());
		List<JceStruct> reports = sourceReports();
		assertEquals(1, reports.size());
		assertEquals(url, ((VideoSrcReportReq) reports.get(0)).stVideoSrcInfo.sSrcUrl);
	}

	@Test
	public void twoVideosInOnePlayerSendTwoReportsEachWithItsOwnPlayTime() throws Exception {
		String first = "http://localhost/videos/first.mp4";
		String second = "http://localhost/videos/second.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(60000, 300));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(60000, 300));
		H5VideoPlayer player = play(first);
		// 6300 ms less the 300 ms prepare leaves about 6 s, above the 5000 asserted below.
		ShadowLooper.idleMainLooper(6300, TimeUnit.MILLISECONDS);
		int firstPosition = player.getCurrentPosition();
		// Playing a second URL in the same player closes the first video, whose report carries
		// only its own play time.
		player.play(PlayerTestSupport.info(second), 0);
		// 2300 ms less the second prepare leaves about 2 s, above the 1000 asserted below.
		ShadowLooper.idleMainLooper(2300, TimeUnit.MILLISECONDS);
		int secondPosition = player.getCurrentPosition();
		// Exiting sends the second video's report.
		player.doExitPlay(true);

		List<JceStruct> reports = sourceReports();
		assertEquals(2, reports.size());
		VideoSrcInfo src = ((VideoSrcReportReq) reports.get(0)).stVideoSrcInfo;
		assertEquals(first, src.sSrcUrl);
		assertTrue(firstPosition > 5000);
		assertEquals(firstPosition, src.lPlayRealTime, 50);
		src = ((VideoSrcReportReq) reports.get(1)).stVideoSrcInfo;
		assertEquals(second, src.sSrcUrl);
		assertTrue(secondPosition > 1000);
		assertEquals(secondPosition, src.lPlayRealTime, 50);
	}

	@Test
	public void anErrorIsReportedWithItsCodeAndPositionAndALocalFileIsNotReported() throws Exception {
		String url = "http://localhost/videos/broken.mp4";
		ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(60000, 300);
		// The error fires 2000 ms into playback, the value later checked as lPlayErrorTime.
		broken.scheduleErrorAtOffset(2000, 1, -1004);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), broken);
		H5VideoPlayer player = play(url);
		// Ten seconds cover the error and the retry with a new player.
		ShadowLooper.idleMainLooper(10000, TimeUnit.MILLISECONDS);
		player.doExitPlay(true);
		ShadowLooper.idleMainLooper();

		// A file in the cache directory played as a file URI must send no report, so only the
		// broken URL's report is counted.
		File file = new File(activity.getCacheDir(), "local.mp4");
		assertTrue(file.createNewFile());
		String local = Uri.fromFile(file).toString();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(60000, 300));
		H5VideoPlayer localPlayer = play(local);
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		localPlayer.doExitPlay(true);
		ShadowLooper.idleMainLooper();

		List<JceStruct> reports = sourceReports();
		assertEquals(1, reports.size());
		VideoSrcInfo src = ((VideoSrcReportReq) reports.get(0)).stVideoSrcInfo;
		assertEquals(url, src.sSrcUrl);
		// the decoder's error (what 1, extra -1004) 2 s in, again after the retry with a new player
		assertEquals(1, src.iPlayerErrorCode);
		assertEquals(-1004, src.iHttpStatus);
		assertEquals(2000, src.lPlayErrorTime);
		// The attached log text has to include the player state at the time of the error.
		assertTrue(src.sJavaLog.contains("PlayerState=8"));
	}
}
