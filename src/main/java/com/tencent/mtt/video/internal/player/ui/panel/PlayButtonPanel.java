/*
 * Shows a play/pause button centered in a RelativeLayout with a title line anchored below it.
 * setPanelState moves and resizes the button and title for a few state values, recomputes
 * panelHeight from the icon size, margins and measured text height, and writes that height into
 * this view's own LayoutParams when it has any; getPanelHeight returns the same value.
 * onPlayerStateChanged only swaps the button icon, and any panel state change resets it to the
 * play icon. Progress, display mode and info text are ignored.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mtt.video.internal.player.ui.base.StateImageButton;
import com.tencent.mtt.video.internal.resource.VideoResources;

public class PlayButtonPanel extends AbstractPanel {
    private StateImageButton playButton;
    private TextView titleView;
    private Context context;
    /**
     * -1 matches no handled state, so the first setPanelState call always applies.
     */
    private int state = -1;
    private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    /**
     * Height the parent should give this panel; set in initViews and updated by setPanelState.
     */
    private int panelHeight = -1;

    public PlayButtonPanel(Context _context, OnClickListener clickListener) {
        super(_context);
        this.clickListener = clickListener;
        this.context = _context;
        setBackgroundColor(VideoResources.getColor("video_transparent"));
        initViews();
    }

    public void initViews() {
        this.playButton = new StateImageButton(this.context);
        this.playButton.setId(34);
        this.playButton.setIconResource("video_mid_play_fullscreen");
        this.playButton.setClickable(true);
        this.playButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.playButton.setOnClickListener(this.clickListener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.playButton.getIconWidth(), this.playButton.getIconHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(this.playButton, params);
        this.titleView = new TextView(this.context);
        this.titleView.setBackgroundColor(Color.TRANSPARENT);
        this.titleView.setTextColor(textColor);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) titleTextSize);
        this.titleView.setClickable(false);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the title under view id 34, the play button created above.
        params2.addRule(RelativeLayout.BELOW, 34);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params2.topMargin = margin;
        addView(this.titleView, params2);
        // Counting the title block twice keeps the centered button centered: with icon 60, margin
        // 11 and text height 16 the height is 60 + 2 * 27 = 114, leaving 27 above the button and
        // 27 below it for the title.
        this.panelHeight = this.playButton.getIconHeight() + (margin + measureTextHeight()) * 2;
    }

    private int measureTextHeight() {
        // Reads the title's current paint, so it must run after any setTextSize for the new size
        // to count.
        this.titleView.getPaint().getFontMetricsInt(this.fontMetrics);
        return (int) Math.ceil((double) this.fontMetrics.descent - this.fontMetrics.ascent);
    }

    @Override // com.tencent.mtt.video.internal.player.ui.panel.AbstractPanel
    public void setProgress(int progress) {
    }

    @Override // com.tencent.mtt.video.internal.player.ui.panel.AbstractPanel
    public int getPanelWidth() {
        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the width follows the
        // content.
        return -2;
    }

    @Override // com.tencent.mtt.video.internal.player.ui.panel.AbstractPanel
    public int getPanelHeight() {
        return this.panelHeight;
    }

    @Override // com.tencent.mtt.video.internal.player.ui.panel.AbstractPanel
    public void setDisplayMode(int mode) {
    }

    @Override // com.tencent.mtt.video.internal.player.ui.panel.AbstractPanel
    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    @Override // com.tencent.mtt.video.internal.player.ui.panel.AbstractPanel
    public void setInfo(String title, String subtitle, String btnText, String tailText) {
    }

    @Override // com.tencent.mtt.video.internal.player.ui.panel.AbstractPanel
    public void setPanelState(int newState) {
        int visibility;
        // Repeating the current state does nothing, not even the icon reset.
        if (this.state != newState) {
            this.state = newState;
            // Shows the play icon on every state change, even after onPlayerStateChanged(16)
            // showed pause; that call has to be made again to bring the pause icon back.
            showPlayIcon();
            // Other state values keep the previous layout and height; only the icon and the
            // visibility below change.
            switch (newState) {
                case 1:
                    LayoutParams params2 = (LayoutParams) this.playButton.getLayoutParams();
                    if (params2 != null) {
                        // getRules returns the live rule array, indexed by RelativeLayout verbs:
                        // 13 is CENTER_IN_PARENT, 10 ALIGN_PARENT_TOP, 14 CENTER_HORIZONTAL; -1
                        // turns a rule on and 0 clears it. Here the button is centered and scaled
                        // to 80%.
                        int[] rules = params2.getRules();
                        rules[13] = -1;
                        rules[10] = 0;
                        rules[14] = 0;
                        params2.width = (int) (((float) this.playButton.getIconWidth()) * 0.8f);
                        params2.height = (int) (((float) this.playButton.getIconHeight()) * 0.8f);
                    }
                    LayoutParams titleParams2 = (LayoutParams) this.titleView.getLayoutParams();
                    if (params2 != null) {
                        titleParams2.topMargin = tinyMargin;
                    }
                    // The smaller text size is set before the height is measured below.
                    this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) subtitleTextSize);
                    // E.g. icon 60, tinyMargin 9 and text height 13 give (int)(60 * 0.8) = 48,
                    // plus 2 * 22 = 92.
                    this.panelHeight = ((int) (((float) this.playButton.getIconHeight()) * 0.8f)) + (tinyMargin + measureTextHeight()) * 2;
                    // The parent picks up the new height from this LayoutParams on its next layout
                    // pass.
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = this.panelHeight;
                        break;
                    }
                    break;
                case 3:
                    LayoutParams params3 = (LayoutParams) this.playButton.getLayoutParams();
                    if (params3 != null) {
                        // Moves the button to the top, horizontally centered, at full size; the
                        // title follows under it with smallMargin.
                        int[] rules2 = params3.getRules();
                        rules2[13] = 0;
                        rules2[10] = -1;
                        rules2[14] = -1;
                        params3.width = (int) (((float) this.playButton.getIconWidth()) * 1.0f);
                        params3.height = (int) (((float) this.playButton.getIconHeight()) * 1.0f);
                    }
                    LayoutParams titleParams3 = (LayoutParams) this.titleView.getLayoutParams();
                    if (params3 != null) {
                        titleParams3.topMargin = smallMargin;
                    }
                    this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) titleTextSize);
                    // The title block is counted once, since no space is kept above the
                    // top-aligned button: icon 60, margin 11 and text 16 give 87.
                    this.panelHeight = ((int) (((float) this.playButton.getIconHeight()) * 1.0f)) + (margin + measureTextHeight());
                    ViewGroup.LayoutParams layoutParams2 = getLayoutParams();
                    if (layoutParams2 != null) {
                        layoutParams2.height = this.panelHeight;
                        break;
                    }
                    break;
                case 6:
                case 9:
                    // States 6 and 9 restore the layout built in initViews: centered full-size
                    // button, margin above the title, and the doubled height.
                    LayoutParams params4 = (LayoutParams) this.playButton.getLayoutParams();
                    if (params4 != null) {
                        int[] rules3 = params4.getRules();
                        rules3[13] = -1;
                        rules3[10] = 0;
                        rules3[14] = 0;
                        params4.width = this.playButton.getIconWidth();
                        params4.height = this.playButton.getIconHeight();
                    }
                    LayoutParams titleParams4 = (LayoutParams) this.titleView.getLayoutParams();
                    if (params4 != null) {
                        titleParams4.topMargin = margin;
                    }
                    this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) titleTextSize);
                    this.panelHeight = this.playButton.getIconHeight() + (margin + measureTextHeight()) * 2;
                    ViewGroup.LayoutParams layoutParams3 = getLayoutParams();
                    if (layoutParams3 != null) {
                        layoutParams3.height = this.panelHeight;
                        break;
                    }
                    break;
                case 10:
                    // State 10 sets the same layout and height as 6 and 9; only the visibility
                    // differs, and that is handled after the switch.
                    LayoutParams params5 = (LayoutParams) this.playButton.getLayoutParams();
                    if (params5 != null) {
                        int[] rules4 = params5.getRules();
                        rules4[13] = -1;
                        rules4[10] = 0;
                        rules4[14] = 0;
                        params5.width = this.playButton.getIconWidth();
                        params5.height = this.playButton.getIconHeight();
                    }
                    LayoutParams titleParams5 = (LayoutParams) this.titleView.getLayoutParams();
                    if (params5 != null) {
                        titleParams5.topMargin = margin;
                    }
                    this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) titleTextSize);
                    this.panelHeight = this.playButton.getIconHeight() + (margin + measureTextHeight()) * 2;
                    ViewGroup.LayoutParams layoutParams4 = getLayoutParams();
                    if (layoutParams4 != null) {
                        layoutParams4.height = this.panelHeight;
                        break;
                    }
                    break;
            }
            // States 9 and 10 set both views to GONE and keep the computed height. All other
            // states make them VISIBLE.
            if (newState == 9 || newState == 10) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
            this.playButton.setVisibilityState(visibility);
            this.titleView.setVisibility(visibility);
        }
    }

    @Override // com.tencent.mtt.video.internal.player.ui.panel.AbstractPanel
    public void onPlayerStateChanged(int newState) {
        // Only state 16 shows the pause icon; every other value falls back to play.
        if (newState == 16) {
            this.playButton.setIconResource("video_mid_pause_fullscreen");
        } else {
            showPlayIcon();
        }
    }

    public void showPlayIcon() {
        this.playButton.setIconResource("video_mid_play_fullscreen");
    }
}
