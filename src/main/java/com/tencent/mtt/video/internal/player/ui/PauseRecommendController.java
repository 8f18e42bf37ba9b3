/*
 * Runs the recommendation dialog shown while the player is paused. A preload web view loads the
 * recommendation URL. When that page navigates to a product-operation URL, a PreloadPageTask is
 * scheduled and handler messages are sent on the main looper. A dialog created through
 * VideoProductOperationController becomes showable once its own web view overrides to such a URL
 * (onOverrideUrl). showDialog then passes all of these gates: preload enabled, canShowDialog set,
 * showCount below maxShowCount, dialog present, callback active, controller in foreground, video
 * not playing, and controller not destroyed. Most player events (pause, stop, hide, leaving
 * fullscreen, exit, close click) go through resetDialog, which destroys the dialog and the preload
 * proxy and clears canShowDialog.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewClient;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.tbs.common.stat.TBSStatManager;

public class PauseRecommendController extends AdDialogController
    implements View.OnClickListener, BubbleListener
{
    private boolean preloadEnabled;
    /**
     * Zero after reset, so no dialog can show until setMaxShowCount gives a positive limit.
     */
    private int maxShowCount;
    /**
     * Counts successful showDialog calls; cleared only by reset.
     */
    private int showCount;
    private VideoProductOperationController recommendHelper;
    /**
     * Set by onOverrideUrl and cleared by every resetDialog, so each new dialog must see its own
     * override before it can show.
     */
    private boolean canShowDialog;
    private Handler handler;
    /**
     * Once the preload page has reached a product-operation URL, this blocks further preloads
     * until reset.
     */
    private boolean preloadStarted;
    private int screenMode;
    private IVideoWebViewProxy preloadProxy;
	private boolean inForeground;

	/**
	 * Watches navigation inside the preload web view.
	 */
	class PreloadWebViewClient implements IVideoWebViewClient
	{

		private PreloadWebViewClient()
		{
		}

		@Override
		public boolean shouldOverrideUrlLoading(IVideoWebViewProxy iVideoWebViewProxy, String url)
		{
			boolean override = false;
			// A product-operation URL is consumed (returns true, so the web view does not load
			// it). It posts a PreloadPageTask after 500 ms, marks the preload started and sends
			// message 3. Any other URL returns false and loads normally.
			if (VideoProductOperationController.isProductOpUrl(url))
			{
				LogUtils.d("VideoPauseRecommendController", "pre shouldOverrideUrlLoading url 2 " + url);
				handler.postDelayed(new PreloadPageTask(PauseRecommendController.this), 500L);
				preloadStarted = true;
				handler.sendEmptyMessage(3);
				override = true;
			}
			return override;
		}
		 @Override
		public void onPageFinished(String url) {
		}
		 @Override
		public void onPageStarted(String url, Bitmap favicon) {
		}
		 @Override
		public void onReceivedError(int errorCode, String description, String failingUrl) {
		}
		 @Override
		public boolean onOverScroll(final int deltaX, final int deltaY,
	                final int scrollX, final int scrollY, final int scrollRangeX, final int scrollRangeY,
	                final int maxOverScrollX, final int maxOverScrollY,
	                final boolean isTouchEvent) {
			return true;
		}
	}
	
    public PauseRecommendController(H5VideoMediaController callback, Context context, VideoProductOperationController recommHelper)
    {
        super(callback);
        showCount = 0;
        preloadProxy = null;
        inForeground = false;
        recommendHelper = recommHelper;
        // Bound to the main looper, so messages 1 and 3 are handled on the UI thread whichever
        // thread sends them.
        handler = new PauseRecommendHandler(this, Looper.getMainLooper());
    }

    @Override
    public void onVisible()
    {
        inForeground = true;
    }

    @Override
    public void onHidden()
    {
        inForeground = false;
        // Going to the background tears down only a dialog that is currently showing; a created
        // but unshown dialog survives.
        if(dialog != null && dialog.isShowing())
            resetDialog();
    }

    public void cancelRecommend()
    {
        resetDialog();
    }

    final void preloadPage()
    {
    	// Runs at most once per reset cycle, because it needs no existing proxy and no started
    	// preload.
    	if( preloadEnabled && preloadProxy == null && !preloadStarted)
    	{
            String webUrl = callback.getWebUrl();
            String url = recommendHelper.buildRecommUrl("PLAYER_PAUSE_DOWNLOAD", webUrl, true);
            preloadProxy = recommendHelper.getWebViewProxy(false, new PreloadWebViewClient(), this);
        	LogUtils.d(""+String.valueOf(getClass()), ",XXXWebViewProxy, new mPreloadProxy = " + preloadProxy);
        	
            // If the helper returns no proxy, nothing loads and preloadProxy stays null, so a
            // later call can try again.
            if(preloadProxy != null)
                preloadProxy.loadUrl(url);
        } else
        {
        	LogUtils.d("VideoPauseRecommendController", "preloadIsStartOrFinish" + preloadStarted);
        }
    }

    protected void showDialog()
    {
        // The checks in canShowDialog come first, then the playing and destroyed checks; if any
        // fails, the call does nothing and showCount is unchanged.
        if(canShowDialog() && !callback.isPlaying() && !destroyed)
        {
            dialog.show2(); 
            LogUtils.printCostTime("PauseDialog", "showDialog", "showDialog");
            Log.d("DialogCostTime", "PauseDialog showDialog");
            callback.pauseAutoHide();
            dialog.refreshLayout();
            // Counted only after a real show; with maxShowCount 2, a third showDialog is refused.
            showCount++;
            notifyDialogShow("PLAYER_PAUSE_DOWNLOAD");
            if(callback.isVideoHostOnline())
            {
                TBSStatManager.getInstance().userBehaviorStatistics("ABNP1");
		        TBSStatManager.getInstance().userBehaviorStatistics("ADNT137"+StatUtils.getScreenModeTag(screenMode));

            } else
            {
                TBSStatManager.getInstance().userBehaviorStatistics("ABHP1");
            }
        }
    }

    private boolean canShowDialog()
    {
        // Also requires the dialog to exist, so calls before showRecommend or after resetDialog
        // are refused.
        return preloadEnabled && canShowDialog && showCount < maxShowCount && dialog != null && callback.isActive() && inForeground;
    }

    /**
     * Registers as a helper listener, then resets, which clears canShowDialog, before creating a
     * new dialog. The new dialog therefore stays hidden until its web view triggers onOverrideUrl.
     */
    void showRecommend()
    {
        recommendHelper.addListener(this);
        resetDialog();
        dialog = recommendHelper.showProductOpDialog(callback.getWebUrl(), callback.getVideoUrl(), "PLAYER_PAUSE_DOWNLOAD", this, this);
  		TBSStatManager.getInstance().userBehaviorStatistics("ADNT195"+StatUtils.getScreenModeTag(callback.getPlayerScreenMode()));
  		
    }

    /**
     * Same replacement as showRecommend, but without registering the listener or logging the stat.
     */
    void reshowRecommend()
    {
        resetDialog();
        dialog = recommendHelper.showProductOpDialog(callback.getWebUrl(), callback.getVideoUrl(), "PLAYER_PAUSE_DOWNLOAD", this, this);
    }

    public void startRecommend()
    {
        if(preloadEnabled)
            showRecommend();
    }

    /**
     * Returns every limit and flag to its initial value and drops a pending message 1, so a show
     * scheduled earlier cannot run after the reset.
     */
    public void reset()
    {
        preloadEnabled = false;
        maxShowCount = 0;
        showCount = 0;
        preloadStarted = false;
        handler.removeMessages(1);
        resetDialog();
    }

    public void setPreloadEnabled(boolean enabled)
    {
        preloadEnabled = enabled;
    }

    public void setMaxShowCount(int count)
    {
        maxShowCount = count;
    }

    @Override
	public void onClick(View view)
    {
        switch(view.getId())
        {
        // A click on the view with id 12 tears the dialog down, then logs a stat that depends on
        // whether the video host is online.
        case 12: // '\f'
            resetDialog();
            if(callback.isVideoHostOnline())
                TBSStatManager.getInstance().userBehaviorStatistics("ABNP2");
            else
                TBSStatManager.getInstance().userBehaviorStatistics("ABHP2");
            break;
        }
    }

    public void setCanShowDialog(boolean canShow)
    {
        canShowDialog = canShow;
    }

    /**
     * Removing before sending keeps at most one message 1 queued, however often this is called.
     */
    public void scheduleShow()
    {
        if(preloadEnabled)
        {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Unlike the base version, this destroys the dialog and preload proxy instead of only hiding
     * them, but it leaves canShowDialog as it was.
     */
    @Override
	public void dismissDialog()
    {
        destroyDialog();
        releasePreloadProxy();
    }

    public void onUrlChanged(String url)
    {
        // Any navigation away from a product-operation URL hides the dialog content and shows its
        // error view.
        if(dialog != null && !VideoProductOperationController.isProductOpUrl(url))
        {
            dialog.animate(View.GONE);
            dialog.setErrorVisibility(View.VISIBLE);
        }
    }

    @Override
	public String getDialogKey()
    {
        return recommendHelper.getRecommUrl();
    }

    @Override
	public void onDialogExit()
    {
        TBSStatManager.getInstance().userBehaviorStatistics("ABNP3");
		TBSStatManager.getInstance().userBehaviorStatistics("ADNT138"+StatUtils.getScreenModeTag(screenMode));

		LogUtils.d("Bubble", "BuryingPoint: ADNT138"+StatUtils.getScreenModeTag(screenMode));
        resetDialog();
    }

    /**
     * Shared teardown: dialog, preload web view, and the show permission.
     */
    private void resetDialog()
    {
        destroyDialog();
        releasePreloadProxy();
        canShowDialog = false;
    }

    @Override
	public void handleUrlRequest(String url, int type, Bundle bundle)
    {
        // The stat is skipped only for this exact URL (case-insensitive); every URL is still
        // forwarded with dialog type 5.
        if(!"http://video.example".equalsIgnoreCase(url))
            reportRecommendStat();
        recommendHelper.openTargetUrl(url, type, bundle, getDialogType());
    }

    private void reportRecommendStat()
    {
        if(callback.isVideoHostOnline())
        {
            TBSStatManager.getInstance().userBehaviorStatistics("ABNP3");
			TBSStatManager.getInstance().userBehaviorStatistics("ADNT138"+StatUtils.getScreenModeTag(screenMode));

			LogUtils.d("Bubble", "BuryingPoint: ADNT138"+StatUtils.getScreenModeTag(screenMode));
        } else
        {
            TBSStatManager.getInstance().userBehaviorStatistics("ABHP3");
        }
    }

    public void onOverrideUrl(IVideoWebViewProxy proxy, String url)
    {
        // Only an override from the current dialog's own web view counts; overrides from the
        // preload proxy or a replaced dialog are ignored.
        if(dialog != null && proxy == dialog.getWebViewProxy())
        {
            setCanShowDialog(true);
            LogUtils.printCostTime("PauseDialog", "shouldOverrideUrlLoading", "shouldOverrideUrlLoading");
            Log.d("DialogCostTime", "PauseDialog shouldOverrideUrlLoading");
            showDialog();
        }
    }

    public void onPlayerStateChanged(int oldMode, int mode)
    {
        // Stored first so stats logged during the reset use the new mode.
        screenMode = mode;
        // The dialog survives only when both the old and the new mode are fullscreen; any change
        // into or out of a non-fullscreen mode resets it.
        if(!H5VideoPlayer.isFullscreenModeId(oldMode) || !H5VideoPlayer.isFullscreenModeId(mode))
            resetDialog();
    }

    @Override
	public int getDialogType()
    {
        return 5;
    }

    public void onPlayerPaused()
    {
        resetDialog();
    }

    public void onPlayerStopped()
    {
        resetDialog();
    }

    public void onScreenSwitch(int mode)
    {
        // Only dismisses when a dialog exists and the player is active.
        if(dialog != null && callback.isActive())
            dismissDialog();
    }

    @Override
	public void markDestroyed()
    {
        // The base call sets destroyed and destroys the dialog; this then frees the preload web
        // view and stops listening to the helper.
        super.markDestroyed();
        releasePreloadProxy();
        recommendHelper.removeListener(this);
    }

    /**
     * Safe to call repeatedly: the proxy is destroyed once and then cleared.
     */
    final void releasePreloadProxy()
    {
        if(preloadProxy != null)
        {
            preloadProxy.destroy();
           	LogUtils.d(String.valueOf(getClass())+"", "XXXWebViewProxy, destroy mPreloadProxy = " + preloadProxy);
            preloadProxy = null;
        }
    }




}
