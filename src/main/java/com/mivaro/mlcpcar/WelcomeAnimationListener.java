/*
 * Waits for the splash animation to end, then schedules WelcomeSplashTask on the activity's
 * handler.
 */
package com.mivaro.mlcpcar;

import android.view.animation.Animation;

final class WelcomeAnimationListener implements Animation.AnimationListener {

  final WelcomeActivity activity;

  WelcomeAnimationListener(WelcomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    // A 300 ms delay after the animation; the task keeps this listener to reach the activity.
    this.activity.handler.postDelayed(new WelcomeSplashTask(this), 300L);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }
}
