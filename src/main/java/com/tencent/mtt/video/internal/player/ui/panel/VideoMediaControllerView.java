/*
 * Builds and drives a video player's control overlay as a FrameLayout. setUiMode detaches every
 * child and re-adds the bars, buttons and panels for the chosen mode, keeping the loading panel
 * and caller-registered panel views in their stacking order. A visibility state machine
 * (setVisibilityState, the slide animations and onAnimationEnd) moves the controls between shown,
 * hidden and animating states, and a separate lock state hides the top bar and side buttons.
 * Playback, progress and loading updates reach the child bars only in the modes that create them,
 * and seek, click, touch and key events are forwarded to listeners stored here. Focus is requested
 * in panel modes and requested again through a posted runnable when it is lost.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.video.internal.player.ui.ControlPanelHost;
import com.tencent.mtt.video.internal.player.ui.PanelController;
import com.tencent.mtt.video.internal.player.ui.base.IconLabelView;
import com.tencent.mtt.video.internal.player.ui.base.StateImageButton;
import com.tencent.mtt.video.internal.player.ui.base.StatefulTextView;
import com.tencent.mtt.video.internal.player.ui.base.VideoSeekBar;
import com.tencent.mtt.video.internal.resource.VideoResources;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;
import com.tencent.tbs.common.stat.TBSStatManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class VideoMediaControllerView extends FrameLayout implements View.OnClickListener, Animation.AnimationListener, VideoSeekBar.SeekBarListener, ControlPanelHost, PanelController
{
  /**
   * Pixel sizes resolved once, when the class loads, from the video resources. The 32/44 and
   * 120/159 pairs select compact or regular sizing for the unlock button and the side button
   * column.
   */
  public static final int DP44_SIZE = VideoResources.getDimen("video_dp_44");
  public static final int DP32_SIZE = VideoResources.getDimen("video_dp_32");
  public static final int DP159_SIZE = VideoResources.getDimen("video_dp_159");
  public static final int DP120_SIZE = VideoResources.getDimen("video_dp_120");
  public static final int DP64_SIZE = VideoResources.getDimen("video_dp_64");
  public static final int DP20_SIZE = VideoResources.getDimen("video_dp_20");
  public static final int DP6_SIZE = VideoResources.getDimen("video_dp_6");
  public static final int DP8_SIZE = VideoResources.getDimen("video_dp_8");
  public static final int barBackgroundA = VideoResources.getColor("video_bar_bg");
  public static final int barBackgroundB = VideoResources.getColor("video_bar_bg");
  public static final int barBackgroundC = VideoResources.getColor("video_bar_bg");
  public static boolean sDebugFlag = false;
  /**
   * Half the sum of two resource dimensions, with integer division: for 27 and 4 pixels it is 15.
   * layoutDownloadView subtracts it from the progress bar height when placing the download strip.
   */
  public static final int centerOffset = (VideoResources.getDimen("video_dp_27") + VideoResources.getDimen("video_dp_1_5")) / 2;
  /**
   * Time of the last click on the top bar, used only to measure the gap between successive clicks
   * in onClick.
   */
  long lastClickTime = 0L;
  /**
   * Slide animations for the top bar and the progress bar, rebuilt on every slide in or out.
   */
  AnimationSet upAnimation;
  AnimationSet downAnimation;
  protected Context context;
  /**
   * Set by onDestroyView. The focus restore path checks it so that no focus is requested after
   * teardown.
   */
  boolean destroyed;
  LinearLayout rightButtonsLayout;
  /**
   * Bar built by showBottomView. It is placed along the top edge and receives the titles, battery
   * level and time updates.
   */
  TopBarPanel bottomView;
  /**
   * Bottom-aligned bar holding the seek bar. ensureProgressView creates it lazily and wires this
   * view in as its seek and animation listener.
   */
  VideoControllerBottomBar progressView;
  IconLabelView unlockButton;
  StatefulTextView switchWindowLabel;
  StateImageButton smallCloseButton;
  StateImageButton smallFullscreenButton;
  StateImageButton zoomHint;
  MediaRecommendView bubbleView;
  VideoBottomDownloadView downloadView;
  IconLabelView fullscreenDownloadButton;
  IconLabelView switchWindowButton;
  PanelInfo progressStatus;
  /**
   * Last loading percent and tip text pushed to the loading panel, so that onLoadingStatusChanged
   * only pushes values that changed.
   */
  LoadingInfo lastLoadingInfo;
  /**
   * Current center panel (loading, load-failed or play button), chosen by setLoadingMode. It is
   * kept at child index 0 so every other control draws above it.
   */
  AbstractPanel loadingView;
  private ControllerListener controllerListener;
  /**
   * Cached so that a top bar created later by showBottomView can be given titles set earlier.
   */
  private String title;
  private String subtitle;
  private VideoSeekBar.SeekBarListener seekBarListener;
  private View.OnClickListener clickListener;
  private View.OnTouchListener touchListener;
  private View.OnTouchListener rawTouchListener;
  private View.OnKeyListener keyListener;
  /**
   * Current layout mode. Modes 3, 9 and 10 have a progress bar; 9 and 10 also have the top bar,
   * unlock button, side buttons and download strip; mode 1 has the small-window buttons.
   */
  private int uiMode;
  /**
   * Controls visibility: -1 initial, 0 shown, 1 hidden, 2 sliding in, 3 sliding out, 4 and 5 the
   * fade transitions. setVisibilityState defines the allowed moves.
   */
  private int visibilityState;
  /**
   * 0 means unlocked and 1 means locked; isLocked tests for 1.
   */
  private int lockState;
  /**
   * Last display mode accepted by setLoadingMode. It is -1 before the first call, so any first
   * mode is applied.
   */
  private int loadingMode;
  private int loadingBackgroundMode;
  private BubbleListener bubbleListener;
  Handler handler = null;
  /**
   * Views added through addPanelView, kept so setUiMode can re-attach them after clearing all
   * children. Linked sets keep insertion order and ignore duplicates.
   */
  Set<View> topPanelViews = new LinkedHashSet<>();
  Set<View> bottomPanelViews = new LinkedHashSet<>();
  /**
   * Mirrors the last focus setting so that setFocusEnabled only acts on changes.
   */
  boolean focusEnabled = false;
  /**
   * Passed to the progress bar's setHideMode. It stays -1 until setSeekBarMargin is called.
   */
  private int seekBarMargin;
  private boolean bubbleAllowed;
  /**
   * Holds 0 or 3 only, as the setters enforce; 3 enables the recommendation bubble.
   */
  private int topBubbleStyle;
  private int bottomBubbleStyle;
  private boolean unusedFlag;
  /**
   * When true, setProgressVisibility forces the progress bar to GONE whatever state is requested.
   */
  private boolean hiddenFlag;

  public VideoMediaControllerView(Context paramContext)
  {
    super(paramContext);
    // Starts in mode 8 with visibility -1. A first setUiMode(8) is therefore a no-op, and the
    // first showControls from -1 takes the branch that reveals views.
    this.visibilityState = -1;
    this.lockState = 0;
    this.uiMode = 8;
    this.loadingMode = -1;
    this.seekBarMargin = -1;
    this.loadingBackgroundMode = -1;
    this.bubbleAllowed = true;
    this.topBubbleStyle = 0;
    this.bottomBubbleStyle = 0;
    this.unusedFlag = false;
    this.hiddenFlag = false;
    this.context = paramContext;
    this.progressStatus = new PanelInfo();
    this.lastLoadingInfo = new LoadingInfo();
  }

  /**
   * Creates the title bar once, then attaches it along the top edge at its own bar height. It is
   * visible only if the controls are in state 0. It is re-added on every call, so it must not
   * already have a parent, as is the case right after setUiMode clears the children.
   */
  public void showBottomView()
  {
    if (this.bottomView == null)
    {
      this.bottomView = new TopBarPanel(this.context, this);
      this.bottomView.setAnimationListener(this);
      // Applies titles that were set before the bar existed.
      setTitles(this.title, this.subtitle);
    }
    this.bottomView.setVisibility(getControlVisibility());
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.bottomView.getBarHeight());
    localLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    addView(this.bottomView, localLayoutParams);
  }

  /**
   * Same pattern as showBottomView for the progress bar: aligned to the bottom edge at the bar's
   * own panel height, and it must be detached when called.
   */
  public void showProgressView()
  {
    ensureProgressView();
    this.progressView.setVisibility(getControlVisibility());
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.progressView.getPanelHeight());
    localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
    addView(this.progressView, localLayoutParams);
  }

  /**
   * Builds the progress bar lazily, so updateFromBundle can set a title before any mode shows the
   * bar. The stored seek bar margin is applied at creation.
   */
  private void ensureProgressView()
  {
    if (this.progressView == null)
    {
      this.progressView = new VideoControllerBottomBar(this.context, this);
      this.progressView.setAnimationListener(this);
      this.progressView.setSeekListener(this);
      this.progressView.setHideMode(this.seekBarMargin);
    }
  }

  /**
   * Changes the width on the existing layout params without calling setLayoutParams, so the change
   * takes effect on the next layout pass. Does nothing while the bar is missing or unattached.
   */
  public void setProgressWidth(int paramInt)
  {
    if (this.progressView != null)
    {
      ViewGroup.LayoutParams localLayoutParams = this.progressView.getLayoutParams();
      if (localLayoutParams != null)
        localLayoutParams.width = paramInt;
    }
  }

  /**
   * Shifts the progress bar and the top bar by the same left margin. The unlock button keeps its
   * default dp_20 inset on top of it: a margin of 30 px places it at dp_20 plus 30 px.
   */
  public void setLeftMargin(int paramInt)
  {
    if (this.progressView != null)
    {
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.progressView.getLayoutParams();
      if (localLayoutParams != null)
      {
        localLayoutParams.leftMargin = paramInt;
        this.progressView.setLayoutParams(localLayoutParams);
      }
    }
    if (this.bottomView != null)
    {
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.bottomView.getLayoutParams();
      if (localLayoutParams != null)
      {
        localLayoutParams.leftMargin = paramInt;
        this.bottomView.setLayoutParams(localLayoutParams);
      }
    }
    if (this.unlockButton != null)
    {
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.unlockButton.getLayoutParams();
      if (localLayoutParams != null)
      {
        localLayoutParams.leftMargin = (VideoResources.getDimen("video_dp_20") + paramInt);
        this.unlockButton.setLayoutParams(localLayoutParams);
      }
    }
  }

  /**
   * Reads the margin back from the top bar only, and returns 0 when that bar is missing or
   * unattached.
   */
  public int getLeftMargin()
  {
    if (this.bottomView != null)
    {
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.bottomView.getLayoutParams();
      if (localLayoutParams != null)
        return localLayoutParams.leftMargin;
    }
    return 0;
  }

  /**
   * Right-side counterpart of setLeftMargin. The side button column keeps DP20_SIZE added,
   * matching the margin that showRightButtons gives it.
   */
  public void setRightMargin(int paramInt)
  {
    if (this.progressView != null)
    {
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.progressView.getLayoutParams();
      if (localLayoutParams != null)
      {
        localLayoutParams.rightMargin = paramInt;
        this.progressView.setLayoutParams(localLayoutParams);
      }
    }
    if (this.bottomView != null)
    {
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.bottomView.getLayoutParams();
      if (localLayoutParams != null)
      {
        localLayoutParams.rightMargin = paramInt;
        this.bottomView.setLayoutParams(localLayoutParams);
      }
    }
    if (this.rightButtonsLayout != null)
    {
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.rightButtonsLayout.getLayoutParams();
      if (localLayoutParams != null)
      {
        localLayoutParams.rightMargin = (DP20_SIZE + paramInt);
        this.rightButtonsLayout.setLayoutParams(localLayoutParams);
      }
    }
  }

  /**
   * Same in-place width change as setProgressWidth, applied to the top bar.
   */
  public void setBottomWidth(int paramInt)
  {
    if (this.bottomView != null)
    {
      ViewGroup.LayoutParams localLayoutParams = this.bottomView.getLayoutParams();
      if (localLayoutParams != null)
        localLayoutParams.width = paramInt;
    }
  }

  /**
   * Requires progressView to exist. The hidden flag wins over any requested visibility.
   */
  void setProgressVisibility(int paramInt)
  {
    int i = paramInt;
    if (this.hiddenFlag)
      i = View.GONE;
    this.progressView.setVisibility(i);
  }

  /**
   * Compact sizing (true) uses a 32 icon with an 11 label, otherwise 44 and 12. The button is
   * created once with the lock-screen label and id 62. It is then resized and re-added on each
   * call at the left edge, vertically centered.
   */
  public void showUnlockButton(boolean paramBoolean)
  {
    int i = paramBoolean ? DP32_SIZE : DP44_SIZE;
    int j = paramBoolean ? VideoResources.getDimen("video_dp_11") : VideoResources.getDimen("video_dp_12");
    if (this.unlockButton == null)
    {
      this.unlockButton = new IconLabelView(this.context);
      this.unlockButton.setIconResource("video_unlock");
      this.unlockButton.setOnClickListener(this);
      this.unlockButton.setId(62);
      this.unlockButton.setLabelText(VideoResources.getString("video_lock_screen"));
    }
    this.unlockButton.setLabelTextSize(j);
    this.unlockButton.setIconSize(i);
    int k = getControlVisibility();
    // Icon and label follow the current controls state: visible only in state 0.
    this.unlockButton.setStateWithLabel(k, k);
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    localLayoutParams.leftMargin = VideoResources.getDimen("video_dp_20");
    localLayoutParams.gravity = Gravity.CENTER_VERTICAL;
    addView(this.unlockButton, localLayoutParams);
  }

  /**
   * Reuses the column if it exists but drops its children, which showDownloadButtons adds back.
   * Compact sizing makes it 32 by 120, otherwise 44 by 159, vertically centered on the right.
   */
  private void showRightButtons(boolean paramBoolean)
  {
    if (this.rightButtonsLayout == null)
    {
      this.rightButtonsLayout = new LinearLayout(this.context);
      this.rightButtonsLayout.setOrientation(LinearLayout.VERTICAL);
      this.rightButtonsLayout.setGravity(Gravity.CENTER);
    }
    else
    {
      // removeAllViewsInLayout detaches the buttons without requesting a layout; the later addView
      // calls request one.
      this.rightButtonsLayout.removeAllViewsInLayout();
    }
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(paramBoolean ? DP32_SIZE : DP44_SIZE, paramBoolean ? DP120_SIZE : DP159_SIZE);
    localLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
    localLayoutParams.rightMargin = DP20_SIZE;
    this.rightButtonsLayout.setLayoutParams(localLayoutParams);
    addView(this.rightButtonsLayout);
  }

  /**
   * Arguments mean: add the download button, add the switch-window button, use compact sizing.
   * Each requested button is made visible in the side column. Each is created once with its id and
   * label, then resized on every call.
   */
  public void showDownloadButtons(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    showRightButtons(paramBoolean3);
    int i2;
    if (paramBoolean3)
      i2 = DP32_SIZE;
    else
      i2 = DP44_SIZE;
    int j;
    if (paramBoolean3)
      j = VideoResources.getDimen("video_dp_11");
    else
      j = VideoResources.getDimen("video_dp_12");
    if (paramBoolean1)
    {
      if (this.fullscreenDownloadButton == null)
      {
        this.fullscreenDownloadButton = new IconLabelView(this.context);
        this.fullscreenDownloadButton.setIconResource("video_download_fullscreen");
        this.fullscreenDownloadButton.setOnClickListener(this);
        this.fullscreenDownloadButton.setId(82);
        this.fullscreenDownloadButton.setLabelText(VideoResources.getString("video_download"));
      }
      this.fullscreenDownloadButton.setLabelTextSize(j);
      this.fullscreenDownloadButton.setIconSize(i2);
      this.fullscreenDownloadButton.setStateWithLabel(View.VISIBLE, View.VISIBLE);
      LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      localLayoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
      // Spacing below the download button only when the switch button follows it: 16 in compact
      // sizing, 30 otherwise.
      if (paramBoolean2)
        localLayoutParams1.bottomMargin = VideoResources.getDimen(paramBoolean3 ? "video_dp_16" : "video_dp_30");
      this.rightButtonsLayout.addView(this.fullscreenDownloadButton, localLayoutParams1);
    }
    if (paramBoolean2)
    {
      if (this.switchWindowButton == null)
      {
        this.switchWindowButton = new IconLabelView(this.context);
        this.switchWindowButton.setIconResource("video_fullscreen_litewnd");
        this.switchWindowButton.setOnClickListener(this);
        this.switchWindowButton.setId(81);
        this.switchWindowButton.setLabelText(VideoResources.getString("video_switch_win"));
      }
      this.switchWindowButton.setLabelTextSize(j);
      this.switchWindowButton.setIconSize(i2);
      this.switchWindowButton.setStateWithLabel(View.VISIBLE, View.VISIBLE);
      LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      localLayoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
      this.rightButtonsLayout.addView(this.switchWindowButton, localLayoutParams2);
    }
  }

  /**
   * The touch area is the icon plus DP6_SIZE on each side: a 40 px icon with a 6 px pad gives 52
   * px. The button is pinned top-left.
   */
  public void showSmallCloseButton()
  {
    if (this.smallCloseButton == null)
    {
      this.smallCloseButton = new StateImageButton(this.context);
      this.smallCloseButton.setIconResource("video_small_window_close");
      this.smallCloseButton.setOnClickListener(this);
      this.smallCloseButton.setId(44);
    }
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(this.smallCloseButton.getIconWidth() + DP6_SIZE * 2, this.smallCloseButton.getIconHeight() + DP6_SIZE * 2);
    localLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    addView(this.smallCloseButton, localLayoutParams);
  }

  /**
   * Same sizing as the close button, pinned top-right.
   */
  public void showSmallFullscreenButton()
  {
    if (this.smallFullscreenButton == null)
    {
      this.smallFullscreenButton = new StateImageButton(this.context);
      this.smallFullscreenButton.setIconResource("video_small_tofullscreen");
      this.smallFullscreenButton.setOnClickListener(this);
      this.smallFullscreenButton.setId(49);
    }
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(this.smallFullscreenButton.getIconWidth() + DP6_SIZE * 2, this.smallFullscreenButton.getIconHeight() + DP6_SIZE * 2);
    localLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
    addView(this.smallFullscreenButton, localLayoutParams);
  }

  /**
   * Sized exactly to the icon and pinned bottom-right. setClickable(false) after setting the
   * listener keeps it from responding to taps.
   */
  public void showZoomHint()
  {
    if (this.zoomHint == null)
    {
      this.zoomHint = new StateImageButton(this.context);
      this.zoomHint.setIconResource("video_zoom_hint");
      this.zoomHint.setOnClickListener(this);
      this.zoomHint.setClickable(false);
    }
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(this.zoomHint.getIconWidth(), this.zoomHint.getIconHeight());
    localLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    addView(this.zoomHint, localLayoutParams);
  }

  /**
   * The label text joins two resource strings. Its box is the content size plus DP8_SIZE on each
   * side, placed top-right, with base visibility tied to the controls state.
   */
  public void showSwitchWindowButton()
  {
    if (this.switchWindowLabel == null)
    {
      this.switchWindowLabel = new StatefulTextView(this.context);
      this.switchWindowLabel.setText(VideoResources.getString("video_switch_win") + VideoResources.getString("video_switch_win_play"));
      this.switchWindowLabel.setOnClickListener(this);
      this.switchWindowLabel.setId(47);
    }
    this.switchWindowLabel.setBaseVisibility(getControlVisibility());
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(this.switchWindowLabel.getContentWidth() + DP8_SIZE * 2, this.switchWindowLabel.getContentHeight() + DP8_SIZE * 2);
    localLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
    addView(this.switchWindowLabel, localLayoutParams);
  }

  /**
   * Inserted one index below the progress bar. If the progress bar is child 1, the strip becomes
   * child 0 and draws beneath the top bar and the progress bar. Skipped when the strip is already
   * attached.
   */
  public void showDownloadView()
  {
    if (this.downloadView == null)
    {
      this.downloadView = new VideoBottomDownloadView(getContext());
      this.downloadView.setId(77);
      this.downloadView.setOnClickListener(this);
    }
    if (this.downloadView.getParent() == null)
    {
      FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, VideoResources.getDimen("video_dp_56"));
      localLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      addView(this.downloadView, indexOfChild(this.progressView) - 1, localLayoutParams);
    }
  }

  /**
   * Only stored here; it takes effect on the next setProgressVisibility call.
   */
  public void setHidden(boolean paramBoolean)
  {
    this.hiddenFlag = paramBoolean;
  }

  /**
   * Goes through setProgressVisibility, so the progress bar must exist.
   */
  public void hideProgressView()
  {
    setProgressVisibility(View.GONE);
  }

  /**
   * This and the download-strip updates below act only in modes 9 and 10, and only while
   * AppInstallUtils reports the app as not installed.
   */
  public void setDownloadChecked(boolean paramBoolean)
  {
    if ((this.downloadView != null) && ((this.uiMode == 10) || (this.uiMode == 9)) && (!AppInstallUtils.isAppInstalled(this.context)))
      this.downloadView.setDownloading(paramBoolean);
  }

  /**
   * Forwards the bundle and flag together with the current mode, which is 9 or 10 here.
   */
  public void updateDownloadView(Bundle paramBundle, boolean paramBoolean)
  {
    if ((this.downloadView != null) && ((this.uiMode == 10) || (this.uiMode == 9)) && (!AppInstallUtils.isAppInstalled(this.context)))
      this.downloadView.setOpenParams(paramBundle, paramBoolean, this.uiMode);
  }

  public void refreshDownloadView()
  {
    if (this.downloadView != null)
      this.downloadView.reset();
  }

  /**
   * Shows the strip when the controls are hidden (state 1), or in any state when the argument
   * forces it. It never hides the strip.
   */
  public void showDownloadViewIfAllowed(boolean paramBoolean)
  {
    if ((this.downloadView != null) && ((this.uiMode == 10) || (this.uiMode == 9)) && ((this.visibilityState == 1) || (paramBoolean)) && (!AppInstallUtils.isAppInstalled(this.context)))
      this.downloadView.setVisibility(View.VISIBLE);
  }

  /**
   * Hides the strip only while the controls are fully shown (state 0), the opposite condition to
   * showDownloadViewIfAllowed.
   */
  public void hideDownloadView()
  {
    if ((this.downloadView != null) && ((this.uiMode == 10) || (this.uiMode == 9)) && (this.visibilityState == 0))
      this.downloadView.setVisibility(View.GONE);
  }

  /**
   * With controls visible (state 0 or 2), the strip sits above the progress bar less centerOffset:
   * a 120 px bar with centerOffset 15 gives a 105 px bottom margin. Otherwise it rests on the
   * bottom edge. Height is 56 in mode 10 and 28 in mode 9 either way. Params are edited in place,
   * so the values apply at the next layout.
   */
  public void layoutDownloadView()
  {
    if ((this.downloadView != null) && ((this.uiMode == 10) || (this.uiMode == 9)))
    {
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.downloadView.getLayoutParams();
      if (isControlsVisible())
      {
        localLayoutParams.bottomMargin = (this.progressView.getPanelHeight() - centerOffset);
        localLayoutParams.height = this.uiMode == 10 ? VideoResources.getDimen("video_dp_56") : VideoResources.getDimen("video_dp_28");
      }
      else
      {
        localLayoutParams.bottomMargin = 0;
        localLayoutParams.height = this.uiMode == 10 ? VideoResources.getDimen("video_dp_56") : VideoResources.getDimen("video_dp_28");
      }
    }
  }

  /**
   * Only acts when either bubble style is 3. The bubble is created once with id 75 and attached at
   * the bottom center. It starts hidden while the controls are shown and visible otherwise.
   */
  public void showBubbleView()
  {
    if ((this.topBubbleStyle == 3) || (this.bottomBubbleStyle == 3))
    {
      if (this.bubbleView == null)
      {
        this.bubbleView = new MediaRecommendView(this.context);
        this.bubbleView.setId(75);
        this.bubbleView.setOnClickListener(this);
      }
      if (this.bubbleView.getParent() == null)
      {
        this.bubbleView.setVisibility(getControlVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        this.bubbleView.setPadding(0, VideoResources.getDimen("video_dp_16"), 0, VideoResources.getDimen("video_dp_16"));
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Side margins of 16 plus 8 keep the wrap-content bubble away from the edges.
        localLayoutParams.leftMargin = localLayoutParams.rightMargin = VideoResources.getDimen("video_dp_16") + VideoResources.getDimen("video_dp_8");
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(this.bubbleView, localLayoutParams);
      }
    }
  }

  /**
   * The argument is ignored. In mode 5, visibility never changes through here.
   */
  public void showControls(boolean paramBoolean)
  {
    if (this.uiMode != 5)
      setVisibilityState(0);
  }

  /**
   * Modes in which the view keeps focus, checked by onFocusChanged and the focus restore runnable.
   */
  boolean isPanelMode()
  {
    return (this.uiMode == 7) || (this.uiMode == 9) || (this.uiMode == 10);
  }

  public void hideControls(boolean paramBoolean)
  {
    if (this.uiMode != 5)
      setVisibilityState(1);
  }

  /**
   * Rebuilds the overlay for a new mode and is a no-op when the mode is unchanged. Running
   * animations are settled first, then every child is detached and the mode's views are re-added.
   * uiMode is written only at the end, so helpers called during the rebuild still see the old
   * mode.
   */
  public void setUiMode(int paramInt)
  {
    if (this.uiMode != paramInt)
    {
      resetAnimations();
      // Records which views must survive the clear: the loading panel if attached, and whether any
      // panel views are registered.
      boolean bool1 = (this.loadingView != null) && (this.loadingView.getParent() != null);
      boolean bool2 = !(this.bottomPanelViews.isEmpty() && this.topPanelViews.isEmpty());
      // Every show method below re-adds its view, which requires the view to have no parent;
      // clearing here provides that.
      removeAllViewsInLayout();
      switch (paramInt)
      {
      case 1:
        showSmallCloseButton();
        showSmallFullscreenButton();
        showZoomHint();
        setFocusEnabled(false);
        break;
      // Mode 3 has only the progress bar and the switch-window label. Lock is forced off, which
      // only acts if it was on.
      case 3:
        showProgressView();
        showSwitchWindowButton();
        this.progressView.setUiMode(paramInt);
        setFocusEnabled(false);
        setLockState(0);
        break;
      case 4:
        setFocusEnabled(false);
        break;
      case 6:
        setFocusEnabled(false);
        break;
      case 7:
        setFocusEnabled(true);
        break;
      case 8:
        setFocusEnabled(false);
        // Mode 8 leaves the loading panel detached, though loadingView still points at it.
        bool1 = false;
        break;
      // Full controls in regular sizing. Mode 10 below differs by using compact sizing and by not
      // forcing the progress bar visible.
      case 9:
        showBottomView();
        showProgressView();
        showUnlockButton(false);
        showDownloadButtons(true, true, false);
        showDownloadView();
        this.progressView.setVisibility(View.VISIBLE);
        this.progressView.setUiMode(paramInt);
        this.bottomView.setState(paramInt);
        setFocusEnabled(true);
        break;
      case 10:
        showBottomView();
        showProgressView();
        showUnlockButton(true);
        showDownloadButtons(true, true, true);
        showDownloadView();
        this.progressView.setUiMode(paramInt);
        this.bottomView.setState(paramInt);
        setFocusEnabled(true);
        break;
      default:
        break;
      }
      // Index 0 keeps the loading panel beneath every other control.
      if (bool1)
      {
        this.loadingView.setPanelState(paramInt);
        addView(this.loadingView, 0);
      }
      // Bottom panels go on top of everything. Top panels go just above the loading panel, or at
      // the very back. Because each top panel is inserted at the same index, later ones end up
      // beneath earlier ones.
      if (bool2)
      {
        for (View localView : this.bottomPanelViews)
        {
          addView(localView);
          localView.bringToFront();
        }
        View localChild = getChildAt(0);
        if ((localChild != null) && (this.loadingView != null) && (localChild == this.loadingView))
        {
          for (View localView : this.topPanelViews)
            addView(localView, 1);
        }
        else
        {
          for (View localView : this.topPanelViews)
            addView(localView, 0);
        }
      }
      this.uiMode = paramInt;
    }
  }

  /**
   * Only modes that have a progress bar forward the display mode.
   */
  public void setProgressMode(int paramInt)
  {
    if ((this.uiMode == 9) || (this.uiMode == 10) || (this.uiMode == 3))
      this.progressView.setDisplayMode(paramInt);
  }

  /**
   * Swaps the center panel for a loading display mode and returns true only when the mode changed.
   * 10 removes the panel. 11 and 12 need a loading panel, and 14 and 15 a load-failed panel; each
   * is reused through setProgress when the current view has the matching id (22 or 23) and rebuilt
   * otherwise. 13 builds a play-button panel. Any other value keeps the current panel but is still
   * recorded.
   */
  public boolean setLoadingMode(int paramInt)
  {
    boolean bool = false;
    LogUtils.d("VideoMediaControllerView", "setLoadingMode" + paramInt);
    if (this.loadingMode == paramInt)
    {
      LogUtils.d("VideoMediaControllerView", "setLoadingMode eqal" + paramInt);
    }
    else
    {
      if (paramInt == 10)
      {
        removeView(this.loadingView);
        this.loadingView = null;
      }
      else if ((paramInt == 11) || (paramInt == 12))
      {
        if ((this.loadingView != null) && (this.loadingView.getId() == 22))
        {
          this.loadingView.setProgress(paramInt);
        }
        else
        {
          removeView(this.loadingView);
          this.loadingView = new LoadingPanel(this.context, paramInt);
        }
        if (paramInt == 12)
          TBSStatManager.getInstance().userBehaviorStatistics("ZZNV1");
        // Reset here; onLoadingStatusChanged sets it again from the icon mode.
        this.loadingBackgroundMode = -1;
      }
      else if ((paramInt == 14) || (paramInt == 15))
      {
        if ((this.loadingView != null) && (this.loadingView.getId() == 23))
        {
          this.loadingView.setProgress(paramInt);
        }
        else
        {
          removeView(this.loadingView);
          this.loadingView = new LoadFailedPanel(this.context, this, paramInt);
        }
        if (paramInt == 15)
          TBSStatManager.getInstance().userBehaviorStatistics("ZZNV1");
        this.loadingBackgroundMode = -1;
        // The load-failed case also clears this view's background.
        setBackgroundDrawable(null);
      }
      else if (paramInt == 13)
      {
        removeView(this.loadingView);
        this.loadingView = new PlayButtonPanel(this.context, this);
      }
      // Any panel present is told the current mode. A newly built one is added centered at index 0
      // at its own size.
      if (this.loadingView != null)
      {
        this.loadingView.setPanelState(this.uiMode);
        if (this.loadingView.getParent() == null)
        {
          FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(this.loadingView.getPanelWidth(), this.loadingView.getPanelHeight());
          localLayoutParams.gravity = Gravity.CENTER;
          addView(this.loadingView, 0, localLayoutParams);
        }
      }
      this.loadingMode = paramInt;
      bool = true;
    }
    return bool;
  }

  /**
   * Only reacts to a change. Values 0 and 1 update the unlock button's icon and label, apply the
   * lock effects and notify the listener. Other values are stored but change nothing else. For 0
   * and 1, the unlock button, top bar and progress bar must exist.
   */
  public void setLockState(int paramInt)
  {
    if (paramInt != this.lockState)
    {
      this.lockState = paramInt;
      switch (paramInt)
      {
      case 0:
        applyLockState(false);
        this.unlockButton.setIconResource("video_unlock");
        this.unlockButton.setLabelText(VideoResources.getString("video_lock_screen"));
        if (this.controllerListener != null)
          this.controllerListener.onScreenUnlocked();
        break;
      case 1:
        applyLockState(true);
        this.unlockButton.setIconResource("video_lock");
        this.unlockButton.setLabelText(VideoResources.getString("video_unlock_screen"));
        if (this.controllerListener != null)
          this.controllerListener.onScreenLocked();
        break;
      default:
        break;
      }
    }
  }

  /**
   * Passes the flag to the top bar's setHidden and the progress bar's setFullScreen, and hides the
   * side column while locked.
   */
  private void applyLockState(boolean paramBoolean)
  {
    this.bottomView.setHidden(paramBoolean);
    this.progressView.setFullScreen(paramBoolean);
    if (this.rightButtonsLayout != null)
      this.rightButtonsLayout.setVisibility(paramBoolean ? View.GONE : View.VISIBLE);
  }

  /**
   * Moves the controls between visibility states; a request equal to the current state does
   * nothing. Showing (0) from -1, 1 or 2 reveals the mode's views; from 4 it locks, from 5 it
   * unlocks, and from 3 it changes nothing. Hiding (1) works only from 0 or 3. Sliding in (2)
   * needs state 1; sliding out (3) and the fades (4, 5) need state 0. The listener is told on
   * every differing request for 0 or 1, even when nothing moved.
   */
  private void setVisibilityState(int paramInt)
  {
    // GONE, used for the side column in mode 10 while locked.
    int i = View.GONE;
    if (this.visibilityState != paramInt)
    {
      switch (paramInt)
      {
      case 0:
        if ((this.visibilityState != 2) && (this.visibilityState != 1) && (this.visibilityState != -1))
        {
          if (this.visibilityState == 4)
          {
            setLockState(1);
            this.visibilityState = paramInt;
          }
          else if (this.visibilityState == 5)
          {
            setLockState(0);
            this.visibilityState = paramInt;
          }
        }
        else
        {
          // In mode 9, when unlocked with bottom style 3, it also records bubble statistics and
          // reports the progress bar's title view to the bubble listener.
          if (this.uiMode == 9)
          {
            this.bottomView.setVisibility(View.VISIBLE);
            setProgressVisibility(View.VISIBLE);
            this.unlockButton.setStateWithLabel(View.VISIBLE, View.VISIBLE);
            if (!isLocked())
            {
              if (this.bottomBubbleStyle == 3)
              {
                // Reports behavior statistics and logs the same keys.
                TBSStatManager.getInstance().userBehaviorStatistics("AWTSP001");
                TBSStatManager.getInstance().userBehaviorStatistics("AWTSP003_1");
                LogUtils.d("Bubble", "BuryingPoint AWTSP001");
                LogUtils.d("Bubble", "BuryingPoint AWTSP003_1");
                if (this.bubbleListener != null)
                  this.bubbleListener.onBubbleShown(this.progressView.titleView);
              }
              if (this.rightButtonsLayout != null)
                this.rightButtonsLayout.setVisibility(View.VISIBLE);
            }
            else if (this.rightButtonsLayout != null)
            {
              this.rightButtonsLayout.setVisibility(View.GONE);
            }
          }
          // This is a separate if rather than an else, so in mode 9 this chain matches nothing and
          // the mode 9 block above stands alone.
          if (this.uiMode == 10)
          {
            this.bottomView.setVisibility(View.VISIBLE);
            setProgressVisibility(View.VISIBLE);
            this.unlockButton.setStateWithLabel(View.VISIBLE, View.VISIBLE);
            if (this.rightButtonsLayout != null)
              this.rightButtonsLayout.setVisibility(!isLocked() ? View.VISIBLE : i);
          }
          else if (this.uiMode == 3)
          {
            this.switchWindowLabel.setBaseVisibility(View.VISIBLE);
            setProgressVisibility(View.VISIBLE);
          }
          else if (this.uiMode == 5)
          {
            this.smallCloseButton.setVisibilityState(View.VISIBLE);
            this.smallFullscreenButton.setVisibilityState(View.VISIBLE);
            this.zoomHint.setVisibilityState(View.VISIBLE);
          }
          this.visibilityState = paramInt;
        }
        if (this.controllerListener != null)
          this.controllerListener.onControlsShown();
        break;
      case 1:
        // States -1, 2, 4 and 5 cannot be hidden directly; they must first settle to 0, or hiding
        // must go through 3.
        if ((this.visibilityState == 3) || (this.visibilityState == 0))
        {
          if (this.uiMode == 9)
          {
            this.bottomView.setVisibility(View.GONE);
            setProgressVisibility(View.GONE);
            this.unlockButton.setStateWithLabel(View.GONE, View.GONE);
            if (this.rightButtonsLayout != null)
              this.rightButtonsLayout.setVisibility(View.GONE);
          }
          if (this.uiMode == 10)
          {
            this.bottomView.setVisibility(View.GONE);
            setProgressVisibility(View.GONE);
            this.unlockButton.setStateWithLabel(View.GONE, View.GONE);
            if (this.rightButtonsLayout != null)
              this.rightButtonsLayout.setVisibility(View.GONE);
          }
          else if (this.uiMode == 3)
          {
            setProgressVisibility(View.GONE);
            this.switchWindowLabel.setBaseVisibility(View.GONE);
          }
          else if (this.uiMode == 5)
          {
            this.smallCloseButton.setVisibilityState(View.GONE);
            this.smallFullscreenButton.setVisibilityState(View.GONE);
            this.zoomHint.setVisibilityState(View.GONE);
          }
          this.visibilityState = paramInt;
        }
        if (this.controllerListener != null)
          this.controllerListener.onControlsHidden();
        break;
      case 2:
        // Slides in only from hidden. The state stays 2 until onAnimationEnd settles it to 0.
        if (this.visibilityState == 1)
        {
          slideInAnimation();
          this.visibilityState = paramInt;
        }
        break;
      case 3:
        if (this.visibilityState == 0)
        {
          slideOutAnimation();
          this.visibilityState = paramInt;
        }
        break;
      case 4:
        if (this.visibilityState == 0)
        {
          fadeInPanels();
          this.visibilityState = paramInt;
        }
        break;
      case 5:
        if (this.visibilityState == 0)
        {
          fadeOutPanels();
          this.visibilityState = paramInt;
        }
        break;
      default:
        break;
      }
    }
  }

  /**
   * Starts the top bar one full height above its place and the progress bar one height below, and
   * moves both back in over 100 ms. Mode 3 animates only the progress bar. Both animations report
   * to onAnimationEnd: the first end settles the state, and the second finds state 0 and does
   * nothing.
   */
  private void slideInAnimation()
  {
    if (this.uiMode == 9)
    {
      this.bottomView.setVisibility(View.VISIBLE);
      setProgressVisibility(View.VISIBLE);
      this.upAnimation = new AnimationSet(true);
      this.upAnimation.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F));
      this.upAnimation.setDuration(100L);
      this.upAnimation.setAnimationListener(this);
      this.bottomView.startAnimation(this.upAnimation);
      this.downAnimation = new AnimationSet(true);
      this.downAnimation.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F));
      this.downAnimation.setDuration(100L);
      this.downAnimation.setAnimationListener(this);
      this.progressView.startAnimation(this.downAnimation);
    }
    // Separate if, as in setVisibilityState; in mode 9 this chain matches nothing.
    if (this.uiMode == 10)
    {
      this.bottomView.setVisibility(View.VISIBLE);
      setProgressVisibility(View.VISIBLE);
      this.upAnimation = new AnimationSet(true);
      this.upAnimation.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F));
      this.upAnimation.setDuration(100L);
      this.upAnimation.setAnimationListener(this);
      this.bottomView.startAnimation(this.upAnimation);
      this.downAnimation = new AnimationSet(true);
      this.downAnimation.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F));
      this.downAnimation.setDuration(100L);
      this.downAnimation.setAnimationListener(this);
      this.progressView.startAnimation(this.downAnimation);
    }
    else if (this.uiMode == 3)
    {
      setProgressVisibility(View.VISIBLE);
      this.downAnimation = new AnimationSet(true);
      this.downAnimation.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F));
      this.downAnimation.setDuration(100L);
      this.downAnimation.setAnimationListener(this);
      this.progressView.startAnimation(this.downAnimation);
    }
  }

  /**
   * Reverse of slideInAnimation. The views stay visible during the move and are set GONE only when
   * onAnimationEnd moves the state from 3 to 1.
   */
  private void slideOutAnimation()
  {
    if (this.uiMode == 9)
    {
      this.upAnimation = new AnimationSet(true);
      this.upAnimation.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F));
      this.upAnimation.setDuration(100L);
      this.upAnimation.setAnimationListener(this);
      this.bottomView.startAnimation(this.upAnimation);
      this.downAnimation = new AnimationSet(true);
      this.downAnimation.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F));
      this.downAnimation.setDuration(100L);
      this.downAnimation.setAnimationListener(this);
      this.progressView.startAnimation(this.downAnimation);
    }
    else if (this.uiMode == 10)
    {
      this.upAnimation = new AnimationSet(true);
      this.upAnimation.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F));
      this.upAnimation.setDuration(100L);
      this.upAnimation.setAnimationListener(this);
      this.bottomView.startAnimation(this.upAnimation);
      this.downAnimation = new AnimationSet(true);
      this.downAnimation.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F));
      this.downAnimation.setDuration(100L);
      this.downAnimation.setAnimationListener(this);
      this.progressView.startAnimation(this.downAnimation);
    }
    else if (this.uiMode == 3)
    {
      this.downAnimation = new AnimationSet(true);
      this.downAnimation.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F));
      this.downAnimation.setDuration(100L);
      this.downAnimation.setAnimationListener(this);
      this.progressView.startAnimation(this.downAnimation);
    }
  }

  /**
   * Used for state 4; calls the top bar's fadeOut and the progress bar's slideOut.
   */
  private void fadeInPanels()
  {
    this.bottomView.fadeOut();
    this.progressView.slideOut();
  }

  /**
   * Used for state 5; calls the top bar's fadeIn and the progress bar's slideIn.
   */
  private void fadeOutPanels()
  {
    this.bottomView.fadeIn();
    this.progressView.slideIn();
  }

  /**
   * Settles transitional states: 3 becomes 1, while 2, 4 and 5 become 0. Going from 4 or 5 to 0
   * also locks or unlocks in setVisibilityState.
   */
  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    if (this.visibilityState == 3)
      setVisibilityState(1);
    else if (this.visibilityState == 2)
      setVisibilityState(0);
    else if (this.visibilityState == 4)
      setVisibilityState(0);
    else if (this.visibilityState == 5)
      setVisibilityState(0);
  }

  @Override
  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public void onAnimationStart(Animation paramAnimation)
  {
  }

  /**
   * Top bar clicks only measure the time since the previous one and log when it is under 110 ms;
   * they are not forwarded. The unlock button toggles the lock. Other clicks go to the media click
   * listener if shouldHandleClick allows them.
   */
  @Override
  public void onClick(View paramView)
  {
    if (paramView == this.bottomView)
    {
      LogUtils.d("test", "1timer=" + (System.currentTimeMillis() - this.lastClickTime));
      if (System.currentTimeMillis() - this.lastClickTime < 110L)
        LogUtils.d("test", "timer=" + (System.currentTimeMillis() - this.lastClickTime));
      this.lastClickTime = System.currentTimeMillis();
    }
    else if (paramView == this.unlockButton)
    {
      if (this.lockState == 1)
        setLockState(0);
      else if (this.lockState == 0)
        setLockState(1);
    }
    else if ((shouldHandleClick(paramView)) && (this.clickListener != null))
    {
      this.clickListener.onClick(paramView);
    }
  }

  /**
   * Modes 9 and 10 apply the same updates and differ only in their statistic keys. The download
   * button follows settings.visibility and the switch button follows settings.state, with a
   * statistic recorded when either is 0. Mode 3 updates only the label and the progress bar.
   */
  public void updatePlaybackState(PanelSettings paramPanelSettings)
  {
    if (this.uiMode == 9)
    {
      this.bottomView.applySettings(paramPanelSettings);
      this.progressView.updateFromState(paramPanelSettings);
      refreshBubble();
      if (this.fullscreenDownloadButton != null)
      {
        this.fullscreenDownloadButton.setState(paramPanelSettings.visibility);
        if (paramPanelSettings.visibility == 0)
          TBSStatManager.getInstance().userBehaviorStatistics("BZNT401_1");
      }
      if (this.switchWindowButton != null)
      {
        this.switchWindowButton.setState(paramPanelSettings.state);
        if (paramPanelSettings.state == 0)
          TBSStatManager.getInstance().userBehaviorStatistics("BZNT301_1");
      }
    }
    else if (this.uiMode == 10)
    {
      this.bottomView.applySettings(paramPanelSettings);
      this.progressView.updateFromState(paramPanelSettings);
      refreshBubble();
      if (this.fullscreenDownloadButton != null)
      {
        this.fullscreenDownloadButton.setState(paramPanelSettings.visibility);
        if (paramPanelSettings.visibility == 0)
          TBSStatManager.getInstance().userBehaviorStatistics("BZNT401_2");
      }
      if (this.switchWindowButton != null)
      {
        this.switchWindowButton.setState(paramPanelSettings.state);
        if (paramPanelSettings.state == 0)
          TBSStatManager.getInstance().userBehaviorStatistics("BZNT301_2");
      }
    }
    else if (this.uiMode == 3)
    {
      this.switchWindowLabel.setViewState(paramPanelSettings.state);
      this.progressView.updateFromState(paramPanelSettings);
    }
  }

  /**
   * Only modes that have a progress bar forward progress.
   */
  public void updateProgressState(PanelInfo paramPanelInfo)
  {
    if ((this.uiMode == 3) || (this.uiMode == 9) || (this.uiMode == 10))
      this.progressView.updateProgress(paramPanelInfo);
  }

  /**
   * Ignored in mode 4. A true return from setLoadingMode forces a full refresh of the new panel.
   * Otherwise percent and tip text are pushed only when they differ from lastLoadingInfo; the four
   * messages are always pushed. An icon mode of -1 leaves the player state and background mode
   * untouched.
   */
  public void onLoadingStatusChanged(LoadingInfo paramLoadingInfo)
  {
    LogUtils.d("VideoMediaControllerView", "onLoadingStatusChanged " + paramLoadingInfo.displayMode + " " + paramLoadingInfo.tipText + " " + paramLoadingInfo.percent + "mUIBaseMode" + this.uiMode);
    if (this.uiMode != 4)
    {
      boolean bool = setLoadingMode(paramLoadingInfo.displayMode);
      if (this.loadingView != null)
      {
        // With the same display mode, percent 40 followed by 40 skips setDisplayMode; 40 followed
        // by 55 applies 55 and stores it.
        if ((bool) || (this.lastLoadingInfo.percent != paramLoadingInfo.percent))
        {
          this.loadingView.setDisplayMode(paramLoadingInfo.percent);
          this.lastLoadingInfo.percent = paramLoadingInfo.percent;
        }
        if ((bool) || (StringUtils.compareString(this.lastLoadingInfo.tipText, paramLoadingInfo.tipText) != 0))
        {
          this.loadingView.setTitle(paramLoadingInfo.tipText);
          this.lastLoadingInfo.tipText = paramLoadingInfo.tipText;
        }
        this.loadingView.setInfo(paramLoadingInfo.messageLeft, paramLoadingInfo.messageCenter, paramLoadingInfo.messageRight, paramLoadingInfo.messageBottom);
        if (paramLoadingInfo.iconMode != -1)
          this.loadingView.onPlayerStateChanged(paramLoadingInfo.iconMode);
      }
      if (paramLoadingInfo.iconMode != -1)
        this.loadingBackgroundMode = paramLoadingInfo.iconMode;
    }
  }

  /**
   * Registers an extra view; it is ignored if null or already parented. Type 0 adds it on top and
   * records it as a bottom panel. Type 1 inserts it just above the loading panel, or at the back,
   * as a top panel. Other types are dropped. setUiMode replays both sets with the same placement.
   */
  public void addPanelView(View paramView, FrameLayout.LayoutParams paramLayoutParams, int paramInt)
  {
    if ((paramView != null) && (paramView.getParent() == null))
    {
      switch (paramInt)
      {
      case 0:
        addView(paramView, paramLayoutParams);
        paramView.bringToFront();
        this.bottomPanelViews.add(paramView);
        break;
      case 1:
        View localView = getChildAt(0);
        if ((localView != null) && (this.loadingView != null) && (localView == this.loadingView))
          addView(paramView, 1, paramLayoutParams);
        else
          addView(paramView, 0, paramLayoutParams);
        this.topPanelViews.add(paramView);
        break;
      default:
        break;
      }
    }
  }

  /**
   * Only removes views registered here that are currently attached to this view.
   */
  public void removePanelView(View paramView)
  {
    if (((this.bottomPanelViews.contains(paramView)) || (this.topPanelViews.contains(paramView))) && (paramView.getParent() == this))
    {
      removeView(paramView);
      this.bottomPanelViews.remove(paramView);
      this.topPanelViews.remove(paramView);
    }
  }

  /**
   * Always an empty rectangle at the origin.
   */
  public Rect getDefaultRect()
  {
    return new Rect(0, 0, 0, 0);
  }

  /**
   * Requires the progress bar to exist.
   */
  public Rect getProgressRect()
  {
    return this.progressView.getOffsetRect();
  }

  /**
   * The return value tells whether a top bar existed to take the update.
   */
  @Override
  public boolean updateBattery(int paramInt, boolean paramBoolean)
  {
    boolean bool;
    if (this.bottomView != null)
    {
      this.bottomView.setBatteryLevel(paramInt, paramBoolean);
      bool = true;
    }
    else
    {
      bool = false;
    }
    return bool;
  }

  /**
   * Passes the drawable to the top bar's setBatteryIcon, and returns false when there is no top
   * bar.
   */
  @Override
  public boolean setNetworkIcon(Drawable paramDrawable)
  {
    boolean bool;
    if (this.bottomView != null)
    {
      this.bottomView.setBatteryIcon(paramDrawable);
      bool = true;
    }
    else
    {
      bool = false;
    }
    return bool;
  }

  @Override
  public void updateTime()
  {
    if (this.bottomView != null)
      this.bottomView.updateTime();
  }

  public boolean isLocked()
  {
    return this.lockState == 1;
  }

  /**
   * Sliding in counts as visible; sliding out, the fades and -1 do not.
   */
  public boolean isControlsVisible()
  {
    return (this.visibilityState == 0) || (this.visibilityState == 2);
  }

  /**
   * Hides only in modes that have a progress bar.
   */
  public void dismissControls()
  {
    if ((this.uiMode == 3) || (this.uiMode == 9) || (this.uiMode == 10))
      hideControls(true);
  }

  /**
   * Toggles the controls in modes 3, 9 and 10. During slides or fades nothing happens, since only
   * states 0 and 1 are handled.
   */
  public void onBackKeyPressed()
  {
    if (this.visibilityState == 1)
    {
      if ((this.uiMode == 3) || (this.uiMode == 9) || (this.uiMode == 10))
        showControls(true);
    }
    else if ((this.visibilityState == 0) && ((this.uiMode == 3) || (this.uiMode == 9) || (this.uiMode == 10)))
      hideControls(true);
  }

  /**
   * The listeners stored below receive the events this view forwards; each may be null.
   */
  public void setOnMediaClickListener(View.OnClickListener paramOnClickListener)
  {
    this.clickListener = paramOnClickListener;
  }

  public void setSeekBarListener(VideoSeekBar.SeekBarListener paramSeekBarListener)
  {
    this.seekBarListener = paramSeekBarListener;
  }

  public void setControllerListener(ControllerListener paramControllerListener)
  {
    this.controllerListener = paramControllerListener;
  }

  public void setBubbleListener(BubbleListener paramBubbleListener)
  {
    this.bubbleListener = paramBubbleListener;
  }

  /**
   * Seek callbacks from the progress bar pass straight through when a seek listener is set.
   */
  @Override
  public void onProgressChanged(VideoSeekBar paramVideoSeekBar, int paramInt, boolean paramBoolean)
  {
    if (this.seekBarListener != null)
      this.seekBarListener.onProgressChanged(paramVideoSeekBar, paramInt, paramBoolean);
  }

  @Override
  public void onStartTrackingTouch(VideoSeekBar paramVideoSeekBar)
  {
    if (this.seekBarListener != null)
      this.seekBarListener.onStartTrackingTouch(paramVideoSeekBar);
  }

  @Override
  public void onStopTrackingTouch(VideoSeekBar paramVideoSeekBar)
  {
    if (this.seekBarListener != null)
      this.seekBarListener.onStopTrackingTouch(paramVideoSeekBar);
  }

  /**
   * Stored even without a top bar, so showBottomView can apply the titles later.
   */
  public void setTitles(String paramString1, String paramString2)
  {
    if (this.bottomView != null)
      this.bottomView.setTitle(paramString1, paramString2);
    this.title = paramString1;
    this.subtitle = paramString2;
  }

  public void setProgressText(String paramString)
  {
    if (this.progressView != null)
      this.progressView.setSpeedText(paramString);
  }

  /**
   * Overrides the View setter, so the listener is not registered with the framework. onTouchEvent
   * consults it only after the default handling declines the event.
   */
  @Override
  public void setOnTouchListener(View.OnTouchListener paramOnTouchListener)
  {
    this.touchListener = paramOnTouchListener;
  }

  public void setRawTouchListener(View.OnTouchListener paramOnTouchListener)
  {
    this.rawTouchListener = paramOnTouchListener;
  }

  /**
   * Overrides the View setter. dispatchKeyEvent consults the stored listener only for events no
   * child consumed.
   */
  @Override
  public void setOnKeyListener(View.OnKeyListener paramOnKeyListener)
  {
    this.keyListener = paramOnKeyListener;
  }

  /**
   * In states 2 to 5, touches are refused outright. Otherwise the default handling runs first, and
   * outside modes 6 and 7 the stored touch listener gets the events it did not consume.
   */
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    boolean bool;
    if ((this.visibilityState != -1) && (this.visibilityState != 0) && (this.visibilityState != 1))
    {
      bool = false;
    }
    else
    {
      bool = super.onTouchEvent(paramMotionEvent);
      if ((this.uiMode != 6) && (this.uiMode != 7))
      {
        LogUtils.d("VideoMediaControllerView", "dispatchTouchEvent " + paramMotionEvent.getAction() + " consume");
        if ((!bool) && (this.touchListener != null))
          bool = this.touchListener.onTouch(this, paramMotionEvent);
      }
    }
    return bool;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    // The raw listener sees every event before the children do. Its result is ignored, so dispatch
    // always continues.
    if (this.rawTouchListener != null)
      this.rawTouchListener.onTouch(this, paramMotionEvent);
    return super.dispatchTouchEvent(paramMotionEvent);
  }

  /**
   * Cuts short any slide or fade; setUiMode calls it first so the rebuild starts from a settled
   * state. Slides jump to their end state, and fades return to shown and unlocked. Animations are
   * cleared explicitly only in mode 9, plus the progress bar in mode 3 for slides.
   */
  public void resetAnimations()
  {
    if ((this.visibilityState != 3) && (this.visibilityState != 2))
    {
      if ((this.visibilityState == 4) || (this.visibilityState == 5))
      {
        if (this.uiMode == 9)
        {
          this.bottomView.clearAnimation();
          this.progressView.clearAnimation();
        }
        // Showing from 4 locks and from 5 unlocks, so the setLockState(0) that follows leaves the
        // view unlocked either way.
        setVisibilityState(0);
        setLockState(0);
      }
    }
    else
    {
      if (this.uiMode == 9)
      {
        this.bottomView.clearAnimation();
        this.progressView.clearAnimation();
      }
      else if (this.uiMode == 3)
      {
        this.progressView.clearAnimation();
      }
      if (this.visibilityState == 3)
        setVisibilityState(1);
      else if (this.visibilityState == 2)
        setVisibilityState(0);
    }
  }

  /**
   * Children see key events first. When the screen is locked, a back key release is consumed to
   * toggle the controls. The key listener gets only events nobody
   * consumed.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    boolean bool = super.dispatchKeyEvent(paramKeyEvent);
    if (!bool)
    {
      // Only the key release is handled here, so the back key press still reaches the key
      // listener.
      if ((this.lockState == 1) && (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getAction() == KeyEvent.ACTION_UP))
      {
        onBackKeyPressed();
        bool = true;
      }
      if ((!bool) && (this.keyListener != null))
        bool = this.keyListener.onKey(this, paramKeyEvent.getKeyCode(), paramKeyEvent);
    }
    return bool;
  }

  /**
   * Marks the view destroyed so posted focus restores do nothing, releases the bubble and the
   * download strip, and drops the context reference.
   */
  public void onDestroyView()
  {
    this.destroyed = true;
    if (this.progressView != null)
      this.progressView.refreshTitleView();
    if (this.bubbleView != null)
      this.bubbleView.unregisterListener();
    if (this.downloadView != null)
      this.downloadView.release();
    this.context = null;
  }

  /**
   * When focus is lost in panel mode, it posts a restore to the main thread. The runnable checks
   * the same conditions again because they may change before it runs.
   */
  @Override
  protected void onFocusChanged(boolean paramBoolean, int paramInt, Rect paramRect)
  {
    super.onFocusChanged(paramBoolean, paramInt, paramRect);
    if ((!paramBoolean) && (isPanelMode()) && (!this.destroyed) && (getParent() != null))
      new Handler(Looper.getMainLooper()).post(new FocusRestoreRunnable(this));
  }

  /**
   * Acts only on a change. Enabling makes the view focusable, also in touch mode, lets children
   * take focus first and requests focus, so key events such as back reach dispatchKeyEvent.
   * Disabling clears focus.
   */
  private void setFocusEnabled(boolean paramBoolean)
  {
    LogUtils.d("VideoMediaControllerView", "setFocusEnable : " + paramBoolean);
    if (this.focusEnabled != paramBoolean)
    {
      if (paramBoolean)
      {
        setFocusable(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusableInTouchMode(true);
        requestFocus();
      }
      else
      {
        setFocusable(false);
        setFocusableInTouchMode(false);
        clearFocus();
      }
      this.focusEnabled = paramBoolean;
    }
  }

  /**
   * While the controls are not in state 0, clicks from views with ids 30, 31, 35, 38, 40, 41 and
   * 82 are dropped; 82 is the id set on the fullscreen download button. All other clicks pass.
   */
  private boolean shouldHandleClick(View paramView)
  {
    boolean bool = true;
    if (this.visibilityState != 0)
    {
      switch (paramView.getId())
      {
      case 30:
      case 31:
      case 35:
      case 38:
      case 40:
      case 41:
      case 82:
        bool = false;
        break;
      default:
        break;
      }
    }
    return bool;
  }

  /**
   * VISIBLE only in state 0, so views added during a transition start hidden.
   */
  int getControlVisibility()
  {
    return this.visibilityState == 0 ? View.VISIBLE : View.GONE;
  }

  public int getBottomHeight()
  {
    return this.bottomView != null ? this.bottomView.getBarHeight() : 0;
  }

  /**
   * Returns the progress bar's top offset, or 0 when there is no bar.
   */
  public int getProgressWidth()
  {
    return this.progressView != null ? this.progressView.getTopOffset() : 0;
  }

  public int getProgressHeight()
  {
    return this.progressView != null ? this.progressView.getHeight() : 0;
  }

  /**
   * A child panel takes focus from this view while shown, and hideChildPanel gives focus back when
   * the panel is removed.
   */
  @Override
  public void showChildPanel(View paramView)
  {
    if (paramView.getParent() == null)
      addView(paramView);
    setFocusEnabled(false);
  }

  @Override
  public void hideChildPanel(View paramView)
  {
    super.removeView(paramView);
    setFocusEnabled(true);
  }

  @Override
  public int getPanelHeight()
  {
    return getHeight();
  }

  /**
   * Stored for a progress bar that ensureProgressView builds later, and applied now to an existing
   * one.
   */
  public void setSeekBarMargin(int paramInt)
  {
    this.seekBarMargin = paramInt;
    if (this.progressView != null)
      this.progressView.setHideMode(this.seekBarMargin);
  }

  /**
   * Only acts on a hidden bubble. Statistics and the listener fire only when the bubble reports
   * that its tip is showing.
   */
  public void showBubble()
  {
    if ((this.bubbleView != null) && (this.bubbleView.getVisibility() != View.VISIBLE))
    {
      this.bubbleView.setVisibility(View.VISIBLE);
      if (this.bubbleView.isTipShowing())
      {
        TBSStatManager.getInstance().userBehaviorStatistics("AWTSP001");
        TBSStatManager.getInstance().userBehaviorStatistics("AWTSP003_2");
        LogUtils.d("Bubble", "BuryingPoint AWTSP001");
        LogUtils.d("Bubble", "BuryingPoint AWTSP003_2");
        if (this.bubbleListener != null)
          this.bubbleListener.onBubbleShown(this.bubbleView);
      }
    }
  }

  /**
   * The bubble gets the bundle as its tag, its "title" entry as the tip, and at least the tip text
   * width. The progress bar is created if needed and given the same bundle. Mode 10 reports the
   * bubble when unlocked, with controls hidden, the bubble allowed and a tip showing. Mode 9
   * reports the progress title view when unlocked with controls visible.
   */
  public void updateFromBundle(Bundle paramBundle)
  {
    if (this.bubbleView != null)
    {
      this.bubbleView.setTag(paramBundle);
      this.bubbleView.setTipText(paramBundle.getString("title"));
      this.bubbleView.setMinimumWidth(this.bubbleView.getTipTextWidth());
      if ((this.uiMode == 10) && (!isLocked()) && (!isControlsVisible()) && (this.bubbleAllowed) && (this.bubbleView.isTipShowing()) && (this.bubbleListener != null))
        this.bubbleListener.onBubbleShown(this.bubbleView);
    }
    ensureProgressView();
    this.progressView.setTitle(paramBundle);
    if ((this.uiMode == 9) && (!isLocked()) && (isControlsVisible()) && (this.bubbleListener != null))
      this.bubbleListener.onBubbleShown(this.progressView.titleView);
  }

  /**
   * Only the visibility changes; the bubble stays attached.
   */
  private void hideBubble()
  {
    if (this.bubbleView != null)
      this.bubbleView.setVisibility(View.GONE);
  }

  public void setBubbleAllowed(boolean paramBoolean)
  {
    this.bubbleAllowed = paramBoolean;
  }

  /**
   * Anything other than 0 or 3 becomes 0: 2 gives 0, and 3 stays 3.
   */
  public void setTopBubbleStyle(int paramInt)
  {
    this.topBubbleStyle = ((paramInt != 0) && (paramInt != 3)) ? 0 : paramInt;
  }

  public void setBottomBubbleStyle(int paramInt)
  {
    this.bottomBubbleStyle = ((paramInt != 0) && (paramInt != 3)) ? 0 : paramInt;
  }

  /**
   * Attaches the bubble only in mode 10 with top style 3.
   */
  public void showBubbleIfNeeded()
  {
    if ((this.uiMode == 10) && (this.topBubbleStyle == 3))
      showBubbleView();
  }

  /**
   * The bubble is visible only in mode 10 with controls hidden, unlocked, allowed and top style 3.
   * Every other case hides it.
   */
  public void refreshBubble()
  {
    if ((this.uiMode == 10) && (!isControlsVisible()) && (!isLocked()) && (this.bubbleAllowed))
    {
      switch (this.topBubbleStyle)
      {
      case 3:
        showBubble();
        break;
      default:
        hideBubble();
        break;
      }
    }
    else
    {
      hideBubble();
    }
  }

  // Takes the focus back once the panel has lost it.
  private static class FocusRestoreRunnable implements Runnable
  {
    /**
     * Holds the view until the posted task runs.
     */
    private final VideoMediaControllerView controllerView;

    FocusRestoreRunnable(VideoMediaControllerView paramView)
    {
      this.controllerView = paramView;
    }

    @Override
    public void run()
    {
      // Forcing focusEnabled to false makes setFocusEnabled(true) pass its change check and
      // request focus again.
      if ((!this.controllerView.destroyed) && (this.controllerView.isPanelMode()) && (this.controllerView.getParent() != null))
      {
        this.controllerView.focusEnabled = false;
        this.controllerView.setFocusEnabled(true);
      }
    }
  }

  /**
   * Told, with the view concerned, when the bubble or the progress bar's title view is shown.
   */
  public interface BubbleListener
  {
    void onBubbleShown(View paramView);
  }

  /**
   * setVisibilityState reports show and hide requests, and setLockState reports lock changes.
   */
  public interface ControllerListener
  {
    void onControlsShown();

    void onControlsHidden();

    void onScreenLocked();

    void onScreenUnlocked();
  }
}
