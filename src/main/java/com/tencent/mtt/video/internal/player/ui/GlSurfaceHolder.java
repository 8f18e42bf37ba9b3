/*
 * Wraps an OpenGL ES 2 GLSurfaceView whose renderer callbacks are passed to an
 * IWindowSurfaceListener with null GL and config arguments. The renderer runs on GLSurfaceView's
 * own thread while setListener is called from the caller's thread, so lock guards the listener and
 * the cached size. When the surface changes before any listener exists, its size is kept and
 * replayed to the first listener that is set.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;

import com.tencent.mtt.video.internal.vr.interfaces.IWindowSurfaceListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlSurfaceHolder implements ViewHolderWindowHost {
    private GlRenderView glView = null;
    private Object lock = new Object();
    private int viewHeight = 0;
    private int viewWidth = 0;
    private boolean overlayDetached = false;
    private IWindowSurfaceListener listener;

    public GlSurfaceHolder(Context context) {
        this.glView = new GlRenderView(context);
    }

    @Override
    public void setListener(IWindowSurfaceListener listener) {
        synchronized (lock) {
            // replay a surface that was already created before any listener was set
            if ((listener != null) && (this.listener == null) && viewWidth > 0) {
                listener.onSurfaceCreated(null, null);
                listener.onSurfaceChanged(null, this.viewWidth, this.viewHeight);
            }
            this.listener = listener;
        }
    }

    @Override
    public void addToLayout(FrameLayout parentLayout, FrameLayout.LayoutParams params) {
        // The view fills the parent. It is inserted at index 0 beneath other children, or, if it
        // already has a parent, only given match-parent params.
        if (this.glView.getParent() == null)
            parentLayout.addView(this.glView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        else
            this.glView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private IWindowSurfaceListener getListener() {
        synchronized (lock) {
            return listener;
        }
    }

    @Override
    public void removeFromLayout(FrameLayout parentLayout) {
        parentLayout.removeView(this.glView);
    }

    @Override
    public void setHolderVisibility(int visibility) {

    }

    @Override
    public void show() {

    }

    @Override
    public void setOverlayDetached(boolean detached) {
        overlayDetached = detached;
    }

    class GlRenderView extends GLSurfaceView implements GLSurfaceView.Renderer {
        public GlRenderView(Context context) {
            super(context);
            super.setEGLContextClientVersion(2);
            super.setRenderer(this);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            IWindowSurfaceListener listener = getListener();
            if (listener != null)
                listener.onSurfaceCreated(null, null);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            IWindowSurfaceListener listener;
            synchronized (lock) {
                listener = GlSurfaceHolder.this.listener;
                // Size is cached only while no listener is set. Once a listener exists it receives
                // the size directly and the cache keeps its old value.
                if (listener == null) {
                    viewWidth = width;
                    viewHeight = height;
                }
            }
            // The callback runs outside the lock, so a slow listener does not hold up setListener
            // or getListener.
            if (listener != null) {
                listener.onSurfaceChanged(null, width, height);
            }
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            IWindowSurfaceListener listener = getListener();
            if (listener != null) {
                listener.onDrawFrame(null);
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            // While the overlay is marked detached, neither the listener nor GLSurfaceView's own
            // detach handling runs. This keeps the GL rendering thread from being stopped when the
            // view leaves the window.
            if (!overlayDetached) {
                IWindowSurfaceListener listener = getListener();
                if (listener != null)
                    listener.onDetachedFromWindow();
                super.onDetachedFromWindow();
            }
        }
    }
}
