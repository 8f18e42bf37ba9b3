/*
 * A 60 s clip is played inline through VideoManager, and controls are then clicked by id. Each
 * click should raise the TBSStatManager count of its behaviour keys by exactly one. Counts are
 * snapshotted into before once the player exists, and sent() reads each key relative to that
 * snapshot. The clicks must run in the order shown, because they take the screen mode from 101 to
 * 102 and back to 101, and later asserts read the counts the earlier clicks left.
 */
package com.tencent.mtt.video.internal.player.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.VideoProxyDefault;
import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The behaviour keys (TBSStatManager) that the user's actions on the controls send. */
@RunWith(RobolectricTestRunner.class)
public class H5VideoMediaControllerStatTest {
	/**
	 * Counts at the snapshot; a key never put here makes sent() fail unboxing the null that get
	 * returns.
	 */
	private final Map<String, Integer> before = new HashMap<String, Integer>();
	private H5VideoPlayer player;

	/** How often the key was sent since the test began. */
	private int sent(String key) {
		return PanelTestSupport.statCount(key) - before.get(key);
	}

	/**
	 * Idles the main looper 500 ms after the click so that posted work, such as a screen switch,
	 * has run before the asserts.
	 */
	private void click(int id) {
		View view = player.getVideoView().findViewById(id);
		view.performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	@Test
	public void userActionsOnTheControlsSendTheirBehaviourKeys() throws Exception {
		MediaTestSupport.startModule();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String url = "http://localhost/videos/clip.mp4";
		// The shadow player reports a 60000 ms duration for this URL and takes 300 ms to prepare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 300));
		H5VideoInfo info = new H5VideoInfo();
		info.mVideoUrl = url;
		info.mWebUrl = "http://example.com/page.html";
		VideoProxyDefault page = new VideoProxyDefault() {
			@Override
			public boolean canPagePlay() {
				return true;
			}
		};
		player = (H5VideoPlayer) VideoManager.getInstance().createVideoPlayer(activity, page, info, null, null);
		// Snapshot taken after createVideoPlayer but before play, so keys sent while playing
		// starts count toward sent().
		for (String key : new String[] { "N338", "N329", "ADNT143_1", "N344", "ADNT88_1", "N357", "ADNT144_2" }) {
			before.put(key, PanelTestSupport.statCount(key));
		}
		player.play(info, 0);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(101, player.getScreenMode());

		// inline, the fullscreen button
		click(45);
		assertEquals(1, sent("N338"));
		assertEquals(102, player.getScreenMode());
		// fullscreen: pause while playing, the menu, and the fullscreen button back to the page
		click(34);
		assertEquals(1, sent("ADNT143_1"));
		click(35);
		assertEquals(1, sent("N344"));
		assertEquals(1, sent("ADNT88_1"));
		click(45);
		assertEquals(1, sent("N329"));
		// The click back to the page sends N329, while N338 stays at the one send from the first
		// fullscreen click.
		assertEquals(1, sent("N338"));
		assertEquals(101, player.getScreenMode());
		// inline, the small-window label
		click(47);
		assertEquals(1, sent("N357"));
		assertEquals(1, sent("ADNT144_2"));
	}
}
