/*
 * Floating tip that shows a TimeHintView over the video and takes no touch or focus. The
 * constructor sizes the window to the view's widest content and its height, then places it. In
 * fullscreen the tip is centred a resource offset above the bottom; otherwise it sits a smaller
 * offset below the top. showTip passes the text, type and flag on to the view.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tencent.mtt.video.internal.engine.VideoPlayerHost;
import com.tencent.mtt.video.internal.player.ui.base.VideoDialogBase;
import com.tencent.mtt.video.internal.resource.VideoResources;

public class FloatTipElement extends VideoDialogBase {
    private Context context;
    private TimeHintView contentView2;

    public FloatTipElement(VideoPlayerHost videoPlayer, Context context, int hintMode) {
        super(videoPlayer, context);
        this.context = context;
        this.contentView2 = new TimeHintView(context, hintMode);
        // The width comes from measureMaxWidth rather than from the current text.
        setContentView(this.contentView2, new RelativeLayout.LayoutParams(this.contentView2.measureMaxWidth(), this.contentView2.getViewHeight()));
        setCancelOnTouchOutside(false);
        setTouchModal(false);
        setTouchable(false);
        setFocusable(false);
        if (this.panelHost.getScreenHeight() > this.panelHost.getVideoWidth()) {
        }
        int yoffset;
        WindowManager.LayoutParams lp;
        if (this.panelHost.isFullscreen()) {
            yoffset = VideoResources.getDimensionPixelSize("video_dp_100");
            lp = getLayoutParams();
            // Without layout params the placement is skipped and the default window position
            // stays.
            if (lp != null) {
                lp.y = yoffset;
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // Returning here keeps the non-fullscreen top placement from overriding the bottom
                // one.
                return;
            }
            return;
        }
        yoffset = VideoResources.getDimensionPixelSize("video_dp_15");
        lp = getLayoutParams();
        if (lp != null) {
            lp.y = yoffset;
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
    }

    public void showTip(String text, int type, boolean radio2) {
        this.contentView2.setTipText(text, type, radio2);
    }
}
