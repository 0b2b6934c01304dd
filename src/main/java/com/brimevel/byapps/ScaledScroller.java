/*
 * A Scroller whose five-argument startScroll multiplies the requested duration by a settable scale
 * before delegating, slowing or speeding scripted scrolls.
 */
package com.brimevel.byapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {
	private double durationScale = 1.0;

	public ScaledScroller(Context context) {
		super(context);

	}

	public ScaledScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);

	}


	@SuppressLint("NewApi")
	public ScaledScroller(Context context, Interpolator interpolator,
			boolean flywheel) {
		super(context, interpolator, flywheel);

	}

	public void setDurationScale(double scale) {
		durationScale = scale;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy,
			int duration) {
		// The cast truncates: 250 ms at scale 0.5 gives 125, and 251 ms also gives 125. fling is
		// not overridden and keeps its own timing.
		super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
	}

}
