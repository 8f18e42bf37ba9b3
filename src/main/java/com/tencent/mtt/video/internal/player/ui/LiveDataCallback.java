/*
 * Turns a live-data result into a call to window.onGetMoreLiveData in the page and posts it to the
 * operation object's main handler, so the script is loaded on that handler's thread rather than
 * the one that delivered the result.
 */
package com.tencent.mtt.video.internal.player.ui;

import com.tencent.common.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class LiveDataCallback implements LiveDataProvider.LiveDataCallback {

	final VideoProductOperationObject mOperation;
	LiveDataCallback(VideoProductOperationObject operationObject) {
		mOperation = operationObject;
	}

	@Override
	public void onResult(String tvid, String data) {
		// Each argument becomes a JavaScript literal, e.g. tvid "12" and data {"a":1} give
		// onGetMoreLiveData(12, {"a":1}).
		final String callback = String.format("javascript:window.onGetMoreLiveData(%s, %s)",
				toJsLiteral(tvid), toJsLiteral(data));
		LogUtils.d("VideoProductOperationObject",
				"VideoProductOperationObject.getMoreLiveData: callback = " + callback);
		mOperation.mMainHandler.post(new LoadJavascriptTask(mOperation, callback));
	}

	private static String toJsLiteral(String value) {
		if (value == null) {
			return "null";
		}
		try {
			// A value that parses as JSON is written back out in JSON form, and a parsed string is
			// quoted.
			Object parsed = new JSONTokener(value).nextValue();
			if (parsed instanceof JSONObject || parsed instanceof JSONArray) {
				return parsed.toString();
			}
			if (parsed instanceof Number) {
				return JSONObject.numberToString((Number) parsed);
			}
			if (parsed instanceof Boolean || parsed == JSONObject.NULL) {
				return String.valueOf(parsed);
			}
			if (parsed instanceof String) {
				return JSONObject.quote((String) parsed);
			}
		} catch (JSONException e) {
		}
		// Reached when parsing throws; quoting escapes the raw text into a string literal.
		return JSONObject.quote(value);
	}
}
