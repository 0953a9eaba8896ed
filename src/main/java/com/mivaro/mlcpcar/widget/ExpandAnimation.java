package com.mivaro.mlcpcar.widget;

import android.view.View;
import android.view.ViewGroup;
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

    public ExpandAnimation(ExpandableTextView expandableTextView, View paramView,
                           int paramInt1, int paramInt2) {
        this.owner = expandableTextView;
        this.target = paramView;
        this.startHeight = paramInt1;
        this.endHeight = paramInt2;
        this.setDuration(expandableTextView.animationDuration);
    }

    @Override
    protected final void applyTransformation(float paramFloat, Transformation paramTransformation) {
        // Height moves linearly: start 100, end 300 at 0.25 gives 150.
        final int i = (int) (this.startHeight + (this.endHeight - this.startHeight)
                * paramFloat);

        // Text height is capped so the bottom margin below it stays the same during the animation.
        this.owner.textView.setMaxHeight(i - owner.textBottomMargin);
        // Alpha is animated only when startAlpha is not 1, moving from startAlpha to 1 by the end.
        if (Float.compare(owner.startAlpha, 1.0F) != 0) {
            ExpandableTextView.setViewAlpha(owner.textView, owner.startAlpha + paramFloat
                    * (1.0F - owner.startAlpha));
        }

        final ViewGroup.LayoutParams localLayoutParams = this.target.getLayoutParams();
        // The target's height is set on every frame, and requestLayout applies it.
        localLayoutParams.height = i;
        this.target.requestLayout();
    }

    @Override
    public final void initialize(int paramInt1, int paramInt2, int paramInt3,
                                 int paramInt4) {
        super.initialize(paramInt1, paramInt2, paramInt3, paramInt4);
    }

    @Override
    public final boolean willChangeBounds() {
        // This returns true because the animation resizes the target's layout.
        return true;
    }
}
