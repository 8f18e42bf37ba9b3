/*
 * Runs on the audio thread that AudioTrackCallBack starts. It repeatedly pulls PCM data from the
 * native decoder and writes it to the owner's AudioTrack, going through the speed processor when
 * the speed is not 1. It stops on the stopped flag, a null track, or a -1 end signal from the
 * native fill, and then releases the owner.
 */
package com.tencent.mtt.video.internal.media;

import com.tencent.common.utils.LogUtils;

class AudioFillTask implements Runnable {

	final AudioTrackCallBack owner;

	AudioFillTask(AudioTrackCallBack owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Exits without calling release when start has not produced a track.
		if (owner.g_audio_track == null) {
			return;
		}
		
		LogUtils.d("AudioTrackCallBack", "Begin audio run.");
		
		int tempLen = 0;
		while (!owner.g_audio_stopped) {
			if (owner.g_audio_track == null) {
				LogUtils.d("AudioTrackCallBack", "break.");
				break;
			}

			// While paused, the thread polls every 200 ms without taking the lock, so stop can
			// still take the lock.
			if (owner.g_audio_paused) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException igrone) {
				}
				continue;
			}

			owner.lock.lock();

			// Rechecked under the lock because stop sets the stopped flag while holding the same
			// lock, so no chunk is written after stop returns.
			if (owner.g_audio_track == null || owner.g_audio_stopped) {
				owner.lock.unlock();
				break;
			}

			tempLen = owner.fillAudioBuffer(owner.g_pcm_buffer, owner.Fixed_fill_size, owner.mOwner);
			
			if (tempLen > 0) {
				// Pushes the chunk into the speed processor, then drains its output until it
				// returns 0, so all processed bytes reach the track before the next fill.
				if (owner.mSonic.getSpeed() != 1) {
					owner.mSonic.writeBytes(owner.g_pcm_buffer, tempLen);
					
					int byteCount = 0;
					do {
						byteCount = owner.mSonic.readBytes(owner.g_pcm_buffer_sonic, owner.g_pcm_buffer_sonic.length);
						if (byteCount > 0) {
							owner.g_audio_track.write(owner.g_pcm_buffer_sonic, 0, byteCount);
						}						
					} while (byteCount > 0);
					
				} else {
					owner.g_audio_track.write(owner.g_pcm_buffer, 0, tempLen);
				}
			} else if (tempLen == -1) {
				owner.mSonic.flush();
				owner.lock.unlock();
				break;
			}

			owner.lock.unlock();
		}

		// Releases the native handle and the track when the loop ends, which also lets a waiting
		// start call continue.
		owner.release();
		LogUtils.d("AudioTrackCallBack", "stopped!");
	}
}
