/*
 * Checks that several JCE structs survive being written to a JceOutputStream and read back from
 * its bytes. Strings, signed ints, longs past the int range, booleans, byte arrays, a list of
 * nested structs and a nested struct all come back equal. Null fields are left out when written
 * and read back as null, and decoding bytes that lack a tag the target struct needs throws
 * IllegalStateException. Runs on plain JUnit, without Robolectric.
 */
package com.tencent.mtt.video.internal.jce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;
import com.tencent.mtt.video.internal.jce.MTT.ShareVideoInfo;
import com.tencent.mtt.video.internal.jce.config.ConfigItem;
import com.tencent.mtt.video.internal.jce.config.ConfigListInfo;
import com.tencent.mtt.video.internal.jce.config.PlayConfig;
import com.tencent.mtt.video.internal.jce.detail.VideoDetailInfo;
import com.tencent.mtt.video.internal.jce.detail.VideoDetailRsp;

import java.util.ArrayList;

import org.junit.Test;

public class JceStructRoundTripTest {

	/**
	 * Serialises written, decodes the bytes into read, which may be of another type, and returns
	 * read for inspection.
	 */
	private static <T extends JceStruct> T roundTrip(JceStruct written, T read) {
		JceOutputStream out = new JceOutputStream();
		written.writeTo(out);
		read.readFrom(new JceInputStream(out.toByteArray()));
		return read;
	}

	@Test
	public void shareVideoInfoKeepsItsFieldsAndNullsStayAbsent() {
		ShareVideoInfo info = roundTrip(new ShareVideoInfo("http://v.example/1", "Title", "Summary"),
				new ShareVideoInfo());
		assertEquals("http://v.example/1", info.sUrl);
		assertEquals("Title", info.sTitle);
		assertEquals("Summary", info.sSummary);

		// The null url and summary are not written, so the fresh target keeps null for both.
		ShareVideoInfo partial = new ShareVideoInfo(null, "only title", null);
		ShareVideoInfo back = roundTrip(partial, new ShareVideoInfo());
		assertNull(back.sUrl);
		assertEquals("only title", back.sTitle);
		assertNull(back.sSummary);
	}

	@Test
	public void playConfigKeepsItsFields() {
		PlayConfig config = new PlayConfig();
		config.type = 3;
		// A negative retry count checks that the sign of an int is kept.
		config.retryCount = -7;
		config.name = "cdn";
		PlayConfig back = roundTrip(config, new PlayConfig());
		assertEquals(3, back.type);
		assertEquals(-7, back.retryCount);
		assertEquals("cdn", back.name);
	}

	@Test(expected = IllegalStateException.class)
	public void requiredTagMissingFails() {
		// The bytes of an empty ShareVideoInfo are decoded as a PlayConfig, which finds a tag it
		// needs missing, so readFrom throws.
		roundTrip(new ShareVideoInfo(), new PlayConfig());
	}

	@Test
	public void configListKeepsItsItemsInOrder() {
		ConfigListInfo list = new ConfigListInfo();
		list.items = new ArrayList<ConfigItem>();
		for (int i = 0; i < 2; i++) {
			ConfigItem item = new ConfigItem();
			// Ids 5000000000 and 5000000001 lie above the int range, so they check that longs are
			// kept whole.
			item.id = 5000000000L + i;
			item.title = "t" + i;
			item.url = "u" + i;
			item.cover = "c" + i;
			item.duration = 60 + i;
			// Only the first item has a null description, so each position checks either an absent
			// or a present optional string.
			item.description = i == 0 ? null : "d" + i;
			item.count = 10 + i;
			item.extra = "e" + i;
			item.category = 20 + i;
			list.items.add(item);
		}
		// Setting false checks that a false boolean comes back as false.
		list.enabled = false;
		ConfigListInfo back = roundTrip(list, new ConfigListInfo());
		assertEquals(false, back.enabled);
		assertEquals(2, back.items.size());
		for (int i = 0; i < 2; i++) {
			ConfigItem item = back.items.get(i);
			assertEquals(5000000000L + i, item.id);
			assertEquals("t" + i, item.title);
			assertEquals("u" + i, item.url);
			assertEquals("c" + i, item.cover);
			assertEquals(60 + i, item.duration);
			assertEquals(i == 0 ? null : "d" + i, item.description);
			assertEquals(10 + i, item.count);
			assertEquals("e" + i, item.extra);
			assertEquals(20 + i, item.category);
		}
	}

	@Test
	public void videoDetailResponseKeepsEveryFieldOfItsInfo() {
		// Each field gets its own value, so a swapped or dropped tag would fail one of the
		// assertions below.
		VideoDetailInfo info = new VideoDetailInfo();
		info.vid = "v1";
		info.data = new byte[] { 1, 2, 3 };
		info.title = "title";
		info.cover = "cover";
		info.url = "url";
		info.name = "name";
		info.author = "author";
		info.width = 1920;
		info.height = 1080;
		info.bitrate = 3000;
		info.fileSize = 123456;
		info.episode = 4;
		info.totalEpisodes = 24;
		info.status = 2;
		info.source = "source";
		info.vipFlag = 1;
		// A value past the int range checks that updateTime is kept as a long.
		info.updateTime = 1700000000000L;
		info.score = 9;
		info.likeCount = 10;
		info.commentCount = 11;
		info.shareCount = 12;
		info.playCount = 13;
		info.favoriteCount = 14;
		info.category = 15;
		info.area = 16;
		info.director = "director";
		info.actors = "actors";
		info.year = "2020";
		info.language = "zh";
		info.tags = "tags";
		info.isFinished = 1;
		VideoDetailRsp rsp = new VideoDetailRsp();
		rsp.info = info;
		VideoDetailInfo back = roundTrip(rsp, new VideoDetailRsp()).info;
		assertEquals("v1", back.vid);
		assertArrayEquals(new byte[] { 1, 2, 3 }, back.data);
		assertEquals("title", back.title);
		assertEquals("cover", back.cover);
		assertEquals("url", back.url);
		assertEquals("name", back.name);
		assertEquals("author", back.author);
		assertEquals(1920, back.width);
		assertEquals(1080, back.height);
		assertEquals(3000, back.bitrate);
		assertEquals(123456, back.fileSize);
		assertEquals(4, back.episode);
		assertEquals(24, back.totalEpisodes);
		assertEquals(2, back.status);
		assertEquals("source", back.source);
		assertEquals(1, back.vipFlag);
		assertEquals(1700000000000L, back.updateTime);
		assertEquals(9, back.score);
		assertEquals(10, back.likeCount);
		assertEquals(11, back.commentCount);
		assertEquals(12, back.shareCount);
		assertEquals(13, back.playCount);
		assertEquals(14, back.favoriteCount);
		assertEquals(15, back.category);
		assertEquals(16, back.area);
		assertEquals("director", back.director);
		assertEquals("actors", back.actors);
		assertEquals("2020", back.year);
		assertEquals("zh", back.language);
		assertEquals("tags", back.tags);
		assertEquals(1, back.isFinished);

		// A response with no info round-trips with info still null.
		assertNull(roundTrip(new VideoDetailRsp(), new VideoDetailRsp()).info);
	}
}
