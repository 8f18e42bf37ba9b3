/*
 * Stand-in for the host app's Base64 helper (com.tencent.common.utils.Base64): hands on to
 * android.util.Base64.
 */
package com.tencent.common.utils;

public class Base64 {
	/** Standard Base64 on one line. */
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
