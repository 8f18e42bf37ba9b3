package com.tencent.mtt.video.export;

/**
 * Bit set of the player features that the host allows (256 lite window, ...).
 */
public class FeatureSupport {
	private long mFeatureFlag = 0;

	public void addFeatureFlag(long flag) {
		mFeatureFlag |= flag;
	}

	public void clearFeatrueFlag(long flag) {
		mFeatureFlag &= ~flag;
	}

	public boolean isSupport(long flag) {
		return (mFeatureFlag & flag) == flag;
	}
}
