/*
 * Mutable holder of title, subtitle, progress and total; reset returns them to empty strings and
 * zero.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

public class PanelInfo {
    public String subtitle = "";
    public String title = "";
    public int progress = 0;
    public int total = 0;

    public void reset() {
        this.title = "";
        this.subtitle = "";
        this.progress = 0;
        this.total = 0;
    }
}
