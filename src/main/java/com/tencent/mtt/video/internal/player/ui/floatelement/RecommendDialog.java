/*
 * Hosts a web view taken from an IVideoWebViewProxy in a player dialog window, with a mask, an
 * error tip row and a spinning loading indicator stacked over it. The constructor builds the
 * views, applies window gravity and offsets, and loads the url at once, so the subclass hooks
 * createRootLayoutParams and onPreInit run during construction, before subclass field
 * initialisers. Later size changes go through refreshLayout, which zeroes the offsets, copies
 * width and height into the root params and then updates either the live window or the web view.
 * getMinSize and getMaxSize pick screen sides by layoutMode.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.browser.export.player.IVideoWebViewProxy;
import com.tencent.mtt.video.export.VideoEngine;
import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;
import com.tencent.mtt.video.internal.player.ui.VideoProductOperationController;
import com.tencent.mtt.video.internal.player.ui.base.StateImageButton;
import com.tencent.mtt.video.internal.player.ui.base.VideoDialogBase;
import com.tencent.mtt.video.internal.resource.VideoResources;
import com.tencent.tbs.common.beacon.X5CoreBeaconUploader;
import com.tencent.tbs.common.utils.TbsInfoUtils;

import java.util.HashMap;
import java.util.Map;

public class RecommendDialog extends VideoDialogBase
{
  /**
   * Supplies the web view and receives loadUrl and destroy.
   */
  protected IVideoWebViewProxy webViewProxy = null;
  protected View webView = null;
  protected String url = "";
  /**
   * Width and height start at -1, which equals MATCH_PARENT once copied into layout params; the
   * offsets also start at -1, are applied to the window during construction and are zeroed by
   * resetOffsets.
   */
  protected int width = -1;
  protected int height = -1;
  protected int offsetY = -1;
  protected int offsetX = -1;
  protected View maskView;
  protected LinearLayout loadingLayout;
  protected StateImageButton loadingView;
  protected LinearLayout errorTipsLayout;
  protected FrameLayout rootLayout;
  protected Context context;
  protected int extraHeight;
  /**
   * 1 and 2 force the smaller or larger screen side into getMinSize; any other value follows the
   * screen's own width and height.
   */
  protected int layoutMode = 0;
  /**
   * Receives hideAll when the back key goes down.
   */
  protected VideoProductOperationController dialogListener;
  /**
   * Extra click handler, called after the base class has handled a click.
   */
  protected View.OnClickListener clickListener = null;
  protected H5VideoMediaController player = null;
  protected int marginTop;
  protected int marginLeft;
  protected int marginRight;

  public RecommendDialog(H5VideoMediaController player, VideoProductOperationController invoker, Context context, IVideoWebViewProxy webView, int mode, String url)
  {
    super(player, context, mode);
    this.context = context;
    this.webViewProxy = webView;
    this.url = url;
    this.dialogListener = invoker;
    this.player = player;
    initViews();
  }

  public IVideoWebViewProxy getWebViewProxy()
  {
    return webViewProxy;
  }

  private void initViews()
  {
    // The base version returns null; a subclass must supply params here, since they are set on the
    // root and passed to setContentView.
    FrameLayout.LayoutParams rootLayoutParams = createRootLayoutParams();
    rootLayout.setLayoutParams(rootLayoutParams);
    setScaleEnabled(false);

    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);

    rootLayout.setBackgroundColor(VideoResources.getColor("video_recomm_bg"));
    // A failure to get the view is reported, not rethrown, so construction goes on without a web
    // view.
    try
    {
      webView = webViewProxy.getView(0);
    } catch (Throwable e)
    {
      // report the failure to create the web view
      Map<String, String> data = new HashMap<String, String>();
      data.put("exception", e.getMessage());
      data.put("", TbsInfoUtils.getQUA2());
      data.put("DexOutPutDir", VideoEngine.sTbsDexOutPutDir);
      data.put("TbsInstallDir", VideoEngine.sTbsInstallDir);
      X5CoreBeaconUploader.getInstance(player.getActivityContext()).upLoadToBeacon(
          "tbs_video_dialog_newinterface_crash", data);
    }
    // Children are added in z-order: web view at the bottom, then mask, error tips and loading row
    // on top.
    if (webView != null)
    {
      webView.setBackgroundColor(Color.TRANSPARENT);
      rootLayout.addView(webView, lp);
    }

    maskView = new View(context);
    FrameLayout.LayoutParams maskLP = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    maskView.setBackgroundColor(VideoResources.getColor("video_recomm_bg"));
    // Hidden until setErrorVisibility shows it together with the error tips, covering the web
    // view.
    maskView.setVisibility(View.GONE);
    rootLayout.addView(maskView, maskLP);

    errorTipsLayout = new LinearLayout(context);
    TextView errorTipsPrefixView = new TextView(context);
    errorTipsPrefixView.setTextSize(TypedValue.COMPLEX_UNIT_PX, VideoResources.getDimension("video_dp_12"));
    errorTipsPrefixView.setTextColor(VideoResources.getColor("video_recomm_error"));
    // clickable middle part of the error tip
    TextView errorTipsRemenView = new TextView(context);
    errorTipsRemenView.setTextColor(VideoResources.getColor("video_recomm_error_remen"));
    errorTipsRemenView.setTextSize(TypedValue.COMPLEX_UNIT_PX, VideoResources.getDimension("video_dp_12"));
    errorTipsRemenView.setOnClickListener(this);
    // Clicks on the middle text reach onClick, and id 11 lets the click listener tell this view
    // apart.
    errorTipsRemenView.setId(11);
    TextView errorTipsSuffixView = new TextView(context);
    errorTipsSuffixView.setTextSize(TypedValue.COMPLEX_UNIT_PX, VideoResources.getDimension("video_dp_12"));
    errorTipsSuffixView.setTextColor(VideoResources.getColor("video_recomm_error"));
    LinearLayout.LayoutParams lpErrorTipsPrefixView = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    errorTipsPrefixView.setText(VideoResources.getLocalizedString("video_recomm_error_tips_prefix"));
    errorTipsRemenView.setText(VideoResources.getLocalizedString("video_recomm_error_tips_middle"));
    errorTipsSuffixView.setText(VideoResources.getLocalizedString("video_recomm_error_tips_surfix"));
    errorTipsLayout.addView(errorTipsPrefixView,lpErrorTipsPrefixView);
    errorTipsLayout.addView(errorTipsRemenView,lpErrorTipsPrefixView);
    errorTipsLayout.addView(errorTipsSuffixView,lpErrorTipsPrefixView);
    errorTipsLayout.setVisibility(View.GONE);
    FrameLayout.LayoutParams errorTipsFrameLayoutParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    errorTipsFrameLayoutParams.gravity = Gravity.CENTER;
    rootLayout.addView(errorTipsLayout,errorTipsFrameLayoutParams);

    this.loadingLayout = new LinearLayout(context);
    loadingView = new StateImageButton(context);
    TextView loadingText = new TextView(context);
    loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, VideoResources.getDimension("video_dp_12"));
    LinearLayout.LayoutParams lpLoadingText = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    lpLoadingText.leftMargin = VideoResources.getDimension("video_dp_8");
    LinearLayout.LayoutParams lpLoadingView = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    this.loadingLayout.addView(loadingView, lpLoadingView);
    this.loadingLayout.addView(loadingText, lpLoadingText);
    if ((this.loadingLayout != null) && (loadingView != null))
    {
      FrameLayout.LayoutParams lpLoadingLayout = new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      lpLoadingLayout.gravity = Gravity.CENTER;
      this.loadingLayout.setVisibility(View.GONE);
      rootLayout.addView(this.loadingLayout, lpLoadingLayout);
    }

    // Subclass hook, run after the child views exist and before the content is set.
    onPreInit();

    setContentView(rootLayout,rootLayoutParams);
    // The window params get gravity and offsets before the web view is laid out and the url is
    // loaded.
    createLayoutParams(getLayoutParams());
    setTouchModal(false);
    setCancelOnTouchOutside(false);

    layoutWebView();
    Log.d("DialogCostTime", "loadUrl");
    // The url is loaded at construction, before the dialog is shown.
    webViewProxy.loadUrl(url);
    LogUtils.d("VideoProductOperationDialog", "load recomm url " + url);
  }

  protected void layoutWebView()
  {
    if (webView != null)
      webView.layout(0, 0, width, height);
  }

  protected void createLayoutParams(WindowManager.LayoutParams lp)
  {
    // With horizontal centering, x shifts the window from the center and y from the top edge.
    lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    lp.y = offsetY;
    lp.x = offsetX;
  }

  protected void onPreInit()
  {

  }

  protected FrameLayout.LayoutParams createRootLayoutParams()
  {
    return null;
  }



  /**
   * VISIBLE starts a linear, endlessly repeating full turn every 700 ms about the indicator's
   * center; any other value clears it; the row's visibility is set either way.
   */
  public void animate(int visibility) {
    if (visibility == View.VISIBLE) {
      RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      animation.setDuration(700);
      animation.setRepeatMode(Animation.RESTART);
      animation.setRepeatCount(Animation.INFINITE);
      animation.setInterpolator(new LinearInterpolator());
      loadingView.startAnimation(animation);
    }
    else
      loadingView.clearAnimation();
    loadingLayout.setVisibility(visibility);

  }

  /**
   * Mask and tips always share one visibility, so the error state hides the web view behind the
   * mask.
   */
  public void setErrorVisibility(int visibility) {
    errorTipsLayout.setVisibility(visibility);
    maskView.setVisibility(visibility);
  }

  public void setClickListener(View.OnClickListener listener) {
    clickListener = listener;
  }

  @Override
  public void onClick(View view) {
    // Base handling runs before the external listener.
    super.onClick(view);
    if (clickListener != null)
      clickListener.onClick(view);
  }

  @Override
  protected void doDismiss() {
    LogUtils.d("VideoProductOperationDialog", "doDismiss");
    super.doDismiss();
  }

  protected void destroyWebView() {
    // Does nothing when no proxy was given.
    if (webViewProxy != null) {
      webViewProxy.destroy();
    }
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    LogUtils.d("VideoProductOperationDialog", "kestrel - onKey " + keyCode);
    // Only the back key's down event is consumed and calls hideAll; its up event and all other
    // keys go to the base class.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      dialogListener.hideAll();
      return true;
    }
    return super.onKey(dialog, keyCode, event);
  }

  public void setLayoutMode(int mode) {
    // Refreshes only on an actual change, so setting the same mode again does nothing.
    if (layoutMode != mode) {
      layoutMode = mode;
      refreshLayout();
    }
  }

  /**
   * Order matters: offsets are zeroed before updateWebViewLayout reads them, and the root size is
   * copied from width and height before the window or web view uses them.
   */
  public void refreshLayout() {
    beforeRefresh();
    resetOffsets();
    updateRootSize();
    updateWebViewLayout();
  }

  protected void updateRootSize() {
    if (rootLayout != null) {
      // The existing params object is changed in place; no new params are set on the view.
      ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
      if (lp != null) {
        lp.width = width;
        lp.height = height;
      }
    }
  }

  protected void beforeRefresh() {
  }

  /**
   * Mode 1 returns the smaller screen side and mode 2 the larger; other modes return the width and
   * switch to mode 1 when width is below height. Example: 1080 by 1920 in mode 0 returns 1080 and
   * sets mode 1.
   */
  protected int getMinSize() {
    int ret;
    if (layoutMode == 1) {
      ret = Math.min(player.getScreenWidth(), player.getScreenHeight());
    } else {
      if (layoutMode == 2) {
        ret = Math.max(player.getScreenWidth(), player.getScreenHeight());
      } else {
        ret = player.getScreenWidth();
        if (ret < player.getScreenHeight()) {
          layoutMode = 1;
        }
      }
    }
    return ret;
  }

  /**
   * Mirror of getMinSize: 1080 by 1920 in mode 0 returns 1920 and sets mode 1, the same value mode
   * 1 gives, so calling order does not change it; 1920 by 1080 in mode 0 returns the height, 1080,
   * while getMinSize returns 1920.
   */
  protected int getMaxSize() {
    int ret;
    if (layoutMode == 1) {
      ret = Math.max(player.getScreenWidth(), player.getScreenHeight());
    } else {
      if (layoutMode == 2) {
        ret = Math.min(player.getScreenWidth(), player.getScreenHeight());
      } else {
        ret = player.getScreenHeight();
        if (ret > player.getScreenWidth()) {
          layoutMode = 1;
        }
      }
    }
    return ret;
  }

  protected void updateWebViewLayout() {
    // A showing dialog is resized through its window params; otherwise only the web view is laid
    // out.
    if (isShowing()) {
      applyWindowLayout();
    } else {
      if (webView != null)
        webView.layout(0, 0, width, height);
    }
  }

  public void applyWindowLayout() {
    WindowManager.LayoutParams localLayoutParams = getLayoutParams();
    // Skipped when the window has no params.
    if (localLayoutParams != null) {
      localLayoutParams.width = width;
      localLayoutParams.height = height;
      localLayoutParams.y = offsetY;
      localLayoutParams.x = offsetX;
      setLayoutParams(localLayoutParams);
    }
  }

  /**
   * Puts the window back on its gravity anchor.
   */
  protected void resetOffsets() {
    this.offsetX = 0;
    this.offsetY = 0;
  }

  public int getLayoutMode() {
    return layoutMode;
  }

  /** Brings the content up with the recommendation's fade-in. */
  public void startShowAnimation() {
    if (rootLayout != null) {
      rootLayout.setVisibility(View.VISIBLE);
      rootLayout.startAnimation(VideoResources.loadAnimation("video_static_recommend_enter_anim"));
    }
  }

  /** The orientation of the dialog's context, a Configuration.ORIENTATION_* value. */
  public int getScreenOrientation() {
    return context.getResources().getConfiguration().orientation;
  }

  public void setBubbleVisibility(int visibility) {
    if (rootLayout != null) {
      rootLayout.setVisibility(visibility);
    }
  }


}
