package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewClient;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;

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
}
