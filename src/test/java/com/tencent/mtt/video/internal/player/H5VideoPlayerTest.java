/*
 * Drives H5VideoPlayer in Robolectric through PlayerTestSupport. addMedia registers shadow media
 * by URL, and a PageProxy records the page callbacks, which proxy.count tallies. idle moves the
 * main looper's time, and createSurface hands the view a surface. The tests cover inline play,
 * screen switches including the lite window, error retry and the error panel, and two players
 * competing to be active. They also cover episode continuation and preloading, the video service,
 * a failed decoder download, SDK ids, and a host MSE player. Further tests cover surface,
 * screen-mode and pause rules. setUp gives each test a started module, a new activity and a new
 * proxy.
 */
package com.tencent.mtt.video.internal.player;

import static com.tencent.mtt.video.internal.player.PlayerTestSupport.addMedia;
import static com.tencent.mtt.video.internal.player.PlayerTestSupport.click;
import static com.tencent.mtt.video.internal.player.PlayerTestSupport.create;
import static com.tencent.mtt.video.internal.player.PlayerTestSupport.createSurface;
import static com.tencent.mtt.video.internal.player.PlayerTestSupport.idle;
import static com.tencent.mtt.video.internal.player.PlayerTestSupport.info;
import static com.tencent.mtt.video.internal.player.PlayerTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.view.Surface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.SdkVideoService;
import com.tencent.mtt.video.browser.export.data.H5VideoEpisodeInfo;
import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.IH5VideoPlayer;
import com.tencent.mtt.video.export.IMSEMediaPlayer;
import com.tencent.mtt.video.export.ISdkVideoClient;
import com.tencent.mtt.video.export.ISdkVideoService;
import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.ModuleTestSupport;
import com.tencent.mtt.video.internal.data.H5VideoDataManager;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.player.PlayerTestSupport.PageProxy;
import com.tencent.mtt.video.internal.player.ui.NativeSurfaceCreator;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class H5VideoPlayerTest {
	private static final String URL = "http://127.0.0.1/clip.mp4";

	private Activity activity;
	private PageProxy proxy;

	@Before
	public void setUp() throws Exception {
		MediaTestSupport.startModule();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		proxy = new PageProxy(activity);
	}

	/** Plays URL inline until it is prepared and playing. */
	private H5VideoPlayer playInline(long features) {
		// No H5VideoInfo is passed at creation; features is a bit set, in which 256 makes the lite
		// window reachable in these tests.
		H5VideoPlayer player = create(activity, proxy, null, features);
		PlayerTestSupport.playInline(player, info(URL));
		return player;
	}

	@Test
	public void aPageVideoPlaysInlineToCompletion() {
		addMedia(URL, 3000, 100);
		H5VideoPlayer player = create(activity, proxy, null, 0);
		player.play(info(URL), 0);
		idle(0);
		// Mode 101 puts the view in the proxy's container, as the next assertion checks.
		assertEquals(101, player.getScreenMode());
		assertSame(proxy.container, player.videoView.getParent());
		createSurface(player);
		// 200 ms covers the media's 100 ms preparation delay, after which the page has its
		// duration and size.
		idle(200);
		assertEquals(3000, proxy.duration);
		assertEquals(PlayerTestSupport.WIDTH, proxy.width);
		assertEquals(PlayerTestSupport.HEIGHT, proxy.height);
		assertTrue(player.isPlaying());
		assertEquals(1, proxy.count("played"));
		// Another 3000 ms reaches the media's end.
		idle(3000);
		assertEquals(1, proxy.count("completion"));
		assertFalse(player.isPlaying());
		assertTrue(player.isCompletedState());
		assertEquals(4, player.getPlayerState());
	}

	@Test
	public void theHostPausesSeeksSwitchesTheScreenAndExitsThroughTheExportedPlayer() {
		addMedia(URL, 10000, 100);
		IH5VideoPlayer player = playInline(0);
		player.dispatchPauseByUser(0);
		assertFalse(((H5VideoPlayer) player).isPlaying());
		player.seekTo(4000, true);
		idle(100);
		// The proxy records the position from the page's seek callback.
		assertEquals(4000, proxy.seekPosition);
		assertEquals(4000, player.getCurrentPosition());
		player.switchScreen(102);
		assertEquals(102, player.getScreenMode());
		player.switchScreen(101);
		assertEquals(101, player.getScreenMode());
		// After going to 102 and back, the view sits in the container exactly once.
		assertEquals(1, proxy.container.getChildCount());
		player.doExitPlay(true);
		assertEquals(0, proxy.container.getChildCount());
		// Exiting removes the view and leaves VideoManager with no players.
		assertTrue(VideoManager.getInstance().getVideoPlayerList().isEmpty());
	}

	@Test
	public void theLiteWindowFloatsMovesAndClosesBackToThePage() {
		// Overlay permission is granted, so the lite window can be added to the WindowManager.
		ShadowSettings.setCanDrawOverlays(true);
		addMedia(URL, 10000, 100);
		H5VideoPlayer player = playInline(256);
		WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Activity.WINDOW_SERVICE);
		// The control that the click helper finds by 47 switches the player to mode 103.
		click(player.videoView, 47);
		idle(0);
		assertEquals(103, player.getScreenMode());
		assertTrue(player.screenController.isLiteWindow());
		// In the lite window, the view is attached to the WindowManager rather than to the page.
		assertTrue(((ShadowWindowManagerImpl) shadowOf(wm)).getViews().contains(player.videoView));
		WindowManager.LayoutParams lp = player.getLayoutParams();
		int x = lp.x;
		int y = lp.y;

		// a drag moves the window along
		View view = player.videoView;
		// A drag is built by hand: a down event at the centre, five moves of (20, 10) px each 20
		// ms apart, and an up event at (+100, +50) after 200 ms.
		long t = SystemClock.uptimeMillis();
		float cx = view.getWidth() / 2f;
		float cy = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, cx + i * 20, cy + i * 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, cx + 100, cy + 50, 0));
		idle(1000);
		// The test only requires the window's x or y to have moved.
		assertTrue(lp.x != x || lp.y != y);

		// Control 49 closes the lite window back to mode 101 in the page's container.
		click(player.videoView, 49);
		idle(0);
		assertEquals(101, player.getScreenMode());
		assertFalse(player.screenController.isLiteWindow());
		assertSame(proxy.container, player.videoView.getParent());
		assertFalse(((ShadowWindowManagerImpl) shadowOf(wm)).getViews().contains(player.videoView));
	}

	@Test
	public void anErrorFallsBackOnceThenShowsTheErrorPanelWhoseRetryPlays() {
		ShadowMediaPlayer.MediaInfo media = addMedia(URL, 10000, 100);
		// The error fires at 500 ms with what 1 and extra -1004; the event is kept so that it can
		// be removed later.
		ShadowMediaPlayer.MediaEvent error = media.scheduleErrorAtOffset(500, 1, -1004);
		H5VideoPlayer player = playInline(0);
		idle(600);
		// the system player tries once more
		assertEquals(0, proxy.count("error 202,-1004"));
		// At 600 ms the page has not been told: the player is playing again or waiting to prepare.
		assertTrue(player.isPlaying() || player.pendingPrepare);
		createSurface(player);
		// The retry plays the same media, which still carries the error, so the retry fails too.
		// Only that second failure reaches the page, as error 202,-1004.
		idle(1000);
		assertEquals(1, proxy.count("error 202,-1004"));
		// State 8 comes with the view that the helper finds by 23 being shown.
		assertEquals(8, player.getPlayerState());
		assertTrue(shown(player.videoView, 23).isShown());

		media.removeEvent(error);
		// With the error event removed, control 14 starts a play that succeeds.
		click(player.videoView, 14);
		createSurface(player);
		idle(300);
		assertTrue(player.isPlaying());
		assertEquals(3, player.getPlayerState());
	}

	@Test
	public void twoPlayersOnlyOneStaysActiveAndActivityDestroyExitsItsPlayer() {
		addMedia(URL, 10000, 100);
		H5VideoPlayer first = playInline(0);
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		PageProxy secondProxy = new PageProxy(other);
		H5VideoPlayer second = create(other, secondProxy, null, 0);
		// Starting a second player in another activity pauses and deactivates the first.
		PlayerTestSupport.playInline(second, info(URL));
		assertTrue(second.isPlaying());
		assertFalse(first.isPlaying());
		assertFalse(first.isActive());

		// requestActive turns the roles around: the first plays again and the second pauses.
		VideoManager.getInstance().requestActive(first);
		assertTrue(first.isPlaying());
		assertFalse(second.isPlaying());

		// Destroying the first activity destroys only its player and detaches its view; the other
		// activity's player stays.
		VideoManager.getInstance().doOnActivityDestroy(activity);
		assertTrue(first.isDestroyed());
		assertNull(first.videoView.getParent());
		assertFalse(second.isDestroyed());
	}
	@Test
	public void afterCompletionTheDramasNextEpisodePlays() throws Exception {
		addMedia(episodeUrl(1), 2000, 100);
		addMedia(episodeUrl(2), 2000, 100);
		final H5VideoPlayer player = playFirstEpisode(episode(DRAMA, 2));
		createSurface(player);
		idle(200);
		assertTrue(player.isPlaying());
		// The test waits until the next episode is cached, so that it is known before the first
		// episode ends.
		ModuleTestSupport.await(() -> player.episodeManager.cachedEpisodeInfo != null);

		// 2000 ms reaches the end of episode 1.
		idle(2000);
		assertEquals(1, proxy.count("completion"));
		// The next episode needs a surface of its own.
		createSurface(player);
		idle(200);
		assertEquals(episodeUrl(2), player.getVideoUrl());
		assertEquals(2, player.getEpisodeInfo().mSubId);
		assertTrue(player.isPlaying());
	}

	@Test
	public void onWifiTheFirstPrepareOfAnEpisodePreloadsTheNextEpisode() throws Exception {
		final byte[] bytes = new byte[64 * 1024];
		// Port 0 binds a free loopback port; every request to the server gets a 200 response with
		// all 64 KiB.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		// The test sets Wi-Fi, because preloading happens on Wi-Fi.
		MediaTestSupport.setNetwork(activity, ConnectivityManager.TYPE_WIFI, 0);
		H5VideoEpisodeInfo next = episode(DRAMA, 2);
		// The next episode points at the local server, so the preload fetches real bytes. The
		// cached size equals bytes.length once the whole body has arrived.
		next.mVideoUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/drama/2.mp4";
		addMedia(episodeUrl(1), 10000, 100);
		final H5VideoPlayer player = playFirstEpisode(next);
		idle(200);
		assertTrue(player.isPlaying());
		ModuleTestSupport.await(() -> player.preloadTask != null && player.preloadTask.getCachedSize() == bytes.length);
		assertEquals(next.mVideoUrl, player.preloadTask.getUrl());
		// The player exits before the server stops, with no delay.
		player.doExitPlay(true);
		server.stop(0);
	}

	private static final String DRAMA = "http://page.test/drama";

	/**
	 * Saves the drama's next episode and then its episode 1, which makes 1 the current one, and
	 * plays episode 1 until the player knows its episodes.
	 */
	private H5VideoPlayer playFirstEpisode(H5VideoEpisodeInfo next) throws Exception {
		H5VideoDataManager data = VideoManager.getInstance().getH5VideoDataManager();
		data.updateEpisodePlayedTime(next);
		// the drama's current episode is the one saved last
		Thread.sleep(5);
		data.updateEpisodePlayedTime(episode(DRAMA, 1));
		final H5VideoPlayer player = create(activity, proxy, null, 0);
		H5VideoInfo info = info(episodeUrl(1));
		// mWebUrl links the played URL to the drama's saved episodes.
		info.mWebUrl = DRAMA;
		player.play(info, 0);
		idle(0);
		// The episodes are found off the main thread, so the test waits for them.
		ModuleTestSupport.await(player::hasEpisodes);
		return player;
	}

	private static String episodeUrl(int subId) {
		return "http://127.0.0.1/drama/" + subId + ".mp4";
	}

	private static H5VideoEpisodeInfo episode(String drama, int subId) {
		H5VideoEpisodeInfo episode = new H5VideoEpisodeInfo();
		episode.mDramaId = drama;
		episode.mSubId = subId;
		episode.mVideoId = "drama-" + subId;
		episode.mTitle = "Episode " + subId;
		episode.mWebUrl = drama;
		episode.mVideoUrl = episodeUrl(subId);
		// mTotalTime is 2000, matching the duration registered for each episode URL.
		episode.mTotalTime = 2000;
		return episode;
	}

	@Test
	public void anotherClientOfTheVideoServiceDeactivatesThePlayers() throws Exception {
		// The service is bound twice. The first binder is given to the shadow application, so the
		// module's own bindService receives it. The second binder serves another client.
		SdkVideoService service = Robolectric.setupService(SdkVideoService.class);
		IBinder moduleSession = service.onBind(new Intent());
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.tencent.mtt", SdkVideoService.class.getName()), moduleSession);
		ISdkVideoService otherSession = ISdkVideoService.Stub.asInterface(service.onBind(new Intent()));
		final int[] deactivated = new int[1];
		// This other client counts how many times deActivePlayer is called.
		otherSession.registClient(new ISdkVideoClient.Stub() {
			@Override
			public void deActivePlayer() {
				deactivated[0]++;
			}
		}, 0);

		// the module's client registers when its player starts, and the other client stops
		addMedia(URL, 10000, 100);
		H5VideoPlayer player = playInline(0);
		// When the module's player starts, the other client is deactivated at least once.
		assertTrue(deactivated[0] > 0);
		assertTrue(player.isPlaying());

		// The other client asks the service to play a URL. Idling the main looper lets the result
		// reach the player, which stops and goes inactive.
		otherSession.switchServicePlay(info("http://other.test/clip.mp4"));
		idle(0);
		assertFalse(player.isActive());
		assertFalse(player.isPlaying());
	}

	@Test
	public void aPlayAsksForTheDecoderPluginAndItsFailurePlaysOnTheSystemPlayer() throws Exception {
		// the plug-in source holds a decoder package that is no zip: it downloads, brings no decoder
		File source = new File(activity.getCacheDir(), "plugins");
		source.mkdirs();
		Files.write(new File(source, "com.tencent.qb.plugin.videodecode.zip").toPath(), new byte[4096]);
		System.setProperty("qb.plugin.source", source.getPath());
		try {
			addMedia(URL, 10000, 100);
			final H5VideoPlayer player = create(activity, proxy, null, 0);
			player.play(info(URL), 0);
			// The test waits until the failed download leaves the player on the system player.
			ModuleTestSupport.await(() -> player.getPlayerType() == IMediaPlayer.PlayerType.SYSTEM_PLAYER);
			createSurface(player);
			idle(200);
			// message 109 showed the download (state 1) before 217 went on with the system player
			assertEquals("[1]", player.statReporter.javaLogMap.get("PlayerState").toString());
			assertTrue(player.isPlaying());
		} finally {
			// The property is cleared even if an assertion fails, so later tests do not see this
			// source.
			System.clearProperty("qb.plugin.source");
		}
	}

	@Test
	public void videoSdkIdsPlayThroughTheSdkAndAnUnknownIdEndsInTheErrorPanel() {
		String urlFormat = TVK_SDKMgr.sVideoUrlFormat;
		TVK_SDKMgr.sVideoUrlFormat = "http://tvk.test/videos/%s.mp4";
		try {
			addMedia("http://tvk.test/videos/v1.mp4", 2000, 100);
			addMedia("http://tvk.test/videos/v2.mp4", 3000, 100);
			H5VideoPlayer player = create(activity, proxy, null, 0);
			PlayerTestSupport.playInline(player, info("h5tenvideo://v1"));
			assertTrue(player.isPlaying());
			// 2000 ms ends v1; v2 then plays on the same player.
			idle(2000);
			PlayerTestSupport.playInline(player, info("h5tenvideo://v2"));
			assertEquals(3000, player.getDuration());
			idle(3000);
			// There is one completion for each of the two ids.
			assertEquals(2, proxy.count("completion"));

			// No media is registered for the unknown id's URL, so play ends in state 8 with the
			// error panel.
			PlayerTestSupport.playInline(player, info("h5tenvideo://unknown"));
			assertEquals(8, player.getPlayerState());
			assertTrue(shown(player.videoView, 23).isShown());
		} finally {
			TVK_SDKMgr.sVideoUrlFormat = urlFormat;
		}
	}

	@Test
	public void aPageVideoPlaysOnTheHostsMsePlayer() throws Exception {
		String blob = "blob:http://page.test/4f1c";
		// The blob URL is registered with the shadow so that the host's MediaPlayer can prepare
		// it.
		addMedia(blob, 3000, 100);
		H5VideoPlayer player = create(activity, proxy, null, 0);
		// Giving the player an MSE player before play makes getPlayerType report OUTSIDE_PLAYER.
		player.setMSEMediaPlayer(hostMsePlayer(blob));
		PlayerTestSupport.playInline(player, info(blob));
		assertEquals(IMediaPlayer.PlayerType.OUTSIDE_PLAYER, player.getPlayerType());
		assertEquals(3000, proxy.duration);
		assertTrue(player.isPlaying());
		int position = player.getCurrentPosition();
		idle(1000);
		// The position advances exactly as far as the looper's time: 1000 ms of idle adds 1000.
		assertEquals(position + 1000, player.getCurrentPosition());
		idle(2000);
		// 1000 + 2000 ms after start, with the prepare already done, reaches the 3000 ms end.
		assertEquals(1, proxy.count("completion"));
	}

	/**
	 * The host's MSE player: android's MediaPlayer on url, answering the IMSEMediaPlayer calls it has
	 * and telling the listener of prepared and completion; other calls do nothing.
	 */
	private static IMSEMediaPlayer hostMsePlayer(String url) throws Exception {
		final MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(url);
		// The one-element array lets the listener lambdas reach the proxy, which is assigned only
		// after they are created.
		final IMSEMediaPlayer[] mse = new IMSEMediaPlayer[1];
		mse[0] = (IMSEMediaPlayer) Proxy.newProxyInstance(IMSEMediaPlayer.class.getClassLoader(),
				new Class<?>[] { IMSEMediaPlayer.class }, (self, method, args) -> {
					// setListener is bridged: the MediaPlayer's prepared and completion callbacks
					// call the listener with the proxy.
					if (method.getName().equals("setListener")) {
						IMSEMediaPlayer.IListener listener = (IMSEMediaPlayer.IListener) args[0];
						mp.setOnPreparedListener(m -> listener.onPrepared(mse[0]));
						mp.setOnCompletionListener(m -> listener.onCompletion(mse[0]));
						return null;
					}
					try {
						// Every other call is forwarded by reflection to the MediaPlayer method
						// with the same name and parameter types.
						return MediaPlayer.class.getMethod(method.getName(), method.getParameterTypes()).invoke(mp, args);
					} catch (NoSuchMethodException e) {
						Class<?> type = method.getReturnType();
						// A call that MediaPlayer lacks returns the type's default: a new
						// one-element array of an int holds 0, of a boolean holds false; void and
						// reference types get null.
						return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
					}
				});
		return mse[0];
	}

	// ---- rules the jobs rest on

	@Test
	public void theSurfaceGoesToTheDecoderOnlyOnceItExists() {
		addMedia(URL, 10000, 100);
		final Surface[] surface = { new Surface(new SurfaceTexture(0)) };
		// The surface is released at once, so it is not valid when the player first asks for it.
		surface[0].release();
		H5VideoPlayer player = create(activity, proxy, null, 0);
		// getSurface returns whatever surface[0] holds at the time of each call.
		player.videoView.surfaceController = new NativeSurfaceCreator(player, player.videoView) {
			@Override
			public Surface getSurface() {
				return surface[0];
			}
		};
		player.play(info(URL), 0);
		idle(200);
		// a SurfaceView's surface before surfaceCreated is no surface yet
		assertFalse(player.surfaceAttached);
		assertTrue(player.isPlaying());
		// A valid surface is swapped in before createSurface, after which the decoder takes it.
		surface[0] = new Surface(new SurfaceTexture(0));
		createSurface(player);
		assertTrue(player.surfaceAttached);
	}

	@Test
	public void aTextureThePageTakesBackBeforeTheMainLooperRunsIsNotUsed() {
		addMedia(URL, 10000, 100);
		H5VideoInfo info = info(URL);
		// The info asks for mode 107, which the player keeps after play.
		info.mScreenMode = 107;
		H5VideoPlayer player = create(activity, proxy, info, 0);
		player.play(info, 0);
		idle(0);
		assertEquals(107, player.getScreenMode());
		// the page answers createSurfaceTexture and clears the texture before the posted create runs
		player.setSurfaceTexture(new SurfaceTexture(0));
		player.setSurfaceTexture(null);
		idle(200);
		// The texture was cleared before the looper ran, so no surface is attached.
		assertFalse(player.surfaceAttached);
	}

	@Test
	public void aPageThatCannotPlayInlineStartsFullscreenAndTheLiteWindowNeedsItsFeature() {
		addMedia(URL, 10000, 100);
		PageProxy noInline = new PageProxy(activity) {
			@Override
			public boolean canPagePlay() {
				return false;
			}
		};
		H5VideoPlayer player = create(activity, noInline, null, 0);
		player.play(info(URL), 0);
		idle(0);
		assertEquals(102, player.getScreenMode());
		// Fullscreen mode 102 puts the view in the activity's decor view.
		assertSame(activity.getWindow().getDecorView(), player.videoView.getParent());
		// neither the page mode nor, without feature 256, the lite window can be switched to
		player.switchScreen(101);
		ShadowSettings.setCanDrawOverlays(true);
		player.switchScreen(103);
		assertEquals(102, player.getScreenMode());
		// Only the first move, from 0 to 102, reached the page; both later switches were refused.
		assertEquals("[screen 0>102]", noInline.events.toString());
	}

	@Test
	public void backFromTheLiteWindowGoesToTheModeItCameFromAndFullscreenStaysReachable() {
		ShadowSettings.setCanDrawOverlays(true);
		addMedia(URL, 10000, 100);
		H5VideoPlayer player = playInline(256);
		// The route 101 → 102 → 103 means that closing with 49 returns to 102.
		player.switchScreen(102);
		player.switchScreen(103);
		click(player.videoView, 49);
		assertEquals(102, player.getScreenMode());
		// Control 45 goes from 102 back to 101.
		click(player.videoView, 45);
		assertEquals(101, player.getScreenMode());
		// Entering the lite window from 101 and closing it returns to 101.
		player.switchScreen(103);
		click(player.videoView, 49);
		assertEquals(101, player.getScreenMode());
		// the fullscreen button of the page still goes fullscreen, not back to the lite window
		click(player.videoView, 45);
		assertEquals(102, player.getScreenMode());
	}

	@Test
	public void withTheFallbackSwitchedOffARemoteErrorShowsAtOnce() {
		// the host's settings switch the fallback off
		activity.getSharedPreferences("qb_video_settings", 0).edit().putInt("VIDEO_SYSTEM_PLAYER_FALLBACK", 0).commit();
		ShadowMediaPlayer.MediaInfo media = addMedia(URL, 10000, 100);
		media.scheduleErrorAtOffset(500, 1, -1004);
		H5VideoPlayer player = playInline(0);
		idle(600);
		// With no retry, the page hears of the error at the first failure, reported as 202,3012.
		assertEquals(1, proxy.count("error 202,3012"));
		assertEquals(8, player.getPlayerState());
		assertTrue(shown(player.videoView, 23).isShown());
	}

	@Test
	public void backgroundPausesAPageVideoButNotTheLiteWindow() {
		addMedia(URL, 10000, 100);
		H5VideoPlayer player = playInline(256);
		// Pausing the player's activity pauses a page video.
		VideoManager.getInstance().onPause(activity);
		assertFalse(player.isPlaying());
		// another activity of the app coming up leaves the paused page's video paused
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		VideoManager.getInstance().onResume(other);
		idle(0);
		assertFalse(player.isPlaying());
		// Only the player's own activity resuming restarts it.
		VideoManager.getInstance().onResume(activity);
		idle(0);
		assertTrue(player.isPlaying());

		ShadowSettings.setCanDrawOverlays(true);
		player.switchScreen(103);
		// In the lite window, the activity's pause leaves the video playing.
		VideoManager.getInstance().onPause(activity);
		assertTrue(player.isPlaying());
	}

	@Test
	public void recommendationsMayShowInFullscreenWhilePrepared() {
		addMedia(URL, 10000, 100);
		H5VideoPlayer player = playInline(0);
		// Inline play allows no fullscreen recommendation; mode 102 allows one, and a click on
		// control 34 leaves that unchanged.
		assertFalse(player.uiController.canShowFullRecommend());
		player.switchScreen(102);
		assertTrue(player.uiController.canShowFullRecommend());
		click(player.videoView, 34);
		assertTrue(player.uiController.canShowFullRecommend());
	}
}
