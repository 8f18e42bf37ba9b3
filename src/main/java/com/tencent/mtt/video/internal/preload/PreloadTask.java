package com.tencent.mtt.video.internal.preload;

import com.tencent.mtt.video.internal.cache.VideoCacheTask;

import java.io.File;
import java.util.Map;

/**
 * The preload of a video that is likely to play next: its first PRELOAD_SIZE bytes.
 */
public class PreloadTask extends VideoCacheTask {
	static final long PRELOAD_SIZE = 1024 * 1024;

	PreloadTask(String url, Map<String, String> headers, File file) {
		super(url, headers, file, PRELOAD_SIZE);
	}
}
