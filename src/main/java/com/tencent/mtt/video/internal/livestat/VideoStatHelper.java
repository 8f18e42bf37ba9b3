/*
 * Gathers the quality and diagnostic data of one video playback session into public fields and
 * three string-keyed logs, then reports it. Timings use SystemClock.elapsedRealtime: setStartTime
 * and computeConnectTime measure connection setup, and startRealPlay and stopRealPlay add up
 * foreground play segments. initPlayerInfo fills resolution and decoder details once per session.
 * reportSrcInfo sends the fields as a WUP "videostat"/"ReportVideoSrcInfo" request, but only after
 * reportEnabled has been set to true. save assembles the same data into play-info objects and ends
 * with clearData, which restores the defaults so the instance can serve the next session.
 */
package com.tencent.mtt.video.internal.livestat;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.export.IH5VideoPlayer;
import com.tencent.mtt.video.internal.engine.NetworkTypeMonitor;
import com.tencent.mtt.video.internal.jce.MTT.VideoSrcInfo;
import com.tencent.mtt.video.internal.jce.MTT.VideoSrcReportReq;
import com.tencent.mtt.video.internal.jce.MTT.VideoStatBaseInfo;
import com.tencent.mtt.video.internal.jce.MTT.VideoStatPlayInfo;
import com.tencent.mtt.video.internal.jce.MTT.VideoStatQualityNew;
import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.media.IMediaPlayerInter;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;
import com.tencent.tbs.common.baseinfo.QUAUtils;
import com.tencent.tbs.common.wup.WUPRequest;
import com.tencent.tbs.common.wup.WUPTaskProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoStatHelper {
    private static String TAG = "VideoStatHelper";
    /**
     * Gates initPlayerInfo so that it fills the decoder info only once, until clearData re-arms
     * it.
     */
    private boolean statStarted = false;
    public long playErrorTime;
    public String sourceUrl;
    /**
     * Numeric fields start at -1 to mean "not yet known", and clearData restores the same defaults
     * as the constructor.
     */
    public long videoId;
    public long playTime;
    public long totalTime;
    public String containerFormat;
    public String codingFormat;
    public long connectTime;
    public int resolutionX;
    public int resolutionY;
    public int bitRate;
    public byte playerType;
    public int errorCode;
    public byte[] videoName;
    public String errorSrcJumpUrl;
    public long downloadSize;
    public long downloadTime;
    public String playIp;
    public int httpStatus;
    public long saveTime;
    public long startTime;
    public int playerErrorCode;
    public String extraInfo;
    public long dataFlowTime;
    public int proxyFlag;
    public int netType;
    public String ip;
    public String sourcePageUrl;
    public int fromSource;
    public int sniffFlag;

    // 用于计算播放时长视频前台播放统计时间，比如播放，暂停统计不同于startTime
    public long playRealTime;
    public long realPlayStartTime;
    public long totalPlayStartTime;

    public boolean reportEnabled;

    /**
     * Each of the three maps is guarded by synchronizing on the map itself, so every read, write
     * or clear goes through one of the locked methods below.
     */
    public HashMap<String, ArrayList<String>> javaLogMap;
    public HashMap<String, ArrayList<String>> trackLogMap;
    public HashMap<String, String> errorInfoMap;

    public int videoType;
    public boolean autoPlay;
    /** Retry code of the session; the player sets its tens digit to 1 on the system-player retry. */
    public int retryCount;

    public VideoStatHelper(Context context) {
        sourceUrl = "";
        videoId = -1L;
        playTime = -1L;
        totalTime = -1L;
        containerFormat = "";
        codingFormat = "";
        connectTime = -1L;
        resolutionX = -1;
        resolutionY = -1;
        bitRate = -1;
        playerType = -1;
        errorCode = 0;
        playErrorTime = -1L;
        videoName = new byte[0];
        errorSrcJumpUrl = "";
        downloadSize = 0L;
        downloadTime = 0L;
        playIp = "";
        httpStatus = 0;
        playerErrorCode = 0x2dc6c0;
        dataFlowTime = -1L;
        extraInfo = "";
        proxyFlag = -1;
        netType = -1;
        ip = "";
        sourcePageUrl = "";
        fromSource = -1;
        sniffFlag = 0;
        saveTime = -1L;
        startTime = -1L;
        playRealTime = 0L;
        realPlayStartTime = 0L;
        totalPlayStartTime = 0L;
        reportEnabled = false;
        statTime = -1L;
        javaLogMap = new HashMap<String, ArrayList<String>>();
        trackLogMap = new HashMap<String, ArrayList<String>>();
        errorInfoMap = new HashMap<String, String>();
        videoType = -1;
        autoPlay = false;
        pageTag = "";

        mContext = context;
    }

    public void startRealPlay() {
        // A new segment start is taken on every call, while the overall start stays at the first
        // call until clearData zeroes it.
        realPlayStartTime = SystemClock.elapsedRealtime();
        if (totalPlayStartTime <= 0)
            totalPlayStartTime = SystemClock.elapsedRealtime();
    }

    public void stopRealPlay() {
        // Zeroing the segment start after adding makes a second stop without a new start a no-op.
        if (realPlayStartTime > 0) {
            long lPlayTime = SystemClock.elapsedRealtime() - realPlayStartTime;

            realPlayStartTime = 0;
            playRealTime += lPlayTime;

            LogUtils.d(TAG, "appendRealPlayTime,lPlayRealTime = " + playRealTime);
        }

    }

    public void setStartTime(long time) {
        // Only the first call in a session counts. The stored time comes from elapsedRealtime, and
        // the argument is written only to the java log.
        if (startTime > 0) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        addJavaLog("startplaytime", "" + time);
        LogUtils.d(TAG, "mStartTime : " + startTime);
    }

    public void computeConnectTime() {
        // A positive value is kept. Example: start at 1000 and this call at 1350 gives 350.
        // Without a start time the value is clamped to 0, so a later call can still compute it.
        if (connectTime > 0)
            return;
        if (startTime > 0)
            connectTime = SystemClock.elapsedRealtime() - startTime;
        if (connectTime <= 0)
            connectTime = 0;
        LogUtils.d(TAG, "mConnectTime : " + connectTime);
    }

    public void setResolution(int rx, int ry) {
        LogUtils.d(TAG, "statResolution");
        resolutionX = rx;
        resolutionY = ry;
        LogUtils.d(TAG, "mResolutionX : " + resolutionX);
        LogUtils.d(TAG, "mResolutionY : " + resolutionY);
    }

    private String getPackageName() {
        return AppInstallUtils.getPackageName();
    }

    public void save() {
        LogUtils.d(TAG, "save");
        // A session with no source URL is not saved and keeps its data, because clearData runs
        // only on this branch.
        if (!TextUtils.isEmpty(sourceUrl)) {
            saveTime = SystemClock.elapsedRealtime();
            errorSrcJumpUrl = getPackageName();
            LogUtils.d(TAG, "mSourceUrl:" + sourceUrl);
            LogUtils.d(TAG, "mPlayTime:" + playTime);
            LogUtils.d(TAG, "mTotalTime:" + totalTime);
            LogUtils.d(TAG, "mVideoId:" + videoId);
            LogUtils.d(TAG, "mContainerFormat:" + containerFormat);
            LogUtils.d(TAG, "mCodingFormat:" + codingFormat);
            LogUtils.d(TAG, "mBitRate:" + bitRate);
            LogUtils.d(TAG, "mResolutionX:" + resolutionX);
            LogUtils.d(TAG, "mResolutionY:" + resolutionY);
            LogUtils.d(TAG, "mErrorResult:" + errorCode);
            LogUtils.d(TAG, "mPlayerType:" + playerType);
            LogUtils.d(TAG, "mPlayErrorTime:" + playErrorTime);
            LogUtils.d(TAG, "mTitle:" + videoName);
            LogUtils.d(TAG, "mErrorSrcJumpUrl:" + errorSrcJumpUrl);
            LogUtils.d(TAG, "mDownloadSize:" + downloadSize);
            LogUtils.d(TAG, "mDownloadTime:" + downloadTime);
            LogUtils.d(TAG, "mPlayIp:" + playIp);
            LogUtils.d(TAG, "mSaveTime:" + saveTime);
            LogUtils.d(TAG, "mConnectTime:" + connectTime);
            LogUtils.d(TAG, "mNetType:" + netType);
            LogUtils.d(TAG, "mHasProxy:" + proxyFlag);
            LogUtils.d(TAG, "mIp:" + ip);
            LogUtils.d(TAG, "mSourcePageUrl:" + sourcePageUrl);
            LogUtils.d(TAG, "mSniff:" + sniffFlag);
            LogUtils.d(TAG, "mFrom:" + fromSource);
            LogUtils.d(TAG, "sJavaLog:" + getJavaLog());
            LogUtils.d(TAG, "mDataFlowTime:" + dataFlowTime);
            LogUtils.d(TAG, "mStartTime:" + startTime);
            LogUtils.d(TAG, "mPlayerErrorCode:" + playerErrorCode);
            LogUtils.d(TAG, "mHttpStatus:" + httpStatus);
            VideoStatQualityNew videoStatQualityNew = new VideoStatQualityNew();
            VideoStatBaseInfo vsbi = new VideoStatBaseInfo();
            VideoStatPlayInfo playInfo = new VideoStatPlayInfo();
            videoStatQualityNew.sPlayUrl = sourceUrl;
            videoStatQualityNew.lPlayTime = playTime;
            videoStatQualityNew.lTotalTime = totalTime;
            videoStatQualityNew.lVideoId = videoId;
            videoStatQualityNew.sContainerFormat = containerFormat;
            videoStatQualityNew.sCodingFormat = codingFormat;
            videoStatQualityNew.iRate = bitRate;
            videoStatQualityNew.iResolutionX = resolutionX;
            videoStatQualityNew.iResolutionY = resolutionY;
            videoStatQualityNew.iErrorCode = errorCode;
            videoStatQualityNew.iPlayerType = playerType;
            videoStatQualityNew.lPlayErrorTime = playErrorTime;
            videoStatQualityNew.strVideoName = videoName;
            videoStatQualityNew.sErrorSrcJumpUrl = errorSrcJumpUrl;
            videoStatQualityNew.lDownloadSize = downloadSize;
            videoStatQualityNew.lDownloadTime = downloadTime;
            videoStatQualityNew.sPlayIP = playIp;
            videoStatQualityNew.iHttpStatus = httpStatus;
            videoStatQualityNew.iPlayerErrorCode = playerErrorCode;
            videoStatQualityNew.lDataFlowTime = dataFlowTime;
            videoStatQualityNew.sJavaLog = getJavaLog();
            videoStatQualityNew.lConnectTime = connectTime;
            videoStatQualityNew.lPlayStartTime = startTime;
            vsbi.iNetType = netType;
            vsbi.iProxy = proxyFlag;
            vsbi.sIp = ip;
            if (!TextUtils.isEmpty(sourcePageUrl)) {
                if (sourcePageUrl.startsWith("qb://home"))
                    sourcePageUrl = sourceUrl;
                playInfo.sWebUrl = sourcePageUrl;
            }
            playInfo.iSniff = sniffFlag;
            playInfo.iFrom = fromSource;
            playInfo.lSaveTime = saveTime;
            playInfo.stVideoStatQuality = videoStatQualityNew;
            playInfo.videoBaseInfo = vsbi;
            LogUtils.d(TAG, "save finish");
            // Runs only after everything has been copied into the objects, because it resets the
            // very fields they were built from.
            clearData();
        } else
            LogUtils.d(TAG, "mSourceUrl:" + sourceUrl);
    }

    /**
     * Beyond the constructor's defaults, this also clears statStarted, reportEnabled and
     * retryCount, so a new session must enable reporting again.
     */
    public void clearData() {
        reportEnabled = false;
        statStarted = false;
        LogUtils.d(TAG, "clearData");
        startTime = -1L;
        connectTime = -1L;
        resolutionX = -1;
        resolutionY = -1;
        bitRate = -1;
        sourcePageUrl = "";
        videoId = -1L;
        playTime = -1L;
        totalTime = -1L;
        containerFormat = "";
        codingFormat = "";
        playerType = -1;
        errorCode = 0;
        videoName = new byte[0];
        httpStatus = 0;
        dataFlowTime = -1L;
        playerErrorCode = 0x2dc6c0;
        extraInfo = "";
        sourceUrl = "";
        playErrorTime = -1L;
        errorSrcJumpUrl = "";
        proxyFlag = -1;
        netType = -1;
        ip = "";
        fromSource = -1;
        sniffFlag = 0;
        downloadSize = 0L;
        downloadTime = 0L;
        playIp = "";
        saveTime = -1L;
        playRealTime = 0L;
        realPlayStartTime = 0L;
        pageTag = "";
        totalPlayStartTime = 0L;
        retryCount = 0;
        videoType = -1;
        autoPlay = false;

        synchronized (javaLogMap) {
            javaLogMap.clear();
        }
        synchronized (trackLogMap) {
            trackLogMap.clear();
        }
        synchronized (errorInfoMap) {
            errorInfoMap.clear();
        }
        statTime = -1L;
    }

    public void initPlayerInfo(IH5VideoPlayer videoplayer, IMediaPlayerInter player, int i, int j, IMediaPlayer.DecodeType decodetype) {
        // A second call in the same session is ignored, so the resolution and decoder info reflect
        // the first player that was set up.
        if (!statStarted) {
            statStarted = true;
            setResolution(i, j);
            fillDecodeInfo(player, decodetype);
        }
    }

    public void fillDecodeInfo(IMediaPlayerInter mediaplayer, IMediaPlayer.DecodeType decoderType) {
        // Type codes: no player or an unlisted player gives 0, the system player gives 3, and the
        // wonder player is classified by codec. With an empty codec it gives 0. For "video/avc" it
        // gives 5 when MC decodes H.264, 1 when StageFright is not in use, and 2 otherwise.
        // "video/hevc" with MC for H.265 gives 5, and any other codec keeps the initial 1.
        byte typeCode = 1;
        if (mediaplayer != null) {
            try {
                totalTime = mediaplayer.getDuration();
            } catch (Exception exception) {
                // A failing duration query records 0 rather than leaving -1.
                totalTime = 0L;
                exception.printStackTrace();
            }
            switch (mediaplayer.getPlayerType()) {
                default:
                    typeCode = 0;
                    break;

                case SYSTEM_PLAYER:
                    typeCode = 3;
                    break;

                case WONDER_PLAYER:
                    try {
                        bitRate = Integer.parseInt(mediaplayer.getData(0));
                    } catch (Throwable throwable) {
                        // bit rate stays unchanged
                    }
                    containerFormat = mediaplayer.getData(1);
                    String s = mediaplayer.getData(2);
                    codingFormat = s;
                    // decoderType is dereferenced only on the avc and hevc branches, so it may be
                    // null for other codecs.
                    if (TextUtils.isEmpty(s))
                        typeCode = 0;
                    else if (s.equals("video/avc")) {
                        if (decoderType.h264IsMC())
                            typeCode = 5;
                        else if (!decoderType.isStageFright())
                            typeCode = 1;
                        else
                            typeCode = 2;
                    } else {
                        if (s.equals("video/hevc") && decoderType.h265IsMC())
                            typeCode = 5;
                    }
                    break;
            }
        } else {
            typeCode = 0;
        }
        playerType = typeCode;
    }

    public void setPlayError(IH5VideoPlayer videoplayer, IMediaPlayerInter mediaplayer, int i, int j, String s) {
        playerErrorCode = i;
        httpStatus = j;
        // The error time is the video player's playback position when the error is reported.
        playErrorTime = videoplayer.getCurrentPosition();
    }

    public void setValue(String key, int value) {
        addJavaLog(key, String.valueOf(value));
    }

    public boolean hasStat(String key) {
        // Returns true only for a non-empty key whose log list holds at least one value.
        boolean has = true;
        if (!TextUtils.isEmpty(key)) {
            synchronized (javaLogMap) {
                ArrayList<String> list = javaLogMap.get(key);
                if (list == null || list.size() <= 0)
                    has = false;
            }
        } else {
            has = false;
        }
        return has;
    }

    public void addJavaLog(String key, String s) {
        // Empty values are dropped. Repeated keys accumulate their values in call order.
        if (!TextUtils.isEmpty(s))
            synchronized (javaLogMap) {
                appendToList(javaLogMap, key, s);
            }
    }

    public void putErrorInfo(String key, String s) {
        // Both branches of putToMap overwrite, so the last value for a key wins.
        if (!TextUtils.isEmpty(s))
            synchronized (errorInfoMap) {
                putToMap(errorInfoMap, key, s);
            }
    }

    public void appendToList(HashMap<String, ArrayList<String>> javaLogMap, String key, String s) {
        ArrayList<String> arraylist = javaLogMap.get(key);
        if (arraylist == null)
            arraylist = new ArrayList<String>();
        arraylist.add(s);
        // The put is needed so that a newly created list is stored in the map.
        javaLogMap.put(key, arraylist);
    }

    public void putToMap(HashMap<String, String> javaLogMap, String key, String s1) {
        String s = javaLogMap.get(key);
        if (TextUtils.isEmpty(s))
            javaLogMap.put(key, s1);
        else
            javaLogMap.put(key, s1);
    }

    public String getJavaLog() {
        synchronized (javaLogMap) {
            return joinListMap(javaLogMap);
        }
    }

    public String getTrackLog() {
        synchronized (trackLogMap) {
            return joinListMap(trackLogMap);
        }
    }

    public String getErrorInfo() {
        synchronized (errorInfoMap) {
            return joinMap(errorInfoMap);
        }
    }

    /**
     * Produces "k1=v1-v2&k2=v3", trimming the trailing "-" per key and the final "&". Example:
     * {a:[x,y]} builds "a=x-y-", then "a=x-y&", and ends as "a=x-y". A key with no non-empty
     * values loses its "=" instead, giving "a". HashMap iteration makes the key order unspecified.
     * If the loop throws, the exception message is appended to the partial text.
     */
    String joinListMap(HashMap<String, ArrayList<String>> javaLogMap) {
        String temp = "";
        if (!javaLogMap.isEmpty()) {
            StringBuilder buffer = new StringBuilder();
            try {
                for (Map.Entry<String, ArrayList<String>> entry : javaLogMap.entrySet()) {
                    String key = entry.getKey();
                    buffer.append(key).append("=");
                    ArrayList<String> arrayList = entry.getValue();
                    if (arrayList != null && arrayList.size() > 0) {
                        for (String value : arrayList) {
                            if (!TextUtils.isEmpty(value)) {
                                buffer.append(value).append("-");
                            }
                        }
                    }
                    try {
                        int lastIndex = buffer.length() - 1;
                        if (lastIndex >= 0) {
                            // Removes the trailing "-", or the "=" when no value was written.
                            buffer.deleteCharAt(lastIndex);
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        // Ingore
                    }
                    buffer.append("&");
                }
                try {
                    int lastIndex = buffer.length() - 1;
                    if (lastIndex >= 0) {
                        buffer.deleteCharAt(lastIndex);
                    }
                } catch (StringIndexOutOfBoundsException e) {
                    // Ingore
                }
            } catch (Exception e) {
                buffer.append(e.getMessage());
            }
            temp = buffer.toString();
        }
        return temp;
    }

    /**
     * Produces "k=v&k=v" with the final "&" removed. A null value appears as the text "null".
     */
    String joinMap(HashMap<String, String> map) {
        String temp = "";
        if (!map.isEmpty()) {
            StringBuilder buffer = new StringBuilder();
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    buffer.append(key).append("=");
                    String value = entry.getValue();
                    buffer.append(value).append("&");
                }
                buffer.deleteCharAt(buffer.length() - 1);
            } catch (Exception e) {
                buffer.append(e.getMessage());
            }
            temp = buffer.toString();
        }
        return temp;
    }

    /**
     * Holds the reference passed to reportSrcInfo. The statistic time is elapsedRealtime minus
     * this value, so callers must pass a time on that same clock.
     */
    long statTime;

    public boolean reportSrcInfo(long savetime) {
        // When reporting is disabled, nothing is changed or sent.
        if (!reportEnabled) {
            return false;
        }

        statTime = savetime;
        saveTime = SystemClock.elapsedRealtime();
        VideoSrcInfo videosrcinfo = new VideoSrcInfo();
        videosrcinfo.iErrorCode = errorCode;
        videosrcinfo.iPlayerType = playerType;
        videosrcinfo.iRate = bitRate;
        videosrcinfo.iResolutionX = resolutionX;
        videosrcinfo.iResolutionY = resolutionY;
        videosrcinfo.iSniff = sniffFlag;
        videosrcinfo.lConnectTime = connectTime;
        videosrcinfo.lTotalTime = totalTime;
        videosrcinfo.lVideoId = videoId;
        videosrcinfo.sCodingFormat = codingFormat;
        videosrcinfo.sContainerFormat = containerFormat;
        videosrcinfo.sPlayIP = playIp;
        videosrcinfo.sSrcUrl = sourceUrl;
        videosrcinfo.strVideoName = videoName;
        videosrcinfo.sPackageName = getPackageName();
        if (!TextUtils.isEmpty(sourcePageUrl) && sourcePageUrl.startsWith("qb://home"))
            sourcePageUrl = sourceUrl;
        videosrcinfo.sWebUrl = null == sourcePageUrl ? "" : sourcePageUrl;

        videosrcinfo.sJavaLog = getJavaLog();
        videosrcinfo.iHttpStatus = httpStatus;
        videosrcinfo.iPlayerErrorCode = playerErrorCode;
        videosrcinfo.lDataFlowTime = dataFlowTime;
        videosrcinfo.lPlayRealTime = playRealTime;
        // Measured from the first startRealPlay of the session. That start is 0 until
        // startRealPlay runs, so the value then spans all of elapsedRealtime.
        videosrcinfo.lPlayTotalTime = SystemClock.elapsedRealtime() - totalPlayStartTime;
        LogUtils.d(TAG, "RealPlayTime,lPlayRealTime = " + playRealTime
                + ",lPlayTotalTime:" + videosrcinfo.lPlayTotalTime);
        videosrcinfo.lStattisticTime = SystemClock.elapsedRealtime() - statTime;
        videosrcinfo.sTrackLog = getTrackLog();
        videosrcinfo.sErroInfo = getErrorInfo();
        videosrcinfo.iFrom = fromSource;
        videosrcinfo.iProxy = proxyFlag;
        videosrcinfo.iNetType = netType;
        videosrcinfo.lPlayErrorTime = playErrorTime;
        videosrcinfo.lDownloadSize = downloadSize;
        videosrcinfo.lDownloadTime = downloadTime;
        videosrcinfo.lPlayStartTime = startTime;
        videosrcinfo.lSaveTime = saveTime;
        videosrcinfo.sUpgradeQua = QUAUtils.getQUA2_V3();
        videosrcinfo.iVideoType = videoType;
        videosrcinfo.bAutoPlay = autoPlay;
        VideoSrcReportReq videosrcreportreq = new VideoSrcReportReq();
        videosrcreportreq.sIp = ip;
        videosrcreportreq.stVideoSrcInfo = videosrcinfo;
        videosrcreportreq.sGUID = new byte[1];

        WUPRequest wupReq = new WUPRequest("videostat", "ReportVideoSrcInfo");
        wupReq.put("stVideoSrcReportReq", videosrcreportreq);
        // The session data is not cleared here. A later save or clearData call resets it.
        WUPTaskProxy.send(wupReq);
        LogUtils.d(TAG, "ReportVideoSrcInfo");
        return true;

    }

    public void updateNetType() {
        // Codes: no network 3, Wi-Fi 0, 4G 4, 3G 1, any other connection 2. Wi-Fi is checked
        // before the cellular types, so it takes precedence.
        if (!NetworkTypeMonitor.getInstance().isNetworkAvailable()) {
            netType = 3;
        } else {
            if (NetworkTypeMonitor.getInstance().isWifi()) {
                netType = 0;
            } else if (NetworkTypeMonitor.getInstance().is4G()) {
                netType = 4;
            } else if (NetworkTypeMonitor.getInstance().is3G()) {
                netType = 1;
            } else {
                netType = 2;
            }
        }
    }

    private Context mContext;

    private String pageTag;
}
