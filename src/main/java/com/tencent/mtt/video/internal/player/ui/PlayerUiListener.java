/*
 * Bridges download callbacks from the DownloadBubbleManager singleton to a PlayerUiHandler on the
 * main looper. The listener registers itself as soon as it is built. It keeps the media controller
 * and a bundle in fields the handler can reach through the reference it receives.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.video.internal.player.download.DownloadBubbleManager;
import com.tencent.mtt.video.internal.player.download.DownloadViewCallback;

/**
 * Passes download callbacks to the main thread. An install start posts message 1; an install or
 * a failure posts message 2. All other callbacks are ignored.
 */
public class PlayerUiListener implements DownloadViewCallback
{

    public PlayerUiListener(H5VideoMediaController aController, Bundle bundle)
    {
    	this.bundle = bundle;
        callback = null;
        handler = null;
        callback = aController;
        // The handler is created before registration, so a callback arriving right after
        // registering already has a handler to post to.
        handler = new PlayerUiHandler(this, Looper.getMainLooper());
        DownloadBubbleManager.getInstance().registerListener(this);
    }

    /**
     * Registers this same instance with the manager again.
     */
    public void registerAgain()
    {
        DownloadBubbleManager.getInstance().registerListener(this);
    }

    @Override
	public void onProgress(int i)
    {
    }

    @Override
	public void onPaused(int i)
    {
    }

    @Override
	public void onReady()
    {
    }

    @Override
	public void onInstalling()
    {
        // obtainMessage takes a Message from the handler's pool instead of allocating one each
        // time.
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
	public void onInstalled()
    {
        handler.sendMessage(handler.obtainMessage(2));
    }

    @Override
	public void afterInstalling()
    {
    }

    @Override
	public void onFailed()
    {
        handler.sendMessage(handler.obtainMessage(2));
    }

    @Override
	public void afterFailed()
    {
    }

	protected H5VideoMediaController callback;
    Bundle bundle;
    private Handler handler;
}
