package com.tencent.mtt.video.internal.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.tencent.mtt.video.internal.player.PlayerTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mtt.video.browser.export.data.H5VideoEpisodeInfo;
import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.ModuleTestSupport;
import com.tencent.mtt.video.internal.data.H5VideoDataManager;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.PlayerTestSupport;
import com.tencent.mtt.video.internal.player.PlayerTestSupport.PageProxy;
import com.tencent.mtt.video.internal.player.ui.floatelement.VolumeController;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Gestures, volume keys, the menus, the clarity popup and the tips of a fullscreen player, driven
 * through the views the player builds (a landscape 470x320 screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GestureMenuTipTest {
	private static final String URL = "http://media.test/t10/clip.mp4";
	private static final String PAGE = "http://page.test/t10/watch";
	private static final int DURATION = 600000;

	private Activity activity;
	/** The page's video element; it plays inline and hears where the player seeked to (seeks). */
	private PageProxy page;
	private AudioManager audio;
	private H5VideoPlayer player;
	private H5VideoMediaController controls;
	private List<Integer> seeks;

	@Before
	public void setUp() throws Exception {
		MediaTestSupport.startModule();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		page = new PageProxy(activity);
		seeks = page.seeks;
		audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		PlayerTestSupport.addMedia(URL, DURATION, 100);
	}

	@After
	public void tearDown() {
		if (player != null) {
			VideoManager.getInstance().destroyVideoPlayer(player);
		}
	}

	/** The page's video plays and the user takes it to fullscreen (mode 102). */
	private void playFullscreen() {
		playInline();
		player.switchScreen(102);
		idle(500);
		assertEquals(102, player.getScreenMode());
	}

	private void playInline() {
		H5VideoInfo info = new H5VideoInfo();
		info.mVideoUrl = URL;
		info.mWebUrl = PAGE;
		info.mWebTitle = "Harbour at dawn";
		player = PlayerTestSupport.create(activity, page, info, 0);
		controls = PanelTestSupport.controllerOf(player);
		PlayerTestSupport.playInline(player, info);
		idle(4800);
		assertTrue(player.isPlaying());
	}

	/** A one-finger drag on the screen: down, the moves, up, as the window hands them on. */
	private void drag(float x, float y, float... moves) {
		long down = SystemClock.uptimeMillis();
		View root = activity.getWindow().getDecorView();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		long t = down;
		for (int i = 0; i < moves.length; i += 2) {
			x = moves[i];
			y = moves[i + 1];
			t += 20;
			root.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(down, t + 20, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The texts that the shown dialog windows (tips, menus, popups) show now. */
	private static List<String> shownTexts() {
		List<String> texts = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				collectTexts(dialog.getWindow().getDecorView(), texts);
			}
		}
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The view with the id in a shown dialog window. */
	private static View shownView(int id) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			View view = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	private static String mmss(int ms) {
		return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
	}

	/** The volume once the background step has set it and the tip has come up. */
	private int musicVolumeWithTip(String tip) throws Exception {
		ModuleTestSupport.await(() -> shownTexts().contains(tip));
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Test
	public void aHorizontalDragSeeksByTheDraggedAmountAfterReleaseWithTheSeekTipShown() {
		playFullscreen();
		int start = player.getCurrentPosition();
		// 40 px then 10 px to the right: 9 s then 3 s forward
		drag(100, 160, 140, 160, 150, 160);
		int target = start + 12000;
		assertTrue(shownTexts().contains("Forward " + mmss(target)));
		assertTrue(seeks.isEmpty());
		idle(200);
		assertEquals(1, seeks.size());
		assertEquals(target, (int) seeks.get(0));
		assertTrue(player.getCurrentPosition() >= target);
	}

	@Test
	public void aVerticalDragChangesMusicVolumeOnTheRightHalfAndBrightnessOnTheLeft() throws Exception {
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
		playFullscreen();
		// up by 50 px right of the middle (235): 46% + 50 px of 320 (15%) + 1 = 62%, index 9 of 15
		drag(400, 200, 400, 150);
		assertEquals(9, musicVolumeWithTip("Volume 62%"));
		assertTrue(activity.getWindow().getAttributes().screenBrightness < 0);

		// up by 50 px left of the middle: 40% + 50 px of 470 (10%) + 1 = 51%
		drag(100, 200, 100, 150);
		idle(0);
		assertEquals(0.51f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		assertTrue(shownTexts().contains("Brightness 51%"));
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void theVolumeKeysStepTheVolumeInFullscreenAndAreLeftToTheHostInline() throws Exception {
		playInline();
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		player.switchScreen(102);
		idle(500);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(8, musicVolumeWithTip("Volume 53%"));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(7, musicVolumeWithTip("Volume 46%"));
		idle(2000);
		assertFalse(shownTexts().contains("Volume 46%"));
	}

	@Test
	public void theMenuSetsTheRatioTheSpeedAndTheSubtitleModeOfThePlayer() {
		playFullscreen();
		player.getVideoView().findViewById(35).performClick();
		idle(500);
		List<String> menu = shownTexts();
		assertTrue(menu.contains("Aspect ratio"));
		// the video offers no subtitle tracks, so the menu has no subtitle section
		assertFalse(menu.contains("Subtitle"));
		View stretch = shownView(-64511);
		assertEquals("Stretch to fill", ((TextView) stretch).getText().toString());
		stretch.performClick();
		idle(0);
		View surface = player.getVideoView().findViewById(52);
		assertEquals(player.getVideoView().getWidth(), surface.getLayoutParams().width);
		assertEquals(player.getVideoView().getHeight(), surface.getLayoutParams().height);
		assertEquals("Aspect ratio: Stretch to fill", ShadowToast.getTextOfLatestToast());

		// "off" through the menu's own click listener: the player is told subtitle 0
		ShadowLog.clear();
		View.OnClickListener menuListener = shadowOf(stretch).getOnClickListener();
		View off = new View(activity);
		off.setId(-64000);
		menuListener.onClick(off);
		assertTrue(ShadowLog.getLogsForTag("H5VideoPlayer").toString().contains("switchSubtitle 0"));

		int accepted = PanelTestSupport.statCount("BZNT111_3");
		player.getVideoView().findViewById(83).performClick();
		idle(500);
		View fast = shownView(-63741);
		assertEquals("1.5X", ((TextView) fast).getText().toString());
		fast.performClick();
		assertEquals(accepted + 1, PanelTestSupport.statCount("BZNT111_3"));
		assertEquals("1.5", controls.getPlaySpeedText());
		assertEquals(1.5f, (float) ReflectionHelpers.getField(ReflectionHelpers.getField(player, "mediaPlayer"), "mSpeed"), 0f);

		// the speed button and a toast show the speed taken
		player.getVideoView().findViewById(83).performClick();
		idle(500);
		shownView(-63740).performClick();
		assertEquals("2.0X", ((TextView) player.getVideoView().findViewById(83)).getText().toString());
		assertEquals("Playback speed: 2.0倍", ShadowToast.getTextOfLatestToast());
	}

	/** The page's video is a saved episode of a site series (drama type 1), which keeps its clarity. */
	private static void saveSeriesEpisode() {
		H5VideoEpisodeInfo episode = new H5VideoEpisodeInfo();
		episode.mDramaId = PAGE;
		episode.mDramaType = 1;
		episode.mVideoId = "t10";
		episode.mWebUrl = PAGE;
		episode.mVideoUrl = URL;
		H5VideoDataManager.getInstance().updateEpisodePlayedTime(episode);
	}

	/** A click on the clarity button (40) of the controls, which shows the current clarity. */
	private void clickClarityButton(String current) {
		if (!controls.isControlsShown()) {
			drag(200, 160, 200, 160);
			idle(500);
		}
		TextView clarityButton = activity.getWindow().getDecorView().findViewById(40);
		assertEquals(View.VISIBLE, clarityButton.getVisibility());
		assertEquals(current, clarityButton.getText().toString());
		clarityButton.performClick();
		idle(500);
	}

	@Test
	public void theClarityButtonListsTheClaritiesAndAChoiceSwitchesThePlayer() {
		saveSeriesEpisode();
		playFullscreen();
		clickClarityButton("Standard");
		List<String> texts = shownTexts();
		assertEquals("[1080P, Super, High, Standard]", texts.subList(texts.size() - 4, texts.size()).toString());
		View superItem = shownView(2);
		assertEquals("Super", ((TextView) superItem).getText().toString());
		// the clarity shown now is no choice: the popup stays and nothing switches
		View standard = shownView(0);
		assertEquals("Standard", ((TextView) standard).getText().toString());
		standard.performClick();
		idle(0);
		assertEquals(0, player.getFeatureFlag());
		assertNotNull(shownView(2));
		int position = player.getCurrentPosition();
		superItem.performClick();
		assertEquals(2, player.getFeatureFlag());
		idle(5000);
		assertNull(shownView(2));
		// the episode plays again in the new clarity from where it was
		assertEquals(1, seeks.size());
		assertTrue(seeks.get(0) >= position && seeks.get(0) < position + 1000);
		assertTrue(player.isPlaying());
		assertTrue(player.getCurrentPosition() >= position);
	}

	@Test
	public void makeTextShowsATipInFullscreenAndAToastInline() {
		playInline();
		controls.makeText("inline hint");
		assertEquals("inline hint", ShadowToast.getTextOfLatestToast());
		player.switchScreen(102);
		idle(500);
		controls.makeText("fullscreen hint");
		idle(0);
		assertTrue(shownTexts().contains("fullscreen hint"));
		// no toast for it
		assertEquals("inline hint", ShadowToast.getTextOfLatestToast());
		idle(3600);
		assertFalse(shownTexts().contains("fullscreen hint"));
	}

	@Test
	public void aGestureSeekStaysWithinTheVideoAndShortDragsDoNotSeek() {
		playFullscreen();
		// 15 px is taken for a slip of the finger
		drag(100, 160, 115, 160);
		idle(200);
		assertTrue(seeks.isEmpty());
		// 60 px to the left is 14 s back, more than has played: the seek stops at the start
		assertTrue(player.getCurrentPosition() < 14000);
		drag(100, 160, 40, 160);
		assertTrue(shownTexts().contains("Rewind 00:00"));
		idle(200);
		assertEquals("[0]", seeks.toString());
	}

	@Test
	public void volumeAndBrightnessStayWithinTheirRanges() {
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
		playFullscreen();
		VolumeController volume = ReflectionHelpers.getField(controls, "tipController");
		// a low percentage keeps the lowest audible step, 0 mutes, more than 100 is the maximum
		volume.setVolumePercent(5);
		idle(0);
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(shownTexts().contains("Volume 5%"));
		volume.setVolumePercent(0);
		idle(0);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(shownTexts().contains("Muted 0%"));
		volume.setVolumePercent(150);
		idle(0);
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(shownTexts().contains("Volume 100%"));

		// down by 200 px on the left: 40% - 42% - 1 reads 0%, the window keeps 10%
		drag(100, 100, 100, 300);
		idle(0);
		assertTrue(shownTexts().contains("Brightness 0%"));
		assertEquals(0.1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	@Test
	public void aVideoWithoutClaritiesOpensNoClarityPopup() {
		playFullscreen();
		TextView clarityButton = activity.getWindow().getDecorView().findViewById(40);
		assertFalse(clarityButton.getVisibility() == View.VISIBLE && clarityButton.isClickable());
		clarityButton.performClick();
		idle(500);
		assertFalse(shownTexts().contains("Standard"));
		assertNull(shownView(0));
	}

	@Test
	public void aClaritySwitchAfterAPausePlaysTheSameVideo() {
		saveSeriesEpisode();
		playFullscreen();
		clickClarityButton("Standard");
		shownView(2).performClick();
		idle(5000);
		// a pause saves the episode with its clarity
		View playPause = player.getVideoView().findViewById(34);
		playPause.performClick();
		idle(500);
		assertFalse(player.isPlaying());
		playPause.performClick();
		idle(500);
		clickClarityButton("Super");
		shownView(1).performClick();
		idle(5000);
		assertEquals(1, player.getFeatureFlag());
		assertEquals(URL, player.getVideoUrl());
		assertTrue(player.isPlaying());
	}
}
