package com.tencent.mtt.video.internal.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.common.utils.LogUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Binding to the native decoder that the decode plugin delivers as .so files. The natives exist
 * only once WonderPlayerSoSession has loaded those libraries and run the three setup calls, so
 * every entry point checks that first: getVersion answers -1, getFrameAtTime null and
 * newInstance throws until then.
 */
public class WonderPlayer extends MediaPlayerBase {
	private static final String TAG = "WonderPlayer";

	// bits of the three native setup calls that went through
	private static volatile int sSetupDone = 0;

	private final Handler mEventHandler = new Handler(Looper.getMainLooper());
	private final IMediaPlayer.DecodeType mDecodeType;

	private WonderPlayer(int decodeType, int decodeMode) {
		mDecodeType = IMediaPlayer.DecodeType.valueOf(decodeType);
		native_setup(new WeakReference<WonderPlayer>(this), decodeType, decodeMode);
	}

	static boolean isNativeReady() {
		return sSetupDone == 7;
	}

	/**
	 * Creates a player with the decode type (an IMediaPlayer.DecodeType value) and decode mode.
	 */
	public static IMediaPlayerInter newInstance(int decodeType, int decodeMode) {
		if (!isNativeReady()) {
			throw new IllegalStateException("decoder libraries not loaded");
		}
		return new WonderPlayer(decodeType, decodeMode);
	}

	/** The native decoder's version, -1 while its libraries are not loaded. */
	public static int getVersion() {
		return isNativeReady() ? native_getVersion() : -1;
	}

	public static void setAndroidSDKVersion(int sdkVersion) {
		native_setAndroidSDKVersion(sdkVersion);
		sSetupDone |= 1;
	}

	public static void setMachineModel(String model) {
		native_setMachineModel(model);
		sSetupDone |= 2;
	}

	public static void setCPUType(int cpuType) {
		native_setCPUType(cpuType);
		sSetupDone |= 4;
	}

	/**
	 * The RGB_565 pixels of the frame at timeMs, with width and height written to size; a time of
	 * -100 only writes the duration to size[0]. Null while the libraries are not loaded.
	 */
	public static byte[] getFrameAtTime(Object owner, String path, int timeMs, int[] size) {
		if (!isNativeReady()) {
			LogUtils.d(TAG, "getFrameAtTime: decoder libraries not loaded");
			return null;
		}
		return native_getFrameAtTime(owner, path, timeMs, size);
	}

	/**
	 * Called by the native player on its own thread; the event is handed on on the main thread.
	 * The codes follow android.media.MediaPlayer's: 1 prepared, 2 completed, 3 buffering, 4 seek
	 * complete, 5 video size, 100 error, 200 info.
	 */
	private static void postEventFromNative(Object playerRef, final int what, final int arg1, final int arg2, final Object obj) {
		final WonderPlayer player = (WonderPlayer) ((WeakReference<?>) playerRef).get();
		if (player != null) {
			player.mEventHandler.post(() -> player.handleEvent(what, arg1, arg2, obj));
		}
	}

	private void handleEvent(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 1:
			notifyPrepared();
			break;
		case 2:
			notifyCompletion();
			break;
		case 3:
			notifyBufferingUpdate(arg1);
			break;
		case 4:
			notifySeekComplete();
			break;
		case 5:
			notifyVideoSizeChanged(arg1, arg2);
			break;
		case 100:
			notifyError(arg1, arg2, obj instanceof Throwable ? (Throwable) obj : null);
			break;
		case 200:
			notifyInfo(arg1, arg2);
			break;
		default:
			LogUtils.d(TAG, "unknown event " + what);
			break;
		}
	}

	@Override
	public IMediaPlayer.PlayerType getPlayerType() {
		return IMediaPlayer.PlayerType.WONDER_PLAYER;
	}

	@Override
	public IMediaPlayer.DecodeType getCurPlayerDecodeType() {
		return mDecodeType;
	}

	@Override
	public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
		String[] keys = null;
		String[] values = null;
		if (headers != null) {
			keys = headers.keySet().toArray(new String[0]);
			values = new String[keys.length];
			for (int i = 0; i < keys.length; i++) {
				values[i] = headers.get(keys[i]);
			}
		}
		String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
		native_setDataSource(path, keys, values);
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		setSurface(holder != null ? holder.getSurface() : null);
	}

	@Override
	public native void setSurface(Surface surface);

	@Override
	public native void prepareAsync() throws IllegalStateException;

	@Override
	public native void start();

	@Override
	public native void stop();

	@Override
	public native void pause();

	@Override
	public native void release();

	@Override
	public native void reset();

	@Override
	public native boolean isPlaying();

	@Override
	public native void seekTo(int msec);

	@Override
	public native int getCurrentPosition();

	@Override
	public native int getDuration();

	@Override
	public native int getVideoWidth();

	@Override
	public native int getVideoHeight();

	@Override
	public native void setVideoVolume(float left, float right);

	@Override
	public native void setPlaySpeed(float speed);

	@Override
	public native void setupDecode(int decodeType, int switchTime);

	@Override
	public native String getData(int type);

	private native void native_setup(Object playerRef, int decodeType, int decodeMode);

	private native void native_setDataSource(String path, String[] keys, String[] values) throws IOException;

	private static native int native_getVersion();

	private static native void native_setAndroidSDKVersion(int sdkVersion);

	private static native void native_setMachineModel(String model);

	private static native void native_setCPUType(int cpuType);

	private static native byte[] native_getFrameAtTime(Object owner, String path, int timeMs, int[] size);
}
