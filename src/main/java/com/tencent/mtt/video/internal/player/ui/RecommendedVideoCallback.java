/*
 * Converts feed recommendations into a JSON array of objects with vid, title, webUrl, poster and
 * time. It then posts a task that passes the array to window.onStaticRecommendListChanged through
 * the operation object's main handler.
 */
package com.tencent.mtt.video.internal.player.ui;

import com.tencent.mtt.video.internal.engine.FeedsVideoListener;
import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;
import com.tencent.mtt.video.internal.jce.MTT.RecommendedVideo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendedVideoCallback implements FeedsVideoListener {

	final VideoProductOperationObject mOperation;
	RecommendedVideoCallback(VideoProductOperationObject operationObject) {
		mOperation = operationObject;
	}

	@Override
	public void onRecommendReceived(ArrayList<FeedsRecommendedVideo> recommendList) {
		JSONArray json = new JSONArray();

		if (recommendList != null) {
			for (FeedsRecommendedVideo recommend : recommendList) {
				RecommendedVideo video = recommend.video;
				// Entries without a video are skipped, and a null list still sends an empty array,
				// so the page is notified on every call.
				if (video != null) {
					JSONObject item = new JSONObject();
					try {
						item.put("vid", video.vid);
						item.put("title", video.sTitle);
						item.put("webUrl", video.sPageUrl);
						item.put("poster", video.sImgUrl);
						item.put("time", video.iRunTime);
						json.put(item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		String callback = "javascript:window.onStaticRecommendListChanged(" + json.toString() + ");";
		mOperation.mMainHandler.post(new LoadJavascriptTask(mOperation, callback));
	}
}
