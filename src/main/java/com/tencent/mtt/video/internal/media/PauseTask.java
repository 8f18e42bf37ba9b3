/*
 * Runnable that pauses or resumes one cache task, according to the flag it was given, when run.
 */
package com.tencent.mtt.video.internal.media;

class PauseTask implements Runnable {
	final WonderPlayer player;
	final com.tencent.mtt.video.internal.cache.VideoCacheTask task;
	final boolean paused;

	PauseTask(WonderPlayer player, com.tencent.mtt.video.internal.cache.VideoCacheTask task, boolean paused) {
		this.player = player;
		this.task = task;
		this.paused = paused;
	}

	@Override
	public void run() {
		task.pause(paused);
	}
}
