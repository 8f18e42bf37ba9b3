package com.tencent.mtt.video.internal.player.ui;

/**
 * Hands a javascript: URL to the page of the bridge on the bridge's main handler, the thread the
 * web view belongs to.
 */
class LoadJavascriptTask implements Runnable {
	final VideoProductOperationObject operation;
	final String script;

	LoadJavascriptTask(VideoProductOperationObject operation, String script) {
		this.operation = operation;
		this.script = script;
	}

	@Override
	public void run() {
		operation.mWebView.loadUrl(script);
	}
}
