/*
 * Robolectric tests of VideoSeekBar: how touches map to progress, which changes reach its
 * SeekBarListener and with what fromUser flag, the view states it takes, the drawable levels its
 * values set, and the round trip of its saved state. setUp lays out a bar with max 1000 over 220
 * px with 10 px paddings. It records every listener call as a string in events, so a whole
 * sequence of calls is checked at once.
 */
package com.tencent.mtt.video.internal.player.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoSeekBarTest {
	private VideoSeekBar bar;
	/**
	 * Listener calls in order: the progress followed by user or code, start, and stop.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		bar = new VideoSeekBar(RuntimeEnvironment.getApplication());
		bar.setMax(1000);
		// a 200 px track between paddings of 10
		bar.setPadding(10, 0, 10, 0);
		// 220 px minus the two 10 px paddings leaves a 200 px track, so each pixel is 5 progress
		// units.
		bar.layout(0, 0, 220, 20);
		bar.setSeekBarListener(new VideoSeekBar.SeekBarListener() {
			@Override
			public void onProgressChanged(VideoSeekBar seekBar, int progress, boolean fromUser) {
				events.add(progress + (fromUser ? " user" : " code"));
			}

			@Override
			public void onStartTrackingTouch(VideoSeekBar seekBar) {
				events.add("start");
			}

			@Override
			public void onStopTrackingTouch(VideoSeekBar seekBar) {
				events.add("stop");
			}
		});
	}

	private boolean touch(int action, float x) {
		// Down and event times 0 and a fixed y of 10; returns whether the bar took the event.
		return bar.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
	}

	@Test
	public void aDragIsClampedToTheTrackAndCodeOrADisabledBarReportsNothing() {
		// Set from code, so no listener call follows; the first event is start.
		bar.setProgress(300);
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 500);
		touch(MotionEvent.ACTION_MOVE, 500);
		touch(MotionEvent.ACTION_UP, 60);
		// x 0 gives 0; x 500 lies past the track end and clamps to 1000; the repeated 500 adds no
		// event as progress stays 1000; x 60 gives (60 - 10) / 200 * 1000 = 250.
		assertEquals("[start, 0 user, 1000 user, 250 user, stop]", events.toString());
		assertEquals(250, bar.getProgress());

		// a cancelled drag stops where it was
		events.clear();
		// x 110 gives (110 - 10) / 200 * 1000 = 500; the cancel at 200 moves nothing and ends
		// tracking.
		touch(MotionEvent.ACTION_DOWN, 110);
		touch(MotionEvent.ACTION_CANCEL, 200);
		assertEquals("[start, 500 user, stop]", events.toString());

		// disabled (state 2): dimmed, takes no touch; hidden (1) and back (0)
		events.clear();
		bar.setViewState(2);
		// In state 2 the down is refused (false) and nothing is reported.
		assertFalse(touch(MotionEvent.ACTION_DOWN, 30));
		assertEquals(0, events.size());
		// Alpha is 76/255, about 0.298.
		assertEquals(76 / 255f, bar.getAlpha(), 0.001f);
		bar.setViewState(1);
		assertEquals(View.GONE, bar.getVisibility());
		bar.setViewState(0);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// State 0 restores full opacity as well as visibility.
		assertEquals(1f, bar.getAlpha(), 0f);
	}

	@Test
	public void theLayersShowThePlayedAndCachedPartsAndTheValuesSurviveASavedState() {
		// Clip drawables whose level, out of 10000, is the part drawn.
		Drawable played = new ClipDrawable(new ColorDrawable(0xFFFFFFFF), 3, 1);
		Drawable cached = new ClipDrawable(new ColorDrawable(0xFF888888), 3, 1);
		// Ids tie the layers to the background, secondary progress and progress roles.
		LayerDrawable layers = new LayerDrawable(new Drawable[] { new ColorDrawable(0), cached, played });
		layers.setId(0, android.R.id.background);
		layers.setId(1, android.R.id.secondaryProgress);
		layers.setId(2, android.R.id.progress);
		bar.setProgressDrawable(layers);
		bar.setProgress(250);
		bar.setSecondaryProgress(600);
		// 250 of 1000 sets level 2500 on the played layer; 600 sets 6000 on the cached layer.
		assertEquals(2500, played.getLevel());
		assertEquals(6000, cached.getLevel());
		// Neither setter called from code reached the listener.
		assertEquals("[]", events.toString());

		// With an id set, saveHierarchyState stores the bar's state under key 7.
		bar.setId(7);
		SparseArray<Parcelable> saved = new SparseArray<Parcelable>();
		bar.saveHierarchyState(saved);
		Parcel parcel = Parcel.obtain();
		// The state goes through a Parcel, checking it can be written and read back with the
		// VideoProgressBar class loader.
		parcel.writeParcelable(saved.get(7), 0);
		parcel.setDataPosition(0);
		Parcelable state = parcel.readParcelable(VideoProgressBar.class.getClassLoader());
		parcel.recycle();
		// A fresh bar with the same max and id restores both values from the container.
		VideoSeekBar restored = new VideoSeekBar(RuntimeEnvironment.getApplication());
		restored.setMax(1000);
		restored.setId(7);
		SparseArray<Parcelable> container = new SparseArray<Parcelable>();
		container.put(7, state);
		restored.restoreHierarchyState(container);
		assertEquals(250, restored.getProgress());
		assertEquals(600, restored.getSecondaryProgress());
	}
}
