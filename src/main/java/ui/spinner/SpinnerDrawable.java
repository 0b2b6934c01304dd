/*
 * Draws a ticking spinner of twelve rounded spokes around the bounds' center, fading from faint to
 * opaque. A linear, endlessly repeating ValueAnimator drives onAnimationUpdate, which snaps
 * rotationAngle to 30-degree steps and invalidates. draw then rotates the cached spoke path by
 * that angle and stamps it twelve times.
 */
package ui.spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

/**
 * <h1>SpinnerDrawable</h1>
 *
 */
public class SpinnerDrawable extends SpinnerBaseDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    protected ValueAnimator animator;
    protected int lastWidth = 0;
    protected int lastHeight = 0;
    protected int rotationAngle = 0;
    protected Path arcPath = new Path();

    public SpinnerDrawable() {
        super();
        // Values 30 to 3600 over 10000 ms with a null (linear) interpolator give nearly ten turns
        // in ten seconds, one 30-degree step about every 84 ms.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // Passed as the circle radius, never below 1: with width 220 it is 10, so the spoke is a
        // rectangle from x 170 to 210 capped by radius-10 circles, spanning 160 to 220 at
        // mid-height.
        float diameter = Math.max(1, width / 22.0f );
        if (lastWidth != width || lastHeight != height) {
            arcPath.reset();
            arcPath.addCircle(width - diameter,
                    height / 2.0f,
                    diameter, Path.Direction.CW);
            arcPath.addRect(width - 5.0f * diameter,
                    height / 2.0f - diameter,
                    width - diameter,
                    height / 2.0f + diameter,
                    Path.Direction.CW);
            arcPath.addCircle(width - 5.0f * diameter,
                    height / 2.0f,
                    diameter, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;

        }
        canvas.save();

        canvas.rotate(rotationAngle,
                width / 2.0f,
                height / 2.0f);
        // Twelve spokes 30 degrees apart, with alpha rising by 17 per spoke from 68 to 255.
        for (int i = 0; i < 12; i++) {
            paint.setAlpha((i + 4) * 17);
            // Rotating before each draw puts the last, opaque spoke at rotationAngle plus 360,
            // which is rotationAngle itself.
            canvas.rotate(30,
                    width / 2.0f,
                    height / 2.0f);
            canvas.drawPath(arcPath, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Integer division snaps the value down to a multiple of 30, for example 95 to 90, so the
        // spokes jump one position at a time.
        rotationAngle = (((Integer) valueAnimator.getAnimatedValue()) / 30) * 30;
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            // Listeners are removed before cancel so no further updates arrive, and start can add
            // this listener again without duplicating it.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
