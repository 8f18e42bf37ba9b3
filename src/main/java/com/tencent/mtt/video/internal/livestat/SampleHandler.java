package com.tencent.mtt.video.internal.livestat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Timer of PlaySampler on the main thread: message 1 flushes the play time and the download speed,
 * then comes again after the sampler's interval until PlaySampler.reset() removes it.
 */
class SampleHandler extends Handler {
	private final PlaySampler mSampler;

	SampleHandler(PlaySampler sampler) {
		super(Looper.getMainLooper());
		mSampler = sampler;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				mSampler.flushPlayTime();
				sendEmptyMessageDelayed(1, mSampler.sampleInterval);
				break;
		}
	}
}
