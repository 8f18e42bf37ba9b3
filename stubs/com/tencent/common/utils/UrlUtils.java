/*
 * Stand-in for the host app's URL helper (com.tencent.common.utils.UrlUtils): splits a URL of
 * the form scheme://host[:port]/path[?query][#fragment] and resolves host names.
 */
package com.tencent.common.utils;

import java.net.InetAddress;
import java.util.Locale;

public class UrlUtils {
	private static final String TAG = "UrlUtils";

	/** The scheme with its "://", lower case, e.g. "http://"; null when the URL has none. */
	public static String getSchema(String url) {
		int at = url == null ? -1 : url.indexOf("://");
		return at <= 0 ? null : url.substring(0, at + 3).toLowerCase(Locale.US);
	}

	/** The host name without user and port; null when the URL has no scheme. */
	public static String getHost(String url) {
		String schema = getSchema(url);
		if (schema == null) {
			return null;
		}
		String authority = url.substring(schema.length(), endOfAuthority(url, schema.length()));
		authority = authority.substring(authority.lastIndexOf('@') + 1);
		int port = authority.lastIndexOf(':');
		if (port >= 0 && authority.indexOf(']') < port) {
			authority = authority.substring(0, port);
		}
		return authority;
	}

	/** The path after the host without its leading '/', query and fragment, e.g. "a/b.html". */
	public static String getPath(String url) {
		String schema = getSchema(url);
		if (schema == null) {
			return null;
		}
		int start = endOfAuthority(url, schema.length());
		if (start < url.length() && url.charAt(start) == '/') {
			start++;
		}
		int end = start;
		while (end < url.length() && url.charAt(end) != '?' && url.charAt(end) != '#') {
			end++;
		}
		return url.substring(start, end);
	}

	private static int endOfAuthority(String url, int from) {
		int end = from;
		while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
			end++;
		}
		return end;
	}

	public static boolean isHttpUrl(String url) {
		return url != null && url.regionMatches(true, 0, "http://", 0, 7);
	}

	public static boolean isHttpsUrl(String url) {
		return url != null && url.regionMatches(true, 0, "https://", 0, 8);
	}

	/** Resolves the URL's host name to an IP address; null when it can't be resolved. */
	public static String getDomainIp(String url) {
		String host = getHost(url);
		if (host == null || host.length() == 0) {
			return null;
		}
		try {
			return InetAddress.getByName(host).getHostAddress();
		} catch (Exception e) {
			LogUtils.d(TAG, "getDomainIp failed for " + host + ": " + e);
			return null;
		}
	}
}
