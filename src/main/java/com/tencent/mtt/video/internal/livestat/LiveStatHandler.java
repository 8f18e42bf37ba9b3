/*
 * Runs the periodic live report: message 1 sends a type-1 report and requeues itself only while
 * playing, so pausing ends the cycle until resumeReport.
 */
package com.tencent.mtt.video.internal.livestat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LiveStatHandler extends Handler {
  private final LiveStatData mOwner;

  LiveStatHandler(LiveStatData m, Looper looper) {
    super(looper);
    mOwner = m;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        if (mOwner.mPlayer.isPlaying()) {
          mOwner.sendStatReport(mOwner.mPlayer, 1);
          mOwner.startTimers(mOwner.mReportInterval);
        }
        break;
    }
  }
}
