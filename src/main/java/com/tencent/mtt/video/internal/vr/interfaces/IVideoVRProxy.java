package com.tencent.mtt.video.internal.vr.interfaces;

import android.graphics.Bitmap;

/**
 * What the VR plugin does for the module: tells from a frame how the video is laid out.
 */
public interface IVideoVRProxy {

	/** 0 for a plain video, else the kind of VR layout the frame shows. */
	int guessVideoType(Bitmap frame);
}
