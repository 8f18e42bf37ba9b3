/*
 * Stand-in for the host app's user-behaviour statistics (com.tencent.tbs.common.stat.TBSStatManager):
 * counts each key in memory and logs it, where the host would upload the counts.
 */
package com.tencent.tbs.common.stat;

import com.tencent.common.utils.LogUtils;

import java.util.HashMap;

public class TBSStatManager {
	private static final String TAG = "TBSStatManager";
	private static TBSStatManager sInstance;

	private final HashMap<String, Integer> mCounts = new HashMap<String, Integer>();

	private TBSStatManager() {
	}

	public static synchronized TBSStatManager getInstance() {
		if (sInstance == null) {
			sInstance = new TBSStatManager();
		}
		return sInstance;
	}

	public synchronized void userBehaviorStatistics(String key) {
		Integer count = mCounts.get(key);
		count = count == null ? 1 : count + 1;
		mCounts.put(key, count);
		LogUtils.d(TAG, "userBehaviorStatistics " + key + " = " + count);
	}

	/** How often the key was counted. */
	synchronized int getCount(String key) {
		Integer count = mCounts.get(key);
		return count == null ? 0 : count;
	}
}
