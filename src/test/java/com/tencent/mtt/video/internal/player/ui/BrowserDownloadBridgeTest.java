/*
 * Checks the JavaScript download bridge that the paused pause page of a fullscreen video exposes
 * as "mttadrvideodownload". The page element's host hook records every call whose name ends in
 * "DownloadTask", with its Bundle, and answers with fixed results: id 42, the current taskStatus,
 * or true. The tests check how the bridge maps its JSON and ids onto host arguments, how it reuses
 * an app's earlier task, and that a page served from another host reaches no host action.
 */
package com.tencent.mtt.video.internal.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.tencent.common.wup.server.WupServer;
import com.tencent.mtt.video.export.IH5VideoPlayer;
import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.ModuleTestSupport;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.player.PlayerTestSupport;
import com.tencent.mtt.video.internal.player.ui.floatelement.FloatDownloadManager;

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

/** The page's download bridge "mttadrvideodownload" on the pause recommendation page. */
@RunWith(RobolectricTestRunner.class)
public class BrowserDownloadBridgeTest {
	private static final String PAGE = "http://localhost/video/1001.html";
	private static final String MEDIA = "http://localhost/media/1001.mp4";
	private static final String APP = "http://localhost/apps/game.apk";

	private Application app;
	private WupServer server;
	private Activity activity;
	private IH5VideoPlayer player;
	private HostWebViewProxy pausePage;
	/** What the host answers for the status of a task. */
	private int taskStatus = 3;
	/** The host actions the module asked for, with their arguments. */
	private final List<String> actions = new ArrayList<String>();
	private final List<Bundle> arguments = new ArrayList<Bundle>();

	@Before
	public void setUp() throws Exception {
		// Clears the static manager so a download task stored in an earlier test can't answer this
		// one.
		FloatDownloadManager.instance = null;
		app = MediaTestSupport.startModule();
		ModuleTestSupport.setVideoHostType(app, 3);
		MediaTestSupport.setNetwork(app, ConnectivityManager.TYPE_WIFI, 0);
		server = ModuleTestSupport.startWupServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// The player is null when a test failed before playOnPage returned.
		if (player != null) {
			VideoManager.getInstance().destroyVideoPlayer(player);
		}
		ModuleTestSupport.stopWupServer(server);
	}

