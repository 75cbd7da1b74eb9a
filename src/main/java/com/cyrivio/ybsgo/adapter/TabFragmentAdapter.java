package com.cyrivio.ybsgo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.r;
import android.support.v4.app.u;

import java.util.List;

public class TabFragmentAdapter extends u{
    private List<Fragment> fragments;
    private List<String> titles;
    public TabFragmentAdapter(r fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments=fragments;
        this.titles=titles;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        // The count follows the fragment list only, so that list must not be null.
        return fragments.size();
    }
}
