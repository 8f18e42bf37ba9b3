package com.tencent.mtt.video.internal.player.ui.panel;

/**
 * Mutable option holder with defaults. Only some fields can be reached through setOption.
 */
public class PanelSettings {
    public int brightness = 1;
    public int count = 0;
    public int duration = 1000;
    public int enabled = 1;
    public int index = 0;
    public int loop = 0;
    public int mode = 0;
    public int offset = 0;
    public int pictureMode = 10001;
    public int progress = 0;
    public int ratio = 1;
    public int rotation = 1;
    public int scale = 1;
    public int speed = 1;
    public int state = 0;
    public int visibility = 0;
    public int volume = 1;
    /** The casting button (43): 0 shown, 1 hidden. */
    public int castStatus = 1;
    // Kept by H5VideoMediaController for views that show them; none of the panels reads them.
    /** The title: 0 in the page (101, 106), 1 in fullscreen. */
    public int titleStatus = 0;
    /** The VR button: 0 on, 1 off, 3 on in the second VR type. */
    public int vrStatus = 1;
    /** The share button: 0 shown, 1 not offered. */
    public int shareStatus = 1;

    public void setOption(int key, int value) {
        // Keys 30 and 82 both write visibility. Unknown keys are ignored, and values are stored
        // without range checks.
        switch (key) {
            case 30:
            case 82:
                this.visibility = value;
                return;
            case 35:
                this.progress = value;
                return;
            case 38:
                this.ratio = value;
                return;
            case 39:
                this.speed = value;
                return;
            case 40:
                this.volume = value;
                return;
            case 41:
                this.brightness = value;
                return;
            case 62:
                this.loop = value;
                return;
            case 83:
                this.enabled = value;
                return;
            default:
                return;
        }
    }
}
