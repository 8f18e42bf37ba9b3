package com.tencent.mtt.video.browser.export.db;

/**
 * Helpers for the keys of the episode store.
 */
public class VideoDbUtils {
	/**
	 * A drama fetched by video id is named by that id in decimal. Returns the id, or 0 when the
	 * drama is named otherwise (by its page URL).
	 */
	public static long getVideoId(String dramaId) {
		if (dramaId == null) {
			return 0;
		}
		try {
			return Long.parseLong(dramaId.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
