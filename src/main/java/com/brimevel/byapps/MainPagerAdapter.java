/*
 * Both fragments are created once in the constructor, and getItem hands back those same instances
 * on every call, so the pager and the getters share them. Any pageCount other than 2 builds no
 * landing fragment, and getLandingFragment then returns null.
 */
package com.brimevel.byapps;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The main screen's pages: with two pages, 0 is the native landing page and 1 the mall's web page; with one
 * page, only the web page.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final int pageCount;
    private final MainFragment mainFragment;
    private final LandingFragment landingFragment;

    public MainPagerAdapter(FragmentManager fm, int pageCount) {
        // Only the page on screen is resumed; off-screen pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pageCount = pageCount;
        this.mainFragment = new MainFragment();
        this.landingFragment = pageCount == 2 ? new LandingFragment() : null;
    }

    @Override
    public Fragment getItem(int position) {
        if (pageCount == 2 && position == 0) {
            return landingFragment;
        }
        return mainFragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    public MainFragment getMainFragment() {
        return mainFragment;
    }

    public LandingFragment getLandingFragment() {
        return landingFragment;
    }
}
