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
		JceOutputStream out = new JceOutputStream();
		out.write(request.getServantName(), 0);
		out.write(request.getFuncName(), 1);
		writeValues(out, request.getValues(), 2);
		return out.toByteArray();
	}

	private static WUPResponseBase decode(byte[] body, ClassLoader loader) throws ReflectiveOperationException {
		JceInputStream in = new JceInputStream(body);
		int returnCode = in.read(0, 0, true);
		return new WUPResponseBase(returnCode, readValues(in, 1, loader, true));
	}

	/** Writes the named values as the wire format says: bytes at tag, class names at tag + 1. */
	public static void writeValues(JceOutputStream out, Map<String, ? extends JceStruct> named, int tag) {
		HashMap<String, byte[]> values = new HashMap<String, byte[]>();
		HashMap<String, String> types = new HashMap<String, String>();
		for (Map.Entry<String, ? extends JceStruct> entry : named.entrySet()) {
			values.put(entry.getKey(), entry.getValue().toByteArray());
			types.put(entry.getKey(), entry.getValue().getClass().getName());
		}
		out.write(values, tag);
		out.write(types, tag + 1);
	}

	/**
	 * Reads the named values that writeValues wrote at tag, each created with a class of loader.
	 * A value that can't be made is logged and left out when leaveOut is set, else its failure is thrown.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, JceStruct> readValues(JceInputStream in, int tag, ClassLoader loader, boolean leaveOut)
			throws ReflectiveOperationException {
		HashMap<String, byte[]> valuesProto = new HashMap<String, byte[]>();
		valuesProto.put("", new byte[0]);
		HashMap<String, String> typesProto = new HashMap<String, String>();
		typesProto.put("", "");
		Map<String, byte[]> values = (Map<String, byte[]>) in.read((Object) valuesProto, tag, false);
		Map<String, String> types = (Map<String, String>) in.read((Object) typesProto, tag + 1, false);
		HashMap<String, JceStruct> decoded = new HashMap<String, JceStruct>();
		if (values != null && types != null) {
			for (Map.Entry<String, byte[]> entry : values.entrySet()) {
				String type = types.get(entry.getKey());
				try {
					JceStruct value = (JceStruct) Class.forName(type, true, loader).getDeclaredConstructor().newInstance();
					value.readFrom(new JceInputStream(entry.getValue()));
					decoded.put(entry.getKey(), value);
				} catch (Exception e) {
					if (!leaveOut) {
						throw e;
					}
					LogUtils.d(TAG, "value " + entry.getKey() + " of type " + type + " left out: " + e);
				}
			}
		}
		return decoded;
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
			return in.readAllBytes();
		} finally {
			FileUtils.closeQuietly(in);
			connection.disconnect();
		}
	}
}
