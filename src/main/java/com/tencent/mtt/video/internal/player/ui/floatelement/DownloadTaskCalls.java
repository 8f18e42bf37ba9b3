/*
 * Static helpers that pack download-task requests into a Bundle and pass them to the controller's
 * invokeMethod under a method name, returning its result as is. Adding sends task_name, task_url
 * and an optional appid. Query, install and cancel send only download_id, whose type putDownloadId
 * chooses.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;

public class DownloadTaskCalls {
    public static Object addTask(H5VideoMediaController adapter, String url, String name, String contentType) {
        Bundle data = new Bundle();
        data.putString("task_name", name);
        data.putString("task_url", url);
        // A null or empty contentType leaves the appid key out entirely.
        if (!TextUtils.isEmpty(contentType)) {
            data.putString("appid", contentType);
        }
        return adapter.invokeMethod("addDownloadTask", data);
    }

    public static Object queryTask(H5VideoMediaController adapter, long taskId) {
        Bundle data = new Bundle();
        putDownloadId(taskId, data);
        return adapter.invokeMethod("queryDownloadTask", data);
    }

    public static Object installTask(H5VideoMediaController adapter, long taskId) {
        Bundle data = new Bundle();
        putDownloadId(taskId, data);
        return adapter.invokeMethod("installDownloadTask", data);
    }

    public static Object cancelTask(H5VideoMediaController adapter, long taskId) {
        Bundle data = new Bundle();
        putDownloadId(taskId, data);
        return adapter.invokeMethod("cancelDownloadTask", data);
    }

    private static void putDownloadId(long taskId, Bundle data) {
        // The flag chooses the id's form: taskId 42 is sent as the string "42" or as the long 42.
        if (AppInstallUtils.useStringDownloadId()) {
            data.putString("download_id", "" + taskId);
        } else {
            data.putLong("download_id", taskId);
        }
    }
}
