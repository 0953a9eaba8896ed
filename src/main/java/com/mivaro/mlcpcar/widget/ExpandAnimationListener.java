/*
 * When an expand animation starts, sets the owner's text to its start alpha. When it ends, clears
 * the animation from the owner and then calls finishAnimation.
 */
package com.mivaro.mlcpcar.widget;

import android.view.animation.Animation;

final class ExpandAnimationListener implements Animation.AnimationListener {
    final ExpandableTextView view;

    ExpandAnimationListener(ExpandableTextView expandableTextView) {
        this.view = expandableTextView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // clearAnimation runs before finishAnimation, so the owner no longer holds the animation
        // when finishing.
        this.view.clearAnimation();
        ExpandableTextView.finishAnimation(this.view);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // do nothing
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        ExpandableTextView.setViewAlpha(this.view.textView, this.view.startAlpha);
    }
}
