package com.tencent.mtt.video.internal.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.tencent.mtt.video.internal.player.PlayerTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mtt.video.browser.export.player.ui.IH5VideoMediaController;
import com.tencent.mtt.video.browser.export.player.ui.IH5VideoQbAbilityControllerHolder;
import com.tencent.mtt.video.browser.export.player.ui.VideoMediaAbilityControllerBase;
import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.VideoHost;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.ModuleTestSupport;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.PlayerTestSupport;
import com.tencent.mtt.video.internal.player.PlayerTestSupport.PageProxy;
import com.tencent.mtt.video.internal.player.ui.base.VideoSeekBar;
import com.tencent.mtt.video.internal.player.ui.panel.BatteryView;
import com.tencent.mtt.video.internal.player.ui.panel.VideoMediaControllerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of the player's control UI, driven through the views that the player builds. */
@RunWith(RobolectricTestRunner.class)
public class ControlUiJobsTest {
	private static final String URL = "http://media.test/control.mp4";

	private Activity activity;
	/** The page's video element: it plays inline and records where the player seeked to. */
	private PageProxy page;
	private H5VideoPlayer player;
	/** The video: 60 s, prepared in 0.1 s. */
	private ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(60000, 100);
	/** The wall time (System.currentTimeMillis) of the last tap's up, 0 before the first. */
	private long lastTap;

	@Before
	public void setUp() throws Exception {
		MediaTestSupport.startModule();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		page = new PageProxy(activity);
	}

