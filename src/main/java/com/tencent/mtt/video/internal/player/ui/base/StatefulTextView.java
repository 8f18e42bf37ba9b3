/*
 * A clickable, centered text button that draws its own background drawable on top of the text,
 * instead of using the View background, and changes its look through setViewState. State 0
 * restores the normal color, the default background and visibility; 1 hides the view; 2 dims text
 * and background and blocks clicks; 3 shows the pressed color with a tinted copy of the
 * background. Touch feedback switches the text color and the background alpha between press and
 * release. A base visibility set by setBaseVisibility limits what any state can show.
 */
package com.tencent.mtt.video.internal.player.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mtt.video.internal.resource.VideoResources;

public class StatefulTextView extends TextView
{
  public static final int PADDING_SMALL = VideoResources.getDimensionPixelSize("video_dp_8");
  public static final int TEXT_COLOR_NORMAL = VideoResources.getColor("video_topbar_text_normal");
  public static final int TEXT_SIZE = VideoResources.getDimensionPixelSize("video_dp_15");
  private static final int COLOR_PRESSED = VideoResources.getColor("video_btn_pressed");
  /**
   * Shared by every instance, so each getTextHeight call overwrites the same object.
   */
  private static Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
  private String label = null;
  private int alpha = 255;
  Rect bounds = new Rect();
  protected Drawable background = null;
  protected Drawable defaultBackground = null;
  private Paint paint = new Paint();
  /**
   * Top-left corner of the background drawable, set by layoutDrawable.
   */
  int drawX = 0;
  int drawY = 0;
  private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
  protected Drawable pressedDrawable;
  private int normalTextColor = TEXT_COLOR_NORMAL;
  private int normalAlpha = 255;
  /**
   * The normal text color with its alpha replaced by pressedAlpha, rebuilt in setPressedAlpha.
   */
  public int pressedColor = -1;
  private int pressedAlpha = -1;
  protected int state = 0;
  private int visibility = View.VISIBLE;

  public StatefulTextView(Context paramContext)
  {
    super(paramContext);
    setClickable(true);
    setTextColor(this.normalTextColor);
    setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
    setGravity(Gravity.CENTER);
    // The normal color is set first, so the pressed color becomes that same color at alpha 128 of
    // 255, about half opacity.
    setPressedAlpha(128);
  }

  // Tints the current background with the pressed color
  private Drawable createPressedDrawable()
  {
    // Stays null when there is no background or when drawing fails.
    BitmapDrawable localObject = null;
    Drawable localDrawable1 = this.background;
    if (localDrawable1 != null)
    {
      try
      {
        int i = getContentWidth();
        int j = getContentHeight();
        // The bitmap has the content size; empty text gives width 0, which createBitmap rejects
        // with an exception, and the catch below then leaves the result null.
        Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
        if (localBitmap != null)
        {
          Canvas localCanvas = new Canvas(localBitmap);
          localCanvas.saveLayer(0.0F, 0.0F, i, j, null, Canvas.ALL_SAVE_FLAG);
          localDrawable1.setBounds(0, 0, i, j);
          localDrawable1.draw(localCanvas);
          // SRC_IN keeps the pressed color only where the drawn background has alpha, so the copy
          // keeps the shape of the background.
          this.paint.setXfermode(this.xfermode);
          this.paint.setColor(COLOR_PRESSED);
          localCanvas.drawRect(0.0F, 0.0F, localBitmap.getWidth(), localBitmap.getHeight(), this.paint);
          localCanvas.restore();
          localObject = new BitmapDrawable(VideoResources.getResources(), localBitmap);
        }
        else
        {
          localObject = null;
        }
      }
      catch (Throwable localThrowable)
      {
        localThrowable.printStackTrace();
      }
    }
    return localObject;
  }

  private int getTextHeight()
  {
    getPaint().getFontMetricsInt(fontMetrics);
    // Descent minus ascent, where ascent is negative; for example, ascent -14 and descent 4 give
    // 18 px.
    return (int)Math.ceil(fontMetrics.descent - fontMetrics.ascent);
  }

  private void layoutDrawable()
  {
    if (this.background != null)
    {
      int i = getContentWidth();
      int j = this.background.getIntrinsicHeight();
      // Centers by content width horizontally and by intrinsic height vertically, one pixel lower;
      // a 100x48 view with content width 56 and drawable height 30 gets drawX 22 and drawY 10.
      this.drawX = ((getWidth() - i) / 2);
      this.drawY = (1 + (getHeight() - j) / 2);
      this.background.setBounds(this.drawX, this.drawY, i + this.drawX, j + this.drawY);
    }
  }

  protected void applyVisibility(int paramInt)
  {
    // A GONE set through setBaseVisibility overrides the visibility any state asks for.
    if (this.visibility == View.GONE)
      paramInt = View.GONE;
    setVisibility(paramInt);
  }

