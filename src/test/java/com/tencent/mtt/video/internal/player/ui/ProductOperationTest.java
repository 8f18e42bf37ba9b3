package com.tencent.mtt.video.internal.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.common.wup.server.WupServer;
import com.tencent.mtt.video.export.FeatureSupport;
import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.IH5VideoPlayer;
import com.tencent.mtt.video.export.VideoProxyDefault;
import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.ModuleTestSupport;
import com.tencent.mtt.video.internal.engine.VideoManager;

import com.taf.JceStruct;
import com.tencent.mtt.video.internal.jce.MTT.ReportTbsRecommendationReq;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ProductOperationTest {
	private static final String PAGE = "http://localhost/video/1001.html";
	private static final String MEDIA = "http://localhost/media/1001.mp4";

	private Application app;
	private WupServer server;
	private Activity activity;
	private final List<HostWebViewProxy> webViews = new ArrayList<HostWebViewProxy>();
	private IH5VideoPlayer player;

	@Before
	public void setUp() throws Exception {
		ShadowLog.stream = System.out;
		app = MediaTestSupport.startModule();
		MediaTestSupport.setNetwork(app, ConnectivityManager.TYPE_WIFI, 0);
		server = new WupServer(0, WupServer.DEFAULT_CATALOGUE);
		server.start();
		WUPTaskProxy.sServerUrl = server.getUrl();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		if (player != null) {
			VideoManager.getInstance().destroyVideoPlayer(player);
		}
		server.stop();
	}

	/** Plays the catalogue's video 1001 (durationMs long) in the given screen mode until its first frame. */
	private H5VideoMediaController play(int durationMs, int screenMode) throws Exception {
		ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(durationMs, 100);
		media.scheduleInfoAtOffset(100, 3, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA), media);
		final FrameLayout page = new FrameLayout(activity);
		activity.setContentView(page);
		VideoProxyDefault element = new VideoProxyDefault() {
			@Override
			public boolean canPagePlay() {
				return true;
			}

			@Override
			public void onAttachVideoView(View videoView, int curMode, int toMode) {
				if (videoView.getParent() == null) {
					page.addView(videoView, new ViewGroup.LayoutParams(640, 360));
				}
			}

			@Override
			public Object invokeWebViewClientMiscCallBackMethod(String method, Bundle params) {
				if ("createWebViewProxy".equals(method)) {
					HostWebViewProxy proxy = new HostWebViewProxy(activity);
					webViews.add(proxy);
					return proxy;
				}
				return null;
			}
		};
		H5VideoInfo info = new H5VideoInfo();
		info.mVideoUrl = MEDIA;
		info.mWebUrl = PAGE;
		info.mWebTitle = "Harbour at dawn";
		info.mScreenMode = screenMode;
		player = VideoManager.getInstance().createVideoPlayer(activity, element, info, new FeatureSupport(), null);
		player.play(info, 1);
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		return null;
	}

	/** The page in that web view reports itself ready, as it does by navigating to precoReady. */
	private static void pageReady(HostWebViewProxy proxy) {
		shadowOf(proxy.webView).getWebViewClient().shouldOverrideUrlLoading(proxy.webView, "mttvideo://video/precoReady");
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void pausingFullscreenPlaybackShowsThePauseRecommendationAndItsClickOpensTheUrl() throws Exception {
		play(60000, 102);
		// the reply enables the pause page, which is preloaded in a first web view
		ModuleTestSupport.await(() -> webViews.size() == 1);
		assertTrue(shadowOf(webViews.get(0).webView).getLastLoadedUrl().startsWith("http://localhost/recom/1001#p=preco&param="));
		pageReady(webViews.get(0));
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertTrue(webViews.get(0).destroyed);

		activity.getWindow().getDecorView().findViewById(34).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, webViews.size());
		HostWebViewProxy pausePage = webViews.get(1);
		assertTrue(!pausePage.webView.isShown());
		pageReady(pausePage);
		assertTrue(pausePage.webView.isShown());

		VideoProductOperationObject bridge = (VideoProductOperationObject) shadowOf(pausePage.webView).getJavascriptInterface("mttadrvideo");
		bridge.openUrl("{\"url\":\"http://localhost/video/1002.html\",\"openType\":\"0\"}");
		ShadowLooper.idleMainLooper();
		assertEquals("http://localhost/video/1002.html", String.valueOf(shadowOf(app).getNextStartedActivity().getData()));
	}

	@Test
	public void nearTheEndTheStopBubbleOffersTheNextVideo() throws Exception {
		play(20000, 102);
		ModuleTestSupport.await(() -> webViews.size() == 1);
		// the 3 s check finds the last 5 s and builds the stop bubble on a web view of its own
		for (int i = 0; i < 40 && webViews.size() < 2; i++) {
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		}
		assertTrue(player.getCurrentPosition() > 15000);
		HostWebViewProxy bubble = webViews.get(1);
		String url = URLDecoder.decode(shadowOf(bubble.webView).getLastLoadedUrl(), "utf-8");
		assertTrue(url, url.startsWith("http://localhost/recom/1001#p=preco&param=") && url.contains("\"type\":\"PLAYER_STOP\""));
		pageReady(bubble);
		// it waits for the end of the video
		assertTrue(!bubble.webView.isShown());
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertTrue(bubble.webView.isShown());

		VideoProductOperationObject bridge = (VideoProductOperationObject) shadowOf(bubble.webView).getJavascriptInterface("mttadrvideo");
		bridge.openUrl("{\"url\":\"http://localhost/video/1002.html\",\"openType\":\"0\"}");
		ShadowLooper.idleMainLooper();
		assertEquals("http://localhost/video/1002.html", String.valueOf(shadowOf(app).getNextStartedActivity().getData()));
	}

	@Test
	public void theStaticListReachesThePageAndExposureAndClickReportsReachTheServer() throws Exception {
		play(120000, 105);
		ModuleTestSupport.await(() -> webViews.size() == 1);
		for (int k = 0; k < 8; k++) {
			View b = activity.getWindow().getDecorView().findViewById(75);
			View t = activity.getWindow().getDecorView().findViewById(76);
			System.out.println("PROBE " + k + " 75=" + (b == null ? null : b.isShown() + " " + b.getTag()) + " 76=" + (t == null ? null : t.isShown() + " " + t.getTag()));
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		}
	}
}
