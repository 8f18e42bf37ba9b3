/*
 * Keeps one shared download-button state for getting and installing the QB package, and pushes
 * every change to all registered button views. Clicks arrive through startDownload and
 * onActionClick. These read or refresh the state, call QBDownloadManager or FloatDownloadManager,
 * and fan the new state out through notifyAllViews. Download and install callbacks from
 * QBDownloadManager feed the same path. View notification and listener-list changes run on the
 * main looper, because calls from other threads are reposted to the handler as messages 4, 5 and
 * 6. The handler also drives a simulated unpack progress (states 9 and 10) with a
 * self-rescheduling message 1, and delays the afterFailed and afterInstalling follow-ups with
 * messages 2 and 3.
 */
package com.tencent.mtt.video.internal.player.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.engine.BroadcastListener;
import com.tencent.mtt.video.internal.engine.NetworkReceiverHub;
import com.tencent.mtt.video.internal.engine.NetworkTypeMonitor;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.utils.AbilityChecker;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;
import com.tencent.mtt.video.internal.utils.DownloadStats;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.player.ui.floatelement.FloatDownloadManager;
import com.tencent.tbs.common.download.qb.QBDownloadListener;
import com.tencent.tbs.common.download.qb.QBDownloadManager;
import com.tencent.tbs.common.download.qb.QBInstallListener;
import com.tencent.tbs.common.stat.TBSStatManager;
import com.tencent.tbs.common.ui.MttToaster;

import java.util.ArrayList;

/**
 * 封装下载按钮状态改变，可以同时改多个按钮状态
 */
public class DownloadBubbleManager implements Handler.Callback, BroadcastListener,QBDownloadListener,QBInstallListener {
    /**
     * Created by the first getInstance call; later calls return the same object.
     */
    private static DownloadBubbleManager instance = null;

    public byte state = 0;  // 0 未下载  1 已安装 2 未安装  3 安装中 4 下载中 5 暂停 6 下载失败 8 安装包就绪   9 解压中 10 解压暂停可继续
    /**
     * Set only by startDownload; used as the context for the pause dialogs shown by onActionClick.
     */
    private Context appContext;
    private String webUrl;

    /**
     * Simulated unpack percentage shown in states 9 and 10; each message-1 tick adds 3, and it is
     * reset to 0 when a run completes.
     */
    private int fakeProgress = 0;
    /**
     * Last value from onDownloadProgress, shown in states 4 and 5; zeroed on success and when a
     * failed download is retried.
     */
    private int downloadProgress = 0;
    /**
     * Bound to the main looper with this object as callback, so every delayed or reposted message
     * is handled by handleMessage on the main thread.
     */
    private Handler handler = null;
    /**
     * Only the main-thread branches of the methods below read or change this list.
     */
    private ArrayList<DownloadViewCallback> listeners = null; // 收集的多个下载控件的注册
    private String openUrl = null;  // 下载的url
    private String videoMimeType = null; // 下载的mimetype
    private String videoTitle = null;
    /**
     * Starts at 1 and 102, then is overwritten by each onActionClick call that has a bundle, where
     * a missing key reads as 0. Both values pick the statistics ids and are passed on to the
     * install and download calls.
     */
    private int abilityType = 1;
    private int screenMode = 102;

    /**
     * Copied from the click bundle and forwarded unchanged to the install and download calls.
     */
    private boolean isMiniQB = false;
    private int miniQBSourcePosId = 0;


    private DownloadBubbleManager() {
        handler = new Handler(Looper.getMainLooper(), this);
        listeners = new ArrayList<DownloadViewCallback>();
        // Receives download progress and install events; the network hub delivers broadcasts to
        // onBroadcastReceived.
        QBDownloadManager.getInstance().registerQBDownloadListener(this);
        QBDownloadManager.getInstance().registerQBInstallListener(this);
        NetworkReceiverHub.getInstance().addListener(this);
    }

    public static DownloadBubbleManager getInstance() {
        if (instance == null) {
            instance = new DownloadBubbleManager();
        }
        return instance;
    }

