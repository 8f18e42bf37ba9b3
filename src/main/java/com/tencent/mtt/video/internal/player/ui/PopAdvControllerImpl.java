/*
 * Keeps one pop-up ad dialog for the player and records which provider owns it. A new request
 * dismisses the shown dialog and opens a fresh one unless its ad type ranks below the current
 * provider's; hiding and the showing check act only for the owning provider.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;

import com.tencent.mtt.video.browser.export.player.ui.IPopAdvController;
import com.tencent.mtt.video.browser.export.player.ui.IPopAdvProvider;
import com.tencent.mtt.video.internal.engine.VideoPlayerHost;
import com.tencent.mtt.video.internal.player.ui.floatelement.PopAdvDialog;

public class PopAdvControllerImpl implements IPopAdvController {

	private VideoPlayerHost mEngine;
	private IPopAdvProvider mAdvProvider;
	PopAdvDialog mFloatElement;
		
	public PopAdvControllerImpl(VideoPlayerHost engine, Context context) {
		mFloatElement = null;
		mEngine = engine;
	}

	public void reqShowAdv(IPopAdvProvider provider) {
		// A non-null provider with no ad type is ignored, while a null provider passes every check
		// and becomes the current one.
		if(provider != null && provider.getAdvType() == null) {
			return;
		}
		// a provider of lower priority never replaces the current one
		if(mAdvProvider != null && provider != null && provider.getAdvType().ordinal() < mAdvProvider.getAdvType().ordinal()) {
			return;
		}
		// Ties and higher ordinals win: with a current ordinal of 2, a request of ordinal 2 or 3
		// replaces it but 1 does not.
		mAdvProvider = provider;
		
		if(mFloatElement != null && mFloatElement.isShowing()) {
			mFloatElement.dismiss();
		}
		
		// Without a context the old dialog is still dismissed and the new provider still recorded,
		// but no dialog is shown.
		Context context = mEngine.getContext2();
		if(context != null)
		{
			mFloatElement = new PopAdvDialog(mEngine, context);
			mFloatElement.showPopAdv(mAdvProvider);
		}
	}

	public void reqHideAdv(IPopAdvProvider provider) {
		// Providers are compared by reference, so only the provider from the last accepted request
		// can hide the dialog.
		if(mFloatElement != null && mFloatElement.isShowing() && mAdvProvider == provider) {
			mFloatElement.dismiss();
		}
	}
	
	public boolean isAdvShowing(IPopAdvProvider provider){
		if(mAdvProvider == provider && mFloatElement != null && mFloatElement.isShowing()) {
			return true;
		}
		return false;
	}
	
	public void destroy() {
		if(mFloatElement != null && mFloatElement.isShowing()) {
			mFloatElement.dismiss();
		}
	}
}
