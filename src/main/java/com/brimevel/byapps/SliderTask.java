package com.brimevel.byapps;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * A Timer task that, on each tick of the fragment's swipe timer, posts one banner advance to the
 * pager so the page change runs on the UI thread.
 */
class SliderTask extends TimerTask {

    final LandingFragment fragment;
    final ArrayList images;

    SliderTask(LandingFragment fragment, ArrayList images) {
        this.fragment = fragment;
        this.images = images;
    }

    @Override
    public void run() {
        fragment.bannerPager.post(new SliderAdvanceRunnable(this));
    }
}
