/*
 * Runs WifiPreloadTask directly for a next video held in a 64 KiB local file, first on a mobile
 * LTE network and then on wifi. On mobile the player ends up with no preloadTask. On wifi the
 * player's preloadTask is set for the next url and caches the whole file, and doExitPlay then
 * stops that task.
 */
package com.tencent.mtt.video.internal.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.VideoProxyDefault;
import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.ModuleTestSupport;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.preload.PreloadTask;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WifiPreloadTaskTest {

	@Test
	public void theNextVideoIsPreloadedOnWifiOnlyAndReleaseCancelsIt() throws Exception {
		Application app = MediaTestSupport.startModule();
		final File next = new File(app.getCacheDir(), "episode2.mp4");
		FileOutputStream out = new FileOutputStream(next);
		// A file of known length gives the cached size a fixed target for the await below.
		out.write(new byte[64 * 1024]);
		out.close();
		H5VideoInfo nextInfo = new H5VideoInfo();
		nextInfo.mVideoUrl = Uri.fromFile(next).toString();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		H5VideoPlayer player = (H5VideoPlayer) VideoManager.getInstance().createVideoPlayer(activity,
				new VideoProxyDefault(), null, null, null);
		// the video playing now, as startPlayback sets it
		player.videoUrl = "http://media.test/episode1.mp4";

		MediaTestSupport.setNetwork(app, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		// run is called on the test thread, and the main looper is then run so that anything it
		// posted is done before the check.
		new WifiPreloadTask(player, player.videoUrl, nextInfo).run();
		ShadowLooper.idleMainLooper();
		assertNull(player.preloadTask);

		MediaTestSupport.setNetwork(app, ConnectivityManager.TYPE_WIFI, 0);
		new WifiPreloadTask(player, player.videoUrl, nextInfo).run();
		ShadowLooper.idleMainLooper();
		final PreloadTask task = player.preloadTask;
		assertNotNull(task);
		assertEquals(nextInfo.mVideoUrl, task.getUrl());
		// Polls until the preload has cached every byte of the file.
		ModuleTestSupport.await(() -> task.getCachedSize() == next.length());

		// Exiting play is expected to stop the preload; the await waits until the task reports
		// that it has stopped.
		player.doExitPlay(true);
		ModuleTestSupport.await(task::isStopped);
	}
}
