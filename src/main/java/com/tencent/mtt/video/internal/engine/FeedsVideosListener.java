package com.tencent.mtt.video.internal.engine;

import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;

import java.util.ArrayList;

/**
 * Gets the videos of a feeds reply (request type 1) of VideoRecommendClient: the first batch
 * whole, later batches only with their new videos.
 */
public interface FeedsVideosListener {
	void onFeedsVideosLoaded(ArrayList<FeedsRecommendedVideo> videos);
}
