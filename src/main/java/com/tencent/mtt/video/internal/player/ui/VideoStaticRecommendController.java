/*
 * Fetches static recommended videos for the playing page once per session, shows them one at a
 * time in the control panel's bubble, and records which vids were exposed and clicked. Results
 * handed to onRecommendReceived are stored, and refreshPanel pulls each next item through
 * nextRecommendBundle. The panel must be set through setPanel before results arrive, or they are
 * kept but not shown. reportAndReset sends the exposure and click reports, clears the list and vid
 * records, and allows a new request.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.engine.VideoRecommendClient;
import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;
import com.tencent.mtt.video.internal.jce.MTT.RecommendedVideo;
import com.tencent.mtt.video.internal.jce.MTT.ReportTbsRecommendationVideo;
import com.tencent.mtt.video.internal.player.ui.panel.VideoMediaControllerView;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.utils.UrlChecker;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoStaticRecommendController
{
    private H5VideoMediaController mMediaPlayer;
    /**
     * Blocks a second request until reportAndReset clears it, even if the first returned nothing.
     */
    private boolean mRequested = false;
    private VideoProductOperationController mSession;
    /**
     * Empty until a non-empty result arrives; while it is empty fetchRecommend may still run,
     * hasRecommend is false and panel action 104 does nothing.
     */
    private ArrayList<FeedsRecommendedVideo> mRecommendList = new ArrayList<FeedsRecommendedVideo>();
    private VideoMediaControllerView mPanel = null;
    private int mCurrentIndex = -1;//透传的当前推荐下标，从0开始
    /**
     * Bound to the main looper; message 1 is queued 30 seconds after each refresh and removed on
     * reset.
     */
    Handler mHandler;

    /**
     * Click records keep duplicates, while addExposure stores each exposed vid once;
     * reportAndReset empties both lists.
     */
    private ArrayList<Long> mClickedVids = new ArrayList<Long>();
    private ArrayList<Long> mExposedVids = new ArrayList<Long>();

    public VideoStaticRecommendController(H5VideoMediaController player,VideoProductOperationController session)
    {
        mMediaPlayer = player;
        mSession = session;

        mHandler = new RecommendHandler(this, Looper.getMainLooper());
    }

    public void requestRecommend(HashMap<String, String> rect) {
        fetchRecommend(rect);
    }
    private void fetchRecommend(HashMap<String, String> rect) {
        // Every condition must hold: a non-local, non-ad, non-live video on a page that is not
        // blocked, while not playing offline or in lite mode, with no list yet and no request
        // already made.
        if (!mMediaPlayer.isLocalVideo() &&
                !mMediaPlayer.isInAdMode() &&
                !mMediaPlayer.isLiveStreaming() &&
                mRecommendList.size() <= 0 &&
                !StatUtils.isPlayingOffline() &&
                !UrlChecker.isBlockedUrl(mMediaPlayer.getWebUrl()) &&
                !StatUtils.isLiteMode() &&
                !mRequested)
        {
            mRequested = true;
            VideoRecommendClient.getInstance().requestFeedsVideos(
                    mMediaPlayer.getVideoTitle(),  //vTitle
                    mMediaPlayer.getWebUrl(),  //pageUrl
                    rect,
                    new RecommendRequestCallback(this));
        }
    }

    void onRecommendReceived(ArrayList<FeedsRecommendedVideo> recommendList) {
        // Expects a non-null list; an empty one leaves the stored list and the panel unchanged.
        if (recommendList.size() > 0) {
            mRecommendList = recommendList;
            refreshPanel();
        }
    }

    /**
     * Does nothing without a panel; otherwise sets both bubbles to style 3, shows the bubble and
     * loads the next recommendation into the panel.
     */
    final void refreshPanel() {
        if (mPanel != null) {
            mPanel.setTopBubbleStyle(3);
            mPanel.setBottomBubbleStyle(3);
            mPanel.showBubbleView();
            mPanel.refreshBubble();
            mMediaPlayer.refreshRecommendStatus();
            mPanel.updateFromBundle(nextRecommendBundle());
            // Each refresh queues another delayed message 1 and leaves any earlier ones queued.
            mHandler.sendEmptyMessageDelayed(1, 30000);
        }
    }

    public boolean hasRecommend() {
        return mRecommendList.size() > 0;
    }
    public void onResume() {
    }

    public void reportAndReset() {
        // Drops any queued message 1 before the state below is cleared.
        mHandler.removeMessages(1);
        mRequested = false;

        {
            ArrayList<ReportTbsRecommendationVideo> vlist = new ArrayList<>();
            // Only vids still found in the current list are reported, so this must run before
            // mRecommendList is cleared below; a vid with no matching video is left out.
            for (long vid : mExposedVids) {
                RecommendedVideo video = findRecommend(vid);
                if (video != null) {
                    LogUtils.d(VideoStaticRecommendController.class.getSimpleName(),
                            "resetParams 曝光上报 [" + "vid = " + vid +
                                    ", src = " + video.iSrc +
                                    ", type = " + video.iType +
                                    "]");
                    ReportTbsRecommendationVideo recommend = new ReportTbsRecommendationVideo();
                    recommend.vid = vid;
                    recommend.src = video.iSrc;
                    recommend.type = video.iType;
                    recommend.url = video.sPageUrl;
                    // Strategy and model ids are sent as 0 for every entry.
                    recommend.strategyId = 0;
                    recommend.modelId = 0;
                    vlist.add(recommend);
                }
            }
            // The report call is made even when vlist is empty.
            VideoRecommendClient.getInstance().reportVideoExposure(vlist);
        }

        {
            ArrayList<ReportTbsRecommendationVideo> vlist = new ArrayList<>();
            for (long vid : mClickedVids) {
                RecommendedVideo video = findRecommend(vid);
                if (video != null) {
                    LogUtils.d(VideoStaticRecommendController.class.getSimpleName(),
                            "resetParams 点击上报 [" + "vid = " + vid +
                                    ", src = " + video.iSrc +
                                    ", type = " + video.iType +
                                    "]");
                    ReportTbsRecommendationVideo recommend = new ReportTbsRecommendationVideo();
                    recommend.vid = vid;
                    recommend.src = video.iSrc;
                    recommend.type = video.iType;
                    recommend.url = video.sPageUrl;
                    recommend.strategyId = 0;
                    recommend.modelId = 0;
                    vlist.add(recommend);
                }
            }
            VideoRecommendClient.getInstance().reportVideoClick(vlist);
        }

        // mCurrentIndex is kept, so the next list continues from the following index, wrapping to
        // 0 if it runs past the end.
        mRecommendList.clear();

        mClickedVids.clear();
        mExposedVids.clear();
    }

    public void setPanel(VideoMediaControllerView panel)
    {
        mPanel = panel;
    }

    private Bundle nextRecommendBundle()
    {
        RecommendedVideo v = null;

        // Advances before reading and wraps at the end: with 3 items the index runs 0, 1, 2, 0.
        // The list must not be empty, or get throws.
        mCurrentIndex++;

        if (mCurrentIndex >= mRecommendList.size()) {
            mCurrentIndex=0;
        }

        // An entry whose video is null gives an empty Bundle.
        v = mRecommendList.get(mCurrentIndex).video;
        Bundle bundle = new Bundle();
        if (v != null)
        {
            bundle.putLong("vid", v.vid);
            bundle.putString("title", v.sTitle);
            bundle.putString("webUrl", v.sPageUrl);
        }

        return bundle;
    }

    public void onPause()
    {
        if (mPanel != null) {
            mPanel.refreshBubble();
        }
    }

    public void onStop()
    {
        if (mPanel != null)
            mPanel.refreshBubble();
    }

    public void onPlayStart()
    {
        if (mPanel != null)
            mPanel.refreshBubble();
    }

    public void onPlayEnd()
    {
        if (mPanel != null)
            mPanel.refreshBubble();
    }

    public void onPlayResume()
    {
        if (mPanel != null)
            mPanel.refreshBubble();
    }

    public void onPanelAction(int barId, int action)
    {
        // Action 104 re-shows the bubble only when recommendations exist; mPanel is not checked
        // here, so setPanel must have been called first.
        if(action == 104 && mRecommendList.size() > 0){
            mPanel.showBubbleIfNeeded();
        }
    }

    public void onStateChanged(int state)
    {
        if(mPanel != null)
        {
            mPanel.refreshBubble();
        }
    }

    public void addRecommendClick(long vid) {
        mClickedVids.add(vid);
        LogUtils.d(VideoStaticRecommendController.class.getSimpleName(),
                "recommendClick 添加点击 vid = " + vid);
    }

    public void addExposure(long vid) {
        // The linear scan keeps each vid once, e.g. exposing 7, 7, 9 records [7, 9].
        if (mExposedVids.contains(vid)) {
            LogUtils.d(VideoStaticRecommendController.class.getSimpleName(),
                    "recommendExposure 已经记录 vid = " + vid);
        } else {
            mExposedVids.add(vid);
            LogUtils.d(VideoStaticRecommendController.class.getSimpleName(),
                    "recommendClick 添加曝光 vid = " + vid);
        }
    }

    /**
     * Returns the first entry with a matching vid, or null when the vid is absent or its entry has
     * no video.
     */
    public RecommendedVideo findRecommend(long vid) {
        for(FeedsRecommendedVideo recommend : mRecommendList) {
            if (recommend.video != null) {
                if (recommend.video.vid == vid)
                    return recommend.video;
            }
        }
        return null;
    }
}
