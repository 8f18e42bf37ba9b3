/*
 * Robolectric tests that start the video module, build an H5VideoPlayer in a live Activity with a
 * SeekProxy as its page element, switch it to screen mode 102 and pick out the controller view
 * with id 53. Each test then drives the player either by posting messages straight to its private
 * handler through send() or by clicking and touching real views. It then checks the views of the
 * resulting panel: texts, visibility, colours, pixel sizes and the seek position reported back to
 * the proxy. The fields are rebuilt by setUp before each test, so no state carries from one test
 * to the next.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.tencent.mtt.video.internal.player.PlayerTestSupport.idle;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.VideoProxyDefault;
import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.PlayerTestSupport;
import com.tencent.mtt.video.internal.player.ui.base.VideoSeekBar;
import com.tencent.mtt.video.internal.resource.VideoResources;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The panels of the player's controls, as the module builds them for a fullscreen player. */
@RunWith(RobolectricTestRunner.class)
public class PanelJobsTest {
	private Activity activity;
	private H5VideoPlayer player;
	private VideoMediaControllerView controls;
	/**
	 * Built per test instance, so seekPosition starts at -1 again in every test.
	 */
	private final SeekProxy proxy = new SeekProxy();

	/** The page's video element; it hears where the player seeked to. */
	private static class SeekProxy extends VideoProxyDefault {
		/**
		 * Stays -1 until the player reports a seek; only the last reported position is kept.
		 */
		int seekPosition = -1;

		@Override
		public void onSeekComplete(int position) {
			seekPosition = position;
		}
	}

