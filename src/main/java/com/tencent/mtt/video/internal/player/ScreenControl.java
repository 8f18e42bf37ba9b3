package com.tencent.mtt.video.internal.player;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.video.internal.player.ui.GestureDispatcher;

/**
 * The player's screen modes: 101 inline in the page, 102, 104 and 105 fullscreen, 103 the lite
 * window, 106 and 107 the page's own fullscreen and same-layer panel. It switches between them
 * and runs the window that modes 103 and 102/104/105 put the video in.
 */
public interface ScreenControl {
    int getScreenMode();

    void switchScreenMode(int toMode, boolean force);

    boolean isLiteWindow();

    boolean isWindowShowing();

    View getWindowView();

    void addWindowView(View view);

    void setWindowBounds(int x, int y, int width, int height);

    void startWindowMove();

    void endWindowMove();

    void onWindowShown();

    void hideWindow();

    void restoreWindow();

    void resetWindow();

    void releaseWindow();

    boolean canAttach(Context context);

    boolean isSwitchPending();

    void setSwitchPending(boolean isSwitchPending);

    boolean isSwitchAllowed();

    void setGestureListener(GestureDispatcher listener);

    LiteWindowController getLiteWindowController();
}
