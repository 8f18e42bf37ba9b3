package com.tencent.mtt.video.internal.media.tvk;

/**
 * Hands one extended event, posted from another thread, to the wrapper on the main thread.
 */
class ExtendEventRunnable implements Runnable {
	final TVKMediaPlayerWrapper wrapper;
	final int eventid;
	final Object obj;

	ExtendEventRunnable(TVKMediaPlayerWrapper wrapper, int eventid, Object obj) {
		this.wrapper = wrapper;
		this.eventid = eventid;
		this.obj = obj;
	}

	@Override
	public void run() {
		wrapper.doOnEventNotify(eventid, obj);
	}
}
