package com.tencent.mtt.video.internal.media.tvk;

/**
 * Receives the video SDK's extended player events by number, with the event's data.
 */
public interface OnExtendEventListener {
	void OnExtendEvent(int eventid, Object obj);
}
