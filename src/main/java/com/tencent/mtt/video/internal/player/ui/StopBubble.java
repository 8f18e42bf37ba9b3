package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.tbs.common.stat.TBSStatManager;

/**
 * Bubble with id "PLAYER_STOP" and type 4.
 */
public class StopBubble extends FullscreenBubble implements View.OnClickListener {
   private int lastValue;

   public StopBubble(H5VideoMediaController paramH5VideoMediaController, Context paramContext,
           VideoProductOperationController paramVideoProductOperationController) {
       super(paramH5VideoMediaController, paramContext, paramVideoProductOperationController);
   }

   @Override
   protected String getBubbleId() {
       return "PLAYER_STOP";
   }

   @Override
   protected boolean shouldShow() {
       // Needs playback completed and bubbleSuspended set, as well as enabled and active.
       return (this.enabled) && (this.player.getIsCompletioned()) && (this.bubbleSuspended)
               && (this.player.isActive());
   }

   @Override
   protected boolean isAvailable() {
       return this.player.isActive();
   }

   @Override
   public void onOrientationChanged(int lastValue, int newValue) {
       // Stored for the screen-mode suffix in reportShow. It is 0 until the first orientation
       // callback.
       this.lastValue = newValue;
       boolean bool1 = H5VideoPlayer.isFullScreenMode(lastValue);
       boolean bool2 = H5VideoPlayer.isFullScreenMode(newValue);
       // Hide unless both the old and the new mode are full screen.
       if (!bool1 || !bool2) {
           if (isBubbleShowing()) {
               hideBubble();
           }
       }
   }

   @Override
   public void onScreenWidthChanged(int screenWidth) {
       // Without a view, or while the player is inactive, the superclass is not notified either.
       if ((this.bubbleView != null) && (this.player.isActive())) {
           this.bubbleView.updateLayout(screenWidth);
           super.onScreenWidthChanged(screenWidth);
       }
   }

   @Override
   public void reportClick() {
       TBSStatManager.getInstance().userBehaviorStatistics("ABNP9");
   }

   @Override
   protected void reportClose() {
       if (this.player.isNativePlayer()) {
           // Native close reports the same key as a click. Mode 104 adds a second key.
           TBSStatManager.getInstance().userBehaviorStatistics("ABNP9");
           if (this.player.getPlayerScreenMode() == 104) {
               TBSStatManager.getInstance().userBehaviorStatistics("ADNT84");
           }
       } else {
           TBSStatManager.getInstance().userBehaviorStatistics("ABHP9");
       }
   }

   @Override
   public int getBubbleType() {
       return 4;
   }

   @Override
   protected void reportShow() {
       if (this.player.isNativePlayer()) {
           // showTime is recorded only for the native player.
           this.showTime = SystemClock.uptimeMillis();
           TBSStatManager.getInstance().userBehaviorStatistics("ABNP7");
           if (this.player.getPlayerScreenMode() == 104) {
               TBSStatManager.getInstance().userBehaviorStatistics("ADNT83");
           }
           TBSStatManager localTBSStatManager = TBSStatManager.getInstance();
           StringBuilder localStringBuilder = new StringBuilder();
           localStringBuilder.append("ADNT139");
           // Uses the last recorded mode rather than a fresh getPlayerScreenMode() call.
           localStringBuilder.append(StatUtils.getScreenModeSuffix(this.lastValue));
           localTBSStatManager.userBehaviorStatistics(localStringBuilder.toString());
       } else {
           TBSStatManager.getInstance().userBehaviorStatistics("ABHP7");
       }
   }

   @Override
   protected void hideView() {
       if (this.bubbleView != null) {
           this.bubbleView.hide();
       }
   }
}
