package com.tencent.mtt.video.internal.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.resource.VideoResources;

/**
 * Asks the user before a download runs on a metered network, and offers the follow-up of a
 * paused download.
 */
public class AbilityChecker {
	private static final String TAG = "AbilityChecker";

	/**
	 * True when the task may run now. On a metered network the user is asked first and the task
	 * runs from the dialog's confirm button; then this returns false. Without an Activity to show
	 * the dialog in, nothing can be asked and the task may run.
	 */
	public static boolean checkAbility(Context context, int abilityType, Runnable task) {
		if (!NetworkUtils.isRestricted(context) || !(context instanceof Activity)) {
			return true;
		}
		LogUtils.d(TAG, "checkAbility metered network, ability " + abilityType);
		showDialog(context, "当前为移动网络，继续下载将消耗流量，是否继续？", task, null);
		return false;
	}

	/**
	 * The download is already paused: confirming runs confirmTask, cancelling runs cancelTask.
	 * Without an Activity the pause simply stands.
	 */
	public static void showPauseDialog(Context context, Runnable confirmTask, Runnable cancelTask,
			int abilityType) {
		LogUtils.d(TAG, "showPauseDialog ability " + abilityType);
		if (context instanceof Activity) {
			showDialog(context, "下载已暂停，是否保持暂停？", confirmTask, cancelTask);
		} else if (confirmTask != null) {
			confirmTask.run();
		}
	}

	private static void showDialog(Context context, String message, final Runnable confirmTask,
			final Runnable cancelTask) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(VideoResources.getString("video_ok"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (confirmTask != null) {
							confirmTask.run();
						}
					}
				})
				.setNegativeButton(VideoResources.getString("video_cancel"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (cancelTask != null) {
							cancelTask.run();
						}
					}
				}).show();
	}
}