    /**
     * 各个下载控件注册监听，加入到 ArrayList<DownloadViewCallback> listeners
     */
    public void registerListener(DownloadViewCallback obj) {
        if (obj == null)
            return;
        // Off the main thread the view is wrapped in message 6; handleMessage then calls this
        // method again on the main thread.
        boolean notMainThread = Looper.myLooper() != Looper.getMainLooper();
        if (notMainThread) {
            Message msg = handler.obtainMessage(6);
            msg.obj = obj;
            handler.sendMessage(msg);

        } else {
            LogUtils.d("qbdownload", "qbdownload,register:" + notMainThread);
            // A view already in the list is ignored and gets no second notification.
            if (listeners != null && !listeners.contains(obj)) {
                listeners.add(obj);
                byte state = refreshState();
                // A newly added view gets the current state at once. Failed (6) is shown as ready
                // (2), so the view gets onReady and no delayed afterFailed is scheduled.
                notifyView(obj, state == 6 ? (byte) 2 : state);
            }
        }
    }

    /**
     * 反注册
     */
    public void unregisterListener(DownloadViewCallback obj) {
        if (obj == null)
            return;
        boolean notMainThread = Looper.myLooper() != Looper.getMainLooper();
        // Same reposting as registration, using message 5.
        if (notMainThread) {
            Message msg = handler.obtainMessage(5);
            msg.obj = obj;
            handler.sendMessage(msg);
        } else {
            if (listeners != null && listeners.contains(obj)) {
                listeners.remove(obj);
            }
        }
    }

    public boolean isDownloading() {
        return QBDownloadManager.getInstance().isQBDownloading();
    }


    @Override
    public boolean handleMessage(Message msg) {

        // Message 1 is the unpack tick. From 0, ticks give 3, 6, ... 99. At 99 the cap below sets
        // 100, and the next tick reaches 103, which completes the run: 34 ticks, about 3.4 s.
        if (msg.what == 1) {
            fakeProgress += 3;
            if (fakeProgress >= 100) {
                String url = null;
                String mimetype = "";
                String title = "";
                // The bundle built by case 8 or 10 of onActionClick supplies only url, mime type
                // and title; the other install arguments come from the fields.
                if (msg.obj != null && msg.obj instanceof Bundle) {
                    url = ((Bundle) msg.obj).getString("openUrl");
                    mimetype = ((Bundle) msg.obj).getString("videoMimeType");
                    title = ((Bundle) msg.obj).getString("videoTitle");
                }
                fakeProgress = 0;
                // If the package file still exists, installation starts in state 3. Otherwise
                // state 0 and a replayed click refresh the state and start over.
                if (QBDownloadManager.getInstance().isQBDownloaded()) {
                    state = 3;
                    FloatDownloadManager.getInstance().installDownload(url, mimetype, title,  abilityType, screenMode, isMiniQB, miniQBSourcePosId, webUrl);
                    notifyAllViews(state);
                } else {
                    state = 0;
                    onActionClick(buildBundle(openUrl,videoMimeType,videoTitle, abilityType, screenMode, isMiniQB, miniQBSourcePosId, webUrl), true);
                }
            } else {
                // Example: 99 + 3 = 102 > 100, so 100 is shown before the completing tick.
                if (fakeProgress + 3 > 100) {
                    fakeProgress = 100;
                }
                state = 9;
                // Reschedules itself with the same bundle; case 9 of onActionClick stops the loop
                // by removing message 1.
                handler.sendMessageDelayed(handler.obtainMessage(1, msg.obj), 100);
                notifyAllViews(state);
            }
        } else if (msg.what == 2) {
            // Sent 2000 ms after notifyView reports failure, once for all views.
            for (DownloadViewCallback obj : listeners) {
                obj.afterFailed();
            }
        } else if (msg.what == 3) {
            for (DownloadViewCallback obj : listeners) {
                obj.afterInstalling();
            }
        } else if (msg.what == 4) {
            // arg1 carries the state byte passed to notifyAllViews from another thread.
            notifyAllViews((byte) msg.arg1);
        } else if (msg.what == 5) {
            unregisterListener((DownloadViewCallback) msg.obj);
        } else if (msg.what == 6) {
            registerListener((DownloadViewCallback) msg.obj);
        }
        return true;
    }

