/*
 * Collects playback statistics for a live stream and sends them to the "circleLiveStat" service as
 * a PlayerLogInfo request through WUPTaskProxy. startLiveReport turns reporting on only for a live
 * stream whose web URL passes the domain-list check. It then records resolution and decoder type
 * and queues message 1 on a main-looper handler for 5 seconds later; LiveStatHandler keeps sending
 * periodic reports from there. markPlayStart and accumulatePlayTime bracket visible play time, and
 * markPauseTime with onResume measures the first-frame delay. startReport, reportClose and
 * reportFinish each send one report with a fixed status and stop the timer, CPU listener and
 * sampler; the public fields are copied as they stand into every report.
 */
package com.tencent.mtt.video.internal.livestat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.mtt.video.export.IH5VideoPlayer;
import com.tencent.mtt.video.internal.engine.CpuUsageListener;
import com.tencent.mtt.video.internal.engine.CpuUsageMonitor;
import com.tencent.mtt.video.internal.engine.NetworkTypeMonitor;
import com.tencent.mtt.video.internal.engine.VideoSettings;
import com.tencent.mtt.video.internal.jce.MTT.PlayerLogInfo;
import com.tencent.mtt.video.internal.jce.MTT.PlayerLogInfoReq;
import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.media.IMediaPlayerInter;
import com.tencent.mtt.video.internal.player.H5VideoPlayer;
import com.tencent.tbs.common.baseinfo.DomainListDataProvider;
import com.tencent.tbs.common.baseinfo.TbsBaseModuleShell;
import com.tencent.tbs.common.wup.WUPRequest;

public class LiveStatData implements CpuUsageListener {
  public String mContainerFormat = "";
  public String mCodingFormat = "";
  public int mResolutionX = 0;
  public int mResolutionY = 0;
  public int mReserved1 = 0;
  public int mReserved2 = 0;
  public int mNetType = 0;
  public String mBuildDisplay = "";
  public int mDecType = 0;
  public long mLoadStartTime = 0;
  public int mGlobalCpu = 0;
  public int mDownloadSpeed = 0;
  public int mFirstFrameTime = 0;
  public int mReserved3 = 0;
  public int mPlayerErrorCode = 0;
  public int mShowTime = 0;
  public long mLiveStartTime = 0;
  public String mJavaLog = "";
  public String mErrorInfo = "";
  public String mWebUrl = "";
  public String mVideoUrl = "";
  public String mCdnNode = "";
  Handler mHandler = null;
  H5VideoPlayer mPlayer = null;
  private boolean mReportEnabled;
  private boolean mStarted = false;
  /**
   * Start of the current play span; 0 means no span is open, so accumulatePlayTime adds nothing
   * until markPlayStart runs again.
   */
  private long mPlayStartTime;
  /**
   * -1 means markPauseTime has not run yet, and onResume and computeFirstFrameTime only measure
   * against a positive value.
   */
  private long mResumeTime = -1;
  int mReportInterval = 5 * 60 * 1000;  // 5 minutes
  PlaySampler mStatCollector = null;

  public LiveStatData(Context context, H5VideoPlayer player) {
    mPlayer = player;
    // The 5-minute value is passed as the fallback argument, so the setting
    // "VIDEO_LIVE_REPORT_TIME_INTERNAL" replaces it when present.
    mReportInterval = VideoSettings.getInstance().getInt("VIDEO_LIVE_REPORT_TIME_INTERNAL",
        mReportInterval);
    LogUtils.d("VideoLiveStatData", "mReportInterval:" + mReportInterval);
    // The handler uses the main looper, so periodic reports are built and sent on the main thread.
    mHandler = new LiveStatHandler(this, Looper.getMainLooper());
    mStatCollector = new PlaySampler(mPlayer);
  }

  /**
   * Sends a report with request type 2, which maps to status 2, then cancels the timer and closes
   * the open play span. It does not clear mReportEnabled, so resumeReport can start the cycle
   * again.
   */
  public void startReport() {
    sendStatReport(mPlayer, 2);
    stopTimers();
    accumulatePlayTime();
  }

