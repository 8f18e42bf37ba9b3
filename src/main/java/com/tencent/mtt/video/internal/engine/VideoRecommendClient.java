/*
 * Singleton client for the recommendation and reporting services over WUP. Each request method
 * builds a JCE request, tags the WUPRequest with a type byte and registers this object as the
 * callback. onWUPTaskSuccess routes on that byte: 1 to the paged feed list by video id, 2 to the
 * CDN url handler, 3 to recommendations by title and url, 4 to the batch-report handler. Types 5
 * and 6, used by the exposure and click reports, reach no handler. Each listener is a single
 * field, so a newer request replaces the listener of one still pending.
 */
package com.tencent.mtt.video.internal.engine;

import android.text.TextUtils;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;
import com.tencent.mtt.video.internal.jce.MTT.GetCdnPlayUrlRsp;
import com.tencent.mtt.video.internal.jce.MTT.GetFeedsVideosReq;
import com.tencent.mtt.video.internal.jce.MTT.GetFeedsVideosRsp;
import com.tencent.mtt.video.internal.jce.MTT.ReportClickedVideosBatchRsp;
import com.tencent.mtt.video.internal.jce.MTT.ReportClickedVideosReq;
import com.tencent.mtt.video.internal.jce.MTT.ReportTbsRecommendationReq;
import com.tencent.mtt.video.internal.jce.MTT.ReportTbsRecommendationVideo;
import com.tencent.tbs.common.baseinfo.GUIDFactory;
import com.tencent.tbs.common.utils.TbsInfoUtils;
import com.tencent.tbs.common.wup.WUPRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoRecommendClient implements IWUPRequestCallBack {
	private FeedsVideosListener feedsListener;
	private FeedsVideoListener recommendListener;
	private CdnPlayUrlListener cdnListener;
	/**
	 * Accumulated feed list for lastVideoId. handleFeedsResponse replaces it with the first page
	 * and appends later pages.
	 */
	private ArrayList<FeedsRecommendedVideo> feedsVideos = new ArrayList<FeedsRecommendedVideo>();
	/**
	 * Cleared by handleReportResponse when the server answers with ret 0.
	 */
	ArrayList<ReportClickedVideosReq> pendingReports = new ArrayList<ReportClickedVideosReq>();
	private VideoRecommendClient() {
	}

	private long lastUpdateTime = -1;
	/**
	 * Starts empty. A request for an id equal to this keeps feedsVideos, so its answer pages on.
	 */
	private String lastVideoId = "";
	public String referrerUrl = "";
	public String pageUrl = "";
	/**
	 * Parsed into each feeds request's businessId; text that isn't a number leaves that field as
	 * the request object had it.
	 */
	public String businessId = "201";
	public String sessionId = "";
	private int failureCount = 0;
	
	private static VideoRecommendClient instance = null;

	public static synchronized VideoRecommendClient getInstance() {
		if (instance == null) {
			instance = new VideoRecommendClient();
		}
		return instance;
	}

	Object requestLock = new Object();

	/**
	 * Reused by every requestFeedsVideos call: it is cleared and refilled, and the same map
	 * object, not a copy, goes into each request.
	 */
	HashMap<String, String> requestParams = new HashMap<String, String>();

	public void requestFeedsVideos(String videoTitle, String videoUrl,
			HashMap<String, String> params, FeedsVideoListener _listener) {
		requestParams.clear();
		requestParams.put("title", videoTitle);
		requestParams.put("weburl", videoUrl);
		
		GetFeedsVideosReq req = new GetFeedsVideosReq();
		req.sQua = TbsInfoUtils.getQUA2();
		req.sGuid = GUIDFactory.getInstance().getStrGuid();
		// The id is sent as -1; the video is identified by the title and weburl entries in
		// mParameters instead.
		req.sVideoId = "-1";
		req.nLimit = 10;
		// params may be null (the page's getStaticRecommendList passes none). Its entries are added
		// after title and weburl, so they replace those keys if present.
		if (params != null && !params.isEmpty()) {
			requestParams.putAll(params);
		}
		req.mParameters = requestParams;
		try {
			req.businessId = Integer.parseInt(businessId);
		} catch (Exception e) {

		}

		recommendListener = _listener;

		WUPRequest request = new WUPRequest("videotagrecommender",
				"getFeedsVideos");
		request.setClassLoader(VideoRecommendClient.class.getClassLoader());
		request.setRequestCallBack(this);
		// Type 3 routes the answer to handleMoreFeedsResponse and on to recommendListener.
		request.setType((byte) 3);
		request.put("req", req);
		WUPTaskProxy.send(request);
	}

	/**
	 * Feeds videos related to a video (type 1, answered to listener by handleFeedsResponse): the
	 * first answer for an id becomes the list, each further request for that id pages on.
	 */
	public void requestFeedsVideosById(String videoId, FeedsVideosListener listener) {
		// TextUtils.equals treats two nulls as equal. A different id starts a fresh list, so
		// handleFeedsResponse treats the next answer as the first page.
		if (!TextUtils.equals(videoId, lastVideoId)) {
			feedsVideos = new ArrayList<FeedsRecommendedVideo>();
			lastVideoId = videoId;
		}
		feedsListener = listener;

		GetFeedsVideosReq req = new GetFeedsVideosReq();
		req.sQua = TbsInfoUtils.getQUA2();
		req.sGuid = GUIDFactory.getInstance().getStrGuid();
		req.sVideoId = videoId;
		req.nLimit = 10;
		try {
			req.businessId = Integer.parseInt(businessId);
		} catch (Exception e) {

		}

		WUPRequest request = new WUPRequest("videotagrecommender", "getFeedsVideos");
		request.setClassLoader(VideoRecommendClient.class.getClassLoader());
		request.setRequestCallBack(this);
		request.setType((byte) 1);
		request.put("req", req);
		WUPTaskProxy.send(request);
	}


	private void handleFeedsResponse(WUPResponseBase response) {
		ArrayList<FeedsRecommendedVideo> videos = new ArrayList<FeedsRecommendedVideo>();
		GetFeedsVideosRsp rsp = null;
		Object obj = response.get("rsp");
		if (obj != null && (obj instanceof GetFeedsVideosRsp)) {
			rsp = (GetFeedsVideosRsp) obj;
		}
		if (rsp != null && rsp.vFeedsRecommendedVideo != null
				&& rsp.vFeedsRecommendedVideo.size() > 0) {
			// An empty list means first page: the response list itself becomes feedsVideos, its
			// first video gets the current pageUrl, and the listener receives a shallow clone of
			// it. Later pages are appended and only the new page is passed on. For example, two
			// answers of 10 grow the list to 20 but deliver 10 each time.
			if (feedsVideos.size() == 0) {
				feedsVideos = rsp.vFeedsRecommendedVideo;
				feedsVideos.get(0).video.sPageUrl = pageUrl;
				videos = (ArrayList<FeedsRecommendedVideo>) feedsVideos.clone();
			} else {
				feedsVideos.addAll(rsp.vFeedsRecommendedVideo);
				videos = (ArrayList<FeedsRecommendedVideo>) rsp.vFeedsRecommendedVideo.clone();
			}
			if (feedsListener != null) {
				// A missing or empty response calls no listener.
				feedsListener.onFeedsVideosLoaded(videos);
			}
		}

	}

	private void handleCdnUrlResponse(WUPResponseBase response) {
		GetCdnPlayUrlRsp rsp = null;
		Object obj = response.get("rsp");
		if (obj != null && (obj instanceof GetCdnPlayUrlRsp)) {
			rsp = (GetCdnPlayUrlRsp) obj;
		}

		// ret 0 delivers the url, validity time and id. Any other outcome delivers null, -1, -1
		// and then drops the CDN listener.
		if (rsp != null && rsp.ret == 0) {
			if (cdnListener != null) {
				cdnListener.onCdnPlayUrl(rsp.sCdnPlayUrl, rsp.lCdnValidTime,rsp.lVideoId);
			}
		} else {
			if (cdnListener != null) {
				cdnListener.onCdnPlayUrl(null, -1, -1);
			}
			clearCdnCallback();
		}
	}

	private void handleMoreFeedsResponse(WUPResponseBase response) {
		ArrayList<FeedsRecommendedVideo> videos = new ArrayList<FeedsRecommendedVideo>();
		GetFeedsVideosRsp rsp = null;
		Object obj = response.get("rsp");
		if (obj != null && (obj instanceof GetFeedsVideosRsp)) {
			rsp = (GetFeedsVideosRsp) obj;
		}
		if (rsp != null && rsp.vFeedsRecommendedVideo != null
				&& rsp.vFeedsRecommendedVideo.size() > 0) {
			videos = (ArrayList<FeedsRecommendedVideo>) rsp.vFeedsRecommendedVideo.clone();
			if (recommendListener != null) {
				recommendListener.onRecommendReceived(videos);
			}
		}
	}

	private void handleReportResponse(WUPResponseBase response) {
		ReportClickedVideosBatchRsp rsp = null;
		Object obj = response.get("rsp");
		if (obj != null && (obj instanceof ReportClickedVideosBatchRsp)) {
			rsp = (ReportClickedVideosBatchRsp) obj;
		}		
		if(rsp != null && rsp.ret == 0){
			if(pendingReports != null){
				pendingReports.clear();
			}
			LogUtils.d("bubble","doReportComplete");
		}
	}

	@Override
	public void onWUPTaskFail(WUPRequestBase _request) {
	}

	@Override
	public void onWUPTaskSuccess(WUPRequestBase _request, WUPResponseBase resp) {
		// A missing or non-zero return code goes to handleRequestFailure, which does nothing, as
		// does onWUPTaskFail; so failed requests never reach a listener.
		if (_request == null || resp == null) {
			return;
		}

		Integer code = resp.getReturnCode();
		if (code != null && code == 0) {
			switch (_request.getType()) {
			case 1:
				handleFeedsResponse(resp);
				break;
			case 2:
				handleCdnUrlResponse(resp);
				break;
			case 3:
				handleMoreFeedsResponse(resp);
				break;
			case 4:
				handleReportResponse(resp);
				break;
			default:
				break;
			}
		} else {
			handleRequestFailure(_request);
		}

	}

	private void handleRequestFailure(WUPRequestBase _request) {
		
	}

	public void clearCdnCallback() {
		cdnListener = null;
	}

	public void reportVideoExposure(ArrayList<ReportTbsRecommendationVideo> exposedVideos) {
		if(exposedVideos == null || exposedVideos.size() == 0){
			return;
		}
		
		ReportTbsRecommendationReq req = new ReportTbsRecommendationReq();
		req.guid = GUIDFactory.getInstance().getStrGuid();
		req.qua = TbsInfoUtils.getQUA2();
		// actionType 2 here versus 1 in reportVideoClick, together with the type byte, is the only
		// difference between the two reports.
		req.actionType = 2;
		req.scene = 1;
		req.videos = exposedVideos;
		
		WUPRequest request = new WUPRequest("videostat","reportTbsRecommendation");
		request.setClassLoader(VideoRecommendClient.class.getClassLoader());
		request.setRequestCallBack(this);
		// Type 5 (and type 6 for clicks) has no case in onWUPTaskSuccess, so the reply is not
		// handled.
		request.setType((byte) 5);
		request.put("req",req);
		WUPTaskProxy.send(request);
	}

	public void reportVideoClick(ArrayList<ReportTbsRecommendationVideo> clickedVideo) {
		if(clickedVideo == null || clickedVideo.size() == 0){
			return;
		}
		ReportTbsRecommendationReq req = new ReportTbsRecommendationReq();
		req.guid = GUIDFactory.getInstance().getStrGuid();
		req.qua = TbsInfoUtils.getQUA2();
		req.actionType = 1;
		req.scene = 1;
		req.videos = clickedVideo;
		
		WUPRequest request = new WUPRequest("videostat","reportTbsRecommendation");
		request.setClassLoader(VideoRecommendClient.class.getClassLoader());
		request.setRequestCallBack(this);
		request.setType((byte) 6);
		request.put("req",req);
		WUPTaskProxy.send(request);
	}
}
