/*
 * Stand-in for the host app's video service (action com.tencent.mtt.video.ACTION_REGIST_SDK_CLIENT
 * in package com.tencent.mtt) that the module binds through VideoServiceClient. It keeps the
 * registered clients and, when one of them switches play or asks to be active, tells every other
 * client to deactivate its players.
 */
package com.tencent.mtt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.ISdkVideoClient;
import com.tencent.mtt.video.export.ISdkVideoService;

import java.util.ArrayList;

public class SdkVideoService extends Service {
	private static final String TAG = "SdkVideoService";
	/** the sessions whose client is registered */
	final ArrayList<ClientSession> sessions = new ArrayList<ClientSession>();

	/** Each client binds with its own data uri, so each gets its own session. */
	@Override
	public IBinder onBind(Intent intent) {
		return new ClientSession();
	}

	void deactivateOthers(ClientSession active) {
		ArrayList<ClientSession> others;
		synchronized (sessions) {
			others = new ArrayList<ClientSession>(sessions);
		}
		for (ClientSession session : others) {
			ISdkVideoClient client = session.client;
			if (session == active || client == null) {
				continue;
			}
			try {
				client.deActivePlayer();
			} catch (RemoteException e) {
				// its process is gone
				session.unRegistClient();
			}
		}
	}

	class ClientSession extends ISdkVideoService.Stub {
		volatile ISdkVideoClient client;

		@Override
		public void registClient(ISdkVideoClient client, int type) {
			LogUtils.d(TAG, "registClient type = " + type);
			synchronized (sessions) {
				this.client = client;
				sessions.remove(this);
				if (client != null) {
					sessions.add(this);
				}
			}
		}

		@Override
		public void unRegistClient() {
			synchronized (sessions) {
				client = null;
				sessions.remove(this);
			}
		}

		@Override
		public void switchServicePlay(H5VideoInfo info) {
			LogUtils.d(TAG, "switchServicePlay " + (info != null ? info.mVideoUrl : null));
			deactivateOthers(this);
		}

		@Override
		public void requestActive() {
			LogUtils.d(TAG, "requestActive");
			deactivateOthers(this);
		}
	}
}
