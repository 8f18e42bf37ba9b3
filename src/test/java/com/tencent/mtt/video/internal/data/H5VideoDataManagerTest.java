/*
 * Checks the video data manager's episode store and played-time text under Robolectric. setUp
 * starts the module before each test and takes the manager from the VideoManager singleton, so the
 * tests work on that shared instance. Episodes saved with a played time come back per drama,
 * ordered by sub id with their fields kept, and the latest saved or recorded episode becomes the
 * drama's current one.
 */
package com.tencent.mtt.video.internal.data;

import static org.junit.Assert.assertEquals;

import com.tencent.mtt.video.browser.export.data.H5VideoEpisodeInfo;
import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.engine.VideoManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class H5VideoDataManagerTest {
	private H5VideoDataManager data;

	@Before
	public void setUp() throws Exception {
		MediaTestSupport.startModule();
		data = VideoManager.getInstance().getH5VideoDataManager();
	}

	/**
	 * Builds a fully filled episode whose video id, title and URL derive from the drama and sub
	 * id: episode("drama-7", 3, 30000) gets video id drama-7-3 and title Episode 3, and every
	 * episode gets a total time of 2400000 ms.
	 */
	private static H5VideoEpisodeInfo episode(String dramaId, int subId, int playedTime) {
		H5VideoEpisodeInfo info = new H5VideoEpisodeInfo();
		info.mDramaId = dramaId;
		info.mSubId = subId;
		info.mVideoId = dramaId + "-" + subId;
		info.mTitle = "Episode " + subId;
		info.mVideoUrl = "http://media.test/" + dramaId + "/" + subId + ".mp4";
		info.mPlayedTime = playedTime;
		info.mTotalTime = 2400000;
		return info;
	}

	private List<Integer> subIds(String dramaId) {
		List<Integer> ids = new ArrayList<Integer>();
		for (H5VideoEpisodeInfo info : data.getEpisodes(dramaId)) {
			ids.add(info.mSubId);
		}
		return ids;
	}

	@Test
	public void episodesAreRecordedWithTheirPlayedTimeAndListedInOrder() throws Exception {
		// Saves arrive in sub-id order 3, 1, 2 with another drama mixed in, so the listing below
		// checks both the sorting and the filtering by drama.
		data.updateEpisodePlayedTime(episode("drama-7", 3, 30000));
		data.updateEpisodePlayedTime(episode("drama-7", 1, 2400000));
		data.updateEpisodePlayedTime(episode("other", 1, 5000));
		data.updateEpisodePlayedTime(episode("drama-7", 2, 0));
		// playing on in episode 3 updates its row (record times a few ms apart, as plays are)
		Thread.sleep(5);
		data.updateEpisodePlayedTime(episode("drama-7", 3, 95000));

		assertEquals("[1, 2, 3]", subIds("drama-7").toString());
		H5VideoEpisodeInfo back = data.getEpisodeInfo("drama-7", 3);
		assertEquals(95000, back.mPlayedTime);
		assertEquals(2400000, back.mTotalTime);
		assertEquals("Episode 3", back.mTitle);
		assertEquals("http://media.test/drama-7/3.mp4", back.mVideoUrl);
		// the current episode is the one saved last, until another is played
		assertEquals(3, data.getEpisodeInfo("drama-7").mSubId);
		Thread.sleep(5);
		// drama-7-1 is the video id that episode() built for sub id 1, so recording it makes that
		// episode current.
		data.recordEpisode("drama-7-1", 0);
		assertEquals(1, data.getEpisodeInfo("drama-7").mSubId);
	}

	@Test
	public void timeInfoIsMinutesAndSecondsOrHoursForAnHourLongVideo() {
		// A negative position shows as 0:00; 245999 ms truncates to 245 s, shown as 4:05 in
		// minutes because the duration is 1 ms short of an hour; 3723000 ms becomes 1:02:03 once
		// the duration reaches 3600000.
		assertEquals("0:00", data.formatTimeInfo(-500, 60000));
		assertEquals("4:05", data.formatTimeInfo(245999, 3599999));
		assertEquals("1:02:03", data.formatTimeInfo(3723000, 3600000));
		// without a known duration, minutes run past the hour
		assertEquals("62:03", data.formatTimeInfo(3723000, 0));
	}
}