  /**
   * Opens a new play span and queues the next periodic report one full interval ahead, but only
   * after startLiveReport has enabled reporting.
   */
  public void resumeReport() {
    if (mReportEnabled) {
      markPlayStart();
      startTimers(mReportInterval);
    }
  }

  /**
   * Maps the player to a decoder type. A WONDER_PLAYER with "video/avc" gives 5 when h264IsMC, 2
   * when isStageFright, and otherwise 1. "video/hevc" with h265IsMC gives 5. Any other non-empty
   * codec, such as hevc without MC, keeps the initial 1. An empty codec, a SYSTEM_PLAYER (3),
   * another player type or a null player give the values shown. decodeType must be non-null
   * whenever the codec is avc or hevc.
   */
  public void updatePlayerInfo(IMediaPlayerInter mplayer, IMediaPlayer.DecodeType decodeType) {
    byte type = 1;
    if (mplayer != null) {
      mContainerFormat = mplayer.getData(1);
      mCodingFormat = mplayer.getData(2);

      switch (mplayer.getPlayerType()) {
        case WONDER_PLAYER:
          if (!TextUtils.isEmpty(mCodingFormat)) {
            if (mCodingFormat.equals("video/avc")) {
              if (decodeType.h264IsMC()) {
                type = 5;
              } else if (decodeType.isStageFright()) {
                type = 2;
              } else {
                type = 1;
              }
            } else if (mCodingFormat.equals("video/hevc") && decodeType.h265IsMC()) {
              type = 5;
            }
          } else {
            type = 0;
          }
          break;
        case SYSTEM_PLAYER:
          type = 3;
          break;
        default:
          type = 0;
          break;
      }
    } else {
      type = 0;
    }
    mDecType = type;
  }

  /**
   * Runs only once per instance, and only mPlayer decides whether reporting is enabled. mStarted
   * is set only when reporting is enabled, so a call for a non-live or non-listed page can be
   * repeated later.
   */
  public void startLiveReport(IH5VideoPlayer player, IMediaPlayerInter mplayer, int resolutionX,
      int resolutionY, IMediaPlayer.DecodeType decodeType) {
    if (mStarted) {
      return;
    }
    mReportEnabled = mPlayer.isLiveStream() && (DomainListDataProvider.getVideoInstance().isUrlInDomainList(
        TbsBaseModuleShell.REQ_SRC_TBS_VIDEO, 191, mPlayer.getWebUrl()));
    if (mReportEnabled) {
      mStarted = true;
      mResolutionX = resolutionX;
      mResolutionY = resolutionY;
      updatePlayerInfo(mplayer, decodeType);

      startTimers(5 * 1000); // 5s
    }
  }

  /**
   * Measures the first frame once: the result stays fixed after it becomes positive. Example:
   * markPauseTime at 10000 ms and a call at 11500 ms store 1500. A zero or negative result is
   * clamped to 0, which lets a later call measure again.
   */
  public void computeFirstFrameTime() {
    if (mFirstFrameTime <= 0) {
      if (mResumeTime > 0) {
        mFirstFrameTime = (int)(SystemClock.elapsedRealtime() - mResumeTime);
      }
      if (mFirstFrameTime <= 0) {
        mFirstFrameTime = 0;
      }
    }
  }

  /**
   * mLiveStartTime is set only on the first call, so the iLiveTime of the finish report counts
   * from the first play, not from the latest resume.
   */
  public void markPlayStart() {
    mPlayStartTime = SystemClock.elapsedRealtime();
    if (mLiveStartTime <= 0) {
      mLiveStartTime = SystemClock.elapsedRealtime();
    }
  }

  /**
   * Closes the open span and adds its length to mShowTime; the compound assignment narrows the
   * long delta to int. Example: a span from 20000 ms to 50000 ms adds 30000. Resetting
   * mPlayStartTime keeps a second call from counting the span twice.
   */
  public void accumulatePlayTime() {
    if (mPlayStartTime > 0) {
      long delta = SystemClock.elapsedRealtime() - mPlayStartTime;
      mPlayStartTime = 0;
      mShowTime += delta;
    }
  }

