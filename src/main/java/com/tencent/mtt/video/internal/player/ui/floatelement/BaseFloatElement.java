/*
 * Base for floating video dialogs whose window size and position come from the overridable
 * getDefaultSize and getDefaultPosition. The constructor builds the views right away. First,
 * updateLayout copies size and position into fields and pushes them to the content view, and to
 * the window when it is showing. Then updateWindowParams fills the window params, and the
 * subclass's createFrameLayout becomes the content view. Later, setOrientation reruns
 * updateLayout, and the orientation helpers map the video dimensions to a width and a height.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;
import com.tencent.mtt.video.internal.player.ui.VideoProductOperationController;
import com.tencent.mtt.video.internal.player.ui.base.VideoDialogBase;
import com.tencent.mtt.video.internal.resource.VideoResources;

public abstract class BaseFloatElement extends VideoDialogBase
{
  static final int PADDING = VideoResources.getDimensionPixelSize("video_dp_8");
  protected Context context;
  FrameLayout container;
  protected VideoProductOperationController controller;
  protected H5VideoMediaController player = null;
  protected String text = "";
  protected IVideoWebViewProxy webViewProxy = null;
  /**
   * Stays -1 until applySize copies in the subclass size.
   */
  protected int width = -1;
  protected int height = -1;
  protected int positionY = 0;
  protected int positionX = 0;
  protected int orientation = 0;
  protected View.OnClickListener clickListener = null;

  public BaseFloatElement(H5VideoMediaController paramH5VideoMediaController, VideoProductOperationController paramVideoProductOperationController, Context paramContext)
  {
    // initViews runs inside this constructor, so subclass overrides of getDefaultSize,
    // getDefaultPosition and createFrameLayout run before the subclass's own field initializers
    // and constructor body.
    super(paramH5VideoMediaController, paramContext, 1);
    this.context = paramContext;
    this.controller = paramVideoProductOperationController;
    this.player = paramH5VideoMediaController;
    setTouchModal(true);
    setCancelOnTouchOutside(true);
    initViews();
    setAnimations(getEnterAnimation(), getExitAnimation());
  }

  private void applyPosition()
  {
    int[] arrayOfInt = getDefaultPosition();
    // An array of any other length stops here with the exception, before either field changes.
    if (arrayOfInt.length != 2)
      throw new IllegalArgumentException("position length should be two. position[0] for LeftX and position[1] for topY");
    this.positionX = arrayOfInt[0];
    this.positionY = arrayOfInt[1];
  }

  private void applySize()
  {
    int[] arrayOfInt = getDefaultSize();
    if (arrayOfInt.length != 2)
      throw new IllegalArgumentException("size length should be two. size[0] for width and size[1] for height");
    this.width = arrayOfInt[0];
    this.height = arrayOfInt[1];
  }

  private void initViews()
  {
    // On this first call container is still null, so updateViewSize does nothing and only the
    // fields are set.
    updateLayout();
    // Runs after updateLayout, so the window params get the default size and position.
    updateWindowParams();
    this.container = createFrameLayout();
    setContentView(this.container, createLayoutParams());
  }

  private void refreshWindow()
  {
    if (isShowing())
      updateWindowLayout();
  }

  protected abstract FrameLayout createFrameLayout();

  protected ViewGroup.LayoutParams createLayoutParams()
  {
    // WRAP_CONTENT here; updateViewSize later overwrites the width and height with the element
    // size.
    return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
  }

  protected int[] getDefaultPosition()
  {
    return new int[] { 0, 0 };
  }

  protected int[] getDefaultSize()
  {
    return new int[] { 0, 0 };
  }

  int getHeightForOrientation()
  {
    // Orientation 1 puts the longer video side in the height and 2 the shorter one; a 1280x720
    // video gives 1280 for 1 and 720 for 2, and any other value keeps the video height.
    return this.orientation == 1 ? Math.max(this.player.getVideoWidth(), this.player.getVideoHeight())
        : this.orientation == 2 ? Math.min(this.player.getVideoWidth(), this.player.getVideoHeight())
        : this.player.getVideoHeight();
  }

  protected Animation getEnterAnimation()
  {
    Animation localAnimation = VideoResources.loadAnimation("video_static_recommend_enter_anim");
    // A repeat count of 0 makes each animation play once.
    localAnimation.setRepeatCount(0);
    return localAnimation;
  }

  protected Animation getExitAnimation()
  {
    Animation localAnimation = VideoResources.loadAnimation("video_static_recommend_exit_anim");
    localAnimation.setRepeatCount(0);
    return localAnimation;
  }

  int getWidthForOrientation()
  {
    // Mirrors getHeightForOrientation: orientation 1 gives the shorter side as the width and 2 the
    // longer one.
    return this.orientation == 1 ? Math.min(this.player.getVideoWidth(), this.player.getVideoHeight())
        : this.orientation == 2 ? Math.max(this.player.getVideoWidth(), this.player.getVideoHeight())
        : this.player.getVideoWidth();
  }

  public void setOrientation(int paramInt)
  {
    // Recomputes only when the orientation actually changes.
    if (this.orientation != paramInt)
    {
      this.orientation = paramInt;
      updateLayout();
    }
  }

  protected void updateViewSize()
  {
    if (this.container != null)
    {
      ViewGroup.LayoutParams localLayoutParams = this.container.getLayoutParams();
      if (localLayoutParams != null)
      {
        localLayoutParams.width = this.width;
        localLayoutParams.height = this.height;
      }
    }
  }

  protected void updateWindowParams()
  {
    // Changes the params object only and assumes it exists; updateWindowLayout also checks for
    // null and applies the params with setLayoutParams.
    WindowManager.LayoutParams localLayoutParams = getLayoutParams();
    localLayoutParams.width = this.width;
    localLayoutParams.height = this.height;
    localLayoutParams.y = this.positionY;
    localLayoutParams.x = this.positionX;
  }

  public void updateWindowLayout()
  {
    WindowManager.LayoutParams localLayoutParams = getLayoutParams();
    if (localLayoutParams != null)
    {
      localLayoutParams.width = this.width;
      localLayoutParams.height = this.height;
      localLayoutParams.y = this.positionY;
      localLayoutParams.x = this.positionX;
      setLayoutParams(localLayoutParams);
    }
  }

  public void updateLayout()
  {
    // Size and position are read from the subclass each time, so they must come before the view
    // and window updates that copy them.
    applySize();
    applyPosition();
    updateViewSize();
    refreshWindow();
  }
}
