package com.tencent.mtt.video.internal.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.common.utils.LogUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Checks of page urls against host lists. Each list holds domains that also cover their
 * subdomains; the lists are settings that the host fills.
 */
public class UrlChecker {
	private static final String TAG = "UrlChecker";
	/** The own site's domains. */
	public static final Set<String> OWN_DOMAINS = new HashSet<>();
	/** Pages that get no recommendations. */
	public static final Set<String> RECOMMEND_BLOCKED = new HashSet<>();
	/** Pages that may not be shared to the social apps. */
	public static final Set<String> SHARE_RESTRICTED = new HashSet<>();
	/** Pages that get no same-layer buttons (the own domain is exempt). */
	public static final Set<String> SAME_LAYER_BLOCKED = new HashSet<>();
	/** Pages whose menu leaves out the open-in-app entry. */
	public static final Set<String> MENU_BLOCKED = new HashSet<>();
	/** Pages whose video may render into the web view's surface before API 29. */
	public static final Set<String> SURFACE_WHITELIST = new HashSet<>();
	/** Pages whose recommendations wait for the page info. */
	public static final Set<String> PAGE_INFO_HOSTS = new HashSet<>();

	/** An http or https url with a host. */
	public static boolean isValidUrl(String url) {
		return URLUtil.isNetworkUrl(url) && !TextUtils.isEmpty(getHost(url));
	}

	public static boolean isQqDomain(String url) {
		return inList(OWN_DOMAINS, url);
	}

	public static boolean isBlockedUrl(String url) {
		return !isValidUrl(url) || inList(RECOMMEND_BLOCKED, url);
	}

	public static boolean isRestricted(String url) {
		return inList(SHARE_RESTRICTED, url);
	}

	public static boolean isSameLayerBlocked(boolean isQqDomain, String url) {
		return !isValidUrl(url) || (!isQqDomain && inList(SAME_LAYER_BLOCKED, url));
	}

	public static boolean isUrlAllowed(String url) {
		return isValidUrl(url) && !inList(MENU_BLOCKED, url);
	}

	public static boolean isWhitelistedUrl(String url) {
		return inList(SURFACE_WHITELIST, url);
	}

	public static boolean needsPageInfo(String url) {
		return inList(PAGE_INFO_HOSTS, url);
	}

	/** Logs how the page stands before it is shared. */
	public static void checkUrl(String url) {
		LogUtils.d(TAG, "checkUrl " + url + " valid=" + isValidUrl(url) + " restricted=" + isRestricted(url));
	}

	private static boolean inList(Set<String> domains, String url) {
		String host = getHost(url);
		for (String domain : domains) {
			if (matches(domain, host)) {
				return true;
			}
		}
		return false;
	}

	private static boolean matches(String domain, String host) {
		return host != null && (host.equals(domain) || host.endsWith("." + domain));
	}

	private static String getHost(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		String host = Uri.parse(url).getHost();
		return host != null ? host.toLowerCase(Locale.US) : null;
	}
}
