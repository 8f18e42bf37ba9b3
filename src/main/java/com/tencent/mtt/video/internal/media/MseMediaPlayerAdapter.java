/*
 * Wraps an IMSEMediaPlayer so it can be driven through the IMediaPlayerInter interface. Control
 * and query calls such as prepare, start, seek and the download and cache getters are forwarded
 * one to one to the wrapped player, many after a debug log line. Events travel the other way: the
 * constructor registers an MseListenerBridge on the wrapped player, and the bridge reads this
 * adapter's listener fields each time an event arrives. Because of that the set...Listener methods
 * only store a reference and can be called in any order, before or after prepare.
 */
package com.tencent.mtt.video.internal.media;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.export.IMSEMediaPlayer;

import java.io.IOException;
import java.util.Map;

/**
 * Holds one listener per event kind; each setter overwrites the previous one rather than adding to
 * a list.
 */
public class MseMediaPlayerAdapter implements IMediaPlayerInter {
    /**
     * Assigned once in the constructor; every forwarding method dereferences it without a null
     * check.
     */
    private IMSEMediaPlayer mseMediaPlayer;

    /**
     * Package-private so MseListenerBridge, in the same package, can read these fields directly
     * when an event fires.
     */
    OnPreparedListener preparedListener;
    OnCompletionListener completionListener;
    OnBufferingUpdateListener bufferingUpdateListener;
    OnSeekCompleteListener seekCompleteListener;
    OnVideoSizeChangedListener videoSizeChangedListener;
    OnErrorListener errorListener;
    OnVideoStartShowingListener videoStartShowingListener;
    PlayerListener playerListener;
    OnInfoListener infoListener;
    private OnUpdateSurfaceListener updateSurfaceListener;
    OnTimedTextListener timedTextListener;
    OnDepInfoListener depInfoListener;
    IOnMediaPlayerCreatedListener mediaPlayerCreatedListener;
    IOnCacheStatusInfoListener cacheStatusInfoListener;
    private ITvkAdvListener tvkAdvListener;

    /**
     * The argument must be non-null: setListener is called on it right away, so null throws before
     * the adapter is usable. Registering the bridge here means events raised from now on reach
     * whatever listeners are set later.
     */
    public MseMediaPlayerAdapter(IMSEMediaPlayer mseMediaPlayer) {
        LogUtils.d("MSEMediaPlayer", "MSEMediaPlayer");
        this.mseMediaPlayer = mseMediaPlayer;
        this.mseMediaPlayer.setListener(new MseListenerBridge(this));
    }

    @Override
    public IMediaPlayer.PlayerType getPlayerType() {
        // Reports OUTSIDE_PLAYER regardless of the wrapped player's state.
        return IMediaPlayer.PlayerType.OUTSIDE_PLAYER;
    }

    @Override
    public IMediaPlayer.DecodeType getCurPlayerDecodeType() {
        return null;
    }

    @Override
    public void onActiveChanged(boolean isActive) {

    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        LogUtils.d("MSEMediaPlayer", "setDisplay() called with: sh = [" + sh + "]");
        // A null holder is ignored and no call reaches the wrapped player, whereas setSurface
        // passes a null surface through.
        if (sh != null) {
            this.mseMediaPlayer.setSurface(sh.getSurface());
        }
    }

