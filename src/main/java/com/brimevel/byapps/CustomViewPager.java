/*
 * ViewPager whose page swiping can be turned off: while swipeEnabled is false it neither
 * intercepts nor handles touches and reports no scrollable children, so touches go to the child
 * views.
 */
package com.brimevel.byapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {

        super(context);
    }
    public CustomViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    private boolean swipeEnabled = true;

    @Override protected boolean canScroll(View v, boolean checkV, final int dx, final int x, final int y) {

        return swipeEnabled && super.canScroll(v, checkV, dx, x, y);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent e) {

        try {
            if( swipeEnabled && super.onInterceptTouchEvent(e) ) {

                return true;
            }

            return false;
        }
        catch(IllegalArgumentException ex) {

            ex.printStackTrace();
            // Any IllegalArgumentException from the base interception is printed and treated as
            // not intercepting.
            return false;
        }
    }

    @Override public boolean onTouchEvent(MotionEvent e) {

        return swipeEnabled && super.onTouchEvent(e);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {

        this.swipeEnabled = swipeEnabled;
    }
}
