/*
 * Drives the recommendation client against a local WUP test server, which is started before each
 * test and stopped after it. Answers reach the test through listeners that put each video list on
 * a blocking queue; the tests poll it with a 5 s limit, so a missing answer gives null and fails
 * the test. The tests check an answer's fields and the request the server decoded, that a repeated
 * id pages on while a new id starts over, and that a title request answered first leaves the page
 * URL on the id list.
 */
package com.tencent.mtt.video.internal.engine;

import static org.junit.Assert.assertEquals;

import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.common.wup.server.WupServer;
import com.tencent.mtt.video.internal.ModuleTestSupport;
import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;
import com.tencent.mtt.video.internal.jce.MTT.GetFeedsVideosReq;
import com.tencent.mtt.video.internal.jce.MTT.VideoSrcReportReq;
import com.tencent.tbs.common.wup.WUPRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoRecommendClientTest {
	private WupServer server;
	private VideoRecommendClient client;
	/**
	 * Hands each answer from the listener callback to the test thread's timed poll.
	 */
	private final BlockingQueue<ArrayList<FeedsRecommendedVideo>> answers = new LinkedBlockingQueue<ArrayList<FeedsRecommendedVideo>>();
	private final FeedsVideosListener listener = new FeedsVideosListener() {
		@Override
		public void onFeedsVideosLoaded(ArrayList<FeedsRecommendedVideo> videos) {
			answers.add(videos);
		}
	};

	@Before
	public void setUp() throws Exception {
		ModuleTestSupport.startModule();
		client = VideoRecommendClient.getInstance();
		server = ModuleTestSupport.startWupServer();
	}

	@After
	public void tearDown() {
		ModuleTestSupport.stopWupServer(server);
	}

	/**
	 * Polls the next answer and maps it to video ids; if none arrives within 5 s the poll gives
	 * null and the loop throws NullPointerException.
	 */
	private List<Long> nextAnswer() throws InterruptedException {
		ArrayList<FeedsRecommendedVideo> videos = answers.poll(5, TimeUnit.SECONDS);
		List<Long> vids = new ArrayList<Long>();
		for (FeedsRecommendedVideo video : videos) {
			vids.add(video.video.vid);
		}
		return vids;
	}

	@Test
	public void feedsVideosOfAVideoIdComeBackFromTheServer() throws Exception {
		// The page URL is set before the request because the first video of the first answer is
		// expected to carry it.
		client.pageUrl = "http://localhost/video/1003.html";
		client.requestFeedsVideosById("1003", listener);
		ArrayList<FeedsRecommendedVideo> videos = answers.poll(5, TimeUnit.SECONDS);
		assertEquals(4, videos.size());
		assertEquals(1002L, videos.get(1).video.vid);
		assertEquals("Mountain railway", videos.get(1).video.sTitle);
		assertEquals("http://localhost/video/1002.html", videos.get(1).video.sPageUrl);
		assertEquals(342, videos.get(1).video.iRunTime);
		// the first video of the first answer carries the client's page
		assertEquals(client.pageUrl, videos.get(0).video.sPageUrl);
		// The server keeps each request it decodes; the first getFeedsVideos request shows the id
		// that was sent, a limit of 10 and business id 201.
		GetFeedsVideosReq req = (GetFeedsVideosReq) server.getReports("getFeedsVideos").get(0);
		assertEquals("1003", req.sVideoId);
		assertEquals(10, req.nLimit);
		assertEquals(201, req.businessId);
	}

	@Test
	public void aRepeatedIdPagesOnAndAnotherIdStartsOver() throws Exception {
		client.pageUrl = "http://localhost/page.html";
		client.requestFeedsVideosById("1001", listener);
		// The first answer for 1001 lists 1002 to 1005.
		assertEquals(Arrays.asList(1002L, 1003L, 1004L, 1005L), nextAnswer());
		// the next page of the same id: only the new batch is passed on, the page stays on the first
		client.requestFeedsVideosById("1001", listener);
		ArrayList<FeedsRecommendedVideo> more = answers.poll(5, TimeUnit.SECONDS);
		assertEquals(4, more.size());
		assertEquals("http://localhost/video/1002.html", more.get(0).video.sPageUrl);
		// another id is a new list: its first video carries the page again
		client.requestFeedsVideosById("1005", listener);
		ArrayList<FeedsRecommendedVideo> other = answers.poll(5, TimeUnit.SECONDS);
		assertEquals(1001L, other.get(0).video.vid);
		assertEquals(client.pageUrl, other.get(0).video.sPageUrl);
	}

	@Test
	public void aTitleReplyBeforeTheFirstIdReplyLeavesThePageOnTheIdList() throws Exception {
		// the WUP client sends one request at a time: hold it until both requests are queued
		final CountDownLatch release = new CountDownLatch(1);
		// The marker request is sent first; its success callback blocks the client until release
		// counts down, so the two requests below queue behind it.
		WUPRequest hold = new WUPRequest("marker", "marker");
		hold.put("req", new VideoSrcReportReq());
		hold.setRequestCallBack(new IWUPRequestCallBack() {
			@Override
			public void onWUPTaskFail(WUPRequestBase request) {
			}

			@Override
			public void onWUPTaskSuccess(WUPRequestBase request, WUPResponseBase response) {
				try {
					// The wait is bounded at 5 s so a failing test cannot block the client
					// forever.
					release.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}
		});
		WUPTaskProxy.send(hold);
		final BlockingQueue<ArrayList<FeedsRecommendedVideo>> titled = new LinkedBlockingQueue<ArrayList<FeedsRecommendedVideo>>();
		client.pageUrl = "http://localhost/video/1003.html";
		// The title request is queued before the id request, so its reply arrives first.
		client.requestFeedsVideos("Street food night", client.pageUrl, null, new FeedsVideoListener() {
			@Override
			public void onRecommendReceived(ArrayList<FeedsRecommendedVideo> videos) {
				titled.add(videos);
			}
		});
		client.requestFeedsVideosById("1003", listener);
		// Releasing the marker lets the queued requests go out in the order they were sent.
		release.countDown();
		assertEquals(4, titled.poll(5, TimeUnit.SECONDS).size());
		// the id reply is still the first of its list: its first video carries the page
		ArrayList<FeedsRecommendedVideo> videos = answers.poll(5, TimeUnit.SECONDS);
		// The id list for 1003 starts at 1001.
		assertEquals(1001L, videos.get(0).video.vid);
		assertEquals(client.pageUrl, videos.get(0).video.sPageUrl);
	}
}
