package com.tencent.mtt.video.internal.vr.interfaces;

/**
 * Receives the render callbacks of a window surface holder. The arguments are the holder's own
 * GL objects, or null when the holder has none to give.
 */
public interface IWindowSurfaceListener {
    void onSurfaceCreated(Object gl, Object config);

    void onSurfaceChanged(Object gl, int width, int height);

    void onDrawFrame(Object gl);

    void onDetachedFromWindow();
}
