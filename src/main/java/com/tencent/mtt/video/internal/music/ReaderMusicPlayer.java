/*
 * Plays a music file through either the plugin-based WonderPlayer or the system media player, and
 * forwards player and plugin-download callbacks to an IMusicEvent. preLoad(true) gets the
 * WonderPlayerSoSession and either asks the event to confirm a download on a mobile network or
 * loads the plugin. The plugin's onPrepareFinished then builds the WonderPlayer. preLoad(false)
 * builds the system player right away. setMusicPath and setEvent should come before preLoad,
 * because both paths read the path, extension and event. release drops the event, frees the player
 * and unloads the plugin.
 */
package com.tencent.mtt.video.internal.music;

import android.content.Context;
import android.net.Uri;

import com.tencent.common.http.Apn;
import com.tencent.common.plugin.QBPluginItemInfo;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.video.browser.export.player.IMusicEvent;
import com.tencent.mtt.video.browser.export.player.IMusicPlayer;
import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.media.IMediaPlayerInter;
import com.tencent.mtt.video.internal.media.WonderPlayer;
import com.tencent.mtt.video.internal.media.WonderPlayerSoSession;
import com.tencent.mtt.video.internal.media.PluginLoadCallback;
import com.tencent.mtt.video.internal.media.SystemMediaPlayer;

import java.io.File;

