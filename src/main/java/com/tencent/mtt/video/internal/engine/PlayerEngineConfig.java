package com.tencent.mtt.video.internal.engine;

/**
 * Switches of the player engine that the host's config sets in the video settings.
 */
public class PlayerEngineConfig {
	private static PlayerEngineConfig instance = null;

	public static synchronized PlayerEngineConfig getInstance() {
		if (instance == null) {
			instance = new PlayerEngineConfig();
		}
		return instance;
	}

	/** Whether a failed decoder may retry with the system player; on unless set to 0. */
	public boolean isFallbackEnabled() {
		return VideoSettings.getInstance().getInt("VIDEO_SYSTEM_PLAYER_FALLBACK", 1) == 1;
	}
}
