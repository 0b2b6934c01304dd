/*
 * Abstract Drawable base that gives subclasses one filled, anti-aliased Paint, initially opaque
 * grey, and routes color, alpha and color-filter changes to it.
 */
package ui.spinner;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * <h1>SpinnerBaseDrawable</h1>
 *
 */
public abstract class SpinnerBaseDrawable extends Drawable {

    protected Paint paint;

    protected SpinnerBaseDrawable() {
        super();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because subclasses may draw partly transparent shapes that leave
        // pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }



}
