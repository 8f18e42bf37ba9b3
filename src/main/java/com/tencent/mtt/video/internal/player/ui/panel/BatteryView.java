/*
 * Draws a status strip with a clock string centered in the view, a battery outline at the right
 * edge with a fill bar sized to the charge level, and an optional icon just left of the battery.
 * Setters store new values, recompute positions through layoutTimeText and layoutIcons, and
 * request a redraw; onDraw only paints from the stored coordinates and bounds. Both layout helpers
 * read viewWidth and viewHeight, which stay -1 until the first onLayout with a changed size, so
 * positions computed before then are replaced at that point.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.mtt.video.internal.resource.VideoResources;

public class BatteryView extends View {
    Drawable borderDrawable;
    public int batteryX;
    public int batteryY;
    public boolean charging;
    Drawable chargingDrawable;
    Paint measurePaint;
    public String timeText;
    public int timeX;
    public int timeY;
    private Drawable batteryDrawable;
    /**
     * Gap between the battery and the right edge, and again between the extra icon and the
     * battery.
     */
    private final int endMargin;
    private final int fillColor;
    /**
     * Distance from batteryX to the fill bar's left edge; the bar always ends at the icon width
     * minus nubWidth, so a smaller offset means a longer fill.
     */
    private int fillOffset;
    private final int fillPaddingV;
    private final Paint.FontMetricsInt fontMetrics;
    private final int nubWidth;
    private Paint textPaint;
    private final int timeTextColor;
    private final int timeTextSize;
    private int viewHeight;
    private int viewWidth;
    public Drawable extraIcon;
    public int extraX;
    public int extraY;

    public BatteryView(Context context) {
        super(context);
        this.timeTextSize = VideoResources.getDimension("video_dp_11");
        this.timeTextColor = VideoResources.getColor("video_battery_color");
        this.timeText = "00:00";
        this.timeX = 0;
        this.timeY = 0;
        this.extraIcon = null;
        this.extraX = 0;
        this.extraY = 0;
        this.endMargin = VideoResources.getDimension("video_dp_14");
        this.batteryDrawable = null;
        this.charging = false;
        this.batteryX = 0;
        this.batteryY = 0;
        this.fillOffset = VideoResources.getDimension("video_dp_4");
        this.nubWidth = VideoResources.getDimension("video_dp_3");
        this.fillPaddingV = VideoResources.getDimension("video_dp_2");
        this.fillColor = VideoResources.getColor("video_battery_color");
        this.fontMetrics = new Paint.FontMetricsInt();
        this.textPaint = new Paint();
        this.measurePaint = new Paint();
        // -1 marks a size not yet known; onLayout replaces both.
        this.viewWidth = -1;
        this.viewHeight = -1;
        this.chargingDrawable = null;
        this.borderDrawable = null;
        setBackgroundColor(Color.parseColor("#cc000000"));
        if (this.borderDrawable == null) {
            this.borderDrawable = VideoResources.getDrawable("video_battery_border");
        }
        // Starts with the not-charging look; setBatteryLevel swaps to the charging drawable only
        // when the charging flag flips.
        this.batteryDrawable = this.borderDrawable;
    }

    public void setTimeText(String txt) {
        // Unchanged text skips both layout and redraw. invalidate must run on the UI thread,
        // unlike the postInvalidate used by the other setters.
        if (this.timeText.equals(txt)) {
            return;
        }
        this.timeText = txt;
        layoutTimeText();
        invalidate();
    }

    public void setExtraIcon(Drawable drawable) {
        // Compared by reference, so passing the same Drawable again does nothing.
        if (drawable != this.extraIcon) {
            this.extraIcon = drawable;
            layoutIcons();
            postInvalidate();
        }
    }

    public void setBatteryLevel(int percentage, boolean isCharging) {
        boolean reLayout;
        Drawable newBg;
        // Clamps to 0..100, e.g. -5 becomes 0 and 130 becomes 100.
        int level = Math.min(Math.max(0, percentage), 100);
        // Uses the drawable in place before any swap below. With icon width 40, nubWidth 3,
        // video_dp_7 at 7 and level 50: 40 - 3 - (int)(33 * 0.5) = 37 - 16 = 21, so the bar spans
        // x 21..37 of the icon; at level 0 the offset is 37 and the bar is empty.
        this.fillOffset = (this.batteryDrawable.getIntrinsicWidth() - this.nubWidth) - ((int) (((float) (this.batteryDrawable.getIntrinsicWidth() - VideoResources.getDimension("video_dp_7"))) * (((float) level) / 100.0f)));
        if (level == 100) {
            this.fillOffset = VideoResources.getDimension("video_dp_4");
        }
        reLayout = false;
        // Each drawable is fetched on first need and cached; relayout runs only when the drawable
        // object really changes, since a new one may have other intrinsic sizes.
        if (this.charging != isCharging) {
            if (isCharging) {
                if (this.chargingDrawable == null) {
                    this.chargingDrawable = VideoResources.getDrawable("video_battery_bg_charging");
                }
                newBg = this.chargingDrawable;
            } else {
                if (this.borderDrawable == null) {
                    this.borderDrawable = VideoResources.getDrawable("video_battery_border");
                }
                newBg = this.borderDrawable;
            }
            reLayout = newBg != this.batteryDrawable;
            this.batteryDrawable = newBg;
            this.charging = isCharging;
        }
        if (reLayout) {
            layoutIcons();
        }
        postInvalidate();
    }

    @Override // android.view.View
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Positions are recomputed here only when the size changed; in between, the setters keep
        // them current.
        if (changed) {
            this.viewWidth = right - left;
            this.viewHeight = bottom - top;
            layoutTimeText();
            layoutIcons();
        }
    }

    private void layoutTimeText() {
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize((float) this.timeTextSize);
        this.textPaint.setColor(this.timeTextColor);
        // Centers the text: e.g. width 400 and text width 40 give timeX 180. timeY is the top of
        // the text box, not the baseline.
        this.timeX = (this.viewWidth - ((int) this.textPaint.measureText(this.timeText))) / 2;
        this.timeY = (this.viewHeight - getTextHeight(this.timeTextSize)) / 2;
    }

    private void layoutIcons() {
        // width taken at the right edge by the battery icon
        int batteryAreaWidth = 0;
        if (this.batteryDrawable != null) {
            int batIconWidth = this.batteryDrawable.getIntrinsicWidth();
            int batIconHeight = this.batteryDrawable.getIntrinsicHeight();
            this.batteryX = (this.viewWidth - batIconWidth) - this.endMargin;
            this.batteryY = (this.viewHeight - batIconHeight) / 2;
            this.batteryDrawable.setBounds(this.batteryX, this.batteryY, this.batteryX + batIconWidth, this.batteryY + batIconHeight);
            batteryAreaWidth = this.viewWidth - this.batteryX;
        }
        if (this.extraIcon != null) {
            int extraIconWidth = this.extraIcon.getIntrinsicWidth();
            int extraIconHeight = this.extraIcon.getIntrinsicHeight();
            // The extra icon sits left of the battery area with one more endMargin: with viewWidth
            // 400, battery width 40 and endMargin 14, batteryX is 346 and batteryAreaWidth 54, so
            // an icon 20 wide lands at 400 - 54 - 20 - 14 = 312.
            this.extraX = (this.viewWidth - batteryAreaWidth) - extraIconWidth;
            this.extraX -= this.endMargin;
            this.extraY = (this.viewHeight - extraIconHeight) / 2;
            this.extraIcon.setBounds(this.extraX, this.extraY, this.extraX + extraIconWidth, this.extraY + extraIconHeight);
        }
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.getFontMetricsInt(this.fontMetrics);
        this.textPaint.setColor(this.timeTextColor);
        // timeY marks the text's top; subtracting the negative ascent moves down to the baseline
        // that drawText needs.
        canvas.drawText(this.timeText, (float) this.timeX, ((float) this.timeY) - this.textPaint.ascent(), this.textPaint);
        this.textPaint.setAntiAlias(false);
        if (this.extraIcon != null) {
            this.extraIcon.draw(canvas);
        }
        if (this.batteryDrawable != null) {
            this.batteryDrawable.draw(canvas);
            // The fill bar is drawn only when not charging; the charging drawable is shown alone.
            if (!this.charging) {
                this.textPaint.setColor(this.fillColor);
                canvas.drawRect((float) (this.batteryX + this.fillOffset), (float) (this.batteryY + this.fillPaddingV), (float) ((this.batteryX + this.batteryDrawable.getIntrinsicWidth()) - this.nubWidth), (float) ((this.batteryY + this.batteryDrawable.getIntrinsicHeight()) - this.fillPaddingV), this.textPaint);
            }
        }
    }

    public int getTextHeight(int textSize) {
        this.measurePaint.setTextSize((float) textSize);
        this.measurePaint.getFontMetricsInt(this.fontMetrics);
        this.measurePaint.setAntiAlias(true);
        // Ascent is negative, so descent - ascent is the full line height, rounded up.
        return (int) Math.ceil((double) this.fontMetrics.descent - this.fontMetrics.ascent);
    }
}
