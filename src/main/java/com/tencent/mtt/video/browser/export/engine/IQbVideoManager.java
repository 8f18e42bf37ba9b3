package com.tencent.mtt.video.browser.export.engine;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mtt.video.browser.export.data.IVideoDataManager;
import com.tencent.mtt.video.browser.export.player.IMusicPlayer;
import com.tencent.mtt.video.browser.export.wc.IWonderCacheTaskMgr;
import com.tencent.mtt.video.export.FeatureSupport;
import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.IH5VideoPlayer;
import com.tencent.mtt.video.export.IMTTVideoPlayer;
import com.tencent.mtt.video.export.PlayerEnv;
import com.tencent.mtt.video.export.VideoHost;
import com.tencent.mtt.video.export.VideoProxyDefault;

import java.util.ArrayList;

/**
 * The module's entry as the host sees it: setContext, then setVideoHost, then players.
 */
public interface IQbVideoManager {
	void setContext(Context context);

	void setVideoHost(VideoHost videoHost);

	IH5VideoPlayer createVideoPlayer(Context context, VideoProxyDefault proxy, H5VideoInfo videoInfo,
			FeatureSupport featureSupport, PlayerEnv env);

	void destroyVideoPlayer(IH5VideoPlayer player);

	ArrayList<IMTTVideoPlayer> getVideoPlayerList();

	IMusicPlayer createMusicPlayer(Context context);

	IVideoDataManager getDataManager();

	IWonderCacheTaskMgr getWonderCacheMgr();

	/** key "getCheck2g3gConfirmTime" or "key_wdp_decode_type"; the value is under "value" */
	Bundle getSettingValues(String key);

	/** key "set2g3gConfirmExpireTime" with a long under "value" */
	void putSettingValues(String key, Bundle value);
}
