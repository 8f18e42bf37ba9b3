/*
 * Compares the display's current rotation with the player's stored orientation. On a change, it
 * adjusts notch padding from the old rotation to the new one and then records the new rotation.
 */
package com.tencent.mtt.video.internal.player;

import android.content.Context;
import android.view.OrientationEventListener;

import com.tencent.common.utils.LogUtils;

class RotationListener extends OrientationEventListener {

    final H5VideoPlayer player;

    RotationListener(final H5VideoPlayer h5VideoPlayer, final Context context, final int rate) {
        super(context, rate);
        this.player = h5VideoPlayer;
    }

    @Override
    public void onOrientationChanged(final int degrees) {
        final int rotation = this.player.windowManager.getDefaultDisplay().getRotation();
        if (rotation != this.player.orientation) {
            // The padding is adjusted while orientation still holds the old value, because both
            // values are passed.
            this.player.adjustPaddingForNotch(this.player.orientation, rotation);
            this.player.orientation = rotation;
        }
        LogUtils.d("rotate", "rotation=" + rotation);
    }
}
