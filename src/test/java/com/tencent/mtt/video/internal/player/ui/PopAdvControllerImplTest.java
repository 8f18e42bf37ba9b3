/*
 * These tests drive the player's IPopAdvController with Advert providers and check where each
 * advert view ends up: inside the player's view when inline, or in a dialog window in fullscreen.
 * They also cover closing an advert through the close button, which is id 1 under the advert
 * view's parent. Other tests cover priority between advert kinds, the host's ad container, and
 * dismissAdDialog cutting off a VideoResPlugin download served from a local HttpServer. setUp
 * starts the module and plays the clip inline (mode 101) before each test.
 */
package com.tencent.mtt.video.internal.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;
import com.tencent.common.plugin.QBPluginItemInfo;
import com.tencent.mtt.video.browser.export.player.ui.IPopAdvController;
import com.tencent.mtt.video.browser.export.player.ui.IPopAdvProvider;
import com.tencent.mtt.video.browser.export.player.ui.PopAdvDlgParams;
import com.tencent.mtt.video.export.IH5VideoPlayer;
import com.tencent.mtt.video.export.VideoHost;
import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.media.PluginLoadCallback;
import com.tencent.mtt.video.internal.media.VideoResPlugin;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.PanelTestSupport.PageElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PopAdvControllerImplTest {
	/** The host's advert kinds; the later the kind, the higher its priority. */
	enum AdvType {
		PAUSE, PRODUCT
	}

	/** A host advert: a text view with the dialog's default settings. */
	static class Advert implements IPopAdvProvider {
		final AdvType type;
		final TextView view;

		Advert(Activity activity, AdvType type) {
			this.type = type;
			this.view = new TextView(activity);
			this.view.setText("advert " + type);
		}

		@Override
		public Enum<?> getAdvType() {
			return type;
		}

		@Override
		public View getPopAdvView() {
			return view;
		}

		@Override
		public PopAdvDlgParams getPopAdvDlgParams() {
			// A new PopAdvDlgParams on each call, so every advert takes the default dialog
			// settings.
			return new PopAdvDlgParams();
		}
	}

	private Activity activity;
	private H5VideoPlayer player;
	private IPopAdvController adverts;

	@Before
	public void setUp() throws Exception {
		MediaTestSupport.startModule();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Page URL, screen mode 101, play mode 0 and no feature flags; play idles 2 s so the
		// player is ready before the controller is fetched.
		player = PanelTestSupport.play(activity, new PageElement(activity), PanelTestSupport.PAGE, 101, 0, 0);
		adverts = ((IH5VideoPlayer) player).getPopAdvController();
	}

	/** True when view lies inside the player's view. */
	private boolean overPlayer(View view) {
		// Walks up the parents until the player's view is found; a detached view (null parent)
		// gives false. The loop stops at the first parent that is not a View, since the next cast
		// would fail.
		for (Object p = view.getParent(); p != null; p = ((View) p).getParent()) {
			if (p == player.getVideoView()) {
				return true;
			}
			if (!(p instanceof View)) {
				break;
			}
		}
		return false;
	}

	@Test
	public void anAdvertIsShownOverThePlayerAndItsCloseButtonClosesIt() {
		Advert advert = new Advert(activity, AdvType.PAUSE);
		adverts.reqShowAdv(advert);
		assertTrue(adverts.isAdvShowing(advert));
		assertTrue(overPlayer(advert.view));

		// The close button is looked up under the advert view's parent, the wrapper the controller
		// adds, not under the advert view itself.
		View close = ((View) advert.view.getParent()).findViewById(1);
		assertNotNull(close);
		close.performClick();
		PanelTestSupport.idle(100);
		assertFalse(adverts.isAdvShowing(advert));
		assertFalse(overPlayer(advert.view));

		// the same provider's view can be shown again
		adverts.reqShowAdv(null);
		adverts.reqShowAdv(advert);
		assertTrue(overPlayer(advert.view));
	}

	@Test
	public void inFullscreenTheAdvertOpensInADialogWindowThatItsCloseButtonOrTheControllersDestroyCloses() {
		player.switchScreen(102);
		PanelTestSupport.idle(500);
		Advert advert = new Advert(activity, AdvType.PAUSE);
		adverts.reqShowAdv(advert);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The advert's root view is the dialog's decor view, which proves it was attached inside
		// the dialog window and not the activity's.
		assertSame(dialog.getWindow().getDecorView(), advert.view.getRootView());

		((View) advert.view.getParent()).findViewById(1).performClick();
		PanelTestSupport.idle(100);
		assertFalse(dialog.isShowing());
		assertFalse(adverts.isAdvShowing(advert));

		// shown again, the controller's destroy dismisses it
		adverts.reqShowAdv(null);
		adverts.reqShowAdv(advert);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// destroy alone, with no hide request, is expected to dismiss the dialog still showing.
		adverts.destroy();
		PanelTestSupport.idle(100);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aHigherAdvertReplacesTheShownOneALowerOneDoesNotAndOnlyItsOwnerHidesIt() {
		Advert pause = new Advert(activity, AdvType.PAUSE);
		Advert product = new Advert(activity, AdvType.PRODUCT);
		adverts.reqShowAdv(pause);
		// PRODUCT is declared after PAUSE, so it replaces the pause advert; the idle lets the
		// removal of the pause view run.
		adverts.reqShowAdv(product);
		PanelTestSupport.idle(100);
		assertFalse(adverts.isAdvShowing(pause));
		assertFalse(overPlayer(pause.view));
		assertTrue(adverts.isAdvShowing(product));
		assertTrue(overPlayer(product.view));

		Advert pause2 = new Advert(activity, AdvType.PAUSE);
		adverts.reqShowAdv(pause2);
		// A PAUSE request while a PRODUCT advert shows is not attached at all, and hiding that
		// unshown advert leaves the PRODUCT one in place.
		assertNull(pause2.view.getParent());
		adverts.reqHideAdv(pause2);
		PanelTestSupport.idle(100);
		assertTrue(adverts.isAdvShowing(product));
		adverts.reqHideAdv(product);
		PanelTestSupport.idle(100);
		assertFalse(adverts.isAdvShowing(product));
		assertFalse(overPlayer(product.view));
	}

	@Test
	public void theHostsAdContainerLiesOverThePlayerAndItsClickOpensTheUrlThroughTheHost() {
		final List<String> opened = new ArrayList<String>();
		// Records each URL the host is asked to open, marked when fromAdv is true.
		VideoManager.getInstance().setVideoHost(new VideoHost(activity.getApplication()) {
			@Override
			public void openUrl(String url, boolean fromAdv) {
				opened.add(url + (fromAdv ? " from an advert" : ""));
			}
		});
		IH5VideoPlayer host = player;
		FrameLayout container = host.createAdContainerLayout();
		// Action 2 with no params places the container over the player; action 1 with an advUrl
		// bundle opens that URL through the host as an advert.
		host.handleAdContainer(2, null);
		assertTrue(overPlayer(container));
		Bundle click = new Bundle();
		click.putString("advUrl", "http://ads.test/landing");
		host.handleAdContainer(1, click);
		assertEquals("[http://ads.test/landing from an advert]", opened.toString());
	}

	@Test
	public void dismissingTheAdDialogStopsTheAdResourceDownloadUnderWay() throws Exception {
		final CountDownLatch started = new CountDownLatch(1);
		final CountDownLatch rest = new CountDownLatch(1);
		// The loopback server listens on a free port and answers 404 for any path not ending in
		// .zip. For a zip it declares 20 bytes, sends 10, signals started, then waits up to 5 s on
		// rest before sending the other 10.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			if (!exchange.getRequestURI().getPath().endsWith(".zip")) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			exchange.sendResponseHeaders(200, 20);
			OutputStream out = exchange.getResponseBody();
			out.write(new byte[10]);
			out.flush();
			started.countDown();
			try {
				rest.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				return;
			}
			out.write(new byte[10]);
			exchange.close();
		});
		server.start();
		// The plugin source points at this server; the static instance is cleared so that
		// getInstance does not reuse one left by an earlier test.
		System.setProperty("qb.plugin.source", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		VideoResPlugin.instance = null;
		final List<Integer> results = new ArrayList<Integer>();
		try {
			VideoResPlugin.getInstance(activity).load(new PluginLoadCallback() {
				public void onPrepareStart(String packageName) {
				}

				public void onDownloadStart(String packageName, int totalBytes) {
				}

				public void onDownloadProgress(String packageName, int bytes, int totalBytes) {
				}

				public void onPrepareFinished(String packageName, QBPluginItemInfo info, int result, int errorCode,
						Throwable error) {
					results.add(result);
				}
			}, true);
			// Waits until half the archive has been sent, so the dismiss below lands while the
			// download is under way.
			assertTrue(started.await(5, TimeUnit.SECONDS));

			PanelTestSupport.controllerOf(player).dismissAdDialog();
			// Releases the server only after the dismiss, so any finish report would have to come
			// from a download that was meant to stop.
			rest.countDown();
			// Polls for up to 20 rounds of 50 ms sleep plus 50 ms looper time, ending early if a
			// result comes in. The test needs no onPrepareFinished at all.
			for (int i = 0; i < 20 && results.isEmpty(); i++) {
				Thread.sleep(50);
				PanelTestSupport.idle(50);
			}
			assertEquals("[]", results.toString());
		} finally {
			System.clearProperty("qb.plugin.source");
			server.stop(0);
		}
	}
}
