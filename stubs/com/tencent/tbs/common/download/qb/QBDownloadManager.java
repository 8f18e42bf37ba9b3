/*
 * Stand-in for the host app's browser-app downloader (com.tencent.tbs.common.download.qb.QBDownloadManager):
 * downloads the browser app's package over HTTP from the setting sDownloadUrl into the app's
 * files, resuming a paused download with a Range request, reports to the registered listeners
 * and the download's own listener, and installs the package through an ACTION_VIEW intent. When
 * the package-added broadcast for the browser app comes, it reports the install as finished and
 * starts the launch intent that came with the install.
 *
 * Download status (getDownloadStatus): 0 none, 2 connecting, 4 receiving, 3 failed, 5 paused,
 * 6 complete. Start results: 1 started, -1 app already installed, -2 could not start,
 * -3 already downloading, -4 package already there and handed to the installer.
 */
package com.tencent.tbs.common.download.qb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.common.utils.AppContextHolder;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.IntentUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.tbs.common.stat.TBSStatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBDownloadManager {
	private static final String TAG = "QBDownloadManager";

	/** Address of the browser app's package; system property "qb.download.url" sets its start value. */
	public static volatile String sDownloadUrl = System.getProperty("qb.download.url", "http://localhost:8090/browser.apk");

	private static final String DEFAULT_FILE_NAME = "browser.apk";
	private static final int STATUS_NONE = 0;
	private static final int STATUS_CONNECTING = 2;
	private static final int STATUS_FAILED = 3;
	private static final int STATUS_RECEIVING = 4;
	private static final int STATUS_PAUSED = 5;
	private static final int STATUS_COMPLETE = 6;

	private static QBDownloadManager sInstance;

	private final CopyOnWriteArrayList<QBDownloadListener> mDownloadListeners = new CopyOnWriteArrayList<QBDownloadListener>();
	private final CopyOnWriteArrayList<QBInstallListener> mInstallListeners = new CopyOnWriteArrayList<QBInstallListener>();
	private volatile int mStatus = STATUS_NONE;
	private volatile boolean mPauseRequested;
	private volatile int mProgress;
	private Context mContext;
	private String mFileName = DEFAULT_FILE_NAME;
	private Task mTask;
	private String mKeyInstalled;
	private Intent mLaunchIntent;
	private BroadcastReceiver mInstallReceiver;

	/** One download as it was asked for. */
	private static class Task {
		boolean flag;
		String keyInstalling;
		String keyInstalled;
		QBDownloadListener listener;
		Intent launchIntent;
		Bundle bundle;
	}

	private QBDownloadManager() {
	}

	public static synchronized QBDownloadManager getInstance() {
		if (sInstance == null) {
			sInstance = new QBDownloadManager();
		}
		return sInstance;
	}

	public void registerQBDownloadListener(QBDownloadListener listener) {
		mDownloadListeners.addIfAbsent(listener);
	}

	public void registerQBInstallListener(QBInstallListener listener) {
		mInstallListeners.addIfAbsent(listener);
	}

	public int getDownloadStatus() {
		return mStatus;
	}

	public boolean isQBDownloading() {
		return mStatus == STATUS_CONNECTING || mStatus == STATUS_RECEIVING;
	}

	public boolean isQBDownloaded() {
		File file = getDownloadFile();
		return file != null && file.isFile();
	}

	/** A listener that hands the complete package of the current download to the installer. */
	public QBDownloadListener getDefaultQbDownloadListener(final Context context) {
		return new QBDownloadListener() {
			@Override
			public void onDownloadStart(boolean isHighCurrency) {
			}

			@Override
			public void onDownloadProgress(boolean isHighCurrency, int progress) {
			}

			@Override
			public void onDownloadPause(boolean isHighCurrency, int progress) {
			}

			@Override
			public void onDownloadResume(boolean isHighCurrency, int progress) {
			}

			@Override
			public void onDownloadSucess(boolean isHighCurrency, String path, Bundle bundle) {
				Task task = mTask;
				installDownloadFile(context, task.keyInstalling, task.keyInstalled, task.launchIntent, bundle);
			}

			@Override
			public void onDownloadFailed(boolean isHighCurrency, Bundle bundle) {
			}
		};
	}

	public int startSilentDownload(Context context) {
		return startDownload(context, false, null, null, null, null, null, null);
	}

	public int startDownload(Context context, String keyInstalling, String keyInstalled, String fileName,
			QBDownloadListener listener, Bundle bundle) {
		return startDownload(context, false, keyInstalling, keyInstalled, fileName, listener, null, bundle);
	}

	public int startDownload(Context context, String keyInstalling, String keyInstalled, String fileName,
			QBDownloadListener listener, Intent launchIntent, Bundle bundle) {
		return startDownload(context, false, keyInstalling, keyInstalled, fileName, listener, launchIntent, bundle);
	}

	/**
	 * Starts (or continues) the download; keyInstalling and keyInstalled are statistics keys
	 * counted when the install starts and when it finished, launchIntent is started after it.
	 */
	public synchronized int startDownload(Context context, boolean flag, String keyInstalling, String keyInstalled,
			String fileName, QBDownloadListener listener, Intent launchIntent, Bundle bundle) {
		mContext = context.getApplicationContext();
		try {
			mContext.getPackageManager().getPackageInfo(IntentUtils.BROWSER_PACKAGE, 0);
			return -1;
		} catch (PackageManager.NameNotFoundException e) {
			// not installed: go on
		}
		if (isQBDownloading()) {
			return -3;
		}
		Task task = new Task();
		task.flag = flag;
		task.keyInstalling = keyInstalling;
		task.keyInstalled = keyInstalled;
		task.listener = listener;
		task.launchIntent = launchIntent;
		task.bundle = bundle;
		mTask = task;
		if (!TextUtils.isEmpty(fileName) && !fileName.equals(mFileName)) {
			mFileName = fileName;
			mStatus = STATUS_NONE;
		}
		if (isQBDownloaded()) {
			installDownloadFile(context, keyInstalling, keyInstalled, launchIntent, bundle);
			return -4;
		}
		if (TextUtils.isEmpty(sDownloadUrl)) {
			return -2;
		}
		if (mStatus == STATUS_PAUSED) {
			resumeDownload();
		} else {
			runDownload(task, false);
		}
		return 1;
	}

	/** Paused at once; the download thread stops at its next block and reports the pause. */
	public synchronized void pauseDownload() {
		if (isQBDownloading()) {
			mPauseRequested = true;
			mStatus = STATUS_PAUSED;
		}
	}

	/** Continues a paused download where it stopped; a pause the download thread has not yet taken is withdrawn. */
	public synchronized void resumeDownload() {
		if (mStatus == STATUS_PAUSED && mPauseRequested) {
			mPauseRequested = false;
			mStatus = STATUS_RECEIVING;
		} else if (mStatus == STATUS_PAUSED && mTask != null) {
			runDownload(mTask, true);
		}
	}

	/** On the download thread: true when a pause was asked for; the thread then stops. */
	private synchronized boolean takePause() {
		boolean pause = mPauseRequested;
		mPauseRequested = false;
		return pause;
	}

	/** Deletes the package and any part of it. */
	public synchronized void clearDownloadFile() {
		File file = getDownloadFile();
		if (file == null || isQBDownloading()) {
			return;
		}
		file.delete();
		getPartFile(file).delete();
		mStatus = STATUS_NONE;
		mProgress = 0;
	}

	/** Opens the installer on the package; nothing happens when it is not there. */
	public synchronized void installDownloadFile(Context context, String keyInstalling, String keyInstalled,
			Intent launchIntent, Bundle bundle) {
		File file = getDownloadFile();
		if (file == null || !file.isFile()) {
			LogUtils.d(TAG, "installDownloadFile: no package");
			return;
		}
		mKeyInstalled = keyInstalled;
		mLaunchIntent = launchIntent;
		listenForInstall(context.getApplicationContext());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			LogUtils.e(TAG, e);
			return;
		}
		if (!TextUtils.isEmpty(keyInstalling)) {
			TBSStatManager.getInstance().userBehaviorStatistics(keyInstalling);
		}
		for (QBInstallListener listener : mInstallListeners) {
			listener.onInstalling();
		}
	}

	private void listenForInstall(Context context) {
		if (mInstallReceiver != null) {
			return;
		}
		mInstallReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Uri data = intent.getData();
				if (data != null && IntentUtils.BROWSER_PACKAGE.equals(data.getSchemeSpecificPart())) {
					onInstalled(context);
				}
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		context.registerReceiver(mInstallReceiver, filter);
	}

	private void onInstalled(Context context) {
		Intent launchIntent;
		String keyInstalled;
		synchronized (this) {
			launchIntent = mLaunchIntent;
			keyInstalled = mKeyInstalled;
			mLaunchIntent = null;
			mKeyInstalled = null;
		}
		LogUtils.d(TAG, "browser app installed");
		if (!TextUtils.isEmpty(keyInstalled)) {
			TBSStatManager.getInstance().userBehaviorStatistics(keyInstalled);
		}
		for (QBInstallListener listener : mInstallListeners) {
			listener.onInstallFinished();
		}
		if (launchIntent != null) {
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(launchIntent);
			} catch (Exception e) {
				LogUtils.e(TAG, e);
			}
		}
	}

	private File getDownloadFile() {
		Context context = mContext != null ? mContext : AppContextHolder.getAppContext();
		if (context == null) {
			return null;
		}
		File dir = context.getExternalFilesDir(null);
		return new File(dir != null ? dir : context.getFilesDir(), mFileName);
	}

	private static File getPartFile(File file) {
		return new File(file.getPath() + ".part");
	}

	private List<QBDownloadListener> listenersOf(Task task) {
		ArrayList<QBDownloadListener> listeners = new ArrayList<QBDownloadListener>(mDownloadListeners);
		if (task.listener != null && !listeners.contains(task.listener)) {
			listeners.add(task.listener);
		}
		return listeners;
	}

	private void runDownload(final Task task, final boolean resume) {
		mStatus = STATUS_CONNECTING;
		mPauseRequested = false;
		final File file = getDownloadFile();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(task, file, resume);
			}
		}, "browser-app-download").start();
	}

	private void download(Task task, File file, boolean resume) {
		for (QBDownloadListener listener : listenersOf(task)) {
			if (resume) {
				listener.onDownloadResume(task.flag, mProgress);
			} else {
				listener.onDownloadStart(task.flag);
			}
		}
		File part = getPartFile(file);
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			long done = resume ? part.length() : 0;
			connection = (HttpURLConnection) new URL(sDownloadUrl).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (done > 0) {
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int status = connection.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				done = 0;
			} else if (status != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP status " + status);
			}
			long length = connection.getContentLengthLong();
			long total = length < 0 ? -1 : done + length;
			in = connection.getInputStream();
			file.getParentFile().mkdirs();
			out = new FileOutputStream(part, done > 0);
			synchronized (this) {
				if (!mPauseRequested) {
					mStatus = STATUS_RECEIVING;
				}
			}
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				if (takePause()) {
					for (QBDownloadListener listener : listenersOf(task)) {
						listener.onDownloadPause(task.flag, mProgress);
					}
					return;
				}
				out.write(buffer, 0, n);
				done += n;
				int progress = total > 0 ? (int) (done * 100 / total) : 0;
				if (progress != mProgress) {
					mProgress = progress;
					for (QBDownloadListener listener : listenersOf(task)) {
						listener.onDownloadProgress(task.flag, progress);
					}
				}
			}
			out.close();
			if (!part.renameTo(file)) {
				throw new IOException("cannot move " + part + " to " + file);
			}
			mProgress = 100;
			mStatus = STATUS_COMPLETE;
		} catch (IOException e) {
			LogUtils.d(TAG, "download failed: " + e);
			mStatus = STATUS_FAILED;
			for (QBDownloadListener listener : listenersOf(task)) {
				listener.onDownloadFailed(task.flag, task.bundle);
			}
			return;
		} finally {
			FileUtils.closeQuietly(in);
			FileUtils.closeQuietly(out);
			if (connection != null) {
				connection.disconnect();
			}
		}
		LogUtils.d(TAG, "downloaded " + file);
		for (QBDownloadListener listener : listenersOf(task)) {
			listener.onDownloadSucess(task.flag, file.getPath(), task.bundle);
		}
	}
}
