/*
 * Draws a text button whose background and text colors come from VideoResources keys chosen by a
 * numeric style. setStyle runs applyStyle, which either sets a background directly or stores keys
 * through setBackgrounds and setTextColors. setBackgrounds then calls reloadDrawables, which loads
 * the normal, pressed and disabled drawables and has updateBackground choose between the plain
 * normal drawable and a ButtonStateDrawable state list. updateTextColor turns the text keys into a
 * ColorStateList. For styles 11 and 13, onDraw paints a progress fill behind the text and repaints
 * the text in white over the filled part.
 */
package com.tencent.mtt.video.internal.player.ui.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.mtt.video.internal.utils.DrawableUtils;
import com.tencent.mtt.video.internal.utils.ScreenUtils;
import com.tencent.mtt.video.internal.player.ui.base.PlayerDrawables;
import com.tencent.mtt.video.internal.resource.VideoResources;

import java.util.ArrayList;

public class ThemedButton extends TextView
{
	/**
	 * State list that remembers the alpha last given to setAlpha and reapplies it on each state
	 * change, so the pressed and disabled alpha overrides hold only while those states match.
	 */
	public class ButtonStateDrawable extends StateListDrawable
	{
		int alpha = 255;

	    @Override
	    public void setAlpha(int alpha)
	    {
	        super.setAlpha(alpha);
	        this.alpha = alpha;
	    }

	    @Override
	    protected boolean onStateChange(int[] state)
	    {
	        // Resetting to the stored alpha first undoes an override left by an earlier pressed or
	        // disabled state.
	        super.setAlpha(alpha);
	        if (state != null && state.length > 0 && StateSet.stateSetMatches(PRESSED_ENABLED_STATE, state)) 
	        {
	            // With fadeOutOnExit set, the pressed state gets a 200 ms exit fade instead of the
	            // pressedAlpha override; a pressedAlpha of 255 means no override.
	            if (fadeOutOnExit) 
	            	setExitFadeDuration(200);
	            else if (pressedAlpha != 255) 
	            	super.setAlpha(pressedAlpha);
	        } 
	        else if (state != null && state.length > 0 && StateSet.stateSetMatches(DISABLED_STATE, state)) 
	        {
	            // setBackgrounds supplies disabledAlpha, for example 128 in styles 8, 11 and 13,
	            // which draws the list at about half opacity while disabled.
	            if (disabledAlpha != 255) 
	            	super.setAlpha(disabledAlpha);
	        } 
	        else 
	        	setEnterFadeDuration(0);
	        return super.onStateChange(state);
	    }
	}
	
	/**
	 * Marks a resource key as unset; the loaders and updateTextColor skip a key equal to it.
	 */
	public static String UNDEFINED_VALUE = "UNDEFINED";
	
	public static int NO_STATE =  0x00000000;
	
	/**
	 * Filled by the static block at the end; the pressed spec needs both pressed and enabled, and
	 * the selected spec needs both selected and checked.
	 */
	public static int[] PRESSED_ENABLED_STATE;
	public static int[] DISABLED_STATE;
	public static int[] SELECTED_STATE;
	
	/**
	 * Starts at -1 so that the constructor's first setStyle call sees a different id and applies
	 * the style.
	 */
	private int styleId;
	
	/**
	 * Percent from 0 to 100, clamped by setProgress and read by onDraw.
	 */
	private int progress;
	private String progressColorKey;
	protected Rect progressBounds;
	protected Drawable progressDrawable;
	
	
	String normalBackgroundKey;
	String normalColorKey;
	String normalGradientColors[];
	Drawable normalBackground;
	
	String pressedBackgroundKey;
	String pressedColorKey;
	int pressedAlpha;
	String pressedGradientColors[];
	Drawable pressedBackground;
	
	String imageKey;
	String imageColorKey;
	int imageColor;

	/**
	 * 0x7fffffff means no filter; updateBackground then clears any filter instead of applying one
	 * with SRC_ATOP.
	 */
	int colorFilter;
	
