package com.tencent.mtt.video.internal.player.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewClient;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.player.PlayerTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLooper;

/**
 * The host's web view for the module's product dialogs (what the host hands in for
 * invokeWebViewClientMiscCallBackMethod("createWebViewProxy")): an android.webkit.WebView whose
 * navigations go to the module's IVideoWebViewClient.
 */
class HostWebViewProxy implements IVideoWebViewProxy {
	final WebView webView;
	IVideoWebViewClient client;
	boolean destroyed;

	HostWebViewProxy(Context context) {
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return client != null && client.shouldOverrideUrlLoading(HostWebViewProxy.this, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (client != null) {
					client.onPageStarted(url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (client != null) {
					client.onPageFinished(url);
				}
			}
		});
	}

	/** The page in this web view reports itself ready, as it does by navigating to precoReady. */
	void pageReady() {
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mttvideo://video/precoReady");
		ShadowLooper.idleMainLooper();
	}

	@Override
	public View getView() {
		return webView;
	}

	@Override
	public View getView(int type) {
		return webView;
	}

	@Override
	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	@Override
	public String getUrl() {
		return webView.getUrl();
	}

	@Override
	public void setVideoWebViewClient(IVideoWebViewClient client) {
		this.client = client;
	}

	@Override
	public void addJavascriptInterface(Object object, String name) {
		webView.addJavascriptInterface(object, name);
	}

	@Override
	public void destroy() {
		destroyed = true;
		webView.destroy();
	}

	/**
	 * A page's video element (640 x 360 in every screen mode) on a host that hands the module a new
	 * web view (newWebView) for each "createWebViewProxy" and keeps them in webViews, in order; the
	 * host's other actions go to hostAction.
	 */
	static class Page extends PlayerTestSupport.HostPage {
		final List<HostWebViewProxy> webViews = new ArrayList<HostWebViewProxy>();

		Page(Activity activity) {
			super(activity, 640, 360);
		}

		HostWebViewProxy newWebView() {
			return new HostWebViewProxy(container.getContext());
		}

		/** What the host answers for another action; nothing by default. */
		Object hostAction(String method, Bundle params) {
			return null;
		}

		@Override
		public Object invokeWebViewClientMiscCallBackMethod(String method, Bundle params) {
			if ("createWebViewProxy".equals(method)) {
				HostWebViewProxy proxy = newWebView();
				webViews.add(proxy);
				return proxy;
			}
			return hostAction(method, params);
		}
	}
}