  /**
   * Checks in order, so Wi-Fi wins over a mobile type: 0 means no network, 1 Wi-Fi, 4 for 4G, 3
   * for 3G, and 2 for any other connected type.
   */
  public void updateNetType() {
    mNetType = NetworkTypeMonitor.getInstance().isNetworkAvailable()
        ? NetworkTypeMonitor.getInstance().isWifi()
            ? 1
            : NetworkTypeMonitor.getInstance().is4G()
                ? 4
                : NetworkTypeMonitor.getInstance().is3G() ? 3 : 2
        : 0;
  }

  /**
   * Request type 4 (status 3) is the only report that carries show time and live time. Clearing
   * mReportEnabled afterwards makes every later send a no-op.
   */
  public void reportFinish() {
    sendStatReport(mPlayer, 4);
    stopTimers();
    mReportEnabled = false;
  }

  /**
   * Request type 3 maps to status 4. Like reportFinish, it turns reporting off for good, because
   * startLiveReport will not run again once mStarted is set.
   */
  public void reportClose() {
    sendStatReport(mPlayer, 3);
    stopTimers();
    mReportEnabled = false;
  }

  /**
   * Stores the time that computeFirstFrameTime measures from.
   */
  public void markPauseTime() {
    mResumeTime = SystemClock.elapsedRealtime();
  }

  public void onResume() {
    if (mResumeTime > 0) {
      computeFirstFrameTime();
    }
  }

  private void logStatData(PlayerLogInfo stat) {
    LogUtils.d("VideoLiveStatData", "iCacheFrameNumber:" + stat.iCacheFrameNumber);
    LogUtils.d("VideoLiveStatData", "iDecFps:" + stat.iDecFps);
    LogUtils.d("VideoLiveStatData", "iDecType:" + stat.iDecType);
    LogUtils.d("VideoLiveStatData", "iDownloadSpeed:" + stat.iDownloadSpeed);
    LogUtils.d("VideoLiveStatData", "iFirstFrameTime:" + stat.iFirstFrameTime);
    LogUtils.d("VideoLiveStatData", "iLagTime:" + stat.iLagTime);
    LogUtils.d("VideoLiveStatData", "iLiveStatus:" + stat.iLiveStatus);
    LogUtils.d("VideoLiveStatData", "iLiveTime:" + stat.iLiveTime);
    LogUtils.d("VideoLiveStatData", "iNetType:" + stat.iNetType);
    LogUtils.d("VideoLiveStatData", "iPlayerErrorCode:" + stat.iPlayerErrorCode);
    LogUtils.d("VideoLiveStatData", "iResolutionX:" + stat.iResolutionX);
    LogUtils.d("VideoLiveStatData", "iResolutionY:" + stat.iResolutionY);
    LogUtils.d("VideoLiveStatData", "iShowTime:" + stat.iShowTime);
    LogUtils.d("VideoLiveStatData", "iStreamRate:" + stat.iStreamRate);
    LogUtils.d("VideoLiveStatData", "sBuildDisplay:" + stat.sBuildDisplay);
    LogUtils.d("VideoLiveStatData", "sErrorInfo:" + stat.sErrorInfo);
    LogUtils.d("VideoLiveStatData", "sCodingFormat:" + stat.sCodingFormat);
    LogUtils.d("VideoLiveStatData", "sJavaLog:" + stat.sJavaLog);
    LogUtils.d("VideoLiveStatData", "sVideoUrl:" + stat.sVideoUrl);
    LogUtils.d("VideoLiveStatData", "sWebUrl:" + stat.sWebUrl);
    LogUtils.d("VideoLiveStatData", "sContainerFormat:" + stat.sContainerFormat);
    LogUtils.d("VideoLiveStatData", "lStartTime:" + stat.lStartTime);
    LogUtils.d("VideoLiveStatData", "sCdnNode:" + stat.sCdnNode);
    LogUtils.d("VideoLiveStatData", "iAppCpu:" + stat.iAppCpu);
    LogUtils.d("VideoLiveStatData", "iGlobalCpu:" + stat.iGlobalCpu);
    LogUtils.d("VideoLiveStatData", "iEncFps:" + stat.iEncFps);
  }

