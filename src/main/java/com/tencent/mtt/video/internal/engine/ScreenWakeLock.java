/*
 * Keeps the screen on while at least one registered user object is present; users are kept in a
 * list without duplicates. The first add sets FLAG_KEEP_SCREEN_ON on the given activity's window
 * and, if WAKE_LOCK is granted, takes a bright screen wake lock. Removing the last user clears the
 * flag, unless the window had it beforehand, and releases the lock.
 */
package com.tencent.mtt.video.internal.engine;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.view.WindowManager;

import com.tencent.common.utils.LogUtils;

import java.util.ArrayList;

public class ScreenWakeLock {

	ArrayList<Object> users = new ArrayList<Object>();

	private PowerManager powerManager;

	/**
	 * Result of checking WAKE_LOCK for this package, taken once in the constructor and compared in
	 * createWakeLock.
	 */
	private int wakeLockPermission;

	private static volatile ScreenWakeLock instance;

	PowerManager.WakeLock wakeLock = null;

	/**
	 * Null means no acquire has yet recorded the window's prior flag state. It is set on the first
	 * acquire with an activity and reset on release.
	 */
	private Boolean originalKeepScreenOn = null;

	private ScreenWakeLock(Context context) {
		powerManager = (PowerManager) context.getApplicationContext()
				.getSystemService(Context.POWER_SERVICE);
		try {
			wakeLockPermission = context.getPackageManager().checkPermission(
					android.Manifest.permission.WAKE_LOCK,
					context.getPackageName());
		} catch (Exception ignore) {

		}
	}

	public void createWakeLock() {
		if (wakeLockPermission == PackageManager.PERMISSION_GRANTED) {
			wakeLock = powerManager.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "QQBrowserVideo");
		}

	}

	public static ScreenWakeLock getInstance(Context context) {
		if (instance == null) {
			synchronized (ScreenWakeLock.class) {
				if (instance == null) {
					instance = new ScreenWakeLock(context);
				}
			}
		}
		return instance;
	}

	public void addUser(Object user, Activity videoActivity) {
		if (user != null && !users.contains(user)) {
			users.add(user);
		}
		// This runs on every add while any user remains, so a repeat call reapplies the window
		// flag. The wake lock is only created and acquired when none is held.
		if (users.size() > 0) {
			acquireScreenOn(videoActivity);
		}
		LogUtils.d("WakeLock", "Forgruond wakeLock  acquire user count = "
				+ users.size());
	}

	public void removeUser(Object user, Activity videoActivity) {
		if (user != null && users.contains(user)) {
			users.remove(user);
		}
		// A null or unknown user still triggers a release when the list is already empty.
		if (users.size() <= 0) {
			releaseScreenOn(videoActivity);
		}
		LogUtils.d("WakeLock", "Forgruond wakeLock release user count = "
				+ users.size());
	}

	private void acquireScreenOn(Activity videoActivity) {
		LogUtils.d("WakeLock", "wakeLock acquire");
		if (videoActivity != null) {
			// Remember whether the window already kept the screen on
			if (originalKeepScreenOn == null) {
				// Captured only before the first addFlags, so later acquires don't mistake the
				// flag this class set for the window's own.
				originalKeepScreenOn = new Boolean(
						(videoActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
			}
			try {
				videoActivity.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} catch (Throwable t) {

			}
		}

		// A lock that is already held is not acquired again, so the single release below balances
		// it.
		if (wakeLock == null) {
			createWakeLock();
			if (wakeLock != null) {
				try {
					wakeLock.acquire();
				} catch (Throwable t) {

				}
			}
		}
	}

	private void releaseScreenOn(Activity videoActivity) {

		if (videoActivity != null) {
			try {
				// The flag is cleared only if the window didn't have it before the first acquire.
				if (originalKeepScreenOn == null || !originalKeepScreenOn) {
					videoActivity.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
				originalKeepScreenOn = null;
			} catch (Throwable t) {

			}
		}

		if (wakeLock != null) {
			try {
				wakeLock.release();
			} catch (Exception ignore) {

			}
			wakeLock = null;
		}
	}
}
