/*
 * Builds the home screen: a ViewPager with route search, bus line and stop map pages, under a
 * TabLayout whose tabs use custom text views. The tab for the current page is drawn in the app
 * colour. onCreateView inflates the layout and runs initViews. initViews binds the views, gives
 * parallel title and page lists to TabFragmentAdapter, creates the tab labels and links the tabs
 * to the pager. Page changes come back through onPageSelected into updateTabColors. onResume
 * reports a screen view to the analytics tracker taken in onCreate.
 */
package com.cyrivio.ybsgo.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyrivio.base.font.ShowUnicodeAndZawzyiTextView;
import com.cyrivio.ybsgo.BusGoGoAplication;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.adapter.TabFragmentAdapter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.tablayout)
    TabLayout tablayout;
    /**
     * Parallel to pages: the title at index i labels the page at index i.
     */
    private List<String> titles;
    private List<Fragment> pages;


    private Tracker tracker;


    private TextView searchTab;
    private TextView lineTab;
    private TextView stopTab;


    /**
     * nextPage is a pager index from 0 to 2. Only the matching tab gets appColor and the other two
     * go black; any other value turns all three black. It needs the three tab views that initViews
     * creates.
     */
    public void updateTabColors(int nextPage) {
        searchTab.setTextColor(nextPage == 0 ? getResources().getColor(R.color.appColor) : Color.BLACK);
        lineTab.setTextColor(nextPage == 1 ? getResources().getColor(R.color.appColor) : Color.BLACK);
        stopTab.setTextColor(nextPage == 2 ? getResources().getColor(R.color.appColor) : Color.BLACK);
    }

    protected void initViews(View rootView) {
        ButterKnife.bind(this, rootView);

        titles = new ArrayList<>();
        titles.add(getString(R.string.search));
        titles.add(getString(R.string.bus_line));
        titles.add(getString(R.string.bus_stop));

        pages = new ArrayList<>();
        pages.add(new RouteSearchFragment());
        pages.add(new BusLineFragment());
        pages.add(new StopMapFragment());

        // The pages go to the activity's fragment manager, so they are held at activity level
        // rather than as children of this fragment.
        TabFragmentAdapter pagerAdapter = new TabFragmentAdapter(getActivity().getSupportFragmentManager(), pages, titles);
        mViewPager.setAdapter(pagerAdapter);

        // Registered before the tab views exist, but callbacks only arrive after initViews has
        // returned and created them.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }
        });

        searchTab = new ShowUnicodeAndZawzyiTextView(getContext());
        lineTab = new ShowUnicodeAndZawzyiTextView(getContext());
        stopTab = new ShowUnicodeAndZawzyiTextView(getContext());

        searchTab.setText(getString(R.string.search));
        searchTab.setGravity(Gravity.CENTER);
        searchTab.setTextSize(15);
        searchTab.setTextColor(Color.BLACK);

        lineTab.setText(getString(R.string.bus_line));
        lineTab.setGravity(Gravity.CENTER);
        lineTab.setTextColor(Color.BLACK);
        lineTab.setTextSize(15);

        stopTab.setText(getString(R.string.bus_stop));
        stopTab.setGravity(Gravity.CENTER);
        stopTab.setTextColor(Color.BLACK);
        stopTab.setTextSize(15);



        TabLayout.Tab demoTab = tablayout.newTab();
        TabLayout.Tab demo2Tab = tablayout.newTab();
        TabLayout.Tab demo3Tab = tablayout.newTab();

        tablayout.addTab(demoTab);
        tablayout.addTab(demo2Tab);
        tablayout.addTab(demo3Tab);

        // setupWithViewPager repopulates the tabs from the pager adapter's three pages, so the
        // custom views are attached afterwards. Indices 0 to 2 then match the page order in pages.
        tablayout.setupWithViewPager(mViewPager);
        tablayout.getTabAt(0).setCustomView(searchTab);
        tablayout.getTabAt(1).setCustomView(lineTab);
        tablayout.getTabAt(2).setCustomView(stopTab);

        // The pager starts on page 0 and onPageSelected does not fire for that initial page, so
        // the first tab is coloured here.
        updateTabColors(0);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched once here; onResume uses it, and onCreate always runs before onResume.
        tracker = BusGoGoAplication.getInstance().getTracker();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the inflater and container arguments are not used.
        View view = View.inflate(getContext(), R.layout.fragment_home, null);
        initViews(view);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // The screen is labelled with this class's simple name.
        tracker.setScreenName(this.getClass().getSimpleName());

        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
