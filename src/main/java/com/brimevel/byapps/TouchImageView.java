/*
 * An image view that draws through its own matrix. The matrix is always rebuilt as a
 * fit-and-centre of the drawable, then a zoom, then any pans. Two-finger pinches scale around the
 * fingers, one-finger drags pan while zoomed in, and a double tap returns to the fitted size. A
 * new drawable or a size change refits the image. The view also tells its parent whether it may
 * steal the touch, so a scrolling parent only gets swipes at the fitted size.
 */
package com.brimevel.byapps;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that fits its image to the view and lets the user zoom it with two fingers (up to the maximum
 * zoom) and move it with one; a double tap goes back to the fitted size.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * This matrix holds the fit, zoom and pans together and is handed to the view on every change.
     */
    private final Matrix imageMatrix = new Matrix();
    private final PointF lastTouch = new PointF();
    private final ScaleGestureDetector scaleDetector;
    private final android.view.GestureDetector tapDetector;
    private float maxZoom = 3f;
    /**
     * Zoom is relative to the fitted size, kept between 1 and maxZoom.
     */
    private float currentZoom = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The requested zoom is clamped, and the matrix only gets the part that was
                // allowed. At a zoom of 2.5, a factor of 1.5 asks for 3.75. That is clamped to 3,
                // so the matrix is scaled by 1.2.
                float target = Math.max(1f, Math.min(maxZoom, currentZoom * factor));
                factor = target / currentZoom;
                currentZoom = target;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setZoom(1f);
                return true;
            }
        });
    }

    public void setMaxZoom(int maxZoom) {
        // Values below 1 become 1, so the image can never be shrunk below its fitted size.
        this.maxZoom = Math.max(1, maxZoom);
    }

    /** Sets the zoom (1 = the image fitted to the view), centred. */
    public void setZoom(float zoom) {
        currentZoom = Math.max(1f, Math.min(maxZoom, zoom));
        // fitImage resets the matrix, so any pan is dropped and the zoom is reapplied around the
        // view's centre.
        fitImage();
        if (currentZoom != 1f) {
            imageMatrix.postScale(currentZoom, currentZoom, getWidth() / 2f, getHeight() / 2f);
        }
        applyMatrix();
    }

    private void fitImage() {
        imageMatrix.reset();
        Drawable drawable = getDrawable();
        // With no drawable, or before layout when the size is 0, the matrix stays at identity.
        // onSizeChanged refits later.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // A drawable with no intrinsic size, such as a colour, is left unscaled.
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // This is the smaller of the two ratios, so the whole image fits. A 1000×500 image in a
        // 500×500 view gets a scale of 0.5, giving 500×250, then moves down 125 px to be centred.
        float scale = Math.min(getWidth() / dw, getHeight() / dh);
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
    }

    private void applyMatrix() {
        setImageMatrix(imageMatrix);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // After a resize the image is refitted at the same zoom, and any pan is dropped.
        setZoom(currentZoom);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image always starts at the fitted size with no pan.
        currentZoom = 1f;
        fitImage();
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch, a double tap and a drag can be recognised
        // from the same stream.
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning only happens with one finger and no pinch running, and only when zoomed
                // in. At the fitted size the image stays centred.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && currentZoom > 1f) {
                    imageMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                    applyMatrix();
                }
                // The last point is updated even when nothing is panned, so the image doesn't jump
                // when a pan starts after a pinch ends.
                lastTouch.set(event.getX(), event.getY());
                break;
            default:
                break;
        }
        // while zoomed in the image keeps the touch; at the fitted size the pager may page
        getParent().requestDisallowInterceptTouchEvent(currentZoom > 1f);
        // Returning true keeps the rest of the gesture coming to this view, including the events
        // that follow ACTION_DOWN.
        return true;
    }
}
