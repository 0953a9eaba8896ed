/*
 * A pull-to-refresh header that inflates its layout into itself and switches between three
 * displays: pull, release and loading. The pull and release displays show a text and an arrow that
 * flips 180 degrees with a short rotation. The loading display hides the arrow and shows a
 * progress bar. The three texts are fixed at construction, and callers pick the display by calling
 * the matching show method.
 */
package com.mivaro.mlcpcar.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mlcpcar.R;

/**
 * 下拉刷新head
 */
public final class PullToRefreshHeader extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView titleView;
    private final ImageView arrowView;

    private final Animation flipUpAnimation;
    private final Animation flipDownAnimation;

    private String releaseText;
    private String pullText;
    private String loadingText;


    /**
     * @param context     上下文
     * @param releaseText 释放刷新文本
     * @param pullText    下拉可刷新文本
     * @param loadingText 刷新中文本
     */
    public PullToRefreshHeader(final Context context, final int orientation,
                               final String releaseText, final String pullText, final String loadingText) {
        super(context);

        // 解析xml布局文件
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the layout to the header and returns the header itself, so
        // the findViewById calls below search its children.
        final ViewGroup layout = (ViewGroup) inflater.inflate(
                R.layout.pull_to_refresh_head, this);

        this.titleView = (TextView) layout
                .findViewById(R.id.pull_to_refresh_text);
        this.arrowView = (ImageView) layout
                .findViewById(R.id.pull_to_refresh_image);
        this.progressBar = (ProgressBar) layout
                .findViewById(R.id.pull_to_refresh_progress);

        // One linear interpolator is shared by both flips, so they rotate at constant speed.
        final Interpolator interpolator = new LinearInterpolator();
        // Rotates from 0 to -180 degrees about the arrow's center in 150 ms. fillAfter keeps the
        // arrow turned after the animation ends.
        this.flipUpAnimation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        this.flipUpAnimation.setInterpolator(interpolator);
        this.flipUpAnimation.setDuration(150);
        this.flipUpAnimation.setFillAfter(true);

        // The reverse flip, from -180 back to 0, with the same pivot and timing.
        this.flipDownAnimation = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        this.flipDownAnimation.setInterpolator(interpolator);
        this.flipDownAnimation.setDuration(150);
        this.flipDownAnimation.setFillAfter(true);

        this.releaseText = releaseText;
        this.pullText = pullText;
        this.loadingText = loadingText;

        // Every orientation value, 2 or any other, sets the same down-arrow image.
        switch (orientation) {
            case 2:
                this.arrowView.setImageResource(R.drawable.pulltorefresh_down_arrow);
                break;

            default:
                this.arrowView.setImageResource(R.drawable.pulltorefresh_down_arrow);
                break;
        }

    }


    /**
     * This shows the release text and turns the arrow.
     */
    public final void showReleaseState() {
        this.titleView.setText(this.releaseText);
        this.arrowView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        // Clearing first drops any running or held flip, so this one starts from its own
        // from-angle.
        this.arrowView.clearAnimation();
        this.arrowView.startAnimation(this.flipUpAnimation);
    }

    /**
     * The arrow is hidden and the progress bar shown; the pull and release methods show the arrow
     * again and hide the progress bar.
     */
    public final void showLoadingState() {
        this.titleView.setText(this.loadingText);
        this.arrowView.clearAnimation();
        // INVISIBLE keeps the arrow's space in the layout. GONE removes the progress bar's space
        // in the other two states.
        this.arrowView.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * This shows the pull text and turns the arrow back.
     */
    public final void showPullState() {
        this.titleView.setText(this.pullText);
        this.arrowView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        // The flip starts at -180, so after a release flip the arrow turns back the way it came.
        this.arrowView.clearAnimation();
        this.arrowView.startAnimation(this.flipDownAnimation);
    }
}
