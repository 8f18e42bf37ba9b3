/*
 * Singleton wrapper over a private SharedPreferences file with typed getters and setters for video
 * feature flags, hint flags, counters and timestamps. The two cancel counters are kept paired with
 * open-count limits, and each increment stops once its limit check reports reached. Every write
 * uses commit, so it is written to disk before the call returns. Some integer keys default to 1,
 * meaning the feature is on until the key is set to something else.
 */
package com.tencent.mtt.video.internal.engine;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoSettings {
    private SharedPreferences prefs;
    private static VideoSettings instance = null;

    /**
     * Unlocked lazy creation; it needs VideoManager to already hold an application context.
     */
    public static VideoSettings getInstance() {
        if (instance == null) {
            instance = new VideoSettings(VideoManager.getInstance().getApplicationContext());
        }

        return instance;
    }

    private VideoSettings(Context context) {
        // A single instance of the preferences file is reused for every read and write below.
        prefs = context.getSharedPreferences("qb_video_settings", Context.MODE_PRIVATE);
    }

    public boolean isMiuiLiteHint() {
        return prefs.getBoolean("key_video_miui_lite_hint", false);
    }

    public void setMiuiLiteHint(boolean enabled) {
        // commit writes synchronously, so calling it on the main thread waits for disk input and
        // output.
        prefs.edit().putBoolean("key_video_miui_lite_hint", enabled).commit();
    }

    public void setUpdated(boolean enabled) {
        prefs.edit().putBoolean("key_video_updated", enabled).commit();
    }

    public boolean isUpdated() {
        return prefs.getBoolean("key_video_updated", false);
    }

    public void setSeekGestureHint(boolean enabled) {
        prefs.edit().putBoolean("key_video_seek_gestrue_hint", enabled).commit();
    }

    public boolean isSeekGestureHint() {
        return prefs.getBoolean("key_video_seek_gestrue_hint", false);
    }

    public long get2g3gConfirmTime() {
        return prefs.getLong("key_video_2g3g_confirm_time", 0L);
    }

    public void set2g3gConfirmTime(long time) {
        prefs.edit().putLong("key_video_2g3g_confirm_time", time).commit();
    }

    public boolean isLiteWndEnabled() {
        // Any stored value other than 0 enables the feature, and a missing key counts as enabled.
        return prefs.getInt("VIDEO_LITE_WND", 1) != 0;
    }

    public boolean isLiteWndDownloadQb() {
        return prefs.getInt("VIDEO_LITE_WND_DONWLOAD_QB", 0) != 0;
    }

    public void setWdpDecodeType(int type) {
        prefs.edit().putInt("key_wdp_decode_type", type).commit();
    }

    public int getWdpDecodeType() {
        return prefs.getInt("key_wdp_decode_type", 16448);
    }

    /**
     * Unlike the other setters, the caller chooses the key; getLong reads it back with a default
     * of 0.
     */
    public void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public void setHasReqDownloadQb(boolean enabled) {
        prefs.edit().putBoolean("key_has_req_download_qb", enabled).commit();
    }

    private int getAdvUrlOpenCount() {
        return prefs.getInt("VIDEO_OPEN_ADV_URL_BY_MINI_QB", 0);
    }

    public void incAdvCancelCount() {
        // Once the limit is reached, the counter stops growing, so it can exceed the limit by at
        // most one.
        if (!isAdvUrlLimitReached()) {
            setAdvCancelCount(getAdvCancelCount() + 1);
        }
    }

    public void setAdvCancelCount(int count) {
        prefs.edit().putInt("video_adv_cancel_download_qb", count).commit();
    }

    public int getAdvCancelCount() {
        return prefs.getInt("video_adv_cancel_download_qb", 0);
    }

    public boolean isFullscreenSpeedPlayDownloadQb() {
        // Only the exact value 1 enables this; any other stored value leaves it off.
        return prefs.getInt("video_fullscreen_speedplay_download_qb", 0) == 1;
    }

    private int getOpenUrlCount() {
        // The default of -1 means no limit, so isOpenUrlLimitReached is false while the key is
        // missing.
        return prefs.getInt("VIDEO_OPEN_URL_BY_MINI_QB", -1);
    }

    public void incCancelCount() {
        if (!isOpenUrlLimitReached()) {
            setCancelCount(getCancelCount() + 1);
        }
    }

    public void setCancelCount(int count) {
        prefs.edit().putInt("video_cancel_download_qb", count).commit();
    }

    public int getCancelCount() {
        return prefs.getInt("video_cancel_download_qb", 0);
    }

    /**
     * A negative count means unlimited, 0 means always limited, and a positive count is reached
     * only when the cancel count exceeds it. For example, a count of 2 with 2 cancels is not
     * reached, while 3 cancels is reached.
     */
    public boolean isOpenUrlLimitReached() {
        boolean limit = false;
        int openUrlCount = getOpenUrlCount();
        if (openUrlCount >= 0) {
            if (openUrlCount == 0) {
                limit = true;
            } else if (openUrlCount < getCancelCount()) {
                limit = true;
            }
        }
        return limit;
    }

    /**
     * Same rule as isOpenUrlLimitReached, but the count defaults to 0 here, so the limit is
     * reached while the key is missing.
     */
    public boolean isAdvUrlLimitReached() {
        boolean limit = false;
        int advUrlOpenCount = getAdvUrlOpenCount();
        if (advUrlOpenCount >= 0) {
            if (advUrlOpenCount == 0) {
                limit = true;
            } else if (advUrlOpenCount < getAdvCancelCount()) {
                limit = true;
            }
        }
        return limit;
    }

    /**
     * Only isQQ decides which key is read; pkgName plays no part.
     */
    public boolean isSameLayerBtnType(String pkgName, boolean isQQ) {
        return isQQ ? isQqSameLayerBtnType() : isDefaultSameLayerBtnType();
    }

    private boolean isQqSameLayerBtnType() {
        // The QQ key defaults to the enabled value 1, while the general key below defaults to 0.
        return getInt("VIDEO_QQ_SAME_LAYER_BTN_TYPE", 1) == 1;
    }

    private boolean isDefaultSameLayerBtnType() {
        return getInt("VIDEO_SAME_LAYER_BTN_TYPE", 0) == 1;
    }

    public boolean isPreloadEnabled() {
        return getInt("VIDEO_PRELOAD", 1) == 1;
    }

    public boolean isTitleHostHidden() {
        return getInt("VIDEO_TITLE_NO_SHOW_HOST", 0) == 1;
    }

    public void setPluginInstalledDir(String dir) {
        prefs.edit().putString("video_plugin_installed_dir", dir).commit();
    }

    public int getCurVersion() {
        return prefs.getInt("video_cur_version", 0);
    }

    /**
     * Raw access used by the flag getters; the caller supplies the default for a missing key.
     */
    public int getInt(String key, int defaultVal) {
        return prefs.getInt(key, defaultVal);
    }

    public boolean isProductJsapiEnabled() {
        return getInt("VIDEO_PRODUCT_JSAPI", 1) == 1;
    }

    public boolean isProductOpenQbEnabled() {
        return getInt("VIDEO_PRODUCT_OPENQB", 1) == 1;
    }
}
