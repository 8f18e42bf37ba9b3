/*
 * Stand-in for the host app's WUP client (com.tencent.common.wup.WUPTaskProxy): sends each
 * request by HTTP POST to the WUP server at sServerUrl, one at a time on a background thread,
 * and hands the decoded answer to the request's callback (or the failure).
 *
 * Wire format (both bodies are one JCE stream of com.taf.JceOutputStream, tags ascending):
 *   request  (POST, Content-Type application/octet-stream):
 *     tag 0  String               servant name, e.g. "videorecom"
 *     tag 1  String               function name, e.g. "getPlayerRecomData"
 *     tag 2  Map<String, byte[]>  value name -> JceStruct.toByteArray() of the value
 *     tag 3  Map<String, String>  value name -> class name of the value
 *   response (HTTP 200, any other status is a failure):
 *     tag 0  int                  return code (required; 0 means success)
 *     tag 1  Map<String, byte[]>  value name -> JceStruct.toByteArray() of the value (optional)
 *     tag 2  Map<String, String>  value name -> class name of the value (optional)
 * The client loads each answer value's class with the request's class loader, creates it with
 * its no-argument constructor and fills it with readFrom. A value whose class it can't load is
 * left out.
 */
package com.tencent.common.wup;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class WUPTaskProxy {
	private static final String TAG = "WUPTaskProxy";

	/** The WUP server address; system property "wup.server.url" sets its start value. */
	public static volatile String sServerUrl = System.getProperty("wup.server.url", "http://localhost:8090/wup");

	private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable task) {
			Thread thread = new Thread(task, "wup-client");
			thread.setDaemon(true);
			return thread;
		}
	});

	protected WUPTaskProxy() {
	}

	/** Queues the request; its callback, if any, gets the answer on the sending thread. */
	public static void send(final WUPRequestBase request) {
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				execute(request);
			}
		});
	}

	private static void execute(WUPRequestBase request) {
		IWUPRequestCallBack callBack = request.getCallBack();
		WUPResponseBase response;
		try {
			response = decode(post(encode(request)), request.getClassLoader());
		} catch (Exception e) {
			LogUtils.d(TAG, request.getServantName() + "." + request.getFuncName() + " failed: " + e);
			if (callBack != null) {
				callBack.onWUPTaskFail(request);
			}
			return;
		}
		LogUtils.d(TAG, request.getServantName() + "." + request.getFuncName() + " returned " + response.getReturnCode());
		if (callBack != null) {
			callBack.onWUPTaskSuccess(request, response);
		}
	}

	private static byte[] encode(WUPRequestBase request) {
		HashMap<String, byte[]> values = new HashMap<String, byte[]>();
		HashMap<String, String> types = new HashMap<String, String>();
		for (Map.Entry<String, JceStruct> entry : request.getValues().entrySet()) {
			values.put(entry.getKey(), entry.getValue().toByteArray());
			types.put(entry.getKey(), entry.getValue().getClass().getName());
		}
		JceOutputStream out = new JceOutputStream();
		out.write(request.getServantName(), 0);
		out.write(request.getFuncName(), 1);
		out.write(values, 2);
		out.write(types, 3);
		return out.toByteArray();
	}

	@SuppressWarnings("unchecked")
	private static WUPResponseBase decode(byte[] body, ClassLoader loader) {
		HashMap<String, byte[]> valuesProto = new HashMap<String, byte[]>();
		valuesProto.put("", new byte[0]);
		HashMap<String, String> typesProto = new HashMap<String, String>();
		typesProto.put("", "");
		JceInputStream in = new JceInputStream(body);
		int returnCode = in.read(0, 0, true);
		Map<String, byte[]> values = (Map<String, byte[]>) in.read((Object) valuesProto, 1, false);
		Map<String, String> types = (Map<String, String>) in.read((Object) typesProto, 2, false);
		HashMap<String, Object> decoded = new HashMap<String, Object>();
		if (values != null && types != null) {
			for (Map.Entry<String, byte[]> entry : values.entrySet()) {
				String type = types.get(entry.getKey());
				try {
					JceStruct value = (JceStruct) Class.forName(type, true, loader).getDeclaredConstructor().newInstance();
					value.readFrom(new JceInputStream(entry.getValue()));
					decoded.put(entry.getKey(), value);
				} catch (Exception e) {
					LogUtils.d(TAG, "value " + entry.getKey() + " of type " + type + " left out: " + e);
				}
			}
		}
		return new WUPResponseBase(returnCode, decoded);
	}

	private static byte[] post(byte[] body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(sServerUrl).openConnection();
		InputStream in = null;
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP status " + status);
			}
			in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				answer.write(buffer, 0, n);
			}
			return answer.toByteArray();
		} finally {
			FileUtils.closeQuietly(in);
			connection.disconnect();
		}
	}
}