    /**
     * 启动下载
     *
     */
    public void startDownload(Context context, Bundle data) {
            this.appContext = context;
        // Refreshing first lets the guard below see the download manager's current status.
        refreshState();
        // A click while downloading or unpacking is ignored.
        if (state == 4 || state == 9) {
            return;
        }
        if (!NetworkTypeMonitor.getInstance().isNetworkAvailable()) {
            MttToaster.show("当前网络已断开，请连接网络后重试", Toast.LENGTH_SHORT);
            return;
        }

        Runnable startTask = new StartTask(this,data);
            // Local value that hides the field; it stays 0 when data is null.
            int abilityType = 0;
        if(data != null) {
            abilityType = data.getInt("abilityType");
        }
        // In states 3, 10 and 5 the task runs at once. In other states it runs here only if
        // AbilityChecker.checkAbility returns true, and that call also receives the task.
        if( state == 3 ||
                state == 10||
                state == 5||
                AbilityChecker.checkAbility(context, abilityType, startTask)) {
            startTask.run();
        }
    }

    /**
     * 主要是六种按钮  安装  打开 下载中的 暂停与继续  下载失败的重试  安装包已经下载完整的安装
     */
    public void onActionClick(Bundle data,boolean useDialogMode){

        if (!NetworkTypeMonitor.getInstance().isNetworkAvailable()) {
            MttToaster.show("当前网络已断开，请连接网络后重试", Toast.LENGTH_SHORT);
            return;
        }
        // A click after failure cancels the pending afterFailed message.
        if (state == 6) {
            handler.removeMessages(2);
        }

        String channelId = "";
        // With null data the previous field values are kept. With a bundle, absent ints become 0,
        // absent strings null and isMiniQB false.
        if (data != null) {
            abilityType = data.getInt("abilityType");
            openUrl = data.getString("openUrl");
            videoMimeType = data.getString("videoMimeType");
            videoTitle = data.getString("videoTitle");
            isMiniQB = data.getBoolean("isMiniQB", false);
            screenMode = data.getInt("screenMode");

            miniQBSourcePosId = data.getInt("miniQBSourcePosId");
            webUrl = data.getString("webUrl");
            channelId = data.getString("channelId");
        }
        // While QB is installed every click opens the content in QB, and the state switch is
        // skipped.
        if (AppInstallUtils.isQBInstalled(VideoManager.getInstance().getApplicationContext())) {
            DownloadStats.openInQB(openUrl, videoMimeType, videoTitle, VideoManager.getInstance().getApplicationContext(), abilityType, screenMode);
            return;
        }
        switch (state) {
            // With QB installed refreshState gives 1, otherwise 8 or 2, and never 0. The recursive
            // call therefore lands in another branch or returns early.
            case 0: {
                refreshState();
                onActionClick(data,useDialogMode);
            }
            break;
            case 3: {
                if (QBDownloadManager.getInstance().isQBDownloaded()) {
                    FloatDownloadManager.getInstance().installDownload(openUrl, videoMimeType, videoTitle, abilityType, screenMode, isMiniQB, miniQBSourcePosId, webUrl);
                    notifyAllViews(state);
                } else {
                    // The package file is gone, so the click falls back to state 0, which
                    // refreshes to 2 or 8.
                    state = 0;
                    onActionClick(data,useDialogMode);
                }
            }
            break;
            case 2: {
                // The start result becomes a button state; for example -2 maps to 6 and views show
                // failure.
                state = mapDownloadState(FloatDownloadManager.getInstance()
                        .startDownloadWithDetails(false, openUrl, videoMimeType, videoTitle, abilityType, "", screenMode, isMiniQB, miniQBSourcePosId, webUrl,channelId));
                notifyAllViews(state);
                if (state == 4) {
                    reportStartStat(abilityType);
                }

            }
            break;
            // Pauses the download and shows the pause dialog only when useDialogMode is true. The
            // unpack-completion path in handleMessage passes true.
            case 4: {
                QBDownloadManager.getInstance().pauseDownload();
                state = 5;
                notifyAllViews(state);
                reportPauseStat(abilityType);
                Runnable pauseSucesssTask = new PauseTask(this);
                Runnable pauseFailedTask = new PauseFailedTask(this);

                if(useDialogMode){
                    AbilityChecker.showPauseDialog(appContext, pauseSucesssTask, pauseFailedTask, abilityType);
                }

            }
            break;
            case 5: {
                QBDownloadManager.getInstance().resumeDownload();
                state = 4;
                notifyAllViews(state);
                reportResumeStat(abilityType);
            }
            break;
            case 6: {

                // A retry starts from zero: progress is cleared and the old file removed before
                // the new start.
                downloadProgress = 0;
                QBDownloadManager.getInstance().clearDownloadFile();
                state = mapDownloadState(FloatDownloadManager.getInstance().startDownloadWithDetails(false, openUrl, videoMimeType, videoTitle, abilityType, "", screenMode, isMiniQB, miniQBSourcePosId, webUrl,channelId));
                notifyAllViews(state);
            }
            break;
            // The package is ready, so the simulated unpack starts; the first tick comes 100 ms
            // later.
            case 8:{
                Bundle params = new Bundle();
                params.putString("openUrl", openUrl);
                params.putString("videoMimeType", videoMimeType);
                params.putString("videoTitle", videoTitle);
                handler.sendMessageDelayed(handler.obtainMessage(1, params), 100);
                state = 9;
                notifyAllViews(state);
                reportStartStat(abilityType);
            }
            break;
            // Pausing the unpack removes the tick but keeps fakeProgress. Unlike case 4, the
            // dialog is shown regardless of useDialogMode.
            case 9:{
                handler.removeMessages(1);
                state = 10;
                notifyAllViews(state);
                reportPauseStat(abilityType);
                Runnable resumeTask = new ResumeTask(this);
                Runnable resumeFailedTask = new ResumeFailedTask(this);
                AbilityChecker.showPauseDialog(appContext, resumeTask, resumeFailedTask, abilityType);
            }
            break;
            // Resuming reschedules the tick, and it continues from the kept fakeProgress.
            case 10:{
                Bundle params = new Bundle();
                params.putString("openUrl", openUrl);
                params.putString("videoMimeType", videoMimeType);
                params.putString("videoTitle", videoTitle);
                handler.sendMessageDelayed(handler.obtainMessage(1, params), 100);
                state = 9;
                notifyAllViews(state);
                reportResumeStat(abilityType);
            }
            break;
            // Any other state, such as 1 or 7, does nothing on click.
            default:
                break;
        }
    }

