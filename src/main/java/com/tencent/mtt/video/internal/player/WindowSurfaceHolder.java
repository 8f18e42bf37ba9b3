/*
 * Gives access to the player's ContainerView for window use. The surface is fetched from the host
 * on the first getView call and cached, and a window listener set earlier is applied at that
 * moment. getView is the only call that resolves the surface, so a listener set before it is
 * stored and applied later.
 */
package com.tencent.mtt.video.internal.player;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.video.internal.vr.interfaces.IWindowSurfaceListener;

public class WindowSurfaceHolder {
    private ContainerView cachedSurface;
    private H5VideoPlayer playerHost;
    ContainerView surfaceView;
    private IWindowSurfaceListener windowListener;

    public WindowSurfaceHolder(Context context, H5VideoPlayer host) {
        this.playerHost = host;
    }

    public View getView() {
        // The first call fetches and caches the host's surface; later calls reuse it.
        ensureSurface();
        return this.surfaceView.getView();
    }

    private void ensureSurface() {
        if (this.cachedSurface == null) {
            this.cachedSurface = this.playerHost.getVideoSurface();
            // A listener set before the surface existed is applied here, when the surface is first
            // fetched.
            if (this.windowListener != null) {
                this.cachedSurface.setWindowSurfaceListener(this.windowListener);
            }
        }
        this.surfaceView = this.cachedSurface;
    }

    /**
     * The listener is applied immediately when the surface is already resolved; otherwise it is
     * stored and applied once the surface is resolved.
     */
    public void setWindowListener(IWindowSurfaceListener listener) {
        this.windowListener = listener;
        if (this.surfaceView != null) {
            this.surfaceView.setWindowSurfaceListener(this.windowListener);
        }
    }
}
