package com.tencent.mtt.video.internal.media;

import java.util.Arrays;

/**
 * Changes the speed of 16-bit little-endian PCM without changing its pitch, by waveform
 * similarity overlap-add: the input is cut into segments taken speed times further apart than
 * they are laid down, and each segment is joined to the last where the two waveforms match best,
 * with a short cross-fade. Pitch is then moved by resampling (pitch and rate), and the volume
 * applied. At speed 2 the output has half the input's samples, at 0.5 twice as many.
 */
public class AudioSpeedProcessor {

	private final int channels;
	// frames laid down per segment, cross-faded between segments, and searched for the join
	private final int segment;
	private final int overlap;
	private final int seekWindow;

	private float speed = 1.0f;
	private float pitch = 1.0f;
	private float rate = 1.0f;
	private float volume = 1.0f;
	// pitch is always moved by resampling here, so this is only kept
	private boolean chordPitch = false;
	// 0 searches every second offset for the join, above 0 every offset
	private int quality = 0;

	private final Pcm input;
	private final Pcm stretched;
	private final Pcm output;
	// the tail of the last segment, waiting to be cross-faded into the next
	private final short[] tail;
	private boolean hasTail = false;
	private double skipRemainder = 0;
	private double resamplePos = 0;
	// output frames the input so far should give, and those given, for flush
	private double expectedFrames = 0;
	private long producedFrames = 0;