    // 将启动下载的返回值映射为按钮状态
    private byte mapDownloadState(int state) {
        // -5 and -2 map to failed (6), -4 to installing (3), -3 and 1 to downloading (4), and -1
        // to installed (1). Any other code keeps the current state; for example 0 while in state 2
        // stays 2.
        byte newState = 4;
        byte currentState = this.state;
        switch (state) {
            case -5:
            case -2:
                newState = 6;
                break;
            case -4:
                newState = 3;
                break;
            case -3:
            case 1:
                break;
            case -1:
                newState = 1;
                break;
            default:
                newState = currentState;
                break;
        }
        return newState;
    }

    /**
     * abilityType 4, 5, 13 and 17 give an id with a screen-mode suffix, and 19 and 20 give a fixed
     * id. Other values report nothing.
     */
    private void reportStartStat(int abilityType) {
        String stat = null;
        switch (abilityType) {
            case 4:
                stat = "ADNT181" + StatUtils.getScreenModeSuffix(screenMode);
                break;
            case 5:
                stat = "ADNT159" + StatUtils.getScreenModeSuffix(screenMode);
                break;
            case 13:
            case 17:
                stat = "ADNT175" + StatUtils.getScreenModeSuffix(screenMode);
                break;
            case 19:
            case 20:
                stat = "AWTSP007";
                break;
            default:
                break;
        }

        if(!TextUtils.isEmpty(stat)){
            TBSStatManager.getInstance().userBehaviorStatistics(stat);
            LogUtils.d("Bubble","BuryingPoint " + stat);
        }
    }

    /**
     * Same mapping as reportStartStat, with the pause ids.
     */
    private void reportPauseStat(int abilityType) {
        String stat = null;
        switch (abilityType) {
            case 4:
                stat = "ADNT182" + StatUtils.getScreenModeSuffix(screenMode);
                LogUtils.d("Bubble","BuryingPoint " + stat);
                break;
            case 5:
                stat = "ADNT162" + StatUtils.getScreenModeSuffix(screenMode);
                break;
            case 13:
            case 17:
                stat = "ADNT176" + StatUtils.getScreenModeSuffix(screenMode);
                break;
            case 19:
            case 20:
                stat = "AWTSP008";
                break;
            default:
                break;
        }

        if(!TextUtils.isEmpty(stat)){
            TBSStatManager.getInstance().userBehaviorStatistics(stat);
            LogUtils.d("Bubble","BuryingPoint " + stat);
        }
    }

