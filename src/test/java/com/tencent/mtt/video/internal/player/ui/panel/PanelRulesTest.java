/*
 * Robolectric tests of how a LoadingPanel computes its height, built without a player. One panel
 * comes from a LoadingView overlay, and one comes from a VideoMediaControllerView in mode 7 fed a
 * LoadingInfo. The second panel is then switched to state 1 and its height compared with the first
 * reading.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.video.internal.ModuleTestSupport;
import com.tencent.mtt.video.internal.player.ui.loading.LoadingView;
import com.tencent.mtt.video.internal.resource.VideoResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules the panels rest on. */
@RunWith(RobolectricTestRunner.class)
public class PanelRulesTest {
	private Activity activity;

	@Before
	public void setUp() {
		ModuleTestSupport.startModule();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Reads the private subText field, the tip line the panel will draw.
	 */
	private static String subText(LoadingPanel panel) {
		return org.robolectric.util.ReflectionHelpers.getField(panel, "subText");
	}

	@Test
	public void theLoadingPanelSizesItsSpinnerInEveryModeAndInTheLoadingOverlay() {
		// the 48 px spinner, the gap and the text line
		int spinnerAndGap = 48 + VideoResources.getDimen("video_dp_11");
		LoadingView overlay = new LoadingView(activity);
		LoadingPanel overlayPanel = (LoadingPanel) overlay.getChildAt(0);
		ViewGroup.LayoutParams lp = overlayPanel.getLayoutParams();
		assertTrue("overlay panel height " + lp.height, lp.height > spinnerAndGap);
		assertEquals("Loading the video", subText(overlayPanel));

		// fullscreen while the prepare is pending (mode 7); loading with the percentage in the text
		VideoMediaControllerView controls = new VideoMediaControllerView(activity);
		controls.setUiMode(7);
		LoadingInfo info = new LoadingInfo();
		info.displayMode = 12;
		info.tipText = "Loading";
		info.percent = 45;
		controls.onLoadingStatusChanged(info);
		LoadingPanel panel = (LoadingPanel) controls.findViewById(22);
		assertTrue("panel height " + panel.getLayoutParams().height, panel.getLayoutParams().height > spinnerAndGap);
		// The tip text and the percent joined with a space.
		assertEquals("Loading 45%", subText(panel));
		int fullHeight = panel.getPanelHeight();

		// the lite window (mode 1) draws the spinner at 0.8 with the tiny margin (9 dp)
		panel.setPanelState(1);
		// 48 × 0.8 = 38.4 gives 38, and the margin drops from 11 to 9, so the height becomes
		// fullHeight − 59 + 47, that is 12 px less.
		assertEquals(fullHeight - spinnerAndGap + 38 + VideoResources.getDimen("video_dp_9"), panel.getPanelHeight());
	}
}