	/** Plays the video inline until it plays. */
	private void playInline(long features) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), media);
		H5VideoInfo info = PlayerTestSupport.info(URL);
		player = PlayerTestSupport.create(activity, page, info, features);
		PlayerTestSupport.playInline(player, info);
	}

	private VideoMediaControllerView controls() {
		return (VideoMediaControllerView) player.getVideoView().findViewById(53);
	}

	/** The shown view of the id under the player's view (a tap reaches only those), else any. */
	private View view(int id) {
		return PlayerTestSupport.shown(player.getVideoView(), id);
	}

	/** A click on the shown view of the id. */
	private void click(int id) {
		View v = view(id);
		assertTrue("view " + id + " shown", v.isShown());
		assertTrue(v.performClick());
		idle(0);
	}

	/** Sends a touch of the given action at x, y of view v, in window coordinates, to the window. */
	private void touch(View v, int action, float x, float y, long downTime) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0);
		v.getRootView().dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * A single tap; the gesture listener takes a tap up less than 275 ms of wall time after the last
	 * one as a double tap, so this waits out what is left of 280 ms since the last tap.
	 */
	private void tap(View v) throws InterruptedException {
		Thread.sleep(Math.max(0, lastTap + 280 - System.currentTimeMillis()));
		long down = SystemClock.uptimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 3f, down);
		idle(50);
		touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 3f, down);
		lastTap = System.currentTimeMillis();
		idle(0);
	}

	@Test
	public void aTapOnTheVideoShowsTheControlsAndTheyHideAfterTheDelay() throws Exception {
		playInline(0);
		// playing inline shows the controls, and they hide 2 s later
		assertTrue(controls().isControlsVisible());
		assertTrue(view(34).isShown());
		idle(2100);
		assertFalse(controls().isControlsVisible());
		assertFalse(view(34).isShown());

		tap(player.getVideoView());
		assertTrue(controls().isControlsVisible());
		assertTrue(view(34).isShown());
		idle(1900);
		assertTrue(view(34).isShown());
		idle(200);
		assertFalse(view(34).isShown());

		// a tap on shown controls hides them at once
		tap(player.getVideoView());
		tap(player.getVideoView());
		assertFalse(controls().isControlsVisible());
	}

	@Test
	public void fullscreenKeepsTheControlsUpFor5sAfterEnteringIt() throws Exception {
		playInline(0);
		click(45);
		idle(4900);
		assertTrue(view(34).isShown());
		idle(200);
		assertFalse(view(34).isShown());
		// a later tap shows them for the usual 2 s
		tap(player.getVideoView());
		idle(1900);
		assertTrue(view(34).isShown());
		idle(200);
		assertFalse(view(34).isShown());
	}

	@Test
	public void thePlayButtonPausesAndResumesThePlayer() {
		playInline(0);
		idle(1000);
		click(34);
		assertFalse(player.isPlaying());
		int paused = player.getCurrentPosition();
		idle(1000);
		assertEquals(paused, player.getCurrentPosition());
		click(34);
		assertTrue(player.isPlaying());
		idle(1000);
		assertTrue(player.getCurrentPosition() >= paused + 900);
	}

	@Test
	public void draggingTheSeekBarSeeksThePlayerToTheDraggedPosition() {
		playInline(0);
		View bar = view(1000);
		float left = bar.getPaddingLeft();
		float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		float y = bar.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		touch(bar, MotionEvent.ACTION_DOWN, left + track / 10, y, down);
		touch(bar, MotionEvent.ACTION_MOVE, left + track / 2, y, down);
		touch(bar, MotionEvent.ACTION_MOVE, left + track * 3 / 4, y, down);
		touch(bar, MotionEvent.ACTION_UP, left + track * 3 / 4, y, down);
		idle(100);
		// three quarters of 60 s
		assertEquals(45000, page.seekPosition);
		assertTrue(player.getCurrentPosition() >= 45000);
		assertTrue(player.isPlaying());

		// a tap on the middle of the bar seeks to half the duration
		float x = bar.getWidth() / 2f;
		down = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, 5, 0));
		idle(100);
		assertTrue(String.valueOf(page.seekPosition), page.seekPosition >= 29700 && page.seekPosition <= 30300);
		assertTrue(player.getCurrentPosition() >= page.seekPosition);
	}

	@Test
	public void theFullscreenButtonAndBackSwitchTheScreenMode() {
		ShadowSettings.setCanDrawOverlays(true);
		playInline(256);
		assertEquals(101, player.getScreenMode());
		// fullscreen puts the player's view in the window's decor view, the page takes it back
		click(45);
		assertEquals(player.getDefaultScreenMode(), player.getScreenMode());
		assertEquals(102, player.getScreenMode());
		assertSame(activity.getWindow().getDecorView(), player.getVideoView().getParent());
		assertTrue(player.isPlaying());
		click(45);
		assertEquals(101, player.getScreenMode());
		assertSame(page.container, player.getVideoView().getParent());
		assertTrue(player.isPlaying());

		// the top bar's back (32) and the back key leave fullscreen for the page
		click(45);
		click(32);
		assertEquals(101, player.getScreenMode());
		click(45);
		View window = player.getVideoView().getRootView();
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0);
		assertEquals(101, player.getScreenMode());
		assertFalse(activity.isFinishing());

		// the switch-window button (81; the top bar's 33 takes the same branch but the fullscreen
		// layouts hide it) goes to the lite window; back there (49) returns to fullscreen
		click(45);
		click(81);
		assertEquals(103, player.getScreenMode());
		click(49);
		assertEquals(102, player.getScreenMode());
	}

	@Test
	public void theErrorPanelsRetryPlaysAgain() {
		ShadowMediaPlayer.MediaEvent error = media.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN,
				MediaPlayer.MEDIA_ERROR_IO);
		playInline(0);
		idle(3000);
		assertFalse(player.isPlaying());
		View retry = view(14);
		assertTrue(retry.isShown());

		media.removeEvent(error);
		click(14);
		idle(200);
		assertTrue(player.isPlaying());
		assertFalse(view(14) != null && view(14).isShown());
	}

	@Test
	public void theProgressTextsShowPositionAndDurationWhilePlaying() throws Exception {
		playInline(0);
		View bar = view(1000);
		ViewGroup row = (ViewGroup) bar.getParent();
		TextView position = (TextView) row.getChildAt(row.indexOfChild(bar) - 1);
		TextView duration = (TextView) row.getChildAt(row.indexOfChild(bar) + 1);
		idle(1000);
		assertEquals("00:01", position.getText().toString());
		assertEquals("01:00", duration.getText().toString());
		idle(3000);
		tap(player.getVideoView());
		idle(1000);
		assertEquals("00:05", position.getText().toString());
	}

	@Test
	public void theStatusStripUpdatesFromABatteryBroadcastAndATimeTick() throws Exception {
		playInline(0);
		BatteryView battery = fullscreenStrip();
		assertTrue(battery.isShown());
		Application app = RuntimeEnvironment.getApplication();

		// a charging battery at 20 % fills a fifth of the icon, one at 90 % most of it
		app.sendBroadcast(batteryIntent(20, BatteryManager.BATTERY_STATUS_CHARGING));
		idle(0);
		assertTrue(battery.charging);
		int low = ReflectionHelpers.getField(battery, "fillOffset");
		app.sendBroadcast(batteryIntent(90, BatteryManager.BATTERY_STATUS_DISCHARGING));
		idle(0);
		assertFalse(battery.charging);
		int high = ReflectionHelpers.getField(battery, "fillOffset");
		assertTrue(low + " " + high, high < low);

		// a minute went by: the strip shows the clock again
		battery.setTimeText("--:--");
		SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
		String before = clock.format(new Date());
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle(0);
		String after = clock.format(new Date());
		assertTrue(battery.timeText, battery.timeText.equals(before) || battery.timeText.equals(after));
	}

	@Test
	public void aFatalPlayerErrorOffersNoRetryButThePlayButtonStillRetries() throws Exception {
		// -1010: the decoder can't play this format
		ShadowMediaPlayer.MediaEvent error = media.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN,
				MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
		playInline(0);
		idle(3000);
		assertFalse(player.isPlaying());
		View retry = view(14);
		assertEquals(View.GONE, retry.getVisibility());
		media.removeEvent(error);
		retry.performClick();
		idle(200);
		assertFalse(player.isPlaying());
		// in the error state the play button plays again
		tap(player.getVideoView());
		click(34);
		idle(200);
		assertTrue(player.isPlaying());
	}

	@Test
	public void longVideosShowHoursAndTheBarOnItsPerMilleScale() throws Exception {
		media = new ShadowMediaPlayer.MediaInfo(2 * 3600 * 1000, 100);
		playInline(0);
		// past 35.8 min, position * 1000 no longer fits an int
		player.seekTo(3600 * 1000, true);
		idle(5000);
		// showing the controls brings the texts up to date at once
		tap(player.getVideoView());
		View bar = view(1000);
		ViewGroup row = (ViewGroup) bar.getParent();
		TextView position = (TextView) row.getChildAt(row.indexOfChild(bar) - 1);
		TextView duration = (TextView) row.getChildAt(row.indexOfChild(bar) + 1);
		assertEquals("01:00:05", position.getText().toString());
		assertEquals("02:00:00", duration.getText().toString());
		assertEquals(500, ((VideoSeekBar) bar).getProgress());
	}

	@Test
	public void theStripKeepsTheChargingSignWhileOnlyTheLevelChanges() throws Exception {
		playInline(0);
		BatteryView battery = fullscreenStrip();
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(batteryIntent(20, BatteryManager.BATTERY_STATUS_CHARGING));
		idle(0);
		int at20 = ReflectionHelpers.getField(battery, "fillOffset");
		// a change of 3 % or less is not drawn
		app.sendBroadcast(batteryIntent(23, BatteryManager.BATTERY_STATUS_CHARGING));
		idle(0);
		assertEquals(at20, (int) ReflectionHelpers.getField(battery, "fillOffset"));
		app.sendBroadcast(batteryIntent(60, BatteryManager.BATTERY_STATUS_CHARGING));
		idle(0);
		assertTrue((int) ReflectionHelpers.getField(battery, "fillOffset") < at20);
		assertTrue(battery.charging);
	}

	@Test
	public void theStripsNetworkIconFollowsTheNetwork() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		MediaTestSupport.setNetwork(app, ConnectivityManager.TYPE_WIFI, 0);
		playInline(0);
		final BatteryView battery = fullscreenStrip();
		final int wifi = app.getResources().getIdentifier("video_network_wifi", "drawable", app.getPackageName());
		final int mobile = app.getResources().getIdentifier("video_network_mobile", "drawable", app.getPackageName());
		assertEquals(wifi, shadowOf(battery.extraIcon).getCreatedFromResId());

		MediaTestSupport.setNetwork(app, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ModuleTestSupport.await(() -> shadowOf(battery.extraIcon).getCreatedFromResId() == mobile);
	}

	/** The host's ability controllers: the play list's and the casting one record their requests. */
	static class HostAbilities implements IH5VideoQbAbilityControllerHolder {
		final List<String> requests = new ArrayList<String>();

		@Override
		public VideoMediaAbilityControllerBase createPlayController(Context context, IH5VideoMediaController controller) {
			return new VideoMediaAbilityControllerBase(context, controller) {
				@Override
				public void request(Object param) {
					requests.add("episodes " + mMediaController.getVideoUrl());
				}
			};
		}

		@Override
		public VideoMediaDlnaAbilityController createDlnaController(Context context, IH5VideoMediaController controller) {
			return new VideoMediaDlnaAbilityController(context, controller) {
				@Override
				public void request(Object param) {
					requests.add("cast " + mMediaController.getVideoUrl());
				}

				@Override
				public void onVideoStartShowing() {
				}
			};
		}

		@Override
		public VideoMediaAbilityControllerBase createEpisodeController(Context context, IH5VideoMediaController controller) {
			return null;
		}

		@Override
		public VideoMediaAbilityControllerBase createLiveController(Context context, IH5VideoMediaController controller) {
			return null;
		}

		@Override
		public VideoMediaAbilityControllerBase createShareController(Context context, IH5VideoMediaController controller) {
			return null;
		}

		@Override
		public IH5VideoErrorController createErrorController(Context context, IH5VideoMediaController controller) {
			return null;
		}

		@Override
		public VideoMediaCacheAbilityController createCacheController(Context context, IH5VideoMediaController controller) {
			return null;
		}
	}

	@Test
	public void theHostsControllersTakeTheEpisodesAndCastingButtonsWhichWithoutThemStayHidden() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		MediaTestSupport.setNetwork(app, ConnectivityManager.TYPE_WIFI, 0);
		playInline(0);
		fullscreenStrip();
		assertFalse(view(41).isShown());
		assertFalse(view(43).isShown());
		player.doExitPlay(true);

		final HostAbilities abilities = new HostAbilities();
		VideoManager.getInstance().setVideoHost(new VideoHost(app) {
			@Override
			public IH5VideoQbAbilityControllerHolder getAbilityControllerHolder() {
				return abilities;
			}
		});
		// a local file has its folder as its episodes
		String local = "file:///sdcard/Movies/harbour.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), media);
		H5VideoInfo info = PlayerTestSupport.info(local);
		player = PlayerTestSupport.create(activity, page, info, 0);
		PlayerTestSupport.playInline(player, info);
		fullscreenStrip();
		click(43);
		// the play list hides the controls
		click(41);
		assertEquals("[cast " + local + ", episodes " + local + "]", abilities.requests.toString());
	}

	/** Goes fullscreen, where the strip shows, once the module listens to the system broadcasts. */
	private BatteryView fullscreenStrip() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		click(45);
		ModuleTestSupport.await(() -> !shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
		return PanelTestSupport.find(player.getVideoView(), BatteryView.class);
	}

	private static Intent batteryIntent(int level, int status) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
		intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
		intent.putExtra(BatteryManager.EXTRA_STATUS, status);
		return intent;
	}
}
