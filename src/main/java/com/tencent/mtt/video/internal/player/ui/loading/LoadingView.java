/*
 * Builds an opaque black, clickable frame with id 57 that centers a LoadingPanel, sized by the
 * panel's own width and height and titled with the wait-for-play string from VideoResources.
 * Because it is clickable, touches on it are consumed there rather than passed to views beneath.
 */
package com.tencent.mtt.video.internal.player.ui.loading;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tencent.mtt.video.internal.player.ui.panel.LoadingPanel;
import com.tencent.mtt.video.internal.resource.VideoResources;

public class LoadingView extends FrameLayout 
{
	LoadingPanel progressView;

    public LoadingView(Context context) 
    {
        super(context);
        setClickable(true);
        setId(57);
        setBackgroundColor(0xFF000000);
        progressView = new LoadingPanel(context, 12);
        if (progressView != null && progressView.getParent() == null)
		{	
            LayoutParams params = new LayoutParams(progressView.getPanelWidth(), progressView.getPanelHeight());
            params.gravity = Gravity.CENTER;
            addView(progressView, 0, params);
            progressView.setTitle(VideoResources.getString("video_progress_wait_for_play"));
        }
    }
}
