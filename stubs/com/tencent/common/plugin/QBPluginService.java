/*
 * Stand-in for the host app's plug-in service, which downloads, installs and hands out the
 * plug-in packages a module asks for. Its source is a setting: the system property
 * "qb.plugin.source", a folder or an http(s) address holding <package>.zip and, optionally,
 * <package>.properties describing the package (version, md5, size, ext). A request downloads the
 * zip with progress reports, checks its md5 when one is given, and unzips it into the package's
 * install folder under the app's files. This stand-in ships no package: one its source lacks
 * fails as a failed download does (at once when no source is set), and so does the decoder
 * plug-in, whose native libraries can't be had here.
 */
package com.tencent.common.plugin;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class QBPluginService {
	private static final String TAG = "QBPluginService";

	/** The setting that names the folder or address packages are fetched from. */
	public static final String SOURCE_PROPERTY = "qb.plugin.source";

	/** States told through onPluginStateChanged: queued, started, done (either way), stopped. */
	public static final int STATE_QUEUED = 0;
	public static final int STATE_STARTED = 1;
	public static final int STATE_DONE = 2;
	public static final int STATE_STOPPED = 3;

	/** isPluginNeedDownload: installed and current, or a download is needed first. */
	public static final int NO_DOWNLOAD = 0;
	public static final int NEED_DOWNLOAD = 3;

	/** onPrepareFinished gives 0, or 1 with one of these codes. */
	public static final int RESULT_FAILED = 1;
	public static final int ERROR_NO_SOURCE = 1;
	public static final int ERROR_NOT_FOUND = 2;
	public static final int ERROR_IO = 3;
	public static final int ERROR_MD5 = 4;

	private static final String INSTALLED = ".plugin.properties";

	/** Told of one package's progress, on the service's worker thread. */
	public interface Listener {
		/** A download is about to start. */
		void onPrepareStart(String packageName);

		void onDownloadStart(String packageName, int totalBytes);

		void onDownloadProgress(String packageName, int bytes, int totalBytes);

		/** The package is installed (result 0, info has its folders) or could not be (no info). */
		void onPrepareFinished(String packageName, QBPluginItemInfo info, int result, int errorCode);

		void onPluginStateChanged(String packageName, int state);
	}

	private static QBPluginService sInstance;

	private final Context mContext;
	private final File mRoot;
	private final ExecutorService mExecutor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, TAG);
		t.setDaemon(true);
		return t;
	});
	private final Map<String, Set<Listener>> mListeners = new HashMap<>();
	private final Map<String, Task> mTasks = new HashMap<>();
	// descriptions read from the source, by address
	private final Map<String, Properties> mDescriptions = new HashMap<>();

	private QBPluginService(Context context) {
		mContext = context;
		mRoot = new File(context.getFilesDir(), "qbplugins");
	}

	/** The service of the app the context belongs to. */
	public static synchronized QBPluginService getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new QBPluginService(app);
		}
		return sInstance;
	}

	/**
	 * What is known of the package: from its install folder once installed, else from its
	 * description at the source; null when neither has it. The folders are set once installed.
	 */
	public QBPluginItemInfo getPluginInfo(String packageName, int type) throws RemoteException {
		File dir = new File(mRoot, packageName);
		Properties props = readInstalled(dir);
		boolean installed = props != null;
		if (!installed) {
			props = describe(packageName);
		}
		if (props == null) {
			return null;
		}
		QBPluginItemInfo info = new QBPluginItemInfo();
		info.mPackageName = packageName;
		info.mVersion = props.getProperty("version");
		info.mMd5 = props.getProperty("md5");
		info.mPackageSize = props.getProperty("size");
		info.mExt = props.getProperty("ext", "");
		if (installed) {
			info.mInstallDir = dir.getAbsolutePath();
			info.mUnzipDir = info.mInstallDir;
		}
		return info;
	}

	/**
	 * NEED_DOWNLOAD when the package is not installed or the source describes another version,
	 * else NO_DOWNLOAD. checkType 1 asks about using the package now.
	 */
	public int isPluginNeedDownload(String packageName, int checkType, int type) {
		Properties installed = readInstalled(new File(mRoot, packageName));
		if (installed == null) {
			return NEED_DOWNLOAD;
		}
		Properties source = describe(packageName);
		String version = source != null ? source.getProperty("version") : null;
		return version != null && !version.equals(installed.getProperty("version")) ? NEED_DOWNLOAD : NO_DOWNLOAD;
	}

	/**
	 * Adds the listener and, unless the package's task runs already, starts one: it downloads and
	 * installs the package if needed and then reports onPrepareFinished. userConfirmed tells that
	 * the user agreed to the download; this stand-in holds no download back, so it is not needed.
	 */
	public void requestPlugin(String packageName, int type, Listener listener, boolean userConfirmed) {
		Task task;
		synchronized (this) {
			if (listener != null) {
				listenersOf(packageName).add(listener);
			}
			if (mTasks.containsKey(packageName)) {
				return;
			}
			task = new Task(packageName, type);
			mTasks.put(packageName, task);
		}
		notifyState(packageName, STATE_QUEUED);
		// with no source there is nothing to fetch: the request is answered at once, on the caller's thread
		if (TextUtils.isEmpty(System.getProperty(SOURCE_PROPERTY, ""))) {
			task.run();
		} else {
			mExecutor.execute(task);
		}
	}

	/** Stops the package's running task, if any; its listeners are told STATE_STOPPED. */
	public void stopPluginTask(String packageName, int type) {
		Task task;
		synchronized (this) {
			task = mTasks.remove(packageName);
		}
		if (task != null) {
			task.stopped = true;
			notifyState(packageName, STATE_STOPPED);
		}
	}

	public synchronized void removePluginListner(String packageName, int type, Listener listener) {
		listenersOf(packageName).remove(listener);
	}

	private synchronized Set<Listener> listenersOf(String packageName) {
		Set<Listener> set = mListeners.get(packageName);
		if (set == null) {
			set = new CopyOnWriteArraySet<>();
			mListeners.put(packageName, set);
		}
		return set;
	}

	private void notifyState(String packageName, int state) {
		for (Listener l : listenersOf(packageName)) {
			l.onPluginStateChanged(packageName, state);
		}
	}

	// the address of a file at the source, or null when no source is set
	private static URL sourceUrl(String name) throws IOException {
		String source = System.getProperty(SOURCE_PROPERTY, "");
		if (TextUtils.isEmpty(source)) {
			return null;
		}
		if (source.contains("://")) {
			return new URL(source.endsWith("/") ? source + name : source + "/" + name);
		}
		return new File(source, name).toURI().toURL();
	}

	private Properties describe(String packageName) {
		try {
			URL url = sourceUrl(packageName + ".properties");
			if (url == null) {
				return null;
			}
			synchronized (mDescriptions) {
				Properties props = mDescriptions.get(url.toString());
				if (props == null) {
					props = load(url.openStream());
					mDescriptions.put(url.toString(), props);
				}
				return props;
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static Properties readInstalled(File dir) {
		try {
			return load(new FileInputStream(new File(dir, INSTALLED)));
		} catch (IOException e) {
			return null;
		}
	}

	private static Properties load(InputStream in) throws IOException {
		try {
			Properties props = new Properties();
			props.load(in);
			return props;
		} finally {
			FileUtils.closeQuietly(in);
		}
	}

	private final class Task implements Runnable {
		final String packageName;
		final int type;
		volatile boolean stopped = false;

		Task(String packageName, int type) {
			this.packageName = packageName;
			this.type = type;
		}

		@Override
		public void run() {
			notifyState(packageName, STATE_STARTED);
			int error = 0;
			if (isPluginNeedDownload(packageName, 1, type) != NO_DOWNLOAD) {
				for (Listener l : listenersOf(packageName)) {
					l.onPrepareStart(packageName);
				}
				error = install();
			}
			synchronized (QBPluginService.this) {
				if (stopped) {
					return;
				}
				mTasks.remove(packageName);
			}
			LogUtils.d(TAG, packageName + " prepared, error " + error);
			notifyState(packageName, STATE_DONE);
			QBPluginItemInfo info = null;
			try {
				info = error == 0 ? getPluginInfo(packageName, type) : null;
			} catch (RemoteException e) {
				LogUtils.e(TAG, e);
			}
			for (Listener l : listenersOf(packageName)) {
				l.onPrepareFinished(packageName, info, error == 0 ? 0 : RESULT_FAILED, error);
			}
		}

		// downloads, checks and unzips the package; 0 or an error code
		private int install() {
			File part = new File(mRoot, packageName + ".zip.part");
			try {
				URL url = sourceUrl(packageName + ".zip");
				if (url == null) {
					return ERROR_NO_SOURCE;
				}
				Properties props = describe(packageName);
				props = props != null ? (Properties) props.clone() : new Properties();
				mRoot.mkdirs();
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				URLConnection conn = url.openConnection();
				int total = (int) conn.getContentLengthLong();
				int done = 0;
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
					for (Listener l : listenersOf(packageName)) {
						l.onDownloadStart(packageName, total);
					}
					byte[] buf = new byte[64 * 1024];
					int n;
					while ((n = in.read(buf)) > 0 && !stopped) {
						out.write(buf, 0, n);
						md5.update(buf, 0, n);
						done += n;
						for (Listener l : listenersOf(packageName)) {
							l.onDownloadProgress(packageName, done, total);
						}
					}
				}
				if (stopped) {
					return ERROR_IO;
				}
				String hex = toHex(md5.digest());
				String expected = props.getProperty("md5");
				if (!TextUtils.isEmpty(expected) && !expected.equalsIgnoreCase(hex)) {
					return ERROR_MD5;
				}
				File dir = new File(mRoot, packageName);
				unzip(part, dir);
				props.setProperty("md5", hex);
				props.setProperty("size", String.valueOf(done));
				try (OutputStream out = new FileOutputStream(new File(dir, INSTALLED))) {
					props.store(out, packageName);
				}
				return 0;
			} catch (FileNotFoundException e) {
				LogUtils.d(TAG, packageName + " not at the source: " + e.getMessage());
				return ERROR_NOT_FOUND;
			} catch (IOException | NoSuchAlgorithmException e) {
				LogUtils.e(TAG, e);
				return ERROR_IO;
			} finally {
				part.delete();
			}
		}
	}

	// replaces what dir held with the zip's entries
	private static void unzip(File zip, File dir) throws IOException {
		deleteTree(dir);
		dir.mkdirs();
		String top = dir.getCanonicalPath() + File.separator;
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(dir, entry.getName());
				if (!file.getCanonicalPath().startsWith(top)) {
					throw new IOException("entry outside the package: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file)) {
					in.transferTo(out);
				}
			}
		}
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}
}
