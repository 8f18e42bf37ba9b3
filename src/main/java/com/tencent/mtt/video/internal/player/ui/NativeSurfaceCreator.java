/*
 * Chooses and wires the video surface panel and window holder for a player view according to a
 * video type. requestCreateSurface picks a panel (secondarySurface for types 1 and 3,
 * tertiarySurface for type 2) and the matching ViewHolderWindowHost, and unhooks whatever was
 * replaced. It then registers listeners on both before handing the decode type to the panel and
 * adding the holder to playerView. Panel surface events return through the PlayerUiListener2
 * methods and go on to the IVideoSurfaceListener. The PlayerUiConfig answers come from the
 * player's screen mode.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Bundle;
import android.os.IBinder;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.vr.interfaces.IVideoSurfaceListener;
import com.tencent.mtt.video.internal.vr.interfaces.IWindowSurfaceListener;
import com.tencent.mtt.video.internal.vr.interfaces.VideoSurfaceCreatorBase;

public class NativeSurfaceCreator extends VideoSurfaceCreatorBase implements PlayerUiConfig, PlayerUiListener2 {
    WonderVideoView playerView;
    private H5VideoPlayer player;

    public PlayerUi mainSurface;
    public PlayerUi secondarySurface;
    public PlayerUi tertiarySurface;

    /**
     * After a type 1, 2 or 3 request, both fields point at the same holder. A request of another
     * type clears overlayHolder but leaves surfaceHolder, which the show, hide and suspend calls
     * use.
     */
    private ViewHolderWindowHost overlayHolder;
    private ViewHolderWindowHost surfaceHolder;

    private IWindowSurfaceListener windowSurfaceListener;
    IVideoSurfaceListener surfaceListener;

    public NativeSurfaceCreator(H5VideoPlayer player, WonderVideoView videoView) {
        super();
        this.mainSurface = null;
        this.secondarySurface = null;
        this.tertiarySurface = null;
        this.windowSurfaceListener = null;
        this.surfaceHolder = null;
        this.overlayHolder = null;
        this.surfaceListener = null;

        this.player = player;
        this.playerView = videoView;
    }

    @Override
    public void reset() {
        // Only the current main panel is released, after its listener is cleared. The secondary
        // and tertiary panels are just set to null below.
        if (mainSurface != null) {
            mainSurface.setUiListener((PlayerUiListener2) null);
            mainSurface.release3();
        }

        if (overlayHolder != null) {
            overlayHolder.setListener(null);
            overlayHolder.removeFromLayout(this.playerView);
        }

        this.overlayHolder = null;
        this.mainSurface = null;
        this.tertiarySurface = null;
        this.surfaceHolder = null;
        this.windowSurfaceListener = null;
        this.secondarySurface = null;
    }

    public void setSurfaceSuspended(boolean suspended) {
        // Copying the field to a local keeps one holder reference for both the check and the call.
        final ViewHolderWindowHost holder = surfaceHolder;
        if (holder != null)
            holder.setOverlayDetached(suspended);
    }

    @Override
    public void onSurfaceExtendEvent() {
        player.resetSurfaceState();
    }

    @Override
    public void requestCreateSurface(IMediaPlayer.DecodeType decodeType, boolean destroyOldSurface, int videoType) {
        // A null decode type leaves every panel and holder as it was.
        if (decodeType != null) {
            boolean updateContainer = false;
            
            PlayerUi oldSurface = mainSurface;
            mainSurface = pickSurface(videoType);
            // The old panel's listener is cleared when it is replaced. A change of panel, holder
            // or both triggers a single size update and notifySurfaceSwitched.
            if (oldSurface != null && oldSurface != mainSurface) {
                oldSurface.setUiListener((PlayerUiListener2) null);
                updateContainer = true;
            }

            ViewHolderWindowHost oldHolder = overlayHolder;
            overlayHolder = pickWindowHolder(videoType);
            if (oldHolder != null && oldHolder != overlayHolder) {
                oldHolder.setListener(null);
                oldHolder.removeFromLayout(this.playerView);
                updateContainer = true;
            }

            if (updateContainer) {
                playerView.updateSurfaceSize();
                player.notifySurfaceSwitched();
            }

            // Listeners are attached on every request, even when nothing changed. The window
            // listener stored by setWindowListener is applied to the newly picked holder.
            mainSurface.setUiListener(this);
            overlayHolder.setListener(windowSurfaceListener);
            attachSurface(decodeType, destroyOldSurface);
        }
    }

    @Override
    public Bundle reqExtraData(int videoType, Bundle data) {
        return null;
    }


    @Override
    public void setSurfaceListener(IVideoSurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    @Override
    public void discardSurface() {
        playerView.updateSurfaceCover(true);
        if (mainSurface != null)
            mainSurface.reset();
    }

    private void attachSurface(IMediaPlayer.DecodeType decodeType, boolean destroyOldSurface) {
        LogUtils.d("NativeSurfaceCreator", String.format("WonderVideoView.createSurface videoType = %s, destroyOldSurface = %s", decodeType, destroyOldSurface));
        mainSurface.setDecodeType(decodeType, destroyOldSurface);

        if (overlayHolder != null)
            overlayHolder.addToLayout(this.playerView, this.playerView.getDefaultLayoutParams());
    }

    /**
     * For types 1 and 3 the panel is cast, so panels made for those types must implement
     * ViewHolderWindowHost. The type 2 holder is reused until another type replaces it. Other types return null
     * and leave surfaceHolder unchanged.
     */
    private ViewHolderWindowHost pickWindowHolder(int videoType) {
        ViewHolderWindowHost h = null;
        if (videoType == 1 || videoType == 3) {
            // these types reuse the surface panel itself as the window holder
            surfaceHolder = (ViewHolderWindowHost) mainSurface;
            h = surfaceHolder;
        } else {
            if (videoType == 2) {
                // Example: a type 1 request sets surfaceHolder to the secondary panel. A following
                // type 2 request sees that and creates a new view, and further type 2 requests
                // reuse that view.
                if (surfaceHolder == null || surfaceHolder == secondarySurface) {
                    surfaceHolder = PanelFactory.createView(playerView.getContext(), videoType);
                }
                h = surfaceHolder;
            }
        }

        return h;
    }

    private PlayerUi pickSurface(int videoType) {
        PlayerUi p = null;
        if (videoType == 1 || videoType == 3) {
            // Panels are built once per slot and then reused, so types 1 and 3 share one secondary
            // panel.
            if (secondarySurface == null) {
                secondarySurface = PanelFactory.createPanel(playerView.getContext(), videoType, this);
            }
            p = secondarySurface;
        } else if (videoType == 2) {
            if (tertiarySurface == null) {
                tertiarySurface = PanelFactory.createPanel(playerView.getContext(), videoType, this);
            }
            // The type 2 panel receives the player's render parameter as its surface creator on
            // every pick, not only when it is created.
            tertiarySurface.setSurfaceCreator(player.getRenderParam());
            p = tertiarySurface;
        }

        return p;
    }

    @Override
    public void onSurfaceDestroyed() {
        if (surfaceListener != null)
            surfaceListener.onSurfaceDestroyed();
    }

    @Override
    public void onSurfaceCreated() {
        // The surface view is shown only for WonderPlayer2 while it is playing. The size is
        // updated before the listener hears of the new surface, and the cover flag is true only in
        // screen mode 103.
        if ((player.isWonderPlayer2()) && (player.isPlaying()))
            playerView.showSurfaceView();

        playerView.updateSurfaceSize();

        if (surfaceListener != null)
            surfaceListener.onSurfaceCreated();

        playerView.updateSurfaceCover(player.getScreenMode() == 103);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        if (surfaceListener != null)
            surfaceListener.onSurfaceChanged(width, height);
    }

    @Override
    public boolean useLayoutSize() {
        return player.isFullscreenMode();
    }

    @Override
    public boolean canShowSurface() {
        return player.isActive();
    }

    @Override
    public boolean isOverlayScreenMode() {
        return player.getScreenMode() == 103;
    }

    @Override
    public void onSurfaceMeasured() {
        player.postDelayedRunnable();
    }

    @Override
    public boolean limitToScreenSize() {
        return player.getScreenMode() == 101;
    }

    @Override
    public String getSurfaceTag() {
        ViewGroup localViewGroup = player.getPlayerContainer();
        // Returns the string form of the window token, or null when the container is missing or
        // has no token because it is not attached to a window.
        if (localViewGroup != null) {
            IBinder localIBinder = localViewGroup.getWindowToken();
            if (localIBinder != null) {
                return localIBinder.toString();
            }
            return null;
        }
        return null;
    }

    @Override
    public FrameLayout.LayoutParams getSurfaceLayoutParams() {
        return playerView.getDefaultLayoutParams();
    }

    @Override
    public boolean isSurfaceValid() {
        // A missing main panel counts as invalid instead of throwing.
        return mainSurface != null ? mainSurface.isEnabled() : false;
    }

    @Override
    public Surface getSurface() {
        return mainSurface != null ? mainSurface.getSurface2() : null;
    }

    public PlayerUi getMainSurface() {
        return mainSurface;
    }

    public void showSurfaceView2() {
        LogUtils.d("NativeSurfaceCreator", "showSurfaceView()");
        if (surfaceHolder != null)
            surfaceHolder.show();
    }

    public void setSurfaceViewGone() {
        if (surfaceHolder != null)
            surfaceHolder.setHolderVisibility(View.GONE);
    }

    public void hideSurfaceView2() {
        LogUtils.d("NativeSurfaceCreator", "hideSurfaceView()");
        if (surfaceHolder != null)
            surfaceHolder.setHolderVisibility(View.INVISIBLE);
    }

    public void setWindowListener(IWindowSurfaceListener windowSurfaceListener) {
        // Stored so that later requestCreateSurface calls pass it to whichever holder they pick. A
        // holder that is already attached gets it at once.
        this.windowSurfaceListener = windowSurfaceListener;
        if (this.overlayHolder != null)
            this.overlayHolder.setListener(windowSurfaceListener);
    }
}
