/*
 * Animates a view's height from a start value to an end value. Each frame it caps the owner's text
 * height to match. Unless the owner's start alpha is already 1, it also fades the text toward full
 * opacity.
 */
package com.mivaro.mlcpcar.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 文本展开收起的高度动画
 */
public final class ExpandAnimation extends Animation {
    final ExpandableTextView owner;
    private final int startHeight;
    private final int endHeight;
    private final View target;

    public ExpandAnimation(ExpandableTextView expandableTextView, View target,
                           int startHeight, int endHeight) {
        this.owner = expandableTextView;
        this.target = target;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        // The duration is read from the owner once here, so later changes to animationDuration do
        // not affect this instance.
        this.setDuration(expandableTextView.animationDuration);
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Height is linear in the interpolated time. For example, 100 to 300 at 0.5 gives 200.
        final int height = (int) (this.startHeight + (this.endHeight - this.startHeight)
                * interpolatedTime);

        // The text is capped at the animated height minus the margin measured below it.
        this.owner.textView.setMaxHeight(height - owner.textBottomMargin);
        if (Float.compare(owner.startAlpha, 1.0F) != 0) {
            ExpandableTextView.setViewAlpha(owner.textView, owner.startAlpha + interpolatedTime
                    * (1.0F - owner.startAlpha));
        }

        // Writes the height into the target's existing layout params, so the target must already
        // have params. requestLayout makes the change take effect.
        this.target.getLayoutParams().height = height;
        this.target.requestLayout();
    }

    @Override
    public final void initialize(int width, int height, int parentWidth,
                                 int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
