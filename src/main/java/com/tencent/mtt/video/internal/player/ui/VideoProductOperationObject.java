/*
 * JavaScript bridge for the player's operation page, which can open URLs, show toasts, replay,
 * hide or dismiss the panel, start downloads and report statistics. WebView calls these methods
 * off the UI thread, so most of them parse their JSON arguments there. They then post a Message to
 * mMainHandler, which runs on the main looper, and any UI work happens in its handler. Most
 * methods first check that a media controller is present. getVersion, statUserBehavior,
 * getMoreLiveData, dismiss and setExtraParams skip that check. Getters answer directly from the
 * media controller, the download bubble state or app-install utilities. statUserBehavior turns an
 * event id into fixed statistic keys suffixed with the screen stat key. Recommendation and
 * live-data requests hand a callback holding this object to other clients.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.engine.VideoRecommendClient;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.player.download.DownloadBubbleManager;
import com.tencent.tbs.common.stat.TBSStatManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoProductOperationObject
{
    private static final String TAG = "VideoProductOperationObject";
    /**
     * Value returned by getVersion; it is static and not final, so one value is shared by every
     * instance.
     */
    static int Object_Version = 3;

    H5VideoMediaController mMyMediaController;
    AdDialogController mMyOpController;
    Handler mMainHandler;
    IVideoWebViewProxy mWebView;

    /**
     * The handler is bound to the main looper whatever thread builds this object, so every posted
     * message is handled on the UI thread.
     */
    public VideoProductOperationObject(H5VideoMediaController controller, AdDialogController opCtrl, IVideoWebViewProxy wv)
    {
        mMyMediaController = controller;
        mMyOpController = opCtrl;
        mWebView = wv;
        mMainHandler = new OperationMessageHandler(this, Looper.getMainLooper());
    }

    @JavascriptInterface
    public void openUrl(String params)
    {
        LogUtils.d(TAG, "openUrl " + params + " thread " + Thread.currentThread());
        if (checkEnvironment())
        {
            // url and openType are required keys: getString throws when either is missing. A
            // missing url leaves url empty and the call returns; a missing openType leaves
            // openType 0 and extras null.
            String url = "";
            int openType = 0;
            String openTypeStr = "";
            Bundle b = null;
            try
            {
                JSONObject jsonParams = new JSONObject(params);
                url = jsonParams.getString("url");
                // Both url and openType are removed before the key loop, so only the remaining
                // keys are copied into the extras Bundle. For example,
                // {"url":"u","openType":"2","a":"x"} gives url u, openType 2 and extras holding
                // a=x.
                jsonParams.remove("url");
                openTypeStr = jsonParams.getString("openType");
                jsonParams.remove("openType");
                b = new Bundle();
                Iterator<String> it = jsonParams.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    b.putString(key,jsonParams.getString(key));
                    LogUtils.d(TAG,"putBundle:"+key+" values:"+jsonParams.getString(key));
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // Without a URL nothing is posted.
            if (TextUtils.isEmpty(url))
            {
                return;
            }

            try
            {
                // A non-numeric openType leaves it at 0.
                openType = Integer.parseInt(openTypeStr);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            // The message is obtained from mMainHandler, so sendToTarget delivers the
            // OpenUrlParams payload to it.
            Message msg = mMainHandler.obtainMessage();
            OpenUrlParams p = new OpenUrlParams();
            p.url = url;
            p.openType = openType;
            p.extras = b;

            msg.obj = p;
            msg.what = MSG_OPEN_URL;
            msg.sendToTarget();
        }
    }

    @JavascriptInterface
    public void showToast(String msg)
    {
        // The raw text is passed as the message object for the main-thread handler to show.
        if (checkEnvironment())
        {
            Message innerMsg = mMainHandler.obtainMessage(MSG_SHOW_TOAST);
            innerMsg.obj = msg;
            mMainHandler.sendMessage(innerMsg);
            LogUtils.d(TAG, "showToast:"+msg);
        }
    }

    /**
     * Only checks that a media controller exists; it does not look at the page's host.
     */
    private boolean checkEnvironment()
    {
        if (mMyMediaController != null)
        {
            return true;
        }

        return false;
    }

    @JavascriptInterface
    public void replay()
    {
        LogUtils.d(TAG, "replay");
        // Posts an empty replay message to the main thread.
        if (checkEnvironment())
        {
            Message innerMsg = mMainHandler.obtainMessage(MSG_REPLAY);
            innerMsg.sendToTarget();
        }
    }

    @JavascriptInterface
    public int getQbVersion()
    {
        LogUtils.d(TAG, "getQbVersion");
        // -1 signals that no media controller is attached; otherwise the version comes from the
        // application context.
        if (!checkEnvironment())
        {
            return -1;
        }
        return AppInstallUtils.getQbVersion(VideoManager.getInstance().getApplicationContext());
    }

    // data report ...
    @JavascriptInterface
    public void statUserBehavior(String jsonParams)
    {
        // A parse failure leaves event_id at -1, which matches no case below, and event_name
        // empty, which is not reported.
        LogUtils.d(TAG, "statUserBehavior jsonParams = " + jsonParams);

        String event_name = "";
        int event_id = -1;
        try
        {
            JSONObject json = new JSONObject(jsonParams);
            event_id = StatUtils.optInt(json, KEY_STAT_EVENT_ID);
            event_name = StatUtils.optString(json,
                    KEY_STAT_EVENT_NAME);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Any non-empty event_name from the page is reported as is, in addition to the fixed keys
        // below.
        if (!TextUtils.isEmpty(event_name))
        {
            TBSStatManager.getInstance().userBehaviorStatistics(event_name);
            LogUtils.d("Bubble", "BuryingPoint " + event_name);
        }



        /**
         * 统计点后加对应的字段
         */
        String mStatKey = StatUtils.getScreenStatKey(mMyMediaController.getPlayerScreenMode());


        // Each id reports one or two fixed keys with the screen stat key appended. For example, id
        // 2 with checkQbAvailable true reports ADNT111 and ADNT140, each followed by that key. Ids
        // outside these cases report nothing here.
        switch (event_id)
        {
            case EVENT_ID_COMPLETION_RECOMMEND_MORE_CLICK :
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT109" + mStatKey);
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT140" + mStatKey);
                LogUtils.d("Bubble", "BuryingPoint: ADNT109" + mStatKey);
                LogUtils.d("Bubble", "BuryingPoint: ADNT140" + mStatKey);
                break;
            case EVENT_ID_COMPLETION_RECOMMEND_CONTENT_CLICK :
                // The content-click key depends on whether checkQbAvailable reports true for the
                // application context.
                if(AppInstallUtils.checkQbAvailable(VideoManager.getInstance().getApplicationContext())) {
                    TBSStatManager.getInstance().userBehaviorStatistics("ADNT111" + mStatKey);
                    LogUtils.d("Bubble", "BuryingPoint: ADNT111" + mStatKey);
                } else {
                    TBSStatManager.getInstance().userBehaviorStatistics("ADNT110" + mStatKey);
                    LogUtils.d("Bubble", "BuryingPoint: ADNT110" + mStatKey);
                }
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT140" + mStatKey);
                LogUtils.d("Bubble", "BuryingPoint: ADNT140" + mStatKey);
                break;
            case EVENT_ID_COMPLETION_RECOMMEND_DOWNLOAD_CLICK :
                TBSStatManager.getInstance().userBehaviorStatistics("ADTP49" + mStatKey);
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT181" + mStatKey);
                LogUtils.d("Bubble", "BuryingPoint: ADTP49" + mStatKey);
                LogUtils.d("Bubble", "BuryingPoint: ADNT181" + mStatKey);
                break;
            case EVENT_ID_COMPLETION_RECOMMEND_CONTINUE_CLICK :
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT183" + mStatKey);
                LogUtils.d("Bubble", "BuryingPoint: ADNT183" + mStatKey);
                break;
            case EVENT_ID_COMPLETION_RECOMMEND_PAUSE_CLICK :
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT182" + mStatKey);
                LogUtils.d("Bubble", "BuryingPoint: ADNT182" + mStatKey);
                break;
            // Pause-page ids 21 to 23 are reported without debug logging.
            case EVENT_ID_PAUSE_RECOMMEND_DOWNLOAD_CLICK :
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT159" + mStatKey);
                TBSStatManager.getInstance().userBehaviorStatistics("ADTP52" + mStatKey);
                break;
            case EVENT_ID_PAUSE_RECOMMEND_PAUSE_CLICK :
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT162" + mStatKey);
                break;
            case EVENT_ID_PAUSE_RECOMMEND_CONTINUE_CLICK :
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT163" + mStatKey);
                break;
        }

    }


    @JavascriptInterface
    public void getStaticRecommendList(String jsonParams)
    {
        // jsonParams is not read; the request uses the current video title and page URL, and
        // results arrive in a RecommendedVideoCallback that holds this object.
        LogUtils.d(TAG, "getQbVersion");
        if (checkEnvironment())
        {
            VideoRecommendClient.getInstance().requestFeedsVideos(
                    mMyMediaController.getVideoTitle(), mMyMediaController.getWebUrl(),
                    null, new RecommendedVideoCallback(this));
        }
    }
    

    @JavascriptInterface
    public int getPositionId()
    {
        LogUtils.d(TAG, "getPositionId");
        // Outside mini mode, or without a controller, the position id is 0.
        if(checkEnvironment() && mMyMediaController.isMiniQbMode()) {
            return mMyMediaController.getMiniQbSourcePosId();
        }

        return 0;
    }

    /**
     * 获取播放器的位置和获款名字
     */
    @JavascriptInterface
    public String getScreenStatKey() {
        LogUtils.d(TAG, "getScreenStatKey");

        // null means no media controller is attached.
        if(!checkEnvironment()) {
            return null;
        }

        return StatUtils.getScreenStatKey(mMyMediaController.getPlayerScreenMode());

    }

    /**
     * 请求直播间数据
     */
    @JavascriptInterface
    public void getMoreLiveData(String params, String callbackFunction) {
        // callbackFunction is only checked for emptiness and is not handed to the provider; the
        // result goes to a LiveDataCallback holding this object.
        LogUtils.d(TAG, "VideoProductOperationObject.getMoreLiveData: tag = "+params+", callbackFunction="+callbackFunction);

        if(TextUtils.isEmpty(callbackFunction)) {
            return;
        }

        LiveDataProvider.requestMoreLiveData(params, new LiveDataCallback(this));
    }

    @JavascriptInterface
    public void dismiss() {
        LogUtils.d(TAG, "dismiss: ");
        // Posts the dismiss message without a controller check.
        mMainHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
    }

    @JavascriptInterface
    public void hidePanel() {
        LogUtils.d(TAG, "hidePanel");
        // Posts the hide message only when a media controller is attached.
        if(checkEnvironment()) {
            mMainHandler.sendEmptyMessage(MSG_HIDE_PANEL);
        }
    }

    /*
     * 返回状态参照DownloadBubbleManager
     */
    @JavascriptInterface
    public int getDownloadStatus() {
        if(!checkEnvironment()) return 0;

        // Returns 0 without a controller; otherwise the bubble manager's Byte state is cast to
        // int.
        return (int) DownloadBubbleManager.getInstance().getState();

    }

    /**
     * Start a download.
     * jsonParams = "{
     * openUrl: 'xxxxxx.apk'
     * channelId: '123'
     * abilityType: 1
     * }"
     *
     * @param jsonParams (openUrl, channelId, abilityType)
     */
    @JavascriptInterface
    public void startDownload(String jsonParams) {
        // The Bundle combines openUrl, channelId and abilityType from the JSON with two empty
        // strings and the controller's screen mode, mini mode flag, source position id and page
        // URL. On a JSON error nothing is sent.
        if (checkEnvironment())
        {
            try
            {
                Message msg = Message.obtain(mMainHandler, MSG_START_DOWNLOAD);
                JSONObject params = new JSONObject(jsonParams);
                String url = StatUtils.optString(params, "openUrl");
                String channelId = StatUtils.optString(params, "channelId");
                int abilityType = StatUtils.optInt(params, "abilityType");
                msg.obj = DownloadBubbleManager.buildBundleWithChannel(url, "","", abilityType, mMyMediaController.getPlayerScreenMode(),
                        mMyMediaController.isMiniQbMode(), mMyMediaController.getMiniQbSourcePosId(),
                        mMyMediaController.getWebUrl(), channelId);

                mMainHandler.sendMessage(msg);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void log(String msg) {
        // Lets the page write to the debug log, but only while a controller is attached.
        if (checkEnvironment())
        {
            LogUtils.d(TAG, "[WebView log] " + msg);
        }
    }

    @JavascriptInterface
    public int getVersion() {
        LogUtils.d(TAG, "[getVersion:] " + Object_Version);
        // Lets the page detect which bridge methods this version offers.
        return Object_Version;
    }

    @JavascriptInterface
    public void setExtraParams(String params) {
        // opType 1 posts MSG_OPEN_APP, and opType 2 posts MSG_OPEBURL_DOWNLOADAPP with comeFrom
        // added. Any other value, or a parse error, posts nothing.
        LogUtils.d(TAG, "[setExtraParams:] " + params);

        try {
            JSONObject json = new JSONObject(params);
            int opType = StatUtils.optInt(json, KEY_OP_TYPE);
            if (opType == 1) {
                Message msg = Message.obtain(mMainHandler, MSG_OPEN_APP);
                String url = StatUtils.optString(json, KEY_OPEN_URL);
                int abilityType = StatUtils.optInt(json, KEY_ABILITY_TYPE);
                String openApp = StatUtils.optString(json, KEY_OPEN_APP);
                int PosID = StatUtils.optInt(json, KEY_OP_POSID);
                // An empty openAPP value falls back to a fixed package name.
                if (TextUtils.isEmpty(openApp)) {
                    openApp = "com.tencent.mtt";
                }

                Bundle b = new Bundle();
                b.putString(KEY_OPEN_URL, url);
                b.putInt(KEY_ABILITY_TYPE, abilityType);
                b.putString(KEY_OPEN_APP, openApp);
                b.putInt(KEY_OP_POSID, PosID);
                msg.obj = b;
                mMainHandler.sendMessage(msg);
            } else if (opType == 2) {

                Message msg = Message.obtain(mMainHandler, MSG_OPEBURL_DOWNLOADAPP);
                String url = StatUtils.optString(json, KEY_OPEN_URL);
                int abilityType = StatUtils.optInt(json, KEY_ABILITY_TYPE);
                String openApp = StatUtils.optString(json, KEY_OPEN_APP);
                int PosID = StatUtils.optInt(json, KEY_OP_POSID);
                int comeFrom = StatUtils.optInt(json, KEY_OP_COMEFROM);
                if (TextUtils.isEmpty(openApp))
                {
                    openApp = "com.tencent.mtt";
                }

                Bundle b = new Bundle();
                b.putString(KEY_OPEN_URL, url);
                b.putInt(KEY_ABILITY_TYPE, abilityType);
                b.putString(KEY_OPEN_APP, openApp);
                b.putInt(KEY_OP_POSID, PosID);

                b.putInt(KEY_OP_COMEFROM, comeFrom);

                msg.obj = b;
                mMainHandler.sendMessage(msg);

            }

        }catch(JSONException e) {
            e.printStackTrace();
        }

    }


    ///////////////////////////////////////////////////////////////////////////
    // static vars, constants
    ///////////////////////////////////////////////////////////////////////////

    private static final int MSG_OPEN_URL = 0;
    /**
     * what codes posted to mMainHandler; each bridge method uses one, and the handler dispatches
     * on them.
     */
    private static final int MSG_SHOW_TOAST = 1;
    private static final int MSG_REPLAY = 2;
    private static final int MSG_HIDE_PANEL = 3;
    private static final int MSG_DISMISS_DIALOG = 4;
    private static final int MSG_START_DOWNLOAD = 5;
    private static final int MSG_OPEN_APP = 6;
    private static final int MSG_OPEBURL_DOWNLOADAPP = 7;


    /**
     * JSON keys read by setExtraParams, reused as keys in the Bundle it posts; comeFrom is public
     * so code outside this class can read that entry.
     */
    public final static String KEY_OP_COMEFROM ="comeFrom";
    private final static String KEY_OPEN_APP = "openAPP";
    private final static String KEY_OPEN_URL = "openUrl";
    private final static String KEY_OP_POSID = "PosID";
    private final static String KEY_ABILITY_TYPE = "abilityType";
    private final static String KEY_OP_TYPE = "opType";

    ///////////////////////////////////////////////////////////////////////////
    // EVENT ID ....
    ///////////////////////////////////////////////////////////////////////////

    // 完成页
    private final static int EVENT_ID_COMPLETION_RECOMMEND_MORE_CLICK = 1;  // 点击 换一换
    private final static int EVENT_ID_COMPLETION_RECOMMEND_CONTENT_CLICK = 2;  // 点击 推荐内容

    /**
     * These ids are matched against the page's event_id in statUserBehavior: 1 to 5 for the
     * completion page, 21 to 23 for the pause page.
     */
    private final static int EVENT_ID_COMPLETION_RECOMMEND_DOWNLOAD_CLICK = 3;  // 点击下载
    private final static int EVENT_ID_COMPLETION_RECOMMEND_PAUSE_CLICK = 4;  // 停止
    private final static int EVENT_ID_COMPLETION_RECOMMEND_CONTINUE_CLICK = 5;  // 继续

    // 暂停页
    public final static int EVENT_ID_PAUSE_RECOMMEND_DOWNLOAD_CLICK = 21;   // 下载 点击
    public final static int EVENT_ID_PAUSE_RECOMMEND_PAUSE_CLICK = 22;      // 暂停
    public final static int EVENT_ID_PAUSE_RECOMMEND_CONTINUE_CLICK = 23;   // 继续

    // 统计事件
    private final static String KEY_STAT_EVENT_ID = "event_id";
    /**
     * JSON keys for the event fields parsed by statUserBehavior.
     */
    private final static String KEY_STAT_EVENT_NAME = "event_name";


    /**
     * Carries openUrl's parsed url, openType and extras to the main-thread handler as the message
     * object. It is an inner class, so each instance keeps a reference to its outer object.
     */
    class OpenUrlParams {
        String url;
        int openType;
        Bundle extras;

        private OpenUrlParams() {}
    }

}
