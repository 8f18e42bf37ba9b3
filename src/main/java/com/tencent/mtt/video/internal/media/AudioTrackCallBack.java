/*
 * Plays PCM audio through an Android AudioTrack on its own thread, fed from a native decoder
 * identified by an owner value. setParam maps the format codes and must run before start. start
 * builds the track and the speed processor, works out the chunk size and latency, and launches
 * AudioFillTask, which shares the buffers, the lock and the flags with this class. stop raises the
 * stopped flag under the lock. The fill thread then exits and calls release, which frees the
 * native handle and the track. pause, resume, setVolume and setPlaySpeed adjust the running state.
 */
package com.tencent.mtt.video.internal.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.tencent.common.utils.LogUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AudioTrackCallBack {
	
	private static final String TAG = "AudioTrackCallBack";
	
	/**
	 * Size of both PCM buffers, 65536 bytes, and the cap on the per-call fill size.
	 */
	public static final int WONDER_SOUND_BUFFER_SIZE = 64 * 1024;
	public final static int WONDER_FEED_STREAM_SIZE = 7056;
	public final static int WONDER_FEED_STREAM_SLEEPTIME = 40;

	/**
	 * Shared with AudioFillTask so that stop and each fill-and-write step do not overlap.
	 */
	Lock lock = null;

	/* Configuration */
	private int g_audio_mode = AudioTrack.MODE_STREAM;
	private int g_audio_sample_rate = 0;
	private int g_audio_encoding_format = 0;
	private int g_audio_channel = 0;

	/* Control */
	boolean g_audio_paused = false;
	/**
	 * Written by stop and start, and read by the fill thread on each pass.
	 */
	volatile boolean g_audio_stopped = false; // should be volatile
	private long g_LatencyUs = 0;

	int Fixed_fill_size = WONDER_FEED_STREAM_SIZE;
	AudioTrack g_audio_track = null;
	byte[] g_pcm_buffer = null;
	byte[] g_pcm_buffer_sonic = null;

	/**
	 * Opaque value handed back to the native fillAudioBuffer on each call.
	 */
	long mOwner = 0;
	
	float mSpeed = 1.0f;

    private int mHandle = 0;
    
    private float mLeftVolume = 1.0f;
    private float mRightVolume = 1.0f;
	
	private Runnable mFillBufferRunnable = null;

	AudioSpeedProcessor mSonic = null;

    /**
     * The volumes are stored before validation, so a later start reapplies them through its own
     * setVolume call even when no track existed yet.
     */
    public void setVolume(float vl, float vr) { 
        mLeftVolume = vl;
        mRightVolume = vr;
        
		if (!isValidVolume(vl) || !isValidVolume(vr) || g_audio_track == null) {
			LogUtils.d(TAG, "setVolume wrong, volume must in [0,1] volume = "
					+ vr);
			return;
		}
        
        try {
        	int result = g_audio_track.setStereoVolume(vl, vr);
    		if (result == 0) {
    			LogUtils.d(TAG, "setVolume successfully volume = " + vl);
    		} else {
    			LogUtils.d(TAG, "setVolume wrong volume = " + vr);
    		}
        } catch (Throwable ignored) {
        }  
    } 

	private boolean isValidVolume(float volume) {
		if (0 <= volume && volume <= 1)
			return true;
		else
			return false;
	}

	/**
	 * Allocates both PCM buffers once and gets a native handle. The same fill runnable is reused
	 * for each thread that start launches.
	 */
	public AudioTrackCallBack() {        
		lock = new ReentrantLock();

		g_pcm_buffer = new byte[WONDER_SOUND_BUFFER_SIZE];
		g_pcm_buffer_sonic = new byte[WONDER_SOUND_BUFFER_SIZE];
		
		mHandle = native_init();
		mFillBufferRunnable = new AudioFillTask(this);
	}

	// input the sample_rate and audio_encoding:
	public void setParam(long owner, int sampleRateInHz, int encodingFormat,
			int channelType) {

		mOwner = owner;
		g_audio_sample_rate = sampleRateInHz;
		
		// Maps code 1 to 16-bit and code 2 to 8-bit, and any other code falls back to 16-bit.
		// Channel code 1 gives mono, and any code other than 1 gives stereo.
		switch (encodingFormat) {
		case 1: // fmt_16bit
			g_audio_encoding_format = AudioFormat.ENCODING_PCM_16BIT;
			break;
		case 2:
			g_audio_encoding_format = AudioFormat.ENCODING_PCM_8BIT;
			break;
		default:
			LogUtils.d(TAG, "g_audio_encoding_format use default");
			g_audio_encoding_format = AudioFormat.ENCODING_PCM_16BIT;
			break;
		}
		switch (channelType) {
		case 1: // 单声道 
			g_audio_channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
			break;
		case 2: // 双声道(立体声)
			g_audio_channel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
			break;
		default:
			LogUtils.d(TAG, "g_audio_channel use default");
			g_audio_channel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
			break;
		}

		LogUtils.d(TAG, "setParam SAMPLE_RATE = " + g_audio_sample_rate
				+ "Encoding_format = " + g_audio_encoding_format + " channel = "
				+ g_audio_channel);
	}

	public void audioTrackSetVolume(float volume) {
		if (g_audio_track != null) {
			setVolume(volume, volume);
		}
	}

	public long getLatencyUs() {
		return g_LatencyUs;
	}
	

	/**
	 * Channel count is 2 for stereo and 1 otherwise. It takes mSpeed, so a speed set before start
	 * is kept.
	 */
	private void initSonic() {
		mSonic = new AudioSpeedProcessor(g_audio_sample_rate, g_audio_channel == AudioFormat.CHANNEL_CONFIGURATION_STEREO ? 2 : 1);
		mSonic.setSpeed(mSpeed);
		mSonic.setPitch(1.0f);
		mSonic.setRate(1.0f);
		mSonic.setVolume(1.0f);
		mSonic.setChordPitch(false);
		mSonic.setQuality(0);
	}

	/**
	 * Returns 0 on success, or -1 after releasing when the track fails to build, initialize or
	 * play, or when the thread cannot start.
	 */
	public int start() {
		g_audio_paused = false;

		// After a stop, this waits in 20 ms steps until the old fill thread has released the track
		// and nulled it, so two fill threads never share the buffers.
		while (g_audio_stopped) {
			if (g_audio_track != null) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
			} else {
				break;
			}
		}
		g_audio_stopped = false;

		int minSize = 0;

		try {
			minSize = AudioTrack.getMinBufferSize(g_audio_sample_rate,
					g_audio_channel, g_audio_encoding_format);
			LogUtils.d(TAG, "the min buffer size is " + minSize);
			g_audio_track = new AudioTrack(AudioManager.STREAM_MUSIC, g_audio_sample_rate,
					g_audio_channel, g_audio_encoding_format, minSize,
					g_audio_mode);
			
			initSonic();
			setVolume(mLeftVolume, mRightVolume);
			
			// The state is checked after the volume is set, and an uninitialized track is released
			// at once.
			if (g_audio_track.getState() != AudioTrack.STATE_INITIALIZED) {
				LogUtils.e(TAG, "g_audio_track.getState() != AudioTrack.STATE_INITIALIZED");
				release();
				return -1;
			}
			
			g_audio_track.play();
		} catch (Exception e) {
			LogUtils.e(TAG, e);
			release();
			return -1;
		}

		int bytesPerSample = 1;
		if (g_audio_encoding_format == AudioFormat.ENCODING_PCM_16BIT)
			bytesPerSample = 2;

		int rec_channel = 1;
		if (g_audio_channel == AudioFormat.CHANNEL_CONFIGURATION_STEREO)
			rec_channel = 2;

		// Integer math. For example, minSize 8820 at 44100 Hz stereo 16-bit gives 8820000 / 176400
		// = 50 ms, and the reported latency below becomes 2 × 50 × 1000 = 100000 µs.
		int latency_ms = (minSize * 1000) / (rec_channel * bytesPerSample * g_audio_sample_rate);

		// bytes of audio for one feed interval
		Fixed_fill_size = rec_channel * bytesPerSample * g_audio_sample_rate
				* WONDER_FEED_STREAM_SLEEPTIME / 1000;
		LogUtils.d(TAG, "Fixed_fill_size =" + Fixed_fill_size);
		// The fill size is 40 ms of audio, for example 2 × 2 × 48000 × 40 / 1000 = 7680 bytes. It
		// is capped at the buffer size so the native fill never exceeds g_pcm_buffer.
		if (Fixed_fill_size >= WONDER_SOUND_BUFFER_SIZE) {
			Fixed_fill_size = WONDER_SOUND_BUFFER_SIZE;
		}
		LogUtils.d(TAG, "Fixed_fill_size = " + Fixed_fill_size + ", WONDER_SOUND_BUFFER_SIZE = " + WONDER_SOUND_BUFFER_SIZE);

		g_LatencyUs = 2 * latency_ms * 1000L;
		LogUtils.d(TAG, "g_LatencyUs: " + g_LatencyUs);

		// Thread creation can fail with OutOfMemoryError, and that case is turned into the -1
		// result after releasing.
		try {
			new Thread(mFillBufferRunnable, "WonderPlayer:AudioTrack").start();
		} catch (OutOfMemoryError er) {
			LogUtils.e(TAG, er);
			release();
			return -1;
		}

		return 0;
	}

	/**
	 * Stops the track first, then sets the stopped flag under the lock, so the flag changes only
	 * between fill steps. Release itself is left to the fill thread.
	 */
	public void stop() {
		if (g_audio_track != null) {
			try {
				LogUtils.d(TAG, "before audioTrack stop");
				g_audio_track.setPlaybackPositionUpdateListener(null);
				g_audio_track.stop();
				LogUtils.d(TAG, "after audioTrack stop");
			} catch (IllegalStateException e) {
				LogUtils.e(TAG, e);
			} catch (NullPointerException e) {
				LogUtils.e(TAG, e);
			}
		}

		lock.lock();
		LogUtils.d(TAG, "AudioTrack stop.");

		g_audio_stopped = true;

		lock.unlock();
	}

	/**
	 * Called from start's failure paths and from the fill thread's exit. The zeroed handle and the
	 * null track make repeated calls do nothing.
	 */
	public void release() {
		if (mHandle != 0) {
			native_release(mHandle);
			mHandle = 0;			
		}
		
		if (g_audio_track != null) {
			if (g_audio_track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
				g_audio_track.setPlaybackPositionUpdateListener(null);
				try {
					g_audio_track.flush();
					g_audio_track.stop();
				} catch (IllegalStateException e) {
					LogUtils.e(TAG, e);
				} catch (IllegalArgumentException e) {
				}
			}

			try {
				LogUtils.d(TAG, "AudioTrack release.");
				g_audio_track.release();
			} catch (IllegalStateException e) {
				LogUtils.e(TAG, e);
			}
			g_audio_track = null;
		}
	}

	public void flush() {
		if (g_audio_track != null) {
			try {
				g_audio_track.flush();
			} catch (IllegalStateException e) {
				LogUtils.e(TAG, e);
			} catch (NullPointerException e) {
				LogUtils.e(TAG, e);
			}
		}
	}

	/**
	 * The flag makes the fill thread idle, and the track is paused only if it is not already
	 * paused.
	 */
	public void pause() {
		g_audio_paused = true;
		if (g_audio_track != null
				&& g_audio_track.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
			LogUtils.d(TAG, "AudioTrack pause.");
			g_audio_track.pause();
		}
	}

	public void resume() {
		g_audio_paused = false;
		if (g_audio_track != null
				&& g_audio_track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
			LogUtils.d(TAG, "AudioTrack resume.");
			g_audio_track.play();
		}
	}

    /**
     * Applies the speed at once when the processor exists. Otherwise it is stored for initSonic.
     */
    public void setPlaySpeed(float speed) {
		mSpeed = speed;
		if (mSonic != null) {
			mSonic.setSpeed(mSpeed);
		}
    }

	/**
	 * As AudioFillTask uses it, this returns the number of bytes written into data, or -1 at end
	 * of stream.
	 */
	public native int fillAudioBuffer(byte[] data, int len, long owner);
	public native int native_init();
	public native void native_release(int handle);
	
}
