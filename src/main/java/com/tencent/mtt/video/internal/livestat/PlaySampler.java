/*
 * Derives a download rate from the byte count the player reports and accumulates the time the
 * player spends playing. start() takes a first byte sample and queues message 1 on the handler two
 * seconds later unless one is already pending. Each later sample divides the byte delta by the
 * elapsed milliseconds. getValue serves key 21 from the play-time snapshot, key 22 from the rate,
 * and passes any other key to the player's data. reset() drops the queued message and returns
 * every sampling field to its starting value.
 */
package com.tencent.mtt.video.internal.livestat;

import android.os.Handler;

import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.video.internal.engine.VideoSettings;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;

public class PlaySampler {
	private H5VideoPlayer player;
    private long lastSampleTime = -1;
    private long lastAccumTime = -1;

    private long accumulatedTime = 0;
    private long accumulatedSnapshot = 0;

    private int speed = -1;
    private int lastByteCount = 0;

    Handler sampleHandler = null;
    int sampleInterval = 60000;

    private int pendingValue = -1;

    public PlaySampler(H5VideoPlayer player) {
        this.player = player;
        // The configured setting replaces the 60000 default only when it is present.
        sampleInterval = VideoSettings.getInstance().getInt("WDP_SAMPLE_INTERVAL", sampleInterval);
        sampleHandler = new SampleHandler(this);
    }

    public void start() {
        sampleSpeed();
        if (!sampleHandler.hasMessages(1)) {
            sampleHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    public int getValue(int key) {
        int value = 0;
        switch (key) {
            case 21:
                value = (int) accumulatedSnapshot;
                break;
            case 22:
                // No rate exists yet but a first sample does, for example right after start(), so
                // a second sample is taken now to produce one.
                if (speed <= 0 && lastSampleTime > 0) {
                    sampleSpeed();
                }
                value = speed;
                break;
            default:
                value = StringUtils.parseInt(this.player.getData(key), 0);
                break;
        }

        return value;
    }

    /**
     * While playing, the elapsed time is folded into the snapshot and the running total is zeroed.
     * When paused, clearing the timestamp keeps the paused gap out of the next accumulation.
     */
    final void flushPlayTime() {
        if (this.player.isPlaying()) {
            accumulatePlayTime();
            sampleSpeed();
            accumulatedTime = 0;
        } else {
            lastAccumTime = -1;
        }
    }

    private void accumulatePlayTime() {
        if (this.player.isPlaying()) {
            long now = System.currentTimeMillis();
            // The first call after a reset only records the timestamp.
            if (lastAccumTime > 0) {
                accumulatedTime += now - lastAccumTime;
            }
            lastAccumTime = now;
            accumulatedSnapshot = accumulatedTime;
        }
    }

    private void sampleSpeed() {
        int bytes = readByteCount();
        long now = System.currentTimeMillis();

        int timeout = 0;

        // Example: 500000 more bytes over 2000 ms gives 250000 bytes per second. The timeout > 0
        // check skips two samples taken in the same millisecond.
        if (lastSampleTime > 0) {
            timeout = (int) (now - lastSampleTime);
            if (timeout > 0) {
                speed = (int) ((bytes - lastByteCount) * 1000L / timeout);
            }
        }

        lastByteCount = bytes;
        lastSampleTime = now;

    }

    private int readByteCount() {
        // Falling back to the last count makes an unreadable value yield a zero delta rather than
        // a negative one.
        return StringUtils.parseInt(this.player.getData(8), lastByteCount);
    }

    public void reset() {
        sampleHandler.removeMessages(1);
        pendingValue = -1;
        lastAccumTime = -1;
        accumulatedTime = 0;
        accumulatedSnapshot = accumulatedTime;
        speed = -1;
        lastByteCount = 0;
        lastSampleTime = -1;
    }
}