    @Override
    public void setSurface(Surface sur) {
        LogUtils.d("MSEMediaPlayer", "setSurface surface = " + sur);
        // No null check here, unlike setDisplay; the surface is handed over exactly as given.
        this.mseMediaPlayer.setSurface(sur);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        this.mseMediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setDataSource(final Context context, final Uri uri, final Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        LogUtils.d("MSEMediaPlayer", "setDataSource() called with: context = [" + context + "], uri = [" + uri + "], headers = [" + headers + "]");
    }

    @Override
    public void prepareAsyncEx() throws IllegalStateException {
        LogUtils.d("MSEMediaPlayer", "prepareAsyncEx() called");
        // Both prepare variants only start preparation; readiness is reported later through
        // onPrepared on the bridge, which calls preparedListener with this adapter as the player.
        this.mseMediaPlayer.prepareAsyncEx();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        LogUtils.d("MSEMediaPlayer", "prepareAsync()");
        this.mseMediaPlayer.prepareAsync();
    }

    @Override
    public void getMetadata(boolean update_only, boolean apply_filter) {
        this.mseMediaPlayer.getMetadata(update_only, apply_filter);
    }

    @Override
    public void start() {
        LogUtils.d("MSEMediaPlayer", "start() called");
        this.mseMediaPlayer.start();
    }

    @Override
    public void stop() {
        LogUtils.d("MSEMediaPlayer", "stop");
        this.mseMediaPlayer.stop();
    }

    @Override
    public void setPlaySpeed(float speed) {

    }

    @Override
    public void pause() {
        LogUtils.d("MSEMediaPlayer", "pause");
        this.mseMediaPlayer.pause();
    }

    @Override
    public void pause_player_and_download() {
        LogUtils.d("MSEMediaPlayer", "pause_player_and_download() called");
        this.mseMediaPlayer.pause_player_and_download();
    }

    @Override
    public void set_pause_when_back() {
        LogUtils.d("MSEMediaPlayer", "set_pause_when_back() called");
        this.mseMediaPlayer.set_pause_when_back();
    }

    @Override
    public void release() {
        LogUtils.d("MSEMediaPlayer", "release() called");
        // The listener fields are not cleared here, so any events the bridge still relays
        // afterwards reach the same listeners.
        this.mseMediaPlayer.release();
    }

    @Override
    public void reset() {
        LogUtils.d("MSEMediaPlayer", "reset() called");
        this.mseMediaPlayer.reset();
    }

    @Override
    public boolean isPlaying() {
        // Logs on every call, so polling this or getCurrentPosition from a timer writes one log
        // line per poll.
        LogUtils.d("MSEMediaPlayer", "isPlaying() called");
        return this.mseMediaPlayer.isPlaying();
    }

    @Override
    public boolean isLiveStreaming() {
        LogUtils.d("MSEMediaPlayer", "isLiveStreaming() called");
        return this.mseMediaPlayer.isLiveStreaming();
    }

    @Override
    public void seekTo(int msec) {
        LogUtils.d("MSEMediaPlayer", "seekTo() called with: msec = [" + msec + "]");
        // Completion of the seek arrives separately, via onSeekComplete relayed by the bridge to
        // seekCompleteListener.
        this.mseMediaPlayer.seekTo(msec);
    }

    @Override
    public int getCurrentPosition() {
        LogUtils.d("MSEMediaPlayer", "getCurrentPosition() called");
        return this.mseMediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return this.mseMediaPlayer.getDuration();
    }

    @Override
    public void setVideoVolume(float left, float right) {
        this.mseMediaPlayer.setVideoVolume(left, right);
    }

    @Override
    public void setupDecode(int deocde, int mDecodeMode) {
        LogUtils.d("MSEMediaPlayer", "setupDecode() called with: audioType = [" + deocde + "], videoType = [" + mDecodeMode + "]");
        this.mseMediaPlayer.setupDecode(deocde, mDecodeMode);
    }

    @Override
    public int getVideoWidth() {
        return this.mseMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return this.mseMediaPlayer.getVideoHeight();
    }

    @Override
    public String getData(int type) {
        return this.mseMediaPlayer.getData(type);
    }

    @Override
    public byte[] getByteData(int type) {
        return this.mseMediaPlayer.getByteData(type);
    }

    @Override
    public boolean setSwitchStream(int idx, int startSec) {
        LogUtils.d("MSEMediaPlayer", "setSwitchStream() called with: type = [" + idx + "], idx = [" + startSec + "]");
        // The boolean comes straight from the wrapped player; this adapter adds no checks on idx
        // or startSec.
        return this.mseMediaPlayer.setSwitchStream(idx, startSec);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        LogUtils.d("MSEMediaPlayer", "setScreenOnWhilePlaying() called with: screenOn = [" + screenOn + "]");
        this.mseMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getCurAudioTrackIdxWrap() {
        return this.mseMediaPlayer.getCurAudioTrackIdxWrap();
    }

    @Override
    public boolean setAudioTrack(final int audioTrackIdx) {
        return this.mseMediaPlayer.setAudioTrack(audioTrackIdx);
    }

    @Override
    public Object[] getValidAudioTrackTitlesWrap() {
        return this.mseMediaPlayer.getValidAudioTrackTitlesWrap();
    }

    @Override
    public String getJumpUrl(Object jumpUrlObject) {
        return this.mseMediaPlayer.getJumpUrl(jumpUrlObject);
    }

    @Override
    public int getCurrentSpeed() {
        return this.mseMediaPlayer.getCurrentSpeed();
    }

    @Override
    public long getFileSize() {
        return this.mseMediaPlayer.getFileSize();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        LogUtils.d("MSEMediaPlayer", "setOnPreparedListener() called with: listener = [" + listener + "]");
        // Passing null clears the listener, after which the bridge skips the prepared event
        // entirely.
        this.preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        // With no error listener set, the bridge answers false to the wrapped player for every
        // error.
        this.errorListener = listener;
    }

    @Override
    public void setOnVideoStartShowingListener(OnVideoStartShowingListener listener) {
        this.videoStartShowingListener = listener;
    }

    @Override
    public void setPlayerListener(PlayerListener listener) {
        // This single listener receives both onNoVideoData and onHaveVideoData from the bridge.
        this.playerListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        // Same rule as errors: with no info listener the bridge reports each info event as not
        // handled.
        this.infoListener = listener;
    }

    @Override
    public void setOnUpdateSurfaceListener(OnUpdateSurfaceListener listener) {
        this.updateSurfaceListener = listener;
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        this.timedTextListener = listener;
    }


    @Override
    public void setOnDepInfoListener(OnDepInfoListener listener) {
        this.depInfoListener = listener;
    }

    @Override
    public void setOnMediaPlayerCreatedListener(IOnMediaPlayerCreatedListener listener) {
        this.mediaPlayerCreatedListener = listener;
    }

    @Override
    public void setOnCacheStatusInfoListener(IOnCacheStatusInfoListener listener) {
        // The bridge calls this listener without any player argument; it receives only the flag,
        // URL and bundle from the wrapped player.
        this.cacheStatusInfoListener = listener;
    }

    @Override
    public void setTvkAdvListener(ITvkAdvListener listener) {
        this.tvkAdvListener = listener;
    }

    @Override
    public long getDownloadedSize() {
        return this.mseMediaPlayer.getDownloadedSize();
    }

    @Override
    public long getDownloadCostTime() {
        return this.mseMediaPlayer.getDownloadCostTime();
    }

    @Override
    public int getHttpStatus() {
        return this.mseMediaPlayer.getHttpStatus();
    }

    @Override
    public long getRealTimeDownloadedLen() {
        return this.mseMediaPlayer.getRealTimeDownloadedLen();
    }

    @Override
    public long getConnTime() {
        return this.mseMediaPlayer.getConnTime();
    }

    @Override
    public void pauseCacheTask(boolean force) {
        // The flag is forwarded untouched; pause and resume of the cache task are both delegated
        // with no state kept in this adapter.
        this.mseMediaPlayer.pauseCacheTask(force);
    }

    @Override
    public void resumeCacheTask(boolean invalidPauseTask) {
        this.mseMediaPlayer.resumeCacheTask(invalidPauseTask);
    }

    @Override
    public long getCacheReadPosition() {
        return this.mseMediaPlayer.getCacheReadPosition();
    }

    @Override
    public long getPlayTime() {
        return this.mseMediaPlayer.getPlayTime();
    }

    @Override
    public void setTvkAdvViewContainer(ViewGroup viewGroup) {
        LogUtils.d("MSEMediaPlayer", "setTvkAdvViewContainer() called with: view = [" + viewGroup + "]");

    }

    @Override
    public Object misCallMothed(int fromType, Bundle argumentMap) {
        LogUtils.d("MSEMediaPlayer", "misCallMothed() called with: type = [" + fromType + "], data = [" + argumentMap + "]");
        // Generic pass-through: the type and bundle go to the wrapped player as they are and its
        // Object result comes back uncast, so callers must know which type to expect for each
        // fromType.
        return this.mseMediaPlayer.misCallMothed(fromType, argumentMap);
    }
}
