package com.tencent.mtt.video.internal.player;

/**
 * What the gesture dispatcher does to the lite window (mode 103): move it, scroll it, resize it
 * from a corner and take a resize back.
 */
public abstract class LiteWindowController {
    /**
     * Places the window's top-left corner at x, y. Returns false when the window is not shown.
     */
    public abstract boolean moveTo(int x, int y, boolean animate);

    public abstract void scrollTo(int x, int y);

    public abstract void onScrollFinished();

    /**
     * A move ended. With snap the window goes to the nearer side edge; otherwise it is kept on
     * screen.
     */
    public abstract void onMoveEnd(boolean snap, int velocityX, int velocityY);

    /**
     * Grows or shrinks the window by distance pixels from the corner named by direction (0 left
     * top, 4 right top, 8 right bottom, 6 left bottom).
     */
    public abstract void adjustSize(int distance, int direction);

    public abstract void onAdjustEnd();

    /**
     * Takes delta pixels of a resize back. Returns false once nothing is left to take back.
     */
    public abstract boolean revertSizeBy(int delta, int direction);

    public abstract void onRevertFinished();
}