  /**
   * Explicit request types override the player state: 2 gives 2, 3 gives 4 and 4 gives 3. For
   * periodic reports (type 1) and any other type, a non-zero mPlayerErrorCode gives 4 before
   * playing (1) or idle (0) is considered. Example: type 1 with error code 5 gives 4.
   */
  public int convertLiveStatus(boolean isPlaying, int reqType) {
    int status = 0;

    switch (reqType) {
      case 2: // start
        status = 2;
        break;
      case 3: // close
        status = 4;
        break;
      case 4: // finish
        status = 3;
        break;
      default:
        if (mPlayerErrorCode != 0) {
          status = 4;
        } else if (isPlaying) {
          status = 1;
        } else {
          status = 0;
        }
        break;
    }
    return status;
  }

  void sendStatReport(H5VideoPlayer h5Player, int reqType) {
    // Every public report entry point passes through this check, so nothing is sent before
    // startLiveReport enables reporting or after a close or finish.
    if (!mReportEnabled) {
      return;
    }

    PlayerLogInfoReq rsp = new PlayerLogInfoReq();
    WUPRequest wup = new WUPRequest("circleLiveStat", "reportPlayerLogInfo");
    PlayerLogInfo stat = new PlayerLogInfo();
    stat.iDecType = mDecType;
    stat.iFirstFrameTime = mFirstFrameTime;
    stat.iLiveStatus = convertLiveStatus(h5Player.isPlaying(), reqType);
    stat.iNetType = mNetType;
    stat.iPlayerErrorCode = mPlayerErrorCode;
    stat.iResolutionX = mResolutionX;
    stat.iResolutionY = mResolutionY;
    // Only finish reports close the open span and fill the time fields, both in whole seconds.
    // Example: mShowTime 95400 ms gives iShowTime 95.
    if (reqType == 4) // finish
    {
      accumulatePlayTime();
      stat.iShowTime = mShowTime / 1000;
      if (mLiveStartTime > 0) {
        stat.iLiveTime = (int)((SystemClock.elapsedRealtime() - mLiveStartTime) / 1000);
      }
    }
    stat.sBuildDisplay = mBuildDisplay;
    stat.sErrorInfo = mErrorInfo;
    stat.sCodingFormat = mCodingFormat;
    stat.sJavaLog = mJavaLog;
    stat.sVideoUrl = mVideoUrl;
    stat.sWebUrl = mWebUrl;
    stat.sContainerFormat = mContainerFormat;
    stat.lStartTime = mLoadStartTime;
    stat.sCdnNode = mCdnNode;
    // The monitor fills the array in place; index 0 goes to global CPU and index 1 to app CPU.
    int[] cpuInfo = new int[2];
    CpuUsageMonitor.getInstance().getUsage(cpuInfo);
    stat.iGlobalCpu = cpuInfo[0];
    stat.iAppCpu = cpuInfo[1];

    // Sampler readings are looked up by numeric key. Two of them are integer-divided (by 1024 and
    // by 1000), so readings below the divisor are sent as 0.
    stat.iCacheFrameNumber = mStatCollector.getValue(11);
    stat.iDecFps = mStatCollector.getValue(23);
    stat.iDownloadSpeed = mStatCollector.getValue(22) / 1024;
    stat.iStreamRate = 0;
    stat.iEncFps = mStatCollector.getValue(4) / 1000;
    stat.iLagTime = mStatCollector.getValue(21);
    logStatData(stat);
    rsp.info = stat;

    wup.put("stReq", rsp);
    wup.setClassLoader(this.getClass().getClassLoader());
    WUPTaskProxy.send(wup);
  }

  /**
   * Cancels any pending periodic message, unregisters the CPU listener and resets the sampler, so
   * a later startTimers begins from fresh samples.
   */
  private void stopTimers() {
    mHandler.removeMessages(1);
    CpuUsageMonitor.getInstance().removeListener(this);
    mStatCollector.reset();
  }

  void startTimers(int intervalInMs) {
    // The hasMessages check keeps at most one periodic report queued, so resumeReport while a
    // report is pending neither doubles nor shortens the schedule.
    if (!mHandler.hasMessages(1)) {
      mHandler.sendEmptyMessageDelayed(1, intervalInMs);
    }
    CpuUsageMonitor.getInstance().addListener(this);
    mStatCollector.start();
  }
}
