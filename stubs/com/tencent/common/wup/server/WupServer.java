/*
 * Stand-in for the host app's WUP servers (videotagrecommender, videorecom, videostat,
 * circleLiveStat, live): one HTTP server on the loopback address, port a setting, that speaks
 * the wire format of com.tencent.common.wup.WUPTaskProxy. It decodes each request's values with
 * the classes the request names, keeps them per function (getReports), and answers from the
 * request and the catalogue file (stubs/wup_catalogue.properties): feeds videos, recommendation
 * data of a known video, pages of live entries; reports are answered with return code 0, calls it
 * does not serve with -1.
 */
package com.tencent.common.wup.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;
import com.tencent.mtt.video.internal.jce.MTT.GetFeedsVideosReq;
import com.tencent.mtt.video.internal.jce.MTT.GetFeedsVideosRsp;
import com.tencent.mtt.video.internal.jce.MTT.PlayerRecomData;
import com.tencent.mtt.video.internal.jce.MTT.PlayerRecomDataReq;
import com.tencent.mtt.video.internal.jce.MTT.PlayerRecommDataRsp;
import com.tencent.mtt.video.internal.jce.MTT.RecommendedVideo;
import com.tencent.mtt.video.internal.jce.MTT.ReportClickedVideosBatchRsp;
import com.tencent.mtt.video.internal.jce.config.ConfigItem;
import com.tencent.mtt.video.internal.jce.config.ConfigListInfo;
import com.tencent.mtt.video.internal.jce.config.PlayConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class WupServer {
	private static final String TAG = "WupServer";

	/** The catalogue shipped with the stand-ins, relative to the project folder. */
	public static final String DEFAULT_CATALOGUE = "stubs/wup_catalogue.properties";

	private final int mPort;
	private final Properties mCatalogue = new Properties();
	private final HashMap<String, ArrayList<JceStruct>> mReceived = new HashMap<String, ArrayList<JceStruct>>();
	private HttpServer mServer;

	/** port 0 takes any free port; catalogueFile is the properties file of the known videos. */
	public WupServer(int port, String catalogueFile) throws IOException {
		mPort = port;
		FileInputStream in = new FileInputStream(catalogueFile);
		try {
			mCatalogue.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} finally {
			FileUtils.closeQuietly(in);
		}
	}

	public synchronized void start() throws IOException {
		if (mServer != null) {
			return;
		}
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), mPort), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		mServer.start();
	}

	/** Stops the server; its thread has ended when this returns. */
	public synchronized void stop() {
		if (mServer != null) {
			mServer.stop(0);
			mServer = null;
		}
	}

	/** The port listened on (the one chosen when 0 was asked for). */
	public synchronized int getPort() {
		return mServer != null ? mServer.getAddress().getPort() : mPort;
	}

	/** The address to set as WUPTaskProxy.sServerUrl. */
	public String getUrl() {
		String host = InetAddress.getLoopbackAddress().getHostAddress();
		return "http://" + (host.indexOf(':') >= 0 ? "[" + host + "]" : host) + ":" + getPort() + "/wup";
	}

	/** The decoded values received so far by that function (e.g. "ReportVideoSrcInfo"), oldest first. */
	public List<JceStruct> getReports(String function) {
		synchronized (mReceived) {
			ArrayList<JceStruct> values = mReceived.get(function);
			return values != null ? new ArrayList<JceStruct>(values) : new ArrayList<JceStruct>();
		}
	}

	/** Waits up to timeoutMs until that function has received count values; returns them. */
	public List<JceStruct> awaitReports(String function, int count, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (mReceived) {
			long left = timeoutMs;
			while (getReports(function).size() < count && left > 0) {
				mReceived.wait(left);
				left = end - System.currentTimeMillis();
			}
			return getReports(function);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			byte[] answer = answer(exchange.getRequestBody().readAllBytes());
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
		} catch (RuntimeException | ReflectiveOperationException e) {
			LogUtils.d(TAG, "bad request: " + e);
			exchange.sendResponseHeaders(400, -1);
		}
		exchange.close();
	}

	/** Decodes one request, keeps its values and encodes the answer. */
	private byte[] answer(byte[] body) throws ReflectiveOperationException {
		JceInputStream in = new JceInputStream(body);
		String servant = in.readString(0, true);
		String function = in.readString(1, true);
		HashMap<String, JceStruct> request = WUPTaskProxy.readValues(in, 2, WupServer.class.getClassLoader(), false);
		synchronized (mReceived) {
			if (!mReceived.containsKey(function)) {
				mReceived.put(function, new ArrayList<JceStruct>());
			}
			mReceived.get(function).addAll(request.values());
			mReceived.notifyAll();
		}

		HashMap<String, JceStruct> reply = new HashMap<String, JceStruct>();
		int ret = reply(servant + "." + function, request, reply);
		LogUtils.d(TAG, servant + "." + function + " " + request.keySet() + " -> " + ret + " " + reply.keySet());
		JceOutputStream out = new JceOutputStream();
		out.write(ret, 0);
		WUPTaskProxy.writeValues(out, reply, 1);
		return out.toByteArray();
	}

	/** Puts the answer's values of that call into reply; returns its return code. */
	private int reply(String call, Map<String, JceStruct> request, Map<String, JceStruct> reply) {
		switch (call) {
			case "videotagrecommender.getFeedsVideos":
				reply.put("rsp", feedsVideos((GetFeedsVideosReq) request.get("req")));
				return 0;
			case "videorecom.getPlayerRecomData":
				reply.put("rsp", recomData((PlayerRecomDataReq) request.get("req")));
				return 0;
			case "live.getLiveFeeds":
				reply.put("resp", liveFeeds((PlayConfig) request.get("req")));
				return 0;
			case "videostat.reportTbsRecommendation":
				reply.put("rsp", new ReportClickedVideosBatchRsp());
				return 0;
			case "videostat.ReportVideoSrcInfo":
			case "circleLiveStat.reportPlayerLogInfo":
				return 0;
			default:
				return -1;
		}
	}

	/** Catalogue videos other than the requested id and page (mParameters "weburl"), up to nLimit. */
	private GetFeedsVideosRsp feedsVideos(GetFeedsVideosReq req) {
		String webUrl = req.mParameters != null ? req.mParameters.get("weburl") : null;
		GetFeedsVideosRsp rsp = new GetFeedsVideosRsp();
		rsp.vFeedsRecommendedVideo = new ArrayList<FeedsRecommendedVideo>();
		for (String[] entry : entries("video.")) {
			if (rsp.vFeedsRecommendedVideo.size() >= req.nLimit) {
				break;
			}
			if (!entry[0].equals(req.sVideoId) && !entry[2].equals(webUrl)) {
				FeedsRecommendedVideo feed = new FeedsRecommendedVideo();
				feed.video = new RecommendedVideo();
				feed.video.vid = Long.parseLong(entry[0]);
				feed.video.sTitle = entry[1];
				feed.video.sPageUrl = entry[2];
				feed.video.sImgUrl = entry[3];
				feed.video.iRunTime = Integer.parseInt(entry[4]);
				feed.video.iSrc = Integer.parseInt(entry[5]);
				feed.video.iType = Integer.parseInt(entry[6]);
				rsp.vFeedsRecommendedVideo.add(feed);
			}
		}
		return rsp;
	}

	/** The recommendation kinds and page of the video of that id or page URL; none for another. */
	private PlayerRecommDataRsp recomData(PlayerRecomDataReq req) {
		PlayerRecommDataRsp rsp = new PlayerRecommDataRsp();
		rsp.vPlayerRecomData = new ArrayList<PlayerRecomData>();
		for (String[] entry : entries("video.")) {
			if (entry[0].equals(String.valueOf(req.lVideoId)) || entry[2].equals(req.sWebUrl)) {
				for (String kind : mCatalogue.getProperty("recom.kinds", "").split(",")) {
					String[] parts = kind.trim().split(":");
					PlayerRecomData data = new PlayerRecomData();
					data.ePlayerType = Integer.parseInt(parts[0]);
					data.nShowTimes = Integer.parseInt(parts[1]);
					rsp.vPlayerRecomData.add(data);
				}
				rsp.sVideoRecomUrl = mCatalogue.getProperty("recom.page", "").replace("{vid}", entry[0]);
				break;
			}
		}
		return rsp;
	}

	/**
	 * Up to retryCount (the count asked for) live entries following the one whose id is name (the
	 * page's tag), from the first when name is no known id. The fields hold what LiveDataProvider
	 * reads from them: title the anchor, url the title, description the page, duration the viewers.
	 */
	private ConfigListInfo liveFeeds(PlayConfig req) {
		List<String[]> lives = entries("live.");
		int from = 0;
		for (int i = 0; i < lives.size(); i++) {
			if (lives.get(i)[0].equals(req.name)) {
				from = i + 1;
			}
		}
		ConfigListInfo rsp = new ConfigListInfo();
		rsp.items = new ArrayList<ConfigItem>();
		for (int i = from; i < lives.size() && rsp.items.size() < req.retryCount; i++) {
			String[] entry = lives.get(i);
			ConfigItem item = new ConfigItem();
			item.id = Long.parseLong(entry[0]);
			item.title = entry[1];
			item.url = entry[2];
			item.description = entry[3];
			item.cover = entry[4];
			item.duration = Integer.parseInt(entry[5]);
			item.count = Integer.parseInt(entry[6]);
			item.extra = entry[7];
			item.category = Integer.parseInt(entry[8]);
			rsp.items.add(item);
		}
		return rsp;
	}

	/** The catalogue lines prefix1, prefix2, ... split at "|". */
	private List<String[]> entries(String prefix) {
		ArrayList<String[]> entries = new ArrayList<String[]>();
		for (int n = 1; mCatalogue.containsKey(prefix + n); n++) {
			entries.add(mCatalogue.getProperty(prefix + n).split("\\|", -1));
		}
		return entries;
	}
}
