package com.tencent.mtt.video.browser.export.player;

import android.view.View;

/**
 * A web view that the host makes for the module's panels (recommendations, adverts).
 */
public interface IVideoWebViewProxy {
	View getView();

	/** The view in the given style; the recommendation dialog asks for 0. */
	View getView(int type);

	void loadUrl(String url);

	String getUrl();

	void setVideoWebViewClient(IVideoWebViewClient client);

	void addJavascriptInterface(Object object, String name);

	void destroy();
}
