/*
 * Stand-in for the host app's WUP client (com.tencent.common.wup): a decoded answer, its return
 * code and its named values.
 */
package com.tencent.common.wup;

import java.util.Map;

public class WUPResponseBase {
	private final Integer mReturnCode;
	private final Map<String, ?> mValues;

	WUPResponseBase(Integer returnCode, Map<String, ?> values) {
		mReturnCode = returnCode;
		mValues = values;
	}

	public Integer getReturnCode() {
		return mReturnCode;
	}

	/** The value of that name, or null when the answer has none. */
	public Object get(String name) {
		return mValues.get(name);
	}
}
