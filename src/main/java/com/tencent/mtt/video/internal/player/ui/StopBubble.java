/*
 * Drives a full-screen bubble for playback that has completed, built on FullscreenBubble with the
 * tag "PLAYER_STOP" and dialog type 4. Showing needs the bubble enabled, the video completed, the
 * bubble suspended and the player active. Leaving full screen hides its dialog. Dismissal, exit
 * and cleanup each record statistics, and dismissal and exit record different keys depending on
 * whether the video host is online.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.tbs.common.stat.TBSStatManager;

public class StopBubble extends FullscreenBubble implements View.OnClickListener {
   private int lastValue;

   public StopBubble(H5VideoMediaController paramH5VideoMediaController, Context paramContext,
           VideoProductOperationController paramVideoProductOperationController) {
       super(paramH5VideoMediaController, paramContext, paramVideoProductOperationController);
   }

   @Override
   protected String bubbleTag() {
       return "PLAYER_STOP";
   }

   /**
    * All four conditions must hold here, while shouldShowBubble only asks that the player is
    * active.
    */
   @Override
   protected boolean canShowBubble() {
       return (this.enabled) && (this.callback.getIsCompletioned()) && (this.bubbleSuspended)
               && (this.callback.isActive());
   }

   @Override
   protected boolean shouldShowBubble() {
       return this.callback.isActive();
   }

   @Override
   public void onOrientationChanged(int lastValue, int newValue) {
       // Stored for the screen-mode suffix in onBubbleDismissed. It is 0 until the first orientation
       // callback.
       this.lastValue = newValue;
       boolean bool1 = H5VideoPlayer.isFullscreenModeId(lastValue);
       boolean bool2 = H5VideoPlayer.isFullscreenModeId(newValue);
       // Hide unless both the old and the new mode are full screen.
       if (!bool1 || !bool2) {
           if (hasActiveBubble()) {
               hideView();
           }
       }
   }

   @Override
   public void onOrientationChanged(int orientation) {
       // The layout mode and the superclass update are applied only while a dialog exists and the
       // player is active; otherwise the change is ignored.
       if ((this.dialog != null) && (this.callback.isActive())) {
           this.dialog.setLayoutMode(orientation);
           super.onOrientationChanged(orientation);
       }
   }

   @Override
   public void onBubbleCleanup() {
       TBSStatManager.getInstance().userBehaviorStatistics("ABNP9");
   }

   @Override
   public void onDialogExit() {
       // An online host records one exit key, plus a second key when the screen mode is 104; an
       // offline host records a single different key.
       if (this.callback.isVideoHostOnline()) {
           TBSStatManager.getInstance().userBehaviorStatistics("ABNP9");
           if (this.callback.getPlayerScreenMode() == 104) {
               TBSStatManager.getInstance().userBehaviorStatistics("ADNT84");
           }
       } else {
           TBSStatManager.getInstance().userBehaviorStatistics("ABHP9");
       }
   }

   @Override
   public int getDialogType() {
       return 4;
   }

   @Override
   protected void onBubbleDismissed() {
       if (this.callback.isVideoHostOnline()) {
           // The show time is reset only for an online host; an offline dismissal records one key
           // and leaves it unchanged.
           this.showTime = SystemClock.uptimeMillis();
           TBSStatManager.getInstance().userBehaviorStatistics("ABNP7");
           if (this.callback.getPlayerScreenMode() == 104) {
               TBSStatManager.getInstance().userBehaviorStatistics("ADNT83");
           }
           TBSStatManager localTBSStatManager = TBSStatManager.getInstance();
           StringBuilder localStringBuilder = new StringBuilder();
           localStringBuilder.append("ADNT139");
           localStringBuilder.append(StatUtils.getScreenModeSuffix(this.lastValue));
           localTBSStatManager.userBehaviorStatistics(localStringBuilder.toString());
       } else {
           TBSStatManager.getInstance().userBehaviorStatistics("ABHP7");
       }
   }

   /**
    * Only dismisses the dialog; the field keeps its reference.
    */
   protected void hideView() {
       if (this.dialog != null) {
           this.dialog.dismiss();
       }
   }
}
