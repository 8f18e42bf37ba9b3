/*
 * Builds a transparent failure panel: an icon, a hidden second icon under it, and one row of four
 * single-line texts chained left to right, with the second and fourth texts wired to the caller's
 * click listener. The constructor builds every view first and then applies the status through
 * setProgress. setInfo replaces the four strings and hides the empty ones. setPanelState picks an
 * icon scale and a text size and margin for each mode through setIconScale and setTextStyle, which
 * edit the existing layout params in place.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tencent.mtt.video.internal.resource.VideoResources;

public class LoadFailedPanel extends AbstractPanel {
	
  /**
   * Base gap between the fail icon and the icon below it; setIconScale multiplies it by the scale.
   */
  public final int iconTopMargin = VideoResources.getDimen("video_dp_7");
  ImageView failIcon;
  ImageView retryIcon;
  RelativeLayout contentLayout;
  TextView mainText;
  TextView retryText;
  TextView endText;
  TextView extraText;
  /**
   * Intrinsic size of the failure drawable, or 0 when the drawable is missing; setIconScale always
   * scales from these cached values.
   */
  private int iconWidth = 0;
  private int iconHeight = 0;
  private int retryIconWidth = 0;
  private int retryIconHeight = 0;
  /**
   * Starts at 14, so a constructor call with status 14 skips the body of setProgress and keeps the
   * icon set in buildViews.
   */
  private int state = 14;
  private Context context;

  public LoadFailedPanel(Context context, View.OnClickListener listener, int status) {
    super(context);
    this.clickListener = listener;
    this.context = context;
    // The views must exist before setProgress, because setProgress writes to failIcon and
    // retryIcon.
    initLayout();
    setProgress(status);
  }

  public void initLayout() {
    setBackgroundColor(Color.TRANSPARENT);
    setId(23);
    buildViews();
  }

  private void buildViews() {
    contentLayout = new RelativeLayout(this.context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    this.contentLayout.setLayoutParams(params);
    this.contentLayout.setBackgroundColor(Color.TRANSPARENT);
    // The child ids are anchors for the RelativeLayout rules below: 12 is the fail icon, 56 the
    // second icon, and 13 to 16 the texts in row order. Renumbering one of them without its rules
    // breaks the chain.
    this.contentLayout.setId(11);

    addView(this.contentLayout);

	Drawable failedStatus = VideoResources.getDrawable("video_load_so_fialed");
    this.failIcon = new ImageView(this.context);
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    this.failIcon.setId(12);
    this.failIcon.setLayoutParams(params);
    this.failIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    this.failIcon.setImageDrawable(failedStatus);

    this.contentLayout.addView(this.failIcon);
    // A missing drawable gives 0 here, so setIconScale would then size the icon 0 by 0.
    this.iconWidth = (failedStatus != null ? failedStatus.getIntrinsicWidth() : 0);
    this.iconHeight = (failedStatus != null ? failedStatus.getIntrinsicHeight() : 0);

    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    // Sits under the fail icon (id 12), spaced by iconTopMargin.
    params.addRule(RelativeLayout.BELOW, 12);
    params.topMargin = this.iconTopMargin;

    this.retryIcon = new ImageView(this.context);
    this.retryIcon.setBackgroundColor(Color.TRANSPARENT);
    this.retryIcon.setId(56);
    this.retryIcon.setLayoutParams(params);
    this.retryIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	// Hidden from the start; setProgress(14) hides it again.
	this.retryIcon.setVisibility(View.GONE);
    
    this.contentLayout.addView(retryIcon);
    this.iconWidth = (failedStatus != null ? failedStatus.getIntrinsicWidth() : 0);
    this.iconHeight = (failedStatus != null ? failedStatus.getIntrinsicHeight() : 0);
    
    int margin = VideoResources.getDimen("video_dp_12");
    
    this.mainText = new TextView(this.context);
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.topMargin = margin;
    // The row starts below id 56 and has no horizontal rule, so mainText sits at the left edge of
    // contentLayout.
    params.addRule(RelativeLayout.BELOW, 56);
    
    this.mainText.setLayoutParams(params);
    this.mainText.setGravity(Gravity.CENTER);
    this.mainText.setBackgroundColor(Color.TRANSPARENT);
	this.mainText.setText(VideoResources.getString("video_download_so_failed_text"));
    this.mainText.setSingleLine(true);
    this.mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
    this.mainText.setTextColor(this.textColor);
    this.mainText.setId(13);
    this.contentLayout.addView(this.mainText);

    this.retryText = new TextView(this.context);
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.BELOW, 56);
    // Each text is RIGHT_OF the one before it (14 after 13, 15 after 14, 16 after 15), which keeps
    // the four on one line.
    params.addRule(RelativeLayout.RIGHT_OF, 13);
    params.topMargin = margin;
    params.leftMargin = VideoResources.getDimen("video_dp_2");
    this.retryText.setLayoutParams(params);
    this.retryText.setGravity(Gravity.CENTER_VERTICAL);
    this.retryText.setBackgroundColor(Color.TRANSPARENT);
	this.retryText.setText(VideoResources.getString("video_download_so_failed_retry"));
    this.retryText.setSingleLine(true);
    this.retryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
    this.retryText.setTextColor(VideoResources.getColor("video_loading_error_tips_second_text_normal"));
    this.retryText.setId(14);
    this.retryText.setFocusable(true);
    // retryText and extraText share one listener, which can tell them apart by id 14 or 16.
    this.retryText.setOnClickListener(this.clickListener);
    this.contentLayout.addView(this.retryText);

    this.endText = new TextView(this.context);
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.BELOW, 56);
    params.addRule(RelativeLayout.RIGHT_OF, 14);
    params.topMargin = margin;
    params.leftMargin = VideoResources.getDimen("video_dp_2");
    this.endText.setLayoutParams(params);
    this.endText.setBackgroundColor(Color.TRANSPARENT);
	this.endText.setText(VideoResources.getString("video_download_so_failed_end"));
    this.endText.setSingleLine(true);
    this.endText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
    this.endText.setTextColor(this.textColor);
    this.endText.setId(15);
    this.contentLayout.addView(this.endText);

    this.extraText = new TextView(this.context);
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.BELOW, 56);
    params.addRule(RelativeLayout.RIGHT_OF, 15);
    params.topMargin = margin;
    params.leftMargin = VideoResources.getDimen("video_dp_2");
    this.extraText.setLayoutParams(params);
    this.extraText.setBackgroundColor(Color.TRANSPARENT);
	this.extraText.setText(VideoResources.getString("video_download_so_failed_end"));
    this.extraText.setSingleLine(true);
    this.extraText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
    this.extraText.setTextColor(VideoResources.getColor("video_loading_text_normal"));
    this.extraText.setId(16);
    this.extraText.setOnClickListener(this.clickListener);
    this.contentLayout.addView(this.extraText);
  }

  @Override
  public void setProgress(int status) {
    // Acts only when the status changes. Status 14 reloads the failure icon, hides the second icon
    // and refreshes the cached size. Any other status is only recorded.
    if (status != this.state) {
      if (status == 14) {
		Drawable failedStatus = VideoResources.getDrawable("video_load_so_fialed");
        this.failIcon.setImageDrawable(failedStatus);
		
		this.retryIcon.setVisibility(View.GONE);
		
        this.iconWidth = (failedStatus != null ? failedStatus.getIntrinsicWidth() : 0);
        this.iconHeight = (failedStatus != null ? failedStatus.getIntrinsicHeight() : 0);
      }
      this.state = status; } 
  }

  @Override
  public int getPanelWidth() { return -2; }

  @Override
  public int getPanelHeight()
  {
    return -2;
  }

  @Override
  public void setTitle(String title) {
  }

  @Override
  public void setInfo(String mainText, String retryText, String endText, String extraText) {
    this.mainText.setText(mainText);
    this.retryText.setText(retryText);
    this.endText.setText(endText);
    this.extraText.setText(extraText);
    // A null or empty string hides its text. For example, setInfo("Failed", "", "", "") leaves
    // only mainText visible.
    this.mainText.setVisibility(TextUtils.isEmpty(mainText) ? View.GONE : View.VISIBLE);
    this.retryText.setVisibility(TextUtils.isEmpty(retryText) ? View.GONE : View.VISIBLE);
    this.endText.setVisibility(TextUtils.isEmpty(endText) ? View.GONE : View.VISIBLE);
    this.extraText.setVisibility(TextUtils.isEmpty(extraText) ? View.GONE : View.VISIBLE);
  }

  public void setIconScale(float scale) {
    // Scales from the cached intrinsic size and not from the current params, so calls don't
    // compound. A 100x80 icon at 0.8 becomes 80x64, and a later call at 1.0 restores 100x80.
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.failIcon.getLayoutParams();
    if (lp != null) {
      lp.width = ((int)(this.iconWidth * scale));
      lp.height = ((int)(this.iconHeight * scale));
    }

    lp = (RelativeLayout.LayoutParams)this.retryIcon.getLayoutParams();
    if (lp != null) {
      // The gap above the second icon scales too, truncated to int; a 21 px margin at 0.8 gives
      // 16.8, stored as 16.
      lp.topMargin = ((int)(this.iconTopMargin * scale));
      lp.width = ((int)(this.retryIconWidth * scale));
      lp.height = ((int)(this.retryIconHeight * scale));
    }
  }

  /**
   * textSize is in pixels. The same top margin goes to all four texts so the row stays
   * aligned.
   */
  public void setTextStyle(int textSize, int topMargin) {
    this.mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.mainText.getLayoutParams();
    if (lp != null) {
      lp.topMargin = topMargin;
    }

    this.retryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    lp = (RelativeLayout.LayoutParams)this.retryText.getLayoutParams();
    if (lp != null) {
      lp.topMargin = topMargin;
    }

    this.endText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    lp = (RelativeLayout.LayoutParams)this.endText.getLayoutParams();
    if (lp != null) {
      lp.topMargin = topMargin;
    }

    this.extraText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    lp = (RelativeLayout.LayoutParams)this.extraText.getLayoutParams();
    if (lp != null)
      lp.topMargin = topMargin;
  }

  @Override
  public void setDisplayMode(int progress)
  {
  }

  @Override
  public void setPanelState(int mode) {
    // Modes 6, 9 and 10 use full size with the normal margin, mode 1 shrinks, and mode 3 keeps
    // full size with the small margin. Any other mode leaves the current sizes unchanged.
    switch (mode) {
    case 6:
    case 9:
    case 10:
      setIconScale(1.0F);
      setTextStyle(this.titleTextSize, this.margin);
      break;
    case 1:
      // The 0.8 icon goes with the subtitle text size and the tiny margin.
      setIconScale(0.8F);
      setTextStyle(this.subtitleTextSize, this.tinyMargin);
      break;
    case 3:
      setIconScale(1.0F);
      setTextStyle(this.titleTextSize, this.smallMargin);
      break;
    }
  }

  @Override
  public void onPlayerStateChanged(int state)
  {
  }
}
