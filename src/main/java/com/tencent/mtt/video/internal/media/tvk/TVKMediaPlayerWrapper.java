/*
 * Adapts a TVK SDK video player to this program's MediaPlayerBase interface. The constructor
 * initialises the SDK and creates the SDK player; setDataSource takes a video id from an
 * h5tenvideo URI, registers listeners and opens the player, and later results arrive as callbacks.
 * Playback calls go straight to the SDK player, while most queries and settings go through
 * getExtendMediaInfo with a numeric request code and an optional Bundle, returning a typed value
 * or a default. SDK events enter through OnExtendEvent, are moved onto the main thread and are
 * dispatched by doOnEventNotify to the listeners stored in the fields. Prepared, seek-complete,
 * error and info callbacks also come through the separate TvkPlayerEventListener.
 */
package com.tencent.mtt.video.internal.media.tvk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.mtt.video.internal.media.ICallBackForReleaseUI;
import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.media.IMediaPlayerInter;
import com.tencent.mtt.video.internal.media.MediaPlayerBase;
import com.tencent.qqlive.mediaplayer.api.TVK_ICacheMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_IProxyFactory;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.io.IOException;
import java.util.Map;

/**
 * As OnExtendEventListener it receives the SDK's numbered events, and as OnLogListener its d, e,
 * i, v and w methods send the SDK's log lines to android.util.Log.
 */
