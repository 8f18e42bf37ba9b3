/*
 * Runs player and operation actions on the looper it is given, dispatching by message code into
 * the operation object's media controller, its operation controller or the download bubble
 * manager. Senders choose the action with msg.what and pass any argument in msg.obj; codes outside
 * 0 to 7 are ignored.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.video.internal.player.download.DownloadBubbleManager;

class OperationMessageHandler extends Handler {

	final VideoProductOperationObject mOperation;
	OperationMessageHandler(VideoProductOperationObject operationObject, Looper looper) {
		super(looper);
		mOperation = operationObject;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

			// Code 0 expects an OpenUrlParams in obj and is dropped when obj or the operation
			// controller is null.
			case 0: {
				if (mOperation.mMyOpController != null &&
						msg.obj != null) {
					VideoProductOperationObject.OpenUrlParams params = (VideoProductOperationObject.OpenUrlParams) msg.obj;
					mOperation.mMyOpController.handleUrlRequest(params.url, params.openType, params.extras);
				}
			}
			break;

			// Codes 1, 2, 3 and 5 assume the media controller is set; code 1 also expects a String
			// in obj.
			case 1: {
				String text = (String) msg.obj;
				mOperation.mMyMediaController.makeText(text);
			}
			break;

			case 2: {
				mOperation.mMyMediaController.dispatchPlay(1);
			}
			break;

			case 3: {
				mOperation.mMyMediaController.hideControls();
			}
			break;

			case 4: {
				if (mOperation.mMyOpController != null) {
					mOperation.mMyOpController.dismissDialog();
				}
			}
			break;

			case 5: {
				Object obj = msg.obj;
				// Codes 5 to 7 act only when obj is a Bundle, so a missing or wrongly typed
				// payload is skipped.
				if (obj instanceof Bundle) {
					DownloadBubbleManager.getInstance()
							.startDownload(mOperation.mMyMediaController.getContext2(), (Bundle) obj);
				}
			}
			break;

			case 6: {
				Object obj = msg.obj;
				if (obj instanceof Bundle) {
					if (null != mOperation.mMyMediaController) {
						mOperation.mMyMediaController.handleOpenApp((Bundle) obj, true);
					}
				}
			}
			break;
			case 7 :
			{
				Object obj = msg.obj;
				if(obj instanceof Bundle)
				{
					if(mOperation.mMyMediaController != null)
					{
						mOperation.mMyMediaController.handleAbilityRequest((Bundle) obj);
					}
				}
			}
			break;
		}
	}
}
