/*
 * Fetches a list of live feeds over WUP and hands it to a callback as a JSON array string.
 * requestMoreLiveData builds a fresh LiveDataRequest for each call, which sends a
 * "live"/"getLiveFeeds" request carrying a PlayConfig and registers itself for the result. On
 * success with return code 0 and request type 1, the "resp" ConfigListInfo items are converted to
 * JSON and passed to onResult with a null error. Failures, other return codes and a missing item
 * list are only logged or dropped, and the callback is not called for them.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.util.Log;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.mtt.video.internal.jce.config.ConfigItem;
import com.tencent.mtt.video.internal.jce.config.ConfigListInfo;
import com.tencent.mtt.video.internal.jce.config.PlayConfig;
import com.tencent.tbs.common.wup.WUPRequest;
import com.tencent.tbs.common.wup.WUPTaskProxy;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveDataProvider {

    public interface LiveDataCallback {
        void onResult(String error, String s);
    }

    /**
     * The tag string becomes the PlayConfig name. Each call uses its own request object, so
     * concurrent calls keep separate callbacks.
     */
    public static void requestMoreLiveData(String onLiveCallback, LiveDataCallback callback) {
        LiveDataRequest request = new LiveDataRequest();
        request.requestMoreData(onLiveCallback, callback);
    }

    public static class LiveDataRequest implements IWUPRequestCallBack {
        private LiveDataCallback callback;

        public void requestMoreData(final String onLiveCallback, final LiveDataCallback callback2) {
            LogUtils.d("LiveDataProvider", "requestMoreData with tag = " + onLiveCallback + ", callback = " + callback2);
            PlayConfig req = new PlayConfig();
            req.type = 0;
            req.retryCount = 10;
            req.name = onLiveCallback;

            WUPRequest request = new WUPRequest("live", "getLiveFeeds");
            request.setRequestCallBack(this);
            // onWUPTaskSuccess later switches on this type 1 to route the response to
            // handleResponse.
            request.setType((byte) 1);
            request.put("req", req);
            request.setClassLoader(getClass().getClassLoader());
            WUPTaskProxy.send(request);

            this.callback = callback2;
        }

        public void onWUPTaskFail(WUPRequestBase wUPRequestBase) {
            LogUtils.w("LiveDataProvider", "onWupTaskFail");
        }

        public void onWUPTaskSuccess(WUPRequestBase wUPRequestBase, WUPResponseBase wUPResponseBase) {
            LogUtils.d("LiveDataProvider", "onWUPTaskSuccess");
            // A null request or response is ignored without logging.
            if ((wUPRequestBase != null) && (wUPResponseBase != null)) {
                Integer localInteger = wUPResponseBase.getReturnCode();
                if ((localInteger != null) && (localInteger.intValue() == 0)) {
                    switch (wUPRequestBase.getType()) {
                        default:
                            break;
                        case 1:
                            handleResponse(wUPResponseBase);
                    }
                } else {
                    LogUtils.e("LiveDataProvider", "onWupTaskSuccess with nil return Code, this should not happen");
                }
            }

        }

        private void handleResponse(WUPResponseBase localWUPResponseBase) {
            Object obj = localWUPResponseBase.get("resp");
            if ((obj instanceof ConfigListInfo)) {
                ConfigListInfo localConfigListInfo = (ConfigListInfo) obj;
                // A null list ends here without a callback, while an empty list still reaches the
                // callback as "[]".
                if (localConfigListInfo.items == null) {
                    return;
                } else {
                    notifyJsCallback(localConfigListInfo.items);
                    return;
                }
            } else {
                LogUtils.e("LiveDataProvider", "doGetNextLiveCompeleted with nil rspObj nil,  this should not happen");
            }
        }

        private void notifyJsCallback(List<ConfigItem> list) {
            LogUtils.e("LiveDataProvider", "enter parseAndNotifyJSCallback");
            JSONArray array = toJsonArray(list);
            if (callback != null) {
                callback.onResult(null, array.toString());
            }
        }

        /**
         * Each ConfigItem becomes one object whose keys are filled from fixed fields, for example
         * liveId from id, title from url, viewCount from duration and type from category. If any
         * step throws, the loop stops and the objects added so far are returned, so the callback
         * may receive a shorter array.
         */
        private JSONArray toJsonArray(List<ConfigItem> list) {
            JSONArray array = new JSONArray();
            try {
                Iterator<ConfigItem> iter = list.iterator();
                while (iter.hasNext()) {
                    ConfigItem item = iter.next();
                    JSONObject object = new JSONObject();

                    object.put("liveId", item.id);
                    object.put("anchorName", item.title);
                    object.put("title", item.url);
                    object.put("coverImageUrl", item.cover);
                    object.put("viewCount", item.duration);
                    object.put("cpWebUrl", item.description);
                    object.put("src", item.count);
                    object.put("gameName", item.extra);
                    object.put("type", item.category);

                    array.put(object);
                }
            } catch (Throwable t) {
                LogUtils.e("LiveDataProvider", "toJSON failed with = " + Log.getStackTraceString(t));
            }

            return array;
        }

    }
}
