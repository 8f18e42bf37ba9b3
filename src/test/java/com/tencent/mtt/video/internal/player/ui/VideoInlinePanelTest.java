/*
 * Robolectric tests of the small panel put over an inline video (mode 101) when
 * PanelTestSupport.play gets play mode 1: its fullscreen and switch-window buttons, the fade of
 * its fullscreen icon, and its absence in play mode 0. setUp builds the activity and a page
 * element and allows overlays. tearDown clears the static UrlChecker.OWN_DOMAINS set, which one
 * test fills, so every test starts with it empty.
 */
package com.tencent.mtt.video.internal.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.PanelTestSupport.PageElement;
import com.tencent.mtt.video.internal.utils.UrlChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class VideoInlinePanelTest {
	private Activity activity;
	private PageElement page;
	/**
	 * Set by playInline or directly by a test, for its assertions.
	 */
	private H5VideoPlayer player;

	@Before
	public void setUp() throws Exception {
		MediaTestSupport.startModule();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowSettings.setCanDrawOverlays(true);
		page = new PageElement(activity);
	}

	@After
	public void tearDown() {
		UrlChecker.OWN_DOMAINS.clear();
	}

	/** Plays the page video inline in the small-panel play mode (1), the lite window allowed. */
	private VideoInlinePanel playInline() {
		// Mode 101, play mode 1, feature 256; the asserts check the player stayed inline and the
		// panel exists.
		player = PanelTestSupport.play(activity, page, PanelTestSupport.PAGE, 101, 1, 256);
		assertEquals(101, player.getScreenMode());
		VideoInlinePanel panel = PanelTestSupport.find(page.container, VideoInlinePanel.class);
		assertNotNull(panel);
		return panel;
	}

	@Test
	public void theFullscreenButtonPlaysTheVideoFullscreen() {
		VideoInlinePanel panel = playInline();
		View fullscreen = panel.findViewById(2);
		// Button 2 is a direct child of the panel; button 4 is absent for a page whose domain is
		// not in OWN_DOMAINS.
		assertSame(panel, fullscreen.getParent());
		assertNull(panel.findViewById(4));
		fullscreen.performClick();
		assertEquals(102, player.getScreenMode());
		// the small panel stays with the inline video
		assertNull(panel.getParent());
		// Back in 101, the same panel object is reattached, this time to the player's video view.
		player.switchScreen(101);
		assertSame(player.getVideoView(), panel.getParent());
	}

	@Test
	public void theFullscreenIconFades5sAfterTheLastTouch() {
		VideoInlinePanel panel = playInline();
		// With no touch the icon alpha is already 0 after 5000 ms.
		PanelTestSupport.idle(5000);
		assertEquals(0, panel.fullScreenIcon.getImageAlpha());

		touch(panel);
		assertEquals(255, panel.fullScreenIcon.getImageAlpha());
		PanelTestSupport.idle(4000);
		// a second touch puts the fade back
		touch(panel);
		// Time of the second touch: the icon must stay opaque (255) in 100 ms steps up to 4900 ms
		// after it, so the first touch's fade, due 1000 ms after this touch, was called off.
		long touched = SystemClock.uptimeMillis();
		while (SystemClock.uptimeMillis() < touched + 4900) {
			assertEquals(255, panel.fullScreenIcon.getImageAlpha());
			PanelTestSupport.idle(100);
		}
		// 200 ms more passes 5000 ms since the second touch, and the icon has faded.
		PanelTestSupport.idle(200);
		assertEquals(0, panel.fullScreenIcon.getImageAlpha());
	}

	private static void touch(View view) {
		// Down and event times 0 at point (10, 10); only the down is sent, and the event is
		// recycled afterwards.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		view.dispatchTouchEvent(down);
		down.recycle();
	}

	@Test
	public void theNormalPlayModeHasNoSmallPanel() {
		// Play mode 0 in mode 101 gets no small panel.
		player = PanelTestSupport.play(activity, page, PanelTestSupport.PAGE, 101, 0, 256);
		assertEquals(101, player.getScreenMode());
		assertNull(PanelTestSupport.find(page.container, VideoInlinePanel.class));
	}

	@Test
	public void onTheOwnSiteTheSwitchWindowButtonMovesTheVideoToTheLiteWindow() {
		// With page.test listed as an own domain, the panel shows button 4 in place of button 2.
		UrlChecker.OWN_DOMAINS.add("page.test");
		VideoInlinePanel panel = playInline();
		assertNull(panel.findViewById(2));
		View switchWindow = panel.findViewById(4);
		assertNotNull(switchWindow);
		switchWindow.performClick();
		assertEquals(103, player.getScreenMode());
	}
}
