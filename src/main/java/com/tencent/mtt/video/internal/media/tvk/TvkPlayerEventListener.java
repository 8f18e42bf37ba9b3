/*
 * Turns TVK player callbacks into the app's IMediaPlayerInter listener calls, reporting the
 * wrapper set by setPlayerWrapper as the player. Prepared, seek-complete and error events are
 * posted to the main looper, while the info, preparing and permission-timeout callbacks do
 * nothing. A prepared event reaches its listener only if markReady has set the ready flag by the
 * time the posted task runs, not when the callback arrives. So markReady must come before the
 * task's turn on the main thread, or that prepared event is lost.
 */
package com.tencent.mtt.video.internal.media.tvk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.media.IMediaPlayerInter;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

public class TvkPlayerEventListener implements TVK_IMediaPlayer.OnErrorListener,
        TVK_IMediaPlayer.OnInfoListener,
        TVK_IMediaPlayer.OnPermissionTimeoutListener, TVK_IMediaPlayer.OnSeekCompleteListener,
        TVK_IMediaPlayer.OnVideoPreparedListener,
        TVK_IMediaPlayer.OnVideoPreparingListener {
    IMediaPlayerInter.OnErrorListener errorListener;
    IMediaPlayerInter.OnSeekCompleteListener seekCompleteListener;
    IMediaPlayerInter.OnPreparedListener preparedListener;
    TVKMediaPlayerWrapper playerWrapper;

    public void setPlayerWrapper(TVKMediaPlayerWrapper playerWrapper) {
        this.playerWrapper = playerWrapper;
    }

    /**
     * Gate for the prepared event, read on the main thread by PreparedTask.
     */
    boolean ready;

    @Override
    public void onVideoPreparing(TVK_IMediaPlayer tvk_iMediaPlayer) {

    }

    public void markReady() {
        ready = true;
    }

    @Override
    public void onVideoPrepared(TVK_IMediaPlayer tvk_iMediaPlayer) {
        // Without both a listener and a wrapper, the event is dropped before anything is posted.
        if (preparedListener != null && playerWrapper != null) {
            mainHandler.post(new PreparedTask());
        }

    }

    class PreparedTask implements Runnable {
        @Override
        public void run() {
            if (ready) {
                LogUtils.d("TVK", "onVideoPrepared");
                preparedListener.onPrepared(playerWrapper);
            }
        }
    }


    class SeekCompleteTask implements Runnable {
        @Override
        public void run() {
            seekCompleteListener.onSeekComplete(playerWrapper);
        }
    }

    @Override
    public void onSeekComplete(TVK_IMediaPlayer tvk_iMediaPlayer) {
        if (seekCompleteListener != null && playerWrapper != null) {
            mainHandler.post(new SeekCompleteTask());
        }
    }

    @Override
    public void onPermissionTimeout(TVK_IMediaPlayer tvk_iMediaPlayer) {

    }

    public void setErrorListener(IMediaPlayerInter.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public boolean onError(TVK_IMediaPlayer tvk_iMediaPlayer, int category_type,
            int error_type, int extra_type, String s, Object o) {
        Log.e("TVK", "onError model= " + category_type + ",what=" + error_type);

        // Fold model and error into a single negative code
        int writeCode = -(100000 * category_type + Math.abs(error_type));
        // Example: model 2 and error -1003 give -(200000 + 1003) = -201003. Because of Math.abs,
        // errors 5 and -5 produce the same code. The listener hears of it later, on the main
        // thread.
        mainHandler.post(new ErrorTask(writeCode));

        // Returns true for every error, whether or not an error listener is set.
        return true;
    }

    class ErrorTask implements Runnable {

        private int writeCode;

        public ErrorTask(int code) {
            writeCode = code;
        }

        @Override
        public void run() {
            if (errorListener != null)
                errorListener.onError(playerWrapper, writeCode, 0, null);
        }
    }

    @Override
    public boolean onInfo(TVK_IMediaPlayer tvk_iMediaPlayer, int i, Object o) {
        // No info event is consumed; false is returned for each one.
        return false;
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setPreparedListener(IMediaPlayerInter.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setSeekCompleteListener(IMediaPlayerInter.OnSeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }
}
