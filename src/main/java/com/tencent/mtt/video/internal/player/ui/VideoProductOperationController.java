/*
 * Coordinates the product-operation layer around an H5 video. The constructor creates four
 * sub-controllers (pageController, dialogController, floatController and recommController), and
 * player, screen, lock and web view events are fanned out to them. Once per video it sends a WUP
 * request for recommendation configuration; the response can enable features in dialogController
 * and pageController and can replace the recommend page base URL. It builds that page URL with a
 * JSON parameter describing the video and page, supplies web view proxies with JavaScript bridges,
 * and opens URLs those pages request in the host browser, a mini browser, another app or an
 * intent. resetState clears per-video state; onVideoChanged and destory both call it.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.UrlUtils;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewClient;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.browser.export.player.ui.VideoMediaAbilityControllerBase;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.engine.VideoPlayerHost;
import com.tencent.mtt.video.internal.engine.VideoSettings;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;
import com.tencent.mtt.video.internal.utils.DownloadStats;
import com.tencent.mtt.video.internal.utils.ScreenUtils;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.utils.UrlChecker;
import com.tencent.mtt.video.internal.jce.MTT.PlayerRecomData;
import com.tencent.mtt.video.internal.jce.MTT.PlayerRecomDataReq;
import com.tencent.mtt.video.internal.jce.MTT.PlayerRecommDataRsp;
import com.tencent.mtt.video.internal.player.ui.floatelement.RecommendDialog;
import com.tencent.mtt.video.internal.player.ui.panel.VideoMediaControllerView;
import com.tencent.tbs.common.baseinfo.GUIDFactory;
import com.tencent.tbs.common.stat.TBSStatManager;
import com.tencent.tbs.common.utils.TbsInfoUtils;
import com.tencent.tbs.common.wup.WUPRequest;
import com.tencent.tbs.common.wup.WUPTaskProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoProductOperationController extends VideoMediaAbilityControllerBase implements IWUPRequestCallBack,
    IVideoWebViewClient {
    private VideoPlayerHost player = null;
    /**
     * Base of the recommend page URL, to which buildRecommUrl appends the encoded parameters. A
     * successful WUP response may replace it, and clearState restores this default.
     */
    private String recomUrl = "http://recomm.example/#p=preco&param=";
    /**
     * Gates tryRequestRecomm and is set only by onVideoStartShowing, so progress ticks before the
     * video shows never send the request.
     */
    private boolean videoShowing = false;
    /**
     * Set before the WUP request is sent so that at most one request goes out per video; only
     * clearState sets it back to false.
     */
    private boolean recomRequested;
    private H5VideoMediaController host = null;
    StopBubble pageController = null;
    PauseRecommendController dialogController = null;
    VideoStaticRecommendController recommController = null;
    DownloadBubble floatController = null;
    /**
     * Each listener appears at most once. addListener leaves only the most recently added one
     * visible.
     */
    private ArrayList<BubbleListener> listeners = null;
    /**
     * Records whether setPageInfo has been called for the current video; onVideoStartShowing
     * checks it before asking recommController for a recommendation.
     */
    private boolean pageInfoReceived = false;
    /**
     * Page key/value info. It is copied into the pageInfo object of the recommend URL and passed
     * to recommController requests.
     */
    private HashMap<String, String> pageInfo;

    public VideoProductOperationController(Context context, H5VideoMediaController controller) {
        super(context, controller);
        host = controller;
        // host and player refer to the same controller through two types, and the casts of player
        // back to H5VideoMediaController elsewhere rely on this.
        player = controller;
        pageController = new StopBubble(host, context, this);
        dialogController = new PauseRecommendController(host, context, this);
        floatController = new DownloadBubble(host, this);
        recommController = new VideoStaticRecommendController(host, this);
        listeners = new ArrayList<BubbleListener>();
        pageInfo = new HashMap<String, String>();
    }

    void onVideoPrepared() {
        dialogController.onPlayerStopped();
    }

    void onPause() {
        LogUtils.startTiming("PauseDialog");
        Log.d("DialogCostTime", "onPauseClicked");
        dialogController.startRecommend();
    }

    void showAbility(int gravity) {
        floatController.setGravity(gravity);
    }

    void onStopAction(String webUrl, String videoUrl, int duration) {
        LogUtils.d("H5VideoProductOperationController", "onStopAction ");
        // Only non-live, non-local videos start this flow, and statistic ADNT17 is counted only
        // when the video host is online.
        if (!player.isLiveStreaming() && !player.isLocalVideo()) {
            if (host.isVideoHostOnline()) {
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT17");
            }
            pageController.onBubbleRequested(webUrl, videoUrl, duration);
            floatController.onRelease();
            recommController.onPlayResume();
        }
    }

    RecommendDialog showProductOpDialog(String url, String recommendUrl, String productName,
            View.OnClickListener closeClickListener, AdDialogController adDialogController) {
        LogUtils.d("H5VideoProductOperationController",
                "showProductOpDialog passed video url " + recommendUrl + " cur video url "
                        + player.getVideoUrl());
        // A non-empty recommendUrl must equal the current video URL, so a dialog asked for on
        // behalf of an earlier video returns null. An empty one skips the check.
        if (!TextUtils.isEmpty(recommendUrl) && !recommendUrl.equals(player.getVideoUrl())) {
            LogUtils.d("H5VideoProductOperationController", "showProductOpDialog video url not same");
            return null;
        }

        // The proxy gets this controller as its web view client and carries the mttadrvideo
        // bridge; a null proxy means no dialog.
        IVideoWebViewProxy webview = getWebViewProxy(true, this, adDialogController);
        if (webview == null) {
            return null;
        }
        webview.getView().setVerticalScrollBarEnabled(false);
        // productName goes into the URL parameters as type and url as webUrl, with showType SHOW
        // because preLoad is false.
        String targetUrl = buildRecommUrl(productName, url, false);
        Context context = player.getContext2();
        // Falls back to the activity context when the player has no second context.
        if (context == null) {
            context = player.getActivityContext();
        }
        RecommendDialog dialog = DialogFactory.createDialog(productName, host, context, this, webview,
                targetUrl);
        if (dialog != null) {
            dialog.setClickListener(closeClickListener);
        }
        LogUtils.d("H5VideoProductOperationController", "load recomm url " + targetUrl);
        return dialog;
    }

    public IVideoWebViewProxy getWebViewProxy(boolean addJsApi, IVideoWebViewClient client,
            AdDialogController adDialogController) {
        // Returns null when the controller cannot create a proxy, and in that case nothing else is
        // set up.
        IVideoWebViewProxy webview = ((H5VideoMediaController) player).createWebViewProxy();
        if (webview != null) {
            webview.setVideoWebViewClient(client);
            // The mttadrvideo bridge depends on addJsApi. The mttadrvideodownload bridge depends
            // only on the global settings switch, so a proxy can carry either, both or neither.
            if (addJsApi) {
                webview.addJavascriptInterface(
                        new VideoProductOperationObject((H5VideoMediaController) player, adDialogController,
                                webview), "mttadrvideo");
            }
            LogUtils.d("getWebViewProxy", "jsApi = " + VideoSettings.getInstance().isProductJsapiEnabled());
            if (VideoSettings.getInstance().isProductJsapiEnabled()) {
                VideoProductDownloadObject downloadObject = new VideoProductDownloadObject(
                        (H5VideoMediaController) player, webview, false);
                downloadObject.setVideoOpController(adDialogController);
                webview.addJavascriptInterface(downloadObject, "mttadrvideodownload");
            }
            // The long-click listener is attached to every proxy returned, whichever bridges it
            // carries.
            webview.getView().setOnLongClickListener(new ProductOpLongClickListener(this));
        }
        return webview;
    }

    public String buildRecommUrl(String showType, String targetUrl, boolean preLoad) {
        // Serializes video and page details into JSON, URL-encodes that text as UTF-8 and appends
        // it to recomUrl. Any JSON or encoding failure returns the default base with no parameters
        // at all.
        JSONObject paramJson = new JSONObject();
        String wproduct = "http://recomm.example/#p=preco&param=";
        try {
            String title = player.getVideoTitle();
            // cacheKey is the String hashCode of web URL, title and video URL joined, so the same
            // page and video always give the same key.
            String strCacheKey = targetUrl + title + player.getVideoUrl();

            paramJson.put("qua", TbsInfoUtils.getQUA2());
            paramJson.put("guid", GUIDFactory.getInstance().getStrGuid());
            paramJson.put("webUrl", targetUrl);
            paramJson.put("packageName", AppInstallUtils.getHostPackageName());
            paramJson.put("type", showType);
            paramJson.put("time", player.getCurrentPosition());
            paramJson.put("title", title);
            paramJson.put("showType", preLoad ? "PRELOAD" : "SHOW");
            paramJson.put("videoVersion", VideoSettings.getInstance().getCurVersion());
            paramJson.put("cacheKey", strCacheKey.hashCode());
            paramJson.put("videoUrl", host.getVideoUrl());
            paramJson.put("videoSize", host.getFileSize());

            JSONObject pageInfoJson = new JSONObject();
            // Every pageInfo entry is copied, and the pageInfo field is always present in the
            // JSON, empty when no info has arrived.
            if (!pageInfo.isEmpty()) {
                Iterator<String> iterator = pageInfo.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    pageInfoJson.put(key, pageInfo.get(key));
                }
            }

            paramJson.put("pageInfo", pageInfoJson);
        } catch (JSONException e) {
            // The literal error marks failure in wproduct, and the later checks test for it rather
            // than for an exception.
            wproduct = "error";
            e.printStackTrace();
        }
        if (!"error".equals(wproduct)) {
            try {
                String encodeParam = URLEncoder.encode(paramJson.toString(), "utf-8");
                wproduct = recomUrl + encodeParam;
            } catch (UnsupportedEncodingException e) {
                wproduct = "error";
                e.printStackTrace();
            }
        }
        // On failure the default base is returned even when a server-provided recomUrl is set.
        if ("error".equals(wproduct)) {
            return "http://recomm.example/#p=preco&param=";
        }
        return wproduct;
    }

    public void onPageStarted(String url, Bitmap favicon) {
        LogUtils.d("H5VideoProductOperationController", "onPageStarted url " + url);
        Log.d("DialogCostTime", "onPageStarted");
    }

    public void onPageFinished(String url) {
        LogUtils.d("H5VideoProductOperationController", "onPageFinished url " + url);
        Log.d("DialogCostTime", "onPageFinished");
    }

    @Override
    public void request(Object arg) {
    }

    @Override
    public void destory() {
        // Sub-controllers are shut down before resetState, which still calls into each of them.
        // mContext is cleared last, so later openTargetUrl calls return at once.
        pageController.markDestroyed();
        dialogController.markDestroyed();
        floatController.destroy();
        recommController.onResume();
        resetState();
        mContext = null;
    }

    public void resetState() {
        clearState();
    }

    private void clearState() {
        // Restores the default base URL, clears both request flags and the page info, and resets
        // each sub-controller, so the next video can send its own WUP request.
        recomUrl = "http://recomm.example/#p=preco&param=";
        videoShowing = false;
        recomRequested = false;
        pageInfo.clear();
        pageInfoReceived = false;
        pageController.disableBubble();
        dialogController.reset();
        floatController.onIdle();
        recommController.reportAndReset();
    }

    public void onVideoStartShowing() {
        // The WUP request is tried first. recommController is asked at once unless the web URL
        // needs page info that has not arrived yet.
        videoShowing = true;
        tryRequestRecomm();
        // Without page info, pages that need it wait for onPageInfoReceived
        if (!pageInfoReceived && UrlChecker.needsPageInfo(host.getWebUrl())) {
            return;
        }
        recommController.requestRecommend(pageInfo);
    }

    private void tryRequestRecomm() {
        // Every condition must hold: showing, not local, web URL not blocked, not live, and the
        // recommend switch on. onPlayProgress also calls this, so a request can still go out on a
        // later tick.
        if (videoShowing && !player.isLocalVideo() && !UrlChecker.isBlockedUrl(host.getWebUrl()) && !player.isLiveStreaming()
                && !StatUtils.isRecommSwitchOff()) {
            sendRecommRequest();
        }
    }

    private void sendRecommRequest() {
        // Lite mode suppresses the request. The flag is set before sending, so a send that throws
        // is not retried for this video.
        if (!StatUtils.isLiteMode() && !recomRequested) {
            recomRequested = true;
            PlayerRecomDataReq playerRecomDataReq = new PlayerRecomDataReq();
            playerRecomDataReq.lTotalTime = player.getDuration();
            playerRecomDataReq.lVideoId = ((H5VideoMediaController) player).getVideoID();
            playerRecomDataReq.sTitle = player.getVideoTitle();
            playerRecomDataReq.sWebUrl = player.getWebUrl();
            playerRecomDataReq.sPackageName = AppInstallUtils.getHostPackageName();

            WUPRequest mWup = new WUPRequest("videorecom", "getPlayerRecomData");
            mWup.setRequestCallBack(this);
            // Type 1 lets onWUPTaskSuccess pick out this response; no other type is parsed there.
            mWup.setType((byte) 1);
            mWup.put("req", playerRecomDataReq);
            mWup.setClassLoader(getClass().getClassLoader());
            LogUtils.d("H5VideoProductOperationController", "sendVideoRecommReq");
            try {
                WUPTaskProxy.send(mWup);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cancel() {
        dialogController.cancelRecommend();
    }

    public void onPlayProgress(int position, int duration) {
        // This runs on each progress update. Only position reaches floatController, and duration
        // is not used.
        tryRequestRecomm();
        dialogController.scheduleShow();
        pageController.requestBubbleRefresh();
        floatController.onPlayProgress(position);
    }

    public boolean shouldOverrideUrlLoading(IVideoWebViewProxy view, String url) {
        LogUtils.d("H5VideoProductOperationController", "out shouldOverrideUrlLoading url "
                + url);
        LogUtils.d("H5VideoProductOperationController", "webview w "
                + view.getView().getWidth() + " h " + view.getView().getHeight());
        boolean bIntercepted = false;
        // Only product-operation URLs are intercepted, and each goes to three sub-controllers. For
        // any other URL the method returns false.
        if (isProductOpUrl(url)) {
            dialogController.onOverrideUrl(view, url);
            pageController.onWebViewUrlChanged(view, url);
            floatController.onProxyChanged(view, url);
            bIntercepted = true;
        }
        return bIntercepted;
    }

    public static boolean isProductOpUrl(String url) {
        return "mttvideo://".equals(UrlUtils.getSchema(url))
                && "video".equals(UrlUtils.getHost(url))
                && ("precoReady".equals(UrlUtils.getPath(url)) || "precoBarReady"
                        .equals(UrlUtils.getPath(url)));
    }

    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // A load error is passed to two sub-controllers as the failing URL and counted under
        // statistic ZZNV2.
        LogUtils.d("H5VideoProductOperationController", "onReceivedError url " + failingUrl);
        pageController.onUrlLoaded(failingUrl);
        dialogController.onUrlChanged(failingUrl);
        TBSStatManager.getInstance().userBehaviorStatistics("ZZNV2");
    }

    public boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return true;
    }

    public boolean hasOperation() {
        return false;
    }

    public void onScreenChanged(int oldMode, int newMode) {
        pageController.onOrientationChanged(oldMode, newMode);
        dialogController.onPlayerStateChanged(oldMode, newMode);
        floatController.onOrientationChanged(oldMode, newMode);
        recommController.onStateChanged(newMode);
    }

    @Override
    public void onWUPTaskSuccess(WUPRequestBase request, WUPResponseBase response) {
        // Handling stops on a missing request or response, or on a nonzero return code. A null
        // return code is treated as success.
        if (request == null || response == null) {
            return;
        }
        if (response.getReturnCode() != null && response.getReturnCode() != 0) {
            return;
        }
        if (request.getType() == 1) {
            Object objResponse = response.get("rsp");
            PlayerRecommDataRsp rsp = (objResponse != null && objResponse instanceof PlayerRecommDataRsp) ? (PlayerRecommDataRsp) objResponse
                    : null;
            if (rsp != null) {
                LogUtils.d("H5VideoProductOperationController", "onRecommedReceive");
                ArrayList<PlayerRecomData> recommData = rsp.vPlayerRecomData;
                // An empty server URL keeps the current recomUrl.
                if (!TextUtils.isEmpty(rsp.sVideoRecomUrl)) {
                    recomUrl = rsp.sVideoRecomUrl;
                }
                if (recommData != null) {
                    for (PlayerRecomData dataItem : recommData) {
                        if (dataItem != null) {
                            // Type 0 enables preload in dialogController and uses nShowTimes as
                            // its maximum count. Type 1 enables pageController. Types 2 and 4 are
                            // only logged, and other values are ignored.
                            switch (dataItem.ePlayerType) {
                                case 0:
                                    dialogController.setPreloadEnabled(true);
                                    dialogController.setMaxShowCount(dataItem.nShowTimes);
                                    LogUtils.d("H5VideoProductOperationController",
                                            "PlayerType._PLAYER_PAUSE" + dataItem.nShowTimes);
                                    break;
                                case 1:
                                    pageController.setEnabled(true);
                                    LogUtils.d("H5VideoProductOperationController",
                                            "PlayerType._PLAYER_STOP" + dataItem.nShowTimes);
                                    break;
                                case 2:
                                    LogUtils.d("H5VideoProductOperationController",
                                            "PlayerType._PLAYER_RECOMM" + dataItem.nShowTimes);
                                    break;
                                case 4:
                                    LogUtils.d("H5VideoProductOperationController",
                                            "PLAYER_BAR onRecommedReceive");
                                    break;
                                default:
                                    // ignore
                                    break;
                            }
                        }
                    }
                }
                // The ready task is posted to the main looper only after all items are applied,
                // and only when a response body was parsed.
                new Handler(Looper.getMainLooper()).post(new RecommendReadyTask(this));
            }
        }
    }

    @Override
    public void onWUPTaskFail(WUPRequestBase request) {
        //ignore
    }

    public void onVideoChanged(String webUrl, String videoUrl, int duration) {
        LogUtils.d("H5VideoProductOperationController", "onVideoChanged " + webUrl);
        // The arguments are only logged; switching videos just clears per-video state.
        resetState();
    }

    public void openTargetUrl(String url, int openType, Bundle bundle, int actionType) {
        // After destory clears mContext, every call returns here without opening anything.
        if (mContext == null) {
            return;
        }
        // screenMode only labels the action statistics reported after a successful open.
        String screenMode = StatUtils.getScreenModeName(host.getPlayerScreenMode());
        // HTTP(S) URLs are handled differently depending on whether the video host is online; any
        // other scheme goes to an app launch or an intent URI.
        if (UrlUtils.isHttpUrl(url) || UrlUtils.isHttpsUrl(url)) {
            if (((H5VideoMediaController) player).isVideoHostOnline()) {
                PackageInfo mttinfo = null;
                if (null != mContext) {
                    mttinfo = AppInstallUtils.getPackageInfo("com.tencent.mtt", mContext, PackageManager.GET_META_DATA);
                }
                // openType 0 opens in com.tencent.mtt when that package is installed and the
                // setting allows it. If not installed, only actionType 22 hands the bundle to
                // handleAbilityRequest; otherwise the mini-browser branch below is used.
                if (openType == 0 && mttinfo != null && null != mContext
                        && VideoSettings.getInstance().isProductOpenQbEnabled()) {
                    // The action is reported only if the URL actually opened.
                    if (AppInstallUtils.openUrlInQb(mContext, url, "videoProduct", bundle)) {
                        DownloadStats.reportAction(actionType, screenMode);
                    }
                } else if (actionType == 22 && openType == 0 && mttinfo == null
                        && null != mContext
                        && VideoSettings.getInstance().isProductOpenQbEnabled()) {
                    ((H5VideoMediaController) player).handleAbilityRequest(bundle);
                } else if (openType == 1) {
                    // The bundle keys pkgName and component name the target. Without a component
                    // the package's launch intent is used, and the activity starts only if its
                    // package is installed and it resolves to an exported activity. Any failure is
                    // swallowed.
                    if (bundle != null) {
                        String packageName = bundle.getString("pkgName");
                        String componetName = bundle.getString("component");
                        try {
                            PackageInfo packageInfo = AppInstallUtils.getPackageInfo(packageName, mContext, PackageManager.GET_META_DATA);
                            if (packageInfo != null) {
                                Intent intent;
                                if (TextUtils.isEmpty(componetName)) {
                                    intent = mContext.getPackageManager()
                                            .getLaunchIntentForPackage(packageName);
                                } else {
                                    intent = new Intent();
                                    intent.setComponent(new ComponentName(packageName, componetName));
                                }
                                if (!TextUtils.isEmpty(url)) {
                                    intent.setData(Uri.parse(url));
                                }
                                if (isExportedActivity(intent)) {
                                    mContext.startActivity(intent);
                                }
                            }
                        } catch (Throwable e) {
                        }
                    }
                } else {
                    // When the mini browser accepts the URL the player exits; otherwise the URL
                    // loads through the controller's loadUrl.
                    if (VideoManager.getInstance().oPenUrlByMiniQb(player.getContext2(), url)) {
                        player.doExitPlay(false);
                    } else {
                        ((H5VideoMediaController) player).loadUrl(url);
                    }
                    LogUtils.d("OpenUrlByMiniQb", "OpenUrlByMiniQb by MiniQb");
                }
            } else {
                // With the host offline, the URL goes to the video host, playback exits and
                // per-video state is reset.
                VideoManager.getInstance().getVideoHost().openUrl(url, false);
                player.doExitPlay(false);
                resetState();
            }
        } else if (openType == 1) {
            // This is the same app-launch path as the online HTTP branch, used here for non-HTTP
            // URLs whether or not the host is online.
            if (bundle != null) {
                String packageName = bundle.getString("pkgName");
                String componetName = bundle.getString("component");
                try {
                    PackageInfo packageInfo = AppInstallUtils.getPackageInfo(packageName, mContext, PackageManager.GET_META_DATA);
                    if (packageInfo != null) {
                        Intent intent;
                        if (TextUtils.isEmpty(componetName)) {
                            intent = mContext.getPackageManager()
                                    .getLaunchIntentForPackage(packageName);
                        } else {
                            intent = new Intent();
                            intent.setComponent(new ComponentName(packageName, componetName));
                        }
                        if (!TextUtils.isEmpty(url)) {
                            intent.setData(Uri.parse(url));
                        }
                        if (isExportedActivity(intent)) {
                            mContext.startActivity(intent);
                        }
                    }
                } catch (Throwable e) {
                }
            }
        } else {
            try {
                // Other URLs are parsed as intent URIs. The component is cleared and the package
                // pinned to com.tencent.mtt, so resolution stays inside that app; the selector is
                // cleared only from SDK 15, where setSelector exists.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.setComponent(null);
                intent.setPackage("com.tencent.mtt");
                if (ScreenUtils.getSdkVersion() >= 15) {
                    intent.setSelector(null);
                }
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                // Start failures are logged apart from parse failures, and the action is reported
                // only after a successful start.
                try {
                    mContext.startActivity(intent);
                    DownloadStats.reportAction(actionType, screenMode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
                Log.w("H5VideoProductOperationController", "Bad URI " + url + ": " + e.getMessage());
            }
        }
    }

    public String getRecommUrl() {
        return recomUrl;
    }

    private boolean isExportedActivity(Intent intent) {
        // A missing activity or one that is not exported returns false, which stops the launch.
        ActivityInfo info = intent.resolveActivityInfo(mContext.getPackageManager(), 0);
        return info != null && info.exported;
    }

    void setPlayerFlags(boolean trackingFlag, boolean windowFlag) {
        player.setFullscreenMode(trackingFlag, windowFlag);
    }

    public void onScreenLocked() {
        recommController.onPause();
    }

    public void onPlay() {
        dialogController.cancelRecommend();
        floatController.dismissIfIdle();
        recommController.onStop();
    }

    public void onVideoStop() {
        pageController.tryShowBubble();
        dialogController.onPlayerPaused();
    }

    public void openHomePage() {
        // Traced through openTargetUrl with openType 0 and actionType -1. An online host opens the
        // page in com.tencent.mtt if it is installed and allowed, and otherwise falls through to
        // the mini browser or loadUrl. An offline host hands the page to the video host.
        openTargetUrl("http://home.example", 0, null, -1);
    }

    public void hideAll() {
        pageController.finishBubble();
        dialogController.dismissDialog();
        floatController.hideDialog();
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt, int oldl1, int oldt1, int oldl2, int oldt2, boolean clampedX) {

    }

    public void addListener(BubbleListener listener) {
        // Re-adding a listener that is already registered does not duplicate it, but it still
        // hides every other listener and shows this one again.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        for (BubbleListener item : listeners) {
            if (item != listener) {
                item.onHidden();
            }
        }
        listener.onVisible();
    }

    public void removeListener(BubbleListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public boolean isRecommendShown() {
        return recommController.hasRecommend();
    }

    public void setParentView(VideoMediaControllerView controllerView) {
        recommController.setPanel(controllerView);
    }

    public void onControlsShown() {
        recommController.onPlayStart();
    }

    public void onControlsHidden() {
        recommController.onPlayEnd();
    }

    public void setPageInfo(HashMap<String, String> receivedPageInfo) {
        pageInfoReceived = true;
        LogUtils.d("H5VideoProductOperationController",
                "onGetPageInfo pageInfo = "
                        + receivedPageInfo);
        // Only the first non-empty page info is kept. Later maps are merged only while the stored
        // one is empty, yet each call still marks info received and asks for a recommendation
        // again.
        if (pageInfo.isEmpty()) {
            pageInfo.putAll(receivedPageInfo);
        }
        recommController.requestRecommend(pageInfo);
    }

    public void onBubbleClicked(long vid) {
        recommController.addRecommendClick(vid);
    }

    public void onBubbleShown(long vid) {
        recommController.addExposure(vid);
    }

    public void onScreenUnlocked() {
        recommController.onPlayResume();
    }

    /** A switch between the full and the mini layout of mode 105 takes the pause dialog down. */
    public void onClarityChanged(int mode) {
        dialogController.onScreenSwitch(mode);
    }
}
