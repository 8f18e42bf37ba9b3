/*
 * Robolectric tests of VideoResources, which looks up each kind of resource by its name after the
 * module starts. Found names give their strings, formatted strings, arrays, colours, drawables,
 * bitmaps, animations and pixel dimensions. Missing names give an empty string, an empty array, 0
 * or null instead of throwing. A resource APK path that cannot be read leaves the app's own
 * Resources in use.
 */
package com.tencent.mtt.video.internal.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;

import com.tencent.mtt.video.internal.ModuleTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoResourcesTest {

	@Test
	public void eachTypeIsFoundByNameAndAMissingNameGivesNothing() {
		ModuleTestSupport.startModule();
		assertEquals("Lock", VideoResources.getString("video_lock_screen"));
		// The number is formatted to two decimals, 3.0 becoming 3.00.
		assertEquals("This video needs the player plug-in (3.00 MB).",
				VideoResources.getFormattedString("video_no_so_need_download", 3.0));
		assertEquals("Downloading 42%", VideoResources.getString("video_downloading_qb_progress_new_style", 42));
		assertArrayEquals(new String[] { "Standard", "High", "Super", "1080P" },
				VideoResources.getStringArray("video_hd_items_list"));
		assertEquals(0xFF2B8CF2, VideoResources.getColor("video_btn_pressed"));
		// a name that is only a colour serves as a plain drawable of that colour
		assertEquals(0x99000000, ((ColorDrawable) VideoResources.getDrawable("video_bar_bg")).getColor());
		assertNotNull(VideoResources.getDrawable("video_lock"));
		Bitmap spinner = VideoResources.getBitmap("video_loading_fg_normal");
		// The 48 px spinner that PanelRulesTest builds its panel heights on.
		assertEquals(48, spinner.getWidth());
		assertNotNull(VideoResources.getAnimation("video_menu_showing_enter_anim"));
		// dimens in whole pixels, rounded as for a size: 1.5 px becomes 2
		float density = VideoResources.getResources().getDisplayMetrics().density;
		// Density 1 makes dp equal to px, which the exact values below and the panel tests depend
		// on.
		assertEquals(1f, density, 0f);
		assertEquals(13, VideoResources.getDimen("video_dp_13"));
		assertEquals(2, VideoResources.getDimension("video_dp_1_5"));
		assertEquals(2, VideoResources.getDimensionPixelSize("video_dp_1_5"));

		// Every kind of lookup is tried with the same missing name, none of them throws, and each
		// gives its own empty value.
		assertEquals("", VideoResources.getString("video_no_such_key"));
		assertEquals("", VideoResources.getString("video_no_such_key", 1));
		assertEquals(0, VideoResources.getStringArray("video_no_such_key").length);
		assertEquals(0, VideoResources.getColor("video_no_such_key"));
		assertEquals(0, VideoResources.getDimen("video_no_such_key"));
		assertNull(VideoResources.getDrawable("video_no_such_key"));
		assertNull(VideoResources.getBitmap("video_no_such_key"));
		assertNull(VideoResources.getAnimation("video_no_such_key"));
	}

	@Test
	public void aResourceApkThatCannotBeReadLeavesTheAppsOwnResources() {
		Application app = ModuleTestSupport.startModule();
		// The test never creates this file under the cache dir, so the load fails.
		VideoResources.init(app, app.getCacheDir() + "/missing-res.apk");
		// An identity check: the very same Resources object, not an equal copy.
		assertTrue(VideoResources.getResources() == app.getResources());
		assertEquals("Lock", VideoResources.getString("video_lock_screen"));
	}
}
