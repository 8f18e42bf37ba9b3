package com.tencent.mtt.video.internal.livestat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.taf.JceStruct;
import com.tencent.common.wup.server.WupServer;
import com.tencent.mtt.video.export.FeatureSupport;
import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.VideoProxyDefault;
import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.ModuleTestSupport;
import com.tencent.mtt.video.internal.engine.CpuUsageMonitor;
import com.tencent.mtt.video.internal.jce.MTT.PlayerLogInfo;
import com.tencent.mtt.video.internal.jce.MTT.PlayerLogInfoReq;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.PlayerTestSupport;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * Live-stream statistics (circleLiveStat.reportPlayerLogInfo) of LiveStatData and PlaySampler.
 * Domain list 191 of stubs/domain_list.properties holds localhost and example.com.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStatDataTest {
	private static final String LIVE_PAGE = "http://localhost/live/room1";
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

	/** A stream of unknown duration (-1, as a live stream) that ends after playing for endMs. */
	private static void addLiveStream(String url, int endMs) {
		ShadowMediaPlayer.MediaInfo live = new ShadowMediaPlayer.MediaInfo(-1, 300);
		live.scheduleEventAtOffset(endMs, (mp, shadow) -> { });
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), live);
	}

	private H5VideoPlayer play(String url, String page) {
		H5VideoPlayer player = PlayerTestSupport.playBare(activity, url, page);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		return player;
	}

	/** Returns the live logs once every report sent before has reached the server. */
	private List<PlayerLogInfo> liveLogs() throws Exception {
		ModuleTestSupport.awaitSentReports(server);
		List<PlayerLogInfo> logs = new ArrayList<PlayerLogInfo>();
		for (JceStruct req : server.getReports("reportPlayerLogInfo")) {
			logs.add(((PlayerLogInfoReq) req).info);
		}
		return logs;
	}

	@Test
	public void aLiveStreamOnAListedPageSendsPeriodicAndCloseLogs() throws Exception {
		String stream = "http://localhost/live/room1.m3u8";
		addLiveStream(stream, 3600000);
		H5VideoPlayer player = play(stream, LIVE_PAGE);
		assertTrue(player.isLiveStream());
		assertTrue(player.isPlaying());
		// the CPU monitor samples on its own thread, in real time
		ModuleTestSupport.await(() -> {
			int[] usage = new int[2];
			CpuUsageMonitor.getInstance().getUsage(usage);
			return usage[0] > 0;
		});

		// the first log 5 s after the start, then one every 5 minutes while playing
		ShadowLooper.idleMainLooper(295000, TimeUnit.MILLISECONDS);
		// PlaySampler measures play time by the wall clock: some of it passes in the last sample
		Thread.sleep(50);
		ShadowLooper.idleMainLooper(10010, TimeUnit.MILLISECONDS);
		// the back button of the fullscreen controls leaves the stream
		activity.getWindow().getDecorView().findViewById(32).performClick();
		ShadowLooper.idleMainLooper();

		List<PlayerLogInfo> logs = liveLogs();
		assertEquals(3, logs.size());
		assertEquals(1, logs.get(0).iLiveStatus);
		assertEquals(1, logs.get(1).iLiveStatus);
		assertEquals(4, logs.get(2).iLiveStatus);
		String ip = InetAddress.getByName("localhost").getHostAddress();
		for (PlayerLogInfo log : logs) {
			assertEquals(stream, log.sVideoUrl);
			assertEquals(LIVE_PAGE, log.sWebUrl);
			assertEquals(ip, log.sCdnNode);
			assertEquals(3, log.iDecType);
			assertTrue(log.iGlobalCpu > 0);
			// the system player counts no downloaded bytes (getData(8) is null)
			assertEquals(0, log.iDownloadSpeed);
		}
		// play time of the last sample interval
		assertEquals(0, logs.get(0).iLagTime);
		assertTrue(logs.get(1).iLagTime >= 50);
		assertEquals(logs.get(1).iLagTime, logs.get(2).iLagTime);
	}

	@Test
	public void twoLiveStreamsInOnePlayerEachSendTheirLogs() throws Exception {
		String first = "http://localhost/live/room3.m3u8";
		String second = "http://localhost/live/room4.m3u8";
		addLiveStream(first, 3600000);
		addLiveStream(second, 3600000);
		H5VideoPlayer player = play(first, LIVE_PAGE);
		ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
		H5VideoInfo info = PlayerTestSupport.info(second);
		info.mWebUrl = LIVE_PAGE;
		player.play(info, 0);
		ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
		player.doExitPlay(true);

		// a periodic log 5 s after each start, and each stream's close log
		List<String> sent = new ArrayList<String>();
		for (PlayerLogInfo log : liveLogs()) {
			sent.add(log.iLiveStatus + " " + log.sVideoUrl);
		}
		assertEquals(Arrays.asList("1 " + first, "4 " + first, "1 " + second, "4 " + second), sent);
	}

	@Test
	public void onlyALiveStreamOnAListedPageSendsLogs() throws Exception {
		String unlisted = "http://localhost/live/other.m3u8";
		addLiveStream(unlisted, 3600000);
		H5VideoPlayer other = play(unlisted, "http://other.test/live");
		String vod = "http://localhost/videos/clip.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(vod), new ShadowMediaPlayer.MediaInfo(60000, 300));
		H5VideoPlayer vodPlayer = play(vod, LIVE_PAGE);
		ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
		other.doExitPlay(true);
		vodPlayer.doExitPlay(true);
		assertTrue(liveLogs().isEmpty());
	}

	@Test
	public void aPauseSendsTheStartLogAndAnEndedStreamsFinishLogCountsTheTimePlayed() throws Exception {
		String stream = "http://localhost/live/room2.m3u8";
		addLiveStream(stream, 70500);
		play(stream, "http://www.example.com/live/room2");
		// the play/pause button pauses the stream before its first log (5 s), and plays it 20 s later
		activity.getWindow().getDecorView().findViewById(34).performClick();
		ShadowLooper.idleMainLooper(20000, TimeUnit.MILLISECONDS);
		activity.getWindow().getDecorView().findViewById(34).performClick();
		// the stream ends after 70.5 s of play
		ShadowLooper.idleMainLooper(71000, TimeUnit.MILLISECONDS);

		// the pause sends the start log and stops the timers: no periodic log while paused
		List<PlayerLogInfo> logs = liveLogs();
		assertEquals(2, logs.size());
		assertEquals(2, logs.get(0).iLiveStatus);
		PlayerLogInfo finish = logs.get(1);
		assertEquals(3, finish.iLiveStatus);
		assertEquals(stream, finish.sVideoUrl);
		// seconds played, and seconds since the stream first played
		assertEquals(70, finish.iShowTime);
		assertEquals(90, finish.iLiveTime);
	}

	@Test
	public void theDownloadSpeedIsTheByteCountPerSecondBetweenSamples() throws Exception {
		final int[] bytes = { 0 };
		H5VideoPlayer player = new H5VideoPlayer(activity, new VideoProxyDefault(), null, new FeatureSupport()) {
			@Override
			public String getData(int key) {
				return key == 8 ? String.valueOf(bytes[0]) : null;
			}

			@Override
			public boolean isPlaying() {
				return true;
			}
		};
		PlaySampler sampler = new PlaySampler(player);
		long begin = System.currentTimeMillis();
		sampler.start();
		// 3 MB in one sample: the count times 1000 no longer fits an int
		bytes[0] = 3000000;
		Thread.sleep(100);
		// the sampler's timer takes the next sample 2 s after the start
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		long elapsed = System.currentTimeMillis() - begin;
		int speed = sampler.getValue(22);
		sampler.reset();
		assertTrue(speed >= 3000000L * 1000 / elapsed);
		assertTrue(speed <= 3000000L * 1000 / 100);
	}
}
