/*
 * Robolectric tests of the panel a page video gets in screen mode 107: which buttons it shows, and
 * what their clicks and key events do to the player. Each test plays PanelTestSupport.PAGE on a
 * fresh PageElement through PanelTestSupport.play and finds the panel by its class in the page
 * container. The last argument of play holds the feature flags granted by the host, where 256
 * allows the lite window (mode 103). setUp allows overlay drawing for every test.
 */
package com.tencent.mtt.video.internal.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.PanelTestSupport.PageElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SameFullScreenPanelTest {
	private Activity activity;
	private PageElement page;

	@Before
	public void setUp() throws Exception {
		MediaTestSupport.startModule();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowSettings.setCanDrawOverlays(true);
		page = new PageElement(activity);
	}

	/** Plays the page video in mode 107 and returns the panel the page got for it. */
	private SameFullScreenPanel sameLayerPanel(H5VideoPlayer player) {
		// Asserting the mode first makes every lookup also check that the player is in 107; find
		// returns null when no such panel is in the container.
		assertEquals(107, player.getScreenMode());
		return PanelTestSupport.find(page.container, SameFullScreenPanel.class);
	}

	@Test
	public void enteredWhilePlayingThePanelShowsItsRotateButton() throws Exception {
		H5VideoPlayer player = PanelTestSupport.play(activity, page, PanelTestSupport.PAGE, 101, 0, 0);
		assertTrue(player.isPlaying());
		player.switchScreen(107);
		// Half a second of idling lets the switch into 107 finish before button 63 is checked.
		PanelTestSupport.idle(500);
		assertTrue(sameLayerPanel(player).findViewById(63).isShown());
	}

	@Test
	public void theBackButtonLeavesThePlayer() throws Exception {
		H5VideoPlayer player = PanelTestSupport.play(activity, page, PanelTestSupport.PAGE, 107, 0, 0);
		sameLayerPanel(player).findViewById(32).performClick();
		assertTrue(player.isDestroyed());
		// the panel leaves the page with the player
		assertNull(PanelTestSupport.find(page.container, SameFullScreenPanel.class));
	}

	@Test
	public void theSwitchButtonMovesTheVideoToTheLiteWindow() throws Exception {
		// the host allows the lite window (feature 256)
		H5VideoPlayer player = PanelTestSupport.play(activity, page, PanelTestSupport.PAGE, 107, 0, 256);
		// With feature 256, the switch button (id 1) is visible.
		View switchButton = sameLayerPanel(player).findViewById(1);
		assertEquals(View.VISIBLE, switchButton.getVisibility());
		switchButton.performClick();
		assertEquals(103, player.getScreenMode());
	}

	@Test
	public void aRemoteCenterKeyClicksTheFocusedSwitchButton() throws Exception {
		H5VideoPlayer player = PanelTestSupport.play(activity, page, PanelTestSupport.PAGE, 107, 0, 256);
		SameFullScreenPanel panel = sameLayerPanel(player);
		View switchButton = panel.findViewById(1);
		// requestFocus must succeed for the center key to reach the switch.
		assertTrue(switchButton.requestFocus());
		// A full press, down then up, is sent before the mode is checked.
		panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(103, player.getScreenMode());
	}

	@Test
	public void withoutTheLiteWindowThereIsNoSwitchAndOnlyAWholeBackKeyPressLeaves() throws Exception {
		H5VideoPlayer player = PanelTestSupport.play(activity, page, PanelTestSupport.PAGE, 107, 0, 0);
		SameFullScreenPanel panel = sameLayerPanel(player);
		// Without feature 256 the switch is GONE.
		assertEquals(View.GONE, panel.findViewById(1).getVisibility());

		// a key-up whose down went elsewhere does nothing
		assertTrue(panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertFalse(player.isDestroyed());
		panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(player.isDestroyed());
		// Only the up that follows the panel's own down leaves the player.
		panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(player.isDestroyed());
	}
}
