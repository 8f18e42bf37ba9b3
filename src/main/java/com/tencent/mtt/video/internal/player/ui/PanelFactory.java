/*
 * Builds the player UI for a numeric view type: 1, 2 and 3 each give a different holder class, any
 * other value gives null, and createView returns a window host only for type 2.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;

public class PanelFactory
{
	public static PlayerUi createPanel(Context context, int viewType, PlayerUiConfig config)
	{
		if(viewType == 1){
			return new VideoSurfaceViewHolder(context, config);
		}

		if(viewType == 2){
			return new SurfaceController(context, config);
		}

		if(viewType == 3){
			return new VideoTextureViewHolder(context, config);
		}

		return null;
	}

	public static ViewHolderWindowHost createView(Context context,int viewType){
		if(viewType == 2){
			return new GlSurfaceHolder(context);
		}else{
			return null;
		}
	}
}
