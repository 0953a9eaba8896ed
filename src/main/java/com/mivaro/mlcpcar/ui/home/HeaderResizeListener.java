/*
 * Frame listener that SettingFragment.restoreHeader attaches to its animation. It shrinks the
 * header image from its stretched size back to its resting size. On each frame it interpolates the
 * width and height in a straight line between their start and end values.
 */
package com.mivaro.mlcpcar.ui.home;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class HeaderResizeListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final SettingFragment fragment;
  private final ViewGroup.LayoutParams layoutParams;
  private final float startWidth;
  private final float endWidth;
  private final float startHeight;
  private final float endHeight;

  HeaderResizeListener(SettingFragment fragment, ViewGroup.LayoutParams layoutParams, float startWidth, float endWidth, float startHeight, float endHeight)
  {
    this.fragment = fragment;
    this.layoutParams = layoutParams;
    this.startWidth = startWidth;
    this.endWidth = endWidth;
    this.startHeight = startHeight;
    this.endHeight = endHeight;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animator)
  {
    float value = (Float)animator.getAnimatedValue();
    // The value runs from 0 to 1. For example, a start of 1140, an end of 1080 and a value of 0.5
    // give a width of 1110, truncated to int.
    this.layoutParams.width = (int)(this.startWidth - (this.startWidth - this.endWidth) * value);
    this.layoutParams.height = (int)(this.startHeight - value * (this.startHeight - this.endHeight));
    this.fragment.iv_homepage_header_pic.setLayoutParams(this.layoutParams);
  }
}
