/*
 * Draws a pill-shaped switch whose state is an int. 1 is off, 4 is on, and 2 or 3 are the
 * short-lived states a tap sets when leaving off or on. On finger-up, onTouchEvent moves 1 to 2 or
 * 4 to 3 and calls the listener. By default the listener calls switchToState to finish at 4 or 1.
 * Each change sets progress values to 1, and onDraw lowers them by 0.1 per frame and redraws until
 * both reach 0. onSizeChanged builds the paths and sizes that onDraw relies on.
 */
package com.mivaro.mlcpcar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * 自定义switch按钮
 */
public class SwitchView extends View {

    private AccelerateInterpolator interpolator;
    private final Paint paint = new Paint();
    private RadialGradient shadowGradient;

    private float strokeWidth;
    private float knobDiameter;
    private final Path backgroundPath = new Path();
    private float contentRight, contentBottom;
    private float topPadding, leftPadding;
    private float trackWidth, trackHeight;
    private float scaleFactor;
    private float centerX, centerY;
    private float offsetLeftX, offsetMidX, offsetRightX, trackEndX;
    private float bulgeWidth;
    private float leftEdge, rightEdge, topEdge, bottomEdge;
    private float knobRadius;
    private float translateY;
    private final Path borderPath = new Path();
    private final RectF borderRect = new RectF();

    /**
     * Starts at 1, the off state. previousState starts equal to it, so the first draw takes the
     * same-state branch.
     */
    private int currentState = 1;
    private int previousState = currentState;
    private int viewHeight, viewWidth;
    /**
     * Progress of the center fill growing or shrinking. It is set to 1 only when a change crosses
     * between off and on, and onDraw steps it down to 0.
     */
    private float animationProgress;
    /**
     * Progress of the knob slide and stretch. It is set to 1 on each state change, and onDraw
     * steps it down to 0.
     */
    private float transitionProgress;
    /**
     * ARGB colors. offColor fills and outlines in states 1 and 2, and onColor does so in states 3
     * and 4.
     */
    private int offColor = 0xFFDCDCDC;
    private int onColor = 0xFF1470CE;

