/*
 * Declares the base RelativeLayout for the player's overlay panels. Subclasses report their own
 * size and take player state, panel state, display mode, progress and text through the abstract
 * methods. The static block reads one text color, two text sizes and three margins from
 * VideoResources once, when the class is first initialized, and every subclass shares those
 * values.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.widget.RelativeLayout;

import com.tencent.mtt.video.internal.resource.VideoResources;

public abstract class AbstractPanel extends RelativeLayout {
    protected static final int margin;
    protected static final int smallMargin;
    protected static final int subtitleTextSize;
    protected static final int textColor;
    protected static final int tinyMargin;
    protected static final int titleTextSize;
    /**
     * Not set here; PlayButtonPanel assigns it in its constructor and hands it to its play button.
     */
    protected OnClickListener clickListener;

    public abstract int getPanelWidth();

    public abstract int getPanelHeight();

    public abstract void onPlayerStateChanged(int state);

    public abstract void setDisplayMode(int mode);

    public abstract void setInfo(String title, String subtitle, String btnText, String tailText);

    public abstract void setPanelState(int state);

    public abstract void setProgress(int progress);

    public abstract void setTitle(String title);

    static {
        textColor = VideoResources.getColor("video_loading_text_normal");
        titleTextSize = VideoResources.getDimension("video_dp_13");
        subtitleTextSize = VideoResources.getDimension("video_dp_11");
        margin = VideoResources.getDimension("video_dp_11");
        smallMargin = VideoResources.getDimension("video_dp_10");
        tinyMargin = VideoResources.getDimension("video_dp_9");
    }

    public AbstractPanel(Context context) {
        super(context);
    }
}
