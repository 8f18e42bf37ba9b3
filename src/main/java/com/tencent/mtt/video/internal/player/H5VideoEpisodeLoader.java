/*
 * Holds the episode (H5VideoEpisodeInfo) of the page video being played, and loads, refreshes and
 * saves it through the H5 video data manager. Data-manager calls run as tasks on
 * BackgroundExecutor, and most results come back as messages to EpisodeMessageHandler on the main
 * looper, which replaces episodeInfo and tells the PlayerHost through onEpisodeInfoLoaded. A
 * remote episode list is requested through requestEpisodesAsync with this loader as listener, and
 * onReqEpisodesCompleted picks its follow-up from the request reason in the request body. When
 * data is missing, the code falls back to loading the episode again through loadEpisodeInfo.
 */
package com.tencent.mtt.video.internal.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.video.browser.export.data.H5VideoDramaInfo;
import com.tencent.mtt.video.browser.export.data.H5VideoEpisodeInfo;
import com.tencent.mtt.video.browser.export.data.IVideoDataListener;
import com.tencent.mtt.video.browser.export.data.VideoRequestBoby;
import com.tencent.mtt.video.browser.export.db.VideoDbUtils;
import com.tencent.mtt.video.browser.export.player.IH5VideoEpisoder;
import com.tencent.mtt.video.export.FeatureSupport;
import com.tencent.mtt.video.internal.engine.BackgroundExecutor;
import com.tencent.mtt.video.internal.engine.VideoManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class H5VideoEpisodeLoader implements IVideoDataListener, IH5VideoEpisoder {
    class EpisodeReqDoneTask implements Runnable {
        /**
         * Captured when the task is built, on the caller's thread, so a later change to
         * episodeInfo does not change which drama is looked up.
         */
        private final H5VideoEpisodeInfo current = episodeInfo;

        @Override
        public void run() {
            // Runs in the background, so it queries directly. Message 4 carries the episode this
            // query returns.
            H5VideoEpisodeInfo info = current != null ? findEpisodeInfo(current.mDramaId) : null;
            // A null result is still sent; case 4 then calls loadEpisodeFallback.
            messageHandler.sendMessage(messageHandler.obtainMessage(4, info));
        }
    }

    class EpisodeLoadTask implements Runnable {
        private String webUrl;

        EpisodeLoadTask(String url) {
            webUrl = url;
        }

        @Override
        public void run() {
            H5VideoEpisodeInfo info = findEpisodeInfo(webUrl);
            // Unlike EpisodeReqDoneTask, a miss here sends nothing, so no fallback follows.
            if (info != null) {
                messageHandler.sendMessage(messageHandler.obtainMessage(4, info));
            }
        }
    }

    class EpisodeRefreshTask implements Runnable {
        private String dramaId;
        private int subId;
        private String videoId;
        private boolean isVipUser;
        private String coverUrl;
        private boolean hasTotalTime;

        EpisodeRefreshTask(String videoId, String dramaId, int subId, boolean isVipUser) {
            this.videoId = videoId;
            this.dramaId = dramaId;
            this.subId = subId;
            this.isVipUser = isVipUser;
            // Cover URL and total time are read from episodeInfo while the task is being built, so
            // episodeInfo must be non-null at that point.
            this.coverUrl = episodeInfo.mCoverUrl;
            this.hasTotalTime = episodeInfo.mTotalTime > 0;
        }

        @Override
        public void run() {
            // A hit is sent as message 3 (reqReasonDrama), which case 3 applies through
            // applyEpisodeInfo. A miss sends an empty message 4 (reqReasonRetry), which case 4
            // turns into loadEpisodeFallback.
            H5VideoEpisodeInfo info = queryEpisodeInfo(subId, this.dramaId);
            if (info != null) {
                info.mCoverUrl = coverUrl;
                info.mId = videoId;
                info.mIsVip = isVipUser;
                messageHandler.sendMessage(
                        messageHandler.obtainMessage(reqReasonDrama, info));
            } else {
                messageHandler.sendEmptyMessage(reqReasonRetry);
            }
            // A total time above 0 also starts a remote episode-list request, using the VIP flag
            // captured with the task.
            if (hasTotalTime)
                loadEpisodesAsync(H5VideoEpisodeLoader.this, isVipUser);
        }
    }

    class EpisodeInfoTask implements Callable<H5VideoEpisodeInfo> {
        private String dramaId;

        EpisodeInfoTask(String dramaId) {
            this.dramaId = dramaId;
        }
        @Override
        public H5VideoEpisodeInfo call() throws Exception {
            H5VideoEpisodeInfo info = findEpisodeInfo(dramaId);
            if (info != null) {
                return info.clone();
            }
            return null;
        }
    }

    class PlayedTimeUpdateTask implements Runnable {
        H5VideoEpisodeInfo episode;

        PlayedTimeUpdateTask(H5VideoEpisodeInfo episodeInfo) {
            episode = episodeInfo;
        }

        @Override
        public void run() {
            VideoManager.getInstance().getH5VideoDataManager().updateEpisodePlayedTime(episode);
        }
    }

    class DramaInfoSyncTask implements Runnable {
        private H5VideoDramaInfo syncInfo;

        DramaInfoSyncTask(H5VideoDramaInfo info) {
            syncInfo = info;
        }

        @Override
        public void run() {
            VideoManager.getInstance().getH5VideoDataManager().updateDramaInfo(syncInfo);
        }
    }

    class EpisodeQueryTask implements Runnable {
        H5VideoEpisodeInfo resultEpisode;
        private String webUrl;

        EpisodeQueryTask(H5VideoEpisodeInfo episode, String url) {
            resultEpisode = episode;
            webUrl = url;
        }

        @Override
        public void run() {
            // Looks up the episode with the next sub id in the same drama (sub id plus one) and
            // writes cachedEpisodeInfo from this background thread. Message 7 then hands the
            // result to the player.
            cachedEpisodeInfo = queryEpisodeInfo(resultEpisode.getSubId() + 1, webUrl);
            messageHandler.obtainMessage(7, cachedEpisodeInfo).sendToTarget();
        }
    }

    class ReqEpisodeTask implements Runnable {
        private String webUrl;
        private int subMode;

        ReqEpisodeTask(String webUrl, int subId) {
            this.webUrl = webUrl;
            subMode = subId;
        }

        @Override
        public void run() {
            H5VideoEpisodeInfo info;
            // With no episode held, a set URL queries the data manager by URL with -1, -1. If
            // there is no URL, a positive sub id queries by that sub id; otherwise info stays
            // null. When an episode is held, that episode is used as it is.
            if (episodeInfo == null) {
                if (webUrl != null) {
                    info = VideoManager.getInstance().getH5VideoDataManager().getEpisodeInfo(webUrl, -1, -1);
                } else if (subMode > 0) {
                    info = queryEpisodeInfo(subMode, webUrl);
                } else {
                    info = episodeInfo;
                }
            } else {
                info = episodeInfo;
            }
            info = info != null ? info.clone() : null;
            // Sub id 10 comes from message 0, which sendRequestMessage sends. Such a result gets
            // sub id -1, so isSameEpisode does not match it against a held episode of the same
            // drama unless that one's sub id is also -1. Example: held drama D with sub 3, new D
            // with sub -1, so the new one is applied.
            if (subMode == 10 && info != null) {
                info.mSubId = -1;
            }
            // Case 6 applies the result through handleEpisodeMessage, which ignores a null info.
            messageHandler.obtainMessage(6, 0, 0, info).sendToTarget();
        }
    }

    class ClearEpisodeTask implements Runnable {
        /**
         * Captured when the task is built, so the episode removed is the one held at that moment.
         */
        private final H5VideoEpisodeInfo target = episodeInfo;

        @Override
        public void run() {
            VideoManager.getInstance().getH5VideoDataManager().removeEpisodeInfo(target);
        }
    }

    /**
     * These values also serve as message codes: 3 applies an episode, and 4 adopts one or falls
     * back when it carries nothing. getEpisodeInfo passes 2 to loadEpisodeInfo as a sub id.
     */
    protected int reqReasonEpisodeList = 2;
    protected int reqReasonDrama = 3;
    protected int reqReasonRetry = 4;
    Handler messageHandler = null;
    /**
     * Set by requestEpisodesByVideoId, and by case 2 when no episode is found. It is cleared after
     * a successful reason-3 completion. While it is set, resumePendingRequest sends message 1
     * again.
     */
    boolean requestPending = false;
    public boolean hasMoreData = false;
    PlayerHost playbackController = null;
    FeatureSupport featureSupport = null;
    public H5VideoEpisodeInfo episodeInfo;
    H5VideoEpisodeInfo cachedEpisodeInfo = null;
    protected boolean loadSuspended;
    VideoRequestBoby requestBody;
    String webUrl;

    public H5VideoEpisodeLoader(PlayerHost playerHost, FeatureSupport cap) {
        featureSupport = cap;
        playbackController = playerHost;
        // Built on the main looper, so every message handler runs on the UI thread.
        messageHandler = new EpisodeMessageHandler(this, Looper.getMainLooper());
    }

    /**
     * URL and episode are captured on the calling thread before the handoff.
     */
    void loadEpisodesAsync(IVideoDataListener listener, boolean isVip) {
        // getReqBody may create the body and copies a non-empty webUrl into it first. The URL and
        // episode are captured before the handoff.
        String url = getReqBody().mWebUrl;
        H5VideoEpisodeInfo episodeInfo = this.episodeInfo;
        BackgroundExecutor.getInstance().execute(
                new ReqEpisodesTask(listener, isVip, url, episodeInfo));
    }

    public void loadEpisodeInfo(int subId) {
        String url = webUrl;
        // Reads webUrl on the calling thread. ReqEpisodeTask then chooses between the URL, the sub
        // id and the held episode.
        BackgroundExecutor.getInstance().execute(new ReqEpisodeTask(url, subId));
    }

    private H5VideoEpisodeInfo findEpisodeInfo(String dramaId) {
        return VideoManager.getInstance().getH5VideoDataManager().getEpisodeInfo(dramaId);
    }

    public void loadCurrentEpisode() {
        // With no episode, sub id 6 is used; because it is positive, ReqEpisodeTask queries by it
        // when no URL is set. With an episode held, that episode is refreshed through
        // EpisodeRefreshTask.
        if (this.episodeInfo == null)
            loadEpisodeInfo(6);
        else
            refreshEpisodeInfo(this.episodeInfo);
    }

    public H5VideoEpisodeInfo getCachedEpisodeInfo() {
        // Returns what is cached now. The first call for a multi-episode item only starts the
        // lookup and returns null, and the player learns the result through message 7.
        if (episodeInfo != null && episodeInfo.hasEpisodes()) {
            if (cachedEpisodeInfo == null) {
                H5VideoEpisodeInfo info = episodeInfo;
                String url = info.mDramaId;
                BackgroundExecutor.getInstance().execute(new EpisodeQueryTask(info, url));
            }
        }
        return cachedEpisodeInfo;
    }

    private H5VideoEpisodeInfo queryEpisodeInfo(int reqSub, String url) {
        return VideoManager.getInstance().getH5VideoDataManager().getEpisodeInfo(url, reqSub);
    }

    public void syncDramaInfo(boolean vipUser) {
        if (episodeInfo != null) {
            // Only VIP users sync. The drama is recorded with type 5 under the current drama id.
            if (vipUser) {
                H5VideoDramaInfo info = new H5VideoDramaInfo();
                info.mDramaId = episodeInfo.mDramaId;
                info.mDramaType = 5;
                BackgroundExecutor.getInstance()
                                  .execute(new DramaInfoSyncTask(info));
            }
        }
    }

    public H5VideoEpisodeInfo getEpisodeInfo() {
        // Returns the current value at once. A load started here delivers later through message 6,
        // so the first call returns null.
        if (this.episodeInfo == null)
            loadEpisodeInfo(reqReasonEpisodeList);
        return episodeInfo;
    }

    void loadEpisodeInfoIfMissing(int subId) {
        if (this.episodeInfo == null) loadEpisodeInfo(subId);
    }

    @Override
    public void onReqEpisodesCompleted(boolean success, int subMode) {
        // Reasons 0 and 3 each have their own follow-up, and both checks run in turn. A body with
        // any other reason reaches only the final notify step.
        if (getReqBody().mReqReason == 0) {
            if (success) {
                hasMoreData = true;
                String url = webUrl;
                BackgroundExecutor.getInstance().execute(
                        new EpisodeLoadTask(url));
            } else {
                loadEpisodeFallback();
            }
        }
        if (getReqBody().mReqReason == 3) {
            if (success) {
                requestPending = false;
                hasMoreData = true;
                BackgroundExecutor.getInstance()
                                  .execute(new EpisodeReqDoneTask());
            } else {
                // Reason 3 failure sends an empty message 4, which case 4 turns into
                // loadEpisodeFallback.
                messageHandler.sendEmptyMessage(reqReasonRetry);
            }
        }
        // Uses the episode held at this moment; the follow-up tasks queued above may not have
        // replaced it yet.
        if (episodeInfo != null) {
            // The player hears of the episodes only when the drama id maps to a positive video id.
            if ((int) VideoDbUtils.getVideoId(episodeInfo.mDramaId) > 0) {
                playbackController.onEpisodeInfoLoaded(episodeInfo, true);
            }
        }
    }

    final void loadEpisodeFallback() {
        // Sub id 5 is used only when no episode is held.
        loadEpisodeInfoIfMissing(5);
    }

    @Override
    public VideoRequestBoby getReqBody() {
        // Created lazily. Each call overwrites mWebUrl with a non-empty webUrl; an empty one keeps
        // the last value.
        if (requestBody == null) {
            requestBody = new VideoRequestBoby();
        }
        if (!TextUtils.isEmpty(webUrl)) {
            requestBody.mWebUrl = webUrl;
        }
        return requestBody;
    }

    public void reportEpisodeState() {
        // With no episode, this loads one with sub id 8; otherwise it saves the current progress.
        if (this.episodeInfo == null)
            loadEpisodeInfoIfMissing(8);
        else {
            updateEpisodePlayback();
        }
    }

    final void updateEpisodePlayback() {
        if (episodeInfo != null) {

            int playedTime = playbackController.getCurrentPosition();
            int totalTime = playbackController.getDuration();
            boolean saveUserPlayedTime = true;
            int carrierMode = playbackController.getCarrierMode();
            // In carrier mode 1, progress is saved only for multi-episode items or a total time of
            // at least 600000. Example: a single item with total 300000 is not saved, and one with
            // 900000 is. Other modes save by default.
            if (carrierMode == 1) {
                saveUserPlayedTime = false;
                if (episodeInfo.hasEpisodes()) saveUserPlayedTime = true;
                else if (totalTime >= 600000) saveUserPlayedTime = true;
            }
            boolean isShortMovie = false;
            // A short movie is carrier mode 1 with a total of at most 60000. It never gets played
            // time or a rewritten video URL, though its total time is still stored.
            if (totalTime <= 60000 && carrierMode == 1) {
                isShortMovie = true;
            }
            if (isShortMovie == false && saveUserPlayedTime) {
                // Completed playback, or a position equal to a positive total, stores 0. Otherwise
                // only a positive position overwrites the saved time, so a position of 0 keeps the
                // earlier value.
                if (playbackController.isPlaybackCompleted() || (totalTime > 0 && playedTime == totalTime))
                    episodeInfo.mPlayedTime = 0;
                else {
                    if (playedTime > 0) episodeInfo.mPlayedTime = playedTime;
                }
            }

            episodeInfo.mTotalTime = totalTime;

            // For drama types 1 and 2, outside live and private mode, the stored URL is the player
            // URL prefixed with "clarity" and the flag when the flag is positive. Example: flag 2
            // and URL u give "clarity2u".
            if ((episodeInfo.mDramaType == 1 || episodeInfo.mDramaType == 2)
                    && isShortMovie == false) {
                if (playbackController.isLiveStream() == false &&
                        playbackController.isPrivateMode() == false) {
                    int clarity = playbackController.getFeatureFlag();
                    StringBuffer sb = new StringBuffer();
                    if (clarity > 0) {
                        sb.append("clarity");
                        sb.append(clarity);
                    }
                    sb.append(playbackController.getVideoUrl());
                    episodeInfo.mVideoUrl = sb.toString();
                }
            }
            // The background save receives the object held in episodeInfo itself.
            final H5VideoEpisodeInfo saveEpisode = episodeInfo;
            BackgroundExecutor.getInstance()
                               .execute(new PlayedTimeUpdateTask(saveEpisode));
        }
    }

    public void sendRequestMessage(String webUrl) {
        // A message 0 still queued is removed and a new one with the latest URL is sent, so rapid
        // calls collapse into one.
        Message msg = messageHandler.obtainMessage(0);
        msg.obj = webUrl;
        messageHandler.removeMessages(0);
        messageHandler.sendMessage(msg);
    }

    class ReqEpisodesTask implements Runnable {
        private boolean isVip;
        private String webUrl;
        private IVideoDataListener callback;
        private H5VideoEpisodeInfo lastEpisode;

        /**
         * The listener, URL and episode are fixed when the task is built, on the calling thread.
         */
        ReqEpisodesTask(IVideoDataListener callback, boolean isVip, String url, H5VideoEpisodeInfo info) {
            this.callback = callback;
            this.isVip = isVip;
            this.webUrl = url;
            lastEpisode = info;
        }

        @Override
        public void run() {
            VideoManager.getInstance().getH5VideoDataManager()
                         .requestEpisodesAsync(callback, isVip, webUrl, lastEpisode);
        }
    }

    class EpisodeMessageHandler extends Handler {
        H5VideoEpisodeLoader loader;
        public EpisodeMessageHandler(H5VideoEpisodeLoader epsoderLoader, Looper looper) {
            super(looper);
            this.loader = epsoderLoader;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if (msg.obj instanceof String) {
                        String reqUrl = (String) msg.obj;
                        // Stores the newest URL, then loads with sub id 10, which ReqEpisodeTask
                        // marks by setting the result's sub id to -1.
                        webUrl = reqUrl;
                        loadEpisodeInfo(10);
                    }
                    break;
                }
                case 1: {
                    // Message 1 starts the remote episode-list request only for request mode 0, as
                    // set by requestEpisodesByVideoId, and always passes VIP as true.
                    if (loader.requestBody != null &&
                            requestBody.mReqMode == 0) {
                        loadEpisodesAsync(H5VideoEpisodeLoader.this, true);
                    }
                    break;
                }
                case 2: { /*加载分集信息*/
                    String reqUrl = (String) msg.obj;
                    // The main thread waits up to 500 ms for the background lookup, and a timeout
                    // or failure yields null. A null result falls back and marks a request as
                    // pending, so resumePendingRequest can send message 1 later.
                    episodeInfo = queryEpisodeByDramaId(reqUrl);
                    if (episodeInfo == null) {
                        loadEpisodeFallback();
                        requestPending = true;
                    } else if (episodeInfo.hasEpisodes() == false) {
                        loadEpisodeFallback();
                    }
                    break;
                }
                case 3: {
                    if (msg.obj instanceof H5VideoEpisodeInfo) {
                        applyEpisodeInfo((H5VideoEpisodeInfo) msg.obj);
                    }
                    break;
                }
                case 4: {
                    if (msg.obj instanceof H5VideoEpisodeInfo) {
                        // Adopted even when it matches the held episode, unlike case 3.
                        // hasMoreData follows whether it has episodes, and a destroyed player is
                        // not told.
                        episodeInfo = (H5VideoEpisodeInfo) msg.obj;
                        hasMoreData = episodeInfo.hasEpisodes();
                        if (playbackController.isDestroyed() == false) {
                            playbackController.onEpisodeInfoLoaded(episodeInfo, true);
                        }
                    } else
                        loadEpisodeFallback();
                    break;
                }
                case 5: {
                    if (msg.obj instanceof H5VideoEpisodeInfo) {
                        episodeInfo = (H5VideoEpisodeInfo) msg.obj;
                        applyEpisodeInfo(episodeInfo);
                    } else
                        loadEpisodeFallback();

                    break;
                }
                case 6: { // 当前播放分集更新
                    handleEpisodeMessage(msg);
                    break;
                }
                case 7: { // the next episode's lookup answered
                    // Only a non-null result reaches a live player. The false flag tells it this
                    // is not the current episode.
                    if (msg.obj instanceof H5VideoEpisodeInfo && playbackController.isDestroyed() == false) {
                        playbackController.onEpisodeInfoLoaded((H5VideoEpisodeInfo) msg.obj, false);
                    }
                    break;
                }
                default:
                    break;
            }

        }
    }

    public void setLoadSuspended(boolean suspended) {
        loadSuspended = suspended;
    }

    public void requestEpisodesByVideoId(String vid, int pipSrc, int subId) {
        // 视频id
        requestBody = new VideoRequestBoby();
        // A video id that cannot be parsed becomes 0.
        requestBody.mVideoId = StringUtils.parseLong(vid, 0);
        requestBody.iSrc = pipSrc;
        requestBody.mRequestSubId = subId;
        requestBody.mReqMode = 0;
        requestBody.mReqReason = 3;

        requestPending = true;

        messageHandler.sendEmptyMessage(1);
    }

    public boolean resumePendingRequest() {
        if (requestPending) {
            messageHandler.sendEmptyMessage(1);
            return true;
        }
        return false;
    }

    public void reset() {
        // Only episode state is cleared; requestBody, requestPending and hasMoreData keep their
        // values.
        episodeInfo = null;
        webUrl = null;
        cachedEpisodeInfo = null;
    }

    public void removeEpisodeForVideo(String videoId) {
        if (episodeInfo != null) {
            if (TextUtils.equals(episodeInfo.mVideoId, videoId)) {
                BackgroundExecutor.getInstance()
                                  .execute(new ClearEpisodeTask());
            }
        }
    }

    public void setEpisodeInfo(H5VideoEpisodeInfo newEpisode) {
        episodeInfo = newEpisode;
    }

    public boolean hasMoreDataConfirmed() {
        return hasMoreData;
    }

    private void sendEpisodeMessage(H5VideoEpisodeInfo info, int subId) {
        messageHandler.obtainMessage(subId, info)
                .sendToTarget();
    }

    private void applyEpisodeInfo(H5VideoEpisodeInfo info) {
        // Skips an episode with the same drama id and sub id as the held one, so repeated lookups
        // do not notify the player again.
        if (isSameEpisode(info) == false) {
            episodeInfo = info;
            if (playbackController.isDestroyed() == false) {
                playbackController.onEpisodeInfoLoaded(episodeInfo, true);
            }
        }
    }

    private boolean isSameEpisode(H5VideoEpisodeInfo info) {
        return episodeInfo != null && info != null
                && TextUtils.equals(episodeInfo.mDramaId, info.mDramaId)
                && episodeInfo.mSubId == info.mSubId;
    }

    private H5VideoEpisodeInfo queryEpisodeByDramaId(String dramaId) {
        return runEpisodeQuery(new EpisodeInfoTask(dramaId));
    }

    private H5VideoEpisodeInfo runEpisodeQuery(Callable<H5VideoEpisodeInfo> task) {
        H5VideoEpisodeInfo episodeInfo = null;
        // Runs the callable on BackgroundExecutor and waits at most 500 ms for it. Interruption,
        // an exception in the task or a timeout is printed, and the method returns null.
        FutureTask<H5VideoEpisodeInfo> ft = new FutureTask<H5VideoEpisodeInfo>(task);
        BackgroundExecutor.getInstance().execute(ft);
        try {
            episodeInfo = ft.get(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }

        return episodeInfo;
    }

    public H5VideoEpisodeInfo queryEpisodeByCurrentUrl() {
        return queryEpisodeByDramaId(webUrl);
    }

    private void refreshEpisodeInfo(H5VideoEpisodeInfo targetEpisode) {
        boolean isVipUser = false;
        if (targetEpisode != null) {
            // Any non-guest user is treated as VIP for this refresh.
            isVipUser = !playbackController.isGuestUser();
            final String videoId = episodeInfo.mVideoId;
            final String dramaId = episodeInfo.mDramaId;
            final int subId = episodeInfo.mSubId;

            BackgroundExecutor.getInstance()
                               .execute(new EpisodeRefreshTask(videoId, dramaId, subId, isVipUser));
        }
    }

    private void handleEpisodeMessage(Message msg) {
        if (msg.obj instanceof H5VideoEpisodeInfo) {
            applyEpisodeInfo((H5VideoEpisodeInfo) msg.obj);
        }
    }
}
