package com.tencent.mtt.video.internal.engine;

import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;

import java.util.ArrayList;

/**
 * Gets the videos of a VideoRecommendClient.requestFeedsVideos reply.
 */
public interface FeedsVideoListener {
	void onRecommendReceived(ArrayList<FeedsRecommendedVideo> videos);
}
