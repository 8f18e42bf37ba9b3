package com.tencent.mtt.video.internal.media;

/**
 * One request for an object made by a plugin (a player, a VR proxy): what the maker needs to build
 * it, and where the result goes. A request fills in what applies to it; the rest answers null.
 */
public interface PlayerCreateCallbacks {

	default Object getContext() {
		return null;
	}

	default Object getExtras() {
		return null;
	}

	/** The ICallBackForReleaseUI the made player reports to. */
	default Object getReleaseUi() {
		return null;
	}

	default Object getRequestPlayerType() {
		return null;
	}

	default Object getRequestDecodeType() {
		return null;
	}

	/**
	 * The made object, or null with the error and codes when it could not be made. Called on the
	 * main thread.
	 */
	void onCreateResult(Object object, Throwable error, int errorCode, int errorType);
}
