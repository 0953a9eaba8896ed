/*
 * Stretches the settings header image while the user drags down with the scroll view at its top.
 * When the finger lifts, SettingFragment.restoreHeader animates the image back to its resting
 * size. The gesture is tracked across touch events through the fragment's isMove and touchStartY
 * fields.
 */
package com.mivaro.mlcpcar.ui.home;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

final class BounceTouchListener
  implements View.OnTouchListener
{
  final SettingFragment fragment;

  BounceTouchListener(SettingFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  @SuppressLint({"ClickableViewAccessibility", "NewApi"})
  public final boolean onTouch(View view, MotionEvent event)
  {
    ViewGroup.LayoutParams layoutParams = this.fragment.iv_homepage_header_pic.getLayoutParams();
    switch (event.getAction())
    {
    case MotionEvent.ACTION_UP:
      this.fragment.isMove = false;
      SettingFragment.restoreHeader(this.fragment);
      break;
    case MotionEvent.ACTION_MOVE:
      // A stretch can begin only while the scroll view is scrolled fully to the top. The first
      // move event there records the start Y, and later events measure from that point.
      if (!this.fragment.isMove)
      {
        if (this.fragment.scrollView.getScrollY() != 0)
          break;
        this.fragment.touchStartY = event.getY();
      }
      // 缩放：移动距离
      int move = (int)((event.getY() - this.fragment.touchStartY) * 0.6);
      if (move >= 0)
      {
        this.fragment.isMove = true;
        layoutParams.width = this.fragment.dm.widthPixels + move;
        // Height keeps the 9:20 ratio that initView uses. For example, a 1080 px screen and a 100
        // px drag give move 60, so width 1140 and height 1140*9/20 = 513.
        layoutParams.height = (this.fragment.dm.widthPixels + move) * 9 / 20;
        this.fragment.iv_homepage_header_pic.setLayoutParams(layoutParams);
        // Returning true consumes the event, so the scroll view does not scroll while the header
        // stretches. An upward drag gives a negative move and falls through to normal scrolling.
        return true;
      }
      break;
    default:
      break;
    }
    return false;
  }
}
