/*
 * Checks that the speed processor changes length without changing pitch. process builds two
 * seconds of a stereo 16-bit tone and writes it to the processor in 4096-byte chunks, draining the
 * output after each write; it then flushes and drains the rest. The test compares the output
 * length at speeds 2 and 0.5 with half and double the input. It measures pitch by counting zero
 * crossings.
 */
package com.tencent.mtt.video.internal.media;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class AudioSpeedProcessorTest {
	private static final int RATE = 44100;
	private static final int CHANNELS = 2;

	/** Two seconds of a 440 Hz stereo tone, fed and drained in chunks as AudioTrackCallBack does. */
	private static short[] process(float speed) {
		// 2 * 44100 = 88200 frames, so in holds 88200 * 2 channels * 2 bytes = 352800 bytes.
		int frames = 2 * RATE;
		byte[] in = new byte[frames * CHANNELS * 2];
		for (int i = 0; i < frames * CHANNELS; i++) {
			// i / CHANNELS is the frame index, so the left and right samples of a frame are equal.
			short s = (short) (10000 * Math.sin(2 * Math.PI * 440 * (i / CHANNELS) / RATE));
			// Each sample is stored little-endian, low byte first.
			in[2 * i] = (byte) s;
			in[2 * i + 1] = (byte) (s >> 8);
		}
		AudioSpeedProcessor processor = new AudioSpeedProcessor(RATE, CHANNELS);
		processor.setSpeed(speed);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		byte[] buffer = new byte[8192];
		for (int off = 0; off < in.length; off += chunk.length) {
			// 352800 = 86 * 4096 + 544, so the last write passes n = 544 and the stale bytes after
			// it in chunk are not read.
			int n = Math.min(chunk.length, in.length - off);
			System.arraycopy(in, off, chunk, 0, n);
			processor.writeBytes(chunk, n);
			for (int r; (r = processor.readBytes(buffer, buffer.length)) > 0;) {
				out.write(buffer, 0, r);
			}
		}
		processor.flush();
		for (int r; (r = processor.readBytes(buffer, buffer.length)) > 0;) {
			out.write(buffer, 0, r);
		}
		byte[] bytes = out.toByteArray();
		short[] samples = new short[bytes.length / 2];
		for (int i = 0; i < samples.length; i++) {
			// The low byte is masked with 0xFF to stop sign extension; the high byte keeps its
			// sign and so gives the sample's sign.
			samples[i] = (short) ((bytes[2 * i] & 0xFF) | (bytes[2 * i + 1] << 8));
		}
		return samples;
	}

	/** Sign changes of the left channel per second of output: twice the tone's pitch. */
	private static double crossingsPerSecond(short[] samples) {
		int crossings = 0;
		for (int i = CHANNELS; i < samples.length; i += CHANNELS) {
			if ((samples[i - CHANNELS] < 0) != (samples[i] < 0)) {
				crossings++;
			}
		}
		// samples.length / CHANNELS / RATE is the output's length in seconds. A 440 Hz tone
		// crosses zero 880 times a second.
		return crossings * (double) RATE * CHANNELS / samples.length;
	}

	@Test
	public void speedTwoHalvesAndSpeedHalfDoublesTheSamplesAtTheSamePitch() {
		int in = 2 * RATE * CHANNELS;
		short[] fast = process(2.0f);
		short[] slow = process(0.5f);
		// in = 176400 shorts and the tolerance in / 200 = 882, so speed 2 must give 88200 ± 882
		// shorts and speed 0.5 must give 352800 ± 882.
		assertEquals(in / 2, fast.length, in / 200);
		assertEquals(in * 2, slow.length, in / 200);
		assertEquals(880, crossingsPerSecond(fast), 880 * 0.05);
		assertEquals(880, crossingsPerSecond(slow), 880 * 0.05);
	}
}
