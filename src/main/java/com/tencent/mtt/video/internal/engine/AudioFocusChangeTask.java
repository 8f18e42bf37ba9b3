package com.tencent.mtt.video.internal.engine;

/**
 * Hands an audio focus change that came on another thread to the manager on the main thread.
 */
class AudioFocusChangeTask implements Runnable {
	final VideoManager manager;
	final int focusChange;

	AudioFocusChangeTask(VideoManager manager, int focusChange) {
		this.manager = manager;
		this.focusChange = focusChange;
	}

	@Override
	public void run() {
		manager.doAudioFocusChange(focusChange);
	}
}
