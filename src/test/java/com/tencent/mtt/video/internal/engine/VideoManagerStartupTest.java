/*
 * Checks what starting the video module sets up on a Robolectric application: receivers registered
 * for system broadcasts, broadcasts passed on to hub listeners, the network type monitor following
 * connectivity changes, the 2G/3G confirmation time in the settings, no player after a failing
 * setContext, and CPU usage sampled while the process does real work. setUp waits for the
 * screen-off and package-added receivers, as they may be registered only after startModule
 * returns. State lives in singletons that the tests read and change directly.
 */
package com.tencent.mtt.video.internal.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.tencent.mtt.video.export.FeatureSupport;
import com.tencent.mtt.video.internal.MediaTestSupport;
import com.tencent.mtt.video.internal.ModuleTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoManagerStartupTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = ModuleTestSupport.startModule();
		ModuleTestSupport.await(() -> receiverFor(Intent.ACTION_SCREEN_OFF) && receiverFor(Intent.ACTION_PACKAGE_ADDED));
	}

	/**
	 * Scans the shadow application's registered receivers and returns true on the first one whose
	 * intent filter lists the action.
	 */
	private boolean receiverFor(String action) {
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.intentFilter.hasAction(action)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startUpRegistersTheReceiversAndBroadcastsReachTheListeners() {
		assertTrue(receiverFor(Intent.ACTION_BATTERY_CHANGED));
		assertTrue(receiverFor(Intent.ACTION_TIME_TICK));
		final List<String> seen = new ArrayList<String>();
		NetworkReceiverHub.getInstance().addListener(new BroadcastListener() {
			@Override
			public void onBroadcastReceived(Intent intent) {
				seen.add(intent.getAction());
			}
		});
		// Three broadcasts are sent and three are seen, so screen off, screen on and the battery
		// change all reach the listener once the main looper is idled.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
		ShadowLooper.idleMainLooper();
		assertEquals(3, seen.size());
		// The hub keeps the extras of the last battery broadcast, so the level 42 sent above can
		// be read back.
		assertEquals(42, NetworkReceiverHub.getInstance().getBatteryExtras().getInt(BatteryManager.EXTRA_LEVEL));

		// while paused, the battery extras are dropped and not kept
		NetworkReceiverHub.getInstance().setPaused(true);
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 7));
		ShadowLooper.idleMainLooper();
		assertNull(NetworkReceiverHub.getInstance().getBatteryExtras());
	}

	@Test
	public void connectivityChangeRefreshesTheNetworkType() throws Exception {
		// The manager is needed later to clear the active network.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkTypeMonitor monitor = NetworkTypeMonitor.getInstance();
		MediaTestSupport.setNetwork(app, ConnectivityManager.TYPE_WIFI, 0);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The monitor does not change at once on the broadcast, so the test polls until it reports
		// wifi.
		ModuleTestSupport.await(() -> monitor.isWifi());

		// the manager and the monitor both refresh on the broadcast; mobile after wifi is 1
		MediaTestSupport.setNetwork(app, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ModuleTestSupport.await(() -> monitor.isMobileNetWork());
		assertEquals(1, monitor.getNetType());
		// LTE is the telephony type set just above, which the monitor counts as 4G.
		assertTrue(monitor.is4G());

		// With no active network the monitor must report no network and no mobile connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ModuleTestSupport.await(() -> !monitor.isNetworkAvailable());
		assertFalse(monitor.isMobileNetWork());
	}

	@Test
	public void settingsCarryThe2g3gConfirmationAndItExpiresAfter12Hours() {
		VideoManager manager = VideoManager.getInstance();
		// With no time stored yet, the confirmation counts as expired.
		assertTrue(manager.is2g3gConfirmExpired());
		Bundle value = new Bundle();
		long now = System.currentTimeMillis();
		value.putLong("value", now);
		// The time goes in under the set key and comes back under a different get key, in both
		// cases as the long "value" of a Bundle.
		manager.putSettingValues("set2g3gConfirmExpireTime", value);
		assertEquals(now, manager.getSettingValues("getCheck2g3gConfirmTime").getLong("value"));
		assertFalse(manager.is2g3gConfirmExpired());
		// The decode-type setting has a value without being set, and an unknown key gives null.
		assertEquals(16448, manager.getSettingValues("key_wdp_decode_type").getInt("value"));
		assertNull(manager.getSettingValues("unknown"));

		// A time 12 hours and one second in the past lies outside the 12-hour window, so the
		// confirmation is expired again.
		value.putLong("value", now - 12 * 3600 * 1000L - 1000);
		manager.putSettingValues("set2g3gConfirmExpireTime", value);
		assertTrue(manager.is2g3gConfirmExpired());
	}

	@Test
	public void aFailedSetContextLeavesNoPlayerToCreate() {
		// The singletons are reset so that setContext runs on a fresh manager and not on the one
		// setUp started.
		ModuleTestSupport.resetSingletons();
		// getApplicationContext throws, which makes setContext fail; createVideoPlayer must then
		// return null.
		Context broken = new ContextWrapper(app) {
			@Override
			public Context getApplicationContext() {
				throw new IllegalStateException("no application");
			}
		};
		VideoManager.getInstance().setContext(broken);
		assertNull(VideoManager.getInstance().createVideoPlayer(app, null, null, new FeatureSupport(), null));
	}

	@Test
	public void cpuUsageMonitorAveragesRealSamples() throws Exception {
		// Process.myPid is made to return this JVM's real pid, the process whose CPU use the loop
		// below raises.
		org.robolectric.shadows.ShadowProcess.setPid((int) ProcessHandle.current().pid());
		CpuUsageListener listener = new CpuUsageListener() {
		};
		final CpuUsageMonitor monitor = CpuUsageMonitor.getInstance();
		// A 50 ms interval lets samples arrive well within the 8 s limit.
		monitor.sampleIntervalMs = 50;
		monitor.addListener(listener);
		// keep this process busy so its share of the CPU shows
		final int[] usage = new int[2];
		long end = System.currentTimeMillis() + 8000;
		double sink = 0;
		while (usage[0] == 0 && System.currentTimeMillis() < end) {
			for (int i = 0; i < 1000000; i++) {
				sink += Math.sqrt(i);
			}
			monitor.getUsage(usage);
		}
		monitor.removeListener(listener);
		// Printing sink in the failure message makes use of the loop's result.
		assertTrue("total " + usage[0] + " sink " + sink, usage[0] > 0 && usage[0] <= 100);
		// The second figure must lie between 0 and the total plus one.
		assertTrue(usage[1] >= 0 && usage[1] <= usage[0] + 1);
	}
}
