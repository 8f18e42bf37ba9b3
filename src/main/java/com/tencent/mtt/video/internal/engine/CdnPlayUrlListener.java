package com.tencent.mtt.video.internal.engine;

/**
 * Answer to a CDN play url request of VideoRecommendClient: a null url with -1, -1 on failure.
 */
public interface CdnPlayUrlListener {
	void onCdnPlayUrl(String url, long validTime, long videoId);
}
