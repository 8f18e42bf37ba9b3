/*
 * Sets a view's horizontal or vertical scale. The call goes through AnimatedScaleHelper.wrap when
 * its NEEDS_PROXY flag is set; otherwise the View method is called directly. A static block also
 * picks one of a chain of ScaleImpl classes, none with members, by SDK level.
 */
package com.tencent.mtt.video.internal.player.ui.base;

import android.os.Build;
import android.view.View;

public class ViewScaleCompat
{
  private static ScaleImpl impl;

  static
  {
    // The first matching check wins, so SDK 15 gets IceCreamScaleImpl and SDK 10 gets
    // GingerbreadScaleImpl.
    int i = Build.VERSION.SDK_INT;
    if (i >= 17)
      impl = new JellyBeanMr1ScaleImpl();
    else if (i >= 16)
      impl = new JellyBeanScaleImpl();
    else if (i >= 14)
      impl = new IceCreamScaleImpl();
    else if (i >= 11)
      impl = new HoneycombScaleImpl();
    else if (i >= 9)
      impl = new GingerbreadScaleImpl();
    else
      impl = new LegacyScaleImpl();
  }

  public static void setScaleX(View paramView, float paramFloat)
  {
    if (AnimatedScaleHelper.NEEDS_PROXY)
      AnimatedScaleHelper.wrap(paramView).setScaleX(paramFloat);
    else
      paramView.setScaleX(paramFloat);
  }

  public static void setScaleY(View paramView, float paramFloat)
  {
    if (AnimatedScaleHelper.NEEDS_PROXY)
      AnimatedScaleHelper.wrap(paramView).setScaleY(paramFloat);
    else
      paramView.setScaleY(paramFloat);
  }

  static abstract interface ScaleImpl
  {
  }

  static class GingerbreadScaleImpl extends ViewScaleCompat.LegacyScaleImpl
  {
  }

  static class HoneycombScaleImpl extends ViewScaleCompat.GingerbreadScaleImpl
  {
  }

  /**
   * Extends GingerbreadScaleImpl directly, not HoneycombScaleImpl.
   */
  static class IceCreamScaleImpl extends ViewScaleCompat.GingerbreadScaleImpl
  {
  }

  static class JellyBeanMr1ScaleImpl extends ViewScaleCompat.JellyBeanScaleImpl
  {
  }

  static class JellyBeanScaleImpl extends ViewScaleCompat.IceCreamScaleImpl
  {
  }

  static class LegacyScaleImpl
    implements ViewScaleCompat.ScaleImpl
  {
  }
}
