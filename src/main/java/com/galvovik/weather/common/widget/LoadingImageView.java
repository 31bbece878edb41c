/*
 * Draws a spinner of twelve capsule-shaped spokes with rising opacity and turns it in fixed
 * 30-degree steps. A repeating linear ValueAnimator drives the angle, and each update invalidates
 * the view. The animator runs only while the window is visible and is cancelled when it is hidden
 * or the view is detached. The spoke shape is built once, lazily in onDraw, from the first
 * non-zero size seen in onSizeChanged.
 */
package com.galvovik.weather.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.galvovik.weather.R;

public class LoadingImageView extends View implements ValueAnimator.AnimatorUpdateListener {
    public ValueAnimator spinAnimator;
    public Path spokePath;
    public int spinnerColor = -1;
    public Paint spinnerPaint;
    public int rotationAngle;
    public int viewWidth;
    public int viewHeight;

    /**
     * Removing the update listener here lets onWindowVisibilityChanged add it again before
     * restarting, so exactly one listener stays attached.
     */
    public final void cancelAnimation() {
        if (spinAnimator.isRunning()) {
            spinAnimator.removeAllListeners();
            spinAnimator.removeAllUpdateListeners();
            spinAnimator.cancel();
        }
    }

    public LoadingImageView(Context context) {
        this(context, null);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        // Snap the rotation to whole 30-degree steps.
        this.rotationAngle = (value / 30) * 30;
        this.invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.cancelAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The spoke is a capsule near the right edge, running from width-5r to width-r with radius
        // r = width/22, and never thinner than 1 px.
        float spokeRadius = Math.max(1.0f, ((float) viewWidth) / 22.0f);

        if (this.spokePath.isEmpty()) {
            this.spokePath.addCircle(((float) this.viewWidth) - spokeRadius, ((float) this.viewHeight) / 2.0f, spokeRadius, Path.Direction.CW);
            this.spokePath.addRect(((float) this.viewWidth) - (spokeRadius * 5.0f), (((float) this.viewHeight) / 2.0f) - spokeRadius, ((float) this.viewWidth) - spokeRadius, (((float) this.viewHeight) / 2.0f) + spokeRadius, Path.Direction.CW);
            this.spokePath.addCircle(((float) this.viewWidth) - (spokeRadius * 5.0f), ((float) this.viewHeight) / 2.0f, spokeRadius, Path.Direction.CW);
        }

        canvas.save();
        canvas.rotate((float) this.rotationAngle, ((float) this.viewWidth) / 2.0f, ((float) this.viewHeight) / 2.0f);
        // Each spoke is rotated a further 30 degrees, so twelve spokes cover the full circle;
        // alpha rises by 17 per spoke from 85.
        for (int i = 0; i < 12; i++) {
            this.spinnerPaint.setAlpha((i + 5) * 17);
            canvas.rotate(30.0f, ((float) this.viewWidth) / 2.0f, ((float) this.viewHeight) / 2.0f);
            canvas.drawPath(this.spokePath, this.spinnerPaint);
        }
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first positive size is kept, and spokePath is built once from it, so later size
        // changes do not reshape the spinner.
        if (this.viewWidth <= 0 || this.viewHeight <= 0) {
            this.viewWidth = w;
            this.viewHeight = h;
            this.invalidate();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A visibility of 0 is View.VISIBLE. The isRunning check keeps a second listener from
        // being added to a spinner that is already running.
        if (visibility == 0) {
            if (!this.spinAnimator.isRunning()) {
                this.spinAnimator.addUpdateListener(this);
                this.spinAnimator.start();
            }
        } else {
            this.cancelAnimation();
        }
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        try {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingImageView);
            // Color index 0 of the styleable falls back to -1, which is opaque white, and any
            // failure reading attributes leaves that default in place.
            this.spinnerColor = a.getColor(0, -1);
            a.recycle();
        } catch (Exception ignored) {
        }

        spinnerPaint = new Paint();
        spinnerPaint.setColor(spinnerColor);
        spinnerPaint.setStyle(Paint.Style.FILL);

        spokePath = new Path();
        spinAnimator = ValueAnimator.ofInt(30, 3600);
        spinAnimator.setDuration(10000L);
        // A null interpolator gives linear timing, so the angle advances evenly; the infinite
        // RESTART repeat jumps the value from 3600 back to 30.
        spinAnimator.setInterpolator(null);
        spinAnimator.setRepeatCount(-1);
        spinAnimator.setRepeatMode(ValueAnimator.RESTART);
    }
}
