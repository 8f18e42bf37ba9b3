/*
 * Drives a product-operation dialog shown over the player, using the dialog, callback and showTime
 * fields of AdDialogController. showBubble creates the dialog through
 * VideoProductOperationController, dismissBubble presents an existing dialog when canShowBubble
 * allows it, and finishBubble destroys the dialog and reports how long it was shown. Progress
 * updates and bubble requests arrive through onProgressUpdate and onBubbleRequested, which post
 * messages 1, 2 and 3 to a main-looper UiHandler. shouldShowBubble and canShowBubble return false
 * here, so scheduling and presenting act only in a subclass that overrides them.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.tbs.common.stat.TBSStatManager;

public class FullscreenBubble extends AdDialogController implements View.OnClickListener {
    protected Context context;
    protected VideoProductOperationController bubbleHost;
    protected boolean enabled;
    protected boolean bubbleSuspended;
    protected Handler handler;

    public FullscreenBubble(H5VideoMediaController host, Context context, VideoProductOperationController richBubbleManager) {
        super(host);
        this.context = context;
        this.bubbleHost = richBubbleManager;
        handler = new UiHandler(this, Looper.getMainLooper());
    }

    /**
     * dismissBubble returns true when it presented an existing dialog; a new dialog is requested
     * only when it did not.
     */
    public void tryShowBubble() {
        if (!dismissBubble())
            showBubble();
    }

    protected void showBubble() {
        // A dialog that exists but is hidden is left as it is. Creation, and the statistic that
        // goes with it, happens only while dialog is null.
        if (!enabled || dialog != null && dialog.isShowing())
            return;

        if (dialog == null) {
            dialog = bubbleHost.showProductOpDialog(callback.getWebUrl(), callback.getVideoUrl(), bubbleTag(), this, this);
            TBSStatManager.getInstance().userBehaviorStatistics("ADNT198" + StatUtils.getScreenModeSuffix(callback.getPlayerScreenMode()));
        }
    }

    protected String bubbleTag() {
        return null;
    }

    public boolean dismissBubble() {
        boolean isVisible = false;
        // This path hides the player controls, then shows the existing dialog with show2 and its
        // animation. It also posts message 3 carrying the dialog's screen orientation before
        // running the hooks.
        if (canShowBubble() && dialog != null) {
            callback.hideControls();
            onBubbleDismissing();
            dialog.show2();
            dialog.startShowAnimation();
            Message msg = handler.obtainMessage(3);
            msg.arg1 = dialog.getScreenOrientation();
            handler.sendMessage(msg);
            onBubbleDismissed();
            notifyDialogShow(bubbleTag());
            isVisible = true;
        }
        return isVisible;
    }

    protected void onBubbleDismissing() {

    }

    protected void onBubbleDismissed() {

    }

    protected boolean shouldShowBubble() {
        return false;
    }

    protected boolean canShowBubble() {
        return false;
    }

    public void setSuspended(boolean suspended) {
        bubbleSuspended = suspended;
    }

    /**
     * Any open bubble is finished on each progress update before auto show is considered.
     */
    public void onProgressUpdate() {
        if (hasActiveBubble())
            finishBubble();

        if (shouldShowBubble())
            scheduleAutoShow();

    }

    boolean hasActiveBubble() {
        return dialog != null && dialog.isShowing();
    }

    IVideoWebViewProxy webViewProxy = null;

    protected void scheduleAutoShow() {
        if (bubbleSuspended || !enabled)
            return;
        int position = callback.getCurrentPosition();
        int duration = callback.getDuration();
        // Example: duration 60000 and position 56000 leave 4000 ms, so the bubble shows now. At
        // position 40000, message 1 is posted for 3000 ms later instead.
        if (duration - position < 5000) {
            showBubble();
        } else {
            handler.sendEmptyMessageDelayed(1, 3000L);
        }
    }

    public void disableBubble() {
        enabled = false;
        finishBubble();
    }

    protected void finishBubble() {
        long shownTime = 0;
        notifyDialogDestroy(bubbleTag());
        bubbleSuspended = false;
        // Queued messages 1 and 2 are removed so they are not delivered after the bubble is
        // finished.
        handler.removeMessages(2);
        handler.removeMessages(1);
        if ((dialog != null) && (bubbleTag().equals("PLAYER_STOP"))) {
            if (dialog.isShowing())
                webViewProxy = dialog.getWebViewProxy();
            if (showTime > 0L) {
                // showing time in whole seconds, capped at 4 seconds
                shownTime = Math.min(SystemClock.uptimeMillis() - showTime, 4000L) / 1000L + 1L;
                LogUtils.d("Bubble", "FullscreenCompeletion real time: " + (SystemClock.uptimeMillis() - showTime));
                showTime = -1L;
            }
            TBSStatManager.getInstance().userBehaviorStatistics("ADNT200_" + shownTime);
            LogUtils.d("Bubble", "FullscreenCompeletion showing time: " + shownTime);
        }
        destroyDialog();
        handler.postDelayed(new BubbleCleanupRunnable(this), 1000L);
    }

    public void onBubbleRequested(String webUrl, String videoUrl, int duration) {
        if (shouldShowBubble()) {
            long delay = 0;
            // Videos of at most 60000 ms have the request posted as message 2, 300 ms later, with
            // both URLs in a Bundle. Longer videos try to show at once.
            if (duration <= 60000) {
                delay = 300L;
            }
            if (delay > 0L) {
                Message msg = handler.obtainMessage(2);
                Bundle data = new Bundle();
                data.putString("video_url", videoUrl);
                data.putString("web_url", webUrl);
                msg.obj = data;
                handler.sendMessageDelayed(msg, 300L);
            } else {
                tryShowBubble();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 11)
            bubbleHost.openHomePage();
    }

    public void onOrientationChanged(int lastMode, int newMode) {

    }

    public void onOrientationChanged(int orientation) {
        Message msg = handler.obtainMessage(3);
        msg.arg1 = orientation;
        LogUtils.d("jordan", "onConfirationChanged orientation: " + orientation);
        handler.sendMessage(msg);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onUrlLoaded(String url) {
        // For a URL that isProductOpUrl rejects, the bubble view is hidden and the dialog is put
        // in layout mode 0.
        if ((dialog != null) && (!VideoProductOperationController.isProductOpUrl(url))) {
            dialog.setBubbleVisibility(View.GONE);
            dialog.setLayoutMode(0);

        }
    }

    @Override
    public String getDialogKey() {
        return bubbleHost.getRecommUrl();
    }

    @Override
    public void onDialogExit() {

    }

    @Override
    public void handleUrlRequest(String url, int openType, Bundle extra) {
        // Every URL is forwarded to bubbleHost with dialog type 4. Only URLs other than this fixed
        // one, compared ignoring case, also run the onBubbleCleanup hook.
        if (!"http://video.example".equalsIgnoreCase(url)) {
            onBubbleCleanup();
        }
        bubbleHost.openTargetUrl(url, openType, extra, getDialogType());
    }

    @Override
    public int getDialogType() {
        return 4;
    }

    protected void onBubbleCleanup() {

    }

    public void requestBubbleRefresh() {
        if (enabled && shouldShowBubble()) {
            // Removing queued message 1 first leaves a single, immediate message 1 in the queue.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    public void onWebViewUrlChanged(IVideoWebViewProxy proxy, String url) {
        // Only a change in the dialog's own web view counts. It suspends auto show and then runs
        // dismissBubble.
        if ((dialog == null) || (proxy != dialog.getWebViewProxy()))
            return;
        setSuspended(true);
        dismissBubble();
    }

}
