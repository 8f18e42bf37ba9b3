/*
 * Abstract base for controllers that own one RecommendDialog hosting a web view and report back to
 * an H5VideoMediaController. The dialog can be hidden and kept for reuse by dismissDialog, or torn
 * down by destroyDialog. Either way, controls are unlocked and the recommend status is refreshed
 * on the callback. Subclasses assign the dialog field and supply the URL handling, key, type and
 * exit hooks. notifyDialogShow and notifyDialogDestroy run a JavaScript function inside the
 * dialog's web view, and do nothing when there is no dialog or no proxy.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Bundle;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.player.ui.floatelement.RecommendDialog;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class AdDialogController
{

    /**
     * showTime starts at -1 and destroyed starts at false; the controller passed in becomes the
     * callback used by every dismiss and destroy path.
     */
    public AdDialogController(H5VideoMediaController aController)
    {
        destroyed = false;
        showTime = -1L;
        dialog = null;
        callback = null;
        callback = aController;
    }

    public void dismissDialog()
    {
        // Acts only on a showing dialog and keeps the reference, so the same dialog can be shown
        // again; unlocking and the status refresh happen only when something was actually
        // dismissed.
        if(dialog != null)
        	if(dialog.isShowing()) {
        		 dialog.dismiss();
        		 callback.unlockControls();
        		 callback.refreshRecommendStatus();
        	}
    }

    /**
     * The flag is set before the teardown so subclasses that check destroyed will refuse to show a
     * dialog afterwards.
     */
    public void markDestroyed()
    {
        destroyed = true;
        destroyDialog();
    }

    protected void destroyDialog()
    {
        if(dialog != null)
        {
            // A showing dialog is only dismissed here; its web view proxy is destroyed directly
            // only in the not-showing branch.
            if(dialog.isShowing())
                dialog.dismiss();
            else
            {
                IVideoWebViewProxy mainPageProxy = dialog.getWebViewProxy(); 
                if(mainPageProxy != null)
                {
                	mainPageProxy.destroy();
               		LogUtils.d(String.valueOf(getClass())+"" , ",XXXWebViewProxy, destroy webviewProxy = " + mainPageProxy);

                } 
            }
        	callback.refreshRecommendStatus();

            callback.unlockControls();
            
            // With the reference cleared, dismissDialog, getWebViewProxy and both notify methods
            // do nothing until a subclass assigns a new dialog.
            dialog = null;
        }
    }
    public abstract void handleUrlRequest(String url,int type,Bundle bundle);

    public abstract String getDialogKey();

    public abstract int getDialogType();

    public abstract void onDialogExit();

    

    public void onUserDismiss()
    {
        dismissDialog();
    }

    public void onSwitchAway()
    {
        dismissDialog();
    }
    public IVideoWebViewProxy getWebViewProxy(){
    	if ( dialog != null) {
			return dialog.getWebViewProxy();
		} else {
    		return null;
		}
    } 
    public void notifyDialogShow(String tag) {
    	if (dialog != null && dialog.getWebViewProxy() !=null) {
    		 JSONObject json =   new JSONObject();
    		   try {
    			   json.put("advType", tag);
           		   // With tag "PLAYER_PAUSE_DOWNLOAD" this builds
           		   // javascript:window.onDialogShow({"advType":"PLAYER_PAUSE_DOWNLOAD"});
           		   // JSONObject escapes the tag, so quotes in it cannot break the script.
           		   String url = "javascript:window.onDialogShow(" + json.toString() + ");";
           		   dialog.getWebViewProxy().loadUrl(url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
    }
    public void notifyDialogDestroy(String tag) {
		if (dialog != null && dialog.getWebViewProxy() !=null) {
		   JSONObject json =   new JSONObject();
		   try {
			   json.put("advType", tag);
    		   String url = "javascript:window.onDialogDestroy(" + json.toString() + ");";
    		   dialog.getWebViewProxy().loadUrl(url);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    }
    /**
     * Set only by markDestroyed and never cleared in this class.
     */
    protected boolean destroyed;
    protected long showTime;
    protected RecommendDialog dialog;
    protected H5VideoMediaController callback;
}
