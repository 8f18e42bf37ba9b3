/*
 * Hint bubble that shows a label and a value in one bold, single-line text view centred over a
 * background drawable. setTipText picks the label string by hint type and passes "label value" to
 * setTimeText. setTimeText sizes the text view to a width measured with every digit replaced by
 * '0', so the width stays steady as the numbers change. Widths are cached by string length.
 * measureMaxWidth returns a padded width from a sample string so callers can size the bubble.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.resource.VideoResources;

import java.util.HashMap;

public class TimeHintView extends RelativeLayout
{

    private TextView timeText;
    private int lastTextWidth = -1;
    /**
     * Fixed at construction; selects the measuring rules and the sample in measureMaxWidth,
     * separately from the type passed to setTipText.
     */
    private int tipType = -1;
    private int textSize = VideoResources.getDimensionPixelSize("video_dp_25");
    private int paddingHorizontal = VideoResources.getDimensionPixelSize("video_dp_16");
    /**
     * Keyed only by character count, so any two strings of equal length share one measured width.
     */
    private HashMap<Integer,Integer> textWidthCache = new HashMap<Integer,Integer>();
    
    private int totalWidth = -1;
    private int viewHeight = -1;

    public TimeHintView(Context context, int hintViewType)
    {
        super(context);
        this.tipType = hintViewType;
        viewHeight = VideoResources.getDimensionPixelSize("video_dp_63");
        setBackgroundDrawable(VideoResources.getDrawable("video_hint_bkg"));
        timeText = new TextView(context);
        RelativeLayout.LayoutParams timeLabelParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, viewHeight);
        timeLabelParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        timeText.setLayoutParams(timeLabelParam);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        timeText.setTextColor(VideoResources.getColor("video_menu_text_color"));
        timeText.setSingleLine();
        timeText.setText("00:00");
        // On NoSuchMethodError the default typeface is kept.
        try{
            timeText.setTypeface(null, Typeface.BOLD);
        }catch(NoSuchMethodError e){
        }
        timeText.setGravity(Gravity.CENTER_VERTICAL);
        addView(timeText);
    }

    public void setTimeText(String tipString)
    {
        int width = measureTextWidth(tipString);
        // Before the first layout getWidth returns 0, so the first call always sets the width.
        if (width != timeText.getWidth())
        {
            ViewGroup.LayoutParams lp = timeText.getLayoutParams();
            lp.width = width;
            timeText.setLayoutParams(lp);
        }
        // Any exception from setText is ignored and the old text stays.
        try
        {
            timeText.setText(tipString);
        }
        catch (Exception e)
        {

        }
    }

    // Digits are replaced by '0' before measuring, so widths are cached per text length
    private int measureTextWidth(String tipString)
    {
        int textWidthPixels = 0;
        if(textWidthCache.containsKey(tipString.length())){
            textWidthPixels = textWidthCache.get(tipString.length());
        }else{
            String tempText = null;
            // Types 0 to 3 each measure the text with digits turned to '0', e.g. "12:34" is
            // measured as "00:00".
            switch (tipType)
            {
            case 0:
                tempText = tipString.replaceAll("\\d", "0");
                break;
            case 1:
                tempText = tipString.replaceAll("\\d", "0");
                break;
            case 2:
                tempText = tipString.replaceAll("\\d", "0");
                break;
            case 3:
                tempText = tipString.replaceAll("\\d", "0");
                break;
            default:
                break;
            }
            LogUtils.d("riceTips", "mesureText" + tempText);
            textWidthPixels = (int) Math.ceil(timeText.getPaint().measureText(tempText));
            textWidthCache.put(tipString.length(), textWidthPixels);
        }
        return textWidthPixels;
    }
    
    /**
     * Also caches the sample's width under its length, so a later string of that length reuses it.
     * Example: text 200 px with 48 px padding gives 296.
     */
    public int measureMaxWidth(){
        String tempText = "";
        switch (this.tipType)
        {
        case 0:
            tempText = "国 国 100%";
            break;
        case 1:
            tempText = "国 国 100%";
            break;
        case 2:
            tempText = "国 国 100%";
            break;
        case 3:
            tempText = "国 国 00:00:00";
            break;
        default:
            break;
        }
        
        int textWidthPixels = (int) Math.ceil(timeText.getPaint().measureText(tempText));
        textWidthCache.put(tempText.length(), textWidthPixels);
        totalWidth = paddingHorizontal*2+textWidthPixels;
        return totalWidth;
    }
    
    public int getViewHeight(){
        return viewHeight;
    }

    /**
     * The label is looked up from the tipType argument, not the field; an unknown type or an empty
     * label leaves the text unchanged.
     */
    public void setTipText(String value,int tipType,boolean isForward){
        String tipString = "";
        switch (tipType)
        {
        case 0:
            tipString = VideoResources.getString("video_volumn");
            break;
        case 1:
            tipString = VideoResources.getString("video_silent");
            break;
        case 2:
            tipString = VideoResources.getString("video_brightless");
            break;
        case 3:
            // Only type 3 uses isForward, choosing the forward or back label.
            if(isForward){
                tipString = VideoResources.getString("video_forward");
            }else{
                tipString = VideoResources.getString("video_back");
            }
            break;
        default:
            break;
        }
        if(!TextUtils.isEmpty(tipString)){
            setTimeText(tipString+" "+value);
        }
    }

}
