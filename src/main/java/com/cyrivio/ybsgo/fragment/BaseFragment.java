/*
 * Gives pager pages a shared lifecycle: the view is built once through createView and then reused,
 * each resume sends a screen-view hit to the analytics tracker, and initData waits until two flags
 * are both set. onActivityCreated sets viewCreated and setUserVisibleHint sets userVisible, and
 * each then calls initDataIfReady, so whichever arrives second triggers the load. Subclasses
 * supply createView and initData, and may override onUserInvisible to react when the page is
 * hidden.
 */
package com.cyrivio.ybsgo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrivio.ybsgo.BusGoGoAplication;
import com.google.android.gms.analytics.Tracker;

/**
 * Base for pager pages that load lazily. initData runs at most once, and only after the activity
 * is created and the page has been made user-visible, in whichever order those two arrive.
 */
public abstract class BaseFragment extends Fragment {

    public Context context;
    public abstract View createView();
    public abstract void initData();
    protected View rootView;
    private Tracker analytics;


    /**
     * Hook called each time the visibility hint turns false; it does nothing unless a subclass
     * overrides it.
     */
    protected void onUserInvisible() {
    }
    public boolean userVisible;
    private boolean viewCreated;
    private boolean dataPending = true; // true until initData() has run

    /**
     * dataPending is cleared only after initData returns, so if initData throws, the flag stays
     * true and the next trigger tries again.
     */
    protected void initDataIfReady() {
        if (viewCreated && userVisible && dataPending) {
            Log.d("TAG", getClass().getName()+"->initData()");
            initData();
            dataPending = false;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        initDataIfReady();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, so the context field is null until onCreate has run; createView runs later and
        // can rely on it.
        context= getActivity();
        setHasOptionsMenu(true);
        analytics = BusGoGoAplication.getInstance().getTracker();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView runs only while rootView is null, so the tree built on first creation is
        // returned by every later onCreateView call.
        if(rootView == null){
            rootView = createView();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.setScreenName(getClass().getSimpleName());
        analytics.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

            super.setUserVisibleHint(isVisibleToUser);

            // Reads the hint back from the base class after super stores it, instead of using the
            // parameter directly.
            if (this.getUserVisibleHint()) {


                userVisible = true;
                initDataIfReady();

            } else {
                userVisible = false;
                onUserInvisible();
            }
    }

}
