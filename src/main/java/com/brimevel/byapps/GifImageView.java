/*
 * setBytes stops any playback, parses the whole GIF and shows its first frame. startAnimation then
 * runs a worker thread that advances a frame, posts a copy to the main thread and sleeps for that
 * frame's delay, looping until stopped. stopAnimation clears the flag and interrupts the sleep,
 * and leaving the window calls it. The public methods lock the view, so starting, stopping and
 * replacing the GIF never overlap.
 */
package com.brimevel.byapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

/**
 * An ImageView that plays an animated GIF given as bytes (splash and pop-up banners). The frames are decoded
 * by glide's gifdecoder on a thread of its own and shown on the UI thread; setBytes and startAnimation may be
 * called from any thread.
 */
public class GifImageView extends AppCompatImageView implements Runnable {

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private GifDecoder gifDecoder;
    private Thread animationThread;
    /**
     * Read by the worker without the lock, hence volatile; the worker also clears it when its loop
     * ends.
     */
    private volatile boolean animating;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setBytes(byte[] bytes) {
        stopAnimation();
        StandardGifDecoder decoder = new StandardGifDecoder(new BitmapPoolImpl());
        // On a parse failure no decoder remains, so startAnimation does nothing and the old image
        // stays.
        if (decoder.read(bytes) != GifDecoder.STATUS_OK) {
            gifDecoder = null;
            return;
        }
        gifDecoder = decoder;
        showFrame();
    }

    public synchronized void startAnimation() {
        if (gifDecoder == null || animating) {
            return;
        }
        animating = true;
        animationThread = new Thread(this, "GifImageView");
        animationThread.start();
    }

    public synchronized void stopAnimation() {
        animating = false;
        if (animationThread != null) {
            animationThread.interrupt();
            animationThread = null;
        }
    }

    /**
     * Returns the next frame's delay in milliseconds, or -1 with no decoder, which ends run.
     */
    private long showFrame() {
        GifDecoder decoder = gifDecoder;
        if (decoder == null) {
            return -1;
        }
        decoder.advance();
        Bitmap frame = decoder.getNextFrame();
        if (frame != null) {
            // the decoder reuses its bitmaps: show a copy
            final Bitmap shown = frame.copy(Bitmap.Config.ARGB_8888, false);
            uiHandler.post(() -> setImageBitmap(shown));
        }
        return decoder.getNextDelay();
    }

    @Override
    public void run() {
        while (animating) {
            long delay = showFrame();
            if (delay < 0) {
                break;
            }
            try {
                // Short delays are raised to 20 ms, so a frame delay of 0 still sleeps 20 ms.
                Thread.sleep(Math.max(delay, 20));
            } catch (InterruptedException e) {
                break;
            }
        }
        animating = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }
}