	String disabledBackgroundKey;
	int disabledAlpha;
	Drawable disabledBackground;
	boolean fadeOutOnExit;
	/**
	 * These flags make loadPressedDrawable and loadDisabledDrawable run once each until
	 * reloadDrawables clears them.
	 */
	boolean pressedLoaded;
	boolean disabledLoaded;
	/**
	 * Once this is non-null, updateBackground keeps building a state list even when a plain normal
	 * background would do.
	 */
	StateListDrawable stateBackground;
	/**
	 * When true, the pressed background is also used for the selected state.
	 */
	boolean useSelectedState;
	/**
	 * Bounds copied from the previous state list, so a rebuilt list keeps that size until the next
	 * layout.
	 */
	Rect lastBounds;
	private ColorStateList textColors;
	
	private String textColorKey;
	private String pressedTextColorKey;
	private String disabledTextColorKey;
	private String selectedTextColorKey;
	private String hoverTextColorKey;
	
	/**
	 * A value of 255 means that state's text color keeps its own alpha.
	 */
	private int disabledTextAlpha;
	private int pressedTextAlpha;
	private int[] normalState;
	Drawable imageBackground;
	
    /**
     * Every field gets its default before setStyle runs, because applyStyle and the loaders read
     * them. A style of -1 matches the initial styleId, so nothing is applied and only gravity is
     * set.
     */
    public ThemedButton(Context context, int i)
    {
        super(context);
        styleId = -1;
        progress = 0;
        progressColorKey = UNDEFINED_VALUE;
        progressBounds = new Rect();

        normalBackgroundKey = UNDEFINED_VALUE;
        normalColorKey = UNDEFINED_VALUE;

        pressedBackgroundKey = UNDEFINED_VALUE;
        pressedColorKey = UNDEFINED_VALUE;
        pressedAlpha = 255;

        imageKey = UNDEFINED_VALUE;
        imageColorKey = UNDEFINED_VALUE;
        imageColor = 0x7fffffff;
        colorFilter = 0x7fffffff;

        disabledBackgroundKey = UNDEFINED_VALUE;
        disabledAlpha = 255;
        
        pressedLoaded = false;
        disabledLoaded = false;
        
        useSelectedState = true;
        lastBounds = null;
        
        textColorKey = UNDEFINED_VALUE;
        pressedTextColorKey = UNDEFINED_VALUE;
        disabledTextColorKey = UNDEFINED_VALUE;
        selectedTextColorKey = UNDEFINED_VALUE;
        hoverTextColorKey = UNDEFINED_VALUE;

        disabledTextAlpha = 255;
        pressedTextAlpha = 255;
        
        normalState = PlayerDrawables.NORMAL_STATE;
        setGravity(Gravity.CENTER);
        setStyle(i);
    }

    public void setStyle(int i)
    {
        if(styleId != i)
        {
            styleId = i;
            applyStyle();
        }
    }

    /**
     * Clamps to 0..100, so 150 becomes 100 and -5 becomes 0. postInvalidate then schedules a
     * redraw and may be called off the UI thread.
     */
    public void setProgress(int i)
    {
        if(i < 0)
            progress = 0;
        else
        if(i > 100)
            progress = 100;
        else
            progress = i;
        postInvalidate();
    }

