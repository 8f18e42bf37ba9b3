package com.tencent.mtt.video.export;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.tencent.mtt.video.browser.export.player.ui.IH5VideoQbAbilityControllerHolder;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the module asks of its host app. These defaults work on their own; a host subclasses this
 * and hands it to VideoManager.setVideoHost to answer in its own way.
 */
public class VideoHost {
	protected Context mContext;

	public VideoHost(Context context) {
		mContext = context;
	}

	/** 0 a plain host; the module treats 1 (float window hint) and 3 (online) specially */
	public int getVideoHostType() {
		return 0;
	}

	/** The cookies of the page's web view for url, or null when the player must send none. */
	public String getCookie(String url, boolean useCookie) {
		if (!useCookie) {
			return null;
		}
		try {
			return CookieManager.getInstance().getCookie(url);
		} catch (Throwable e) {
			return null;
		}
	}

	public String getUa() {
		try {
			return WebSettings.getDefaultUserAgent(mContext);
		} catch (Throwable e) {
			return System.getProperty("http.agent");
		}
	}

	/** The first IPv4 address of this device that is not a loopback address, or null. */
	public String getLocalIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Throwable e) {
		}
		return null;
	}

	public float getStatusBarHeight() {
		int id = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? mContext.getResources().getDimension(id) : 0;
	}

	/** duration: 0 short, 1 long, as Toast */
	public void showToast(String text, int duration) {
		Toast.makeText(mContext, text, duration).show();
	}

	/** Opens url in the app that views it; fromAdv tells that an advert asked for it. */
	public void openUrl(String url, boolean fromAdv) {
		if (url == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/** The host's ability controllers for each player; null when the host brings none. */
	public IH5VideoQbAbilityControllerHolder getAbilityControllerHolder() {
		return null;
	}

	/** Host calls by name (e.g. "openUrlByMiniQb"); null for a call the host does not handle. */
	public Bundle callMiscMethod(String method, Bundle data, Context context) {
		return null;
	}
}
