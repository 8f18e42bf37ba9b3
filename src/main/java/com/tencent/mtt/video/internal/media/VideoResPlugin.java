/*
 * Singleton session for the video resource plugin, built on BasePluginSession. It locates the
 * bundled resource video inside the unzipped plugin, loads the plugin at most once, and reports a
 * successful preparation as a failure when that file is missing.
 */
package com.tencent.mtt.video.internal.media;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.common.plugin.QBPluginItemInfo;

import java.io.File;

public class VideoResPlugin extends BasePluginSession {
    public static VideoResPlugin instance = null;
    private boolean resLoaded = false;

    private VideoResPlugin(Context appcontext) {
        super(appcontext);
    }

    /**
     * Lazily creates the instance without synchronization. Later calls ignore the context they
     * pass.
     */
    public static VideoResPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new VideoResPlugin(context);
        }
        return instance;
    }

    public static boolean isInstanceCreated() {
        return instance != null;
    }

    @Override
    protected String getPluginPackageName() {
        return "com.tencent.qb.plugin.videores";
    }

    /**
     * Asks the plugin manager for this package's info. A RemoteException is logged and turns into
     * a null result.
     */
    private QBPluginItemInfo queryResPluginInfo() {
        try {
            return pluginManager.getPluginInfo("com.tencent.qb.plugin.videores", 2);
        } catch (RemoteException re) {
            re.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an empty string when the plugin info is unavailable or the resource file does not
     * exist in the unzip directory. Otherwise it returns the file's absolute path.
     */
    public String getResPath() {
        String resPath = "";

        QBPluginItemInfo info = queryResPluginInfo();
        String resLitePath = "res_lite.mp4";
        if (info != null) {
            File res = new File(info.mUnzipDir + File.separator + resLitePath);
            if (res.exists()) {
                resPath = res.getAbsolutePath();
            }
        }
        return resPath;
    }

    /**
     * Always removes the callback. forceStop cancels the plugin task itself, while the normal path
     * only detaches this session as a listener and lets the task go on.
     */
    public void stopLoad(PluginLoadCallback l, boolean forceStop) {
        removeLoadCallback(l);
        if (forceStop) {
            pluginManager.stopPluginTask("com.tencent.qb.plugin.videores", 2);
        } else {
            pluginManager.removePluginListner("com.tencent.qb.plugin.videores", 2, this);
        }
    }

    /**
     * resLoaded becomes true after the first call whatever the load outcome, so every later call
     * skips load even if the first load failed.
     */
    public void loadOnce(PluginLoadCallback l, boolean skipCheck) {
        if (!resLoaded) {
            load(l, skipCheck);
        }

        resLoaded = true;
    }

    /**
     * On success, the result is set to -1 when getResPath is empty. The base class then gets 0 or
     * -1 as the result, and that same value replaces the error code.
     */
    @Override
    public void onPrepareFinished(String packageId, QBPluginItemInfo info, int resultCode, int errCode) {
        if (resultCode == 0) {
            resultCode = TextUtils.isEmpty(getResPath()) ?
                    -1 : 0;
            super.onPrepareFinished(packageId, info,
                    resultCode == 0 ? 0 : -1, resultCode);
        } else {
            super.onPrepareFinished(packageId, info, resultCode, errCode);
        }
    }
}
