/*
 * Shows a full-screen LoadingView inside the host player. showLoading creates the view once and
 * attaches it only if requestShow was already called. requestShow records the request and attaches
 * an existing view that has no parent. removeLoading detaches and drops the view, so the next
 * showLoading builds a new one.
 */
package com.tencent.mtt.video.internal.player.ui.loading;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;

public class LoadingController {
	Context context;
	LoadingView loadingView;
    private boolean showRequested;
    H5VideoMediaController host;
    Handler handler;

    public LoadingController(Context context, H5VideoMediaController host) { 
        loadingView = null; 
        showRequested = false;
    	handler = new LoadingHandler(this);
    	this.host = host;
    	this.context = context;
    }
    
    final void removeLoading() {
    	host.removePlayerView(loadingView);
        loadingView = null;
    }
    
    final void showLoading() {
        if (loadingView == null) {
        	loadingView = new LoadingView(context);
        } 
        if (showRequested) {
            addLoadingView();
        }
    }

    // Adds the loading view and restarts the delayed message 106.
    private void addLoadingView() {
        // Removing first keeps only one 106 pending, so a repeated attach pushes its delivery back
        // to 2000 ms after the latest attach.
        handler.removeMessages(106);
        host.addPlayerView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.sendEmptyMessageDelayed(106, 2000);
    }

    public void requestShow() {
        showRequested = true;
        if ((loadingView != null) && (loadingView.getParent() == null)) 
        	addLoadingView();
    }
}
