/*
 * Copies the first maxSize bytes of a URL's response into a file on a worker thread that start()
 * launches. The worker loop and the control methods share paused and stopped under the object's
 * monitor: pause wakes a waiting loop, and stop ends it at its next check. stop and finish
 * together make sure that, once stopped, whichever of them runs last deletes the file.
 */
package com.tencent.mtt.video.internal.cache;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * Reads the start of a video, up to maxSize bytes, into a cache file on a thread of its own. It
 * can be paused and resumed; a stopped task deletes what it wrote.
 */
public class VideoCacheTask implements Runnable {
	private static final String TAG = "VideoCacheTask";

	final String url;
	final Map<String, String> headers;
	final File file;
	final long maxSize;
	private boolean paused = false;
	private boolean done = false;
	private volatile boolean stopped = false;
	/**
	 * Written only by the worker; volatile so that getCachedSize on another thread sees the
	 * progress.
	 */
	private volatile long cachedSize = 0;

	public VideoCacheTask(String url, Map<String, String> headers, File file, long maxSize) {
		this.url = url;
		this.headers = headers;
		this.file = file;
		this.maxSize = maxSize;
	}

	public void start() {
		new Thread(this, TAG).start();
	}

	public synchronized void pause(boolean pause) {
		LogUtils.d(TAG, "pause(" + pause + "): " + url);
		paused = pause;
		notifyAll();
	}

	public synchronized void stop() {
		stopped = true;
		// If the worker has already run finish, it passed its stopped check before this stop, so
		// the file must be removed here; otherwise finish deletes it when the worker exits.
		if (done) {
			file.delete();
		}
		notifyAll();
	}

	public boolean isStopped() {
		return stopped;
	}

	public String getUrl() {
		return url;
	}

	public long getCachedSize() {
		return cachedSize;
	}

	/** Waits while paused; false once stopped. */
	private synchronized boolean waitIfPaused() throws InterruptedException {
		while (paused && !stopped) {
			wait();
		}
		return !stopped;
	}

	private synchronized void finish() {
		done = true;
		if (stopped) {
			file.delete();
		}
	}

	@Override
	public void run() {
		InputStream in = null;
		OutputStream out = null;
		try {
			URLConnection conn = new URL(url).openConnection();
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			in = conn.getInputStream();
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			while (waitIfPaused() && cachedSize < maxSize) {
				// The read is capped at the bytes still allowed, e.g. maxSize 10000 reads 8192 and
				// then at most 1808. The loop ends when cachedSize reaches maxSize or at end of
				// stream.
				int n = in.read(buffer, 0, (int) Math.min(buffer.length, maxSize - cachedSize));
				if (n < 0) {
					break;
				}
				out.write(buffer, 0, n);
				cachedSize += n;
			}
			LogUtils.d(TAG, "cached " + cachedSize + " bytes of " + url);
		} catch (IOException e) {
			LogUtils.d(TAG, "cache failed: " + url + ", " + e);
		} catch (InterruptedException e) {
			// An interrupt while waiting counts as a stop, so finish deletes the partial file.
			stopped = true;
		} finally {
			FileUtils.closeQuietly(in);
			FileUtils.closeQuietly(out);
			finish();
		}
	}
}
