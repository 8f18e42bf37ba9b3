/*
 * A TextureView subclass that keeps its owner's SurfaceTexture installed and sizes itself the same
 * way as the SurfaceView variant. On attach, and whenever it or its window becomes visible, it
 * asks the owner to install the shared texture again. An exception thrown by the platform on
 * detach is printed instead of propagated.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.engine.VideoManager;

class VideoTextureView extends TextureView {
    /**
     * The owner supplies the texture, the video size, the recorded layout size and the host.
     */
    final VideoTextureViewHolder owner;

    VideoTextureView(VideoTextureViewHolder owner,Context context) {
        super(context);
        this.owner=owner;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            // ensureSurfaceTexture calls setSurfaceTexture only when the view holds a different
            // texture, so repeated visibility events cost little.
            owner.ensureSurfaceTexture();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == View.VISIBLE) {
            owner.ensureSurfaceTexture();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Running after super, this puts the owner's texture back on the view in case it was
        // replaced while the view was detached.
        owner.ensureSurfaceTexture();
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // Catching Throwable, including Errors, keeps a platform failure on detach from
            // escaping into the view hierarchy.
            super.onDetachedFromWindow();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Same sizing as VideoSurfaceView.onMeasure, reading the sizes from the owner. Each side is
     * capped at the larger screen side, then fitted to the video aspect ratio. Zero sides become 1
     * (width) and 3 (height). Under useLayoutSize, a recorded size with positive sides and a
     * product above 1 wins.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(owner.videoWidth, widthMeasureSpec);
        int h = getDefaultSize(owner.videoHeight, heightMeasureSpec);
        LogUtils.d("VideoTextureViewHolder","onMeasure,w=" + w + ",h=" + h);
        if (owner.host.limitToScreenSize()) {
            int screenMax = VideoManager.getInstance().getWidth() > VideoManager.getInstance().getHeight() ? VideoManager
                    .getInstance().getWidth() : VideoManager.getInstance().getHeight();
            w = w > screenMax ? screenMax : w;
            h = h <= screenMax ? h : screenMax;
        }
        if (owner.videoWidth > 0 && owner.videoHeight > 0) {
            // For example, a 1920x1080 spec with a 640x480 video gives 1.777 >= 1.333, so w =
            // 1080*640/480 = 1440.
            if ((float) w / h >= (float) owner.videoWidth / owner.videoHeight) {
                w = h * owner.videoWidth / owner.videoHeight;
            } else {
                h = w * owner.videoHeight / owner.videoWidth;
            }
        }
        w = w==0?1:w;
        h = h==0?3:h;

        if (owner.host.useLayoutSize()) {
            if (owner.surfaceWidth > 0 && owner.surfaceHeight > 0 && owner.surfaceWidth * owner.surfaceHeight > 1) {
                setMeasuredDimension(owner.surfaceWidth , owner.surfaceHeight );
            } else
                setMeasuredDimension(w, h);

        } else
            setMeasuredDimension(w, h);
        // These logged values are the computed ones even when the recorded layout size was
        // applied.
        LogUtils.d("VideoTextureViewHolder","onMeasure2,w=" + w + ",h=" + h);
        if(owner.host!=null) owner.host.onSurfaceMeasured();
    }
}
