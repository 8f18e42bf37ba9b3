/*
 * Shows a download-guide dialog over the H5 video player and reports its show and dismiss events
 * to TBSStatManager. setGravity is the entry point: it stores the gravity, registers this object
 * with the operation controller and tries to show. Showing needs the bubble enabled, the player
 * active and the visible flag that onVisible sets. The dialog is created lazily with this object
 * as its dismiss listener. Every path that removes it (onDismiss, onHidden, hideDialog, onRelease,
 * destroy, dismissIfIdle) goes through dismissDialog, which releases the dialog and sets the field
 * to null.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.mtt.video.internal.player.ui.floatelement.DownloadGuideDialog;
import com.tencent.tbs.common.stat.TBSStatManager;

public class DownloadBubble implements DialogInterface.OnDismissListener, BubbleListener {
   private boolean enabled = true;
   private H5VideoMediaController player = null;
   /**
    * Set only by onVisible and cleared by onHidden; it starts false, so a setGravity call before
    * onVisible shows nothing.
    */
   private boolean visible = false;
   private VideoProductOperationController manager;
   private int lastMode;
   private DownloadGuideDialog dialog = null;
   private boolean destroyed = false;
   /**
    * Used by the centered check in showDialog and passed to a dialog only when it is built, so
    * changing it does not move a dialog that already exists.
    */
   private int gravity = Gravity.CENTER;

   public DownloadBubble(H5VideoMediaController paramH5VideoMediaController,
           VideoProductOperationController paramVideoProductOperationController) {
       this.player = paramH5VideoMediaController;
       this.manager = paramVideoProductOperationController;
   }

   void setGravity(int paramInt) {
       this.gravity = paramInt;
       tryShow();
   }

   private void tryShow() {
       this.manager.addListener(this);
       showDialog();
   }

   /**
    * Returns false when canShow fails or no dialog exists, and true when the progress button was
    * clicked or the dialog was shown; tryShow ignores the result.
    */
   private boolean showDialog() {
       if (canShow()) {
           ensureDialog();
           // With the app already installed, a centered dialog acts on its progress button right away.
           if ((AppInstallUtils.isAppInstalled(VideoManager.getInstance().getApplicationContext()))
                   && (Gravity.CENTER == this.gravity)) {
               this.dialog.clickProgressButton();
               return true;
           } else if (this.dialog != null) {
               // Auto-hide stays paused while the dialog is up; dismissDialog restarts it.
               this.player.pauseAutoHide();
               this.dialog.updateLayout();
               this.dialog.show2();
               LogUtils.printCostTime("DownloadDialog", "showDialog", "showDialog");
               Log.d("DialogCostTime", "DownloadDialog showDialog");
               this.player.onFloatDialogShow();
               this.dialog.updateWindowLayout();
               TBSStatManager localTBSStatManager = TBSStatManager.getInstance();
               StringBuilder localStringBuilder = new StringBuilder();
               localStringBuilder.append("ADNT172");
               localStringBuilder.append(StatUtils.getScreenModeSuffix(this.player.getPlayerScreenMode()));
               localTBSStatManager.userBehaviorStatistics(localStringBuilder.toString());
               LogUtils
                       .d("Bubble",
                               "BuryingPoint " + "ADNT172" + StatUtils.getScreenModeSuffix(this.player.getPlayerScreenMode()));
               // The centered case with the app installed has already returned above, so an
               // installed app here means gravity is not CENTER; only this case starts the
               // countdown that onDismiss cancels.
               if (AppInstallUtils.isAppInstalled(VideoManager.getInstance().getApplicationContext())) {
                   this.dialog.startCountdown();
                   localTBSStatManager = TBSStatManager.getInstance();
                   localStringBuilder = new StringBuilder();
                   localStringBuilder.append("ADNT194");
                   localStringBuilder.append(StatUtils.getScreenModeSuffix(this.player.getPlayerScreenMode()));
                   localTBSStatManager.userBehaviorStatistics(localStringBuilder.toString());
                   LogUtils
                           .d("Bubble",
                                   "BuryingPoint " + "ADNT194"
                                           + StatUtils.getScreenModeSuffix(this.player.getPlayerScreenMode()));
                   return true;
               } else {
                   localTBSStatManager = TBSStatManager.getInstance();
                   localStringBuilder = new StringBuilder();
                   localStringBuilder.append("ADNT193");
                   localStringBuilder.append(StatUtils.getScreenModeSuffix(this.player.getPlayerScreenMode()));
                   localTBSStatManager.userBehaviorStatistics(localStringBuilder.toString());
                   LogUtils
                           .d("Bubble",
                                   "BuryingPoint " + "ADNT193"
                                           + StatUtils.getScreenModeSuffix(this.player.getPlayerScreenMode()));
                   return true;
               }
           } else {
               return false;
           }
       } else {
           return false;
       }
   }

   private void ensureDialog() {
       if (this.dialog == null) {
           this.dialog =
                   new DownloadGuideDialog(this.player, this.manager, this.player.getContext2(), this.gravity);
           this.dialog.setOnDismissListener(this);
       }
   }

   /**
    * True only when enabled, the player is active and visible is set; for example, enabled and
    * active but before onVisible gives false.
    */
   private boolean canShow() {
       boolean bool1 = this.enabled;
       boolean bool2 = false;
       if (bool1) {
           bool2 = false;
           if (this.player.isActive()) {
               bool2 = false;
               if (this.visible) {
                   bool2 = true;
               }
           }
       }
       return bool2;
   }

   public void onIdle() {
   }

   /**
    * Does nothing when no dialog exists, so repeated calls are harmless. It dismisses only a
    * showing dialog, but it always restarts auto-hide, releases the dialog and drops the
    * reference, so the next show builds a fresh dialog with the current gravity.
    */
   private void dismissDialog() {
       if (this.dialog != null) {
           if (this.dialog.isShowing()) {
               this.dialog.dismiss();
           }
           this.player.restartAutoHide();
           this.dialog.release();
           this.dialog = null;
       }
   }

   void hideDialog() {
       dismissDialog();
   }

   public void onProxyChanged(IVideoWebViewProxy paramIVideoWebViewProxy, String paramString) {
   }

   /**
    * The parameter lastMode hides the field, and the field receives newMode, the mode just
    * entered.
    */
   public void onOrientationChanged(int lastMode, int newMode) {
       this.lastMode = newMode;
       if ((H5VideoPlayer.isFullscreenModeId(lastMode)) && (!H5VideoPlayer.isFullscreenModeId(newMode))) {
           return;
       }
   }

   public void onPlayProgress(int paramInt) {
       // Each play tick lays an existing dialog out again for the player's size; nothing happens
       // while no dialog exists or the player is inactive.
       if ((this.dialog != null) && (this.player.isActive())) {
           this.dialog.refreshWindow();
       }
   }

   @Override
   public void onDismiss(DialogInterface paramDialogInterface) {
       // Cancels the countdown only in the installed case, the only case in which showDialog
       // starts one; the null check covers a dismissal that arrives after the dialog was already
       // released.
       if ((AppInstallUtils.isAppInstalled(this.player.getActivityContext())) && (this.dialog != null)) {
           this.dialog.cancelCountdown();
       }
       TBSStatManager localTBSStatManager = TBSStatManager.getInstance();
       StringBuilder localStringBuilder = new StringBuilder();
       localStringBuilder.append("ADNT173");
       localStringBuilder.append(StatUtils.getScreenModeSuffix(this.player.getPlayerScreenMode()));
       localTBSStatManager.userBehaviorStatistics(localStringBuilder.toString());
       localStringBuilder = new StringBuilder();
       localStringBuilder.append("BuryingPoint ");
       localStringBuilder.append("ADNT173");
       LogUtils.d("Bubble", localStringBuilder.toString());
       dismissDialog();
       if (!this.player.isReleased()) {
           this.player.restoreAfterFloatDialog();
       }
   }

   public void onRelease() {
       dismissDialog();
   }

   @Override
   public void onVisible() {
       this.visible = true;
   }

   @Override
   public void onHidden() {
       this.visible = false;
       // Only a showing dialog is removed here; a dialog that was created but is not showing is
       // kept.
       if ((this.dialog != null) && (this.dialog.isShowing())) {
           dismissDialog();
       }
   }

   /**
    * Unregisters from the controller, undoing the registration made in tryShow.
    */
   public void destroy() {
       this.destroyed = true;
       dismissDialog();
       this.manager.removeListener(this);
   }

   /**
    * A dialog whose download has started survives this call; one without a started download is
    * dismissed whether or not it is showing.
    */
   public void dismissIfIdle() {
       if ((this.dialog != null) && (!this.dialog.isDownloadStarted())) {
           dismissDialog();
       }
   }
}