    /**
     * The default listener sends the tap's on or off callback back into switchToState on this
     * view.
     */
    private SwitchListener listener = new SwitchViewListenerAdapter(this);

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //关闭硬件加速
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.interpolator = new AccelerateInterpolator(2.0f);
    }

    /**
     * 更新开关状态并重绘
     *
     * @param newSwitchState
     */
    private void updateState(int newSwitchState) {
        // Keeping the old state lets onDraw pick the knob's path from the difference between the
        // new and old states.
        this.previousState = this.currentState;
        this.currentState = newSwitchState;
        postInvalidate();
    }

    /**
     * 切换开关状态
     *
     * @param newState
     */
    final synchronized void switchToState(int newState) {
        // Only the resting states 1 and 4 are accepted. Any other value returns without changing
        // anything.
        if (!(newState == 4 || newState == 1)) return;

        //找到状态转换时的半圆
        if ((newState == 4 && (previousState == 1 || previousState == 2))
                || (newState == 1 && (previousState == 4 || previousState == 3))) {
            // Here previousState is still the state before the tap. For example, a tap from 1 sets
            // 2 with previous 1, so switchToState(4) sees 1 and restarts the center fill.
            this.animationProgress = 1.0f;
        }

        // The slide restarts on every accepted call, even one that stays on the same side.
        this.transitionProgress = 1.0f;

        updateState(newState);
    }


    /**
     * 绘制开关视图
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Anti-aliasing is set again each frame because paint.reset at the end clears it.
        this.paint.setAntiAlias(true);

        //是否为开状态
        final boolean isOn = (this.currentState == 4 || this.currentState == 3);

        //绘制背景
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(isOn ? this.onColor : this.offColor);
        canvas.drawPath(this.backgroundPath, this.paint);

        // Each frame lowers both values by 0.1, clamped at 0, so an animation from 1 lasts about
        // ten frames. The factor-2 AccelerateInterpolator maps t to t to the fourth power. For
        // example, the first frame's 0.9 becomes 0.6561.
        this.animationProgress = (this.animationProgress - 0.10f) > 0.0f ? (this.animationProgress - 0.10f) : 0.0f;
        this.transitionProgress = (this.transitionProgress - 0.10f) > 0.0f ? (this.transitionProgress - 0.10f) : 0.0f;
        final float animationProgressNormalized = this.interpolator.getInterpolation(this.animationProgress);
        final float transitionProgressNormalized = this.interpolator.getInterpolation(this.transitionProgress);

        //绘制中间圆点
        float scale = (isOn ? animationProgressNormalized : (1.0f - animationProgressNormalized)) * this.scaleFactor;
        // A white copy of the track is scaled about a point shifted by translateX. When on, it
        // shrinks from scaleFactor to 0 and reveals onColor. When off, it grows from 0 to
        // scaleFactor and leaves a ring of offColor. scaleFactor works out to 0.95 at any size.
        float translateX = (isOn ? (1.0f - animationProgressNormalized) : animationProgressNormalized) * (this.trackEndX + this.knobRadius - this.centerX);

        canvas.save();
        canvas.scale(scale, scale, this.centerX + translateX, this.centerY);
        this.paint.setColor(Color.WHITE);
        canvas.drawPath(this.backgroundPath, this.paint);
        canvas.restore();

        //计算左侧半圆所在x位置
        float x = 0.0f;
        // The knob x comes from the step between previous and current state. Same-state redraws
        // leave x at 0, the left end, or at trackEndX, the right end, when on.
        switch (this.currentState - this.previousState) {
            // A step of +1 is 1 to 2 or 3 to 4. As progress falls from 1 to 0, the knob moves from
            // offsetLeftX to offsetMidX, or from offsetRightX to trackEndX.
            case 1:
                if (this.currentState == 2)
                    x = this.offsetMidX - (this.offsetMidX - this.offsetLeftX) * transitionProgressNormalized;
                else if (this.currentState == 4)
                    x = this.trackEndX - (this.trackEndX - this.offsetRightX) * transitionProgressNormalized;
                break;

            // A step of +2 covers 2 to 4, as after an off-to-on tap. x runs from offsetMidX at
            // progress 1 to trackEndX at progress 0.
            case 2:
                if (this.currentState == 4)
                    x = this.trackEndX - (this.trackEndX - this.offsetMidX) * transitionProgressNormalized;
                else if (this.currentState == 4)
                    x = this.offsetRightX - (this.offsetRightX - this.offsetLeftX) * transitionProgressNormalized;
                break;

            // A step of -1 is 4 to 3 or 2 to 1. x runs from trackEndX to offsetRightX, or from
            // offsetMidX to offsetLeftX.
            case -1:
                if (this.currentState == 3)
                    x = this.offsetRightX + (this.trackEndX - this.offsetRightX) * transitionProgressNormalized;
                else if (this.currentState == 1)
                    x = this.offsetLeftX + (this.offsetMidX - this.offsetLeftX) * transitionProgressNormalized;
                break;

            // A step of -2 is 3 to 1, as after an on-to-off tap, with x moving from offsetRightX
            // to offsetLeftX. It can also be 4 to 2, with x moving from trackEndX to offsetMidX.
            case -2:
                if (this.currentState == 1)
                    x = this.offsetLeftX + (this.offsetRightX - this.offsetLeftX) * transitionProgressNormalized;
                else if (this.currentState == 2)
                    x = this.offsetMidX + (this.trackEndX - this.offsetMidX) * transitionProgressNormalized;
                break;

            // A step of +3 is 1 straight to 4, with x moving from offsetLeftX to trackEndX.
            case 3:
                x = this.trackEndX - (this.trackEndX - this.offsetLeftX) * transitionProgressNormalized;
                break;

            // A step of -3 is 4 straight to 1, with x moving from trackEndX to offsetLeftX.
            case -3:
                x = this.offsetLeftX + (this.trackEndX - this.offsetLeftX) * transitionProgressNormalized;
                break;

            default:
                if (this.currentState == 4)
                    x = this.trackEndX;
                break;
        }

        canvas.save();
        // Shifts the canvas to the knob position and down by translateY, so the shadow drawn next
        // sits below the knob drawn after it.
        canvas.translate(x - this.offsetLeftX, this.translateY);
        // In states 2 and 3 the stretch grows toward 1 as progress falls. In other states it
        // shrinks to 0, leaving a round knob. For example, progress 0.6561 in state 4 bulges the
        // knob by 0.6561 × bulgeWidth.
        float knobStretch = (this.currentState == 3 || this.currentState == 2) ? (1.0f - transitionProgressNormalized) : transitionProgressNormalized;

        //左侧半圆
        this.borderPath.reset();
        // The left half keeps its place. Only the right half moves by knobStretch * bulgeWidth,
        // which widens the knob into a pill. The half-stroke inset keeps the border inside the
        // rect.
        this.borderRect.left = this.leftEdge + this.strokeWidth / 2.0f;
        this.borderRect.right = this.rightEdge - this.strokeWidth / 2.0f;
        this.borderPath.arcTo(this.borderRect, 90.0f, 180.0f);
        this.borderRect.left = this.leftEdge + knobStretch * this.bulgeWidth + this.strokeWidth / 2.0f;
        this.borderRect.right = (knobStretch * this.bulgeWidth) + this.rightEdge - this.strokeWidth / 2.0f;
        this.borderPath.arcTo(this.borderRect, 270.0f, 180.0f);
        this.borderPath.close();

        //绘制阴影
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(0xFF333333);
        // With a shader set, only the paint color's alpha is used, so the shadow runs from black
        // at the knob center to transparent. Clearing the shader afterwards keeps later fills
        // plain.
        this.paint.setShader(this.shadowGradient);
        canvas.drawPath(this.borderPath, this.paint);
        this.paint.setShader(null);

        //绘制半圆形
        canvas.translate(0.0f, -this.translateY);
        // Shrinks the knob 2% about its center, so a thin edge of shadow shows around it.
        canvas.scale(0.980f, 0.980f, this.knobDiameter / 2.0f, this.knobDiameter / 2.0f);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.WHITE);
        canvas.drawPath(this.borderPath, this.paint);

        //绘制四周边框
        this.paint.setStyle(Paint.Style.STROKE);
        // The outline is half of strokeWidth wide and uses the current side's color.
        this.paint.setStrokeWidth(this.strokeWidth * 0.5f);
        this.paint.setColor(isOn ? this.onColor : this.offColor);
        canvas.drawPath(this.borderPath, this.paint);
        canvas.restore();

        // Clears style, shader and stroke width so the next frame starts from defaults.
        this.paint.reset();

        // Drawing continues while either progress value is above 0. The frame where both reach 0
        // ends the loop.
        if ((this.animationProgress > 0.0f) || (this.transitionProgress > 0.0f)) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always 0.65 of the given width, and the height spec is not read. For example,
        // a width of 100 px measures 100 × 65.
        final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int measuredHeight = (int) (measuredWidth * 0.65f);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        this.topPadding = 0;
        this.leftPadding = 0;

        this.contentRight = this.viewWidth;
        // The track uses the top 91% of the height, and the rest, translateY, leaves room for the
        // shadow. For 100 × 65: contentBottom is 59.15, knobRadius about 28.10, strokeWidth about
        // 2.96, bulgeWidth about 5.62, trackEndX 40.85, offsetRightX about 35.23 and translateY
        // 5.85.
        this.contentBottom = this.viewHeight * 0.91f;

        this.trackWidth = this.contentRight - this.leftPadding;
        this.trackHeight = this.contentBottom - this.topPadding;

        this.centerX = (this.contentRight + this.leftPadding) / 2.0f;
        this.centerY = (this.contentBottom + this.topPadding) / 2.0f;

        this.translateY = (this.viewHeight - this.contentBottom);
        this.topEdge = 0.0f;
        this.leftEdge = 0.0f;
        this.rightEdge = this.bottomEdge = this.contentBottom;
        this.knobDiameter = this.rightEdge - this.leftEdge;

        //半圆的大小
        this.knobRadius = 0.950f * ((this.contentBottom - this.topPadding) / 2.0f);
        //半圆高度和半径的差
        float radiusDiff = ((this.contentBottom - this.topPadding) / 2.0f) - this.knobRadius;

        this.bulgeWidth = 0.20f * this.knobRadius;

        this.strokeWidth = radiusDiff * 2.0f;

        // trackEndX is the knob's left x when it rests at the right end, so its right edge meets
        // the track's right end.
        this.trackEndX = this.trackWidth - this.knobDiameter;

        // Standing a bulgeWidth short of trackEndX means a knob fully stretched from here ends at
        // the same right edge: 35.23 + 59.15 + 5.62 = 100 in the worked case.
        this.offsetRightX = (this.trackEndX - this.bulgeWidth);
        this.offsetLeftX = 0;
        this.offsetMidX = 0;

        //半径的比值
        this.scaleFactor = 1.0f - this.strokeWidth / this.trackHeight;

        // The track is two semicircles of diameter contentBottom, one at each end, joined by close
        // into a pill.
        final RectF arcRect = new RectF(this.leftPadding, this.topPadding,
                this.contentBottom, this.contentBottom);

        this.backgroundPath.reset();
        this.backgroundPath.arcTo(arcRect, 90.0f, 180.0f);

        arcRect.left = this.contentRight - this.contentBottom;
        arcRect.right = this.contentRight;

        this.backgroundPath.arcTo(arcRect, 270.0f, 180.0f);
        this.backgroundPath.close();

        // Top and bottom are set only here, inset by half a stroke. onDraw rewrites only left and
        // right.
        this.borderRect.left = this.leftEdge;
        this.borderRect.right = this.rightEdge;
        this.borderRect.top = this.topEdge + this.strokeWidth / 2.0f;
        this.borderRect.bottom = this.bottomEdge - this.strokeWidth / 2.0f;

        // The gradient is centered in knob-local coordinates, which matches the canvas translation
        // in onDraw.
        this.shadowGradient = new RadialGradient(this.knobDiameter / 2.0f, this.knobDiameter / 2.0f, this.knobDiameter / 2.0f,
                Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;

        // Touches fall to default handling in states 2 and 3, or while both progress values are
        // above 0. Their product is nonzero only in that case.
        if (!((this.currentState == 4) || (this.currentState == 1)) || ((this.animationProgress * this.transitionProgress) != 0.0f)) {
            result = super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                // Returning true for the down event keeps the view receiving the rest of the
                // gesture, including the up that toggles.
                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_UP:
                    // updateState overwrites this again, so afterwards previousState holds the
                    // resting state the tap started from, which switchToState reads.
                    this.previousState = this.currentState;
                    if (this.currentState == 1) {
                        this.updateState(2);
                    } else if (this.currentState == 4) {
                        this.updateState(3);
                    }
                    this.transitionProgress = 1.0f;
                    this.invalidate();

                    // With the default listener, this call moves state 2 to 4 or state 3 to 1
                    // before onTouchEvent returns.
                    if (this.listener != null) {
                        if (this.currentState == 2) {
                            this.listener.onSwitchOn();
                        } else if (this.currentState == 3) {
                            this.listener.onSwitchOff();
                        }
                    }
                    result = super.onTouchEvent(event);
                    break;

                default:
                    result = super.onTouchEvent(event);
                    break;
            }
        }

        return result;
    }
}
