/*
 * Only this view's own height changes are used. onSizeChanged compares the old and new height and
 * keeps a keyboardShown flag, so each listener fires once per open or close, not on every resize.
 * Both listeners are optional and may be set at any time.
 */
package com.brimevel.byapps;

import android.content.Context;
import android.view.View;

/**
 * A see-through view laid over the whole content: when the soft keyboard opens the window shrinks, and so does
 * this view, which tells its listeners that the keyboard is shown or hidden.
 */
public class KeyboardLayout extends View {

    public interface OnKeyboardShownListener {
        void onKeyboardShown();
    }

    public interface HiddenListener {
        void onKeyboardHidden();
    }

    private OnKeyboardShownListener shownListener;
    private HiddenListener hiddenListener;
    private boolean keyboardShown = false;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public void setOnShownKeyboard(OnKeyboardShownListener listener) {
        this.shownListener = listener;
    }

    public void setOnHiddenKeyboard(HiddenListener listener) {
        this.hiddenListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0 || w != oldw) {
            // first layout or a rotation: not a keyboard change
            return;
        }
        // a change of more than a quarter of the screen is the keyboard, not a bar
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        // With a display 2000 pixels tall the threshold is 500, so a drop from 1800 to 1100
        // reports shown and a later rise back to 1800 reports hidden.
        if (!keyboardShown && oldh - h > threshold) {
            keyboardShown = true;
            if (shownListener != null) {
                shownListener.onKeyboardShown();
            }
        } else if (keyboardShown && h - oldh > threshold) {
            keyboardShown = false;
            if (hiddenListener != null) {
                hiddenListener.onKeyboardHidden();
            }
        }
    }
}