	/** Plays the catalogue's video 1001 in fullscreen, pauses it and returns the bridge of the pause page. */
	private VideoProductDownloadObject pausePageBridge() throws Exception {
		ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(60000, 100);
		media.scheduleInfoAtOffset(100, 3, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA), media);
		HostWebViewProxy.Page element = new HostWebViewProxy.Page(activity) {
			@Override
			HostWebViewProxy newWebView() {
				return new PageWebViewProxy();
			}

			@Override
			Object hostAction(String method, Bundle params) {
				// Only download actions are recorded, so the indices the tests read count just
				// these calls.
				if (method.endsWith("DownloadTask")) {
					actions.add(method);
					arguments.add(params);
				}
				switch (method) {
				case "addDownloadTask":
					// The host's task id, which the bridge returns to the page and the later calls
					// pass back as download_id.
					return 42L;
				case "queryDownloadTask":
					// Read at each call, so a test can change the reported status between
					// requests.
					return taskStatus;
				case "cancelDownloadTask":
				case "installDownloadTask":
					return Boolean.TRUE;
				default:
					return null;
				}
			}
		};
		player = PlayerTestSupport.playOnPage(activity, element, MEDIA, PAGE, 102);
		// the reply enables the pause page, which is preloaded in a first web view
		ModuleTestSupport.await(() -> element.webViews.size() == 1);
		// The first web view holds the preloaded pause page; running the main looper for 600 ms
		// afterwards lets queued work finish before the click.
		element.webViews.get(0).pageReady();
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		// View 34 is the play button; clicking it pauses the player, and the shown pause page is
		// created in a second web view.
		activity.getWindow().getDecorView().findViewById(34).performClick();
		ShadowLooper.idleMainLooper();
		pausePage = element.webViews.get(1);
		pausePage.pageReady();
		assertTrue(pausePage.webView.isShown());
		// Robolectric's shadow returns the object the module registered under that name, the same
		// one a page script would call.
		return (VideoProductDownloadObject) shadowOf(pausePage.webView).getJavascriptInterface("mttadrvideodownload");
	}

	/** The host's web view; as a real one, it keeps its page URL when it runs a javascript: URL. */
	private class PageWebViewProxy extends HostWebViewProxy {
		private String url;

		PageWebViewProxy() {
			super(activity);
		}

		@Override
		public void loadUrl(String url) {
			// A javascript: URL leaves the stored URL alone, so getUrl still reports the page's
			// own address when the bridge checks it.
			if (!url.startsWith("javascript:")) {
				this.url = url;
			}
			super.loadUrl(url);
		}

		@Override
		public String getUrl() {
			return url;
		}
	}

	@Test
	public void thePagesDownloadCallsReachTheHostActionsAndReturnTheirResults() throws Exception {
		VideoProductDownloadObject bridge = pausePageBridge();
		// The JSON keys taskName, taskUrl and appId reach the host as task_name, task_url and
		// appid.
		long id = bridge.addDownloadTask("{\"taskName\":\"Game\",\"taskUrl\":\"" + APP + "\",\"appId\":\"7\"}");
		ShadowLooper.idleMainLooper();
		assertEquals(42, id);
		assertEquals("addDownloadTask", actions.get(0));
		assertEquals(APP, arguments.get(0).getString("task_url"));
		assertEquals("Game", arguments.get(0).getString("task_name"));
		assertEquals("7", arguments.get(0).getString("appid"));

		// 3 is the status the host hook returns by default.
		assertEquals(3, bridge.queryDownloadTask(42));
		assertEquals("queryDownloadTask", actions.get(1));
		assertEquals(42, arguments.get(1).getLong("download_id"));

		assertTrue(bridge.cancelDownloadTask(42));
		assertEquals("cancelDownloadTask", actions.get(2));
		assertEquals(42, arguments.get(2).getLong("download_id"));

		bridge.installDownloadTask(42);
		assertEquals("installDownloadTask", actions.get(3));
		assertEquals(42, arguments.get(3).getLong("download_id"));
	}

	@Test
	public void addingTheSameAppAgainReusesTheHostsTask() throws Exception {
		VideoProductDownloadObject bridge = pausePageBridge();
		String task = "{\"taskName\":\"Game\",\"taskUrl\":\"" + APP + "\"}";
		assertEquals(42, bridge.addDownloadTask(task));
		// a second request before the first reached the main thread is dropped
		assertEquals(-1, bridge.addDownloadTask(task));
		ShadowLooper.idleMainLooper();
		// still running: the stored task is answered
		taskStatus = 1;
		// With status 1 the stored id is returned after a single query, and no second add reaches
		// the host.
		assertEquals(42, bridge.addDownloadTask(task));
		ShadowLooper.idleMainLooper();
		// One add in total: the request dropped earlier never reached the host.
		assertEquals(Arrays.asList("addDownloadTask", "queryDownloadTask"), actions);
		// downloaded: its install is started
		taskStatus = 3;
		// With status 3 the bridge queries again and then installs task 42, all before the looper
		// runs, as the list shows.
		assertEquals(42, bridge.addDownloadTask(task));
		assertEquals(Arrays.asList("addDownloadTask", "queryDownloadTask", "queryDownloadTask", "installDownloadTask"),
				actions);
		assertEquals(42, arguments.get(3).getLong("download_id"));
	}

	@Test
	public void aPageOfAnotherHostGetsNoDownloads() throws Exception {
		VideoProductDownloadObject bridge = pausePageBridge();
		// The stored URL now has another host, and the bridge's checks go by it.
		pausePage.loadUrl("http://other.test/offer.html");
		assertEquals(-1, bridge.addDownloadTask("{\"taskName\":\"Game\",\"taskUrl\":\"" + APP + "\"}"));
		// Refused calls answer -1 for add, 0 for query and false for cancel.
		assertEquals(0, bridge.queryDownloadTask(42));
		assertFalse(bridge.cancelDownloadTask(42));
		bridge.installDownloadTask(42);
		// An empty list shows that no refused call reached hostAction, install included.
		assertTrue(actions.isEmpty());
	}
}
