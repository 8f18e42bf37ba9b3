/*
 * Callbacks that a surface creator fires as its Surface is created, resized and destroyed, plus
 * coded extra events carrying a Bundle.
 */
package com.tencent.mtt.video.internal.vr.interfaces;

import android.os.Bundle;

/**
 * Receives the surface events of a VideoSurfaceCreatorBase.
 */
public interface IVideoSurfaceListener {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroyed();

    void onExtendEvent(int eventCode, Bundle extraInfo);

    boolean isSurfaceValid();
}