	@Before
	public void setUp() throws Exception {
		MediaTestSupport.startModule();
		// setup() takes the activity through create, start and resume, so its window and decor
		// view exist for the touch events of the drag test.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		player = (H5VideoPlayer) VideoManager.getInstance().createVideoPlayer(activity, proxy,
				null, null, null);
		// idle(0) sits between the switch and the lookup of id 53, the same order send() keeps
		// between posting and reading views.
		player.switchScreen(102);
		idle(0);
		controls = (VideoMediaControllerView) player.getVideoView().findViewById(53);
	}

	/** A player message, as the decoder and its plug-in session send them. */
	private void send(int what, int arg1, int arg2) {
		// Read by reflection; if the player's field is renamed, every test that calls send() fails
		// here.
		Handler handler = ReflectionHelpers.getField(player, "handler");
		// sendToTarget only queues the message on that handler, so nothing is handled until the
		// idle(0) below runs.
		handler.obtainMessage(what, arg1, arg2).sendToTarget();
		idle(0);
	}

	@Test
	public void theLoadFailedPanelShowsTheErrorPartsWithTheirColoursAndSizes() {
		// the decoder plug-in is missing (message 126, type 207)
		send(126, 207, 0);
		// Id 23 is looked up inside the controller, so a panel added elsewhere would read as null
		// here.
		View panel = controls.findViewById(23);
		assertNotNull(panel);
		TextView main = (TextView) panel.findViewById(13);
		TextView retry = (TextView) panel.findViewById(14);
		// Same template that VideoResourcesTest formats with 3.0 as "3.00 MB", here with the
		// plug-in size at two decimals.
		assertEquals("This video needs the player plug-in (1.63 MB).", main.getText().toString());
		assertEquals(VideoResources.getString("video_no_so_need_retry_download"), retry.getText().toString());
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals(View.GONE, panel.findViewById(15).getVisibility());
		assertEquals(View.GONE, panel.findViewById(16).getVisibility());
		assertEquals(0xFFE6E6E6, main.getCurrentTextColor());
		// The same value that VideoResourcesTest gets for the colour named video_btn_pressed.
		assertEquals(0xFF2B8CF2, retry.getCurrentTextColor());
		assertNotNull(((ImageView) panel.findViewById(12)).getDrawable());
		// fullscreen: 13 dp text, 11 dp above the row
		assertEquals(VideoResources.getDimen("video_dp_13"), main.getTextSize(), 0f);
		assertEquals(VideoResources.getDimen("video_dp_11"),
				((RelativeLayout.LayoutParams) retry.getLayoutParams()).topMargin);
	}

	@Test
	public void theDecoderErrorCodePicksTheTextOfTheErrorPanel() {
		// -21000 to -21999 are the network and server errors; -21010 says there is no network
		String[][] cases = { { "-21000", "video_response_error_message" },
				{ "-21999", "video_response_error_message" }, { "-21010", "video_nonetwork_message" },
				{ "-22000", "video_unkown_error_message" }, { "-20999", "video_unkown_error_message" } };
		// All cases reuse one controller and re-find panel 23 after each send, so only the text
		// from the latest message is checked. The codes -21000 and -21999 sit on both ends of the
		// range, -22000 and -20999 sit just outside it, and -21010 is inside the range but has its
		// own text.
		for (String[] c : cases) {
			send(126, 202, Integer.parseInt(c[0]));
			TextView main = (TextView) controls.findViewById(23).findViewById(13);
			// The code is the failure message, so a failing case names itself.
			assertEquals(c[0], VideoResources.getString(c[1]), main.getText().toString());
		}
	}

	/** Records the texts drawn on it. */
	private static class TextCanvas extends Canvas {
		/**
		 * texts and sizes run in parallel: sizes.get(i) is the paint size when texts.get(i) was
		 * drawn. Only this drawText overload is recorded.
		 */
		final List<String> texts = new ArrayList<String>();
		final List<Float> sizes = new ArrayList<Float>();

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			sizes.add(paint.getTextSize());
		}
	}

	@Test
	public void theLoadingPanelShowsThePercentageOfThePluginDownload() {
		// the decoder plug-in downloads: 50 of its 100 fill 30 of the bar
		send(110, 50, 0);
		LoadingPanel panel = (LoadingPanel) controls.findViewById(22);
		assertNotNull(panel);
		assertTrue(panel.getLayoutParams().height > 0);
		// The panel is drawn without being attached to a window, so the controller is measured and
		// laid out at a fixed 1280 x 720 first to give it a size.
		controls.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		controls.layout(0, 0, 1280, 720);
		TextCanvas canvas = new TextCanvas();
		panel.draw(canvas);
		// the percentage over the spinner at 15 dp, the tip under it at 13 dp
		assertEquals("30%", canvas.texts.get(0));
		assertEquals(VideoResources.getDimen("video_dp_15"), canvas.sizes.get(0), 0f);
		assertEquals(VideoResources.getString("video_download_message"), canvas.texts.get(1));
		assertEquals(VideoResources.getDimen("video_dp_13"), canvas.sizes.get(1), 0f);
	}

	@Test
	public void draggingTheBottomBarSeekBarSeeksOnThe0To1000Scale() {
		String url = "http://media.test/clip.mp4";
		// A 100000 ms clip, prepared after a 50 ms delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(100000, 50));
		H5VideoInfo info = new H5VideoInfo();
		info.mVideoUrl = url;
		PlayerTestSupport.playInline(player, info);
		assertTrue(player.isPlaying());

		VideoControllerBottomBar bar = controls.progressView;
		VideoSeekBar seekBar = (VideoSeekBar) bar.bottomLayout.findViewById(1000);
		int[] at = new int[2];
		seekBar.getLocationInWindow(at);
		// Touch points are in window coordinates: the vertical middle of the bar, with the track
		// running from the left padding over the width left between both paddings.
		float y = at[1] + seekBar.getHeight() / 2f;
		float left = at[0] + seekBar.getPaddingLeft();
		float track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
		View root = activity.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, left + track / 10, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, left + track / 4, y, 0));
		// The down at 1/10 of the track would give 100; the move to 1/4 gives 0.25 × 1000 = 250.
		assertEquals(250, seekBar.getProgress());
		// while dragging, the bar shows the time it will seek to
		assertEquals("00:25", bar.leftTimeView.getText().toString());
		root.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, left + track / 4, y, 0));
		idle(0);
		// The seek happens only on release: 25000 ms, from the same 250/1000 of the duration.
		assertEquals(25000, proxy.seekPosition);
	}

	@Test
	public void theLockButtonTogglesTheLockedLayout() {
		View lock = controls.findViewById(62);
		VideoControllerBottomBar bar = controls.progressView;
		// Saved so the unlock half can check that the bar gets its full height back.
		int barHeight = bar.getLayoutParams().height;
		assertTrue(lock.isShown());
		// performClick returns true only when a click listener ran.
		assertTrue(lock.performClick());
		idle(0);
		assertTrue(controls.isLocked());
		assertTrue(player.isFullScreenLocked());
		assertEquals(View.GONE, controls.rightButtonsLayout.getVisibility());
		// the top bar keeps only its battery strip; the bottom bar is a thin track without buttons;
		// the lock stays
		assertFalse(controls.bottomView.findViewById(32).isShown());
		assertTrue(lock.isShown());
		assertEquals(View.VISIBLE, bar.portraitSeekBar.getVisibility());
		// At density 1 these are 1 and 2 px, so the locked bar is (1 + 2) / 2 = 1 px in integer
		// division.
		assertEquals((VideoResources.getDimen("video_dp_1") + VideoResources.getDimen("video_dp_1_5")) / 2,
				bar.getLayoutParams().height);
		assertEquals(VideoResources.getString("video_unlock_screen"), label(lock));

		assertTrue(lock.performClick());
		idle(0);
		assertFalse(controls.isLocked());
		assertFalse(player.isFullScreenLocked());
		assertEquals(View.VISIBLE, controls.rightButtonsLayout.getVisibility());
		assertTrue(controls.bottomView.findViewById(32).isShown());
		assertEquals(View.GONE, bar.portraitSeekBar.getVisibility());
		assertEquals(barHeight, bar.getLayoutParams().height);
		assertEquals(VideoResources.getString("video_lock_screen"), label(lock));
	}

	/**
	 * Assumes the lock view is a ViewGroup whose second child is a TextView; any other layout
	 * throws ClassCastException.
	 */
	private static String label(View iconLabel) {
		return ((TextView) ((ViewGroup) iconLabel).getChildAt(1)).getText().toString();
	}
}