public class TVKMediaPlayerWrapper extends MediaPlayerBase
		implements OnExtendEventListener, TVK_SDKMgr.OnLogListener
{
	private static final String TAG = "QB_TVK";
	/**
	 * One forwarder is registered with the SDK as both the ad-clicked and the pre-ad listener in
	 * setDataSource, and setTvkAdvListener hands it the app's listener.
	 */
	TvkAdvEventForwarder mOnAdClickedListener;
	private static final String APPKEY = "YOUR_TVK_APP_KEY";
	private Context mContext;
	private TVK_IMediaPlayer mTVKVideoPlayer = null;
	/**
	 * Receives the SDK's prepared, seek-complete, error and info callbacks, which are registered
	 * in setDataSource. It is linked back to this wrapper only when the constructor managed to
	 * create a player.
	 */
	private TvkPlayerEventListener mTVKMediaListener = new TvkPlayerEventListener();
	private ICallBackForReleaseUI mCallBack;
	private IMediaPlayer.PlayerType mPlayerType;
	private IMediaPlayer.DecodeType mDecodeType;
	/**
	 * Bound to the main looper, so events raised on other threads are delivered on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * These fields are read by doOnEventNotify; the prepared and error listeners are also copied
	 * into mTVKMediaListener, while the seek-complete listener is stored only there.
	 */
	private IMediaPlayerInter.OnPreparedListener mOnPreparedListener;
	private IMediaPlayerInter.OnCompletionListener mOnCompletionListener;
	private IMediaPlayerInter.OnBufferingUpdateListener mOnBufferingUpdateListener;
	private IMediaPlayerInter.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private IMediaPlayerInter.OnErrorListener mOnErrorListener;
	private IMediaPlayerInter.OnVideoStartShowingListener mOnVideoStartShowingListener;
	private IMediaPlayerInter.PlayerListener mPlayerListener;
	private IMediaPlayerInter.OnInfoListener mOnInfoListener;
	private IMediaPlayerInter.OnUpdateSurfaceListener mOnUpdateSurfaceListener;
	
	private IMediaPlayerInter.OnTimedTextListener mOnTimedTextListener;
	private IMediaPlayerInter.OnDepInfoListener mOnDepInfoListener;
	private IMediaPlayerInter.IOnCacheStatusInfoListener mIOnCacheStatusInfoListener;
	private IMediaPlayerInter.IOnMediaPlayerCreatedListener mOnMediaPlayerCreatedListener;
	/**
	 * Set by release, and checked by doOnEventNotify to drop late events. It is never cleared.
	 */
	boolean mIsDestroyed = false;

	/**
	 * Creates a media player backed by the TVK SDK.
	 */
	public TVKMediaPlayerWrapper(final Context context, IMediaPlayer.DecodeType type, IMediaPlayer.PlayerType playerType,
							  ICallBackForReleaseUI callBack)
	{
		this.mOnAdClickedListener = new TvkAdvEventForwarder();

		mContext = context;
		mCallBack = callBack;
		mPlayerType = playerType;
		mDecodeType = type;
		
		// The SDK is initialised before getProxyFactory is asked for a factory, and the log
		// listener is set at once so that SDK logging from then on reaches this class.
		TVK_SDKMgr.initSdk(mContext, APPKEY, "");
		TVK_SDKMgr.setOnLogListener(this);

		TVK_IProxyFactory mfactory = TVK_SDKMgr.getProxyFactory();
		// With no factory, mTVKVideoPlayer stays null; the methods that check it then return 0,
		// false, null or "", and setDataSource throws an IOException.
		if (mfactory != null)
		{
			mTVKVideoPlayer = mfactory.createMediaPlayer(mContext);
			mTVKMediaListener.setPlayerWrapper(this);
		}
		else
		{
			Toast mToast = new Toast(mContext);
			mToast = Toast.makeText(mContext, "mfactory == null", Toast.LENGTH_LONG);
	        mToast.setGravity(Gravity.CENTER, 0, 0);
	        mToast.show();
		}
	}
	
	@Override
	public void onActiveChanged(boolean isActive) {
		// The flag is sent under the key "isActive" with request code 18, and the result is
		// ignored; the Bundle is built even when there is no player.
		Bundle opt = new Bundle();
		opt.putBoolean("isActive", isActive);

		if (mTVKVideoPlayer != null)
			mTVKVideoPlayer.getExtendMediaInfo(18, opt);
	}
	
	@Override
	public IMediaPlayer.PlayerType getPlayerType() {
		if (mTVKVideoPlayer == null)
			return IMediaPlayer.PlayerType.UNKNOW;
		// Anything other than a PlayerType from request 36, including null, since instanceof is
		// false for null, yields UNKNOW.
		Object o = mTVKVideoPlayer.getExtendMediaInfo(36, null);
		if (o instanceof IMediaPlayer.PlayerType)
			return (IMediaPlayer.PlayerType)o;
		return IMediaPlayer.PlayerType.UNKNOW;
	}
	
	@Override
	public void setSurface(Surface surface) {
		if (mTVKVideoPlayer != null)
			mTVKVideoPlayer.setDisplay(surface);
	}
	
	@Override
	public long getPlayTime()
	{
		long uCurrPlayTime = 0;
		if (mTVKVideoPlayer != null) {
			// Request 35; the result is used only if it is a Long, otherwise the play time is 0.
			Object o = mTVKVideoPlayer.getExtendMediaInfo(35, null);
			if (o instanceof Long) {
				uCurrPlayTime = ((Long)o).longValue();
			}
		}
		return uCurrPlayTime;
	}
	
	@Override
	public void setDisplay(SurfaceHolder surfaceHolder) {
		mTVKVideoPlayer.setDisplay(surfaceHolder);
	}

	@Override
	public void setWakeMode(Context context, int mode)
	{
		
	}

	@Override
	public void setDataSource(Context context, Uri uri, Map<String, String> headers)
			throws IOException,
			IllegalArgumentException, SecurityException,
			IllegalStateException
	{
		String vid = null;
		if (uri == null || !TextUtils.equals(uri.getScheme(), "h5tenvideo"))
			throw new IOException("tvk_video_id is null");
		// the video id is carried in the host part of the uri
		vid = uri.getHost();
		if (TextUtils.isEmpty(vid))
			throw new IOException("tvk_video_id is null");

		// Listeners are registered before openMediaPlayer so that events raised while opening are
		// not missed. Without a player from the constructor, an IOException is thrown.
		if (mTVKVideoPlayer == null)
			throw new IOException("tvk player is null");
		mTVKVideoPlayer.setOnExtendEventListener(this);
		mTVKVideoPlayer.setOnVideoPreparedListener(mTVKMediaListener);
		mTVKVideoPlayer.setOnSeekCompleteListener(mTVKMediaListener);
		mTVKVideoPlayer.setOnErrorListener(mTVKMediaListener);
		mTVKVideoPlayer.setOnInfoListener(mTVKMediaListener);
		mTVKVideoPlayer.setOnAdClickedListener(this.mOnAdClickedListener);
		mTVKVideoPlayer.setOnPreAdListener(this.mOnAdClickedListener);

		TVK_UserInfo userinfo = new TVK_UserInfo("", "");
		// The decode and player types chosen in the constructor travel in the player bundle under
		// "decodetype" and "playertype", as their enum value() numbers.
		TVK_PlayerVideoInfo info = new TVK_PlayerVideoInfo(2, vid, "");

		Bundle bundle = new Bundle();
		bundle.putInt("decodetype", mDecodeType.value());
		bundle.putInt("playertype", mPlayerType.value());
		info.setPlayerBundle(bundle);
		// Called just before openMediaPlayer, and again at the end of release and reset.
		mTVKMediaListener.markReady();
		// Opening starts here rather than in prepareAsync, which is empty; readiness is reported
		// later through the prepared listener or event 101.
		mTVKVideoPlayer.openMediaPlayer(mContext, userinfo, info, "", 0L, 0L);
	}

	/**
	 * Does nothing: preparation was already started by openMediaPlayer in setDataSource.
	 */
	@Override
	public void prepareAsync() throws IllegalStateException
	{
	}

	@Override
	public void prepareAsyncEx() throws IllegalStateException
	{
		
	}

	@Override
	public void getMetadata(boolean update_only, boolean apply_filter)
	{
		
	}

	@Override
	public void start()
	{
		if (mTVKVideoPlayer != null) 
		{
			mTVKVideoPlayer.start();
			// After start, request 38 is sent with no Bundle and its result is ignored.
			mTVKVideoPlayer.getExtendMediaInfo(38, null);
		}
	}

	@Override
	public void stop()
	{
		if (mTVKVideoPlayer != null) 
		{
			mTVKVideoPlayer.stop();
		}
		
	}

	@Override
	public void pause()
	{
		if (mTVKVideoPlayer != null) 
		{
			mTVKVideoPlayer.pause();
		}
		
	}
	
	@Override
	public void pause_player_and_download()
	{
		if (mTVKVideoPlayer != null) 
		{
			// Forwarded as request 11 with no Bundle; the result is ignored.
			mTVKVideoPlayer.getExtendMediaInfo(11, null);
		}
	}

	@Override
	public void set_pause_when_back()
	{
		if (mTVKVideoPlayer != null) 
		{
			// Forwarded as request 12 with no Bundle; the result is ignored.
			mTVKVideoPlayer.getExtendMediaInfo(12, null);
		}
	}
	
	@Override
	public void release()
	{
		// The flag is set first, so events posted before release that run after it are dropped by
		// doOnEventNotify, except event 1; the player is stopped before it is released.
		mIsDestroyed = true;
		if (mTVKVideoPlayer != null) 
		{
			mTVKVideoPlayer.stop();
			mTVKVideoPlayer.release();
		}
		
		// Runs even when no player was ever created.
		mTVKMediaListener.markReady();
	}

	@Override
	public void reset()
	{
		// The SDK player is stopped, not released, and events stay on, so that setDataSource can
		// open the next video on it.
		if (mTVKVideoPlayer != null) 
		{
			mTVKVideoPlayer.stop();
		}
		
		// Unlike release, reset leaves mIsDestroyed false, so events keep being dispatched.
		mTVKMediaListener.markReady();
	}
		
	@Override
	public boolean isPlaying()
	{
		if (mTVKVideoPlayer != null) 
			return mTVKVideoPlayer.isPlaying();
		
		return false;
	}
	
	@Override
	public boolean isLiveStreaming() {
		if (mTVKVideoPlayer != null)
		{
			// Request 13; only a Boolean result counts, anything else reads as not live.
			Object o = mTVKVideoPlayer.getExtendMediaInfo(13, null);
			if (o instanceof Boolean)
				return (Boolean)o;
		}
		return false;
	}
	
	@Override
	public void seekTo(int msec)
	{
		if (mTVKVideoPlayer != null) 
		{
			mTVKVideoPlayer.seekTo(msec);
		}
		
	}

	@Override
	public int getCurrentPosition()
	{
		// The narrowing cast keeps the low 32 bits, so a position above 2147483647 ms would come
		// out negative.
		if (mTVKVideoPlayer != null) 
			return (int)mTVKVideoPlayer.getCurrentPostion();
		
		return 0;
	}

	@Override
	public int getDuration()
	{
		if (mTVKVideoPlayer != null) 
			return (int)mTVKVideoPlayer.getDuration();
		
		return 0;
	}

	@Override
	public void setupDecode(final int newtype, int switchTime) {
		
	}
	

	@Override
	public int getVideoWidth()
	{
		if (mTVKVideoPlayer != null) 
			return mTVKVideoPlayer.getVideoWidth();
		
		return 0;
	}

	@Override
	public int getVideoHeight()
	{
		if (mTVKVideoPlayer != null) 
			return mTVKVideoPlayer.getVideoHeight();
		
		return 0;
	}

	@Override
	public String getData(int propId) {
		if (mTVKVideoPlayer != null) 
			return mTVKVideoPlayer.getData(propId);
		
		return "";
	}

	@Override
	public byte[] getByteData(int propId) {
		return mTVKVideoPlayer.getByteData(propId);
	}

	@Override
	public boolean setSwitchStream(int type, int idx) {
		// The stream type and index go under "type" and "idx" with request 14; the result is true
		// only when the SDK returns Boolean true.
		Bundle bd = new Bundle();
		bd.putInt("type", type);
		bd.putInt("idx", idx);
		if (mTVKVideoPlayer != null)
		{
			Object o = mTVKVideoPlayer.getExtendMediaInfo(14, bd);
			if (o instanceof Boolean)
				return (Boolean)o;
		}
		return false;
	}

	@Override
	public void setOnPreparedListener(IMediaPlayerInter.OnPreparedListener listener)
	{
		// Stored for event 101 and also handed to mTVKMediaListener, so onPrepared can arrive by
		// either path.
		this.mOnPreparedListener = listener;
		mTVKMediaListener.setPreparedListener(listener);
	}
	
	@Override
	public void setOnBufferingUpdateListener(IMediaPlayerInter.OnBufferingUpdateListener listener)
	{
		this.mOnBufferingUpdateListener = listener;
	}
	
	@Override
	public void setOnCompletionListener(IMediaPlayerInter.OnCompletionListener listener)
	{
		this.mOnCompletionListener = listener;
	}
	
	@Override
	public void setOnSeekCompleteListener(final IMediaPlayerInter.OnSeekCompleteListener listener)
	{
		// Kept only in mTVKMediaListener; doOnEventNotify has no seek-complete event.
		mTVKMediaListener.setSeekCompleteListener(listener);
	}

	@Override
	public void setOnVideoSizeChangedListener(IMediaPlayerInter.OnVideoSizeChangedListener listener)
	{
		this.mOnVideoSizeChangedListener = listener;
	}

	@Override
	public void setOnErrorListener(IMediaPlayerInter.OnErrorListener listener)
	{
		// Also used by the catch block in doOnEventNotify, which reports dispatch failures as
		// error -22023.
		mTVKMediaListener.setErrorListener(listener);
		this.mOnErrorListener = listener;
	}
	
	@Override
	public void setOnVideoStartShowingListener(IMediaPlayerInter.OnVideoStartShowingListener listener)
	{
		this.mOnVideoStartShowingListener = listener;
	}
	
	@Override
	public void setPlayerListener(IMediaPlayerInter.PlayerListener listener)
	{
		mPlayerListener = listener;
	}

	@Override
	public void setOnInfoListener(IMediaPlayerInter.OnInfoListener listener)
	{
		mOnInfoListener = listener;
	}
	
	@Override
	public void setOnUpdateSurfaceListener(
			IMediaPlayerInter.OnUpdateSurfaceListener listener) {
		mOnUpdateSurfaceListener = listener;
		
	}

	/**
	 * Looper.myLooper() is null on a thread without a looper, so such threads give false, and any
	 * exception also leaves the result false.
	 */
	public static boolean checkIsMainThread()
	{
	  boolean flag = false;
	  try
	  {
	    if (Looper.getMainLooper() == Looper.myLooper())
	    {
	      flag = true;
	    }
	  }
	  catch (Exception e)
	  {
	    e.printStackTrace();
	  }
	  return flag;
	}

	@Override
	public void OnExtendEvent(int eventid, Object obj) {
		// On the main thread the event is dispatched at once, so listeners run inside the SDK's
		// call.
		if (checkIsMainThread())
		{
		  doOnEventNotify(eventid, obj);
		  return;
		}
		
		// Otherwise the wrapper, event id and payload are wrapped in ExtendEventRunnable and
		// posted, so mIsDestroyed and the listener fields are read when the runnable runs, not
		// when the event was raised.
		mHandler.post(new ExtendEventRunnable(this, eventid, obj));
	}

	/**
	 * The payload type depends on the event id: a Bundle for 1, 7, 8, 9 and 20, an Integer for 4,
	 * a String or null for 5 and 6, an Object[] for 21, and unused otherwise. Ids with no matching
	 * branch or no listener are ignored.
	 */
	final void doOnEventNotify(int eventid, Object obj) {
		try {
			if (eventid == 1
					&& mOnUpdateSurfaceListener != null) {
				// A payload that is not a Bundle throws ClassCastException here, which the catch
				// below turns into onError -22023.
				Bundle bd = (Bundle) obj;
				mOnUpdateSurfaceListener.onUpdateSurface(
						QBMediaPlayer.convertPlayerType(bd
								.getInt("playerType")), bd.getInt("decodeType"),
						bd.getInt("error_code"), bd.getInt("varIndex"));
			}

			// Event 1 (surface update) is handled before this check, so it still reaches its
			// listener after release. Every other event is ignored once mIsDestroyed is
			// set.
			if (mIsDestroyed) {
				return;
			}
			if (eventid == 2 && mPlayerListener != null) {
				mPlayerListener.onNoVideoData(this);
			} else if (eventid == 3 && mPlayerListener != null) {
				mPlayerListener.onHaveVideoData(this);
			} else if (eventid == 4 && mOnBufferingUpdateListener != null) {
				// A null payload throws NullPointerException on unboxing, which is reported as
				// error -22023.
				mOnBufferingUpdateListener.onBufferingUpdate(this, (Integer) obj);
			} else if (eventid == 5 && mOnTimedTextListener != null) {
				String uTimedText = null;
				// A payload that is not a String reaches the listener as null text.
				if (obj instanceof String)
					uTimedText = (String) obj;
				mOnTimedTextListener.onTimedText(this, uTimedText);
			} else if (eventid == 6 && mOnDepInfoListener != null) {
				String strDepInfo = null;
				if (obj instanceof String)
					strDepInfo = (String) obj;
				mOnDepInfoListener.onDepInfo(this, strDepInfo);
			} else if (eventid == 7 && mIOnCacheStatusInfoListener != null) {
				Bundle bd = (Bundle) obj;
				mIOnCacheStatusInfoListener.onCacheStatusInfo(bd.getInt("cacheStatus"), bd.getString("errorDes"),
						(Bundle) bd.getParcelable("extra"));
			} else if (eventid == 8 && mOnVideoSizeChangedListener != null) {
				Bundle bd = (Bundle) obj;
				mOnVideoSizeChangedListener.onVideoSizeChanged(this, bd.getInt("width"), bd.getInt("height"));
			} else if (eventid == 9 && mCallBack != null) {
				Bundle bd = (Bundle) obj;
				// Event 9 goes to the release callback given to the constructor rather than to a
				// listener.
				mCallBack.releaseVideo(bd.getInt("playerType"), bd.getBoolean("force"));
			} else if (eventid == 10 && mOnVideoStartShowingListener != null) {
				mOnVideoStartShowingListener.onVideoStartShowing(this);
			} else if (eventid == 19 && mOnMediaPlayerCreatedListener != null) {
				mOnMediaPlayerCreatedListener.onMediaPlayerCreated();
			} else if (eventid == 20) {
				if (mOnInfoListener != null) {
					Bundle bd = (Bundle) obj;
					int what = bd.getInt("what");
					int extra = bd.getInt("extra");
					mOnInfoListener.onInfo(this, what, extra);
				}
				return;
			} else if (eventid == 21)  {
				if (mOnErrorListener != null){
					// The array must hold at least two entries: the Bundle first and an optional
					// Throwable second. A shorter array throws and is reported as error -22023.
					Object[] data = (Object[])obj;
					Bundle bd = (Bundle) data[0];
					Throwable e = null;
					if (data[1] instanceof Throwable)
						e = (Throwable)data[1];
					int what = bd.getInt("what");
					int extra = bd.getInt("extra");
					mOnErrorListener.onError(this, what, extra, e);
				}
				return;
			} else if (eventid == 100) {
				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(this);
				}
				// Event 100 pauses the SDK player after notifying completion, even when no
				// completion listener is set.
				if (mTVKVideoPlayer != null) {
					mTVKVideoPlayer.pause();
				}
			} else if (eventid == 101 && mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(this);
			}
			return;
		} catch (Throwable ex) {
			// Any Throwable from a cast or from a listener becomes onError(this, -22023, 0, ex),
			// and with no error listener it is swallowed. An exception thrown by the error
			// listener during event 21 leads to a second onError call from here.
			if (mOnErrorListener != null)
				mOnErrorListener.onError(this, -22023, 0, ex);
		}
	}

	
	@Override
	public int d(String tag, String msg) {
		// Each log method passes the tag and message through unchanged and returns 0 rather than
		// Log's result.
		Log.d(tag, msg);
		return 0;
	}

	@Override
	public int e(String tag, String msg) {
		Log.e(tag, msg);
		return 0;
	}

	@Override
	public int i(String tag, String msg) {
		Log.i(tag, msg);
		return 0;
	}

	@Override
	public int v(String tag, String msg) {
		Log.v(tag, msg);
		return 0;
	}

	@Override
	public int w(String tag, String msg) {
		Log.w(tag, msg);
		return 0;
	}

	@Override
	public IMediaPlayer.DecodeType getCurPlayerDecodeType() {
		// Returns the decode type given to the constructor; unlike getPlayerType, the SDK is not
		// asked.
		return mDecodeType;
	}

	@Override
	public long getDownloadedSize() {
		if (mTVKVideoPlayer != null)
		{
			// Request 24; a non-Long result gives 0.
			Object o = mTVKVideoPlayer.getExtendMediaInfo(24, null);
			if (o instanceof Long)
				return (Long)o;
		}
		return 0;
	}

	@Override
	public long getDownloadCostTime() {
		if (mTVKVideoPlayer != null)
		{
			// Request 25; a non-Long result gives 0.
			Object o = mTVKVideoPlayer.getExtendMediaInfo(25, null);
			if (o instanceof Long)
				return (Long)o;
		}
		return 0;
	}

	@Override
	public int getHttpStatus() {
		if (mTVKVideoPlayer != null)
		{
			// Request 26; a non-Integer result gives 0.
			Object o = mTVKVideoPlayer.getExtendMediaInfo(26, null);
			if (o instanceof Integer)
				return (Integer)o;
		}
		return 0;
	}

	@Override
	public long getRealTimeDownloadedLen() {
		if (mTVKVideoPlayer != null)
		{
			// Request 27; a non-Long result gives 0.
			Object o = mTVKVideoPlayer.getExtendMediaInfo(27, null);
			if (o instanceof Long)
				return (Long)o;
		}
		return 0;
	}

	@Override
	public long getConnTime() {
		if (mTVKVideoPlayer != null)
		{
			// Request 28; a non-Long result gives 0.
			Object o = mTVKVideoPlayer.getExtendMediaInfo(28, null);
			if (o instanceof Long)
				return (Long)o;
		}
		return 0;
	}

	@Override
	public int getCurAudioTrackIdxWrap() {
		if (mTVKVideoPlayer != null)
		{
			// Request 29; a non-Integer result gives 0.
			Object o = mTVKVideoPlayer.getExtendMediaInfo(29, null);
			if (o instanceof Integer)
				return (Integer)o;
		}
		return 0;
	}

	@Override
	public boolean setAudioTrack(int iTrack) {
		if (mTVKVideoPlayer != null) 
		{
			Bundle bd = new Bundle();
			// The track number goes under "index" with request 16; the result is true only for
			// Boolean true.
			bd.putInt("index", iTrack);
			Object o = mTVKVideoPlayer.getExtendMediaInfo(16, bd);
			if (o instanceof Boolean)
				return (Boolean)o;
		}
		
		return false;
	}

	@Override
	public Object[] getValidAudioTrackTitlesWrap() {
		if (mTVKVideoPlayer != null)
		{
			// Request 30; any result that is not an Object[] gives null.
			Object o = mTVKVideoPlayer.getExtendMediaInfo(30, null);
			if (o instanceof Object[])
            {
				return (Object[])o;
            }
			
		}
		return null;
	}

	@Override
	public String getJumpUrl(Object jumpInfo) {
		if (mTVKVideoPlayer != null)
		{
			// jumpInfo is not passed on: the SDK is asked with request 31 and no Bundle, and only
			// a String result is returned.
			Object o = mTVKVideoPlayer.getExtendMediaInfo(31, null);
			if (o instanceof String)
				return (String)o;
		}
		return null;
	}

	@Override
	public void setOnTimedTextListener(IMediaPlayerInter.OnTimedTextListener onTimedTextListener) {
		mOnTimedTextListener = onTimedTextListener;
	}

	@Override
	public void setOnDepInfoListener(IMediaPlayerInter.OnDepInfoListener onDepInfoListener) {
		mOnDepInfoListener = onDepInfoListener;
	}

	@Override
	public void setOnCacheStatusInfoListener(
			IMediaPlayerInter.IOnCacheStatusInfoListener onCacheStatusInfoListener) {
		mIOnCacheStatusInfoListener = onCacheStatusInfoListener;
	}

	@Override
	public int getCurrentSpeed() {
		if (mTVKVideoPlayer != null)
		{
			// Request 32; a non-Integer result gives 0.
			Object o = mTVKVideoPlayer.getExtendMediaInfo(32, null);
			if (o instanceof Integer)
				return (Integer)o;
		}
		return 0;
	}

	@Override
	public long getFileSize() {
		if (mTVKVideoPlayer != null)
		{
			// Request 33; a non-Long result gives 0.
			Object o = mTVKVideoPlayer.getExtendMediaInfo(33, null);
			if (o instanceof Long)
				return (Long)o;
		}
		return 0;
	}

	@Override
	public void pauseCacheTask(boolean pauseBySDK) {
		if (mTVKVideoPlayer != null)
		{
			Bundle bd = new Bundle();
			// The flag goes under the key "networkchanged" with request 22.
			bd.putBoolean("networkchanged", pauseBySDK);
			mTVKVideoPlayer.getExtendMediaInfo(22, bd);
		}
	}

	@Override
	public void resumeCacheTask(boolean resumeByClient) {
		if (mTVKVideoPlayer != null)
		{
			Bundle bd = new Bundle();
			// The flag goes under the key "ignorNetworkChanged" with request 23.
			bd.putBoolean("ignorNetworkChanged", resumeByClient);
			mTVKVideoPlayer.getExtendMediaInfo(23, bd);
		}
	}

	@Override
	public long getCacheReadPosition() {
		if (mTVKVideoPlayer != null)
		{
			// Request 34; a non-Long result gives 0.
			Object o = mTVKVideoPlayer.getExtendMediaInfo(34, null);
			if (o instanceof Long)
				return (Long)o;
		}
		return 0;
	}

	@Override
	public void setOnMediaPlayerCreatedListener(
			IMediaPlayerInter.IOnMediaPlayerCreatedListener listner) {
		mOnMediaPlayerCreatedListener = listner;
	}
	

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		Bundle bd = new Bundle();
		// The flag goes under "screenOn" with request 15, and only when a player exists.
		bd.putBoolean("screenOn", screenOn);
		if (mTVKVideoPlayer != null) {
			mTVKVideoPlayer.getExtendMediaInfo(15, bd);
		}
	}

	@Override
	public Object misCallMothed(int what, Bundle param) {

		// Codes 201 and 202 are handled here and never reach the SDK player; a 201 call with a
		// null Bundle skips this branch and falls through to the pass-through at the end.
		if (what == 201 && param != null) {
			String url = null;
			url = param.getString("url");
			if (TextUtils.isEmpty(url)) {
				return null;
			}

			Uri uri = Uri.parse(url);
			if (uri == null) {
				return null;
			}

			String tvk_vid = null;
			tvk_vid = uri.getHost();
			if (TextUtils.isEmpty(tvk_vid)) {
				return null;
			}

			// Preloading uses the SDK's cache manager from the proxy factory, so it works without
			// a player instance; the call always returns null.
			TVK_IProxyFactory rc = TVK_SDKMgr.getProxyFactory();
			if (rc != null) {
				TVK_ICacheMgr cacheMgr = rc.getCacheMgr(mContext);
				if (cacheMgr != null) {
					TVK_UserInfo userInfo = new TVK_UserInfo("", "");
					TVK_PlayerVideoInfo playerVideoInfo = new TVK_PlayerVideoInfo(
							2, tvk_vid, "");
					cacheMgr.preLoadVideoById(mContext, userInfo,
							playerVideoInfo, "");
					Log.d(TAG, "preloadVideoById:" + tvk_vid);
				}
			}
			return null;
		}

		if (what == 202) {
			// Sets the ad flag on the SDK manager itself, not on this player; a null Bundle turns
			// ads off.
			TVK_SDKMgr.setAdOn(param == null ? false : param.getBoolean("advOn"));
			return null;
		}

		if (mTVKVideoPlayer != null) {
			// Every other code is passed straight to getExtendMediaInfo, and its result is
			// returned.
			return mTVKVideoPlayer.getExtendMediaInfo(what, param);
		}

		return null;
	}

	@Override
	public void setVideoVolume(float left, float right) {
		if (mTVKVideoPlayer != null) {
			Bundle bd = new Bundle();
			bd.putFloat("leftVolume", left);
			bd.putFloat("rightVolume", right);
			// Both channel volumes go in one Bundle under "leftVolume" and "rightVolume" with
			// request 37.
			mTVKVideoPlayer.getExtendMediaInfo(37, bd);
		}
	}

	@Override
	public void setTvkAdvViewContainer(ViewGroup layout) {
		mTVKVideoPlayer.setView(layout);
	}

	@Override
	public void setTvkAdvListener(IMediaPlayerInter.ITvkAdvListener listener) {
		// The forwarder was already registered with the SDK in setDataSource, so the app's ad
		// listener can be set before or after opening.
		mOnAdClickedListener.setAdvListener(listener);
	}

}