	public AudioSpeedProcessor(int sampleRate, int channels) {
		this.channels = Math.max(1, channels);
		segment = Math.max(16, sampleRate * 40 / 1000);
		overlap = segment / 4;
		seekWindow = Math.max(2, sampleRate * 15 / 1000);
		input = new Pcm(this.channels);
		stretched = new Pcm(this.channels);
		output = new Pcm(this.channels);
		tail = new short[overlap * this.channels];
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getSpeed() {
		return speed;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	/** Plays faster or slower with the pitch moving along, as a changed sample rate does. */
	public void setRate(float rate) {
		this.rate = rate;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public void setChordPitch(boolean chordPitch) {
		this.chordPitch = chordPitch;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	/** Takes length bytes of interleaved samples. */
	public void writeBytes(byte[] buffer, int length) {
		int frames = length / (2 * channels);
		input.ensure(frames);
		int base = input.frames * channels;
		for (int i = 0; i < frames * channels; i++) {
			input.data[base + i] = (short) ((buffer[2 * i] & 0xFF) | (buffer[2 * i + 1] << 8));
		}
		input.frames += frames;
		expectedFrames += frames / ((double) clamp(speed) * clamp(rate));
		process();
	}

	/** Copies up to maxLength bytes of processed samples into buffer; returns the count, 0 when none. */
	public int readBytes(byte[] buffer, int maxLength) {
		int frames = Math.min(output.frames, maxLength / (2 * channels));
		for (int i = 0; i < frames * channels; i++) {
			short s = output.data[i];
			buffer[2 * i] = (byte) s;
			buffer[2 * i + 1] = (byte) (s >> 8);
		}
		output.drop(frames);
		return frames * 2 * channels;
	}

	/**
	 * Pushes the input held back for the next join through, so the output gets what the input
	 * so far should give, and starts a new stream.
	 */
	public void flush() {
		long target = Math.round(expectedFrames);
		int pad = seekWindow + segment + (int) Math.ceil(clamp(speed / pitch) * (segment - overlap)) + 2;
		for (int i = 0; i < 64 && producedFrames < target; i++) {
			input.ensure(pad);
			Arrays.fill(input.data, input.frames * channels, (input.frames + pad) * channels, (short) 0);
			input.frames += pad;
			process();
		}
		if (producedFrames > target) {
			output.frames -= (int) Math.min(producedFrames - target, output.frames);
		}
		input.frames = 0;
		stretched.frames = 0;
		hasTail = false;
		skipRemainder = 0;
		resamplePos = 0;
		expectedFrames = 0;
		producedFrames = 0;
	}

	private static float clamp(float value) {
		return Math.max(0.1f, Math.min(10f, value));
	}

	private void process() {
		float tempo = clamp(speed / pitch);
		if (Math.abs(tempo - 1.0f) < 0.0001f) {
			if (hasTail) {
				stretched.append(tail, 0, overlap);
				hasTail = false;
			}
			stretched.append(input.data, 0, input.frames);
			input.frames = 0;
		} else {
			stretch(tempo);
		}
		resample(clamp(pitch * rate));
	}

	private void stretch(float tempo) {
		int laid = segment - overlap;
		while (true) {
			double advance = tempo * laid + skipRemainder;
			int skip = (int) advance;
			if (input.frames < Math.max(seekWindow + segment, skip)) {
				return;
			}
			int offset = 0;
			if (hasTail) {
				offset = bestOffset();
				stretched.ensure(overlap);
				int base = stretched.frames * channels;
				int from = offset * channels;
				for (int k = 0; k < overlap; k++) {
					for (int c = 0; c < channels; c++) {
						int i = k * channels + c;
						stretched.data[base + i] = (short) ((tail[i] * (overlap - k) + input.data[from + i] * k) / overlap);
					}
				}
				stretched.frames += overlap;
				stretched.append(input.data, (offset + overlap) * channels, laid - overlap);
			} else {
				stretched.append(input.data, 0, laid);
			}
			System.arraycopy(input.data, (offset + laid) * channels, tail, 0, overlap * channels);
			hasTail = true;
			skipRemainder = advance - skip;
			input.drop(skip);
		}
	}

	// the offset within the seek window where the input is most like the tail
	private int bestOffset() {
		int step = quality > 0 ? 1 : 2;
		int best = 0;
		double bestScore = -Double.MAX_VALUE;
		for (int offset = 0; offset < seekWindow; offset += step) {
			long corr = 0;
			long energy = 1;
			int from = offset * channels;
			for (int i = 0; i < overlap * channels; i++) {
				int s = input.data[from + i];
				corr += tail[i] * s;
				energy += s * s;
			}
			double score = corr / Math.sqrt(energy);
			if (score > bestScore) {
				bestScore = score;
				best = offset;
			}
		}
		return best;
	}

	private void resample(float ratio) {
		if (Math.abs(ratio - 1.0f) < 0.0001f) {
			emit(stretched.data, stretched.frames);
			stretched.frames = 0;
			return;
		}
		int frames = 0;
		short[] out = new short[(int) ((stretched.frames - resamplePos) / ratio + 2) * channels];
		while (resamplePos + 1 < stretched.frames) {
			int i = (int) resamplePos;
			double f = resamplePos - i;
			for (int c = 0; c < channels; c++) {
				int a = stretched.data[i * channels + c];
				int b = stretched.data[(i + 1) * channels + c];
				out[frames * channels + c] = (short) (a + (b - a) * f);
			}
			frames++;
			resamplePos += ratio;
		}
		int used = Math.min((int) resamplePos, stretched.frames);
		stretched.drop(used);
		resamplePos -= used;
		emit(out, frames);
	}

	private void emit(short[] samples, int frames) {
		output.ensure(frames);
		int base = output.frames * channels;
		for (int i = 0; i < frames * channels; i++) {
			int s = Math.round(samples[i] * volume);
			output.data[base + i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, s));
		}
		output.frames += frames;
		producedFrames += frames;
	}

	/** Interleaved samples with a count of frames, taken from the front. */
	private static final class Pcm {
		final int channels;
		short[] data = new short[8192];
		int frames = 0;

		Pcm(int channels) {
			this.channels = channels;
		}

		void ensure(int more) {
			int need = (frames + more) * channels;
			if (need > data.length) {
				data = Arrays.copyOf(data, Math.max(need, data.length * 2));
			}
		}

		void append(short[] src, int fromSample, int count) {
			ensure(count);
			System.arraycopy(src, fromSample, data, frames * channels, count * channels);
			frames += count;
		}

		void drop(int count) {
			System.arraycopy(data, count * channels, data, 0, (frames - count) * channels);
			frames -= count;
		}
	}
}
