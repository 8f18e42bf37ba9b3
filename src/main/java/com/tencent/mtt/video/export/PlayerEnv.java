package com.tencent.mtt.video.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

/**
 * Where a player lives: the activity it is mounted in and how it may change that activity's
 * orientation and status bar. The host may pass its own env to createVideoPlayer; without one the
 * module uses its default (PlayerEnvImpl).
 */
public abstract class PlayerEnv {
	protected Context mContext;

	protected PlayerEnv(Context context) {
		mContext = context;
	}

	/**
	 * 3 the module's default env, 5 no lite window without network, 6 no fallback to the system
	 * player, 7 a player that neither deactivates others nor is deactivated
	 */
	public abstract int getPlayerEnvType();

	public Activity getVideoMountedActivity() {
		return mContext instanceof Activity ? (Activity) mContext : null;
	}

	/**
	 * type 1 restores the given orientation, 2 locks the activity in landscape, 3 lets it follow
	 * the sensor. Returns the orientation the activity had before, or -1 when none was changed.
	 */
	public int requestScreen(Activity activity, int type, int orientation) {
		if (activity == null) {
			return -1;
		}
		if (type == 1) {
			activity.setRequestedOrientation(orientation);
			return -1;
		}
		int old = activity.getRequestedOrientation();
		activity.setRequestedOrientation(type == 2 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		return old;
	}

	/** mode 2 hides the status bar (fullscreen), -1 shows it again */
	public void reqStatusBar(Activity activity, int mode) {
		if (activity == null) {
			return;
		}
		if (mode == 2) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (mode == -1) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/** Brings the host's task back to the front, e.g. before the host opens a url. */
	public void reqMoveTaskForeground() {
		Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mContext.startActivity(intent);
		}
	}
}
