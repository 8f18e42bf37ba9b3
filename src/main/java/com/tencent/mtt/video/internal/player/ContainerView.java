package com.tencent.mtt.video.internal.player;

import android.view.View;

import com.tencent.mtt.video.internal.vr.interfaces.IWindowSurfaceListener;

/**
 * The view that holds the video surface, as seen by a window surface holder.
 */
public interface ContainerView {
    View getView();

    void setWindowSurfaceListener(IWindowSurfaceListener listener);
}