  public int getContentHeight()
  {
    int i = getTextHeight();
    int j = this.background != null ? this.background.getIntrinsicHeight() : 0;
    return Math.max(i, j);
  }

  public int getContentWidth()
  {
    int i = 0;
    // Null or empty text gives width 0 even when a background is set.
    if ((getText() != null) && (getText().length() != 0))
    {
      int j = (int)getPaint().measureText(getText(), 0, getText().length());
      if (this.background != null)
      {
        // A nine-patch is sized to the text plus PADDING_SMALL on each side, and other drawables
        // keep their intrinsic width; the wider of that and the text wins, so text of 40 px with
        // padding 8 gives 56 for a nine-patch.
        if (this.background instanceof NinePatchDrawable)
          i = j + 2 * PADDING_SMALL;
        else
          i = this.background.getIntrinsicWidth();
      }
      i = Math.max(j, i);
    }
    return i;
  }

  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    // Drawn after super.onDraw, so the background is painted over the text.
    if (this.background != null)
      this.background.draw(paramCanvas);
  }

  @Override
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    // The bounds depend on the final size of the view, so they are recomputed after every layout.
    layoutDrawable();
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // Feedback only when a pressed alpha is set and the view is not in state 2.
    if ((this.pressedAlpha > 0) && (this.state != 2))
    {
      switch (paramMotionEvent.getAction())
      {
      case MotionEvent.ACTION_DOWN:
        setTextColor(this.pressedColor);
        if (this.background != null)
          this.background.setAlpha(this.pressedAlpha);
        break;
      case MotionEvent.ACTION_UP:
        setTextColor(this.normalTextColor);
        if (this.background != null)
          this.background.setAlpha(this.normalAlpha);
        break;
      default:
        break;
      }
    }
    return super.onTouchEvent(paramMotionEvent);
  }

  protected void restoreDefault()
  {
    if (this.defaultBackground != null)
    {
      setBackgroundDrawable(this.defaultBackground);
      setBackgroundAlpha(255);
    }
  }

  protected void setBackgroundAlpha(int paramInt)
  {
    // Compared with the last value set here, not with the drawable's current alpha, which
    // onTouchEvent changes directly.
    if ((this.background != null) && (this.alpha != paramInt))
    {
      this.background.setAlpha(paramInt);
      this.alpha = paramInt;
      invalidate();
    }
  }

  @Override
  @Deprecated
  public void setBackgroundDrawable(Drawable paramDrawable)
  {
    // Only the drawable this view paints itself changes; super is not called, so the platform View
    // background stays as it was.
    if (this.background != paramDrawable)
    {
      this.background = paramDrawable;
      layoutDrawable();
      invalidate();
    }
  }

  public void setBaseVisibility(int paramInt)
  {
    this.visibility = paramInt;
    // In state 1 the view stays GONE, whatever base value is passed.
    super.setVisibility(this.state == 1 ? View.GONE : paramInt);
  }

  public void setNormalTextColor(int paramInt)
  {
    this.normalTextColor = paramInt;
    setTextColor(this.normalTextColor);
  }

  public void setPressedAlpha(int paramInt)
  {
    this.pressedAlpha = paramInt;
    // For example, opaque white with alpha 128 gives pressedColor 0x80FFFFFF.
    this.pressedColor = Color.argb(this.pressedAlpha, Color.red(this.normalTextColor), Color.green(this.normalTextColor), Color.blue(this.normalTextColor));
  }

  public boolean setViewState(int paramInt)
  {
    boolean bool = false;
    // Returns true only when the state changes. An unknown value runs no case but is still stored
    // and still returns true.
    if (paramInt != this.state)
    {
      switch (paramInt)
      {
      case 0:
        setClickable(true);
        setTextColor(this.normalTextColor);
        restoreDefault();
        applyVisibility(View.VISIBLE);
        break;
      case 1:
        applyVisibility(View.GONE);
        break;
      case 2:
        applyVisibility(View.VISIBLE);
        setClickable(false);
        // An alpha of 76 out of 255 is about 30 percent opacity, for both the text and the
        // background.
        setTextColor(Color.argb(76, Color.red(this.normalTextColor), Color.green(this.normalTextColor), Color.blue(this.normalTextColor)));
        setBackgroundAlpha(76);
        break;
      case 3:
        applyVisibility(View.VISIBLE);
        setClickable(true);
        setTextColor(COLOR_PRESSED);
        // Built once from the background in place at first use, then reused.
        if (this.pressedDrawable == null)
          this.pressedDrawable = createPressedDrawable();
        setBackgroundDrawable(this.pressedDrawable);
        break;
      default:
        break;
      }
      // Stored after the switch, so code called from inside a case still sees the previous state.
      this.state = paramInt;
      bool = true;
    }
    return bool;
  }

  public void setWidthWithPadding(int paramInt1, int paramInt2)
  {
    ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
    if (localLayoutParams != null)
      localLayoutParams.width = (paramInt1 + (getContentWidth() + paramInt2));
  }
}
