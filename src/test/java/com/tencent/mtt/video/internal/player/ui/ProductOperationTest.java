/*
 * Robolectric tests of the recommendation features the player builds around a page video: the
 * pause page and the stop bubble loaded into host web views, the static recommendation list, the
 * live feed paging and the reports sent to the server. Each test plays the catalogue video against
 * a local WUP server started in setUp. It drives the player by clicking the play/pause control and
 * idling the main looper, then reads the result from the web views the module asked the page
 * element for, from started activities and from the requests the server recorded. Web views pile
 * up in element.webViews in creation order: index 0 is the preloaded pause page, and later pauses
 * or the stop bubble add the higher indices, which is why tests address them by position. The
 * bridge each web view exposes as mttadrvideo plays the page script's part, and nextScript reads
 * what the module sends back.
 */
package com.tencent.mtt.video.internal.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import com.taf.JceStruct;
import com.tencent.common.wup.server.WupServer;
import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.IH5VideoPlayer;
import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.ModuleTestSupport;
import com.tencent.mtt.video.internal.jce.MTT.ReportTbsRecommendationReq;
import com.tencent.mtt.video.internal.jce.MTT.ReportTbsRecommendationVideo;
import com.tencent.mtt.video.internal.jce.config.PlayConfig;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.PlayerTestSupport;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ProductOperationTest {
	/**
	 * Page the video plays on; the preload URLs the tests expect carry its id 1001, and a page
	 * with id 9999 gets no pause page.
	 */
	private static final String PAGE = "http://localhost/video/1001.html";
	/**
	 * Media URL registered with the shadow media player in play() so it can be prepared.
	 */
	private static final String MEDIA = "http://localhost/media/1001.mp4";

	private Application app;
	/**
	 * Local WUP server; tests read the requests it recorded by function name through getReports
	 * and awaitReports.
	 */
	private WupServer server;
	private Activity activity;
	/** The page's video element; the web views the module asked the host for are in its webViews. */
	private HostWebViewProxy.Page element;
	/**
	 * Set by play(); tearDown exits it only when a test got that far.
	 */
	private IH5VideoPlayer player;

	@Before
	public void setUp() throws Exception {
		// startModule returns the application, which tests use to read started activities and
		// install packages.
		app = MediaTestSupport.startModule();
		// Every test runs on a Wi-Fi connection.
		MediaTestSupport.setNetwork(app, ConnectivityManager.TYPE_WIFI, 0);
		server = ModuleTestSupport.startWupServer();
		// A fully set-up activity whose decor view holds the player controls that tests look up by
		// id.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Only tests that reached play() have a player to exit; the server is stopped in every
		// case.
		if (player != null) {
			((H5VideoPlayer) player).doExitPlay(true);
		}
		ModuleTestSupport.stopWupServer(server);
	}

	/** Plays the catalogue's video 1001 (durationMs long) in the given screen mode until its first frame. */
	private void play(int durationMs, int screenMode) throws Exception {
		play(durationMs, screenMode, PAGE);
	}

	private void play(int durationMs, int screenMode, String pageUrl) throws Exception {
		// The given duration with a 100 ms preparation delay on the shadow player.
		ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(durationMs, 100);
		// Posts MediaPlayer info code 3, the start of video rendering, 100 ms in; this is the
		// first frame that play's comment refers to.
		media.scheduleInfoAtOffset(100, 3, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA), media);
		// A new page element for each play, so webViews counts only the web views of this
		// playback.
		element = new HostWebViewProxy.Page(activity);
		// The video is placed on the new element and played in the requested screen mode.
		player = PlayerTestSupport.playOnPage(activity, element, MEDIA, pageUrl, screenMode);
	}

	/** A click on the play / pause button of the controls. */
	private void togglePlayPause() {
		// The decor view is searched so the control is found wherever the player put it in the
		// window; idling runs the work the click posted.
		activity.getWindow().getDecorView().findViewById(34).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The page's bridge of the pause page, after a pause in fullscreen. */
	private HostWebViewProxy pausePage() throws Exception {
		// Waits for the preloaded view at index 0 so the pause creates the one at index 1; the
		// helper is therefore right only for the first pause after play.
		ModuleTestSupport.await(() -> element.webViews.size() == 1);
		togglePlayPause();
		return element.webViews.get(1);
	}

	/** What the module hands to the page by the next javascript: URL that starts with prefix. */
	private static String nextScript(HostWebViewProxy page, String prefix) throws Exception {
		// URL loaded before the call; the wait ends only once the last loaded URL is no longer
		// this one and starts with prefix.
		String before = shadowOf(page.webView).getLastLoadedUrl();
		ModuleTestSupport.await(() -> shadowOf(page.webView).getLastLoadedUrl() != before
				&& shadowOf(page.webView).getLastLoadedUrl().startsWith(prefix));
		String script = shadowOf(page.webView).getLastLoadedUrl();
		// Drops the prefix and the last character, so with prefix
		// javascript:window.onGetMoreLiveData(null,  the URL
		// javascript:window.onGetMoreLiveData(null, [..]) yields [..].
		return script.substring(prefix.length(), script.length() - 1);
	}

	@Test
	public void pausingFullscreenPlaybackShowsThePauseRecommendationAndItsClickOpensTheUrl() throws Exception {
		// A 60 s video in mode 102, the fullscreen mode of this test.
		play(60000, 102);
		// the reply enables the pause page, which is preloaded in a first web view
		ModuleTestSupport.await(() -> element.webViews.size() == 1);
		// The preload loads the recommendation page for video 1001, with its parameters in the
		// fragment.
		assertTrue(shadowOf(element.webViews.get(0).webView).getLastLoadedUrl().startsWith("http://localhost/recom/1001#p=preco&param="));
		element.webViews.get(0).pageReady();
		// 600 ms after its ready report the preloaded view is destroyed, so the pause below must
		// build a new one.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertTrue(element.webViews.get(0).destroyed);

		// The first pause adds a second web view, which stays hidden until that page reports
		// ready.
		togglePlayPause();
		assertEquals(2, element.webViews.size());
		HostWebViewProxy pausePage = element.webViews.get(1);
		assertFalse(pausePage.webView.isShown());
		pausePage.pageReady();
		assertTrue(pausePage.webView.isShown());

		VideoProductOperationObject bridge = (VideoProductOperationObject) shadowOf(pausePage.webView).getJavascriptInterface("mttadrvideo");
		// With openType 0 the module starts an activity whose data is the given URL.
		bridge.openUrl("{\"url\":\"http://localhost/video/1002.html\",\"openType\":\"0\"}");
		ShadowLooper.idleMainLooper();
		assertEquals("http://localhost/video/1002.html", String.valueOf(shadowOf(app).getNextStartedActivity().getData()));
	}

	@Test
	public void nearTheEndTheStopBubbleOffersTheNextVideo() throws Exception {
		// A 20 s video, so the last 5 s begin at 15 s.
		play(20000, 102);
		ModuleTestSupport.await(() -> element.webViews.size() == 1);
		// the 3 s check finds the last 5 s and builds the stop bubble on a web view of its own
		for (int i = 0; i < 40 && element.webViews.size() < 2; i++) {
			// At most 40 half-second idles, 20 s of playback, ending as soon as the bubble's web
			// view appears.
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		}
		// A position above 15000 ms shows the bubble was built within the last 5 s of the 20000 ms
		// video.
		assertTrue(player.getCurrentPosition() > 15000);
		HostWebViewProxy bubble = element.webViews.get(1);
		// The fragment parameters are URL-encoded, so the URL is decoded before the type is
		// searched for.
		String url = URLDecoder.decode(shadowOf(bubble.webView).getLastLoadedUrl(), "utf-8");
		assertTrue(url, url.startsWith("http://localhost/recom/1001#p=preco&param=") && url.contains("\"type\":\"PLAYER_STOP\""));
		bubble.pageReady();
		// it waits for the end of the video
		assertFalse(bubble.webView.isShown());
		// 6 s more takes playback, already past 15 s, beyond the 20 s end, and only then does the
		// bubble show.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertTrue(bubble.webView.isShown());

		VideoProductOperationObject bridge = (VideoProductOperationObject) shadowOf(bubble.webView).getJavascriptInterface("mttadrvideo");
		bridge.openUrl("{\"url\":\"http://localhost/video/1002.html\",\"openType\":\"0\"}");
		ShadowLooper.idleMainLooper();
		assertEquals("http://localhost/video/1002.html", String.valueOf(shadowOf(app).getNextStartedActivity().getData()));
	}

	@Test
	public void theStaticListReachesThePageAndExposureAndClickReportsReachTheServer() throws Exception {
		// The package named BROWSER_PACKAGE is installed before playing; with it, the bubble click
		// below starts an activity that carries the page in its url query parameter.
		PackageInfo browser = new PackageInfo();
		browser.packageName = AppInstallUtils.BROWSER_PACKAGE;
		shadowOf(app.getPackageManager()).installPackage(browser);
		// in the mini fullscreen layout the panel's bubble shows the list's entries, the next after 30 s
		play(120000, 105);
		// View 75 appears once the list has arrived; its Bundle tag holds the vid of the entry
		// currently shown.
		ModuleTestSupport.await(() -> activity.getWindow().getDecorView().findViewById(75) != null);
		View bubble = activity.getWindow().getDecorView().findViewById(75);
		assertTrue(bubble.isShown());
		assertEquals(1002L, ((Bundle) bubble.getTag()).getLong("vid"));
		// 30 s later the bubble moves on to the next entry, 1002 to 1003.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals(1003L, ((Bundle) bubble.getTag()).getLong("vid"));
		bubble.performClick();
		assertEquals("http://localhost/video/1003.html", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("url"));

		// the pause page asks for the list through its bridge
		HostWebViewProxy pausePage = pausePage();
		VideoProductOperationObject bridge = (VideoProductOperationObject) shadowOf(pausePage.webView).getJavascriptInterface("mttadrvideo");
		// An empty JSON object is enough to ask for the list.
		bridge.getStaticRecommendList("{}");
		// The list arrives as the argument of onStaticRecommendListChanged, and one more trailing
		// character is cut before the array is parsed.
		String script = nextScript(pausePage, "javascript:window.onStaticRecommendListChanged(");
		JSONArray list = new JSONArray(script.substring(0, script.length() - 1));
		assertEquals(4, list.length());
		assertEquals(1002, list.getJSONObject(0).getLong("vid"));
		assertEquals("Mountain railway", list.getJSONObject(0).getString("title"));
		assertEquals(1005, list.getJSONObject(3).getLong("vid"));

		// the next video sends the reports of this one
		H5VideoInfo next = new H5VideoInfo();
		next.mVideoUrl = "http://localhost/media/1002.mp4";
		next.mWebUrl = "http://localhost/video/1002.html";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(next.mVideoUrl), new ShadowMediaPlayer.MediaInfo(60000, 100));
		// Playing another video ends this one, which sends its reports; the new media is
		// registered first so the switch can prepare it.
		player.play(next, 1);
		ShadowLooper.idleMainLooper();
		// Waits up to 5000 ms for two reportTbsRecommendation requests.
		List<JceStruct> reports = server.awaitReports("reportTbsRecommendation", 2, 5000);
		// Maps each report's action type to its vids in order; a second report of the same type
		// would replace the first, so the size check also shows the two types differ.
		HashMap<Integer, List<Long>> vidsByAction = new HashMap<Integer, List<Long>>();
		for (JceStruct report : reports) {
			ReportTbsRecommendationReq req = (ReportTbsRecommendationReq) report;
			List<Long> vids = new ArrayList<Long>();
			for (ReportTbsRecommendationVideo video : req.videos) {
				vids.add(video.vid);
			}
			vidsByAction.put(req.actionType, vids);
		}
		assertEquals(2, vidsByAction.size());
		// The exposure report (type 2) holds both entries the bubble showed, 1002 then 1003, and
		// the click report (type 1) holds only the clicked 1003.
		assertEquals(Arrays.asList(1002L, 1003L), vidsByAction.get(2));
		assertEquals(Arrays.asList(1003L), vidsByAction.get(1));
	}

	@Test
	public void liveFeedsPageThroughRequestMoreLiveData() throws Exception {
		play(60000, 102);
		HostWebViewProxy page = pausePage();
		VideoProductOperationObject bridge = (VideoProductOperationObject) shadowOf(page.webView).getJavascriptInterface("mttadrvideo");
		String prefix = "javascript:window.onGetMoreLiveData(null, ";
		// without a callback name nothing is asked
		bridge.getMoreLiveData("", "");
		// The first page of live data: 5 entries, starting with live id 2001 and its anchor,
		// title, page URL and view count.
		bridge.getMoreLiveData("", "onGetMoreLiveData");
		JSONArray first = new JSONArray(nextScript(page, prefix));
		assertEquals(5, first.length());
		assertEquals(2001, first.getJSONObject(0).getLong("liveId"));
		assertEquals("Ann", first.getJSONObject(0).getString("anchorName"));
		assertEquals("Evening chess", first.getJSONObject(0).getString("title"));
		assertEquals("http://localhost/live/2001.html", first.getJSONObject(0).getString("cpWebUrl"));
		assertEquals(1520, first.getJSONObject(0).getInt("viewCount"));
		// Exactly one getLiveFeeds request, from the call that named a callback, shows the call
		// with an empty callback sent none.
		assertEquals(1, server.getReports("getLiveFeeds").size());

		// the next page follows the last entry the page holds; after the last one the list is empty
		bridge.getMoreLiveData("2003", "onGetMoreLiveData");
		JSONArray next = new JSONArray(nextScript(page, prefix));
		assertEquals(2, next.length());
		assertEquals(2004, next.getJSONObject(0).getLong("liveId"));
		bridge.getMoreLiveData("2005", "onGetMoreLiveData");
		assertEquals(0, new JSONArray(nextScript(page, prefix)).length());
		// The third request, at index 2, carries the after-id 2005 in its name field.
		assertEquals("2005", ((PlayConfig) server.getReports("getLiveFeeds").get(2)).name);
	}

	@Test
	public void thePausePageShowsOnlyOnItsOwnReadyReportAndAtMostItsShowTimes() throws Exception {
		play(120000, 102);
		HostWebViewProxy first = pausePage();
		// an ordinary link of the page is not taken for the ready report
		assertFalse(shadowOf(first.webView).getWebViewClient().shouldOverrideUrlLoading(first.webView, "http://localhost/video/1002.html"));
		assertFalse(first.webView.isShown());
		first.pageReady();
		assertTrue(first.webView.isShown());
		// playing on takes it down
		togglePlayPause();
		assertFalse(first.webView.isShown());
		// Resuming hides the pause page and destroys its web view.
		assertTrue(first.destroyed);

		togglePlayPause();
		// The second pause builds a new view at index 2; a late ready report from the destroyed
		// first view does not show it.
		HostWebViewProxy second = element.webViews.get(2);
		first.pageReady();
		assertFalse(second.webView.isShown());
		second.pageReady();
		assertTrue(second.webView.isShown());

		// the catalogue allows 3 showings per video
		togglePlayPause();
		togglePlayPause();
		// Third pause, third showing: still allowed.
		element.webViews.get(3).pageReady();
		assertTrue(element.webViews.get(3).webView.isShown());
		togglePlayPause();
		togglePlayPause();
		element.webViews.get(4).pageReady();
		// Fourth pause: its view reports ready but stays hidden, as the limit of 3 is reached.
		assertFalse(element.webViews.get(4).webView.isShown());
	}

	@Test
	public void aVideoTheServerDoesNotKnowGetsNoPausePage() throws Exception {
		// Page id 9999 is one the server has no recommendation for.
		play(60000, 102, "http://localhost/video/9999.html");
		// the static list is asked for after the recommendation reply is handled
		server.awaitReports("getFeedsVideos", 1, 5000);
		// One more second lets the module finish with the reply before the pause.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		togglePlayPause();
		// No web view at all, not even the preload, and the recommendation was asked for only
		// once.
		assertEquals(0, element.webViews.size());
		assertEquals(1, server.getReports("getPlayerRecomData").size());
	}
}
