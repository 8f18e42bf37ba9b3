/*
 * Shows a short white text tip in a dialog window, centred above the bottom of the video, that
 * hides itself after a delay. The constructor builds the TextView, sizes it to its text within the
 * panel width, and places the window. show2 queues message 0 on DismissHandler2, which calls
 * dismiss when the message arrives. onDismiss removes any pending message 0, so a tip closed early
 * does not keep a timer that would dismiss it a second time.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.mtt.video.internal.engine.VideoPlayerHost;
import com.tencent.mtt.video.internal.player.ui.base.VideoDialogBase;
import com.tencent.mtt.video.internal.resource.VideoResources;

public class DanmuInputTipElement extends VideoDialogBase {
    /**
     * Handler() binds to the looper of the thread that builds this element, so the constructor
     * must run on a thread with a Looper. It holds this element and dismisses it on message 0.
     */
    private Handler dismissHandler = new DismissHandler2(this);
    private TextView tipView = null;
    /**
     * Distance in pixels from the bottom edge, read once from a dimension resource.
     */
    private int yOffset = VideoResources.getDimensionPixelSize("video_dp_69");

    public DanmuInputTipElement(VideoPlayerHost videoPlayer, Context context, String text) {
        super(videoPlayer, context);
        int tipPaddingTopBottom = VideoResources.getDimensionPixelSize("video_dp_12");
        int tipPadding = VideoResources.getDimensionPixelSize("video_dp_25");
        int tipTextSize = VideoResources.getDimensionPixelSize("video_dp_16");
        this.tipView = new TextView(context);
        this.tipView.setBackgroundDrawable(VideoResources.getDrawable("video_danmu_input_bg"));
        this.tipView.setPadding(tipPadding, tipPaddingTopBottom, tipPadding, tipPaddingTopBottom);
        this.tipView.setGravity(Gravity.CENTER);
        this.tipView.setTextColor(Color.WHITE);
        this.tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) tipTextSize);
        this.tipView.setText(text);
        this.tipView.setMaxEms(1000);
        // The text width is rounded up and capped, so width plus both paddings stays within
        // the panel width. E.g. padding 50, panel width 1080, text 300.4 gives min(980, 301) =
        // 301, then 401.
        int tipWidth = Math.min(this.panelHost.getVideoWidth() - (tipPadding * 2), (int) Math.ceil((double) this.tipView.getPaint().measureText(text)));
        // Both paddings are added back, so the window width covers text plus padding and stays
        // within the panel.
        tipWidth += tipPadding * 2;
        // Height wraps content, so text cut to the capped width wraps onto more lines instead of
        // being clipped.
        setContentView(this.tipView, new ViewGroup.LayoutParams(tipWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams lp = getLayoutParams();
        // The tip sits yOffset above the bottom edge.
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.y = this.yOffset;
        // Touching outside does not close the tip, so it closes only through the timer or an
        // explicit dismiss.
        setCancelOnTouchOutside(false);
        setTouchModal(false);
    }

    @Override
    public void show2() {
        super.show2();
        // Hide the tip automatically after 3.5 seconds
        this.dismissHandler.sendEmptyMessageDelayed(0, 3500);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The pending auto-dismiss is dropped, so it cannot fire after the tip is already gone.
        this.dismissHandler.removeMessages(0);
    }
}
