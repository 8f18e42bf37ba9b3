/*
 * Builds and drives the bottom control strip of a video player: a horizontal row with a play
 * button, two time labels around a seek bar, text buttons and image buttons, plus a second seek
 * bar, one dp1 high, laid over the top edge. Callers switch the layout with setUiMode (modes 9, 10
 * and 3) and switch between the seek-bar layout and the live layout with setDisplayMode (100 and
 * other values). They push data through updateProgress and updateFromState, which read the current
 * uiMode and displayMode. Child clicks go to the listener given to the constructor, while seek-bar
 * and slide-animation callbacks pass through this view to the listeners set by setSeekListener and
 * setAnimationListener. setFullScreen collapses the panel to a thin strip that shows only the top
 * bar.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.mtt.video.internal.player.ui.base.PlayerDrawables;
import com.tencent.mtt.video.internal.player.ui.base.StateImageButton;
import com.tencent.mtt.video.internal.player.ui.base.StatefulTextView;
import com.tencent.mtt.video.internal.player.ui.base.VideoSeekBar;
import com.tencent.mtt.video.internal.player.ui.base.ViewScaleCompat;
import com.tencent.mtt.video.internal.resource.VideoResources;
import com.tencent.tbs.common.stat.TBSStatManager;

import java.util.ArrayList;

public class VideoControllerBottomBar extends FrameLayout implements Animation.AnimationListener, VideoSeekBar.SeekBarListener {
  /**
   * The three panel heights that getHeightForMode picks from: heightSmall for mode 3, heightLarge
   * for mode 10 and heightNormal for every other mode.
   */
  private final int heightNormal = VideoResources.getDimen("video_dp_67");
  private final int heightSmall = VideoResources.getDimen("video_dp_57");
  private final int heightLarge = VideoResources.getDimen("video_dp_73");
  
  private final int seekBarSize = VideoResources.getDimen("video_dp_25");
  private final int dp1 = VideoResources.getDimen("video_dp_1");
  public final int thinSpacing = VideoResources.getDimen("video_dp_1_5");
  public final int spacing20 = VideoResources.getDimen("video_dp_20");
  public final int sidePadding = VideoResources.getDimen("video_dp_18");
  public final int padding15 = VideoResources.getDimen("video_dp_15");
  public final int iconPadding = sidePadding;
  public final int innerPadding = padding15;
  public final int buttonPadding = VideoResources.getDimen("video_dp_18");
  /**
   * Each offset is its height less half of the amount by which seekBarSize exceeds the thin track.
   * With heightNormal 134, seekBarSize 50 and thinSpacing 3 this is 134 - 47 / 2 = 134 - 23 = 111
   * in integer math.
   */
  private final int topOffsetNormal = heightNormal - (seekBarSize - thinSpacing) / 2;
  private final int topOffsetSmall = heightSmall - (seekBarSize - thinSpacing) / 2;
  private final int topOffsetLarge = heightLarge - (seekBarSize - thinSpacing) / 2;
  
  public final int textSpacing = VideoResources.getDimen("video_dp_16");
  public final int smallSpacing = VideoResources.getDimen("video_dp_8");
  public final int textSize = VideoResources.getDimen("video_dp_12");
  public final int textSizeCompact = VideoResources.getDimen("video_dp_12");
  public final int textSizeTiny = VideoResources.getDimen("video_dp_12");
  
  /**
   * The left label shows liveText when displayMode is not 100, and initViews keeps its measured
   * width in titleWidth for onMeasure.
   */
  private final String liveText = VideoResources.getString("video_livestreaming");
  /**
   * placeholderTime is the first text of both time labels, and its length of 5 is the starting
   * lastTimeLength.
   */
  private final String placeholderTime = "00:00";
  private int timeWidth = -1;
  
  public final int thumbPadding = VideoResources.getDimen("video_dp_8");
  private Drawable liteDrawable;
  private LayerDrawable seekBarDrawable;
  private LayerDrawable portraitSeekDrawable;
  private AnimationSet animationSet;
  int flag;
  LinearLayout bottomLayout;
  PlayPauseButton playButton;
  RotateButton rotateButton;
  FullScreenButton fullScreenButton;
  VideoSeekBar portraitSeekBar;
  VideoSeekBar landSeekBar;
  RelativeLayout centerContainer;
  MediaRecommendView titleView;
  TextView leftTimeView;
  TextView rightTimeView;
  Context context;
  private int hideMode;
  
  private View.OnClickListener clickListener;
  private ArrayList<View> buttons = new ArrayList<>();
  private VideoSeekBar.SeekBarListener seekListener;
  private Animation.AnimationListener animationListener;
  /**
   * uiMode starts at -1, which matches no mode, so the first setUiMode call always runs.
   */
  private int uiMode = -1;
  
  /**
   * seeking is 1 from onStartTrackingTouch until the end of onStopTrackingTouch and 0 otherwise.
   * While it is 1, updateProgress leaves the primary progress of both bars alone.
   */
  private int seeking = 0;
  /**
   * displayMode 100 is the seek-bar layout. setDisplayMode treats every other value as the live
   * layout, and onMeasure widens the left label only for 101.
   */
  private int displayMode = 100;
  /**
   * lastTimeLength is the length of the last left-label text. updateProgress resizes that label
   * only when the length changes, and -1 forces the next resize.
   */
  private int lastTimeLength;
  private int prevTimeLength;
  private int titleWidth;
  /**
   * When fullScreen is true it overrides every mode height in getHeightForMode.
   */
  private boolean fullScreen = false;
  
  /**
   * centerHidden decides whether initViews adds centerContainer to the row. It is read only there,
   * so changing it afterwards does not alter the layout.
   */
  private boolean centerHidden = true;
  private StatefulTextView speedButton = null;
  private StatefulTextView clarityButton = null;
  private StatefulTextView episodeButton = null;
  private StatefulTextView castButton = null;
  private View spacerView = null;

  public VideoControllerBottomBar(Context context, View.OnClickListener listener) {
    super(context);
    this.context = context;
    this.clickListener = listener;
    setClickable(true);
    initViews();
    // The thin bar is added after bottomLayout, so as the later child of this FrameLayout it draws
    // over the top edge of the row.
    addPortraitSeekBar();
  }

  /**
   * true paints a gradient built in code, running from the first color at the bottom to the last
   * color at the top. false uses the themed video_bar_bg drawable.
   */
  private void updateBackground(boolean paramBoolean) {
    if (paramBoolean) {
      GradientDrawable localGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { -16777216, -1124073472, 0 });
      bottomLayout.setBackgroundDrawable(localGradientDrawable);
    }
    else {
      bottomLayout.setBackgroundDrawable(VideoResources.getDrawable("video_bar_bg"));
    }
  }
  
  public void setFullScreen(boolean paramBoolean) {
    // This is set before getPanelHeight runs, because that method reads it.
    this.fullScreen = paramBoolean;
    ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
    // A view that has no layout params yet is not resized here.
    if (localLayoutParams != null) {
      localLayoutParams.height = getPanelHeight();
      setLayoutParams(localLayoutParams);
    }
    // Full screen shows the thin top bar but hides its thumb. Leaving full screen hides the whole
    // bar.
    portraitSeekBar.setVisibility(paramBoolean ? VISIBLE : GONE);
    portraitSeekBar.setThumbVisibility(paramBoolean ? GONE : VISIBLE);
  }
  
  
  public void setAnimationListener(Animation.AnimationListener paramAnimationListener)
  {
    animationListener = paramAnimationListener;
  }
  
  
  /**
   * Moves the bar down by (heightNormal - dp1) / heightNormal of its own height over 100 ms, so a
   * view that is heightNormal tall keeps only a dp1-high sliver in place. With heightNormal 134
   * and dp1 2 the end fraction is 132 / 134, about 0.985. No fill-after is set, so the offset
   * lasts only while the animation runs.
   */
  public void slideOut()
  {
    animationSet = new AnimationSet(true);
    // The Y values are fractions of this view's own height. This view listens and forwards the
    // callbacks to animationListener.
    animationSet.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, (heightNormal - dp1) / (float) heightNormal));
    animationSet.setDuration(100L);
    animationSet.setAnimationListener(this);
    startAnimation(animationSet);
  }
  
  
  /**
   * Runs the reverse of slideOut, from the same fraction back to 0 over the same duration. Each
   * call builds a new AnimationSet and replaces the stored one.
   */
  public void slideIn()
  {
    animationSet = new AnimationSet(true);
    animationSet.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, (heightNormal - dp1) / (float) heightNormal, Animation.RELATIVE_TO_SELF, 0.0F));
    animationSet.setDuration(100L);
    animationSet.setAnimationListener(this);
    startAnimation(animationSet);
  }
  
  /**
   * Adds an empty view with weight 1 that starts GONE. setDisplayMode shows it in the live layout,
   * where it takes the width that the hidden seek bar leaves.
   */
  private void addSpacer() {
    spacerView = new View(context);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
    localLayoutParams.weight = 1.0F;
    bottomLayout.addView(spacerView, localLayoutParams);
    spacerView.setVisibility(GONE);
  }
  
  /**
   * The seek bar in the row has weight 1 and zero width, so it takes whatever width the fixed-size
   * children leave between the two time labels. Its minimum and maximum progress heights are both
   * thinSpacing, so the track keeps one thickness.
   */
  private void addLandSeekBar() {
    landSeekBar = new VideoSeekBar(context);
    landSeekBar.setSeekBarListener(this);
    landSeekBar.setMinProgressHeight(thinSpacing);
    landSeekBar.setMaxProgressHeight(thinSpacing);
    landSeekBar.setClickable(true);
    // The max of 1000 sets the scale for PanelInfo.progress and total, so a value of 250 fills a
    // quarter of the track.
    landSeekBar.setMax(1000);
    landSeekBar.setId(1000);
    liteDrawable = PlayerDrawables.getStateDrawable("video_control_lite", "video_control_lite");
    seekBarDrawable = createSeekBarDrawable();
    landSeekBar.setThumb(liteDrawable);
    landSeekBar.setThumbOffset(thumbPadding);
    landSeekBar.setProgressDrawable(seekBarDrawable);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(0, VideoResources.getDimen("video_dp_27"));
    int i = VideoResources.getDimen("video_dp_4");
    landSeekBar.setPadding(i, 0, i, 0);
    localLayoutParams.weight = 1.0F;
    localLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    bottomLayout.addView(landSeekBar, localLayoutParams);
  }
  
  /**
   * Builds the thin bar across the top of this view, dp1 high and full width, with its own layer
   * drawable. It starts GONE, and only setFullScreen(true) shows it.
   */
  private void addPortraitSeekBar()
  {
    portraitSeekBar = new VideoSeekBar(context);
    portraitSeekBar.setSeekBarListener(this);
    portraitSeekBar.setMinProgressHeight(thinSpacing);
    portraitSeekBar.setMaxProgressHeight(thinSpacing);
    portraitSeekBar.setClickable(true);
    portraitSeekBar.setMax(1000);
    portraitSeekBar.setId(1000);
    liteDrawable = PlayerDrawables.getStateDrawable("video_control_lite", "video_control_lite");
    portraitSeekDrawable = createPortraitSeekDrawable();
    portraitSeekBar.setProgressDrawable(portraitSeekDrawable);
    int i = VideoResources.getDimen("video_dp_4");
    portraitSeekBar.setPadding(i, 0, i, 0);
    
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp1);
    localLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    addView(portraitSeekBar, localLayoutParams);
    portraitSeekBar.setVisibility(GONE);
  }
  
  /**
   * A horizontal LinearLayout places children in the order they are added, so this order is the
   * on-screen order from left to right. It runs: play button, left time, seek bar, right time, the
   * center area when allowed, the spacer, the speed, clarity, episode and cast text buttons, then
   * the full-screen and rotate buttons.
   */
  private void initViews() {
    bottomLayout = new LinearLayout(context);
    playButton = new PlayPauseButton(context);
    playButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    playButton.setId(34);
    playButton.setOnClickListener(this.clickListener);
    // The play button's width is its icon width plus sidePadding on each side. For example, a 48
    // icon with sidePadding 36 gives 120.
    int i = playButton.getIconWidth() + sidePadding * 2;
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(i, LinearLayout.LayoutParams.MATCH_PARENT);
    bottomLayout.addView(playButton, localLayoutParams);
    buttons.add(playButton);
    int j = VideoResources.getColor("video_topbar_text_title_normal");
    leftTimeView = new TextView(context);
    leftTimeView.setBackgroundColor(Color.TRANSPARENT);
    leftTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    leftTimeView.setTextColor(j);
    leftTimeView.setMinimumWidth(0);
    leftTimeView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    leftTimeView.setSingleLine();
    leftTimeView.setEllipsize(TextUtils.TruncateAt.END);
    leftTimeView.setText(placeholderTime);
    LinearLayout.LayoutParams leftTimeLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    leftTimeLp.setMargins(0, 0, VideoResources.getDimen("video_dp_4"), 0);
    bottomLayout.addView(leftTimeView, leftTimeLp);
    // These widths are measured with the left label's paint so they match the size that label
    // draws at. titleWidth later sizes the left label in the live layout.
    timeWidth = (int)leftTimeView.getPaint().measureText(placeholderTime);
    titleWidth = (int)leftTimeView.getPaint().measureText(liveText);
    lastTimeLength = placeholderTime.length();
    localLayoutParams = new LinearLayout.LayoutParams(VideoResources.getDimen("video_dp_40"), VideoResources.getDimen("video_dp_30"));
    localLayoutParams.gravity = Gravity.CENTER_VERTICAL;
    
    addLandSeekBar();
    
    rightTimeView = new TextView(context);
    rightTimeView.setBackgroundColor(Color.TRANSPARENT);
    rightTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    rightTimeView.setTextColor(j);
    rightTimeView.setMinimumWidth(0);
    rightTimeView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    rightTimeView.setSingleLine();
    rightTimeView.setEllipsize(TextUtils.TruncateAt.END);
    rightTimeView.setText(placeholderTime);
    LinearLayout.LayoutParams rightTimeLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    rightTimeLp.setMargins(VideoResources.getDimen("video_dp_4"), 0, 0, 0);
    bottomLayout.addView(rightTimeView, rightTimeLp);
    prevTimeLength = lastTimeLength;
    // centerContainer starts INVISIBLE and holds the title view. setUiMode shows it for modes 9
    // and 10.
    centerContainer = new RelativeLayout(context);
    centerContainer.setVisibility(INVISIBLE);
    LinearLayout.LayoutParams centerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    centerLp.gravity = Gravity.CENTER;
    centerLp.weight = 1.0F;
    if (!centerHidden) {
      bottomLayout.addView(centerContainer, centerLp);
    }
    this.titleView = new MediaRecommendView(context, false);
    this.titleView.setId(76);
    this.titleView.setPanelState(0);
    this.titleView.setOnClickListener(this.clickListener);
    // Inside the RelativeLayout, which centers the title, its side margins are video_dp_16 plus
    // video_dp_8.
    int titleSideMargin = VideoResources.getDimen("video_dp_16") + VideoResources.getDimen("video_dp_8");
    this.titleView.setPadding(0, VideoResources.getDimen("video_dp_16"), 0, VideoResources.getDimen("video_dp_16"));
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    localLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
    localLayoutParams1.leftMargin = titleSideMargin;
    localLayoutParams1.rightMargin = titleSideMargin;
    centerContainer.addView(this.titleView, localLayoutParams1);
    addSpacer();
    speedButton = new StatefulTextView(context);
    speedButton.setText(VideoResources.getString("video_speed_play"));
    speedButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (VideoResources.getDimen("video_dp_16")));
    speedButton.setGravity(Gravity.CENTER_VERTICAL);
    speedButton.setOnClickListener(this.clickListener);
    speedButton.setId(83);
    // The speed button starts GONE through its base visibility. setUiMode turns it on for modes 9
    // and 10 and off for mode 3.
    speedButton.setBaseVisibility(GONE);
    speedButton.setTextColor(VideoResources.getColor("video_seekbar_played"));
    
    LinearLayout.LayoutParams speedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    speedParams.gravity = Gravity.CENTER;
    speedParams.setMargins(VideoResources.getDimen("video_dp_30"), 0, 0, 0);
    bottomLayout.addView(speedButton, speedParams);

    // The next three buttons take speedParams' values but each gets its own copy. Clarity gets no
    // text here; setClarityState sets it later.
    clarityButton = addTextButton(context, 40, speedParams);
    episodeButton = addTextButton(context, 41, speedParams);
    episodeButton.setText(VideoResources.getString("video_episodes"));
    castButton = addTextButton(context, 43, speedParams);
    castButton.setText(VideoResources.getString("video_cast"));
    
    fullScreenButton = new FullScreenButton(context);
    fullScreenButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    fullScreenButton.setIconResource("video_small_tofullscreen");
    fullScreenButton.setId(45);
    fullScreenButton.setOnClickListener(this.clickListener);
    int rightWidth = fullScreenButton.getIconWidth() + sidePadding * 2;
    RelativeLayout.LayoutParams fullScreenRparams = new RelativeLayout.LayoutParams(rightWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
    fullScreenRparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    bottomLayout.addView(fullScreenButton, fullScreenRparams);
    buttons.add(fullScreenButton);
    
    rotateButton = new RotateButton(context);
    rotateButton.setOnClickListener(this.clickListener);
    rotateButton.setId(59);
    // The rotate button reserves padding15 on each side, not sidePadding.
    RelativeLayout.LayoutParams rotateRParams = new RelativeLayout.LayoutParams(rotateButton.getIconWidth() + padding15 * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
    rotateRParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    bottomLayout.addView(rotateButton, rotateRParams);
    buttons.add(rotateButton);
    int j1 = iconPadding - sidePadding;
    updateBackground(true);
    // This right padding is only the starting value; setUiMode replaces it per mode.
    bottomLayout.setPadding(0, 0, spacing20, 0);
    // The row starts heightNormal tall at the top-left. setUiMode changes this height and top
    // margin for modes 10 and 3.
    FrameLayout.LayoutParams localLayoutParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightNormal);
    localLayoutParams3.gravity = Gravity.LEFT | Gravity.TOP;
    addView(bottomLayout, localLayoutParams3);
  }
  
  
  public void setSpeedText(String paramString)
  {
    // An empty or null string restores the default label and color. Otherwise the value gets an
    // "X" suffix, so "1.5" shows as "1.5X", and the highlight color is one of two resources,
    // picked by the AppInstallUtils check on this context.
    if (TextUtils.isEmpty(paramString)) {
      speedButton.setText(VideoResources.getString("video_speed_play"));
      speedButton.setNormalTextColor(VideoResources.getColor("video_seekbar_played"));
    }
    else {
      speedButton.setText(paramString + "X");
      
      int color = 0;
      if (AppInstallUtils.isWeChat(context))
        color = VideoResources.getColor("video_menu_item_selected_color_WinXin");
      else {
        color = VideoResources.getColor("video_menu_item_selected_color");
      }
      
      speedButton.setNormalTextColor(color);
    }
  }
  
  /**
   * Stores the whole Bundle as the title view's tag but shows only its "title" string. The minimum
   * width is set to the measured tip text, so the wrap-content size never drops below the text.
   */
  public void setTitle(Bundle param) {
    titleView.setTag(param);
    titleView.setTipText(param.getString("title"));
    titleView.setMinimumWidth(titleView.getTipTextWidth());
  }
  
  
  /**
   * Built once and cached: three layers holding the background, cached and played colors, stacked
   * bottom to top. Each color sits in a ClipDrawable, which shows only the share of its width
   * given by its level out of 10000. The background is set to 10000 so it always fills the track,
   * while the other two keep their starting level here.
   */
  private LayerDrawable createSeekBarDrawable() {
    if (seekBarDrawable == null) {
      int i = VideoResources.getColor("video_seekbar_bg");
      int k = VideoResources.getColor("video_seekbar_cache");
      int m = VideoResources.getColor("video_seekbar_played");
      ClipDrawable localClipDrawable2 = new ClipDrawable(new ColorDrawable(i), 3, 1);
      ClipDrawable localClipDrawable3 = new ClipDrawable(new ColorDrawable(k), 3, 1);
      ClipDrawable localClipDrawable4 = new ClipDrawable(new ColorDrawable(m), 3, 1);
      Drawable[] localClipDrawable5 = new Drawable[] { localClipDrawable2, localClipDrawable3, localClipDrawable4 };
      localClipDrawable2.setLevel(10000);
      seekBarDrawable = new LayerDrawable(localClipDrawable5);
      seekBarDrawable.setId(0, 16908288);
      seekBarDrawable.setId(1, 16908303);
      seekBarDrawable.setId(2, 16908301);
    }
    return seekBarDrawable;
  }
  
  /**
   * Same layers as createSeekBarDrawable, but a separate instance cached in portraitSeekDrawable.
   * A drawable keeps its own level and bounds, so if both bars shared one instance, each bar's
   * progress would overwrite the other's.
   */
  private LayerDrawable createPortraitSeekDrawable() {
    if (portraitSeekDrawable == null) {
      int i = VideoResources.getColor("video_seekbar_bg");
      int k = VideoResources.getColor("video_seekbar_cache");
      int m = VideoResources.getColor("video_seekbar_played");
      ClipDrawable localClipDrawable2 = new ClipDrawable(new ColorDrawable(i), 3, 1);
      ClipDrawable localClipDrawable3 = new ClipDrawable(new ColorDrawable(k), 3, 1);
      ClipDrawable localClipDrawable4 = new ClipDrawable(new ColorDrawable(m), 3, 1);
      Drawable[] localClipDrawable5 = new Drawable[] { localClipDrawable2, localClipDrawable3, localClipDrawable4 };
      localClipDrawable2.setLevel(10000);
      portraitSeekDrawable = new LayerDrawable(localClipDrawable5);
      portraitSeekDrawable.setId(0, 16908288);
      portraitSeekDrawable.setId(1, 16908303);
      portraitSeekDrawable.setId(2, 16908301);
    }
    return portraitSeekDrawable;
  }
  
  /**
   * Only forwards the event. With no seek listener set, the event is dropped.
   */
  @Override
  public void onProgressChanged(VideoSeekBar paramVideoSeekBar, int paramInt, boolean paramBoolean) {
    if (seekListener != null) {
      seekListener.onProgressChanged(paramVideoSeekBar, paramInt, paramBoolean);
    }
  }
  
  @Override
  public void onStartTrackingTouch(VideoSeekBar paramVideoSeekBar) {
    // The flag is raised before forwarding, so any updateProgress call made while the listener
    // handles the start already skips the bar.
    seeking = 1;
    if (seekListener != null) {
      seekListener.onStartTrackingTouch(paramVideoSeekBar);
    }
  }
  
  @Override
  public void onStopTrackingTouch(VideoSeekBar paramVideoSeekBar) {
    if (seekListener != null) {
      seekListener.onStopTrackingTouch(paramVideoSeekBar);
    }
    
    // The flag is cleared only after forwarding, so any updateProgress call made while the
    // listener handles the release still leaves the dragged position in place.
    seeking = 0;
  }
  
  /**
   * slideIn and slideOut register this view as their listener, so all three animation callbacks
   * reach the caller's animationListener through here when one is set.
   */
  @Override
  public void onAnimationEnd(Animation animation) {
    if (animationListener != null) {
      animationListener.onAnimationEnd(animation);
    }
  }
  @Override
  public void onAnimationRepeat(Animation animation) {
    if (this.animationListener != null) {
      this.animationListener.onAnimationRepeat(animation);
    }
  }
  @Override
  public void onAnimationStart(Animation animation) {
    if (this.animationListener != null) {
      this.animationListener.onAnimationStart(animation);
    }
  }
  
  /**
   * Pushes a PanelSettings snapshot to the controls that the current uiMode shows. Modes 9 and 10
   * update the same controls and differ only in the statistics key, 102 or 104. Each such call
   * with enabled 0 sends one event, so repeated calls send repeated events. Mode 3 updates only
   * the play button, seek bar and full-screen button, and any other mode ignores the call.
   */
  public void updateFromState(PanelSettings paramPanelSettings) {
    if (this.uiMode == 9) {
      // The fields go to controls as paired here, for example duration to the play button, whose
      // setState reacts to 1000 and 1001.
      this.playButton.setState(paramPanelSettings.duration);
      this.landSeekBar.setViewState(paramPanelSettings.mode);
      this.rotateButton.setState(paramPanelSettings.pictureMode);
      this.titleView.setPanelState(paramPanelSettings.ratio);
      this.fullScreenButton.setState(paramPanelSettings.index);
      this.speedButton.setViewState(paramPanelSettings.enabled);
      setAbilityStates(paramPanelSettings);
      if (paramPanelSettings.enabled == 0) {
        TBSStatManager.getInstance().userBehaviorStatistics("BZNT101" + StatUtils.getStatKey(102));
      }
    }
    else if (this.uiMode == 10) {
      this.playButton.setState(paramPanelSettings.duration);
      this.landSeekBar.setViewState(paramPanelSettings.mode);
      this.rotateButton.setState(paramPanelSettings.pictureMode);
      this.titleView.setPanelState(paramPanelSettings.ratio);
      this.fullScreenButton.setState(paramPanelSettings.index);
      this.speedButton.setViewState(paramPanelSettings.enabled);
      setAbilityStates(paramPanelSettings);
      if (paramPanelSettings.enabled == 0) {
        TBSStatManager.getInstance().userBehaviorStatistics("BZNT101" + StatUtils.getStatKey(104));
      }
    }
    else if (this.uiMode == 3) {
      this.playButton.setState(paramPanelSettings.duration);
      this.landSeekBar.setViewState(paramPanelSettings.mode);
      
      this.fullScreenButton.setState(paramPanelSettings.index);
    }
  }
  
  /** A text button after the speed button, hidden until its state shows it. */
  private StatefulTextView addTextButton(Context context, int id, LinearLayout.LayoutParams params) {
    StatefulTextView button = new StatefulTextView(context);
    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (VideoResources.getDimen("video_dp_16")));
    button.setGravity(Gravity.CENTER_VERTICAL);
    button.setOnClickListener(this.clickListener);
    button.setId(id);
    button.setViewState(1);
    button.setTextColor(VideoResources.getColor("video_seekbar_played"));
    // A copy of the shared params, so each button owns its own width, height and margins.
    bottomLayout.addView(button, new LinearLayout.LayoutParams(params));
    return button;
  }

  /** The text buttons: episodes (key 41) and casting (castStatus), 0 shown, 1 hidden; clarity (key 40). */
  private void setAbilityStates(PanelSettings settings) {
    this.episodeButton.setViewState(settings.brightness);
    this.castButton.setViewState(settings.castStatus);
    setClarityState(settings.volume);
  }

  /**
   * The clarity button's status (key 40): 1 hidden, 2 dimmed for a single clarity, 3 while its
   * list is open, and 11 + n showing the current clarity n of video_hd_items_list.
   */
  private void setClarityState(int status) {
    // Values from 11 up pick a label and also reset the state to 0. For example, 13 shows entry 2
    // of video_hd_items_list and sets view state 0.
    if (status >= 11) {
      this.clarityButton.setText(VideoResources.getStringArray("video_hd_items_list")[status - 11]);
      status = 0;
    }
    this.clarityButton.setViewState(status);
  }

  /**
   * Sets the base visibility of the clarity, episode and cast buttons together. setUiMode passes
   * VISIBLE for modes 9 and 10 and GONE for mode 3.
   */
  private void setAbilityVisibility(int visibility) {
    this.clarityButton.setBaseVisibility(visibility);
    this.episodeButton.setBaseVisibility(visibility);
    this.castButton.setBaseVisibility(visibility);
  }

  /**
   * Re-lays out the bar only when the mode differs from the current one. Each branch edits the
   * existing layout params in place, and the requestLayout after the branches applies those edits.
   * A value other than 9, 10 or 3 still becomes uiMode, and getHeightForMode then gives it
   * heightNormal.
   */
  public void setUiMode(int paramInt) {
    if (this.uiMode != paramInt) {
      LogUtils.d("VideoMediaControllerBottomBar", "setUIBaseMode " + paramInt);
      if (paramInt == 9) {
        ViewScaleCompat.setScaleX(this.playButton, 1.0F);
        ViewScaleCompat.setScaleY(this.playButton, 1.0F);
        this.fullScreenButton.setMode(paramInt);
        // visibilityForMode turns it into GONE when hideMode is 1.
        int i = visibilityForMode(VISIBLE);
        this.rotateButton.setVisibilityState(i);
        this.centerContainer.setVisibility(VISIBLE);
        this.playButton.setExtraWidth(sidePadding, sidePadding);
        this.rotateButton.setExtraWidth(sidePadding, sidePadding);
        this.leftTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // In mode 9 the row is heightNormal tall at the very top, filling the whole panel.
        FrameLayout.LayoutParams localLayoutParams1 = (FrameLayout.LayoutParams)this.bottomLayout.getLayoutParams();
        if (localLayoutParams1 != null) {
          localLayoutParams1.height = this.heightNormal;
          localLayoutParams1.topMargin = 0;
        }
        ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
        if (localLayoutParams != null) {
          localLayoutParams.height = getHeightForMode(paramInt);
        }
        this.speedButton.setBaseVisibility(VISIBLE);
        setAbilityVisibility(VISIBLE);
        // When the rotate button is not visible, the row gets video_dp_12 more right padding.
        int j = spacing20;
        if (i != VISIBLE) {
          j += VideoResources.getDimen("video_dp_12");
        }
        
        this.bottomLayout.setPadding(0, 0, j, 0);
        this.bottomLayout.setVisibility(VISIBLE);
        // Of the three mode branches, only mode 9 sets the seek bar's visibility, taking it from
        // displayMode.
        if (this.displayMode == 100) {
          this.landSeekBar.setVisibility(VISIBLE);
        }
        else {
          this.landSeekBar.setVisibility(GONE);
        }
      }
      else if (paramInt == 10) {
        ViewScaleCompat.setScaleX(this.playButton, 1.0F);
        ViewScaleCompat.setScaleY(this.playButton, 1.0F);
        this.fullScreenButton.setMode(paramInt);
        // 0 equals VISIBLE, so this is the same request mode 9 makes.
        int i = visibilityForMode(0);
        this.rotateButton.setVisibilityState(i);
        
        this.titleView.setVisibility(GONE);
        this.centerContainer.setVisibility(VISIBLE);
        this.playButton.setExtraWidth(VideoResources.getDimen("video_dp_14"), VideoResources.getDimen("video_dp_8"));
        this.speedButton.setBaseVisibility(VISIBLE);
        setAbilityVisibility(VISIBLE);
        this.rotateButton.setExtraWidth(padding15, padding15);
        // Mode 10 always resets the rotate button to its 10001 icon.
        this.rotateButton.setState(10001);
        LinearLayout.LayoutParams localLayoutParams2 = (LinearLayout.LayoutParams)this.leftTimeView.getLayoutParams();
        if (localLayoutParams2 != null) {
          localLayoutParams2.setMargins(0, 0, VideoResources.getDimen("video_dp_4"), 0);
        }
        LinearLayout.LayoutParams localLayoutParams3 = (LinearLayout.LayoutParams)this.rightTimeView.getLayoutParams();
        if (localLayoutParams2 != null) {
          localLayoutParams3.setMargins(VideoResources.getDimen("video_dp_4"), 0, 0, 0);
        }
        this.leftTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeCompact);
        FrameLayout.LayoutParams localLayoutParams4 = (FrameLayout.LayoutParams)this.bottomLayout.getLayoutParams();
        if (localLayoutParams4 != null) {
          // The row is topOffsetLarge tall at the top while the panel is heightLarge, so the
          // difference stays below the row. With heightLarge 146, seekBarSize 50 and thinSpacing
          // 3, the row is 123 and the gap below it is 23.
          localLayoutParams4.height = this.topOffsetLarge;
          localLayoutParams4.topMargin = 0;
        }
        ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
        if (localLayoutParams != null) {
          localLayoutParams.height = getHeightForMode(paramInt);
        }
        int j = spacing20;
        // In this mode the extra padding for a hidden rotate button is video_dp_10 instead of
        // video_dp_12.
        if (i != VISIBLE) {
          j += VideoResources.getDimen("video_dp_10");
        }
        this.bottomLayout.setPadding(0, 0, j, 0);
      }
      else if (paramInt == 3) {
        // Mode 3 shrinks the play button to 0.85 of its size and hides the rotate, title, speed
        // and ability buttons.
        ViewScaleCompat.setScaleX(this.playButton, 0.85F);
        ViewScaleCompat.setScaleY(this.playButton, 0.85F);
        this.fullScreenButton.setMode(paramInt);
        this.fullScreenButton.setVisibilityState(VISIBLE);
        this.rotateButton.setVisibilityState(GONE);
        this.titleView.setVisibility(GONE);
        this.centerContainer.setVisibility(INVISIBLE);
        this.leftTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeTiny);
        this.speedButton.setBaseVisibility(GONE);
        setAbilityVisibility(GONE);
        FrameLayout.LayoutParams localLayoutParams1 = (FrameLayout.LayoutParams)this.bottomLayout.getLayoutParams();
        if (localLayoutParams1 != null) {
          // The row's height plus its top margin equals heightSmall, so the row sits against the
          // bottom and leaves the top free. With heightSmall 114, seekBarSize 50 and thinSpacing
          // 3, that is a top margin of 23 and a row of 91.
          localLayoutParams1.height = this.topOffsetSmall;
          localLayoutParams1.topMargin = (this.heightSmall - this.topOffsetSmall);
        }
        ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
        if (localLayoutParams != null) {
          localLayoutParams.height = getHeightForMode(paramInt);
        }
        // buttonPadding and sidePadding read the same dimen, so the side padding here is 0 and
        // only thinSpacing is added at the top.
        int j = this.buttonPadding - this.sidePadding;
        this.bottomLayout.setPadding(j, thinSpacing, j, 0);
      }
      // The params above were changed in place without setLayoutParams, and this request makes the
      // parent measure them again.
      requestLayout();
      invalidate();
      // uiMode is written even for values that no branch handles.
      this.uiMode = paramInt;
    }
  }
  
  /**
   * Acts only in the seek-bar layout, where displayMode is 100. PanelInfo.progress is the played
   * value and total is the secondary value, both on the 0 to 1000 scale. title becomes the left
   * label and subtitle the right label.
   */
  public void updateProgress(PanelInfo paramPanelInfo)
  {
    if (displayMode == 100) {
      int j;
      if ((uiMode == 9) || (uiMode == 10)) {
        j = 1;
      } else {
        j = 0;
      }
      // Skipped while the user is dragging, so the player's progress does not pull the bar away
      // from the dragged position.
      if (seeking == 0) {
        landSeekBar.setProgress(paramPanelInfo.progress);
        portraitSeekBar.setProgress(paramPanelInfo.progress);
      }
      String str = paramPanelInfo.title;
      if (j != 0) {
        landSeekBar.setSecondaryProgress(paramPanelInfo.total);
        portraitSeekBar.setSecondaryProgress(paramPanelInfo.total);
        // In modes 9 and 10 the left label's width is refit only when the text length changes, not
        // on every tick.
        if (lastTimeLength != str.length()) {
          ViewGroup.LayoutParams localLayoutParams = leftTimeView.getLayoutParams();
          if (localLayoutParams != null) {
            // A time of 5 or 6 characters is sized by measuring the fixed sample "88:88", so the
            // width stays put as digits change. Any other length uses the measured text plus 6.
            // For example, going from "59:59" to "1:00:00" changes the length from 5 to 7, so the
            // width becomes measureText("1:00:00") + 6.
            if ((placeholderTime.length() == str.length()) || ("00:00 ".length() == str.length())) {
              localLayoutParams.width = Math.round(leftTimeView.getPaint().measureText("88:88"));
            } else {
              localLayoutParams.width = Math.round(leftTimeView.getPaint().measureText(str) + 6.0F);
            }
            leftTimeView.setLayoutParams(localLayoutParams);
          }
        }
        // Recorded only in modes 9 and 10, so a length change made in another mode still triggers
        // a resize at the next update in these modes.
        lastTimeLength = str.length();
      }
      landSeekBar.setSecondaryProgress(paramPanelInfo.total);
      portraitSeekBar.setSecondaryProgress(paramPanelInfo.total);
      leftTimeView.setText(str);
      rightTimeView.setText(paramPanelInfo.subtitle);
    }
  }
  
  /**
   * setFullScreen writes this height into the layout params.
   */
  public int getPanelHeight() {
    return getHeightForMode(this.uiMode);
  }
  
  /**
   * Covers every value, including the unset -1, which gets heightNormal. fullScreen overrides all
   * of them with (dp1 + thinSpacing) / 2; for example, dp1 2 and thinSpacing 3 give 5 / 2 = 2 in
   * integer math.
   */
  private int getHeightForMode(int paramInt) {
    int i = this.heightNormal;
    if (paramInt == 3) {
      i = this.heightSmall;
    } else if (paramInt == 10) {
      i = this.heightLarge;
    }
    if (fullScreen) {
      return (dp1 + thinSpacing) / 2;
    }
    return i;
  }
  
  /**
   * Always topOffsetNormal, whatever the current mode.
   */
  public int getTopOffset() {
    return topOffsetNormal;
  }
  
  public void setSeekListener(VideoSeekBar.SeekBarListener paramSeekBarListener)
  {
    this.seekListener = paramSeekBarListener;
  }
  
  /**
   * Only the top of the returned rect is non-zero: the parent's height less topOffsetNormal, for
   * example 1920 - 111 = 1809. Without a parent the height is taken as Integer.MAX_VALUE, and
   * subtracting a positive offset from it cannot overflow.
   */
  public Rect getOffsetRect() {
    ViewParent localViewParent = getParent();
    View localView = localViewParent != null ? (View)localViewParent : null;
    Rect localRect = new Rect(0, 0, 0, 0);
    int i = Integer.MAX_VALUE;
    if (localView != null) {
      i = localView.getHeight();
    }
    localRect.top = (i - topOffsetNormal);
    return localRect;
  }
  
  // Always consumes the touch so it does not reach the views behind the bar.
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    super.dispatchTouchEvent(event);
    return true;
  }
  
  /**
   * Switching to 100 shows the seek bar and the right label and hides the spacer. Any other value
   * shows the spacer in the seek bar's place, hides the right label and puts liveText in the left
   * label. The else belongs to the inner if, so nothing changes when the mode is the same, but
   * displayMode is written either way.
   */
  public void setDisplayMode(int paramInt) {
    if (displayMode != paramInt)
      if (paramInt == 100) {
        landSeekBar.setVisibility(VISIBLE);
        // Cleared so the live text does not linger until the next progress update writes a time.
        leftTimeView.setText("");
        // Forces the next progress update to recompute the label width set for the live text.
        lastTimeLength = -1;
        rightTimeView.setVisibility(VISIBLE);
        spacerView.setVisibility(GONE);
      }
      else {
        spacerView.setVisibility(VISIBLE);
        landSeekBar.setVisibility(GONE);
        leftTimeView.setText(liveText);
        rightTimeView.setVisibility(GONE);
      }
    displayMode = paramInt;
  }
  
  /**
   * In mode 101, before measuring, the left label's width is set to the live text's width plus
   * textSpacing, for example 80 + 32 = 112. This replaces any width that updateProgress gave it.
   */
  @Override
  protected void onMeasure(int paramInt1, int paramInt2) {
    if (displayMode == 101) {
      int i = titleWidth + textSpacing;
      ViewGroup.LayoutParams localLayoutParams = this.leftTimeView.getLayoutParams();
      if (localLayoutParams != null) {
        localLayoutParams.width = i;
      }
    }
    try {
      super.onMeasure(paramInt1, paramInt2);
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  int visibilityForMode(int paramInt) {
    // hideMode 1 forces GONE. Any other hideMode passes the requested visibility through.
    if (this.hideMode == 1) {
      return GONE;
    }
    return paramInt;
  }
  
  /**
   * Takes effect at the next setUiMode that changes the mode, since in this class only setUiMode
   * reads it, through visibilityForMode.
   */
  public void setHideMode(int paramInt) {
    this.hideMode = paramInt;
  }
  
  /**
   * Only detaches the title view's listener, and does nothing when titleView is null.
   */
  public void refreshTitleView() {
    if (this.titleView != null) {
      this.titleView.unregisterListener();
    }
  }
  
  /**
   * An image button with two icons: state 1001 shows the pause icon and 1000 the play icon, each
   * loaded once and cached. Both states make the button opaque, clickable and visible and set
   * normalIcon to the shown icon. Any other new state skips the icon change but still reaches the
   * base setState, and a repeated state returns false without doing anything.
   */
  private class PlayPauseButton extends StateImageButton {
    private Drawable pauseDrawable = null;
    private Drawable playDrawable = null;
    
    public PlayPauseButton(Context paramContext) {
      super(paramContext);
      // Starts with the play icon before any state is set.
      setIconResource("video_play_wide");
    }
    
    @Override
    public boolean setState(int paramInt) {
      if (paramInt != this.state)
      {
        switch (paramInt)
        {
        case 1001: 
          if (this.pauseDrawable == null) {
            this.pauseDrawable = VideoResources.getDrawable("video_pause_wide");
          }
          setAlpha(255);
          setImageDrawable(this.pauseDrawable);
          this.normalIcon = this.pauseDrawable;
          setClickable(true);
          setVisibilityInternal(View.VISIBLE);
          break;
        case 1000: 
          if (this.playDrawable == null) {
            this.playDrawable = VideoResources.getDrawable("video_play_wide");
          }
          this.normalIcon = this.playDrawable;
          setAlpha(255);
          setImageDrawable(this.playDrawable);
          setClickable(true);
          setVisibilityInternal(View.VISIBLE);
        }
        return super.setState(paramInt);
      }
      return false;
    }
  }
  
  /**
   * Follows the same pattern as PlayPauseButton, with 10001 for the portrait icon and 10000 for
   * the land icon. The constructor sets 10001, so the button starts with the portrait icon.
   */
  private class RotateButton extends StateImageButton {
    private Drawable landDrawable = null;
    private Drawable portraitDrawable = null;
    
    public RotateButton(Context paramContext) {
      super(paramContext);
      setState(10001);
    }
    
    @Override
    public boolean setState(int paramInt) {
      if (paramInt != this.state)
      {
        switch (paramInt)
        {
        
        case 10001: 
          if (this.portraitDrawable == null) {
            this.portraitDrawable = VideoResources.getDrawable("video_rotate_protrait_btn_fg");
          }
          this.normalIcon = this.portraitDrawable;
          setAlpha(255);
          setImageDrawable(this.portraitDrawable);
          setClickable(true);
          setVisibilityInternal(View.VISIBLE);
          break;
        case 10000: 
          if (this.landDrawable == null) {
            this.landDrawable = VideoResources.getDrawable("video_rotate_land_btn_fg");
          }
          setAlpha(255);
          setImageDrawable(this.landDrawable);
          this.normalIcon = this.landDrawable;
          setClickable(true);
          setVisibilityInternal(View.VISIBLE);
        }
        return super.setState(paramInt);
      }
      return false;
    }
  }
  
  /**
   * Picks its icon from the panel mode: modes 9 and 10 show the exit icon and any other mode shows
   * the enter icon. mode starts at 0, so a first setMode(0) changes nothing and keeps the icon
   * that initViews set.
   */
  private static class FullScreenButton extends StateImageButton {
    private int mode = 0;
    
    public FullScreenButton(Context paramContext) {
      super(paramContext);
    }
    
    public void setMode(int paramInt) {
      if (this.mode != paramInt) {
        this.mode = paramInt;
        if ((this.mode == 10) || (this.mode == 9)) {
          setIconResource("video_exit_full_screen");
        }
        else {
          setIconResource("video_small_tofullscreen");
        }
      }
    }
  }
}
