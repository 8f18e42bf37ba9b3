/*
 * Holds a lazily built FrameLayout for ad content and moves it in and out of a parent layout.
 * getContainer creates the frame on its first call. handleAction inserts the frame into the parent
 * for actions 2 and 3, or opens the bundle's "advUrl" through the video host for action 1.
 * detachContainer empties the frame and removes it from the parent.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.tencent.mtt.video.internal.engine.VideoManager;

public class AdContainer {
    FrameLayout container;
    private FrameLayout parentLayout;

    public AdContainer() {
        this.container = null;
    }

    public void setParentLayout(FrameLayout layout) {
        parentLayout = layout;
    }

    public FrameLayout getContainer(Context context) {
        if (container == null)
            container = new FrameLayout(context);
        return container;
    }

    /**
     * Actions 2 and 3 read container, so getContainer must have run first. Index 0 places the
     * frame beneath the parent's other children.
     */
    public void handleAction(int action, Bundle bundle) {
        if ((action == 3) || (action == 2)) {
            if (container.getParent() == null
                    && parentLayout != null)
                parentLayout.addView(container, 0);
        } else if (action == 1) {
            String url = bundle.getString("advUrl");
            if (!TextUtils.isEmpty(url))
                VideoManager.getInstance().getVideoHost()
                        .openUrl(url, true);
        }
    }

    public void detachContainer() {
        if (container != null)
            container.removeAllViews();
        if (parentLayout != null)
            parentLayout.removeView(container);
    }
}
