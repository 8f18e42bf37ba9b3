/*
 * Stand-in for the host app's event uploader (com.tencent.tbs.common.beacon.X5CoreBeaconUploader):
 * records each event with its values in memory and logs it, where the host would upload it.
 */
package com.tencent.tbs.common.beacon;

import android.content.Context;

import com.tencent.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class X5CoreBeaconUploader {
	private static final String TAG = "X5CoreBeaconUploader";
	private static X5CoreBeaconUploader sInstance;

	private final ArrayList<Map<String, String>> mEvents = new ArrayList<Map<String, String>>();

	private X5CoreBeaconUploader() {
	}

	public static synchronized X5CoreBeaconUploader getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new X5CoreBeaconUploader();
		}
		return sInstance;
	}

	/** Records the event; its name is kept under the key "event" beside its values. */
	public synchronized void upLoadToBeacon(String event, Map<String, String> values) {
		HashMap<String, String> record = new HashMap<String, String>();
		if (values != null) {
			record.putAll(values);
		}
		record.put("event", event);
		mEvents.add(record);
		LogUtils.d(TAG, "upLoadToBeacon " + event + " " + values);
	}
}
