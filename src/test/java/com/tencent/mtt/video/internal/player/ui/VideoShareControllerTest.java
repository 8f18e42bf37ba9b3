/*
 * Robolectric tests of the share menu opened from the share entry of the same-layer (107) panel.
 * They cover the targets it offers, the intents each target sends, the snapshot share and its 3 s
 * timeout, the menu of a restricted page, and the hand-off to the browser app when a recent
 * version is installed. setUp mounts external storage and registers three activities, each with an
 * ACTION_SEND text/plain filter; tearDown clears the static UrlChecker.SHARE_RESTRICTED set that
 * one test fills. Tests read results from the next activity the application started and from the
 * image file the intent points to. The snapshot tests block or wait on the module's
 * BackgroundExecutor to control when the frame grab runs.
 */
package com.tencent.mtt.video.internal.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;

import com.taf.JceInputStream;
import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.ModuleTestSupport;
import com.tencent.mtt.video.internal.engine.BackgroundExecutor;
import com.tencent.mtt.video.internal.jce.MTT.ShareVideoInfo;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.PanelTestSupport.PageElement;
import com.tencent.mtt.video.internal.utils.ScreenUtils;
import com.tencent.mtt.video.internal.utils.UrlChecker;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class VideoShareControllerTest {
	private Application app;
	private Activity activity;
	/**
	 * Set by playSameLayer; openShareMenu plays only while it is null, so a second menu opens on
	 * the same panel.
	 */
	private SameFullScreenPanel panel;

	@Before
	public void setUp() throws Exception {
		app = MediaTestSupport.startModule();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The snapshot tests read the shared image back from a file, which needs mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the three social apps take shared text
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		String[][] apps = { { "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI" },
				{ "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity" },
				{ "com.qzone", "com.qzone.ShareActivity" } };
		for (String[] a : apps) {
			ComponentName component = new ComponentName(a[0], a[1]);
			// Each component is added and given the filter, so a SEND text/plain intent resolves
			// to it.
			pm.addActivityIfNotPresent(component);
			IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
			filter.addDataType("text/plain");
			pm.addIntentFilterForActivity(component, filter);
		}
	}

	@After
	public void tearDown() {
		UrlChecker.SHARE_RESTRICTED.clear();
	}

	/** Plays a page video in the same-layer mode and keeps the panel the page got. */
	private void playSameLayer() {
		PageElement page = new PageElement(activity);
		// Mode 107, play mode 0, no features.
		H5VideoPlayer player = PanelTestSupport.play(activity, page, PanelTestSupport.PAGE, 107, 0, 0);
		assertEquals(107, player.getScreenMode());
		panel = PanelTestSupport.find(page.container, SameFullScreenPanel.class);
	}

	/** Clicks the panel's share entry and returns the share menu it opened. */
	private VideoShareController openShareMenu() {
		if (panel == null) {
			playSameLayer();
		}
		// The share entry must be visible before it is clicked.
		View shareEntry = panel.findViewById(-64759);
		assertEquals(View.VISIBLE, shareEntry.getVisibility());
		shareEntry.performClick();
		// The menu is found as a view under the panel, and isShowing confirms it opened.
		VideoShareController menu = PanelTestSupport.find(panel, VideoShareController.class);
		assertNotNull(menu);
		assertTrue(menu.isShowing());
		return menu;
	}

	@Test
	public void theShareEntryOpensTheShareMenuAndATargetSendsThePageUrlToItsApp() {
		VideoShareController menu = openShareMenu();
		// On an unrestricted page all four targets, 101 to 104, are offered.
		for (int id = 101; id <= 104; id++) {
			assertNotNull("item " + id, menu.findViewById(id));
		}

		menu.findViewById(101).performClick();
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		// The text is the title, a full-width colon, then the page URL.
		assertEquals(PanelTestSupport.TITLE + "：" + PanelTestSupport.PAGE, sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());
		// Once a target is chosen, the menu removes itself.
		assertNull(menu.getParent());

		// the QQ space app picks its own activity
		openShareMenu().findViewById(104).performClick();
		sent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.qzone", sent.getPackage());
		// Target 104 names only the package, without a component, and passes the page in a url
		// extra.
		assertNull(sent.getComponent());
		assertEquals(PanelTestSupport.PAGE, sent.getStringExtra("url"));
	}

	@Test
	public void theSnapshotShareFallsBackToTheDefaultImageWhenNoFrameComesIn3s() throws Exception {
		VideoShareController menu = openShareMenu();
		// the frame grab waits behind other background work (queued once the player has started)
		final CountDownLatch busy = new CountDownLatch(1);
		// The task holds the executor until busy is counted down, so the grab queued by the click
		// cannot run.
		BackgroundExecutor.getInstance().execute(() -> {
			try {
				busy.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		menu.findViewById(102).performClick();
		// Polls in 100 ms steps for 2900 ms after the click; no share may start before the
		// timeout.
		long clicked = SystemClock.uptimeMillis();
		while (SystemClock.uptimeMillis() < clicked + 2900) {
			assertNull(shadowOf(app).peekNextStartedActivity());
			PanelTestSupport.idle(100);
		}
		// 200 ms more passes the 3 s mark, and the await then lets the fallback share arrive.
		PanelTestSupport.idle(200);
		ModuleTestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", sent.getComponent().getClassName());
		assertEquals("image/*", sent.getType());
		assertTrue(sent.getStringExtra("Kdescription").endsWith(PanelTestSupport.PAGE));
		// the default image, centred on a screen-sized canvas
		Bitmap image = BitmapFactory.decodeFile(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(ScreenUtils.getScreenWidth(activity), image.getWidth());
		assertEquals(ScreenUtils.getScreenHeight(activity), image.getHeight());

		// the late frame shares nothing more
		busy.countDown();
		// the executor runs its tasks one at a time, in order: the marker is done after the frame grab
		FutureTask<Void> grabbed = new FutureTask<Void>(() -> null);
		BackgroundExecutor.getInstance().execute(grabbed);
		// Once the marker is done (waited up to 5 s), the frame grab has run; the 500 ms idle then
		// runs whatever it posted to the main thread.
		grabbed.get(5, TimeUnit.SECONDS);
		PanelTestSupport.idle(500);
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void aFrameThatComesInTimeIsSharedOnceAndTheTimeoutDoesNothing() throws Exception {
		// Nothing blocks the executor here, so the grab finishes before the timeout.
		openShareMenu().findViewById(102).performClick();
		// the frame grab (the native decoder is absent, so the blank placeholder) posts its file
		ModuleTestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", sent.getComponent().getClassName());
		Bitmap image = BitmapFactory.decodeFile(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The placeholder frame is 110 by 150 px, not screen-sized, which tells it apart from the
		// fallback image.
		assertEquals(110, image.getWidth());
		assertEquals(150, image.getHeight());

		// 3.5 s of main-looper time passes the 3 s timeout, and the 200 ms sleep gives background
		// threads time; still no second share.
		PanelTestSupport.idle(3500);
		Thread.sleep(200);
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void aRestrictedPageOffersWeChatOnlyAndTheMenuClosesItself5sAfterOpening() {
		// the restriction is checked when the browser app is there (too old to take the share itself)
		installBrowser(7000000);
		// With page.test restricted and the 7000000 browser app present, only targets 101 and 102
		// remain.
		UrlChecker.SHARE_RESTRICTED.add("page.test");
		VideoShareController menu = openShareMenu();
		assertNotNull(menu.findViewById(101));
		assertNotNull(menu.findViewById(102));
		assertNull(menu.findViewById(103));
		assertNull(menu.findViewById(104));

		// The menu shows through 4900 ms after opening and is gone by 5100 ms, with no click.
		long opened = SystemClock.uptimeMillis();
		while (SystemClock.uptimeMillis() < opened + 4900) {
			assertTrue(menu.isShowing());
			PanelTestSupport.idle(100);
		}
		PanelTestSupport.idle(200);
		assertNull(menu.getParent());
	}

	@Test
	public void aRecentBrowserAppTakesTheShareWithTheVideoInfo() throws Exception {
		// Version 7200000 takes the share itself, so the click opens no menu; 7000000 in the test
		// above did not, so the cut lies between them.
		installBrowser(7200000);
		playSameLayer();
		panel.findViewById(-64759).performClick();
		assertNull(PanelTestSupport.find(panel, VideoShareController.class));
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals("com.tencent.mtt", sent.getPackage());
		assertEquals(PanelTestSupport.PAGE, sent.getStringExtra("url"));
		ShareVideoInfo info = new ShareVideoInfo();
		// customInfo holds a JCE-encoded ShareVideoInfo; read back, it carries the title and the
		// media URL.
		info.readFrom(new JceInputStream(sent.getByteArrayExtra("customInfo")));
		assertEquals(PanelTestSupport.TITLE, info.sTitle);
		assertEquals(PanelTestSupport.MEDIA, info.sUrl);
	}

	/**
	 * Installs the browser package at the given version code, with an enabled ApplicationInfo of
	 * the same package name.
	 */
	private void installBrowser(int versionCode) {
		PackageInfo browser = new PackageInfo();
		browser.packageName = "com.tencent.mtt";
		browser.versionCode = versionCode;
		browser.applicationInfo = new ApplicationInfo();
		browser.applicationInfo.packageName = browser.packageName;
		browser.applicationInfo.enabled = true;
		shadowOf(app.getPackageManager()).installPackage(browser);
	}
}
