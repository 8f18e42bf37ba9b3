/*
 * Plays video into a TextureView backed by a SurfaceTexture that the holder creates and keeps
 * itself. ensureSurfaceTexture builds the texture once and keeps it installed on the view.
 * ensureSurface wraps that texture in a Surface and notifies the listener; getSurface2 and
 * isEnabled then report this Surface. reset drops only the Surface, release3 drops both the
 * Surface and the texture, and show or setDecodeType rebuild whatever is missing.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.player.ui.base.DetachableSurfaceTexture;
import com.tencent.mtt.video.internal.vr.interfaces.IWindowSurfaceListener;

public class VideoTextureViewHolder extends DefaultPlayerUi implements TextureView.SurfaceTextureListener, SurfaceViewController, ViewHolderWindowHost {

    int videoWidth;
    int videoHeight;
    TextureView textureView = null;
    private IMediaPlayer.DecodeType decodeType;
    /**
     * This is non-null once the constructor has run, and null again after releaseSurfaces.
     */
    private DetachableSurfaceTexture surfaceTexture=null;
    int surfaceWidth = 1;
    int surfaceHeight = 1;
    /**
     * This stays null until setDecodeType or show creates it, and becomes null again after reset.
     */
    private Surface surface;
    public VideoTextureViewHolder(Context context, PlayerUiConfig uiConfig) {
        super(context, uiConfig);
        textureView=new VideoTextureView(this,context);
        ensureSurfaceTexture();
        textureView.setSurfaceTextureListener(this);
    }


    void ensureSurfaceTexture() {
        if (surfaceTexture == null) {
            // The texture is created once and detached at once; later calls reuse the same
            // instance.
            surfaceTexture = new DetachableSurfaceTexture(0);
            surfaceTexture.detachContext();
        }
        // The comparison is by identity, so setSurfaceTexture runs only when the view holds
        // another texture or none.
        if (textureView.getSurfaceTexture() != surfaceTexture)
            textureView.setSurfaceTexture(surfaceTexture);
    }

    @Override
    public Surface getSurface2() {
        return surface;
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogUtils.d("VideoTextureViewHolder", "onSurfaceTextureAvailable surfaceTexture:"+surface+",mSurfaceTexture:"+surfaceTexture);
        // When the view reports a texture available, the holder's own texture is installed again.
        ensureSurfaceTexture();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Resetting to 1x1 makes onMeasure fall back to the computed size. Returning false tells
        // TextureView not to release the texture, which stays with this holder.
        surfaceWidth = 1;
        surfaceHeight = 1;
        LogUtils.d("VideoTextureViewHolder", "onSurfaceTextureAvailable");
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Only size changes reach the listener here; onSurfaceCreated comes from ensureSurface
        // instead.
        if (listener != null)
            listener.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public boolean isEnabled() {
        // Before a Surface exists, the holder reports disabled.
        return surface != null ? surface.isValid() : false;
    }

    @Override
    public void setDecodeType(IMediaPlayer.DecodeType decodeType, boolean detroyOldSurface) {
        // An existing Surface is kept whatever detroyOldSurface says.
        this.decodeType = decodeType;
        ensureSurfaceTexture();
        ensureSurface();
    }

    private void ensureSurface() {
        if (surface == null) {
            // The texture must be non-null here; every caller runs ensureSurfaceTexture just
            // before. The listener hears onSurfaceCreated only when a new Surface is made.
            surface = new Surface(surfaceTexture);
            if (listener != null)
                listener.onSurfaceCreated();
        }
    }

    @Override
    public void showPoster() {

    }

    @Override
    public void hidePoster() {

    }

    @Override
    public void setSurfaceSize(int width, int height) {

    }


    @Override
    public FrameLayout.LayoutParams getLayoutParams() {
         return (FrameLayout.LayoutParams)textureView.getLayoutParams();
    }

    @Override
    public void setLayoutParams(FrameLayout.LayoutParams lp) {
        // As in the SurfaceView holder, negative MATCH_PARENT or WRAP_CONTENT values fail the size
        // check in onMeasure.
        surfaceWidth = lp.width;
        surfaceHeight = lp.height;
        textureView.setLayoutParams(lp);
    }

    @Override
    public void setOverlayDetached(boolean skipWindowCallbacks) {

    }

    @Override
    public void updateSurfaceTag(boolean detroyOldSurface) {

    }


    @Override
    public void setVideoSize(int width, int height) {
        this.videoWidth=width;
        this.videoHeight=height;
    }

    @Override
    public void clearLayoutMargins(FrameLayout.LayoutParams lp) {
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        textureView.setLayoutParams(lp);
        textureView.requestLayout();
    }

    @Override
    public void addToLayout(FrameLayout parent, FrameLayout.LayoutParams lp) {
        // The view is added once, at index 0 behind the other children. Unlike the SurfaceView
        // holder, lp is not recorded into surfaceWidth and surfaceHeight.
        if (textureView.getParent() == null) {
            LogUtils.d("createSurface", "createSurface width: "+ lp.width + " lp.height:" + lp.height);
            parent.addView(textureView, 0, lp);
        }
    }

    @Override
    public void setListener(IWindowSurfaceListener surfaceListener) {

    }

    @Override
    public void removeFromLayout(FrameLayout parent) {
        parent.removeView(textureView);
    }

            /**
             * The texture is released first, then the Surface through reset. Both fields end null,
             * so show or setDecodeType can rebuild them.
             */
            private void releaseSurfaces() {
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                    surfaceTexture = null;
                }
                reset();
                surface = null;
            }

    @Override
    public void setHolderVisibility(int visibility) {
        // Any visibility value, including VISIBLE, reports the surface destroyed, while the
        // Surface object itself is kept.
        if (listener != null) {
            listener.onSurfaceDestroyed();
        }
    }

    @Override
    public void show() {
        // Both are rebuilt only when the Surface is missing, for example after reset or release3.
        if(surface == null) {
            ensureSurfaceTexture();
            ensureSurface();
        }
    }


    @Override
    public void reset() {
        // The texture is kept, so ensureSurface can wrap it again.
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void release3() {
        releaseSurfaces();
    }
}
