/*
 * Stand-in for the host app's file helper (com.tencent.common.utils.FileUtils).
 */
package com.tencent.common.utils;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	private static final String TAG = "FileUtils";

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/** Copies the files and folders under src into dst, making dst where missing. */
	public static void copyFolder(String src, String dst) {
		File from = new File(src);
		File to = new File(dst);
		if (from.isDirectory()) {
			to.mkdirs();
			String[] names = from.list();
			if (names != null) {
				for (String name : names) {
					copyFolder(new File(from, name).getPath(), new File(to, name).getPath());
				}
			}
			return;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			in.transferTo(out);
		} catch (IOException e) {
			LogUtils.e(TAG, e);
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/** The extension after the last dot of the file name, lower case; null when there is none. */
	public static String getFileExt(String path) {
		if (path == null) {
			return null;
		}
		int end = path.length();
		for (char c : new char[] { '?', '#' }) {
			int at = path.indexOf(c);
			if (at >= 0 && at < end) {
				end = at;
			}
		}
		String name = path.substring(path.lastIndexOf('/', end - 1) + 1, end);
		int dot = name.lastIndexOf('.');
		return dot < 0 || dot == name.length() - 1 ? null : name.substring(dot + 1).toLowerCase();
	}

	/** The shared storage folder that other apps can read. */
	public static File getPublicFilesDir() {
		return Environment.getExternalStorageDirectory();
	}

	/** True for a file path or a file: URL. */
	public static boolean isLocalFile(String url) {
		return url != null && (url.startsWith("/") || url.regionMatches(true, 0, "file:", 0, 5));
	}

	/** Opens the file for writing; null when it is a folder or can't be opened. */
	public static FileOutputStream openOutputStream(File file) {
		if (file.isDirectory() || (file.exists() && !file.canWrite())) {
			return null;
		}
		try {
			return new FileOutputStream(file);
		} catch (IOException e) {
			LogUtils.e(TAG, e);
			return null;
		}
	}
}