    /**
     * Same mapping as reportStartStat, with the resume ids.
     */
    private void reportResumeStat(int abilityType) {
        String stat = null;
        switch (abilityType) {
            case 4:
                stat = "ADNT183" + StatUtils.getScreenModeSuffix(screenMode);
                break;
            case 5:
                stat = "ADNT163" + StatUtils.getScreenModeSuffix(screenMode);
                break;
            case 13:
            case 17:
                stat = "ADNT177" + StatUtils.getScreenModeSuffix(screenMode);
                break;
            case 19:
            case 20:
                stat = "AWTSP009";
                break;
            default:
                break;
        }
        if(!TextUtils.isEmpty(stat)){
            TBSStatManager.getInstance().userBehaviorStatistics(stat);
            LogUtils.d("Bubble","BuryingPoint " + stat);
        }
    }


    /**
     * 刷新下载状态
     */
    private byte refreshState() {
        // An installed QB package overrides every other state.
        if (AppInstallUtils.isQBInstalled(VideoManager.getInstance().getApplicationContext())) {
            state = 1;
        } else {
            // The package was installed but no longer is, so it is treated like a fresh start.
            if (state == 1) {
                state = 0;
            }
            if (state == 0) {
                if (QBDownloadManager.getInstance().isQBDownloaded()) {
                    state = 8;
                } else {
                    state = 2;
                }
            } else if (state == 3) {
                if (!QBDownloadManager.getInstance().isQBDownloaded()) {
                    state = 2;
                }
            } else {
                // Other states follow the manager's status: 2 or 4 give downloading, 3 gives
                // failed, and 5 gives paused. Unknown codes leave the state unchanged.
                switch (QBDownloadManager.getInstance().getDownloadStatus()) {
                    case 2:
                    case 4:
                        state = 4;
                        break;
                    case 3:
                        state = 6;
                        break;
                    case 5:
                        state = 5;
                        break;
                    default:
                        break;
                }
            }
        }
        return state;
    }

    //通知所有下载控件状态变化
    public void notifyAllViews(byte newState) {

        // Off the main thread the state goes out as message 4 and comes back here on the main
        // thread.
        boolean notMainThread = Looper.myLooper() != Looper.getMainLooper();
        if (notMainThread) {
            Message msg = handler.obtainMessage(4);
            msg.arg1 = newState;
            handler.sendMessage(msg);
        } else {
            LogUtils.d("qbdownload", "qbdownload,notifyAllView:" + notMainThread);
            for (DownloadViewCallback obj : listeners) {
                notifyView(obj, newState);
            }
            LogUtils.d("qbdownload", "qbdownload,notifyAllView:end");
        }
    }

    //通知单个下载控件状态变化
    private void notifyView(DownloadViewCallback obj, byte newState) {
        if (obj == null)
            return;
        // States 0, 7 and unknown values trigger no view callback.
        switch (newState) {
            case 1:
                obj.onInstalled();
                break;
            case 2:
            case 8:
                obj.onReady();
                break;
            case 3:
                obj.onInstalling();
                // Only one message 3 is kept pending, and that message calls afterInstalling on
                // every registered view.
                handler.removeMessages(3);
                // Each notified view restarts the 1500 ms timer, so afterInstalling fires 1500 ms
                // after the last view in a batch.
                handler.sendEmptyMessageDelayed(3, 1500);
                break;
            case 4:
                // Progress is capped at 100 even if the manager reports more.
                obj.onProgress(Math.min(100, downloadProgress));
                break;
            case 5:
                obj.onPaused(downloadProgress);
                break;
            case 6:
                obj.onFailed();
                handler.removeMessages(2);
                // The timer is restarted per view, so a batch produces one afterFailed pass 2000
                // ms after the last view.
                handler.sendEmptyMessageDelayed(2, 2000);
                break;
            // States 9 and 10 show the simulated unpack value instead of download progress.
            case 9:
                obj.onProgress(Math.min(100, fakeProgress));
                break;
            case 10:
                obj.onPaused(fakeProgress);
                break;
            default:
                break;
        }
    }


    /**
     * 刷新并返回当前下载状态
     */
    public byte getState() {
        // Calling this getter also updates the stored state as a side effect.
        refreshState();
        return state;
    }


    /**
     * Stores the value without refreshing or notifying any view.
     */
    public void setState(byte state) {
        this.state = state;
    }

