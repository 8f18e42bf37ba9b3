package com.tencent.mtt.video.internal.player.ui;

import android.view.Surface;

import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.vr.interfaces.VideoSurfaceCreatorBase;

/**
 * A surface panel of the video view (PanelFactory.createPanel): the player renders into its
 * Surface, and its PlayerUiListener2 hears when that Surface is created, resized or destroyed.
 */
public interface PlayerUi {
	/** Whether the panel's Surface can take frames now. */
	boolean isEnabled();

	/** Drops the Surface; the view stays. */
	void reset();

	/** Drops the Surface and what it is made from. */
	void release3();

	/** The Surface to render into, or null while there is none. */
	Surface getSurface2();

	/** For panels whose Surface another creator makes. */
	void setSurfaceCreator(VideoSurfaceCreatorBase creator);

	/** Makes the Surface ready for the decode type, rebuilding it when destroyOldSurface is set. */
	void setDecodeType(IMediaPlayer.DecodeType decodeType, boolean destroyOldSurface);

	void setUiListener(PlayerUiListener2 listener);
}