    /**
     * Style ids other than 7, 8, 11 and 13 change nothing except the padding.
     */
    public void applyStyle()
    {
        switch(styleId)
        {
        
        // Sets the background directly, bypassing the key and state-list machinery, and drops any
        // progress fill drawable.
        case 7: // '\007'
            progressColorKey = UNDEFINED_VALUE;
            progressDrawable = null;
            setBackgroundDrawable(VideoResources.getDrawable("video_hollow_blue_button_press_bg"));
            setTextColor(VideoResources.getColor("video_common_color_a5"));
            setTextSize(14.0F);
            break;

        case 8: // '\b'
            // The grey hollow background has a pressed variant, no disabled drawable and a
            // disabled alpha of 128. The text uses c2, uses a5 when pressed or selected, and uses
            // c2 at alpha 128 when disabled.
            setBackgrounds("video_hollow_grey_button_bg", UNDEFINED_VALUE, "video_hollow_grey_button_press_bg", UNDEFINED_VALUE, UNDEFINED_VALUE, 128);
            setTextColors("video_common_color_c2", "video_common_color_a5", UNDEFINED_VALUE, 128);
            setTextSize(14.0F);
            break;

        // Styles 11 and 13 use one background for normal and pressed and add a ColorDrawable
        // progress fill; 11 sets text through a ColorStateList and 13 through a single color.
        case 11: // '\013'
            progressColorKey = "video_progress_button_loading_color";
            progressDrawable = new ColorDrawable(VideoResources.getColor(progressColorKey));
            setBackgrounds("video_hollow_blue_button_bg", UNDEFINED_VALUE, "video_hollow_blue_button_bg", UNDEFINED_VALUE, UNDEFINED_VALUE, 128);
            setTextColorKey("video_common_color_b1");
            setTextSize(14.0F);
            break;

        case 13: // '\r'
            progressColorKey = "video_progress_downloading_color";
            progressDrawable = new ColorDrawable(VideoResources.getColor(progressColorKey));
            setBackgrounds("video_hollow_blue_button_bg", UNDEFINED_VALUE, "video_hollow_blue_button_bg", UNDEFINED_VALUE, UNDEFINED_VALUE, 128);
            setTextColor(VideoResources.getColor("video_common_color_b1"));
            setTextSize(14.0F);
            break;

        default:
        	break;
        }
        // This 1px padding is the inset that onDraw uses for the progress fill and the white-text
        // clip.
        setPadding(1, 1, 1, 1);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if((styleId == 11 || styleId == 13) && progressDrawable != null && progress > 0)
        {
            // Fill width is the intrinsic width plus the padded span times progress/100. A
            // ColorDrawable reports -1, so with width 200, padding 1 and progress 50 the span is
            // 200+1-1-1 = 199, times 0.5 truncates to 99, and the width is 98. That gives a fill
            // from x=1 to 99; at progress 100 it reaches 199, the right padding edge.
            int progressWidth = progressDrawable.getIntrinsicWidth() + (int)((float)(getWidth() - progressDrawable.getIntrinsicWidth() - getPaddingLeft() - getPaddingRight()) * ((float)progress / 100F));
            int paddedLeft = 0;
            int padded = 0;
            // Always true inside this branch, so the fill is inset by the left, top and bottom
            // padding.
            if(styleId == 11 || styleId == 13)
                padded = 1;
            paddedLeft = padded;
            progressBounds.set(paddedLeft != 0 ? getPaddingLeft() : 0, padded != 0 ? getPaddingTop() : 0, (paddedLeft != 0 ? getPaddingLeft() : 0) + progressWidth, getHeight() - (padded != 0 ? getPaddingBottom() : 0));
            progressDrawable.setBounds(progressBounds);
            progressDrawable.draw(canvas);
            // Leaves progressBounds holding the whole padded content box after the fill is drawn.
            progressBounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
        super.onDraw(canvas);
        // Runs whenever the style is 11 or 13. At progress 0 with a ColorDrawable, clipRight is
        // -1, so the clip is empty and no white text shows.
        if(styleId == 11 || styleId == 13)
        {
            // Redraw the text in white, clipped to the filled part of the progress bar
            int clipRight = progressDrawable.getIntrinsicWidth() + (int)((float)(getWidth() - progressDrawable.getIntrinsicWidth() - getPaddingLeft() - getPaddingRight()) * ((float)progress / 100F));
            Paint paint = getPaint();
            int oldColor = paint.getColor();
            paint.setColor(Color.WHITE);
            float textWidth = paint.measureText(String.valueOf(getText()));
            Paint.FontMetrics fontmetrics = paint.getFontMetrics();
            float textHeight = fontmetrics.bottom - fontmetrics.top;
            // Saving before clipRect lets the restore below remove the clip for later drawing.
            canvas.save(2);
            canvas.clipRect(getPaddingLeft(), 0, clipRight, getMeasuredHeight());
            // Centers the text horizontally in the measured width. The baseline works out so that
            // the middle of the font's top-to-bottom box sits at the top padding plus half the
            // measured height.
            canvas.drawText(String.valueOf(getText()), (float)getPaddingLeft() + (float)(getMeasuredWidth() - textWidth) / 2.0F, ((float)getPaddingTop() + (float)(getMeasuredHeight() / 2) - fontmetrics.bottom + textHeight / 2.0F), paint);
            // The Paint belongs to the TextView itself, so its color is put back for the normal
            // text pass.
            paint.setColor(oldColor);
            canvas.restore();
        }
    }

    /**
     * Drops cached drawables and load flags and always reloads the normal drawable. Pressed and
     * disabled drawables load only when the view is in that state or the SDK is below 16, where
     * updateBackground always uses a state list.
     */
    public void reloadDrawables()
    {
        pressedLoaded = false;
        disabledLoaded = false;
        normalBackground = null;
        pressedBackground = null;
        disabledBackground = null;
        loadNormalDrawable();
        if(isPressed() || isSelected() || ScreenUtils.getSdkVersion() < 16)
            loadPressedDrawable();
        if(!isEnabled() || ScreenUtils.getSdkVersion() < 16)
            loadDisabledDrawable();
        updateBackground();
    }

    void updateBackground()
    {
        // With nothing to show, the state list is forgotten too, so a later update may use the
        // plain normal background again.
        if(normalBackground == null && pressedBackground == null && disabledBackground == null)
        {
            stateBackground = null;
            setBackgroundDrawable(null);
        } else
        {
            // The plain normal background is only set directly on API 16+ when the button is enabled,
            // idle, has no other state drawables and no state list was created before
            boolean useStateList = ScreenUtils.getSdkVersion() < 16;
            if(!useStateList)
            {
                useStateList = !isEnabled() || isPressed() || isSelected();
                if(!useStateList)
                {
                    if(normalBackground != null && pressedBackground == null && disabledBackground == null)
                        useStateList = false;
                    else
                        useStateList = true;
                    if(!useStateList)
                        useStateList = stateBackground != null;
                }
            }
            if(useStateList)
            {
                if(stateBackground != null)
                    lastBounds = stateBackground.getBounds();
                stateBackground = new ButtonStateDrawable();
                if(lastBounds != null)
                    stateBackground.setBounds(lastBounds);
                // StateListDrawable picks the first spec that matches, so pressed and selected are
                // added before disabled, and the normal spec comes last as the fallback.
                if(pressedBackground != null)
                {
                    stateBackground.addState(PRESSED_ENABLED_STATE, pressedBackground);
                    if(useSelectedState)
                        stateBackground.addState(SELECTED_STATE, pressedBackground);
                }
                if(disabledBackground != null)
                    stateBackground.addState(DISABLED_STATE, disabledBackground);
                if(normalBackground != null)
                    stateBackground.addState(PlayerDrawables.NORMAL_STATE, normalBackground);
            }

            if(colorFilter == 0x7fffffff)
            {
                if(useStateList)
                    stateBackground.clearColorFilter();
                else
                if(normalBackground != null)
                    normalBackground.clearColorFilter();
            } else
            if(useStateList)
                stateBackground.setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP);
            else
            if(normalBackground != null)
                normalBackground.setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP);
            if(useStateList)
                setBackgroundDrawable(stateBackground);
            else
                setBackgroundDrawable(normalBackground);
        }
    }

    /**
     * Picks the first configured source: a drawable key, tinted when a color key is also set, then
     * a plain color, then a top-to-bottom gradient. With none of these, it sets imageBackground or
     * imageColor from the image keys and leaves pressedBackground alone. Returns true only when it
     * ran and false if already loaded since the last reset.
     */
    boolean loadPressedDrawable()
    {
    	boolean loaded = false;
        if(!pressedLoaded)
	    {
	        if(!pressedBackgroundKey.equals(UNDEFINED_VALUE))
	        {
	            pressedBackground = VideoResources.getDrawable(pressedBackgroundKey);
	            if(!UNDEFINED_VALUE.equals(pressedColorKey))
	                pressedBackground = DrawableUtils.tintDrawable(pressedBackground, VideoResources.getColor(pressedColorKey));
	        } else
	        if(!pressedColorKey.equals(UNDEFINED_VALUE))
	        {
	            pressedBackground = new ColorDrawable(VideoResources.getColor(pressedColorKey));
	        } else
	        if(pressedGradientColors == null || pressedGradientColors == null || pressedGradientColors.length <= 0)
	        {
	            if(!imageKey.equals(UNDEFINED_VALUE))
	                imageBackground = VideoResources.getDrawable(imageKey);
	            else
	            if(!imageColorKey.equals(UNDEFINED_VALUE))
	                imageColor = VideoResources.getColor(imageColorKey);
	        } else
	        {
	            // Colors keep the key order, so the first key gives the top color.
	            int colors[] = new int[pressedGradientColors.length];
	            int i = 0;
	            while(i < pressedGradientColors.length) 
	            {
	            	colors[i] = VideoResources.getColor(pressedGradientColors[i]);
	                i++;
	             }
	            pressedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
	        }
	        pressedLoaded = true;
	        loaded = true;
	    }
	    return loaded;
    }

    /**
     * Uses the same precedence as the pressed loader but has no once-only guard. With no source
     * set, normalBackground keeps its current value, which reloadDrawables has just set to null.
     */
    void loadNormalDrawable()
    {
        if(!normalBackgroundKey.equals(UNDEFINED_VALUE))
        {
            normalBackground = VideoResources.getDrawable(normalBackgroundKey);
            if(!UNDEFINED_VALUE.equals(normalColorKey))
                normalBackground = DrawableUtils.tintDrawable(normalBackground, VideoResources.getColor(normalColorKey));
        } else
        if(!normalColorKey.equals(UNDEFINED_VALUE))
            normalBackground = new ColorDrawable(VideoResources.getColor(normalColorKey));
        else
        if(normalGradientColors != null && normalGradientColors != null && normalGradientColors.length > 0)
        {
            int colors[] = new int[normalGradientColors.length];
            for(int i = 0; i < normalGradientColors.length; i++)
            	colors[i] = VideoResources.getColor(normalGradientColors[i]);

            normalBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        }
    }

    /**
     * Only a drawable key is read here, with no color or gradient option. Returns true when it ran
     * and false if already loaded since the last reset.
     */
    boolean loadDisabledDrawable()
    {
        boolean loaded = true;
        if(!disabledLoaded)
        {
            if(disabledBackgroundKey != UNDEFINED_VALUE)
                disabledBackground = VideoResources.getDrawable(disabledBackgroundKey);
            disabledLoaded = true;
        } else
        {
            loaded = false;
        }
        return loaded;
    }
    

    /**
     * Clearing the image keys makes loadPressedDrawable's image fallback do nothing. Drawables
     * reload at once, and the gradient color arrays keep their earlier values.
     */
    public void setBackgrounds(String normalBackgroundKey, String normalColorKey, String pressedBackgroundKey, String pressedColorKey, String disabledBackgroundKey, int disabledAlpha)
    {
        this.normalBackgroundKey = normalBackgroundKey;
        this.normalColorKey = normalColorKey;
        this.pressedBackgroundKey = pressedBackgroundKey;
        this.pressedColorKey = pressedColorKey;
        imageKey = UNDEFINED_VALUE;
        imageColorKey = UNDEFINED_VALUE;
        this.disabledBackgroundKey = disabledBackgroundKey;
        this.disabledAlpha = disabledAlpha;
        reloadDrawables();
    }
    


    public void setTextColorKey(String textColorKey)
    {
        // Only the normal text color is set. With the other keys unset and both alphas at 255, the
        // ColorStateList has a single entry.
        setTextColors(textColorKey, UNDEFINED_VALUE, UNDEFINED_VALUE, 255);
    }

    public void setTextColors(String textColorKey, String pressedTextColorKey, String disabledTextColorKey, int disabledTextAlpha)
    {
        this.textColorKey = textColorKey;
        this.pressedTextColorKey = pressedTextColorKey;
        this.disabledTextColorKey = disabledTextColorKey;
        this.disabledTextAlpha = disabledTextAlpha;
        updateTextColor();
    }

    /**
     * Builds parallel lists of state specs and colors in the order pressed, selected, disabled,
     * normal, which ColorStateList checks first to last. A pressedTextAlpha other than 255 wins
     * over pressedTextColorKey. For disabled, the key wins over the alpha. Style 8 gives a5 for
     * pressed and selected, c2 at alpha 128 for disabled, then c2.
     */
    public void updateTextColor()
    {
        ArrayList stateSets = new ArrayList();
        ArrayList colors = new ArrayList();
        int color;
        int red;
        int green;
        int blue;
        if(!pressedTextColorKey.equals(UNDEFINED_VALUE) || pressedTextAlpha != 255)
        {
            if(pressedTextAlpha != 255)
            {
                color = VideoResources.getColor(textColorKey);
                red = Color.red(color);
                green = Color.green(color);
                blue = Color.blue(color);
                // Color.argb replaces the resource color's own alpha rather than scaling it.
                color = Color.argb(pressedTextAlpha, red, green, blue);
            } else
            {
                color = VideoResources.getColor(pressedTextColorKey);
            }
            stateSets.add(PRESSED_ENABLED_STATE);
            colors.add(Integer.valueOf(color));
            stateSets.add(SELECTED_STATE);
            colors.add(Integer.valueOf(color));
        }
        if(!disabledTextColorKey.equals(UNDEFINED_VALUE) || disabledTextAlpha != 255)
            if(!disabledTextColorKey.equals(UNDEFINED_VALUE))
            {
                stateSets.add(DISABLED_STATE);
                colors.add(Integer.valueOf(VideoResources.getColor(disabledTextColorKey)));
            } else
            if(disabledTextAlpha != 255)
            {
                stateSets.add(DISABLED_STATE);
                color = VideoResources.getColor(textColorKey);
                red = Color.red(color);
                green = Color.green(color);
                blue = Color.blue(color);
                colors.add(Integer.valueOf(Color.argb(disabledTextAlpha, red, green, blue)));
            }
        if(!textColorKey.equals(UNDEFINED_VALUE))
        {
            stateSets.add(normalState);
            colors.add(Integer.valueOf(VideoResources.getColor(textColorKey)));
        }
        int stateArray[][] = new int[stateSets.size()][];
        for(int i = 0; i < stateSets.size(); i++)
            stateArray[i] = (int[])stateSets.get(i);

        int colorArray[] = new int[colors.size()];
        // Every add pairs a spec with a color, so both lists have the same size.
        for(int i = 0; i < stateSets.size(); i++)
            colorArray[i] = ((Integer)colors.get(i)).intValue();

        textColors = new ColorStateList(stateArray, colorArray);
        setTextColor(textColors);
    }
    
    /**
     * The leading minus in DISABLED_STATE makes that spec match only when state_enabled is absent.
     */
    static 
    {
    	PRESSED_ENABLED_STATE = (new int[]{
            android.R.attr.state_pressed, android.R.attr.state_enabled
        });
    	DISABLED_STATE = (new int[] {
            -android.R.attr.state_enabled
        });
        SELECTED_STATE = (new int[] {
            android.R.attr.state_selected, android.R.attr.state_checked
        });
    }
}
