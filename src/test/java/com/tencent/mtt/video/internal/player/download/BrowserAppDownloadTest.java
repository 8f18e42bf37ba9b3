/*
 * Drives a player's browser-app download from its UI against a loopback HTTP server, with the
 * download manager's URL pointed at that server. The server answers a full request with half the
 * package and then blocks on the rest latch, so a test can act in the 50 % state before letting
 * the download finish; a Range request gets the remainder with status 206. Most tests open the
 * guide through openGuide, click its button and end in assertInstallStarted, which requires an
 * install intent whose file matches content() byte for byte. The requests list counts server calls
 * and the failures counter forces server errors.
 */
package com.tencent.mtt.video.internal.player.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.video.export.IH5VideoPlayer;
import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.ModuleTestSupport;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.PlayerTestSupport;
import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;
import com.tencent.mtt.video.internal.player.ui.floatelement.DownloadGuideDialog;
import com.tencent.mtt.video.internal.player.ui.floatelement.FloatDownloadManager;
import com.tencent.mtt.video.internal.player.ui.panel.MediaRecommendView;
import com.tencent.tbs.common.download.qb.QBDownloadListener;
import com.tencent.tbs.common.download.qb.QBDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Downloading and opening the browser app from a fullscreen player, on the downloader stand-in
 * fed by a local HTTP server: the download button's guide, progress, pause and resume, install.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserAppDownloadTest {
	private static final String MEDIA = "http://media.test/clip.mp4";
	/**
	 * 65536 bytes: the first response pauses after 32768 of them, and a resume asks for
	 * bytes=32768-.
	 */
	private static final int SIZE = 64 * 1024;

	private Application app;
	private Activity activity;
	private HttpServer server;
	private IH5VideoPlayer player;
	/**
	 * Read when the test instance is built, before setUp replaces the static URL, so tearDown can
	 * put it back.
	 */
	private final String defaultUrl = QBDownloadManager.sDownloadUrl;
	/** The first request sends half the package, then waits for this. */
	private final CountDownLatch rest = new CountDownLatch(1);
	/** The Range header of each request ("null" without one). */
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	/** So many requests fail first. */
	private final AtomicInteger failures = new AtomicInteger();
	/** The last download progress that the download thread reported to this test's listener. */
	private final AtomicInteger reported = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		// Clearing these singletons gives each test fresh download, bubble and float managers
		// instead of state left from an earlier test.
		ReflectionHelpers.setStaticField(QBDownloadManager.class, "sInstance", null);
		ReflectionHelpers.setStaticField(DownloadBubbleManager.class, "instance", null);
		FloatDownloadManager.instance = null;
		app = MediaTestSupport.startModule();
		ModuleTestSupport.setVideoHostType(app, 3);
		MediaTestSupport.setNetwork(app, ConnectivityManager.TYPE_WIFI, 0);
		// Port 0 binds a free loopback port; the URL below reads the port that was actually bound.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/browser.apk", this::serve);
		server.start();
		QBDownloadManager.sDownloadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/browser.apk";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Releases any server thread still blocked on the latch, so it does not sit out its 5 s
		// wait after the test has ended.
		rest.countDown();
		if (player != null) {
			VideoManager.getInstance().destroyVideoPlayer(player);
		}
		server.stop(0);
		QBDownloadManager.sDownloadUrl = defaultUrl;
	}

	private static byte[] content() {
		byte[] content = new byte[SIZE];
		for (int i = 0; i < SIZE; i++) {
			// Bytes cycle through 0 to 250; because 32768 is not a multiple of 251, data written
			// at a wrong offset changes the file and fails the Arrays.equals check.
			content[i] = (byte) (i % 251);
		}
		return content;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		// Recorded before the failure check, so failed requests are counted too.
		requests.add(String.valueOf(range));
		// getAndDecrement returns the old value: with failures set to 1, the first request gets a
		// 500 and every later request passes, because the counter is then 0 or below.
		if (failures.getAndDecrement() > 0) {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		// A header such as bytes=32768- is cut after its 6-character prefix and before the
		// trailing dash, giving 32768; only open-ended ranges of this form parse.
		int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
		// A full request gets 200 with 65536 bytes; a resume from 32768 gets 206 with the
		// remaining 32768 bytes.
		exchange.sendResponseHeaders(from == 0 ? 200 : 206, SIZE - from);
		OutputStream out = exchange.getResponseBody();
		byte[] content = content();
		try {
			// For a full request the first half is flushed so the client can report 50 %, and the
			// rest waits for the latch; if 5 s pass without it, the write goes on anyway.
			if (from == 0) {
				out.write(content, 0, SIZE / 2);
				out.flush();
				rest.await(5, TimeUnit.SECONDS);
				from = SIZE / 2;
			}
			out.write(content, from, SIZE - from);
		} catch (Exception e) {
			// the client went away (a pause)
		} finally {
			exchange.close();
		}
	}

	private void playFullscreen() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA), new ShadowMediaPlayer.MediaInfo(60000, 100));
		// Screen mode 102 on a HostPage of -1 by -1, so the player's view fills the activity's
		// content.
		player = PlayerTestSupport.playOnPage(activity, new PlayerTestSupport.HostPage(activity, -1, -1), MEDIA,
				"http://page.test/watch", 102);
	}

	/** The player's view of the id. */
	private View view(int id) {
		// The search is breadth first, and a shown view wins over a hidden view of the same id.
		return PlayerTestSupport.shown(((H5VideoPlayer) player).getVideoView(), id);
	}

	/** The guide dialog's view of the id (the dialog the download button opened). */
	private static View guide(int id) {
		// Searches only the latest dialog's window, so this finds the guide only while the guide
		// is the most recent dialog.
		return PlayerTestSupport.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
	}

	/** Plays in fullscreen, opens the guide through the download button and returns the guide's button. */
	private TextView openGuide() {
		playFullscreen();
		// The looper runs after the click on view 82 so that the dialog it opens is shown before
		// guide searches it.
		view(82).performClick();
		ShadowLooper.idleMainLooper();
		// the download thread tells its listeners in the order they registered: the bubble manager first
		DownloadBubbleManager.getInstance();
		QBDownloadManager.getInstance().registerQBDownloadListener(new QBDownloadListener() {
			@Override
			public void onDownloadStart(boolean isHighCurrency) {
			}

			@Override
			public void onDownloadProgress(boolean isHighCurrency, int progress) {
				// Called on the download thread, hence the AtomicInteger; awaitHalf polls it.
				reported.set(progress);
			}

			@Override
			public void onDownloadPause(boolean isHighCurrency, int progress) {
			}

			@Override
			public void onDownloadResume(boolean isHighCurrency, int progress) {
			}

			@Override
			public void onDownloadSucess(boolean isHighCurrency, String path, Bundle bundle) {
			}

			@Override
			public void onDownloadFailed(boolean isHighCurrency, Bundle bundle) {
			}
		});
		return (TextView) guide(74);
	}

	/**
	 * Waits until the download thread has sent the first half and the views show it. The views may
	 * show 50 % from an earlier step's task while the task of the 50 % step is still to come; once
	 * this test's listener heard of 50 %, that task is queued, and the main looper runs it.
	 */
	private void awaitHalf() throws Exception {
		ModuleTestSupport.await(() -> reported.get() == 50);
		ShadowLooper.idleMainLooper();
		// All three conditions are polled together, because the manager, the bubble manager and
		// the guide's text change on different threads and at different times.
		ModuleTestSupport.await(() -> QBDownloadManager.getInstance().getDownloadStatus() == 4
				&& DownloadBubbleManager.getInstance().state == 4
				&& ((TextView) guide(74)).getText().toString().contains("50%"));
	}

	@Test
	public void downloadButtonOpensTheGuideAndItsButtonDownloadsAndInstallsTheBrowserApp() throws Exception {
		TextView button = openGuide();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Get the browser", button.getText().toString());

		// Starts the download; the server holds the first request at half until rest is counted
		// down.
		button.performClick();
		awaitHalf();
		assertEquals("Downloading the browser 50%", button.getText().toString());
		View bottom = view(78);
		assertTrue(bottom.isShown());
		// The bottom view of id 78 keeps its percentage in a private field named progress, which
		// is read here by reflection.
		assertEquals(50, (int) ReflectionHelpers.getField(bottom, "progress"));

		// Lets the server send the second half, after which the install must start.
		rest.countDown();
		assertInstallStarted();
	}

	/** The downloaded package, whole, went to the installer, and the manager shows the install. */
	private void assertInstallStarted() throws Exception {
		// Polled, because the download finishes asynchronously to the test thread.
		ModuleTestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Compares the file named by the install intent with content(), so any byte lost or
		// duplicated across a pause or retry fails here.
		byte[] got = Files.readAllBytes(new File(install.getData().getPath()).toPath());
		assertTrue(Arrays.equals(content(), got));
		ModuleTestSupport.await(() -> DownloadBubbleManager.getInstance().state == 3);
	}

	@Test
	public void theGuideButtonPausesTheDownloadAndResumesItWhereItStopped() throws Exception {
		TextView button = openGuide();
		button.performClick();
		awaitHalf();

		// A second click on the same button now pauses the download.
		button.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(5, DownloadBubbleManager.getInstance().state);
		assertEquals("Paused at 50%, tap to go on", button.getText().toString());
		// the download thread takes the pause at the next block the server sends
		rest.countDown();
		// mPauseRequested is false again once the download thread has taken the pause; only after
		// that are the status and the request count stable.
		ModuleTestSupport.await(() -> !(Boolean) ReflectionHelpers.getField(QBDownloadManager.getInstance(), "mPauseRequested"));
		assertEquals(5, QBDownloadManager.getInstance().getDownloadStatus());
		assertEquals(1, requests.size());

		// The resume must be the second request, and it must ask from the 32768 bytes the first
		// request delivered.
		button.performClick();
		assertInstallStarted();
		assertEquals("bytes=" + SIZE / 2 + "-", requests.get(1));
	}

	@Test
	public void aPackageAddedBroadcastMarksTheBrowserAppInstalledAndTheBubbleOffersToOpenIt() throws Exception {
		// Counted down first, so the server sends the whole package without holding it at half.
		rest.countDown();
		TextView button = openGuide();
		// a recommendation on the bottom bar's tip, as the recommendation list puts it there
		Object bar = ReflectionHelpers.getField(view(53), "progressView");
		Bundle recommendation = new Bundle();
		recommendation.putString("title", "Mountain railway");
		ReflectionHelpers.callInstanceMethod(bar, "setTitle", ReflectionHelpers.ClassParameter.from(Bundle.class, recommendation));
		MediaRecommendView tip = ReflectionHelpers.getField(bar, "titleView");
		// The tip's text before the install, kept to show below that it changed.
		String installTip = tipText(tip);
		button.performClick();
		assertInstallStarted();

		PackageInfo browser = new PackageInfo();
		browser.packageName = "com.tencent.mtt";
		// The package is made known to the shadow package manager and then announced by the
		// broadcast, as a real install would do.
		shadowOf(app.getPackageManager()).installPackage(browser);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.tencent.mtt")));
		ShadowLooper.idleMainLooper();
		assertEquals(1, DownloadBubbleManager.getInstance().state);
		assertEquals("Open the browser", button.getText().toString());
		// the tip now offers to open the app: the text a new tip has once the app is installed
		MediaRecommendView fresh = new MediaRecommendView(activity);
		fresh.setTipText("Mountain railway");
		assertEquals(tipText(fresh), tipText(tip));
		assertTrue(!installTip.equals(tipText(tip)));
		// the launch intent that came with the install opens the video in the browser app
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mtt", launch.getComponent().getPackageName());
		assertEquals(MEDIA, String.valueOf(launch.getData()));

		// With the app installed, the same button opens it with the media url as data.
		button.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mtt", open.getPackage());
		assertEquals(MEDIA, String.valueOf(open.getData()));
	}

	private static String tipText(MediaRecommendView tip) {
		return ((TextView) tip.getChildAt(0)).getText().toString();
	}

	@Test
	public void onAMeteredNetworkTheDownloadWaitsForTheUsersOk() throws Exception {
		rest.countDown();
		TextView button = openGuide();
		// The network changes to mobile LTE after the guide opens and before the click, so the
		// click asks first.
		MediaTestSupport.setNetwork(app, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		button.performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		// Declining leaves the download status at 0.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, QBDownloadManager.getInstance().getDownloadStatus());

		button.performClick();
		ShadowLooper.idleMainLooper();
		// Accepting on the second click starts the download; the single request at the end shows
		// that the declined click sent none.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertInstallStarted();
		assertEquals(1, requests.size());
	}

	@Test
	public void aFailedDownloadShowsTheFailureAndTheNextClickDownloadsAgain() throws Exception {
		// The first request gets a 500, and the retry is expected to be the second and last
		// request.
		failures.set(1);
		rest.countDown();
		TextView button = openGuide();
		button.performClick();
		ModuleTestSupport.await(() -> DownloadBubbleManager.getInstance().state == 6);
		// The text must begin with the given escaped string, and the message carries the actual
		// text if it does not.
		assertTrue(button.getText().toString(), button.getText().toString().startsWith("\u4e0b\u8f7d\u5931\u8d25"));
		View bottom = view(78);
		assertTrue(bottom.isShown());
		// the failure notice goes away after 2 s
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(!bottom.isShown());

		button.performClick();
		assertInstallStarted();
		assertEquals(2, requests.size());
	}

	@Test
	public void aPackageDownloadedEarlierIsUnpackedAndInstalledWithoutDownloading() throws Exception {
		// A complete package is placed in the app's external files dir beforehand; the test
		// expects it to be installed with no request to the server.
		Files.write(new File(app.getExternalFilesDir(null), "browser.apk").toPath(), content());
		TextView button = openGuide();
		button.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(9, DownloadBubbleManager.getInstance().state);
		assertEquals("Downloading the browser 30%", button.getText().toString());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertInstallStarted();
		assertEquals(0, requests.size());
	}

	@Test
	public void pausingFromTheBottomStripAsksAndGoingOnContinuesTheDownload() throws Exception {
		TextView button = openGuide();
		button.performClick();
		awaitHalf();
		// The bottom strip's view of id 77 pauses the download and opens a dialog; its negative
		// button goes on with the download, so one request is enough.
		view(77).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(5, DownloadBubbleManager.getInstance().state);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(4, DownloadBubbleManager.getInstance().state);
		rest.countDown();
		assertInstallStarted();
		assertEquals(1, requests.size());
	}

	@Test
	public void aTapToGoOnBeforeTheDownloadStoppedContinuesTheSameDownload() throws Exception {
		TextView button = openGuide();
		button.performClick();
		awaitHalf();
		button.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(5, DownloadBubbleManager.getInstance().state);
		// Tapping again while the server still holds the first half goes on with the same request,
		// as the count of 1 at the end shows.
		button.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(4, DownloadBubbleManager.getInstance().state);
		rest.countDown();
		assertInstallStarted();
		assertEquals(1, requests.size());
	}

	@Test
	public void theGuideOfAnInlinePlayerIsAPanelOnItsControlsAndShowsAgainAfterADismissal() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA), new ShadowMediaPlayer.MediaInfo(60000, 100));
		player = PlayerTestSupport.playOnPage(activity, new PlayerTestSupport.HostPage(activity, 640, 360), MEDIA,
				"http://page.test/watch", 101);
		// the download buttons' ability; inline, the guide is no window but a panel on the controls
		((H5VideoMediaController) ReflectionHelpers.getField(player, "uiController")).dispatchAbility(17);
		View button = view(74);
		assertTrue(button.isShown());
		// The button's click listener is the guide itself; it is taken from the shadow so the test
		// can dismiss it and show it directly.
		DownloadGuideDialog guide = (DownloadGuideDialog) shadowOf(button).getOnClickListener();
		guide.dismiss();
		ShadowLooper.idleMainLooper();
		assertTrue(!button.isShown());

		// show2 brings the panel and its button back after the dismissal.
		guide.show2();
		assertTrue(guide.isShowing());
		assertTrue(button.isShown());
	}
}
