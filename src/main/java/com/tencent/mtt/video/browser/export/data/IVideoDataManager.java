package com.tencent.mtt.video.browser.export.data;

import java.util.List;

/**
 * The episode and drama store, as the host sees it.
 */
public interface IVideoDataManager {
	H5VideoEpisodeInfo getEpisodeInfo(String dramaId);

	H5VideoEpisodeInfo getEpisodeInfo(String dramaId, int subId);

	/** The drama's episodes in the order of their sub ids. */
	List<H5VideoEpisodeInfo> getEpisodes(String dramaId);

	void updateEpisodePlayedTime(H5VideoEpisodeInfo info);

	void updateDramaInfo(H5VideoDramaInfo info);

	void removeEpisodeInfo(H5VideoEpisodeInfo info);
}
