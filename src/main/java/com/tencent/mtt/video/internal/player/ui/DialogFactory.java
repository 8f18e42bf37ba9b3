/*
 * Maps a stop, pause or download tag to a new dialog object built from the same five arguments, so
 * callers choose a dialog kind by string alone. The single factory method keeps no state between
 * calls.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.player.ui.floatelement.FloatFrameDialog;
import com.tencent.mtt.video.internal.player.ui.floatelement.ProductOperationFloatElement;
import com.tencent.mtt.video.internal.player.ui.floatelement.RecommendDialog;
import com.tencent.mtt.video.internal.player.ui.floatelement.RecommendFloatElement;

public class DialogFactory
{
	/**
	 * tag : PLAYER_STOP PLAYER_PAUSE_DOWNLOAD PLAYER_DOWNLOAD
	 * */
	public static RecommendDialog createDialog(String tag, H5VideoMediaController mediaController, Context context, VideoProductOperationController opController, final IVideoWebViewProxy proxy, String bizName)
	{
		// Stays null when the tag matches none of the three strings, so a null or unknown tag
		// makes the method return null.
		RecommendDialog dialog = null;

		if(TextUtils.equals(tag, "PLAYER_STOP")){
			dialog = new ProductOperationFloatElement(mediaController, opController, context, proxy, bizName);
		}else{
			if(TextUtils.equals(tag, "PLAYER_PAUSE_DOWNLOAD")){
				// The pause and download branches wrap construction in paired start and finish log
				// lines, one pair to each logger; the stop branch logs nothing.
				LogUtils.printCostTime("PauseDialog", "createDialog", "createDialog");
				Log.d("DialogCostTime", "PauseDialog createDialog");


				dialog = new FloatFrameDialog(mediaController, opController, context, proxy, bizName);
				Log.d("DialogCostTime", "PauseDialog createDialog finish");
				LogUtils.printCostTime("PauseDialog", "createDialog finish", "createDialog finish");
			}else{
				if(TextUtils.equals(tag, "PLAYER_DOWNLOAD")){
					LogUtils.printCostTime("DownloadDialog", "createDialog", "createDialog");
					Log.d("DialogCostTime", "DownloadDialog createDialog");



					dialog = new RecommendFloatElement(mediaController, opController, context, proxy, bizName);
					Log.d("DialogCostTime", "DownloadDialog createDialog finish");
					LogUtils.printCostTime("DownloadDialog", "createDialog finish", "createDialog finish");
				}
			}
		}
		return dialog;
	}
}