    /**
     * 下载回调
     */

    @Override
    public void onDownloadStart(boolean isHighCurrency) {
        // Download callbacks post their follow-up task to the main-looper handler instead of
        // touching the views directly.
        handler.post(new DownloadStartTask(this));
        LogUtils.d("Bubble", "requestDownload  onDownloadStart ");
    }

    @Override
    public void onDownloadProgress(boolean isHighCurrency, int progress) {
        LogUtils.d("Bubble", "requestDownload  onDownloadStart progress "+ progress);
        // Stored before posting so the posted task sees the new value.
        downloadProgress = progress;
        handler.post(new DownloadProgressTask(this));
    }

    @Override
    public void onDownloadPause(boolean isHighCurrency, int progress) {
        LogUtils.d("Bubble", "requestDownload  onDownloadPause");
        handler.post(new DownloadPauseTask(this));
    }

    @Override
    public void onDownloadResume(boolean isHighCurrency, int progress) {
        // Only logs; case 5 of onActionClick already set state 4 on resume.
        LogUtils.d("Bubble", "requestDownload  onDownloadResume");
    }

    @Override
    public void onDownloadSucess(boolean isHighCurrency, String path, Bundle bundle) {
        LogUtils.d("Bubble", "requestDownload  onDownloadSucess");
        // Cleared before the success task runs, so later progress displays start from 0.
        downloadProgress = 0;
        handler.post(new DownloadSuccessTask(this));
    }

    @Override
    public void onDownloadFailed(boolean isHighCurrency, Bundle bundle) {
        handler.post(new DownloadFailedTask(this));
    }

    /**
     * 安装回调
     */

    @Override
    public boolean onInstalling() {
        // The install callbacks set the state directly; notifyAllViews moves the view work to the
        // main thread if needed.
        state = 3;
        notifyAllViews(state);
        DownloadStats.reportInstalling(abilityType, screenMode);
        return false;
    }

    @Override
    public boolean onInstallFinished() {
        LogUtils.d("QBDownloadButtonManager", "onInstallFinished");
        state = 1;
        notifyAllViews(state);
        DownloadStats.reportInstallFinished(abilityType, screenMode);
        return false;
    }

    @Override
    public boolean onUninstallFinished() {
        // Uninstalled means the button returns to ready-to-download.
        state = 2;
        LogUtils.d("Bubble", "QBDownloadButtonManager.onUninstallFinished");
        notifyAllViews(state);
        return false;
    }

    /**
     * The keys match those onActionClick reads; channelId is left out here.
     */
    public static Bundle buildBundle(String openUrl, String videoMimeType, String videoTitle, int abilityType, int screenMode, boolean isMiniQB, int miniQBSourcePosId, String webUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("openUrl", openUrl);
        bundle.putString("videoMimeType", videoMimeType);
        bundle.putString("videoTitle", videoTitle);
        bundle.putInt("abilityType", abilityType);
        bundle.putInt("screenMode", screenMode);
        bundle.putBoolean("isMiniQB", isMiniQB);
        bundle.putInt("miniQBSourcePosId", miniQBSourcePosId);
        bundle.putString("webUrl", webUrl);
        return bundle;
    }

    public static Bundle buildBundleWithChannel(String openUrl, String videoMimeType, String videoTitle, int abilityType, int screenMode, boolean isMiniQB, int miniQBSourcePosId, String webUrl, String channelId) {
        Bundle bundle = buildBundle( openUrl,  videoMimeType,  videoTitle,  abilityType,  screenMode,  isMiniQB,  miniQBSourcePosId,  webUrl);
        // channelId is added only when non-empty; otherwise onActionClick reads it as null.
        if (!TextUtils.isEmpty(channelId)) {
            bundle.putString("channelId", channelId);
        }
        return bundle;
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        String action = intent.getAction();
        // Package data strings have the form "package:<name>". Any removed package whose name
        // contains the QB package prefix, while QB is no longer installed, resets the buttons
        // through onUninstallFinished.
        if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)) {
            String pkg = intent.getDataString();
            if(!TextUtils.isEmpty(pkg) &&pkg.contains("com.tencent.mtt")
                    && !AppInstallUtils.isQBInstalled(VideoManager.getInstance().getApplicationContext())){
                onUninstallFinished();
            }
        }

    }

}
