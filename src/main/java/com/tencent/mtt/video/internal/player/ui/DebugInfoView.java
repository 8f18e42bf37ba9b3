/*
 * Overlays a red text panel that lists debug key-value pairs on top of this view. Callers store
 * pairs with putInfo, then refreshInfo formats each stored pair as a "key:value" line and builds
 * the TextView if none exists yet. clearInfo drops the TextView but keeps the stored pairs, so the
 * next refresh recreates it with the same entries.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.mtt.video.internal.resource.VideoResources;

import java.util.LinkedHashMap;
import java.util.Map;

public class DebugInfoView extends FrameLayout {

    TextView infoView = null;
    TextView secondaryView = null;
    /**
     * LinkedHashMap keeps first-insertion order for display; putting an existing key replaces its
     * value without moving it.
     */
    Map<String, String> infoMap = new LinkedHashMap<>();

    public DebugInfoView(Context context) {
        super(context);
    }

    public void createInfoView(Context ctx) {
        // This dimension becomes the text size in pixels; it is not used as padding.
        int pedding = VideoResources.getDimensionPixelSize("video_dp_10");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // These are fixed 200-pixel margins that are not scaled for screen density.
        lp.topMargin = 200;
        lp.leftMargin=200;
        infoView = new TextView(ctx);
        infoView.setGravity(Gravity.LEFT);
        infoView.setTextColor(Color.RED);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pedding);
        DebugInfoView.this.addView(infoView, lp);
    }
    public void putInfo(String key,String value) {
        infoMap.put(key,value);
    }
    public void refreshInfo() {
        String out="";
        for (Map.Entry<String, String>  pair : infoMap.entrySet()) {
            String key=pair.getKey();
            String value=pair.getValue();
            System.out.println(key+"---"+value);
            // For example, entries a=1 then b=2 give "a:1\na:2" in the form "a:1\nb:2\n", and each
            // entry is also printed to standard output.
            out+=String.format("%s:%s",key,value);
            out+="\n";
        }
        // This lazy creation covers the first refresh and any refresh after clearInfo.
        if (infoView==null)
            createInfoView(this.getContext());
        infoView.setText(out);
    }
    public void clearInfo() {
        this.removeAllViews();
        this.infoView=null;
    }
}