public class ReaderMusicPlayer implements IMusicPlayer, IMediaPlayerInter.OnBufferingUpdateListener,
		IMediaPlayerInter.OnCompletionListener, IMediaPlayerInter.OnErrorListener,
		IMediaPlayerInter.OnPreparedListener, IMediaPlayerInter.OnSeekCompleteListener, PluginLoadCallback {
	private IMediaPlayerInter mPlayer = null;
	private IMusicEvent mEvent = null;
	private Context mContext = null;
	private String mMusicPath = null;
	private String mFileExt = null;
    private WonderPlayerSoSession mLoader = null;
    private boolean mAutoDownload = false;
    
    
	ReaderMusicPlayer(Context context) throws Exception {
		mContext = context;
		mFileExt = FileUtils.getFileExt(mMusicPath);
	}
	
	/**
	 * Swallows any exception from the constructor and returns null in that case, so callers must
	 * check the result.
	 */
	public static ReaderMusicPlayer create(Context context){
		ReaderMusicPlayer musicreader=null;
		try {
			musicreader=new ReaderMusicPlayer(context);
		} catch (Exception e) {
		}
		return musicreader;
	}

	/**
	 * The mLoader null check means the plugin path runs only once per instance, until release
	 * clears the loader.
	 */
	public void preLoad(boolean autoplayer) {
        if (autoplayer) {
            if (mLoader == null) {
                mLoader = WonderPlayerSoSession.getInstance(mContext);
                int size = mLoader.needsDownload();
                // The download prompt goes to the event only on a 2G/3G/4G connection with an
                // event set and needsDownload returning 3; any other case loads the plugin
                // directly.
                if ((Apn.is3GOr2GMode() || Apn.is4GMode() ) && mEvent != null && size == 3) {                 
                    // The size text stays empty when the loader reports no positive package size.
                    String str="";
                    int packagesize = mLoader.getPackageSize();
                    if(packagesize>0)
                    {//有确切的大小值
                        str=StringUtils.getSizeString(packagesize);
                    }
                    // mAutoDownload is always false here, since nothing in this class assigns it.
                    mEvent.onNeedDownloadWonderPlayer(mFileExt,str,mAutoDownload);
                }
                else {
                	mLoader.loadPlugin(this, false);
                }
            }
        }
        else {
            // A failed system-player setup is reported as onPrepareFinished(-1, 0), the same shape
            // a failed plugin prepare produces.
            if (!initSystemPlayer() && mEvent != null) {
            	mEvent.onPrepareFinished(-1, 0);
            }
        }
	}
	
	/**
	 * Flag 1 forces the plugin load, flag 2 loads it normally, and any other value does nothing.
	 */
	public void loadOrDownlad(int flag) {
		if (1 == flag) {
	     	forceDownloadWonder();
	    }
		else if (2 == flag) {
        	downloadWonderPlayer();
        }	  
	}
	
	/**
	 * Needs mLoader from preLoad(true), unlike downloadWonderPlayer, which checks it.
	 */
	public void forceDownloadWonder() {    
		mLoader.loadPlugin(this, true);
    }

    /**
     * Catches Throwable rather than Exception so that errors from creating the plugin player also
     * end up as a false result. Listeners are attached before prepareAsync so the prepared
     * callback cannot be missed.
     */
    private boolean initWonderPlayer() { 
		boolean flag = true;
		try {
			mPlayer = WonderPlayer.newInstance(IMediaPlayer.DecodeType.SW_SW.value(), IMediaPlayer.DecodeType.SW_SW.value());
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnErrorListener(this);
			mPlayer.setOnSeekCompleteListener(this);
			mPlayer.setOnBufferingUpdateListener(this);
			mPlayer.setDataSource(mContext, Uri.parse(mMusicPath), null);
			mPlayer.prepareAsync();
		}
		catch (Throwable e) {
	        LogUtils.d("ReaderMusicPlayer", "initWonderPlayer:exception");
	        flag = false;
	    }
		return flag;
	}

	private boolean initSystemPlayer() {
		boolean flag = true;
		try {
			mPlayer = new SystemMediaPlayer();
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnErrorListener(this);
			mPlayer.setOnSeekCompleteListener(this);
			mPlayer.setOnBufferingUpdateListener(this);
			Uri uri = Uri.parse(mMusicPath);
			// A path with no scheme, such as "/sdcard/a.mp3", is treated as a local file and
			// turned into a file URI.
			if (uri == null || uri.getScheme() == null) {
				uri = Uri.fromFile(new File(mMusicPath));
			}
			mPlayer.setDataSource(mContext, uri, null);
			mPlayer.prepareAsync();
        } catch (Exception e) {
	        LogUtils.d("ReaderMusicPlayer", "initSystemPlayer:exception");
	        e.printStackTrace();
	        flag = false;
	    }
		return flag;
	}

	public void start() {
		if (null != mPlayer) {
			mPlayer.start();
		}
	}

	public void pause() {
		if (null != mPlayer) {
			mPlayer.pause();
		}
	}

	public void stop() {
		if (null != mPlayer) {
			mPlayer.stop();
		}
	}

    public boolean isPlaying() {
        boolean flag = false;
        if (null != mPlayer) {
            flag = mPlayer.isPlaying();
        }
        return flag;
    }

	/**
	 * The event is dropped first, so callbacks raised during reset or release are not forwarded.
	 * The player is reset before release, and the plugin is unloaded with this instance as its
	 * callback.
	 */
	public void release() {
		LogUtils.d("ReaderMusicPlayer", "release");
		mEvent = null;
		if (null != mPlayer) {
			mPlayer.reset();
			mPlayer.release();
			mPlayer = null;
		}	
	    if (null != mLoader) {
	        mLoader.unloadPlugin(this, false);
	        mLoader = null;
	    }
	}

	public void seekTo(int pos) {
		if (null != mPlayer) {
			mPlayer.seekTo(pos);
		}
	}

	/**
	 * Returns 0 when there is no player or the player throws.
	 */
	public int getCurrentPosition() {
		int pos = 0;
		if (null != mPlayer) {
			try {
				pos = mPlayer.getCurrentPosition();
			}
			catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return pos;
	}

	public int getDuration() {
		int duration = 0;
		if (null != mPlayer) {
			duration = mPlayer.getDuration();
		}
		return duration;
	}

	public void downloadWonderPlayer() {
	    if (null != mLoader) {
            mLoader.loadPlugin(this, false);
        }
	}

	@Override
	public void onCompletion(IMediaPlayerInter mediaPlayer) {
		if (mEvent != null) {
			mEvent.onMusicCompletion();
		}
	}

	@Override
	public void onPrepared(IMediaPlayerInter mediaPlayer) {
		if (mEvent != null) {
			mEvent.onMusicPrepare();
		}
	}

	@Override
	public void onBufferingUpdate(IMediaPlayerInter player, int percent) {
		if (mEvent != null) {
			mEvent.onMusicBufferingUpdate(percent);
		}
	}

	@Override
	public boolean onError(IMediaPlayerInter mp, int what, int extra, Throwable throwable) {
		LogUtils.d("ReaderMusicPlayer", "onError,open result:", Integer.valueOf(what));
		if (mEvent != null) {
			mEvent.onMusicError(what, extra);
		}
		return false;
	}

	@Override
	public void onSeekComplete(IMediaPlayerInter mediaPlayer) {
		LogUtils.d("ReaderMusicPlayer", "onSeekComplete");
		if (mEvent != null) {
			try {
				int pos = mediaPlayer.getCurrentPosition();
				mEvent.onMusicSeekCompletion(pos);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setEvent(IMusicEvent musicevent) {
		mEvent = musicevent;
	}

	public void setMusicPath(String path) {
		mMusicPath = path;
		mFileExt = FileUtils.getFileExt(mMusicPath);
	}

	@Override
	public int getVersion() {
		return 0;
	}

    @Override
    public void onDownloadProgress(String url, int cur, int total) {
        LogUtils.d("ReaderMusicPlayer", "onDownloadProgress:"+cur);
        if (mEvent != null) {
            mEvent.onDownloadProgress(cur);
        }
    }

    @Override
    public void onDownloadStart(String url, int total) {
        LogUtils.d("ReaderMusicPlayer", "onDownloadStart");
        if (mEvent != null) {
            mEvent.onDownloadStart(total);
        }
    }

    @Override
    public void onPrepareFinished(String url, QBPluginItemInfo info, int result, int flag, Throwable throwable) {
        LogUtils.d("ReaderMusicPlayer", "onPrepareFinished");
        if (result == 0 && !initWonderPlayer()) {
            result = -1;
        }
        if (mEvent != null) {
            mEvent.onPrepareFinished(result, flag);
        }
    }

    @Override
    public void onPrepareStart(String url) {
        LogUtils.d("ReaderMusicPlayer", "onPrepareStart");
        if (mEvent != null) {
            mEvent.onDownloadWillStart();
        }
    }
}
