/*
 * Draws a loading indicator on the canvas by hand: a rotating spinner bitmap, then an optional
 * overlay and icon, in status 11 a background with a percentage centred on the spinner, and a
 * centred subtitle below. Each onDraw advances the angle and posts a delayed message to a
 * main-looper handler that invalidates again, so the spin keeps going while spinning is set.
 * setProgress and setPanelState choose the bitmaps and scale, call recalcSizes, and write
 * getPanelWidth and getPanelHeight into the layout params. setTitle and setDisplayMode build the
 * subtitle, and in status 12 a non-empty percentage is appended to the title. onLayout recomputes
 * startY so the whole stack is centred vertically.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import com.tencent.mtt.video.internal.player.ui.base.TextMeasurer;
import com.tencent.mtt.video.internal.resource.VideoResources;

public class LoadingPanel extends AbstractPanel
{
  private static final int DEFAULT_ICON_GAP = VideoResources.getDimen("video_dp_7");
  /**
   * Scratch metrics shared by all instances; each use refills them with getFontMetricsInt before
   * reading.
   */
  private static Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

  private Bitmap overlayBitmap;
  private Bitmap spinnerBitmap;
  private Bitmap backgroundBitmap;
  private Bitmap iconBitmap;
  private String titleText;
  private String subText;
  private int percentTextHeight;
  private int subTextWidth;
  private int percentTextWidth;
  private int subTextSize;
  private int percentTextSize;
  /**
   * Starts at -1 so the first setProgress call always takes effect.
   */
  private int state = -1;
  private int loadingHeight = 0;
  private int loadingWidth = 0;
  private int iconHeight = 0;
  private int iconWidth = 0;
  private int bgWidth = 0;
  private int bgHeight = 0;
  private boolean spinning = false;
  /**
   * Spinner rotation in degrees, kept in 0 to 359 by drawFrame.
   */
  private float angle = 0;
  protected int percentColor = -1;
  protected int subTextColor = this.textColor;
  private String percentText;
  private int gap = 0;
  private int iconGap = 0;

  /**
   * Built on the main looper, so its invalidate calls run on the UI thread.
   */
  private InvalidateHandler handler = new InvalidateHandler(Looper.getMainLooper());
  /**
   * Top y of the drawn stack, set by centerVertically on each layout.
   */
  private int startY = 0;
  private Paint paint = new Paint();
  private Rect rect = new Rect();
  private float scale = 1.0F;
  private TextMeasurer textMeasurer;
  /**
   * Starts at -1 so the first setPanelState call always applies a mode.
   */
  private int mode = -1;
  StringBuilder textBuilder = new StringBuilder();

  Context context;

  public LoadingPanel(Context context, int status)
  {
    super(context);
    setBackgroundColor(Color.TRANSPARENT);
    this.context = context;
    setId(22);
    // resetProgress starts the spin at angle 0 and invalidates, so drawing begins as soon as the
    // view is shown.
    initDefaults();
    setProgress(status);
  }

  public void initDefaults() {
    this.subTextSize = this.titleTextSize;
    this.percentTextSize = VideoResources.getDimen("video_dp_15");
    this.gap = this.margin;
    this.iconGap = DEFAULT_ICON_GAP;
    loadSpinner();
    resetProgress();
  }

  public void startSpin(float startAngle) {
    this.spinning = true;
    this.angle = startAngle;
    invalidate();
  }

  public void resetProgress() {
    startSpin(0.0F);
  }

  @Override
  public void setDisplayMode(int percent) {
    // A negative percent clears the text; 45 becomes "45%".
    if (percent >= 0)
      this.percentText = (percent + "%");
    else {
      this.percentText = "";
    }

    // In status 12 the percentage joins the subtitle, so title "Loading" with 45 gives "Loading
    // 45%". Otherwise the percentage is measured here for centring on the spinner in drawContent.
    if ((this.state == 12) && (!TextUtils.isEmpty(this.percentText))) {
      this.textBuilder.setLength(0);
      this.textBuilder.append(this.titleText).append(" ").append(this.percentText);
      setSubText(this.textBuilder.toString());
    } else {
      if (this.textMeasurer == null) {
        this.textMeasurer = new TextMeasurer(this.paint);
      }
      this.textMeasurer.setTextSize(this.percentTextSize);
      this.percentTextWidth = ((int)this.textMeasurer.measureText(this.percentText));
      this.percentTextHeight = measureTextHeight(this.percentTextSize);
    }
  }

  @Override
  public int getPanelWidth()
  {
    int width = 0;
    if (this.spinnerBitmap != null) {
      width = this.loadingWidth;
      if (this.iconBitmap != null) {
        width = Math.max(width, this.iconWidth);
      }
    }

    // The width is never less than the width of fifteen copies of one wide CJK character at the
    // subtitle size. With a 60 px spinner and a 180 px reserve the result is 180.
    return Math.max(width, measureText("国国国国国国国国国国国国国国国", this.subTextSize));
  }

  @Override
  public int getPanelHeight() {
    // Height counts only when a spinner bitmap exists. With spinner 60, icon 20, iconGap 7, gap 12
    // and text height 16 it gives 60 + 20 + 7 + 12 + 16 = 115; with no spinner it is 0, even when
    // there is subtitle text.
    int height = 0;
    if (this.spinnerBitmap != null) {
      height = this.loadingHeight;
      if (this.iconBitmap != null) {
        height += this.iconHeight + this.iconGap;
      }
    }
    if (height != 0) {
      height += this.gap + measureTextHeight(this.subTextSize);
    }
    return height;
  }

  public void centerVertically() {
    // Integer halving: a 300 px view with a 115 px panel gives startY 92. A view shorter than the
    // panel gives a negative start.
    this.startY = ((getHeight() - getPanelHeight()) / 2);
  }

  private void drawFrame(Canvas canvas) {
    drawContent(canvas);
    if (this.spinning) {
      // advance the spinner and schedule the next redraw
      this.angle += 8;
      // 8 degrees per frame; 356 + 8 = 364 wraps to 4.
      this.angle %= 360;
      // Removing pending messages first keeps at most one redraw queued, so repeated draws do not
      // stack up timers.
      this.handler.removeMessages(0);
      this.handler.sendEmptyMessageDelayed(0, 10L);
    }
  }

  private void drawContent(Canvas canvas) {
    int top = this.startY;
    if (this.spinnerBitmap != null) {
      this.paint.setColor(Color.WHITE);
      this.paint.setAlpha(255);
      int left = (getWidth() - this.loadingWidth) / 2;
      // save and restore limit the rotation to the spinner; the overlay below is drawn upright in
      // the same rectangle.
      canvas.save();
      canvas.rotate(this.angle, left + this.loadingWidth / 2, top + this.loadingHeight / 2);
      drawBitmap(canvas, this.paint, left, top, this.loadingWidth, this.loadingHeight, this.spinnerBitmap, true);

      canvas.restore();
      if (this.overlayBitmap != null) {
        drawBitmap(canvas, this.paint, left, top, this.loadingWidth, this.loadingHeight, this.overlayBitmap, true);
      }

      // top now runs down the stack; the icon and subtitle offsets build on it.
      top += this.loadingHeight;

      if (this.iconBitmap != null) {
        top += this.iconGap;
        int iconLeft = (getWidth() - this.iconWidth) / 2;
        drawBitmap(canvas, this.paint, iconLeft, top, this.iconWidth, this.iconHeight, this.iconBitmap, true);
        top += this.iconHeight;
      }

      // In status 11 the percentage is centred on the spinner box: with a 60 px spinner and 30 px
      // of text the x offset is 15. It is drawn even when there is no background bitmap.
      if ((this.state == 11) && (!TextUtils.isEmpty(this.percentText))) {
        this.paint.setColor(this.percentColor);
        this.paint.setTextSize(this.percentTextSize);
        if (this.backgroundBitmap != null) {
          int bgLeft = (getWidth() - this.loadingWidth) / 2;
          // The background shares the spinner's left edge and top but uses its own scaled size.
          drawBitmap(canvas, this.paint, bgLeft, this.startY, this.bgWidth, this.bgHeight, this.backgroundBitmap, true);
        }

        // the percentage is centered on the spinner
        drawText(canvas, this.paint, left + (this.loadingWidth - this.percentTextWidth) / 2,
            this.startY + (this.loadingHeight - this.percentTextHeight) / 2, this.percentText);
      }
    }

    // A null subtitle draws nothing and adds no gap.
    if (this.subText != null) {
      top += this.gap;
      this.paint.setColor(this.subTextColor);
      this.paint.setTextSize(this.subTextSize);

      // Centred on the cached subTextWidth that setSubText computed.
      int left = (getWidth() - this.subTextWidth) / 2;
      drawText(canvas, this.paint, left, top, this.subText);
    }
  }

  public void drawBitmap(Canvas canvas, Paint paint, int x, int y, int w, int h, Bitmap bmp, boolean filter)
  {
    // Null or recycled bitmaps are skipped silently.
    if ((bmp == null) || (bmp.isRecycled())) {
      return;
    }
    this.rect.set(x, y, x + w, y + h);
    // The whole bitmap is stretched into the rectangle. Filtering is turned off again afterwards
    // so the shared paint does not carry it into the next draw.
    if (filter) {
      paint.setFilterBitmap(true);
      canvas.drawBitmap(bmp, null, this.rect, paint);
      paint.setFilterBitmap(false);
    } else {
      canvas.drawBitmap(bmp, null, this.rect, paint);
    }
  }

  public void drawText(Canvas canvas, Paint paint, float x, float y, String str) {
    paint.setAntiAlias(true);
    paint.setTextAlign(Paint.Align.LEFT);
    paint.setStyle(Paint.Style.FILL);
    paint.getFontMetricsInt(fontMetrics);
    // y is the top of the text; ascent is negative, so subtracting it moves the baseline down by
    // the ascent height.
    canvas.drawText(str, x, y - paint.ascent(), paint);
    paint.setAntiAlias(false);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    super.onLayout(changed, l, t, r, b);
    // Recentres after every layout, so a size change moves the stack.
    centerVertically();
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    drawFrame(canvas);
  }

  public void recalcSizes() {
    // Scaled sizes of the loaded bitmaps, 0 for missing ones. A 75 px spinner at scale 0.8 gives
    // 60.
    this.loadingWidth = (this.spinnerBitmap != null ? (int)(this.spinnerBitmap.getWidth() * this.scale) : 0);
    this.loadingHeight = (this.spinnerBitmap != null ? (int)(this.spinnerBitmap.getHeight() * this.scale) : 0);
    this.iconWidth = (this.iconBitmap != null ? (int)(this.iconBitmap.getWidth() * this.scale) : 0);
    this.iconHeight = (this.iconBitmap != null ? (int)(this.iconBitmap.getHeight() * this.scale) : 0);
    this.bgWidth = (this.backgroundBitmap != null ? (int)(this.backgroundBitmap.getWidth() * this.scale) : 0);
    this.bgHeight = (this.backgroundBitmap != null ? (int)(this.backgroundBitmap.getHeight() * this.scale) : 0);
    this.iconGap = ((int)(DEFAULT_ICON_GAP * this.scale));
  }

  @Override
  public void setProgress(int status) {
    // Status 11 reloads the spinner, loads the background, and drops the icon and overlay. Other
    // statuses only drop the background. Either way the sizes are recomputed and pushed to the
    // layout params when the panel has any.
    if (status != this.state) {
      if (status == 11) {
        loadSpinner();
        this.backgroundBitmap = VideoResources.getBitmap("video_loading_bkg_normal");
        this.iconBitmap = (this.overlayBitmap = null);
        recalcSizes();
      } else {
        this.backgroundBitmap = null;
        recalcSizes();
      }

      // getLayoutParams is null until the view gets params, for example inside the constructor, so
      // only the state is recorded then.
      ViewGroup.LayoutParams lp = getLayoutParams();
      if (lp != null) {
        lp.width = getPanelWidth();
        lp.height = getPanelHeight();
        setLayoutParams(lp);
      }
      this.state = status;
    } 
  }

  @Override
  public void setTitle(String title) {
    this.titleText = title;
    String subTitle;
    // Same rule as setDisplayMode: in status 12 a non-empty percentage is appended to the title.
    if ((this.state == 12) && (!TextUtils.isEmpty(this.percentText)))
    {
      this.textBuilder.setLength(0);
      this.textBuilder.append(this.titleText).append(" ").append(this.percentText);

      subTitle = this.textBuilder.toString();
    }
    else {
      subTitle = this.titleText;
    }
    setSubText(subTitle);
  }

  private void setSubText(String subTitle) {
    ViewGroup.LayoutParams lp = getLayoutParams();
    if (lp != null) {
      boolean emptyText = TextUtils.isEmpty(this.subText);
      // True only when the subtitle switches between empty and non-empty, for example from "" to
      // "Buffering"; only then is the height recomputed.
      boolean titleChanged = emptyText ^ TextUtils.isEmpty(subTitle);

      if (titleChanged) {
        lp.height = getPanelHeight();
      }

      int subTitleWidth = measureText(subTitle, this.subTextSize);
      // Width only grows to fit a longer subtitle and never shrinks. A WRAP_CONTENT width (-2) is
      // below any measured width, so it gets replaced.
      boolean widthChanged = lp.width < subTitleWidth;
      if (widthChanged) {
        lp.width = subTitleWidth;
      }
      // setLayoutParams runs only when something changed, which avoids a needless relayout.
      if ((widthChanged) || (titleChanged)) {
        setLayoutParams(lp);
      }
    }
    this.subText = subTitle;
    // The cached width is refreshed only for non-null text; a null subtitle keeps the old width
    // but is not drawn.
    if (this.subText != null) {
      if (this.textMeasurer == null) {
        this.textMeasurer = new TextMeasurer(this.paint);
      }
      this.textMeasurer.setTextSize(this.subTextSize);
      this.subTextWidth = ((int)this.textMeasurer.measureText(this.subText));
    }
  }

  /**
   * Sets the shared paint to the given size and measures through the lazily built TextMeasurer
   * that wraps this paint. Anti-aliasing is turned back off before returning.
   */
  private int measureText(String text, int textSize) {
    this.paint.setTextSize(textSize);
    this.paint.setAntiAlias(true);
    this.paint.setTextAlign(Paint.Align.LEFT);
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.getFontMetricsInt(fontMetrics);
    if (this.textMeasurer == null) {
      this.textMeasurer = new TextMeasurer(this.paint);
    }
    int width = (int)this.textMeasurer.measureText(text);
    this.paint.setAntiAlias(false);
    return width;
  }

  private int measureTextHeight(int textSize) {
    this.paint.setTextSize(textSize);
    this.paint.getFontMetricsInt(fontMetrics);
    this.paint.setAntiAlias(true);

    // Line height is descent minus ascent; with ascent -14 and descent 4 it is 18.
    return (int)Math.ceil(fontMetrics.descent - fontMetrics.ascent);
  }

  @Override
  public void setInfo(String mainText, String retryText, String endText, String extraText)
  {
  }

  @Override
  public void setPanelState(int mode) {
    if (this.mode == mode) {
      return;
    }
    this.mode = mode;

    // The spinner bitmap is reloaded on every mode change, before sizes are recomputed.
    loadSpinner();
    switch (mode) {
    case 6:
    case 9:
      this.scale = 1.0F;
      this.subTextSize = this.titleTextSize;
      this.gap = this.margin;
      recalcSizes();
      break;
    case 1:
      this.scale = 0.8F;
      this.subTextSize = this.titleTextSize;
      this.gap = this.tinyMargin;
      recalcSizes();
      break;
    // Mode 3 falls through into default and then breaks; any mode not listed changes no sizes.
    case 3:
      this.scale = 1.0F;
      this.subTextSize = this.titleTextSize;
      this.gap = this.smallMargin;
      recalcSizes();
    default:
      break;
    case 10:
      this.scale = 1.0F;
      this.subTextSize = this.titleTextSize;
      this.gap = this.margin;
      recalcSizes();
    }

    // The params are edited in place here without a setLayoutParams call.
    ViewGroup.LayoutParams lp = getLayoutParams();
    if (lp != null) {
      lp.width = getPanelWidth();
      lp.height = getPanelHeight();
    }
  }

  @Override
  public void onPlayerStateChanged(int state)
  {
  }

  public void loadSpinner()
  {
    this.spinnerBitmap = VideoResources.getBitmap("video_loading_fg_normal");
  }

  class InvalidateHandler extends Handler {
    public InvalidateHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      // Every message, whatever its code, triggers a redraw, and the redraw advances the spinner.
      LoadingPanel.this.invalidate();
    }
  }
}
