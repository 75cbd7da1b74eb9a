/*
 * Feeds a ViewPager from a caller-supplied list of fragments, one page per list entry in list
 * order. A list of titles is stored alongside the fragments.
 */
package com.cyrivio.ybsgo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter{
    private List<Fragment> fragments;
    private List<String> titles;
    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments=fragments;
        this.titles=titles;
    }

    @Override
    public Fragment getItem(int position) {
        // position indexes the list directly. FragmentPagerAdapter calls this only when the
        // fragment manager does not already hold that page.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
