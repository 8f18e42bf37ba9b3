/*
 * Carries the host player, a callback target and the requested player and decode types through
 * player creation. The creation-side getters return the host and the two types as plain Objects.
 * onCreateResult hands the outcome back to the host together with the stored callback target.
 */
package com.tencent.mtt.video.internal.player;

import com.tencent.mtt.video.internal.media.ICallBackForReleaseUI;
import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.media.IMediaPlayerInter;
import com.tencent.mtt.video.internal.media.PlayerCreateCallbacks;

class PlayerCallbackHolder implements PlayerCreateCallbacks {
    final H5VideoPlayer host;
    final Object callbackTarget;
    final IMediaPlayer.PlayerType playerType;
    final IMediaPlayer.DecodeType decodeType;

    PlayerCallbackHolder(H5VideoPlayer host, Object callbackTarget,
                         IMediaPlayer.PlayerType playerType, IMediaPlayer.DecodeType decodeType) {
        this.host = host;
        this.callbackTarget = callbackTarget;
        this.playerType = playerType;
        this.decodeType = decodeType;
    }

    @Override
    public Object getReleaseUi() {
        return getHost();
    }

    @Override
    public Object getRequestPlayerType() {
        return getPlayerType();
    }

    @Override
    public Object getRequestDecodeType() {
        return getDecodeType();
    }

    @Override
    public void onCreateResult(Object mp, Throwable ex, int errCode, int errType) {
        IMediaPlayerInter player = null;
        // A result that is not an IMediaPlayerInter is passed on as null. The exception and error
        // code are passed on as given.
        if (mp != null && mp instanceof IMediaPlayerInter) player = (IMediaPlayerInter) mp;
        // errType is not passed on; the host receives -22004 in its place.
        host.onMediaPlayerCreatedResult(player, ex, callbackTarget, errCode,
                -22004);
    }

    public ICallBackForReleaseUI getHost() {
        return host;
    }

    public IMediaPlayer.PlayerType getPlayerType() {
        return playerType;
    }

    public IMediaPlayer.DecodeType getDecodeType() {
        return decodeType;
    }
}
