package com.tencent.mtt.video.internal;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.common.utils.AppContextHolder;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.common.wup.server.WupServer;
import com.tencent.mtt.video.export.VideoHost;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.jce.MTT.VideoSrcReportReq;
import com.tencent.tbs.common.wup.WUPRequest;

import java.io.IOException;
import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the module as the host app does, after clearing the process-wide singletons that an
 * earlier test left behind (each Robolectric test gets a new Application).
 */
public final class ModuleTestSupport {
	private static final Object[][] SINGLETONS = {
			{ "com.tencent.mtt.video.internal.engine.VideoManager", "sInstance" },
			{ "com.tencent.mtt.video.internal.engine.NetworkReceiverHub", "instance" },
			{ "com.tencent.mtt.video.internal.engine.NetworkTypeMonitor", "instance" },
			{ "com.tencent.mtt.video.internal.engine.VideoSettings", "instance" },
			{ "com.tencent.mtt.video.internal.engine.VideoServiceClient", "instance" },
			{ "com.tencent.mtt.video.internal.engine.CpuUsageMonitor", "instance" },
			{ "com.tencent.mtt.video.internal.engine.VideoRecommendClient", "instance" },
	};

	/** The WUP server address that the client had before startWupServer pointed it at the stand-in. */
	private static String wupServerUrlBefore;

	private ModuleTestSupport() {
	}

	/** Starts the WUP server stand-in with the default catalogue and points the WUP client at it. */
	public static WupServer startWupServer() throws IOException {
		WupServer server = new WupServer(0, WupServer.DEFAULT_CATALOGUE);
		server.start();
		wupServerUrlBefore = WUPTaskProxy.sServerUrl;
		WUPTaskProxy.sServerUrl = server.getUrl();
		return server;
	}

	/** Stops the server that startWupServer started and points the WUP client back where it was. */
	public static void stopWupServer(WupServer server) {
		server.stop();
		WUPTaskProxy.sServerUrl = wupServerUrlBefore;
	}

	public static Application startModule() {
		resetSingletons();
		Application app = RuntimeEnvironment.getApplication();
		AppContextHolder.setAppContext(app);
		VideoManager.getInstance().setContext(app);
		VideoManager.getInstance().setVideoHost(new VideoHost(app));
		ShadowLooper.idleMainLooper();
		return app;
	}

	public static void resetSingletons() {
		resetStatics(SINGLETONS);
	}

	/**
	 * Sets each static field of the table, rows of { class name, field name[, value] }, to its value
	 * (null if the row has none), closing the field's old value if it can be closed.
	 */
	public static void resetStatics(Object[][] table) {
		for (Object[] row : table) {
			try {
				Field field = Class.forName((String) row[0]).getDeclaredField((String) row[1]);
				field.setAccessible(true);
				Object old = field.get(null);
				if (old instanceof AutoCloseable) {
					((AutoCloseable) old).close();
				}
				field.set(null, row.length > 2 ? row[2] : null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Waits until every request sent to the server before has reached it: the client sends one
	 * request at a time, in order, so a marker sent now arrives last.
	 */
	public static void awaitSentReports(WupServer server) throws InterruptedException {
		int markers = server.getReports("marker").size() + 1;
		WUPRequest marker = new WUPRequest("marker", "marker");
		marker.put("req", new VideoSrcReportReq());
		WUPTaskProxy.send(marker);
		assertEquals(markers, server.awaitReports("marker", markers, 5000).size());
	}

	/** Makes the module's host one of the given type (VideoHost.getVideoHostType). */
	public static void setVideoHostType(Application app, final int type) {
		VideoManager.getInstance().setVideoHost(new VideoHost(app) {
			@Override
			public int getVideoHostType() {
				return type;
			}
		});
	}

	/** Waits for a condition that a background thread of the module makes true. */
	public static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}
}
